/*
 * Turns a broadcast carrying a JSON "schedule" extra into reminder notifications for stored live
 * programmes. onReceive reads only the schedule's begin date and time and uses them to find every
 * matching LiveProgramDO row in the local database. Each row is converted to Content and Schedule,
 * posted as a notification that opens the player, and then its row is deleted on a background
 * thread. The DbUtils handle is cached in a field after first use. The "content" extra is only
 * checked for presence, never read.
 */
package com.nornezo.nongken.receiver;

import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.NotificationCompat;
import android.support.v4.app.TaskStackBuilder;

import com.google.gson.Gson;
import com.lidroid.xutils.DbUtils;
import com.lidroid.xutils.db.sqlite.Selector;
import com.lidroid.xutils.db.sqlite.WhereBuilder;
import com.lidroid.xutils.exception.DbException;
import com.nornezo.nongken.R;
import com.nornezo.nongken.model.LiveProgramDO;
import com.nornezo.nongken.sys.MyApplication;
import com.nornezo.nongken.ui.activity.IJKPlayActivity;
import com.nornezo.nongken.utils.DataBaseHelper;
import com.nornezo.nongken.utils.Tools;
import com.nornezo.sdk.models.item.Content;
import com.nornezo.sdk.models.item.Schedule;

import java.util.List;
import java.util.Random;

public class AlarmNotificationReceiver extends BroadcastReceiver{

	public static final String KEY_SCHEDULE_WRAPPER = "scheduleWrapper";
	public static final String KEY_NOTIFICATION_ID = "notificationID";

	private DbUtils mDbUtils;

	@Override
	public void onReceive(final Context context, Intent intent) {
		Gson gson = new Gson();

		// A missing "schedule" extra yields a null string, which Gson turns into null, so the
		// check below skips all work.
		final Schedule schedule = gson.fromJson(intent.getStringExtra("schedule"), Schedule.class);
		
		if(schedule!=null&&intent.hasExtra("content")){
			if(mDbUtils==null)
				mDbUtils = DataBaseHelper.getInstance(MyApplication.context);
			
			try {
				// Matches on the string begin-date and begin-time columns, so every programme
				// starting at that moment gets its own notification.
				List<LiveProgramDO> programs = mDbUtils.findAll(Selector.from(LiveProgramDO.class).where("beginDateString", "=", schedule.getBegin_date()).and("beginTimeString", "=", schedule.getBegin_time()));
				if(programs!=null&&programs.size()>0){
					for(LiveProgramDO program : programs){
						Schedule _schedule = Tools.changeToSchedule(program);
						
						// A fresh random ID per programme keeps each notification and its
						// PendingIntent separate.
						final int notificationID = createID();
						
						setNotification(context, Tools.changeToContent(program), _schedule, notificationID);
						
						// The delete runs asynchronously and may finish after onReceive returns.
						updateRecordInDB(context, _schedule);
						
					}
				}
			} catch (DbException e) {
				e.printStackTrace();
			}
		
		}
		
	}
	
    private void setNotification(Context context, Content content, Schedule schedule, int notificationID) {
    	if(content!=null){
        	NotificationCompat.Builder mBuilder =
                    new NotificationCompat.Builder(context)
                            .setWhen(System.currentTimeMillis())
                            .setAutoCancel(true)
                            .setSmallIcon(R.drawable.logo)
                            .setContentTitle(content.getName())
                            .setDefaults(Notification.DEFAULT_SOUND)
                            .setContentText("主人^_^，您预约的节目\"" + schedule.getName() + "\"即将开播，赶紧摆好姿势、擦亮双眼，农垦TV为您无广告超清超流畅呈现");

            // The same text is set as expanded long-form text, and the notification is built
            // through this style below.
            NotificationCompat.BigTextStyle bigTextStyle = new NotificationCompat.BigTextStyle(mBuilder).bigText("主人^_^，您预约的节目\"" + schedule.getName() + "\"即将开播，赶紧摆好姿势、擦亮双眼，农垦TV为您无广告超清超流畅呈现");
            
            // Creates an Intent for the Activity
            Intent resultIntent = new Intent(context, IJKPlayActivity.class);

            //传递通道
            Bundle bundle = new Bundle();
            // Extras handed to IJKPlayActivity are a fixed "parent_live_code" and the converted
            // Content as a Serializable.
            bundle.putString("parent_live_code", "1000691");
            bundle.putSerializable("content", content);
            resultIntent.putExtras(bundle);

            TaskStackBuilder stackBuilder = TaskStackBuilder.create(context);

            // Adds IJKPlayActivity's manifest-declared parents so Back from the player returns
            // through them.
            stackBuilder.addParentStack(IJKPlayActivity.class);

            stackBuilder.addNextIntent(resultIntent);
            // Using notificationID as the request code gives each notification its own
            // PendingIntent; FLAG_UPDATE_CURRENT would replace the extras of a matching one.
            PendingIntent resultPendingIntent =
                    stackBuilder.getPendingIntent(
                            notificationID,
                            PendingIntent.FLAG_UPDATE_CURRENT
                    );

            mBuilder.setContentIntent(resultPendingIntent);
            NotificationManager mNotificationManager =
                    (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
            mNotificationManager.notify(notificationID, bigTextStyle.build());
		}
		
    }
    
    /**
     * Deletes the row matching the schedule's numeric begin date, begin time and name, off the
     * receiver thread, and only prints failures. Begin date and time must be numeric strings,
     * because parseInt runs on the caller's thread and throws there before any thread starts.
     */
    private void updateRecordInDB(final Context context, final Schedule schedule){
    	if(context!=null&&schedule!=null){
			final int beginDate = Integer.parseInt(schedule.getBegin_date());
			final int beginTime = Integer.parseInt(schedule.getBegin_time());
			final String nameSchedule = schedule.getName();
			new Thread(new Runnable() {
				@Override
				public void run() {
					try {
						DbUtils db = DataBaseHelper.getInstance(context);
						db.delete(LiveProgramDO.class, WhereBuilder.b("beginDate", "=", beginDate).and("beginTime", "=", beginTime).and("nameSchedule", "=", nameSchedule));
					} catch (DbException e) {
						e.printStackTrace();
					}
				}
			}).start();
		}
	}
    
    /**
     * Returns a value from 0 to Integer.MAX_VALUE - 1; separate calls are not guaranteed to
     * differ.
     */
    private int createID(){
    	Random rand = new Random();
    	return rand.nextInt(Integer.MAX_VALUE);
    }

}
