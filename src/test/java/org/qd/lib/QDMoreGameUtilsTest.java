/*
 * Checks where QDMoreGameUtils sends the user for a game. From a package id and a channel name it
 * builds one view intent, which the tests read back from the activity's recorded starts. The "gp"
 * channel targets the store app with a market URI, other known channels target a fixed web page
 * per game, and unmatched inputs start nothing. When the store app cannot be resolved,
 * gotoPlayStoreByPID falls back to the web store page.
 */
package org.qd.lib;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.ResolveInfo;
import android.net.Uri;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class QDMoreGameUtilsTest
{
    private final Activity activity = Robolectric.buildActivity(Activity.class).setup().get();

    private Intent nextStarted()
    {
        return shadowOf(activity).getNextStartedActivity();
    }

    /**
     * Opens the page for one fixed package under the given channel and returns the URI that was
     * started.
     */
    private String pageFor( String channel )
    {
        QDMoreGameUtils.downloadGameByPackageID(activity, "com.tf.sse", channel);
        return nextStarted().getDataString();
    }

    @Test
    public void gpChannelOpensPlayStoreApp()
    {
        QDMoreGameUtils.downloadGameByPackageID(activity, "com.tf.sse", "gp");
        Intent intent = nextStarted();
        assertEquals(Intent.ACTION_VIEW, intent.getAction());
        assertEquals("market://details?id=com.tf.sse", intent.getDataString());
        assertEquals("com.android.vending", intent.getPackage());
        // The new-task flag is checked by mask, so other flags may also be set.
        assertEquals(Intent.FLAG_ACTIVITY_NEW_TASK, intent.getFlags() & Intent.FLAG_ACTIVITY_NEW_TASK);
    }

    @Test
    public void storeChannelsOpenTheirOwnPages()
    {
        assertEquals("https://www.3839.com/a/89102.htm", pageFor("3839"));
        assertEquals("https://www.taptap.com/app/62039", pageFor("TapTap"));
        assertEquals("https://a.4399.cn/game-id-112556.html", pageFor("4399"));
    }

    @Test
    public void noPageUnknownChannelOrEmptyNameStartsNothing()
    {
        // This package has no page for this channel, the next channel name is unknown and the last
        // call has an empty package id; none of them may start anything.
        QDMoreGameUtils.downloadGameByPackageID(activity, "com.tf.wq.ssn", "4399");
        QDMoreGameUtils.downloadGameByPackageID(activity, "com.tf.sse", "other");
        QDMoreGameUtils.gotoPlayStoreByPID(activity, "");
        assertNull(nextStarted());
    }

    @Test
    public void missingStoreAppFallsBackToWebPage()
    {
        String web = "http://play.google.com/store/apps/details?id=com.tf.sse";
        ResolveInfo browser = new ResolveInfo();
        browser.activityInfo = new ActivityInfo();
        browser.activityInfo.packageName = "com.browser";
        browser.activityInfo.name = "Browser";
        shadowOf(activity.getPackageManager()).addResolveInfoForIntent(new Intent(Intent.ACTION_VIEW, Uri.parse(web)), browser);
        // With activity checks on, a start that resolves to nothing throws instead of being
        // recorded; only the web URL has a handler here, so the store intent fails.
        shadowOf(activity.getApplication()).checkActivities(true);
        QDMoreGameUtils.gotoPlayStoreByPID(activity, "com.tf.sse");
        assertEquals(web, nextStarted().getDataString());
        // Exactly one start was recorded, the web one.
        assertNull(nextStarted());
    }
}
