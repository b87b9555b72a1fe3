/*
 * Checks the leaderboard, challenge-mode, game-event and RCPL calls of AzureManager against canned
 * server replies. Each test queues a reply under an API name and makes the call. It then compares
 * the native callback arguments and the last request the server recorded. Board fetches answer
 * through callbackLeaderBoardResults with eleven arguments. Other calls are checked with expect
 * against a code, an error text, a payload and the tag given to the call. Fields absent from a
 * reply come back with fixed defaults such as 'NA', '-', 0 or '0', so the expected JSON lists
 * every field.
 */
package org.cocos2dx.NautilusCricket2014;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import java.util.Arrays;
import java.util.List;

import org.junit.Test;

import standin.NativeCode;

public class LeaderboardTest extends GameTestBase {
	/**
	 * Waits for the next callbackLeaderBoardResults call and compares its whole argument list in
	 * order: the code, the error text, three number slots, a text slot, four JSON or empty slots,
	 * then the boolean the call was given.
	 */
	private void expectBoard(Object... args) throws Exception {
		assertEquals(Arrays.asList(args), await("callbackLeaderBoardResults").args());
	}

	/**
	 * Only the most recent request is compared, both its API name and its body, so this must
	 * follow the call it checks with no other request in between.
	 */
	private void sent(String api, String body) {
		assertEquals(new standin.GameServer.Request(api, q(body)), lastRequest());
	}

	@Test
	public void fetchLeaderboardData() throws Exception {
		login();
		reply("FetchLeaderboardData2", q("{'criteria':2,'frequency':'weekly','expEarned':40,'rank':3,'userRank':{'fullname':'Me','score':90},'topPlayers':[{'entityId':5,'rank':1}]}"));
		AzureManager.fetchLeaderboardData("weekly", 2, 10, false);
		// The reply's expEarned 40, rank 3 and criteria 2 fill the three number slots, and
		// 'weekly' fills the text slot. The user rank becomes a one-element array with missing
		// entityId, rank and pictures defaulted, and its numeric score 90 turned into the string
		// '90'. Top player 5 gains fullname '-' and score '0'.
		expectBoard(74, "", 40, 3, 2, "weekly", q("{'userRank':[{'entityId':0,'fullname':'Me','facebookDPID':'NA','googleDPID':'NA','rank':0,'score':'90'}]}"), "", "",
				q("{'topPlayers':[{'entityId':5,'fullname':'-','facebookDPID':'NA','googleDPID':'NA','rank':1,'score':'0'}]}"), false);
		// The request carries the sender id u1 that login() set, next to the frequency, criteria,
		// friends flag and top count the call was given.
		sent("FetchLeaderboardData2", "{'SenderID':'u1','Frequency':'weekly','Criteria':2,'SeekFriendsData':false,'TopPlayersCount':10}");
	}

	@Test
	public void fetchChallengeModeLeaderboardData() throws Exception {
		login();
		reply("FetchChallengeModeLeaderboardData", q("[{'id':'a','facebookDPID':'f','googleDPID':'g','score':'9','ratings':'4'},{'id':'b'}]"));
		AzureManager.fetchChallengeModeLeaderboardData(3, 10, "cm");
		// Rows are wrapped under ChallengeModeLeaderboardData. The string rating '4' becomes the
		// number 4 while score stays a string, and row 'b' with only an id gets 'NA' pictures,
		// score '0' and ratings 0.
		expect(71, "", q("{'ChallengeModeLeaderboardData':[{'id':'a','entityId':0,'fullname':'-','facebookDPID':'f','googleDPID':'g','score':'9','rank':0,'ratings':4},"
				+ "{'id':'b','entityId':0,'fullname':'-','facebookDPID':'NA','googleDPID':'NA','score':'0','rank':0,'ratings':0}]}"), "cm");
		// This API uses lower-case keys (senderID, levelID), unlike the capitalised SenderID of
		// the other requests.
		sent("FetchChallengeModeLeaderboardData", "{'senderID':'u1','levelID':3,'topPlayersCount':10}");
	}

