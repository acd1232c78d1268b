/*
 * Shows one category page as a vertical list of blocks: a banner pager, a live-channel list and
 * titled grids. Each block is a HomeDO in mDatas, and its type is both its sort key and its
 * adapter view type. requestData picks a request chain by mCategoryDO.type_name and sends the
 * chain's banner request. handleMessage turns each XML reply into a block and sends the next
 * request, so the blocks arrive one after another on the shared handler. The last reply of a chain
 * removes duplicate types, sorts mDatas, writes the memory and disk caches, and builds or notifies
 * the adapter for that category. Binding rows starts the banner auto-scroll, starts schedule
 * requests for live channels, and routes item and "more" clicks to panels through PanelManage.
 */
package com.nornezo.nongken.ui.fragemnt;

import android.content.Context;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.annotation.Nullable;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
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
import com.nornezo.nongken.model.HomeDO;
import com.nornezo.nongken.model.HomeDOCacheList;
import com.nornezo.nongken.panel.PanelInfo;
import com.nornezo.nongken.panel.PanelManage;
import com.nornezo.nongken.request.RequestAndParserXml;
import com.nornezo.nongken.request.RequestCode;
import com.nornezo.nongken.sys.Constants;
import com.nornezo.nongken.sys.MyApplication;
import com.nornezo.nongken.ui.components.BaseRecyclerViewAdapter;
import com.nornezo.nongken.ui.components.EmptyView;
import com.nornezo.nongken.ui.components.SwipeRefreshLayout;
import com.nornezo.nongken.utils.DataTaskUtils;
import com.nornezo.nongken.utils.MyLog;
import com.nornezo.nongken.utils.TimeTools;
import com.nornezo.nongken.utils.Tools;
import com.nornezo.platform.util.AsyncTaskUtil;
import com.nornezo.sdk.models.item.Content;
import com.nornezo.sdk.models.item.ContentListBean;
import com.nornezo.sdk.models.item.ImageFile;
import com.nornezo.sdk.models.item.Schedule;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

/**
 * Handler.Callback lets the handler created in onCreateView deliver request replies to
 * handleMessage. The same handler also runs the banner auto-scroll runnable, so replies and banner
 * ticks share one queue.
 */
public class CategoryListFragment extends CategoryBaseFragment implements Handler.Callback {

    private View rootview ;
    /**
     * Blocks of the current page. The banner reply of a chain clears it and later replies append
     * to it. filterData orders it by type, and it is the list handed to the row adapter and to
     * both caches. It is never reassigned, only emptied and refilled in place, so anything built
     * over it sees the new contents.
     */
    private List<HomeDO> mDatas = new ArrayList<HomeDO>();
    @ViewInject(R.id.swipe_container)
    SwipeRefreshLayout mRefreshlayout ;
    @ViewInject(R.id.recyclerView)
    RecyclerView mRecyclerView;
    /**
     * One row adapter per fragment instance. The first init*Adapter call that finds it null builds
     * it, and later calls only notify it of changes in mDatas.
     */
    private BaseRecyclerViewAdapter<HomeDO> mAdapter;
    @ViewInject(R.id.emptyview)
    EmptyView empty_view = null;
    @ViewInject(R.id.img_top)
    ImageView img_top = null;
    @ViewInject(R.id.data_framelayout)
    FrameLayout data_framelayout ;
    @ViewInject(R.id.filter_layout)
    RelativeLayout filter_layout = null ;
    @ViewInject(R.id.tv_filter)
    TextView tv_filter = null ;
    /**
     * Taken from the "category" argument in onActivityCreated and replaced by reFreshData. Its
     * type_name selects the request chain, the adapter builder and the "more" routing in doMore.
     */
    private CategoryDO mCategoryDO ;
    /**
     * Pager of the banner row bound most recently. The auto-scroll runnable, setBannerHeight and
     * the banner click listener all read this field rather than a pager captured at bind time.
     */
    private ViewPager  mBannerViewPager;
    /**
     * Current auto-scroll task. Each banner bind replaces it, and it is taken off the handler when
     * the fragment is hidden or destroyed.
     */
    private Runnable mBannerRunnable;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // The root view is inflated once and reused across view recreations
        if (rootview == null) {
            // attachToRoot is false because the fragment manager adds the returned view to the
            // container itself.
            rootview = inflater.inflate(R.layout.fragment_category_list, container, false);
            // Injection must run before initView, which uses the injected refresh layout, list and
            // buttons.
            ViewUtils.inject(this ,rootview) ;
            // Created together with the root view, so one handler serves the whole life of this
            // fragment instance. Request replies and the banner runnable are both posted to it.
            handler = new Handler(this);
        }
        // Runs on every view creation, not only the first, so listeners are set again and the
        // refresh spinner is switched on. onActivityCreated switches it off when blocks are
        // already present.
        initView() ;

