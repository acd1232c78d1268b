package com.nornezo.nongken.ui.fragemnt;
import android.net.Uri;
import android.os.Handler;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.Gravity;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import com.facebook.drawee.view.SimpleDraweeView;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.nornezo.nongken.R;
import com.nornezo.nongken.model.HomeDO;
import com.nornezo.nongken.sys.Constants;
import com.nornezo.nongken.ui.components.BaseRecyclerViewAdapter;
import com.nornezo.nongken.utils.Tools;
import com.nornezo.sdk.models.item.Content;
import com.nornezo.sdk.models.item.ImageFile;

import java.util.ArrayList;
import java.util.List;

/**
 * Category page: each HomeDO in mDatas becomes one row whose layout is chosen by its type.
 */
public class CategoryListFragment extends CategoryBaseFragment implements Handler.Callback {
    @ViewInject(R.id.recyclerView)
    RecyclerView mRecyclerView;
    private List<HomeDO> mDatas = new ArrayList<HomeDO>();
    private BaseRecyclerViewAdapter<HomeDO> mAdapter;
    private Runnable mBannerRunnable;
    private ViewPager mBannerViewPager;

    /**
     * Tag attached to item views. Both fields default to "" and are never null.
     */
    class ObjTag {
        public String obj1 = "";
        public String obj2 = "";
    }

