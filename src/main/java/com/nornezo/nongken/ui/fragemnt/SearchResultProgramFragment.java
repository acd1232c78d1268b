/*
 * Shows a list of program search results for a keyword and an optional type, read from the
 * fragment arguments, one page at a time. requestData starts a background task that posts the
 * server's XML reply to the handler. handleMessage parses that reply into mData, which every
 * adapter holds by reference. A page-1 reply replaces mData and builds the adapter on first use,
 * choosing one of three layouts from type; later pages append to it. The page counter and
 * isLoadMore are shared by the refresh, load-more and empty-view listeners, and reFreshData resets
 * them for a new keyword.
 */
package com.nornezo.nongken.ui.fragemnt;

import android.content.Context;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.facebook.drawee.view.SimpleDraweeView;
import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.nornezo.nongken.R;
import com.nornezo.nongken.panel.PanelInfo;
import com.nornezo.nongken.panel.PanelManage;
import com.nornezo.nongken.request.RequestAndParserXml;
import com.nornezo.nongken.request.RequestCode;
import com.nornezo.nongken.sys.MyApplication;
import com.nornezo.nongken.ui.components.BaseRecyclerViewAdapter;
import com.nornezo.nongken.ui.components.EmptyView;
import com.nornezo.nongken.ui.components.SwipeRefreshLayout;
import com.nornezo.nongken.utils.DataTaskUtils;
import com.nornezo.nongken.utils.NetWork;
import com.nornezo.nongken.utils.Tools;
import com.nornezo.platform.util.AsyncTaskUtil;
import com.nornezo.sdk.models.item.Content;
import com.nornezo.sdk.models.item.ContentListBean;
import com.nornezo.sdk.models.item.ImageFile;

import java.util.ArrayList;
import java.util.List;

/**
 * 搜索结果页：节目
 */
public class SearchResultProgramFragment extends BaseFragment implements Handler.Callback {

    @ViewInject(R.id.recyclerView)
    RecyclerView mRecyclerView;
    @ViewInject(R.id.swipe_container)
    SwipeRefreshLayout mRefreshlayout;
    @ViewInject(R.id.emptyview)
    EmptyView empty_view = null;

    /**
     * Built once, on the first non-empty page-1 reply, and null until then; the row layout it uses
     * then stays fixed for the fragment's life.
     */
    private BaseRecyclerViewAdapter<Content> mAdapter;
    private Context mContext;
    /**
     * One-based page sent with each request. It goes back to 1 on a refresh, a retry from the
     * empty view or a new keyword, rises by one per load-more, and drops again when a later page
     * fails.
     */
    private int page = 1;
    /**
     * Becomes false once mData holds at least as many rows as the server reports in total; while
     * it is false, pulling up only ends the loading indicator.
     */
    private boolean isLoadMore = true;
    /**
     * Created here rather than in onCreateView, so the rows and the list reference outlive a
     * rebuilt view. Every adapter is given this same list, so each change to it must be followed
     * by a notify call.
     */
    private List<Content> mData;

    private String keyWord = "";//查询关键词
    private String type = "";//查询类型

    public SearchResultProgramFragment() {
        mData = new ArrayList<Content>();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.layout_wiperefreshlayout, null);
        ViewUtils.inject(this, view);
        // Replies come back through this handler into handleMessage on the main thread, so it must
        // exist before any listener or onActivityCreated calls requestData.
        handler = new Handler(this);
        mContext = getActivity();
        initView();
        // A recreated view gets the adapter built for the earlier one; initAdapter only notifies it.
        mRecyclerView.setAdapter(mAdapter);
        return view;
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // Without arguments no keyword is known and no request is made, so the list stays on the
        // spinner set in initView.
        if (null != getArguments()) {
            keyWord = getArguments().getString("keyWord");
            type = getArguments().getString("type");
            // A recreated view starts again from page 1, whatever page the earlier view reached.
            page = 1;
            requestData();
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Drops replies that are queued but not yet handled, so none of them touches views after
        // the fragment is gone.
        if (null != handler) {
            handler.removeCallbacksAndMessages(null);
        }
    }

