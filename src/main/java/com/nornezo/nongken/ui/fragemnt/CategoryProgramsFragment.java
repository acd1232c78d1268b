/*
 * Shows the program folders of one category as swipeable tabs, with one child page per folder.
 * onActivityCreated reads the category code and an optional folder code from the arguments and
 * starts an asynchronous request. The XML reply comes back through handleMessage on the fragment's
 * Handler. There it is parsed and filtered, and it replaces the folders list. setIndicator then
 * builds the pager adapter and tab strip from that list. The folders list is shared by the
 * adapter, the page-change listener and the indicator setup, so it is only swapped after filtering
 * leaves at least one folder.
 */
package com.nornezo.nongken.ui.fragemnt;

import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentStatePagerAdapter;
import android.support.v4.app.FragmentTransaction;
import android.support.v4.view.ViewPager;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.android.buriedpoint.api.MobclickAgent;
import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.nornezo.nongken.R;
import com.nornezo.nongken.model.CategoryDO;
import com.nornezo.nongken.request.RequestAndParserXml;
import com.nornezo.nongken.request.RequestCode;
import com.nornezo.nongken.sys.MyApplication;
import com.nornezo.nongken.ui.components.EmptyView;
import com.nornezo.nongken.ui.components.TabPageIndicator;
import com.nornezo.nongken.utils.DataTaskUtils;
import com.nornezo.nongken.utils.NetWork;
import com.nornezo.platform.util.AsyncTaskUtil;
import com.nornezo.sdk.models.item.Folder;

import java.util.ArrayList;

public class CategoryProgramsFragment extends CategoryBaseFragment implements Handler.Callback {
    @ViewInject(R.id.program_viewPager)
    ViewPager viewpager;
    @ViewInject(R.id.program_indicator)
    TabPageIndicator indicator;
    @ViewInject(R.id.emptyview)
    EmptyView empty_view = null;
    private View rootView;

    /**
     * Folder code to open first; it stays "" when the arguments lack it, and setIndicator then
     * keeps the first tab and logs it.
     */
    private String curFolderCode = "";

    private Context mContext;

    public static CategoryProgramsFragment newInstance(String categoryCode) {
        CategoryProgramsFragment fragment = new CategoryProgramsFragment();
        Bundle bundle = new Bundle();
        bundle.putString("categoryCode", categoryCode);
        fragment.setArguments(bundle);
        return fragment;

    }

    /**
     * Same as the one-argument factory but also stores the folder whose tab should be selected
     * once the list arrives.
     */
    public static CategoryProgramsFragment newInstance(String categoryCode, String curFolderCode) {
        CategoryProgramsFragment fragment = new CategoryProgramsFragment();
        Bundle bundle = new Bundle();
        bundle.putString("categoryCode", categoryCode);
        bundle.putString("curFolderCode", curFolderCode);
        fragment.setArguments(bundle);
        return fragment;

    }

    private String categoryCode;
    /**
     * Starts empty so getCount and the listeners see zero folders before the first reply; it is
     * replaced as a whole, never edited in place.
     */
    private ArrayList<Folder> folders = new ArrayList<Folder>();

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        rootView = inflater.inflate(R.layout.fragment_category_programs, container, false);
        ViewUtils.inject(this, rootView);
        // The handler must exist before any request is sent, because DataTaskUtils is given this
        // handler to deliver its result.
        handler = new Handler(this);

        mContext = getActivity();

        initView();

