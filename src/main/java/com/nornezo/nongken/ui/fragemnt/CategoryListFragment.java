package com.nornezo.nongken.ui.fragemnt;

import android.os.Bundle;
import android.os.Handler;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.nornezo.nongken.R;
import com.nornezo.nongken.model.CategoryDO;
import com.nornezo.nongken.model.HomeDO;
import com.nornezo.nongken.ui.components.BaseRecyclerViewAdapter;
import com.nornezo.nongken.ui.components.EmptyView;
import com.nornezo.nongken.ui.components.SwipeRefreshLayout;

import java.util.ArrayList;
import java.util.List;

public class CategoryListFragment extends CategoryBaseFragment implements Handler.Callback {

    private View rootview ;
    private List<HomeDO> mDatas = new ArrayList<HomeDO>();
    @ViewInject(R.id.swipe_container)
    SwipeRefreshLayout mRefreshlayout ;
    @ViewInject(R.id.recyclerView)
    RecyclerView mRecyclerView;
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
    private CategoryDO mCategoryDO ;
    private ViewPager  mBannerViewPager;
    private Runnable mBannerRunnable;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // The root view is inflated once and reused across view recreations
        if (rootview == null) {
            rootview = inflater.inflate(R.layout.fragment_category_list, container, false);
            ViewUtils.inject(this ,rootview) ;
            // The handler is created only with the first inflation, and its messages go to this
            // fragment's handleMessage.
            handler = new Handler(this);
        }
        // Runs on every view creation, including when the cached root view is reused.
        intiView() ;

        return rootview ;
    }



    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        if(getArguments()!=null){
            mCategoryDO = (CategoryDO)getArguments().getSerializable("category");
            // Only the "jx" category gets the recycler scroll setup.
            if(mCategoryDO.type_name.equals("jx")){
                setRecyclerScroll() ;
            }
            // Data kept from an earlier view only needs the refresh indicator stopped, with no
            // reload.
            if(mDatas !=null && !mDatas.isEmpty()){
                mRefreshlayout.setRefreshing(false);
            }else{
                // A network request is made only when no cached data is found. With cached data,
                // type_name picks the adapter, and an unmatched type_name builds none.
                boolean isCache = getCacheData() ;
                if(!isCache){
                    requestData();
                }else{
                    mRefreshlayout.setRefreshing(false);
                    mRefreshlayout.setVisibility(View.VISIBLE) ;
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
            // The cached root view is returned again by onCreateView, and a view that still has a
            // parent cannot be added to a new container, so it is detached here.
            parent.removeView(rootview) ;
        }
    }
    @Override
    public void onDestroy() {
        super.onDestroy();
        if(handler != null){
            handler.removeCallbacks(mBannerRunnable);
            // A null token clears every pending callback and message on this handler.
            handler.removeCallbacksAndMessages(null);
        }
    }

    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
        if(!hidden){
            if(handler != null){
                // Restarts the banner runnable 5000 ms after the fragment is shown again. Hiding
                // the fragment removes it.
                handler.postDelayed(mBannerRunnable , 5*1000);
            }
        }else{
            if(handler != null){
                handler.removeCallbacks(mBannerRunnable);
            }
        }
    }
}
