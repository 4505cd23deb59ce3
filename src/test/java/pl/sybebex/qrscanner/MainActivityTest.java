/*
 * Checks MainActivity's navigation under Robolectric with native graphics: both menus after
 * launch, switching the content to the encode-type list, going to settings and help and back, and
 * the two-press exit. The first test also draws the window to target/main_activity.png so the
 * rendered screen can be looked at.
 */
package pl.sybebex.qrscanner;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;
import android.view.View;
import android.widget.ListView;

import java.io.FileOutputStream;
import java.time.Duration;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowToast;

import pl.sybebex.qrscanner.encode.EncodeTypeListFragment;

@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class MainActivityTest {

    @Test
    public void launchShowsContentAndSideMenuAndSwitchesContent() throws Exception {
        MainActivity activity = App.launch();
        View root = activity.getWindow().getDecorView();
        // Uses the decor view's size after setupActivity laid it out; a zero width or height would
        // make createBitmap throw.
        Bitmap screen = Bitmap.createBitmap(root.getWidth(), root.getHeight(), Bitmap.Config.ARGB_8888);
        root.draw(new Canvas(screen));
        // Writes under target, so that directory must exist when the test runs.
        try (FileOutputStream out = new FileOutputStream("target/main_activity.png")) {
            screen.compress(Bitmap.CompressFormat.PNG, 100, out);
        }

        // The content list holds the five main_menu strings, while the side menu's own list has
        // six rows.
        assertEquals(5, activity.menuList.getCount());
        assertEquals("Encode", activity.menuList.getItemAtPosition(2));
        assertEquals(6, App.sideMenu(activity).getCount());
        // The side menu starts hidden behind the content and shows only after the action bar's
        // menu button is clicked.
        assertFalse(App.sideMenu(activity).isShown());
        activity.findViewById(R.id.menu_button).performClick();
        assertTrue(App.sideMenu(activity).isShown());

        App.chooseSideMenu(activity, 2);
        // Choosing Encode from the side menu puts EncodeTypeListFragment in content_frame, closes
        // the side menu and leaves menuList hidden by switchContent.
        assertTrue(activity.getSupportFragmentManager().findFragmentById(R.id.content_frame) instanceof EncodeTypeListFragment);
        assertFalse(App.sideMenu(activity).isShown());
        assertFalse(activity.menuList.isShown());
    }

    @Test
    public void settingsButtonReturnsToMainActivity() {
        MainActivity activity = App.launch();
        App.chooseSideMenu(activity, 3);
        // Robolectric records started activities without launching them, so the test builds
        // SettingsActivity from the recorded intent.
        SettingsActivity settings = Robolectric.buildActivity(SettingsActivity.class,
                shadowOf(activity).getNextStartedActivity()).setup().get();
        settings.findViewById(R.id.back_button).performClick();
        assertEquals(MainActivity.class.getName(),
                shadowOf(settings).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void helpButtonClosesHelp() {
        MainActivity activity = App.launch();
        // Clicks the content list directly; position 4 is Help.
        activity.menuList.performItemClick(null, 4, 4);
        StartActivity help = Robolectric.buildActivity(StartActivity.class,
                shadowOf(activity).getNextStartedActivity()).setup().get();
        help.findViewById(R.id.close_button).performClick();
        assertTrue(help.isFinishing());
    }

    @Test
    public void secondBackPressSoonAfterLeaves() {
        MainActivity activity = App.launch();
        activity.onBackPressed();
        assertEquals("Press Back again to leave", ShadowToast.getTextOfLatestToast());
        assertEquals(1, activity.backPressFlag);
        // Advances the looper 2000 ms so ResetFlagRunnable runs, and the next press counts as a
        // first press again.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
        assertEquals(0, activity.backPressFlag);
        assertFalse(activity.isFinishing());
        // Two presses without idling between them: the first sets the flag and the second finishes
        // the activity.
        activity.onBackPressed();
        activity.onBackPressed();
        assertTrue(activity.isFinishing());
    }
}
