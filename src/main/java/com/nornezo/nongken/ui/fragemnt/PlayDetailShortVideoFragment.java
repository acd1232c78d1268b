/*
 * Shows the detail tab for a single short video: its name and publish time, plus a list of related
 * items. The arguments from newInstance, or a later reFreshData call, set contentDetail and
 * compul. The private reFreshData then fills the header and, when compul is true, starts a
 * background request for related content. The reply reaches handleMessage, which keeps only items
 * of type 新闻/资讯 or 6 that are not the current content, copies them into mData, and shows them in a
 * vertical list whose clicks go to the inherited contentlistener.
 */
package com.nornezo.nongken.ui.fragemnt;

import android.net.Uri;
import android.os.Bundle;
import android.os.Message;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.facebook.drawee.view.SimpleDraweeView;
import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.nornezo.nongken.R;
import com.nornezo.nongken.request.RequestAndParserXml;
import com.nornezo.nongken.request.RequestCode;
import com.nornezo.nongken.sys.MyApplication;
import com.nornezo.nongken.ui.components.BaseRecyclerViewAdapter;
import com.nornezo.nongken.ui.components.EmptyView;
import com.nornezo.nongken.utils.DataTaskUtils;
import com.nornezo.nongken.utils.NetWork;
import com.nornezo.nongken.utils.StringUtils;
import com.nornezo.nongken.utils.Tools;
import com.nornezo.platform.util.AsyncTaskUtil;
import com.nornezo.sdk.models.item.Content;
import com.nornezo.sdk.models.item.ContentDetail;
import com.nornezo.sdk.models.item.ContentListBean;
import com.nornezo.sdk.models.item.ImageFile;

import java.util.ArrayList;
import java.util.List;

/**
 * 简介，相关资讯（播放页使用）
 */
