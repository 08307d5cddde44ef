package us.rendario.mte.helpTab;

import android.app.Activity;
import android.os.Bundle;

import us.rendario.mte.R;

/**
 * Activity to help tab with information about scoring rules
 */
public class HelpScoreActivity extends Activity{
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// All scoring help comes from the layout, with no further setup.
		setContentView(R.layout.helpscorelayout);
	}
}
