/*
 * Acts as a single navigation hub for the app's activities. A fixed table maps panel IDs to
 * activity class names, and a list of bound panels serves as a back stack whose last entry is the
 * screen in front. Push methods resolve an ID to a class, start it from the top activity and apply
 * a slide animation through reflection. Pop methods finish the top activity, may hand back a
 * result bundle, and fall back to the main screen or a two-press exit when the stack is short.
 * Screens join the list only through bindPanel and leave it through the pop, replace and remove
 * methods.
 */
package com.nornezo.nongken.panel;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

import com.nornezo.nongken.R;
import com.nornezo.nongken.sys.Constants;
import com.nornezo.nongken.sys.MyApplication;
import com.nornezo.nongken.ui.activity.AboutActivity;
import com.nornezo.nongken.ui.activity.ActivityMain;
import com.nornezo.nongken.ui.activity.AgreementActivity;
import com.nornezo.nongken.ui.activity.BannerWebActivity;
import com.nornezo.nongken.ui.activity.BookingActivity;
import com.nornezo.nongken.ui.activity.CategoryMoreAtivity;
import com.nornezo.nongken.ui.activity.CollectionActivity;
import com.nornezo.nongken.ui.activity.DevelopmentActivity;
import com.nornezo.nongken.ui.activity.DownLoadActivity;
import com.nornezo.nongken.ui.activity.DownLoadedActivity;
import com.nornezo.nongken.ui.activity.DownLoadingActivity;
import com.nornezo.nongken.ui.activity.FilterActivity;
import com.nornezo.nongken.ui.activity.GategoryActivity;
import com.nornezo.nongken.ui.activity.HistoryActivity;
import com.nornezo.nongken.ui.activity.IJKPlayActivity;
import com.nornezo.nongken.ui.activity.LoadManageActivity;
import com.nornezo.nongken.ui.activity.LoginActivity;
import com.nornezo.nongken.ui.activity.NewsDetailActivity;
import com.nornezo.nongken.ui.activity.OrderActivity;
import com.nornezo.nongken.ui.activity.SearchActivity;
import com.nornezo.nongken.ui.activity.SettingActivity;
import com.nornezo.nongken.ui.activity.TopicActivity;
import com.nornezo.nongken.ui.activity.WebActivity;
import com.nornezo.nongken.utils.MyLog;
import com.nornezo.nongken.utils.ShowMessage;

import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.Timer;
import java.util.TimerTask;

public class PanelManage {
	/**
	 * Created lazily by getInstance. The constructor is protected, so code outside the package and
	 * subclasses gets the shared instance from there.
	 */
	private static PanelManage panelmgr = null;
	/**
	 * True during the 2000 ms window after a first exit request; a timer task resets it.
	 */
	private boolean isExiting = false;
	private Timer exitTimer = null;
	private TimerTask task = null;

	/**
	 * Only allocates the empty stack; panels are added later through bindPanel.
	 */
	protected PanelManage() {
		panelcontext = new ArrayList<>();
	}

