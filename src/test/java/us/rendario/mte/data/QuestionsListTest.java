/*
 * Checks QuestionsList against the questions XML shipped with the app, parsed afresh before every
 * test with a counter for an 800x480 display. The tests cover pool sizes after parsing, draws
 * leaving their pool, the town fallback for empty hill and castle pools, town-by-location
 * questions with three alternatives, and Answer's distance. Because @Before runs before each test,
 * emptying pools in one test does not affect the others.
 */
package us.rendario.mte.data;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.util.DisplayMetrics;

import java.util.HashSet;
import java.util.Set;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import us.rendario.mte.R;
import us.rendario.mte.game.ResolutionCounter;
import us.rendario.mte.settings.SettingManager;

/**
 * Robolectric supplies an application context and resources, so R.xml.questions and SettingManager
 * can be loaded in a plain JVM test.
 */
@RunWith(RobolectricTestRunner.class)
public class QuestionsListTest {

    private QuestionsList list;

    @Before
    public void parseTheShippedQuestions() {
        // ResolutionCounterTest's numbers (400 becomes 640 at width 1280, 240 becomes 400 at
        // height 800) fit a scale of display size over 800x480, so here town positions should stay
        // as written in the XML.
        DisplayMetrics dm = new DisplayMetrics();
        dm.widthPixels = 800;
        dm.heightPixels = 480;
        ResolutionCounter counter = new ResolutionCounter(dm, new SettingManager(RuntimeEnvironment.getApplication()));
        list = new QuestionsList();
        list.parseQuestionFromXML(RuntimeEnvironment.getApplication().getResources().getXml(R.xml.questions), counter);
    }

    @Test
    public void questionsFillThePoolOfTheirTypeWithNameStateAndPosition() {
        // Towns, hills and castles land in separate pools: 20 towns, 5 hills and 5 castles.
        assertEquals(20, list.questions.size());
        assertEquals(5, list.questionsByHill.size());
        assertEquals(5, list.questionsByCastle.size());
        Question seattle = list.questions.get(0);
        assertEquals("Seattle", seattle.getTownName());
        assertEquals("Washington", seattle.getStateName());
        assertEquals(36, seattle.getTownPositionX());
        assertEquals(44, seattle.getTownPositionY());
        assertEquals(QuestionType.QUESTION_HILL, list.questionsByHill.get(0).getType());
    }

    @Test
    public void eachDrawLeavesItsPoolAndAnEmptyHillOrLandmarkPoolFallsBackToTowns() {
        // Five draws empty the hill pool; each drawn question leaves the pool and becomes the
        // actual question.
        for (int i = 0; i < 5; i++) {
            Question hill = list.getRandomQuestion(QuestionType.QUESTION_HILL);
            assertFalse(list.questionsByHill.contains(hill));
            assertEquals(hill, list.getActualQuestion());
        }
        // A sixth hill request falls back to a town, and the town pool drops from 20 to 19, so the
        // fallback draw is also removed.
        assertEquals(QuestionType.QUESTION_TOWN, list.getRandomQuestion(QuestionType.QUESTION_HILL).getType());
        assertEquals(19, list.questions.size());
        list.questionsByCastle.clear();
        assertEquals(QuestionType.QUESTION_TOWN, list.getRandomQuestion(QuestionType.QUESTION_CASTLE).getType());
        // No fallback applies to QUESTION_TYPE_TWO, even while towns remain.
        assertNull(list.getRandomQuestion(QuestionType.QUESTION_TYPE_TWO));
        list.questions.clear();
        assertNull(list.getRandomQuestion(QuestionType.QUESTION_TOWN));
    }

    @Test
    public void aTownByLocationTakesThreeOtherDistinctTownsUntilFewerThanFourAreLeft() {
        // Each round must shrink the town pool, or the loop would never end; with 20 towns it runs
        // 17 times.
        while (list.questions.size() > 3) {
            // The set is new each round, so distinctness is checked per question: the asked town
            // plus three alternatives must give four names.
            Set<String> names = new HashSet<String>();
            QuestionByTownLocation q = list.getRandomQuestionByTownLocation();
            assertEquals(q, list.getActualQuestion());
            names.add(q.getTownName());
            for (Question alternative : q.getAlternativeTowns()) {
                // Alternatives stay in the pool; only the asked town is taken out.
                assertTrue(list.questions.contains(alternative));
                names.add(alternative.getTownName());
            }
            assertEquals(4, names.size());
        }
        assertNull(list.getRandomQuestionByTownLocation());
    }

    @Test
    public void anAnswerMissesByTheTruncatedDistanceOfTheRoundedAxes() {
        // The town sits at 10,20, so the answer at 13.4,24.6 is off by 3.4 and 4.6; the expected 5
        // shows the root is cut down, since rounding 5.83 would give 6.
        Question q = new Question("Denver|Colorado", 10, 20, 20, QuestionType.QUESTION_TOWN);
        // 3.4 and 4.6 round to 3 and 5; the root of 34 is 5.83.
        assertEquals(5, new Answer(q, 13.4f, 24.6f).getDifference());
        // A name without the "|" separator leaves the state name empty rather than null.
        assertEquals("", new Question("Boston", 0, 0, 20, 1).getStateName());
    }
}
