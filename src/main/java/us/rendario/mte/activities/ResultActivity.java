/*
 * Shows the results of a finished game. onCreate reads the AnswersList passed under "answers",
 * lists each answer through CustomList and displays the total score. The continue button passes
 * the total as a string to WriteScoresActivity and closes this screen, while Back asks for
 * confirmation before leaving.
 */
package us.rendario.mte.activities;

import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.os.Bundle;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.Window;
import android.widget.Button;
import android.widget.ListView;
import android.widget.TextView;

import us.rendario.mte.R;
import us.rendario.mte.adapters.CustomList;
import us.rendario.mte.data.AnswersList;
import us.rendario.mte.dialogs.DialogCreater;

public class ResultActivity extends Activity 
{
	private AnswersList answerListData; 
	private DialogCreater dialogCreater;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) 
	{
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
		setContentView(R.layout.resultlayout);
		dialogCreater = new DialogCreater(this);
		
		//Ziskani udaju ze hry
		answerListData = (AnswersList)getIntent().getExtras().getSerializable("answers");
		
		//Nacteni udaju do listview
		ListView answerList=(ListView)findViewById(R.id.answersList);
        // The adapter gets the answers collection and this activity as its context.
        CustomList adapter=new CustomList(answerListData.getAnswers(),ResultActivity.this);
        answerList.setAdapter(adapter);
        
        //Nacteni total score
        TextView totalScoreText  = (TextView)findViewById(R.id.totalScoreText);
        // The total is followed by a fixed label; for example, a total of 42 shows "42 Bodů".
        totalScoreText.setText(answerListData.getTotalScore() + " Bodů");
        
        Button continueButton=(Button)findViewById(R.id.resultContinueButton);
        continueButton.setOnClickListener(new OnClickListener() 
        {
			@Override
			public void onClick(View v) 
			{
				Intent i = new Intent(ResultActivity.this, WriteScoresActivity.class); 
				// The score is sent as a String, for example "42", so the receiver must read it as
				// a string extra.
				i.putExtra("totalScore",Integer.toString(answerListData.getTotalScore()));
				// Finishing first keeps this screen out of the back stack behind the score screen.
				finish();
				startActivity(i); 
			}
		});
	}
	
	/**
	 * Reakce na tlacitko back - pouze nabide ukonceni
	 */
	@Override
	public void onBackPressed() 
	{
		// Only the positive callback finishes the activity; otherwise the results stay on screen.
		dialogCreater.createConfirmDialog(this.getResources().getString(R.string.endGame), this.getResources().getString(R.string.resultEndText), new DialogInterface.OnClickListener() 
		{
			@Override
			public void onClick(DialogInterface dialog, int which) 
			{
				dialog.dismiss();
				finish();
			}
		});
	}
}