	/**
	 * Lookup table from panel ID to activity class name. Order would only matter if an ID
	 * repeated, since GetClassName takes the first match.
	 */
	private PanelInfo[] panelInfolist = {
			new PanelInfo(PanelInfo.ID_ACTIVITY_MAIN, ActivityMain.class.getName()),
			new PanelInfo(PanelInfo.IID_ACTIVITY_CATEGORY, GategoryActivity.class.getName()),
			new PanelInfo(PanelInfo.IID_ACTIVITY_FILTER, FilterActivity.class.getName()),
			new PanelInfo(PanelInfo.IID_ACTIVITY_LOADMANAGE, LoadManageActivity.class.getName()),
			new PanelInfo(PanelInfo.IID_ACTIVITY_LOGIN, LoginActivity.class.getName()),
			new PanelInfo(PanelInfo.IID_ACTIVITY_AGREEMENT, AgreementActivity.class.getName()),
			new PanelInfo(PanelInfo.IID_ACTIVITY_ORDER, OrderActivity.class.getName()),
			new PanelInfo(PanelInfo.IID_ACTIVITY_SET, SettingActivity.class.getName()),
			new PanelInfo(PanelInfo.IID_ACTIVITY_ABOUT, AboutActivity.class.getName()),
			new PanelInfo(PanelInfo.IID_ACTIVITY_COLLECTION, CollectionActivity.class.getName()),
			new PanelInfo(PanelInfo.IID_ACTIVITY_GRAETORY_MORE, CategoryMoreAtivity.class.getName()),
			new PanelInfo(PanelInfo.IID_ACTIVITY_SEARCH, SearchActivity.class.getName()),
			new PanelInfo(PanelInfo.IID_ACTIVITY_HISTORY, HistoryActivity.class.getName()),
			new PanelInfo(PanelInfo.IID_ACTIVITY_DOWNLOAD, DownLoadActivity.class.getName()),
			new PanelInfo(PanelInfo.IID_ACTIVITY_DOWNLOADING, DownLoadingActivity.class.getName()),
			new PanelInfo(PanelInfo.IID_ACTIVITY_DOWNLOADED, DownLoadedActivity.class.getName()),
			new PanelInfo(PanelInfo.IID_ACTIVITY_BOOKING, BookingActivity.class.getName()),
			new PanelInfo(PanelInfo.IID_ACTIVITY_TOPIC, TopicActivity.class.getName()),
			new PanelInfo(PanelInfo.IID_ACTIVITY_WEB, WebActivity.class.getName()),
			new PanelInfo(PanelInfo.ID_ACTIVITY_NEWS_DETAIL, NewsDetailActivity.class.getName()),
			new PanelInfo(PanelInfo.IID_ACTIVITY_IJK_PLAY, IJKPlayActivity.class.getName()),
			new PanelInfo(PanelInfo.IID_ACTIVITY_DEVELOPMEN, DevelopmentActivity.class.getName()),
			new PanelInfo(PanelInfo.IID_ACTIVITY_BANNERWEB, BannerWebActivity.class.getName())
	};


	/**
	 * Linear search over the table. Returns the empty string when no ID matches, and every caller
	 * treats that as "do nothing".
	 */
	private String GetClassName(int panelid) {
		String ret = "";
		for (PanelInfo item : panelInfolist) {
			if (item.panelid == panelid) {
				ret = item.panelname;
				break;
			}
		}
		return ret;
	}

	/**
	 * Back stack of bound panels in binding order; index size-1 is the screen the push and pop
	 * methods treat as current.
	 */
	private ArrayList<Panel> panelcontext = null;

	/**
	 * Returns the first bound panel with the given ID, or null when none is bound.
	 */
	public Panel getPanel(int panelid) {
		Panel ret = null;
		for (Panel item : panelcontext) {
			if (item.getPanelID() == panelid) {
				ret = item;
				break;
			}
		}
		return ret;
	}

	/**
	 * Synchronized so that concurrent first calls cannot build two instances.
	 */
	public static synchronized PanelManage getInstance() {
		if (panelmgr == null)
			panelmgr = new PanelManage();
		return panelmgr;
	}

	/**
	 * Calls a public no-argument getTAG method through reflection on the activity one below the
	 * top. Any exception during lookup or invocation is swallowed, and the result stays empty.
	 */
	public String getPreTAG() {
		if (panelcontext.size() >=1) {
			String ret = "";
			try {
				Activity activity = panelcontext.get(panelcontext.size()-2).getActivity();
				Class<? extends Activity> cls = activity.getClass();
				Method med = cls.getMethod("getTAG");
				ret = med.invoke(activity).toString();
			} catch (Exception e) {
			}
			return ret;
		}
		return "";
	}

