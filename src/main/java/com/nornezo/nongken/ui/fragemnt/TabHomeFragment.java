/*
 * Builds the home screen as a tabbed pager with one page per category. initView assembles
 * mCategoryList from a fixed first entry and a filtered, capped copy of
 * Constants.categoryHomeList. That list is the single model the nested adapter, the tab titles and
 * the page-change logging all index by position. Each page becomes a CategoryListFragment or a
 * CategoryProgramsFragment, depending on its type_name. The logo jumps back to the first tab, and
 * the search icon opens the search panel.
 */
package com.nornezo.nongken.ui.fragemnt;

import android.content.Context;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentStatePagerAdapter;
import android.support.v4.app.FragmentTransaction;
import android.support.v4.view.ViewPager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.android.buriedpoint.api.MobclickAgent;
import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.nornezo.nongken.R;
import com.nornezo.nongken.model.CategoryDO;
import com.nornezo.nongken.panel.PanelInfo;
import com.nornezo.nongken.panel.PanelManage;
import com.nornezo.nongken.sys.Constants;
import com.nornezo.nongken.ui.components.TabPageIndicator;

import java.util.ArrayList;
import java.util.List;

/**
 * 首页
 */
public class TabHomeFragment extends BaseFragment implements View.OnClickListener {

	private View mRootView;

	@ViewInject(R.id.main_activity_viewPager)
	ViewPager viewpager;
	@ViewInject(R.id.main_page_indicator)
	TabPageIndicator indicator;

	@ViewInject(R.id.img_logo)
	ImageView img_logo;
	@ViewInject(R.id.img_search)
	ImageView img_search;
	private Context mContext;

	/**
	 * Index i in this list is page i, the title of tab i, and the item reported when page i is
	 * selected.
	 */
	private List<CategoryDO> mCategoryList = new ArrayList<CategoryDO>();

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		mRootView = inflater.inflate(R.layout.fragment_tab_home, null);
		ViewUtils.inject(TabHomeFragment.this, mRootView);
		mContext = getActivity();
		initView();
		return mRootView;
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.img_logo:
			// Page 0 is always the fixed entry that initView adds first.
			viewpager.setCurrentItem(0);
			break;

		case R.id.img_search:
			PanelManage.getInstance().PushView(PanelInfo.IID_ACTIVITY_SEARCH, null);
			break;
		default:
			break;
		}
	}

	private void initView() {

		TabPageIndicatorAdapter adapter;
		mCategoryList.clear();
		// This entry with an empty cid is always tab 0; its type_name jx sends it to
		// CategoryListFragment in getItem.
		CategoryDO cd = new CategoryDO();
		cd.cid = "";
		cd.type_name = "jx";
		cd.name = "精选";
		mCategoryList.add(cd);
		for (int i = 0; i < Constants.categoryHomeList.size(); i++) {
			// The size is checked before adding, so there are at most nine tabs: the fixed one
			// plus eight taken from the constants. With twelve eligible entries, only the first
			// eight are used.
			if (mCategoryList.size() == 9) {
				break;
			}
			// Entries with type_name zb or bdh never become home tabs; they are skipped and do not
			// count toward the cap.
			if (!Constants.categoryHomeList.get(i).type_name.equals("zb")
					&& !Constants.categoryHomeList.get(i).type_name
							.equals("bdh")) {
				mCategoryList.add(Constants.categoryHomeList.get(i).copy());
			}
		}

		adapter = new TabPageIndicatorAdapter(getChildFragmentManager());

		viewpager.setAdapter(adapter);
		indicator.setViewPager(viewpager);
		viewpager.setCurrentItem(0);

		img_logo.setOnClickListener(this);
		img_search.setOnClickListener(this);

		
		viewpager.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {
			
			@Override
			public void onPageSelected(int position) {
				// The position is a page index, and it matches an index into mCategoryList because
				// getCount returns that list's size.
				MobclickAgent.onFolderClick(mContext, mCategoryList.get(position).cid, mCategoryList.get(position).name);
			}
			
			@Override
			public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
				
			}
			
			@Override
			public void onPageScrollStateChanged(int state) {
				
			}
		});
	}

	// 适配器
	class TabPageIndicatorAdapter extends FragmentStatePagerAdapter {
		/**
		 * Counts how many more getItemPosition calls should report POSITION_NONE after a data
		 * change.
		 */
		private int childCount = 0;

		public TabPageIndicatorAdapter(FragmentManager fm) {
			super(fm);
		}

		@Override
		public void destroyItem(ViewGroup container, int position, Object object) {
			// Removes the page through its own manager in a separate, committed transaction, then
			// hands it to the base class.
			FragmentManager manager = ((Fragment) object).getFragmentManager();
			FragmentTransaction trans = manager.beginTransaction();
			trans.remove((Fragment) object);
			trans.commit();
			super.destroyItem(container, position, object);
		}

		@Override
		public void notifyDataSetChanged() {
			// Arms the counter with the current page count, so the refresh that follows treats
			// every existing page as gone.
			childCount = getCount();
			super.notifyDataSetChanged();
		}

		@Override
		public int getItemPosition(Object object) {
			// With 9 pages, the first 9 calls after notifyDataSetChanged return POSITION_NONE,
			// forcing every page to be rebuilt. Later calls return the base class's answer.
			if (childCount > 0) {
				childCount--;
				return POSITION_NONE;
			}
			return super.getItemPosition(object);
		}

		@Override
		public Fragment getItem(int position) {
			// The seven listed types get a CategoryListFragment built from the whole CategoryDO.
			// Any other type gets a CategoryProgramsFragment built from its cid only.
			if (mCategoryList.get(position).type_name.equals("jx")
					|| mCategoryList.get(position).type_name.equals("dsj")
					|| mCategoryList.get(position).type_name.equals("dy")
					|| mCategoryList.get(position).type_name.equals("zy")
					|| mCategoryList.get(position).type_name.equals("dm")
					|| mCategoryList.get(position).type_name.equals("xw")
					|| mCategoryList.get(position).type_name.equals("yx")) {
				BaseFragment fragment = CategoryListFragment
						.newInstance(mCategoryList.get(position));
				// Both branches set the page index, an empty content_code and the tab's name as
				// content_name.
				fragment.page_ws = position;
				fragment.content_code="";
				fragment.content_name=mCategoryList.get(position).name;
				return fragment;
			} else {
				BaseFragment fragment = CategoryProgramsFragment
						.newInstance(mCategoryList.get(position).cid);
				fragment.page_ws = position;
				fragment.content_code="";
				fragment.content_name=mCategoryList.get(position).name;
				return fragment;
			}

		}

		@Override
		public CharSequence getPageTitle(int position) {
			return mCategoryList.get(position).name;
		}

		@Override
		public int getCount() {
			return mCategoryList.size();
		}

	}




}
