/*
 * Builds and posts a status-bar notification from a push payload bundle, but posts nothing while
 * the game activity reports itself active. sendNotification chooses what a tap opens, attaches the
 * payload as extras and wraps the result in a pending intent. On API 26 and above it also
 * registers the NOTIFICATION_CHANNEL channel. It then hands off to showNotificationSDK11OrHighter,
 * which builds the notification with the app label as title, optionally downloads images named in
 * the bundle, and posts it under a random id. Image downloads happen on the calling thread, before
 * the notification is posted.
 */
package com.brasanix.library.firebase;

import android.annotation.TargetApi;
import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.util.Log;

import androidx.annotation.Nullable;
import androidx.core.app.NotificationCompat;

import com.brasanix.library.core.Cocos2dxActivityWrapper;

import java.io.InputStream;
import java.net.URL;
import java.net.URLConnection;
import java.util.Random;

public class NotificationConstructor {

    /**
     * Used both when the channel is created and in setChannelId on the builder, so both places
     * name the same channel; with different ids the notification would target an unregistered
     * channel on API 26 and above.
     */
    public final static String NOTIFICATION_CHANNEL = "crazy_coin";

    private static final String TAG = "NotificationConstructor";

    /**
     * Any exception, such as a malformed URL or an I/O failure, is logged and returned as null, so
     * callers need only a null check. decodeStream also gives null for data that is not an image.
     * The try-with-resources block closes the stream on both paths.
     */
    private static @Nullable Bitmap getImageBitmapFromUrl(String imgUrl) {

        try {
            URL url = new URL(imgUrl);
            URLConnection urlConnection = url.openConnection();
            try (InputStream inputStream = urlConnection.getInputStream()) {
                return BitmapFactory.decodeStream(inputStream);
            }

        } catch (Exception e) {
            Log.e(TAG, "Error getting bitmap" + imgUrl);
            return null;

        }

    }