	@Test
	public void fetchChallengeModeLeaderboardData2() throws Exception {
		login();
		reply("FetchChallengeModeLeaderboardData3", q("{'userRank':{'rank':5},'topPlayers':[{'fullname':'A'}]}"));
		AzureManager.fetchChallengeModeLeaderboardData2("cm", 3, 10, false);
		// For this API the three number slots are -1 and the text slot is empty. The lone rank 5
		// and fullname 'A' are kept, and every other field takes its default.
		expectBoard(71, "", -1, -1, -1, "", q("{'userRank':[{'entityId':0,'fullname':'-','facebookDPID':'NA','googleDPID':'NA','rank':5,'score':'0'}]}"), "", "",
				q("{'topPlayers':[{'entityId':0,'fullname':'A','facebookDPID':'NA','googleDPID':'NA','rank':0,'score':'0'}]}"), false);
		sent("FetchChallengeModeLeaderboardData3", "{'senderID':'u1','levelID':3,'topPlayersCount':10,'seekFriendsData':false}");
	}

	@Test
	public void fetchUserRankChallengeMode() throws Exception {
		login();
		reply("FetchUserRankChallengeMode", "{\"rank\":12}");
		AzureManager.fetchUserRankChallengeMode("rank", 3);
		// The numeric rank 12 is passed on as the string '12'. Code 126 is the success answer
		// here, and 127 is the failure answer in the later tests.
		expect(126, "", "12", "rank");
		sent("FetchUserRankChallengeMode", "{'LevelID':3,'SenderID':'u1'}");
	}

	@Test
	public void recalculateGlobalRanksChallengeModes() throws Exception {
		// No login() is made, and the body holds only LevelID, so this call sends no user fields.
		reply("RecalculateGlobalRanksChallengeModes", "{}");
		AzureManager.recalculateGlobalRanksChallengeModes("re", 4);
		expect(128, "", "", "re");
		sent("RecalculateGlobalRanksChallengeModes", "{'LevelID':4}");
	}

	@Test
	public void fetchGameEventLeaderBoard() throws Exception {
		login();
		reply("FetchGameEventLeaderBoard2", q("{'gamemode':3,'criteria':1,'userRank':{'id':'u1','rank':2},'topPlayers':[]}"));
		AzureManager.fetchGameEventLeaderBoard(10, false);
		// Gamemode 3 and criteria 1 fill the first two number slots, and the third stays -1. The
		// reply's id 'u1' is kept in the user row, and an empty topPlayers stays an empty array.
		expectBoard(111, "", 3, 1, -1, "", q("{'userRank':[{'id':'u1','entityId':0,'fullname':'-','facebookDPID':'NA','googleDPID':'NA','rank':2,'score':'0'}]}"), "", "", q("{'topPlayers':[]}"), false);
		// The request sends the signed-in user's id u1 and entity id 7 under lower-case keys.
		sent("FetchGameEventLeaderBoard2", "{'id':'u1','entityId':7,'topPlayersCount':10}");
	}

	@Test
	public void fetchPreviousGameEventLeaderBoard() throws Exception {
		reply("FetchPreviousGameEventLeaderBoard", q("{'gameEventDetails':{'title':'Cup','progress':2},'leaderBoardResults':[{'id_fk':'p','entityId_fk':8,'score':70}]}"));
		AzureManager.fetchPreviousGameEventLeaderBoard(10, false);
		// The event details become a one-element array: absent strings are 'na', absent numbers 0
		// and isParticipant false. Result rows' id_fk and entityId_fk are renamed to id and
		// entityId, and the numeric score 70 becomes '70'.
		expectBoard(113, "", -1, -1, -1, "", q("{'gameEventDetails':[{'id':'na','title':'Cup','description':'na','reward':'na','prizeImage':'na','leaderBoardCriteria':0,'gameModeAbv':0,'progress':2,"
				+ "'startsAt':'na','endsAt':'na','isParticipant':false,'participantStartDate':'na','systemDate':'na','timeDifferenceInSeconds':0}]}"), "", "",
				q("{'topPlayers':[{'id':'p','entityId':8,'fullname':'-','facebookDPID':'NA','googleDPID':'NA','rank':0,'score':'70'}]}"), false);
		sent("FetchPreviousGameEventLeaderBoard", "{'topPlayersCount':10}");
	}

	@Test
	public void fetchRCPLLeaderBoardTime() throws Exception {
		reply("FetchRCPLLeaderBoardTime", q("{'currentTime':'t1','resetTime':'t2'}"));
		AzureManager.fetchRCPLLeaderBoardTime("time");
		// The two times are wrapped in a one-element RCPLLeaderBoardTime array with headerText
		// defaulted to '-'. No request body is checked.
		expect(148, "", q("{'RCPLLeaderBoardTime':[{'currentTime':'t1','resetTime':'t2','headerText':'-'}]}"), "time");
	}

