/*
 * Reads and changes device display and audio state for a given Activity: the charging state from
 * the sticky battery broadcast, screen brightness from system settings and from the window's own
 * brightness override, and the music stream volume as a percentage. getScreenBrightness checks the
 * brightness mode setting and picks the manual or the automatic reader, so both report on a 0..255
 * scale. Missing settings and write failures are caught and printed. The readers then fall back to
 * false or 0.
 */
package org.qd.lib;

import android.app.Activity;
import android.content.ContentResolver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.media.AudioManager;
import android.net.Uri;
import android.os.BatteryManager;
import android.provider.Settings;
import android.view.WindowManager;

//
// HardwareUtils
//

public class HardwareUtils
{
    // 获取电池充电状态
    /**
     * @param activity
     * @return 0: not charging, 2: charging or full
     */
    public static int getBatteryState( final Activity activity )
    {
        IntentFilter ifilter = new IntentFilter(Intent.ACTION_BATTERY_CHANGED);
        // Registering a null receiver for the sticky battery intent subscribes to nothing; it only
        // returns the last broadcast, so there is nothing to unregister.
        Intent batteryStatus = activity.registerReceiver(null, ifilter);
        // -1 is the fallback when the extra is absent; it matches neither accepted status, so the
        // result is 0.
        int status = batteryStatus.getIntExtra(BatteryManager.EXTRA_STATUS, -1);
        // A full battery counts as charging, so a plugged-in, fully charged device also yields 2.
        boolean isCharging = status == BatteryManager.BATTERY_STATUS_CHARGING || status == BatteryManager.BATTERY_STATUS_FULL;
        if (isCharging)
            return 2;
        else
            return 0;
    }

    // 是否开启了自动亮度调节
    private static boolean isAutoBrightness( final Activity activity )
    {
        boolean automaticBrightness = false;
        ContentResolver contentResolver = activity.getContentResolver();
        try
        {
            // Only the automatic mode constant makes this true; any other stored mode is treated
            // as manual.
            automaticBrightness = Settings.System.getInt(contentResolver, Settings.System.SCREEN_BRIGHTNESS_MODE) == Settings.System.SCREEN_BRIGHTNESS_MODE_AUTOMATIC;
        }
        catch(Settings.SettingNotFoundException e )
        {
            // When the mode setting does not exist, the result stays false and getScreenBrightness
            // reads the manual value.
            e.printStackTrace();
        }
        return automaticBrightness;
    }
    public static int getScreenBrightness( final Activity activity )
    {
        int value = 0;
        // Example: with automatic mode on and an adjustment of 0, this returns 127 from the
        // automatic reader rather than the stored manual level.
        if( isAutoBrightness( activity) )
            value = getAutoScreenBrightness( activity );
        else
            value = getManualScreenBrightness( activity );
        return value;
    }
    // Manual （获取手动模式下的屏幕亮度值）
    private static int getManualScreenBrightness( final Activity activity )
    {
        int nowBrightnessValue = 0;
        ContentResolver resolver = activity.getContentResolver();
        try
        {
            // Reads the stored manual level; any read failure leaves 0.
            nowBrightnessValue = android.provider.Settings.System.getInt(
                    resolver, Settings.System.SCREEN_BRIGHTNESS);
        } catch (Exception e)
        {
            e.printStackTrace();
        }
        return nowBrightnessValue;
    }
    // Auto （获取自动模式下的屏幕亮度值，由调节量 -1..1 换算为 0..255）
    private static int getAutoScreenBrightness( final Activity activity )
    {
        float nowBrightnessValue = 0;
        ContentResolver resolver = activity.getContentResolver();
        try
        {
            // The stored value is read as an adjustment in -1..1; a failed read leaves 0, which
            // maps to the middle of the range.
            nowBrightnessValue = android.provider.Settings.System.getFloat(
                    resolver, "screen_auto_brightness_adj");
        } catch (Exception e)
        {
            e.printStackTrace();
        }
        // Shifts -1..1 to 0..2, halves it to 0..1, scales by 255 and truncates: -1 gives 0, 0
        // gives 127 (from 127.5), 1 gives 255.
        return (int)((nowBrightnessValue+1)/2*255);
    }

    // 设置当前 activity 的屏幕亮度
    public static void setBrightness( final Activity activity,  int brightness )
    {
        try
        {
            WindowManager.LayoutParams lp = activity.getWindow().getAttributes();
            // Converts 0..255 to the 0..1 fraction the window expects; for example, 128 becomes
            // about 0.502. This affects only this activity's window, not the system setting.
            lp.screenBrightness = brightness * (1f / 255f);
            // The edited attributes take effect only once they are set back on the window.
            activity.getWindow().setAttributes(lp);
        }
        catch (Exception e)
        {
            e.printStackTrace();
        }
    }

    // Stop auto brightness 停止自动亮度调节
    public static void stopAutoBrightness( final Activity activity )
    {
        try
        {
            // Writing a system setting can throw when the app may not modify settings; the
            // exception is printed and the mode stays unchanged.
            Settings.System.putInt(activity.getContentResolver(), Settings.System.SCREEN_BRIGHTNESS_MODE, Settings.System.SCREEN_BRIGHTNESS_MODE_MANUAL);
        }
        catch (Exception e)
        {
            e.printStackTrace();
        }
    }

    // Start auto brightness 开启自动亮度调节
    public static void startAutoBrightness( final Activity activity )
    {
        try
        {
            Settings.System.putInt(activity.getContentResolver(), Settings.System.SCREEN_BRIGHTNESS_MODE, Settings.System.SCREEN_BRIGHTNESS_MODE_AUTOMATIC);
        }
        catch (Exception e)
        {
            e.printStackTrace();
        }
    }

    // 保存亮度值
    public static void saveBrightness(final Activity activity, int brightness)
    {
        try {
            Uri uri = Settings.System
                    .getUriFor(Settings.System.SCREEN_BRIGHTNESS);
            // Writes the system-wide manual level, unlike setBrightness, which changes only this
            // window.
            Settings.System.putInt(activity.getContentResolver(),
                    Settings.System.SCREEN_BRIGHTNESS, brightness);
            // Notifies observers of the brightness setting URI so they pick up the new value.
            activity.getContentResolver().notifyChange(uri, null);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    // 获取输出音量大小 percent
    public static float getOutputVolume( final Activity activity )
    {
        AudioManager audioManager = (AudioManager)activity.getSystemService(Context.AUDIO_SERVICE);
        int stream_type = AudioManager.STREAM_MUSIC;
        final int maxVolume = audioManager.getStreamMaxVolume(stream_type);
        float current = audioManager.getStreamVolume(stream_type);
        // Float division gives a percentage; for example, volume 7 of a maximum of 15 returns
        // about 46.7.
        return current/maxVolume*100.0f;
    }
}