    /**
     * Resource ids are looked up by name at runtime, and getIdentifier returns 0 when no drawable
     * of that name exists in the package. Devices below API 21 get ic_launcher_background; all
     * others get lollipop_app_icon.
     */
    private static int getNotificationIcon(Context context) {
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.LOLLIPOP) {
            return context.getResources().getIdentifier("ic_launcher_background", "drawable",context.getPackageName());
        } else {
            return context.getResources().getIdentifier("lollipop_app_icon", "drawable",context.getPackageName());
        }

    }

    @TargetApi(Build.VERSION_CODES.O)
    public static void sendNotification(Bundle extras, Context context, Intent mIntent) {
        PackageManager pm = context.getPackageManager();
        Log.w(TAG, pm.toString());
        // While the game activity exists and its isActive flag is set, the method returns here, so
        // no channel, intent or notification is created.
        if (Cocos2dxActivityWrapper.getContext() != null && Cocos2dxActivityWrapper.getContext().isActive) {
            String message = "Come on, Crazy Coin Spins!";

            Log.d(TAG, "Game Active" + message);

            return;
        }


        Log.d(TAG, "Game inactive");


        Intent intent = null;
        // A "link" extra takes precedence: its string is parsed as a URI for ACTION_VIEW, so a tap
        // opens that URI instead of the app. The else-if is the exact negation of this test, so
        // exactly one branch runs.
        if (extras.containsKey("link")) {
            intent = new Intent(Intent.ACTION_VIEW);
            intent.setData(Uri.parse(extras.getString("link")));
        } else if (!extras.containsKey("link")) {
            intent = pm.getLaunchIntentForPackage(context.getPackageName());
            // Copies the extras of the incoming intent onto the launch intent, so the started
            // activity sees the original push data.
            intent.putExtras(mIntent);
        }
        if (extras.containsKey("ma_action")) {
            String action = extras.getString("ma_action");
            // The action is forwarded only when the key maps to a non-null string; a key with a
            // null value adds nothing.
            if (action != null) {
                intent.putExtra("com.brasanix.crazygod.key.action.manager", action);
            }
        }


        String message = "Come on, Crazy Coin Spins!";

        intent.putExtra("com.brasanix.crazygod.key.started.from.pus", message);

        // The whole bundle travels with the intent as well, so the launched activity can read any
        // payload field, not only the ones copied above.
        intent.putExtra("notificationBundle", extras);
        // Each notification gets its own request code, so FLAG_UPDATE_CURRENT does not rewrite the
        // extras of an earlier pending intent that is still shown.
        PendingIntent contentIntent = PendingIntent.getActivity(context, (int) System.currentTimeMillis(),
                intent, PendingIntent.FLAG_UPDATE_CURRENT);

        // Creating a channel whose id already exists leaves that channel in place, so this block
        // can run on every push.
        if(Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            CharSequence name = context.getString(R.string.app_name);
            int importance = NotificationManager.IMPORTANCE_HIGH;
            NotificationChannel mChannel = new NotificationChannel(NOTIFICATION_CHANNEL, name, importance);
            NotificationManager mNotificationManager = (NotificationManager)context.getSystemService(Context.NOTIFICATION_SERVICE);
            mNotificationManager.createNotificationChannel(mChannel);
        }

        // appName stays null if the label lookup throws, and the notification is then built with a
        // null title.
        CharSequence appName = null;
        try {
            ApplicationInfo applicationInfo = pm.getApplicationInfo(context.getPackageName(), 0);
            appName = pm.getApplicationLabel(applicationInfo);
        }catch (Exception e){
            e.printStackTrace();
        }

        showNotificationSDK11OrHighter(context, contentIntent, appName,
                message, extras);
    }

    /**
     * The builder starts with DEFAULT_ALL, BigTextStyle and PRIORITY_MAX. A large image later
     * replaces the text style, because setStyle keeps only the last style set.
     */
    private static void showNotificationSDK11OrHighter(Context context,
                                                       PendingIntent contentIntent, CharSequence contentTitle,
                                                       CharSequence contentText, Bundle extras) {

        int notificationIcon = getNotificationIcon(context);

        NotificationManager mNotificationManager = (NotificationManager) context
                .getSystemService(Context.NOTIFICATION_SERVICE);

        NotificationCompat.Builder notification = new NotificationCompat.Builder(
                context).setDefaults(Notification.DEFAULT_ALL)
                .setStyle(new NotificationCompat.BigTextStyle().bigText(contentText))
                .setSmallIcon(notificationIcon).setTicker(contentText)
                .setWhen(System.currentTimeMillis())
                .setContentTitle(contentTitle).setContentText(contentText)
                .setContentIntent(contentIntent)
                .setPriority(NotificationCompat.PRIORITY_MAX);

        // Each image URL is fetched in turn and applied only if it decodes; a failed download
        // leaves the earlier settings untouched.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.ICE_CREAM_SANDWICH) {
            if (extras.containsKey("mp_smallImage")) {
                String imgUrl = extras.getString("mp_smallImage");
                Bitmap bitmap = getImageBitmapFromUrl(imgUrl);

                if (bitmap != null) {
                    notification.setLargeIcon(bitmap);
                }
            }

            // The key is matched exactly as written, so the sender must use this spelling.
            // bigLargeIcon(null) hides the large icon while the picture is expanded.
            if (extras.containsKey("mp_largImage")) {
                String imgUrl = extras.getString("mp_largImage");
                Bitmap largImage = getImageBitmapFromUrl(imgUrl);

                if (largImage != null) {
                    notification.setStyle(new NotificationCompat.BigPictureStyle()
                            .bigPicture(largImage).bigLargeIcon((Bitmap) null));
                }
            }
        }

        if(Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            notification.setChannelId(NOTIFICATION_CHANNEL);
        }

        Notification n = notification.build();
        // A new id for each post keeps an earlier notification from being replaced, because notify
        // with an existing id updates that notification instead. FLAG_AUTO_CANCEL removes the
        // notification once it is tapped.
        Random random = new Random(System.currentTimeMillis());
        n.flags |= Notification.FLAG_AUTO_CANCEL;
        mNotificationManager.notify(random.nextInt(), n);
    }
}
