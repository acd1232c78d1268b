package com.nornezo.nongken.ui.fragemnt;

import android.os.Handler;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.RecyclerView;
import android.widget.LinearLayout;
import android.widget.TextView;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.nornezo.nongken.R;
import com.nornezo.nongken.model.HomeDO;
import com.nornezo.nongken.sys.Constants;
import com.nornezo.nongken.ui.components.BaseRecyclerViewAdapter;

import java.util.ArrayList;
import java.util.List;

/**
 * Category page whose rows come from one of four init methods below. Each row's HomeDO.type
 * chooses both the layout it is inflated with and the binding branch it takes.
 */
public class CategoryListFragment extends CategoryBaseFragment implements Handler.Callback {
    @ViewInject(R.id.recyclerView)
    RecyclerView mRecyclerView;
    /**
     * Shared by all four init methods. Whichever runs first creates it, and every later call, from
     * the same or a different init method, only refreshes it. So the first method's layouts and
     * bindings stay in effect.
     */
    private BaseRecyclerViewAdapter<HomeDO> mAdapter;
    /**
     * Passed to the adapter when it is built, and later refreshes only call notifyDataSetChanged.
     * Updated rows therefore have to be put into this same list object, not a newly assigned one.
     */
    private List<HomeDO> mDatas = new ArrayList<>();

