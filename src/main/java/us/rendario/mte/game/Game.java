/*
 * Runs a round of a map quiz: it picks the kind of each question, places a Ball marker on the map,
 * lets the player move it or pick one of four town buttons, then scores and stores each answer.
 * The constructor wires the layouts, listeners and the shuffled type order. After that, the caller
 * runs each turn in order: parseQuestion once, then putNewQuestion, a dialog, and finally
 * checkAndPaintRightAnswer or checkAnswerBySelectedTown. The Ball rightAnswerPlace, gameAnswering,
 * actualNumberQuestion and rightAnswerOrder are the state these steps share, and
 * modifyPositionsButtonsStyle reads gameAnswering to switch the controls between guessing and
 * continuing.
 */
package us.rendario.mte.game;

import android.app.Dialog;
import android.content.Context;
import android.util.Log;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.Window;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.List;

import org.xmlpull.v1.XmlPullParser;

import us.rendario.mte.R;
import us.rendario.mte.activities.MapyandroidActivity;
import us.rendario.mte.data.Answer;
import us.rendario.mte.data.AnswerByTownLocation;
import us.rendario.mte.data.AnswersList;
import us.rendario.mte.data.Question;
import us.rendario.mte.data.QuestionByTownLocation;
import us.rendario.mte.data.QuestionType;
import us.rendario.mte.data.QuestionsList;
import us.rendario.mte.views.Ball;

public class Game {
		
	
	//Sem se budu ukládat tlačítka na pozicích
	private LinearLayout positionButtons;
	private LinearLayout alternativeTownButtons;
	private Button alternativeTownContinueButton;
	private List<Button> alternativeButtons;
	private ImageButton downButton;
	private ImageButton leftButton;
	private ImageButton rightButton;
	private ImageButton upButton;
	private ImageButton changePositionUpButton;
	private ImageButton changePositionDownButton;
	private View.OnTouchListener leftButtonTouchListener;
	private ImageButton checkAndGoButton;
	/**
	 * One Ball marks the guess, the right place and a wrongly chosen town. The constructor creates
	 * it at 0,0 with radius 20, and showClickedPlace may replace it with the view found in the
	 * frame.
	 */
	private Ball rightAnswerPlace;
	private FrameLayout fl;
	private Context context;
	private View.OnClickListener upButtonListener;
	private View.OnClickListener downButtonListener;
	private View.OnClickListener rightButtonListener;
	private View.OnClickListener leftButtonListener;
	private View.OnClickListener checkAndGoButtonListener;
	private View.OnClickListener changePositionButtonListener;
	
	/**
	 * A miss costs one point per mile from this total.
	 */
	final int MAX_POINT_PER_QUESTION = 1500;
	/**
	 * Length of a round: questionsTypeList has this many slots, and putNewQuestion returns null
	 * once this many questions are handed out.
	 */
	final int MAX_QUESTION = 5;
	
	final int QUESTION_TYPE_TWO_COOUNT = 1;
	/**
	 * Slot counts that prepareGameQuestionsType reads when it fills the type order.
	 */
	final int QUESTION_TYPE_ONE_CASTLE = 1;
	final int QUESTION_TYPE_ONE_HILL = 1;
	
	/**
	 * Questions handed out so far. It is raised in putNewQuestion before the dialogs read it, so
	 * they show it as the 1-based question number.
	 */
	private int actualNumberQuestion = 0;
	private int numberOfAlternativeButton;
	/**
	 * Button slot, 0 to 3, that holds the right town in the current four-choice question.
	 */
	private int rightAnswerOrder = 0;
	
	
	/**
	 * Arrow step for the marker. It starts as 5 and the constructor passes it through
	 * resolutionCounter, so the value used is in screen pixels.
	 */
	private int UP_DOWN_LEFT_RIGHT_COUNT = 5;
	/**
	 * False while the player places or picks an answer, true once it is scored;
	 * modifyPositionsButtonsStyle chooses the control look from it.
	 */
	private boolean gameAnswering = false;
	
