/*
 * Shows a content item's name and icon above one topic, drawn by TopicVerticalView inside a
 * scrollable list. newInstance stores the ContentDetail in the arguments. onCreateView injects the
 * views and attaches the listeners, and onActivityCreated later reads the detail back and fills
 * the views, so the listeners exist before the data does. Scroll positions arrive through
 * onScrollViewChange, which shows or hides a back-to-top button.
 */
package com.nornezo.nongken.ui.fragemnt;

import android.content.Context;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.android.buriedpoint.api.MobclickAgent;
import com.facebook.drawee.view.SimpleDraweeView;
import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.nornezo.nongken.R;
import com.nornezo.nongken.panel.PanelInfo;
import com.nornezo.nongken.panel.PanelManage;
import com.nornezo.nongken.ui.activity.TopicActivity;
import com.nornezo.nongken.ui.components.ObservableScrollView;
import com.nornezo.nongken.ui.components.TopicVerticalView;
import com.nornezo.nongken.ui.components.listener.OnScrollViewListener;
import com.nornezo.sdk.models.item.ContentDetail;

public class TopicHorizontalFragment extends BaseFragment implements OnScrollViewListener {
	private Context mContext;
	@ViewInject(R.id.btnBackP)
	ImageView btnBackP = null;
	@ViewInject(R.id.img_ico)
	SimpleDraweeView img_ico = null;
	@ViewInject(R.id.tv_name)
	TextView tv_name = null;
	@ViewInject(R.id.img_top)
	ImageView img_top = null;
	@ViewInject(R.id.scrollview)
	ObservableScrollView scrollview = null;
	@ViewInject(R.id.list_layout)
	LinearLayout list_layout = null;
	@ViewInject(R.id.btnShare)
	ImageView btnShare = null;
	private int scrollview_Y = 0;

	private ContentDetail contentDetail;

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
							 Bundle savedInstanceState) {
		View root = inflater.inflate(R.layout.fragment_topic_horizontal, null);
		// Injection must run before initView, because the listeners are attached to the
		// @ViewInject fields, which stay null until this call fills them.
		ViewUtils.inject(this, root);
		mContext=getActivity();
		initView();
		return root;
	}

	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);
		// Without an arguments bundle, initData is skipped and the header stays empty; the key
		// must match the one written by newInstance.
		if (getArguments() != null) {
			if (getArguments().containsKey("contentDetail")) {
				contentDetail = (ContentDetail) getArguments().getSerializable(
						"contentDetail");
			}
			initData();
		}
	}




	@Override
	public void onScrollViewChange(ObservableScrollView scrollView, int x,
			int y, int oldx, int oldy) {
		if (scrollview_Y != 0) {
			scrollview_Y = y;
		}
		// Show the back-to-top button once scrolled far enough, hide it near the top
		if (y > scrollview_Y + 2000) {
			img_top.setVisibility(View.VISIBLE);
		}
		// Between the two thresholds neither branch runs, so the button keeps its last state: with
		// scrollview_Y at 0, y = 2500 shows it, scrolling back to 1500 leaves it shown, and only a
		// y below 1000 hides it.
		if (y < scrollview_Y + 1000) {
			img_top.setVisibility(View.GONE);
		}
	}

	private void initView() {
		btnBackP.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				PanelManage.getInstance().PopView(null);
			}
		});
		scrollview.setOnScrollViewListener(this);
		img_top.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				scrollview.smoothScrollTo(0, 0);
				img_top.setVisibility(View.GONE);
				
			}
		});
		img_ico.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				// The web panel opens only when the activity flag equals "1" and a static URL is
				// present; the URL is handed to the panel under the key "url".
				if("1".equals(contentDetail.getActivity())
						&& !TextUtils.isEmpty(contentDetail.getStaticUrl())){
					Bundle bundle=new Bundle();
					bundle.putString("url", contentDetail.getStaticUrl());
					PanelManage.getInstance().PushView(PanelInfo.IID_ACTIVITY_WEB, bundle);
				}
			}
		});
		// The cast assumes TopicActivity hosts this fragment; with any other host activity the
		// click throws ClassCastException.
		btnShare.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				((TopicActivity)getActivity()).showShare();
			}
		});
	}

	private void initData() {
		tv_name.setText(contentDetail.getName());
		// Uses the first image whose type is "4" as the icon; if no image matches, the icon is
		// left unset.
		for (int i = 0; i < contentDetail.getImageFiles().size(); i++) {
			if (contentDetail.getImageFiles().get(i).getType().equals("4")) {
				img_ico.setImageURI(Uri.parse(contentDetail.getImageFiles().get(i)
						.getUrl()));
				break;
			}
		}

		if (contentDetail != null && contentDetail.getTopic() != null
				&& contentDetail.getTopic().size() > 0) {
			TopicVerticalView verticalView = new TopicVerticalView(
					getActivity(), contentDetail.getCode(),
					contentDetail.getTopic().get(0),false);
			// Inserted at index 0, so the topic view comes before any children the layout already
			// holds; only the first topic is shown, and it is reported once through onFolderClick.
			list_layout.addView(verticalView, 0);
			MobclickAgent.onFolderClick(mContext, contentDetail.getCode(), contentDetail.getTopic().get(0).getTopicCode(), contentDetail.getTopic().get(0).getTopicName());
		}
	}


	public static TopicHorizontalFragment newInstance(ContentDetail contentDetail) {
		TopicHorizontalFragment topicFragment = new TopicHorizontalFragment();

		Bundle args = new Bundle();
		args.putSerializable("contentDetail", contentDetail);
		topicFragment.setArguments(args);
		return topicFragment;
	}
}
