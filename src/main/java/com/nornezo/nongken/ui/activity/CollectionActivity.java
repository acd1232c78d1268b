/*
 * Shows the user's collection list, fetched from the server 50 items a page, and lets the user
 * filter out news items, tick entries and delete them. onCreate wires the views, builds the
 * adapter over mData and then asks for page 1 unless login is needed. Requests run as background
 * tasks, and their replies come back through handleMessage on the handler, told apart by request
 * code. mCopyData keeps every loaded item, mData holds only what the filter shows, and mSelectMap
 * holds the collection ids ticked for deletion. Edit mode is when the delete icon is hidden and
 * the cancel text shows; row checkboxes appear only then.
 */
package com.nornezo.nongken.ui.activity;

import android.content.Context;
import android.content.pm.ActivityInfo;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.Window;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.facebook.drawee.view.SimpleDraweeView;
import com.google.gson.Gson;
import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.nornezo.nongken.R;
import com.nornezo.nongken.bean.CollectionJsonObj;
import com.nornezo.nongken.bean.CollectionListItem;
import com.nornezo.nongken.bean.Verification;
import com.nornezo.nongken.eventbus.CollectionEvent;
import com.nornezo.nongken.model.CollectDO;
import com.nornezo.nongken.panel.PanelInfo;
import com.nornezo.nongken.panel.PanelManage;
import com.nornezo.nongken.request.RequestAndParserXml;
import com.nornezo.nongken.request.RequestCode;
import com.nornezo.nongken.sys.Constants;
import com.nornezo.nongken.ui.components.BaseRecyclerViewAdapter;
import com.nornezo.nongken.ui.components.EmptyView;
import com.nornezo.nongken.ui.components.SwipeRefreshLayout;
import com.nornezo.nongken.utils.DataTaskUtils;
import com.nornezo.nongken.utils.ShowMessage;
import com.nornezo.nongken.utils.Tools;
import com.nornezo.platform.util.AsyncTaskUtil;
import com.nornezo.sdk.models.item.Content;

import de.greenrobot.event.EventBus;

import it.sauronsoftware.SecurityUtil;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

import org.json.JSONException;
import org.json.JSONObject;