	private XmlPullParser questionXML;
	
	public QuestionsList questionList = new QuestionsList();
	private AnswersList answersList = new AnswersList();
	
	private ResolutionCounter resolutionCounter;
	
	private Animation buttonAnimation;
	
	/**
	 * True while the arrow block sits top-right; changePositionButtonListener flips it on each
	 * toggle.
	 */
	private Boolean isTopRight = false;
	
	/**
	 * Question type for each slot of the round, indexed by actualNumberQuestion.
	 */
	private int[] questionsTypeList;
	
	private MapyandroidActivity ma;
	
	public Game(LinearLayout positionButtons,LinearLayout alternativeTownsButtons, XmlPullParser questionInXML, Context context, FrameLayout fl, ResolutionCounter rc){
		this.resolutionCounter = rc;
		this.fl = fl;
		
		this.questionXML = questionInXML;
		this.context = context;
		
		rightAnswerPlace = new Ball(this.context,0,0,20, rc);
		
		actualNumberQuestion = 0;
		
		this.positionButtons = positionButtons;
		this.alternativeTownButtons = alternativeTownsButtons;
		this.alternativeTownButtons.setGravity(Gravity.RIGHT);
		
		// Both button layouts go into the map frame so they are drawn over it.
		this.fl.addView(this.positionButtons);
		this.fl.addView(alternativeTownsButtons);
		
		this.positionButtons.setGravity(Gravity.LEFT);
		
		// The arrow block starts hidden; modifyPositionsButtonsStyle later makes the arrows
		// visible.
		this.positionButtons.setVisibility(View.INVISIBLE);
		Log.v("BUTTON", "ZKRYL JSEM JE");
		
		// The listeners read UP_DOWN_LEFT_RIGHT_COUNT when an event fires, not when they are
		// built, so the conversion on the next line still reaches them.
		prepareActionToPositionButtons();
		
		UP_DOWN_LEFT_RIGHT_COUNT = resolutionCounter.convertHeightValue(UP_DOWN_LEFT_RIGHT_COUNT);
		
		alternativeButtons = new ArrayList<Button>();
		
		// The order of this list sets the slot numbers 0 to 3 that rightAnswerOrder,
		// addActionsToAlternateButtons and checkAnswerBySelectedTown all use.
		alternativeButtons.add((Button)alternativeTownButtons.findViewById(R.id.alternativeButtonOne));
		alternativeButtons.add((Button)alternativeTownButtons.findViewById(R.id.alternativeButtonTwo));
		alternativeButtons.add((Button)alternativeTownButtons.findViewById(R.id.alternativeButtonThree));
		alternativeButtons.add((Button)alternativeTownButtons.findViewById(R.id.alternativeButtonFour));
		
		alternativeTownContinueButton = (Button)alternativeTownButtons.findViewById(R.id.alternativeButtonContinue);
		
		// The type order is drawn once for each Game, so one instance plays one round.
		prepareGameQuestionsType();
		
		buttonAnimation = AnimationUtils.loadAnimation(this.context, R.anim.buttontextscaleanim);
	}
	
	
	/**
	 * Fills questionList from the parser given to the constructor; putNewQuestion draws its
	 * questions from that list.
	 */
	public void parseQuestion(){
		
		questionList.parseQuestionFromXML(questionXML,resolutionCounter);
		
	}
	
