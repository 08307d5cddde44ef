/*
 * Runs one map quiz game. onCreate requests the orientation chosen in settings, and builds the
 * game only when the current orientation already matches; a mismatching instance just requests the
 * rotation and builds nothing. prepareGame loads the map image picked by ResolutionCounter,
 * creates the Game and starts or reattaches a background task that parses the questions. When the
 * task reports completion, finishPrepareGame wires the map and buttons and asks the first
 * question. After that, one button alternates between checking and preparing questions until none
 * are left and ResultActivity receives the answers.
 */
package us.rendario.mte.activities;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.res.Configuration;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.MotionEvent;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.View.OnTouchListener;
import android.view.Window;
import android.view.WindowManager;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import java.io.IOException;
import java.io.InputStream;

import org.xmlpull.v1.XmlPullParser;

import us.rendario.mte.R;
import us.rendario.mte.data.Question;
import us.rendario.mte.data.QuestionByTownLocation;
import us.rendario.mte.data.QuestionsList;
import us.rendario.mte.dialogs.DialogCreater;
import us.rendario.mte.game.Game;
import us.rendario.mte.game.ResolutionCounter;
import us.rendario.mte.settings.SettingManager;

public class MapyandroidActivity extends Activity 
{
	private TextView questionText;
	/**
	 * Parser over the questions XML resource; it is handed to Game and read only by
	 * game.parseQuestion on the background thread.
	 */
	private XmlPullParser xpp;
	private ImageView mainMap;
	
	private LinearLayout positionButtonsLayout;
	private LinearLayout alternativeTownsButtonsLayout;
	private DisplayMetrics dm;
	/**
	 * Shared between the UI thread and PrepareQuestionOnBackground, which fills its questionList.
	 */
	private Game game;
	private ResolutionCounter resolutionCounter;

	private SettingManager settings;
	
	private OnTouchListener mainMapTouchListener;

	private DialogCreater dialogCreater;
	
	/**
	 * Handed to the next instance through onRetainNonConfigurationInstance, so a parse in progress
	 * survives a configuration change.
	 */
	private PrepareQuestionOnBackground task;
	/**
	 * Shown while questions are parsed. onTaskCompleted continues the setup only when this is
	 * non-null.
	 */
	private ProgressDialog waitDlg;
	