    /**
     * First call builds an adapter with nine row types (0 to 8) and attaches it. Later calls skip
     * the build and just ask the existing adapter to redraw from mDatas.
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
            // The anonymous subclass reads mAdapter through the outer fragment. The field is
            // assigned here before setAdapter, so no bind can run while it is still null.
            mAdapter = new BaseRecyclerViewAdapter<HomeDO>(mDatas, mLayoutList) {

                @Override
                public ArrayList<Integer> bindDataToView(VH viewHolder, int position, HomeDO model) {
                    // Never assigned, so every branch returns null.
                    ArrayList<Integer> _childrenViews = null;
                    // This value is model.type, as returned by getMultiDataViewType below. It
                    // selects the same index that picked the layout, so each case must match the
                    // layout at that index.
                    switch (CategoryListFragment.this.mAdapter.getItemViewType(position)) {
                        case 0:
                            // A row is bound if it has advContent or a non-empty contentList. Only
                            // when both are missing is the row left unbound, so the show methods
                            // may still receive a null advContent or a null contentList.
                            if (!(model.advContent == null && (model.contentList == null || model.contentList.size() == 0))) {
                                ViewPager viewpager = (ViewPager) viewHolder.get(R.id.viewPager);
                                TextView tv_name = (TextView) viewHolder.get(R.id.tv_name);
                                LinearLayout indicator_layout = (LinearLayout) viewHolder.get(R.id.indicator_layout);
                                // Type 0 uses the banner layout, which is why the ViewPager, title
                                // and indicator views are looked up by id here.
                                showBannerData(viewpager, tv_name, indicator_layout, model, "1000718");
                            }
                            break;
                        case 1:
                            if (!(model.advContent == null && (model.contentList == null || model.contentList.size() == 0))) {
                                // Type 1 uses layout_recyclerview, whose list view has the id
                                // listview, not recyclerView.
                                RecyclerView recyclerView = (RecyclerView) viewHolder.get(R.id.listview);
                                showRecyclerView_To1V(recyclerView, model, "1000719");
                            }
                            break;
                        case 2:
                            if (!(model.advContent == null && (model.contentList == null || model.contentList.size() == 0))) {
                                // The only section in any of the four builders that passes 8
                                // instead of 0 as the fifth argument.
                                showDataRecyclerView(viewHolder, model, "院线聚焦", "更多", 8, Constants.DATA_STATE.To32, "1000720","");
                            }
                            break;
                        case 3:
                            if (!(model.advContent == null && (model.contentList == null || model.contentList.size() == 0))) {
                                showDataRecyclerView(viewHolder, model, "全球风向标", "更多", 0, Constants.DATA_STATE.To22, "1000710","");
                            }
                            break;
                        case 4:
                            if (!(model.advContent == null && (model.contentList == null || model.contentList.size() == 0))) {
                                showDataRecyclerView(viewHolder, model, "华语好选", "更多", 0, Constants.DATA_STATE.To32, "1000711","");
                            }
                            break;
                        case 5:
                            if (!(model.advContent == null && (model.contentList == null || model.contentList.size() == 0))) {
                                showDataRecyclerView(viewHolder, model, "欧美大赏", "更多", 0, Constants.DATA_STATE.To32, "1000711","1000724");
                            }
                            break;
                        case 6:
                            if (!(model.advContent == null && (model.contentList == null || model.contentList.size() == 0))) {
                                // Some sections pass a trailing boolean and others omit it, so two
                                // showDataRecyclerView overloads are in use. Keep the argument
                                // order when editing any call.
                                showDataRecyclerView(viewHolder, model, "观影指南", "更多", 0, Constants.DATA_STATE.To22, "1000715","1000723",false);
                            }
                            break;
                        case 7:
                            if (!(model.advContent == null && (model.contentList == null || model.contentList.size() == 0))) {
                                showDataRecyclerView(viewHolder, model, "华谊专区", "更多", 0, Constants.DATA_STATE.To22, "1000711","",true);
                            }
                            break;
                        case 8:
                            if (!(model.advContent == null && (model.contentList == null || model.contentList.size() == 0))) {
                                showDataRecyclerView(viewHolder, model, "网络大电影", "更多", 0, Constants.DATA_STATE.To32, "1000716","1000722");
                            }
                            break;
                    }
                    return _childrenViews;
                }

                @Override
                public int getMultiDataViewType(int dataListPostion, HomeDO model) {
                    // model.type is used as the view type and position is ignored. It must stay
                    // within 0 to 8 to index mLayoutList here.
                    return model.type;
                }
            };
            // Runs only on the first build. Later calls reuse this adapter and its layout list.
            mRecyclerView.setAdapter(mAdapter);
        }
    }

    /**
     * Same build-once-then-refresh pattern as initMoveAdapter, with its own layouts and sections.
     */
    private void initVarietyAdapter() {
        if (mAdapter != null) {
            mAdapter.notifyDataSetChanged();
        } else {
            // Eleven layouts, so model.type may range from 0 to 10. The switch below handles only
            // 0 to 8, so rows of type 9 or 10 get a horizontal layout but no binding.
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
                    // Cases must follow layout order. Types 2 to 8 all use layout_horizontal, so a
                    // mismatch would not fail at inflation, only show the wrong section.
                    switch (CategoryListFragment.this.mAdapter.getItemViewType(position)) {
                        case 0:
                            if (!(model.advContent == null && (model.contentList == null || model.contentList.size() == 0))) {
                                ViewPager viewpager = (ViewPager) viewHolder.get(R.id.viewPager);
                                TextView tv_name = (TextView) viewHolder.get(R.id.tv_name);
                                LinearLayout indicator_layout = (LinearLayout) viewHolder.get(R.id.indicator_layout);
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
                                showDataRecyclerView(viewHolder, model, "最火", "更多", 0, Constants.DATA_STATE.To22, "1000793","",true);
                            }
                            break;
                        case 3:
                            if (!(model.advContent == null && (model.contentList == null || model.contentList.size() == 0))) {
                                showDataRecyclerView(viewHolder, model, "网络大咖", "更多", 0, Constants.DATA_STATE.To22, "1000786","",true);
                            }
                            break;
                        case 4:
                            if (!(model.advContent == null && (model.contentList == null || model.contentList.size() == 0))) {
                                showDataRecyclerView(viewHolder, model, "真人秀", "更多", 0, Constants.DATA_STATE.To32, "1000783","");
                            }
                            break;
                        case 5:
                            if (!(model.advContent == null && (model.contentList == null || model.contentList.size() == 0))) {
                                showDataRecyclerView(viewHolder, model, "脱口秀", "更多", 0, Constants.DATA_STATE.To32, "1000785","");
                            }
                            break;
                        case 6:
                            if (!(model.advContent == null && (model.contentList == null || model.contentList.size() == 0))) {
                                showDataRecyclerView(viewHolder, model, "搞笑", "更多", 0, Constants.DATA_STATE.To32, "1000784","");
                            }
                            break;
                        case 7:
                            if (!(model.advContent == null && (model.contentList == null || model.contentList.size() == 0))) {
                                showDataRecyclerView(viewHolder, model, "戏曲", "更多", 0,Constants.DATA_STATE.To22,"1000788","");
                            }
                            break;
                        case 8:
                            if (!(model.advContent == null && (model.contentList == null || model.contentList.size() == 0))) {
                                showDataRecyclerView(viewHolder, model, "独家策划", "更多", 0,Constants.DATA_STATE.To22,"1000789","");
                            }
                            break;
                    }
                    return _childrenViews;
                }

                @Override
                public int getMultiDataViewType(int dataListPostion, HomeDO model) {
                    // View type equals model.type, which must index the eleven-entry layout list
                    // above.
                    return model.type;
                }
            };
            mRecyclerView.setAdapter(mAdapter);
        }
    }

    /**
     * Same build-once-then-refresh pattern, with nine layouts, types 0 to 8.
     */
    private void initChildrenAdapter() {
        if (mAdapter != null) {
            mAdapter.notifyDataSetChanged();
        } else {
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
                                // Type 2 is the only section in any builder that uses the To1n
                                // state.
                                showDataRecyclerView(viewHolder, model, "动画城", "更多", 0, Constants.DATA_STATE.To1n, "1000753","");
                            }
                            break;
                        case 3:
                            if (!(model.advContent == null && (model.contentList == null || model.contentList.size() == 0))) {
                                showDataRecyclerView(viewHolder, model, "火热连载", "更多", 0, Constants.DATA_STATE.To22, "1000758","",true);
                            }
                            break;
                        case 4:
                            if (!(model.advContent == null && (model.contentList == null || model.contentList.size() == 0))) {
                                showDataRecyclerView(viewHolder, model, "新动二次元", "更多", 0, Constants.DATA_STATE.To22, "1000752","");
                            }
                            break;
                        case 5:
                            if (!(model.advContent == null && (model.contentList == null || model.contentList.size() == 0))) {
                                showDataRecyclerView(viewHolder, model, "日漫专区", "更多", 0,Constants.DATA_STATE.To22,"1000750","1000759",true);
                            }
                            break;
                        case 6:
                            if (!(model.advContent == null && (model.contentList == null || model.contentList.size() == 0))) {
                                showDataRecyclerView(viewHolder, model, "国漫强档", "更多", 0,Constants.DATA_STATE.To32,"1000750","");
                            }
                            break;
                        case 7:
                            if (!(model.advContent == null && (model.contentList == null || model.contentList.size() == 0))) {
                                showDataRecyclerView(viewHolder, model, "欧美动画", "更多", 0,Constants.DATA_STATE.To22,"1000750","",true);
                            }
                            break;
                        case 8:
                            if (!(model.advContent == null && (model.contentList == null || model.contentList.size() == 0))) {
                                showDataRecyclerView(viewHolder, model, "动画电影", "更多", 0,Constants.DATA_STATE.To32,"1000751","");
                            }
                            break;
                    }
                    return _childrenViews;
                }

                @Override
                public int getMultiDataViewType(int dataListPostion, HomeDO model) {
                    // View type equals model.type, which must index the nine-entry layout list
                    // above.
                    return model.type;
                }
            };
            mRecyclerView.setAdapter(mAdapter);
        }
    }

    /**
     * Same pattern with six layouts. Types 0 to 5 each have a case below, so no row type goes
     * unbound.
     */
    private void initSpotrAdapter() {
        if (mAdapter != null) {
            mAdapter.notifyDataSetChanged();
        } else {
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
                                showDataRecyclerView(viewHolder, model, "体育栏目", "更多", 0, Constants.DATA_STATE.To22, "1000742","",true);
                            }
                            break;
                        case 3:
                            if (!(model.advContent == null && (model.contentList == null || model.contentList.size() == 0))) {
                                showDataRecyclerView(viewHolder, model, "体坛风云", "更多", 0, Constants.DATA_STATE.To22, "1000743","");
                            }
                            break;
                        case 4:
                            if (!(model.advContent == null && (model.contentList == null || model.contentList.size() == 0))) {
                                showDataRecyclerView(viewHolder, model, "赛事锦集", "更多", 0,Constants.DATA_STATE.To22, "1000744","",true);
                            }
                            break;
                        case 5:
                            if (!(model.advContent == null && (model.contentList == null || model.contentList.size() == 0))) {
                                showDataRecyclerView(viewHolder, model, "独家策划", "更多", 0,Constants.DATA_STATE.To22,"1000745","");
                            }
                            break;
                    }
                    return _childrenViews;
                }

                @Override
                public int getMultiDataViewType(int dataListPostion, HomeDO model) {
                    // View type equals model.type. Only 0 to 5 have layouts in this builder.
                    return model.type;
                }
            };
            mRecyclerView.setAdapter(mAdapter);
        }
    }
}
