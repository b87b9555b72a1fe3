/*
 * Checks the game-event calls against replies queued by endpoint name: the request each call
 * sends, the JSON the game receives and the failure codes. server.getRequests keeps requests in
 * order, with CustomLogin from login at index 0. A debug flag of false selects the Debug-suffixed
 * endpoint and true selects the Staging one.
 */
package org.cocos2dx.NautilusCricket2014;

import static org.junit.Assert.assertEquals;

import java.util.List;

import org.junit.Test;

import standin.GameServer.Request;

public class EventTest extends GameTestBase {
	@Test
	public void fetchGameEvents() throws Exception {
		login();
		// The reply sets only four fields. The expected JSON has every other field filled with na
		// or 0 and wraps the event in a GameEvents array.
		reply("FetchGameEventsDebug", q("{'id':'e1','title':'Cup','isParticipant':true,'timeDifferenceInSeconds':1.5}"));
		AzureManager.fetchGameEvents("ev", false);
		expect(102, "", q("{'GameEvents':[{'id':'e1','title':'Cup','description':'na','reward':'na','prizeImage':'na','leaderBoardCriteria':0,'gameModeAbv':0,'progress':0,"
				+ "'startsAt':'na','endsAt':'na','isParticipant':true,'participantStartDate':'na','systemDate':'na','timeDifferenceInSeconds':1.5}]}"), "ev");
		// The request body is the user id and entity id that login established.
		assertEquals(new Request("FetchGameEventsDebug", q("{'Id':'u1','EntityId':7}")), server.getRequests().get(1));
	}

	@Test
	public void participateUserToEvent() throws Exception {
		login();
		reply("ParticipateUserToEvent", q("{'eventId':'e1','isEnrolled':true}"));
		AzureManager.participateUserToEvent("join", false);
		expect(100, "", q("{'EventParticipantsResponse':[{'eventId':'e1','isEnrolled':true,'responseSummary':'na'}]}"), "join");
		assertEquals(new Request("ParticipateUserToEvent", q("{'Id':'u1','EntityId':7}")), server.getRequests().get(1));
	}

	@Test
	public void anUnknownUserGetsNoEventsAndFailuresReportTheirCodes() throws Exception {
		// Before login no request is sent at all, yet the failure still arrives as 104.
		AzureManager.fetchGameEvents("a", false);
		expect(104, NET, "", "a");
		assertEquals(List.of(), server.getRequests());
		login();
		// No reply is queued for the Staging endpoints, so both calls fail: fetching gives 104 and
		// participating gives 101.
		AzureManager.fetchGameEvents("b", true);
		expect(104, NET, "", "b");
		AzureManager.participateUserToEvent("c", true);
		expect(101, NET, "", "c");
		assertEquals(List.of("CustomLogin", "FetchGameEventsStaging", "ParticipateUserToEventStaging"), server.getRequests().stream().map(Request::name).toList());
	}
}
