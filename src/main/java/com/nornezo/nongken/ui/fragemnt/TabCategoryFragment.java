/*
 * Shows every home category as a three-column grid and opens a category page when a cell is
 * tapped. onCreateView inflates the layout and injects the annotated views. initView then fills
 * mCategoryDOs from Constants.categoryHomeList, and initAdapter binds that list to the
 * RecyclerView. The listener from getGridItemListener pushes the category panel with the tapped
 * item and records the click.
 */
package com.nornezo.nongken.ui.fragemnt;

import android.content.Context;
import android.os.Bundle;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.android.buriedpoint.api.MobclickAgent;
import com.facebook.drawee.view.SimpleDraweeView;
import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.nornezo.nongken.R;
import com.nornezo.nongken.model.CategoryDO;
import com.nornezo.nongken.panel.PanelInfo;
import com.nornezo.nongken.panel.PanelManage;
import com.nornezo.nongken.sys.Constants;
import com.nornezo.nongken.ui.components.BaseRecyclerViewAdapter;
import com.nornezo.nongken.ui.components.EmptyView;

import java.util.ArrayList;
import java.util.List;

/**
 * 频道
 */
public class TabCategoryFragment extends BaseFragment implements
		View.OnClickListener {

	private View mRootView;
	private Context mContext;
	/**
	 * Cleared before every refill in initView, so recreating the view does not list any category
	 * twice.
	 */
	private List<CategoryDO> mCategoryDOs = new ArrayList<CategoryDO>();
	
	@ViewInject(R.id.emptyview)
	EmptyView empty_view = null;
	@ViewInject(R.id.listview)
	RecyclerView mRecyclerView;

	@ViewInject(R.id.top_img_back)
	ImageView top_img_back;
	@ViewInject(R.id.top_img_search)
	ImageView top_img_search;
	@ViewInject(R.id.tv_tite)
	TextView tv_tite;
	
	private BaseRecyclerViewAdapter<CategoryDO> mAdapter;

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		mRootView = inflater.inflate(R.layout.fragment_tab_category, null);
		// Injection has to run before initView, because the annotated view fields stay unset until
		// it does.
		ViewUtils.inject(TabCategoryFragment.this, mRootView);
		mContext = getActivity();
		initView();
		return mRootView;
	}

	@Override
	public void onClick(View v) {

	}

	private void initView() {
	
		tv_tite.setText("所有频道");
		top_img_back.setVisibility(View.GONE);
		top_img_search.setVisibility(View.GONE);
		mRecyclerView.setHasFixedSize(false);
		// Three cells per row: ten categories give rows of 3, 3, 3 and 1.
		mRecyclerView.setLayoutManager(new GridLayoutManager(getActivity(),3));
	
		
		mCategoryDOs.clear();
		// The grid shows the shared category list unfiltered, including the types that the home
		// tabs leave out.
		mCategoryDOs.addAll(Constants.categoryHomeList);
		
		initAdapter();
	}
	
	
	////--------------------------------recyclerview---------------------------

	
	private void initAdapter() {

    	mAdapter = new BaseRecyclerViewAdapter<CategoryDO>(mCategoryDOs, getGridItemListener(), R.layout.item_category) {

			@Override
			public ArrayList<Integer> bindDataToView(VH viewHolder, int position, CategoryDO model) {
				
				 // Each cell shows the category's icon resource and name. The returned list is
				 // built anew on every bind and holds only R.id.root_layout.
				 SimpleDraweeView img = (SimpleDraweeView) viewHolder.get(R.id.img_ico);
				 TextView text=(TextView) viewHolder.get(R.id.tv_name);
				 img.setImageResource(model.ico);
			     text.setText(model.name);
			     ArrayList<Integer> mIds = new ArrayList<Integer>();
		         mIds.add(R.id.root_layout);
		         return mIds;
			}
		};
    	mRecyclerView.setAdapter(mAdapter);
	}
	
	public BaseRecyclerViewAdapter.OnItemClick<CategoryDO> getGridItemListener(){
		return new BaseRecyclerViewAdapter.OnItemClick<CategoryDO>() {

			@Override
			public void onItemClick(View v, int position,CategoryDO item) {
				// The opened page gets isCategory set to true and the tapped CategoryDO object, so
				// CategoryDO has to stay Serializable.
				Bundle bd = new Bundle();
    			bd.putBoolean("isCategory", true);
    			bd.putSerializable("category", item);
				PanelManage.getInstance().PushView(PanelInfo.IID_ACTIVITY_CATEGORY, bd);
				
				// The click is logged after the panel push, using the item's cid and name; the
				// page-level record also gets the grid position.
				MobclickAgent.onFolderClick(mContext, item.cid, item.name);
				onFragmentAppPageLevel(position, item.cid, item.name);
			}
		};
	}
}
