/*
 * Timer task that sends the wrapper's prepared invite chunk; wrapper must be set before
 * scheduling.
 */
package org.cocos2dx.NautilusCricket2014;

import java.util.TimerTask;

class SendRequestTask extends TimerTask{
	FacebookWrapper wrapper=null;
	public void run() {
		wrapper.sendAppRequest(wrapper.mRequestMessage, FacebookWrapper.game,wrapper.recipientsList, FacebookWrapper.game);

	}
}
