/*
 * Shows an info screen whose two buttons and tappable main picture each open an external page from
 * a link stored in SettingManager. onCreate reads the three links into fields once, and the
 * buttons and the picture's context menu all route to openGooglePage or openFbPage. Each of those
 * builds an ACTION_VIEW Intent and starts it. For the social page, getOpenFacebookIntent picks the
 * profile link when the app package it checks for is installed, and the page link otherwise.
 */
package us.rendario.mte.activities;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.net.Uri;
import android.os.Bundle;
import android.util.Log;
import android.view.ContextMenu;
import android.view.ContextMenu.ContextMenuInfo;
import android.view.MenuItem;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.Window;
import android.widget.Button;
import android.widget.ImageView;

import us.rendario.mte.R;
import us.rendario.mte.settings.SettingManager;

public class InfoActivity extends Activity 
{
	private ImageView mainPicture;
	private SettingManager settings;
	/**
	 * Used only when the package check in getOpenFacebookIntent succeeds; facebookPageLink is the
	 * fallback.
	 */
	private String facebookProfileLink;
	private String facebookPageLink;
	private String googlePageLink;
	private Button goToFacebookPageButton;
	private Button goToGooglePageButton;
	private OnClickListener goToFbPageListener;
	private OnClickListener goToGooglePageListener;
	
	
	@Override
	protected void onCreate(Bundle savedInstanceState) 
	{
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
		setContentView(R.layout.infolayout);
		//Kliknuti na hlavni obrazek otevre kontextove menu
		mainPicture = (ImageView)findViewById(R.id.infoMainImage);
		mainPicture.setOnClickListener(new OnClickListener() 
		{
			@Override
			public void onClick(View v) 
			{
				Log.v("cli","click");
				// registerForContextMenu must come before openContextMenu so that
				// onCreateContextMenu below builds the menu for this view. Registering again on
				// each tap only sets the same listener again.
				registerForContextMenu(v);
				openContextMenu(v);
			}
		});
		//Ziskani adres ze settings
		this.settings = new SettingManager(this);
		this.googlePageLink = settings.getProperty("googlePageLink");
		this.facebookPageLink = settings.getProperty("facebookPageLink");
		this.facebookProfileLink = settings.getProperty("facebookProfilLink");
		//Vytvoreni actionListeneru
		this.goToFbPageListener = new OnClickListener() 
		{
			@Override
			public void onClick(View v) 
			{
				openFbPage();
			}
		};
		this.goToGooglePageListener = new OnClickListener() 
		{
			@Override
			public void onClick(View v) 
			{
				openGooglePage();
			}
		};
		this.goToFacebookPageButton = (Button)findViewById(R.id.infoGoToFbButton);
		this.goToGooglePageButton = (Button)findViewById(R.id.infoGoToGoogleButton);
		
		goToFacebookPageButton.setOnClickListener(goToFbPageListener);
		goToGooglePageButton.setOnClickListener(goToGooglePageListener);
	}
	
	@Override
	public void onCreateContextMenu(ContextMenu menu, View v,ContextMenuInfo menuInfo) 
	{
		super.onCreateContextMenu(menu, v, menuInfo);
		menu.setHeaderTitle(getResources().getString(R.string.infoContextMenuHead));
		// Item ids 1 and 2 are the values onContextItemSelected switches on. Id 1 opens the Google
		// page and id 2 the social page, so an id changed here must also change there.
		menu.add(0, 1, 0,getResources().getString(R.string.infoContextMenu1));
        menu.add(0, 2, 0, getResources().getString(R.string.infoContextMenu2));
	}
	
	@Override
	public boolean onContextItemSelected(MenuItem item) 
	{
		switch(item.getItemId()) 
		{ 
			case 1: 
				openGooglePage();
			break; 
			case 2: 
				openFbPage();
			break; 
		}
		// Returns true for every item, including ids other than 1 and 2, which marks the selection
		// as handled.
		return true;
	}

	/**
	 * Otevreni stranky facebooku v prohlizeci ci facebookove aplikaci, podle toho, co ma uzivatel nainstalovano
	 */
	private void openFbPage()
	{
		Log.v("facebook id", this.facebookProfileLink);
		startActivity(getOpenFacebookIntent(this,this.facebookProfileLink, this.facebookPageLink));
	}
	
	/**
	 * getPackageInfo throws when the package is absent, and the catch turns that into the
	 * page-link Intent. Because the catch takes any Exception, any failure inside the try block
	 * also falls back to fbPageLink.
	 */
	private static Intent getOpenFacebookIntent(Context context, String fbProfilLink, String fbPageLink) 
	{
        Intent intent = null;
		try {
            context.getPackageManager()
                    .getPackageInfo("com.facebook.katana", 0); 
            		
            		//Checks if FB is even installed.
            intent = new Intent(Intent.ACTION_VIEW, Uri.parse(fbProfilLink)); //Trys to make intent with FB's URI
        } catch (Exception e) {
        		//catches and opens a url to the desired page
            intent = new Intent(Intent.ACTION_VIEW,Uri.parse(fbPageLink));
        }
        // Never null: each path assigns an Intent before reaching here.
        return intent;
	}
	
	/**
	 * Otevreni Google Play v aplikaci ci prohlizeci
	 */
	private void openGooglePage() 
	{
		startActivity(getOpenGoogleIntent(this.googlePageLink));
	}
	
	private static Intent getOpenGoogleIntent(String googlePageLink) 
	{
        // No installed-app check is made here; the system picks the app or browser that handles
        // the link's scheme.
        return new Intent(Intent.ACTION_VIEW, Uri.parse(googlePageLink));
	}
}
