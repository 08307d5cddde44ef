/*
 * Answer for questions asked by town location, adding a right-or-wrong flag and the name of the
 * town the player chose. It starts as right with an empty name until the setters change it.
 */
package us.rendario.mte.data;

public class AnswerByTownLocation extends Answer {

	private boolean right;
	private String badTownName;
	
	
	public AnswerByTownLocation(Question question, float answerPositionX,
			float answerPositionY) {
		super(question, answerPositionX, answerPositionY);
		right=true;
		badTownName="";
	}
	
	
	public boolean isRight() {
		return right;
	}
	public void setRight(boolean right) {
		this.right = right;
	}
	public String getBadTownName() {
		return badTownName;
	}
	public void setBadTownName(String badTownName) {
		this.badTownName = badTownName;
	}
	
	
}