	/**
	 * Returns the next question, or null at the end of the round or when no question fits. It also
	 * resets the marker's drawing and, for a four-choice question, fills the town buttons.
	 */
	public Question putNewQuestion(){
		Question q;
		
		gameAnswering = false;
		
		// Clears what the previous answer drew: the search mark, the bad town, the right place and
		// the green icon.
		rightAnswerPlace.setPaintSearchPlace(false);
		rightAnswerPlace.setPaintBadTownPlace(false);
		rightAnswerPlace.setPaintRightPlace(false);
		rightAnswerPlace.changeTownPositionIconColorToStandart();
		
		// Once MAX_QUESTION questions are handed out, null tells the caller the round is over.
		if(actualNumberQuestion == MAX_QUESTION) return null;
		
		int actualQuestionType;
		
		if(questionsTypeList == null){
			Log.v("OTAZKY-CHYBA","POLE S TYPEM OTAZEK JE NULL");
			return null;
		}
		
		// The count of questions already given is the index of the next slot, so slots are used
		// from 0 to MAX_QUESTION - 1.
		actualQuestionType = questionsTypeList[actualNumberQuestion];
		
		switch(actualQuestionType){
		case QuestionType.QUESTION_TYPE_TWO:
			q = questionList.getRandomQuestionByTownLocation();
			
			// With no town-location question left, a plain town question fills the slot instead.
			if(q==null){
				q = questionList.getRandomQuestion(QuestionType.QUESTION_TOWN);
			}
			
			break;
		default:
			q = questionList.getRandomQuestion(actualQuestionType);
			break;
		}
		 
		
		if(q == null) return null;
		 
		if(MAX_QUESTION == actualNumberQuestion) return null;
		
		// The counter advances before the four-choice setup below, so that setup's null return
		// still uses up this slot.
		actualNumberQuestion++;
		
		if(q instanceof QuestionByTownLocation){
			
			// The four-choice setup runs only when questionList.questions holds at least three
			// entries; with fewer it returns null.
			if(questionList.questions.size() >= 3){
				QuestionByTownLocation questionTypeTwo = (QuestionByTownLocation)q;
				
				// The continue button from the last four-choice answer is stopped and hidden until
				// a new choice is made.
				alternativeTownContinueButton.clearAnimation();
				alternativeTownContinueButton.setVisibility(View.GONE);
				
				for(int i = 0; i < alternativeButtons.size(); i++){
					alternativeButtons.get(i).setBackgroundResource(R.drawable.buttonbackgroundblue);
				}
				
				// Math.random() is below 1, so this gives a slot from 0 to 3.
				int rightAnswerButtonPosition = (int) (Math.random() * 4);
				int actualTextCount = 0;
				
				// The wrong towns fill the other slots in list order. For example, with the right
				// slot at 2, buttons 0 and 1 get alternative towns 0 and 1, button 2 gets the
				// right town, and button 3 gets alternative town 2. This needs at least three
				// alternative towns.
				for(int i = 0; i < alternativeButtons.size(); i++){
					if(i != rightAnswerButtonPosition){
						alternativeButtons.get(i).setText(questionTypeTwo.getAlternativeTowns().get(actualTextCount).getTownName());
						actualTextCount++;
					}else{
						alternativeButtons.get(i).setText(questionTypeTwo.getTownName());
						
						rightAnswerOrder = rightAnswerButtonPosition;
					}
				}
				
				Log.v("SPRAVNA", Integer.toString(rightAnswerButtonPosition));
				
				return q;
			}else{
				return null;
			}
			
		}
		
		return q;
	}
	
	
	
	public Question getActualQuestion(){
		return questionList.actualQuestion;
	}
	
	/**
	 * Scores the Ball's current position against the question's town and stores the answer. The
	 * score is MAX_POINT_PER_QUESTION minus the distance in miles, with no lower bound.
	 */
	public void checkAndPaintRightAnswer(){
		// The flag is set first, so a later modifyPositionsButtonsStyle call shows the continue
		// look.
		gameAnswering = true;
		
		Question actualQuestion = questionList.actualQuestion;
		
		rightAnswerPlace.setPaintRightPlace(true);
		
		rightAnswerPlace.setRightX(actualQuestion.getTownPositionX());
		rightAnswerPlace.setRightY(actualQuestion.getTownPositionY());
		
		// The guess is wherever the marker now sits after taps and arrow moves.
		Answer answer = new Answer(actualQuestion,rightAnswerPlace.getX(),rightAnswerPlace.getY());
		
		int differenceInPixels = answer.getDifference();
		int differenceInMiles = resolutionCounter.convertPixelToMiles(differenceInPixels);
		answer.setDifferenceInMiles(differenceInMiles);
		
		// For example, a guess 200 miles off scores 1500 - 200 = 1300.
		int actualScore = MAX_POINT_PER_QUESTION - differenceInMiles;
		
		answer.setScore(actualScore);
		
		// The marker then shows the miss in miles as its label.
		rightAnswerPlace.setDrawText(Integer.toString(differenceInMiles));
		
		answersList.getAnswers().add(answer);
		
		
		fl.invalidate();
	}
	
	
	
