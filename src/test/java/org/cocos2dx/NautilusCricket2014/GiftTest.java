package org.cocos2dx.NautilusCricket2014;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import java.io.File;
import java.util.List;

import org.junit.Test;

import standin.GameServer;

public class GiftTest extends GameTestBase {
	static final String FAIL = "Unable to communicate with server, please check your network connection and try again.";

	static String q(String json) {
		return json.replace('\'', '"');
	}

	void login() throws Exception {
		reply("CustomLogin", q("{'uid':'u1','userId':'custom:player1','entityId':7,'mobileServiceAuthenticationToken':'t','userdatablobname':'b'}"));
		AzureManager.customLogin("player1", "secret", "login");
		assertEquals(2, callback()[0]);
	}

	String sent() {
		List<GameServer.Request> requests = server.getRequests();
		return requests.get(requests.size() - 1).body();
	}

	@Test
	public void fetchUserGiftsFillsDefaultsAndTellsEmptyFromFailure() throws Exception {
		login();
		reply("FetchUserGifts", q("[{'id':'g1','senderid':'s1','gifttype':2,'giftvalue':50}]"));
		AzureManager.fetchUserGifts("gifts");
		assertArrayEquals(new Object[] {54, "", q("{'UserGifts':[{'Id':'g1','Senderid':'s1','SenderEntityid':0,'Gifttype':2,'Requesttype':0,'Giftvalue':50,'Fullname':'-','FacebookDPID':'-','GoogleDPID':'-'}]}"), "gifts"}, callback());
		assertEquals(q("{'Id':'u1','EntityId':7}"), sent());
		reply("FetchUserGifts", "[]");
		AzureManager.fetchUserGifts("gifts");
		assertArrayEquals(new Object[] {56, "", "", "gifts"}, callback());
		new File(replies, "FetchUserGifts.json").delete();
		AzureManager.fetchUserGifts("gifts");
		assertArrayEquals(new Object[] {55, FAIL, "", "gifts"}, callback());
	}

	@Test
	public void fetchUserGiftsAndFriendRequestsCountCountsAMissingCountAsZero() throws Exception {
		login();
		reply("FetchUserGiftsAndFriendRequestsCount", q("{'pendingGiftRequestCount':3}"));
		AzureManager.fetchUserGiftsAndFriendRequestsCount("counts");
		assertArrayEquals(new Object[] {98, "", q("{'FetchUserGiftsAndFriendRequestsCount':[{'pendingGiftRequestCount':3,'pendingFriendRequestCount':0}]}"), "counts"}, callback());
	}

	@Test
	public void registerUserGiftsAnswersOneAndTwoAboveTheGivenCode() throws Exception {
		login();
		reply("RegisterGiftTransactions", q("[{'entityId':5},{'entityId':6}]"));
		AzureManager.registerUserGifts(q("{'SendeeData':[{'Id':'f1'}]}"), 1, 2, 50, 40, "send");
		assertArrayEquals(new Object[] {41, "", q("{'RegisteredUserGifts':[{'EntityId':5},{'EntityId':6}]}"), "send"}, callback());
		assertEquals(q("{'Senderid':'u1','SenderEntityid':7,'Gifttype':1,'Requesttype':2,'Giftvalue':50,'SendeeData':[{'Id':'f1'}]}"), sent());
		new File(replies, "RegisterGiftTransactions.json").delete();
		AzureManager.registerUserGifts(q("{'SendeeData':[]}"), 1, 2, 50, 40, "send");
		assertArrayEquals(new Object[] {42, FAIL, "", "send"}, callback());
	}

	@Test
	public void acknowledgeUserGiftsNeedsAnIdInEveryElement() throws Exception {
		login();
		reply("AcknowledgeUserGifts", q("[{'id':'g1'}]"));
		AzureManager.acknowledgeUserGifts(q("{'GiftTransactionsSendeeData':[{'Id':'g1'}]}"), "ack");
		assertArrayEquals(new Object[] {57, "", q("{'AcknowledgedUserGifts':[{'Id':'g1'}]}"), "ack"}, callback());
		assertEquals(q("{'SenderId':'u1','SenderEntityId':7,'SendeeData':[{'Id':'g1'}]}"), sent());
		reply("AcknowledgeUserGifts", q("[{'id':'g1'},{}]"));
		AzureManager.acknowledgeUserGifts(q("{'GiftTransactionsSendeeData':[]}"), "ack");
		assertArrayEquals(new Object[] {58, FAIL, "", "ack"}, callback());
	}

