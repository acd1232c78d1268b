/*
 * Shows the user's watch history as a paged list with pull-to-refresh and load-more. requestData
 * starts an async task whose reply comes back on the activity's Handler to handleMessage. Every
 * loaded row is kept in mCopyData, while mData, the list the adapter draws, holds only the rows
 * the news filter lets through; both lists share the same object instances. An edit mode, entered
 * through top_img_search and left through top_tv, shows a check mark on each row. Checked
 * history_ids gather in mSelectMap, and tv_del sends them for deletion, after which handleMessage
 * drops them from both lists and posts a PlayHistoryEvent.
 */
package com.nornezo.nongken.ui.activity;

import android.content.Context;
import android.content.pm.ActivityInfo;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.Window;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.facebook.drawee.view.SimpleDraweeView;
import com.google.gson.Gson;
import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.nornezo.nongken.R;
import com.nornezo.nongken.bean.CollectionJsonObj;
import com.nornezo.nongken.bean.CollectionListItem;
import com.nornezo.nongken.bean.Verification;
import com.nornezo.nongken.eventbus.PlayHistoryEvent;
import com.nornezo.nongken.model.PlayHistoryDO;
import com.nornezo.nongken.panel.PanelInfo;
import com.nornezo.nongken.panel.PanelManage;
import com.nornezo.nongken.request.RequestAndParserXml;
import com.nornezo.nongken.request.RequestCode;
import com.nornezo.nongken.sys.Constants;
import com.nornezo.nongken.ui.components.BaseRecyclerViewAdapter;
import com.nornezo.nongken.ui.components.EmptyView;
import com.nornezo.nongken.ui.components.SwipeRefreshLayout;
import com.nornezo.nongken.utils.DataTaskUtils;
import com.nornezo.nongken.utils.ShowMessage;
import com.nornezo.nongken.utils.Tools;
import com.nornezo.platform.util.AsyncTaskUtil;
import com.nornezo.sdk.models.item.Content;

import de.greenrobot.event.EventBus;

import it.sauronsoftware.SecurityUtil;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 播放历史
 *
 */
