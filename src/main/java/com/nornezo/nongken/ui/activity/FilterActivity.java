/*
 * Shows a filterable, paged grid of contents for the category passed in the launch extras, using
 * four FilterLayout rows for sort, type, area and year. onCreate injects the views, reads the
 * extras, then wires the listeners and seeds the filter rows. requestData turns the current labels
 * into request parameters and starts an async task. The task's reply comes back to handleMessage
 * as MODE_GET_FILTER, which either replaces the list (page 1) or appends to it. Scroll events post
 * show/hide messages through the same handler to swap the filter rows for a compact summary bar.
 */
package com.nornezo.nongken.ui.activity;

import android.content.Context;
import android.content.pm.ActivityInfo;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.Window;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.android.buriedpoint.api.MobclickAgent;
import com.facebook.drawee.view.SimpleDraweeView;
import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.nornezo.nongken.R;
import com.nornezo.nongken.model.CategoryDO;
import com.nornezo.nongken.panel.PanelInfo;
import com.nornezo.nongken.panel.PanelManage;
import com.nornezo.nongken.request.RequestAndParserXml;
import com.nornezo.nongken.request.RequestCode;
import com.nornezo.nongken.sys.MyApplication;
import com.nornezo.nongken.ui.components.BaseRecyclerViewAdapter;
import com.nornezo.nongken.ui.components.EmptyView;
import com.nornezo.nongken.ui.components.FilterLayout;
import com.nornezo.nongken.ui.components.SwipeRefreshLayout;
import com.nornezo.nongken.utils.DataTaskUtils;
import com.nornezo.nongken.utils.NetWork;
import com.nornezo.nongken.utils.Tools;
import com.nornezo.platform.util.AsyncTaskUtil;
import com.nornezo.sdk.models.item.Content;
import com.nornezo.sdk.models.item.ContentListBean;
import com.nornezo.sdk.models.item.ImageFile;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;

public class FilterActivity extends RootActivity implements Handler.Callback, View.OnClickListener {

	/**
	 * Local message codes for toggling between the full filter rows and the summary bar; they
	 * share handleMessage with RequestCode.MODE_GET_FILTER, so their values must not collide with
	 * it.
	 */
	private static final int MSG_SHOW_FILTER_RESULT = 0;
	private static final int MSG_HIDE_FILTER_RESULT = 1;

	/**
	 * Label arrays shown in the filter rows; the first entry of each type and area array is the
	 * "no restriction" label that requestData maps to an empty parameter.
	 */
	private static final String[] sortString = { "最新", "最热" };
	private static final String[] areaString = { "全部地区", "内地", "欧美", "韩日", "其他" };
	private static final String[] movieTypeString = { "全部类型", "剧情", "爱情", "喜剧", "动作", "悬疑", "惊悚", "恐怖", "科幻", "其他" };
	private static final String[] SeriesTypeString = { "全部类型", "爱情", "古装", "动作", "偶像", "家庭", "军旅", "刑侦", "美剧", "韩剧", "TVB", "悬疑",
			"其他" };

	@ViewInject(R.id.filter1)
	FilterLayout filterLayout1;
	@ViewInject(R.id.filter2)
	FilterLayout filterLayout2;
	@ViewInject(R.id.filter3)
	FilterLayout filterLayout3;
	@ViewInject(R.id.filter4)
	FilterLayout filterLayout4;

	@ViewInject(R.id.top_img_back)
	ImageView top_img_back;
	@ViewInject(R.id.tv_tite)
	TextView tv_tite;
	@ViewInject(R.id.top_img_search)
	ImageView top_img_search;
	@ViewInject(R.id.img_filter)
	ImageView img_filter;
	@ViewInject(R.id.filter_layout)
	LinearLayout filter_layout;
	@ViewInject(R.id.filter_result_layout)
	RelativeLayout filter_result_layout;
	@ViewInject(R.id.filter_result)
	LinearLayout filter_result;

	@ViewInject(R.id.swipe_container)
	SwipeRefreshLayout mRefreshlayout;
	@ViewInject(R.id.recyclerView)
	RecyclerView mRecyclerView;

	@ViewInject(R.id.emptyview)
	EmptyView emptyview;

	private BaseRecyclerViewAdapter<Content> mAdapter;

	private List<Content> mDatas = new ArrayList<Content>();
	private Context mContext;