	/**
	 * Returns the activity of the last bound panel, or logs and returns null when the stack is
	 * empty.
	 */
	public Activity getLastWyActivity() {
		Activity ret = null;
		if (panelcontext.size() >= 1) {
			ret = panelcontext.get(panelcontext.size() - 1).getActivity();
		}else
		{
			MyLog.Loge(getClass().getName(), "panelcontext size");
		}
		return ret;
	}
	
	/**
	 * Swaps the current screen for a new one. The old activity is used to start the new screen and
	 * is finished only after the transition is set.
	 */
	public void ReplaceView(int cmd, Bundle data) {
		String panelclassname = GetClassName(cmd);
		if (panelclassname.length() > 0) {
			Activity curActivity = panelcontext.get(panelcontext.size() - 1).getActivity();

			Intent intent = new Intent();
			try {
				intent.setClass(curActivity, Class.forName(GetClassName(cmd)));
			} catch (Exception e) {
				e.printStackTrace();
			}
			if (data!=null) {
				intent.putExtras(data);
			}
			// Drops every entry, not just the top, so entries below the top stop being tracked
			// without being finished here.
			panelcontext.clear();
			curActivity.startActivity(intent);
			overridePendingTransition(curActivity, R.anim.push_left_in,
					R.anim.push_left_out);
			curActivity.finish();
		}
	}

	/**
	 * Starts the screen for cmd on top of the current one without finishing it. The stack is not
	 * touched, so the entry for the new screen must be added through bindPanel.
	 */
	public void PushView(int cmd, Bundle data) {
		String panelclassname = GetClassName(cmd);
		MyLog.Loge("PushView", panelclassname);
		if (panelclassname.length() > 0) {
			// With 3 bound panels, index is 2. An empty list gives -1, which is clamped to 0,
			// though the size check below skips that case anyway.
			int index = panelcontext.size() - 1;
			if (index <= 0)
				index = 0;
			if (panelcontext.size() > 0) {
				Activity curActivity = panelcontext
						.get(index).getActivity();
				MyLog.Loge("curActivity", curActivity.getClass().getName());
				Intent intent = new Intent();
				try {
					intent.setClass(curActivity, Class.forName(GetClassName(cmd)));
				} catch (Exception e) {
					e.printStackTrace();
				}
				if (data!=null) {
					intent.putExtras(data);
				}
				curActivity.startActivity(intent);
				overridePendingTransition(curActivity, R.anim.push_left_in,
						R.anim.push_left_out);

			}
		}
	}

