/*
 * Drives AzureManager's friend, asynchronous-battle and animation DLC calls against replies
 * written to the test server's folder. It checks each callback's code, message and payload, and
 * the JSON body that was sent. Most tests log in first, because request bodies carry the logged-in
 * id u1 and entity 7. Every call is paired with an expect, which waits for the next callback, so
 * calls and expectations must alternate in order. Friend lists are also read back from the files
 * they were saved to.
 */
package org.cocos2dx.NautilusCricket2014;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import java.nio.file.Files;
import java.nio.file.Path;

import org.junit.Test;

/** Friends, asynchronous battles and the animation DLC catalogue. */
public class FriendTest extends GameTestBase {
	/**
	 * One complete friend record; the incomplete-record test pairs it with an element that has
	 * only an id.
	 */
	static final String FRIEND = "{'id':'f1','entityId':3,'fullname':'Ann','facebookDPID':'fb1','googleDPID':'g1'}";

	/**
	 * Reads back a file saved under AzureManager's writable path, so the test checks what was
	 * stored and not only what was called back.
	 */
	String saved(String file) throws Exception {
		return Files.readString(Path.of(AzureManager.getWritablePath(), file));
	}

	@Test
	public void fetchUserFriendsSavesTheListInTheFileOfItsType() throws Exception {
		login();
		reply("FetchUserFriends", q("[" + FRIEND + "]"));
		// Update type 1 saves to UserFriends.dat and type 0 to PendingUserFriends.dat, with the
		// list wrapped under a key named after the file; both answer code 45.
		AzureManager.fetchUserFriends(1, "friends");
		expect(45, "", "", "friends");
		assertEquals(q("{'UserFriends':[" + FRIEND + "]}"), saved("UserFriends.dat"));
		// The update type is sent alongside the id and entity id taken from login.
		assertEquals(q("{'Id':'u1','UserRelationsUpdateType':1,'EntityId':7}"), lastBody());
		AzureManager.fetchUserFriends(0, "pending");
		expect(45, "", "", "pending");
		assertEquals(q("{'PendingUserFriends':[" + FRIEND + "]}"), saved("PendingUserFriends.dat"));
	}

	@Test
	public void fetchUserFriendsTellsEmptyFromAnIncompleteRecord() throws Exception {
		login();
		reply("FetchUserFriends", "[]");
		AzureManager.fetchUserFriends(1, "friends");
		// An empty list answers 47 with no message, while a list with one incomplete record
		// answers 46 with the network message, so nothing-to-show and a bad reply stay apart.
		expect(47, "", "", "friends");
		reply("FetchUserFriends", q("[" + FRIEND + ",{'id':'f2'}]"));
		AzureManager.fetchUserFriends(1, "friends");
		expect(46, NET, "", "friends");
	}

	@Test
	public void fetchRandomFriendsTellsThePlayerWhenNoneAreAvailable() throws Exception {
		login();
		reply("FetchRandomFriends", q("[" + FRIEND + "]"));
		AzureManager.fetchRandomFriends(5, "random");
		// Random friends come back in the callback payload under RandomFriendSearchResult instead
		// of being saved to a file.
		expect(30, "", q("{'RandomFriendSearchResult':[" + FRIEND + "]}"), "random");
		assertEquals(q("{'Id':'u1','FriendsCount':5}"), lastBody());
		reply("FetchRandomFriends", "[]");
		AzureManager.fetchRandomFriends(5, "random");
		// An empty result answers 32 with a message for the player rather than the network one.
		expect(32, "No players available at this moment. Please try again later!", "", "random");
	}

	@Test
	public void searchFriendsTellsThePlayerWhenNobodyMatches() throws Exception {
		login();
		reply("FetchFriendsByNameSearch", q("[" + FRIEND + "]"));
		AzureManager.searchFriends("An", "search");
		expect(27, "", q("{'FriendSearchResult':[" + FRIEND + "]}"), "search");
		// The search text goes out as SearchQuery; no match answers 29 with its own message.
		assertEquals(q("{'Id':'u1','SearchQuery':'An'}"), lastBody());
		reply("FetchFriendsByNameSearch", "[]");
		AzureManager.searchFriends("Zed", "search");
		expect(29, "Could not find any person with that name!", "", "search");
	}

	@Test
	public void registerFriendRequestsAnswersAboveTheBaseAndRefusesBadInputUnlastBody() throws Exception {
		login();
		reply("RegisterUserRelations", q("[{'entityId':3}]"));
		// The 1 is sent as Status and 20 is a base code: success answers 21 and failure 22, one
		// and two above it.
		AzureManager.registerFriendRequests(q("{'FriendRequest':[{'Id':'f1'}]}"), 1, 20, "request");
		expect(21, "", q("{'RegisteredEntityIDs':[{'EntityId':3}]}"), "request");
		assertEquals(q("{'SenderId':'u1','SenderEntityId':7,'Status':1,'SendeeData':[{'Id':'f1'}]}"), lastBody());
		// Text that is not JSON fails with 22 before any request goes out.
		AzureManager.registerFriendRequests("not json", 1, 20, "bad");
		expect(22, NET, "", "bad");
		// The two requests are the login and the one good registration, which proves the bad call
		// sent nothing.
		assertEquals(2, server.getRequests().size());
	}

