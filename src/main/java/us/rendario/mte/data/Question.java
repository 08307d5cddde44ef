/*
 * A quiz item made of a town name with an optional state, map coordinates, a tolerance and a type
 * code from QuestionType. The constructor splits a "town|state" name, and
 * createQuestionByTownLocation copies the item into a QuestionByTownLocation.
 */
package us.rendario.mte.data;

import java.io.Serializable;

public class Question implements Serializable {
	private static final long serialVersionUID = 1L;
	private String townName;
	private String stateName;
	private int townPositionX;
	private int townPositionY;
	private int tollerance;
	private int type;

	/**
	 * Leaves every field at its default, null for the names and zero for the numbers;
	 * QuestionByTownLocation builds on this constructor.
	 */
	public Question() {
		super();
	}

	public Question(String townName, int townPositionX, int townPositionY, int tollerance,int type) {

		// A name containing a pipe is split on it, so "A|B" gives town "A" and state "B", and only
		// the first two pieces are kept. A name without a pipe gets the empty string as its state.
		if (townName.contains("|")) {
			String[] townAndState=townName.split("\\|");
			this.townName =townAndState[0];
			this.stateName=townAndState[1];
		}
		else {
			
			this.townName=townName;
			this.stateName="";
		}
		this.townPositionX = townPositionX;
		this.townPositionY = townPositionY;
		this.tollerance = tollerance;
		this.type=type;
	}


	/**
	 * Copies only the tolerance, both coordinates and the town name, so stateName and type keep
	 * their defaults, null and 0, in the copy.
	 */
	public QuestionByTownLocation createQuestionByTownLocation() {

		QuestionByTownLocation ct = new QuestionByTownLocation();
		
		ct.setTollerance(this.tollerance);
		ct.setTownPositionX(this.townPositionX);
		ct.setTownPositionY(this.townPositionY);
		ct.setTownName(this.townName);
		
		return ct;
	}

	public String getTownName() {
		return townName;
	}

	public void setTownName(String townName) {
		this.townName = townName;
	}

	public int getTownPositionX() {
		return townPositionX;
	}

	public void setTownPositionX(int townPositionX) {
		this.townPositionX = townPositionX;
	}

	public int getTownPositionY() {
		return townPositionY;
	}

	public void setTownPositionY(int townPositionY) {
		this.townPositionY = townPositionY;
	}

	public int getTollerance() {
		return tollerance;
	}

	public void setTollerance(int tollerance) {
		this.tollerance = tollerance;
	}

	public int getType() {
		return type;
	}

	public void setType(int type) {
		this.type = type;
	}

	public String getStateName() {
		return stateName;
	}

	
}
