/*
 * Plays whole games under Robolectric and reads the activity's private game field by reflection to
 * get the questions and the recorded answers. A game waits for its questions to be parsed in the
 * background, then asks five questions, each opened from a dialog. Map questions are answered by
 * touching the map and nudging the marker with the arrows, and town-by-location questions by
 * picking one of four names. milesOf recomputes the expected miss, so that each score, 1500 minus
 * the miles, can be checked. playGame returns the results intent, which a later test passes to
 * ResultActivity.
 */
package us.rendario.mte.activities;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Intent;
import android.graphics.drawable.BitmapDrawable;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowPausedAsyncTask;

import us.rendario.mte.R;
import us.rendario.mte.data.Answer;
import us.rendario.mte.data.AnswerByTownLocation;
import us.rendario.mte.data.AnswersList;
import us.rendario.mte.data.Question;
import us.rendario.mte.data.QuestionByTownLocation;
import us.rendario.mte.game.Game;
import us.rendario.mte.views.Ball;

/**
 * Plays games at 800x480, where a map pixel is 6.2 km and an arrow step is 5 pixels.
 */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w800dp-h480dp-land-mdpi")
public class MapyandroidActivityTest {

    private MapyandroidActivity activity;
    /**
     * Set by waitForTheFirstQuestion from the activity's field, and read afterwards for the
     * current question and the answers list.
     */
    private Game game;

    private void startGame() throws Exception {
        activity = Robolectric.buildActivity(MapyandroidActivity.class).setup().get();
        waitForTheFirstQuestion();
    }

    private void waitForTheFirstQuestion() throws Exception {
        // Looks up the private field named game by reflection, so renaming that field in
        // MapyandroidActivity breaks every test here.
        Field field = MapyandroidActivity.class.getDeclaredField("game");
        field.setAccessible(true);
        game = (Game) field.get(activity);
        // The questions are parsed on a background thread; the first question follows it.
        for (int i = 0; i < 500 && game.getActualQuestion() == null; i++) {
            Thread.sleep(10);
            shadowOf(Looper.getMainLooper()).idle();
        }
        assertNotNull(game.getActualQuestion());
    }