	@Test
	public void createAsynchronousBattleHandsOnTheServersReply() throws Exception {
		login();
		reply("CreateAsyncronousBattle", q("{'battleId':'b1'}"));
		AzureManager.createAsynchronousBattle("create", 1, "f1", "p", "fb0", "g0");
		// The server's reply is handed on unchanged as the payload of 171.
		expect(171, "", q("{'battleId':'b1'}"), "create");
		// The body joins the caller's opponent id type, opponent, payload and picture ids with the
		// creator's id, entity and login name.
		assertEquals(q("{'OpponentIdType':1,'CreatorId':'u1','CreatorEntityId':7,'CreatorName':'abc','CreatorFBDPID':'fb0','CreatorGoogleDPID':'g0','OpponentId':'f1','Payload':'p'}"), lastBody());
	}

	@Test
	public void fetchAsynchronousBattlesFillsDefaultsAndReportsNoBattles() throws Exception {
		login();
		reply("FetchAsyncronousBattles", q("[{'battleId':'b1','creatorId':'u1','status':2}]"));
		AzureManager.fetchAsynchronousBattles("battles", "2024-01-01");
		// Fields missing from a battle are filled with '-' and the message is na, unlike the empty
		// messages of the friend calls.
		expect(175, "na", q("{'AsyncronousBattles':[{'battleId':'b1','creatorId':'u1','creatorName':'-','opponentName':'-','opponentId':'-','status':2,'payloadRequest':'-','payloadResponse':'-','winnerId':'-','creatorFBDPID':'-','creatorGoogleDPID':'-'}]}"), "battles");
		assertEquals(q("{'UserId':'u1','Date':'2024-01-01'}"), lastBody());
		reply("FetchAsyncronousBattles", "[]");
		AzureManager.fetchAsynchronousBattles("battles", "2024-01-01");
		// No battles answers 176 with an empty payload.
		expect(176, "", "", "battles");
	}

	@Test
	public void updateAsynchronousBattleStatusLeavesOutNaFields() throws Exception {
		login();
		reply("UpdateAsyncronousBattleStatus", q("{'status':3}"));
		// Strings from the native side are never the interned literal.
		AzureManager.updateAsynchronousBattleStatus("update", 3, "b1", new String("na"), "f1");
		expect(173, "", q("{'status':3}"), "update");
		// Payload is left out of the body because it was na, while WinnerId is still sent.
		assertEquals(q("{'UserId':'u1','BattleId':'b1','Status':3,'WinnerId':'f1'}"), lastBody());
	}

	@Test
	public void battlesRefuseAnUnknownUserWithoutARequest() throws Exception {
		// Without a login the user is unknown, so each battle call fails at once with its own code
		// and the network message.
		AzureManager.createAsynchronousBattle("a", 1, "f1", "p", "", "");
		expect(172, NET, "", "a");
		AzureManager.fetchAsynchronousBattles("b", "2024-01-01");
		expect(177, NET, "", "b");
		AzureManager.updateAsynchronousBattleStatus("c", 3, "b1", "p", "f1");
		expect(174, NET, "", "c");
		// None of the three calls reached the server.
		assertTrue(server.getRequests().isEmpty());
	}

	@Test
	public void fetchPlayerAnimationDLCDataFillsDefaultsAndFailsOnAnEmptyCatalogue() throws Exception {
		// The catalogue needs no login, and its reply file sits in a DLC subfolder that reply
		// creates.
		reply("DLC/FetchPlayerAnimationDLCData", q("[{'id':'d1','playerAnimationType':4,'purchaseValue':100,'playerDLCBlobName_HighEnd':'hi.zip'}]"));
		AzureManager.FetchPlayerAnimationDLCData("dlc", false);
		// Numbers missing from an item default to 0 and strings to '-'.
		expect(88, "", q("{'PlayerAnimationDLCData':[{'id':'d1','entityId':0,'playerDLCType':0,'playerAnimationType':4,'playerAnimationStyleName':'-','purchaseType':0,'purchaseValue':100,'playerDLCBlobName_HighEnd':'hi.zip','playerDLCBlobName_LowEnd':'-'}]}"), "dlc");
		reply("DLC/FetchPlayerAnimationDLCData", "[]");
		AzureManager.FetchPlayerAnimationDLCData("dlc", false);
		// An empty catalogue counts as failure, 89 with the network message, unlike the empty-list
		// codes of the friend calls.
		expect(89, NET, "", "dlc");
	}
}