        return rootView;
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // Arguments are read here, after onCreateView, so the injected views and the handler
        // already exist when the reply arrives.
        if (getArguments() != null) {
            categoryCode = getArguments().getString("categoryCode");
            if (getArguments().containsKey("curFolderCode"))
                curFolderCode = getArguments().getString("curFolderCode");
            requestCategoryList(categoryCode, RequestCode.MODE_GET_CATEGORY_DIRECTORY);
        }
    }


    @Override
    public void onDestroy() {
        // Drops replies still queued so a late result does not touch the views of a destroyed
        // fragment.
        if (handler != null)
            handler.removeCallbacksAndMessages(null);
        super.onDestroy();
    }

    @Override
    public boolean handleMessage(Message msg) {
        // Work is done only when the base class check passes; the method always returns false
        // either way.
        if (super.handleMessage()) {
            switch (msg.what) {
                case RequestCode.MODE_GET_CATEGORY_DIRECTORY:
                    hideLoadDialog();
                    // A null or empty reply is shown as the empty state with the retry view.
                    if (msg.obj == null || TextUtils.isEmpty(msg.obj.toString())) {
                        setEmpty(true);
                    } else {
                        String result = msg.obj.toString();
                        // Parsed into a fresh local list so the current tabs stay intact if
                        // filtering leaves nothing.
                        ArrayList<Folder> folders = new ArrayList<Folder>();
                        RequestAndParserXml.parserFolderXml(result, folders);
                        // Folders with visible "0" and the folder with one fixed code are dropped
                        // in place.
                        for (int i = 0; i < folders.size(); i++) {
                            if ("0".equals(folders.get(i).getVisible())) {
                                // 不显示的项
                                folders.remove(i);
                                // Removing at i shifts the next folder into slot i, so stepping
                                // back makes the loop check it; for [A hidden, B, C] it removes A,
                                // i goes to -1, then 0 checks B.
                                i--;
                                continue;
                            }
                            if ("1000694".equals(folders.get(i).getCode())) {
                                //  该节目栏不需要
                                folders.remove(i);
                                // Steps back as above, so the scan goes on to the later folders.
                                i--;
                            }
                        }
                        // An all-filtered list counts as empty, just like a blank reply.
                        if (folders.size() > 0) {
                            this.folders = folders;
                            setIndicator();
                            setEmpty(false);
                        } else
                            setEmpty(true);
                    }
                    break;
                default:
                    break;
            }
        }

        return false;
    }

    private void initView() {
        // Tapping the empty view retries the same request and shows the loading dialog until
        // handleMessage hides it.
        empty_view.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                showLoadDialog();
                requestCategoryList(categoryCode, RequestCode.MODE_GET_CATEGORY_DIRECTORY);
            }
        });

        viewpager.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

            }

            @Override
            public void onPageSelected(int position) {
                // Logs the folder at the selected position from the current folders list, which
                // setIndicator set before attaching the adapter.
                MobclickAgent.onFolderClick(mContext, categoryCode, folders.get(position).getCode(), folders.get(position).getName());
            }

            @Override
            public void onPageScrollStateChanged(int state) {

            }
        });
    }

    private void setEmpty(boolean flag) {
        if (flag) {
            viewpager.setVisibility(View.GONE);
            // Picks the message by connectivity: with a network it shows the empty-data image and
            // a request-timeout text, without one the no-network image and a connection-failed
            // text.
            if (NetWork.isNetworkAvailable(MyApplication.context)) {
                empty_view.setImg_empty(R.drawable.empty_data);
                empty_view.setDesc_empty("网络请求超时");
            } else {
                empty_view.setImg_empty(R.drawable.empty_net);
                empty_view.setDesc_empty("网络连接失败");
            }

        } else {
            viewpager.setVisibility(View.VISIBLE);
        }
    }

    private void setIndicator() {
        // Three fixed category codes get tabs of equal width; the rest size tabs by title.
        if (categoryCode.equals("1000806") || categoryCode.equals("1000690")
                || categoryCode.equals("1000953"))
            indicator.setWeight(true);//等分宽度
        else
            indicator.setWeight(false);

        indicator.setPadding(0, getResources().getDimensionPixelSize(R.dimen.VDP_10), 0, getResources().getDimensionPixelSize(R.dimen.VDP_10));
        indicator.setSelectedColor(R.color.white);
        indicator.setUnSelectedColor(R.color.text_666666);
        indicator.setSelectedBackground(R.color.text_FF9800);
        indicator.setUnSelectedBackground(R.color.line_d7d8d9);
        // A new adapter is built on each call, so every fresh reply rebuilds all pages from the
        // new folders list.
        viewpager.setAdapter(new TabPageIndicatorAdapter(getChildFragmentManager()));
        indicator.setViewPager(viewpager);
        // ViewPager raises limits below 1 to 1, so one neighbouring page on each side is still
        // kept alive.
        viewpager.setOffscreenPageLimit(0);
        indicator.setVisibility(View.VISIBLE);
        // Selects the tab whose code equals curFolderCode; when none matches, the first tab stays
        // selected.
        if (!TextUtils.isEmpty(curFolderCode)) {

            for (int t = 0; t < folders.size(); t++) {
                if (curFolderCode.equals(folders.get(t).getCode())) {
                    viewpager.setCurrentItem(t, true);
                    break;
                }
            }
        } else {
            // The initial page raises no page-selected event, so the first folder is logged here
            // directly.
            if (!folders.isEmpty())
                MobclickAgent.onFolderClick(mContext, categoryCode, folders.get(0).getCode(), folders.get(0).getName());
        }

    }

    @Override
    public void reFreshData(CategoryDO categoryDO) {
        reFreshData(categoryDO.cid);
    }

    public void reFreshData(String categoryCode) {
        // Updates the category and re-requests; the reply goes through handleMessage and
        // setIndicator like the first load, so the handler must already exist.
        this.categoryCode = categoryCode;
        requestCategoryList(categoryCode, RequestCode.MODE_GET_CATEGORY_DIRECTORY);
    }

    private void requestCategoryList(String code, int id) {
        String url = RequestAndParserXml.requestRelativeFolder(code);
        // The id passed here is the request code that handleMessage switches on.
        DataTaskUtils task = new DataTaskUtils(handler, url, id);
        AsyncTaskUtil.startTaskWithString(task);
    }

    class TabPageIndicatorAdapter extends FragmentStatePagerAdapter {
        /**
         * Number of upcoming getItemPosition calls that must still report POSITION_NONE.
         */
        private int childCount = 0;

        public TabPageIndicatorAdapter(FragmentManager fm) {
            super(fm);
        }

        /**
         * Removes the page fragment from its manager in its own transaction before the default
         * cleanup.
         */
        @Override
        public void destroyItem(ViewGroup container, int position, Object object) {
            FragmentManager manager = ((Fragment) object).getFragmentManager();
            FragmentTransaction trans = manager.beginTransaction();
            trans.remove((Fragment) object);
            trans.commit();
            super.destroyItem(container, position, object);
        }

        @Override
        public void notifyDataSetChanged() {
            // Counts the pages so every current page is reported as changed once; with 3 folders
            // the next 3 getItemPosition calls return POSITION_NONE, which makes the pager rebuild
            // them.
            childCount = getCount();
            super.notifyDataSetChanged();
        }

        @Override
        public int getItemPosition(Object object) {
            if (childCount > 0) {
                childCount--;
                return POSITION_NONE;
            }
            return super.getItemPosition(object);
        }

        @Override
        public Fragment getItem(int position) {
            // The boolean is true only for one fixed category code; the page also receives its tab
            // position and folder name.
            CategoryProgramFragment categoryFragment = CategoryProgramFragment.newInstance(folders.get(position).getCode(), categoryCode.equals("1000690"));
            categoryFragment.page_ws = position;
            categoryFragment.content_name = folders.get(position).getName();
            return categoryFragment;
        }

        @Override
        public CharSequence getPageTitle(int position) {
            return folders.get(position).getName();
        }

        @Override
        public int getCount() {
            return folders.size();
        }

    }
}
