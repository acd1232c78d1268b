package com.nornezo.nongken.ui.fragemnt;

import android.os.Bundle;
import android.os.Handler;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.nornezo.nongken.R;
import com.nornezo.nongken.model.CategoryDO;
import com.nornezo.nongken.model.HomeDO;
import com.nornezo.nongken.panel.PanelManage;
import com.nornezo.nongken.sys.Constants;
import com.nornezo.nongken.ui.components.BaseRecyclerViewAdapter;
import com.nornezo.nongken.ui.components.EmptyView;
import com.nornezo.nongken.ui.components.SwipeRefreshLayout;
import com.nornezo.nongken.utils.MyLog;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

/**
 * Fragment that shows one category as a vertical list of rows, one row per HomeDO, with the row
 * layout chosen by the item's type.
 */
public class CategoryListFragment extends CategoryBaseFragment implements Handler.Callback{

    /**
     * Backs the adapter. After filterData() it holds at most one item per type, in ascending type
     * order.
     */
    private List<HomeDO> mDatas = new ArrayList<>();

    @ViewInject(R.id.recyclerView)
    RecyclerView mRecyclerView;

    @ViewInject(R.id.swipe_container)
    SwipeRefreshLayout mRefreshlayout;

    @ViewInject(R.id.emptyview)
    EmptyView empty_view = null;

    @ViewInject(R.id.img_top)
    ImageView img_top = null;

    @ViewInject(R.id.filter_layout)
    RelativeLayout filter_layout = null;

    @ViewInject(R.id.tv_filter)
    TextView tv_filter = null;


    private CategoryDO mCategoryDO;


    private BaseRecyclerViewAdapter<HomeDO> mAdapter;


