/*
 * Shows the content of one category, or of an activity-zone entry, inside a single fragment slot.
 * Extras from the launching intent, read again on each onNewIntent, set the header and choose the
 * fragment. The fragment type comes from the category's type_name and goes into
 * R.id.category_framelayout. In category mode, tapping the title slides a 4-column grid of home
 * categories open or shut. Picking a different item there replaces mCategoryDO, moves the
 * highlight and rebuilds the fragment, so mCategoryDO, categoryFragment and isOpen are shared by
 * all these paths. Back and search go through PanelManage.
 */
package com.nornezo.nongken.ui.activity;

import android.content.Context;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentTransaction;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.KeyEvent;
import android.view.View;
import android.view.Window;
import android.view.animation.Animation;
import android.view.animation.TranslateAnimation;
import android.widget.ImageView;
import android.widget.TextView;

import com.android.buriedpoint.api.MobclickAgent;
import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.nornezo.nongken.R;
import com.nornezo.nongken.model.CategoryDO;
import com.nornezo.nongken.panel.PanelInfo;
import com.nornezo.nongken.panel.PanelManage;
import com.nornezo.nongken.sys.Constants;
import com.nornezo.nongken.ui.components.BaseRecyclerViewAdapter;
import com.nornezo.nongken.ui.fragemnt.CategoryBaseFragment;
import com.nornezo.nongken.ui.fragemnt.CategoryFashionFragment;
import com.nornezo.nongken.ui.fragemnt.CategoryListFragment;
import com.nornezo.nongken.ui.fragemnt.CategoryProgramFragment;
import com.nornezo.nongken.ui.fragemnt.CategoryProgramsFragment;

import java.util.ArrayList;
import java.util.List;

public class GategoryActivity extends RootFragmentActivity implements View.OnClickListener {

    @Override
    protected boolean onPanelKeyDown(int keyCode, KeyEvent event) {
        // Every key code yields false here, so this screen adds no key handling of its own.
        return false;
    }

    @Override
    public int getPanelID() {
        return PanelInfo.IID_ACTIVITY_CATEGORY;
    }

    @ViewInject(R.id.top_img_back)
    ImageView top_img_back;
    @ViewInject(R.id.top_img_search)
    ImageView top_img_search;
    @ViewInject(R.id.grid_view)
    RecyclerView grid_view;
    @ViewInject(R.id.tv_tite)
    TextView tv_tite;

    /**
     * The one fragment currently placed in the container; setFragment removes it in the same
     * transaction that adds its replacement.
     */
    private CategoryBaseFragment categoryFragment;

    private Context context;
    /**
     * Null means activity-zone mode, where setFragment falls back to categoryCode.
     */
    private CategoryDO mCategoryDO = null;
    private String categoryCode = "";
    private String categoryName = "";
    /**
     * Mirrors whether the grid is shown. It starts true so that the first setGridOpen call from
     * setView hides the grid and flips it to false.
     */
    private boolean isOpen = true;
    private boolean isCategory = false;

