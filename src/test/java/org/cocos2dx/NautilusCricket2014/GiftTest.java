/*
 * Checks AzureManager's gift calls. Each test writes the server's reply, makes the call and
 * compares the callback's code, message and payload, then checks the JSON body sent. Success, an
 * empty list and failure get separate codes. Deleting a reply file makes the request fail, which
 * gives the failure code with the network message. Fetches rename keys and fill missing fields
 * before calling back, and the last test shows calls that need a logged-in user refusing before
 * any request.
 */
package org.cocos2dx.NautilusCricket2014;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import java.io.File;

import org.junit.Test;

public class GiftTest extends GameTestBase {
	@Test
	public void fetchUserGiftsFillsDefaultsAndTellsEmptyFromFailure() throws Exception {
		login();
		reply("FetchUserGifts", q("[{'id':'g1','senderid':'s1','gifttype':2,'giftvalue':50}]"));
		AzureManager.fetchUserGifts("gifts");
		// Keys are sent on with a leading capital, missing numbers become 0 and missing strings
		// '-'.
		expect(54, "", q("{'UserGifts':[{'Id':'g1','Senderid':'s1','SenderEntityid':0,'Gifttype':2,'Requesttype':0,'Giftvalue':50,'Fullname':'-','FacebookDPID':'-','GoogleDPID':'-'}]}"), "gifts");
		// The fetch sends only the logged-in id and entity id.
		assertEquals(q("{'Id':'u1','EntityId':7}"), lastBody());
		reply("FetchUserGifts", "[]");
		AzureManager.fetchUserGifts("gifts");
		// An empty list answers 56 with no message, apart from the failure code 55.
		expect(56, "", "", "gifts");
		// Without its reply file the call fails with 55 and the network message.
		new File(replies, "FetchUserGifts.json").delete();
		AzureManager.fetchUserGifts("gifts");
		expect(55, NET, "", "gifts");
	}

	@Test
	public void fetchUserGiftsAndFriendRequestsCountCountsAMissingCountAsZero() throws Exception {
		login();
		reply("FetchUserGiftsAndFriendRequestsCount", q("{'pendingGiftRequestCount':3}"));
		AzureManager.fetchUserGiftsAndFriendRequestsCount("counts");
		// A count missing from the reply is reported as 0 rather than left out.
		expect(98, "", q("{'FetchUserGiftsAndFriendRequestsCount':[{'pendingGiftRequestCount':3,'pendingFriendRequestCount':0}]}"), "counts");
	}

	@Test
	public void registerUserGiftsAnswersOneAndTwoAboveTheGivenCode() throws Exception {
		login();
		reply("RegisterGiftTransactions", q("[{'entityId':5},{'entityId':6}]"));
		// With base 40, success answers 41 and failure 42, while 1, 2 and 50 go out as Gifttype,
		// Requesttype and Giftvalue.
		AzureManager.registerUserGifts(q("{'SendeeData':[{'Id':'f1'}]}"), 1, 2, 50, 40, "send");
		// Each returned entityId becomes an EntityId entry, kept in reply order.
		expect(41, "", q("{'RegisteredUserGifts':[{'EntityId':5},{'EntityId':6}]}"), "send");
		assertEquals(q("{'Senderid':'u1','SenderEntityid':7,'Gifttype':1,'Requesttype':2,'Giftvalue':50,'SendeeData':[{'Id':'f1'}]}"), lastBody());
		new File(replies, "RegisterGiftTransactions.json").delete();
		// An empty sendee list still sends a request, and the failure here comes from the missing
		// reply file.
		AzureManager.registerUserGifts(q("{'SendeeData':[]}"), 1, 2, 50, 40, "send");
		expect(42, NET, "", "send");
	}

	@Test
	public void acknowledgeUserGiftsNeedsAnIdInEveryElement() throws Exception {
		login();
		reply("AcknowledgeUserGifts", q("[{'id':'g1'}]"));
		AzureManager.acknowledgeUserGifts(q("{'GiftTransactionsSendeeData':[{'Id':'g1'}]}"), "ack");
		expect(57, "", q("{'AcknowledgedUserGifts':[{'Id':'g1'}]}"), "ack");
		// The list given as GiftTransactionsSendeeData goes out as SendeeData with the sender's id
		// and entity.
		assertEquals(q("{'SenderId':'u1','SenderEntityId':7,'SendeeData':[{'Id':'g1'}]}"), lastBody());
		// One element without an id makes the whole acknowledgement fail with 58, though the rest
		// of the reply is valid.
		reply("AcknowledgeUserGifts", q("[{'id':'g1'},{}]"));
		AzureManager.acknowledgeUserGifts(q("{'GiftTransactionsSendeeData':[]}"), "ack");
		expect(58, NET, "", "ack");
	}