	@Test
	public void fetchUserRankRCPLChallengeModeLB() throws Exception {
		login();
		reply("FetchUserRankRCPLChallengeModeLB", "{\"rank\":12}");
		AzureManager.FetchUserRankRCPLChallengeModeLB("rank", 3);
		// RCPL rank success is 135, and its failure code 136 is checked in the later tests.
		expect(135, "", "12", "rank");
		sent("FetchUserRankRCPLChallengeModeLB", "{'LevelID':3,'SenderID':'u1'}");
	}

	@Test
	public void updateRCPLChallengeLeaderBoard() throws Exception {
		login();
		reply("UpdateRCPLChallengeLeaderBoard", "{}");
		AzureManager.UpdateRCPLChallengeLeaderBoard(2, 300, "up");
		expect(131, "", "", "up");
		// The body combines the signed-in id u1 and entity id 7 with the chapter and score the
		// call was given.
		sent("UpdateRCPLChallengeLeaderBoard", "{'SenderId':'u1','SenderEntityId':7,'ChapterId':2,'Score':300}");
	}

	@Test
	public void updateKazoolinkLeaderboard() throws Exception {
		login();
		// The API name carries a folder prefix, and the expected payload is the reply object
		// itself, unwrapped.
		reply("KazoolinkLeaderboard/UpdateKazoolinkLeaderboard", q("{'shares':3}"));
		AzureManager.UpdateKazoolinkLeaderboard("kz", 3);
		expect(178, "", q("{'shares':3}"), "kz");
		sent("KazoolinkLeaderboard/UpdateKazoolinkLeaderboard", "{'SenderId':'u1','SenderEntityId':7,'ShareCount':3}");
	}

	@Test
	public void updateChallengeModeData() throws Exception {
		login();
		reply("UpdateChallengeModeData", "{}");
		AzureManager.updateChallengeModeData(q("{'ChallengeModeUserData':[{'level':1}]}"), "cmd");
		expect(59, "", "", "cmd");
		// The ChallengeModeUserData array from the caller's JSON string is sent after the sender
		// id and entity id.
		sent("UpdateChallengeModeData", "{'SenderId':'u1','SenderEntityId':7,'ChallengeModeUserData':[{'level':1}]}");
	}

	@Test
	public void anUnknownUserOrFriendDataIsRefusedWithoutARequest() throws Exception {
		AzureManager.FetchUserRankRCPLChallengeModeLB("a", 3);
		expect(136, NET, "", "a");
		AzureManager.UpdateRCPLChallengeLeaderBoard(2, 300, "b");
		expect(130, NET, "", "b");
		AzureManager.UpdateKazoolinkLeaderboard("c", 3);
		expect(179, NET, "", "c");
		AzureManager.updateChallengeModeData("{}", "d");
		expect(60, NET, "", "d");
		AzureManager.fetchChallengeModeLeaderboardData(3, 10, "e");
		expect(73, NET, "", "e");
		AzureManager.fetchUserRankChallengeMode("f", 3);
		expect(127, NET, "", "f");
		AzureManager.fetchChallengeModeLeaderboardData2("g", 3, 10, false);
		// A failed board fetch still sends all eleven arguments: -1 in the number slots, empty
		// strings elsewhere, and the passed friends flag echoed last.
		expectBoard(73, NET, -1, -1, -1, "", "", "", "", "", false);
		assertEquals(List.of(), server.getRequests());
		login();
		// With the friends flag true the call is refused even after login.
		AzureManager.fetchChallengeModeLeaderboardData2("h", 3, 10, true);
		expectBoard(73, NET, -1, -1, -1, "", "", "", "", "", true);
		// The one recorded request is the CustomLogin that login() sent, so the refused fetch made
		// no request.
		assertEquals(1, server.getRequests().size());
	}

