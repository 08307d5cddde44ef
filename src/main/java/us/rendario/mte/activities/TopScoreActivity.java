/*
 * Shows the player's best local score from preferences and, once the player confirms a download,
 * fetches the current top-score list and puts it into a list view. onCreate reads the local record
 * and then opens the confirm dialog. Its positive button builds TopScores and the progress dialog,
 * then starts LoadScoreTask. The task calls getActualScores on a worker thread and hands the list
 * to setTopScoresToView on the UI thread. There a null result shows a warning whose button
 * finishes the activity.
 */
package us.rendario.mte.activities;

import static us.rendario.mte.settings.SharedPreferencesTypes.MAX_SCORE;
import static us.rendario.mte.settings.SharedPreferencesTypes.SCORE_DATE;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.content.pm.ActivityInfo;
import android.os.AsyncTask;
import android.os.Bundle;
import android.util.Log;
import android.view.Window;
import android.widget.ListView;
import android.widget.TextView;

import java.util.List;

import us.rendario.mte.R;
import us.rendario.mte.adapters.TopScoresList;
import us.rendario.mte.data.Score;
import us.rendario.mte.data.TopScores;
import us.rendario.mte.dialogs.DialogCreater;
import us.rendario.mte.settings.SharedPreferencesManager;

/**
 * Trida predstavuje zobrazeni nejrpepsich vysledku. Pripoji se na server a stahne aktualni vysledky, ktere uzivateli
 * zobrazi.
 */
public class TopScoreActivity extends Activity {

    private TopScores topScores;
    private ProgressDialog waitDlg;
    private DialogCreater dialogCreater;
    private Dialog dialog;
    private ListView topScoresList;
    private TextView localMaxScore;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Window features have to be requested before setContentView is called, so this order is
        // required.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
        setContentView(R.layout.topscorelayout);
        dialogCreater = new DialogCreater(this);
        localMaxScore = (TextView) findViewById(R.id.localMaxScoreInformation);

        //nacitam si z preferencoi nejlepsi mistni vysledek
        SharedPreferencesManager smn = new SharedPreferencesManager(this);
        Log.v("PREFERENCES", "připravuji");
        smn.prepareSharedPreferences();
        // A stored value of 0 is read as "no local record yet", so a real score of exactly 0 also
        // shows the empty text.
        int maxLocalScoreNumber = smn.getIntPreferences(MAX_SCORE);

        if (maxLocalScoreNumber == 0) {
            localMaxScore.setText(getResources().getString(R.string.top_scoreEmptyLocalScore));
        } else {
            // Builds the label, the number, the points word, a comma, the date label and the
            // stored date, e.g. label + "1250 " + points + ", " + date label + " " + date.
            String localMaxScoreText = getResources().getString(R.string.top_scoreLocalScore)+
                    Integer.toString(maxLocalScoreNumber) + " " + getResources().getString(R.string.points) + ", " +
                    getResources().getString(R.string.top_scoreDate) + " " + 
                        smn.getStringPreferences(SCORE_DATE);
            localMaxScore.setText(localMaxScoreText);
        }
        // The download is only offered here; nothing is fetched until the player presses the
        // positive button.
        createDownloadDialog();

    }

    private void createDownloadDialog() {
        dialogCreater.createConfirmDialogWithOwnButtonText(getResources().getString(R.string.downloadHeadText),
                    getResources().getString(R.string.downloadMainText),
                    getResources().getString(R.string.download),
                    getResources().getString(R.string.top_scoreBtn1),
                    new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            // Both fields are assigned before the task starts, because
                            // doInBackground reads topScores and onPostExecute dismisses waitDlg.
                            topScores = new TopScores(TopScoreActivity.this);
                            waitDlg = dialogCreater.createNewProgressDialog(getResources().
                                    getString(R.string.downloadActualData),
                                    getResources().getString(R.string.downloadActualDataProcess));
                            waitDlg.show();
                            LoadScoreTask task = new LoadScoreTask();
                            // The array holds one null entry and is never read; doInBackground
                            // ignores its arguments.
                            task.execute(new String[1]);
                            dialog.dismiss();
                        }
                    },
                    new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                        // Declining only closes the dialog, so the screen stays open showing just
                        // the local score.
                        dialog.dismiss();
                        }
                    });
    }



    private void setTopScoresToView(List<Score> result) {

        // A null list is taken as a communication failure rather than an empty ranking.
        if (result != null) {
            ListView topScoresList = (ListView) findViewById(R.id.topScoreListView);
            topScoresList.setAdapter(new TopScoresList(result, this));
        } else {
            dialogCreater.createWarningDialogWithButtonAction(getResources().getString(R.string.communicationFail),
                    getResources().getString(R.string.communicationFailInternet),
                    new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            finish();
                        }
                    });
        }
    }

    private void createWarningDialog(String text) {
        AlertDialog a = new AlertDialog.Builder(this).create();
        a.setTitle(getResources().getString(R.string.communicationFail));
        a.setMessage(text);
        a.setButton(getResources().getString(R.string.ok), new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int which) {
                finish();
            }
        });
        a.setIcon(R.drawable.iconred);
        a.show();
    }

    private final class LoadScoreTask extends AsyncTask<String, Void, List<Score>> {
        @Override
        protected List<Score> doInBackground(String... param) {
            // Runs on a worker thread, so it must not touch views; whatever it returns, null
            // included, is passed to onPostExecute.
            return topScores.getActualScores();
        }

        @Override
        protected void onPostExecute(List<Score> result) {
            super.onPostExecute(result);
            // onPostExecute runs on the UI thread, so it is safe to dismiss the dialog and fill
            // the list from here.
            if (waitDlg != null) waitDlg.dismiss();
            setTopScoresToView(result);
        }

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            if (waitDlg != null) waitDlg.show();
        }
    }


}
