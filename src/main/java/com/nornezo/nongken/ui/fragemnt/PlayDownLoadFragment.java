/*
 * Shows a content item's episodes in a grid or a list, marks each one by download state, and
 * starts downloads when an episode or the download-all button is tapped. Arguments from
 * newInstance are read in onActivityCreated, which fills the screen through setView and then
 * setSeriesData; reFreshData can replace them later. A tap resolves the episode's play URL, passes
 * it to Download.parseStringFromUrl together with this fragment's handler, and sends an
 * identification request to the user centre; handleMessage then handles the parsed segment
 * addresses and the server replies. Segment lists lead to addDownload, which registers the
 * download in the shared Constants.downloads list and in mDownloadList. An identification reply
 * leads to a modify request that carries the returned download id.
 */
package com.nornezo.nongken.ui.fragemnt;

import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.android.buriedpoint.api.MobclickAgent;
import com.google.gson.Gson;
import com.lidroid.xutils.DbUtils;
import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.exception.DbException;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.nornezo.nongken.R;
import com.nornezo.nongken.bean.CollectionJsonObj;
import com.nornezo.nongken.bean.Verification;
import com.nornezo.nongken.eventbus.DownLoadEvent;
import com.nornezo.nongken.model.Download;
import com.nornezo.nongken.model.DownloadingDO;
import com.nornezo.nongken.panel.PanelInfo;
import com.nornezo.nongken.panel.PanelManage;
import com.nornezo.nongken.request.RequestAndParserXml;
import com.nornezo.nongken.request.RequestCode;
import com.nornezo.nongken.sys.Constants;
import com.nornezo.nongken.sys.MyApplication;
import com.nornezo.nongken.ui.components.BaseRecyclerViewAdapter;
import com.nornezo.nongken.utils.DataBaseHelper;
import com.nornezo.nongken.utils.DataTaskUtils;
import com.nornezo.nongken.utils.NetWork;
import com.nornezo.nongken.utils.ShowMessage;
import com.nornezo.nongken.utils.Tools;
import com.nornezo.nongken.utils.Util;
import com.nornezo.platform.util.AsyncTaskUtil;
import com.nornezo.sdk.models.item.ContentDetail;
import com.nornezo.sdk.models.item.ImageFile;
import com.nornezo.sdk.models.item.MediaFile;
import com.nornezo.sdk.models.item.SeriesItem;

