package com.zallevan.virsical.message.lottery.dto;

import java.io.Serializable;

/**
 * A participant in the lottery score ranking.
 */
public class TopScoreUserInfo implements Serializable, Comparable<TopScoreUserInfo> {
	private String userId;
	private String userName;
	private int totalScore;

	public String getUserId() {
		return userId;
	}

	public String getUserName() {
		return userName;
	}

	public int getTotalScore() {
		return totalScore;
	}

	/** Highest score first. */
	@Override
	public int compareTo(TopScoreUserInfo other) {
		return Integer.compare(other.totalScore, totalScore);
	}
}