    /**
     * Sets up the refresh, retry, filter and back-to-top controls. The refresh layout, list and
     * injected views must already be bound before this runs.
     */
    private void intiView() {
        mRefreshlayout.setColor(android.R.color.holo_blue_dark, android.R.color.holo_blue_dark,
                android.R.color.holo_blue_light, android.R.color.holo_blue_bright);
        mRefreshlayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                // Clears every pending callback and message on the shared handler before a new
                // load, so work queued by an earlier load cannot run after this request starts.
                handler.removeCallbacksAndMessages(null);
                requestData();
            }
        });
        mRefreshlayout.setMode(SwipeRefreshLayout.Mode.PULL_FROM_START);
        mRefreshlayout.setLoadNoFull(false);
        // Shows the spinner at once because the first load is expected to start without a pull
        // gesture.
        mRefreshlayout.setRefreshing(true);
        mRecyclerView.setLayoutManager(new LinearLayoutManager(getActivity()));
        mRecyclerView.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                // While a refresh is running, the list consumes every touch, so it can be neither
                // scrolled nor tapped until the refresh ends.
                return mRefreshlayout.isRefreshing();
            }

        });
        empty_view.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // A tap on the empty view retries the load and shows the dialog, because no pull
                // gesture started this refresh.
                showLoadDialog();
                requestData();
            }
        });
        tv_filter.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Bundle bundle = new Bundle();
                // Sends the current category under the key "category". It is read at click time,
                // so it reflects whatever mCategoryDO holds then.
                bundle.putSerializable("category", mCategoryDO);
                PanelManage.getInstance().PushView(3, bundle);
            }
        });
        img_top.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                img_top.setVisibility(View.GONE);
                mRecyclerView.smoothScrollToPosition(-100);
            }
        });
    }

    /**
     * Shows the back-to-top button only near the end of the list.
     */
    private void setRecyclerScroll() {
        mRecyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                try {
                    LinearLayoutManager layoutManager = (LinearLayoutManager) recyclerView.getLayoutManager();
                    if (layoutManager != null && mAdapter != null && mAdapter.getItemCount() > 0) {
                        // The show and hide thresholds differ, which leaves a band where the
                        // button keeps its current state. With 10 items it shows when position 9
                        // is visible, hides when the last visible position is 7 or less, and is
                        // left unchanged at 8.
                        if (layoutManager.findLastVisibleItemPosition() >= mAdapter.getItemCount() - 1) {
                            img_top.setVisibility(View.VISIBLE);
                        }
                        if (layoutManager.findLastVisibleItemPosition() <= mAdapter.getItemCount() - 3) {
                            img_top.setVisibility(View.GONE);
                        }
                    }
                } catch (Exception e) {
                    // A failure here is only logged, so scrolling never crashes the fragment. The
                    // super call below runs either way.
                    MyLog.Logi("onScrolled", e.getMessage());
                }
                super.onScrolled(recyclerView, dx, dy);
            }
        });
    }

    /**
     * Raw Comparator that casts both arguments to HomeDO. The sorted list must hold only HomeDO,
     * and the order is ascending by type.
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
        // When an earlier item shares its type with any later one, the earlier item is removed.
        // Then i is stepped back so the element that shifted into slot i is checked next. Example:
        // types [2, 0, 2] become [0, 2] after the removal and stay [0, 2] after the sort.
        for (int i = 0; i < mDatas.size(); i++) {
            for (int j = i + 1; j < mDatas.size(); j++) {
                if (mDatas.get(i).type == mDatas.get(j).type) {
                    mDatas.remove(i);
                    i--;
                    break;
                }
            }
        }
        Collections.sort(mDatas, new ComparatorBtType());
    }

    /**
     * mCategoryDO and its type_name must be non-null here. equals() is called on type_name for
     * every branch.
     */
    private void requestData() {
        // The filter bar is hidden by default and shown again only for "dsj" and "dy".
        filter_layout.setVisibility(View.GONE);
        if (mCategoryDO.type_name.equals("jx")) {
            requestRecommend("1000813", "5", "", 4);
        } else if (mCategoryDO.type_name.equals("dsj")) {
            filter_layout.setVisibility(View.VISIBLE);
            requestRecommend("1000705", "2", "", 101);
        } else if (mCategoryDO.type_name.equals("dy")) {
            filter_layout.setVisibility(View.VISIBLE);
            requestRecommend("1000718", "5", "", 201);
        } else if (mCategoryDO.type_name.equals("zy")) {
            requestRecommend("1000791", "5", "", 301);
        } else if (mCategoryDO.type_name.equals("dm")) {
            requestRecommend("1000756", "5", "", 401);
        } else if (mCategoryDO.type_name.equals("xw")) {
            requestRecommend("1000735", "5", "", 501);
        } else if (mCategoryDO.type_name.equals("yx")) {
            requestRecommend("1000766", "5", "", 601);
        } else if (mCategoryDO.type_name.equals("ty")) {
            requestRecommend("1000747", "5", "", 701);
        } else {
            // Any type_name not listed above falls back to the category's own cid.
            requestRecommend(mCategoryDO.cid, "14", "", 2001);
        }
    }

    /**
     * Only the first call builds an adapter. Every later call, including a call to
     * initSeriesAdapter(), just notifies the existing one. The layout set and bindings chosen
     * first stay for the life of the fragment.
     */
    private void initAdapter() {
        if (mAdapter != null) {
            mAdapter.notifyDataSetChanged();
        } else {
            // Entry order must stay in step with the switch cases below: 0 is the banner, 1 the
            // embedded list, and 2 to 13 horizontal rows. This gives 14 entries for view types 0
            // to 13.
            ArrayList<Integer> mLayoutList = new ArrayList<Integer>();
            mLayoutList.add(Integer.valueOf(R.layout.layout_banner));
            mLayoutList.add(Integer.valueOf(R.layout.layout_recyclerview));
            mLayoutList.add(Integer.valueOf(R.layout.layout_horizontal));
            mLayoutList.add(Integer.valueOf(R.layout.layout_horizontal));
            mLayoutList.add(Integer.valueOf(R.layout.layout_horizontal));
            mLayoutList.add(Integer.valueOf(R.layout.layout_horizontal));
            mLayoutList.add(Integer.valueOf(R.layout.layout_horizontal));
            mLayoutList.add(Integer.valueOf(R.layout.layout_horizontal));
            mLayoutList.add(Integer.valueOf(R.layout.layout_horizontal));
            mLayoutList.add(Integer.valueOf(R.layout.layout_horizontal));
            mLayoutList.add(Integer.valueOf(R.layout.layout_horizontal));
            mLayoutList.add(Integer.valueOf(R.layout.layout_horizontal));
            mLayoutList.add(Integer.valueOf(R.layout.layout_horizontal));
            mLayoutList.add(Integer.valueOf(R.layout.layout_horizontal));
            mAdapter = new BaseRecyclerViewAdapter<HomeDO>(mDatas, mLayoutList) {

                @Override
                public ArrayList<Integer> bindDataToView(VH viewHolder, int position, HomeDO model) {
                    ArrayList<Integer> mIds = null;
                    // The view type equals model.type (see getMultiDataViewType). A type with no
                    // case is left unbound.
                    switch (mAdapter.getItemViewType(position)) {
                        case 0:
                            // Every case binds only when the item has advContent or a non-empty
                            // contentList. Otherwise the row is left as it is.
                            if (model.advContent != null
                                    || (model.contentList != null && model.contentList.size() != 0)) {
                                ViewPager viewpager = (ViewPager) viewHolder.get(R.id.viewPager);
                                TextView tv_name = (TextView) viewHolder.get(R.id.tv_name);
                                LinearLayout indicator_layout = (LinearLayout) viewHolder.get(R.id.indicator_layout);
                                // This id is the same one requestData() uses for "jx".
                                showBannerData(viewpager, tv_name, indicator_layout, model, "1000813");
                            }

                            break;
                        case 1:
                            if (model.advContent != null
                                    || (model.contentList != null && model.contentList.size() != 0)) {
                                RecyclerView recyclerView = (RecyclerView) viewHolder.get(R.id.listview);
                                showRecyclerView_To1V(recyclerView, model, "1000814");
                            }
                            break;
                        case 2:
                            if (model.advContent != null
                                    || (model.contentList != null && model.contentList.size() != 0)) {
                                showDataRecyclerView(viewHolder, model, "热门推荐", "更多", 8,
                                        Constants.DATA_STATE.To22, "1000814", "");
                            }
                            break;
                        case 3:
                            if (model.advContent != null
                                    || (model.contentList != null && model.contentList.size() != 0)) {
                                showDataRecyclerView(viewHolder, model, "电视剧", "更多热剧", 0,
                                        Constants.DATA_STATE.To22, "1000826", "1000891", true);
                            }
                            break;
                        case 4:
                            if (model.advContent != null
                                    || (model.contentList != null && model.contentList.size() != 0)) {
                                showDataRecyclerView(viewHolder, model, "综艺", "更多热门综艺", 0,
                                        Constants.DATA_STATE.To22, "1000889", "1000890", true);
                            }
                            break;
                        case 5:
                            if (model.advContent != null
                                    || (model.contentList != null && model.contentList.size() != 0)) {
                                showDataRecyclerView(viewHolder, model, "电影", "更多大片", 0,
                                        Constants.DATA_STATE.To22, "1000817", "1000816", true);
                            }
                            break;
                        case 6:
                            if (model.advContent != null
                                    || (model.contentList != null && model.contentList.size() != 0)) {
                                showDataRecyclerView(viewHolder, model, "网络出品人", "更多", 0,
                                        Constants.DATA_STATE.To22, "1000786", "", true);
                            }
                            break;
                        case 7:
                            if (model.advContent != null
                                    || (model.contentList != null && model.contentList.size() != 0)) {
                                showDataRecyclerView(viewHolder, model, "动画城", "更多", 8,
                                        Constants.DATA_STATE.To1n, "1000753", "");
                            }
                            break;
                        case 8:
                            if (model.advContent != null
                                    || (model.contentList != null && model.contentList.size() != 0)) {
                                showDataRecyclerView(viewHolder, model, "动漫", "更多", 0,
                                        Constants.DATA_STATE.To22, "1000819", "1000818", true);
                            }
                            break;
                        case 9:
                            if (model.advContent != null
                                    || (model.contentList != null && model.contentList.size() != 0)) {
                                showDataRecyclerView(viewHolder, model, "纪录片", "更多", 0,
                                        Constants.DATA_STATE.To22, "1000822", "1000821", true);
                            }
                            break;
                        case 10:
                            if (model.advContent != null
                                    || (model.contentList != null && model.contentList.size() != 0)) {
                                showDataRecyclerView(viewHolder, model, "超感体验", "更多", 8,
                                        Constants.DATA_STATE.To22, "1000820", "", true);
                            }
                            break;
                        case 11:
                            if (model.advContent != null
                                    || (model.contentList != null && model.contentList.size() != 0)) {
                                showDataRecyclerView(viewHolder, model, "靓女", "更多", 0,
                                        Constants.DATA_STATE.To22, "1000799", "1000823");
                            }
                            break;
                        case 12:
                            if (model.advContent != null
                                    || (model.contentList != null && model.contentList.size() != 0)) {
                                showDataRecyclerView(viewHolder, model, "恶搞", "更多", 0,
                                        Constants.DATA_STATE.To22, "1000797", "1000824");
                            }
                            break;
                        case 13:
                            if (model.advContent != null
                                    || (model.contentList != null && model.contentList.size() != 0)) {
                                showDataRecyclerView(viewHolder, model, "体育", "更多", 0,
                                        Constants.DATA_STATE.To22, "1000743", "1000825");
                            }
                            break;

                        default:
                            break;
                    }
                    // Always null, because no case assigns mIds.
                    return mIds;
                }

                @Override
                public int getMultiDataViewType(int dataListPostion, HomeDO model) {
                    // The item's type is used directly as the view type, so every type must have a
                    // matching layout entry and case.
                    return model.type;
                }

            };
            mRecyclerView.setAdapter(mAdapter);
        }
    }

    /**
     * Variant for the series layout, with 10 view types (0 to 9). It shares the adapter field with
     * initAdapter(), so whichever runs first decides the layout.
     */
    private void initSeriesAdapter() {
        if (mAdapter != null) {
            mAdapter.notifyDataSetChanged();
        } else {
            // Entry order matches the cases below: 0 is the banner, 1 the embedded list, and 2 to
            // 9 horizontal rows.
            ArrayList<Integer> mLayoutList = new ArrayList<Integer>();
            mLayoutList.add(Integer.valueOf(R.layout.layout_banner));
            mLayoutList.add(Integer.valueOf(R.layout.layout_recyclerview));
            mLayoutList.add(Integer.valueOf(R.layout.layout_horizontal));
            mLayoutList.add(Integer.valueOf(R.layout.layout_horizontal));
            mLayoutList.add(Integer.valueOf(R.layout.layout_horizontal));
            mLayoutList.add(Integer.valueOf(R.layout.layout_horizontal));
            mLayoutList.add(Integer.valueOf(R.layout.layout_horizontal));
            mLayoutList.add(Integer.valueOf(R.layout.layout_horizontal));
            mLayoutList.add(Integer.valueOf(R.layout.layout_horizontal));
            mLayoutList.add(Integer.valueOf(R.layout.layout_horizontal));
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
                                // This id is the same one requestData() uses for "dsj".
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
                                showDataRecyclerView(viewHolder, model, "同步热播", "更多", 0,
                                        Constants.DATA_STATE.To22, "1000707", "", true);
                            }
                            break;
                        case 3:
                            if (model.advContent != null
                                    || (model.contentList != null && model.contentList.size() != 0)) {
                                showDataRecyclerView(viewHolder, model, "剧鲜透", "更多", 0,
                                        Constants.DATA_STATE.To22, "1000697", "");
                            }
                            break;
                        case 4:
                            if (model.advContent != null
                                    || (model.contentList != null && model.contentList.size() != 0)) {
                                showDataRecyclerView(viewHolder, model, "华语大剧", "更多", 0,
                                        Constants.DATA_STATE.To32, "1000698", "");
                            }
                            break;
                        case 5:
                            if (model.advContent != null
                                    || (model.contentList != null && model.contentList.size() != 0)) {
                                showDataRecyclerView(viewHolder, model, "精品网剧", "更多", 0,
                                        Constants.DATA_STATE.To32, "1000702", "");
                            }
                            break;
                        case 6:
                            if (model.advContent != null
                                    || (model.contentList != null && model.contentList.size() != 0)) {
                                showDataRecyclerView(viewHolder, model, "TVB", "更多", 0,
                                        Constants.DATA_STATE.To32, "1000701", "");
                            }
                            break;
                        case 7:
                            if (model.advContent != null
                                    || (model.contentList != null && model.contentList.size() != 0)) {
                                showDataRecyclerView(viewHolder, model, "美剧风暴", "更多", 0,
                                        Constants.DATA_STATE.To32, "1000699", "");
                            }
                            break;
                        case 8:
                            if (model.advContent != null
                                    || (model.contentList != null && model.contentList.size() != 0)) {
                                showDataRecyclerView(viewHolder, model, "热门韩剧", "更多", 0,
                                        Constants.DATA_STATE.To32, "1000700", "");
                            }
                            break;
                        case 9:
                            if (model.advContent != null
                                    || (model.contentList != null && model.contentList.size() != 0)) {
                                showDataRecyclerView(viewHolder, model, "独家策划", "更多", 0,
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

}