	@Test
	public void repliesWithoutTheReadFieldsFail() throws Exception {
		login();
		reply("FetchUserRankRCPLChallengeModeLB", "{}");
		AzureManager.FetchUserRankRCPLChallengeModeLB("a", 3);
		expect(136, NET, "", "a");
		reply("FetchUserRankChallengeMode", "{}");
		AzureManager.fetchUserRankChallengeMode("b", 3);
		expect(127, NET, "", "b");
		reply("FetchChallengeModeLeaderboardData", "[]");
		AzureManager.fetchChallengeModeLeaderboardData(3, 10, "c");
		// An empty array is not a failure: it gives the separate code 72 with no error text. A row
		// without an id gives failure 73.
		expect(72, "", "", "c");
		reply("FetchChallengeModeLeaderboardData", q("[{'googleDPID':'g'}]"));
		AzureManager.fetchChallengeModeLeaderboardData(3, 10, "d");
		expect(73, NET, "", "d");
		// A userRank without rank fails, while the same call with only rank 5 succeeded above.
		reply("FetchChallengeModeLeaderboardData3", q("{'userRank':{}}"));
		AzureManager.fetchChallengeModeLeaderboardData2("e", 3, 10, false);
		expectBoard(73, NET, -1, -1, -1, "", "", "", "", "", false);
		// A userRank with none of its fields fails with 76 even though frequency and an empty
		// topPlayers are present.
		reply("FetchLeaderboardData2", q("{'frequency':'weekly','userRank':{},'topPlayers':[]}"));
		AzureManager.fetchLeaderboardData("weekly", 2, 10, false);
		expectBoard(76, NET, -1, -1, -1, "", "", "", "", "", false);
	}

	@Test
	public void failedRequestsReportTheirOwnCodes() throws Exception {
		// Passing true sends the two game-event fetches to the Staging API names, as the final
		// assertion shows. With no reply queued they fail with their own messages instead of NET.
		AzureManager.fetchGameEventLeaderBoard(10, true);
		expectBoard(112, "Currently, no events are running!", -1, -1, -1, "", "", "", "", "", false);
		AzureManager.fetchPreviousGameEventLeaderBoard(10, true);
		expectBoard(114, "No Data found for previous events", -1, -1, -1, "", "", "", "", "", false);
		AzureManager.recalculateGlobalRanksChallengeModes("a", 4);
		expect(129, NET, "", "a");
		AzureManager.fetchRCPLLeaderBoardTime("b");
		expect(149, NET, "", "b");
		login();
		AzureManager.UpdateRCPLChallengeLeaderBoard(2, 300, "c");
		// With no reply queued, this signed-in call reports NET rather than the server's error
		// body that the login calls pass on.
		expect(130, NET, "", "c");
		assertEquals(List.of("FetchGameEventLeaderBoardStaging", "FetchPreviousGameEventLeaderBoardStaging"), server.getRequests().subList(0, 2).stream().map(r -> r.name()).toList());
	}

	@Test
	public void friendDataIsAnsweredOnceByTheServer() throws Exception {
		login();
		// The reply has no expEarned, and its userRank score is already the string '60'.
		reply("FetchLeaderboardData2", q("{'criteria':1,'frequency':'daily','userRank':{'rank':2,'score':'60'},'topPlayers':[{'fullname':'Ash','rank':1},{'fullname':'Wren','rank':2}]}"));
		AzureManager.fetchLeaderboardData("daily", 1, 2, true);
		// Absent expEarned and rank give 0 here, not -1, followed by criteria 1 and 'daily'. The
		// string score '60' is kept as is, and the passed friends flag true ends the list.
		expectBoard(74, "", 0, 0, 1, "daily", q("{'userRank':[{'entityId':0,'fullname':'-','facebookDPID':'NA','googleDPID':'NA','rank':2,'score':'60'}]}"), "", "",
				q("{'topPlayers':[{'entityId':0,'fullname':'Ash','facebookDPID':'NA','googleDPID':'NA','rank':1,'score':'0'},{'entityId':0,'fullname':'Wren','facebookDPID':'NA','googleDPID':'NA','rank':2,'score':'0'}]}"), true);
		// Waiting another second for a second board callback gets null, so the friends request is
		// answered only once.
		assertNull(NativeCode.await("callbackLeaderBoardResults", 1000));
		assertEquals(List.of("CustomLogin", "FetchLeaderboardData2"), server.getRequests().stream().map(r -> r.name()).toList());
		sent("FetchLeaderboardData2", "{'SenderID':'u1','Frequency':'daily','Criteria':1,'SeekFriendsData':true,'TopPlayersCount':2}");
	}
}