    @Override
    public boolean handleMessage(Message msg) {
        // Every path returns false; the switch runs only when the base class's check passes.
        if (super.handleMessage()) {
            switch (msg.what) {
                case RequestCode.MODE_GET_SEARCH_RESULT:
                    // Both indicators stop whatever the outcome, failure included.
                    hideLoadDialog();
                    mRefreshlayout.setRefreshing(false);
                    mRefreshlayout.setLoading(false);
                    // An empty or missing reply on page 1 shows the empty view. On a later page it
                    // lowers page again, so the next pull-up asks for the same page instead of
                    // skipping it.
                    if (null != msg.obj && !TextUtils.isEmpty(msg.obj.toString())) {
                        //请求到了数据
                        String result = msg.obj.toString();
                        ContentListBean contentListBean = new ContentListBean();
                        // toXml fills the bean from the reply text; getItems then gives the
                        // server's total count, which decides isLoadMore.
                        contentListBean.toXml(result);
                        List<Content> contents = contentListBean.getContentList();
                        // Page 1 replaces the rows. For example, with 10 rows back and a total of
                        // 25, mData.size() is 10, so isLoadMore becomes true. A page 1 with no
                        // rows leaves mData's old rows in place, but the empty view replaces the
                        // list.
                        if (page == 1) {
                            if (contents.size() > 0) {
                                mData.clear();
                                mData.addAll(contents);
                                setEmpty(false);
                                // An empty type selects the mixed adapter, a type of "2" or "4"
                                // the series layout, and any other value the name-and-image
                                // layout. Each init method only notifies when the adapter already
                                // exists.
                                if (TextUtils.isEmpty(type)) {
                                    //全局搜索，根据type初始化不同adapter
                                    initAdapter();
                                } else {
                                    //type非空，根据type初始化不同adapter
                                    if ("2".equals(type) || "4".equals(type)) {
                                        //如果是电视剧或系列榜单
                                        initSeriesAdapter();
                                    } else {
                                        initMoveAdapter();
                                    }
                                }
                                //设置加载状态
                                isLoadMore = mData.size() >= contentListBean.getItems() ? false : true;

                            } else {
                                //当前关键字没有搜索到结果
                                setEmpty(true);
                            }
                        } else {
                            if (contents.size() > 0) {
                                int positionStart = mData.size();
                                int itemCount = contents.size();
                                mData.addAll(contents);
                                // Only the appended range is announced, so rows already on screen
                                // keep their views and scroll position.
                                mAdapter.notifyItemRangeInserted(positionStart, itemCount);
                                // Continuing the example: page 2 adds 10 rows for 20 < 25, so
                                // isLoadMore stays true; page 3 adds 5 for 25 >= 25, so it turns
                                // false. An empty later page leaves isLoadMore as it was and page
                                // at its raised value.
                                isLoadMore = mData.size() >= contentListBean.getItems() ? false : true;
                            }
                        }


                    } else {
                        //没有得到服务器数据
                        if (page == 1) {
                            //初始化显示空界面
                            setEmpty(true);
                        } else {
                            //加载前一页
                            page--;
                        }
                    }
                    break;
            }
            return false;
        }
        return false;
    }

    /**
     * With isShow true the whole refresh layout, list included, is hidden. The picture and text
     * then depend on whether a network is available at this moment, not on why the request failed.
     */
    private void setEmpty(boolean isShow) {
        if (isShow) {
            mRefreshlayout.setVisibility(View.GONE);
            if (NetWork.isNetworkAvailable(MyApplication.context)) {
                empty_view.setImg_empty(R.drawable.empty_data);
                empty_view.setDesc_empty("网络请求超时");
            } else {
                empty_view.setImg_empty(R.drawable.empty_net);
                empty_view.setDesc_empty("网络连接失败");
            }
        } else {
            mRefreshlayout.setVisibility(View.VISIBLE);
        }

    }