	/**
	 * Opens a dialog for a pin-the-place question. Its icon and prompt follow the question's type,
	 * and it shows the question number, the place name and the state name.
	 */
	public void createQuestionDialog(){
		final Dialog dialog = new Dialog(context);
		dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
		dialog.setContentView(R.layout.questiondialoglayout);
		
		Button closeButton = (Button)dialog.findViewById(R.id.questionDialogButton);
		
		closeButton.setOnClickListener(new OnClickListener(){
			public void onClick(View v) {
				dialog.dismiss();
			}
		});
		
		ImageView icon = (ImageView)dialog.findViewById(R.id.questionDialogIconImage);
		
		// Types other than town, hill and castle keep the layout's own icon, and the prompt switch
		// below leaves their text as the layout has it.
		switch(questionList.getActualQuestion().getType()){
		case QuestionType.QUESTION_TOWN:
			icon.setImageResource(R.drawable.icontownbig);
			break;
		case QuestionType.QUESTION_HILL:
			icon.setImageResource(R.drawable.iconhillbig);
			break;
		case QuestionType.QUESTION_CASTLE:
			icon.setImageResource(R.drawable.iconinterestbig);
			break;
		}
		
		TextView textHead = (TextView)dialog.findViewById(R.id.questionDialogHeadText);
		
		TextView textBody = (TextView)dialog.findViewById(R.id.questionDialogTownName);
		
		TextView textMain = (TextView)dialog.findViewById(R.id.questionDialogMainText);
		
		TextView stateText = (TextView)dialog.findViewById(R.id.questionDialogStateName); 
		
		switch(questionList.actualQuestion.getType()){
		case QuestionType.QUESTION_TOWN:
			textMain.setText(context.getResources().getString(R.string.questDialog1) +" "+ context.getResources().getString(R.string.questDialog1town));		
			break;
		case QuestionType.QUESTION_HILL:
			textMain.setText(context.getResources().getString(R.string.questDialog1) +" "+ context.getResources().getString(R.string.questDialog1hill));
			break;
		case QuestionType.QUESTION_CASTLE:
			textMain.setText(context.getResources().getString(R.string.questDialog1) +" "+ context.getResources().getString(R.string.questDialog1castle));		
			break;
		}
		
		textHead.setText(context.getResources().getString(R.string.questionNumberOrder) + " " + actualNumberQuestion);
		
		textBody.setText(questionList.actualQuestion.getTownName());
		
		Log.v("PROGRESS","o"+Integer.toString(questionList.actualQuestion.getStateName().length()));
		
		
		// The state is shown in parentheses only when its name is not empty; otherwise the field
		// is cleared.
		if(questionList.actualQuestion.getStateName().length()>0){
			
			stateText.setText("("+questionList.actualQuestion.getStateName()+")");
		}else{
			stateText.setText("");
		}
		
		
		
		// The player can close the dialog with its button, with back, or by touching outside it.
		dialog.setCancelable(true);
		dialog.setCanceledOnTouchOutside(true);
		
		
		dialog.show();
	}
	
