/*
 * Implements the settings screen. It toggles four switches held in static Constants flags and
 * saved through StoragePreference, picks the reminder lead time in a small dialog, shows and
 * clears Fresco's image disk cache, and checks for app updates. The update check runs as a chain
 * on one Handler: requestUpdata starts an async task tagged MODE_CHECK_VER. handleMessage parses
 * the JSON reply and, if a newer build exists, posts itself UPDATE_SELECT_HANDLE or
 * UPDATE_MAST_HANDLE carrying {url, message}. That second message shows the dialog that opens
 * UpdateActivity.
 */
package com.nornezo.nongken.ui.activity;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.os.Bundle;
import android.os.Handler;
import android.os.Handler.Callback;
import android.os.Message;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.Window;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.facebook.drawee.backends.pipeline.Fresco;
import com.facebook.imagepipeline.core.ImagePipeline;
import com.facebook.imagepipeline.core.ImagePipelineFactory;
import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.nornezo.nongken.R;
import com.nornezo.nongken.panel.PanelInfo;
import com.nornezo.nongken.panel.PanelManage;
import com.nornezo.nongken.request.RequestAndParserXml;
import com.nornezo.nongken.request.RequestCode;
import com.nornezo.nongken.sys.Constants;
import com.nornezo.nongken.utils.DataTaskUtils;
import com.nornezo.nongken.utils.ShowMessage;
import com.nornezo.nongken.utils.StoragePreference;
import com.nornezo.nongken.utils.Util;
import com.nornezo.platform.util.AsyncTaskUtil;
import com.nornezo.sdk.models.item.UpdataInfo;

/**
 * Implements Callback so the Handler built in onCreate sends both the update-check reply and the
 * activity's own follow-up messages to handleMessage.
 */
public class SettingActivity extends RootActivity implements OnClickListener, Callback {
	@ViewInject(R.id.tv_tite)
	TextView tv_tite;
	@ViewInject(R.id.top_img_back)
	ImageView top_img_back;
	@ViewInject(R.id.top_img_search)
	ImageView top_img_search;
	@ViewInject(R.id.lixian_switch)
	TextView lixian_switch;
	@ViewInject(R.id.zidong_switch)
	TextView zidong_switch;
	@ViewInject(R.id.tongzhi_switch)
	TextView tongzhi_switch;
	@ViewInject(R.id.tuisong_switch)
	TextView tuisong_switch;
	@ViewInject(R.id.tv_clear)
	TextView tv_clear;
	@ViewInject(R.id.tv_version)
	TextView tv_version;
	@ViewInject(R.id.tv_appointment)
	TextView tv_appointment;
	@ViewInject(R.id.rldevelopment)
	RelativeLayout rldevelopment;

