/*
 * Runs the score-entry and top-score screens against a local HTTP leaderboard server that is
 * started before each test and stopped after it. Replies come back from background work, so
 * awaitDialog polls the main looper until a new dialog other than a progress dialog appears.
 * Within one test the server keeps every score sent, so checks such as the refusal of a lower
 * score depend on the sends made earlier in that test. The local best score, its date and the last
 * valid name are read from the shared preferences file myPrefs.
 */
package us.rendario.mte.activities;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Looper;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.sun.net.httpserver.HttpServer;

import java.util.List;

import leaderboard.ScoreServer;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import us.rendario.mte.R;
import us.rendario.mte.data.Score;
import us.rendario.mte.data.TopScores;

/**
 * Writing a score and downloading the top scores against the leaderboard stand-in on the port that
 * mapsettings.properties names.
 */
@RunWith(RobolectricTestRunner.class)
public class LeaderboardTest {

    /**
     * The field is null once stopServerNow has run, which keeps stopServer from stopping the
     * server a second time.
     */
    private HttpServer server;

    @Before
    public void startServer() throws Exception {
        // A new server is started for each test, and every send and download in that test reaches
        // it.
        server = ScoreServer.start(8765);
    }

    @After
    public void stopServer() {
        if (server != null) server.stop(0);
    }

    /**
     * Used by the tests of failed communication. Clearing the field leaves the after-hook nothing
     * to stop.
     */
    private void stopServerNow() {
        server.stop(0);
        server = null;
    }

    /** Runs the main looper until a dialog other than a progress dialog opens after the given one. */
    private static AlertDialog awaitDialog(Dialog previous) throws InterruptedException {
        // 500 rounds of 10 ms sleeps give the reply about five seconds. Each round first idles the
        // main looper, so that callbacks posted by the background work can run.
        for (int i = 0; i < 500; i++) {
            shadowOf(Looper.getMainLooper()).idle();
            Dialog latest = ShadowDialog.getLatestDialog();
            // Comparing identity with the dialog shown before the action tells a new dialog from
            // the old one. ProgressDialog is itself an AlertDialog subclass, so it is excluded
            // explicitly while a request is running.
            if (latest != previous && !(latest instanceof ProgressDialog)) return (AlertDialog) latest;
            Thread.sleep(10);
        }
        throw new AssertionError("no dialog");
    }