	/**
	 * Opens the four-choice dialog, which shows only the question number and a close button; the
	 * town names are already on the alternative buttons.
	 */
	public void createQuestionTypeTwoDialog(){
		final Dialog dialog = new Dialog(context);
		dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
		dialog.setContentView(R.layout.questiontypetwodialog);
		
		TextView textHead = (TextView)dialog.findViewById(R.id.questionTypeTwoDialogHeadText);
		
		textHead.setText(context.getResources().getString(R.string.questionNumberOrder) + " " + actualNumberQuestion);
		
		Button closeButton = (Button)dialog.findViewById(R.id.questiontypetwodialogbutton);
		
		closeButton.setOnClickListener(new OnClickListener(){

			@Override
			public void onClick(View v) {
				dialog.dismiss();
			}
			
		});
		
		dialog.setCancelable(true);
		dialog.setCanceledOnTouchOutside(true);
		
		dialog.show();
	}
	
	/**
	 * Removes the marker only when the frame holds a view with id 100, the same lookup
	 * showClickedPlace uses.
	 */
	public void hideClickedPlace(){
		if(fl.findViewById(100) != null){
			Log.v("findView","nazlezeno");
			fl.removeView(rightAnswerPlace);
		}
	}
	
	/**
	 * Moves the marker to x, y with radius r. If the frame already holds a view with id 100, that
	 * view becomes rightAnswerPlace; otherwise the marker is added after its position is set.
	 */
	public void showClickedPlace(float x, float y, float r){
		boolean ballexists = true;
		
		Log.v("nalezeno",Boolean.toString((fl.findViewById(100)==null)));
		
		
		if(fl.findViewById(100) == null){
			ballexists = false;
		}else{
			rightAnswerPlace = (Ball)fl.findViewById(100);
		}
		
		
		rightAnswerPlace.setX(x);
		rightAnswerPlace.setY(y);
		rightAnswerPlace.setR(r);
		
		
		if(!ballexists){
			fl.addView(rightAnswerPlace);
		}
		
		fl.invalidate();
		
		
	}
	
	private void prepareActionToPositionButtons(){
		// The listeners capture the Ball that exists now, so they go on moving it even if
		// showClickedPlace later assigns another view to rightAnswerPlace.
		final Ball actualTownPosition = rightAnswerPlace;
		
		leftButton = (ImageButton)positionButtons.findViewById(R.id.leftButton);
		rightButton = (ImageButton)positionButtons.findViewById(R.id.rightButton);
		upButton = (ImageButton)positionButtons.findViewById(R.id.upButton);
		downButton = (ImageButton)positionButtons.findViewById(R.id.downButton);
		checkAndGoButton = (ImageButton)positionButtons.findViewById(R.id.imageButton1);
		
		changePositionUpButton = (ImageButton)positionButtons.findViewById(R.id.changePositionUPButton);
		changePositionDownButton = (ImageButton)positionButtons.findViewById(R.id.changePositionDownButton);
		
		leftButtonTouchListener = new View.OnTouchListener(){
			
			public boolean onTouch(View v, MotionEvent event) {
				Log.v("Tlačítko",Integer.toString(event.getAction()));
				
				// The step happens on press, not on release. Returning false lets the button go on
				// handling the event.
				if(event.getAction() == MotionEvent.ACTION_DOWN){
					actualTownPosition.setX(actualTownPosition.getX() - UP_DOWN_LEFT_RIGHT_COUNT);
					fl.invalidate();
				}
				return false;
			}

		};
		
		// Each arrow moves the marker one step on one axis: left and up subtract the step, right
		// and down add it. The frame is then redrawn.
		leftButtonListener = new View.OnClickListener(){
			@Override
			public void onClick(View v) {
				actualTownPosition.setX(actualTownPosition.getX() - UP_DOWN_LEFT_RIGHT_COUNT);
				fl.invalidate();
			}
		};
		
		rightButtonListener = new View.OnClickListener(){
			@Override
			public void onClick(View v) {
				actualTownPosition.setX(actualTownPosition.getX() + UP_DOWN_LEFT_RIGHT_COUNT);
				fl.invalidate();
			}
		};
		
		upButtonListener = new View.OnClickListener(){
			@Override
			public void onClick(View v) {
				actualTownPosition.setY(actualTownPosition.getY() - UP_DOWN_LEFT_RIGHT_COUNT);
				fl.invalidate();
			}
		};
		
		downButtonListener = new View.OnClickListener(){
			@Override
			public void onClick(View v) {
				actualTownPosition.setY(actualTownPosition.getY() + UP_DOWN_LEFT_RIGHT_COUNT);
				fl.invalidate();
			}
		};
		
		// Moves the arrow block between bottom-left and top-right, and shows only the arrow that
		// leads back. The view argument is not read, so calling it with null also works.
		changePositionButtonListener = new OnClickListener(){

			@Override
			public void onClick(View v) {
				if(isTopRight == false){
					positionButtons.setGravity(Gravity.TOP | Gravity.RIGHT);
					changePositionUpButton.setVisibility(View.GONE);
					changePositionDownButton.setVisibility(View.VISIBLE);
				}else{
					positionButtons.setGravity(Gravity.BOTTOM | Gravity.LEFT);
					changePositionDownButton.setVisibility(View.GONE);
					changePositionUpButton.setVisibility(View.VISIBLE);
				}
				isTopRight = isTopRight == false ? true: false;
			}
		};
		
		
		// The block starts bottom-left, so only the arrow that leads to top-right shows.
		changePositionDownButton.setVisibility(View.GONE);
		changePositionUpButton.setVisibility(View.VISIBLE);
		
	}
	