public class HistoryActivity extends RootActivity implements View.OnClickListener,
		Handler.Callback {

	@ViewInject(R.id.empty_view)
	EmptyView empty_view;
	@ViewInject(R.id.top_img_search)
	ImageView top_img_search;
	@ViewInject(R.id.top_img_back)
	ImageView top_img_back;
	@ViewInject(R.id.tv_tite)
	TextView tv_tite;
	@ViewInject(R.id.top_tv)
	TextView top_tv;
	@ViewInject(R.id.recyclerView)
	RecyclerView mRecyclerView;
	@ViewInject(R.id.swipe_container)
	SwipeRefreshLayout mRefreshlayout;
	@ViewInject(R.id.img_check)
	ImageView img_check;
	@ViewInject(R.id.tv_all)
	TextView tv_all;
	@ViewInject(R.id.tv_del)
	TextView tv_del;
	@ViewInject(R.id.layout)
	LinearLayout layout;
	@ViewInject(R.id.bot_layout)
	LinearLayout bot_layout;

	/**
	 * True while the filter hides rows whose type is "新闻/资讯" (img_check checked), so it starts
	 * false. When true, the next tap on img_check rebuilds mData from every loaded row. When false,
	 * it drops those rows. The flag flips after each tap.
	 */
	private boolean isShortVideo = false;
	/**
	 * True when the next tap on tv_all selects every loaded row, false when it clears the
	 * selection; a delete that empties the list sets it back to true.
	 */
	private boolean isAll = true;
	private Context mContext;
	private BaseRecyclerViewAdapter<PlayHistoryDO> mAdapter;
	/**
	 * Every row loaded so far across all pages, unfiltered; the filter and select-all both read
	 * from here.
	 */
	private List<PlayHistoryDO> mCopyData = new ArrayList<PlayHistoryDO>();
	/**
	 * Backing list of mAdapter, so any change here must be followed by a notify call on the
	 * adapter.
	 */
	private List<PlayHistoryDO> mData = new ArrayList<PlayHistoryDO>();
	/**
	 * A set, so toggling the same row twice leaves it unselected and select-all cannot add
	 * duplicates.
	 */
	private Set<String> mSelectMap = new HashSet<String>();
	/**
	 * Set from the reply's total page count; when false, a load-more gesture only stops the
	 * loading indicator.
	 */
	private boolean isLoadMore = true;
	/**
	 * 1-based page number sent with each request: a refresh resets it to 1, and a failed later
	 * page steps it back by one.
	 */
	private int currentPageIndex = 1;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Must come before setContentView, since Android rejects window features requested after
		// the content is set.
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.activity_history);
		setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
		// Runs after setContentView so the annotated views exist to be found.
		ViewUtils.inject(this);
		// The activity is its own callback, so task replies land in handleMessage; the handler
		// must exist before initData can start a request.
		handler = new Handler(this);
		mContext = getActivity();

		// initView and initAdapter set up the list before initData may start the first request.
		initView();
		initAdapter();
		initData();
	}

	@Override
	protected boolean onPanelKeyDown(int keyCode, KeyEvent event) {
		return false;
	}

	@Override
	public int getPanelID() {
		return 11;
	}

	@Override
	protected void onDestroy() {
		if (handler != null) {
			handler.removeCallbacksAndMessages(null);
		}
		super.onDestroy();
	}

	private void initView() {
		tv_tite.setText("观看记录");
		top_img_search.setVisibility(View.GONE);
		// Hidden at first; setEmpty(false) shows it once rows arrive, and it then serves as the
		// edit button.
		top_img_search.setImageResource(R.drawable.ico_dele);
		top_img_back.setOnClickListener(this);
		top_img_search.setOnClickListener(this);
		top_tv.setOnClickListener(this);
		img_check.setOnClickListener(this);
		tv_all.setOnClickListener(this);
		tv_del.setOnClickListener(this);
		empty_view.setOnClickListener(this);

		mRefreshlayout.setColor(android.R.color.holo_blue_dark,
				android.R.color.holo_blue_dark,
				android.R.color.holo_blue_light,
				android.R.color.holo_blue_bright);
		mRefreshlayout.setLoadNoFull(false);
		// The spinner shows from the start and is cleared when the fetch reply reaches
		// handleMessage.
		mRefreshlayout.setRefreshing(true);
		mRefreshlayout.setMode(SwipeRefreshLayout.Mode.BOTH);
		mRefreshlayout
				.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
					@Override
					public void onRefresh() {
						currentPageIndex = 1;
						requestData();
					}
				});
		mRefreshlayout
				.setOnLoadListener(new SwipeRefreshLayout.OnLoadListener() {
					@Override
					public void onLoad() {
						// When the last page is already loaded, the spinner is dismissed without a
						// request.
						if (isLoadMore) {
							currentPageIndex++;
							requestData();
						} else {
							mRefreshlayout.setLoading(false);
						}
					}
				});

		mRecyclerView
				.setLayoutManager(new LinearLayoutManager(getActivity()));
		mRecyclerView.setOnTouchListener(new View.OnTouchListener() {
			@Override
			public boolean onTouch(View view, MotionEvent motionEvent) {
				// Returning true consumes every touch while a refresh runs, so rows can't be
				// tapped or scrolled mid-load.
				return mRefreshlayout.isRefreshing();
			}
		});
	}

	private void initData() {
		// Shows the empty view without any request when Constants.needLogin is set.
		if(Constants.needLogin){
			setEmpty(true);
		} else {
			requestData();
		}
	}

	private void setEmpty(boolean isShow) {
		// In edit mode (top_tv visible), the edit button keeps its state.
		if (top_tv.getVisibility() != View.VISIBLE) {
			top_img_search.setVisibility(isShow ? View.INVISIBLE : View.VISIBLE);
		}
		layout.setVisibility(isShow ? View.GONE : View.VISIBLE);
		empty_view.setVisibility(isShow ? View.VISIBLE : View.GONE);
	}

	private void initAdapter() {
		mAdapter = new BaseRecyclerViewAdapter<PlayHistoryDO>(mData,
				getItemListener(), R.layout.item_collection) {
			@Override
			public ArrayList<Integer> bindDataToView(VH holder, int i,
					PlayHistoryDO model) {
				TextView time = (TextView) holder.get(R.id.tv_time);
				ImageView item_check = (ImageView) holder.get(R.id.item_check);
				SimpleDraweeView item_img = (SimpleDraweeView) holder
						.get(R.id.item_img);
				TextView item_title = (TextView) holder.get(R.id.item_title);
				TextView item_text = (TextView) holder.get(R.id.item_text);

				// A visible edit button means edit mode is off, so the per-row check marks are
				// hidden.
				if (top_img_search.getVisibility() == View.VISIBLE) {
					item_check.setVisibility(View.GONE);
				} else {
					item_check.setVisibility(View.VISIBLE);
				}
				if (mSelectMap.contains(model.history_id)) {
					item_check.setImageResource(R.drawable.ico_check);
				} else {
					item_check.setImageResource(R.drawable.ico_uncheck);
				}

				if (!TextUtils.isEmpty(model.pic)) {
					item_img.setImageURI(Uri.parse(model.pic));
				}
				item_title.setText(model.name);
				// Zero duration is handled first so no division by zero happens; otherwise, for
				// example, 31 of 120 gives ceil(25.83) = 26%.
				if (model.duration == 0) {
					item_text.setText("已观看0%");
				} else if (model.duration == model.current_time) {
					item_text.setText("已看完");
				} else {
					item_text.setText("已观看"
							+ (int) Math.ceil(model.current_time * 100.00
									/ model.duration) + "%");
				}

				// A date header shows only on the first row and where date_time differs from the
				// row above, so rows from the same date share one header.
				if (i == 0) {
					time.setVisibility(View.VISIBLE);
					time.setText(model.date_time);
				} else {
					if (mData.get(i - 1).date_time
							.equals(mData.get(i).date_time)) {
						time.setVisibility(View.GONE);
					} else {
						time.setVisibility(View.VISIBLE);
						time.setText(model.date_time);
					}

				}
				// These ids match the two cases handled in getItemListener.
				ArrayList<Integer> mIds = new ArrayList<Integer>();
				mIds.add(R.id.item_check);
				mIds.add(R.id.item_img);
				return mIds;
			}
		};
		mRecyclerView.setAdapter(mAdapter);
	}

	private BaseRecyclerViewAdapter.OnItemClick<PlayHistoryDO> getItemListener() {
		return new BaseRecyclerViewAdapter.OnItemClick<PlayHistoryDO>() {
			@Override
			public void onItemClick(View view, int position, PlayHistoryDO item) {
				switch (view.getId()) {
				case R.id.item_check:
					if (mSelectMap.contains(item.history_id)) {
						mSelectMap.remove(item.history_id);
					} else {
						mSelectMap.add(item.history_id);
					}
					mAdapter.notifyItemChanged(position);
					break;
				case R.id.item_img:
					Bundle bd = new Bundle();
					Content content = new Content();
					// Opens the parent folder when it differs from cid, otherwise cid itself.
					if(!item.cid.equals(item.parent_folder_code)){
						content.setCode(item.parent_folder_code);
					}else{
						content.setCode(item.cid);
					}
					content.setType(item.type);
					content.setFolder_code(item.folder_code);
					bd.putSerializable("content", content);
					bd.putString("position", String.valueOf(item.episode));
					PanelManage.getInstance().PushView(PanelInfo.IID_ACTIVITY_IJK_PLAY,bd);
					// The player is pushed first, then this activity closes.
					finish();
					break;
				}
			}
		};
	}

	private void requestData() {
		// Asks for one page of 50 rows; the verification object is serialized as JSON and its
		// timestamp goes into the page parameter.
		Verification verification = Tools.getVerification();
		String json = new Gson().toJson(verification);
		String param = RequestAndParserXml.collectionListValue(
				currentPageIndex, 50, verification.getTimestamp());
		param = RequestAndParserXml.postString("historyList", json, param);
		DataTaskUtils task = new DataTaskUtils(handler, param,
				RequestCode.COMMAND_FETCH_HISTORY);
		AsyncTaskUtil.startTaskWithString(task);
	}

	private void requestDeleData() {
		// Joins the selected ids in HashSet order, e.g. a and b give "a,b," then "a,b" after the
		// trailing comma is cut, sent as {ids:[a,b]}; an empty selection sends nothing.
		String ids = "";
		for (String str : mSelectMap) {
			ids += str + ",";
		}
		if (ids.length() > 0) {
			ids = ids.substring(0, ids.lastIndexOf(","));
			Verification verification = Tools.getVerification();
			String json = new Gson().toJson(verification);
			String param = "{ids:[" + ids + "]}";
			// The id payload goes through SecurityUtil.encrypt with the verification timestamp
			// before it is posted.
			param = SecurityUtil.encrypt(verification.getTimestamp(), param);
			param = RequestAndParserXml.postString("deleteHistory", json, param);
			DataTaskUtils task = new DataTaskUtils(handler, param,
					RequestCode.COMMAND_DELETE_HISTORY);
			AsyncTaskUtil.startTaskWithString(task);
		}
	}

	@Override
	public void onClick(View v) {
		// Every click first reports the view's resource name through onFragmentAppPageLevel, then
		// it is dispatched by id.
		String name = getResources().getResourceName(v.getId());
		onFragmentAppPageLevel(name);

		switch (v.getId()) {
			case R.id.empty_view:
				showLoadDialog();
				mRefreshlayout.setRefreshing(true);
				currentPageIndex = 1;
				requestData();
				break;
			case R.id.top_img_back:
				PanelManage.getInstance().PopView(null);
				break;
			case R.id.top_img_search:
				// Enters edit mode; the full notify rebinds all rows so their check marks appear.
				top_img_search.setVisibility(View.INVISIBLE);
				top_tv.setVisibility(View.VISIBLE);
				bot_layout.setVisibility(View.VISIBLE);
				mAdapter.notifyDataSetChanged();
				break;
			case R.id.top_tv:
				top_tv.setVisibility(View.GONE);
				top_img_search.setVisibility(View.VISIBLE);
				bot_layout.setVisibility(View.GONE);
				mAdapter.notifyDataSetChanged();
				break;
			case R.id.img_check:
				// The icon and the rebuild both follow the state before the tap, and the flag
				// flips last.
				if (isShortVideo) {
					img_check.setImageResource(R.drawable.ico_uncheck);
				} else {
					img_check.setImageResource(R.drawable.ico_check);
				}
				mData.clear();
				for (int i = 0; i < mCopyData.size(); i++) {
					if (isShortVideo) {
						mData.add(mCopyData.get(i));
					} else {
						if (!mCopyData.get(i).type.equals("新闻/资讯")) {
							mData.add(mCopyData.get(i));
						}
					}
				}
				mAdapter.notifyDataSetChanged();
				isShortVideo = !isShortVideo;
				break;
			case R.id.tv_all:
				// Select-all reads mCopyData, so rows the filter hides are selected and deleted
				// too.
				if (isAll) {
					mSelectMap.clear();
					for (PlayHistoryDO obj : mCopyData) {
						mSelectMap.add(obj.history_id);
					}
					tv_all.setBackgroundResource(R.color.text_FF9800);
					tv_all.setText("全不选");
				} else {
					mSelectMap.clear();
					tv_all.setBackgroundResource(R.color.text_9e9e9e);
					tv_all.setText("全选");
				}
				isAll = !isAll;
				mAdapter.notifyDataSetChanged();
				break;
			case R.id.tv_del:
				requestDeleData();
				break;
		}
	}

	@Override
	public boolean handleMessage(Message msg) {
		// When the base check fails, the message is dropped without touching the list.
		if (super.handleMessage()) {
		} else {
			return false;
		}
		switch (msg.what) {
			case RequestCode.COMMAND_FETCH_HISTORY:// 观看记录列表
				// Any fetch reply, good or bad, clears the dialog and both spinners.
				hideLoadDialog();
				mRefreshlayout.setRefreshing(false);
				mRefreshlayout.setLoading(false);
				if (msg.obj != null && !TextUtils.isEmpty(msg.obj.toString())) {
					String reply = msg.obj.toString();
					try {
						JSONObject rootObject = new JSONObject(reply);
						// getString throws if "code" is missing, which is handled as a failure
						// below. Only "1000" counts as success.
						String code = rootObject.getString("code");
						if ("1000".equals(code)) {
							String result = rootObject.getString("result");
							CollectionListItem collectionListItem = new Gson()
									.fromJson(result, CollectionListItem.class);
							List<CollectionJsonObj> jsonObjList = collectionListItem
									.getList();
							List<PlayHistoryDO> historyDOs = Tools
									.changeList(jsonObjList);
							// Page 1 replaces the lists, so a pull-to-refresh starts clean; an
							// empty first page shows the empty view.
							if (currentPageIndex == 1) {
								mData.clear();
								mCopyData.clear();
								if (historyDOs.size() > 0) {
									// While the filter is on, news rows stay hidden after a reload.
									for (PlayHistoryDO obj : historyDOs) {
										if (!isShortVideo || !obj.type.equals("新闻/资讯")) {
											mData.add(obj);
										}
									}
									mCopyData.addAll(historyDOs);
									setEmpty(false);
								} else {
									setEmpty(true);
								}
							} else {
								if (historyDOs.size() > 0) {
									mCopyData.addAll(historyDOs);
									// Taken before adding, so position..end is the inserted range;
									// the page's hidden news rows don't count toward itemCount.
									int position = mData.size() ;
									// While the filter is on, the page's news rows stay hidden too.
									for (PlayHistoryDO obj : historyDOs) {
										if (!isShortVideo || !obj.type.equals("新闻/资讯")) {
											mData.add(obj);
										}
									}
									int itemCount = mData.size() - position;
									mAdapter.notifyItemRangeInserted(position+mAdapter.getHeaderCount(), itemCount);
								}
							}
							// For example, page 2 of total_page 3 leaves load-more on, and page 3
							// switches the layout to pull-from-start only.
							isLoadMore = currentPageIndex < collectionListItem
									.getPage().getTotal_page();// 是否还有下一页
							if (isLoadMore) {
								mRefreshlayout.setMode(SwipeRefreshLayout.Mode.BOTH);
							} else {
								mRefreshlayout.setMode(SwipeRefreshLayout.Mode.PULL_FROM_START);
							}
							mAdapter.notifyDataSetChanged();
						} else if (currentPageIndex > 1) {
							// A later page failed: the loaded rows stay, and the next load asks
							// for the same page again.
							currentPageIndex--;
						} else {
							setEmpty(true);
						}
					} catch (JSONException e) {
						e.printStackTrace();
						if (currentPageIndex > 1) {
							currentPageIndex--;
						} else {
							setEmpty(true);
						}
					}
				} else if (currentPageIndex > 1) {
					currentPageIndex--;
				} else {
					setEmpty(true);
				}
				break;
			case RequestCode.COMMAND_DELETE_HISTORY:// 删除记录列表
				// A failed or unparsable delete reply leaves both lists and the selection as they
				// were.
				if (msg.obj != null && !TextUtils.isEmpty(msg.obj.toString())) {
					String reply = msg.obj.toString();
					try {
						JSONObject rootObject = new JSONObject(reply);
						String code = rootObject.getString("code");
						if ("1000".equals(code)) {
							// Every selected row was sent and deleted, also rows the filter hides,
							// so they go from mCopyData and, when shown, from mData. i-- revisits
							// index i, since removal shifts the next row into it. mData is matched
							// by the same object instances that were added to both lists.
							for(int i=0;i<mCopyData.size();i++){
								if(mSelectMap.contains(mCopyData.get(i).history_id)){
									mData.remove(mCopyData.get(i));
									mSelectMap.remove(mCopyData.get(i).history_id);
									mCopyData.remove(i);
									i--;
								}
							}
							// When rows remain, edit mode stays on; when the list is empty, edit
							// mode and the select-all button are reset before the empty view
							// shows.
							if(mData.size()>0){
								mAdapter.notifyDataSetChanged();
							}else{
								isAll = true;
								tv_all.setBackgroundResource(R.color.text_9e9e9e);
								tv_all.setText("全选");
								top_tv.setVisibility(View.GONE);
								top_img_search.setVisibility(View.VISIBLE);
								bot_layout.setVisibility(View.GONE);
								setEmpty(true);
							}
							ShowMessage.TostMsg("删除成功");
							// Posted only after a successful delete.
							EventBus.getDefault().post(new PlayHistoryEvent(false));
						} else {
							ShowMessage.TostMsg("删除失败");
						}
					} catch (JSONException e) {
						e.printStackTrace();
					}
				}
				break;
			default:
				break;
		}
		return false;
	}
}
