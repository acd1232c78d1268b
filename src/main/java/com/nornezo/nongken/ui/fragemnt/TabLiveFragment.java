/*
 * Shows the category found by type code zb under a title bar without back or search buttons.
 * initView looks up that CategoryDO, sets the title from it, and puts one CategoryFashionFragment
 * into live_framelayout. If a child already exists, the fragment reuses it and refreshes it
 * instead of adding another.
 */
package com.nornezo.nongken.ui.fragemnt;

import android.os.Bundle;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.nornezo.nongken.R;
import com.nornezo.nongken.model.CategoryDO;
import com.nornezo.nongken.sys.Constants;

/**
 * 直播
 */
public class TabLiveFragment extends CategoryBaseFragment {
	
	
	@ViewInject(R.id.top_img_back)
	ImageView top_img_back;
	@ViewInject(R.id.top_img_search)
	ImageView top_img_search;
	@ViewInject(R.id.tv_tite)
	TextView tv_tite;
	
	private FragmentManager fragmentManager;
	private CategoryDO categoryDO;
	/**
	 * Kept across view recreations of this fragment, so a later onCreateView takes the refresh
	 * path instead of adding a second child.
	 */
	private CategoryFashionFragment categoryFragment;
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		View view = inflater.inflate(R.layout.fragment_tab_live, null);
		ViewUtils.inject(this, view);
		initView();
		return view;
	}

	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);
		if (getArguments() != null) {
		}
	}
	

	
	private void initView(){
		
		// Looked up by the type code zb alone, with the first two arguments empty.
		categoryDO = Constants.getCategory("", "", "zb");
		tv_tite.setText(categoryDO.name);
		top_img_back.setVisibility(View.GONE);
		top_img_search.setVisibility(View.GONE);

		FragmentTransaction transaction = getChildFragmentManager().beginTransaction();
		// After recreation the manager has restored the page: it is taken up, not stacked.
		if (categoryFragment == null) {
			categoryFragment = (CategoryFashionFragment) getChildFragmentManager().findFragmentById(R.id.live_framelayout);
		}
		if (categoryFragment == null) {
			categoryFragment = CategoryFashionFragment.newInstance(categoryDO);
			transaction.add(R.id.live_framelayout, categoryFragment);
		} else {
			categoryFragment.reFreshData(categoryDO);
		}
		// Show and commit run on both paths, so a child that was hidden earlier becomes visible
		// again.
		transaction.show(categoryFragment);
		transaction.commit();
	}
}
