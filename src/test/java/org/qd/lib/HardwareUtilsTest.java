/*
 * Runs HardwareUtils against a Robolectric activity, feeding inputs through the platform's own
 * paths: sticky battery broadcasts, system settings, window attributes and the music stream. Each
 * test writes its inputs, then reads back what HardwareUtils reports or changed. The asserted
 * numbers pin its mappings: battery status to state, brightness mode to level, a 0–255 level to a
 * window fraction, and stream volume to a percent.
 */
package org.qd.lib;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.ContentResolver;
import android.content.Context;
import android.content.Intent;
import android.media.AudioManager;
import android.os.BatteryManager;
import android.provider.Settings;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowContentResolver;

@RunWith(RobolectricTestRunner.class)
public class HardwareUtilsTest
{
    /**
     * setup() runs the full activity lifecycle, so the window and resolver are live before any
     * test touches them.
     */
    private final Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
    private final ContentResolver resolver = activity.getContentResolver();

    private int batteryStateWhen( int status )
    {
        // A sticky broadcast stays available after it is sent, so getBatteryState can read it
        // back, and each new send replaces the status that the next call sees.
        activity.sendStickyBroadcast(new Intent(Intent.ACTION_BATTERY_CHANGED).putExtra(BatteryManager.EXTRA_STATUS, status));
        return HardwareUtils.getBatteryState(activity);
    }

    @Test
    public void chargingBatteryReadsTwo()
    {
        assertEquals(2, batteryStateWhen(BatteryManager.BATTERY_STATUS_CHARGING));
    }

    @Test
    public void dischargingReadsZeroAndFullReadsTwo()
    {
        assertEquals(0, batteryStateWhen(BatteryManager.BATTERY_STATUS_DISCHARGING));
        // Full reads the same 2 as charging, so the state does not simply echo the raw status
        // code.
        assertEquals(2, batteryStateWhen(BatteryManager.BATTERY_STATUS_FULL));
    }

    @Test
    public void manualModeReadsScreenBrightness()
    {
        Settings.System.putInt(resolver, Settings.System.SCREEN_BRIGHTNESS_MODE, Settings.System.SCREEN_BRIGHTNESS_MODE_MANUAL);
        Settings.System.putInt(resolver, Settings.System.SCREEN_BRIGHTNESS, 100);
        assertEquals(100, HardwareUtils.getScreenBrightness(activity));
    }

    @Test
    public void autoModeScalesAdjustmentAndMissingOneReadsMidpoint()
    {
        Settings.System.putInt(resolver, Settings.System.SCREEN_BRIGHTNESS_MODE, Settings.System.SCREEN_BRIGHTNESS_MODE_AUTOMATIC);
        // In automatic mode with no adjustment setting stored, the level falls back to 127, the
        // midpoint of 0–255.
        assertEquals(127, HardwareUtils.getScreenBrightness(activity));
        Settings.System.putFloat(resolver, "screen_auto_brightness_adj", 0.5f);
        // An adjustment of 0.5 lifts the level to 191, so a positive adjustment pushes it above
        // the midpoint.
        assertEquals(191, HardwareUtils.getScreenBrightness(activity));
    }

    @Test
    public void setBrightnessSetsWindowFraction()
    {
        HardwareUtils.setBrightness(activity, 51);
        // 51 / 255 = 0.2, so setBrightness takes its argument on the 0–255 scale and stores the
        // fraction in the window attributes.
        assertEquals(0.2f, activity.getWindow().getAttributes().screenBrightness, 1e-6f);
    }

    @Test
    public void autoBrightnessTurnsOnAndOff() throws Exception
    {
        HardwareUtils.startAutoBrightness(activity);
        assertEquals(Settings.System.SCREEN_BRIGHTNESS_MODE_AUTOMATIC, Settings.System.getInt(resolver, Settings.System.SCREEN_BRIGHTNESS_MODE));
        HardwareUtils.stopAutoBrightness(activity);
        assertEquals(Settings.System.SCREEN_BRIGHTNESS_MODE_MANUAL, Settings.System.getInt(resolver, Settings.System.SCREEN_BRIGHTNESS_MODE));
    }

    private int brightnessNotifications()
    {
        int count = 0;
        // Only notifications on the brightness URI are counted, so writes to other settings, such
        // as the mode, do not skew the tally.
        for( ShadowContentResolver.NotifiedUri n : shadowOf(resolver).getNotifiedUris() )
            if( n.uri.equals(Settings.System.getUriFor(Settings.System.SCREEN_BRIGHTNESS)) )
                count++;
        return count;
    }

    @Test
    public void saveBrightnessWritesSettingAndNotifies() throws Exception
    {
        HardwareUtils.saveBrightness(activity, 80);
        assertEquals(80, Settings.System.getInt(resolver, Settings.System.SCREEN_BRIGHTNESS));
        // Robolectric's settings notify only on a change, so saving the same value again is
        // notified by saveBrightness alone.
        int before = brightnessNotifications();
        HardwareUtils.saveBrightness(activity, 80);
        assertEquals(before + 1, brightnessNotifications());
    }

    @Test
    public void outputVolumeIsPercentOfMusicMaximum()
    {
        AudioManager audioManager = (AudioManager) activity.getSystemService(Context.AUDIO_SERVICE);
        shadowOf(audioManager).setStreamMaxVolume(10);
        audioManager.setStreamVolume(AudioManager.STREAM_MUSIC, 4, 0);
        // 4 out of a maximum of 10 gives 40, so the volume comes back as a percent rather than a
        // raw step.
        assertEquals(40f, HardwareUtils.getOutputVolume(activity), 1e-4f);
    }
}
