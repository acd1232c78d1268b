/*
 * Shows one category as a pull-to-refresh list whose look is picked from its folder code: a
 * two-column grid, a three-column grid, a one-column text list, a live-channel list, or a
 * three-column grid of subfolders. The folder code and live flag arrive as arguments;
 * onActivityCreated reads them, picks the layout and starts the first request. Each request runs
 * off the main thread, and its reply comes back through handleMessage under its request code.
 * Content replies fill mData, which page 1 replaces and later pages extend, while folder replies
 * replace folders. Adapters are built once by the first show method and are only notified after
 * that, and the root view is kept across view recreation.
 */
package com.nornezo.nongken.ui.fragemnt;

import android.content.Context;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.facebook.drawee.view.SimpleDraweeView;
import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.nornezo.nongken.R;
import com.nornezo.nongken.bean.ContentCacheList;
import com.nornezo.nongken.panel.PanelInfo;
import com.nornezo.nongken.panel.PanelManage;
import com.nornezo.nongken.request.RequestAndParserXml;
import com.nornezo.nongken.request.RequestCode;
import com.nornezo.nongken.sys.Constants;
import com.nornezo.nongken.sys.IDsDefine;
import com.nornezo.nongken.sys.MyApplication;
import com.nornezo.nongken.ui.components.BaseRecyclerViewAdapter;
import com.nornezo.nongken.ui.components.EmptyView;
import com.nornezo.nongken.ui.components.SwipeRefreshLayout;
import com.nornezo.nongken.utils.DataTaskUtils;
import com.nornezo.nongken.utils.NetWork;
import com.nornezo.nongken.utils.TimeTools;
import com.nornezo.nongken.utils.Tools;
import com.nornezo.platform.util.AsyncTaskUtil;
import com.nornezo.sdk.models.item.Content;
import com.nornezo.sdk.models.item.ContentListBean;
import com.nornezo.sdk.models.item.Folder;
import com.nornezo.sdk.models.item.ImageFile;
import com.nornezo.sdk.models.item.Schedule;

import java.util.ArrayList;
import java.util.List;

/**
 * 更多节目的Fragment
 * 
 */
public class CategoryProgramFragment extends CategoryBaseFragment implements Handler.Callback {

	/**
	 * Inflated once and reused when the fragment's view is recreated, so the injected views, the
	 * handler and the list keep their state.
	 */
	private View rootView;

	@ViewInject(R.id.swipe_container)
	SwipeRefreshLayout mRefreshlayout;

	@ViewInject(R.id.recyclerView)
	RecyclerView mRecyclerView;

	@ViewInject(R.id.emptyview)
	EmptyView empty_view = null;

	/**
	 * The folder whose contents are shown; set from the arguments or by reFreshData, and used for
	 * requests, cache keys, the layout choice and click routing.
	 */
	private String folderCode;
	private Context mContext;
	/**
	 * page is 1-based. It is reset to 1 on first load, refresh, retry and folder switch, and
	 * incremented on load-more.
	 */
	private int page = 1;
	/**
	 * True while the server reports more items than are loaded; onLoad fetches the next page only
	 * while this is true.
	 */
	private boolean isLoadMore = true;

	/**
	 * Backing list for mAdapter; every content adapter is built over this same list, so changes to
	 * it appear after a notify.
	 */
	private List<Content> mData = new ArrayList<Content>();
	/**
	 * Shared by the live, To22, To32 and To12 layouts; whichever show method runs first creates
	 * it, and later calls only notify it.
	 */
	private BaseRecyclerViewAdapter<Content> mAdapter;
	private BaseRecyclerViewAdapter<Folder> mFolderAdapter;
	/**
	 * Set by setOrientation; decides the page size, the kind of request and which show method
	 * builds the list.
	 */
	private Constants.DATA_STATE orientation = Constants.DATA_STATE.To22;
	private boolean isLive=false;
	/**
	 * Read by the To22 bind; setShowViewpoints sets it before any adapter is built.
	 */
	private boolean isShowViewpoints=false;//标识是否显示专家观点的内容

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