import it.sauronsoftware.SecurityUtil;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class PlayDownLoadFragment extends BaseFragment implements Handler.Callback {
    @ViewInject(R.id.listview)
    RecyclerView mRecyclerView;

    @ViewInject(R.id.top_layout)
    LinearLayout top_layout;

    @ViewInject(R.id.tv_text)
    TextView tv_text;

    @ViewInject(R.id.tv_size)
    TextView tv_size;

    @ViewInject(R.id.bottom_layout)
    LinearLayout bottom_layout;

    @ViewInject(R.id.tv_all)
    TextView tv_all;

    @ViewInject(R.id.tv_look)
    TextView tv_look;

    private BaseRecyclerViewAdapter<SeriesItem> mSeriesAdapter;

    protected Context mContext;
    /**
     * Selects the layout mode: 0 or 1 gives a five-column grid labelled by episode index, and any
     * other value gives a one-column list labelled by episode name. 0 or 2 hides the free-space
     * label.
     */
    private int mFrom = 0;
    /**
     * Index of the highlighted episode. It is compared as a string with SeriesItem.getIndex(), so
     * it must use the same format.
     */
    private String curSeries = "1";
    private String folder_code, folder_name;
    private List<SeriesItem> mDataSeries = new ArrayList<SeriesItem>();
    private ContentDetail contentDetail;
    private DbUtils dbUtils = null;
    /**
     * Download records loaded from the database, plus entries added in Download_Add.
     * getDonLoadFlag uses this list to tell whether an episode was ever downloaded.
     */
    private List<DownloadingDO> mDownloadList = new ArrayList<DownloadingDO>();
    /**
     * Free storage in GB as returned by Util.getAvailableStore. It is parsed with Double.valueOf
     * in setView, so it must be numeric text.
     */
    private String mStore = "";

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_download, null);
        mContext = getActivity();
        // The handler is created before initView and before any request, because every click path
        // and async task posts its results through it.
        handler = new Handler(this);
        ViewUtils.inject(this, view);
        // The records are loaded before initView so the first bind of the adapter can already show
        // which episodes have download icons.
        dbUtils = DataBaseHelper.getInstance(mContext);
        try {
            mDownloadList = dbUtils.findAll(DownloadingDO.class);
            // findAll may return null when no rows exist. An empty list keeps getDonLoadFlag and
            // Download_Add from having to check for null.
            if (mDownloadList == null)
                mDownloadList = new ArrayList<DownloadingDO>();
        } catch (DbException e) {
            e.printStackTrace();
        }
        initView();
        return view;
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // Without arguments the adapter is never created here, so the screen stays empty until
        // reFreshData supplies data.
        if (getArguments() != null) {
            mFrom = getArguments().getInt("from");
            curSeries = getArguments().getString("curSeries");
            contentDetail = (ContentDetail) getArguments().getSerializable("contentDetail");
            // The episode list is taken from contentDetail. A Bundle without contentDetail would
            // therefore fail here.
            mDataSeries = contentDetail.getSeriesItems();
            folder_code = getArguments().getString("folder_code");
            folder_name = getArguments().getString("folder_name");
            // setView must run before setSeriesData only for the storage label. setSeriesData is
            // what creates mSeriesAdapter, which Download_Add and the event handler use.
            setView();
            setSeriesData();
        }
    }

    @Override
    public void onDestroy(){
        if(handler!=null){
            // Passing null drops every pending message and callback, so no late reply reaches
            // views after the fragment is destroyed.
            handler.removeCallbacksAndMessages(null);
        }
        super.onDestroy();
    }


    @Override
    public boolean handleMessage(Message msg) {
        // Messages are handled only when the base class allows it. The method always returns
        // false.
        if(super.handleMessage()){
            switch (msg.what) {
                case RequestCode.COMMAND_ADD_DOWNLOAD:// 添加
                    if (msg.obj != null && !TextUtils.isEmpty(msg.obj.toString())) {

                    }
                    break;
                case RequestCode.COMMAND_MODIFY_DOWNLOAD:// 批量修改
                    if (msg.obj != null && !TextUtils.isEmpty(msg.obj.toString())) {

                    }
                    break;
                case RequestCode.COMMAND_IDENTIFICATION_DOWNLOAD:// 标识查询
                    if (msg.obj != null && !TextUtils.isEmpty(msg.obj.toString())) {
                        try {
                            JSONObject resultObj = new JSONObject(msg.obj.toString());
                            String code = resultObj.getString("code");
                            // Only a reply whose code field equals "1000" and whose result is not
                            // the literal text "null" goes on to a modify request.
                            if ("1000".equals(code)) {
                                String result = resultObj.getString("result");
                                if (!"null".equals(result)) {
                                    CollectionJsonObj obj = new Gson().fromJson(result,
                                            CollectionJsonObj.class);
                                    // The episode is looked up by the content id in the reply.
                                    // Replies for codes that are not in mDataSeries are ignored.
                                    SeriesItem item = getSeriesItem(obj.getContent_id());
                                    if (item != null) {
                                        if (obj != null) {
                                            // Sends a modify request carrying the download id the
                                            // server returned for this episode.
                                            uploadCollectionOrHistoryWithType(item,
                                                    RequestCode.COMMAND_MODIFY_DOWNLOAD,
                                                    obj.getDownLoad_id());
                                        } else
                                            uploadCollectionOrHistoryWithType(item,
                                                    RequestCode.COMMAND_ADD_DOWNLOAD, "");
                                    }
                                }
                            }
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                    }
                    break;
                case Constants.MSG_ADD_DOWNLOAD:// 解析出的分片地址
                    if (msg.obj != null) {
                        // The map is expected to hold "contentCode" and a list under
                        // "originalUrl". If either key is missing, nothing happens.
                        Map<String, Object> map = (Map<String, Object>) msg.obj;
                        if (map.containsKey("originalUrl") && map.containsKey("contentCode")) {
                            String contentCode  =String.valueOf(map.get("contentCode"));
                            List<?> urls=(List<?>) map.get("originalUrl");
                            List<String> m3u8List = new ArrayList<String>();
                            // Only String entries are kept. For example, a list of ["a.ts", null,
                            // 5] yields ["a.ts"].
                            for(Object o:urls){
                                if(o instanceof String) {
                                    m3u8List.add((String) o);
                                }
                            }
                            if (m3u8List.size() > 0){
                                // A non-empty segment list becomes a download for the episode
                                // whose code matches contentCode. An empty list only shows the
                                // "cannot download" toast.
                                addDownload(m3u8List, contentCode);
                            }
                            else{
                                ShowMessage.TostMsg("该视频无法下载");
                            }
                        }
                    }
                    break;
                default:
                    break;
            }
        }
        return false;
    }

    private void initView() {
        tv_all.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Walks every episode and starts only those with an empty flag, meaning they have
                // no database record. Finished or running episodes are skipped.
                for (SeriesItem seriesItem: mDataSeries) {
                    String flag = getDonLoadFlag(seriesItem.getCode());
                    if (TextUtils.isEmpty(flag)) {
                        List<String> TsUrls = new ArrayList<String>();
                        // Each episode gets its own segment list and identification request,
                        // exactly as a single-episode tap does in getSerieItemListener.
                        Download.parseStringFromUrl(getUrl(seriesItem), TsUrls, handler,
                                seriesItem.getCode());
                        uploadCollectionOrHistoryWithType(seriesItem,
                                RequestCode.COMMAND_IDENTIFICATION_DOWNLOAD, "");
                    }
                }
            }
        });

        tv_look.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                PanelManage.getInstance().PushView(PanelInfo.IID_ACTIVITY_DOWNLOAD, null);
            }
        });
    }

    /**
     * Builds the real play URL from the chosen media file URL, the MobclickAgent ticket id, the
     * parent content code, the episode code and the folder code from Tools.getFolderCode.
     */
    private String getUrl(SeriesItem item) {
        String url = getPlayUrl(item.getMediaFiles());
        String ticket = MobclickAgent.getTicketId(getActivity());
        String content_id = contentDetail.getCode();
        String subcontent_id = item.getCode();
        String channel_id = Tools.getFolderCode(contentDetail);
        return Tools.getRealPlayUrl(url, channel_id, ticket, content_id, subcontent_id);
    }

    /**
     * Finds the first episode whose code equals contentCode. It then adds a download only if no
     * Download in Constants.downloads already has that id, so repeated parse results do not queue
     * the same episode twice.
     */
    private void addDownload(List<String> tsUrls,String contentCode) {
        for (SeriesItem item:mDataSeries) {
            if(item.getCode().equals(contentCode)){
                boolean isAdd = true;
                for (Download dl : Constants.downloads) {
                    if (dl.getId().equals(item.getCode())) {
                        isAdd = false;
                        break;
                    }
                }
                if (isAdd) {
                    Download_Add(getPlayUrl(item.getMediaFiles()),contentCode,tsUrls);
                }
                // Stops after the first matching episode, even when it was skipped as a duplicate.
                break;
            }
        }
    }


    private void Download_Add(String mRealPlayUrl,String contentCode,List<String> tsUrls) {
        Download dld;
        SeriesItem contentItem = null;
        int episode = 0;
        // Counts the episodes before the match, so episode ends up as the match's adapter
        // position. For codes [A, B, C] and contentCode B, the loop breaks with episode = 1.
        for (SeriesItem item : mDataSeries) {
            if (item.getCode().equals(contentCode)) {
                contentItem = item;
                break;
            }
            episode++;
        }
        String pic = "";
        // The poster is chosen by Tools.getImageUrl with the arguments "3", "2", "1". When there
        // is no image, pic stays "".
        if(contentDetail.getImageFiles()!=null){
            ImageFile imageFile = Tools.getImageUrl(contentDetail.getImageFiles(), "3", "2", "1");
            if(imageFile!=null){
                pic = imageFile.getUrl();
            }
        }
        // The sixth constructor argument is 0 when Constants.getCurDownload() is null and 2
        // otherwise. Everything else passed is the same in both branches.
        if (Constants.getCurDownload() == null)
            dld = new Download(Constants.baseUrl +contentCode, mRealPlayUrl,
                    tsUrls, contentDetail.getCode(), contentCode, 0, "",
                    contentItem.getItem_name(),pic,contentItem.getIndex());
        else
            dld = new Download(Constants.baseUrl + contentCode, mRealPlayUrl,
                    tsUrls, contentDetail.getCode(), contentCode, 2, "",
                    contentItem.getItem_name(),pic,contentItem.getIndex());
        // The download goes into the shared list and gets a local record keyed by its id.
        // getDonLoadFlag then reports it as running for this episode, and its icon is redrawn at
        // once.
        Constants.downloads.add(dld);
        DownloadingDO downloadingDO = new DownloadingDO();
        downloadingDO.cid = dld.getId();
        mDownloadList.add(downloadingDO);
        mSeriesAdapter.notifyItemChanged(episode);
        // When isSwitchOn_lixian is off and Wi-Fi is not active, the new download is paused right
        // after being added.
        if (!Constants.isSwitchOn_lixian
                && !NetWork.isWifiActive(MyApplication.context)) {
            dld.pauseDownloading();
        }
    }

    private void setView(){
        if (mFrom == 0 || mFrom == 2){
            tv_size.setVisibility(View.GONE);
        }
        else {
            mStore = Util.getAvailableStore();
            // A value of 0.1 GB or less only shows the low-storage toast. The remaining space is
            // still displayed and downloads are not blocked here.
            if(Double.valueOf(mStore)<=0.1){
                ShowMessage.TostMsg("手机存储空间不足，无法完成下载");
            }
            tv_size.setText("剩余" + mStore + "GB");
            tv_size.setVisibility(View.VISIBLE);
        }

    }

    private void setSeriesData() {
        // This creates a new layout manager and a new adapter on every call, so reFreshData can
        // switch between grid and list.
        if (mFrom != 0 && mFrom != 1) {
            mRecyclerView.setHasFixedSize(false);
            mRecyclerView.setLayoutManager(new LinearLayoutManager(getActivity()));
        } else {
            mRecyclerView.setHasFixedSize(false);
            mRecyclerView.setLayoutManager(new GridLayoutManager(getActivity(), 5));
        }
        mSeriesAdapter = new BaseRecyclerViewAdapter<SeriesItem>(mDataSeries,
                getSerieItemListener(), R.layout.layout_series_view) {
            @Override
            public ArrayList<Integer> bindDataToView(VH viewHolder, int position,
                                                     SeriesItem model) {
                TextView text = (TextView) viewHolder.get(R.id.text);
                ImageView img = (ImageView) viewHolder.get(R.id.img);
                img.setVisibility(View.GONE);
                if(mFrom == 0 || mFrom == 1){
                    // In grid mode the cell shows the episode index. Otherwise it shows the item
                    // name.
                    text.setText(model.getIndex());
                }
                else{
                    text.setText(model.getItem_name());
                }
                text.setTextColor(getResources().getColorStateList(R.color.selector_red_gray));
                // The red/gray color selector shows the current episode through the selected
                // state.
                if (model.getIndex().equals(curSeries)) {
                    text.setSelected(true);
                } else {
                    text.setSelected(false);
                }
                // Icon rules: finished episodes show ico_ok_p when current and ico_down_n
                // otherwise; running ones show ico_down_p either way; an empty flag leaves the
                // image hidden.
                String flag = getDonLoadFlag(model.getCode());
                if (flag.equals("下载已完成")) {
                    if (model.getIndex().equals(curSeries)) {
                        img.setImageResource(R.drawable.ico_ok_p);
                        img.setVisibility(View.VISIBLE);
                    } else {
                        img.setImageResource(R.drawable.ico_down_n);
                        img.setVisibility(View.VISIBLE);
                    }
                } else if (flag.equals("正在下载")) {
                    if (model.getIndex().equals(curSeries)) {
                        img.setImageResource(R.drawable.ico_down_p);
                        img.setVisibility(View.VISIBLE);
                    } else {
                        img.setImageResource(R.drawable.ico_down_p);
                        img.setVisibility(View.VISIBLE);
                    }
                }
                // The returned list of view ids holds only R.id.text.
                ArrayList<Integer> mIds = new ArrayList<Integer>();
                mIds.add(R.id.text);
                return mIds;
            }
        };
        mRecyclerView.setAdapter(mSeriesAdapter);
    }

    private BaseRecyclerViewAdapter.OnItemClick<SeriesItem> getSerieItemListener() {
        return new BaseRecyclerViewAdapter.OnItemClick<SeriesItem>() {
            @Override
            public void onItemClick(View v, int position, SeriesItem item) {
                // Every row is redrawn, not only the tapped one, because the previously selected
                // cell also has to lose its highlight.
                curSeries = item.getIndex();
                mSeriesAdapter.notifyDataSetChanged();
                // A finished or running episode only shows a toast. Only an episode with no record
                // starts parsing and an identification request.
                String flag = getDonLoadFlag(item.getCode());
                if (flag.equals("下载已完成")) {
                    ShowMessage.TostMsg("已下载完成");
                } else if (flag.equals("正在下载")) {
                    ShowMessage.TostMsg("已开始下载，请在“离线下载”里查看");
                } else {
                    List<String> TsUrls = new ArrayList<String>();
                    Download.parseStringFromUrl(getUrl(item), TsUrls, handler,
                            item.getCode());
                    uploadCollectionOrHistoryWithType(item,
                            RequestCode.COMMAND_IDENTIFICATION_DOWNLOAD, "");
                }
            }
        };
    }

    /**
     * Returns "" when no database record has this code. It returns "下载已完成" (finished) when a
     * record exists and no Download in Constants.downloads has the same id, and "正在下载"
     * (downloading) when both exist. For example, with records [A, B] and downloads [B], A is
     * finished, B is downloading and C is "".
     */
    private String getDonLoadFlag(String code) {
        String flag = "";
        if (mDownloadList != null) {
            for (DownloadingDO obj : mDownloadList) {
                if (code.equals(obj.getCid())) {
                    flag = "下载已完成";
                    for (Download download : Constants.downloads) {
                        if (code.equals(download.getId())) {
                            flag = "正在下载";
                            break;
                        }
                    }
                    break;
                }
            }
        }
        return flag;
    }

    /**
     * Linear search by code. It returns null when no episode matches.
     */
    private SeriesItem getSeriesItem(String code) {
        for (SeriesItem obj : mDataSeries) {
            if (obj.getCode().equals(code)) {
                return obj;
            }
        }
        return null;
    }

    /**
     * Returns "" instead of null when Tools.findMediaFile finds no file or the file has an empty
     * URL.
     */
    private String getPlayUrl(List<MediaFile> mediaFiles) {
        MediaFile mediaFile = Tools.findMediaFile(mediaFiles);
        if (mediaFile!=null && !TextUtils.isEmpty(mediaFile.getUrl()))
            return mediaFile.getUrl();
        return "";
    }

    /**
     * Does nothing when item is null. Otherwise it fills a CollectionJsonObj with episode, parent,
     * column and image data; only the add request uses that object.
     */
    private void uploadCollectionOrHistoryWithType(SeriesItem item, int type, String id) {
        String xmlStr = "";
        if (item != null) {
            Verification verification = Tools.getVerification();
            String verificationJson = new Gson().toJson(verification);
            CollectionJsonObj collectionJsonObj = new CollectionJsonObj();
            collectionJsonObj.setContent_id(item.getCode());
            collectionJsonObj.setContent_name(item.getItem_name());
            collectionJsonObj.setParent_content_id(contentDetail.getCode());
            collectionJsonObj.setParent_content_name(contentDetail.getName());
            collectionJsonObj.setColumn_id(folder_code);
            collectionJsonObj.setColumn_name(folder_name);
            collectionJsonObj.setContent_url(getPlayUrl(item.getMediaFiles()));
            if (contentDetail.getImageFiles() != null) {
                ImageFile imageFiles = Tools.getImageUrl(contentDetail
                        .getImageFiles(), "3", "2", "1");
                if(imageFiles!=null){
                    collectionJsonObj.setIcon(imageFiles.getUrl());
                }
            }
            collectionJsonObj.setContent_sequence(item.getIndex());
            collectionJsonObj.setContent_type(contentDetail.getType());
            // A type other than the three request codes builds the object but sends no request.
            switch (type) {
                case RequestCode.COMMAND_ADD_DOWNLOAD:// 添加
                    xmlStr = RequestAndParserXml.addDownLoadValue(collectionJsonObj,
                            verification.getTimestamp());
                    requestUseerCentre("addDownload", verificationJson, xmlStr,
                            RequestCode.COMMAND_ADD_DOWNLOAD);
                    break;
                case RequestCode.COMMAND_MODIFY_DOWNLOAD:// 批量修改
                    // The modify body is the id wrapped as {ids:[id]}, encrypted with SecurityUtil
                    // using the verification timestamp as key. For id 42 the plain text is
                    // {ids:[42]}.
                    xmlStr = "{ids:[" + id + "]}";
                    xmlStr = SecurityUtil.encrypt(
                            verification.getTimestamp(), xmlStr);
                    requestUseerCentre("modifyDownload", verificationJson, xmlStr,
                            RequestCode.COMMAND_MODIFY_DOWNLOAD);
                    break;
                case RequestCode.COMMAND_IDENTIFICATION_DOWNLOAD:// 标识查询
                    // Identification sends the episode code followed by the parent content code.
                    String[] coll_Download = {item.getCode(), contentDetail.getCode()};
                    xmlStr = RequestAndParserXml.identificationCollection(
                            coll_Download, verification.getTimestamp());
                    requestUseerCentre("identificationDownload", verificationJson, xmlStr,
                            RequestCode.COMMAND_IDENTIFICATION_DOWNLOAD);
                    break;

                default:
                    break;
            }
        }
    }

    /**
     * The request code is passed to DataTaskUtils along with the handler; handleMessage switches
     * on these same RequestCode values.
     */
    private void requestUseerCentre(String cmd, String verification, String value, int type) {
        String request = RequestAndParserXml.postUserString(cmd, verification, value);
        DataTaskUtils task = new DataTaskUtils(handler, request, type);
        AsyncTaskUtil.startTaskWithString(task);
    }

    /**
     * Replaces the episode data and mode fields but keeps contentDetail, which getUrl and the
     * upload requests still read.
     */
    public void reFreshData(List<SeriesItem> series, String mSeriesPlayIndex, int from, String folder_code, String folder_name){
        mFrom = from;
        curSeries = mSeriesPlayIndex;
        mDataSeries = series;
        this.folder_code = folder_code;
        this.folder_name = folder_name;
        setView();
        // With an empty list the old adapter stays in place and keeps the previous list.
        if(mDataSeries.size() > 0){
            setSeriesData();
        }
    }

    /**
     * The Bundle keys here must match the ones read in onActivityCreated.
     */
    public static PlayDownLoadFragment newInstance(ContentDetail contentDetail, String curSeries, int from, String folder_code, String folder_name) {
        PlayDownLoadFragment fragment = new PlayDownLoadFragment();
        Bundle bd= new Bundle();
        bd.putSerializable("contentDetail", contentDetail);
        bd.putString("curSeries", curSeries);
        bd.putInt("from", from);
        bd.putString("folder_code", folder_code);
        bd.putString("folder_name", folder_name);
        fragment.setArguments(bd);
        return fragment;
    }

    private void onEventMainThread(DownLoadEvent event) {
        // Flag 2 only redraws. Flag 1 reloads the records from the database first; a null result
        // (no table yet) is replaced by an empty list, as in onCreateView.
        if (event.flag == 2) {// 刷新
            if (mSeriesAdapter != null) {
                mSeriesAdapter.notifyDataSetChanged();
            }
        } else if (event.flag == 1) {// 刷新一次本地数据库
            try {
                mDownloadList = dbUtils.findAll(DownloadingDO.class);
                if (mDownloadList == null)
                    mDownloadList = new ArrayList<DownloadingDO>();
                if (mSeriesAdapter != null) {
                    mSeriesAdapter.notifyDataSetChanged();
                }
            } catch (DbException e) {
                e.printStackTrace();
            }
        }
    }
}
