/*
 * Builds a three-tab help screen. onCreate inflates a separate indicator view for each tab, gives
 * it the shared state image and its own label, and points the tab at a separate activity through
 * an Intent. After the tabs are added, the first one is selected. initTabsAppearance then restyles
 * each tab's container in the TabWidget, so it must run after the last addTab or it would find
 * fewer children.
 */
package us.rendario.mte.activities;

import android.app.TabActivity;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.widget.ImageView;
import android.widget.TabHost;
import android.widget.TabWidget;
import android.widget.TextView;

import us.rendario.mte.R;
import us.rendario.mte.helpTab.HelpGameActivity;
import us.rendario.mte.helpTab.HelpScoreActivity;
import us.rendario.mte.helpTab.PrincipalsActivity;

public class HelpActivity extends TabActivity 
{
	
	@Override
	protected void onCreate(Bundle savedInstanceState) 
	{
		super.onCreate(savedInstanceState);
		// requestWindowFeature has to come before setContentView, because Android rejects window
		// feature requests once content has been added.
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
		// getTabHost below finds the TabHost inside this layout, so the layout must contain one.
		setContentView(R.layout.helplayout);
	    //vytvoreni tabHostu
	    TabHost tabHost = getTabHost();
	 
	    //popisek prvni zalozky
	    TabHost.TabSpec spec = tabHost.newTabSpec("Princip");
	    // A View can have only one parent, so each tab inflates its own indicator instead of
	    // sharing one instance across tabs.
	    View tabview = LayoutInflater.from(tabHost.getContext()).inflate(R.layout.tabcustomlayout, null);
	    TextView tx = (TextView)tabview.findViewById(R.id.tabCustomText);
	    ImageView img = (ImageView)tabview.findViewById(R.id.tabCustomImage);
	    img.setImageResource(R.drawable.tabstate);
	    spec.setIndicator(tabview);
	    tx.setText(R.string.help_tab1);
	   
	    //zalozka vedouci na aktivitu s obsahem prvni zalozky
	    Intent informationIntent = new Intent(this, PrincipalsActivity.class); 
	    // When this tab is selected, the activity started from this Intent becomes the tab's
	    // content.
	    spec.setContent(informationIntent);
	    //pridani zalozky do tabHostu
	    tabHost.addTab(spec);
	    
	    //popisek druhe zalozky
	    spec = tabHost.newTabSpec("Game");
	    tabview = LayoutInflater.from(tabHost.getContext()).inflate(R.layout.tabcustomlayout, null);
	    tx = (TextView)tabview.findViewById(R.id.tabCustomText);
	    img = (ImageView)tabview.findViewById(R.id.tabCustomImage);
	    img.setImageResource(R.drawable.tabstate);
	    tx.setText(R.string.help_tab2);
	   
	    spec.setIndicator(tabview);
	    
	    //zalozka vedouci na aktivitu s obsahem druhe zalozky
	    Intent helpMenuIntent = new Intent(this, HelpGameActivity.class); 
	    spec.setContent(helpMenuIntent);
	    //pridani zalozky do tabHostu
	    tabHost.addTab(spec);
	    
	    //popisek treti zalozky
	    spec = tabHost.newTabSpec("Score");
	    tabview = LayoutInflater.from(tabHost.getContext()).inflate(R.layout.tabcustomlayout, null);
	    tx = (TextView)tabview.findViewById(R.id.tabCustomText);
	    img = (ImageView)tabview.findViewById(R.id.tabCustomImage);
	    img.setImageResource(R.drawable.tabstate);
	    spec.setIndicator(tabview);
	    tx.setText(R.string.help_tab3);

	    //zalozka vedouci na aktivitu s obsahem treti zalozky
	    Intent highScoreIntent = new Intent(this, HelpScoreActivity.class); 
	    spec.setContent(highScoreIntent);
	    //pridani zalozky do tabHostu
	    tabHost.addTab(spec);
	    // The first tab, "Princip", is always the one shown when the screen opens.
	    tabHost.setCurrentTab(0);
	    
	    // getTabWidget returns the strip that holds the three indicators added above.
	    initTabsAppearance(this.getTabWidget());
	    
	}

	/**
	 * Nastavi vsem zalozkam pozadi tab_indicator
	 */
	private void initTabsAppearance(TabWidget tab_widget)
	{
	    // Each child is one tab's indicator, so with three tabs the loop runs three times and
	    // replaces whatever background the indicator layout declared.
	    for (int i = 0; i < tab_widget.getChildCount(); i++)
	    {
	    	tab_widget.getChildAt(i).setBackgroundResource(R.drawable.tab_indicator);
	    }
	}
}
