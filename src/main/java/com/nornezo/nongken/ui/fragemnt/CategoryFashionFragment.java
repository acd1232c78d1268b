/*
 * Shows a category's auto-scrolling banner above a child programs list. onActivityCreated reads
 * the category that newInstance stored and calls requestData, which starts a background task
 * holding the handler. handleMessage, the handler's callback, parses the reply, rebuilds or hides
 * the banner, adds or refreshes CategoryProgramsFragment, and hides the loading dialog.
 * reFreshData repeats this for a new category. mBannerRunnable advances the banner every 5000 ms
 * on the same handler; it is paused while hidden and cleared in onDestroy.
 */
package com.nornezo.nongken.ui.fragemnt;

import android.content.Context;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.app.FragmentTransaction;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.facebook.drawee.view.SimpleDraweeView;
import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.nornezo.nongken.R;
import com.nornezo.nongken.model.CategoryDO;
import com.nornezo.nongken.model.HomeDO;
import com.nornezo.nongken.panel.PanelInfo;
import com.nornezo.nongken.panel.PanelManage;
import com.nornezo.nongken.request.RequestAndParserXml;
import com.nornezo.nongken.request.RequestCode;
import com.nornezo.nongken.utils.DataTaskUtils;
import com.nornezo.nongken.utils.Tools;
import com.nornezo.platform.util.AsyncTaskUtil;
import com.nornezo.sdk.models.item.Content;
import com.nornezo.sdk.models.item.ContentListBean;
import com.nornezo.sdk.models.item.ImageFile;

import java.util.ArrayList;
import java.util.List;

public class CategoryFashionFragment extends CategoryBaseFragment implements Handler.Callback {
    /**
     * Cached programs child; setFragment finds it in the child manager or creates it, then
     * refreshes it on later replies.
     */
    private CategoryProgramsFragment fragment;
    @ViewInject(R.id.banner)
    View fllayout;
    @ViewInject(R.id.linearlayout)
    LinearLayout linearlayout = null;
    @ViewInject(R.id.viewPager)
    ViewPager bannerViewPager;
    @ViewInject(R.id.indicator_layout)
    LinearLayout bannerLayout;
    @ViewInject(R.id.tv_name)
    TextView bannerText;

    /**
     * The current auto-scroll step; each showBannerData replaces it, and run() ends any chain
     * whose runnable is no longer this field.
     */
    private Runnable mBannerRunnable;
    private Context mContext;
    /**
     * Set to bannerViewPager by showBannerData, so it is null until the first non-empty reply; the
     * runnable, setBannerHeight and the image clicks all read it.
     */
    private ViewPager mBannerViewPager;

