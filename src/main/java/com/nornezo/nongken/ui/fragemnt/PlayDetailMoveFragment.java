/*
 * Fills a detail panel from a ContentDetail and, when the compul flag is set, fetches related
 * items and shows what survives filtering in a two-column grid. newInstance stores the detail and
 * flag in the arguments; onActivityCreated reads them back and calls the private reFreshData,
 * which fills the text views and may start an asynchronous request. Its reply is handled in
 * handleMessage, which parses the XML, filters it into the shared mData list and then builds or
 * refreshes the adapter. The arrow image slides the summary panel in or out, and its visibility is
 * the only toggle state.
 */
package com.nornezo.nongken.ui.fragemnt;

import android.net.Uri;
import android.os.Bundle;
import android.os.Message;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.DecelerateInterpolator;
import android.view.animation.TranslateAnimation;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.facebook.drawee.view.SimpleDraweeView;
import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.nornezo.nongken.R;
import com.nornezo.nongken.request.RequestAndParserXml;
import com.nornezo.nongken.request.RequestCode;
import com.nornezo.nongken.sys.MyApplication;
import com.nornezo.nongken.ui.components.BaseRecyclerViewAdapter;
import com.nornezo.nongken.ui.components.EmptyView;
import com.nornezo.nongken.utils.DataTaskUtils;
import com.nornezo.nongken.utils.NetWork;
import com.nornezo.nongken.utils.StringUtils;
import com.nornezo.nongken.utils.Tools;
import com.nornezo.platform.util.AsyncTaskUtil;
import com.nornezo.sdk.models.item.Content;
import com.nornezo.sdk.models.item.ContentDetail;
import com.nornezo.sdk.models.item.ContentListBean;
import com.nornezo.sdk.models.item.ImageFile;

import java.util.ArrayList;
import java.util.List;

/**
 * Extends PlayDetailBaseFragment, which supplies the handler, contentlistener and
 * onFragmentAppPageLevel used below, since none of them is declared here.
 */
public class PlayDetailMoveFragment extends PlayDetailBaseFragment {

