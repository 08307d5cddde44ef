package us.rendario.mte.settings;

/**
 * Trida predstavuje klice pro shared preferences. Takze primo muzeme v kodu volat klice od konkretni hodnoty ktere chceme hodnoty vytahnout.
 * Prispiva k lepsi udrzovatelnosti
 */
public final class SharedPreferencesTypes {
	/**
	 * These strings are the stored keys. Renaming one leaves values saved earlier unreachable.
	 */
	public static final String PLAYER_LAST_NAME = "name";
	public static final String PLAYER_LAST_SURNAME = "surname";
	public static final String MAX_SCORE = "maxScore";
	public static final String SCORE_DATE = "scoreDate";


}
