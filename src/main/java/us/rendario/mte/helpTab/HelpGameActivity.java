package us.rendario.mte.helpTab;

import android.app.Activity;
import android.os.Bundle;

import us.rendario.mte.R;

/**
 * Activity to help tab with information about playing the game
 */
public class HelpGameActivity extends Activity{
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.helpgamelayout);
	}
}
