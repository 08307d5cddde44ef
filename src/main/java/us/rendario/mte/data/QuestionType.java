/*
 * Integer type codes read from the question XML; they choose which question list takes in and
 * serves an item.
 */
package us.rendario.mte.data;

public class QuestionType {
	
	public static final int QUESTION_TOWN=1;
	public static final int QUESTION_HILL=2;
	public static final int QUESTION_CASTLE=3;
	public static final int QUESTION_TYPE_TWO=10;
}
