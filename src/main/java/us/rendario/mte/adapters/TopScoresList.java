/*
 * Leaderboard adapter: each row shows one Score's player name, date, points and a rank. Rows are
 * inflated from the top-scores item layout, or reused when Android passes back a recycled view,
 * and every text field is written again on each call. The rank shown is only the list position, so
 * the order of the backing list is the order on screen.
 */
package us.rendario.mte.adapters;

import android.app.Activity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.RelativeLayout;
import android.widget.TextView;

import java.util.List;

import us.rendario.mte.R;
import us.rendario.mte.data.Score;

public class TopScoresList extends BaseAdapter {



	List<Score> seznamPolozek; 
	public Activity context;

	public TopScoresList(List<Score> seznamPolozek, Activity context) {
		super();
		
		this.seznamPolozek = seznamPolozek;
		this.context = context;
		
	}

	public int getCount() {
		 
		return seznamPolozek.size();
	}

	 
 

	 
	public Object getItem(int position) {
		 
		// Returns the Score at that position; an index outside the list throws from the list
		// itself.
		return seznamPolozek.get(position);
	}

	 
	public long getItemId(int position) {
		 
		return 0;
	}

	 
	public View getView(int position, View convertView, ViewGroup parent) {
		
		final Score s=seznamPolozek.get(position);
		 
		
		RelativeLayout rowLayout = null;
		
		if (convertView != null )  {
			
			rowLayout=(RelativeLayout) convertView;
		}
		
		else{
			
			rowLayout = (RelativeLayout) LayoutInflater.from(context).
            inflate(R.layout.customtopscoresitemlayout,parent,false);
            
		}
	
		
		TextView playerName=(TextView)rowLayout.findViewById(R.id.PlayerName);
		playerName.setText(s.getPlayerName());
		
		TextView scoreDate=(TextView)rowLayout.findViewById(R.id.scoreDate);
		scoreDate.setText(s.getScoreDate());
		
		TextView playerScore=(TextView)rowLayout.findViewById(R.id.playerScore);
		playerScore.setText(s.getScore()+" "+context.getResources().getString(R.string.points));
		
		TextView scoreOrder=(TextView)rowLayout.findViewById(R.id.scoreOrder);
		// The rank is one-based: position 0 shows "1.".
		scoreOrder.setText(Integer.toString(position+1)+".");
		
		
		
		return rowLayout;

	}

}