		// The view is built and injected only on the first call; later calls return the same view,
		// which onDestroyView has detached from its old parent.
		if (rootView == null) {
			// 绑定Xml
			rootView = inflater.inflate(R.layout.layout_wiperefreshlayout, container, false);
			ViewUtils.inject(this, rootView);
			handler = new Handler(this);
		}
		this.mContext = getActivity();
		// Runs on every call, so the listeners are set again and the refresh spinner is turned on
		// each time the view is created.
		initView();
		return rootView;
	}
	
	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);
		if (getArguments() != null) {
			if(getArguments().containsKey("isLive")){
				isLive = getArguments().getBoolean("isLive");
			}
			if(getArguments().containsKey("folderCode")){
				folderCode = getArguments().getString("folderCode");
			}
			// Folders in either launcher menu list get a white list background.
			if(IDsDefine.LAUNCHER_BEIDAHUANG_NEW_MENU_LIST.contains(folderCode)|| IDsDefine.LAUNCHER_RECOMMENDED_MENU_LIST.contains(folderCode)){
				mRecyclerView.setBackgroundColor(getResources().getColor(R.color.white));
			}
			// Both must run before any adapter is built, since the binds read isShowViewpoints and
			// the request choice reads orientation.
			setShowViewpoints();
			setOrientation();
			if (!getCacheData()) {//检测无本地缓存数据就请求
				// The request depends on the layout. To22 and To1n ask for 14 items per page and
				// To32 asks for 15; all of these reply on 2001. To3n instead loads a folder list,
				// which replies on 2002. A recreated view loads from the first page again.
				page = 1;
				if (orientation.value() == Constants.DATA_STATE.To22.value()) {
					requestRecommend(folderCode, "14", "", RequestCode.MODE_GET_CATEGORY_QUERY_2X);
				} else if (orientation.value() == Constants.DATA_STATE.To3n.value()) {
					requestCategoryList(folderCode, RequestCode.MODE_GET_CATEGORY_QUERY_3X);
				} else if (orientation.value() == Constants.DATA_STATE.To1n.value()) {
					requestRecommend(folderCode, "14", "", RequestCode.MODE_GET_CATEGORY_QUERY_2X);
				} else {
					requestRecommend(folderCode, "15", "", RequestCode.MODE_GET_CATEGORY_QUERY_2X);
				}
			} else {
				mRefreshlayout.setRefreshing(false);
				mRefreshlayout.setVisibility(View.VISIBLE);
				if (isLive) {
					initLiveAdapter();
				} else {
					if (orientation == Constants.DATA_STATE.To22) {
						showRecyclerView_To22();
					} else if (orientation == Constants.DATA_STATE.To3n) {
						showRecyclerView_To3n();
					} else if (orientation == Constants.DATA_STATE.To1n) {
						showRecyclerView_To12();
					} else {
						showRecyclerView_To32();
					}
				}
			}
		}
	}
	

	@Override
	public void onSaveInstanceState(Bundle outState) {
		super.onSaveInstanceState(outState);

	}

	@Override
	public void onDestroyView() {
		super.onDestroyView();
		// 切换的时候会走该声明周期
		((ViewGroup) rootView.getParent()).removeView(rootView);
	}
	
	@Override
	public void onDestroy() {
		super.onDestroy();
		// Drops queued replies so that none is handled after the fragment is destroyed.
		if(handler != null){
			//清除所有消息队列、回调
			handler.removeCallbacksAndMessages(null);
		}
	}

	@Override
	public boolean handleMessage(Message msg) {
		if (!super.handleMessage())// 父类判断不可处理时,不处理任何事件
			return false;
		// Each case first hides the loading dialog and stops both the refresh and the load-more
		// indicators, so a failed or empty reply still ends the spinner.
		switch (msg.what) {
		// Reply to requestFolder from a subfolder tap in the recommended web list. It opens the
		// folder's url in the web panel; an empty reply or a folder with no url does nothing more.
		case RequestCode.MODE_GET_CATEGORY_DIRECTORY:// 根据folder的code获取节目

			hideLoadDialog();
			mRefreshlayout.setRefreshing(false);
			mRefreshlayout.setLoading(false);

			if (msg.obj == null || TextUtils.isEmpty(msg.obj.toString())) {
				break;
			}
			String result = msg.obj.toString();
			Folder folder = new Folder();
			folder.toXml(result);
			if (folder != null && !TextUtils.isEmpty(folder.getUrl())) {
				Bundle bd = new Bundle();
				bd.putString("url", folder.getUrl());
				PanelManage.getInstance().PushView(PanelInfo.IID_ACTIVITY_WEB, bd);
			}
			break;
		case RequestCode.MODE_GET_CATEGORY_QUERY_2X:// 请求22视频的列表

			hideLoadDialog();
			mRefreshlayout.setRefreshing(false);
			mRefreshlayout.setLoading(false);

			// An empty body shows the empty view on any page, which hides the list.
			if (msg.obj == null || TextUtils.isEmpty(msg.obj.toString())) {
				setEmpty(true);
				break;
			}
			String str = msg.obj.toString();
			ContentListBean contentListBean = new ContentListBean();
			contentListBean.toXml(str);
			List<Content> contents = contentListBean.getContentList();
			// Page 1 replaces the list: mData is cleared and refilled, stored in memory and on
			// disk under the folder code, and the layout's adapter is built or notified.
			if (page == 1) {
				if (contents.size() > 0) {
					mData.clear();
					mData.addAll(contents);
					setMemCache();
					setDiskCache();
					setEmpty(false);
					if (isLive) {
						initLiveAdapter();
					} else {
						if (orientation == Constants.DATA_STATE.To22) {
							showRecyclerView_To22();
						} else if (orientation == Constants.DATA_STATE.To1n) {
							showRecyclerView_To12();
						} else {
							showRecyclerView_To32();
						}
					}
					// For example, with 30 items reported and pages of 14, loads leave 14 and then
					// 28 (both below 30, so loading continues); the third load reaches 30 and
					// stops further loads.
					isLoadMore = mData.size() < contentListBean.getItems();
				} else {
					// An empty first page shows the empty view but leaves the earlier mData in
					// place.
					setEmpty(true);
					break;
				}
			} else {
				// Later pages are appended and only the inserted range is notified, using the
				// mAdapter built for page 1; for example, 14 loaded plus 14 new gives an insert at
				// position 14 of 14 items.
				if (contents.size() > 0) {
					int positionStart = mData.size();
					int itemCount = contents.size();
					mData.addAll(contents);
					mAdapter.notifyItemRangeInserted(positionStart, itemCount);
					isLoadMore = mData.size() < contentListBean.getItems();
				} else {
					// An empty later page changes nothing, so isLoadMore keeps its value.
					break;
				}
			}
			break;
		// Reply with the subfolders of folderCode, used by the To3n layout.
		case RequestCode.MODE_GET_CATEGORY_QUERY_3X:// 请求folder列表的网络回调

			hideLoadDialog();
			mRefreshlayout.setRefreshing(false);
			mRefreshlayout.setLoading(false);

			if (msg.obj == null || TextUtils.isEmpty(msg.obj.toString())) {
				setEmpty(true);
				break;
			}
			result = msg.obj.toString();
			ArrayList<Folder> folders = new ArrayList<Folder>();
			RequestAndParserXml.parserFolderXml(result, folders);
			// Stepping i back after a removal keeps the next entry from being skipped: for
			// visibilities 0, 0, 1 the first is removed at index 0, i returns to 0, the second is
			// then removed, and the third is kept.
			for (int i = 0; i < folders.size(); i++) {
				// 隐藏visible=0的数据
				if ("0".equals(folders.get(i).getVisible())) {
					folders.remove(i);
					i--;
				}
			}
			// A non-empty result replaces folders; only the To3n layout draws the folder grid.
			if (folders.size() > 0) {
				this.folders.clear();
				this.folders.addAll(folders);
				if (orientation == Constants.DATA_STATE.To3n) {
					showRecyclerView_To3n();
				}
				setEmpty(false);
			} else {
				setEmpty(true);
				break;
			}
			break;
		default:
			break;
		}

		// Returning false lets the Handler also run its own handleMessage after this callback.
		return false;
	}


	/**
	 * 根据folderCode来设置进入显示的页面的样式
	 */
	private void setOrientation() {
		// The checks run in order and the first match wins, so a code in an earlier group never
		// reaches a later one; any other code falls back to To22.
		if ("1000702".equals(folderCode) || "1000701".equals(folderCode) || "1000716".equals(folderCode) || "1000750".equals(folderCode) || "1000753".equals(folderCode)
				|| "1000751".equals(folderCode)) {
			orientation = Constants.DATA_STATE.To32;
		} else if ("1000841".equals(folderCode) || "1000847".equals(folderCode) || "1000852".equals(folderCode)||IDsDefine.LAUNCHER_BEIDAHUANG_NEW_MENU_LIST.contains(folderCode)||IDsDefine.LAUNCHER_RECOMMENDED_MENU_LIST.contains(folderCode)) {
			orientation = Constants.DATA_STATE.To3n;
		} else if ("1000857".equals(folderCode) || "1000842".equals(folderCode) || "1000843".equals(folderCode) || "1000844".equals(folderCode) || "1000845".equals(folderCode)
				|| "1000846".equals(folderCode) || "1000848".equals(folderCode) || "1000849".equals(folderCode) || "1000850".equals(folderCode) || "1000851".equals(folderCode)
				|| "1000855".equals(folderCode) || "1000856".equals(folderCode) || "1000859".equals(folderCode) || "1000860".equals(folderCode) || "1000861".equals(folderCode)||IDsDefine.LAUNCHER_BEIDAHUANG_NEW_SUBMENU_LIST.contains(folderCode)) {
			orientation = Constants.DATA_STATE.To1n;
		} else {
			orientation = Constants.DATA_STATE.To22;
		}
	}

	private void initView() {

		// Tapping the empty view retries from page 1 with a loading dialog, using the same page
		// size and request as the first load.
		empty_view.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				showLoadDialog();
				page = 1;
				if (orientation.value() == Constants.DATA_STATE.To22.value()) {
					requestRecommend(folderCode, "14", "", RequestCode.MODE_GET_CATEGORY_QUERY_2X);
				} else if (orientation.value() == Constants.DATA_STATE.To3n.value()) {
					requestCategoryList(folderCode, RequestCode.MODE_GET_CATEGORY_QUERY_3X);
				} else if (orientation.value() == Constants.DATA_STATE.To1n.value()) {
					requestRecommend(folderCode, "14", "", RequestCode.MODE_GET_CATEGORY_QUERY_2X);
				} else {
					requestRecommend(folderCode, "15", "", RequestCode.MODE_GET_CATEGORY_QUERY_2X);
				}
			}
		});
		mRefreshlayout.setColor(android.R.color.holo_blue_dark, android.R.color.holo_blue_dark, android.R.color.holo_blue_light, android.R.color.holo_blue_bright);
		mRefreshlayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {

			@Override
			public void onRefresh() {
				// Replies already queued are dropped before page is reset, so an older reply is
				// not read against the new page 1.
				handler.removeCallbacksAndMessages(null);
				page = 1;
				if (orientation.value() == Constants.DATA_STATE.To22.value() || orientation.value() == Constants.DATA_STATE.To1n.value()) {
					// To1n pages hold 14 items, as at first load, so a refresh or load-more for it
					// asks for 14 too.
					requestRecommend(folderCode, "14", "", RequestCode.MODE_GET_CATEGORY_QUERY_2X);
				} else if (orientation.value() == Constants.DATA_STATE.To3n.value()) {
					requestCategoryList(folderCode, RequestCode.MODE_GET_CATEGORY_QUERY_3X);
				} else {
					requestRecommend(folderCode, "15", "", RequestCode.MODE_GET_CATEGORY_QUERY_2X);
				}
			}
		});
		mRefreshlayout.setOnLoadListener(new SwipeRefreshLayout.OnLoadListener() {

			@Override
			public void onLoad() {
				if (isLoadMore) {
					page++;
					if (orientation.value() == Constants.DATA_STATE.To22.value() || orientation.value() == Constants.DATA_STATE.To1n.value()) {
						requestRecommend(folderCode, "14", "", RequestCode.MODE_GET_CATEGORY_QUERY_2X);
					} else if (orientation.value() == Constants.DATA_STATE.To3n.value()) {
						// The folder request takes no page, so a load-more in To3n fetches the
						// whole folder list again, and the reply replaces it.
						requestCategoryList(folderCode, RequestCode.MODE_GET_CATEGORY_QUERY_3X);
					} else {
						requestRecommend(folderCode, "15", "", RequestCode.MODE_GET_CATEGORY_QUERY_2X);
					}
				} else {
					mRefreshlayout.setLoading(false);
				}
			}
		});
		// BOTH enables pull-down refresh and pull-up load-more on the same layout.
		mRefreshlayout.setMode(SwipeRefreshLayout.Mode.BOTH);
		mRefreshlayout.setLoadNoFull(false);
		// The spinner stays on until the first reply arrives, since every handleMessage case turns
		// it off.
		mRefreshlayout.setRefreshing(true);

		// This is a default only, set on the first pass; the first show method replaces it with its
		// own layout manager, which the retained list keeps when the view is recreated.
		if (mRecyclerView.getLayoutManager() == null) {
			mRecyclerView.setLayoutManager(new LinearLayoutManager(mContext));
		}

		// While a refresh runs, touches on the list are consumed, so it cannot be scrolled or
		// tapped until the reply arrives.
		mRecyclerView.setOnTouchListener(new View.OnTouchListener() {

			@Override
			public boolean onTouch(View v, MotionEvent event) {
				if (mRefreshlayout.isRefreshing()) {
					return true;
				}
				return false;
			}
		});
	}

	/**
	 * Showing hides the list behind the empty view; its text depends on the network: when the
	 * network is reachable it reports a request timeout with the empty-data image, otherwise a
	 * connection failure with the no-network image.
	 */
	private void setEmpty(boolean isShow) {
		if (isShow) {// 显示
			mRefreshlayout.setVisibility(View.GONE);
			if (NetWork.isNetworkAvailable(MyApplication.context)) {
				empty_view.setImg_empty(R.drawable.empty_data);
				empty_view.setDesc_empty("网络请求超时");
			} else {
				empty_view.setImg_empty(R.drawable.empty_net);
				empty_view.setDesc_empty("网络连接失败");
			}
		} else {
			mRefreshlayout.setVisibility(View.VISIBLE);
		}
	}

	/*******************************************************************/
	/**************************** LiveAdapter **************************/
	/*******************************************************************/

	private void initLiveAdapter() {
		// A single-column list without fixed size; because it shares mAdapter, it takes effect
		// only if no other content adapter exists yet.
		if (mAdapter == null) {
			mRecyclerView.setHasFixedSize(false);
			mRecyclerView.setLayoutManager(new LinearLayoutManager(mContext));
			mAdapter = new BaseRecyclerViewAdapter<Content>(mData, OnLiveItemClick(), R.layout.item_live) {

				@Override
				public ArrayList<Integer> bindDataToView(VH viewHolder, final int position, Content model) {

					RelativeLayout layout = (RelativeLayout) viewHolder.get(R.id.layout1);

					SimpleDraweeView img_ico1 = (SimpleDraweeView) viewHolder.get(R.id.img_ico1);

					TextView tv_title1 = (TextView) viewHolder.get(R.id.tv_title1);

					final TextView tv_time1 = (TextView) viewHolder.get(R.id.tv_time1);

					final TextView tv_name1 = (TextView) viewHolder.get(R.id.tv_name1);

					ImageFile imageFile = Tools.getImageUrl(model.getImage_files(), "8", "7", "3");
					if (imageFile != null) {
						img_ico1.setImageURI(Uri.parse(imageFile.getUrl()));
					} else {
						// Falls back to the content's thumbnail when getImageUrl finds no matching
						// image.
						img_ico1.setImageURI(Uri.parse(model.getThumbnail()));
					}
					tv_title1.setText(model.getName());
					// Each bind of a live row starts its own schedule request. The callback writes
					// into the text views captured from that bind, unless the row has since been
					// bound to another channel.
					tv_name1.setTag(model);
					long time = Integer.parseInt(TimeTools.getDateLong(System.currentTimeMillis())) + 1;
					// 请求对应的live频道的schedule
					String request = RequestAndParserXml.requestChannel(model.getTags(), null, String.valueOf(time));
					DataTaskUtils task = new DataTaskUtils(handler, request, RequestCode.MODE_GET_LIVE);
					task.setOnRequestSuccessListener(new DataTaskUtils.OnRequestSuccessListener() {

						@Override
						public void onSuccess(String result) {
							// Identity check against the tag set at bind: if the row has been
							// rebound to another Content before this reply, the reply is ignored.
							if (tv_name1.getTag() != model) {
								return;
							}
							ArrayList<Schedule> schedules = new ArrayList<Schedule>();
							RequestAndParserXml.parserSchedualXml(result, schedules);
							if (!schedules.isEmpty()) {//判断是否有节目单数据
								int size = schedules.size();
								int playIndex = 0;
								// The current time with its colons removed plus "00" is compared
								// as a string with the begin times, which orders correctly only
								// while both use the same fixed-width digit form.
								String time = TimeTools.getTimeStr(System.currentTimeMillis()).replace(":", "") + "00";
								// Picks the first entry whose begin time is at or before now and
								// whose successor begins at or after now; for begins 080000,
								// 120000 and 180000 at 130000, entry 0 fails, entry 1 matches, and
								// 12:00 is shown.
								for (int i = 0; i < size; i++) {
									String beginTime = schedules.get(i).getBegin_time();
									String nextBeginTime = null;
									// If no pair brackets the current time, the loop reaches the
									// last entry and picks it, so a time before the first start
									// also lands on the last programme.
									if (i == size - 1) {
										playIndex = size - 1;
										break;
									} else {
										nextBeginTime = schedules.get(i + 1).getBegin_time();
									}
									if (time.compareTo(beginTime) >= 0 && nextBeginTime.compareTo(time) >= 0) {
										playIndex = i;
										break;
									}
								}
								Schedule schedule = schedules.get(playIndex);
								String runStartTime = schedule.getBegin_time();
								// The begin time's first two characters are the hour and the next
								// two the minutes, giving for example "120000" → "12:00".
								String hour = runStartTime.substring(0, 2);
								String min = runStartTime.substring(2, 4);
								tv_name1.setText(schedule.getName());
								tv_time1.setText(hour + ":" + min);
							} else {
								// With no schedule both fields are cleared, so a reused row does
								// not keep another channel's programme.
								tv_name1.setText("");
								tv_time1.setText("");
							}
						}
					});
					// The request is started on every bind, so scrolling back over a row asks for
					// its schedule again.
					AsyncTaskUtil.startTaskWithString(task);
					ArrayList<Integer> mIds = new ArrayList<Integer>();
					mIds.add(R.id.layout1);
					return mIds;
				}
			};
			mRecyclerView.setAdapter(mAdapter);
		} else {
			mAdapter.notifyDataSetChanged();
		}

	}

	private BaseRecyclerViewAdapter.OnItemClick<Content> OnLiveItemClick() {
		return new BaseRecyclerViewAdapter.OnItemClick<Content>() {

			@Override
			public void onItemClick(View v, int position, Content item) {
				// Records the page level, then opens the player with the channel and this folder
				// as its parent live code.
				onFragmentAppPageLevel(position, item.getCode(), item.getName());
				
				Bundle bd = new Bundle();
				bd.putString("parent_live_code", folderCode);
				bd.putSerializable("content", item);
				PanelManage.getInstance().PushView(PanelInfo.IID_ACTIVITY_IJK_PLAY, bd);
			}
		};
	}

	/*******************************************************************/
	/**************************** ADAPTER_TO22 *************************/
	/*******************************************************************/

	private void showRecyclerView_To22() {
		if (mAdapter == null) {
			// Two-column grid of horizontal image cards.
			mRecyclerView.setLayoutManager(new GridLayoutManager(mContext, 2));
			mAdapter = new BaseRecyclerViewAdapter<Content>(mData, getItemListener(), R.layout.item_img_horizontal) {

				@Override
				public ArrayList<Integer> bindDataToView(VH viewHolder, final int position, Content model) {

					SimpleDraweeView img_ico = (SimpleDraweeView) viewHolder.get(R.id.img_ico);

					TextView tv_series = (TextView) viewHolder.get(R.id.tv_series);

					TextView tv_desc = (TextView) viewHolder.get(R.id.tv_desc);
					
					TextView tv_name = (TextView) viewHolder.get(R.id.tv_name);

					// TV series get an episode label: when the update count equals the total, for
					// example "30" and "30", it shows the full-count text; otherwise it shows
					// "12/30".
					if ("电视剧".equals(model.getType())) {
						if (model.getItems().equals(model.getUpdate_items())) {
							tv_series.setText("共" + model.getItems() + "集");
						} else {
							tv_series.setText(model.getUpdate_items() + "/" + model.getItems());
						}
						tv_series.setVisibility(View.VISIBLE);
					} else {
						tv_series.setVisibility(View.GONE);
					}
					
					// News items, or folders that hide viewpoints, get a two-line title and no
					// second line; otherwise the title takes one line and the viewpoints appear
					// below it.
					if("新闻/资讯".equals(model.getType())|| !isShowViewpoints){//该类型是 新闻/资讯和不显示专家观点内容时不显示专家观点的内容
						tv_desc.setText(model.getName());
						tv_desc.setMaxLines(2);
						tv_name.setVisibility(View.GONE);
					}else {
						tv_desc.setText(model.getName());
						tv_desc.setMaxLines(1);
						tv_name.setVisibility(View.VISIBLE);
						tv_name.setText(model.getViewpoints());
					}
					
					ImageFile imageFile = Tools.getImageUrl(model.getImage_files(), "3", "2", "7");
					// With no matching image, the image view is left as it was.
					if (imageFile != null) {
						img_ico.setImageURI(Uri.parse(imageFile.getUrl()));
					}
					ArrayList<Integer> mIds = new ArrayList<Integer>();
					mIds.add(R.id.img_ico);
					return mIds;
				}

			};
			mRecyclerView.setAdapter(mAdapter);
		} else {
			mAdapter.notifyDataSetChanged();
		}

	}


	/*******************************************************************/
	/************************* ADAPTER_TO22_END ************************/
	/*******************************************************************/

	/*******************************************************************/
	/**************************** ADAPTER_TO32 *************************/
	/*******************************************************************/
	private void showRecyclerView_To32() {
		if (mAdapter == null) {
			// Three-column grid of vertical posters, with the same series label rule as To22.
			mRecyclerView.setLayoutManager(new GridLayoutManager(mContext, 3));
			mAdapter = new BaseRecyclerViewAdapter<Content>(mData, getItemListener(), R.layout.item_img_vertical) {

				@Override
				public ArrayList<Integer> bindDataToView(VH viewHolder, final int position, Content model) {

					SimpleDraweeView img_ico = (SimpleDraweeView) viewHolder.get(R.id.img_ico);

					TextView tv_series = (TextView) viewHolder.get(R.id.tv_series);

					TextView tv_name = (TextView) viewHolder.get(R.id.tv_name);

					if ("电视剧".equals(model.getType())) {
						if (model.getItems().equals(model.getUpdate_items())) {
							tv_series.setText("共" + model.getItems() + "集");
						} else {
							tv_series.setText(model.getUpdate_items() + "/" + model.getItems());
						}
						tv_series.setVisibility(View.VISIBLE);
					} else {
						tv_series.setVisibility(View.GONE);
					}

					tv_name.setText(model.getName());

					ImageFile imageFile = Tools.getImageUrl(model.getImage_files(), "2", "3", "1");
					if (imageFile != null) {
						img_ico.setImageURI(Uri.parse(imageFile.getUrl()));
					}
					ArrayList<Integer> mIds = new ArrayList<Integer>();
					mIds.add(R.id.img_ico);
					return mIds;
				}

			};
			mRecyclerView.setAdapter(mAdapter);
		} else {
			mAdapter.notifyDataSetChanged();
		}

	}


	private BaseRecyclerViewAdapter.OnItemClick<Content> getItemListener() {
		return new BaseRecyclerViewAdapter.OnItemClick<Content>() {

			@Override
			public void onItemClick(View v, int position, Content item) {
				onFragmentAppPageLevel(position, item.getCode(), item.getName());
				
				// For these three folders the item's type is overwritten before the player opens;
				// the change is made on the Content held in mData, so it stays in the list.
				if ("1000807".equals(folderCode) || "1000808".equals(folderCode) || "1000809".equals(folderCode)) {// 设置新的点击跳转方式
					item.setType("风尚购物");//1000807、1000808、1000809
				}

				Bundle bd = new Bundle();
				bd.putString("position", "1");

				bd.putSerializable("content", item);
				PanelManage.getInstance().PushView(PanelInfo.IID_ACTIVITY_IJK_PLAY, bd);
			}
		};
	}

	/*******************************************************************/
	/************************* ADAPTER_TO32_END ************************/
	/*******************************************************************/


	/*******************************************************************/
	/**************************** ADAPTER_TO3n *************************/
	/*******************************************************************/
	private ArrayList<Folder> folders = new ArrayList<Folder>();

	private void showRecyclerView_To3n() {
		if (mFolderAdapter == null) {
			// Folder grid with its own adapter over folders, separate from mAdapter.
			mRecyclerView.setLayoutManager(new GridLayoutManager(mContext, 3));
			mFolderAdapter = new BaseRecyclerViewAdapter<Folder>(folders, OnProgramaItemListener(), R.layout.item_category) {

				@Override
				public ArrayList<Integer> bindDataToView(VH viewHolder, final int position, Folder folder) {
					final SimpleDraweeView img_ico = (SimpleDraweeView) viewHolder.get(R.id.img_ico);
					
					// Only folders in the recommended menu list show icons; the rest hide the icon
					// view.
					if(IDsDefine.LAUNCHER_RECOMMENDED_MENU_LIST.contains(folderCode)){
						if(folder.getIcon_url()!=null){
							img_ico.setImageURI(Uri.parse(folder.getIcon_url()));
						}
					}else {
						img_ico.setVisibility(View.GONE);
					}
					
					TextView tv_name = (TextView) viewHolder.get(R.id.tv_name);

					tv_name.setText(folder.getName());

					ArrayList<Integer> mIds = new ArrayList<Integer>();
					mIds.add(R.id.root_layout);
					return mIds;
				}

			};
			mRecyclerView.setAdapter(mFolderAdapter);
		} else {
			mFolderAdapter.notifyDataSetChanged();
		}

	}


	private BaseRecyclerViewAdapter.OnItemClick<Folder> OnProgramaItemListener() {
		return new BaseRecyclerViewAdapter.OnItemClick<Folder>() {

			@Override
			public void onItemClick(View v, int position, Folder item) {
				onFragmentAppPageLevel(position, item.getCode(), item.getName());
				
				// Folders in the recommended web list first fetch the tapped folder, and that
				// reply opens its url; other folders open the category-more panel with the tapped
				// code and name.
				if(IDsDefine.LAUNCHER_RECOMMENDED_WEB_LIST.contains(folderCode)){
					requestFolder(item.getCode(), RequestCode.MODE_GET_CATEGORY_DIRECTORY);
				}else {
					Bundle bd = new Bundle();
					bd.putString("categoryCode", item.getCode());
					bd.putString("categoryName", item.getName());
					bd.putBoolean("isSecond", false);
					PanelManage.getInstance().PushView(PanelInfo.IID_ACTIVITY_GRAETORY_MORE, bd);
				}
			}
		};
	}
	
	/*******************************************************************/
	/*********************** ADAPTER_TO3n_END **************************/
	/*******************************************************************/

	/*******************************************************************/
	/**************************** ADAPTER_TO12 *************************/
	/*******************************************************************/

	private void showRecyclerView_To12() {
		if (mAdapter == null) {
			// One-column text list of titles with fixed size.
			mRecyclerView.setHasFixedSize(true);

			mRecyclerView.setLayoutManager(new LinearLayoutManager(mContext));
			mAdapter = new BaseRecyclerViewAdapter<Content>(mData, OnNewsItemClick(), R.layout.item_bdh_news) {

				@Override
				public ArrayList<Integer> bindDataToView(VH viewHolder, final int position, Content model) {

					LinearLayout layout = (LinearLayout) viewHolder.get(R.id.layout1);

					TextView tv_item = (TextView) viewHolder.get(R.id.tv_item);
					tv_item.setText(mData.get(position).getName());
					ArrayList<Integer> mIds = new ArrayList<Integer>();
					mIds.add(R.id.layout1);
					return mIds;
				}

			};
			mRecyclerView.setAdapter(mAdapter);
		} else {
			mAdapter.notifyDataSetChanged();
		}

	}
	

	/*******************************************************************/
	/************************* ADAPTER_TO12_END ************************/
	/*******************************************************************/

	private BaseRecyclerViewAdapter.OnItemClick<Content> OnNewsItemClick() {
		return new BaseRecyclerViewAdapter.OnItemClick<Content>() {

			@Override
			public void onItemClick(View v, int position, Content item) {
				// Opens the news detail panel with the item's code and name and this folder's
				// code.
				onFragmentAppPageLevel(position, item.getCode(), item.getName());
				
				Bundle mbd = new Bundle();
				mbd.putString("categoryCode", item.getCode());
				mbd.putString("categoryName", item.getName());
				mbd.putString("folderCode", folderCode);
				PanelManage.getInstance().PushView(PanelInfo.ID_ACTIVITY_NEWS_DETAIL, mbd);
			}
		};
	}

	/**设置是否显示专家观点内容,以下栏目不显示
	 * false-不显示；true-显示
	 */
	private void setShowViewpoints() {
		// The listed folders hide viewpoints; any other code shows them.
		if("1000803".equals(folderCode)
            || "1000769".equals(folderCode)
            || "1000771".equals(folderCode)
            || "1000773".equals(folderCode)
            || "1000770".equals(folderCode)
            || "1000772".equals(folderCode)
            || "1000738".equals(folderCode)
            || "1000744".equals(folderCode)){
			isShowViewpoints = false;
		}else{
			isShowViewpoints = true;
		}
	}
	
	private boolean getCacheData() {
		return false;
	}

	private void setMemCache() {
		// Stores mData in the application's memory cache under folderCode; an empty list is not
		// stored.
		if (mData != null && !mData.isEmpty()) {
			MyApplication.context.setMemCache(folderCode, mData);
		}
	}

	private boolean getMemCache() {
		boolean isHasCache = false;
		@SuppressWarnings("unchecked")
		List<Content> reContent = (List<Content>) MyApplication.context.getMemCache(folderCode);
		if (reContent != null) {
			mData.clear();
			mData.addAll(reContent);
			if (!mData.isEmpty()) {
				isHasCache = true;
			}
		}
		return isHasCache;
	}

	private void setDiskCache() {
		if (mData != null && !mData.isEmpty()) {
			// Wraps mData in a ContentCacheList and writes it to the file cache under folderCode;
			// an empty list is not written.
			ContentCacheList cacheList = new ContentCacheList();
			cacheList.setContentlist(mData);
			MyApplication.context.setFileCache(folderCode, cacheList);
		}
	}

	private boolean getDiskCache() {
		try {
			boolean isHasCache = false;
			ContentCacheList cacheList = (ContentCacheList) MyApplication.context.getFileCache(folderCode);
			if (cacheList != null) {
				mData.clear();
				mData.addAll(cacheList.getContentlist());
				if (!mData.isEmpty()) {
					isHasCache = true;
				}
			}
			return isHasCache;
		} catch (Exception e) {
			return false;
		}
	}

	/**
	 * This switches the folder and always requests with count 14 into the 2001 list handler,
	 * whatever the orientation, from the first page, whose reply replaces the list.
	 */
	public void reFreshData(String folderCode) {
		this.folderCode = folderCode;
		page = 1;
		requestRecommend(folderCode, "14", "", RequestCode.MODE_GET_CATEGORY_QUERY_2X);
	}

	public static CategoryProgramFragment newInstance(String folderCode) {
		// Defaults to a non-live list.
		return newInstance(folderCode, false);
	}

	public static CategoryProgramFragment newInstance(String folderCode, boolean isLive) {
		CategoryProgramFragment instance = new CategoryProgramFragment();
		Bundle bundle = new Bundle();
		bundle.putString("folderCode", folderCode);
		bundle.putBoolean("isLive", isLive);
		// The arguments are read in onActivityCreated, so they must be set before the fragment is
		// attached.
		instance.setArguments(bundle);
		return instance;
	}

	/*************************************************************************************************************/
	/************************************************* 网络处理 ******************************************************/
	/*************************************************************************************************************/
	/**
	 * 请求推荐内容
	 * 
	 * @param code
	 */
	private void requestRecommend(String code, String count, String countryCode, int statusCode) {
		// Pages by the current page field, so callers set page before calling; the reply reaches
		// handleMessage under statusCode.
		String str = RequestAndParserXml.requestRelativeContent("1000689", code, countryCode, "", "", "", "", String.valueOf(page), count);
		DataTaskUtils task = new DataTaskUtils(handler, str, statusCode);
		AsyncTaskUtil.startTaskWithString(task);
	}

	/**
	 * 根据folder的code获取节目
	 * 
	 * @param folderCode
	 */
	private void requestFolder(String folderCode, int statusCode) {
		// Fetches one folder's details; used when a recommended web folder is tapped.
		String str = RequestAndParserXml.requestFolder(folderCode);
		DataTaskUtils task = new DataTaskUtils(handler, str, statusCode);
		AsyncTaskUtil.startTaskWithString(task);
	}

	// 请求列表folder
	private void requestCategoryList(String folderCode, int statusCode) {
		// Fetches the subfolders of folderCode in one request, with no paging.
		String str = RequestAndParserXml.requestRelativeFolder(folderCode);
		DataTaskUtils task = new DataTaskUtils(handler, str, statusCode);
		AsyncTaskUtil.startTaskWithString(task);
	}
}