	@Test
	public void deleteUserGiftsCountsAnEmptyReplyAsFailure() throws Exception {
		login();
		reply("DeleteUserGifts", q("[{'id':'g1'}]"));
		AzureManager.deleteUserGifts(q("{'GiftIds':['g1']}"), "del");
		assertArrayEquals(new Object[] {93, "", q("{'UserGiftsDeleteResponse':[{'id':'g1'}]}"), "del"}, callback());
		assertEquals(q("{'SenderId':'u1','SenderEntityId':7,'GiftIds':['g1']}"), sent());
		reply("DeleteUserGifts", "[]");
		AzureManager.deleteUserGifts(q("{'GiftIds':['g1']}"), "del");
		assertArrayEquals(new Object[] {94, FAIL, "", "del"}, callback());
	}

	@Test
	public void fetchContestUserGiftsAsksTheStagingEndpointWhenStaging() throws Exception {
		login();
		reply("FetchContestUserGifts", q("[{'id':'c1','eventId':'e1','rank':2}]"));
		AzureManager.fetchContestUserGifts("contest", false);
		assertArrayEquals(new Object[] {115, "na", q("{'ContestUserGifts':[{'id':'c1','eventId':'e1','gifttype':0,'giftvalue':0,'title':'na','description':'na','prizeImage':'na','rank':2}]}"), "contest"}, callback());
		reply("FetchContestUserGiftsStaging", "[]");
		AzureManager.fetchContestUserGifts("contest", true);
		assertArrayEquals(new Object[] {117, "", "", "contest"}, callback());
		assertEquals(q("{'Id':'u1','EntityId':7}"), sent());
	}

	@Test
	public void acknowledgeContestUserGiftsSendsTheGiftId() throws Exception {
		login();
		reply("AcknowledgeContestUserGifts", q("[{'id':'c1'}]"));
		AzureManager.acknowledgeContestUserGifts("c1", "ackc");
		assertArrayEquals(new Object[] {118, "", q("{'AcknowledgeContestUserGifts':[{'Id':'c1'}]}"), "ackc"}, callback());
		assertEquals(q("{'Id':'c1','SenderId':'u1','SenderEntityId':7}"), sent());
	}

	@Test
	public void fetchVodafoneUGiftsFillsDefaultsAndReportsNoGifts() throws Exception {
		login();
		reply("FetchVodafoneUserGifts", q("[{'id':'v1','giftClaimed':true,'leaderBoardType':1,'vodafoneUCoupon':'X9'}]"));
		AzureManager.fetchVodafoneUGifts("vu", false);
		assertArrayEquals(new Object[] {158, "na", q("{'VodafoneUGifts':[{'id':'v1','userDisplayRank':'-','giftClaimed':true,'leaderBoardType':1,'leaderBoardDate':'-','vodafoneUCoupon':'X9','vodafoneUSMSNumber':'-'}]}"), "vu"}, callback());
		reply("FetchVodafoneUserGifts", "[]");
		AzureManager.fetchVodafoneUGifts("vu", false);
		assertArrayEquals(new Object[] {160, "", "", "vu"}, callback());
	}

	@Test
	public void acknowledgeVodafoneUGiftAnswersTheAcknowledgedIds() throws Exception {
		login();
		reply("AcknowledgeVodafoneUGift", q("[{'id':'v1'}]"));
		AzureManager.acknowledgeVodafoneUGift("v1", "ackv");
		assertArrayEquals(new Object[] {161, "", q("{'AcknowledgeVodafoneUGifts':[{'Id':'v1'}]}"), "ackv"}, callback());
		assertEquals(q("{'Id':'v1','SenderId':'u1','SenderEntityId':7}"), sent());
	}

	@Test
	public void giftFetchesRefuseAnUnknownUserWithoutARequest() throws Exception {
		AzureManager.fetchUserGiftsAndFriendRequestsCount("a");
		assertArrayEquals(new Object[] {99, FAIL, "", "a"}, callback());
		AzureManager.fetchContestUserGifts("b", false);
		assertArrayEquals(new Object[] {116, FAIL, "", "b"}, callback());
		AzureManager.fetchVodafoneUGifts("c", false);
		assertArrayEquals(new Object[] {159, FAIL, "", "c"}, callback());
		assertTrue(server.getRequests().isEmpty());
	}
}