	private Context context;
	/**
	 * 升级
	 */
	private String updatePath;
	private String updateMsg;
	/**
	 * Message codes the activity posts to itself. They share a switch with
	 * RequestCode.MODE_CHECK_VER, so both must differ from it or the switch will not compile.
	 */
	public final static int UPDATE_SELECT_HANDLE = 7;
	public final static int UPDATE_MAST_HANDLE = 8;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.activity_set);
		setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
		// Injection must follow setContentView so the @ViewInject fields can find their views, and
		// it must come before initView, which uses every one of them.
		ViewUtils.inject(this);
		context = this;
		// Assigned to the inherited handler field before initView, so the handler already exists
		// when a click starts the update request.
		handler = new Handler(this);
		initView();
	}

	@Override
	protected boolean onPanelKeyDown(int keyCode, KeyEvent event) {

		return false;
	}

	@Override
	public int getPanelID() {
		return PanelInfo.IID_ACTIVITY_SET;
	}

	private void initView() {
		tv_tite.setText("设置");
		top_img_search.setVisibility(View.GONE);
		top_img_back.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				PanelManage.getInstance().PopView(null);
			}
		});

		lixian_switch.setOnClickListener(this);
		zidong_switch.setOnClickListener(this);
		tongzhi_switch.setOnClickListener(this);
		tuisong_switch.setOnClickListener(this);
		tv_clear.setOnClickListener(this);
		rldevelopment.setOnClickListener(this);
		// The click listener is attached either way; outside development mode the row is only
		// hidden.
		if (Constants.isDevelopment) {
			rldevelopment.setVisibility(View.VISIBLE);
		} else {
			rldevelopment.setVisibility(View.GONE);
		}

		setCachSize();

		tv_version.setOnClickListener(this);
		tv_appointment.setOnClickListener(this);
		// Only 0 counts as "on time"; any other stored value, not just 300000, shows the
		// five-minutes-early label.
		if (Constants.bookingTime == 0) {
			tv_appointment.setText("准点提醒");
		} else {
			tv_appointment.setText("提前5分钟");
		}
		// Each switch's selected state mirrors its static flag, so the screen shows whatever was
		// loaded into Constants beforehand.
		lixian_switch.setSelected(Constants.isSwitchOn_lixian);
		zidong_switch.setSelected(Constants.isSwitchOn_zidong);
		tongzhi_switch.setSelected(Constants.isSwitchOn_tongzhi);
		tuisong_switch.setSelected(Constants.isSwitchOn_tuisong);
	}

	private void setCachSize() {
		// 显示图片磁盘缓存大小
		ImagePipelineFactory imagePipelineFactory = Fresco.getImagePipelineFactory();
		// Only the main disk cache is measured. A size of zero or below shows as "0.00B" rather
		// than being passed to LongToKB.
		long cachSize = imagePipelineFactory.getMainDiskStorageCache().getSize();
		if (cachSize <= 0) {
			tv_clear.setText("0.00B");
		} else {
			tv_clear.setText(Util.LongToKB(cachSize));
		}
	}

	@Override
	public void onClick(View v) {
		// getResourceName gives the full "package:id/entry" form, e.g. "…:id/tv_clear", which is
		// reported before the click is handled. It throws for a view whose id has no resource,
		// which holds for every view registered in initView.
		String viewName = this.getResources().getResourceName(v.getId());
		this.onFragmentAppPageLevel(viewName);
		switch (v.getId()) {
		case R.id.lixian_switch:

			// Each switch case follows the same three steps: flip the static flag, save it, then
			// update the view so flag, stored value and UI stay in step.
			Constants.isSwitchOn_lixian = !Constants.isSwitchOn_lixian;
			// On is stored as "true" and off as an empty string, not "false".
			StoragePreference.ShareInstance().put("isSwitchOn_lixian", Constants.isSwitchOn_lixian ? "true" : "");
			lixian_switch.setSelected(Constants.isSwitchOn_lixian);
			break;
		case R.id.zidong_switch:
			Constants.isSwitchOn_zidong = !Constants.isSwitchOn_zidong;
			StoragePreference.ShareInstance().put("isSwitchOn_zidong", Constants.isSwitchOn_zidong ? "true" : "");
			zidong_switch.setSelected(Constants.isSwitchOn_zidong);
			break;
		case R.id.tuisong_switch:
			Constants.isSwitchOn_tuisong = !Constants.isSwitchOn_tuisong;
			StoragePreference.ShareInstance().put("isSwitchOn_tuisong", Constants.isSwitchOn_tuisong ? "true" : "");
			tuisong_switch.setSelected(Constants.isSwitchOn_tuisong);
			break;
		case R.id.tongzhi_switch:
			Constants.isSwitchOn_tongzhi = !Constants.isSwitchOn_tongzhi;
			StoragePreference.ShareInstance().put("isSwitchOn_tongzhi", Constants.isSwitchOn_tongzhi ? "true" : "");
			tongzhi_switch.setSelected(Constants.isSwitchOn_tongzhi);
			break;
		case R.id.tv_appointment:
			View layout = LayoutInflater.from(this).inflate(R.layout.dialog_booking, null);
			final AlertDialog dialog = new AlertDialog.Builder(this).setView(layout).create();
			dialog.show();
			final TextView tv_text1, tv_text2, btn_ok, btn_exit;
			tv_text1 = (TextView) layout.findViewById(R.id.tv_text1);
			tv_text2 = (TextView) layout.findViewById(R.id.tv_text2);
			btn_ok = (TextView) layout.findViewById(R.id.btn_ok);
			btn_exit = (TextView) layout.findViewById(R.id.btn_exit);

			// The dialog opens with the option matching the current bookingTime selected.
			if (Constants.bookingTime == 0) {
				tv_text1.setSelected(true);
				tv_text2.setSelected(false);
			} else {
				tv_text1.setSelected(false);
				tv_text2.setSelected(true);
			}
			// The two options act as a radio pair; the choice is only applied when OK is pressed.
			tv_text1.setOnClickListener(new OnClickListener() {

				@Override
				public void onClick(View v) {
					tv_text1.setSelected(true);
					tv_text2.setSelected(false);
				}
			});
			tv_text2.setOnClickListener(new OnClickListener() {

				@Override
				public void onClick(View v) {
					tv_text1.setSelected(false);
					tv_text2.setSelected(true);
				}
			});

			btn_ok.setOnClickListener(new OnClickListener() {

				@Override
				public void onClick(View v) {
					if (tv_text1.isSelected()) {
						Constants.bookingTime = 0;
						tv_appointment.setText("准点提醒");
						StoragePreference.ShareInstance().put("bookingTime", String.valueOf(Constants.bookingTime));

					} else {
						// 300000 ms is the 5 minutes on the label (5 × 60 × 1000). Either value is
						// persisted as its decimal string, "0" or "300000".
						Constants.bookingTime = 300000;
						tv_appointment.setText("提前5分钟");
						StoragePreference.ShareInstance().put("bookingTime", String.valueOf(Constants.bookingTime));
					}
					dialog.dismiss();
				}
			});
			btn_exit.setOnClickListener(new OnClickListener() {

				@Override
				public void onClick(View v) {
					// Closing with this button leaves bookingTime and its saved value unchanged.
					dialog.dismiss();

				}
			});

			break;
		case R.id.tv_clear:
			ImagePipeline imagePipeline = Fresco.getImagePipeline();
			// Clears Fresco's caches, then re-reads the size one second later and shows the result
			// with a toast.
			imagePipeline.clearCaches();
			new Handler().postDelayed(new Runnable() {

				@Override
				public void run() {
					setCachSize();
					ShowMessage.TostMsg("清除成功");
				}
			}, 1000);

			break;
		case R.id.tv_version:
			requestUpdata();
			break;
		case R.id.rldevelopment:
			PanelManage.getInstance().PushView(PanelInfo.IID_ACTIVITY_DEVELOPMEN, null);
			break;
		}
	}

	@Override
	public boolean handleMessage(Message message) {
		// Messages are handled only when the base class's handleMessage() returns true.
		if (super.handleMessage()) {
			switch (message.what) {
			case RequestCode.MODE_CHECK_VER: // 获取升级信息

				// A null or empty reply is dropped without any message to the user.
				if (message.obj != null && !TextUtils.isEmpty(message.obj.toString())) {
					String body = message.obj.toString();

					// A plain substring test: the reply is parsed only if it contains exactly
					// "code":0 with no space after the colon.
					if (body.contains("\"code\":0")) {
						UpdataInfo updateInfo = RequestAndParserXml.JsonToBean(body, UpdataInfo.class);
						if (updateInfo != null) {
							// The user is told they are up to date only when the server's
							// versionCode is no higher AND its versionName sorts no later. The
							// names are compared as strings, so "1.10" sorts before "1.9". A
							// non-numeric versionCode makes parseInt throw.
							if (Integer.parseInt(updateInfo.getVersionCode()) <= Constants.versionCode && updateInfo.getVersionName().compareTo(Constants.versionName) <= 0) {
								ShowMessage.TostMsg(R.string.latest_version);
							} else {
								String selectTipMsg = getString(R.string.update_message);

								// Update text from the server replaces the default
								// R.string.update_message when it is non-empty.
								if (!TextUtils.isEmpty(updateInfo.getUpdate())) {
									selectTipMsg = updateInfo.getUpdate();
								}

								if (updateInfo.getForce()) {
									Message msg = new Message();
									msg.what = UPDATE_MAST_HANDLE;
									// Array order is {url, message}; the dialog cases read it back
									// as updateArgs[0] and updateArgs[1].
									msg.obj = new String[] { updateInfo.getUrl(), selectTipMsg };
									handler.sendMessage(msg);

								} else {
									Message msg = new Message();
									msg.what = UPDATE_SELECT_HANDLE;
									msg.obj = new String[] { updateInfo.getUrl(), selectTipMsg };
									handler.sendMessage(msg);
								}
							}
						}
					}
				}
				break;

			case UPDATE_SELECT_HANDLE: // 可选择性升级

				if (message.obj != null) {
					final String[] updateArgs = (String[]) message.obj;
					AlertDialog.Builder builder = new AlertDialog.Builder(SettingActivity.this);
					// Optional update: OK opens UpdateActivity and finishes this screen, Cancel
					// just closes the dialog. setCancelable(false) blocks dismissal by back or
					// outside touch.
					builder.setTitle(R.string.update_title).setMessage(updateArgs[1]).setPositiveButton(R.string.ok, new DialogInterface.OnClickListener() {
						@Override
						public void onClick(DialogInterface dialog, int which) {
							/* 升级 */
							Intent intent = new Intent();
							intent.setClass(SettingActivity.this, UpdateActivity.class);
							// which_update is 1 for the optional path and 0 for the forced one.
							intent.putExtra("which_update", 1);
							intent.putExtra("updateFile", updateArgs[0]);
							startActivity(intent);
							finish();
						}
					}).setNegativeButton(R.string.cancel, new DialogInterface.OnClickListener() {
						public void onClick(DialogInterface dialog, int whichButton) {
							dialog.cancel();

						}
					}).setCancelable(false).show();
				}
				break;

			case UPDATE_MAST_HANDLE: // 强制升级

				if (message.obj != null) {
					final String[] updateArgs = (String[]) message.obj;
					AlertDialog.Builder builder = new AlertDialog.Builder(SettingActivity.this);
					// Forced update: OK is the only button and the dialog cannot be cancelled, so
					// the user can only proceed to UpdateActivity.
					builder.setTitle(R.string.update_title).setMessage(updateArgs[1]).setPositiveButton(R.string.ok, new DialogInterface.OnClickListener() {
						@Override
						public void onClick(DialogInterface dialog, int which) {
							/* 升级 */
							Intent intent = new Intent();
							intent.setClass(SettingActivity.this, UpdateActivity.class);
							intent.putExtra("which_update", 0);
							intent.putExtra("updateFile", updateArgs[0]);
							startActivity(intent);
							finish();
						}
					}).setCancelable(false).show();
				}
				
				break;
			default:
				break;
			}
		}
		// Returning false lets the Handler's own handleMessage run as well.
		return false;
	}


	
 
	/**
	 * 版本升级
	 */
	private void requestUpdata() {
		// The task's result comes back on handler tagged MODE_CHECK_VER, the case that parses the
		// update info.
		DataTaskUtils task = new DataTaskUtils(handler, RequestAndParserXml.requestUpdata(), RequestCode.MODE_CHECK_VER);
		AsyncTaskUtil.startTaskWithString(task);

	}
}
