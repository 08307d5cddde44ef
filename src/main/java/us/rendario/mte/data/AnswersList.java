package us.rendario.mte.data;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

/**
 * The answers of one game, handed from the game to the results as the extra "answers".
 */
public class AnswersList implements Serializable {

	private static final long serialVersionUID = 1L;

	private List<Answer> answers = new ArrayList<Answer>();

	public List<Answer> getAnswers() {
		return answers;
	}

	public int getTotalScore() {
		int totalScore = 0;
		for (Answer answer : answers) {
			totalScore += answer.getScore();
		}
		return totalScore;
	}
}