	/**
	 * Shows the question's own town with radius 30, then places the four town buttons above or
	 * below it by its y position through resolutionCounter.
	 */
	public void paintTownToMap(Question q){
		showClickedPlace(q.getTownPositionX(),q.getTownPositionY(),30);
		alternativeTownButtons.setGravity(resolutionCounter.getYGravity(q.getTownPositionY()));
	}
	
	/**
	 * Each button passes its own slot number, so button k calls checkAnswerBySelectedTown(k). It
	 * expects the list to hold four buttons.
	 */
	public void addActionsToAlternateButtons(){
		alternativeButtons.get(0).setOnClickListener(new OnClickListener(){
			@Override
			public void onClick(View v) {
				checkAnswerBySelectedTown(0);
			}
		});
		
		alternativeButtons.get(1).setOnClickListener(new OnClickListener(){
			@Override
			public void onClick(View v) {
				checkAnswerBySelectedTown(1);
			}
		});
		
		alternativeButtons.get(2).setOnClickListener(new OnClickListener(){

			@Override
			public void onClick(View v) {
				checkAnswerBySelectedTown(2);
			}
		});
		
		alternativeButtons.get(3).setOnClickListener(new OnClickListener(){

			@Override
			public void onClick(View v) {
				checkAnswerBySelectedTown(3);
			}
		});
	}
	
	/**
	 * Clearing the listeners after a choice makes only the first pick count.
	 */
	public void removeActionsToAlternateButtons(){
		for(int i = 0; i < alternativeButtons.size(); i++){
			alternativeButtons.get(i).setOnClickListener(null);
		}
	}
	
