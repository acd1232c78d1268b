/*
 * Shows a topic whose Content arrives in the intent extra "content". It requests the topic's
 * details, and the reply comes back through the Handler into handleMessage. There the body is
 * parsed into a ContentDetail that chooses the fragment. One topic with any image file of type "9"
 * gets TopicVerticalFragment, one topic otherwise gets TopicHorizontalFragment, and more than one
 * gets TopicsFragment. If the reply is missing or has no topics, the frame is hidden and the empty
 * view explains why; tapping it repeats the request. showShare and its listener share the loaded
 * ContentDetail through a popup.
 */
package com.nornezo.nongken.ui.activity;

import android.content.Context;
import android.content.pm.ActivityInfo;
import android.os.Bundle;
import android.os.Handler;
import android.os.Handler.Callback;
import android.os.Message;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.Window;
import android.widget.FrameLayout;

import cn.sharesdk.framework.Platform;
import cn.sharesdk.framework.PlatformActionListener;
import cn.sharesdk.framework.ShareSDK;

import com.android.buriedpoint.api.MobclickAgent;
import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.nornezo.nongken.R;
import com.nornezo.nongken.model.ShareModel;
import com.nornezo.nongken.panel.PanelInfo;
import com.nornezo.nongken.request.RequestAndParserXml;
import com.nornezo.nongken.sys.MyApplication;
import com.nornezo.nongken.ui.components.EmptyView;
import com.nornezo.nongken.ui.components.SharePopupWindow;
import com.nornezo.nongken.ui.fragemnt.TopicHorizontalFragment;
import com.nornezo.nongken.ui.fragemnt.TopicVerticalFragment;
import com.nornezo.nongken.ui.fragemnt.TopicsFragment;
import com.nornezo.nongken.utils.DataTaskUtils;
import com.nornezo.nongken.utils.NetWork;
import com.nornezo.nongken.utils.ShowMessage;
import com.nornezo.nongken.utils.StringUtils;
import com.nornezo.platform.util.AsyncTaskUtil;
import com.nornezo.sdk.models.item.Content;
import com.nornezo.sdk.models.item.ContentDetail;

import java.util.HashMap;

public class TopicActivity extends RootFragmentActivity implements Callback {

	@ViewInject(R.id.emptyview)
	EmptyView empty_view = null;
	@ViewInject(R.id.topic_framelayout)
	FrameLayout topic_framelayout = null;