public class CollectionActivity extends RootActivity implements View.OnClickListener,
        Handler.Callback {

    @ViewInject(R.id.top_tv)
    TextView top_tv;

    @ViewInject(R.id.top_img_back)
    ImageView top_img_back;

    @ViewInject(R.id.top_img_search)
    ImageView top_img_search;

    @ViewInject(R.id.tv_tite)
    TextView tv_tite;

    @ViewInject(R.id.layout)
    LinearLayout layout;

    @ViewInject(R.id.empty_view)
    EmptyView empty_view;

    @ViewInject(R.id.recyclerView)
    RecyclerView mRecyclerView;

    @ViewInject(R.id.swipe_container)
    SwipeRefreshLayout mRefreshlayout;

    @ViewInject(R.id.img_check)
    ImageView img_check;

    @ViewInject(R.id.tv_all)
    TextView tv_all;

    @ViewInject(R.id.tv_del)
    TextView tv_del;

    @ViewInject(R.id.bot_layout)
    LinearLayout bot_layout;



    private Gson gson;
    private Context mContext;

    /**
     * True while the filter hides items of type "新闻/资讯" (img_check checked), so it starts false.
     * When true, the next img_check click shows every loaded item and sets the unchecked icon. When
     * false, it drops those items. The flag flips after each click.
     */
    private boolean isShortVideo = false;

    /**
     * True when the next tv_all click selects every loaded item, false when it clears the
     * selection; it starts true and flips on each click.
     */
    private boolean isAll = true;

    private BaseRecyclerViewAdapter<CollectDO> mAdapter;
    /**
     * Every item loaded so far, across all pages and whatever the filter; the filter and
     * select-all both read from it.
     */
    private List<CollectDO> mCopyData=new ArrayList<>();//用来备份数据

    /**
     * Rows the adapter shows: mCopyData minus news items while the filter is on. The adapter is
     * built over this list, so the code only clears and adds to it in place and then notifies.
     */
    private List<CollectDO> mData=new ArrayList<>();
    /**
     * Collection ids ticked for deletion; being a set, ticking the same id twice keeps one entry.
     */
    private Set<String> mSelectMap=new HashSet<>();

    /**
     * Server page number, starting at 1: refresh resets it, load-more raises it, and a failed
     * later page rolls it back.
     */
    private int currentPageIndex=1;
    /**
     * Whether the last good reply said more pages remain; it gates load-more.
     */
    private boolean isLoadMore=true;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.activity_collection);
        setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
        ViewUtils.inject(this);
        gson=new Gson();
        // The handler uses this activity as its callback, so fetch and delete replies arrive in
        // handleMessage.
        handler = new Handler(this);
        mContext=getActivity();

        initView();
        initAdapter();
        // initAdapter runs before initData because replies fill mData and then notify mAdapter.
        initData();
    }

    @Override
    protected boolean onPanelKeyDown(int keyCode, KeyEvent event) {
        return false;
    }

    @Override
    public int getPanelID() {
        return PanelInfo.IID_ACTIVITY_COLLECTION;
    }

    @Override
    protected void onDestroy() {
        // Drops queued messages so a reply that arrives after destroy is not handled against dead
        // views.
        if (handler!=null)
            handler.removeCallbacksAndMessages(null);
        super.onDestroy();
    }

    private void initView() {
        tv_tite.setText("我的收藏");
        top_img_search.setVisibility(View.GONE);
        // The top icon serves as the button that enters delete mode; it starts hidden and
        // setEmpty(false) shows it once items load.
        top_img_search.setImageResource(R.drawable.ico_dele);
        top_img_back.setOnClickListener(this);
        top_img_search.setOnClickListener(this);
        top_tv.setOnClickListener(this);
        img_check.setOnClickListener(this);
        tv_all.setOnClickListener(this);
        tv_del.setOnClickListener(this);
        empty_view.setOnClickListener(this);

        mRefreshlayout.setColor(android.R.color.holo_blue_dark, android.R.color.holo_blue_dark,
                android.R.color.holo_blue_light, android.R.color.holo_blue_bright);
        mRefreshlayout.setLoadNoFull(false);
        // Starts in the refreshing state for the first load; handleMessage turns it off when the
        // reply comes.
        mRefreshlayout.setRefreshing(true);
        mRefreshlayout.setMode(SwipeRefreshLayout.Mode.BOTH);
                mRefreshlayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {

                    @Override
                    public void onRefresh() {
                        // Pull-down reloads from page 1, and the reply then replaces both lists.
                        currentPageIndex=1;
                        requestData();
                    }
                });
                mRefreshlayout.setOnLoadListener(new SwipeRefreshLayout.OnLoadListener() {

                    @Override
                    public void onLoad() {
                        if(isLoadMore){
                            currentPageIndex++;
                            requestData();
                        }else{
                            // On the last page load-more only stops the spinner and sends nothing.
                            mRefreshlayout.setLoading(false);
                        }
                    }
                });


                mRecyclerView.setLayoutManager(new LinearLayoutManager(getActivity()));
                //解决 刷新时，触发Recyclerview scroll 引起的crash
                mRecyclerView.setOnTouchListener(new View.OnTouchListener() {
                    @Override
                    public boolean onTouch(View v, MotionEvent event) {
                        // Returning true consumes every touch while refreshing, so the list cannot
                        // be scrolled then.
                        return mRefreshlayout.isRefreshing();
                    }
                });
    }

    /**
     * 数据初始化
     */
    private void initData() {
        // When login is needed no request is sent and the empty view shows; tapping it asks for
        // page 1.
        if (Constants.needLogin){
            setEmpty(true);
        }else {
            requestData();
        }
    }

    /**
     * Swaps the list area and the empty view. The delete icon is changed only outside edit mode
     * (cancel text not visible): INVISIBLE when empty, VISIBLE otherwise.
     */
    private void setEmpty(boolean isShow) {
        if (top_tv.getVisibility() != View.VISIBLE) {
            top_img_search.setVisibility(isShow ? View.INVISIBLE : View.VISIBLE);
        }
        layout.setVisibility(isShow ? View.GONE : View.VISIBLE);
        empty_view.setVisibility(isShow ? View.VISIBLE : View.GONE);
    }

    private void initAdapter() {
        mAdapter=new BaseRecyclerViewAdapter<CollectDO>( mData, getItemListener(), R.layout.item_collection) {

            @Override
            public ArrayList<Integer> bindDataToView(VH viewHolder, final int position, final CollectDO model) {
                TextView time = (TextView) viewHolder.get(R.id.tv_time);
                ImageView check = (ImageView) viewHolder.get(R.id.item_check);
                SimpleDraweeView img = (SimpleDraweeView) viewHolder.get(R.id.item_img);
                TextView title = (TextView) viewHolder.get(R.id.item_title);
                TextView text = (TextView) viewHolder.get(R.id.item_text);
                // Checkboxes show only in edit mode, which is when the delete icon is not VISIBLE.
                if (top_img_search.getVisibility() == View.VISIBLE) {
                    check.setVisibility(View.GONE);
                } else {
                    check.setVisibility(View.VISIBLE);
                }
                if (mSelectMap.contains(model.collection_id)){
                    check.setImageResource(R.drawable.ico_check);
                }else {
                    check.setImageResource(R.drawable.ico_uncheck);
                }
                if (!TextUtils.isEmpty(model.pic)){
                    img.setImageURI(Uri.parse(model.pic));
                }
                title.setText(model.name);
                //设置时间
                if (model.duration==0){
                    text.setText("已观看0%");
                }else {
                    if (model.duration==model.current_time){
                        text.setText("已看完");
                    }else{
                        // Rounds the watched share up: 30 of 120 gives 25%, while 31 of 120 gives
                        // 25.83 and so 26%. A zero duration is handled above, and equal values
                        // read as finished.
                        text.setText("已观看"+(int)Math.ceil(model.current_time*100.0/model.duration)+"%");
                    }
                }
                // A date header shows on the first row and wherever date_time differs from the row
                // above, so rows of one date group under one header; the rows compared are those
                // in mData, after filtering.
                if (position==0){
                    time.setVisibility(View.VISIBLE);
                    time.setText(model.date_time);
                }else {
                    if (mData.get(position-1).date_time.equals(mData.get(position).date_time)){
                        time.setVisibility(View.GONE);
                    }else {
                        time.setVisibility(View.VISIBLE);
                        time.setText(model.date_time);
                    }
                }

                // The item listener below has cases for exactly these two child ids.
                ArrayList<Integer> mIds = new ArrayList<>();
                mIds.add(R.id.item_check);
                mIds.add(R.id.item_img);
                return mIds;
            }
        };
        mRecyclerView.setAdapter(mAdapter);
    }

    private BaseRecyclerViewAdapter.OnItemClick<CollectDO> getItemListener() {
        return new BaseRecyclerViewAdapter.OnItemClick<CollectDO>() {
            @Override
            public void onItemClick(View v, int position, CollectDO item) {
                switch (v.getId()) {
                    case R.id.item_img:
                        //页面跳转
                        Bundle bd = new Bundle();
                        Content content=new Content();
                        // Opens the player on the parent folder when it differs from cid, else on
                        // cid itself; the episode goes along as a string under "position".
                        if(!item.cid.equals(item.parent_folder_code)){
                            content.setCode(item.parent_folder_code);
                        }
                        else{
                            content.setCode(item.cid);
                        }
                        content.setType(item.type);
                        content.setFolder_code(item.folder_code);
                        bd.putSerializable("content", content);
                        bd.putString("position",String.valueOf(item.episode));
                        PanelManage.getInstance().PushView(PanelInfo.IID_ACTIVITY_IJK_PLAY, bd);
                        // This screen closes after the player panel is pushed.
                        CollectionActivity.this.finish();
                        break;
                    case R.id.item_check:
                        if (mSelectMap.contains(item.collection_id)) {
                            mSelectMap.remove(item.collection_id);
                        } else {
                            mSelectMap.add(item.collection_id);
                        }
                        // Redraws only this row so its check icon flips.
                        mAdapter.notifyItemChanged(position);
                        break;
                }
            }
        };
    }


    /**
     * 请求收藏列表数据
     */
    private void requestData() {
        Verification verification = Tools.getVerification();
        String verificationJson = new Gson().toJson(verification);
        // Asks for page currentPageIndex with 50 items a page, passing the verification timestamp
        // along.
        String value = RequestAndParserXml.collectionListValue(currentPageIndex,50,verification.getTimestamp());
        String request = RequestAndParserXml.postString("collectionList", verificationJson, value);
        // Runs in the background and posts the reply to handler under COMMAND_FETCH_COLLECTION.
        DataTaskUtils imageTask = new DataTaskUtils(handler, request, RequestCode.COMMAND_FETCH_COLLECTION);
        AsyncTaskUtil.startTaskWithString(imageTask);
    }

    private void requestDeleData() {
        String ids="";
        for (String id:mSelectMap) {
            ids+=id+",";
        }
        // Ids are joined with commas and the trailing one is cut: ids a and b give "a,b," then
        // "a,b", sent as {ids:[a,b]}. The set decides their order, and an empty selection sends
        // nothing.
        if (ids.length()>0){
            ids=ids.substring(0,ids.lastIndexOf(","));
            Verification verification = Tools.getVerification();
            String verificationJson = new Gson().toJson(verification);
            // SecurityUtil.encrypt gets the verification timestamp together with the id payload.
            String value = SecurityUtil.encrypt(verification.getTimestamp(), "{ids:["+ids+"]}");
            String request = RequestAndParserXml.postString("deleteCollection", verificationJson, value);
            DataTaskUtils imageTask = new DataTaskUtils(handler, request, RequestCode.COMMAND_DELETE_COLLECTION);
            AsyncTaskUtil.startTaskWithString(imageTask);
        }
    }

    @Override
    public void onClick(View v) {

        // Every click first reports the clicked view's resource name to onFragmentAppPageLevel.
        String name=getResources().getResourceName(v.getId());
        onFragmentAppPageLevel( name);
        switch (v.getId()) {
            case R.id.top_img_back:
                PanelManage.getInstance().PopView(null);
                break;
            //取消操作
            case R.id.top_tv:
                // Leaving edit mode keeps mSelectMap, so earlier ticks show again on the next
                // edit.
                top_tv.setVisibility(View.GONE);
                top_img_search.setVisibility(View.VISIBLE);
                bot_layout.setVisibility(View.GONE);
                // Redraws all rows so they hide or show their checkboxes for the new mode.
                mAdapter.notifyDataSetChanged();
                break;
            //删除操作
            case R.id.top_img_search:
                top_img_search.setVisibility(View.INVISIBLE);
                top_tv.setVisibility(View.VISIBLE);
                bot_layout.setVisibility(View.VISIBLE);
                mAdapter.notifyDataSetChanged();
                break;
            //选择短视频 长视频
            case R.id.img_check:
                if (isShortVideo) {
                    img_check.setImageResource(R.drawable.ico_uncheck);
                } else {
                    img_check.setImageResource(R.drawable.ico_check);
                }
                mData.clear();
                for (int i = 0; i < mCopyData.size(); i++) {
                    if (isShortVideo) {
                        mData.add(mCopyData.get(i));
                    } else {
                        if (!mCopyData.get(i).type.equals("新闻/资讯")) {
                            mData.add(mCopyData.get(i));
                        }
                    }
                }
                mAdapter.notifyDataSetChanged();
                isShortVideo = !isShortVideo;
                break;
            //全选全不选
            case R.id.tv_all:
                if (isAll){
                    mSelectMap.clear();
                    // Selects every loaded item from mCopyData, including those the filter hides,
                    // so a delete removes them too.
                    for (CollectDO obj:mCopyData){
                        mSelectMap.add(obj.collection_id);
                    }
                    tv_all.setBackgroundResource(R.color.text_FF9800);
                    tv_all.setText("全不选");
                }else {
                    mSelectMap.clear();
                    tv_all.setBackgroundResource(R.color.text_9e9e9e);
                    tv_all.setText("全选");
                }
                isAll=!isAll;
                mAdapter.notifyDataSetChanged();
                break;
            //删除操作
            case R.id.tv_del:
                requestDeleData();
                break;
            case R.id.empty_view:
                showLoadDialog();
                mRefreshlayout.setRefreshing(true);
                // Tapping the empty view retries from page 1 with the loading dialog shown.
                currentPageIndex=1;
                requestData();
                break;

            default:
                break;
        }
    }

    @Override
    public boolean handleMessage(Message msg) {
        // Nothing is handled unless the base class check passes, and false is returned in every
        // case.
        if (super.handleMessage()){
            switch (msg.what) {
                case RequestCode.COMMAND_FETCH_COLLECTION://收藏列表
                    hideLoadDialog();
                    // Both spinners stop whatever the outcome of the reply.
                    mRefreshlayout.setRefreshing(false);
                    mRefreshlayout.setLoading(false);
                    // A missing or blank reply, a code other than "1000", or bad JSON all show the
                    // empty view for page 1; for a later page the page index is rolled back.
                    if(msg.obj!=null&&!TextUtils.isEmpty(msg.obj.toString())){
                        String result=msg.obj.toString();
                        try {
                            JSONObject resultObj = new JSONObject(result);
                            String code  = resultObj.getString("code");
                            if( "1000".equals(code) ) {
                                String listJson = resultObj.getString("result");
                                CollectionListItem collectionListItem = gson.fromJson(listJson, CollectionListItem.class);
                                List<CollectionJsonObj> list = collectionListItem.getList();
                                List<CollectDO> collectDOs = Tools.changeCollectionList(list);
                                // Page 1 replaces both lists, while a later page appends to them.
                                if (currentPageIndex==1){
                                    mData.clear();
                                    mCopyData.clear();
                                    if (collectDOs.size() > 0) {
                                        // While the filter is on, news items stay hidden after a reload.
                                        for (CollectDO obj : collectDOs) {
                                            if (!isShortVideo || !obj.type.equals("新闻/资讯")) {
                                                mData.add(obj);
                                            }
                                        }
                                        mCopyData.addAll(collectDOs);
                                        setEmpty(false);
                                    } else {
                                        setEmpty(true);
                                    }
                                }else {
                                    if (collectDOs.size() > 0) {
                                        mCopyData.addAll(collectDOs);
                                        // positionStart is the first new row and itemCount counts
                                        // only rows the filter kept: 10 rows shown plus a page of
                                        // 50 with 5 news items, filter on, gives start 10 and
                                        // count 45.
                                        int positionStart = mData.size();
                                        // While the filter is on, the page's news items stay hidden too.
                                        for (CollectDO obj : collectDOs) {
                                            if (!isShortVideo || !obj.type.equals("新闻/资讯")) {
                                                mData.add(obj);
                                            }
                                        }
                                        int itemCount = mData.size() - positionStart;
                                        // Shifted by the adapter's header count so the range
                                        // matches adapter rows.
                                        mAdapter.notifyItemRangeInserted(positionStart + mAdapter.getHeaderCount(), itemCount);
                                    }
                                }
                                // More pages remain while the index is below total_page: page 2 of
                                // 3 keeps load-more, while page 3 of 3 allows pull-down only.
                                isLoadMore=currentPageIndex<collectionListItem.getPage().getTotal_page();
                                if (isLoadMore){
                                    mRefreshlayout.setMode(SwipeRefreshLayout.Mode.BOTH);
                                }else {
                                    mRefreshlayout.setMode(SwipeRefreshLayout.Mode.PULL_FROM_START);
                                }
                                mAdapter.notifyDataSetChanged();

                            }else if (currentPageIndex > 1) {
                                // A later page failed: the loaded items stay, and the next load
                                // asks for the same page again.
                                currentPageIndex--;
                            }else {
                                setEmpty(true);
                            }
                        } catch (JSONException e) {
                            e.printStackTrace();
                            if (currentPageIndex > 1) {
                                currentPageIndex--;
                            }else {
                                setEmpty(true);
                            }
                        }
                    }else if (currentPageIndex > 1) {
                        currentPageIndex--;
                    }else {
                        setEmpty(true);
                    }
                    break;
                case RequestCode.COMMAND_DELETE_COLLECTION://删除收藏
                    if(msg.obj!=null&&!TextUtils.isEmpty(msg.obj.toString())){
                        String result=msg.obj.toString();
                        try {
                            JSONObject resultObj = new JSONObject(result);
                            String code = resultObj.getString("code");
                            if ("1000".equals(code)) {
                                // Every selected item was sent and deleted, also items the filter
                                // hides, so they go from mCopyData and, when shown, from mData.
                                // Removing one shifts the next row into index i, so i is stepped
                                // back to check it too.
                                for (int i = 0; i < mCopyData.size();i++) {
                                    if (mSelectMap.contains(mCopyData.get(i).collection_id)){
                                        mData.remove(mCopyData.get(i));
                                        mSelectMap.remove(mCopyData.get(i).collection_id);
                                        mCopyData.remove(i);
                                        i--;
                                    }
                                }
                                // When no shown rows remain, the empty view takes the list's
                                // place.
                                if (mData.size()>0){
                                    mAdapter.notifyDataSetChanged();
                                }else {
                                    setEmpty(true);
                                }
                                ShowMessage.TostMsg("删除收藏成功");
                                // Posts a CollectionEvent with false so subscribers elsewhere
                                // learn of the change.
                                EventBus.getDefault().post(new CollectionEvent(false));
                            } else {
                                ShowMessage.TostMsg("删除收藏失败");
                            }
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }

                    }
                    break;

            }
        }
        return false;
    }
}