    private BaseRecyclerViewAdapter<CategoryDO> mGridAdapter;
    /**
     * Grid items: Constants.categoryHomeList without the "zb" entries, refilled on every setView
     * call.
     */
    private List<CategoryDO> mData = new ArrayList<CategoryDO>();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.activity_category);
        setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);// 强制为竖屏
        ViewUtils.inject(this);
        context = this;
        // Restores the reference after recreation, so that setFragment (from getBundle below,
        // onNewIntent or a grid click) removes this instance instead of stacking a second one.
        if (savedInstanceState != null) {
            categoryFragment = (CategoryBaseFragment) getSupportFragmentManager().getFragment(savedInstanceState, "categoryFragment");
        }
        getBundle(getIntent());
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        // putFragment fails for a fragment that is not in the manager, so the reference is saved
        // only while it is still added.
        List<Fragment> addedFragment = getSupportFragmentManager().getFragments();
        if (addedFragment.contains(categoryFragment)) {
            getSupportFragmentManager().putFragment(outState, "categoryFragment", categoryFragment);
        }
        super.onSaveInstanceState(outState);
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        getBundle(intent);
    }

    @Override
    public void onClick(View v) {
        // The clicked view's resource name is handed to onFragmentAppPageLevel before any branch
        // runs, so every click below is reported there first.
        String name = getResources().getResourceName(v.getId());
        onFragmentAppPageLevel(name);
        switch (v.getId()) {
        case R.id.top_img_back: // 返回
            PanelManage.getInstance().PopView(null);
            break;
        // 搜索
        case R.id.top_img_search:
            PanelManage.getInstance().PushView(PanelInfo.IID_ACTIVITY_SEARCH, null);
            break;
        // 频道切换
        case R.id.tv_tite:
            setGridOpen();
            break;
        // 筛选方式
        case R.id.tv_filter:
            // The filter screen receives the category now shown, which may have been changed
            // through the grid since launch.
            Bundle bundle = new Bundle();
            bundle.putSerializable("category", mCategoryDO);
            PanelManage.getInstance().PushView(PanelInfo.IID_ACTIVITY_FILTER, bundle);
            break;
        default:
            break;
        }
    }

    /**
     * With no extras, nothing is set up at all. Each key only overwrites its field when present,
     * so a new intent that lacks a key keeps the earlier value. categoryName is read only
     * alongside categoryCode.
     */
    private void getBundle(Intent intent) {
        Bundle bd = intent.getExtras();
        if (bd != null) {
            if (bd.containsKey("isCategory")) {
                isCategory = bd.getBoolean("isCategory");
            }
            if (bd.containsKey("category")) { // 顶部分类
                mCategoryDO = (CategoryDO) bd.getSerializable("category");
            }

            if (bd.containsKey("categoryCode")) { // 活动专区入口
                categoryCode = bd.getString("categoryCode");
                categoryName = bd.getString("categoryName");
            }
            // Category mode reads mCategoryDO.name in setView, so an intent with isCategory true
            // must also carry "category".
            setView();
            setFragment();
        }
    }

    private void setView() {
        top_img_back.setOnClickListener(this);
        if (isCategory) {//分类 显示频道名称，频道切换
            top_img_search.setOnClickListener(this);
            tv_tite.setOnClickListener(this);
            // Both the layout manager and the adapter are rebuilt each time setView runs,
            // including after onNewIntent.
            grid_view.setLayoutManager(new GridLayoutManager(this, 4));
            tv_tite.setText(mCategoryDO.name);
            mData.clear();
            for (CategoryDO category : Constants.categoryHomeList) {
                // "zb" is left out of the grid, although setFragment can still show it when it
                // arrives through the intent.
                if (!category.type_name.equals("zb")) {
                    mData.add(category);
                }
            }
            initGridAdapter();
            // Starts the grid-toggle cycle: on a first setup isOpen is true, so the grid is hidden
            // and an ico_down arrow is set.
            setGridOpen();
        } else { //活动
            tv_tite.setText(categoryName);
            top_img_search.setVisibility(View.GONE);
        }
    }

    private void setFragment() {
        FragmentTransaction transaction = getSupportFragmentManager().beginTransaction();
        // Removing the old fragment in this transaction keeps only one fragment in the container
        // after commit.
        if (categoryFragment != null) {
            transaction.remove(categoryFragment);
        }
        // Example: "dy" gives CategoryListFragment with the whole CategoryDO, "jy" gives
        // CategoryProgramsFragment with only cid, "4k" gives CategoryProgramFragment with cid, and
        // "fs" gives CategoryFashionFragment with the object.
        if (mCategoryDO != null) {
            // 按分类类型选择对应的 Fragment
            if (mCategoryDO.type_name.equals("dsj") || mCategoryDO.type_name.equals("dy") || mCategoryDO.type_name.equals("zy")
                    || mCategoryDO.type_name.equals("dm") || mCategoryDO.type_name.equals("xw") || mCategoryDO.type_name.equals("yx")
                    || mCategoryDO.type_name.equals("ty")) {
                categoryFragment = CategoryListFragment.newInstance(mCategoryDO);
                transaction.add(R.id.category_framelayout, categoryFragment);
            } else if (mCategoryDO.type_name.equals("jlp") || mCategoryDO.type_name.equals("jy")
                    || mCategoryDO.type_name.equals("yl") || mCategoryDO.type_name.equals("yy")
                    || mCategoryDO.type_name.equals("xgtj") || mCategoryDO.type_name.equals("bdh")
                    || mCategoryDO.type_name.equals("tstj")) {
                categoryFragment = CategoryProgramsFragment.newInstance(mCategoryDO.cid);
                transaction.add(R.id.category_framelayout, categoryFragment);
            } else if (mCategoryDO.type_name.equals("eg") || mCategoryDO.type_name.equals("yc")
                    || mCategoryDO.type_name.equals("mn") || mCategoryDO.type_name.equals("4k")
                    || mCategoryDO.type_name.equals("vr") || mCategoryDO.type_name.equals("3d")) {
                categoryFragment = CategoryProgramFragment.newInstance(mCategoryDO.cid);
                transaction.add(R.id.category_framelayout, categoryFragment);
            } else if (mCategoryDO.type_name.equals("fs") || mCategoryDO.type_name.equals("zb")) {
                categoryFragment = CategoryFashionFragment.newInstance(mCategoryDO);
                transaction.add(R.id.category_framelayout, categoryFragment);
            }
        } else {
            // The activity-zone code takes the place of a cid for the same fragment type used by
            // the "jy"-style categories.
            categoryFragment = CategoryProgramsFragment.newInstance(categoryCode);
            transaction.add(R.id.category_framelayout, categoryFragment);
        }
        transaction.show(categoryFragment);
        transaction.commit();
    }

    private void setGridOpen() {
        // True means the grid is open now, so this branch closes it and points the arrow down; the
        // else branch opens it with an up arrow.
        if (isOpen) {
            Drawable drawable = getResources().getDrawable(R.drawable.ico_down);
            // setCompoundDrawables draws with the drawable's existing bounds, so they are set to
            // its intrinsic minimum size first.
            drawable.setBounds(0, 0, drawable.getMinimumWidth(), drawable.getMinimumHeight());
            tv_tite.setCompoundDrawables(null, null, drawable, null);
            hideAnimation();
        } else {
            Drawable drawable = getResources().getDrawable(R.drawable.ico_up);
            drawable.setBounds(0, 0, drawable.getMinimumWidth(), drawable.getMinimumHeight());
            tv_tite.setCompoundDrawables(null, null, drawable, null);
            showAnimation();
        }
        isOpen = !isOpen;
    }

    private void showAnimation() {
        // Y goes from -1 to 0 of the grid's own height, sliding it down from above its slot in 200
        // ms.
        TranslateAnimation showAnimation = new TranslateAnimation(Animation.RELATIVE_TO_SELF, 0f, Animation.RELATIVE_TO_SELF, 0f, Animation.RELATIVE_TO_SELF, -1f,
                Animation.RELATIVE_TO_SELF, 0f);
        showAnimation.setDuration(200);
        grid_view.setAnimation(showAnimation);
        grid_view.setVisibility(View.VISIBLE);
    }

    private void hideAnimation() {
        // The reverse slide, from 0 up to -1 of its own height.
        TranslateAnimation hiddenAnimation = new TranslateAnimation(Animation.RELATIVE_TO_SELF, 0f, Animation.RELATIVE_TO_SELF, 0f, Animation.RELATIVE_TO_SELF, 0f,
                Animation.RELATIVE_TO_SELF, -1f);
        hiddenAnimation.setDuration(200);
        grid_view.setAnimation(hiddenAnimation);
        grid_view.setVisibility(View.GONE);
    }

    private void initGridAdapter() {
        mGridAdapter = new BaseRecyclerViewAdapter<CategoryDO>(mData, getGridItemListener(), R.layout.item_grid_category) {

            @Override
            public ArrayList<Integer> bindDataToView(VH viewHolder, int position, CategoryDO model) {
                TextView name = (TextView) viewHolder.get(R.id.tv_name);
                name.setText(mData.get(position).name);
                // Highlights the item whose cid matches the category now shown;
                // notifyDataSetChanged after a pick moves this highlight.
                if (model.cid.equals(mCategoryDO.cid)) {
                    name.setSelected(true);
                } else {
                    name.setSelected(false);
                }
                ArrayList<Integer> mIds = new ArrayList<Integer>();
                mIds.add(R.id.tv_name);
                return mIds;
            }

        };
        grid_view.setAdapter(mGridAdapter);
    }

    public BaseRecyclerViewAdapter.OnItemClick<CategoryDO> getGridItemListener() {
        return new BaseRecyclerViewAdapter.OnItemClick<CategoryDO>() {
            @Override
            public void onItemClick(View v, int position, CategoryDO item) {
                switch (v.getId()) {
                case R.id.tv_name:
                    // Tapping the category already shown only closes the grid. A different one
                    // updates the title, the highlight and the fragment, and its cid and name are
                    // logged through MobclickAgent.
                    if (!item.cid.equals(mCategoryDO.cid)) {
                        mCategoryDO = item;
                        tv_tite.setText(mCategoryDO.name);
                        mGridAdapter.notifyDataSetChanged();
                        MobclickAgent.onFolderClick(context, item.cid, item.name);
                        setFragment();
                    }
                    // The grid is open whenever an item can be tapped, so isOpen is true here and
                    // this call closes it.
                    setGridOpen();
                    break;
                default:
                    break;
                }
            }
        };
    }
}