	/**
	 * Scores a four-choice pick by slot number. The right slot turns green and a wrong pick turns
	 * red, and the answer is stored with the same 1500 minus miles score.
	 */
	public void checkAnswerBySelectedTown(int answer){
		int realIndex = answer;
		// Button slots skip the right town, so slots after it are one ahead of the
		// alternative-town list. For example, with the right slot at 1, slot 3 maps to alternative
		// town 2, while slot 0 stays 0.
		if(answer > rightAnswerOrder) realIndex = answer - 1;
		
		alternativeButtons.get(rightAnswerOrder).setBackgroundResource(R.drawable.buttonbackgroundgreen);
		
		rightAnswerPlace.changeTownPositionIconColorToGreen();
		
		AnswerByTownLocation actualAnswer;
		
		if(answer != rightAnswerOrder){
		
			alternativeButtons.get(answer).setBackgroundResource(R.drawable.buttonbackgroundred);
			
			rightAnswerPlace.setPaintBadTownPlace(true);
			
			QuestionByTownLocation ql = (QuestionByTownLocation)questionList.getActualQuestion();
			
			int badTownPositionX = ql.getAlternativeTowns().get(realIndex).getTownPositionX();
			int badTownPositionY = ql.getAlternativeTowns().get(realIndex).getTownPositionY();
			
			rightAnswerPlace.setBadTownPlaceX(badTownPositionX);
			rightAnswerPlace.setBadTownPlaceY(badTownPositionY);
			
			// A wrong pick is stored at the chosen town's position, so its miles come from that
			// town's position.
			actualAnswer = new AnswerByTownLocation(questionList.getActualQuestion(),badTownPositionX,badTownPositionY);
		
			actualAnswer.setRight(false);
		
			actualAnswer.setBadTownName(ql.getAlternativeTowns().get(realIndex).getTownName());
		
		}else{
			
			// A right pick is stored at the question's own town position.
			actualAnswer = new AnswerByTownLocation(questionList.getActualQuestion(),questionList.getActualQuestion().getTownPositionX(),questionList.getActualQuestion().getTownPositionY());
			
		}
		
		int differenceInMiles = resolutionCounter.convertPixelToMiles(actualAnswer.getDifference());
		
		actualAnswer.setDifferenceInMiles(differenceInMiles);
		
		// There is no lower bound, so a 1620 mile miss scores -120.
		int actualScore = MAX_POINT_PER_QUESTION - differenceInMiles;
		
		actualAnswer.setScore(actualScore);
		
		answersList.getAnswers().add(actualAnswer);
		
		rightAnswerPlace.setDrawText(Integer.toString(differenceInMiles));
		
		// The two buttons left unpicked, neither chosen nor right, turn black.
		for(int i = 0; i < alternativeButtons.size(); i++){
			if(i != answer && i != rightAnswerOrder){
				alternativeButtons.get(i).setBackgroundResource(R.drawable.buttonbackgroundblack);
			}
		}
		
		removeActionsToAlternateButtons();
		
		alternativeTownContinueButton.setVisibility(View.VISIBLE);
		
		fl.invalidate();
		
		alternativeTownContinueButton.startAnimation(buttonAnimation);
		
		// Set last, after the continue button is shown, so the controls switch to the continue
		// state.
		gameAnswering = true;
	}
	
	
	public void setVisibilityToAlternativeButtons(int visibilityPattern){
		for(int i=0; i < alternativeButtons.size(); i++){
			alternativeButtons.get(i).setVisibility(visibilityPattern);
		}
	}
	
	public void addActionsToPositionsButtons(){
		leftButton.setOnTouchListener(leftButtonTouchListener);
		rightButton.setOnClickListener(rightButtonListener);
		upButton.setOnClickListener(upButtonListener);
		downButton.setOnClickListener(downButtonListener);
		changePositionUpButton.setOnClickListener(changePositionButtonListener);
		changePositionDownButton.setOnClickListener(changePositionButtonListener);
	}
	