    /**
     * Comes from the "category" argument or from reFreshData; a type_name of "zb" selects folder
     * 1000695, and any other value selects 1000811.
     */
    private CategoryDO mCategoryDO;//ZB or ST

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_category_fashion, null);
        ViewUtils.inject(this, view);
        // The fragment is the Handler.Callback, so replies reach handleMessage(Message); this must
        // be set before requestData hands the handler to the task.
        handler = new Handler(this);
        mContext = getActivity();
        initView();
        return view;
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // Without arguments no request is made, and mCategoryDO stays null until reFreshData
        // supplies one.
        if (getArguments() != null) {
            mCategoryDO = (CategoryDO) getArguments().getSerializable("category");
            requestData();
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Dropping every callback and message stops the banner chain and discards any reply that
        // arrives after destruction.
        if (handler != null) {
            if (mBannerRunnable != null) {
                handler.removeCallbacks(mBannerRunnable);
            }
            handler.removeCallbacksAndMessages(null);
        }
    }


    /**
     * 显示时恢复Banner轮播，隐藏时停止
     */
    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
        // When shown, the step is posted after 5000 ms; when hidden, it is removed, which ends the
        // chain because only run() reposts it.
        if (!hidden) {
            if (handler != null && mBannerRunnable != null) {
                handler.postDelayed(mBannerRunnable, 5000);
            }
        } else {
            if (handler != null && mBannerRunnable != null) {
                if (mBannerRunnable != null) {
                    handler.removeCallbacks(mBannerRunnable);
                }
            }
        }
    }

    @Override
    public boolean handleMessage(Message msg) {
        // Replies are dropped unless BaseFragment's check passes (handler set and fragment added);
        // returning false lets the Handler's own handleMessage run as well.
        if (super.handleMessage()) {
            switch (msg.what) {
                case RequestCode.MODE_GET_CATEGORY_QUERY_BANNER://风尚数据
                    // A null or empty reply hides the banner but still falls through to
                    // setFragment and hideLoadDialog.
                    if (msg.obj != null && !TextUtils.isEmpty(msg.obj.toString())) {
                        String result = msg.obj.toString();
                        ContentListBean contentListBean = new ContentListBean();
                        // toXml is called with the reply string before the content list is read
                        // from the same bean.
                        contentListBean.toXml(result);
                        List<Content> contents = contentListBean.getContentList();
                        if (contents.size() > 0) {
                            HomeDO model = new HomeDO();
                            model.contentList.addAll(contents);
                            if (mCategoryDO.type_name.equals("zb")) {//直播
                                showBannerData(bannerViewPager, bannerText, bannerLayout, model, "1000695");
                            } else {//"st"风尚
                                showBannerData(bannerViewPager, bannerText, bannerLayout, model, "1000811");
                            }
                            fllayout.setVisibility(View.VISIBLE);
                        } else {
                            fllayout.setVisibility(View.GONE);
                        }
                    } else {
                        fllayout.setVisibility(View.GONE);
                    }
                    // Runs for every reply, with or without a banner, so the programs list gets
                    // the current cid.
                    setFragment();
                    hideLoadDialog();
                    break;
            }
        }
        return false;
    }

    private void initView() {

    }

    /**
     * Rebuilds everything for one reply: a new scroll chain, the pager height, the indicator dots
     * and a fresh adapter over model.contentList.
     */
    private void showBannerData(ViewPager viewPager, final TextView tv_name, final LinearLayout indicator_layout, final HomeDO model, String parent_folder_code) {
        // Replaces mBannerRunnable first; a step from the previous chain that is still pending
        // fires once, fails the identity check and ends.
        initRunnable();

        mBannerViewPager = viewPager;
        setBannerHeight();
        // Dots appear only for two or more items. A single item shows its name instead. The dots
        // of an earlier reply are removed first, so addIndicator adds one per item.
        indicator_layout.removeAllViews();
        if (model.contentList.size() > 1) {//大于一个才添加指示器
            addIndicator(indicator_layout, model.contentList.size());
        } else if (model.contentList.size() == 1) {
            tv_name.setText(model.contentList.get(0).getName());//当轮播图只有一个Content的时候显示标题
        }
        ViewPagerAdapter adapter = new ViewPagerAdapter(mContext, model.contentList, parent_folder_code);
        mBannerViewPager.setAdapter(adapter);
        mBannerViewPager.setCurrentItem(0, false);

        mBannerViewPager.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {

            @Override
            public void onPageScrolled(int position, float positionOffset,
                                       int positionOffsetPixels) {
            }

            @Override
            public void onPageSelected(int position) {
                // The caption shows the selected item's viewpoints, and only the dot at the same
                // index is enabled.
                tv_name.setText(model.contentList.get(position).getViewpoints());

                for (int i = 0; i < indicator_layout.getChildCount(); i++) {
                    indicator_layout.getChildAt(i).setEnabled(i == position);
                }
            }

            @Override
            public void onPageScrollStateChanged(int state) {
            }
        });
    }

    /**
     * Adds size dots of VDP_15 by VDP_5, each with a VDP_5 left gap and only the first enabled;
     * nothing is added if the layout already has children.
     */
    private void addIndicator(LinearLayout layout, int size) {
        if (layout.getChildCount() <= 0) {
            for (int i = 0; i < size; i++) {
                TextView tv = new TextView(mContext);
                LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(getResources().getDimensionPixelOffset(R.dimen.VDP_15),
                        getResources().getDimensionPixelOffset(R.dimen.VDP_5));
                layoutParams.setMargins(getResources().getDimensionPixelOffset(R.dimen.VDP_5), 0, 0, 0);
                layoutParams.gravity = Gravity.CENTER_VERTICAL;
                tv.setLayoutParams(layoutParams);
                tv.setBackgroundResource(R.drawable.selector_banner_indicator);
                tv.setEnabled(i == 0);
                layout.addView(tv);
            }
        }
    }

    /**
     * 初始化BannerViewPager轮播Runnable
     */
    private void initRunnable() {
        // Each step moves one page forward and wraps; with 3 items it goes 0 to 1, 1 to 2, then 2
        // to 0. It reposts itself only for two or more items; with one item it scrolls to 0 and
        // the chain ends.
        mBannerRunnable = new Runnable() {
            @Override
            public void run() {
                // A chain replaced by a newer banner (reFreshData or another reply) ends here.
                if (mBannerRunnable != this) {
                    return;
                }
                int nowIndex = mBannerViewPager.getCurrentItem();
                int count = mBannerViewPager.getAdapter().getCount();
                if (count == 1) {
                    mBannerViewPager.setCurrentItem(0, true);
                } else {
                    if (nowIndex + 1 >= count) {
                        mBannerViewPager.setCurrentItem(0, true);
                    } else {
                        mBannerViewPager.setCurrentItem(nowIndex + 1, true);
                    }

                    if (handler != null) {
                        handler.postDelayed(mBannerRunnable, 5000);
                    }
                }

            }
        };
        // The first step comes 5000 ms after the banner is built; later steps are posted from
        // run().
        handler.postDelayed(mBannerRunnable, 5000);
    }

    /**
     * 设置Banner高度 按比例显示宽高
     */
    private void setBannerHeight() {
        // The cast needs the pager's parent to be a FrameLayout. The height keeps a 2.13:1 ratio,
        // so a 1080-pixel-wide screen gives (int)(1080 / 2.13) = 507.
        FrameLayout.LayoutParams lp = (FrameLayout.LayoutParams) mBannerViewPager.getLayoutParams();
        int nScreenWidth = getActivity().getWindow().getWindowManager().getDefaultDisplay().getWidth();
        lp.width = nScreenWidth;
        lp.height = (int) (nScreenWidth / 2.13);//实际比例2.13倍
        mBannerViewPager.setLayoutParams(lp);
    }

    private void setFragment() {
        FragmentTransaction transaction = getChildFragmentManager().beginTransaction();
        // The child fragment is added only once (after recreation the manager has restored it).
        // Later responses refresh it with the current cid.
        if (fragment == null) {
            fragment = (CategoryProgramsFragment) getChildFragmentManager().findFragmentById(R.id.program_framelayout);
        }
        if (fragment == null) {
            fragment = CategoryProgramsFragment.newInstance(mCategoryDO.cid);
            transaction.add(R.id.program_framelayout, fragment);
        } else {
            fragment.reFreshData(mCategoryDO.cid);
        }
        transaction.show(fragment);
        transaction.commit();
    }


    private void requestData() {
        // mCategoryDO must be set here; both calls ask for page size "5" with no country and reply
        // under the banner code.
        if (mCategoryDO.type_name.equals("zb")) {
            requestRecommend("1000695", "5", null, RequestCode.MODE_GET_CATEGORY_QUERY_BANNER);
        } else {
            requestRecommend("1000811", "5", null, RequestCode.MODE_GET_CATEGORY_QUERY_BANNER);
        }
    }

    @Override
    public void reFreshData(CategoryDO categoryDO) {
        // The new category takes effect when its reply arrives, which rebuilds the banner and
        // passes the new cid to the child.
        mCategoryDO = categoryDO;
        requestData();
    }

    /**
     * The category goes into the arguments under "category", the key that onActivityCreated reads.
     */
    public static CategoryFashionFragment newInstance(CategoryDO category) {

        CategoryFashionFragment fragment = new CategoryFashionFragment();
        Bundle args = new Bundle();
        args.putSerializable("category", category);
        fragment.setArguments(args);
        return fragment;
    }

    private void requestRecommend(String folderCode, String pageSize, String country, int what) {
        // Asks for page "1" of the given size, with the other string arguments empty.
        String request = RequestAndParserXml.requestRelativeContent("1000689", folderCode, country, "", "", "", "", "1", pageSize);
        // what becomes the message code that handleMessage switches on, here 2004.
        DataTaskUtils task = new DataTaskUtils(handler, request, what);
        AsyncTaskUtil.startTaskWithString(task);
    }

    /**
     * Pre-inflates one image view per content. instantiateItem and destroyItem add and remove
     * those same views, and each view is its own page key, so isViewFromObject compares by
     * identity.
     */
    class ViewPagerAdapter extends PagerAdapter {
        List<SimpleDraweeView> imageList = new ArrayList<SimpleDraweeView>();
        List<Content> contentList = null;
        String parent_folder_code = "";

        ViewPagerAdapter(Context mContext, List<Content> list, String code) {
            contentList = list;
            parent_folder_code = code;
            for (Content obj : contentList) {
                SimpleDraweeView img = (SimpleDraweeView) LayoutInflater.from(mContext).inflate(R.layout.layout_simpledraweeview, null, false);
                img.setAspectRatio(2.13f);
                ImageFile imageFile = Tools.getImageUrl(obj.getImage_files(), "5", "4", "3");
                // When Tools.getImageUrl finds no file, the view is left without an image.
                if (imageFile != null) {
                    img.setImageURI(Uri.parse(imageFile.getUrl()));
                }
                imageList.add(img);
                img.setOnClickListener(new View.OnClickListener() {

                    @Override
                    public void onClick(View v) {
                        // The content is taken from the pager's current item, not from this view's
                        // own index.
                        int cur = mBannerViewPager.getCurrentItem();
                        Content content = contentList.get(cur);

                        // Items typed "直播" open the player with parent_live_code 1000691. Any
                        // other item has its type overwritten to "风尚购物" in the shared list and is
                        // sent with position "1".
                        if (content.getType().equals("直播")) {
                            Bundle bd = new Bundle();
                            bd.putString("parent_live_code", "1000691");
                            bd.putSerializable("content", content);
                            PanelManage.getInstance().PushView(PanelInfo.IID_ACTIVITY_IJK_PLAY, bd);
                        } else {
                            content.setType("风尚购物");
                            Bundle bd = new Bundle();
                            bd.putString("position", "1");//判断点击事件
                            bd.putSerializable("content", content);
                            PanelManage.getInstance().PushView(PanelInfo.IID_ACTIVITY_IJK_PLAY, bd);
                        }
                    }
                });
            }
        }

        @Override
        public int getCount() {
            return contentList.size();
        }

        @Override
        public boolean isViewFromObject(View view, Object object) {
            return view == object;
        }

        @Override
        public void destroyItem(ViewGroup container, int postion, Object object) {
            // The view is only detached; imageList keeps it for the next instantiateItem at that
            // position.
            container.removeView(imageList.get(postion));
        }

        @Override
        public Object instantiateItem(ViewGroup container, int postion) {
            container.addView(imageList.get(postion));
            return imageList.get(postion);
        }
    }
}