	private CategoryDO mCategoryDO;
	/**
	 * One-based page index sent with each request; reset to 1 by every filter change and
	 * pull-to-refresh, raised by load-more.
	 */
	private int page = 1;
	private String mFilter="最新";
	private String mArea="全部地区";
	private String mType="全部类型";
	private String mYear="全部时间";
	/**
	 * Cleared once the list holds at least as many items as the reply reports in total, so onLoad
	 * stops raising page.
	 */
	private boolean isLoadMore = true;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.activity_filter);
		setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
		// The handler must exist before initView and requestData run, because the scroll listener
		// and the data task post to it.
		handler = new Handler(this);
		mContext = this;
		ViewUtils.inject(this);
		// Order matters: the extras must be read before initView sets the title and initData picks
		// the selected labels.
		getBundle();
		initView();
		initData();
	}

	@Override
	protected void onResume() {
		super.onResume();
		// Requests only while nothing has been loaded yet, so returning to this screen does not
		// reset a list that was already fetched and paged.
		if (mDatas.size() == 0) {
			requestData();
		}
	}

	@Override
	public boolean handleMessage(Message msg) {
		// Messages are handled only when the base class's handleMessage() returns true; otherwise
		// every message is ignored.
		if (super.handleMessage()) {
			switch (msg.what) {
			case MSG_SHOW_FILTER_RESULT:
				filter_layout.setVisibility(View.GONE);
				filter_result_layout.setVisibility(View.VISIBLE);
				break;
			case MSG_HIDE_FILTER_RESULT:
				filter_layout.setVisibility(View.VISIBLE);
				filter_result_layout.setVisibility(View.GONE);
				break;
			case RequestCode.MODE_GET_FILTER:
				hideLoadDialog();
				mRefreshlayout.setRefreshing(false);
				mRefreshlayout.setLoading(false);
				// A null or blank reply on page 1 shows the empty view; on a later page, page is
				// stepped back so the next load-more asks for the same page again.
				if (msg.obj == null || TextUtils.isEmpty(msg.obj.toString())) {
					if (page == 1) {
						setEmpty(true);
					}else{
						--page;
					}
					return false;
				}

				String result = msg.obj.toString();
				ContentListBean contentListBean = new ContentListBean();
				contentListBean.toXml(result);
				List<Content> contents = contentListBean.getContentList();

				// Page 1 replaces mDatas with the parsed list and builds a fresh adapter; later
				// pages append to mDatas in place, which the existing adapter was built on.
				if(page == 1){
					if (contents.size() > 0) {
						mDatas = contents;
						initAdapter(mDatas);
						setEmpty(false);
					} else {
						setEmpty(true);
					}
				}else{
					if (contents.size() > 0) {
						int positionStart = mDatas.size();
						int itemCount = contents.size();
						mDatas.addAll(contents);
						// Insert positions are shifted by the adapter's header count. For example,
						// with 15 items, 1 header and 15 new items, the notification covers
						// adapter positions 16 to 30.
						mAdapter.notifyItemRangeInserted(positionStart + mAdapter.getHeaderCount(), itemCount );
					}

				}


				// getItems is the total count from the reply; with 30 loaded and a total of 42,
				// isLoadMore stays true.
				isLoadMore = mDatas.size() >= contentListBean.getItems() ? false : true;
				break;
			}
		}
		return false;
	}

	@Override
	public void onClick(View v) {
		int id = v.getId();
		switch (id) {
		case R.id.top_img_back:
			PanelManage.getInstance().PopView(null);
			break;
		case R.id.img_filter:
			// Tapping the filter icon brings the full filter rows back, without waiting for the
			// scroll listener to post MSG_HIDE_FILTER_RESULT.
			filter_result_layout.setVisibility(View.GONE);
			filter_layout.setVisibility(View.VISIBLE);
			break;
		default:
			break;
		}

	}

	@Override
	protected boolean onPanelKeyDown(int keyCode, KeyEvent event) {
		// Returning false leaves key handling to the default path.
		return false;
	}

	@Override
	public int getPanelID() {
		return PanelInfo.IID_ACTIVITY_FILTER;
	}

	@Override
	protected void onDestroy() {
		if (handler != null) {
			// Drops pending show/hide and request-result messages so none reach the views after
			// the activity is torn down.
			handler.removeCallbacksAndMessages(null);
		}
		super.onDestroy();
	}

	/**
	 * Each extra is read only when present; missing keys keep the field defaults. The year is
	 * never taken from the extras.
	 */
	private void getBundle() {
		Bundle bd = getIntent().getExtras();
		if (bd != null && bd.containsKey("category")) {
			mCategoryDO = (CategoryDO) bd.getSerializable("category");
		}
		
		if (bd != null && bd.containsKey("mFilter")) {
			mFilter = bd.getString("mFilter");
		}
		if (bd != null && bd.containsKey("mArea")) {
			mArea = bd.getString("mArea");
		}
		if (bd != null && bd.containsKey("mType")) {
			mType = bd.getString("mType");
		}
	}

	private void initView() {
		// Tapping the empty view shows the loading dialog and retries with the current page and
		// filters.
		emptyview.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				showLoadDialog();
				requestData();
			}
		});
		top_img_search.setVisibility(View.GONE);
		top_img_back.setOnClickListener(this);
		img_filter.setOnClickListener(this);
		if (mCategoryDO != null) {
			tv_tite.setText(mCategoryDO.name);
		}
		mRefreshlayout.setColor(android.R.color.holo_blue_dark,
				android.R.color.holo_blue_dark, android.R.color.holo_blue_light,
				android.R.color.holo_blue_bright);

		mRefreshlayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {

			@Override
			public void onRefresh() {
				page = 1;
				requestData();
			}
		});
		mRefreshlayout.setOnLoadListener(new SwipeRefreshLayout.OnLoadListener() {

			@Override
			public void onLoad() {
				// When isLoadMore is false the footer spinner is stopped at once, since no request
				// will arrive to stop it.
				if(isLoadMore){
					++page;
					requestData();
				}else{
					mRefreshlayout.setLoading(false);
				}

			}
		});
		mRefreshlayout.setMode(SwipeRefreshLayout.Mode.BOTH);
		mRefreshlayout.setLoadNoFull(false);
		// Starts with the refresh indicator on; the first reply to MODE_GET_FILTER turns it off.
		mRefreshlayout.setRefreshing(true);
		mRecyclerView.setLayoutManager(new GridLayoutManager(getActivity(), 3));
		mRecyclerView.setOnTouchListener(new View.OnTouchListener() {
			@Override
			public boolean onTouch(View v, MotionEvent event) {
				// Consumes touches while a refresh is running, so the grid cannot be scrolled or
				// tapped during a reload.
				if (mRefreshlayout.isRefreshing()) {
					return true;
				}
				return false;
			}
		});
		mRecyclerView.setOnScrollListener(new RecyclerView.OnScrollListener() {
	        // totalDy accumulates the signed scroll distance since the listener was set, and
	        // activity_height is the screen height in pixels used as the threshold.
	        private int totalDy = 0;
	        private int activity_height = MyApplication.context.getResources().getDisplayMetrics().heightPixels;

	        @Override
	        public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
	            super.onScrolled(recyclerView, dx, dy);
	            totalDy += dy;
	            // Only movements larger than 20 px per event post a toggle. The summary bar
	            // appears after the list has scrolled more than one screen height down, and the
	            // full filters return when it is back within that distance.
	            if (Math.abs(dy)>20) {
	                if(totalDy>activity_height){
	                    handler.sendEmptyMessageDelayed(MSG_SHOW_FILTER_RESULT, 0);                   
	                }else{
	                	handler.sendEmptyMessageDelayed(MSG_HIDE_FILTER_RESULT, 0);                   
	                }
	            }
	        }
	    });
	}

	/**
	 * 设置空内容页
	 */
	private void setEmpty(boolean isShow) {
		if (isShow) {
			emptyview.setVisibility(View.VISIBLE);
			// The online and offline cases pick different image and text. The retry button is
			// hidden only in the online case.
			if (NetWork.isNetworkAvailable(MyApplication.context)) {
				emptyview.setVisibility(View.VISIBLE);
				emptyview.setImg_empty(R.drawable.ico_nodata);
				emptyview.setIsVisibilityBtn(false);
				emptyview.setDesc_empty(" 无筛选结果\n请重置筛选条件");
			} else {
				emptyview.setImg_empty(R.drawable.empty_net);
				emptyview.setDesc_empty("网络连接失败");
			}
		} else {
			emptyview.setVisibility(View.GONE);
		}
	}

	/**
	 * Each row is given its array and the index of the label read from the extras; setData is
	 * called only when that label matches an entry. The type row uses the series array when
	 * type_name is "dsj" and the movie array otherwise.
	 */
	private void initData() {
		for(int i = 0;i< sortString.length;i++){
			if(mFilter.equals(sortString[i])){
				filterLayout1.setData(sortString,i);
				break;
			}
		}	
		if(mCategoryDO.type_name.equals("dsj")){
			for(int i = 0;i< SeriesTypeString.length;i++){
				if(mType.equals(SeriesTypeString[i])){
					filterLayout2.setData(SeriesTypeString,i);
					break;
				}
			}
		}else{
			for(int i = 0;i< movieTypeString.length;i++){
				if(mType.equals(movieTypeString[i])){
					filterLayout2.setData(movieTypeString,i);
					break;
				}
			}
		}
		for(int i = 0;i< areaString.length;i++){
			if(mArea.equals(areaString[i])){
				filterLayout3.setData(areaString,i);
				break;
			}
		}

		int year = Calendar.getInstance().get(Calendar.YEAR);
		String[] timeString = new String[7];
		// Builds seven year labels. Index 0 is the "all time" label, indices 1 to 5 count down
		// from the current year, and index 6 is the catch-all label. With year Y, index 1 is Y and
		// index 5 is Y minus 4.
		for (int i = 0; i <= 5; i++) {
			if(i==0){
				timeString[0] = "全部时间";
			}else{
				timeString[i] = String.valueOf(year - i +1);
			}
		}
		timeString[6] = "其他";

		// The year row always starts on its first entry, which matches mYear's default.
		filterLayout4.setData(timeString,0);
		filterLayout1.setOnFilterClickListener(new FilterLayout.OnFilterClickListener() {
			@Override
			public void onClick(String value) {
				// Selecting the already active label does nothing. Any change resets to page 1 and
				// reloads with the refresh indicator shown.
				if(!mFilter.equals(value)){
					mRefreshlayout.setRefreshing(true);
					mFilter = value;
					page = 1;
					requestData();
				}
			}

		});
		
		filterLayout2.setOnFilterClickListener(new FilterLayout.OnFilterClickListener() {
			@Override
			public void onClick(String value) {
				if(!mType.equals(value)){
					mRefreshlayout.setRefreshing(true);
					mType = value;
					page = 1;
					requestData();
				}
					
			}

		});

		filterLayout3.setOnFilterClickListener(new FilterLayout.OnFilterClickListener() {
			@Override
			public void onClick(String value) {
				if(!mArea.equals(value)){
					mRefreshlayout.setRefreshing(true);
					mArea = value;
					page = 1;
					requestData();
				}
			}
		});

		filterLayout4.setOnFilterClickListener(new FilterLayout.OnFilterClickListener() {
			@Override
			public void onClick(String value) {
				if(!mYear.equals(value)){
					mRefreshlayout.setRefreshing(true);
					mYear = value;
					page = 1;
					requestData();
				}
			}

		});

	}

	private void onContentChoose(){
		String content_type = "1000711";
		if (mCategoryDO.type_name.equals("dsj")){
			content_type = "1000698";
		}
		// The labels are joined in the same sort, type, area, year order as the header string
		// passed alongside them.
		String choose_name = mFilter+","+mType+","+mArea+","+mYear;
		MobclickAgent.onContentChoose(this, "", content_type, "", "排序,类型,地区,时间", "", choose_name);	
	}
	private void setFilterResult(){
		List<String> result = new ArrayList<String>();
		// The sort label is always shown; area, type and year appear only when they differ from
		// their "all" defaults.
		result.add(mFilter);
		if(!mArea.equals("全部地区")){
			result.add(mArea);
		}
		if(!mType.equals("全部类型")){
			result.add(mType);
		}
		if(!mYear.equals("全部时间")){
			result.add(mYear);
		}
		// Old labels are removed first because this runs before every request.
		filter_result.removeAllViews();
		for(int i = 0;i < result.size();i++){
			TextView tv = new TextView(this);
			LinearLayout.LayoutParams  layoutParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT,LinearLayout.LayoutParams.MATCH_PARENT); 
			layoutParams.setMargins(0, 0, getResources().getDimensionPixelOffset(R.dimen.VDP_8), 0);
			tv.setLayoutParams(layoutParams);
			tv.setPadding(getResources().getDimensionPixelOffset(R.dimen.VDP_15),0, getResources().getDimensionPixelOffset(R.dimen.VDP_15), 0);
			tv.setGravity(Gravity.CENTER);
			tv.setBackgroundResource(R.drawable.selector_filter_btn);
			tv.setTextSize(TypedValue.COMPLEX_UNIT_PX, getResources().getDimensionPixelSize(R.dimen.VDP_15));
			tv.setTextColor(getResources().getColorStateList(R.color.selector_white_gray));
			tv.setText(result.get(i));
			tv.setSelected(true);
			filter_result.addView(tv);		
		}
	}
	private void initAdapter(List<Content> list) {
		// 设置Adapter
		mAdapter = new BaseRecyclerViewAdapter<Content>(list, getItemListener(),
				R.layout.item_img_vertical) {
			@Override
			public ArrayList<Integer> bindDataToView(VH viewHolder, int position,
					Content model) {
				SimpleDraweeView img_ico = (SimpleDraweeView) viewHolder.get(R.id.img_ico);
				TextView tv_series = (TextView) viewHolder.get(R.id.tv_series);
				TextView tv_name = (TextView) viewHolder.get(R.id.tv_name);

				if ("电视剧".equals(model.getType())) {
					// The episode count shows as a total when the updated count equals the total;
					// otherwise it shows as updated/total.
					if (model.getItems().equals(model.getUpdate_items())) {
						tv_series.setText("共" + model.getItems() + "集");
					} else {
						tv_series.setText(model.getUpdate_items() + "/"
								+ model.getItems());
					}
					tv_series.setVisibility(View.VISIBLE);
				} else {
					tv_series.setVisibility(View.GONE);
				}

				tv_name.setText(model.getName());


				ImageFile imageFile = Tools.getImageUrl(
						model.getImage_files(), "2", "3", "1");
				if (imageFile != null) {
					img_ico.setImageURI(Uri.parse(imageFile.getUrl()));
				}

				// The returned ids name the child views that get click handling; only the cover
				// image is listed, which is the one id getItemListener reacts to.
				ArrayList<Integer> mIds = new ArrayList<Integer>();
				mIds.add(R.id.img_ico);
				return mIds;
			}
		};
		// 添加到RecyclerView
		mRecyclerView.setAdapter(mAdapter);
	}

	private BaseRecyclerViewAdapter.OnItemClick<Content> getItemListener() {
		return new BaseRecyclerViewAdapter.OnItemClick<Content>() {

			@Override
			public void onItemClick(View v, int position, Content item) {
				switch (v.getId()) {
				// Opens the playback panel, passing the tapped content under "content".
				case R.id.img_ico:
					Bundle bd = new Bundle();
					bd.putSerializable("content", item);
					PanelManage.getInstance().PushView(PanelInfo.IID_ACTIVITY_IJK_PLAY, bd);
					break;
				default:
					break;
				}

			}
		};
	}

	/**
	 * 刷新内容
	 */
	private void requestData() {
		// The filter choice is reported to analytics only on page 1, so loading more pages does
		// not report the same choice again.
		if(page == 1){
			onContentChoose();
		}
		setFilterResult();
    	String content_type = "1000711";
		if (mCategoryDO.type_name.equals("dsj")){
			content_type = "1000698";
		}
    	String site = "1000689";
		// Each "all" default is sent as an empty string, so the request carries no restriction for
		// that field.
		String country = "";
		if(!mArea.equals("全部地区")){
			country = mArea;
		}
		String online_time = "";
		if(!mYear.equals("全部时间")){
			online_time = mYear;
		}
		// The "latest" sort label maps to order type "0"; any other label maps to "1".
		String order_type = "1";
		if(mFilter.equals("最新")){
			order_type = "0";
		}
		String secondItem = "";
		if(!mType.equals("全部类型")){
			secondItem = mType;
		}
		// type_name "dsj" and "dy" map to the series and movie category labels; any other
		// type_name sends an empty category.
		String largeItem = "";
		if (mCategoryDO.type_name.equals("dsj")){
			largeItem = "电视剧";
		}else if (mCategoryDO.type_name.equals("dy")){
			largeItem = "电影";
		}
		// Requests the current page with a page size of 15.
		String request = RequestAndParserXml.requestRelativeContent(
		   		site,content_type,country,online_time,
		 		order_type, largeItem, secondItem, 
		 		String.valueOf(page),"15");
		// The task posts its result to the handler under MODE_GET_FILTER, which is where the
		// response is parsed.
		DataTaskUtils task = new DataTaskUtils(handler, request,
				RequestCode.MODE_GET_FILTER);
		AsyncTaskUtil.startTaskWithString(task);
	}

}