	public void removeActionsToPositionsButtons(){
		
		leftButton.setOnTouchListener(null);
		rightButton.setOnClickListener(null);
		upButton.setOnClickListener(null);
		downButton.setOnClickListener(null);
		changePositionUpButton.setOnClickListener(null);
		changePositionDownButton.setOnClickListener(null);
	} 
	
	
	/**
	 * Builds the round's type order. With the current constants the order is one four-choice slot,
	 * one castle, one hill and then town up to MAX_QUESTION: [TWO, CASTLE, HILL, TOWN, TOWN].
	 */
	private void prepareGameQuestionsType(){
		
		questionsTypeList = null;
		questionsTypeList = new int[MAX_QUESTION];
		
		for(int i = 0; i < QUESTION_TYPE_ONE_CASTLE; i++){
			questionsTypeList[i] = QuestionType.QUESTION_TYPE_TWO;
		}
		
		// The castle and hill slots start at index 1, after the four-choice slot.
		int actualQuestionCount = 1;
		
		for(int i = 0; i < QUESTION_TYPE_ONE_CASTLE; i++){
			
			questionsTypeList[i+ actualQuestionCount] = QuestionType.QUESTION_CASTLE;
			actualQuestionCount++;
		}
		
		for(int i = 0; i < QUESTION_TYPE_ONE_HILL; i++){
			questionsTypeList[i + actualQuestionCount] = QuestionType.QUESTION_HILL;
			actualQuestionCount++;
		}
		
		for(int i = actualQuestionCount; i < MAX_QUESTION; i++){
			questionsTypeList[i] = QuestionType.QUESTION_TOWN;
		}
		
		int helpNumber;
		int randomIndex;
		
		// shuffle by swapping random entries with the first one
		for(int i = 0; i < 4*MAX_QUESTION; i++){
			randomIndex = (int) Math.round(Math.random() * (questionsTypeList.length - 1));
			helpNumber = questionsTypeList[randomIndex];
			questionsTypeList[randomIndex] = questionsTypeList[0];
			questionsTypeList[0] = helpNumber;
		}
		
		for(int i = 0; i < questionsTypeList.length; i++){
			Log.v("TYP OTAZKY:", Integer.toString(questionsTypeList[i]));
		}
		
		
		
		
	}
	
	
	/**
	 * Switches the controls between guessing, with the arrows shown and a green okay button, and
	 * continuing, with the arrows hidden and an animated orange button.
	 */
	public void modifyPositionsButtonsStyle(){
		if(gameAnswering == false){
			
			setVisibilityToPositionsButtons(View.VISIBLE);
			
			checkAndGoButton.clearAnimation();
			
			checkAndGoButton.setBackgroundResource(R.drawable.buttonbackgroundgreen);
			checkAndGoButton.setImageResource(R.drawable.okay);
		}else{
			
			setVisibilityToPositionsButtons(View.INVISIBLE);
			
			// The block goes back to bottom-left. If it was top-right, calling the toggle also
			// shows the matching arrow and clears isTopRight.
			positionButtons.setGravity(Gravity.BOTTOM | Gravity.LEFT);
			if(isTopRight) changePositionButtonListener.onClick(null);
			
			checkAndGoButton.setBackgroundResource(R.drawable.buttonbackgroundorange);
			checkAndGoButton.setImageResource(R.drawable.conicon);
			checkAndGoButton.startAnimation(buttonAnimation);
		}
	}
	
	public void setVisibilityToPositionsButtons(int visibility){
		leftButton.setVisibility(visibility);
		rightButton.setVisibility(visibility);
		upButton.setVisibility(visibility);
		downButton.setVisibility(visibility);
	}
	
	
	/**
	 * Keeps the caller's listener and attaches it at once, so the check button works only after
	 * this call.
	 */
	public void setCheckAndGoButtonListener(View.OnClickListener checkAndGoButtonListener) {
		this.checkAndGoButtonListener = checkAndGoButtonListener;
		this.checkAndGoButton.setOnClickListener(this.checkAndGoButtonListener);
	}


	public boolean isGameAnswering() {
		return gameAnswering;
	}


	public void setGameAnswering(boolean gameAnswering) {
		this.gameAnswering = gameAnswering;
	}


	public AnswersList getAnswersList() {
		return answersList;
	}


	public void setAnswersList(AnswersList answersList) {
		this.answersList = answersList;
	}


	public Button getAlternativeTownContinueButton() {
		return alternativeTownContinueButton;
	}


	public void setAlternativeTownContinueButton(
			Button alternativeTownContinueButton) {
		this.alternativeTownContinueButton = alternativeTownContinueButton;
	}

	public ImageButton getCheckAndGoButton(){
		return checkAndGoButton;
	}


	public LinearLayout getPositionButtons() {
		return positionButtons;
	}


	public Boolean isTopRight() {
		return isTopRight;
	}

}
