/*
 * Shows the menu layout without a title bar and wires its controls. Four controls each start their
 * own screen through startOnClick, and the close image finishes this activity.
 */
package us.rendario.mte.activities;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.Window;

import us.rendario.mte.R;

/**
 * Main menu: opens a new game, the top scores, the help and the info screen; close ends the app.
 */
public class MenuActivity extends Activity 
{
	@Override
	protected void onCreate(Bundle savedInstanceState) 
	{
		super.onCreate(savedInstanceState);
		// The title feature has to be requested before setContentView, because the platform throws
		// if a window feature is requested after content is added.
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.menunew);
		startOnClick(R.id.menunewgamebutton, MapyandroidActivity.class);
		startOnClick(R.id.menugetscoresbutton, TopScoreActivity.class);
		startOnClick(R.id.menugethelpbutton, HelpActivity.class);
		startOnClick(R.id.menuinfoimage, InfoActivity.class);
		findViewById(R.id.menucloseimage).setOnClickListener(new OnClickListener() 
		{
			@Override
			public void onClick(View v) 
			{
				finish();
			}
		});
	}

	/**
	 * All four menu controls share this method. screen is final so that the anonymous listener can
	 * capture it. Each click starts a new instance of that activity, with this menu as the
	 * launching context.
	 */
	private void startOnClick(int viewId, final Class<? extends Activity> screen) 
	{
		findViewById(viewId).setOnClickListener(new OnClickListener() 
		{
			@Override
			public void onClick(View v) 
			{
				startActivity(new Intent(MenuActivity.this, screen));
			}
		});
	}
}
