/*
 * Checks the help tabs, the mail offered from the principles screen, and the links on the info
 * screen, all under Robolectric. The tab check reads each spec's indicator and content intent
 * through the TabHost shadow, then builds that content activity and compares its first text.
 * Started intents are read from the activity shadow one at a time, so opened and
 * mailToTheDevelopers must be called once for each expected start, in order.
 * MapyandroidActivityTest reuses mailToTheDevelopers for its own mail check.
 */
package us.rendario.mte.activities;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.net.Uri;
import android.os.Looper;
import android.view.ViewGroup;
import android.widget.TabHost;
import android.widget.TextView;

import java.util.Arrays;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import us.rendario.mte.R;
import us.rendario.mte.helpTab.HelpGameActivity;
import us.rendario.mte.helpTab.HelpScoreActivity;
import us.rendario.mte.helpTab.PrincipalsActivity;

@RunWith(RobolectricTestRunner.class)
public class HelpAndInfoTest {

    /**
     * Searches depth-first in child order and returns the text of the first TextView it meets,
     * descending into nested groups. It returns null only when no TextView exists below the group.
     * A TextView with empty text still ends the search.
     */
    private static String firstText(ViewGroup group) {
        for (int i = 0; i < group.getChildCount(); i++) {
            if (group.getChildAt(i) instanceof TextView) return ((TextView) group.getChildAt(i)).getText().toString();
            if (group.getChildAt(i) instanceof ViewGroup) {
                String text = firstText((ViewGroup) group.getChildAt(i));
                if (text != null) return text;
            }
        }
        return null;
    }

    @Test
    public void helpHasThreeTabsWhoseScreensShowTheirHelp() {
        HelpActivity help = Robolectric.buildActivity(HelpActivity.class).setup().get();
        TabHost tabs = help.getTabHost();
        assertEquals(0, tabs.getCurrentTab());
        // Four parallel arrays indexed by tab: the tag, the label string, the expected first text,
        // and the content activity of the tab at that index.
        String[] tags = {"Princip", "Game", "Score"};
        int[] labels = {R.string.help_tab1, R.string.help_tab2, R.string.help_tab3};
        int[] texts = {R.string.help_mainText, R.string.help_gameTextPart1, R.string.help_scoreTextPart1};
        Class<?>[] screens = {PrincipalsActivity.class, HelpGameActivity.class, HelpScoreActivity.class};
        for (int i = 0; i < 3; i++) {
            TabHost.TabSpec spec = shadowOf(tabs).getSpecByTag(tags[i]);
            // The label is looked up inside the indicator view by the tabCustomText id, so the tab
            // indicator must be a view that contains that child.
            TextView label = (TextView) shadowOf(spec).getIndicatorAsView().findViewById(R.id.tabCustomText);
            assertEquals(help.getString(labels[i]), label.getText().toString());
            Intent content = shadowOf(spec).getContentAsIntent();
            assertEquals(screens[i].getName(), content.getComponent().getClassName());
            @SuppressWarnings("unchecked")
            Activity screen = Robolectric.buildActivity((Class<Activity>) screens[i], content).setup().get();
            // android.R.id.content is the parent of the inflated layout, so the first TextView
            // found is the topmost text of that tab's layout.
            assertEquals(help.getString(texts[i]), firstText((ViewGroup) screen.findViewById(android.R.id.content)));
        }
    }

    @Test
    public void principlesMailTheDevelopers() {
        PrincipalsActivity activity = Robolectric.buildActivity(PrincipalsActivity.class).setup().get();
        activity.findViewById(R.id.helpsendmailbutton).performClick();
        Intent mail = mailToTheDevelopers(activity);
        assertEquals(activity.getString(R.string.mailToDevelopersSubject), mail.getStringExtra(Intent.EXTRA_SUBJECT));
        assertEquals(activity.getString(R.string.mailToDevelopersText), mail.getStringExtra(Intent.EXTRA_TEXT));
    }

    /** Checks that the activity offered a mail to the developers through a chooser, and returns it. */
    static Intent mailToTheDevelopers(Activity activity) {
        Intent chooser = shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        // The send intent is wrapped in a chooser, so the actual mail is the chooser's
        // EXTRA_INTENT.
        Intent mail = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_SEND, mail.getAction());
        assertEquals(Arrays.asList("developers@example.com", "support@example.com"),
                Arrays.asList(mail.getStringArrayExtra(Intent.EXTRA_EMAIL)));
        return mail;
    }

    /**
     * Consumes the next started intent, asserts that it is a view action, and returns its data
     * URI.
     */
    private static Uri opened(Activity activity) {
        Intent intent = shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, intent.getAction());
        return intent.getData();
    }

    @Test
    public void infoButtonsOpenGooglePlayAndTheFacebookPageWithoutTheFacebookApp() {
        InfoActivity activity = Robolectric.buildActivity(InfoActivity.class).setup().get();
        activity.findViewById(R.id.infoGoToGoogleButton).performClick();
        assertEquals(Uri.parse("https://play.google.com/store/apps/details?id=us.rendario.mte"), opened(activity));
        activity.findViewById(R.id.infoGoToFbButton).performClick();
        assertEquals(Uri.parse("https://www.facebook.com/rendario.mte"), opened(activity));
    }

    @Test
    public void thePictureMenuOpensTheSamePagesAndTheFacebookAppGetsTheProfile() {
        // Installing a package with the social app's package name through the package manager
        // shadow makes the activity see that app as present.
        PackageInfo facebook = new PackageInfo();
        facebook.packageName = "com.facebook.katana";
        InfoActivity activity = Robolectric.buildActivity(InfoActivity.class).setup().get();
        shadowOf(activity.getPackageManager()).installPackage(facebook);
        activity.findViewById(R.id.infoMainImage).performClick();
        // The picture click shows its menu through the main looper, so the looper is idled before
        // the latest dialog is read.
        shadowOf(Looper.getMainLooper()).idle();
        AlertDialog menu = (AlertDialog) ShadowDialog.getLatestDialog();
        // Item 0 opens the store page and item 1 the social page. With the app installed, item 1
        // gets the app's own URI scheme instead of the web address that the button used without
        // the app.
        shadowOf(menu).clickOnItem(0);
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(Uri.parse("https://play.google.com/store/apps/details?id=us.rendario.mte"), opened(activity));
        activity.findViewById(R.id.infoMainImage).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        shadowOf((AlertDialog) ShadowDialog.getLatestDialog()).clickOnItem(1);
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(Uri.parse("fb://page/rendario.mte"), opened(activity));
    }
}
