/*
 * Posts a plain notification for each broadcast carrying a "name" extra, titled with the app name
 * and showing that name as its text; without the extra nothing happens. No tap action is attached,
 * so tapping only dismisses it.
 */
package com.nornezo.nongken.receiver;

import android.app.Notification;
import android.app.NotificationManager;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.graphics.BitmapFactory;
import android.support.v4.app.NotificationCompat;

import com.nornezo.nongken.R;

import java.util.Random;

public class DownNotificationReceiver extends BroadcastReceiver {

    @Override
    public void onReceive(Context context, Intent intent) {
        if(intent!=null&&intent.hasExtra("name")){
            String name = intent.getStringExtra("name");

            NotificationCompat.Builder mBuilder = new NotificationCompat.Builder(context);
            mBuilder.setContentTitle(context.getString(R.string.app_name));
            mBuilder.setContentText(name);
            mBuilder.setSmallIcon(R.drawable.logo);
            mBuilder.setLargeIcon(BitmapFactory.decodeResource(context.getResources(), R.drawable.logo));
            // DEFAULT_ALL requests the default sound, vibration and lights together.
            mBuilder.setDefaults(Notification.DEFAULT_ALL);
            mBuilder.setAutoCancel(true);


            Notification notification = mBuilder.build();
            // Sets the auto-cancel bit directly on the built notification, the same bit
            // setAutoCancel already requested.
            notification.flags |= Notification.FLAG_AUTO_CANCEL;

            NotificationManager mNotificationManager =
                    (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
            // A random ID per broadcast keeps earlier notifications instead of replacing them.
            mNotificationManager.notify(createID(), notification);

        }
    }


    private int createID(){
        Random rand = new Random();
        return rand.nextInt(Integer.MAX_VALUE);
    }

}