    /**
     * 初始化界面，刷新列表监听，按钮事件
     */
    private void initView() {
        // Tapping the empty view shows the load dialog and asks for page 1 again; handleMessage
        // hides the dialog when the reply arrives.
        empty_view.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                showLoadDialog();
                page = 1;
                requestData();
            }
        });
        mRefreshlayout.setColor(android.R.color.holo_blue_dark, android.R.color.holo_blue_dark,
                android.R.color.holo_blue_light, android.R.color.holo_blue_bright);
        mRefreshlayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                // Clearing queued replies first keeps an older page's reply, already posted, from
                // being applied after page returns to 1.
                handler.removeCallbacksAndMessages(null);
                page = 1;
                requestData();
            }
        });
        mRefreshlayout.setOnLoadListener(new SwipeRefreshLayout.OnLoadListener() {
            @Override
            public void onLoad() {
                // page is raised before the request, so requestData sends the next page number;
                // handleMessage lowers it again if that page fails.
                if (isLoadMore) {
                    page++;
                    requestData();
                } else {
                    mRefreshlayout.setLoading(false);
                }
            }
        });
        mRefreshlayout.setMode(SwipeRefreshLayout.Mode.BOTH);
        mRefreshlayout.setLoadNoFull(false);
        // Shows the spinner for the first request, made from onActivityCreated, until
        // handleMessage stops it.
        mRefreshlayout.setRefreshing(true);

        mRecyclerView.setLayoutManager(new LinearLayoutManager(getActivity()));
        // Returning true while refreshing consumes every touch on the list, so it can't be
        // scrolled or tapped until the reply is handled.
        mRecyclerView.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                return mRefreshlayout.isRefreshing();
            }
        });
    }


    /**
     * 初始化全局搜索adapter
     */
    private void initAdapter() {
        // Builds the two-layout adapter once; on later calls handleMessage has already refilled
        // mData, and a full notify redraws it.
        if (mAdapter == null) {
            mRecyclerView.setLayoutManager(new LinearLayoutManager(getActivity()));
            ArrayList<Integer> mLayoutList = new ArrayList<>();
            mLayoutList.add(R.layout.item_search_series);
            mLayoutList.add(R.layout.item_search_move);
            // The layouts are listed as item_search_series, then item_search_move. View type 0
            // rows bind the series fields, and type 1 rows bind only a name and an image.
            mAdapter = new BaseRecyclerViewAdapter<Content>(mData, getItemListener(), mLayoutList) {

                @Override
                public ArrayList<Integer> bindDataToView(VH mHolder, int position, Content model) {
                    ArrayList<Integer> mIds = new ArrayList<>();
                    SimpleDraweeView img_ico;
                    TextView tv_name;
                    // Branches on the type that getMultiDataViewType gave this row; each branch
                    // adds one view id to the returned list.
                    switch (mAdapter.getItemViewType(position)) {
                        case 0:
                            img_ico = (SimpleDraweeView) mHolder.get(R.id.img_ico);
                            tv_name = (TextView) mHolder.get(R.id.tv_name);
                            TextView tv_type = (TextView) mHolder.get(R.id.tv_type);
                            TextView tv_time = (TextView) mHolder.get(R.id.tv_time);
                            TextView tv_attr = (TextView) mHolder.get(R.id.tv_attr);
                            tv_name.setText(model.getName());
                            // Only "2" and "电视剧" print "电视剧"; the other type-0 values, such as "4"
                            // or "专题", print "电视专栏档". getType() must be non-null, since equals is
                            // called on it.
                            if (model.getType().equals("2") || model.getType().equals("电视剧")) {
                                //电视剧
                                tv_type.setText("电视剧");
                            } else {
                                tv_type.setText("电视专栏档");
                            }
                            tv_time.setText("上映时间：" + model.getProduced_year());
                            tv_attr.setText("主演：" + model.getActors());
                            // The image keys go in the order "2", "3", "1" here and "3", "2", "1"
                            // for type 1 rows. When getImageUrl returns null, no image is set.
                            ImageFile imageFile = Tools.getImageUrl(model.getImage_files(), "2", "3", "1");
                            if (null != imageFile) {
                                img_ico.setImageURI(Uri.parse(imageFile.getUrl()));
                            }
                            mIds.add(R.id.play_layout);
                            break;
                        case 1:
                            img_ico = (SimpleDraweeView) mHolder.get(R.id.img_ico);
                            tv_name = (TextView) mHolder.get(R.id.tv_name);
                            tv_name.setText(model.getName());
                            ImageFile imageFile1 = Tools.getImageUrl(model.getImage_files(), "3", "2", "1");
                            if (null != imageFile1) {
                                img_ico.setImageURI(Uri.parse(imageFile1.getUrl()));
                            }
                            mIds.add(R.id.root_layout);
                            break;
                    }
                    return mIds;
                }

                @Override
                public int getMultiDataViewType(int dataListPostion, Content model) {
                    // Five type values, in label or code form, give type 0; anything else gives
                    // type 1. For example, "4" gives 0 and "1" gives 1.
                    if (model.getType().equals("电视剧") || model.getType().equals("电视专栏档") || model.getType().equals("专题") || model.getType().equals("2") || model.getType().equals("4")) {
                        return 0;
                    }
                    return 1;
                }
            };
            mRecyclerView.setAdapter(mAdapter);
        } else {
            mAdapter.notifyDataSetChanged();
        }
    }

    /**
     * 列表项点击监听
     */
    private BaseRecyclerViewAdapter.OnItemClick<Content> getItemListener() {
        // Every adapter shares this listener, so a click opens the same play panel whatever the
        // layout.
        return new BaseRecyclerViewAdapter.OnItemClick<Content>() {
            @Override
            public void onItemClick(View views, int position, Content model) {
                //记录当前页面的访问
                onFragmentAppPageLevel(position, model.getCode(), model.getName());
                // The whole Content goes in as a Serializable under "content", with "position"
                // fixed to "1" whatever the clicked row; the row index goes only to
                // onFragmentAppPageLevel.
                Bundle bd = new Bundle();
                bd.putSerializable("content", model);
                bd.putString("position", "1");
                PanelManage.getInstance().PushView(PanelInfo.IID_ACTIVITY_IJK_PLAY, bd);
            }
        };
    }

    /**
     * 初始化电影搜索adapter
     */
    private void initMoveAdapter() {
        if (mAdapter == null) {
            mRecyclerView.setLayoutManager(new LinearLayoutManager(getActivity()));
            // Single-layout adapter for any non-empty type other than "2" or "4". Each row shows a
            // name and an image and returns root_layout as its id.
            mAdapter = new BaseRecyclerViewAdapter<Content>(mData, getItemListener(), R.layout.item_search_move) {
                @Override
                public ArrayList<Integer> bindDataToView(VH mHolder, int position, Content model) {
                    SimpleDraweeView img_ico = (SimpleDraweeView) mHolder.get(R.id.img_ico);
                    TextView tv_name = (TextView) mHolder.get(R.id.tv_name);
                    tv_name.setText(model.getName());
                    ImageFile imageFile = Tools.getImageUrl(model.getImage_files(), "3", "2", "1");
                    if (null != imageFile) {
                        img_ico.setImageURI(Uri.parse(imageFile.getUrl()));
                    }
                    ArrayList<Integer> mIds = new ArrayList<>();
                    mIds.add(R.id.root_layout);
                    return mIds;
                }
            };
            mRecyclerView.setAdapter(mAdapter);
        } else {
            mAdapter.notifyDataSetChanged();
        }
    }

    /**
     * 初始化系列专辑搜索adapter
     */
    private void initSeriesAdapter() {
        if (mAdapter == null) {
            mRecyclerView.setLayoutManager(new LinearLayoutManager(getActivity()));
            // Single-layout adapter for type "2" or "4". Its rows bind the same fields as view
            // type 0 of the mixed adapter, plus a fixed image ratio.
            mAdapter = new BaseRecyclerViewAdapter<Content>(mData, getItemListener(), R.layout.item_search_series) {
                @Override
                public ArrayList<Integer> bindDataToView(VH mHolder, int position, Content model) {
                    SimpleDraweeView img_ico = (SimpleDraweeView) mHolder.get(R.id.img_ico);
                    TextView tv_name = (TextView) mHolder.get(R.id.tv_name);
                    TextView tv_type = (TextView) mHolder.get(R.id.tv_type);
                    TextView tv_time = (TextView) mHolder.get(R.id.tv_time);
                    TextView tv_attr = (TextView) mHolder.get(R.id.tv_attr);
                    tv_name.setText(model.getName());
                    if (model.getType().equals("2") || model.getType().equals("电视剧")) {
                        //电视剧
                        tv_type.setText("电视剧");
                    } else {
                        tv_type.setText("电视专栏档");
                    }
                    tv_time.setText("上映时间：" + model.getProduced_year());
                    tv_attr.setText("主演：" + model.getActors());
                    // Fresco's aspect ratio is width over height, so 0.75 makes an image 300
                    // pixels wide 400 pixels tall.
                    img_ico.setAspectRatio(0.75f);
                    ImageFile imageFile = Tools.getImageUrl(model.getImage_files(), "2", "3", "1");
                    if (null != imageFile) {
                        img_ico.setImageURI(Uri.parse(imageFile.getUrl()));
                    }
                    ArrayList<Integer> mIds = new ArrayList<>();
                    mIds.add(R.id.play_layout);
                    return mIds;
                }
            };
            mRecyclerView.setAdapter(mAdapter);
        } else {
            mAdapter.notifyDataSetChanged();
        }
    }

    /**
     * 当关键字更新时，刷新数据
     *
     * @param newKeyWord 新的查询关键词
     */
    public void reFreshData(String newKeyWord) {
        // The list is emptied and the adapter told at once, so no stale row is bound before the
        // response for page 1 arrives. type and the adapter are kept. The arguments keep the new
        // keyword for onActivityCreated, which runs again when the view is recreated.
        keyWord = newKeyWord;
        if (null != getArguments()) {
            getArguments().putString("keyWord", newKeyWord);
        }
        mData.clear();
        if (null != mAdapter) {
            mAdapter.notifyDataSetChanged();
        }
        page = 1;
        requestData();
    }

    //创建并初始化一个实例
    public static SearchResultProgramFragment newInstance(String keyWord, String type) {
        // The arguments are read in onActivityCreated, so only instances made here start a search
        // on their own.
        SearchResultProgramFragment f = new SearchResultProgramFragment();
        Bundle args = new Bundle();
        args.putString("keyWord", keyWord);
        args.putString("type", type);
        f.setArguments(args);
        return f;
    }

    private void requestData() {
        // The page number goes out as a string, with "14" as a fixed fourth argument; keyWord and
        // type are sent as they are, even when empty.
        String request = RequestAndParserXml.requestSearch(keyWord, type, String.valueOf(page), "14");
        DataTaskUtils task = new DataTaskUtils(handler, request, RequestCode.MODE_GET_SEARCH_RESULT);
        // The task runs off the main thread and posts a MODE_GET_SEARCH_RESULT message to handler.
        // Replies to overlapping requests are handled in arrival order, each against the current
        // page value.
        AsyncTaskUtil.startTaskWithString(task);
    }
}