        return rootview ;
    }



    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // newInstance supplies the arguments under the key "category". Without arguments, nothing
        // is loaded and the spinner set by initView stays on.
        if(getArguments()!=null){
            // If the bundle has no "category" entry, mCategoryDO is null and the type_name check
            // below throws.
            mCategoryDO = (CategoryDO)getArguments().getSerializable("category");
            if(mCategoryDO.type_name.equals("jx")){
                // Only the jx page gets the back-to-top scroll listener. It is added on each call
                // of this method.
                setRecyclerScroll() ;
            }
            // Fields outlive the view, so when the same instance gets a new view, mDatas still
            // holds its blocks. The page then stops the spinner and shows the rows it already has,
            // without a new request.
            if(mDatas !=null && !mDatas.isEmpty()){
                mRefreshlayout.setRefreshing(false);
            }else{
                // getCacheData chooses between building rows from mDatas at once and starting a
                // request chain. As written it returns false, so requestData runs.
                boolean isCache = getCacheData() ;
                if(!isCache){
                    requestData();
                }else{
                    // With blocks already loaded from a cache, the list is shown at once, without
                    // waiting for a chain.
                    mRefreshlayout.setRefreshing(false);
                    mRefreshlayout.setVisibility(View.VISIBLE) ;
                    // The builder is picked by type_name and is the same one the last reply of
                    // that type's chain calls, so cached and fetched blocks render alike.
                    if(mCategoryDO.type_name.equals("jx")){
                        initAdapter() ;
                    }else if(mCategoryDO.type_name.equals("dsj")){
                        initSeriesAdapter() ;
                    }else if(mCategoryDO.type_name.equals("dy")){
                        initMoveAdapter() ;
                    }else  if(mCategoryDO.type_name.equals("zy")){
                        initVarietyAdapter() ;
                    }else if(mCategoryDO.type_name.equals("dm")){
                        initChildrenAdapter() ;
                    }else if(mCategoryDO.type_name.equals("xw")){
                        initNewAdapter() ;
                    }else if(mCategoryDO.type_name.equals("yx")){
                        initGameAdapter() ;
                    }else if(mCategoryDO.type_name.equals("ty")){
                        initSpotrAdapter() ;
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
        // Detach the cached root view so it can be attached again later
        if(rootview !=null){
            ViewGroup parent = (ViewGroup) rootview.getParent() ;
            parent.removeView(rootview) ;
        }
    }
    @Override
    public void onDestroy() {
        super.onDestroy();
        // Clears what is queued on the handler: the banner runnable and any reply messages already
        // posted. After this, neither can touch the destroyed views from the queue.
        if(handler != null){
            handler.removeCallbacks(mBannerRunnable);
            handler.removeCallbacksAndMessages(null);
        }
    }

    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
        if(!hidden){
            if(handler != null && mBannerRunnable != null){
                // Restarts the banner runnable 5000 ms after the fragment is shown again. Hiding
                // the fragment removes it. A page without a bound banner has none to restart.
                handler.postDelayed(mBannerRunnable , 5*1000);
            }
        }else{
            // Hiding stops the auto-scroll, so no page change runs while the fragment cannot be
            // seen.
            if(handler != null){
                handler.removeCallbacks(mBannerRunnable);
            }
        }
    }


	// Each recommendation response fills one block of the list and requests the next block;
	// the last response of a chain shows the data and builds the adapter of that category.
	@Override
	public boolean handleMessage(Message msg) {
		// When the base class's handleMessage() returns false, the message is dropped and the
		// chain stops: no further request is sent.
		if (!super.handleMessage())
			return false;

		switch (msg.what) {
			// jx chain, block 0. This reply clears mDatas before anything is added, so a reload
			// starts from an empty list. An empty or missing reply adds no block but still moves
			// the chain on to the live block.
			case RequestCode.MODE_GET_OPER_BANNER:
				if (mDatas.size() > 0) {
					mDatas.clear();
				}

				// msg.obj carries the reply text. bean.toXml(data) fills the bean from it, and
				// getContentList returns the parsed items.
				if (msg.obj != null && !TextUtils.isEmpty(msg.obj.toString())) {
					String data = msg.obj.toString();
					ContentListBean bean = new ContentListBean();
					bean.toXml(data);
					List<Content> vodList = bean.getContentList();

					// Only a non-empty list makes a block. The banner block stores all items in
					// contentList, and each item becomes one pager page.
					if (vodList.size() > 0) {
						HomeDO category = new HomeDO();
						category.type = 0;
						category.contentList.addAll(vodList);
						mDatas.add(category);
					}
				}

				// Size "2" asks for two items for the type 1 live block. The reply is expected
				// back under MODE_GET_OPER_LIVE, which the next case handles.
				requestRecommend("1000814", "2", "", RequestCode.MODE_GET_OPER_LIVE);
				break;
			// jx block 1. Its items are drawn by the vertical live list in showRecyclerView_To1V.
			case RequestCode.MODE_GET_OPER_LIVE:
				if (msg.obj != null && !TextUtils.isEmpty(msg.obj.toString())) {
					String data = msg.obj.toString();
					ContentListBean bean = new ContentListBean();
					bean.toXml(data);
					List<Content> vodList = bean.getContentList();

					if (vodList.size() > 0) {
						HomeDO category = new HomeDO();
						category.type = 1;
						category.contentList.addAll(vodList);
						mDatas.add(category);
					}
				}

				// Next, four items for the type 2 grid.
				requestRecommend("1000815", "4", "", RequestCode.MODE_GET_OPER_HOT);
				break;
			// jx block 2, a plain list with no ad. The chain then turns to the first ad-plus-list
			// pair, type 3.
			case RequestCode.MODE_GET_OPER_HOT:
				if (msg.obj != null && !TextUtils.isEmpty(msg.obj.toString())) {
					String data = msg.obj.toString();
					ContentListBean bean = new ContentListBean();
					bean.toXml(data);
					List<Content> vodList = bean.getContentList();

					if (vodList.size() > 0) {
						HomeDO category = new HomeDO();
						category.type = 2;
						category.contentList.addAll(vodList);
						mDatas.add(category);
					}
				}
				// Size "1": an ad reply needs only one item, since only the first is used.
				requestRecommend("1000891", "1", "", RequestCode.MODE_GET_OPER_SERIES_AVD);
				break;
			// Ad half of type 3. Only the first item of the reply is kept, as advContent. The list
			// half, asked for next with size 4, joins this same block.
			case RequestCode.MODE_GET_OPER_SERIES_AVD:
				if (msg.obj != null && !TextUtils.isEmpty(msg.obj.toString())) {
					String data = msg.obj.toString();
					ContentListBean bean = new ContentListBean();
					bean.toXml(data);
					List<Content> vodList = bean.getContentList();

					if (vodList.size() > 0) {
						HomeDO category = new HomeDO();
						category.type = 3;
						// A longer reply keeps only its first item; the rest are discarded.
						category.advContent = vodList.get(0);
						mDatas.add(category);
					}
				}
				requestRecommend("1000826", "4", "", RequestCode.MODE_GET_OPER_SERIES);
				break;
			// List half of type 3. The items join the HomeDO that the ad reply created, so one row
			// shows the ad tile above the grid. Example: the ad reply gives item A and the list
			// reply gives B, C, D, E. The type 3 block then has advContent A and contentList B to
			// E. If the ad reply was empty, a new type 3 block holds only the list.
			case RequestCode.MODE_GET_OPER_SERIES:
				if (msg.obj != null && !TextUtils.isEmpty(msg.obj.toString())) {
					String data = msg.obj.toString();
					ContentListBean bean = new ContentListBean();
					bean.toXml(data);
					List<Content> vodList = bean.getContentList();

					if (vodList.size() > 0) {
						HomeDO category = null;
						// Finds the first block of type 3 in mDatas, which within one chain is the
						// one the ad reply added.
						for (HomeDO categorys : mDatas) {
							if (categorys.type == 3) {
								category = categorys;
								break;
							}
						}
						// No ad block exists when the ad reply was empty or missing, so the list
						// starts its own block of the same type.
						if (category == null) {
							category = new HomeDO();
							category.type = 3;
							category.contentList.addAll(vodList);
							mDatas.add(category);
						} else {
							category.contentList.addAll(vodList);
						}
					}
				}
				requestRecommend("1000890", "1", "", RequestCode.MODE_GET_OPER_VARIETY_AVD);
				break;
			// Type 4 repeats the ad-then-list pairing of type 3, with its own pair of folder
			// codes.
			case RequestCode.MODE_GET_OPER_VARIETY_AVD:
				if (msg.obj != null && !TextUtils.isEmpty(msg.obj.toString())) {
					String data = msg.obj.toString();
					ContentListBean bean = new ContentListBean();
					bean.toXml(data);
					List<Content> vodList = bean.getContentList();

					if (vodList.size() > 0) {
						HomeDO category = new HomeDO();
						category.type = 4;
						category.advContent = vodList.get(0);
						mDatas.add(category);
					}
				}
				// List half of type 4, four items, merged in the next case.
				requestRecommend("1000889", "4", "", RequestCode.MODE_GET_OPER_VARIETY);
				break;
			// Merges into the type 4 block found by type, or starts one if the ad reply brought
			// nothing.
			case RequestCode.MODE_GET_OPER_VARIETY:
				if (msg.obj != null && !TextUtils.isEmpty(msg.obj.toString())) {
					String data = msg.obj.toString();
					ContentListBean bean = new ContentListBean();
					bean.toXml(data);
					List<Content> vodList = bean.getContentList();

					if (vodList.size() > 0) {
						HomeDO category = null;
						for (HomeDO categorys : mDatas) {
							if (categorys.type == 4) {
								category = categorys;
								break;
							}
						}
						if (category == null) {
							category = new HomeDO();
							category.type = 4;
							category.contentList.addAll(vodList);
							mDatas.add(category);
						} else {
							category.contentList.addAll(vodList);
						}
					}
				}
				// After type 4 the chain goes to the movie ad, MODE_GET_OPER_MOVE_AVD. Its case
				// sits below the NET case, so the order of cases in the switch is not the order of
				// the chain.
				requestRecommend("1000816", "1", "", RequestCode.MODE_GET_OPER_MOVE_AVD);
				break;
			// jx type 6, reached from the MOVE case. It is a single list with no ad.
			case RequestCode.MODE_GET_OPER_NET:
				if (msg.obj != null && !TextUtils.isEmpty(msg.obj.toString())) {
					String data = msg.obj.toString();
					ContentListBean bean = new ContentListBean();
					bean.toXml(data);
					List<Content> vodList = bean.getContentList();

					if (vodList.size() > 0) {
						HomeDO category = new HomeDO();
						category.type = 6;
						category.contentList.addAll(vodList);
						mDatas.add(category);
					}
				}
				// Size "10": type 7 is drawn as a one-row horizontal strip and asks for more items
				// than the grids.
				requestRecommend("1000753", "10", "", RequestCode.MODE_GET_OPER_CHILDREN_CATEGORY);
				break;
			// Ad half of type 5. The list half follows under MODE_GET_OPER_MOVE.
			case RequestCode.MODE_GET_OPER_MOVE_AVD:
				if (msg.obj != null && !TextUtils.isEmpty(msg.obj.toString())) {
					String data = msg.obj.toString();
					ContentListBean bean = new ContentListBean();
					bean.toXml(data);
					List<Content> vodList = bean.getContentList();

					if (vodList.size() > 0) {
						HomeDO category = new HomeDO();
						category.type = 5;
						category.advContent = vodList.get(0);
						mDatas.add(category);
					}
				}
				// Four items for the type 5 list, merged into this block by type.
				requestRecommend("1000817", "4", "", RequestCode.MODE_GET_OPER_MOVE);
				break;
			// List half of type 5. After the merge, the chain continues with type 6 under
			// MODE_GET_OPER_NET.
			case RequestCode.MODE_GET_OPER_MOVE:
				if (msg.obj != null && !TextUtils.isEmpty(msg.obj.toString())) {
					String data = msg.obj.toString();
					ContentListBean bean = new ContentListBean();
					bean.toXml(data);
					List<Content> vodList = bean.getContentList();

					if (vodList.size() > 0) {
						HomeDO category = null;
						for (HomeDO categorys : mDatas) {
							if (categorys.type == 5) {
								category = categorys;
								break;
							}
						}
						if (category == null) {
							category = new HomeDO();
							category.type = 5;
							category.contentList.addAll(vodList);
							mDatas.add(category);
						} else {
							category.contentList.addAll(vodList);
						}
					}
				}
				// Type 6 is asked for only here, after the movie pair.
				requestRecommend("1000786", "4", "", RequestCode.MODE_GET_OPER_NET);
				break;
			// jx type 7, a single list. The type 8 ad comes next.
			case RequestCode.MODE_GET_OPER_CHILDREN_CATEGORY:
				if (msg.obj != null && !TextUtils.isEmpty(msg.obj.toString())) {
					String data = msg.obj.toString();
					ContentListBean bean = new ContentListBean();
					bean.toXml(data);
					List<Content> vodList = bean.getContentList();

					if (vodList.size() > 0) {
						HomeDO category = new HomeDO();
						category.type = 7;
						category.contentList.addAll(vodList);
						mDatas.add(category);
					}
				}
				// One item for the type 8 ad.
				requestRecommend("1000818", "1", "", RequestCode.MODE_GET_OPER_CHILDREN_AVD);
				break;
			// Ad half of type 8. Its list half comes from MODE_GET_OPER_CHILDREN.
			case RequestCode.MODE_GET_OPER_CHILDREN_AVD:
				if (msg.obj != null && !TextUtils.isEmpty(msg.obj.toString())) {
					String data = msg.obj.toString();
					ContentListBean bean = new ContentListBean();
					bean.toXml(data);
					List<Content> vodList = bean.getContentList();

					if (vodList.size() > 0) {
						HomeDO category = new HomeDO();
						category.type = 8;
						category.advContent = vodList.get(0);
						mDatas.add(category);
					}
				}
				// Four items for the type 8 list.
				requestRecommend("1000819", "4", "", RequestCode.MODE_GET_OPER_CHILDREN);
				break;
			// List half of type 8. Merges by type like the other list halves.
			case RequestCode.MODE_GET_OPER_CHILDREN:
				if (msg.obj != null && !TextUtils.isEmpty(msg.obj.toString())) {
					String data = msg.obj.toString();
					ContentListBean bean = new ContentListBean();
					bean.toXml(data);
					List<Content> vodList = bean.getContentList();

					if (vodList.size() > 0) {
						HomeDO category = null;
						for (HomeDO categorys : mDatas) {
							if (categorys.type == 8) {
								category = categorys;
								break;
							}
						}
						if (category == null) {
							category = new HomeDO();
							category.type = 8;
							category.contentList.addAll(vodList);
							mDatas.add(category);
						} else {
							category.contentList.addAll(vodList);
						}
					}
				}
				// From type 8 the chain fetches type 10 before type 9. The sort in filterData puts
				// them back in type order when the chain ends.
				requestRecommend("1000820", "4", "", RequestCode.MODE_GET_OPER_TASTE);
				break;
			// jx type 10, a single list. It is appended before type 9 exists in mDatas.
			case RequestCode.MODE_GET_OPER_TASTE:
				if (msg.obj != null && !TextUtils.isEmpty(msg.obj.toString())) {
					String data = msg.obj.toString();
					ContentListBean bean = new ContentListBean();
					bean.toXml(data);
					List<Content> vodList = bean.getContentList();

					if (vodList.size() > 0) {
						HomeDO category = new HomeDO();
						category.type = 10;
						category.contentList.addAll(vodList);
						mDatas.add(category);
					}
				}
				requestRecommend("1000821", "1", "", RequestCode.MODE_GET_OPER_DOCUMENTARY_AVD);
				break;
			// Ad half of type 9. It is appended after type 10, so mDatas is briefly out of type
			// order.
			case RequestCode.MODE_GET_OPER_DOCUMENTARY_AVD:
				if (msg.obj != null && !TextUtils.isEmpty(msg.obj.toString())) {
					String data = msg.obj.toString();
					ContentListBean bean = new ContentListBean();
					bean.toXml(data);
					List<Content> vodList = bean.getContentList();

					if (vodList.size() > 0) {
						HomeDO category = new HomeDO();
						category.type = 9;
						category.advContent = vodList.get(0);
						mDatas.add(category);
					}
				}
				requestRecommend("1000822", "4", "", RequestCode.MODE_GET_OPER_DOCUMENTARY);
				break;
			// List half of type 9, then on to the type 11 ad.
			case RequestCode.MODE_GET_OPER_DOCUMENTARY:
				if (msg.obj != null && !TextUtils.isEmpty(msg.obj.toString())) {
					String data = msg.obj.toString();
					ContentListBean bean = new ContentListBean();
					bean.toXml(data);
					List<Content> vodList = bean.getContentList();

					if (vodList.size() > 0) {
						HomeDO category = null;
						for (HomeDO categorys : mDatas) {
							if (categorys.type == 9) {
								category = categorys;
								break;
							}
						}
						if (category == null) {
							category = new HomeDO();
							category.type = 9;
							category.contentList.addAll(vodList);
							mDatas.add(category);
						} else {
							category.contentList.addAll(vodList);
						}
					}
				}
				// One item for the type 11 ad.
				requestRecommend("1000823", "1", "", RequestCode.MODE_GET_OPER_BEAUTY_AVD);
				break;
			// Ad half of type 11.
			case RequestCode.MODE_GET_OPER_BEAUTY_AVD:
				if (msg.obj != null && !TextUtils.isEmpty(msg.obj.toString())) {
					String data = msg.obj.toString();
					ContentListBean bean = new ContentListBean();
					bean.toXml(data);
					List<Content> vodList = bean.getContentList();

					if (vodList.size() > 0) {
						HomeDO category = new HomeDO();
						category.type = 11;
						category.advContent = vodList.get(0);
						mDatas.add(category);
					}
				}
				requestRecommend("1000799", "4", "", RequestCode.MODE_GET_OPER_BEAUTY);
				break;
			// List half of type 11. It merges by type, then the type 12 ad is requested.
			case RequestCode.MODE_GET_OPER_BEAUTY:
				if (msg.obj != null && !TextUtils.isEmpty(msg.obj.toString())) {
					String data = msg.obj.toString();
					ContentListBean bean = new ContentListBean();
					bean.toXml(data);
					List<Content> vodList = bean.getContentList();

					if (vodList.size() > 0) {
						HomeDO category = null;
						for (HomeDO categorys : mDatas) {
							if (categorys.type == 11) {
								category = categorys;
								break;
							}
						}
						if (category == null) {
							category = new HomeDO();
							category.type = 11;
							category.contentList.addAll(vodList);
							mDatas.add(category);
						} else {
							category.contentList.addAll(vodList);
						}
					}
				}
				requestRecommend("1000824", "1", "", RequestCode.MODE_GET_OPER_SPOOF_AVD);
				break;
			// Ad half of type 12.
			case RequestCode.MODE_GET_OPER_SPOOF_AVD:
				if (msg.obj != null && !TextUtils.isEmpty(msg.obj.toString())) {
					String data = msg.obj.toString();
					ContentListBean bean = new ContentListBean();
					bean.toXml(data);
					List<Content> vodList = bean.getContentList();

					if (vodList.size() > 0) {
						HomeDO category = new HomeDO();
						category.type = 12;
						category.advContent = vodList.get(0);
						mDatas.add(category);
					}
				}
				requestRecommend("1000797", "4", "", RequestCode.MODE_GET_OPER_SPOOF);
				break;
			// List half of type 12. Next is the ad of the last pair, type 13.
			case RequestCode.MODE_GET_OPER_SPOOF:
				if (msg.obj != null && !TextUtils.isEmpty(msg.obj.toString())) {
					String data = msg.obj.toString();
					ContentListBean bean = new ContentListBean();
					bean.toXml(data);
					List<Content> vodList = bean.getContentList();

					if (vodList.size() > 0) {
						HomeDO category = null;
						for (HomeDO categorys : mDatas) {
							if (categorys.type == 12) {
								category = categorys;
								break;
							}
						}
						if (category == null) {
							category = new HomeDO();
							category.type = 12;
							category.contentList.addAll(vodList);
							mDatas.add(category);
						} else {
							category.contentList.addAll(vodList);
						}
					}
				}
				requestRecommend("1000825", "1", "", RequestCode.MODE_GET_OPER_SPOOT_AVD);
				break;
			// Ad half of type 13.
			case RequestCode.MODE_GET_OPER_SPOOT_AVD:
				if (msg.obj != null && !TextUtils.isEmpty(msg.obj.toString())) {
					String data = msg.obj.toString();
					ContentListBean bean = new ContentListBean();
					bean.toXml(data);
					List<Content> vodList = bean.getContentList();

					if (vodList.size() > 0) {
						HomeDO category = new HomeDO();
						category.type = 13;
						category.advContent = vodList.get(0);
						mDatas.add(category);
					}
				}
				requestRecommend("1000743", "4", "", RequestCode.MODE_GET_OPER_SPOOT);
				break;
			// Last link of the jx chain, type 13. The finishing steps below run whether or not
			// this reply had data, so a failed final reply still shows what the earlier replies
			// collected.
			case RequestCode.MODE_GET_OPER_SPOOT:
				if (msg.obj != null && !TextUtils.isEmpty(msg.obj.toString())) {
					String data = msg.obj.toString();
					ContentListBean bean = new ContentListBean();
					bean.toXml(data);
					List<Content> vodList = bean.getContentList();

					if (vodList.size() > 0) {
						HomeDO category = null;
						for (HomeDO categorys : mDatas) {
							if (categorys.type == 13) {
								category = categorys;
								break;
							}
						}
						if (category == null) {
							category = new HomeDO();
							category.type = 13;
							category.contentList.addAll(vodList);
							mDatas.add(category);
						} else {
							category.contentList.addAll(vodList);
						}
					}
				}
				// Zero blocks means every reply of the chain was empty or missing. The data area
				// is hidden and neither cache is written, so earlier cache entries stay as they
				// were.
				if (mDatas.size() == 0) {
					data_framelayout.setVisibility(View.GONE);
				} else {
					data_framelayout.setVisibility(View.VISIBLE);
					// Removing duplicates and sorting come before caching, so both caches hold the
					// same ordered list the adapter shows.
					filterData();
					// 更新本地缓存--内存缓存
					setMemCache();
					// 更新本地缓存 ---磁盘缓存
					setDiskCache();

					// The first completed chain builds the adapter. Later chains for the same
					// fragment only notify it, because it was built over mDatas.
					initAdapter();
				}

				// The spinner and the load dialog are cleared only here, at the end of a chain, so
				// they stay up through every intermediate request.
				mRefreshlayout.setRefreshing(false);
				hideLoadDialog();

				break;
			// dsj chain: banner (0), live (1), then single lists for types 2, 3, 4, 5 and 9,
			// ending with initSeriesAdapter. As in jx, the banner reply clears mDatas first.
			case RequestCode.MODE_GET_SERIES_BANNER:
				if (mDatas.size() > 0) {
					mDatas.clear();
				}

				if (msg.obj != null && !TextUtils.isEmpty(msg.obj.toString())) {
					String data = msg.obj.toString();
					ContentListBean bean = new ContentListBean();
					bean.toXml(data);
					List<Content> vodList = bean.getContentList();

					if (vodList.size() > 0) {
						HomeDO category = new HomeDO();
						category.type = 0;
						category.contentList.addAll(vodList);
						mDatas.add(category);
					}
				}

				// Two items for the type 1 live block of the series page.
				requestRecommend("1000706", "2", "", RequestCode.MODE_GET_SERIES_LIVE);
				break;
			// Block 1 of dsj. It continues to the type 2 list.
			case RequestCode.MODE_GET_SERIES_LIVE:
				if (msg.obj != null && !TextUtils.isEmpty(msg.obj.toString())) {
					String data = msg.obj.toString();
					ContentListBean bean = new ContentListBean();
					bean.toXml(data);
					List<Content> vodList = bean.getContentList();

					if (vodList.size() > 0) {
						HomeDO category = new HomeDO();
						category.type = 1;
						category.contentList.addAll(vodList);
						mDatas.add(category);
					}
				}

				// Four items for the type 2 list.
				requestRecommend("1000707", "4", "", RequestCode.MODE_GET_SERIES_SYN);
				break;
			// dsj type 2. Next is type 3.
			case RequestCode.MODE_GET_SERIES_SYN:
				if (msg.obj != null && !TextUtils.isEmpty(msg.obj.toString())) {
					String data = msg.obj.toString();
					ContentListBean bean = new ContentListBean();
					bean.toXml(data);
					List<Content> vodList = bean.getContentList();

					if (vodList.size() > 0) {
						HomeDO category = new HomeDO();
						category.type = 2;
						category.contentList.addAll(vodList);
						mDatas.add(category);
					}
				}
				requestRecommend("1000697", "4", "", RequestCode.MODE_GET_SERIES_TRAILERS);
				break;
			// dsj type 3. The next request passes a region string in the country slot.
			case RequestCode.MODE_GET_SERIES_TRAILERS:
				if (msg.obj != null && !TextUtils.isEmpty(msg.obj.toString())) {
					String data = msg.obj.toString();
					ContentListBean bean = new ContentListBean();
					bean.toXml(data);
					List<Content> vodList = bean.getContentList();

					if (vodList.size() > 0) {
						HomeDO category = new HomeDO();
						category.type = 3;
						category.contentList.addAll(vodList);
						mDatas.add(category);
					}
				}
				// Six items for type 4. This is one of the few requests that passes a non-empty
				// third argument, a region string, to requestRecommend.
				requestRecommend("1000698", "6", "内地", RequestCode.MODE_GET_SERIES_INTERIOR);
				break;
			// dsj type 4. Next comes type 5.
			case RequestCode.MODE_GET_SERIES_INTERIOR:
				if (msg.obj != null && !TextUtils.isEmpty(msg.obj.toString())) {
					String data = msg.obj.toString();
					ContentListBean bean = new ContentListBean();
					bean.toXml(data);
					List<Content> vodList = bean.getContentList();

					if (vodList.size() > 0) {
						HomeDO category = new HomeDO();
						category.type = 4;
						category.contentList.addAll(vodList);
						mDatas.add(category);
					}
				}
				requestRecommend("1000702", "6", "", RequestCode.MODE_GET_SERIES_NET);
				break;
			// dsj type 5. The chain then skips straight to type 9.
			case RequestCode.MODE_GET_SERIES_NET:
				if (msg.obj != null && !TextUtils.isEmpty(msg.obj.toString())) {
					String data = msg.obj.toString();
					ContentListBean bean = new ContentListBean();
					bean.toXml(data);
					List<Content> vodList = bean.getContentList();

					if (vodList.size() > 0) {
						HomeDO category = new HomeDO();
						category.type = 5;
						category.contentList.addAll(vodList);
						mDatas.add(category);
					}
				}
				// After type 5 the chain asks for type 9. This chain makes no request for types 6
				// to 8.
				requestRecommend("1000708", "4", "", RequestCode.MODE_GET_SERIES_HATCHED);
				break;
			// Last link of the dsj chain. It runs the same finishing steps as jx, with
			// initSeriesAdapter.
			case RequestCode.MODE_GET_SERIES_HATCHED:
				if (msg.obj != null && !TextUtils.isEmpty(msg.obj.toString())) {
					String data = msg.obj.toString();
					ContentListBean bean = new ContentListBean();
					bean.toXml(data);
					List<Content> vodList = bean.getContentList();

					if (vodList.size() > 0) {
						HomeDO category = new HomeDO();
						category.type = 9;
						category.contentList.addAll(vodList);
						mDatas.add(category);
					}
				}
				// An empty chain hides the data area and leaves both caches untouched.
				if (mDatas.size() == 0) {
					data_framelayout.setVisibility(View.GONE);
				} else {
					data_framelayout.setVisibility(View.VISIBLE);
					filterData();
					// 更新本地缓存--内存缓存
					setMemCache();
					// 更新本地缓存 ---磁盘缓存
					setDiskCache();

					// Builds or notifies the series adapter, whose ten layouts cover types 0 to 9.
					initSeriesAdapter();
				}

				mRefreshlayout.setRefreshing(false);
				hideLoadDialog();
				break;
			// dy chain: banner, live, lists for types 2 to 4, then ad-plus-list pairs for types 5,
			// 6 and 8, ending with initMoveAdapter. The banner reply clears mDatas.
			case RequestCode.MODE_GET_MOVE_BANNER:
				if (mDatas.size() > 0) {
					mDatas.clear();
				}

				if (msg.obj != null && !TextUtils.isEmpty(msg.obj.toString())) {
					String data = msg.obj.toString();
					ContentListBean bean = new ContentListBean();
					bean.toXml(data);
					List<Content> vodList = bean.getContentList();

					if (vodList.size() > 0) {
						HomeDO category = new HomeDO();
						category.type = 0;
						category.contentList.addAll(vodList);
						mDatas.add(category);
					}
				}

				requestRecommend("1000719", "2", "", RequestCode.MODE_GET_MOVE_LIVE);
				break;
			case RequestCode.MODE_GET_MOVE_LIVE:
				if (msg.obj != null && !TextUtils.isEmpty(msg.obj.toString())) {
					String data = msg.obj.toString();
					ContentListBean bean = new ContentListBean();
					bean.toXml(data);
					List<Content> vodList = bean.getContentList();

					if (vodList.size() > 0) {
						HomeDO category = new HomeDO();
						category.type = 1;
						category.contentList.addAll(vodList);
						mDatas.add(category);
					}
				}

				// Six items for the type 2 list.
				requestRecommend("1000720", "6", "", RequestCode.MODE_GET_MOVE_FOCUS);

				break;
			case RequestCode.MODE_GET_MOVE_FOCUS:
				if (msg.obj != null && !TextUtils.isEmpty(msg.obj.toString())) {
					String data = msg.obj.toString();
					ContentListBean bean = new ContentListBean();
					bean.toXml(data);
					List<Content> vodList = bean.getContentList();

					if (vodList.size() > 0) {
						HomeDO category = new HomeDO();
						category.type = 2;

						category.contentList.addAll(vodList);
						mDatas.add(category);
					}
				}
				requestRecommend("1000710", "4", "", RequestCode.MODE_GET_MOVE_FLOWER);
				break;
			case RequestCode.MODE_GET_MOVE_FLOWER:
				if (msg.obj != null && !TextUtils.isEmpty(msg.obj.toString())) {
					String data = msg.obj.toString();
					ContentListBean bean = new ContentListBean();
					bean.toXml(data);
					List<Content> vodList = bean.getContentList();

					if (vodList.size() > 0) {
						HomeDO category = new HomeDO();
						category.type = 3;

						category.contentList.addAll(vodList);
						mDatas.add(category);
					}
				}
				// Six items for type 4. A region string in the country slot narrows this list
				// within folder 1000711.
				requestRecommend("1000711", "6", "内地", RequestCode.MODE_GET_MOVE_CHINA);
				break;
			case RequestCode.MODE_GET_MOVE_CHINA:
				if (msg.obj != null && !TextUtils.isEmpty(msg.obj.toString())) {
					String data = msg.obj.toString();
					ContentListBean bean = new ContentListBean();
					bean.toXml(data);
					List<Content> vodList = bean.getContentList();

					if (vodList.size() > 0) {
						HomeDO category = new HomeDO();
						category.type = 4;
						category.contentList.addAll(vodList);
						mDatas.add(category);
					}
				}
				// One item for the type 5 ad.
				requestRecommend("1000724", "1", "", RequestCode.MODE_GET_MOVE_AMERICA_ADV);

				break;
			// Ad half of type 5. Its list half reuses folder 1000711 with a different region
			// string.
			case RequestCode.MODE_GET_MOVE_AMERICA_ADV:
				if (msg.obj != null && !TextUtils.isEmpty(msg.obj.toString())) {
					String data = msg.obj.toString();
					ContentListBean bean = new ContentListBean();
					bean.toXml(data);
					List<Content> vodList = bean.getContentList();

					if (vodList.size() > 0) {
						HomeDO category = new HomeDO();
						category.type = 5;
						category.advContent = vodList.get(0);
						mDatas.add(category);
					}
				}
				// Same folder as the type 4 list but a different region string. The reply merges
				// into the type 5 block with the ad.
				requestRecommend("1000711", "6", "欧美", RequestCode.MODE_GET_MOVE_AMERICA);

				break;
			// List half of type 5. It merges by type, then the type 6 ad is requested.
			case RequestCode.MODE_GET_MOVE_AMERICA:
				if (msg.obj != null && !TextUtils.isEmpty(msg.obj.toString())) {
					String data = msg.obj.toString();
					ContentListBean bean = new ContentListBean();
					bean.toXml(data);
					List<Content> vodList = bean.getContentList();

					if (vodList.size() > 0) {
						HomeDO category = null;

						for (HomeDO categorys : mDatas) {
							if (categorys.type == 5) {
								category = categorys;
								break;
							}
						}
						if (category == null) {
							category = new HomeDO();
							category.type = 5;
							category.contentList.addAll(vodList);
							mDatas.add(category);
						} else {
							category.contentList.addAll(vodList);

						}
					}
				}
				// One item for the type 6 ad.
				requestRecommend("1000723", "1", "", RequestCode.MODE_GET_MOVE_GUIDE_ADV);

				break;
			// Ad half of type 6.
			case RequestCode.MODE_GET_MOVE_GUIDE_ADV:
				if (msg.obj != null && !TextUtils.isEmpty(msg.obj.toString())) {
					String data = msg.obj.toString();
					ContentListBean bean = new ContentListBean();
					bean.toXml(data);
					List<Content> vodList = bean.getContentList();

					if (vodList.size() > 0) {
						HomeDO category = new HomeDO();
						category.type = 6;
						category.advContent = vodList.get(0);
						mDatas.add(category);
					}
				}
				requestRecommend("1000715", "4", "", RequestCode.MODE_GET_MOVE_GUIDE);
				break;
			// List half of type 6, four items.
			case RequestCode.MODE_GET_MOVE_GUIDE:
				if (msg.obj != null && !TextUtils.isEmpty(msg.obj.toString())) {
					String data = msg.obj.toString();
					ContentListBean bean = new ContentListBean();
					bean.toXml(data);
					List<Content> vodList = bean.getContentList();

					if (vodList.size() > 0) {
						HomeDO category = null;

						for (HomeDO categorys : mDatas) {
							if (categorys.type == 6) {
								category = categorys;
								break;
							}
						}
						if (category == null) {
							category = new HomeDO();
							category.type = 6;
							category.contentList.addAll(vodList);
							mDatas.add(category);
						} else {
							category.contentList.addAll(vodList);

						}
					}
				}
				// After type 6 the chain asks for the type 8 ad. No type 7 request is made in this
				// chain.
				requestRecommend("1000722", "1", "", RequestCode.MODE_GET_MOVE_BIG_ADV);
				break;
			// Ad half of type 8.
			case RequestCode.MODE_GET_MOVE_BIG_ADV:
				if (msg.obj != null && !TextUtils.isEmpty(msg.obj.toString())) {
					String data = msg.obj.toString();
					ContentListBean bean = new ContentListBean();
					bean.toXml(data);
					List<Content> vodList = bean.getContentList();

					if (vodList.size() > 0) {
						HomeDO category = new HomeDO();
						category.type = 8;
						category.advContent = vodList.get(0);
						mDatas.add(category);
					}
				}
				// Six items for the type 8 list.
				requestRecommend("1000716", "6", "", RequestCode.MODE_GET_MOVE_BIG);
				break;
			// Last link of the dy chain: merges type 8, then runs the finishing steps with
			// initMoveAdapter.
			case RequestCode.MODE_GET_MOVE_BIG:
				if (msg.obj != null && !TextUtils.isEmpty(msg.obj.toString())) {
					String data = msg.obj.toString();
					ContentListBean bean = new ContentListBean();
					bean.toXml(data);
					List<Content> vodList = bean.getContentList();

					if (vodList.size() > 0) {
						HomeDO category = null;

						for (HomeDO categorys : mDatas) {
							if (categorys.type == 8) {
								category = categorys;
								break;
							}
						}
						if (category == null) {
							category = new HomeDO();
							category.type = 8;
							category.contentList.addAll(vodList);
							mDatas.add(category);
						} else {
							category.contentList.addAll(vodList);

						}
					}
				}
				// Finishing steps as in the other chains: hide when empty, otherwise sort, cache
				// and build.
				if (mDatas.size() == 0) {
					data_framelayout.setVisibility(View.GONE);
				} else {
					data_framelayout.setVisibility(View.VISIBLE);
					filterData();
					// 更新本地缓存--内存缓存
					setMemCache();
					// 更新本地缓存 ---磁盘缓存
					setDiskCache();

					initMoveAdapter();
				}

				mRefreshlayout.setRefreshing(false);
				hideLoadDialog();
				break;
			// zy chain: nine single lists for types 0 to 8, with no ad halves, ending with
			// initVarietyAdapter. The banner reply clears mDatas.
			case RequestCode.MODE_GET_VARIETY_BANNER:
				if (mDatas.size() > 0) {
					mDatas.clear();
				}
				if (msg.obj != null && !TextUtils.isEmpty(msg.obj.toString())) {
					String data = msg.obj.toString();
					ContentListBean bean = new ContentListBean();
					bean.toXml(data);
					List<Content> vodList = bean.getContentList();

					if (vodList.size() > 0) {
						HomeDO category = new HomeDO();
						category.type = 0;
						category.contentList.addAll(vodList);
						mDatas.add(category);
					}
				}

				// Two items for the live block.
				requestRecommend("1000792", "2", "", RequestCode.MODE_GET_VARIETY_LIVE);

				break;
			case RequestCode.MODE_GET_VARIETY_LIVE:
				if (msg.obj != null && !TextUtils.isEmpty(msg.obj.toString())) {
					String data = msg.obj.toString();
					ContentListBean bean = new ContentListBean();
					bean.toXml(data);
					List<Content> vodList = bean.getContentList();

					if (vodList.size() > 0) {
						HomeDO category = new HomeDO();
						category.type = 1;
						category.contentList.addAll(vodList);
						mDatas.add(category);
					}
				}

				requestRecommend("1000793", "4", "", RequestCode.MODE_GET_VARIETY_HOT);
				break;
			case RequestCode.MODE_GET_VARIETY_HOT:
				if (msg.obj != null && !TextUtils.isEmpty(msg.obj.toString())) {
					String data = msg.obj.toString();
					ContentListBean bean = new ContentListBean();
					bean.toXml(data);
					List<Content> vodList = bean.getContentList();

					if (vodList.size() > 0) {
						HomeDO category = new HomeDO();
						category.type = 2;

						category.contentList.addAll(vodList);
						mDatas.add(category);
					}

				}
				// Folder 1000786 is also the folder of the jx type 6 block. Here its items become
				// zy type 3.
				requestRecommend("1000786", "4", "", RequestCode.MODE_GET_VARIETY_NET);
				break;
			case RequestCode.MODE_GET_VARIETY_NET:
				if (msg.obj != null && !TextUtils.isEmpty(msg.obj.toString())) {
					String data = msg.obj.toString();
					ContentListBean bean = new ContentListBean();
					bean.toXml(data);
					List<Content> vodList = bean.getContentList();

					if (vodList.size() > 0) {
						HomeDO category = new HomeDO();
						category.type = 3;
						category.contentList.addAll(vodList);
						mDatas.add(category);
					}
				}
				// Six items for type 4. Types 4 to 6 each ask for six, for the three-column grid.
				requestRecommend("1000783", "6", "", RequestCode.MODE_GET_VARIETY_PEOPLE);

				break;
			case RequestCode.MODE_GET_VARIETY_PEOPLE:
				if (msg.obj != null && !TextUtils.isEmpty(msg.obj.toString())) {
					String data = msg.obj.toString();
					ContentListBean bean = new ContentListBean();
					bean.toXml(data);
					List<Content> vodList = bean.getContentList();

					if (vodList.size() > 0) {
						HomeDO category = new HomeDO();
						category.type = 4;
						category.contentList.addAll(vodList);
						mDatas.add(category);
					}
				}
				requestRecommend("1000785", "6", "", RequestCode.MODE_GET_VARIETY_SHOW);

				break;
			case RequestCode.MODE_GET_VARIETY_SHOW:
				if (msg.obj != null && !TextUtils.isEmpty(msg.obj.toString())) {
					String data = msg.obj.toString();
					ContentListBean bean = new ContentListBean();
					bean.toXml(data);
					List<Content> vodList = bean.getContentList();

					if (vodList.size() > 0) {
						HomeDO category = new HomeDO();
						category.type = 5;
						category.contentList.addAll(vodList);
						mDatas.add(category);
					}
				}
				requestRecommend("1000784", "6", "", RequestCode.MODE_GET_VARIETY_COMEDY);

				break;
			case RequestCode.MODE_GET_VARIETY_COMEDY:
				if (msg.obj != null && !TextUtils.isEmpty(msg.obj.toString())) {
					String data = msg.obj.toString();
					ContentListBean bean = new ContentListBean();
					bean.toXml(data);
					List<Content> vodList = bean.getContentList();

					if (vodList.size() > 0) {
						HomeDO category = new HomeDO();
						category.type = 6;
						category.contentList.addAll(vodList);
						mDatas.add(category);
					}
				}
				// Four items for type 7.
				requestRecommend("1000788", "4", "", RequestCode.MODE_GET_VARIETY_ACCOMP);
				break;
			case RequestCode.MODE_GET_VARIETY_ACCOMP:
				if (msg.obj != null && !TextUtils.isEmpty(msg.obj.toString())) {
					String data = msg.obj.toString();
					ContentListBean bean = new ContentListBean();
					bean.toXml(data);
					List<Content> vodList = bean.getContentList();

					if (vodList.size() > 0) {
						HomeDO category = new HomeDO();
						category.type = 7;
						category.contentList.addAll(vodList);
						mDatas.add(category);
					}
				}
				requestRecommend("1000789", "4", "", RequestCode.MODE_GET_VARIETY_HATCH);
				break;
			// Last link of the zy chain, type 8.
			case RequestCode.MODE_GET_VARIETY_HATCH:
				if (msg.obj != null && !TextUtils.isEmpty(msg.obj.toString())) {
					String data = msg.obj.toString();
					ContentListBean bean = new ContentListBean();
					bean.toXml(data);
					List<Content> vodList = bean.getContentList();

					if (vodList.size() > 0) {
						HomeDO category = new HomeDO();
						category.type = 8;
						category.contentList.addAll(vodList);
						mDatas.add(category);
					}
				}
				// Runs the finishing steps with initVarietyAdapter.
				if (mDatas.size() == 0) {
					data_framelayout.setVisibility(View.GONE);
				} else {
					data_framelayout.setVisibility(View.VISIBLE);
					filterData();
					// 更新本地缓存--内存缓存
					setMemCache();
					// 更新本地缓存 ---磁盘缓存
					setDiskCache();

					initVarietyAdapter();
				}

				mRefreshlayout.setRefreshing(false);
				hideLoadDialog();
				break;
			// dm chain: banner, live, a 10-item strip for type 2, lists for types 3 and 4, an
			// ad-plus-list pair for type 5, then lists for types 6, 7 and 8, ending with
			// initChildrenAdapter.
			case RequestCode.MODE_GET_CHILDREN_BANNER:
				if (mDatas.size() > 0) {
					mDatas.clear();
				}

				if (msg.obj != null && !TextUtils.isEmpty(msg.obj.toString())) {
					String data = msg.obj.toString();
					ContentListBean bean = new ContentListBean();
					bean.toXml(data);
					List<Content> vodList = bean.getContentList();

					if (vodList.size() > 0) {
						HomeDO category = new HomeDO();
						category.type = 0;
						category.contentList.addAll(vodList);
						mDatas.add(category);
					}
				}

				requestRecommend("1000757", "2", "", RequestCode.MODE_GET_CHILDREN_LIVE);

				break;
			case RequestCode.MODE_GET_CHILDREN_LIVE:
				if (msg.obj != null && !TextUtils.isEmpty(msg.obj.toString())) {
					String data = msg.obj.toString();
					ContentListBean bean = new ContentListBean();
					bean.toXml(data);
					List<Content> vodList = bean.getContentList();

					if (vodList.size() > 0) {
						HomeDO category = new HomeDO();
						category.type = 1;
						category.contentList.addAll(vodList);
						mDatas.add(category);
					}
				}

				// Ten items for the type 2 strip, the same folder and size as jx type 7.
				requestRecommend("1000753", "10", "", RequestCode.MODE_GET_CHILDREN_CATEGORY);

				break;
			// dm type 2, drawn as a one-row strip.
			case RequestCode.MODE_GET_CHILDREN_CATEGORY:
				if (msg.obj != null && !TextUtils.isEmpty(msg.obj.toString())) {
					String data = msg.obj.toString();
					ContentListBean bean = new ContentListBean();
					bean.toXml(data);
					List<Content> vodList = bean.getContentList();

					if (vodList.size() > 0) {
						HomeDO category = new HomeDO();
						category.type = 2;

						category.contentList.addAll(vodList);
						mDatas.add(category);
					}

				}
				requestRecommend("1000758", "4", "", RequestCode.MODE_GET_CHILDREN_SERIAL);
				break;
			case RequestCode.MODE_GET_CHILDREN_SERIAL:
				if (msg.obj != null && !TextUtils.isEmpty(msg.obj.toString())) {
					String data = msg.obj.toString();
					ContentListBean bean = new ContentListBean();
					bean.toXml(data);
					List<Content> vodList = bean.getContentList();

					if (vodList.size() > 0) {
						HomeDO category = new HomeDO();
						category.type = 3;
						category.contentList.addAll(vodList);
						mDatas.add(category);
					}
				}
				requestRecommend("1000752", "4", "", RequestCode.MODE_GET_CHILDREN_SNQE);

				break;
			case RequestCode.MODE_GET_CHILDREN_SNQE:
				if (msg.obj != null && !TextUtils.isEmpty(msg.obj.toString())) {
					String data = msg.obj.toString();
					ContentListBean bean = new ContentListBean();
					bean.toXml(data);
					List<Content> vodList = bean.getContentList();

					if (vodList.size() > 0) {
						HomeDO category = new HomeDO();
						category.type = 4;
						category.contentList.addAll(vodList);
						mDatas.add(category);
					}
				}
				// One item for the type 5 ad.
				requestRecommend("1000759", "1", "", RequestCode.MODE_GET_CHILDREN_JAPAN_ADV);

				break;
			case RequestCode.MODE_GET_CHILDREN_JAPAN_ADV:
				if (msg.obj != null && !TextUtils.isEmpty(msg.obj.toString())) {
					String data = msg.obj.toString();
					ContentListBean bean = new ContentListBean();
					bean.toXml(data);
					List<Content> vodList = bean.getContentList();

					if (vodList.size() > 0) {
						HomeDO category = new HomeDO();
						category.type = 5;
						category.advContent = vodList.get(0);
						mDatas.add(category);
					}
				}
				// Folder 1000750 serves types 5, 6 and 7. Only the region string and the size
				// differ between those three requests.
				requestRecommend("1000750", "4", "韩日", RequestCode.MODE_GET_CHILDREN_JAPAN);

				break;
			case RequestCode.MODE_GET_CHILDREN_JAPAN:
				if (msg.obj != null && !TextUtils.isEmpty(msg.obj.toString())) {
					String data = msg.obj.toString();
					ContentListBean bean = new ContentListBean();
					bean.toXml(data);
					List<Content> vodList = bean.getContentList();

					if (vodList.size() > 0) {
						HomeDO category = null;

						for (HomeDO categorys : mDatas) {
							if (categorys.type == 5) {
								category = categorys;
								break;
							}
						}
						if (category == null) {
							category = new HomeDO();
							category.type = 5;
							category.contentList.addAll(vodList);
							mDatas.add(category);
						} else {
							category.contentList.addAll(vodList);
						}
					}
				}
				// Same folder with another region string, six items, for type 6.
				requestRecommend("1000750", "6", "内地", RequestCode.MODE_GET_CHILDREN_CHINA);

				break;
			case RequestCode.MODE_GET_CHILDREN_CHINA:
				if (msg.obj != null && !TextUtils.isEmpty(msg.obj.toString())) {
					String data = msg.obj.toString();
					ContentListBean bean = new ContentListBean();
					bean.toXml(data);
					List<Content> vodList = bean.getContentList();

					if (vodList.size() > 0) {
						HomeDO category = new HomeDO();
						category.type = 6;
						category.contentList.addAll(vodList);
						mDatas.add(category);
					}
				}
				// Same folder again with a third region string, four items, for type 7.
				requestRecommend("1000750", "4", "欧美", RequestCode.MODE_GET_CHILDREN_AMERICA);

				break;
			case RequestCode.MODE_GET_CHILDREN_AMERICA:
				if (msg.obj != null && !TextUtils.isEmpty(msg.obj.toString())) {
					String data = msg.obj.toString();
					ContentListBean bean = new ContentListBean();
					bean.toXml(data);
					List<Content> vodList = bean.getContentList();

					if (vodList.size() > 0) {
						HomeDO category = new HomeDO();
						category.type = 7;
						category.contentList.addAll(vodList);
						mDatas.add(category);
					}
				}
				// Six items for the type 8 list.
				requestRecommend("1000751", "6", "", RequestCode.MODE_GET_CHILDREN_MOVE);

				break;
			// Last link of the dm chain.
			case RequestCode.MODE_GET_CHILDREN_MOVE:
				if (msg.obj != null && !TextUtils.isEmpty(msg.obj.toString())) {
					String data = msg.obj.toString();
					ContentListBean bean = new ContentListBean();
					bean.toXml(data);
					List<Content> vodList = bean.getContentList();

					if (vodList.size() > 0) {
						HomeDO category = new HomeDO();
						category.type = 8;
						category.contentList.addAll(vodList);
						mDatas.add(category);
					}
				}
				// Runs the finishing steps with initChildrenAdapter.
				if (mDatas.size() == 0) {
					data_framelayout.setVisibility(View.GONE);
				} else {
					data_framelayout.setVisibility(View.VISIBLE);
					filterData();
					// 更新本地缓存--内存缓存
					setMemCache();
					// 更新本地缓存 ---磁盘缓存
					setDiskCache();

					initChildrenAdapter();
				}

				mRefreshlayout.setRefreshing(false);
				hideLoadDialog();
				break;
			// xw chain: ten single lists for types 0 to 9, ending with initNewAdapter. The banner
			// reply clears mDatas.
			case RequestCode.MODE_GET_NEW_BANNER:
				if (mDatas.size() > 0) {
					mDatas.clear();
				}
				if (msg.obj != null && !TextUtils.isEmpty(msg.obj.toString())) {
					String data = msg.obj.toString();
					ContentListBean bean = new ContentListBean();
					bean.toXml(data);
					List<Content> vodList = bean.getContentList();

					if (vodList.size() > 0) {
						HomeDO category = new HomeDO();
						category.type = 0;
						category.contentList.addAll(vodList);
						mDatas.add(category);
					}
				}

				requestRecommend("1000736", "2", "", RequestCode.MODE_GET_NEW_LIVE);

				break;
			case RequestCode.MODE_GET_NEW_LIVE:
				if (msg.obj != null && !TextUtils.isEmpty(msg.obj.toString())) {
					String data = msg.obj.toString();
					ContentListBean bean = new ContentListBean();
					bean.toXml(data);
					List<Content> vodList = bean.getContentList();

					if (vodList.size() > 0) {
						HomeDO category = new HomeDO();
						category.type = 1;
						category.contentList.addAll(vodList);
						mDatas.add(category);
					}
				}

				requestRecommend("1000727", "4", "", RequestCode.MODE_GET_NEW_SPEAK);

				break;
			case RequestCode.MODE_GET_NEW_SPEAK:
				if (msg.obj != null && !TextUtils.isEmpty(msg.obj.toString())) {
					String data = msg.obj.toString();
					ContentListBean bean = new ContentListBean();
					bean.toXml(data);
					List<Content> vodList = bean.getContentList();

					if (vodList.size() > 0) {
						HomeDO category = new HomeDO();
						category.type = 2;

						category.contentList.addAll(vodList);
						mDatas.add(category);
					}
				}
				requestRecommend("1000726", "4", "", RequestCode.MODE_GET_NEW_CATEGORY);

				break;
			case RequestCode.MODE_GET_NEW_CATEGORY:
				if (msg.obj != null && !TextUtils.isEmpty(msg.obj.toString())) {
					String data = msg.obj.toString();
					ContentListBean bean = new ContentListBean();
					bean.toXml(data);
					List<Content> vodList = bean.getContentList();

					if (vodList.size() > 0) {
						HomeDO category = new HomeDO();
						category.type = 3;
						category.contentList.addAll(vodList);
						mDatas.add(category);
					}
				}
				// Each remaining xw link asks for four items and moves to the next type.
				requestRecommend("1000728", "4", "", RequestCode.MODE_GET_NEW_INTERNAL);
				break;
			case RequestCode.MODE_GET_NEW_INTERNAL:
				if (msg.obj != null && !TextUtils.isEmpty(msg.obj.toString())) {
					String data = msg.obj.toString();
					ContentListBean bean = new ContentListBean();
					bean.toXml(data);
					List<Content> vodList = bean.getContentList();

					if (vodList.size() > 0) {
						HomeDO category = new HomeDO();
						category.type = 4;
						category.contentList.addAll(vodList);
						mDatas.add(category);
					}
				}
				requestRecommend("1000730", "4", "", RequestCode.MODE_GET_NEW_INTERNATIONAL);

				break;
			case RequestCode.MODE_GET_NEW_INTERNATIONAL:
				if (msg.obj != null && !TextUtils.isEmpty(msg.obj.toString())) {
					String data = msg.obj.toString();
					ContentListBean bean = new ContentListBean();
					bean.toXml(data);
					List<Content> vodList = bean.getContentList();

					if (vodList.size() > 0) {
						HomeDO category = new HomeDO();
						category.type = 5;
						category.contentList.addAll(vodList);
						mDatas.add(category);
					}
				}
				requestRecommend("1000729", "4", "", RequestCode.MODE_GET_NEW_SOCIETY);

				break;
			case RequestCode.MODE_GET_NEW_SOCIETY:
				if (msg.obj != null && !TextUtils.isEmpty(msg.obj.toString())) {
					String data = msg.obj.toString();
					ContentListBean bean = new ContentListBean();
					bean.toXml(data);
					List<Content> vodList = bean.getContentList();

					if (vodList.size() > 0) {
						HomeDO category = new HomeDO();
						category.type = 6;
						category.contentList.addAll(vodList);
						mDatas.add(category);
					}
				}
				requestRecommend("1000731", "4", "", RequestCode.MODE_GET_NEW_ECONOMICS);
				break;
			case RequestCode.MODE_GET_NEW_ECONOMICS:
				if (msg.obj != null && !TextUtils.isEmpty(msg.obj.toString())) {
					String data = msg.obj.toString();
					ContentListBean bean = new ContentListBean();
					bean.toXml(data);
					List<Content> vodList = bean.getContentList();

					if (vodList.size() > 0) {
						HomeDO category = new HomeDO();
						category.type = 7;
						category.contentList.addAll(vodList);
						mDatas.add(category);
					}
				}
				requestRecommend("1000732", "4", "", RequestCode.MODE_GET_NEW_PARAMILITARY);
				break;
			case RequestCode.MODE_GET_NEW_PARAMILITARY:
				if (msg.obj != null && !TextUtils.isEmpty(msg.obj.toString())) {
					String data = msg.obj.toString();
					ContentListBean bean = new ContentListBean();
					bean.toXml(data);
					List<Content> vodList = bean.getContentList();

					if (vodList.size() > 0) {
						HomeDO category = new HomeDO();
						category.type = 8;
						category.contentList.addAll(vodList);
						mDatas.add(category);
					}
				}
				requestRecommend("1000733", "4", "", RequestCode.MODE_GET_NEW_HATCH);
				break;
			// Last link of the xw chain, type 9.
			case RequestCode.MODE_GET_NEW_HATCH:
				if (msg.obj != null && !TextUtils.isEmpty(msg.obj.toString())) {
					String data = msg.obj.toString();
					ContentListBean bean = new ContentListBean();
					bean.toXml(data);
					List<Content> vodList = bean.getContentList();

					if (vodList.size() > 0) {
						HomeDO category = new HomeDO();
						category.type = 9;
						category.contentList.addAll(vodList);
						mDatas.add(category);
					}
				}

				// Runs the finishing steps with initNewAdapter.
				if (mDatas.size() == 0) {
					data_framelayout.setVisibility(View.GONE);
				} else {
					data_framelayout.setVisibility(View.VISIBLE);
					filterData();
					// 更新本地缓存--内存缓存
					setMemCache();
					// 更新本地缓存 ---磁盘缓存
					setDiskCache();

					initNewAdapter();
				}

				mRefreshlayout.setRefreshing(false);
				hideLoadDialog();

				break;
			// yx chain: banner (0), live (1), ANCHOR (2), RECOM (3), HOT (4), FOCUS (5), ending
			// with initGameAdapter.
			case RequestCode.MODE_GET_GAME_BANNER:
				if (mDatas.size() > 0) {
					mDatas.clear();
				}
				if (msg.obj != null && !TextUtils.isEmpty(msg.obj.toString())) {
					String data = msg.obj.toString();
					ContentListBean bean = new ContentListBean();
					bean.toXml(data);
					List<Content> vodList = bean.getContentList();

					if (vodList.size() > 0) {
						HomeDO category = new HomeDO();
						category.type = 0;
						category.contentList.addAll(vodList);
						mDatas.add(category);
					}
				}

				requestRecommend("1000767", "2", "", RequestCode.MODE_GET_GAME_LIVE);

				break;
			case RequestCode.MODE_GET_GAME_LIVE:
				if (msg.obj != null && !TextUtils.isEmpty(msg.obj.toString())) {
					String data = msg.obj.toString();
					ContentListBean bean = new ContentListBean();
					bean.toXml(data);
					List<Content> vodList = bean.getContentList();

					if (vodList.size() > 0) {
						HomeDO category = new HomeDO();
						category.type = 1;
						category.contentList.addAll(vodList);
						mDatas.add(category);
					}
				}

				// Four items for type 2.
				requestRecommend("1000763", "4", "", RequestCode.MODE_GET_GAME_ANCHOR);

				break;
			case RequestCode.MODE_GET_GAME_ANCHOR:
				if (msg.obj != null && !TextUtils.isEmpty(msg.obj.toString())) {
					String data = msg.obj.toString();
					ContentListBean bean = new ContentListBean();
					bean.toXml(data);
					List<Content> vodList = bean.getContentList();

					if (vodList.size() > 0) {
						HomeDO category = new HomeDO();
						category.type = 2;
						category.contentList.addAll(vodList);
						mDatas.add(category);
					}
				}
				// The chain goes to RECOM next, whose case sits after HOT in the switch.
				requestRecommend("1000761", "4", "", RequestCode.MODE_GET_GAME_RECOM);

				break;
			// yx type 4, reached from RECOM. It leads to FOCUS.
			case RequestCode.MODE_GET_GAME_HOT:
				if (msg.obj != null && !TextUtils.isEmpty(msg.obj.toString())) {
					String data = msg.obj.toString();
					ContentListBean bean = new ContentListBean();
					bean.toXml(data);
					List<Content> vodList = bean.getContentList();

					if (vodList.size() > 0) {
						HomeDO category = new HomeDO();
						category.type = 4;
						category.contentList.addAll(vodList);
						mDatas.add(category);
					}

				}
				requestRecommend("1000762", "4", "", RequestCode.MODE_GET_GAME_FOCUS);

				break;
			// yx type 3, reached from ANCHOR. It asks for type 4 under MODE_GET_GAME_HOT.
			case RequestCode.MODE_GET_GAME_RECOM:
				if (msg.obj != null && !TextUtils.isEmpty(msg.obj.toString())) {
					String data = msg.obj.toString();
					ContentListBean bean = new ContentListBean();
					bean.toXml(data);
					List<Content> vodList = bean.getContentList();

					if (vodList.size() > 0) {
						HomeDO category = new HomeDO();
						category.type = 3;

						category.contentList.addAll(vodList);
						mDatas.add(category);
					}
				}
				// Four items for the type 4 list.
				requestRecommend("1000764", "4", "", RequestCode.MODE_GET_GAME_HOT);
				break;
			// Last link of the yx chain, type 5, then the finishing steps.
			case RequestCode.MODE_GET_GAME_FOCUS:
				if (msg.obj != null && !TextUtils.isEmpty(msg.obj.toString())) {
					String data = msg.obj.toString();
					ContentListBean bean = new ContentListBean();
					bean.toXml(data);
					List<Content> vodList = bean.getContentList();

					if (vodList.size() > 0) {
						HomeDO category = new HomeDO();
						category.type = 5;
						category.contentList.addAll(vodList);
						mDatas.add(category);
					}
				}
				if (mDatas.size() == 0) {
					data_framelayout.setVisibility(View.GONE);
				} else {
					data_framelayout.setVisibility(View.VISIBLE);
					filterData();
					// 更新本地缓存--内存缓存
					setMemCache();
					// 更新本地缓存 ---磁盘缓存
					setDiskCache();

					initGameAdapter();
				}

				mRefreshlayout.setRefreshing(false);
				hideLoadDialog();
				break;
			// ty chain: banner (0), live (1), CATE (2), CENTER (3), BROCADDE (4), STRATEGY (5),
			// ending with initSpotrAdapter. The CATE case sits at the bottom of the switch.
			case RequestCode.MODE_GET_SPORT_BANNER:
				if (mDatas.size() > 0) {
					mDatas.clear();
				}
				if (msg.obj != null && !TextUtils.isEmpty(msg.obj.toString())) {
					String data = msg.obj.toString();
					ContentListBean bean = new ContentListBean();
					bean.toXml(data);
					List<Content> vodList = bean.getContentList();

					if (vodList.size() > 0) {
						HomeDO category = new HomeDO();
						category.type = 0;
						category.contentList.addAll(vodList);
						mDatas.add(category);
					}
				}

				requestRecommend("1000748", "2", "", RequestCode.MODE_GET_SPORT_LIVE);

				break;
			case RequestCode.MODE_GET_SPORT_LIVE:
				if (msg.obj != null && !TextUtils.isEmpty(msg.obj.toString())) {
					String data = msg.obj.toString();
					ContentListBean bean = new ContentListBean();
					bean.toXml(data);
					List<Content> vodList = bean.getContentList();

					if (vodList.size() > 0) {
						HomeDO category = new HomeDO();
						category.type = 1;
						category.contentList.addAll(vodList);
						mDatas.add(category);
					}
				}

				// The next link is CATE, handled near the end of the switch.
				requestRecommend("1000742", "4", "", RequestCode.MODE_GET_SPORT_CATE);

				break;
			// ty type 3, reached from CATE. It uses folder 1000743, which is also the jx type 13
			// list folder.
			case RequestCode.MODE_GET_SPORT_CENTER:
				if (msg.obj != null && !TextUtils.isEmpty(msg.obj.toString())) {
					String data = msg.obj.toString();
					ContentListBean bean = new ContentListBean();
					bean.toXml(data);
					List<Content> vodList = bean.getContentList();

					if (vodList.size() > 0) {
						HomeDO category = new HomeDO();
						category.type = 3;

						category.contentList.addAll(vodList);
						mDatas.add(category);
					}
				}
				// Four items for type 4.
				requestRecommend("1000744", "4", "", RequestCode.MODE_GET_SPORT_BROCADDE);
				break;
			case RequestCode.MODE_GET_SPORT_BROCADDE:
				if (msg.obj != null && !TextUtils.isEmpty(msg.obj.toString())) {
					String data = msg.obj.toString();
					ContentListBean bean = new ContentListBean();
					bean.toXml(data);
					List<Content> vodList = bean.getContentList();

					if (vodList.size() > 0) {
						HomeDO category = new HomeDO();
						category.type = 4;

						category.contentList.addAll(vodList);
						mDatas.add(category);
					}

				}
				requestRecommend("1000745", "4", "", RequestCode.MODE_GET_SPORT_STRATEGY);
				break;
			// Last link of the ty chain, type 5.
			case RequestCode.MODE_GET_SPORT_STRATEGY:
				if (msg.obj != null && !TextUtils.isEmpty(msg.obj.toString())) {
					String data = msg.obj.toString();
					ContentListBean bean = new ContentListBean();
					bean.toXml(data);
					List<Content> vodList = bean.getContentList();

					if (vodList.size() > 0) {
						HomeDO category = new HomeDO();
						category.type = 5;
						category.contentList.addAll(vodList);
						mDatas.add(category);
					}
				}
				if (mDatas.size() == 0) {
					data_framelayout.setVisibility(View.GONE);
				} else {
					data_framelayout.setVisibility(View.VISIBLE);
					filterData();
					// 更新本地缓存--内存缓存
					setMemCache();
					// 更新本地缓存 ---磁盘缓存
					setDiskCache();

					initSpotrAdapter();
				}

				mRefreshlayout.setRefreshing(false);
				hideLoadDialog();
				break;
			// ty type 2, reached from LIVE. It leads to CENTER.
			case RequestCode.MODE_GET_SPORT_CATE:
				if (msg.obj != null && !TextUtils.isEmpty(msg.obj.toString())) {
					String data = msg.obj.toString();
					ContentListBean bean = new ContentListBean();
					bean.toXml(data);
					List<Content> vodList = bean.getContentList();

					if (vodList.size() > 0) {
						HomeDO category = new HomeDO();
						category.type = 2;

						category.contentList.addAll(vodList);
						mDatas.add(category);
					}

				}
				// Four items for the type 3 list, handled in the CENTER case above.
				requestRecommend("1000743", "4", "", RequestCode.MODE_GET_SPORT_CENTER);
				break;
			default:
				break;
		}

		// Returning false lets the Handler's own handleMessage run as well, which does nothing on
		// a plain Handler.
		return false;
	}



    /**
     * Sets listeners and initial state on the injected views. It runs on each onCreateView, so
     * every listener here is replaced whenever the view is created again.
     */
    private void initView() {
        mRefreshlayout.setColor(android.R.color.holo_blue_dark, android.R.color.holo_blue_dark,
                android.R.color.holo_blue_light, android.R.color.holo_blue_bright);
        mRefreshlayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                // Drops every queued reply of a running chain and the banner runnable before
                // starting over. showBannerData restarts auto-scroll when the new banner row
                // binds.
                handler.removeCallbacksAndMessages(null);
                requestData();
            }
        });
        mRefreshlayout.setMode(SwipeRefreshLayout.Mode.PULL_FROM_START);
        mRefreshlayout.setLoadNoFull(false);
        // The spinner starts on. The end of a chain, or onActivityCreated finding blocks, turns it
        // off.
        mRefreshlayout.setRefreshing(true);
        // setRecyclerScroll casts this manager to LinearLayoutManager, so a different manager type
        // would only log from there.
        mRecyclerView.setLayoutManager(new LinearLayoutManager(getActivity()));
        mRecyclerView.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                // Returning true consumes every touch while refreshing, so the list cannot be
                // scrolled or tapped during a load.
                return mRefreshlayout.isRefreshing();
            }

        });
        empty_view.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // A retry from the empty view shows the load dialog, which the chain's finishing
                // steps hide.
                showLoadDialog();
                requestData();
            }
        });
        tv_filter.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The filter panel receives the current category under the same "category" key the
                // fragment arguments use.
                Bundle bundle = new Bundle();
                bundle.putSerializable("category", mCategoryDO);
                PanelManage.getInstance().PushView(PanelInfo.IID_ACTIVITY_FILTER, bundle);
            }
        });
        img_top.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Hides the button at once, before the scroll listener would hide it as the rows
                // move.
                img_top.setVisibility(View.GONE);
                mRecyclerView.smoothScrollToPosition(-100);
            }
        });
    }

    /**
     * Shows img_top when the last row becomes visible and hides it once at least two rows lie
     * below the last visible one. Example with 14 rows (0 to 13): a last visible row of 13 shows
     * it, 12 leaves it as it is, and 11 or less hides it. The gap at 12 keeps the button from
     * flickering at the edge.
     */
    private void setRecyclerScroll() {
        mRecyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                try {
                    LinearLayoutManager layoutManager = (LinearLayoutManager) recyclerView.getLayoutManager();
                    // A missing or empty adapter skips both checks.
                    if (layoutManager != null && mAdapter != null && mAdapter.getItemCount() > 0) {
                        if (layoutManager.findLastVisibleItemPosition() >= mAdapter.getItemCount() - 1) {
                            img_top.setVisibility(View.VISIBLE);
                        }
                        if (layoutManager.findLastVisibleItemPosition() <= mAdapter.getItemCount() - 3) {
                            img_top.setVisibility(View.GONE);
                        }
                    }
                } catch (Exception e) {
                    // Any failure, such as a layout manager of another type, is logged, and the
                    // scroll goes on.
                    MyLog.Logi("onScrolled", e.getMessage());
                }
                super.onScrolled(recyclerView, dx, dy);
            }
        });
    }

    /**
     * Orders blocks by ascending type. Types set in this class run from 0 to 13, so the
     * subtraction cannot overflow.
     */
    private class ComparatorBtType implements Comparator {
        @Override
        public int compare(Object lhs, Object rhs) {
            HomeDO a = (HomeDO) lhs;
            HomeDO b = (HomeDO) rhs;
            return a.type - b.type;
        }
    }

    // Keeps only the last item of each type, then sorts by type
    private void filterData() {
        // Example: types [0, 1, 2, 1]. At i = 1 a later 1 is found, so index 1 is removed, leaving
        // [0, 2, 1]. The decrement and the loop's increment check index 1 again, now type 2, which
        // has no later twin. The sort then gives [0, 1, 2]. The scan is quadratic, which is fine
        // for a few blocks.
        for (int i = 0; i < mDatas.size(); i++) {
            for (int j = i + 1; j < mDatas.size(); j++) {
                if (mDatas.get(i).type == mDatas.get(j).type) {
                    mDatas.remove(i);
                    // Stepping i back keeps the loop from skipping the element that moved into
                    // index i.
                    i--;
                    break;
                }
            }
        }
        // Sorting gives the adapter its rows in view-type order. The banner (type 0) comes first,
        // and blocks fetched out of order, such as jx types 10 and 9, end up in place.
        Collections.sort(mDatas, new ComparatorBtType());
    }

    /**
     * Starts the chain for mCategoryDO.type_name by sending its banner request. handleMessage
     * sends the rest, one request per reply.
     */
    private void requestData() {
        // The filter bar is hidden first and shown again only for dsj and dy.
        filter_layout.setVisibility(View.GONE);
        if (mCategoryDO.type_name.equals("jx")) {
            requestRecommend("1000813", "5", "", RequestCode.MODE_GET_OPER_BANNER);
        } else if (mCategoryDO.type_name.equals("dsj")) {
            filter_layout.setVisibility(View.VISIBLE);
            requestRecommend("1000705", "2", "", RequestCode.MODE_GET_SERIES_BANNER);
        } else if (mCategoryDO.type_name.equals("dy")) {
            filter_layout.setVisibility(View.VISIBLE);
            requestRecommend("1000718", "5", "", RequestCode.MODE_GET_MOVE_BANNER);
        } else if (mCategoryDO.type_name.equals("zy")) {
            requestRecommend("1000791", "5", "", RequestCode.MODE_GET_VARIETY_BANNER);
        } else if (mCategoryDO.type_name.equals("dm")) {
            requestRecommend("1000756", "5", "", RequestCode.MODE_GET_CHILDREN_BANNER);
        } else if (mCategoryDO.type_name.equals("xw")) {
            requestRecommend("1000735", "5", "", RequestCode.MODE_GET_NEW_BANNER);
        } else if (mCategoryDO.type_name.equals("yx")) {
            requestRecommend("1000766", "5", "", RequestCode.MODE_GET_GAME_BANNER);
        } else if (mCategoryDO.type_name.equals("ty")) {
            requestRecommend("1000747", "5", "", RequestCode.MODE_GET_SPORT_BANNER);
        } else {
            // Any other type_name asks for 14 items from the category's own cid under
            // MODE_GET_CATEGORY_QUERY_2X.
            requestRecommend(mCategoryDO.cid, "14", "", RequestCode.MODE_GET_CATEGORY_QUERY_2X);
        }
    }

    /**
     * Row adapter for jx. Each case binds a block to the layout of its type, passing the folder
     * codes that clicks and "more" use.
     */
    private void initAdapter() {
        if (mAdapter != null) {
            mAdapter.notifyDataSetChanged();
        } else {
            // Fourteen layouts for view types 0 to 13: the banner, the vertical live list, then
            // twelve titled horizontal blocks for the jx types.
            ArrayList<Integer> mLayoutList = new ArrayList<Integer>();
            mLayoutList.add(R.layout.layout_banner);
            mLayoutList.add(R.layout.layout_recyclerview);
            mLayoutList.add(R.layout.layout_horizontal);
            mLayoutList.add(R.layout.layout_horizontal);
            mLayoutList.add(R.layout.layout_horizontal);
            mLayoutList.add(R.layout.layout_horizontal);
            mLayoutList.add(R.layout.layout_horizontal);
            mLayoutList.add(R.layout.layout_horizontal);
            mLayoutList.add(R.layout.layout_horizontal);
            mLayoutList.add(R.layout.layout_horizontal);
            mLayoutList.add(R.layout.layout_horizontal);
            mLayoutList.add(R.layout.layout_horizontal);
            mLayoutList.add(R.layout.layout_horizontal);
            mLayoutList.add(R.layout.layout_horizontal);
            mAdapter = new BaseRecyclerViewAdapter<HomeDO>(mDatas, mLayoutList) {

                @Override
                public ArrayList<Integer> bindDataToView(VH viewHolder, int position, HomeDO model) {
                    ArrayList<Integer> mIds = null;
                    // getMultiDataViewType returns model.type, so each case matches the block type
                    // that the chain gave the block.
                    switch (mAdapter.getItemViewType(position)) {
                        case 0:
                            // A block with neither an ad nor items is left unbound.
                            if (model.advContent != null
                                    || (model.contentList != null && model.contentList.size() != 0)) {
                                ViewPager viewpager = (ViewPager) viewHolder.get(R.id.viewPager);
                                TextView tv_name = (TextView) viewHolder.get(R.id.tv_name);
                                LinearLayout indicator_layout = (LinearLayout) viewHolder.get(R.id.indicator_layout);
                                // The folder code given to the banner is the banner's request
                                // code. The pager adapter passes it to doItemClick on every banner
                                // click.
                                showBannerData(viewpager, tv_name, indicator_layout, model, "1000813");
                            }

                            break;
                        case 1:
                            if (model.advContent != null
                                    || (model.contentList != null && model.contentList.size() != 0)) {
                                RecyclerView recyclerView = (RecyclerView) viewHolder.get(R.id.listview);
                                // The live list gets the live block's request code as its folder
                                // code.
                                showRecyclerView_To1V(recyclerView, model, "1000814");
                            }
                            break;
                        case 2:
                            if (model.advContent != null
                                    || (model.contentList != null && model.contentList.size() != 0)) {
                                // Type 2 hides the "more" link and uses the two-by-two grid. The
                                // last two arguments are the item folder code and the ad folder
                                // code.
                                showDataRecyclerView(viewHolder, model, "热门推荐", "更多", View.GONE,
                                        Constants.DATA_STATE.To22, "1000814", "");
                            }
                            break;
                        case 3:
                            if (model.advContent != null
                                    || (model.contentList != null && model.contentList.size() != 0)) {
                                // For ad-plus-list blocks the last two codes are the list and ad
                                // folders requested for that type, so clicks and doMore see the
                                // codes the chain used. The trailing true shows viewpoints under
                                // each item.
                                showDataRecyclerView(viewHolder, model, "电视剧", "更多热剧", View.VISIBLE,
                                        Constants.DATA_STATE.To22, "1000826", "1000891", true);
                            }
                            break;
                        case 4:
                            if (model.advContent != null
                                    || (model.contentList != null && model.contentList.size() != 0)) {
                                showDataRecyclerView(viewHolder, model, "综艺", "更多热门综艺", View.VISIBLE,
                                        Constants.DATA_STATE.To22, "1000889", "1000890", true);
                            }
                            break;
                        case 5:
                            if (model.advContent != null
                                    || (model.contentList != null && model.contentList.size() != 0)) {
                                showDataRecyclerView(viewHolder, model, "电影", "更多大片", View.VISIBLE,
                                        Constants.DATA_STATE.To22, "1000817", "1000816", true);
                            }
                            break;
                        case 6:
                            if (model.advContent != null
                                    || (model.contentList != null && model.contentList.size() != 0)) {
                                showDataRecyclerView(viewHolder, model, "网络出品人", "更多", View.VISIBLE,
                                        Constants.DATA_STATE.To22, "1000786", "", true);
                            }
                            break;
                        case 7:
                            if (model.advContent != null
                                    || (model.contentList != null && model.contentList.size() != 0)) {
                                // Type 7 uses the one-row horizontal strip instead of a grid. With
                                // View.GONE its "more" link is hidden.
                                showDataRecyclerView(viewHolder, model, "动画城", "更多", View.GONE,
                                        Constants.DATA_STATE.To1n, "1000753", "");
                            }
                            break;
                        case 8:
                            if (model.advContent != null
                                    || (model.contentList != null && model.contentList.size() != 0)) {
                                showDataRecyclerView(viewHolder, model, "动漫", "更多", View.VISIBLE,
                                        Constants.DATA_STATE.To22, "1000819", "1000818", true);
                            }
                            break;
                        case 9:
                            if (model.advContent != null
                                    || (model.contentList != null && model.contentList.size() != 0)) {
                                showDataRecyclerView(viewHolder, model, "纪录片", "更多", View.VISIBLE,
                                        Constants.DATA_STATE.To22, "1000822", "1000821", true);
                            }
                            break;
                        case 10:
                            if (model.advContent != null
                                    || (model.contentList != null && model.contentList.size() != 0)) {
                                showDataRecyclerView(viewHolder, model, "超感体验", "更多", View.GONE,
                                        Constants.DATA_STATE.To22, "1000820", "", true);
                            }
                            break;
                        case 11:
                            if (model.advContent != null
                                    || (model.contentList != null && model.contentList.size() != 0)) {
                                // Without the trailing boolean, the overload passes false, so
                                // items show two-line names and no viewpoints.
                                showDataRecyclerView(viewHolder, model, "靓女", "更多", View.VISIBLE,
                                        Constants.DATA_STATE.To22, "1000799", "1000823");
                            }
                            break;
                        case 12:
                            if (model.advContent != null
                                    || (model.contentList != null && model.contentList.size() != 0)) {
                                showDataRecyclerView(viewHolder, model, "恶搞", "更多", View.VISIBLE,
                                        Constants.DATA_STATE.To22, "1000797", "1000824");
                            }
                            break;
                        case 13:
                            if (model.advContent != null
                                    || (model.contentList != null && model.contentList.size() != 0)) {
                                showDataRecyclerView(viewHolder, model, "体育", "更多", View.VISIBLE,
                                        Constants.DATA_STATE.To22, "1000743", "1000825");
                            }
                            break;

                        default:
                            break;
                    }
                    // No child ids are returned for the row itself. The inner item adapters return
                    // their own.
                    return mIds;
                }

                @Override
                public int getMultiDataViewType(int dataListPostion, HomeDO model) {
                    // The row's type picks its layout, so it must be below the size of the layout
                    // list, 14 here.
                    return model.type;
                }

            };
            mRecyclerView.setAdapter(mAdapter);
        }
    }

    /**
     * Row adapter for dsj. It binds the banner, the live list and titled blocks for types 2 to 9.
     */
    private void initSeriesAdapter() {
        if (mAdapter != null) {
            mAdapter.notifyDataSetChanged();
        } else {
            // Ten layouts for view types 0 to 9.
            ArrayList<Integer> mLayoutList = new ArrayList<Integer>();
            mLayoutList.add(R.layout.layout_banner);
            mLayoutList.add(R.layout.layout_recyclerview);
            mLayoutList.add(R.layout.layout_horizontal);
            mLayoutList.add(R.layout.layout_horizontal);
            mLayoutList.add(R.layout.layout_horizontal);
            mLayoutList.add(R.layout.layout_horizontal);
            mLayoutList.add(R.layout.layout_horizontal);
            mLayoutList.add(R.layout.layout_horizontal);
            mLayoutList.add(R.layout.layout_horizontal);
            mLayoutList.add(R.layout.layout_horizontal);
            mAdapter = new BaseRecyclerViewAdapter<HomeDO>(mDatas, mLayoutList) {

                @Override
                public ArrayList<Integer> bindDataToView(VH viewHolder, int position, HomeDO model) {
                    ArrayList<Integer> mIds = null;
                    switch (mAdapter.getItemViewType(position)) {
                        case 0:
                            if (model.advContent != null
                                    || (model.contentList != null && model.contentList.size() != 0)) {
                                ViewPager viewpager = (ViewPager) viewHolder.get(R.id.viewPager);
                                TextView tv_name = (TextView) viewHolder.get(R.id.tv_name);
                                LinearLayout indicator_layout = (LinearLayout) viewHolder.get(R.id.indicator_layout);
                                // Banner clicks carry the dsj banner request code.
                                showBannerData(viewpager, tv_name, indicator_layout, model, "1000705");
                            }

                            break;
                        case 1:
                            if (model.advContent != null
                                    || (model.contentList != null && model.contentList.size() != 0)) {
                                RecyclerView recyclerView = (RecyclerView) viewHolder.get(R.id.listview);
                                showRecyclerView_To1V(recyclerView, model, "1000706");
                            }
                            break;
                        case 2:
                            if (model.advContent != null
                                    || (model.contentList != null && model.contentList.size() != 0)) {
                                // Type 2 is a two-by-two grid with viewpoints. Types 4 to 8 use
                                // the three-column poster grid.
                                showDataRecyclerView(viewHolder, model, "同步热播", "更多", View.VISIBLE,
                                        Constants.DATA_STATE.To22, "1000707", "", true);
                            }
                            break;
                        case 3:
                            if (model.advContent != null
                                    || (model.contentList != null && model.contentList.size() != 0)) {
                                showDataRecyclerView(viewHolder, model, "剧鲜透", "更多", View.VISIBLE,
                                        Constants.DATA_STATE.To22, "1000697", "");
                            }
                            break;
                        case 4:
                            if (model.advContent != null
                                    || (model.contentList != null && model.contentList.size() != 0)) {
                                showDataRecyclerView(viewHolder, model, "华语大剧", "更多", View.VISIBLE,
                                        Constants.DATA_STATE.To32, "1000698", "");
                            }
                            break;
                        case 5:
                            if (model.advContent != null
                                    || (model.contentList != null && model.contentList.size() != 0)) {
                                showDataRecyclerView(viewHolder, model, "精品网剧", "更多", View.VISIBLE,
                                        Constants.DATA_STATE.To32, "1000702", "");
                            }
                            break;
                        case 6:
                            if (model.advContent != null
                                    || (model.contentList != null && model.contentList.size() != 0)) {
                                // Folder 1000701 with type 6 is the one combination for which
                                // showDataRecyclerView shows img_title.
                                showDataRecyclerView(viewHolder, model, "TVB", "更多", View.VISIBLE,
                                        Constants.DATA_STATE.To32, "1000701", "");
                            }
                            break;
                        case 7:
                            if (model.advContent != null
                                    || (model.contentList != null && model.contentList.size() != 0)) {
                                showDataRecyclerView(viewHolder, model, "美剧风暴", "更多", View.VISIBLE,
                                        Constants.DATA_STATE.To32, "1000699", "");
                            }
                            break;
                        case 8:
                            if (model.advContent != null
                                    || (model.contentList != null && model.contentList.size() != 0)) {
                                showDataRecyclerView(viewHolder, model, "热门韩剧", "更多", View.VISIBLE,
                                        Constants.DATA_STATE.To32, "1000700", "");
                            }
                            break;
                        case 9:
                            if (model.advContent != null
                                    || (model.contentList != null && model.contentList.size() != 0)) {
                                showDataRecyclerView(viewHolder, model, "独家策划", "更多", View.VISIBLE,
                                        Constants.DATA_STATE.To22, "1000708", "");
                            }
                            break;
                        default:
                            break;
                    }
                    return mIds;
                }

                @Override
                public int getMultiDataViewType(int dataListPostion, HomeDO model) {
                    return model.type;
                }

            };
            mRecyclerView.setAdapter(mAdapter);
        }
    }


    /**
     * Row adapter for dy. Its block codes match the dy chain, and doDYMore uses them to route
     * "more" clicks.
     */
    private void initMoveAdapter() {
        if (mAdapter != null) {
            mAdapter.notifyDataSetChanged();
        } else {
            // The view type of each row is the index of its layout in this list.
            ArrayList<Integer> mLayoutList = new ArrayList<>();
            mLayoutList.add(R.layout.layout_banner);
            mLayoutList.add(R.layout.layout_recyclerview);
            mLayoutList.add(R.layout.layout_horizontal);
            mLayoutList.add(R.layout.layout_horizontal);
            mLayoutList.add(R.layout.layout_horizontal);
            mLayoutList.add(R.layout.layout_horizontal);
            mLayoutList.add(R.layout.layout_horizontal);
            mLayoutList.add(R.layout.layout_horizontal);
            mLayoutList.add(R.layout.layout_horizontal);
            mAdapter = new BaseRecyclerViewAdapter<HomeDO>(mDatas, mLayoutList) {

                @Override
                public ArrayList<Integer> bindDataToView(VH viewHolder, int position, HomeDO model) {
                    ArrayList<Integer> _childrenViews = null;
                    switch (CategoryListFragment.this.mAdapter.getItemViewType(position)) {
                        case 0:
                            // Same guard as the other builders, written as a negation: bind unless
                            // there is no ad and no items.
                            if (!(model.advContent == null && (model.contentList == null || model.contentList.size() == 0))) {
                                ViewPager viewpager = (ViewPager) viewHolder.get(R.id.viewPager);
                                TextView tv_name = (TextView) viewHolder.get(R.id.tv_name);
                                LinearLayout indicator_layout = (LinearLayout) viewHolder.get(R.id.indicator_layout);
                                showBannerData(viewpager, tv_name, indicator_layout, model, "1000718");
                            }
                            break;
                        case 1:
                            if (!(model.advContent == null && (model.contentList == null || model.contentList.size() == 0))) {
                                RecyclerView recyclerView = (RecyclerView) viewHolder.get(R.id.listview);
                                showRecyclerView_To1V(recyclerView, model, "1000719");
                            }
                            break;
                        case 2:
                            if (!(model.advContent == null && (model.contentList == null || model.contentList.size() == 0))) {
                                // The only section in any of the four builders that passes View.GONE
                                // instead of View.VISIBLE as the fifth argument.
                                showDataRecyclerView(viewHolder, model, "院线聚焦", "更多", View.GONE, Constants.DATA_STATE.To32, "1000720","");
                            }
                            break;
                        case 3:
                            if (!(model.advContent == null && (model.contentList == null || model.contentList.size() == 0))) {
                                showDataRecyclerView(viewHolder, model, "全球风向标", "更多", View.VISIBLE, Constants.DATA_STATE.To22, "1000710","");
                            }
                            break;
                        case 4:
                            if (!(model.advContent == null && (model.contentList == null || model.contentList.size() == 0))) {
                                // Types 4 and 5 share folder 1000711. doDYMore tells them apart by
                                // the ad code, which only the type 5 row passes.
                                showDataRecyclerView(viewHolder, model, "华语好选", "更多", View.VISIBLE, Constants.DATA_STATE.To32, "1000711","");
                            }
                            break;
                        case 5:
                            if (!(model.advContent == null && (model.contentList == null || model.contentList.size() == 0))) {
                                showDataRecyclerView(viewHolder, model, "欧美大赏", "更多", View.VISIBLE, Constants.DATA_STATE.To32, "1000711","1000724");
                            }
                            break;
                        case 6:
                            if (!(model.advContent == null && (model.contentList == null || model.contentList.size() == 0))) {
                                // An explicit false: items here show two-line names without
                                // viewpoints.
                                showDataRecyclerView(viewHolder, model, "观影指南", "更多", View.VISIBLE, Constants.DATA_STATE.To22, "1000715","1000723",false);
                            }
                            break;
                        case 7:
                            if (!(model.advContent == null && (model.contentList == null || model.contentList.size() == 0))) {
                                showDataRecyclerView(viewHolder, model, "华谊专区", "更多", View.VISIBLE, Constants.DATA_STATE.To22, "1000711","",true);
                            }
                            break;
                        case 8:
                            if (!(model.advContent == null && (model.contentList == null || model.contentList.size() == 0))) {
                                // Type 8 passes both the list and ad folders it was requested
                                // with.
                                showDataRecyclerView(viewHolder, model, "网络大电影", "更多", View.VISIBLE, Constants.DATA_STATE.To32, "1000716","1000722");
                            }
                            break;
                    }
                    return _childrenViews;
                }

                @Override
                public int getMultiDataViewType(int dataListPostion, HomeDO model) {
                    return model.type;
                }
            };
            mRecyclerView.setAdapter(mAdapter);
        }
    }

    /**
     * Row adapter for zy. All its blocks are single lists with no ad code.
     */
    private void initVarietyAdapter() {
        if (mAdapter != null) {
            mAdapter.notifyDataSetChanged();
        } else {
            // Eleven layouts for view types 0 to 10. The zy chain fills types 0 to 8.
            ArrayList<Integer> mLayoutList = new ArrayList<>();
            mLayoutList.add(R.layout.layout_banner);
            mLayoutList.add(R.layout.layout_recyclerview);
            mLayoutList.add(R.layout.layout_horizontal);
            mLayoutList.add(R.layout.layout_horizontal);
            mLayoutList.add(R.layout.layout_horizontal);
            mLayoutList.add(R.layout.layout_horizontal);
            mLayoutList.add(R.layout.layout_horizontal);
            mLayoutList.add(R.layout.layout_horizontal);
            mLayoutList.add(R.layout.layout_horizontal);
            mLayoutList.add(R.layout.layout_horizontal);
            mLayoutList.add(R.layout.layout_horizontal);
            mAdapter = new BaseRecyclerViewAdapter<HomeDO>(mDatas, mLayoutList) {

                @Override
                public ArrayList<Integer> bindDataToView(VH viewHolder, int position, HomeDO model) {
                    ArrayList<Integer> _childrenViews = null;
                    switch (CategoryListFragment.this.mAdapter.getItemViewType(position)) {
                        case 0:
                            if (!(model.advContent == null && (model.contentList == null || model.contentList.size() == 0))) {
                                ViewPager viewpager = (ViewPager) viewHolder.get(R.id.viewPager);
                                TextView tv_name = (TextView) viewHolder.get(R.id.tv_name);
                                LinearLayout indicator_layout = (LinearLayout) viewHolder.get(R.id.indicator_layout);
                                // Banner clicks carry the zy banner request code.
                                showBannerData(viewpager, tv_name, indicator_layout, model, "1000791");
                            }
                            break;
                        case 1:
                            if (!(model.advContent == null && (model.contentList == null || model.contentList.size() == 0))) {
                                RecyclerView recyclerView = (RecyclerView) viewHolder.get(R.id.listview);
                                showRecyclerView_To1V(recyclerView, model, "1000792");
                            }
                            break;
                        case 2:
                            if (!(model.advContent == null && (model.contentList == null || model.contentList.size() == 0))) {
                                showDataRecyclerView(viewHolder, model, "最火", "更多", View.VISIBLE, Constants.DATA_STATE.To22, "1000793","",true);
                            }
                            break;
                        case 3:
                            if (!(model.advContent == null && (model.contentList == null || model.contentList.size() == 0))) {
                                showDataRecyclerView(viewHolder, model, "网络大咖", "更多", View.VISIBLE, Constants.DATA_STATE.To22, "1000786","",true);
                            }
                            break;
                        case 4:
                            if (!(model.advContent == null && (model.contentList == null || model.contentList.size() == 0))) {
                                // Types 4 to 6 use the three-column grid, 7 and 8 the two-by-two
                                // grid without viewpoints.
                                showDataRecyclerView(viewHolder, model, "真人秀", "更多", View.VISIBLE, Constants.DATA_STATE.To32, "1000783","");
                            }
                            break;
                        case 5:
                            if (!(model.advContent == null && (model.contentList == null || model.contentList.size() == 0))) {
                                showDataRecyclerView(viewHolder, model, "脱口秀", "更多", View.VISIBLE, Constants.DATA_STATE.To32, "1000785","");
                            }
                            break;
                        case 6:
                            if (!(model.advContent == null && (model.contentList == null || model.contentList.size() == 0))) {
                                showDataRecyclerView(viewHolder, model, "搞笑", "更多", View.VISIBLE, Constants.DATA_STATE.To32, "1000784","");
                            }
                            break;
                        case 7:
                            if (!(model.advContent == null && (model.contentList == null || model.contentList.size() == 0))) {
                                showDataRecyclerView(viewHolder, model, "戏曲", "更多", View.VISIBLE,Constants.DATA_STATE.To22,"1000788","");
                            }
                            break;
                        case 8:
                            if (!(model.advContent == null && (model.contentList == null || model.contentList.size() == 0))) {
                                showDataRecyclerView(viewHolder, model, "独家策划", "更多", View.VISIBLE,Constants.DATA_STATE.To22,"1000789","");
                            }
                            break;
                    }
                    return _childrenViews;
                }

                @Override
                public int getMultiDataViewType(int dataListPostion, HomeDO model) {
                    return model.type;
                }
            };
            mRecyclerView.setAdapter(mAdapter);
        }
    }

    /**
     * Row adapter for dm.
     */
    private void initChildrenAdapter() {
        if (mAdapter != null) {
            mAdapter.notifyDataSetChanged();
        } else {
            // Nine layouts for view types 0 to 8.
            ArrayList<Integer> mLayoutList = new ArrayList<>();
            mLayoutList.add(R.layout.layout_banner);
            mLayoutList.add(R.layout.layout_recyclerview);
            mLayoutList.add(R.layout.layout_horizontal);
            mLayoutList.add(R.layout.layout_horizontal);
            mLayoutList.add(R.layout.layout_horizontal);
            mLayoutList.add(R.layout.layout_horizontal);
            mLayoutList.add(R.layout.layout_horizontal);
            mLayoutList.add(R.layout.layout_horizontal);
            mLayoutList.add(R.layout.layout_horizontal);
            mAdapter = new BaseRecyclerViewAdapter<HomeDO>(mDatas, mLayoutList) {

                @Override
                public ArrayList<Integer> bindDataToView(VH viewHolder, int position, HomeDO model) {
                    ArrayList<Integer> _childrenViews = null;
                    switch (CategoryListFragment.this.mAdapter.getItemViewType(position)) {
                        case 0:
                            if (!(model.advContent == null && (model.contentList == null || model.contentList.size() == 0))) {
                                ViewPager viewpager = (ViewPager) viewHolder.get(R.id.viewPager);
                                TextView tv_name = (TextView) viewHolder.get(R.id.tv_name);
                                LinearLayout indicator_layout = (LinearLayout) viewHolder.get(R.id.indicator_layout);
                                showBannerData(viewpager, tv_name, indicator_layout, model, "1000756");
                            }
                            break;
                        case 1:
                            if (!(model.advContent == null && (model.contentList == null || model.contentList.size() == 0))) {
                                RecyclerView recyclerView = (RecyclerView) viewHolder.get(R.id.listview);
                                showRecyclerView_To1V(recyclerView, model, "1000757");
                            }
                            break;
                        case 2:
                            if (!(model.advContent == null && (model.contentList == null || model.contentList.size() == 0))) {
                                // Type 2 is the one-row strip, fed by the chain's 10-item request.
                                // Unlike jx type 7, its "more" link stays visible.
                                showDataRecyclerView(viewHolder, model, "动画城", "更多", View.VISIBLE, Constants.DATA_STATE.To1n, "1000753","");
                            }
                            break;
                        case 3:
                            if (!(model.advContent == null && (model.contentList == null || model.contentList.size() == 0))) {
                                showDataRecyclerView(viewHolder, model, "火热连载", "更多", View.VISIBLE, Constants.DATA_STATE.To22, "1000758","",true);
                            }
                            break;
                        case 4:
                            if (!(model.advContent == null && (model.contentList == null || model.contentList.size() == 0))) {
                                showDataRecyclerView(viewHolder, model, "新动二次元", "更多", View.VISIBLE, Constants.DATA_STATE.To22, "1000752","");
                            }
                            break;
                        case 5:
                            if (!(model.advContent == null && (model.contentList == null || model.contentList.size() == 0))) {
                                // Types 5, 6 and 7 all pass folder 1000750. Only type 5 also
                                // passes an ad code.
                                showDataRecyclerView(viewHolder, model, "日漫专区", "更多", View.VISIBLE,Constants.DATA_STATE.To22,"1000750","1000759",true);
                            }
                            break;
                        case 6:
                            if (!(model.advContent == null && (model.contentList == null || model.contentList.size() == 0))) {
                                showDataRecyclerView(viewHolder, model, "国漫强档", "更多", View.VISIBLE,Constants.DATA_STATE.To32,"1000750","");
                            }
                            break;
                        case 7:
                            if (!(model.advContent == null && (model.contentList == null || model.contentList.size() == 0))) {
                                showDataRecyclerView(viewHolder, model, "欧美动画", "更多", View.VISIBLE,Constants.DATA_STATE.To22,"1000750","",true);
                            }
                            break;
                        case 8:
                            if (!(model.advContent == null && (model.contentList == null || model.contentList.size() == 0))) {
                                showDataRecyclerView(viewHolder, model, "动画电影", "更多", View.VISIBLE,Constants.DATA_STATE.To32,"1000751","");
                            }
                            break;
                    }
                    return _childrenViews;
                }

                @Override
                public int getMultiDataViewType(int dataListPostion, HomeDO model) {
                    return model.type;
                }
            };
            mRecyclerView.setAdapter(mAdapter);
        }
    }

    /**
     * Row adapter for ty.
     */
    private void initSpotrAdapter() {
        if (mAdapter != null) {
            mAdapter.notifyDataSetChanged();
        } else {
            // Six layouts for view types 0 to 5, one for each block of the ty chain.
            ArrayList<Integer> mLayoutList = new ArrayList<>();
            mLayoutList.add(R.layout.layout_banner);
            mLayoutList.add(R.layout.layout_recyclerview);
            mLayoutList.add(R.layout.layout_horizontal);
            mLayoutList.add(R.layout.layout_horizontal);
            mLayoutList.add(R.layout.layout_horizontal);
            mLayoutList.add(R.layout.layout_horizontal);
            mAdapter = new BaseRecyclerViewAdapter<HomeDO>(mDatas, mLayoutList) {

                @Override
                public ArrayList<Integer> bindDataToView(VH viewHolder, int position, HomeDO model) {
                    ArrayList<Integer> _childrenViews = null;
                    switch (CategoryListFragment.this.mAdapter.getItemViewType(position)) {
                        case 0:
                            if (!(model.advContent == null && (model.contentList == null || model.contentList.size() == 0))) {
                                ViewPager viewpager = (ViewPager) viewHolder.get(R.id.viewPager);
                                TextView tv_name = (TextView) viewHolder.get(R.id.tv_name);
                                LinearLayout indicator_layout = (LinearLayout) viewHolder.get(R.id.indicator_layout);
                                showBannerData(viewpager, tv_name, indicator_layout, model, "1000747");
                            }
                            break;
                        case 1:
                            if (!(model.advContent == null && (model.contentList == null || model.contentList.size() == 0))) {
                                RecyclerView recyclerView = (RecyclerView) viewHolder.get(R.id.listview);
                                showRecyclerView_To1V(recyclerView, model, "1000748");
                            }
                            break;
                        case 2:
                            if (!(model.advContent == null && (model.contentList == null || model.contentList.size() == 0))) {
                                showDataRecyclerView(viewHolder, model, "体育栏目", "更多", View.VISIBLE, Constants.DATA_STATE.To22, "1000742","",true);
                            }
                            break;
                        case 3:
                            if (!(model.advContent == null && (model.contentList == null || model.contentList.size() == 0))) {
                                // Folder 1000743 is also the jx type 13 list folder. Here its
                                // "more" click goes through dTYMore instead.
                                showDataRecyclerView(viewHolder, model, "体坛风云", "更多", View.VISIBLE, Constants.DATA_STATE.To22, "1000743","");
                            }
                            break;
                        case 4:
                            if (!(model.advContent == null && (model.contentList == null || model.contentList.size() == 0))) {
                                showDataRecyclerView(viewHolder, model, "赛事锦集", "更多", View.VISIBLE,Constants.DATA_STATE.To22, "1000744","",true);
                            }
                            break;
                        case 5:
                            if (!(model.advContent == null && (model.contentList == null || model.contentList.size() == 0))) {
                                showDataRecyclerView(viewHolder, model, "独家策划", "更多", View.VISIBLE,Constants.DATA_STATE.To22,"1000745","");
                            }
                            break;
                    }
                    return _childrenViews;
                }

                @Override
                public int getMultiDataViewType(int dataListPostion, HomeDO model) {
                    return model.type;
                }
            };
            mRecyclerView.setAdapter(mAdapter);
        }
    }


    /**
     * Tag placed on clickable item views. getItemListener reads it to pass the folder code and
     * position to doItemClick. Every place that builds one in this class sets only
     * parent_folder_code.
     */
    class ObjTag {
        public String parent_folder_code = "";
        public String position = "";
    }

    /**
     * Row adapter for xw.
     */
    private void initNewAdapter() {
        if (mAdapter != null) {
            mAdapter.notifyDataSetChanged();
        } else {
            // Ten layouts for view types 0 to 9, one for each block of the xw chain.
            ArrayList<Integer> mLayoutList = new ArrayList<Integer>();
            mLayoutList.add(R.layout.layout_banner);
            mLayoutList.add(R.layout.layout_recyclerview);
            mLayoutList.add(R.layout.layout_horizontal);
            mLayoutList.add(R.layout.layout_horizontal);
            mLayoutList.add(R.layout.layout_horizontal);
            mLayoutList.add(R.layout.layout_horizontal);
            mLayoutList.add(R.layout.layout_horizontal);
            mLayoutList.add(R.layout.layout_horizontal);
            mLayoutList.add(R.layout.layout_horizontal);
            mLayoutList.add(R.layout.layout_horizontal);

            mAdapter = new BaseRecyclerViewAdapter<HomeDO>(mDatas, mLayoutList) {
                @Override
                public ArrayList<Integer> bindDataToView(VH viewHolder, int position, HomeDO model) {
                    ArrayList<Integer> mIds = null;
                    switch (mAdapter.getItemViewType(position)) {
                        case 0:
                            // This builder writes the guard with size() > 0, which for a list is
                            // the same as size() != 0.
                            if (model.advContent != null || (model.contentList != null && model.contentList.size() > 0)) {
                                ViewPager viewpager = (ViewPager) viewHolder.get(R.id.viewPager);
                                TextView tv_name = (TextView) viewHolder.get(R.id.tv_name);
                                LinearLayout indicator_layout = (LinearLayout) viewHolder.get(R.id.indicator_layout);
                                showBannerData(viewpager, tv_name, indicator_layout, model, "1000735");
                            }
                            break;
                        case 1:
                            if (model.advContent != null || (model.contentList != null && model.contentList.size() > 0)) {
                                showRecyclerView_To1V((RecyclerView) viewHolder.get(R.id.listview), model, "1000736");
                            }
                            break;
                        case 2:
                            if (model.advContent != null || (model.contentList != null && model.contentList.size() > 0)) {
                                // The folder code in each case equals the one the xw chain
                                // requested for that type, so dXWMore can match it.
                                showDataRecyclerView(viewHolder, model, "\u540d\u5634\u89c2\u70b9", "\u66f4\u591a", View.VISIBLE, Constants.DATA_STATE.To22, "1000727", "");
                            }
                            break;
                        case 3:
                            if (model.advContent != null || (model.contentList != null && model.contentList.size() > 0)) {
                                // Of the xw blocks, only type 3 shows viewpoints.
                                showDataRecyclerView(viewHolder, model, "\u65b0\u95fb\u680f\u76ee", "\u66f4\u591a", View.VISIBLE, Constants.DATA_STATE.To22, "1000726", "", true);
                            }
                            break;
                        case 4:
                            if (model.advContent != null || (model.contentList != null && model.contentList.size() > 0)) {
                                showDataRecyclerView(viewHolder, model, "\u56fd\u5185\u89c6\u91ce", "\u66f4\u591a", View.VISIBLE, Constants.DATA_STATE.To22, "1000728", "");
                            }
                            break;
                        case 5:
                            if (model.advContent != null || (model.contentList != null && model.contentList.size() > 0)) {
                                showDataRecyclerView(viewHolder, model, "\u56fd\u9645\u7eb5\u89c8", "\u66f4\u591a", View.VISIBLE, Constants.DATA_STATE.To22, "1000730", "");
                            }
                            break;
                        case 6:
                            if (model.advContent != null || (model.contentList != null && model.contentList.size() > 0)) {
                                showDataRecyclerView(viewHolder, model, "\u793e\u4f1a\u767e\u6001", "\u66f4\u591a", View.VISIBLE, Constants.DATA_STATE.To22, "1000729", "");
                            }
                            break;
                        case 7:
                            if (model.advContent != null || (model.contentList != null && model.contentList.size() > 0)) {
                                showDataRecyclerView(viewHolder, model, "\u8d22\u7ecf\u5929\u4e0b", "\u66f4\u591a", View.VISIBLE, Constants.DATA_STATE.To22, "1000731", "");
                            }
                            break;
                        case 8:
                            if (model.advContent != null || (model.contentList != null && model.contentList.size() > 0)) {
                                showDataRecyclerView(viewHolder, model, "\u519b\u4e8b\u8c0d\u62a5", "\u66f4\u591a", View.VISIBLE, Constants.DATA_STATE.To22, "1000732", "");
                            }
                            break;
                        case 9:
                            if (model.advContent != null || (model.contentList != null && model.contentList.size() > 0)) {
                                showDataRecyclerView(viewHolder, model, "\u89c6\u70b9", "\u66f4\u591a", View.VISIBLE, Constants.DATA_STATE.To22, "1000733", "");
                            }
                            break;
                    }
                    return mIds;
                }

                @Override
                public int getMultiDataViewType(int dataListPostion, HomeDO model) {
                    return model.type;
                }
            };
            mRecyclerView.setAdapter(mAdapter);
        }
    }

    /**
     * Row adapter for yx.
     */
    private void initGameAdapter() {
        if (mAdapter != null) {
            mAdapter.notifyDataSetChanged();
        } else {
            // Six layouts for view types 0 to 5.
            ArrayList<Integer> mLayoutList = new ArrayList<Integer>();
            mLayoutList.add(R.layout.layout_banner);
            mLayoutList.add(R.layout.layout_recyclerview);
            mLayoutList.add(R.layout.layout_horizontal);
            mLayoutList.add(R.layout.layout_horizontal);
            mLayoutList.add(R.layout.layout_horizontal);
            mLayoutList.add(R.layout.layout_horizontal);

            mAdapter = new BaseRecyclerViewAdapter<HomeDO>(mDatas, mLayoutList) {
                @Override
                public ArrayList<Integer> bindDataToView(VH viewHolder, int position, HomeDO model) {
                    ArrayList<Integer> mIds = null;
                    switch (mAdapter.getItemViewType(position)) {
                        case 0:
                            if (model.advContent != null || (model.contentList != null && model.contentList.size() > 0)) {
                                ViewPager viewpager = (ViewPager) viewHolder.get(R.id.viewPager);
                                TextView tv_name = (TextView) viewHolder.get(R.id.tv_name);
                                LinearLayout indicator_layout = (LinearLayout) viewHolder.get(R.id.indicator_layout);
                                showBannerData(viewpager, tv_name, indicator_layout, model, "1000766");
                            }
                            break;
                        case 1:
                            if (model.advContent != null || (model.contentList != null && model.contentList.size() > 0)) {
                                showRecyclerView_To1V((RecyclerView) viewHolder.get(R.id.listview), model, "1000767");
                            }
                            break;
                        case 2:
                            if (model.advContent != null || (model.contentList != null && model.contentList.size() > 0)) {
                                // Each folder code equals the yx chain's request for that type and
                                // is one of the four codes that dYXMore routes with curFolderCode.
                                showDataRecyclerView(viewHolder, model, "\u6b22\u4e50\u4e3b\u64ad", "\u66f4\u591a", View.VISIBLE, Constants.DATA_STATE.To22, "1000763", "", true);
                            }
                            break;
                        case 3:
                            if (model.advContent != null || (model.contentList != null && model.contentList.size() > 0)) {
                                showDataRecyclerView(viewHolder, model, "\u9ad8\u73a9\u63a8\u8350", "\u66f4\u591a", View.VISIBLE, Constants.DATA_STATE.To22, "1000761", "", true);
                            }
                            break;
                        case 4:
                            if (model.advContent != null || (model.contentList != null && model.contentList.size() > 0)) {
                                showDataRecyclerView(viewHolder, model, "\u70ed\u95e8\u6e38\u620f", "\u66f4\u591a", View.VISIBLE, Constants.DATA_STATE.To22, "1000764", "", true);
                            }
                            break;
                        case 5:
                            if (model.advContent != null || (model.contentList != null && model.contentList.size() > 0)) {
                                // Type 5 is the only yx block that omits viewpoints.
                                showDataRecyclerView(viewHolder, model, "\u70ed\u70b9\u8d5b\u4e8b", "\u66f4\u591a", View.VISIBLE, Constants.DATA_STATE.To22, "1000762", "");
                            }
                            break;
                    }
                    return mIds;
                }

                @Override
                public int getMultiDataViewType(int dataListPostion, HomeDO model) {
                    return model.type;
                }
            };
            mRecyclerView.setAdapter(mAdapter);
        }
    }

    /**
     * Binds a banner row. It restarts auto-scroll, sizes the pager, adds dots or a caption, and
     * installs a new ViewPagerAdapter over the block's items. A new adapter is made on every bind,
     * so the pages always match the current block.
     */
    private void showBannerData(ViewPager viewPager, final TextView tv_name, final LinearLayout indicator_layout, final HomeDO model, final String parent_folder_code) {
        //图片轮播
        initRunnable();
        // Stored before setBannerHeight and before the runnable's first tick, both of which read
        // this field.
        mBannerViewPager = viewPager;
        setBannerHeight();
        // Two or more items get dots. A single item gets its name as the caption, since no page
        // change will ever set it.
        if (model.contentList.size() > 1) {
            addIndicator(indicator_layout, model.contentList.size());
        } else if (model.contentList.size() == 1) {
            tv_name.setText(model.contentList.get(0).getName());
        }
        ViewPagerAdapter adapter = new ViewPagerAdapter(getActivity(), model.contentList, parent_folder_code);
        mBannerViewPager.setAdapter(adapter);
        // Starts on the last page. Example with 5 items: the pager opens on page 4, and the first
        // tick 5000 ms later wraps it to page 0, because 4 + 1 reaches the count.
        mBannerViewPager.setCurrentItem(model.contentList.size() - 1, true);
        mBannerViewPager.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int i, float v, int i1) {

            }

            @Override
            public void onPageSelected(int i) {
                // After a page change the caption shows that item's viewpoints, not its name.
                tv_name.setText(model.contentList.get(i).getViewpoints());
                for (int j = 0; j < indicator_layout.getChildCount(); j++) {
                    // Enables only the dot at the selected index and disables the rest.
                    indicator_layout.getChildAt(j).setEnabled(j == i);
                }
            }

            @Override
            public void onPageScrollStateChanged(int i) {

            }
        });
    }

    /**
     * Adds size dots only when the layout has none, so binding the same row again does not add a
     * second set.
     */
    private void addIndicator(LinearLayout layout, int size) {
        if (layout.getChildCount() <= 0) {
            for (int i = 0; i < size; i++) {
                TextView tv = new TextView(getActivity());
                // Each dot is VDP_15 wide and VDP_5 high, with a left margin of VDP_5, and is
                // centred vertically in the row.
                LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(getResources().getDimensionPixelOffset(R.dimen.VDP_15), getResources().getDimensionPixelOffset(R.dimen.VDP_5));
                layoutParams.setMargins(getResources().getDimensionPixelOffset(R.dimen.VDP_5), 0, 0, 0);
                layoutParams.gravity = Gravity.CENTER_VERTICAL;
                tv.setLayoutParams(layoutParams);
                tv.setBackgroundResource(R.drawable.selector_banner_indicator);
                // Only the first dot starts enabled.
                tv.setEnabled(i == 0);
                layout.addView(tv);
            }
        }
    }

    /**
     * Auto-scroll: the runnable posts itself again every 5000 ms and wraps to the first page after
     * the last. A new bind first stops the loop of the previous one.
     */
    private void initRunnable() {
        // Taking the old runnable off first stops its loop. Otherwise it would keep posting itself
        // next to the new one, and the pager would advance twice per period.
        handler.removeCallbacks(mBannerRunnable);
        mBannerRunnable = new Runnable() {
            @Override
            public void run() {
                // Reads the field, so the loop drives whichever banner was bound last.
                int nowIndex = mBannerViewPager.getCurrentItem();
                int count = mBannerViewPager.getAdapter().getCount();
                // With a single page the pager is set to 0 and the runnable is not posted again,
                // so the loop ends.
                if (count == 1) {
                    mBannerViewPager.setCurrentItem(0, true);
                } else {
                    // Example with a count of 5: current page 4 gives 0, current page 2 gives 3.
                    if (nowIndex + 1 >= count) {
                        mBannerViewPager.setCurrentItem(0, true);
                    } else {
                        mBannerViewPager.setCurrentItem(nowIndex + 1, true);
                    }
                    if (handler != null) {
                        handler.postDelayed(mBannerRunnable, 5000L);
                    }
                }
            }
        };
        // The first tick comes 5000 ms after the bind.
        handler.postDelayed(mBannerRunnable, 5000L);
    }

    /**
     * Width is the screen width and height is that width divided by 2.13, truncated: a 1080 px
     * screen gives 507 px. The cast needs the pager's parent in layout_banner to be a FrameLayout.
     */
    private void setBannerHeight() {
        FrameLayout.LayoutParams lp = (FrameLayout.LayoutParams) mBannerViewPager.getLayoutParams();
        int nScreenWidth = getActivity().getWindow().getWindowManager().getDefaultDisplay().getWidth();
        lp.width = nScreenWidth;
        lp.height = (int) (nScreenWidth / 2.13);
        mBannerViewPager.setLayoutParams(lp);
    }

    /**
     * Same as the full form with isShowViewpoints set to false.
     */
    private void showDataRecyclerView(final BaseRecyclerViewAdapter.VH viewHolder, final HomeDO model, String title, String moreText, int visibility, Constants.DATA_STATE data_state, final String parent_folder_code, final String parent_folder_code_adv) {
        showDataRecyclerView(viewHolder, model, title, moreText, visibility, data_state, parent_folder_code, parent_folder_code_adv, false);
    }

    /**
     * Binds a titled block: the optional ad tile, the title, the "more" link, and an inner list
     * over the block's items chosen by data_state. parent_folder_code goes to item clicks and
     * doMore. parent_folder_code_adv goes to the ad click and doMore.
     */
    private void showDataRecyclerView(final BaseRecyclerViewAdapter.VH viewHolder, final HomeDO model, String title, String moreText, int visibility, Constants.DATA_STATE data_state, final String parent_folder_code, final String parent_folder_code_adv, boolean isShowViewpoints) {
        //标题
        TextView tv_title = (TextView) viewHolder.get(R.id.tv_title);
        //广告部分
        FrameLayout adv_layout = (FrameLayout) viewHolder.get(R.id.adv_layout);
        SimpleDraweeView img_adv = (SimpleDraweeView) viewHolder.get(R.id.img_adv);
        TextView tv_adv_name = (TextView) viewHolder.get(R.id.tv_adv_name);
        ImageView img_title = (ImageView) viewHolder.get(R.id.img_title);
        //更多
        LinearLayout more_layout = (LinearLayout) viewHolder.get(R.id.more_layout);
        TextView tv_more = (TextView) viewHolder.get(R.id.tv_more);
        // The ad tile is shown and wired only when the block has advContent.
        if (model.advContent != null) {
            adv_layout.setVisibility(View.VISIBLE);
            // When Tools.getImageUrl returns null, the image URI is not set.
            ImageFile imageFile = Tools.getImageUrl(model.advContent.getImage_files(), "6", "5", "3");
            if (imageFile != null) {
                img_adv.setImageURI(Uri.parse(imageFile.getUrl()));
            }
            tv_adv_name.setText(model.advContent.getName());
            adv_layout.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Ad clicks use the ad folder code and position "1".
                    doItemClick(parent_folder_code_adv, "1", model.advContent);
                }
            });
        }
        tv_title.setText(title);
        tv_more.setText(moreText);
        // img_title is made visible only for type 6 with folder 1000701, which only the dsj
        // builder passes.
        if (model.type == 6 && parent_folder_code.equals("1000701")) {
            img_title.setVisibility(View.VISIBLE);
        }

        // Callers pass View.VISIBLE or View.GONE.
        more_layout.setVisibility(visibility);
        more_layout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Both codes go to doMore, which routes by the page's type_name.
                doMore(parent_folder_code_adv, parent_folder_code);
            }
        });

        RecyclerView recyclerView = (RecyclerView) viewHolder.get(R.id.listview);
        // A null or empty list hides the inner list, leaving the title and any ad tile.
        if (model.contentList != null && model.contentList.size() != 0) {
            recyclerView.setHasFixedSize(false);
            if (data_state == Constants.DATA_STATE.To1n) {
                //一行n列
                showRecyclerView_To1H(recyclerView, model, parent_folder_code);
            } else if (data_state == Constants.DATA_STATE.To32) {
                //三行2列
                showRecyclerView_To32(recyclerView, model, parent_folder_code);
            } else if (data_state == Constants.DATA_STATE.To22) {
                //两行2列
                showRecyclerView_To22(recyclerView, model, parent_folder_code, isShowViewpoints);
            }
        } else {
            recyclerView.setVisibility(View.GONE);
        }
    }

    /**
     * One horizontal row of item_category_size cells over the block's items. Item clicks go
     * through getItemListener.
     */
    private void showRecyclerView_To1H(RecyclerView recyclerView, HomeDO model, final String parent_folder_code) {
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(getActivity());
        linearLayoutManager.setOrientation(LinearLayoutManager.HORIZONTAL);
        recyclerView.setLayoutManager(linearLayoutManager);
        BaseRecyclerViewAdapter<Content> adapter = new BaseRecyclerViewAdapter<Content>(model.contentList, getItemListener(), R.layout.item_category_size) {
            @Override
            public ArrayList<Integer> bindDataToView(VH viewHolder, int position, Content model) {
                SimpleDraweeView img_ico = (SimpleDraweeView) viewHolder.get(R.id.img_ico);
                // The tag carries the folder code for code that reads the image's tag. position stays
                // "".
                ObjTag tag = new ObjTag();
                tag.parent_folder_code = parent_folder_code;
                img_ico.setTag(tag);
                TextView tv_name = (TextView) viewHolder.get(R.id.tv_name);
                tv_name.setText(model.getName());
                ImageFile imageFile = Tools.getImageUrl(model.getImage_files(), "8", "7", "3");
                if (imageFile != null) {
                    img_ico.setImageURI(Uri.parse(imageFile.getUrl()));
                }

                // img_ico is the view whose ObjTag getItemListener reads on a click.
                ArrayList<Integer> mIds = new ArrayList<Integer>();
                mIds.add(R.id.img_ico);
                return mIds;
            }
        };
        recyclerView.setAdapter(adapter);
    }


    /**
     * Vertical list of live channels. Each row shows the channel at once and fills in its current
     * programme when a schedule request for that channel returns.
     */
    private void showRecyclerView_To1V(RecyclerView recyclerView, final HomeDO model, final String parent_folder_code) {
        if (model.contentList != null && model.contentList.size() != 0) {
            recyclerView.setHasFixedSize(false);
            LinearLayoutManager linearLayoutManager = new LinearLayoutManager(getActivity());
            linearLayoutManager.setAutoMeasureEnabled(true);
            recyclerView.setLayoutManager(linearLayoutManager);

            BaseRecyclerViewAdapter<Content> adapter = new BaseRecyclerViewAdapter<Content>(model.contentList, getItemListener(), R.layout.item_live) {
                @Override
                public ArrayList<Integer> bindDataToView(VH viewHolder, int position, final Content model) {
                    final RelativeLayout layout1 = (RelativeLayout) viewHolder.get(R.id.layout1);
                    SimpleDraweeView img_ico1 = (SimpleDraweeView) viewHolder.get(R.id.img_ico1);
                    TextView tv_title1 = (TextView) viewHolder.get(R.id.tv_title1);
                    final TextView tv_time1 = (TextView) viewHolder.get(R.id.tv_time1);
                    final TextView tv_name1 = (TextView) viewHolder.get(R.id.tv_name1);

                    // Falls back to the thumbnail URL when no image file is returned.
                    ImageFile imageFile = Tools.getImageUrl(model.getImage_files(), "8", "7", "3");
                    if (imageFile != null) {
                        img_ico1.setImageURI(Uri.parse(imageFile.getUrl()));
                    } else {
                        img_ico1.setImageURI(Uri.parse(model.getThumbnail()));
                    }
                    tv_title1.setText(model.getName());

                    // The value TimeTools.getDateLong gives for now is parsed as an int and
                    // incremented by one before it goes into the channel request. A non-numeric
                    // string throws NumberFormatException here.
                    long time = Integer.parseInt(TimeTools.getDateLong(System.currentTimeMillis())) + 1;
                    // The channel's tags and that value build the schedule request.
                    String request = RequestAndParserXml.requestChannel(model.getTags(), null, String.valueOf(time));
                    // Every bind starts its own schedule request. Scrolling back to a row fetches
                    // again rather than reusing an earlier result. The row remembers the channel it
                    // was last bound to, and a reply for an earlier channel leaves it alone.
                    tv_name1.setTag(model);
                    // The work for this reply is done in the success listener set below.
                    DataTaskUtils task = new DataTaskUtils(handler, request, RequestCode.MODE_GET_LIVE);
                    task.setOnRequestSuccessListener(new DataTaskUtils.OnRequestSuccessListener() {
                        @Override
                        public void onSuccess(String result) {
                            if (tv_name1.getTag() != model) {
                                return;
                            }
                            ArrayList<Schedule> schedules = new ArrayList<>();
                            RequestAndParserXml.parserSchedualXml(result, schedules);
                            if (!schedules.isEmpty()) {
                                int size = schedules.size();
                                int index = 0;
                                // Colons are removed and "00" appended, so the current time
                                // compares as a digit string against the begin times.
                                String currentTimeInString = TimeTools.getTimeStr(System.currentTimeMillis()).replace(":", "") + "00";
                                // find the programme whose time slot contains the current time, else the last one
                                for (int i = 0; i < size; i++) {
                                    // Example: begin times 080000, 120000 and 180000 with a
                                    // current string of 130000. At i = 0, 130000 is not before
                                    // 080000, but the next start 120000 is before 130000, so there
                                    // is no match. At i = 1, 130000 is at or after 120000 and
                                    // 180000 is at or after 130000, so index 1 is chosen.
                                    String startTime = schedules.get(i).getBegin_time();
                                    // Reaching the last entry without a match selects it. This
                                    // also covers a current time before the first slot and a
                                    // single-entry schedule.
                                    if (i == (size - 1)) {
                                        index = size - 1;
                                    } else {
                                        String nextTime = schedules.get(i + 1).getBegin_time();
                                        // String comparison orders the times correctly only when
                                        // both strings have the same number of digits.
                                        if (currentTimeInString.compareTo(startTime) >= 0 && nextTime.compareTo(currentTimeInString) >= 0) {
                                            index = i;
                                            break;
                                        }
                                    }
                                }

                                Schedule schedule = schedules.get(index);
                                String beginTime = schedule.getBegin_time();
                                // begin_time needs at least four characters: the first two are
                                // hours and the next two minutes, so 120000 prints as 12:00.
                                String hours = beginTime.substring(0, 2);
                                String minute = beginTime.substring(2, 4);

                                tv_name1.setText(schedule.getName());
                                tv_time1.setText(hours+":"+minute);

                                // layout1 gets its ObjTag only when a reply arrives. A click
                                // before that sees the row's earlier tag, or null, and doItemClick
                                // then uses an empty folder code.
                                ObjTag tag = new ObjTag();
                                tag.parent_folder_code = parent_folder_code;
                                layout1.setTag(tag);
                            } else {
                                // An empty schedule clears the programme text, so a recycled row
                                // does not keep another channel's programme.
                                tv_name1.setText("");
                                tv_time1.setText("");

                                ObjTag tag = new ObjTag();
                                tag.parent_folder_code = parent_folder_code;
                                layout1.setTag(tag);
                            }
                        }
                    });
                    // Starts the request. onSuccess runs when the reply is in.
                    AsyncTaskUtil.startTaskWithString(task);


                    ArrayList<Integer> mIds = new ArrayList<>();
                    // layout1 is the row view whose tag getItemListener reads.
                    mIds.add(R.id.layout1);
                    return mIds;
                }
            };
            recyclerView.setAdapter(adapter);
        }
    }


    /**
     * Three-column grid of item_img_vertical posters over the block's items.
     */
    private void showRecyclerView_To32(RecyclerView recyclerView, HomeDO model, final String parent_folder_code){
        GridLayoutManager gridLayoutManager = new GridLayoutManager(getActivity(), 3);
        gridLayoutManager.setAutoMeasureEnabled(true);
        recyclerView.setLayoutManager(gridLayoutManager);
        BaseRecyclerViewAdapter<Content> adapter = new BaseRecyclerViewAdapter<Content>(model.contentList, getItemListener(), R.layout.item_img_vertical) {
            @Override
            public ArrayList<Integer> bindDataToView(VH viewHolder, int position, Content model) {
                SimpleDraweeView img_ico = (SimpleDraweeView) viewHolder.get(R.id.img_ico);
                ObjTag tag2 = new ObjTag();
                tag2.parent_folder_code = parent_folder_code;
                img_ico.setTag(tag2);
                TextView tv_series = (TextView) viewHolder.get(R.id.tv_series);
                TextView tv_name = (TextView) viewHolder.get(R.id.tv_name);
                // Items whose type equals the series literal get an episode label. When the
                // updated count equals the total, the total-count label is shown. Otherwise it
                // shows updated/total, so 12 updated of 40 prints 12/40. Other items hide the
                // label.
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
                ArrayList<Integer> mIds = new ArrayList<>();
                mIds.add(R.id.img_ico);
                return mIds;
            }
        };
        recyclerView.setAdapter(adapter);
    }

    /**
     * Two-column grid of item_img_horizontal cards over the block's items.
     */
    private void showRecyclerView_To22(RecyclerView recyclerView,final HomeDO model, final String parent_folder_code, final boolean isShowViewpoints) {
        GridLayoutManager gridLayoutManager = new GridLayoutManager(getActivity(), 2);
        gridLayoutManager.setAutoMeasureEnabled(true);
        recyclerView.setLayoutManager(gridLayoutManager);
        BaseRecyclerViewAdapter<Content> adapter = new BaseRecyclerViewAdapter<Content>(model.contentList, getItemListener(), R.layout.item_img_horizontal) {
            @Override
            public ArrayList<Integer> bindDataToView(VH viewHolder, int position, Content model) {
                SimpleDraweeView img_ico = (SimpleDraweeView) viewHolder.get(R.id.img_ico);
                ObjTag tag2 = new ObjTag();
                tag2.parent_folder_code = parent_folder_code;
                img_ico.setTag(tag2);
                TextView tv_series = (TextView) viewHolder.get(R.id.tv_series);
                TextView tv_desc = (TextView) viewHolder.get(R.id.tv_desc);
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
                // With viewpoints, the name fits on one line and the viewpoints appear below it.
                // Without them, the name may take two lines and tv_name is hidden.
                if (isShowViewpoints) {
                    tv_desc.setText(model.getName());
                    tv_desc.setMaxLines(1);
                    tv_name.setVisibility(View.VISIBLE);
                    tv_name.setText(model.getViewpoints());
                } else {
                    tv_desc.setText(model.getName());
                    tv_desc.setMaxLines(2);
                    tv_name.setVisibility(View.GONE);
                }
                ImageFile imageFile = Tools.getImageUrl(model.getImage_files(), "3", "2", "1");
                if (imageFile != null) {
                    img_ico.setImageURI(Uri.parse(imageFile.getUrl()));
                }
                ArrayList<Integer> mIds = new ArrayList<>();
                mIds.add(R.id.img_ico);
                return mIds;
            }
        };
        recyclerView.setAdapter(adapter);
    }



    /**
     * Shared click handler for every inner item adapter. The folder code travels on the clicked
     * view's tag rather than in the handler.
     */
    private BaseRecyclerViewAdapter.OnItemClick<Content> getItemListener() {
        return  new BaseRecyclerViewAdapter.OnItemClick<Content>() {
            @Override
            public void onItemClick(View v, int position, Content item) {
                // Clicks on views tagged with anything other than null or an ObjTag are ignored.
                if(v.getTag()==null|| v.getTag() instanceof ObjTag){
                    // The click is reported through onFragmentAppPageLevel before navigating.
                    onFragmentAppPageLevel(position, item.getCode(), item.getName());
                    ObjTag tag = (ObjTag) v.getTag();
                    // A missing tag means no folder code and no position are passed.
                    if (tag == null) {
                        doItemClick(null, null, item);
                    } else {
                        doItemClick(tag.parent_folder_code, tag.position, item);
                    }
                }
            }
        };
    }


    /**
     * Routes a content click. Items with activity flag "1" open the web panel, items of the live
     * type open the player with a fixed live code, and all others open the player with their
     * position.
     */
    private void doItemClick(@Nullable String parent_folder_code, String position, Content content) {
        // A null or empty folder code becomes "" before routing.
        if(TextUtils.isEmpty(parent_folder_code))parent_folder_code="";
        // "1".equals tolerates a null activity flag. getType() is called directly in the next test
        // and must not be null.
        if("1".equals(content.getActivity())){
            doActivityClick(content);
        }else if(content.getType().equals("直播")){
            doLiveClick(parent_folder_code, "1000691",content);
        }else {
            doOtherClick(parent_folder_code, position, content);
        }
    }

    private void doActivityClick(Content content) {
        Bundle bd = new Bundle();
        bd.putString("url", content.getStaticUrl());
        bd.putString("name", content.getName());
        PanelManage.getInstance().PushView(PanelInfo.IID_ACTIVITY_BANNERWEB, bd);
    }

    /**
     * Opens the player panel with parent_live_code and the content.
     */
    private void doLiveClick(final String parent_folder_code, String parent_live_code,Content content) {
        Bundle bd = new Bundle();
        bd.putString("parent_live_code", parent_live_code);
        bd.putSerializable("content", content);
        PanelManage.getInstance().PushView(PanelInfo.IID_ACTIVITY_IJK_PLAY, bd);
    }

    /**
     * Opens the topic panel with the content.
     */
    private void doTopicClick(final String parent_folder_code, Content content) {
        Bundle bd = new Bundle();
        bd.putSerializable("content", content);
        PanelManage.getInstance().PushView(PanelInfo.IID_ACTIVITY_TOPIC, bd);
    }


    /**
     * Opens the same player panel as live items, but with position in the bundle instead of a live
     * code.
     */
    private void doOtherClick(final String parent_folder_code, String position, Content content) {
        Bundle bd = new Bundle();
        bd.putString("position", position);
        bd.putSerializable("content", content);
        PanelManage.getInstance().PushView(PanelInfo.IID_ACTIVITY_IJK_PLAY, bd);
    }





    /*---------------------------------more 点击----------------------------------------------------*/
    private void doMore(String parent_folder_code_adv, String parent_folder_code) {
        // Routes a "more" click by page type. Each per-type method matches the folder code and
        // sends codes it does not list to the category panel. A type_name not listed here does
        // nothing.
        if (mCategoryDO.type_name.equals("jx")) {
            doJXMore(parent_folder_code_adv, parent_folder_code);
        } else if (mCategoryDO.type_name.equals("dsj")) {
            doDSJMore(parent_folder_code_adv, parent_folder_code);
        } else if (mCategoryDO.type_name.equals("dy")) {
            doDYMore(parent_folder_code_adv, parent_folder_code);
        } else if (mCategoryDO.type_name.equals("zy")) {
            doZYMore(parent_folder_code_adv, parent_folder_code);
        } else if (mCategoryDO.type_name.equals("dm")) {
            dDMMore(parent_folder_code_adv, parent_folder_code);
        } else if (mCategoryDO.type_name.equals("xw")) {
            dXWMore(parent_folder_code_adv, parent_folder_code);
        } else if (mCategoryDO.type_name.equals("yx")) {
            dYXMore(parent_folder_code_adv, parent_folder_code);
        } else if (mCategoryDO.type_name.equals("ty")) {
            dTYMore(parent_folder_code_adv, parent_folder_code);
        }
    }

    /**
     * jx "more" routing. Series and movie codes open the filter panel for their category. The
     * others open the category-more panel with a category from Constants.getCategory, and when one
     * was looked up, the folder click is reported at the end.
     */
    private void doJXMore(String parent_folder_code_adv,
            String parent_folder_code) {
        CategoryDO category = null;
        if (parent_folder_code.equals("1000826")) {
            Bundle bundle = new Bundle();
            bundle.putSerializable("category",
                    Constants.getCategory("", "", "dsj"));
            PanelManage.getInstance().PushView(PanelInfo.IID_ACTIVITY_FILTER,
                    bundle);
        } else if (parent_folder_code.equals("1000889")) {
            category = Constants.getCategory("", "", "zy");
            Bundle bd = new Bundle();
            bd.putString("categoryCode", category.cid);
            bd.putString("categoryName", category.name);
            bd.putBoolean("isSecond", true);
            PanelManage.getInstance().PushView(PanelInfo.IID_ACTIVITY_GRAETORY_MORE,
                    bd);
        } else if (parent_folder_code.equals("1000786")) {// 网络出品人
            Bundle bd = new Bundle();
            bd.putString("categoryCode", "1000786");
            bd.putString("categoryName", "网络出品人");
            bd.putBoolean("isSecond", false);
            MobclickAgent.onFolderClick(getActivity(), "1000782",
                    "1000786", "网络出品人");
            PanelManage.getInstance().PushView(PanelInfo.IID_ACTIVITY_GRAETORY_MORE,
                    bd);
        } else if (parent_folder_code.equals("1000817")) {
            category = Constants.getCategory("", "", "dy");
            Bundle bd = new Bundle();
            bd.putSerializable("category", category);
            PanelManage.getInstance().PushView(PanelInfo.IID_ACTIVITY_FILTER,
                    bd);
        } else if (parent_folder_code.equals("1000819")) {
            category = Constants.getCategory("", "", "dm");
            Bundle bd = new Bundle();
            bd.putString("categoryCode", category.cid);
            bd.putString("categoryName", category.name);
            bd.putBoolean("isSecond", true);
            PanelManage.getInstance().PushView(PanelInfo.IID_ACTIVITY_GRAETORY_MORE,
                    bd);
        } else if (parent_folder_code.equals("1000822")) {
            category = Constants.getCategory("", "", "jlp");
            Bundle bd = new Bundle();
            bd.putString("categoryCode", category.cid);
            bd.putString("categoryName", category.name);
            bd.putBoolean("isSecond", true);
            PanelManage.getInstance().PushView(PanelInfo.IID_ACTIVITY_GRAETORY_MORE,
                    bd);
        } else if (parent_folder_code.equals("1000799")) {
            category = Constants.getCategory("", "", "mn");
            Bundle bd = new Bundle();
            bd.putString("categoryCode", category.cid);
            bd.putString("categoryName", category.name);
            bd.putBoolean("isSecond", false);
            PanelManage.getInstance().PushView(PanelInfo.IID_ACTIVITY_GRAETORY_MORE,
                    bd);
        } else if (parent_folder_code.equals("1000797")) {
            category = Constants.getCategory("", "", "eg");
            Bundle bd = new Bundle();
            bd.putString("categoryCode", category.cid);
            bd.putString("categoryName", category.name);
            bd.putBoolean("isSecond", false);
            PanelManage.getInstance().PushView(PanelInfo.IID_ACTIVITY_GRAETORY_MORE,
                    bd);
        } else if (parent_folder_code.equals("1000743")) {
            category = Constants.getCategory("", "", "ty");
            Bundle bd = new Bundle();
            bd.putString("categoryCode", category.cid);
            bd.putString("categoryName", category.name);
            bd.putBoolean("isSecond", true);
            // Passes the matched folder as curFolderCode along with the ty category.
            bd.putString("curFolderCode", "1000743");
            PanelManage.getInstance().PushView(PanelInfo.IID_ACTIVITY_GRAETORY_MORE,
                    bd);
        } else {
            // Codes not listed here, such as 1000814 from jx type 2, go to the category panel with
            // the code itself as categoryCode.
            Bundle bd = new Bundle();
            bd.putSerializable("categoryCode", parent_folder_code);
            PanelManage.getInstance().PushView(PanelInfo.IID_ACTIVITY_CATEGORY,
                    bd);
        }

        // Only branches that looked up a category reach this report. The 1000826 filter branch and
        // the 1000786 branch leave category null.
        if (category != null) {
            MobclickAgent.onFolderClick(getActivity(), category.cid,
                    category.name);
        }
    }

    /**
     * dsj "more" routing. 1000707 and 1000698 open the filter panel with a preset value. The other
     * listed codes open the category-more panel with fixed codes and names.
     */
    private void doDSJMore(String parent_folder_code_adv,
                           String parent_folder_code) {
        if (parent_folder_code.equals("1000707")) {
            Bundle bd = new Bundle();
            bd.putSerializable("category",
                    Constants.getCategory("", "", "dsj"));
            // Passes a fixed filter string under mFilter alongside the dsj category.
            bd.putSerializable("mFilter", "最新");
            PanelManage.getInstance().PushView(PanelInfo.IID_ACTIVITY_FILTER,
                    bd);
        } else if (parent_folder_code.equals("1000697")) {// 剧鲜透
            Bundle bd = new Bundle();
            bd.putString("categoryCode", "1000697");
            bd.putString("categoryName", "剧鲜透");
            bd.putBoolean("isSecond", false);
            MobclickAgent.onFolderClick(getActivity(), "1000696",
                    "1000697", "剧鲜透");
            PanelManage.getInstance().PushView(PanelInfo.IID_ACTIVITY_GRAETORY_MORE,
                    bd);
        } else if (parent_folder_code.equals("1000698")) {
            Bundle bd = new Bundle();
            bd.putSerializable("category",
                    Constants.getCategory("", "", "dsj"));
            // Passes a region string under mArea alongside the dsj category.
            bd.putSerializable("mArea", "内地");
            PanelManage.getInstance().PushView(PanelInfo.IID_ACTIVITY_FILTER,
                    bd);
        } else if (parent_folder_code.equals("1000702")) {// 精品网剧
            Bundle bd = new Bundle();
            bd.putString("categoryCode", "1000702");
            bd.putString("categoryName", "精品网剧");
            bd.putBoolean("isSecond", false);
            MobclickAgent.onFolderClick(getActivity(), "1000696",
                    "1000702", "精品网剧");
            PanelManage.getInstance().PushView(PanelInfo.IID_ACTIVITY_GRAETORY_MORE,
                    bd);
        } else if (parent_folder_code.equals("1000701")) { //TVB栏目
            Bundle bd = new Bundle();
            bd.putString("categoryCode", "1000701");
            bd.putString("categoryName", "TVB");
            bd.putBoolean("isSecond", false);
            PanelManage.getInstance().PushView(PanelInfo.IID_ACTIVITY_GRAETORY_MORE,
                    bd);
        } else if (parent_folder_code.equals("1000700")) {  //TVB栏目
            Bundle bd = new Bundle();
            bd.putString("categoryCode", "1000700");
            bd.putString("categoryName", "TVB");
            bd.putBoolean("isSecond", false);
            PanelManage.getInstance().PushView(PanelInfo.IID_ACTIVITY_GRAETORY_MORE,
                    bd);
        } else if (parent_folder_code.equals("1000708")) {// 独家策划
            Bundle bd = new Bundle();
            bd.putString("categoryCode", "1000708");
            bd.putString("categoryName", "独家策划");
            bd.putBoolean("isSecond", false);
            MobclickAgent.onFolderClick(getActivity(), "1000696",
                    "1000708", "独家策划");
            PanelManage.getInstance().PushView(PanelInfo.IID_ACTIVITY_GRAETORY_MORE,
                    bd);
        } else {
            Bundle bd = new Bundle();
            bd.putSerializable("categoryCode", parent_folder_code);
            PanelManage.getInstance().PushView(PanelInfo.IID_ACTIVITY_CATEGORY,
                    bd);
        }
    }

    private void doDYMore(String parent_folder_code_adv,
                          String parent_folder_code) {
        // dy "more" routing. The branches are tested in order, so the ad-code check for 1000711
        // must stay ahead of the plain 1000711 check.
        if (parent_folder_code.equals("1000710")) {// 全球风向标
            Bundle bd = new Bundle();
            bd.putString("categoryCode", "1000710");
            bd.putString("categoryName", "全球风向标");
            bd.putBoolean("isSecond", false);
            MobclickAgent.onFolderClick(getActivity(), "1000709",
                    "1000710", "全球风向标");
            PanelManage.getInstance().PushView(PanelInfo.IID_ACTIVITY_GRAETORY_MORE,
                    bd);
        } else if (parent_folder_code.equals("1000711")
                && parent_folder_code_adv.equals("1000724")) {// 欧美
            Bundle bd = new Bundle();
            bd.putSerializable("category",
                    Constants.getCategory("", "", "dy"));
            bd.putSerializable("mArea", "欧美");
            PanelManage.getInstance().PushView(PanelInfo.IID_ACTIVITY_FILTER,
                    bd);
        } else if (parent_folder_code.equals("1000711")) {// 内地
            Bundle bd = new Bundle();
            bd.putSerializable("category",
                    Constants.getCategory("", "", "dy"));
            bd.putSerializable("mArea", "内地");
            PanelManage.getInstance().PushView(PanelInfo.IID_ACTIVITY_FILTER,
                    bd);
        } else if (parent_folder_code.equals("1000715")) {// 观影指南
            Bundle bd = new Bundle();
            bd.putString("categoryCode", "1000715");
            bd.putString("categoryName", "观影指南");
            bd.putBoolean("isSecond", false);
            MobclickAgent.onFolderClick(getActivity(), "1000709",
                    "1000715", "观影指南");
            PanelManage.getInstance().PushView(PanelInfo.IID_ACTIVITY_GRAETORY_MORE,
                    bd);
        } else if (parent_folder_code.equals("1000711")) {// 华谊电影
            Bundle bd = new Bundle();
            bd.putString("categoryCode", "1000711");
            bd.putString("categoryName", "华谊电影");
            bd.putBoolean("isSecond", false);
            MobclickAgent.onFolderClick(getActivity(), "1000709",
                    "1000711", "华谊电影");
            PanelManage.getInstance().PushView(PanelInfo.IID_ACTIVITY_GRAETORY_MORE,
                    bd);
        } else if (parent_folder_code.equals("1000716")) {// 网络大电影
            Bundle bd = new Bundle();
            bd.putString("categoryCode", "1000716");
            bd.putString("categoryName", "网络大电影");
            bd.putBoolean("isSecond", false);
            MobclickAgent.onFolderClick(getActivity(), "1000709",
                    "1000716", "网络大电影");
            PanelManage.getInstance().PushView(PanelInfo.IID_ACTIVITY_GRAETORY_MORE,
                    bd);
        } else {
            Bundle bd = new Bundle();
            bd.putSerializable("categoryCode", parent_folder_code);
            PanelManage.getInstance().PushView(PanelInfo.IID_ACTIVITY_CATEGORY,
                    bd);
        }
    }

	/**
	 * 分类Fragment
	 */

	private boolean getMemCache() {
		// Reads the list that setMemCache stored under type_name. On a hit it replaces the
		// contents of mDatas and returns true only if the cached list was non-empty.
		List<HomeDO> cached = (List<HomeDO>)MyApplication.context.getMemCache(mCategoryDO.type_name);
		boolean haveData = false;
		if (cached != null) {
			mDatas.clear();
			mDatas.addAll(cached);
			if (!mDatas.isEmpty()) {
				haveData = true;
			}
		}
		return haveData;
	}

	private boolean getDiskCache() {
		// Same as getMemCache but reads the file cache, wrapped in HomeDOCacheList.
		boolean haveData = false;
		try {
			HomeDOCacheList cacheList = (HomeDOCacheList)MyApplication.context.getFileCache(mCategoryDO.type_name);
			if (cacheList != null) {
				mDatas.clear();
				mDatas.addAll(cacheList.getHomeDOlist());
				if (!mDatas.isEmpty()) {
					haveData = true;
				}
			}
		} catch (Exception e) {
			
		}
		// Any exception, including a failed cast, is swallowed and the result stays false. If it
		// happens after the clear, mDatas is left empty.
		return haveData;
	}
	
	private void setMemCache() {
		// Empty lists are not stored, so a chain that produced no blocks leaves the previous entry
		// in place.
		if (mDatas != null && !mDatas.isEmpty()) {
			// Passes mDatas with the page's type_name as key.
			MyApplication.context.setMemCache(mCategoryDO.type_name, mDatas);
		}
	}
	
	private void setDiskCache() {
		if (mDatas != null && !mDatas.isEmpty()) {
			// The disk cache takes the list wrapped in HomeDOCacheList, the same type getDiskCache
			// casts back to.
			HomeDOCacheList cacheList = new HomeDOCacheList();
			cacheList.setHomeDOlist(mDatas);
			MyApplication.context.setFileCache(mCategoryDO.type_name, cacheList);
		}
	}
	
	private boolean getCacheData() {
		// Returns false as written, so onActivityCreated with an empty mDatas goes on to
		// requestData.
		return false;
	}
	
	private void dYXMore(String parent_folder_code_adv, String parent_folder_code) {
		// yx "more" routing. Each of the four yx block codes opens the category-more panel for the
		// yx category with curFolderCode set to the matched code. Any other code opens the
		// category panel.
		if (parent_folder_code.equals("1000763")){
			CategoryDO categoryDO = Constants.getCategory("", "", "yx");
			Bundle bd = new Bundle();
			bd.putString("categoryCode", categoryDO.cid);
			bd.putString("categoryName", categoryDO.name);
			bd.putBoolean("isSecond", true);
			bd.putString("curFolderCode", "1000763");
			PanelManage.getInstance().PushView(PanelInfo.IID_ACTIVITY_GRAETORY_MORE, bd);
		}else if (parent_folder_code.equals("1000764")){
			CategoryDO categoryDO = Constants.getCategory("", "", "yx");
			Bundle bd = new Bundle();
			bd.putString("categoryCode", categoryDO.cid);
			bd.putString("categoryName", categoryDO.name);
			bd.putBoolean("isSecond", true);
			bd.putString("curFolderCode", "1000764");
			PanelManage.getInstance().PushView(PanelInfo.IID_ACTIVITY_GRAETORY_MORE, bd);
		}else if (parent_folder_code.equals("1000761")){
			CategoryDO categoryDO = Constants.getCategory("", "", "yx");
			Bundle bd = new Bundle();
			bd.putString("categoryCode", categoryDO.cid);
			bd.putString("categoryName", categoryDO.name);
			bd.putBoolean("isSecond", true);
			bd.putString("curFolderCode", "1000761");
			PanelManage.getInstance().PushView(PanelInfo.IID_ACTIVITY_GRAETORY_MORE, bd);
		}else if (parent_folder_code.equals("1000762")){
			CategoryDO categoryDO = Constants.getCategory("", "", "yx");
			Bundle bd = new Bundle();
			bd.putString("categoryCode", categoryDO.cid);
			bd.putString("categoryName", categoryDO.name);
			bd.putBoolean("isSecond", true);
			bd.putString("curFolderCode", "1000762");
			PanelManage.getInstance().PushView(PanelInfo.IID_ACTIVITY_GRAETORY_MORE, bd);
		}else {
			Bundle bd = new Bundle();
			bd.putSerializable("categoryCode",parent_folder_code);
			PanelManage.getInstance().PushView(PanelInfo.IID_ACTIVITY_CATEGORY, bd);
		}
	}

	private void dTYMore(String parent_folder_code_adv, String parent_folder_code) {
		// ty "more" routing. Three codes follow the curFolderCode pattern. 1000745 opens a fixed
		// folder with isSecond false and reports the click.
		if (parent_folder_code.equals("1000742")) {
			CategoryDO categoryDO = Constants.getCategory("", "", "ty");
			Bundle bd = new Bundle();
			bd.putString("categoryCode", categoryDO.cid);
			bd.putString("categoryName", categoryDO.name);
			bd.putBoolean("isSecond", true);
			bd.putString("curFolderCode", "1000742");
			PanelManage.getInstance().PushView(PanelInfo.IID_ACTIVITY_GRAETORY_MORE, bd);
		} else if (parent_folder_code.equals("1000743")) {
			CategoryDO categoryDO = Constants.getCategory("", "", "ty");
			Bundle bd = new Bundle();
			bd.putString("categoryCode", categoryDO.cid);
			bd.putString("categoryName", categoryDO.name);
			bd.putBoolean("isSecond", true);
			bd.putString("curFolderCode", "1000743");
			PanelManage.getInstance().PushView(PanelInfo.IID_ACTIVITY_GRAETORY_MORE, bd);
		} else if (parent_folder_code.equals("1000744")) {
			CategoryDO categoryDO = Constants.getCategory("", "", "ty");
			Bundle bd = new Bundle();
			bd.putString("categoryCode", categoryDO.cid);
			bd.putString("categoryName", categoryDO.name);
			bd.putBoolean("isSecond", true);
			bd.putString("curFolderCode", "1000744");
			PanelManage.getInstance().PushView(PanelInfo.IID_ACTIVITY_GRAETORY_MORE, bd);
		}else if (parent_folder_code.equals("1000745")) {//独家策划
			Bundle bd = new Bundle();
			bd.putString("categoryCode", "1000745");//独家策划
			bd.putString("categoryName", "独家策划");
			bd.putBoolean("isSecond", false);
			MobclickAgent.onFolderClick(getActivity(), "1000741", "1000745", "独家策划");
			PanelManage.getInstance().PushView(PanelInfo.IID_ACTIVITY_GRAETORY_MORE, bd);
		}else {
			Bundle bd = new Bundle();
			bd.putSerializable("categoryCode",parent_folder_code);
			PanelManage.getInstance().PushView(PanelInfo.IID_ACTIVITY_CATEGORY, bd);
		}
	}

	private void dXWMore(String parent_folder_code_adv, String parent_folder_code) {
		// xw "more" routing. Seven codes open the xw category with curFolderCode set to the
		// matched code. 1000733 opens a fixed folder with isSecond false and reports the click.
		if (parent_folder_code.equals("1000727")) {
			CategoryDO categoryDO = Constants.getCategory("", "", "xw");
			Bundle bd = new Bundle();
			bd.putString("categoryCode", categoryDO.cid);
			bd.putString("categoryName", categoryDO.name);
			bd.putBoolean("isSecond", true);
			bd.putString("curFolderCode", "1000727");
			PanelManage.getInstance().PushView(PanelInfo.IID_ACTIVITY_GRAETORY_MORE, bd);
		}else if (parent_folder_code.equals("1000726")) {
			CategoryDO categoryDO = Constants.getCategory("", "", "xw");
			Bundle bd = new Bundle();
			bd.putString("categoryCode", categoryDO.cid);
			bd.putString("categoryName", categoryDO.name);
			bd.putBoolean("isSecond", true);
			bd.putString("curFolderCode", "1000726");
			PanelManage.getInstance().PushView(PanelInfo.IID_ACTIVITY_GRAETORY_MORE, bd);
		}else if (parent_folder_code.equals("1000728")) {
			CategoryDO categoryDO = Constants.getCategory("", "", "xw");
			Bundle bd = new Bundle();
			bd.putString("categoryCode", categoryDO.cid);
			bd.putString("categoryName", categoryDO.name);
			bd.putBoolean("isSecond", true);
			bd.putString("curFolderCode", "1000728");
			PanelManage.getInstance().PushView(PanelInfo.IID_ACTIVITY_GRAETORY_MORE, bd);
		}else if (parent_folder_code.equals("1000730")) {
			CategoryDO categoryDO = Constants.getCategory("", "", "xw");
			Bundle bd = new Bundle();
			bd.putString("categoryCode", categoryDO.cid);
			bd.putString("categoryName", categoryDO.name);
			bd.putBoolean("isSecond", true);
			bd.putString("curFolderCode", "1000730");
			PanelManage.getInstance().PushView(PanelInfo.IID_ACTIVITY_GRAETORY_MORE, bd);
		}
		else if (parent_folder_code.equals("1000729")) {
			CategoryDO categoryDO = Constants.getCategory("", "", "xw");
			Bundle bd = new Bundle();
			bd.putString("categoryCode", categoryDO.cid);
			bd.putString("categoryName", categoryDO.name);
			bd.putBoolean("isSecond", true);
			bd.putString("curFolderCode", "1000729");
			PanelManage.getInstance().PushView(PanelInfo.IID_ACTIVITY_GRAETORY_MORE, bd);
		}
		else if (parent_folder_code.equals("1000731")) {
			CategoryDO categoryDO = Constants.getCategory("", "", "xw");
			Bundle bd = new Bundle();
			bd.putString("categoryCode", categoryDO.cid);
			bd.putString("categoryName", categoryDO.name);
			bd.putBoolean("isSecond", true);
			bd.putString("curFolderCode", "1000731");
			PanelManage.getInstance().PushView(PanelInfo.IID_ACTIVITY_GRAETORY_MORE, bd);
		}
		else if (parent_folder_code.equals("1000732")) {
			CategoryDO categoryDO = Constants.getCategory("", "", "xw");
			Bundle bd = new Bundle();
			bd.putString("categoryCode", categoryDO.cid);
			bd.putString("categoryName", categoryDO.name);
			bd.putBoolean("isSecond", true);
			bd.putString("curFolderCode", "1000732");
			PanelManage.getInstance().PushView(PanelInfo.IID_ACTIVITY_GRAETORY_MORE, bd);
		}
		else if (parent_folder_code.equals("1000733")) {//视点
			Bundle bd = new Bundle();
			bd.putString("categoryCode", "1000733");//视点
			bd.putString("categoryName", "视点");
			bd.putBoolean("isSecond", false);
			MobclickAgent.onFolderClick(getActivity(), "1000725", "1000733", "视点");
			PanelManage.getInstance().PushView(PanelInfo.IID_ACTIVITY_GRAETORY_MORE, bd);
		}
		else {
			Bundle bd = new Bundle();
			bd.putSerializable("categoryCode",parent_folder_code);
			PanelManage.getInstance().PushView(PanelInfo.IID_ACTIVITY_CATEGORY, bd);
		}
	}

	/**
	 * Same routing for the dm category. Each branch sets curFolderCode to the code it matched.
	 */
	private void dDMMore(String parent_folder_code_adv, String parent_folder_code) {
		if (parent_folder_code.equals("1000753")) {
			CategoryDO categoryDO = Constants.getCategory("", "", "dm");
			Bundle bd = new Bundle();
			bd.putString("categoryCode", categoryDO.cid);
			bd.putString("categoryName", categoryDO.name);
			bd.putBoolean("isSecond", true);
			bd.putString("curFolderCode", "1000753");
			PanelManage.getInstance().PushView(PanelInfo.IID_ACTIVITY_GRAETORY_MORE, bd);
		} else if (parent_folder_code.equals("1000758")) {
			CategoryDO categoryDO = Constants.getCategory("", "", "dm");
			Bundle bd = new Bundle();
			bd.putString("categoryCode", categoryDO.cid);
			bd.putString("categoryName", categoryDO.name);
			bd.putBoolean("isSecond", true);
			bd.putString("curFolderCode", "1000758");
			PanelManage.getInstance().PushView(PanelInfo.IID_ACTIVITY_GRAETORY_MORE, bd);
		} else if (parent_folder_code.equals("1000752")) {
			CategoryDO categoryDO = Constants.getCategory("", "", "dm");
			Bundle bd = new Bundle();
			bd.putString("categoryCode", categoryDO.cid);
			bd.putString("categoryName", categoryDO.name);
			bd.putBoolean("isSecond", true);
			bd.putString("curFolderCode", "1000752");
			PanelManage.getInstance().PushView(PanelInfo.IID_ACTIVITY_GRAETORY_MORE, bd);
		} else if (parent_folder_code.equals("1000750")) {
			CategoryDO categoryDO = Constants.getCategory("", "", "dm");
			Bundle bd = new Bundle();
			bd.putString("categoryCode", categoryDO.cid);
			bd.putString("categoryName", categoryDO.name);
			bd.putBoolean("isSecond", true);
			bd.putString("curFolderCode", "1000750");
			PanelManage.getInstance().PushView(PanelInfo.IID_ACTIVITY_GRAETORY_MORE, bd);
		} else if (parent_folder_code.equals("1000750")) {
			CategoryDO categoryDO = Constants.getCategory("", "", "dm");
			Bundle bd = new Bundle();
			bd.putString("categoryCode", categoryDO.cid);
			bd.putString("categoryName", categoryDO.name);
			bd.putBoolean("isSecond", true);
			bd.putString("curFolderCode", "1000750");
			PanelManage.getInstance().PushView(PanelInfo.IID_ACTIVITY_GRAETORY_MORE, bd);
		} else if (parent_folder_code.equals("1000750")) {
			CategoryDO categoryDO = Constants.getCategory("", "", "dm");
			Bundle bd = new Bundle();
			bd.putString("categoryCode", categoryDO.cid);
			bd.putString("categoryName", categoryDO.name);
			bd.putBoolean("isSecond", true);
			bd.putString("curFolderCode", "1000750");
			PanelManage.getInstance().PushView(PanelInfo.IID_ACTIVITY_GRAETORY_MORE, bd);
		} else if (parent_folder_code.equals("1000751")) {
			CategoryDO categoryDO = Constants.getCategory("", "", "dm");
			Bundle bd = new Bundle();
			bd.putString("categoryCode", categoryDO.cid);
			bd.putString("categoryName", categoryDO.name);
			bd.putBoolean("isSecond", true);
			bd.putString("curFolderCode", "1000751");
			PanelManage.getInstance().PushView(PanelInfo.IID_ACTIVITY_GRAETORY_MORE, bd);
		} else {
			Bundle bd = new Bundle();
			bd.putSerializable("categoryCode",parent_folder_code);
			PanelManage.getInstance().PushView(PanelInfo.IID_ACTIVITY_CATEGORY, bd);
		}
	}

	private void doZYMore(String parent_folder_code_adv, String parent_folder_code) {
		// zy "more" routing. 1000793 opens the zy category without curFolderCode. The next five
		// codes add it. 1000789 uses a fixed folder with isSecond false and reports the click.
		if (parent_folder_code.equals("1000793")) {
			CategoryDO categoryDO = Constants.getCategory("", "", "zy");
			Bundle bd = new Bundle();
			bd.putString("categoryCode", categoryDO.cid);
			bd.putString("categoryName", categoryDO.name);
			bd.putBoolean("isSecond", true);
			PanelManage.getInstance().PushView(PanelInfo.IID_ACTIVITY_GRAETORY_MORE, bd);
		}else if (parent_folder_code.equals("1000786")) {
			CategoryDO categoryDO = Constants.getCategory("", "", "zy");
			Bundle bd = new Bundle();
			bd.putString("categoryCode", categoryDO.cid);
			bd.putString("categoryName", categoryDO.name);
			bd.putBoolean("isSecond", true);
			bd.putString("curFolderCode", "1000786");
			PanelManage.getInstance().PushView(PanelInfo.IID_ACTIVITY_GRAETORY_MORE, bd);
		} else if (parent_folder_code.equals("1000783")) {
			CategoryDO categoryDO = Constants.getCategory("", "", "zy");
			Bundle bd = new Bundle();
			bd.putString("categoryCode", categoryDO.cid);
			bd.putString("categoryName", categoryDO.name);
			bd.putBoolean("isSecond", true);
			bd.putString("curFolderCode", "1000783");
			PanelManage.getInstance().PushView(PanelInfo.IID_ACTIVITY_GRAETORY_MORE, bd);
		} else if (parent_folder_code.equals("1000785")) {
			CategoryDO categoryDO = Constants.getCategory("", "", "zy");
			Bundle bd = new Bundle();
			bd.putString("categoryCode", categoryDO.cid);
			bd.putString("categoryName", categoryDO.name);
			bd.putBoolean("isSecond", true);
			bd.putString("curFolderCode", "1000785");
			PanelManage.getInstance().PushView(PanelInfo.IID_ACTIVITY_GRAETORY_MORE, bd);
		} else if (parent_folder_code.equals("1000784")) {
			CategoryDO categoryDO = Constants.getCategory("", "", "zy");
			Bundle bd = new Bundle();
			bd.putString("categoryCode", categoryDO.cid);
			bd.putString("categoryName", categoryDO.name);
			bd.putBoolean("isSecond", true);
			bd.putString("curFolderCode", "1000784");
			PanelManage.getInstance().PushView(PanelInfo.IID_ACTIVITY_GRAETORY_MORE, bd);
		} else if (parent_folder_code.equals("1000788")) {
			CategoryDO categoryDO = Constants.getCategory("", "", "zy");
			Bundle bd = new Bundle();
			bd.putString("categoryCode", categoryDO.cid);
			bd.putString("categoryName", categoryDO.name);
			bd.putBoolean("isSecond", true);
			bd.putString("curFolderCode", "1000788");
			PanelManage.getInstance().PushView(PanelInfo.IID_ACTIVITY_GRAETORY_MORE, bd);
		} else if (parent_folder_code.equals("1000789")) {
			Bundle bd = new Bundle();
			bd.putString("categoryCode", "1000789");
			bd.putString("categoryName", "独家策划");
			bd.putBoolean("isSecond", false);
			MobclickAgent.onFolderClick(getActivity(), "1000782", "1000789", "独家策划");
			PanelManage.getInstance().PushView(PanelInfo.IID_ACTIVITY_GRAETORY_MORE, bd);
		}else {
			Bundle bd = new Bundle();
			bd.putSerializable("categoryCode",parent_folder_code);
			PanelManage.getInstance().PushView(PanelInfo.IID_ACTIVITY_CATEGORY, bd);
		}
	}

	/**
	 * 刷新数据
	 * @param categoryDO
	 */
	@Override
	public void reFreshData(CategoryDO categoryDO) {
		// Switches to the given category and restarts its chain. mDatas is emptied first and then
		// refilled by the new chain's replies.
		mDatas.clear();
		mCategoryDO = categoryDO;
		mRefreshlayout.setRefreshing(true);
		requestData();
	}

	/**
	 * Puts the category under "category", the key onActivityCreated reads.
	 */
	public static CategoryListFragment newInstance(CategoryDO category) {

		CategoryListFragment fragment = new CategoryListFragment();
		Bundle args = new Bundle();
		args.putSerializable("category", category);
		fragment.setArguments(args);
		return fragment;
	}

	private void requestRecommend(String id, String size, String country, int what) {
		// Builds the request with RequestAndParserXml.requestRelativeContent from folder id,
		// country and size. The first argument is always "1000689" and the eighth is always "1".
		String request = RequestAndParserXml.requestRelativeContent("1000689", id, country, "", "", "", "", "1", size);
		// The what code is the one handleMessage's switch expects for this reply, so each call
		// names the next link of its chain.
		DataTaskUtils task = new DataTaskUtils(handler, request, what);
		AsyncTaskUtil.startTaskWithString(task);
	}

	/**
	 * Pager adapter over a fixed set of banner images, all inflated in the constructor.
	 * instantiateItem and destroyItem only add and remove these prebuilt views.
	 */
	class ViewPagerAdapter extends PagerAdapter{

		/**
		 * One view per content item, at the same index as contentList.
		 */
		List<SimpleDraweeView> imageList = new ArrayList<SimpleDraweeView>();
		List<Content> contentList = null;
		String parent_folder_code = "";
		/**
		 * The constructor's folder_code becomes parent_folder_code. Every banner click passes it
		 * to doItemClick as the folder.
		 */
		ViewPagerAdapter(Context mContext,List<Content> _contentList,String folder_code){
			contentList = _contentList;
			parent_folder_code = folder_code;
			for (final Content content : contentList) {
				// Inflated with a null parent, so the root layout parameters from the XML are not
				// applied here.
				SimpleDraweeView image = (SimpleDraweeView)LayoutInflater.from(mContext).inflate(R.layout.layout_simpledraweeview, null, false);
				ImageFile imageFile = Tools.getImageUrl(content.getImage_files(), "5", "4", "3");
				if (null != imageFile){
					image.setImageURI(Uri.parse(imageFile.getUrl()));
				}
				imageList.add(image);
				image.setOnClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						// Uses the pager's current item rather than the loop's content, so the
						// click goes to the page on screen. mBannerViewPager is the banner bound
						// last, which is this adapter's pager as long as only one banner row is
						// shown.
						int cur = mBannerViewPager.getCurrentItem();
						Content item = contentList.get(cur);
						onFragmentAppPageLevel(cur, item.getCode(), item.getName());
						doItemClick(parent_folder_code, "1", item);
					}
				});
			}
		}

		@Override
		public int getCount() {
			// The page count is the content count, which the auto-scroll runnable uses to wrap.
			return contentList.size();
		}

		@Override
		public boolean isViewFromObject(View view, Object object) {
			return view == object;
		}

		@Override
		public void destroyItem(ViewGroup container, int postion, Object object) {
			// Removes the prebuilt view from the pager. It stays in imageList so the page can be
			// added again.
			container.removeView(imageList.get(postion));
		}

		@Override
		public Object instantiateItem(ViewGroup container, int postion) {
			// Adds the prebuilt view and returns it as the page key, which isViewFromObject
			// compares by identity.
			container.addView(imageList.get(postion));
			return imageList.get(postion);
		}
	}
}