    @ViewInject(R.id.info_content_layout)
    LinearLayout    info_content_layout;                    // 剧情简介布局
    @ViewInject(R.id.tv_desc)
    TextView        tv_desc;
    @ViewInject(R.id.tv_stars)
    TextView        tv_stars;
    @ViewInject(R.id.tv_ares)
    TextView        tv_ares;
    @ViewInject(R.id.tv_direction)
    TextView        tv_direction;
    @ViewInject(R.id.tv_attr)
    TextView        tv_attr;
    @ViewInject(R.id.tv_name)
    TextView        tv_name;
    @ViewInject(R.id.img_arrow)
    ImageView       img_arrow;
    @ViewInject(R.id.text)
    TextView        text;
    @ViewInject(R.id.emptyview)
    EmptyView       empty_view = null;
    private ContentDetail         contentDetail;
    private boolean compul;                               // 是否需要请求相关影片
    private BaseRecyclerViewAdapter<Content> mAdapter;
    /**
     * The adapter keeps this same list object, so handleMessage clears and refills it in place
     * rather than replacing it, and a notifyDataSetChanged call is enough to show new results.
     */
    private List<Content> mData = new ArrayList<Content>();
    @ViewInject(R.id.listview)
    RecyclerView mRecyclerView;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.layout_play_detail_move, null);
        // Injection must run before the listener is attached, because img_arrow and the other
        // annotated fields stay unassigned until then.
        ViewUtils.inject(this, view);
        img_arrow.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                // The panel's current visibility decides the action: a visible panel is hidden,
                // and a gone or invisible one is shown.
                if (info_content_layout.getVisibility() == View.VISIBLE) {
                    hideBaseInfo();
                } else {
                    showBaseInfo();
                }
            }
        });
        return view;
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // With no arguments nothing is loaded here, and data only arrives through the public
        // reFreshData.
        if (getArguments() != null) {
            contentDetail = (ContentDetail) getArguments().getSerializable("contentDetail");
            compul = getArguments().getBoolean("compul");
            reFreshData();
        }
    }
    
    /**
     * update view
     */
    private void setBriefingData() {
        if(contentDetail !=null ){
            // Each view is checked separately because the public reFreshData can run before
            // onCreateView has injected these fields.
            if(tv_name !=null ){
                tv_name.setText(contentDetail.getName());
            }
            if(tv_attr !=null ){
                tv_attr.setText(contentDetail.getViewpoints());
            }
            if(tv_direction !=null ){
                tv_direction.setText("导演："+contentDetail.getDirector());
            }
            if(tv_stars !=null ){
                tv_stars.setText("主演："+contentDetail.getActors());
            }
            if(tv_ares !=null ){
                tv_ares.setText("地区："+contentDetail.getOriginal_country());
            }
            if(tv_desc !=null ){
                tv_desc.setText("简介："+contentDetail.getDescription());
            }
        }
    }

    /**
     * 显示影片简介
     */
    private void showBaseInfo() {
        // The Y offset goes from -1 to 0 of the view's own height, so the panel slides down from
        // one full height above into place over 200 ms; the arrow icon changes only when the slide
        // ends.
        TranslateAnimation showAction = new TranslateAnimation(Animation.RELATIVE_TO_SELF,
                0.0f, Animation.RELATIVE_TO_SELF, 0.0f, Animation.RELATIVE_TO_SELF,
                -1, Animation.RELATIVE_TO_SELF, 0.0f);
        showAction.setDuration(200);
        showAction.setInterpolator(new DecelerateInterpolator());
        showAction.setAnimationListener(new Animation.AnimationListener() {
            @Override
            public void onAnimationStart(Animation animation) {

            }

            @Override
            public void onAnimationEnd(Animation animation) {
                img_arrow.setImageResource(R.drawable.detail_base_info_close_img_normal);
            }

            @Override
            public void onAnimationRepeat(Animation animation) {

            }
        });
        // The animation is attached before the visibility change so that it plays as the panel
        // appears.
        info_content_layout.setAnimation(showAction);
        info_content_layout.setVisibility(View.VISIBLE);
    }

    /**
     * 隐藏影片简介
     */
    private void hideBaseInfo() {
        // This is the reverse slide, from the panel's place (0) up by one full height (-1).
        TranslateAnimation hiddenAction = new TranslateAnimation(Animation.RELATIVE_TO_SELF,
                0.0f, Animation.RELATIVE_TO_SELF, 0.0f, Animation.RELATIVE_TO_SELF,
                0.0f, Animation.RELATIVE_TO_SELF, -1);
        hiddenAction.setDuration(200);
        hiddenAction.setInterpolator(new DecelerateInterpolator());
        hiddenAction.setAnimationListener(new Animation.AnimationListener() {
            @Override
            public void onAnimationStart(Animation animation) {

            }

            @Override
            public void onAnimationEnd(Animation animation) {
                img_arrow.setImageResource(R.drawable.detail_base_info_close_img_selected);
            }

            @Override
            public void onAnimationRepeat(Animation animation) {

            }
        });
        info_content_layout.setAnimation(hiddenAction);
        info_content_layout.setVisibility(View.GONE);
    }
    
    /**
     * update data
     */
    @Override
    public void reFreshData(ContentDetail detail,boolean com) {
        // The base class is updated first, then the local fields are overwritten and the shared
        // reload path runs.
        super.reFreshData(detail, com);
        contentDetail = detail;
        compul = com;
        reFreshData();
    }
    
    /**
     * update data
     */
    private void reFreshData(){
        if (compul) {
            // When compul is true, contentDetail must not be null because it is dereferenced here.
            // A comma-separated value longer than 8 characters is cut to its first entry, so
            // "A1234567,B7654321" (17 characters) becomes "A1234567", while a value of 8 or fewer
            // characters is used whole.
            String folder_code = contentDetail.getFolder_codes();
            if (!TextUtils.isEmpty(folder_code) && folder_code.length() > 8) {
                folder_code = StringUtils.splitStringBySymbol(folder_code, ",")[0];
            }
            // With no folder code there is nothing to look up, so the related-items heading is
            // hidden and no request is made.
            if (TextUtils.isEmpty(folder_code)) {
                text.setVisibility(View.GONE);
            } else {
                requestData(folder_code);
            }
        }
        // The summary is filled at once and whatever the compul flag is, without waiting for the
        // related-items reply.
        setBriefingData();
    }

    /**
     * 请求相关影片
     */
    private void requestData(String folderCode) {
        // The folder code and fixed arguments go into the request XML; DataTaskUtils runs it
        // through AsyncTaskUtil, tagged MODE_GET_RELAIVE, and hands the reply to the inherited
        // handler for handleMessage.
        String xml_relative = RequestAndParserXml.requestRelativeContent("1000689", folderCode, "", "", "", "", "", "1", "5");
        DataTaskUtils mDetailsTutil = new DataTaskUtils(handler,xml_relative, RequestCode.MODE_GET_RELAIVE);
        AsyncTaskUtil.startTaskWithString(mDetailsTutil);
    }

    /**
     * An empty mData only hides the heading, the first non-empty call builds the grid and adapter
     * once, and later calls just refresh the existing adapter.
     */
    private void initAdapter(){
        if(mData.size() == 0) {
            text.setVisibility(View.GONE);
        } else if (mAdapter == null){
            mRecyclerView.setHasFixedSize(false);
            // Two columns with auto-measure enabled let the grid size itself to its items instead
            // of to a fixed height.
            GridLayoutManager layoutManager = new GridLayoutManager(getActivity(), 2);
            layoutManager.setAutoMeasureEnabled(true);
            mRecyclerView.setLayoutManager(layoutManager);
            mAdapter = new BaseRecyclerViewAdapter<Content>(mData, getItemListener(), R.layout.item_img_horizontal) {
                @Override
                public ArrayList<Integer> bindDataToView(VH viewHolder, int position, Content model) {
                    SimpleDraweeView img_ico = (SimpleDraweeView) viewHolder.get(R.id.img_ico);
                    TextView tv_series = (TextView) viewHolder.get(R.id.tv_series); // 集数信息
                    TextView tv_desc = (TextView) viewHolder.get(R.id.tv_desc);
                    TextView tv_name = (TextView) viewHolder.get(R.id.tv_name);
                    // 赋值逻辑
                    if ("电视剧".equals(model.getType())) {
                        // For series items, equal update and total counts show a total such as
                        // "共40集", otherwise progress such as "12/40". getItems() must not be null
                        // here.
                        if (model.getItems().equals(model.getUpdate_items())) {
                            tv_series.setText("共" + model.getItems() + "集");
                        } else {
                            tv_series.setText(model.getUpdate_items() + "/" + model.getItems());
                        }
                        tv_series.setVisibility(View.VISIBLE);
                    } else {
                        tv_series.setVisibility(View.GONE);
                    }
                    tv_desc.setText(model.getName());
                    tv_desc.setMaxLines(1);   // 设置文本最多显示行数为1行
                    tv_name.setVisibility(View.VISIBLE);
                    tv_name.setText(model.getViewpoints());

                    ImageFile _image = Tools.getImageUrl(model.getImage_files(), "3", "2", "1");
                    // If no matching image is found, the image view is left as it is.
                    if (_image != null) {
                        img_ico.setImageURI(Uri.parse(_image.getUrl()));
                    }
                    // Only the image view's id goes back to BaseRecyclerViewAdapter with the bound
                    // cell.
                    ArrayList<Integer> mIds = new ArrayList<Integer>();
                    mIds.add(R.id.img_ico);
                    return mIds;
                }
            };
            mRecyclerView.setAdapter(mAdapter);

        } else {
            mAdapter.notifyDataSetChanged();
        }
    }

    private BaseRecyclerViewAdapter.OnItemClick<Content> getItemListener(){

        return new BaseRecyclerViewAdapter.OnItemClick<Content>() {
            @Override
            public void onItemClick(View v, int position, Content item) {
                // The position, code and name are reported to the base-class hook first, and the
                // item is passed to the content listener only when one is set.
                onFragmentAppPageLevel(position, item.getCode(), item.getName());
                if (contentlistener != null) {
                    contentlistener.onContentItemClick(item);
                }
            }
        };
    }

      /**
     * 显示空view
     * 
     * @param show
     *            true or false
     */
    private void setEmpty(boolean show) {
        if (show) {
            empty_view.setVisibility(View.VISIBLE);
           // A failed or empty reply shows a timeout message ("网络请求超时") when the network is up,
           // and a connection-failure image and text otherwise.
           if (NetWork.isNetworkAvailable(MyApplication.context)) {
                empty_view.setImg_empty(R.drawable.empty_data);
                empty_view.setDesc_empty("网络请求超时");
            } else {
                empty_view.setImg_empty(R.drawable.empty_net);
                empty_view.setDesc_empty("网络连接失败");
            }
        } else {
            empty_view.setVisibility(View.GONE);
        }
    }

    @Override
    public boolean handleMessage(Message msg) {
        // If the base class's no-argument check fails, the message is dropped and none of the
        // parsing below runs.
        if (!super.handleMessage()) {
            return false;
        }
        boolean hasData = true;
        // A missing or empty reply is treated the same as a failed request.
        if (msg.obj == null || TextUtils.isEmpty(msg.obj.toString())) {
            hasData = false;
        }

        if (hasData) {
            String xml = msg.obj.toString();
            ContentListBean mContentListBean = new ContentListBean();
            mContentListBean.toXml(xml);
            List<Content> list = mContentListBean.getContentList();
            if (list.size() > 0) {
                // 从后往前遍历，删除时不会跳过后一项
                for (int i = list.size() - 1; i >= 0; i--){
                    // Removes the item that has the current detail's code, and any item whose type
                    // is neither "电影" nor "1". For example, with current code C, [A movie, B
                    // series, C movie] becomes [A].
                    if (list.get(i).getCode().equals(contentDetail.getCode())) {
                        list.remove(i);
                    } else {
                        if (!list.get(i).getType().equals("电影")
                                && !list.get(i).getType().equals("1") ) {
                            list.remove(i);
                        }
                    }
                }
                // Only the element at index 4 is removed, so a 5-item list becomes 4 items. If
                // filtering removed everything, mData ends up empty, initAdapter hides the heading
                // and the empty view is still hidden below.
                if(list.size() > 4){
                    list.remove(4);
                }
                // Clearing and refilling mData in place keeps the adapter and the list in step.
                mData.clear();
                mData.addAll(list);
                if (mAdapter == null) {
                    initAdapter();
                } else {
                    mAdapter.notifyDataSetChanged();
                }
                setEmpty(false);
            } else {
                // Here the parsed reply held no items at all before filtering.
                setEmpty(true);
            }
        } else {
            setEmpty(true);
        }
        // The return value comes from the base class, after this class has processed the message.
        return super.handleMessage(msg);
    }

    /**
     * 实例化一个PlayDetailMoveFragment对象
     *
     * @return a instance of PlayDetailMoveFragment
     */
    public static PlayDetailMoveFragment newInstance(ContentDetail details, boolean com) {
        // These keys must match the ones read back in onActivityCreated, or the fragment loads
        // nothing.
        PlayDetailMoveFragment f = new PlayDetailMoveFragment();
        Bundle args = new Bundle();
        args.putSerializable("contentDetail", details);
        args.putBoolean("compul", com);
        f.setArguments(args);
        return f;
    }
}
