package org.cocos2dx.NautilusCricket2014;

import static org.cocos2dx.NautilusCricket2014.GiftTest.FAIL;
import static org.cocos2dx.NautilusCricket2014.GiftTest.q;
import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import java.nio.file.Files;
import java.nio.file.Path;
import java.util.List;

import org.junit.Test;

import standin.GameServer;

/** Friends, asynchronous battles and the animation DLC catalogue. */
public class FriendTest extends GameTestBase {
	static final String FRIEND = "{'id':'f1','entityId':3,'fullname':'Ann','facebookDPID':'fb1','googleDPID':'g1'}";

	void login() throws Exception {
		reply("CustomLogin", q("{'uid':'u1','userId':'custom:player1','entityId':7,'mobileServiceAuthenticationToken':'t','userdatablobname':'b'}"));
		AzureManager.customLogin("player1", "secret", "login");
		assertEquals(2, callback()[0]);
	}

	String sent() {
		List<GameServer.Request> requests = server.getRequests();
		return requests.get(requests.size() - 1).body();
	}

	String saved(String file) throws Exception {
		return Files.readString(Path.of(AzureManager.getWritablePath(), file));
	}

	@Test
	public void fetchUserFriendsSavesTheListInTheFileOfItsType() throws Exception {
		login();
		reply("FetchUserFriends", q("[" + FRIEND + "]"));
		AzureManager.fetchUserFriends(1, "friends");
		assertArrayEquals(new Object[] {45, "", "", "friends"}, callback());
		assertEquals(q("{'UserFriends':[" + FRIEND + "]}"), saved("UserFriends.dat"));
		assertEquals(q("{'Id':'u1','UserRelationsUpdateType':1,'EntityId':7}"), sent());
		AzureManager.fetchUserFriends(0, "pending");
		assertArrayEquals(new Object[] {45, "", "", "pending"}, callback());
		assertEquals(q("{'PendingUserFriends':[" + FRIEND + "]}"), saved("PendingUserFriends.dat"));
	}

	@Test
	public void fetchUserFriendsTellsEmptyFromAnIncompleteRecord() throws Exception {
		login();
		reply("FetchUserFriends", "[]");
		AzureManager.fetchUserFriends(1, "friends");
		assertArrayEquals(new Object[] {47, "", "", "friends"}, callback());
		reply("FetchUserFriends", q("[" + FRIEND + ",{'id':'f2'}]"));
		AzureManager.fetchUserFriends(1, "friends");
		assertArrayEquals(new Object[] {46, FAIL, "", "friends"}, callback());
	}

	@Test
	public void fetchRandomFriendsTellsThePlayerWhenNoneAreAvailable() throws Exception {
		login();
		reply("FetchRandomFriends", q("[" + FRIEND + "]"));
		AzureManager.fetchRandomFriends(5, "random");
		assertArrayEquals(new Object[] {30, "", q("{'RandomFriendSearchResult':[" + FRIEND + "]}"), "random"}, callback());
		assertEquals(q("{'Id':'u1','FriendsCount':5}"), sent());
		reply("FetchRandomFriends", "[]");
		AzureManager.fetchRandomFriends(5, "random");
		assertArrayEquals(new Object[] {32, "No players available at this moment. Please try again later!", "", "random"}, callback());
	}

	@Test
	public void searchFriendsTellsThePlayerWhenNobodyMatches() throws Exception {
		login();
		reply("FetchFriendsByNameSearch", q("[" + FRIEND + "]"));
		AzureManager.searchFriends("An", "search");
		assertArrayEquals(new Object[] {27, "", q("{'FriendSearchResult':[" + FRIEND + "]}"), "search"}, callback());
		assertEquals(q("{'Id':'u1','SearchQuery':'An'}"), sent());
		reply("FetchFriendsByNameSearch", "[]");
		AzureManager.searchFriends("Zed", "search");
		assertArrayEquals(new Object[] {29, "Could not find any person with that name!", "", "search"}, callback());
	}

	@Test
	public void registerFriendRequestsAnswersAboveTheBaseAndRefusesBadInputUnsent() throws Exception {
		login();
		reply("RegisterUserRelations", q("[{'entityId':3}]"));
		AzureManager.registerFriendRequests(q("{'FriendRequest':[{'Id':'f1'}]}"), 1, 20, "request");
		assertArrayEquals(new Object[] {21, "", q("{'RegisteredEntityIDs':[{'EntityId':3}]}"), "request"}, callback());
		assertEquals(q("{'SenderId':'u1','SenderEntityId':7,'Status':1,'SendeeData':[{'Id':'f1'}]}"), sent());
		AzureManager.registerFriendRequests("not json", 1, 20, "bad");
		assertArrayEquals(new Object[] {22, FAIL, "", "bad"}, callback());
		assertEquals(2, server.getRequests().size());
	}