	@Test
	public void deleteUserGiftsCountsAnEmptyReplyAsFailure() throws Exception {
		login();
		reply("DeleteUserGifts", q("[{'id':'g1'}]"));
		AzureManager.deleteUserGifts(q("{'GiftIds':['g1']}"), "del");
		expect(93, "", q("{'UserGiftsDeleteResponse':[{'id':'g1'}]}"), "del");
		assertEquals(q("{'SenderId':'u1','SenderEntityId':7,'GiftIds':['g1']}"), lastBody());
		reply("DeleteUserGifts", "[]");
		AzureManager.deleteUserGifts(q("{'GiftIds':['g1']}"), "del");
		// An empty reply is a failure here, 94 with the network message, unlike the fetches where
		// empty has its own code.
		expect(94, NET, "", "del");
	}

	@Test
	public void fetchContestUserGiftsAsksTheStagingEndpointWhenStaging() throws Exception {
		login();
		reply("FetchContestUserGifts", q("[{'id':'c1','eventId':'e1','rank':2}]"));
		// false reads the FetchContestUserGifts reply and true the FetchContestUserGiftsStaging
		// one.
		AzureManager.fetchContestUserGifts("contest", false);
		// Missing numbers become 0 and missing strings na rather than '-', and the message is na.
		expect(115, "na", q("{'ContestUserGifts':[{'id':'c1','eventId':'e1','gifttype':0,'giftvalue':0,'title':'na','description':'na','prizeImage':'na','rank':2}]}"), "contest");
		reply("FetchContestUserGiftsStaging", "[]");
		AzureManager.fetchContestUserGifts("contest", true);
		expect(117, "", "", "contest");
		// The staging call sends the same body as the plain one.
		assertEquals(q("{'Id':'u1','EntityId':7}"), lastBody());
	}

	@Test
	public void acknowledgeContestUserGiftsSendsTheGiftId() throws Exception {
		login();
		reply("AcknowledgeContestUserGifts", q("[{'id':'c1'}]"));
		AzureManager.acknowledgeContestUserGifts("c1", "ackc");
		expect(118, "", q("{'AcknowledgeContestUserGifts':[{'Id':'c1'}]}"), "ackc");
		// The contest gift id goes in Id beside the sender's id and entity.
		assertEquals(q("{'Id':'c1','SenderId':'u1','SenderEntityId':7}"), lastBody());
	}

	@Test
	public void fetchVodafoneUGiftsFillsDefaultsAndReportsNoGifts() throws Exception {
		login();
		reply("FetchVodafoneUserGifts", q("[{'id':'v1','giftClaimed':true,'leaderBoardType':1,'vodafoneUCoupon':'X9'}]"));
		AzureManager.fetchVodafoneUGifts("vu", false);
		// Missing strings become '-', the claimed flag passes through, and the message is na.
		expect(158, "na", q("{'VodafoneUGifts':[{'id':'v1','userDisplayRank':'-','giftClaimed':true,'leaderBoardType':1,'leaderBoardDate':'-','vodafoneUCoupon':'X9','vodafoneUSMSNumber':'-'}]}"), "vu");
		reply("FetchVodafoneUserGifts", "[]");
		AzureManager.fetchVodafoneUGifts("vu", false);
		// No gifts answers 160 with an empty payload.
		expect(160, "", "", "vu");
	}

	@Test
	public void acknowledgeVodafoneUGiftAnswersTheAcknowledgedIds() throws Exception {
		login();
		reply("AcknowledgeVodafoneUGift", q("[{'id':'v1'}]"));
		AzureManager.acknowledgeVodafoneUGift("v1", "ackv");
		expect(161, "", q("{'AcknowledgeVodafoneUGifts':[{'Id':'v1'}]}"), "ackv");
		assertEquals(q("{'Id':'v1','SenderId':'u1','SenderEntityId':7}"), lastBody());
	}

	@Test
	public void giftFetchesRefuseAnUnknownUserWithoutARequest() throws Exception {
		// Without a login each fetch fails at once; 99, 116 and 159 are each one above the
		// matching success codes 98, 115 and 158.
		AzureManager.fetchUserGiftsAndFriendRequestsCount("a");
		expect(99, NET, "", "a");
		AzureManager.fetchContestUserGifts("b", false);
		expect(116, NET, "", "b");
		AzureManager.fetchVodafoneUGifts("c", false);
		expect(159, NET, "", "c");
		assertTrue(server.getRequests().isEmpty());
	}
}
