/*
 * Shows a content item's icon above a single topic, drawn by TopicHorizontalView, with back, share
 * and icon-link buttons. newInstance puts the ContentDetail into the arguments, onCreateView
 * injects the views and attaches the listeners, and onActivityCreated reads the detail back and
 * builds the content. Unlike TopicHorizontalFragment, it has no scroll tracking and no name label.
 */
package com.nornezo.nongken.ui.fragemnt;

import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.android.buriedpoint.api.MobclickAgent;
import com.facebook.drawee.view.SimpleDraweeView;
import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.nornezo.nongken.R;
import com.nornezo.nongken.panel.PanelInfo;
import com.nornezo.nongken.panel.PanelManage;
import com.nornezo.nongken.ui.activity.TopicActivity;
import com.nornezo.nongken.ui.components.TopicHorizontalView;
import com.nornezo.sdk.models.item.ContentDetail;

public class TopicVerticalFragment extends BaseFragment {
	@ViewInject(R.id.btnBackP)
	ImageView btnBackP = null;
	@ViewInject(R.id.img_ico)
	SimpleDraweeView img_ico = null;
    @ViewInject(R.id.layout)
    LinearLayout layout = null;
	@ViewInject(R.id.btnShare)
	ImageView btnShare = null;

	private ContentDetail contentDetail;

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
		View root = inflater.inflate(R.layout.fragment_topic_vertical, null);
		// Fills the @ViewInject fields; initView depends on this having run first.
		ViewUtils.inject(this, root);
		initView();
		return root;
	}

	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);
		// initData runs only when arguments exist, and after onCreateView has injected the views
		// it writes to.
		if (getArguments() != null) {
			if (getArguments().containsKey("contentDetail")) {
				contentDetail = (ContentDetail) getArguments().getSerializable(
						"contentDetail");
			}
			initData();
		}
	}



	private void initView() {
		btnBackP.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				PanelManage.getInstance().PopView(null);
			}
		});
		img_ico.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				// Opens the web panel only for an activity flag of "1" with a non-empty static
				// URL, which is passed under "url".
				if("1".equals(contentDetail.getActivity())
						&& !TextUtils.isEmpty(contentDetail.getStaticUrl())){
					Bundle bundle=new Bundle();
					bundle.putString("url", contentDetail.getStaticUrl());
					PanelManage.getInstance().PushView(PanelInfo.IID_ACTIVITY_WEB, bundle);
				}
			}
		});
		// Share requires TopicActivity as the host; the cast fails for any other activity.
		btnShare.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				((TopicActivity)getActivity()).showShare();
			}
		});
	}

	private void initData() {
		for (int i = 0; i < contentDetail.getImageFiles().size(); i++) {
			// The icon comes from the first image of type "9"; with no match, the icon stays
			// unset.
			if (contentDetail.getImageFiles().get(i).getType().equals("9")) {
				img_ico.setImageURI(Uri.parse(contentDetail.getImageFiles().get(i)
						.getUrl()));
				break;
			}
		}
		if (contentDetail != null && contentDetail.getTopic() != null
				&& contentDetail.getTopic().size() > 0) {
			TopicHorizontalView horizontalView = new TopicHorizontalView(
					getActivity(), contentDetail.getCode(),
					contentDetail.getTopic().get(0),false);
			// Appended after any existing children; only topic 0 is rendered and logged through
			// onFolderClick, and any further topics are not shown here.
			layout.addView(horizontalView);
			MobclickAgent.onFolderClick(getActivity(), contentDetail.getCode(), contentDetail.getTopic().get(0).getTopicCode(), contentDetail.getTopic().get(0).getTopicName());
		}
	}


	public static TopicVerticalFragment newInstance(ContentDetail contentDetail) {
		TopicVerticalFragment topicFragment = new TopicVerticalFragment();

		Bundle args = new Bundle();
		args.putSerializable("contentDetail", contentDetail);
		topicFragment.setArguments(args);
		return topicFragment;
	}
}
