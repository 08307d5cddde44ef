/*
 * Question that carries a list of other towns offered as alternatives. The list starts empty and
 * the getter returns it live, so callers fill it by adding to the list they get back.
 */
package us.rendario.mte.data;

import java.util.ArrayList;
import java.util.List;

public class QuestionByTownLocation extends Question {

	private static final long serialVersionUID = 1L;
	
	private List<Question> alternativeTowns;

	
	public QuestionByTownLocation() {
		super();
		this.alternativeTowns=new ArrayList<Question>();
	}


	public List<Question> getAlternativeTowns() {
		return alternativeTowns;
	}

	
	


}
