/*
 * Provides small Activity helpers: posting work to the main thread, hiding the title and status
 * bars, toggling keep-screen-on, closing the activity when its package name differs from an
 * expected one, and showing short toasts from any thread.
 */
package org.qd.lib;

import android.app.Activity;
import android.os.Handler;
import android.os.Looper;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Toast;

//
// QDActivityUtils
//

public class QDActivityUtils
{
    // 在主线程里运行
    public static void runOnUiThread( Runnable runnable )
    {
        // A delay of 0 takes the immediate-post branch below.
        runOnUiThread( runnable, 0 );
    }

    public static void runOnUiThread( Runnable runnable, final long delay )
    {
        // A handler on the main looper runs the runnable on the UI thread whichever thread calls
        // this; the delay is in milliseconds, and zero or negative posts without delay.
        Handler handler = new Handler(Looper.getMainLooper());
        if( delay > 0 )
            handler.postDelayed( runnable, delay);
        else
            handler.post(runnable);
    }

    // 禁用 title
    public static void noTitleBar( Activity activity )
    {
        // requestWindowFeature must be called before the content view is set, so noTitleBar and
        // noBarActivity belong early in onCreate.
        activity.requestWindowFeature(Window.FEATURE_NO_TITLE);
    }

    // 禁用 notification
    public static void noNotificationBar( Activity activity )
    {
        activity.getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
                WindowManager.LayoutParams.FLAG_FULLSCREEN);
    }

    // 设置全屏
    public static void noBarActivity( Activity activity )
    {
        noTitleBar( activity );
        noNotificationBar( activity );
    }

    // 设置【保持屏幕点亮】，false 为禁用
    public static void setKeepScreenOn( Activity activity, boolean enable  )
    {
        if( enable )
            activity.getWindow().addFlags( android.view.WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON );
        else
            activity.getWindow().clearFlags( android.view.WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON );
    }


    // 检测包名
    public static void checkPackageId( Activity activity, String packageId )
    {
        // 检查包名是否一致，不一致则关闭当前 activity
        if( !activity.getPackageName().equalsIgnoreCase(packageId) )
            activity.finish();
    }

    // 显示 toast
    public static void showToast(final Activity activity, final String msg)
    {
        // Posting through the activity lets callers on background threads show a toast, since the
        // toast is created on the UI thread.
        activity.runOnUiThread(new Runnable() {
            public void run() {
                Toast.makeText(activity, msg, Toast.LENGTH_SHORT).show();
            }
        });
    }
}
