/*
 * Runnable calling the wrapper's native quiz scene switch; set wrapper first.
 */
package org.cocos2dx.NautilusCricket2014;

class SwitchQuizSceneRunnable implements Runnable{
	FacebookWrapper wrapper =null;

	@Override
	public void run() {
	wrapper.nativeSwitchQuizLevelSelectionScene();
}
}