    private static void press(AlertDialog dialog, int button) {
        // AlertDialog button clicks reach their listener through a handler message, so the looper
        // is idled before the caller asserts.
        dialog.getButton(button).performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    private static WriteScoresActivity openWriteScore(String totalScore) {
        // The score travels as the string extra totalScore, the same form in which the results
        // screen opens this screen.
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), WriteScoresActivity.class);
        intent.putExtra("totalScore", totalScore);
        return Robolectric.buildActivity(WriteScoresActivity.class, intent).setup().get();
    }

    private static String text(Activity activity, int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    /** Sends the score under the given name and returns the dialog that answers it. */
    private static AlertDialog send(WriteScoresActivity activity, String name, String surname) throws InterruptedException {
        ((EditText) activity.findViewById(R.id.writeScoreNameField)).setText(name);
        ((EditText) activity.findViewById(R.id.writeScoreSurnameField)).setText(surname);
        // The dialog is recorded before clicking, so that awaitDialog can tell the answer apart
        // from every earlier dialog, including a validation dialog from a previous send on the
        // same screen.
        Dialog before = ShadowDialog.getLatestDialog();
        activity.findViewById(R.id.writeScoreSendButton).performClick();
        return awaitDialog(before);
    }

    private static String message(AlertDialog dialog) {
        return shadowOf(dialog).getMessage().toString();
    }

    private static List<Score> leaderboard() {
        // Reads the leaderboard through the app's own TopScores class, so the test sees the scores
        // the way the app does.
        return new TopScores(RuntimeEnvironment.getApplication()).getActualScores();
    }

    @Test
    public void aValidNameSendsTheScoreAndTheServerAddsIt() throws Exception {
        WriteScoresActivity activity = openWriteScore("4000");
        assertEquals("4000 points", text(activity, R.id.writeScoreTotalScoreText));
        // The name is entered as ann LEE and comes back as Ann Lee: each part gets a leading
        // capital and the rest is lower case.
        AlertDialog dialog = send(activity, "ann", "LEE");
        assertEquals(activity.getString(R.string.user_score_wasWriteToDatabase), message(dialog));
        Score score = leaderboard().get(0);
        assertEquals("Ann Lee", score.getPlayerName());
        assertEquals("4000", score.getScore());
        press(dialog, AlertDialog.BUTTON_POSITIVE);
        assertTrue(activity.isFinishing());
    }

    @Test
    public void aLowerScoreIsRefusedAndAHigherOneShowsTheOldAndNewScoresThenTheMenu() throws Exception {
        // Each send opens its own screen. The 3000 send for the same name is refused because 4000
        // is already stored.
        send(openWriteScore("4000"), "Ann", "Lee");
        AlertDialog lower = send(openWriteScore("3000"), "Ann", "Lee");
        assertEquals(RuntimeEnvironment.getApplication().getString(R.string.user_exists), message(lower));

        WriteScoresActivity activity = openWriteScore("5000");
        AlertDialog higher = send(activity, "Ann", "Lee");
        assertEquals("Your score was raised from 4000 to 5000", message(higher));
        press(higher, AlertDialog.BUTTON_POSITIVE);
        // Confirming the raised-score dialog starts the menu and finishes the entry screen. The
        // first write, by contrast, only finishes.
        assertEquals(MenuActivity.class.getName(), shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
        assertTrue(activity.isFinishing());
    }

    @Test
    public void aShortOrSpacedNameIsRefusedBeforeAnythingIsSent() throws Exception {
        WriteScoresActivity activity = openWriteScore("4000");
        // Three-letter parts pass and two-letter parts fail, and an inner space fails either
        // field. The leaderboard stays empty because validation stops each of these sends before
        // any request is made.
        assertEquals(activity.getString(R.string.validationName), message(send(activity, "Al", "Lee")));
        assertEquals(activity.getString(R.string.validationNameNoSpace), message(send(activity, "Ann Marie", "Lee")));
        assertEquals(activity.getString(R.string.validationSurname), message(send(activity, "Ann", "Le")));
        assertEquals(activity.getString(R.string.validationSurnameNoSpace), message(send(activity, "Ann", "Le Roy")));
        assertTrue(leaderboard().isEmpty());
    }

    @Test
    public void withTheServerDownTheCommunicationWarningShows() throws Exception {
        // The server is stopped before the screen opens, so the send cannot connect.
        stopServerNow();
        WriteScoresActivity activity = openWriteScore("4000");
        assertEquals(activity.getString(R.string.communicationFailInternet), message(send(activity, "Ann", "Lee")));
    }

    @Test
    public void theLocalBestIsKeptOnlyWhenHigherAndTheLastValidNameIsFilledIn() throws Exception {
        // myPrefs holds maxScore, scoreDate and the last valid name. The score and date are
        // written when the screen opens, and the name after a valid send.
        SharedPreferences prefs = RuntimeEnvironment.getApplication().getSharedPreferences("myPrefs", Context.MODE_PRIVATE);
        send(openWriteScore("4000"), "Ann", "Lee");
        assertEquals(4000, prefs.getInt("maxScore", 0));
        // A known marker is written as the date, so the test can see whether a later open rewrites
        // it.
        prefs.edit().putString("scoreDate", "01.01 2020, 10:00").commit();

        // Opening with a lower score leaves maxScore and the date as they were, and fills the name
        // fields with the last valid name.
        WriteScoresActivity activity = openWriteScore("3000");
        assertEquals(4000, prefs.getInt("maxScore", 0));
        assertEquals("01.01 2020, 10:00", prefs.getString("scoreDate", null));
        assertEquals("Ann", ((EditText) activity.findViewById(R.id.writeScoreNameField)).getText().toString());
        assertEquals("Lee", ((EditText) activity.findViewById(R.id.writeScoreSurnameField)).getText().toString());

        // Opening alone, without sending, is enough to raise the local best to 4500 and stamp a
        // new date.
        openWriteScore("4500");
        assertEquals(4500, prefs.getInt("maxScore", 0));
        assertNotEquals("01.01 2020, 10:00", prefs.getString("scoreDate", null));
    }

    @Test
    public void cancelAndBackAskBeforeLeavingWithoutWriting() throws Exception {
        WriteScoresActivity activity = openWriteScore("4000");
        // Cancel and back each ask their own question. Refusing the cancel question keeps the
        // screen, and accepting the back question finishes it.
        activity.findViewById(R.id.writeScoreCancelButton).performClick();
        AlertDialog cancel = (AlertDialog) ShadowDialog.getLatestDialog();
        assertEquals(activity.getString(R.string.writeScoreQuestion), message(cancel));
        press(cancel, AlertDialog.BUTTON_NEGATIVE);
        assertFalse(activity.isFinishing());
        activity.onBackPressed();
        AlertDialog back = (AlertDialog) ShadowDialog.getLatestDialog();
        assertEquals(activity.getString(R.string.user_score_withoutWriteQuestion), message(back));
        press(back, AlertDialog.BUTTON_POSITIVE);
        assertTrue(activity.isFinishing());
    }

    @Test
    public void topScoresShowTheLocalBestThenDownloadTheLeaderboardBestFirst() throws Exception {
        // Three entries: two tie at 4000 and one is lower at 2500, so the lowest lands third
        // whatever order the tied entries take.
        send(openWriteScore("4000"), "Ann", "Lee");
        send(openWriteScore("2500"), "Bob", "Ray");
        send(openWriteScore("4000"), "Cid", "Fox");
        TopScoreActivity activity = Robolectric.buildActivity(TopScoreActivity.class).setup().get();
        String date = RuntimeEnvironment.getApplication().getSharedPreferences("myPrefs", Context.MODE_PRIVATE).getString("scoreDate", null);
        // The local best line quotes the date stored in myPrefs, which is read back here because
        // its value cannot be predicted.
        assertEquals("Your best score: 4000 points, reached on " + date, text(activity, R.id.localMaxScoreInformation));

        // The top-score screen first asks whether to download, and its positive button starts the
        // download.
        AlertDialog ask = (AlertDialog) ShadowDialog.getLatestDialog();
        assertEquals(activity.getString(R.string.downloadMainText), message(ask));
        ask.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        ListView list = (ListView) activity.findViewById(R.id.topScoreListView);
        // The adapter appears only once the download has finished, so the loop polls for it for up
        // to about five seconds.
        for (int i = 0; i < 500 && list.getAdapter() == null; i++) {
            Thread.sleep(10);
            shadowOf(Looper.getMainLooper()).idle();
        }
        assertEquals(3, list.getAdapter().getCount());
        android.view.View last = list.getAdapter().getView(2, null, list);
        assertEquals("3.", ((TextView) last.findViewById(R.id.scoreOrder)).getText().toString());
        assertEquals("Bob Ray", ((TextView) last.findViewById(R.id.PlayerName)).getText().toString());
        assertEquals("2500 points", ((TextView) last.findViewById(R.id.playerScore)).getText().toString());
        // The expected date is today's in year-month-day form, since all three scores were sent
        // during this test.
        assertEquals(new java.text.SimpleDateFormat("yyyy-MM-dd").format(new java.util.Date()),
                ((TextView) last.findViewById(R.id.scoreDate)).getText().toString());
    }

    @Test
    public void withoutALocalScoreNoneYetShowsAndLocalOnlyDownloadsNothing() {
        TopScoreActivity activity = Robolectric.buildActivity(TopScoreActivity.class).setup().get();
        assertEquals(activity.getString(R.string.top_scoreEmptyLocalScore), text(activity, R.id.localMaxScoreInformation));
        AlertDialog ask = (AlertDialog) ShadowDialog.getLatestDialog();
        // The negative button closes the question without downloading. The list keeps no adapter
        // and the local line stays as it was.
        press(ask, AlertDialog.BUTTON_NEGATIVE);
        assertFalse(ask.isShowing());
        assertFalse(activity.isFinishing());
        assertNull(((ListView) activity.findViewById(R.id.topScoreListView)).getAdapter());
        assertEquals(activity.getString(R.string.top_scoreEmptyLocalScore), text(activity, R.id.localMaxScoreInformation));
    }

    @Test
    public void aFailedDownloadWarnsAndItsButtonClosesTheTopScores() throws Exception {
        stopServerNow();
        TopScoreActivity activity = Robolectric.buildActivity(TopScoreActivity.class).setup().get();
        AlertDialog ask = (AlertDialog) ShadowDialog.getLatestDialog();
        // With the server stopped, the positive button leads to a communication warning, and that
        // warning's ok button finishes the top-score screen.
        ask.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        AlertDialog warning = awaitDialog(ask);
        assertEquals(activity.getString(R.string.communicationFailInternet), message(warning));
        press(warning, AlertDialog.BUTTON_POSITIVE);
        assertTrue(activity.isFinishing());
    }
}
