/*
 * Checks the QDActivityUtils helpers against a created Robolectric activity: posting work to the
 * main looper, window features and flags, the package check and toasts. Robolectric's main looper
 * runs nothing until it is idled, so tests that post work idle it before asserting.
 */
package org.qd.lib;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Looper;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Toast;
import java.time.Duration;
import java.util.concurrent.atomic.AtomicInteger;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class QDActivityUtilsTest
{
    private final Activity activity = Robolectric.buildActivity(Activity.class).create().get();
    private final AtomicInteger runs = new AtomicInteger();

    /**
     * Reads the window's current layout flags, which noBarActivity and setKeepScreenOn change in
     * place.
     */
    private boolean hasFlag( int flag )
    {
        return (activity.getWindow().getAttributes().flags & flag) != 0;
    }

    @Test
    public void runOnUiThreadPostsToMainLooper()
    {
        QDActivityUtils.runOnUiThread(runs::incrementAndGet);
        // The count is still 0 here, so runOnUiThread posts the task rather than running it
        // inline, even when it is called on the main thread.
        assertEquals(0, runs.get());
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(1, runs.get());
    }

    @Test
    public void delayedRunWaitsForDelay()
    {
        QDActivityUtils.runOnUiThread(runs::incrementAndGet, 1000);
        // 999 ms is one short of the 1000 ms delay, so the task must not have run yet; the next
        // millisecond reaches it.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(999));
        assertEquals(0, runs.get());
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(1));
        assertEquals(1, runs.get());
    }

    @Test
    public void noBarActivityRemovesTitleAndGoesFullScreen()
    {
        QDActivityUtils.noBarActivity(activity);
        assertTrue(activity.getWindow().hasFeature(Window.FEATURE_NO_TITLE));
        assertTrue(hasFlag(WindowManager.LayoutParams.FLAG_FULLSCREEN));
    }

    @Test
    public void keepScreenOnAddsAndClearsFlag()
    {
        QDActivityUtils.setKeepScreenOn(activity, true);
        assertTrue(hasFlag(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON));
        QDActivityUtils.setKeepScreenOn(activity, false);
        assertFalse(hasFlag(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON));
    }

    @Test
    public void checkPackageIdIgnoresCaseAndFinishesOnOtherPackage()
    {
        // The uppercased own package name still passes, so the comparison ignores case and the
        // activity stays open.
        QDActivityUtils.checkPackageId(activity, activity.getPackageName().toUpperCase());
        assertFalse(activity.isFinishing());
        // Any other package makes checkPackageId finish the activity.
        QDActivityUtils.checkPackageId(activity, "com.other.game");
        assertTrue(activity.isFinishing());
    }

    @Test
    public void showToastShowsShortMessage()
    {
        QDActivityUtils.showToast(activity, "hello");
        // Idling lets a toast shown through the main looper appear before it is read.
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("hello", ShadowToast.getTextOfLatestToast());
        assertEquals(Toast.LENGTH_SHORT, ShadowToast.getLatestToast().getDuration());
    }
}
