/*
 * Search results are shown as five tabs, each a SearchResultProgramFragment, built from the
 * keyword in the arguments and shown in a ViewPager with a TabPageIndicator. Each page gets a type
 * code, its position and the title at the same index. Later keyword changes are passed to every
 * page built so far.
 */
package com.nornezo.nongken.ui.fragemnt;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.nornezo.nongken.R;
import com.nornezo.nongken.ui.components.TabPageIndicator;

import java.util.ArrayList;
import java.util.List;

public class SearchResultFragment extends BaseFragment{
    /**
     * Read from the arguments in onActivityCreated and handed to each page only when the pages are
     * built.
     */
    private String keyWord="";//搜索用关键字
    @ViewInject(R.id.search_viewPager)
    ViewPager viewpager;
    @ViewInject(R.id.search_indicator)
    TabPageIndicator indicator;

    private List<String> titles = new ArrayList<>();
    /**
     * Held so that the pager adapter returns these same instances and reFreshData can reach every
     * page.
     */
    private List<SearchResultProgramFragment> mFragments=new ArrayList<>();
    @Override
    public View onCreateView(LayoutInflater inflater,
                             ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.layout_search_result,null);
        ViewUtils.inject(this,view);
        return view;
    }
    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // Without arguments setIndicator never runs, so the pager gets no adapter and shows no
        // tabs.
        if (null != getArguments()) {
            keyWord = getArguments().getString("keyWord");
            setIndicator();
        }
    }

    //设置搜索头部
    private void setIndicator() {
        indicator.setPadding(0, getResources().getDimensionPixelSize(R.dimen.VDP_10), 0, getResources().getDimensionPixelSize(R.dimen.VDP_10));
        // The indicator is passed resource ids here, not resolved color values.
        indicator.setSelectedColor(R.color.white);
        indicator.setUnSelectedColor(R.color.text_666666);
        indicator.setSelectedBackground(R.color.text_FF9800);
        indicator.setUnSelectedBackground(R.color.line_d7d8d9);

        // Titles and pages are built once per fragment. When the view is recreated and this runs
        // again, the pager's fragment manager still holds the pages built the first time.
        if (titles.isEmpty()) {
            titles.add("全部");
            titles.add("电视剧");
            titles.add("电影");
            titles.add("电视栏目");
            titles.add("短视频");
            mFragments.clear();
            // Every index from 0 to 4 has its own branch with its own type code, and index 0 gets
            // an empty code. Titles and branches must stay in step, because an index with no
            // branch leaves f null and fails at page_ws.
            for (int i = 0; i < titles.size(); i++) {
                SearchResultProgramFragment f = null;
                if (i==0){
                    f = SearchResultProgramFragment.newInstance(keyWord,"");
                }else if (i==1){
                    f = SearchResultProgramFragment.newInstance(keyWord,"2");
                }else if (i==2){
                    f = SearchResultProgramFragment.newInstance(keyWord,"1");
                }else if (i==3){
                    f = SearchResultProgramFragment.newInstance(keyWord,"4");
                }else if (i==4){
                    f = SearchResultProgramFragment.newInstance(keyWord,"6");
                }
                mFragments.add(f);
                f.page_ws=i;
                f.content_code="";
                f.content_name=titles.get(i);
            }
        }
        // A new adapter is set on every run and backed by the child fragment manager, so the pages
        // belong to this fragment.
        viewpager.setAdapter(new TabPageIndicatorAdapter(getChildFragmentManager()));
        indicator.setViewPager(viewpager);
        // The limit equals the page count, so every page stays alive once created instead of being
        // torn down when off screen.
        viewpager.setOffscreenPageLimit(mFragments.size());

    }
    public void reFreshData(String keyWord){
        // Before setIndicator has built the pages the list is empty and this does nothing.
        for (SearchResultProgramFragment f:mFragments){
            f.reFreshData(keyWord);
        }
    }
    public static SearchResultFragment newInstance(String keyWord) {
        SearchResultFragment fragment = new SearchResultFragment();
        Bundle args = new Bundle();
        args.putString("keyWord", keyWord);
        fragment.setArguments(args);
        return fragment;
    }

    class TabPageIndicatorAdapter extends FragmentPagerAdapter {

        public TabPageIndicatorAdapter(FragmentManager fm) {
            super(fm);

        }

        @Override
        public Fragment getItem(int position) {
            // Returns the prebuilt page for this position rather than creating one, so a page's
            // fields set in setIndicator stay with it.
            return mFragments.get(position);
        }

        @Override
        public CharSequence getPageTitle(int position) {
            return titles.get(position);
        }

        @Override
        public int getCount() {
            return mFragments.size();
        }
    }
}