	/**
	 * Calls Activity.overridePendingTransition(int,int) through a public method lookup. Failures
	 * are printed and ignored, so a missing animation does not stop navigation.
	 */
	private void overridePendingTransition(Activity activity, int enterAnim, int exitAnim) {
		try {
			Class<? extends Activity> cls = activity.getClass();
			Method med = cls.getMethod("overridePendingTransition",
					new Class[] { Integer.TYPE, Integer.TYPE });
			med.invoke(activity, new Object[] { Integer.valueOf(enterAnim),
					Integer.valueOf(exitAnim) });
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * Same as the two-argument PushView, except that anim_flag, an anim resource ID, chooses the
	 * transition.
	 */
	public void PushView(int cmd, Bundle data, int anim_flag) {
		String panelclassname = GetClassName(cmd);
		MyLog.Loge("PushView", panelclassname);
		if (panelclassname.length() > 0) {
			Activity curActivity = panelcontext
					.get(panelcontext.size() - 1).getActivity();
			MyLog.Loge("curActivity", curActivity.getClass().getName());
			Intent intent = new Intent();
			try {
				intent.setClass(curActivity, Class.forName(GetClassName(cmd)));
			} catch (Exception e) {
				e.printStackTrace();
			}
			if (data!=null) {
				intent.putExtras(data);
			}
			curActivity.startActivity(intent);
			MyLog.Loge("PanelManage:PushView_anim",""+anim_flag);
			// The flag selects an enter/exit pair, and a value not listed here starts the screen
			// with no override. For example, push_bottom_in gives push_bottom_in/push_bottom_out,
			// push_bottom_out gives push_bottom_out with exit 0, and push_right_in gives
			// push_right_in with exit 0.
			switch (anim_flag)
			{
				case R.anim.push_left_in:
					overridePendingTransition(curActivity, R.anim.push_left_in,R.anim.push_left_out);
					break;
				case R.anim.push_bottom_in:
					overridePendingTransition(curActivity, R.anim.push_bottom_in,R.anim.push_bottom_out);
					break;
				case R.anim.push_bottom_out:
					overridePendingTransition(curActivity, R.anim.push_bottom_out,0);
					break;
				case R.anim.push_right_in:
					overridePendingTransition(curActivity, R.anim.push_right_in,0);
					break;
			}
		}
	}

	/**
	 * Starts the screen with request code 0 so that the current activity receives its result. The
	 * returned bundle is what the pop methods pass to setResult.
	 */
	public void PushViewForResult(int cmd, Bundle data) {
		String panelclassname = GetClassName(cmd);
		if (panelclassname.length() > 0) {
			Activity curActivity = panelcontext.get(panelcontext.size() - 1).getActivity();

			Intent intent = new Intent();
			try {
				intent.setClass(curActivity, Class.forName(GetClassName(cmd)));
			} catch (Exception e) {
				e.printStackTrace();
			}
			if (data!=null) {
				intent.putExtras(data);
			}
			curActivity.startActivityForResult(intent, 0);
			overridePendingTransition(curActivity, R.anim.push_left_in,
					R.anim.push_left_out);
		}
	}	
	
	/**
	 * Returns to an already bound panel with ID cmd by finishing everything above it, or pushes a
	 * new screen if none is bound. If the match is already on top, the call does nothing.
	 */
	public void PushViewFromStack(int cmd, Bundle data) {
		Panel p=null;
		int i=0;
		for(i=0;i<panelcontext.size();i++)
		{
			p=panelcontext.get(i);
			if (p.getPanelID()==cmd)
				break;
			p=null;
		}
		if (p==null)
		{
			this.PushView(cmd, data);
		}else
		{
			MyLog.Loge(getClass().getName(), "i="+i+"size="+panelcontext.size());
			if (i<0 || i >= panelcontext.size()-1)
				return;
			// Example: with stack A,B,C,D and B at i=1, the loop finishes and removes D only. That
			// leaves C on top, and the steps below finish C with the optional result, so B is
			// shown.
			for(int m=panelcontext.size()-1;m>i+1;m--)
			{
				Activity act=panelcontext.get(m).getActivity();
				act.finish();
				panelcontext.remove(m);
			}
			Activity curActivity = getLastWyActivity();
			if (data!=null)
			{
				Intent intent = new Intent();
				intent.putExtras(data);
				curActivity.setResult(Activity.RESULT_CANCELED, intent);
			}
			curActivity.finish();
			overridePendingTransition(curActivity, R.anim.push_left_in,
					R.anim.push_left_out);
			// Removes the entry by object equality with the activity rather than by index.
			panelcontext.remove(curActivity);
		}
	}
	/**
	 * Two-press exit. The first call shows a toast and opens a 2000 ms window. A second call
	 * inside that window marks the app closed, clears the cache, finishes the top activity and
	 * kills the process.
	 */
	public void RequestExit()
	{
		// A single Timer is reused across calls, and each first press schedules a fresh task on
		// it.
		if (exitTimer == null) {
			exitTimer = new Timer();
		}
		if (isExiting == false) {
			isExiting = true;
			ShowMessage.TostMsg("再按一次退出");
			task = new TimerTask() {
				@Override
				public void run() {
					isExiting = false;
				}
			};
			try {
				exitTimer.schedule(task, 2000);
			} catch (Exception e) {
				e.printStackTrace();
			}
		} else {
			Constants.isAppOpening=false;
			MyLog.Loge(getClass().getName(), "finish exit");
			MyApplication.context.clearCache();
			Activity curActivity = getLastWyActivity();
			curActivity.finish();
            android.os.Process.killProcess(android.os.Process.myPid());
		}
	}
	
	/**
	 * Back navigation with a chosen animation; data from the popped activity goes back with
	 * RESULT_CANCELED. When one panel is left, the main screen starts the exit sequence, while any
	 * other screen first starts the main screen and is then finished.
	 */
	public void PopView(Bundle data,int flag) {
		MyLog.Loge(getClass().getName(), "PopView(Bundle bundle)");
		if (panelcontext.size() >= 2) {
			Activity curActivity =panelcontext.get(panelcontext.size() - 1).getActivity();
			if (data!=null)
			{
				Intent intent = new Intent();
				intent.putExtras(data);
				curActivity.setResult(Activity.RESULT_CANCELED, intent);
			}
			// Here the entry is removed before finish, the reverse of the one-argument PopView.
			panelcontext.remove(curActivity);
			curActivity.finish();
			// Only push_left_in and push_bottom_in are mapped; other flags leave the default
			// transition.
			switch (flag)
			{
			case R.anim.push_left_in:
				overridePendingTransition(curActivity, R.anim.push_left_in, R.anim.push_left_out);
				break;
			case R.anim.push_bottom_in:
				overridePendingTransition(curActivity, R.anim.push_bottom_in,R.anim.push_bottom_out);
				break;
			}
		} else if(panelcontext.size() == 1) {
			if (panelcontext.get(0).getPanelID()==PanelInfo.ID_ACTIVITY_MAIN)
			{
				RequestExit();
			}else
			{
				// Starting the main screen first needs the lone activity to still be on the list,
				// since PushView launches from the top entry; only afterwards is it finished and
				// removed.
				this.PushView(PanelInfo.ID_ACTIVITY_MAIN,data);
				Activity curActivity =panelcontext.get(0).getActivity();
				curActivity.finish();
				panelcontext.remove(curActivity);
			}				
		}else
		{
			this.PushView(PanelInfo.ID_ACTIVITY_MAIN,data);
		}
	}
	
	/**
	 * Same fallbacks as the two-argument form, but data is returned with RESULT_OK and the exit
	 * always slides with push_right_in and push_right_out3.
	 */
	public void PopView(Bundle data) {
		MyLog.Loge(getClass().getName(), "PopView(Bundle bundle)"+panelcontext.size());
		if (panelcontext.size() >= 2) {
			Activity curActivity =panelcontext.get(panelcontext.size() - 1).getActivity();
			if (data!=null)
			{
				Intent intent = new Intent();
				intent.putExtras(data);
				curActivity.setResult(Activity.RESULT_OK, intent);
			}
			curActivity.finish();
			panelcontext.remove(curActivity);
			overridePendingTransition(curActivity, R.anim.push_right_in,
					R.anim.push_right_out3);
		} else if(panelcontext.size() == 1) {
			if (panelcontext.get(0).getPanelID()==PanelInfo.ID_ACTIVITY_MAIN)
			{
				RequestExit();
			}else
			{
				this.PushView(PanelInfo.ID_ACTIVITY_MAIN,data);
				Activity curActivity =panelcontext.get(0).getActivity();
				curActivity.finish();
				panelcontext.remove(curActivity);
			}				
		}else
		{
			this.PushView(PanelInfo.ID_ACTIVITY_MAIN,data);
		}
	}

	/**
	 * Appends a panel only once; binding the same object again leaves the stack unchanged, so
	 * binding order defines the back stack.
	 */
	public void bindPanel(Panel panel) {
		if (!panelcontext.contains(panel)) {
			this.panelcontext.add(panel);
		}
	}
	

	/**
	 * Removes a bound panel from anywhere in the stack and finishes its activity; null or unbound
	 * panels are ignored.
	 */
	public void RemovePanel(Panel panel) {
		if (panel != null) {
			if (this.panelcontext.contains(panel)) {
				panelcontext.remove(panel);
				panel.getActivity().finish();
			}
		}
	}
}
