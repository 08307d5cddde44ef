/*
 * Android list adapter that draws one row for each Answer: it inflates a row layout or reuses a
 * recycled one, then fills in a question label, the town shown, the score and the distance, and
 * picks an icon colour from the distance. Rows for AnswerByTownLocation also show a help line and,
 * when the answer was wrong, the name of the town the player picked instead. The length unit is
 * read from settings once, in the constructor, and added to every distance line.
 */
package us.rendario.mte.adapters;

import android.app.Activity;
import android.graphics.Color;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import java.util.List;

import us.rendario.mte.R;
import us.rendario.mte.data.Answer;
import us.rendario.mte.data.AnswerByTownLocation;
import us.rendario.mte.settings.SettingManager;

public class CustomList extends BaseAdapter {



	/**
	 * Backing list, indexed directly by getCount and getView; row position equals list index.
	 */
	List<Answer> seznamPolozek; 
	public Activity context;
	public LayoutInflater inflater;
	private SettingManager st;
	private String lengthUnit;
	public CustomList(List<Answer> seznamPolozek, Activity context) {
		super();
		
		this.seznamPolozek = seznamPolozek;
		this.context = context;
		this.st=new SettingManager(context);
		// Read only here, so a later change to the "lengthUnit" setting shows only in adapters
		// built after it.
		this.lengthUnit=st.getProperty("lengthUnit");
		
	}

	public int getCount() {
		 
		return seznamPolozek.size();
	}

	 
 

	 
	public Object getItem(int position) {
		 
		return null;
	}

	 
	public long getItemId(int position) {
		 
		return 0;
	}

	 
	/**
	 * A recycled row keeps its old text, visibility, icon and text size, so each of those views is
	 * set again on every call.
	 */
	public View getView(int position, View convertView, ViewGroup parent) {
			Answer answer=seznamPolozek.get(position);
			Log.v("town", Integer.toString(answer.getScore()));
		RelativeLayout rowLayout = null;
		
		if (convertView != null )  {
			
			rowLayout=(RelativeLayout) convertView;
		}
		
		else{
			
			rowLayout = (RelativeLayout) LayoutInflater.from(context).
            inflate(R.layout.customitemlayout,parent,false);
            
		}
	
	TextView questionNumberText=(TextView)rowLayout.findViewById(R.id.questionNumberText);

		
		TextView townName=(TextView)rowLayout.findViewById(R.id.questionTownNameText);
		TextView helpText=(TextView)rowLayout.findViewById(R.id.questionHelpText);
		// Hidden first so that a recycled row from a town-location answer does not keep its help
		// line when it shows a plain answer.
		helpText.setVisibility(View.GONE);
	if (answer instanceof AnswerByTownLocation) {
		AnswerByTownLocation answerByTown=(AnswerByTownLocation)answer; 
		helpText.setVisibility(View.VISIBLE);
		// The label is the one-based position followed by a resource string and the asked town;
		// position 0 starts with "1".
		questionNumberText.setText(Integer.toString(position+1)+context.getResources().getString(R.string.touchedTown)+answerByTown.getQuestion().getTownName());
		helpText.setText(context.getResources().getString(R.string.yourAnswer));
		
		
		// A wrong answer shows the town the player chose, and a right one shows the asked town.
		if (!answerByTown.isRight()) {
			Log.v("MESTO SPATNE", answerByTown.getBadTownName());
			townName.setText(answerByTown.getBadTownName());
		}
		else {

			townName.setText(answerByTown.getQuestion().getTownName());
		}
	}
	else {

		questionNumberText.setText(Integer.toString(position+1)+context.getResources().getString(R.string.searchedTown));
		townName.setText(answer.getQuestion().getTownName());
	}
	
	
		TextView scoreText=(TextView)rowLayout.findViewById(R.id.questionScoreText);
		scoreText.setTextColor(Color.YELLOW);
		scoreText.setText(Integer.toString(answer.getScore())+" "+context.getResources().getString(R.string.points));
		
		TextView differenceText=(TextView)rowLayout.findViewById(R.id.questionDifferenceText);
		ImageView icon=(ImageView)rowLayout.findViewById(R.id.questionScoreImageIcon);
		// The thresholds apply to the miles value set from outside: 49 gives green, 50 to 149
		// orange, and 150 or more red.
		if (answer.getDifferenceInMiles()<50) {
			
			icon.setImageResource(R.drawable.icongreen);
		}
		else if (answer.getDifferenceInMiles()<150) {
			
			icon.setImageResource(R.drawable.iconorange);
		}
		
		else {
			
			icon.setImageResource(R.drawable.iconred);
		}
		
		Log.v("POCET ZNAKU",Integer.toString(townName.getText().length()));
		// Names longer than 13 characters get the smaller size; for example, 14 characters gives
		// 16. Both branches set a size so a recycled row does not keep the other one.
		if (townName.getText().length()>13) {
			townName.setTextSize(16);
		}
		else{
			townName.setTextSize(20);
		}
		differenceText.setText(context.getResources().getString(R.string.differenceText)+ Integer.toString(answer.getDifferenceInMiles())+" "+lengthUnit);
		
		return rowLayout;

	}

}