public class PlayDetailShortVideoFragment extends PlayDetailBaseFragment {
	@ViewInject(R.id.emptyview)
	EmptyView empty_view = null;
	@ViewInject(R.id.listview)
	RecyclerView mRecyclerView;
	@ViewInject(R.id.tv_name)
	TextView tv_name;
	@ViewInject(R.id.text)
	TextView text;// 相关课程
	@ViewInject(R.id.tv_time)
	TextView tv_time;
	/**
	 * When true, the related-content request is made for the first folder code.
	 */
	private boolean compul;
	private ContentDetail contentDetail;
	private BaseRecyclerViewAdapter<Content> mAdapter;
	/**
	 * Adapter backing list, cleared and refilled in place by handleMessage.
	 */
	private List<Content> mData = new ArrayList<Content>();

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		View view = inflater.inflate(R.layout.layout_play_detail_shortvideo, null);
		ViewUtils.inject(this, view);
		return view;
	}

	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);

		if (getArguments() != null) {
			// Keys match those written by newInstance; contentDetail must be non-null, because
			// reFreshData dereferences it when compul is true.
			contentDetail = (ContentDetail) getArguments().getSerializable("contentDetail");
			compul = getArguments().getBoolean("compul");
			reFreshData();
		}
	}

	// 简介
	private void setBriefingData() {
		if (contentDetail != null) {
			if (tv_name != null) {
				tv_name.setText(contentDetail.getName());
			}
			if (tv_time != null) {
				tv_time.setText(contentDetail.getPublish_time());
			}
		}
	}

	@Override
	public void reFreshData(ContentDetail contentDetail, boolean compul) {
		super.reFreshData(contentDetail, compul);
		this.contentDetail = contentDetail;
		this.compul = compul;
		reFreshData();
	}

	private void reFreshData() {
		if (compul) {
			String folderCode = contentDetail.getFolder_codes();
			// A folder code longer than 8 characters is split on commas, and only the first code
			// is requested.
			if (!TextUtils.isEmpty(folderCode) && folderCode.length() > 8) {
				folderCode = StringUtils.splitStringBySymbol(folderCode, ",")[0];
			}
			// 相关课程
			if (TextUtils.isEmpty(folderCode)) {
				text.setVisibility(View.GONE);
			} else {
				requestData(folderCode);
			}
		}

		setBriefingData();
	}

	// 相关课程 相关内容
	private void requestData(String code) {
		String request = RequestAndParserXml.requestRelativeContent("1000689", code, "", "", "", "", "", "1", "5");

		// The result comes back through handler and is processed in handleMessage.
		DataTaskUtils task = new DataTaskUtils(handler, request, RequestCode.MODE_GET_RELAIVE);
		AsyncTaskUtil.startTaskWithString(task);
	}

	private void initAdapter() {
		if (mData.size() == 0) {
			text.setVisibility(View.GONE);
		} else {
			if (mAdapter == null) {
				mRecyclerView.setHasFixedSize(false);
				// Vertical single-column list, unlike the two-column grid used for episode
				// content.
				LinearLayoutManager linearLayoutManager = new LinearLayoutManager(getActivity());
				mRecyclerView.setLayoutManager(linearLayoutManager);
				mAdapter = new BaseRecyclerViewAdapter<Content>(mData, getItemListener(), R.layout.item_shortvideo) {
					@Override
					public ArrayList<Integer> bindDataToView(VH viewHolder, int position, Content model) {
						SimpleDraweeView img_ico = (SimpleDraweeView) viewHolder.get(R.id.img_ico);
						TextView tv_name = (TextView) viewHolder.get(R.id.tv_name);
						TextView tv_time = (TextView) viewHolder.get(R.id.tv_time);

						tv_name.setText(model.getName());
						// Formats the first eight characters of create_time as year/month/day, so
						// "20200101" becomes 日期：2020/01/01. A shorter string throws, the exception
						// is swallowed, and the label keeps its previous text.
						try {
							tv_time.setText("日期：" + model.getCreate_time().substring(0, 4) + "/" + model.getCreate_time().substring(4, 6) + "/"
									+ model.getCreate_time().substring(6, 8));
						} catch (Exception e) {
						}

						ImageFile imageFile = Tools.getImageUrl(model.getImage_files(), "3", "2", "1");
						if (imageFile != null) {
							img_ico.setImageURI(Uri.parse(imageFile.getUrl()));
						}
						ArrayList<Integer> mIds = new ArrayList<>();
						// The whole row's root layout is the id handed back to the adapter.
						mIds.add(R.id.root_layout);
						return mIds;
					}
				};
				mRecyclerView.setAdapter(mAdapter);
			} else {
				mAdapter.notifyDataSetChanged();
			}
		}
	}

	private BaseRecyclerViewAdapter.OnItemClick<Content> getItemListener() {
		return new BaseRecyclerViewAdapter.OnItemClick<Content>() {
			@Override
			public void onItemClick(View v, int position, Content item) {
				// Logs the page level for the clicked item, then forwards it to the parent
				// listener if one is set.
				onFragmentAppPageLevel(position, item.getCode(), item.getName());
				if (contentlistener != null) {
					contentlistener.onContentItemClick(item);
				}
			}
		};
	}

	private void setEmpty(boolean isShow) {
		if (isShow) {
			empty_view.setVisibility(View.VISIBLE);
			// Picks the empty image and message by network state: timeout text when connected,
			// connection failure when not.
			if (NetWork.isNetworkAvailable(MyApplication.context)) {
				empty_view.setImg_empty(R.drawable.empty_data);
				empty_view.setDesc_empty("网络请求超时");
			} else {
				empty_view.setImg_empty(R.drawable.empty_net);
				empty_view.setDesc_empty("网络连接失败");
			}
		} else {
			empty_view.setVisibility(View.GONE);
		}
	}

	@Override
	public boolean handleMessage(Message msg) {
		// If the base check fails, the message is not processed and false is returned.
		if (!super.handleMessage()) {
			return false;
		}
		// 基本正常逻辑 有数据更新 无数据显示空图
		if (msg.obj != null && !TextUtils.isEmpty(msg.obj.toString())) {
			String result = msg.obj.toString();
			ContentListBean contentListBean = new ContentListBean();
			contentListBean.toXml(result);
			List<Content> contents = contentListBean.getContentList();
			if (contents.size() > 0) {
				// Removal shifts later items left, so i-- re-examines the same index. The current
				// video is removed, as is any item not typed 新闻/资讯 or 6.
				for (int i = 0; i < contents.size(); i++) {
					// 去掉当前播放的内容
					if (contents.get(i).getCode().equals(contentDetail.getCode())) {
						contents.remove(i);
						i--;
						// 仅保留新闻/资讯
					} else if (!(contents.get(i).getType().equals("新闻/资讯")) && !(contents.get(i).getType().equals("6"))) {
						contents.remove(i);
						i--;
					}
				}
				// 最多显示4个
				if (contents.size() > 4) {
					contents.remove(4);
				}
				mData.clear();
				mData.addAll(contents);
				// The adapter is created on the first non-empty reply; after that only a
				// data-change notice is needed.
				if (mAdapter == null) {
					initAdapter();
				} else {
					mAdapter.notifyDataSetChanged();
				}
				setEmpty(false);
			} else {
				setEmpty(true);
			}
		} else {
			setEmpty(true);
		}
		return super.handleMessage(msg);
	}

	/**
	 * Builds the fragment with its detail and compul flag stored as arguments, which
	 * onActivityCreated reads back.
	 */
	public static PlayDetailShortVideoFragment newInstance(ContentDetail contentDetail, boolean compul) {
		PlayDetailShortVideoFragment fragment = new PlayDetailShortVideoFragment();
		Bundle args = new Bundle();
		args.putSerializable("contentDetail", contentDetail);
		args.putBoolean("compul", compul);
		fragment.setArguments(args);
		return fragment;
	}
}
