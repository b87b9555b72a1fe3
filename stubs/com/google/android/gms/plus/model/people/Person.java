// Stand-in for Google Play services' Plus Person: the profile fields read here (gender 0 male, 1 female, 2 other; birthday YYYY-MM-DD).
package com.google.android.gms.plus.model.people;

/**
 * Person is an interface in Play services; here a final class filled by a public constructor.
 */
public final class Person {
	public static final class Image {
		private final String url;

		private Image(String url) {
			this.url = url;
		}

		public String getUrl() {
			return url;
		}
	}

	private final String id;
	private final String displayName;
	private final int gender;
	private final String birthday;
	private final String language;
	private final Image image;

	public Person(String id, String displayName, int gender, String birthday, String language, String imageUrl) {
		this.id = id;
		this.displayName = displayName;
		this.gender = gender;
		this.birthday = birthday;
		this.language = language;
		this.image = new Image(imageUrl);
	}

	public String getId() {
		return id;
	}

	public String getDisplayName() {
		return displayName;
	}

	public int getGender() {
		return gender;
	}

	public String getBirthday() {
		return birthday;
	}

	public String getLanguage() {
		return language;
	}

	public Image getImage() {
		return image;
	}
}
