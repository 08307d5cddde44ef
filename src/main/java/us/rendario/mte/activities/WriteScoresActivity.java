/*
 * Lets the player submit the score passed in the starting intent under a first name and surname,
 * and saves that score locally when it beats the stored best. onCreate parses the score, updates
 * the stored best and its timestamp, then either fills the name fields from preferences or, in
 * demo mode, locks the fields and the send button. A valid send saves the normalized names and
 * runs SendScoreTask. Its worker thread calls sendActualScoresToServer, and its UI-thread callback
 * passes the reply text to showScoreTaskResult, which picks dialogs by markers found in that text.
 * Cancel and back both ask before closing, or in demo mode show an info dialog that closes the
 * activity.
 */
package us.rendario.mte.activities;

import static us.rendario.mte.settings.SharedPreferencesTypes.MAX_SCORE;
import static us.rendario.mte.settings.SharedPreferencesTypes.PLAYER_LAST_NAME;
import static us.rendario.mte.settings.SharedPreferencesTypes.PLAYER_LAST_SURNAME;
import static us.rendario.mte.settings.SharedPreferencesTypes.SCORE_DATE;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.os.AsyncTask;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import java.text.SimpleDateFormat;
import java.util.Calendar;

import us.rendario.mte.R;
import us.rendario.mte.data.TopScores;
import us.rendario.mte.dialogs.DialogCreater;
import us.rendario.mte.settings.SettingManager;
import us.rendario.mte.settings.SharedPreferencesManager;

/**
 * Trida reprezentuje dialog pro zapisovani dat na server pro pozdejsi zverejneni v celkovem zebricku.
 * Zadava se jmeno a prijmeni. Hracka vyplni data naposled zvolena hracem. Pri prvnim hrani zustava vyplnovaci
 * pole prazdna.
 */
public class WriteScoresActivity extends Activity {

    private DialogCreater dialogCreater;
    private ProgressDialog waitDlg;
    private TopScores topScores;
    private Button cancelButton;
    private EditText playerNameField;
    private EditText playerSurnameField;
    /**
     * Kept as the original intent string and sent unchanged as the third task argument; the parsed
     * int is used only for the local comparison.
     */
    private String totalScore;
    private SharedPreferencesManager preferencesManager;
    /**
     * Set once in onCreate from the gameType setting and read by the cancel button and back-press
     * handlers to choose the demo dialog.
     */
    private Boolean demo = false;
    private SettingManager settings;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
        setContentView(R.layout.writetopscoreslayout);
        settings = new SettingManager(this);

        // Any gameType value that contains the substring "demo" switches on demo mode.
        if (settings.getProperty("gameType").contains("demo")) demo = true;
        // The intent must carry a "totalScore" extra that parses as an int. Otherwise parseInt
        // throws and the activity fails to start.
        totalScore = this.getIntent().getExtras().getString("totalScore");
        int totalScoreNumber = Integer.parseInt(totalScore);

        TextView totalScoreText = (TextView) findViewById(R.id.writeScoreTotalScoreText);
        totalScoreText.setFocusableInTouchMode(true);
        totalScoreText.requestFocus();
        totalScoreText.setText(totalScore + " "+getResources().getString(R.string.points));
        dialogCreater = new DialogCreater(this);
        Button writeButton = (Button) findViewById(R.id.writeScoreSendButton);
        cancelButton = (Button) findViewById(R.id.writeScoreCancelButton);
        playerNameField = (EditText) findViewById(R.id.writeScoreNameField);
        playerSurnameField = (EditText) findViewById(R.id.writeScoreSurnameField);

        //nacitam z preferencoi predchozi vysledky a jmeno a prijmeni uzivatele
        preferencesManager = new SharedPreferencesManager(this);
        preferencesManager.prepareSharedPreferences();

        int lastScore = preferencesManager.getIntPreferences(MAX_SCORE);
        Log.v("PREFERENCES", "v souboru" + Integer.toString(lastScore));