	@Test
	public void createAsynchronousBattleHandsOnTheServersReply() throws Exception {
		login();
		reply("CreateAsyncronousBattle", q("{'battleId':'b1'}"));
		AzureManager.createAsynchronousBattle("create", 1, "f1", "p", "fb0", "g0");
		assertArrayEquals(new Object[] {171, "", q("{'battleId':'b1'}"), "create"}, callback());
		assertEquals(q("{'OpponentIdType':1,'CreatorId':'u1','CreatorEntityId':7,'CreatorName':'player1','CreatorFBDPID':'fb0','CreatorGoogleDPID':'g0','OpponentId':'f1','Payload':'p'}"), sent());
	}

	@Test
	public void fetchAsynchronousBattlesFillsDefaultsAndReportsNoBattles() throws Exception {
		login();
		reply("FetchAsyncronousBattles", q("[{'battleId':'b1','creatorId':'u1','status':2}]"));
		AzureManager.fetchAsynchronousBattles("battles", "2024-01-01");
		assertArrayEquals(new Object[] {175, "na", q("{'AsyncronousBattles':[{'battleId':'b1','creatorId':'u1','creatorName':'-','opponentName':'-','opponentId':'-','status':2,'payloadRequest':'-','payloadResponse':'-','winnerId':'-','creatorFBDPID':'-','creatorGoogleDPID':'-'}]}"), "battles"}, callback());
		assertEquals(q("{'UserId':'u1','Date':'2024-01-01'}"), sent());
		reply("FetchAsyncronousBattles", "[]");
		AzureManager.fetchAsynchronousBattles("battles", "2024-01-01");
		assertArrayEquals(new Object[] {176, "", "", "battles"}, callback());
	}

	@Test
	public void updateAsynchronousBattleStatusLeavesOutNaFields() throws Exception {
		login();
		reply("UpdateAsyncronousBattleStatus", q("{'status':3}"));
		// Strings from the native side are never the interned literal.
		AzureManager.updateAsynchronousBattleStatus("update", 3, "b1", new String("na"), "f1");
		assertArrayEquals(new Object[] {173, "", q("{'status':3}"), "update"}, callback());
		assertEquals(q("{'UserId':'u1','BattleId':'b1','Status':3,'WinnerId':'f1'}"), sent());
	}

	@Test
	public void battlesRefuseAnUnknownUserWithoutARequest() throws Exception {
		AzureManager.createAsynchronousBattle("a", 1, "f1", "p", "", "");
		assertArrayEquals(new Object[] {172, FAIL, "", "a"}, callback());
		AzureManager.fetchAsynchronousBattles("b", "2024-01-01");
		assertArrayEquals(new Object[] {177, FAIL, "", "b"}, callback());
		AzureManager.updateAsynchronousBattleStatus("c", 3, "b1", "p", "f1");
		assertArrayEquals(new Object[] {174, FAIL, "", "c"}, callback());
		assertTrue(server.getRequests().isEmpty());
	}

	@Test
	public void fetchPlayerAnimationDLCDataFillsDefaultsAndFailsOnAnEmptyCatalogue() throws Exception {
		reply("DLC/FetchPlayerAnimationDLCData", q("[{'id':'d1','playerAnimationType':4,'purchaseValue':100,'playerDLCBlobName_HighEnd':'hi.zip'}]"));
		AzureManager.FetchPlayerAnimationDLCData("dlc", false);
		assertArrayEquals(new Object[] {88, "", q("{'PlayerAnimationDLCData':[{'id':'d1','entityId':0,'playerDLCType':0,'playerAnimationType':4,'playerAnimationStyleName':'-','purchaseType':0,'purchaseValue':100,'playerDLCBlobName_HighEnd':'hi.zip','playerDLCBlobName_LowEnd':'-'}]}"), "dlc"}, callback());
		reply("DLC/FetchPlayerAnimationDLCData", "[]");
		AzureManager.FetchPlayerAnimationDLCData("dlc", false);
		assertArrayEquals(new Object[] {89, FAIL, "", "dlc"}, callback());
	}
}
