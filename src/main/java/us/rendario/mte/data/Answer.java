/*
 * Records where the player tapped for a Question and computes, once in the constructor, the
 * whole-unit distance from that tap to the question's town position. Later calls to setQuestion do
 * not recompute it; only setDifference changes it.
 */
package us.rendario.mte.data;

import java.io.Serializable;

/**
 * Player's tap on the map for one question. score and differenceInMiles stay 0 until set from
 * outside.
 */
public class Answer implements Serializable{
private Question question;
private float answerPositionX;
private float answerPositionY;
private int difference;
private int score;
private int differenceInMiles;


public Answer(Question question, float answerPositionX,
		float answerPositionY
		) {
	
	
	this.question = question;
	this.answerPositionX = answerPositionX;
	this.answerPositionY = answerPositionY;
	// The question must be non-null here, because countDifference reads its town coordinates.
	this.difference=countDifference();
	
}

/**
 * Each axis offset is rounded to an int before squaring, and the square root is truncated. A tap
 * at (10.4, 0) against a town at (0, 4) gives AC 10 and BC 4, and sqrt(116) is about 10.77, so the
 * result is 10.
 */
private int countDifference() {
	
	
	int AC= Math.abs(Math.round((answerPositionX-question.getTownPositionX())));
	
	
	int BC= Math.abs(Math.round((answerPositionY-question.getTownPositionY())));
	
	  
	int AB =(int) Math.sqrt(AC*AC+BC*BC);
	
	
	return AB;
}

public Question getQuestion() {
	return question;
}
public void setQuestion(Question question) {
	this.question = question;
}
public int getScore() {
	return score;
}
public void setScore(int score) {
	this.score = score;
}
public int getDifference() {
	return difference;
}
public void setDifference(int difference) {
	this.difference = difference;
}
public int getDifferenceInMiles() {
	return differenceInMiles;
}
public void setDifferenceInMiles(int differenceInMiles) {
	this.differenceInMiles = differenceInMiles;
}

 


}