        // Only a strictly higher score replaces the stored best. An equal score keeps the older
        // date, e.g. stored 300 and new 300 leaves the preferences unchanged.
        if (totalScoreNumber > lastScore) {
            // Writes are placed between openPreferences and commitPreferences, the same order used
            // when the names are saved on send.
            preferencesManager.openPreferences();
            //ukladam nejlepsi skore
            preferencesManager.putIntPreferences(MAX_SCORE,totalScoreNumber);
            //a datum jeho dosazeni
            Calendar c = Calendar.getInstance();
            // Pattern gives day.month, a space, the four-digit year, then 24-hour time; this
            // string is what TopScoreActivity shows next to the best score.
            SimpleDateFormat df = new SimpleDateFormat("dd.MM yyyy, HH:mm");
            String formattedDate = df.format(c.getTime());
            Log.v("PREFERENCES", formattedDate);
            preferencesManager.putStringPreferences(SCORE_DATE,formattedDate);
            preferencesManager.commitPreferences();
        }

        if (demo) {
            playerNameField.setEnabled(false);
            playerSurnameField.setEnabled(false);
            playerNameField.setText(getResources().getString(R.string.writeScoreDemoText));
            playerSurnameField.setText(getResources().getString(R.string.writeScoreDemoText));
            writeButton.setBackgroundResource(R.drawable.buttonbackgroundblack);
            // The click listener below is still attached, but a disabled button never fires it, so
            // demo scores cannot be sent.
            writeButton.setEnabled(false);
            //okenko bude jen k prohlizeni zde nepoujivam upozorneni
        } else {
            // Prefills the names saved by the last successful validation, so a returning player
            // does not retype them.
            playerNameField.setText(preferencesManager.getStringPreferences(PLAYER_LAST_NAME));
            playerSurnameField.setText(preferencesManager.getStringPreferences(PLAYER_LAST_SURNAME));
        }

        writeButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                String errors = validateInputField();
                if (errors == null) {
                    //pokud vse proslo, oeslu do databaze
                    String playerNameText = toFirstUpperChar(playerNameField.getText().toString());
                    String playerSurnameText = toFirstUpperChar(playerSurnameField.getText().toString());
                    //takze teste ihnad uloime do preferenci
                    preferencesManager.openPreferences();
                    preferencesManager.putStringPreferences(PLAYER_LAST_NAME,playerNameText);
                    preferencesManager.putStringPreferences(PLAYER_LAST_SURNAME,playerSurnameText);
                    preferencesManager.commitPreferences();

                    topScores = new TopScores(WriteScoresActivity.this);
                    // The progress dialog is only created here; onPreExecute shows it and
                    // onPostExecute dismisses it.
                    waitDlg = dialogCreater.createNewProgressDialog(getResources().getString(R.string.writeScoreProgressHeadText),
                            getResources().getString(R.string.writeScoreProgressMainText));
                    SendScoreTask task = new SendScoreTask();
                    // The order name, surname, score matches param[0], param[1] and param[2] in
                    // doInBackground.
                    task.execute(playerNameText, playerSurnameText, totalScore);
                } else {
                    dialogCreater.createWarningDialog(getResources().getString(R.string.validationHeadText), errors);
                }
            }
        });


        cancelButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Demo mode closes without asking, through the info dialog, because there is
                // nothing to lose.
                if (demo) {
                    createDemoDialog();
                } else {
                    dialogCreater.createConfirmDialog(getResources().getString(R.string.attention),
                            getResources().getString(R.string.writeScoreQuestion),
                            new DialogInterface.OnClickListener() {
                                @Override
                                public void onClick(DialogInterface dialog, int which) {
                                    dialog.dismiss();
                                    finish();
                                }
                            });
                }
            }
        });


    }

    private void createDemoDialog() {
        dialogCreater.createInfoDialog(getResources().getString(R.string.writeScoreDemoDialogHeadText),
                getResources().getString(R.string.writeScoreDemoDialogMainText),
                new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        dialog.dismiss();
                        finish();
                    }
                });
    }

    /**
     * Returns the message for the first failing rule, or null. Length is counted on the trimmed
     * text that is stored, so "ab " fails the minimum of 3. A space inside the trimmed text is
     * rejected.
     */
    private String validateInputField() {
        if (playerNameField.getText().toString().trim().length() < 3) {
            return getResources().getString(R.string.validationName);
        } else {
            if (playerNameField.getText().toString().trim().contains(" ")) {
                return getResources().getString(R.string.validationNameNoSpace);
            }
        }
        if (playerSurnameField.getText().toString().trim().length() < 3)
            return getResources().getString(R.string.validationSurname);
        else {
            if (playerSurnameField.getText().toString().trim().contains(" "))
                return getResources().getString(R.string.validationSurnameNoSpace);
        }
        return null;
    }

    private void showScoreTaskResult(String result) {
        // A null reply is treated as a network failure and leaves the activity open so the player
        // can retry.
        if (result == null) {
            dialogCreater.createWarningDialog(getResources().getString(R.string.communicationFail),
                    getResources().getString(R.string.communicationFailInternet));
        } else {
            // The markers are tested with contains in independent ifs, so a reply holding several
            // markers opens several dialogs, and a reply with none opens no dialog.
            if (result.contains("ADDED_TO_DATABASE")) {
                dialogCreater.createInfoDialog(getResources().getString(R.string.user_score_writeToDatabase),
                        getResources().getString(R.string.user_score_wasWriteToDatabase),
                        new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                            dialog.dismiss();
                                // A new entry closes this screen once the player acknowledges it.
                                finish();
                            }
                        });
            }
            if (result.contains("BETTER_SCORE_EXISTS")) {
                dialogCreater.createInfoDialog(getResources().getString(R.string.user_score_write),
                        getResources().getString(R.string.user_exists),
                        new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                            // An existing better score only closes the dialog, leaving the player
                            // on this screen.
                            dialog.dismiss();
                            }
                        });
            }
            if (result.contains("SCORE_UPDATE")) {
                String oldScore = ""; String newScore = "";
                //rozdelim odpoved serveru na stare a nove skore
                String[] scoreInfo = result.split("\\|");
                if (scoreInfo.length > 2) {
                    oldScore = scoreInfo[1];
                    newScore = scoreInfo[2];
                }
                dialogCreater.createInfoDialog(getResources().getString(R.string.user_score_write),
                        getResources().getString(R.string.user_update_score_part_1)+ " "+oldScore +" "+
                                getResources().getString(R.string.user_update_score_part_2)+ " "+ newScore,
                        new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                            dialog.dismiss();
                                Intent intent = new Intent(WriteScoresActivity.this, MenuActivity.class);
                                // Finishes this screen and opens the menu, so back from the menu
                                // does not return here.
                                finish();
                                startActivity(intent);
                            }
                        });
            }
            // The warning has no button action, so the player stays on the screen to correct the
            // input and send again.
            if (result.contains("WRONG")) {
                dialogCreater.createWarningDialog(getResources().getString(R.string.user_score_write),
                        getResources().getString(R.string.user_wrong));
            }
        }
    }

    private String toFirstUpperChar(String param) {
        // Upper-cases the first character and lower-cases the rest, e.g. "nOVAK" becomes "Novak";
        // an empty string would make substring throw.
        String returnString = param.substring(0, 1).toUpperCase() + param.substring(1, param.length()).toLowerCase();
        Log.v("PREFERENCES", "return string:" + returnString);
        // The trim runs after the case change, so a leading space stays as the first character
        // during conversion and is only removed here.
        return returnString.trim();
    }

    private final class SendScoreTask extends AsyncTask<String, Void, String> {

        @Override
        protected String doInBackground(String... param) {
            // Only the length is checked before indices 0 to 2 are read; the single caller always
            // passes three values.
            if ((param != null) && (param.length > 0)) {
                return topScores.sendActualScoresToServer(param[0], param[1], param[2]);
            }
            return null;
        }

        @Override
        protected void onPostExecute(String result) {
            super.onPostExecute(result);
            if (waitDlg != null) waitDlg.dismiss();
            // Runs on the UI thread after the progress dialog is dismissed, so the result dialogs
            // are not hidden behind it.
            showScoreTaskResult(result);
        }

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            if (waitDlg != null) waitDlg.show();
        }
    }

    @Override
    public void onBackPressed() {
        // Back does not close directly. Demo mode shows the info dialog, and otherwise the player
        // must confirm leaving without saving the score.
        if (demo) {
            createDemoDialog();
        } else {
            dialogCreater.createConfirmDialog(getResources().getString(R.string.user_score_withoutWrite),
                    getResources().getString(R.string.user_score_withoutWriteQuestion),
                    new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            dialog.dismiss();
                            finish();
                        }
                    });
        }
    }


}
