/*
 * Opens a store page for one of a fixed set of package names, chosen by channel name. The "GP"
 * channel goes through gotoPlayStoreByPID, which builds the page address from the package name
 * itself. The other known channels look up a hard-coded web URL for each package and open it with
 * a view intent. Channel and package comparisons ignore case, and an unknown channel or package,
 * or a table entry with no URL, opens nothing.
 */
package org.qd.lib;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.text.TextUtils;

//
// QDMoreGameUtils
//

public class QDMoreGameUtils
{
    // download new game by packageid
    // channel : "GP" - google play
    //           "3839"
    //           "taptap"
    //           "4399"
    public static void downloadGameByPackageID( final Activity activity, final String packageid, final String channel )
    {
        // The constant comes first, so a null channel simply fails the match instead of throwing.
        if( "GP".equalsIgnoreCase(channel) )
            gotoPlayStoreByPID(activity, packageid);
        else
        {
            // Stays empty unless one of the tables below matches, which is what the final check
            // tests.
            String urlString = "";
            if( "3839".equalsIgnoreCase(channel) )
            {
                // packageid is dereferenced in every lookup, so it must be non-null for any
                // channel other than "GP".
                if( packageid.equalsIgnoreCase("com.tf.wq.ssn") )
                    urlString = "https://m.3839.com/a/96676.htm";
                else if( packageid.equalsIgnoreCase("com.tf.sse") )
                    urlString = "https://www.3839.com/a/89102.htm";
                else if( packageid.equalsIgnoreCase("com.tf.wq2") )
                    urlString = "https://www.3839.com/a/96677.htm";
                else if( packageid.equalsIgnoreCase("com.tf.wq3") )
                    urlString = "https://www.3839.com/a/96246.htm";
                else if( packageid.equalsIgnoreCase("com.tf.wq4") )
                    urlString = "https://www.3839.com/a/99784.htm";
                else if( packageid.equalsIgnoreCase("com.tf.notouch") )
                    urlString = "https://www.3839.com/a/107247.htm";
                else if( packageid.equalsIgnoreCase("com.tf.ljs") )
                    urlString = "https://www.3839.com/a/96749.htm";
                else if( packageid.equalsIgnoreCase("com.ze.dm1") )
                    urlString = "https://www.3839.com/a/96752.htm";
            }
            else if( "taptap".equalsIgnoreCase(channel) )
            {
                if( packageid.equalsIgnoreCase("com.tf.wq.ssn") )
                    urlString = "https://www.taptap.com/app/67958";
                else if( packageid.equalsIgnoreCase("com.tf.sse") )
                    urlString = "https://www.taptap.com/app/62039";
                else if( packageid.equalsIgnoreCase("com.tf.wq2") )
                    urlString = "https://www.taptap.com/app/73133";
                else if( packageid.equalsIgnoreCase("com.tf.wq3") )
                    urlString = "https://www.taptap.com/app/130939";
                else if( packageid.equalsIgnoreCase("com.tf.wq4") )
                    urlString = "https://www.taptap.com/app/139860";
                else if( packageid.equalsIgnoreCase("com.tf.notouch") )
                    urlString = "https://www.taptap.com/app/73133";
                else if( packageid.equalsIgnoreCase("com.tf.ljs") )
                    urlString = "https://www.taptap.com/app/82393";
                else if( packageid.equalsIgnoreCase("com.ze.dm1") )
                    urlString = "https://www.taptap.com/app/77058";
            }
            else if( "4399".equalsIgnoreCase(channel) )
            {
                // Two packages map to an empty URL in this table, so for this channel they reach
                // the final check empty and nothing is opened.
                if( packageid.equalsIgnoreCase("com.tf.wq.ssn") )
                    urlString = "";
                else if( packageid.equalsIgnoreCase("com.tf.sse") )
                    urlString = "https://a.4399.cn/game-id-112556.html";
                else if( packageid.equalsIgnoreCase("com.tf.wq2") )
                    urlString = "https://a.4399.cn/game-id-120413.html";
                else if( packageid.equalsIgnoreCase("com.tf.wq3") )
                    urlString = "https://a.4399.cn/game-id-121494.html";
                else if( packageid.equalsIgnoreCase("com.tf.wq4") )
                    urlString = "https://a.4399.cn/game-id-124018.html";
                else if( packageid.equalsIgnoreCase("com.tf.notouch") )
                    urlString = "";
                else if( packageid.equalsIgnoreCase("com.tf.ljs") )
                    urlString = "https://a.4399.cn/game-id-119935.html";
                else if( packageid.equalsIgnoreCase("com.ze.dm1") )
                    urlString = "https://a.4399.cn/game-id-117886.html";
            }
            // The URL opens with a plain view intent and the system picks a handler; this call is
            // not wrapped, so an ActivityNotFoundException reaches the caller.
            if( !urlString.equalsIgnoreCase("") )
                activity.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(urlString)));
        }
    }

    // 打开 Google Play Store 中指定包名的应用详情页，失败时改用网页版
    public static void gotoPlayStoreByPID(final Activity activity, final String packageName)
    {
        try
        {
            // A null or empty package name returns without opening anything.
            if (TextUtils.isEmpty(packageName)) {
                return;
            }

            Uri marketUri = Uri.parse("market://details?id=" + packageName);
            Intent intent = new Intent(Intent.ACTION_VIEW, marketUri);
            // Restricting the intent to the store app's package keeps the market URI from being
            // handed to other apps; if that app is absent, startActivity throws and the catch
            // falls back.
            intent.setPackage("com.android.vending");
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            activity.startActivity(intent);

        } catch (Exception e) {

            // Falls back to the web page for the same package; this call is outside the try, so
            // its own failure propagates.
            activity.startActivity(new Intent(Intent.ACTION_VIEW,
                    Uri.parse("http://play.google.com/store/apps/details?id=" + packageName)));
        }
    }
}
