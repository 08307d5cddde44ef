/*
 * Holds the pool of quiz questions in separate town, hill and castle lists; parseQuestionFromXML
 * fills them and random draws empty them. Each draw removes the chosen question from its list and
 * stores it in actualQuestion, so no question is served twice until the lists are refilled. Hill
 * and castle draws fall back to the town list once their own list is empty.
 * getRandomQuestionByTownLocation also picks three distinct alternative towns from the town list
 * but leaves them in it.
 */
package us.rendario.mte.data;

import android.util.Log;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

import org.xmlpull.v1.XmlPullParser;
import org.xmlpull.v1.XmlPullParserException;

import us.rendario.mte.game.ResolutionCounter;

public class QuestionsList {
public List<Question>questions;
/**
 * The last question drawn by any of the random methods; setActualQuestion also sets it.
 */
public Question actualQuestion;
public List<Question>questionsByHill;
public List<Question>questionsByCastle;
public List<Question> answeredQuestions;


public QuestionsList() {
	questions=new ArrayList<Question>();
	questionsByHill=new ArrayList<Question>();
	questionsByCastle=new ArrayList<Question>();
	answeredQuestions=new ArrayList<Question>();
}

/**
 * Needs more than three town questions; otherwise it returns null and leaves the list as it was.
 * It draws the index random, from 0 to size-1, and turns that question into a
 * QuestionByTownLocation before removing it.
 */
public QuestionByTownLocation getRandomQuestionByTownLocation() {
	
	
	if (questions.size()>3) {
		
		
	int random = (int) Math
			.round(Math.random()
					* (questions.size()-1));
	Log.v("OTAZKA NA POZICI:", Integer.toString(random));
	
	QuestionByTownLocation location=questions.get(random).createQuestionByTownLocation();
	
	// After the removal, index random points at the next question, or past the end if the drawn
	// question was the last one.
	questions.remove(random);
	int preLastIndex=0;
	Log.v("ROZPIS",questions.toString());
	// For example, with 5 questions and random 4, the size is 4 after the removal, so index 4 is
	// out of range. The first alternative is then index 3, and preLastIndex 1 narrows later picks
	// to 0 to 2, which keeps index 3 out.
	if (random<=questions.size()-1) {
		location.getAlternativeTowns().add(questions.get(random));
		Log.v("DALE BERU NA POZICI", Integer.toString(random));
	}
	else{
		Log.v("DALE BERU POSLEDNIHO", Integer.toString(random-1));
		location.getAlternativeTowns().add(questions.get(random-1));
		preLastIndex=1;
	}
	
	// Later picks skip the first alternative's index and the previous pick, so all three
	// alternatives differ. At least three questions remain after the removal, which is enough for
	// the loop to finish.
	int selected=-1;
	while (location.getAlternativeTowns().size()<3) {
		int rand = (int) Math
				.round(Math.random()
						* (questions.size()-1-preLastIndex));
		
		if (selected==rand||random==rand) {
			continue;
		}
		Log.v("RAND",Integer.toString(rand));
		
		location.getAlternativeTowns().add(questions.get(rand));
		selected=rand;
		
		
	}
	Log.v("POCET",Integer.toString(location.getAlternativeTowns().size()));
	actualQuestion=location;
	return location;
	}
	return null;
}

/**
 * Dispatches on a QuestionType code; any other code, including QUESTION_TYPE_TWO, returns null.
 */
public Question getRandomQuestion(int questionType) {
	
	Question res = null;
	switch (questionType) {
	case QuestionType.QUESTION_TOWN:
		res=getRandomTownQuestion();
		break;
	case QuestionType.QUESTION_HILL:
		res=getRandomHillQuestion();
		break;	
	case QuestionType.QUESTION_CASTLE:
		res=getRandomCastleQuestion();
		break;	
	default:
		break;
	}
	return res;
	
}

/**
 * Math.round(Math.random()*(size-1)) yields an index from 0 to size-1, and the pick is removed
 * from the list. An empty list returns null and leaves actualQuestion unchanged.
 */
private Question getRandomTownQuestion() {
	
	Question q=null;
		
		if (questions.size()>0) {
		
		int random = (int) Math
				.round(Math.random()
						* (questions.size()-1));
		Log.v("random", Integer.toString(random));
		actualQuestion=questions.get(random);
		q=actualQuestion;
		questions.remove(random);
		
	}
		return q;
}

/**
 * An empty hill list falls back to a town question, which can still be null if the town list is
 * empty too.
 */
private Question getRandomHillQuestion() {
	
	Question q=null;
		
		if (questionsByHill.size()>0) {
		
		int random = (int) Math
				.round(Math.random()
						* (questionsByHill.size()-1));
		Log.v("random", Integer.toString(random));
		actualQuestion=questionsByHill.get(random);
		q=actualQuestion;
		questionsByHill.remove(random);
		
	}
		else{
			q=getRandomTownQuestion();
		}
		return q;
}

/**
 * Same as the hill draw, with the same fallback to the town list.
 */
private Question getRandomCastleQuestion() {
	
	Question q=null;
		
		if (questionsByCastle.size()>0) {
		
		int random = (int) Math
				.round(Math.random()
						* (questionsByCastle.size()-1));
		Log.v("random", Integer.toString(random));
		actualQuestion=questionsByCastle.get(random);
		q=actualQuestion;
		questionsByCastle.remove(random);
		
	}

		else{
			q=getRandomTownQuestion();
		}
		return q;
}


/**
 * Reads the XML from the parser's current event up to END_DOCUMENT. Each "question" start tag is
 * read by attribute position, not by name: 0 is the name, 1 and 2 are raw x and y passed through
 * covertXTownPosition and covertYTownPosition, 3 is the tolerance and 5 is the type. Attribute 4
 * is only logged.
 */
public void parseQuestionFromXML(XmlPullParser xpp,ResolutionCounter rc){
    

	try {
		while (xpp.getEventType()!=XmlPullParser.END_DOCUMENT) {
			
			
		
		if (xpp.getEventType()==XmlPullParser.START_TAG) {
		
			if (xpp.getName().equals("question")) {
		    Log.v("text", xpp.getAttributeValue(0));
		    Log.v("text", xpp.getAttributeValue(1));
		    Log.v("text", xpp.getAttributeValue(2));
		    Log.v("text", xpp.getAttributeValue(3));
		    Log.v("text", xpp.getAttributeValue(4));
		    Log.v("text", xpp.getAttributeValue(5));
		    // The type chooses the target list, and unknown types are skipped. A non-numeric
		    // attribute throws NumberFormatException out of this method, because only parser and
		    // IO exceptions are caught below.
		    int type=Integer.parseInt(xpp.getAttributeValue(5));
		    switch (type) {
			case QuestionType.QUESTION_TOWN:
				
				this.questions
			.add(new Question(
					xpp.getAttributeValue(0),
					rc.covertXTownPosition(Integer
							.parseInt(xpp
									.getAttributeValue(1))),
					rc.covertYTownPosition(Integer
							.parseInt(xpp
									.getAttributeValue(2))),
					Integer.parseInt(xpp
							.getAttributeValue(3)),type));
				break;

			case QuestionType.QUESTION_HILL:
				
				this.questionsByHill
			.add(new Question(
					xpp.getAttributeValue(0),
					rc.covertXTownPosition(Integer
							.parseInt(xpp
									.getAttributeValue(1))),
					rc.covertYTownPosition(Integer
							.parseInt(xpp
									.getAttributeValue(2))),
					Integer.parseInt(xpp
							.getAttributeValue(3)),type));
				break;	
				
			case QuestionType.QUESTION_CASTLE:
				
				this.questionsByCastle
			.add(new Question(
					xpp.getAttributeValue(0),
					rc.covertXTownPosition(Integer
							.parseInt(xpp
									.getAttributeValue(1))),
					rc.covertYTownPosition(Integer
							.parseInt(xpp
									.getAttributeValue(2))),
					Integer.parseInt(xpp
							.getAttributeValue(3)),type));
				break;	

				
			default:
				break;
			}                                                   
			
		    
		}
		}
		
		// Advances on every event, whether it matched or not, so the loop reaches END_DOCUMENT. A
		// parser or IO error is printed and stops the parsing, and any questions added before it
		// stay in the lists.
		xpp.next();
		}
	} catch (XmlPullParserException e) {
		e.printStackTrace();
	} catch (IOException e) {
		e.printStackTrace();
	}
	    
	
}


public Question getActualQuestion() {
	return actualQuestion;
}

public void setActualQuestion(Question actualQuestion) {
	this.actualQuestion = actualQuestion;
}



}
