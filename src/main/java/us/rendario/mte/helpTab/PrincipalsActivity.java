/*
 * Shows the game principles help screen and wires its mail button to open an app chooser for a
 * message to the developers. Each click reads the recipient list from settings, so edits to it
 * take effect on the next press.
 */
package us.rendario.mte.helpTab;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.Button;

import us.rendario.mte.R;
import us.rendario.mte.settings.SettingManager;

/**
 * 
 * activity to help tab with information about game principals
 */
public class PrincipalsActivity extends Activity {
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.helpprincipialslayout);
		
		Button sendMail=(Button)findViewById(R.id.helpsendmailbutton);
		sendMail.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				Intent emailIntent = new Intent(Intent.ACTION_SEND);
				SettingManager setting=new SettingManager(PrincipalsActivity.this);
				String mails=setting.getProperty("developersMail");
				Log.v("MAILS", mails);
                // The setting holds semicolon-separated addresses; a value with one semicolon
                // becomes a two-element recipient array.
                String[] aEmailList = mails.split(";");
                emailIntent.putExtra(Intent.EXTRA_EMAIL, aEmailList);
                emailIntent.putExtra(android.content.Intent.EXTRA_SUBJECT, getResources().getString(R.string.mailToDevelopersSubject));
                
                emailIntent.setType("plain/text");
                emailIntent.putExtra(android.content.Intent.EXTRA_TEXT, getResources().getString(R.string.mailToDevelopersText));

                // The chooser lets the user pick a sending app and uses the button's label as its
                // title.
                PrincipalsActivity.this.startActivity(Intent.createChooser(emailIntent,	getString(R.string.help_principalBtn1)));
				
			}
		});
	}
	
	
}