	private Context mContext;
	private SharePopupWindow share;
	private Content content;
	private ContentDetail contentDetail;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		this.requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.activity_topic);
		setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
		// The handler must exist before getBundle, because requestData passes it to the async
		// task.
		this.handler = new Handler(this);
		this.mContext = this;
		ViewUtils.inject(this);
		getBundle();
		initView();
	}

	@Override
	protected boolean onPanelKeyDown(int keyCode, KeyEvent event) {
		return false;
	}

	@Override
	public int getPanelID() {
		return PanelInfo.IID_ACTIVITY_TOPIC;
	}

	@Override
	protected void onDestroy() {
		// Removes messages already queued, so a reply waiting in the queue is not handled after
		// the activity is destroyed.
		if (handler != null) {
			handler.removeCallbacksAndMessages(null);
		}
		super.onDestroy();
	}

	@Override
	public boolean handleMessage(Message message) {

		if (super.handleMessage()) {
			// Any message past the base-class check is treated as the content reply, whatever its
			// what value.
			if (message.obj != null && !TextUtils.isEmpty(message.obj.toString())) {
				String body = message.obj.toString();
				contentDetail = new ContentDetail();
				contentDetail.toXml(body);

				// A missing or empty topic list counts as an empty result, the same as a missing
				// body.
				if (contentDetail.getTopic() == null || contentDetail.getTopic().size() <= 0) {
					setEmpty(true);
				} else {
					// 根据图片类型判断专题类型
					if (contentDetail.getTopic().size() == 1) {

						boolean isVerticalTopic = false;

						// One image file of type "9" is enough to choose the vertical layout; the
						// loop stops at the first match.
						for (int i = 0; i < contentDetail.getImageFiles().size(); i++) {
							if (contentDetail.getImageFiles().get(i).getType().equals("9")) {
								isVerticalTopic = true;
								break;
							}
						}
						if (isVerticalTopic) { // 竖版
							setFragment(0);
						} else {// 横版

							setFragment(1);
						}
					} else {
						setFragment(2);
					}
					setEmpty(false);
				}
			} else {
				setEmpty(true);
			}

			// The loading dialog is hidden on every handled reply, whether it succeeded or was
			// empty.
			hideLoadDialog();
		}

		return false;
	}

	private void getBundle() {
		Bundle bundle = getIntent().getExtras();
		// With no extras at all, neither a request nor the empty state happens.
		if (bundle != null) {
			if (bundle.containsKey("content")) {
				content = (Content) bundle.getSerializable("content");
				requestData();
			} else {
				setEmpty(true);
			}
		}
	}

	private void initView() {
		empty_view.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				// Retrying needs a content from the intent; without one, taps do nothing.
				if (content != null) {
					requestData();
				}
			}
		});
	}

	/**
	 * 是否显示空页面
	 * 
	 * @param isEmpty
	 */
	private void setEmpty(boolean isEmpty) {
		if (isEmpty) {
			topic_framelayout.setVisibility(View.GONE);
			// The message depends only on network state when shown: connected shows the empty-data
			// image and a timeout text, offline shows the no-network image and a
			// connection-failure text.
			if (NetWork.isNetworkAvailable(MyApplication.context)) {
				empty_view.setImg_empty(R.drawable.empty_data);
				empty_view.setDesc_empty("网络请求超时");
			} else {
				empty_view.setImg_empty(R.drawable.empty_net);
				empty_view.setDesc_empty("网络连接失败");
			}

		} else {
			topic_framelayout.setVisibility(View.VISIBLE);
		}
	}

	private void setFragment(int i) {
		// Records a folder click using the loaded topic's code and name, so contentDetail must
		// already be set.
		MobclickAgent.onFolderClick(mContext, contentDetail.getCode(), contentDetail.getName()); // 页面点击统计
		FragmentManager fragmentManager = getSupportFragmentManager();
		FragmentTransaction fragmentTransaction = fragmentManager.beginTransaction();
		Fragment fragment = null;
		if (i == 0) { // 竖版
			fragment = TopicVerticalFragment.newInstance(contentDetail);

		} else if (i == 1) {// 横版
			fragment = TopicHorizontalFragment.newInstance(contentDetail);
		} else {
			fragment = TopicsFragment.newInstance(contentDetail);
		}
		// Uses add rather than replace, so each call stacks one more fragment in
		// topic_framelayout.
		fragmentTransaction.add(R.id.topic_framelayout, fragment);
		fragmentTransaction.show(fragment);
		fragmentTransaction.commit();
	}

	/**
	 * 请求数据
	 */
	private void requestData() {
		if (content != null) {
			showLoadDialog();
			String parentCode = content.getFolder_code();
			// Only a folder code longer than 8 characters is split. For "12345678,87654321" the
			// first part, "12345678", is sent; shorter codes are sent unchanged.
			if (!TextUtils.isEmpty(parentCode) && parentCode.length() > 8) {
				String[] arry = StringUtils.splitStringBySymbol(parentCode, ",");
				parentCode = arry[0];
			}

			// The two "-1" arguments are passed as-is; task code 0 is not checked in
			// handleMessage.
			String data = RequestAndParserXml.requestContent(content.getCode(), "-1", parentCode, "-1");
			DataTaskUtils task = new DataTaskUtils(handler, data, 0);
			AsyncTaskUtil.startTaskWithString(task);
		}

	}

	/**
	 * Reads contentDetail, so it must only be called after a reply has been parsed. Each call
	 * builds a new popup and replaces the share field.
	 */
	public void showShare() {
		ShareSDK.initSDK(this.getActivity());
		share = new SharePopupWindow(this.getActivity());
		share.setPlatformActionListener(new MyPlatformActionListener());
		ShareModel shareModel = new ShareModel();
		shareModel.setImageUrl(contentDetail.getPictureUrl());
		shareModel.setText(contentDetail.getDescription());
		shareModel.setTitle(contentDetail.getName());
		shareModel.setUrl("http://app.example/qh/index.html");
		share.initShareParams(shareModel);
		share.showShareWindow();

		// Anchors the popup at the bottom centre of the topic frame.
		share.showAtLocation(this.findViewById(R.id.topic_framelayout), Gravity.BOTTOM | Gravity.CENTER, 0, 0);

	}

	/**
	 * 分享结果回调，提示结果并关闭分享窗口。
	 * 
	 */
	private class MyPlatformActionListener implements PlatformActionListener {

		/**
		 * Each callback wraps its work in runOnUiThread so the toast and dismiss run on the UI
		 * thread, whichever thread calls back. The null check covers a callback that arrives
		 * before share is set.
		 */
		@Override
		public void onComplete(Platform platform, int action, HashMap<String, Object> res) {
			runOnUiThread(new Runnable() {
				@Override
				public void run() {
					ShowMessage.TostMsg("分享成功");
					if (share != null) {
						share.dismiss();
					}
				}
			});
		}

		@Override
		public void onError(Platform platform, int action, Throwable throwable) {
			runOnUiThread(new Runnable() {
				@Override
				public void run() {
					ShowMessage.TostMsg("分享失败");
					if (share != null) {
						share.dismiss();
					}
				}
			});
		}

		@Override
		public void onCancel(Platform platform, int action) {
			runOnUiThread(new Runnable() {
				@Override
				public void run() {
					ShowMessage.TostMsg("分享取消");
					if (share != null) {
						share.dismiss();
					}
				}
			});
		}
	}

}