    private void initNewAdapter() {
        // The adapter is built once over mDatas. Later calls only refresh, so callers must change
        // mDatas in place and not replace the list.
        if (mAdapter != null) {
            mAdapter.notifyDataSetChanged();
        } else {
            // The order here is the contract with model.type: index 0 is the banner, 1 the
            // vertical list, and 2 to 9 the horizontal sections. A type outside 0 to 9 has no
            // layout here.
            ArrayList<Integer> mLayoutList = new ArrayList<Integer>();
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

            mAdapter = new BaseRecyclerViewAdapter<HomeDO>(mDatas, mLayoutList) {
                @Override
                public ArrayList<Integer> bindDataToView(VH viewHolder, int position, HomeDO model) {
                    ArrayList<Integer> mIds = null;
                    // The row's view type comes from getMultiDataViewType, which returns
                    // model.type, so each case number equals the type value and also the index
                    // into mLayoutList.
                    switch (mAdapter.getItemViewType(position)) {
                        case 0:
                            // Rows with no ad and no content are left unbound and keep whatever
                            // the holder showed before.
                            if (model.advContent != null || (model.contentList != null && model.contentList.size() > 0)) {
                                ViewPager viewpager = (ViewPager) viewHolder.get(R.id.viewPager);
                                TextView tv_name = (TextView) viewHolder.get(R.id.tv_name);
                                LinearLayout indicator_layout = (LinearLayout) viewHolder.get(R.id.indicator_layout);
                                showBannerData(viewpager, tv_name, indicator_layout, model, "1000735");
                            }
                            break;
                        case 1:
                            if (model.advContent != null || (model.contentList != null && model.contentList.size() > 0)) {
                                showRecyclerView_To1V((RecyclerView) viewHolder.get(R.id.listview), model, "1000736");
                            }
                            break;
                        case 2:
                            if (model.advContent != null || (model.contentList != null && model.contentList.size() > 0)) {
                                showDataRecyclerView(viewHolder, model, "\u540d\u5634\u89c2\u70b9", "\u66f4\u591a", 0, Constants.DATA_STATE.To22, "1000727", "");
                            }
                            break;
                        case 3:
                            if (model.advContent != null || (model.contentList != null && model.contentList.size() > 0)) {
                                showDataRecyclerView(viewHolder, model, "\u65b0\u95fb\u680f\u76ee", "\u66f4\u591a", 0, Constants.DATA_STATE.To22, "1000726", "", true);
                            }
                            break;
                        case 4:
                            if (model.advContent != null || (model.contentList != null && model.contentList.size() > 0)) {
                                showDataRecyclerView(viewHolder, model, "\u56fd\u5185\u89c6\u91ce", "\u66f4\u591a", 0, Constants.DATA_STATE.To22, "1000728", "");
                            }
                            break;
                        case 5:
                            if (model.advContent != null || (model.contentList != null && model.contentList.size() > 0)) {
                                showDataRecyclerView(viewHolder, model, "\u56fd\u9645\u7eb5\u89c8", "\u66f4\u591a", 0, Constants.DATA_STATE.To22, "1000730", "");
                            }
                            break;
                        case 6:
                            if (model.advContent != null || (model.contentList != null && model.contentList.size() > 0)) {
                                showDataRecyclerView(viewHolder, model, "\u793e\u4f1a\u767e\u6001", "\u66f4\u591a", 0, Constants.DATA_STATE.To22, "1000729", "");
                            }
                            break;
                        case 7:
                            if (model.advContent != null || (model.contentList != null && model.contentList.size() > 0)) {
                                showDataRecyclerView(viewHolder, model, "\u8d22\u7ecf\u5929\u4e0b", "\u66f4\u591a", 0, Constants.DATA_STATE.To22, "1000731", "");
                            }
                            break;
                        case 8:
                            if (model.advContent != null || (model.contentList != null && model.contentList.size() > 0)) {
                                showDataRecyclerView(viewHolder, model, "\u519b\u4e8b\u8c0d\u62a5", "\u66f4\u591a", 0, Constants.DATA_STATE.To22, "1000732", "");
                            }
                            break;
                        case 9:
                            if (model.advContent != null || (model.contentList != null && model.contentList.size() > 0)) {
                                showDataRecyclerView(viewHolder, model, "\u89c6\u70b9", "\u66f4\u591a", 0, Constants.DATA_STATE.To22, "1000733", "");
                            }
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

    private void initGameAdapter() {
        if (mAdapter != null) {
            mAdapter.notifyDataSetChanged();
        } else {
            ArrayList<Integer> mLayoutList = new ArrayList<Integer>();
            mLayoutList.add(R.layout.layout_banner);
            mLayoutList.add(R.layout.layout_recyclerview);
            mLayoutList.add(R.layout.layout_horizontal);
            mLayoutList.add(R.layout.layout_horizontal);
            mLayoutList.add(R.layout.layout_horizontal);
            mLayoutList.add(R.layout.layout_horizontal);

            // Same scheme as initNewAdapter, but with only six layouts, so model.type must stay
            // within 0 to 5.
            mAdapter = new BaseRecyclerViewAdapter<HomeDO>(mDatas, mLayoutList) {
                @Override
                public ArrayList<Integer> bindDataToView(VH viewHolder, int position, HomeDO model) {
                    ArrayList<Integer> mIds = null;
                    switch (mAdapter.getItemViewType(position)) {
                        case 0:
                            if (model.advContent != null || (model.contentList != null && model.contentList.size() > 0)) {
                                ViewPager viewpager = (ViewPager) viewHolder.get(R.id.viewPager);
                                TextView tv_name = (TextView) viewHolder.get(R.id.tv_name);
                                LinearLayout indicator_layout = (LinearLayout) viewHolder.get(R.id.indicator_layout);
                                showBannerData(viewpager, tv_name, indicator_layout, model, "1000766");
                            }
                            break;
                        case 1:
                            if (model.advContent != null || (model.contentList != null && model.contentList.size() > 0)) {
                                showRecyclerView_To1V((RecyclerView) viewHolder.get(R.id.listview), model, "1000767");
                            }
                            break;
                        case 2:
                            if (model.advContent != null || (model.contentList != null && model.contentList.size() > 0)) {
                                showDataRecyclerView(viewHolder, model, "\u6b22\u4e50\u4e3b\u64ad", "\u66f4\u591a", 0, Constants.DATA_STATE.To22, "1000763", "", true);
                            }
                            break;
                        case 3:
                            if (model.advContent != null || (model.contentList != null && model.contentList.size() > 0)) {
                                showDataRecyclerView(viewHolder, model, "\u9ad8\u73a9\u63a8\u8350", "\u66f4\u591a", 0, Constants.DATA_STATE.To22, "1000761", "", true);
                            }
                            break;
                        case 4:
                            if (model.advContent != null || (model.contentList != null && model.contentList.size() > 0)) {
                                showDataRecyclerView(viewHolder, model, "\u70ed\u95e8\u6e38\u620f", "\u66f4\u591a", 0, Constants.DATA_STATE.To22, "1000764", "", true);
                            }
                            break;
                        case 5:
                            if (model.advContent != null || (model.contentList != null && model.contentList.size() > 0)) {
                                showDataRecyclerView(viewHolder, model, "\u70ed\u70b9\u8d5b\u4e8b", "\u66f4\u591a", 0, Constants.DATA_STATE.To22, "1000762", "");
                            }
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

    private void showBannerData(ViewPager viewPager, final TextView tv_name, final LinearLayout indicator_layout, final HomeDO model, final String parent_folder_code) {
        //图片轮播
        initRunnable();
        // The banner pager is kept in a field because setBannerHeight and the runnable both read
        // it. It must be set before setBannerHeight runs.
        mBannerViewPager = viewPager;
        setBannerHeight();
        // Dots appear only for two or more items. A single item shows its name right away instead.
        if (model.contentList.size() > 1) {
            addIndicator(indicator_layout, model.contentList.size());
        } else if (model.contentList.size() == 1) {
            tv_name.setText(model.contentList.get(0).getName());
        }
        ViewPagerAdapter adapter = new ViewPagerAdapter(getActivity(), model.contentList, parent_folder_code);
        mBannerViewPager.setAdapter(adapter);
        mBannerViewPager.setCurrentItem(model.contentList.size() - 1, true);
        mBannerViewPager.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int i, float v, int i1) {

            }

            @Override
            public void onPageSelected(int i) {
                // After a swipe, the caption shows the item's viewpoints, not its name. Only the
                // dot whose index matches the page stays enabled.
                tv_name.setText(model.contentList.get(i).getViewpoints());
                for (int j = 0; j < indicator_layout.getChildCount(); j++) {
                    indicator_layout.getChildAt(j).setEnabled(j == i);
                }
            }

            @Override
            public void onPageScrollStateChanged(int i) {

            }
        });
    }

    private void addIndicator(LinearLayout layout, int size) {
        // Dots are added only into an empty layout, so rebinding does not duplicate them. The dot
        // count is fixed by the first bind.
        if (layout.getChildCount() <= 0) {
            for (int i = 0; i < size; i++) {
                TextView tv = new TextView(getActivity());
                LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(getResources().getDimensionPixelOffset(R.dimen.VDP_15), getResources().getDimensionPixelOffset(R.dimen.VDP_5));
                layoutParams.setMargins(getResources().getDimensionPixelOffset(R.dimen.VDP_5), 0, 0, 0);
                layoutParams.gravity = Gravity.CENTER_VERTICAL;
                tv.setLayoutParams(layoutParams);
                tv.setBackgroundResource(R.drawable.selector_banner_indicator);
                // The first dot starts enabled. The selector background draws enabled and disabled
                // dots differently.
                tv.setEnabled(i == 0);
                layout.addView(tv);
            }
        }
    }

    /**
     * Auto-scroll: the runnable posts itself again every 5000 ms and wraps to the first page after
     * the last.
     */
    private void initRunnable() {
        mBannerRunnable = new Runnable() {
            @Override
            public void run() {
                // Example: with count 4 the pages go 0, 1, 2, 3, then back to 0.
                int nowIndex = mBannerViewPager.getCurrentItem();
                int count = mBannerViewPager.getAdapter().getCount();
                // A single page is reset to 0 and not posted again, so the loop ends there.
                if (count == 1) {
                    mBannerViewPager.setCurrentItem(0, true);
                } else {
                    if (nowIndex + 1 >= count) {
                        mBannerViewPager.setCurrentItem(0, true);
                    } else {
                        mBannerViewPager.setCurrentItem(nowIndex + 1, true);
                    }
                    // Once handler is null, the loop stops rescheduling itself.
                    if (handler != null) {
                        handler.postDelayed(mBannerRunnable, 5000L);
                    }
                }
            }
        };
        // The first tick runs 5000 ms from now and reads mBannerViewPager at that time, not at
        // this call.
        handler.postDelayed(mBannerRunnable, 5000L);
    }

    private void setBannerHeight() {
        // This cast requires the pager's parent in layout_banner to be a FrameLayout. Any other
        // parent throws ClassCastException.
        FrameLayout.LayoutParams lp = (FrameLayout.LayoutParams) mBannerViewPager.getLayoutParams();
        int nScreenWidth = getActivity().getWindow().getWindowManager().getDefaultDisplay().getWidth();
        lp.width = nScreenWidth;
        // Height keeps a 2.13 : 1 ratio to the screen width. For example, 1080 px wide gives
        // (int)(1080 / 2.13) = 507 px.
        lp.height = (int) (nScreenWidth / 2.13);
        mBannerViewPager.setLayoutParams(lp);
    }

    /**
     * Overload that shows no viewpoints.
     */
    private void showDataRecyclerView(final BaseRecyclerViewAdapter.VH viewHolder, final HomeDO model, String str1, String str2, int visibility, Constants.DATA_STATE data_state, final String parent_folder_code, final String parent_folder_code_adv) {
        showDataRecyclerView(viewHolder, model, str1, str2, visibility, data_state, parent_folder_code, parent_folder_code_adv, false);
    }

    private void showDataRecyclerView(final BaseRecyclerViewAdapter.VH viewHolder, final HomeDO model, String str1, String str2, int visibility, Constants.DATA_STATE data_state, final String parent_folder_code, final String parent_folder_code_adv, boolean isShowViewpoints) {
        //标题
        TextView tv_title = (TextView) viewHolder.get(R.id.tv_title);
        //广告部分
        FrameLayout adv_layout = (FrameLayout) viewHolder.get(R.id.adv_layout);
        SimpleDraweeView img_adv = (SimpleDraweeView) viewHolder.get(R.id.img_adv);
        TextView tv_adv_name = (TextView) viewHolder.get(R.id.tv_adv_name);
        ImageView img_title = (ImageView) viewHolder.get(R.id.img_title);
        //更多
        LinearLayout more_layout = (LinearLayout) viewHolder.get(R.id.more_layout);
        TextView tv_more = (TextView) viewHolder.get(R.id.tv_more);
        // The ad block is made visible only when advContent is present. Clicking it passes the ad
        // folder code and "1".
        if (model.advContent != null) {
            adv_layout.setVisibility(View.VISIBLE);
            ImageFile imageFile = Tools.getImageUrl(model.advContent.getImage_files(), "6", "5", "3");
            // With no matching image file, the ad image is left unset, but the name is still
            // shown.
            if (imageFile != null) {
                img_adv.setImageURI(Uri.parse(imageFile.getUrl()));
            }
            tv_adv_name.setText(model.advContent.getName());
            adv_layout.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    doItemClick(parent_folder_code_adv, "1", model.advContent);
                }
            });
        }
        tv_title.setText(str1);
        tv_more.setText(str2);
        // Only type 6 rows with this folder code show the title image. Nothing here hides it
        // again.
        if (model.type == 6 && parent_folder_code.equals("1000701")) {
            img_title.setVisibility(View.VISIBLE);
        }

        // Callers pass 0, which equals View.VISIBLE.
        more_layout.setVisibility(visibility);
        more_layout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The ad folder code goes first and the section's own code second.
                doMore(parent_folder_code_adv, parent_folder_code);
            }
        });

        RecyclerView recyclerView = (RecyclerView) viewHolder.get(R.id.listview);
        // A null or empty list hides the inner RecyclerView.
        if (model.contentList != null && model.contentList.size() != 0) {
            recyclerView.setHasFixedSize(false);
            // Only To1n, To32 and To22 are handled. Any other state leaves the list without a
            // layout manager or adapter.
            if (data_state == Constants.DATA_STATE.To1n) {
                //一行n列
                showRecyclerView_To1H(recyclerView, model, parent_folder_code);
            } else if (data_state == Constants.DATA_STATE.To32) {
                //三行2列
                showRecyclerView_To32(recyclerView, model, parent_folder_code);
            } else if (data_state == Constants.DATA_STATE.To22) {
                //两行2列
                showRecyclerView_To22(recyclerView, model, parent_folder_code, isShowViewpoints);
            }
        } else {
            recyclerView.setVisibility(View.GONE);
        }
    }

    private void showRecyclerView_To1H(RecyclerView recyclerView, HomeDO model, final String parent_folder_code) {
        // Items scroll sideways in one row.
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(getActivity());
        linearLayoutManager.setOrientation(LinearLayoutManager.HORIZONTAL);
        recyclerView.setLayoutManager(linearLayoutManager);
        BaseRecyclerViewAdapter<Content> adapter = new BaseRecyclerViewAdapter<Content>(model.contentList, getItemListener(), R.layout.item_category_size) {
            @Override
            public ArrayList<Integer> bindDataToView(VH viewHolder, int position, Content model) {
                SimpleDraweeView img_ico = (SimpleDraweeView) viewHolder.get(R.id.img_ico);
                // The tag carries the folder code for code that reads the image's tag. obj2 stays
                // "".
                ObjTag tag = new ObjTag();
                tag.obj1 = parent_folder_code;
                img_ico.setTag(tag);
                TextView tv_name = (TextView) viewHolder.get(R.id.tv_name);
                tv_name.setText(model.getName());
                // If no image file matches, the icon is left unset while the name still shows.
                ImageFile imageFile = Tools.getImageUrl(model.getImage_files(), "8", "7", "3");
                if (imageFile != null) {
                    img_ico.setImageURI(Uri.parse(imageFile.getUrl()));
                }

                // Only img_ico's id is returned to the adapter from this row.
                ArrayList<Integer> mIds = new ArrayList<Integer>();
                mIds.add(R.id.img_ico);
                return mIds;
            }
        };
        recyclerView.setAdapter(adapter);
    }

}
