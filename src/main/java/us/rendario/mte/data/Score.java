/*
 * Immutable leaderboard row holding a player name, points and a date string as given. getScore
 * returns the points as decimal text for display, so 120 becomes "120".
 */
package us.rendario.mte.data;

public class Score {
	private String playerName;
	private int score;
	private String scoreDate;
	public String getPlayerName() {
		return playerName;
	}
	 
	public String getScore() {
		return Integer.toString(score);
	}
	 
	public String getScoreDate() {
		return scoreDate;
	}
	public Score(String playerName, int score, String scoreDate) {
		super();
		this.playerName = playerName;
		this.score = score;
		this.scoreDate = scoreDate;
	}
	
	

}