    /**
     * Only a down event is sent. The map and the arrow buttons react to the press itself, which is
     * why the marker moves without an up event.
     */
    private static void touch(View view, float x, float y) {
        long now = SystemClock.uptimeMillis();
        view.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, x, y, 0));
    }

    private View view(int id) {
        return activity.findViewById(id);
    }

    private Ball ball() {
        // The marker view is looked up by the numeric id 100 under which the activity adds it.
        return (Ball) activity.findViewById(100);
    }

    private static int milesOf(float dx, float dy) {
        // Rounds each offset to whole pixels and truncates the straight-line distance, then
        // converts the pixels to kilometres at 6.2 each and to miles at 1.609 km each. For 25 and
        // 35: sqrt(625+1225) = sqrt(1850) ≈ 43.01, so 43 pixels; 43*6.2 = 266.6 km, and
        // 266.6/1.609 ≈ 165.69, which rounds to 166 miles.
        int pixels = (int) Math.sqrt(Math.round(dx) * Math.round(dx) + Math.round(dy) * Math.round(dy));
        return Math.round(pixels * 6.2f / 1.609f);
    }

    /** Answers a map question 25 pixels right of and 35 below the place, moving the marker with each arrow. */
    private void answerOnMap(Question q) {
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertEquals(q.getTownName(), ((TextView) dialog.findViewById(R.id.questionDialogTownName)).getText().toString());
        dialog.findViewById(R.id.questionDialogButton).performClick();
        assertEquals(q.getTownName(), ((TextView) view(R.id.questionText)).getText().toString());
        // The position buttons sit two levels above the up button and stay hidden until the map is
        // touched.
        assertEquals(View.INVISIBLE, ((View) view(R.id.upButton).getParent().getParent()).getVisibility());

        // The touch lands 30 right and 40 below the town. One right step and two left steps leave
        // x at +25, and one down and two up leave y at +35, so each arrow must move the marker
        // exactly 5 pixels.
        touch(view(R.id.mainMap), q.getTownPositionX() + 30, q.getTownPositionY() + 40);
        assertEquals(View.VISIBLE, ((View) view(R.id.upButton).getParent().getParent()).getVisibility());
        assertEquals(q.getTownPositionX() + 30, ball().getX(), 0);
        view(R.id.rightButton).performClick();
        assertEquals(q.getTownPositionX() + 35, ball().getX(), 0);
        // The left arrow is driven by raw touches rather than clicks, so both input paths are
        // exercised.
        touch(view(R.id.leftButton), 1, 1);
        touch(view(R.id.leftButton), 1, 1);
        assertEquals(q.getTownPositionX() + 25, ball().getX(), 0);
        view(R.id.downButton).performClick();
        assertEquals(q.getTownPositionY() + 45, ball().getY(), 0);
        view(R.id.upButton).performClick();
        view(R.id.upButton).performClick();
        assertEquals(q.getTownPositionY() + 35, ball().getY(), 0);

        int answers = game.getAnswersList().getAnswers().size();
        // The first press records the answer and shows the right place. The second press at the
        // end moves on to the next question.
        view(R.id.imageButton1).performClick();
        Answer answer = game.getAnswersList().getAnswers().get(answers);
        // With the 25,35 offset the miss is 166 miles, so the score is 1500 - 166 = 1334.
        assertEquals(milesOf(25, 35), answer.getDifferenceInMiles());
        assertEquals(1500 - milesOf(25, 35), answer.getScore());
        assertTrue(ball().isPaintRightPlace());
        assertEquals(q.getTownPositionX(), ball().getRightX(), 0);
        assertEquals(View.INVISIBLE, view(R.id.upButton).getVisibility());
        view(R.id.imageButton1).performClick();
    }

    private List<Button> alternativeButtons() {
        return Arrays.asList((Button) view(R.id.alternativeButtonOne), (Button) view(R.id.alternativeButtonTwo),
                (Button) view(R.id.alternativeButtonThree), (Button) view(R.id.alternativeButtonFour));
    }

    /** Answers the town-by-location question with the right town or with the first wrong one. */
    private void answerByName(QuestionByTownLocation q, boolean right) {
        Dialog dialog = ShadowDialog.getLatestDialog();
        // The header numbers questions from one: the count of answers so far plus one.
        assertEquals(activity.getString(R.string.questionNumberOrder) + " " + (game.getAnswersList().getAnswers().size() + 1),
                ((TextView) dialog.findViewById(R.id.questionTypeTwoDialogHeadText)).getText().toString());
        dialog.findViewById(R.id.questiontypetwodialogbutton).performClick();
        // For this question type the marker starts on the town itself, and the player has to name
        // it.
        assertEquals(q.getTownPositionX(), ball().getX(), 0);
        assertEquals(q.getTownPositionY(), ball().getY(), 0);
        List<String> names = new ArrayList<String>();
        for (Button b : alternativeButtons()) names.add(b.getText().toString());
        List<String> expected = new ArrayList<String>();
        expected.add(q.getTownName());
        for (Question alternative : q.getAlternativeTowns()) expected.add(alternative.getTownName());
        // The right town and three alternatives fill the four buttons in some order, so only
        // containment is checked.
        assertEquals(expected.size(), 4);
        assertTrue(names.containsAll(expected));

        int pick = names.indexOf(q.getTownName());
        // A wrong pick takes button 0, or button 1 when the right town is on button 0, so it
        // always differs from the right town.
        if (!right) pick = pick == 0 ? 1 : 0;
        Button picked = alternativeButtons().get(pick);
        picked.performClick();
        AnswerByTownLocation answer = (AnswerByTownLocation) last(game.getAnswersList());
        assertEquals(right, answer.isRight());
        // Whichever button was picked, the right town's button turns green. A wrong pick also
        // turns the picked button red.
        assertEquals(R.drawable.buttonbackgroundgreen,
                shadowOf(alternativeButtons().get(names.indexOf(q.getTownName())).getBackground()).getCreatedFromResId());
        if (right) {
            assertEquals(1500, answer.getScore());
        } else {
            assertEquals(picked.getText().toString(), answer.getBadTownName());
            // expected lists the right town first, so its index minus one is the position in
            // getAlternativeTowns.
            Question wrong = q.getAlternativeTowns().get(expected.indexOf(picked.getText().toString()) - 1);
            // For a wrong pick, the miss is the distance between the picked town and the asked
            // town, using the same pixel-to-mile rule.
            int miles = milesOf(wrong.getTownPositionX() - q.getTownPositionX(), wrong.getTownPositionY() - q.getTownPositionY());
            assertEquals(miles, answer.getDifferenceInMiles());
            assertEquals(1500 - miles, answer.getScore());
            assertEquals(R.drawable.buttonbackgroundred, shadowOf(picked.getBackground()).getCreatedFromResId());
        }
        Button continueButton = (Button) view(R.id.alternativeButtonContinue);
        assertEquals(View.VISIBLE, continueButton.getVisibility());
        continueButton.performClick();
    }

    private static Answer last(AnswersList list) {
        return list.getAnswers().get(list.getAnswers().size() - 1);
    }

    /** Plays all five questions as they come and returns the intent that opens the results. */
    private Intent playGame(boolean rightTown) throws Exception {
        startGame();
        // Five questions make a game. Each branch ends by pressing the control that advances, so
        // every round reads the next current question.
        for (int n = 0; n < 5; n++) {
            Question q = game.getActualQuestion();
            if (q instanceof QuestionByTownLocation) answerByName((QuestionByTownLocation) q, rightTown);
            else answerOnMap(q);
        }
        // After the fifth answer the game finishes and starts the results screen, with the answers
        // list as the extra "answers".
        assertTrue(activity.isFinishing());
        Intent results = shadowOf(activity).getNextStartedActivity();
        assertEquals(ResultActivity.class.getName(), results.getComponent().getClassName());
        return results;
    }

    @Test
    public void gameLoadsTheMapParsesBehindAProgressDialogAndAsksTheFirstQuestion() throws Exception {
        startGame();
        BitmapDrawable map = (BitmapDrawable) ((ImageView) view(R.id.mainMap)).getDrawable();
        // The map bitmap matches the 800x480 screen of this configuration.
        assertEquals(800, map.getBitmap().getWidth());
        assertEquals(480, map.getBitmap().getHeight());
        List<Dialog> shown = ShadowDialog.getShownDialogs();
        // The first dialog shown is the parsing progress dialog, already dismissed. The latest
        // one, the first question, is showing.
        assertTrue(shown.get(0) instanceof ProgressDialog);
        assertFalse(shown.get(0).isShowing());
        assertTrue(ShadowDialog.getLatestDialog().isShowing());
    }

    @Test
    public void aWholeGameHoldsOneTownByLocationAndFourMapQuestionsAndEndsInTheResults() throws Exception {
        Intent results = playGame(true);
        AnswersList answers = (AnswersList) results.getSerializableExtra("answers");
        assertEquals(5, answers.getAnswers().size());
        int townByLocation = 0;
        List<Integer> mapTypes = new ArrayList<Integer>();
        for (Answer answer : answers.getAnswers()) {
            if (answer instanceof AnswerByTownLocation) townByLocation++;
            else mapTypes.add(answer.getQuestion().getType());
        }
        Collections.sort(mapTypes);
        assertEquals(1, townByLocation);
        // Map questions of types 1, 1, 2 and 3, in any order, plus exactly one town-by-location
        // question.
        assertEquals(Arrays.asList(1, 1, 2, 3), mapTypes);
        // The right town scores 1500 and each map answer 1334, so the total is 1500 + 4*1334 =
        // 6836.
        assertEquals(1500 + 4 * (1500 - milesOf(25, 35)), answers.getTotalScore());
    }

    @Test
    public void aWrongTownRecordsItsNameAndTheDistanceBetweenTheTowns() throws Exception {
        AnswersList answers = (AnswersList) playGame(false).getSerializableExtra("answers");
        for (Answer answer : answers.getAnswers()) {
            // playGame(false) always picks a wrong town, so the single town-by-location answer is
            // not right.
            if (answer instanceof AnswerByTownLocation) assertFalse(((AnswerByTownLocation) answer).isRight());
        }
    }

    @Test
    public void theCornerArrowsMoveThePositionButtonsToTheOtherCornerAndBack() throws Exception {
        startGame();
        // The position buttons start at bottom left, with only the up corner arrow showing. Up
        // moves them to the top right and swaps the arrows, and down brings them back.
        LinearLayout buttons = (LinearLayout) view(R.id.upButton).getParent().getParent();
        View up = view(R.id.changePositionUPButton);
        View down = view(R.id.changePositionDownButton);
        assertEquals(View.VISIBLE, up.getVisibility());
        assertEquals(View.GONE, down.getVisibility());
        up.performClick();
        assertEquals(android.view.Gravity.TOP | android.view.Gravity.RIGHT, buttons.getGravity());
        assertTrue(game.isTopRight());
        assertEquals(View.VISIBLE, down.getVisibility());
        assertEquals(View.GONE, up.getVisibility());
        down.performClick();
        assertEquals(android.view.Gravity.BOTTOM | android.view.Gravity.LEFT, buttons.getGravity());
        assertFalse(game.isTopRight());
        assertEquals(View.VISIBLE, up.getVisibility());
    }

    @Test
    public void aConfigurationChangeWhileParsingHandsTheQuestionsAndTheProgressDialogToTheNewScreen() throws Exception {
        List<Runnable> parsing = new ArrayList<Runnable>();
        // Queues the parsing task instead of running it, so the activity can be recreated while
        // parsing is still pending.
        ShadowPausedAsyncTask.overrideExecutor(parsing::add);
        ActivityController<MapyandroidActivity> controller = Robolectric.buildActivity(MapyandroidActivity.class).setup();
        Dialog first = ShadowDialog.getLatestDialog();
        assertTrue(first.isShowing());
        // Recreating dismisses the first screen's dialog, and the new screen shows its own
        // progress dialog. The queued task is then run by hand, and its questions must reach the
        // new screen and close that second dialog.
        activity = controller.recreate().get();
        assertFalse(first.isShowing());
        Dialog second = ShadowDialog.getLatestDialog();
        assertTrue(second instanceof ProgressDialog && second.isShowing());
        parsing.get(0).run();
        waitForTheFirstQuestion();
        assertFalse(second.isShowing());
        assertFalse(activity.isFinishing());
    }

    @Test
    public void backAsksBeforeEndingTheGame() throws Exception {
        startGame();
        // Back only asks the question; the game finishes once the question is confirmed.
        activity.onBackPressed();
        assertFalse(activity.isFinishing());
        AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
        assertEquals(activity.getString(R.string.endGameQuestion), shadowOf(dialog).getMessage());
        dialog.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(activity.isFinishing());
    }

    @Test
    public void theResultsListEachAnswerWithItsTotalAndContinueToTheScoreEntry() throws Exception {
        // In a wrong-town game, the town-by-location row names the town that was wrongly picked.
        Intent intent = playGame(false);
        AnswersList answers = (AnswersList) intent.getSerializableExtra("answers");
        ResultActivity results = Robolectric.buildActivity(ResultActivity.class, intent).setup().get();
        ListView list = (ListView) results.findViewById(R.id.answersList);
        assertEquals(5, list.getAdapter().getCount());
        for (int i = 0; i < 5; i++) {
            Answer answer = answers.getAnswers().get(i);
            View row = list.getAdapter().getView(i, null, list);
            int miles = answer.getDifferenceInMiles();
            // The row icon follows the miss: green under 50 miles, orange under 150, red
            // otherwise. A 166-mile miss therefore shows red.
            int icon = miles < 50 ? R.drawable.icongreen : miles < 150 ? R.drawable.iconorange : R.drawable.iconred;
            assertEquals(icon, shadowOf(((ImageView) row.findViewById(R.id.questionScoreImageIcon)).getDrawable()).getCreatedFromResId());
            assertEquals(answer.getScore() + " points", text(row, R.id.questionScoreText));
            assertEquals("Miss: " + miles + " Mi", text(row, R.id.questionDifferenceText));
            String town = answer instanceof AnswerByTownLocation
                    ? ((AnswerByTownLocation) answer).getBadTownName() : answer.getQuestion().getTownName();
            assertEquals(town, text(row, R.id.questionTownNameText));
        }
        // The total line, the sum followed by a fixed suffix, is read from the window's decor
        // view.
        assertEquals(answers.getTotalScore() + " Bodů", text(results.getWindow().getDecorView(), R.id.totalScoreText));

        results.onBackPressed();
        AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
        assertEquals(results.getString(R.string.resultEndText), shadowOf(dialog).getMessage());
        // Refusing the end question keeps the results screen open.
        dialog.getButton(AlertDialog.BUTTON_NEGATIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertFalse(results.isFinishing());

        results.findViewById(R.id.resultContinueButton).performClick();
        Intent write = shadowOf(results).getNextStartedActivity();
        assertEquals(WriteScoresActivity.class.getName(), write.getComponent().getClassName());
        // Continue hands the total to the score entry as the string extra totalScore and finishes
        // the results screen.
        assertEquals(Integer.toString(answers.getTotalScore()), write.getStringExtra("totalScore"));
        assertTrue(results.isFinishing());
    }

    private static String text(View parent, int id) {
        return ((TextView) parent.findViewById(id)).getText().toString();
    }

    @Test
    @Config(qualifiers = "w640dp-h360dp-land-mdpi")
    public void anUnsupportedDisplayOffersAMailWithItsSizeOrEnds() {
        // At 640x360 the game does not start a round. It asks whether to mail the display size to
        // the developers.
        activity = Robolectric.buildActivity(MapyandroidActivity.class).setup().get();
        AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
        assertEquals(activity.getString(R.string.uncompatibilityMainText), shadowOf(dialog).getMessage());
        dialog.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        // The shared helper checks that the mail goes through a chooser, and its text must carry
        // the display size.
        Intent mail = HelpAndInfoTest.mailToTheDevelopers(activity);
        assertTrue(mail.getStringExtra(Intent.EXTRA_TEXT).contains("640x360"));
        assertTrue(activity.isFinishing());

        // A second run takes the negative button, which finishes the screen and starts nothing.
        activity = Robolectric.buildActivity(MapyandroidActivity.class).setup().get();
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(AlertDialog.BUTTON_NEGATIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(activity.isFinishing());
        assertEquals(null, shadowOf(activity).getNextStartedActivity());
    }
}
