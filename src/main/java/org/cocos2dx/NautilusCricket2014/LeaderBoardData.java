/*
 * A plain mutable record with public fields and no methods, so each field keeps its Java default
 * (null, zero or false) until it is set.
 */
package org.cocos2dx.NautilusCricket2014;

/**
 * One queued Google leaderboard submission, read by AzureManager's leaderboard scheduler.
 */
public class LeaderBoardData {
	public String uniqueIdentifier;
	public String leaderboardId;
	public float score;
	public int timeSpan;
	public boolean incremenentScore;
	public boolean submitImmediately;
}
