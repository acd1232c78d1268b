package com.nornezo.nongken.ui.fragemnt;

import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.support.annotation.Nullable;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.android.buriedpoint.api.MobclickAgent;
import com.facebook.drawee.view.SimpleDraweeView;
import com.nornezo.nongken.R;
import com.nornezo.nongken.model.CategoryDO;
import com.nornezo.nongken.model.HomeDO;
import com.nornezo.nongken.panel.PanelManage;
import com.nornezo.nongken.request.RequestAndParserXml;
import com.nornezo.nongken.sys.Constants;
import com.nornezo.nongken.ui.components.BaseRecyclerViewAdapter;
import com.nornezo.nongken.utils.DataTaskUtils;
import com.nornezo.nongken.utils.TimeTools;
import com.nornezo.nongken.utils.Tools;
import com.nornezo.platform.util.AsyncTaskUtil;
import com.nornezo.sdk.models.item.Content;
import com.nornezo.sdk.models.item.ImageFile;
import com.nornezo.sdk.models.item.Schedule;

import java.util.ArrayList;

/**
 * Fragment that fills category sections with RecyclerViews and turns item and "more" clicks into
 * PanelManage pushes. The view tags set while binding decide how a click is routed.
 */
public class CategoryListFragment extends CategoryBaseFragment implements
        Handler.Callback {
    
    private CategoryDO mCategoryDO;


    /**
     * Tag put on clickable item views. obj1 carries the section's parent folder code and obj2 is
     * passed on as the position. Both start as "" rather than null.
     */
    class ObjTag {
        public String obj1 = "";
        public String obj2 = "";
    }

    /**
     * Live-channel list in a single vertical column. Does nothing when contentList is null or
     * empty, so the RecyclerView keeps whatever layout manager and adapter it had.
     */
    private void showRecyclerView_To1V(RecyclerView recyclerView, final HomeDO model, final String parent_folder_code) {
        if (model.contentList != null && model.contentList.size() != 0) {
            recyclerView.setHasFixedSize(false);
            LinearLayoutManager linearLayoutManager = new LinearLayoutManager(getActivity());
            linearLayoutManager.setAutoMeasureEnabled(true);
            recyclerView.setLayoutManager(linearLayoutManager);

            BaseRecyclerViewAdapter<Content> adapter = new BaseRecyclerViewAdapter<Content>(model.contentList, getItemListener(), R.layout.item_live) {
                @Override
                public ArrayList<Integer> bindDataToView(VH viewHolder, int position, final Content model) {
                    final RelativeLayout layout1 = (RelativeLayout) viewHolder.get(R.id.layout1);
                    SimpleDraweeView img_ico1 = (SimpleDraweeView) viewHolder.get(R.id.img_ico1);
                    TextView tv_title1 = (TextView) viewHolder.get(R.id.tv_title1);
                    final TextView tv_time1 = (TextView) viewHolder.get(R.id.tv_time1);
                    final TextView tv_name1 = (TextView) viewHolder.get(R.id.tv_name1);

                    // Falls back to the content thumbnail when none of the listed image kinds is
                    // found, so a live row always gets an image URI.
                    ImageFile imageFile = Tools.getImageUrl(model.getImage_files(), "8", "7", "3");
                    if (imageFile != null) {
                        img_ico1.setImageURI(Uri.parse(imageFile.getUrl()));
                    } else {
                        img_ico1.setImageURI(Uri.parse(model.getThumbnail()));
                    }
                    tv_title1.setText(model.getName());

                    // The date string is parsed as int, so it must be all digits and fit in an
                    // int. Otherwise NumberFormatException is thrown during binding. The value
                    // sent is that number plus one.
                    long time = Integer.parseInt(TimeTools.getDateLong(System.currentTimeMillis())) + 1;
                    String request = RequestAndParserXml.requestChannel(model.getTags(), null, String.valueOf(time));
                    // Every bind starts its own schedule request. Scrolling back to a row fetches
                    // again rather than reusing an earlier result.
                    DataTaskUtils task = new DataTaskUtils(handler, request, 29);
                    task.setOnRequestSuccessListener(new DataTaskUtils.OnRequestSuccessListener() {
                        @Override
                        public void onSuccess(String result) {
                            ArrayList<Schedule> schedules = new ArrayList<>();
                            RequestAndParserXml.parserSchedualXml(result, schedules);
                            if (!schedules.isEmpty()) {
                                int size = schedules.size();
                                int index = 0;
                                // Begin times are compared as plain strings, so both sides must be
                                // zero-padded digits of the same width. For a time of "14:35" this
                                // gives "143500".
                                String currentTimeInString = TimeTools.getTimeStr(System.currentTimeMillis()).replace(":", "") + "00";
                                // find the programme whose time slot contains the current time, else the last one
                                for (int i = 0; i < size; i++) {
                                    String startTime = schedules.get(i).getBegin_time();
                                    if (i == (size - 1)) {
                                        index = size - 1;
                                    } else {
                                        String nextTime = schedules.get(i + 1).getBegin_time();
                                        // Both bounds are inclusive. A current time exactly equal
                                        // to the next slot's start stays with the earlier slot. A
                                        // time before the first start matches nothing and falls
                                        // through to the last slot.
                                        if (currentTimeInString.compareTo(startTime) >= 0 && nextTime.compareTo(currentTimeInString) >= 0) {
                                            index = i;
                                            break;
                                        }
                                    }
                                }

                                Schedule schedule = schedules.get(index);
                                String beginTime = schedule.getBegin_time();
                                // The begin time needs at least four characters, or substring
                                // throws. For example, "143000" is shown as "14:30".
                                String hours = beginTime.substring(0, 2);
                                String minute = beginTime.substring(2, 4);

                                tv_name1.setText(schedule.getName());
                                tv_time1.setText(hours+":"+minute);

                                // The folder tag is set in both branches but only once the
                                // response arrives. A click before that sees the view's earlier
                                // tag, which is null on a fresh view; onItemClick accepts that.
                                ObjTag tag = new ObjTag();
                                tag.obj1 = parent_folder_code;
                                layout1.setTag(tag);
                            } else {
                                // An empty schedule blanks the text so a recycled row does not
                                // keep the previous channel's programme.
                                tv_name1.setText("");
                                tv_time1.setText("");

                                ObjTag tag = new ObjTag();
                                tag.obj1 = parent_folder_code;
                                layout1.setTag(tag);
                            }
                        }
                    });
                    AsyncTaskUtil.startTaskWithString(task);


                    // layout1 is the view carrying the ObjTag that onItemClick reads.
                    ArrayList<Integer> mIds = new ArrayList<>();
                    mIds.add(R.id.layout1);
                    return mIds;
                }
            };
            recyclerView.setAdapter(adapter);
        }
    }


    /**
     * Three-column grid of vertical posters. Unlike the live list, contentList is handed to the
     * adapter without a null or empty check.
     */
    private void showRecyclerView_To32(RecyclerView recyclerView, HomeDO model, final String parent_folder_code){
        GridLayoutManager GridLayoutManager1 = new GridLayoutManager(getActivity(), 3);
        GridLayoutManager1.setAutoMeasureEnabled(true);
        recyclerView.setLayoutManager(GridLayoutManager1);
        BaseRecyclerViewAdapter<Content> adapter = new BaseRecyclerViewAdapter<Content>(model.contentList, getItemListener(), R.layout.item_img_vertical) {
            @Override
            public ArrayList<Integer> bindDataToView(VH viewHolder, int position, Content model) {
                SimpleDraweeView img_ico = (SimpleDraweeView) viewHolder.get(R.id.img_ico);
                ObjTag tag2 = new ObjTag();
                tag2.obj1 = parent_folder_code;
                img_ico.setTag(tag2);
                TextView tv_series = (TextView) viewHolder.get(R.id.tv_series);
                TextView tv_name = (TextView) viewHolder.get(R.id.tv_name);
                // Series label. When every episode is out it reads "共40集"; otherwise it shows
                // updated/total, e.g. items "40" with update_items "12" gives "12/40". getItems()
                // must be non-null for this type. Other types hide the label so recycled cells do
                // not show a stale one.
                if ("电视剧".equals(model.getType())) {
                    if (model.getItems().equals(model.getUpdate_items())) {
                        tv_series.setText("共" + model.getItems() + "集");
                    } else {
                        tv_series.setText(model.getUpdate_items() + "/" + model.getItems());
                    }
                    tv_series.setVisibility(View.VISIBLE);
                } else {
                    tv_series.setVisibility(View.GONE);
                }
                tv_name.setText(model.getName());
                // There is no thumbnail fallback here. When no listed image kind matches,
                // setImageURI is not called for this bind.
                ImageFile imageFile = Tools.getImageUrl(model.getImage_files(), "2", "3", "1");
                if (imageFile != null) {
                    img_ico.setImageURI(Uri.parse(imageFile.getUrl()));
                }
                ArrayList<Integer> mIds = new ArrayList<>();
                mIds.add(R.id.img_ico);
                return mIds;
            }
        };
        recyclerView.setAdapter(adapter);
    }

    /**
     * Two-column grid of horizontal posters. isShowViewpoints trades the second title line for a
     * one-line viewpoints row under a one-line title.
     */
    private void showRecyclerView_To22(RecyclerView recyclerView,final HomeDO model, final String parent_folder_code, final boolean isShowViewpoints) {
        GridLayoutManager GridLayoutManager1 = new GridLayoutManager(getActivity(), 2);
        GridLayoutManager1.setAutoMeasureEnabled(true);
        recyclerView.setLayoutManager(GridLayoutManager1);
        BaseRecyclerViewAdapter<Content> adapter = new BaseRecyclerViewAdapter<Content>(model.contentList, getItemListener(), R.layout.item_img_horizontal) {
            @Override
            public ArrayList<Integer> bindDataToView(VH viewHolder, int position, Content model) {
                SimpleDraweeView img_ico = (SimpleDraweeView) viewHolder.get(R.id.img_ico);
                ObjTag tag2 = new ObjTag();
                tag2.obj1 = parent_folder_code;
                img_ico.setTag(tag2);
                TextView tv_series = (TextView) viewHolder.get(R.id.tv_series);
                TextView tv_desc = (TextView) viewHolder.get(R.id.tv_desc);
                TextView tv_name = (TextView) viewHolder.get(R.id.tv_name);
                if ("电视剧".equals(model.getType())) {
                    if (model.getItems().equals(model.getUpdate_items())) {
                        tv_series.setText("共" + model.getItems() + "集");
                    } else {
                        tv_series.setText(model.getUpdate_items() + "/" + model.getItems());
                    }
                    tv_series.setVisibility(View.VISIBLE);
                } else {
                    tv_series.setVisibility(View.GONE);
                }
                // Both branches set max lines and tv_name visibility, so a recycled cell never
                // keeps the other mode's layout.
                if (isShowViewpoints) {
                    tv_desc.setText(model.getName());
                    tv_desc.setMaxLines(1);
                    tv_name.setVisibility(View.VISIBLE);
                    tv_name.setText(model.getViewpoints());
                } else {
                    tv_desc.setText(model.getName());
                    tv_desc.setMaxLines(2);
                    tv_name.setVisibility(View.GONE);
                }
                ImageFile imageFile = Tools.getImageUrl(model.getImage_files(), "3", "2", "1");
                if (imageFile != null) {
                    img_ico.setImageURI(Uri.parse(imageFile.getUrl()));
                }
                ArrayList<Integer> mIds = new ArrayList<>();
                mIds.add(R.id.img_ico);
                return mIds;
            }
        };
        recyclerView.setAdapter(adapter);
    }



    /**
     * Only views whose tag is null or an ObjTag are handled; any other tag makes the click a
     * no-op. The page-level callback fires before navigation, in both the tagged and untagged
     * cases.
     */
    private BaseRecyclerViewAdapter.OnItemClick<Content> getItemListener() {
        return  new BaseRecyclerViewAdapter.OnItemClick<Content>() {
            @Override
            public void onItemClick(View v, int position, Content item) {
                if(v.getTag()==null|| v.getTag() instanceof ObjTag){
                    onFragmentAppPageLevel(position, item.getCode(), item.getName());
                    // The cast holds because the check above allows only null or ObjTag here.
                    ObjTag tag = (ObjTag) v.getTag();
                    if (tag == null) {
                        doItemClick(null, null, item);
                    } else {
                        doItemClick(tag.obj1, tag.obj2, item);
                    }
                }
            }
        };
    }


    /**
     * A null or empty folder code becomes "" before routing. The activity flag "1" is checked
     * first, so such content opens as an activity page whatever its type. Otherwise getType() must
     * be non-null, or the equals call throws.
     */
    private void doItemClick(@Nullable String parent_folder_code, String position, Content content) {
        if(TextUtils.isEmpty(parent_folder_code))parent_folder_code="";
        if("1".equals(content.getActivity())){
            doActivityClick(content);
        }else if(content.getType().equals("直播")){
            // Live items always carry the fixed parent live code, not the folder code from the
            // tag.
            doLiveClick(parent_folder_code, "1000691",content);
        }else {
            doOtherClick(parent_folder_code, position, content);
        }
    }

    private void doActivityClick(Content content) {
        Bundle bd = new Bundle();
        bd.putString("url", content.getStaticUrl());
        bd.putString("name", content.getName());
        PanelManage.getInstance().PushView(24, bd);
    }

    private void doLiveClick(final String parent_folder_code, String parent_live_code,Content content) {
        Bundle bd = new Bundle();
        bd.putString("parent_live_code", parent_live_code);
        bd.putSerializable("content", content);
        PanelManage.getInstance().PushView(22, bd);
    }

    private void doTopicClick(final String parent_folder_code, Content content) {
        Bundle bd = new Bundle();
        bd.putSerializable("content", content);
        PanelManage.getInstance().PushView(19, bd);
    }


    /**
     * The position string goes into the bundle as given and may be null when the clicked view had
     * no tag.
     */
    private void doOtherClick(final String parent_folder_code, String position, Content content) {
        Bundle bd = new Bundle();
        bd.putString("position", position);
        bd.putSerializable("content", content);
        PanelManage.getInstance().PushView(22, bd);
    }





    /*---------------------------------more 点击----------------------------------------------------*/
    private void doMore(String parent_folder_code_adv, String parent_folder_code) {
        if (mCategoryDO.type_name.equals("jx")) {
            doJXMore(parent_folder_code_adv, parent_folder_code);
        } else if (mCategoryDO.type_name.equals("dsj")) {
            doDSJMore(parent_folder_code_adv, parent_folder_code);
        } else if (mCategoryDO.type_name.equals("dy")) {
            doDYMore(parent_folder_code_adv, parent_folder_code);
        } else if (mCategoryDO.type_name.equals("zy")) {
            doZYMore(parent_folder_code_adv, parent_folder_code);
        } else if (mCategoryDO.type_name.equals("dm")) {
            dDMMore(parent_folder_code_adv, parent_folder_code);
        } else if (mCategoryDO.type_name.equals("xw")) {
            dXWMore(parent_folder_code_adv, parent_folder_code);
        } else if (mCategoryDO.type_name.equals("yx")) {
            dYXMore(parent_folder_code_adv, parent_folder_code);
        } else if (mCategoryDO.type_name.equals("ty")) {
            dTYMore(parent_folder_code_adv, parent_folder_code);
        }
    }

    /**
     * "More" routing for the jx section, keyed on the section's folder code. Codes not listed fall
     * back to panel 2 with the raw code.
     */
    private void doJXMore(String parent_folder_code_adv,
            String parent_folder_code) {
        // category is set only by the branches that look it up into the local. The analytics call
        // at the end fires only for those. The "1000826" branch passes its category straight into
        // the bundle and is not logged there.
        CategoryDO category = null;
        if (parent_folder_code.equals("1000826")) {
            Bundle bundle = new Bundle();
            bundle.putSerializable("category",
                    Constants.getCategory("", "", "dsj"));
            PanelManage.getInstance().PushView(3,
                    bundle);
        } else if (parent_folder_code.equals("1000889")) {
            category = Constants.getCategory("", "", "zy");
            Bundle bd = new Bundle();
            bd.putString("categoryCode", category.cid);
            bd.putString("categoryName", category.name);
            bd.putBoolean("isSecond", true);
            PanelManage.getInstance().PushView(12,
                    bd);
        } else if (parent_folder_code.equals("1000786")) {// 网络出品人
            Bundle bd = new Bundle();
            bd.putString("categoryCode", "1000786");
            bd.putString("categoryName", "网络出品人");
            bd.putBoolean("isSecond", false);
            // This branch logs the folder click itself with an explicit parent code, since
            // category stays null.
            MobclickAgent.onFolderClick(getActivity(), "1000782",
                    "1000786", "网络出品人");
            PanelManage.getInstance().PushView(12,
                    bd);
        } else if (parent_folder_code.equals("1000817")) {
            category = Constants.getCategory("", "", "dy");
            Bundle bd = new Bundle();
            bd.putSerializable("category", category);
            PanelManage.getInstance().PushView(3,
                    bd);
        } else if (parent_folder_code.equals("1000819")) {
            category = Constants.getCategory("", "", "dm");
            Bundle bd = new Bundle();
            bd.putString("categoryCode", category.cid);
            bd.putString("categoryName", category.name);
            bd.putBoolean("isSecond", true);
            PanelManage.getInstance().PushView(12,
                    bd);
        } else if (parent_folder_code.equals("1000822")) {
            category = Constants.getCategory("", "", "jlp");
            Bundle bd = new Bundle();
            bd.putString("categoryCode", category.cid);
            bd.putString("categoryName", category.name);
            bd.putBoolean("isSecond", true);
            PanelManage.getInstance().PushView(12,
                    bd);
        } else if (parent_folder_code.equals("1000799")) {
            category = Constants.getCategory("", "", "mn");
            Bundle bd = new Bundle();
            bd.putString("categoryCode", category.cid);
            bd.putString("categoryName", category.name);
            bd.putBoolean("isSecond", false);
            PanelManage.getInstance().PushView(12,
                    bd);
        } else if (parent_folder_code.equals("1000797")) {
            category = Constants.getCategory("", "", "eg");
            Bundle bd = new Bundle();
            bd.putString("categoryCode", category.cid);
            bd.putString("categoryName", category.name);
            bd.putBoolean("isSecond", false);
            PanelManage.getInstance().PushView(12,
                    bd);
        } else if (parent_folder_code.equals("1000743")) {
            category = Constants.getCategory("", "", "ty");
            Bundle bd = new Bundle();
            bd.putString("categoryCode", category.cid);
            bd.putString("categoryName", category.name);
            bd.putBoolean("isSecond", true);
            // Only this branch passes curFolderCode on to the second-level panel.
            bd.putString("curFolderCode", "1000743");
            PanelManage.getInstance().PushView(12,
                    bd);
        } else {
            Bundle bd = new Bundle();
            bd.putSerializable("categoryCode", parent_folder_code);
            PanelManage.getInstance().PushView(2,
                    bd);
        }

        // One shared analytics call for the branches that resolved a category, made after the
        // panel is pushed.
        if (category != null) {
            MobclickAgent.onFolderClick(getActivity(), category.cid,
                    category.name);
        }
    }

    /**
     * "More" routing for the dsj section. Some branches log clicks with parent code "1000696" and
     * others push without logging. Unknown codes go to panel 2.
     */
    private void doDSJMore(String parent_folder_code_adv,
                           String parent_folder_code) {
        if (parent_folder_code.equals("1000707")) {
            Bundle bd = new Bundle();
            bd.putSerializable("category",
                    Constants.getCategory("", "", "dsj"));
            // These extra keys preselect a filter or area on the category panel, matching the keys
            // used for "mArea" below.
            bd.putSerializable("mFilter", "最新");
            PanelManage.getInstance().PushView(3,
                    bd);
        } else if (parent_folder_code.equals("1000697")) {// 剧鲜透
            Bundle bd = new Bundle();
            bd.putString("categoryCode", "1000697");
            bd.putString("categoryName", "剧鲜透");
            bd.putBoolean("isSecond", false);
            MobclickAgent.onFolderClick(getActivity(), "1000696",
                    "1000697", "剧鲜透");
            PanelManage.getInstance().PushView(12,
                    bd);
        } else if (parent_folder_code.equals("1000698")) {
            Bundle bd = new Bundle();
            bd.putSerializable("category",
                    Constants.getCategory("", "", "dsj"));
            bd.putSerializable("mArea", "内地");
            PanelManage.getInstance().PushView(3,
                    bd);
        } else if (parent_folder_code.equals("1000702")) {// 精品网剧
            Bundle bd = new Bundle();
            bd.putString("categoryCode", "1000702");
            bd.putString("categoryName", "精品网剧");
            bd.putBoolean("isSecond", false);
            MobclickAgent.onFolderClick(getActivity(), "1000696",
                    "1000702", "精品网剧");
            PanelManage.getInstance().PushView(12,
                    bd);
        } else if (parent_folder_code.equals("1000701")) { //TVB栏目
            Bundle bd = new Bundle();
            bd.putString("categoryCode", "1000701");
            bd.putString("categoryName", "TVB");
            bd.putBoolean("isSecond", false);
            PanelManage.getInstance().PushView(12,
                    bd);
        } else if (parent_folder_code.equals("1000700")) {  //TVB栏目
            Bundle bd = new Bundle();
            bd.putString("categoryCode", "1000700");
            bd.putString("categoryName", "TVB");
            bd.putBoolean("isSecond", false);
            PanelManage.getInstance().PushView(12,
                    bd);
        } else if (parent_folder_code.equals("1000708")) {// 独家策划
            Bundle bd = new Bundle();
            bd.putString("categoryCode", "1000708");
            bd.putString("categoryName", "独家策划");
            bd.putBoolean("isSecond", false);
            MobclickAgent.onFolderClick(getActivity(), "1000696",
                    "1000708", "独家策划");
            PanelManage.getInstance().PushView(12,
                    bd);
        } else {
            Bundle bd = new Bundle();
            bd.putSerializable("categoryCode", parent_folder_code);
            PanelManage.getInstance().PushView(2,
                    bd);
        }
    }

    /**
     * "More" routing for the dy section. Unknown codes go to panel 2 with the raw code.
     */
    private void doDYMore(String parent_folder_code_adv,
                          String parent_folder_code) {
        if (parent_folder_code.equals("1000710")) {// 全球风向标
            Bundle bd = new Bundle();
            bd.putString("categoryCode", "1000710");
            bd.putString("categoryName", "全球风向标");
            bd.putBoolean("isSecond", false);
            MobclickAgent.onFolderClick(getActivity(), "1000709",
                    "1000710", "全球风向标");
            PanelManage.getInstance().PushView(12,
                    bd);
        } else if (parent_folder_code.equals("1000711")
                && parent_folder_code_adv.equals("1000724")) {// 欧美
            Bundle bd = new Bundle();
            bd.putSerializable("category",
                    Constants.getCategory("", "", "dy"));
            bd.putSerializable("mArea", "欧美");
            PanelManage.getInstance().PushView(3,
                    bd);
        } else if (parent_folder_code.equals("1000711")) {// 内地
            Bundle bd = new Bundle();
            bd.putSerializable("category",
                    Constants.getCategory("", "", "dy"));
            bd.putSerializable("mArea", "内地");
            PanelManage.getInstance().PushView(3,
                    bd);
        } else if (parent_folder_code.equals("1000715")) {// 观影指南
            Bundle bd = new Bundle();
            bd.putString("categoryCode", "1000715");
            bd.putString("categoryName", "观影指南");
            bd.putBoolean("isSecond", false);
            MobclickAgent.onFolderClick(getActivity(), "1000709",
                    "1000715", "观影指南");
            PanelManage.getInstance().PushView(12,
                    bd);
        } else if (parent_folder_code.equals("1000711")) {// 华谊电影
            Bundle bd = new Bundle();
            bd.putString("categoryCode", "1000711");
            bd.putString("categoryName", "华谊电影");
            bd.putBoolean("isSecond", false);
            MobclickAgent.onFolderClick(getActivity(), "1000709",
                    "1000711", "华谊电影");
            PanelManage.getInstance().PushView(12,
                    bd);
        } else if (parent_folder_code.equals("1000716")) {// 网络大电影
            Bundle bd = new Bundle();
            bd.putString("categoryCode", "1000716");
            bd.putString("categoryName", "网络大电影");
            bd.putBoolean("isSecond", false);
            MobclickAgent.onFolderClick(getActivity(), "1000709",
                    "1000716", "网络大电影");
            PanelManage.getInstance().PushView(12,
                    bd);
        } else {
            Bundle bd = new Bundle();
            bd.putSerializable("categoryCode", parent_folder_code);
            PanelManage.getInstance().PushView(2,
                    bd);
        }
    }



}