	/**
	 * Rozhodne, jestli puvodni orientace je pro hru spravna, a pokud ma hra
	 * startovat nebo ne - pokud ano, zajisti, ze hra nastartuje opravdu zalezi ch na rotaci zarizeni
	 */
	@Override
	public void onCreate(Bundle savedInstanceState) 
	{
		super.onCreate(savedInstanceState);
		Log.v("PROGRESS","ZACATEK");
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		//Fullscreen
		getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
		settings = new SettingManager(this);
		//Spravne nastaveni orientace
		int orientationSetting = Configuration.ORIENTATION_LANDSCAPE;
		// A setting value containing "HEIGHT" selects portrait; any other value keeps landscape.
		if(settings.getProperty("orientation").contains("HEIGHT"))
			orientationSetting = Configuration.ORIENTATION_PORTRAIT;
		int actualOrientation = this.getResources().getConfiguration().orientation;
		// Example: with the setting "HEIGHT" and the device currently in landscape, the values
		// differ, so only the portrait request below runs and this instance builds no game.
		if(actualOrientation ==  orientationSetting )
		{
			Log.v("PROGRESS","ZAKLADAM HRU");
			if(orientationSetting == Configuration.ORIENTATION_LANDSCAPE)
				this.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);
			else
				this.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
			// The orientation is locked before building, so turning the device doesn't change it
			// while the game runs.
			prepareGame();
		}
		else
		{
			Log.v("PROGRESS","MENIM OTOCENI");
			if(orientationSetting == Configuration.ORIENTATION_LANDSCAPE)
				this.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);
			else
				this.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
		}	
	}
	
	/*********************************************NASTAVOVACI METODY*****************************************/
	
	private void prepareGame()
	{
		setContentView( R.layout.playgamelayout);
		//Nacteni xml, udaju o aktualni velikosti displeje, vypocet aktualni mapy a toho, kam se kresli mesto
		xpp =  getResources().getXml(R.xml.questions);
		dm = new DisplayMetrics();
		getWindowManager().getDefaultDisplay().getMetrics(dm);
		// ResolutionCounter works from the display metrics and settings. A null image name from it
		// sends the flow to createUncompatilityDialog.
		resolutionCounter = new ResolutionCounter(dm,settings);
		mainMap = (ImageView)findViewById(R.id.mainMap);
		
		dialogCreater = new DialogCreater(this);
		//Pokud je compatible, tak se to rozjede
		
		//Nastavovani mapy
		String ImageFileName = resolutionCounter.getImageName();
		if(ImageFileName != null)
		{
			try 
			{
				InputStream istr = getAssets().open(resolutionCounter.getImageName());
			    mainMap.setImageBitmap(BitmapFactory.decodeStream(istr));
			    // The stream is closed after decoding. On IOException the method returns early,
			    // leaving no game, listener or task.
			    istr.close();
			    // Inflated with no parent; both layouts are passed to Game below along with
			    // mainLayout.
			    positionButtonsLayout = (LinearLayout) View.inflate(this, R.layout.buttonslayout, null);
			    alternativeTownsButtonsLayout = (LinearLayout) View.inflate(this, R.layout.alternativetownsbuttonslayout, null);
			} catch (IOException e) 
			{
				e.printStackTrace();
				return;
			}
			
			// nastavuji otazku
			questionText = (TextView) findViewById(R.id.questionText);
			// The listener is only stored here. addTouchListener attaches it later, so touches on
			// the map do nothing until the questions are parsed.
			mainMapTouchListener = new OnTouchListener() 
			{	
				@Override
				public boolean onTouch(View v, MotionEvent event) 
				{
					// Each touch marks the point and shows the position buttons. Unless the game
					// reports top-right placement, resolutionCounter picks their gravity from the
					// touch coordinates. Returning false leaves the event unconsumed.
					game.showClickedPlace(event.getX(), event.getY(), 30.0F);
					if(!game.isTopRight())
						positionButtonsLayout.setGravity(resolutionCounter.getPositionsButtonsGravity(event.getX(), event.getY()));
					positionButtonsLayout.setVisibility(View.VISIBLE);
					return false;
				}
			}; 
				
			//Nastaveni kontextove hry
			this.game = new Game(this.positionButtonsLayout,this.alternativeTownsButtonsLayout,this.xpp,this,(FrameLayout)findViewById(R.id.mainLayout),resolutionCounter);
			Log.v("KONEC HRY","Vytvo\u0159en\u00ed instance" + game.toString());
			//Vytvoreni dialogu cekame prosim
			this.waitDlg = dialogCreater.createNewProgressDialog(this.getResources().getString(R.string.prepareGameProgressHeadText), this.getResources().getString(R.string.prepareProgressMainText));
			// Null on a fresh start; otherwise it is whatever the previous instance returned from
			// onRetainNonConfigurationInstance. Only a PrepareQuestionOnBackground is taken as a
			// parse to resume.
			Object retained = getLastNonConfigurationInstance();
			if (retained instanceof PrepareQuestionOnBackground) 
			{
				Log.v("PROGRESS","obnovuji predchozi");
				task = (PrepareQuestionOnBackground) retained;
				// The task parses into the game of the activity that started it, so this game takes
				// over its questions, and this dialog shows until the task completes.
				game.questionList = task.getQuestionList();
				waitDlg.show();
				// If the task finished while it was detached, setActivity calls onTaskCompleted
				// right away, which dismisses the dialog just shown and completes setup.
				task.setActivity(this);
			}
			else 
			{
				Log.v("PROGRESS","vytvarim novy");
				// execute runs onPreExecute on the UI thread, which shows waitDlg, and then parses
				// off the main thread.
				task = new PrepareQuestionOnBackground(this);
				task.execute();
			}
		}
		else
		{
			// Reached only when ResolutionCounter returns no map image for this display.
			createUncompatilityDialog();
		}		
	}
	
	/**
	 * Dokonci pripravu hry - prida akce do mapy a tlacitek a pripravi prvni otazku
	 */
	private void finishPrepareGame()
	{
		//Pridani akci do mainMapy a nastaveni spravnych nastaveni mapy
		addTouchListener();
		// Reached through onTaskCompleted, so the questions are parsed before any button gets its
		// actions.
		game.addActionsToPositionsButtons();
		
		//Vytvoreni listeneru pro button
		OnClickListener checkAndGoButtonListener = new OnClickListener() {
			
			@Override
			public void onClick(View v) {
				Log.v("GAME","CHECK");
				// One button toggles between two modes. When isGameAnswering is false, a press
				// scores the answer, detaches the map listener so the marker can't move, and
				// strips the position buttons' actions. Otherwise the press moves to the next
				// question and restores those actions.
				if(!game.isGameAnswering())
				{
					checkQuestion();
					Log.v("GAME","CHECK");
					mainMap.setOnTouchListener(null);
					game.modifyPositionsButtonsStyle();
					game.removeActionsToPositionsButtons();
				}
				else
				{
					Log.v("GAME","PREPARE");
					prepareQuestion();
					game.addActionsToPositionsButtons();
				}
			}
		};
		//Predani listeneru hre
		game.setCheckAndGoButtonListener(checkAndGoButtonListener);
		// Asks the first question. Later questions come from the check-and-go button or the
		// alternative-town continue button.
		prepareQuestion();
	}
	
	/*********************************************GAME METODY************************************************/
	
	/**
	 * Zajisti odpoved a vykresleni spravne odpovedi
	 */
	private void checkQuestion()
	{
		game.checkAndPaintRightAnswer();
	}
	
	/**
	 * Priprava nove otazky
	 */
	public void prepareQuestion()
	{
		// A null result means no questions are left, and the else branch below ends the game.
		Question actualQ = game.putNewQuestion();
		Log.v("KONEC HRY","P\u0159iprava nov\u00e9 ot\u00e1zky" + game.toString());
		if(actualQ != null)
		{
			// A QuestionByTownLocation paints the town on the map and is answered with the
			// alternative buttons, so map touches are disabled and the position buttons hidden.
			// Other questions show the town name and need a tap on the map.
			if(actualQ instanceof QuestionByTownLocation)
			{
				Log.v("OTAZKA","Alternativn\u00ed ot\u00e1zka");
				positionButtonsLayout.setVisibility(View.INVISIBLE);
				alternativeTownsButtonsLayout.setVisibility(View.VISIBLE);
				mainMap.setOnTouchListener(null);
				Log.v("MAINMAO","Sebral jsem listener");
				questionText.setText("");
				game.paintTownToMap(actualQ);
				game.addActionsToAlternateButtons();
				// The listener is set again for each such question, replacing the previous one on
				// the same button. prepareQuestion runs again only when the button is clicked.
				game.getAlternativeTownContinueButton().setOnClickListener(new OnClickListener() 
				{
					@Override
					public void onClick(View v) 
					{
						prepareQuestion();
					}
				});
				game.createQuestionTypeTwoDialog();
			}
			else
			{
				//Malujeme obvykle mesto
				this.positionButtonsLayout.setVisibility(View.INVISIBLE);
				game.modifyPositionsButtonsStyle();
				
				this.alternativeTownsButtonsLayout.setVisibility(View.INVISIBLE);
				
				questionText.setText(actualQ.getTownName());
				game.createQuestionDialog();
				// The previous marker is cleared before the map listener is reattached for the new
				// question.
				game.hideClickedPlace();
				Log.v("MAINMAO","Volam pridani listeneru");
				addTouchListener();
			}	
		}
		else
		{
			Log.v("KONEC HRY","ukon\u010den\u00ed hry ot\u00e1zek je nula");
			// Answers travel under "answers", which ResultActivity reads with getSerializable and
			// casts to AnswersList.
			Intent intent = new Intent(this, ResultActivity.class); 
			intent.putExtra("answers",game.getAnswersList());
			// Finishing this activity takes it out of the back stack, so Back on the results
			// screen doesn't return to the finished game.
			finish();
			this.startActivity(intent); 
		}
	}
	
	/*********************************************REAKCE NA UDALOSTI******************************************/
	
	/**
	 * Pri zmene konfigurace preda bezici ulohu nove instanci aktivity
	 */
	@Override
	public Object onRetainNonConfigurationInstance() 
	{
	    // The task is detached and this instance's dialog dismissed before it goes away, so it never
	    // calls back into a dead activity. A result that arrives meanwhile is kept in completed
	    // until setActivity is called.
	    if (task != null) 
	    {
	        task.setActivity(null);
	        // waitDlg is non-null here whenever task is, because prepareGame creates the dialog
	        // before it creates or takes over a task.
	        waitDlg.dismiss();
	    }
	    return task;
	}
	
	/**
	 * Reakce na tlacitko back - pouze nabide ukonceni hry
	 */
	@Override
	public void onBackPressed() 
	{
		// Back does nothing at once. Only the confirm callback finishes the activity, so closing
		// the dialog any other way leaves the game running.
		dialogCreater.createConfirmDialog(this.getResources().getString(R.string.endGame), this.getResources().getString(R.string.endGameQuestion), new DialogInterface.OnClickListener() 
		{
			@Override
			public void onClick(DialogInterface dialog, int which) 
			{
				dialog.dismiss();
				finish();
			}
		});
	}
	
	/*********************************************POMOCNE METODY************************************************/
	
	/**
	 * Zajisti pridani listeneru do mapy
	 */
	private void addTouchListener() 
	{
		// The same stored listener is attached each time, so repeated calls just set it again.
		mainMap.setOnTouchListener(mainMapTouchListener);
		Log.v("MAINMAO","P\u0159idal jsem listener");
	}
	
	/**
	 * Vola se, kdyz je dokonceno nacitani xml souboru 
	 */
	private void onTaskCompleted() 
	{
	    Log.i("PROGRESS", "Activity " + this + " has been notified the task is complete.");
	    
	    // The wait dialog is dismissed before the first question's dialog is created in
	    // finishPrepareGame.
	    if (waitDlg != null) 
	    {
	    	waitDlg.dismiss();
	    	finishPrepareGame();
	    }
	}
	
	private void createUncompatilityDialog()
	{
		// The first button finishes the activity and opens a mail chooser with the display
		// details. The second button only finishes.
		dialogCreater.createConfirmDialogWithOwnButtonText
		(this.getResources().getString(R.string.uncompatibilityHeadText), 
				this.getResources().getString(R.string.uncompatibilityMainText), 
				this.getResources().getString(R.string.sendMail), 
				this.getResources().getString(R.string.ended), 
				new DialogInterface.OnClickListener() 
				{
					@Override
					public void onClick(DialogInterface dialog, int which) 
					{
						 Intent emailIntent = new Intent(android.content.Intent.ACTION_SEND);
						 dialog.dismiss();
						 finish();
						//Odeslani udaju o displeji vyvojarum mailem
						 String[] aEmailList = new SettingManager(MapyandroidActivity.this).getProperty("developersMail").split(";");
						 emailIntent.putExtra(android.content.Intent.EXTRA_EMAIL, aEmailList);
						 emailIntent.putExtra(android.content.Intent.EXTRA_SUBJECT, MapyandroidActivity.this.getResources().getString(R.string.uncompatibilityHeadText));
						 emailIntent.setType("text/plain");
					     // Example: a 480x800 display at 240 dpi puts "480x800 dpi 240 " between
					     // the two text parts.
					     emailIntent.putExtra(android.content.Intent.EXTRA_TEXT, MapyandroidActivity.this.getResources().getString(R.string.uncompatibilityMailTextPart1)+
					    		 Integer.toString((dm.widthPixels)) + "x" +Integer.toString((dm.heightPixels)) + " dpi " + Integer.toString(dm.densityDpi) + " " +
					    		 MapyandroidActivity.this.getResources().getString(R.string.uncompatibilityMailTextPart2));
					     MapyandroidActivity.this.startActivity(Intent.createChooser(emailIntent, MapyandroidActivity.this.getString(R.string.help_principalBtn1)));
					}
				}, 
				new DialogInterface.OnClickListener() 
				{
				@Override
				public void onClick(DialogInterface dialog, int which) 
				{
					dialog.dismiss();
					finish();
				}
			});
	}
	
	/**
	 * Na pozadi nacte otazky z xml a po dokonceni da vedet aktivite
	 */
	private class PrepareQuestionOnBackground extends AsyncTask<Uri, Void, Void>
	{
		/**
		 * The activity to notify; null while detached during a configuration change.
		 */
		private MapyandroidActivity activity;
		/**
		 * Set in onPostExecute on the UI thread. It remembers a completion that happened while
		 * detached, so setActivity can deliver it later.
		 */
		private boolean completed;
		
		private PrepareQuestionOnBackground (MapyandroidActivity activity)
		{
			this.activity = activity;
		}
		
		protected void onPostExecute(Void unused) 
		{
			super.onPostExecute(unused);
		    completed = true;
		    
		    notifyActivityTaskCompleted();
		}
	
		protected void onPreExecute() 
		{
			super.onPreExecute();
		    // Reads waitDlg of the outer instance, which prepareGame sets before calling execute.
		    if (waitDlg != null) 
		    {
		    	waitDlg.show();
		    }
		}
		
		protected Void doInBackground(Uri... params) 
		{
			// Runs on a worker thread. As a non-static inner class it reaches game of the outer
			// instance that created it, whatever setActivity later stores in activity.
			game.parseQuestion();
		    return null;
		}
	
		private QuestionsList getQuestionList()
		{
			// Returns that same outer game's list, which is why a recreated activity copies it
			// into its own game.
			return game.questionList;
		}
	
		public void setActivity(MapyandroidActivity activity) 
		{
		    this.activity = activity;
		    if (completed) 
		    {
		      // Delivers a completion that arrived while detached as soon as an activity is
		      // attached again.
		      notifyActivityTaskCompleted();
		    }
		}
	
		private void notifyActivityTaskCompleted() 
		{
		    // While null, the completion is not lost; completed keeps it for setActivity.
		    if (activity != null) 
		    {
		    	activity.onTaskCompleted();
		    }
		}
	}
}
