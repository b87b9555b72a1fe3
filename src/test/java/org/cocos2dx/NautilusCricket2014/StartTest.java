package org.cocos2dx.NautilusCricket2014;

import static org.junit.Assert.assertEquals;

import org.junit.Test;

import standin.NativeCode;

public class StartTest extends GameTestBase {
	@Test
	public void anAzureManagerCallAnswersThroughTheNativeCodeOnTheGLThread() throws Exception {
		reply("FetchUserRankRCPLChallengeModeLB", "{\"rank\":12}");
		AzureManager.customLogin("player1", "secret", "login");
		AzureManager.FetchUserRankRCPLChallengeModeLB("rank", 3);
		NativeCode.Call call = await("callback");
		assertEquals("GL", call.thread());
	}
}
