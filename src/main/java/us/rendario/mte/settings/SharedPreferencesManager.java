/*
 * Wraps a private SharedPreferences file named "myPrefs" holding the last player's name, surname,
 * best score and score date under the keys in SharedPreferencesTypes. prepareSharedPreferences
 * must run first, because it is the only place myPrefs is assigned. Writes go through one shared
 * editor field: openPreferences, then put calls, then commitPreferences.
 */
package us.rendario.mte.settings;

import static us.rendario.mte.settings.SharedPreferencesTypes.MAX_SCORE;
import static us.rendario.mte.settings.SharedPreferencesTypes.PLAYER_LAST_NAME;
import static us.rendario.mte.settings.SharedPreferencesTypes.PLAYER_LAST_SURNAME;
import static us.rendario.mte.settings.SharedPreferencesTypes.SCORE_DATE;

import android.content.Context;
import android.content.SharedPreferences;
import android.util.Log;

/**
 * Trida provadi operace nad android SharedPreferences
 */
public class SharedPreferencesManager {

	SharedPreferences myPrefs;
	SharedPreferences.Editor prefsEditor;
	Context context;

	public SharedPreferencesManager (Context context) {
		this.context = context;
	}

	/**
	 * Metoda inicializuje Shared Preferences pokud je jeste prazdne.
	 */
	public void prepareSharedPreferences() {
		myPrefs = context.getSharedPreferences("myPrefs", Context.MODE_PRIVATE);
		// The best-score key marks the file as seeded; if it already exists, no stored value is
		// overwritten.
		if (!myPrefs.contains(MAX_SCORE)) {
			Log.v("PREFERENCES", "hodnoty nevyplněny");
			prefsEditor = myPrefs.edit();
			prefsEditor.putString(PLAYER_LAST_NAME, null); // NAME jak se je ve tride SharedPreferencesTypes
			prefsEditor.putString(PLAYER_LAST_SURNAME, null);
			prefsEditor.putInt(MAX_SCORE, 0);
			prefsEditor.putString(SCORE_DATE, null);
			// The editor stays in the field after this commit, so later put calls reuse it until
			// openPreferences replaces it.
			prefsEditor.commit();
		}
	}

	public int getIntPreferences(String key) {
		// An absent key yields 0.
		return myPrefs.getInt(key, 0);
	}

	public String getStringPreferences(String key) {
		// An absent key yields an empty string.
		return myPrefs.getString(key, "");
	}

	public void putIntPreferences(String key, int value) {
		// The value is only staged and is not saved until commitPreferences; an editor must
		// already exist in prefsEditor.
		prefsEditor.putInt(key, value);
	}

	public void putStringPreferences(String key, String value) {
		prefsEditor.putString(key, value);
	}

	public void commitPreferences() {
		prefsEditor.commit();
	}

	public void openPreferences() {
		// Needs myPrefs, so prepareSharedPreferences must have been called.
		prefsEditor = myPrefs.edit();
	}
}
