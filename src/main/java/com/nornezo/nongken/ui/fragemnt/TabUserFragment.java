/*
 * Shows the user tab: a header that switches between logged-out and logged-in states, rows that
 * push other panels, and horizontal strips of finished downloads, play history and collected
 * items. reFView reads Constants.needLogin to choose which sections show, then loads data.
 * Downloads come synchronously from the local database; history and collections come from async
 * requests whose string results return to handleMessage through the fragment's Handler. EventBus
 * events either call reFView (login, logout) or set dirty flags, and onHiddenChanged, which
 * onResume also calls, reloads each flagged list once the tab is visible and the user is logged
 * in.
 */
package com.nornezo.nongken.ui.fragemnt;

import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.os.SystemClock;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.facebook.drawee.view.SimpleDraweeView;
import com.google.gson.Gson;
import com.lidroid.xutils.DbUtils;
import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.db.sqlite.Selector;
import com.lidroid.xutils.exception.DbException;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.nornezo.nongken.R;
import com.nornezo.nongken.bean.CollectionJsonObj;
import com.nornezo.nongken.bean.CollectionListItem;
import com.nornezo.nongken.bean.Verification;
import com.nornezo.nongken.eventbus.CollectionEvent;
import com.nornezo.nongken.eventbus.DownLoadEvent;
import com.nornezo.nongken.eventbus.LoginSuccessEvent;
import com.nornezo.nongken.eventbus.LogoutSuccessEvent;
import com.nornezo.nongken.eventbus.PlayHistoryEvent;
import com.nornezo.nongken.model.CollectDO;
import com.nornezo.nongken.model.DownloadingDO;
import com.nornezo.nongken.model.PlayHistoryDO;
import com.nornezo.nongken.panel.PanelInfo;
import com.nornezo.nongken.panel.PanelManage;
import com.nornezo.nongken.request.RequestAndParserXml;
import com.nornezo.nongken.request.RequestCode;
import com.nornezo.nongken.sys.Constants;
import com.nornezo.nongken.ui.activity.IJKPlayActivity;
import com.nornezo.nongken.ui.components.BaseRecyclerViewAdapter;
import com.nornezo.nongken.utils.DataBaseHelper;
import com.nornezo.nongken.utils.DataTaskUtils;
import com.nornezo.nongken.utils.StoragePreference;
import com.nornezo.nongken.utils.Tools;
import com.nornezo.platform.util.AsyncTaskUtil;
import com.nornezo.sdk.models.item.Content;

import de.greenrobot.event.EventBus;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

import shared.local.data.AppConfig;

/**
 * Implements Handler.Callback so that the Handler built in onCreateView delivers request results
 * to handleMessage on the main thread.
 */
public class TabUserFragment extends BaseFragment implements Handler.Callback {

    @ViewInject(R.id.top_img_back)
    ImageView top_img_back;
    @ViewInject(R.id.top_img_search)
    ImageView top_img_search;
    @ViewInject(R.id.tv_tite)
    TextView tv_tite;
    @ViewInject(R.id.img_user)
    ImageView img_user;
    @ViewInject(R.id.tv_user)
    TextView tv_user;
    @ViewInject(R.id.layout_login)
    LinearLayout layout_login;
    @ViewInject(R.id.tv_logout)
    TextView tv_logout;
    @ViewInject(R.id.layout_order)
    RelativeLayout layout_order;
    @ViewInject(R.id.tv_order)
    TextView tv_order;
    @ViewInject(R.id.layout_down)
    RelativeLayout layout_down;
    @ViewInject(R.id.down_listview)
    RecyclerView down_listview;
    @ViewInject(R.id.layout_history)
    RelativeLayout layout_history;
    @ViewInject(R.id.history_listview)
    RecyclerView history_listview;
    @ViewInject(R.id.layout_fav)
    RelativeLayout layout_fav;
    @ViewInject(R.id.fav_listview)
    RecyclerView fav_listview;
    @ViewInject(R.id.layout_boooing)
    RelativeLayout layout_boooing;
    @ViewInject(R.id.boooing_listview)
    RecyclerView boooing_listview;
    @ViewInject(R.id.layout_set)
    RelativeLayout layout_set;
    @ViewInject(R.id.layout_about)
    RelativeLayout layout_about;
    @ViewInject(R.id.tv_ver)
    TextView tv_ver;


    /**
     * Database handle set in onCreateView; only requestDownloadingData queries it.
     */
    private DbUtils mDbUtils;

    /**
     * Each adapter stays null until its list first loads non-empty. After that it is reused, and
     * later loads only call notifyDataSetChanged.
     */
    private BaseRecyclerViewAdapter<DownloadingDO> mDownloadingAdapter;
    private BaseRecyclerViewAdapter<CollectDO> mCollectAdapter;
    private BaseRecyclerViewAdapter<PlayHistoryDO> mHistoryAdapter;
    /**
     * These lists are the same objects given to the adapter constructors, so loads clear and
     * refill them in place instead of assigning new lists.
     */
    private List<DownloadingDO> mDownloadingData = new ArrayList<>();
    private List<CollectDO> mCollectData = new ArrayList<>();
    private List<PlayHistoryDO> mHistoryData = new ArrayList<>();
    /**
     * Dirty flags set by EventBus handlers and consumed, one reload each, in onHiddenChanged.
     */
    private boolean isChangeDownloaded = false;
    private boolean isChangeHistory = false;
    private boolean isChangeCollect = false;
    /**
     * State for the version-label tap counter: the uptime of the previous tap and the number of
     * quick taps in a row.
     */
    private long mLastClickTime;
    private int mSecretNumber = 0;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_tab_user, null);
        // Must run before any @ViewInject field is touched; everything below relies on the
        // injected views.
        ViewUtils.inject(this, view);
        mDbUtils = DataBaseHelper.getInstance(getActivity());
        // Created before initView because initView calls reFView, which may start requests that
        // post their results to this handler.
        handler = new Handler(this);
        // This is a top-level tab, so the back and search icons in the shared title bar are
        // hidden.
        top_img_back.setVisibility(View.GONE);
        top_img_search.setVisibility(View.GONE);
        tv_tite.setText("我的");
        initView();
        return view;
    }

    @Override
    public void onResume() {
        super.onResume();
        // Sends resume through the same path as a tab switch, so pending dirty flags are consumed
        // in either case.
        onHiddenChanged(false);
    }

    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
        // Reloads need both a visible tab and a logged-in user; even the local download list waits
        // here. While logged out the flags stay set until a later visible, logged-in call.
        if (!hidden && !Constants.needLogin) {
            if (isChangeDownloaded) {
                // The flag is cleared before the reload starts, so an event that arrives during
                // the load sets it again and gets its own refresh.
                isChangeDownloaded = false;
                requestDownloadingData();
            }

            if (isChangeHistory) {
                isChangeHistory = false;
                requestHistoryData();
            }

            if (isChangeCollect) {
                isChangeCollect = false;
                requestCollectionData();
            }
        }
    }

    @Override
    public boolean handleMessage(Message msg) {
        // Results are handled only when the base-class check returns true. Because the method
        // returns false, Android's Handler also runs its own handleMessage after this callback.
        if (super.handleMessage()) {
            switch (msg.what) {
                case RequestCode.COMMAND_FETCH_COLLECTION:
                    // msg.obj is expected to hold the raw JSON response text. A null or empty
                    // response hides the collection strip.
                    if (msg.obj != null && !TextUtils.isEmpty(msg.obj.toString())) {
                        String result = msg.obj.toString();
                        try {
                            JSONObject resultObj = new JSONObject(result);
                            String code = resultObj.getString("code");
                            // Only a code equal to the string "1000" is read as a list; any other
                            // code hides the strip.
                            if ("1000".equals(code)) {
                                // The "result" value is read back as text and parsed by Gson into
                                // CollectionListItem. Its entries are converted to CollectDO by
                                // Tools.changeCollectionList.
                                String listJson = resultObj.getString("result");
                                Gson gson = new Gson();
                                CollectionListItem collectionListItem = gson.fromJson(listJson, CollectionListItem.class);
                                List<CollectionJsonObj> list = collectionListItem.getList();
                                mCollectData.clear();
                                mCollectData.addAll(Tools.changeCollectionList(list));
                                // The adapter is built or refreshed only when there are items. An
                                // empty result hides the strip and leaves any existing adapter
                                // holding the now-empty list.
                                if (mCollectData != null && mCollectData.size() > 0) {
                                    initCollectionAdapter();
                                    fav_listview.setVisibility(View.VISIBLE);
                                } else {
                                    fav_listview.setVisibility(View.GONE);
                                }
                            } else {
                                fav_listview.setVisibility(View.GONE);
                            }
                        } catch (JSONException e) {
                            e.printStackTrace();
                            fav_listview.setVisibility(View.GONE);
                        }
                    } else {
                        fav_listview.setVisibility(View.GONE);
                    }
                    break;
                // Same flow as the collection branch, but entries are converted by
                // Tools.changeList into PlayHistoryDO and shown in the history strip.
                case RequestCode.COMMAND_FETCH_HISTORY:
                    if (msg.obj != null && !TextUtils.isEmpty(msg.obj.toString())) {
                        String result = msg.obj.toString();
                        try {
                            JSONObject resultObj = new JSONObject(result);
                            String code = resultObj.getString("code");
                            if ("1000".equals(code)) {
                                String listJson = resultObj.getString("result");
                                Gson gson = new Gson();
                                CollectionListItem collectionListItem = gson.fromJson(listJson, CollectionListItem.class);
                                List<CollectionJsonObj> list = collectionListItem.getList();
                                mHistoryData.clear();
                                mHistoryData.addAll(Tools.changeList(list));
                                if (mHistoryData != null && mHistoryData.size() > 0) {
                                    initHistoryAdapter();
                                    history_listview.setVisibility(View.VISIBLE);
                                } else {
                                    history_listview.setVisibility(View.GONE);
                                }
                            } else {
                                history_listview.setVisibility(View.GONE);
                            }
                        } catch (JSONException e) {
                            e.printStackTrace();
                            history_listview.setVisibility(View.GONE);
                        }
                    } else {
                        history_listview.setVisibility(View.GONE);
                    }
                    break;
            }
        }

        return false;
    }

    /**
     * Wires every click handler once per created view, then calls reFView to set visibility and
     * start the first data loads.
     */
    private void initView() {
        img_user.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The avatar opens the login panel only while logged out; when logged in, a tap
                // does nothing.
                if (Constants.needLogin)
                        PanelManage.getInstance().PushView(PanelInfo.IID_ACTIVITY_LOGIN,null);
            }
        });
        tv_logout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Runs before the fields are reset, so AppConfig still receives the current
                // Constants.phone value.
                AppConfig.setUserInfo(null, null, Constants.phone, Constants.phone, Constants.phone, 2);
                StoragePreference.ShareInstance().put("UserInfo", "");
                // needLogin is set before the event is posted, so anything that reacts to
                // LogoutSuccessEvent, such as this fragment's reFView, sees the logged-out state.
                Constants.needLogin = true;
                Constants.phone = "";
                Constants.openId = "";
                EventBus.getDefault().post(new LogoutSuccessEvent());
            }
        });
        layout_order.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                PanelManage.getInstance().PushView(PanelInfo.IID_ACTIVITY_ORDER,null);
            }
        });
        layout_down.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                PanelManage.getInstance().PushView(PanelInfo.IID_ACTIVITY_DOWNLOAD,null);
            }
        });
        layout_history.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                PanelManage.getInstance().PushView(PanelInfo.IID_ACTIVITY_HISTORY,null);
            }
        });
        layout_fav.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                PanelManage.getInstance().PushView(PanelInfo.IID_ACTIVITY_COLLECTION,null);
            }
        });
        layout_boooing.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                PanelManage.getInstance().PushView(PanelInfo.IID_ACTIVITY_BOOKING,null);
            }
        });
        layout_set.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                PanelManage.getInstance().PushView(PanelInfo.IID_ACTIVITY_SET,null);
            }
        });
        layout_about.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                PanelManage.getInstance().PushView(PanelInfo.IID_ACTIVITY_ABOUT,null);
            }
        });
        // The label is the letters L, I, V, E and a space, followed by Constants.versionName.
        tv_ver.setText("L" +
                "I" +
                "V" +
                "E" +
                " " +
                Constants.versionName);

        tv_ver.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // uptimeMillis is monotonic and ignores wall-clock changes. mLastClickTime starts
                // at 0, so the first tap usually measures time since boot, which is over 5000 ms,
                // and resets the count. Taps one second apart then count 1 up to 9, and the tenth
                // quick tap reaches 10 and wraps to 0.
                long currentClickTime = SystemClock.uptimeMillis();
                long elapsedTime = currentClickTime - mLastClickTime;
                mLastClickTime = currentClickTime;
                // 点击间隔小于5秒时累计次数，满10次清零；否则重新计数
                if (elapsedTime < 5000) {
                    ++mSecretNumber;
                    if (10 == mSecretNumber) {
                        mSecretNumber = 0;
                    }
                } else {
                    mSecretNumber = 0;
                }
            }
        });
        reFView();
    }

    private void reFView() {
        // Logged out: only the download strip may show. History, favourites and booking lists are
        // hidden and no network request is made.
        if (Constants.needLogin) {    //是否需要登录
            img_user.setImageResource(R.drawable.ico_user_n);
            tv_user.setText("点击登录");
            tv_user.setTextColor(getResources().getColor(R.color.text_757575));
            layout_login.setVisibility(View.GONE);
            layout_order.setVisibility(View.GONE);
            down_listview.setVisibility(View.VISIBLE);
            history_listview.setVisibility(View.GONE);
            fav_listview.setVisibility(View.GONE);
            boooing_listview.setVisibility(View.GONE);
            // May hide down_listview again, synchronously, when no finished download is stored.
            requestDownloadingData();
        } else {
            img_user.setImageResource(R.drawable.ico_user_p);
            tv_user.setText("欢迎你," + Constants.phone);
            tv_user.setTextColor(getResources().getColor(R.color.text_FF9800));
            layout_login.setVisibility(View.VISIBLE);
            // The order row shows only when Constants.checkOrderProvinces() is true. Its text is
            // cleared and an arrow drawable is used as its background.
            if (Constants.checkOrderProvinces()) {
                layout_order.setVisibility(View.VISIBLE);
                tv_order.setText("");
                tv_order.setBackgroundResource(R.drawable.ico_arrow_n);
            } else {
                layout_order.setVisibility(View.GONE);
            }
            // Strips are shown first, before any data. The load methods hide them again when
            // results are empty or fail.
            down_listview.setVisibility(View.VISIBLE);
            layout_history.setVisibility(View.VISIBLE);
            history_listview.setVisibility(View.VISIBLE);
            layout_fav.setVisibility(View.VISIBLE);
            fav_listview.setVisibility(View.VISIBLE);
            layout_boooing.setVisibility(View.VISIBLE);
            boooing_listview.setVisibility(View.VISIBLE);
            requestDownloadingData();
            // The history and collection requests run asynchronously, so their strips may briefly
            // show stale or empty content until handleMessage runs.
            requestHistoryData();
            requestCollectionData();
        }
    }

    /**
     * The first call gives the strip a horizontal LinearLayoutManager and attaches the adapter.
     * Later calls only notify it, because the list is refilled in place.
     */
    private void initDownloadingAdapter() {
        if (mDownloadingAdapter == null) {
            LinearLayoutManager linearLayoutManager = new LinearLayoutManager(getActivity());
            linearLayoutManager.setOrientation(LinearLayoutManager.HORIZONTAL);
            down_listview.setLayoutManager(linearLayoutManager);
            mDownloadingAdapter = new BaseRecyclerViewAdapter<DownloadingDO>(mDownloadingData, getDownloadingItemListener(), R.layout.item_collection_h) {
                @Override
                public ArrayList<Integer> bindDataToView(BaseRecyclerViewAdapter.VH viewHolder, int position, DownloadingDO model) {
                    SimpleDraweeView img = (SimpleDraweeView) viewHolder.get(R.id.item_img);
                    TextView title = (TextView) viewHolder.get(R.id.item_title);
                    // An empty pic URL leaves the image view as it is, and no URI is parsed.
                    if (!TextUtils.isEmpty(model.pic))
                        img.setImageURI(Uri.parse(model.pic));

                    title.setText(model.name);

                    // Returns the ids of views inside the item. The item listeners switch on the
                    // clicked view's id, and the collection and history listeners act only on
                    // R.id.item_img.
                    ArrayList<Integer> mIds = new ArrayList<Integer>();
                    mIds.add(R.id.item_img);
                    return mIds;
                }
            };
            down_listview.setAdapter(mDownloadingAdapter);
        } else {
            mDownloadingAdapter.notifyDataSetChanged();
        }
    }

    private BaseRecyclerViewAdapter.OnItemClick<DownloadingDO> getDownloadingItemListener() {
        return new BaseRecyclerViewAdapter.OnItemClick<DownloadingDO>() {

            @Override
            public void onItemClick(View v, int position, DownloadingDO item) {
                // Only a default branch exists, so a click on any reported view plays the item.
                // Playback uses the stored local path with ".m3u8" appended and the Load source.
                switch (v.getId()) {
                    default:
                        Bundle bd = new Bundle();
                        bd.putString("loadPath", item.localUrl + ".m3u8");
                        bd.putInt("from", IJKPlayActivity.PlayFrom.Load.value());
                        PanelManage.getInstance().PushView(PanelInfo.IID_ACTIVITY_IJK_PLAY, bd);
                        break;
                }
            }
        };
    }

    /**
     * Runs a synchronous database query on the calling thread for rows whose process column holds
     * the download-finished text.
     */
    private void requestDownloadingData() {
        try {
            mDownloadingData.clear();
            List<DownloadingDO> finished = mDbUtils.findAll(Selector.from(DownloadingDO.class).where("process", "==", "下载已完成"));
            if (finished != null && finished.size() > 0) {
                // The results are reversed, then capped at 10. For example, 15 rows returned in
                // order 1..15 become rows 15 down to 6.
                Collections.reverse(finished);
                if (finished.size() > 10) {
                    mDownloadingData.addAll(finished.subList(0, 10));
                } else {
                    mDownloadingData.addAll(finished);
                }
                down_listview.setVisibility(View.VISIBLE);
                // The adapter is created or notified only when rows exist. On a DbException the
                // list has already been cleared and the strip is hidden.
                initDownloadingAdapter();
            } else {
                down_listview.setVisibility(View.GONE);
            }
        } catch (DbException e) {
            e.printStackTrace();
            down_listview.setVisibility(View.GONE);
        }
    }

    /**
     * Same lazy setup as the download adapter, backed by mCollectData and the same horizontal item
     * layout.
     */
    private void initCollectionAdapter() {
        if (mCollectAdapter == null) {
            LinearLayoutManager linearLayoutManager = new LinearLayoutManager(getActivity());
            linearLayoutManager.setOrientation(LinearLayoutManager.HORIZONTAL);
            fav_listview.setLayoutManager(linearLayoutManager);
            mCollectAdapter = new BaseRecyclerViewAdapter<CollectDO>(mCollectData, getCollectItemListener(), R.layout.item_collection_h) {
                @Override
                public ArrayList<Integer> bindDataToView(BaseRecyclerViewAdapter.VH viewHolder, int position, CollectDO model) {
                    SimpleDraweeView img = (SimpleDraweeView) viewHolder.get(R.id.item_img);
                    TextView title = (TextView) viewHolder.get(R.id.item_title);
                    if (!TextUtils.isEmpty(model.pic))
                        img.setImageURI(Uri.parse(model.pic));

                    title.setText(model.name);

                    ArrayList<Integer> mIds = new ArrayList<Integer>();
                    mIds.add(R.id.item_img);
                    return mIds;
                }
            };
            fav_listview.setAdapter(mCollectAdapter);
        } else {
            mCollectAdapter.notifyDataSetChanged();
        }
    }

    private BaseRecyclerViewAdapter.OnItemClick<CollectDO> getCollectItemListener() {
        return new BaseRecyclerViewAdapter.OnItemClick<CollectDO>() {

            @Override
            public void onItemClick(View v, int position, CollectDO item) {
                switch (v.getId()) {
                    case R.id.item_img:
                        Bundle bd = new Bundle();
                        Content content = new Content();
                        // cid is dereferenced, so both cid and parent_folder_code must be set for
                        // a click to work. A cid that differs from parent_folder_code is replaced
                        // by the parent code, so the player receives the parent's code.
                        if (!item.cid.equals(item.parent_folder_code)) {
                            content.setCode(item.parent_folder_code);
                        } else {
                            content.setCode(item.cid);
                        }
                        content.setType(item.type);
                        content.setFolder_code(item.folder_code);
                        bd.putSerializable("content", content);
                        // The episode number is passed as a string under "position", alongside the
                        // serialized Content under "content".
                        bd.putString("position", String.valueOf(item.episode));
                        PanelManage.getInstance().PushView(PanelInfo.IID_ACTIVITY_IJK_PLAY, bd);
                        break;
                }
            }
        };
    }

    /**
     * Builds the signed "collectionList" request: the verification object as JSON plus a value
     * from collectionListValue(1, 10, timestamp). The request runs asynchronously and returns
     * through handler with COMMAND_FETCH_COLLECTION.
     */
    private void requestCollectionData() {
        Verification verification = Tools.getVerification();
        String verificationJson = new Gson().toJson(verification);
        String value = RequestAndParserXml.collectionListValue(1, 10
                , verification.getTimestamp());
        String request = RequestAndParserXml.postString(
                "collectionList", verificationJson, value);
        DataTaskUtils imageTask = new DataTaskUtils(handler, request,
                RequestCode.COMMAND_FETCH_COLLECTION);
        AsyncTaskUtil.startTaskWithString(imageTask);
    }

    /**
     * Same lazy setup as the other adapters, backed by mHistoryData.
     */
    private void initHistoryAdapter() {
        if (mHistoryAdapter == null) {
            LinearLayoutManager linearLayoutManager = new LinearLayoutManager(getActivity());
            linearLayoutManager.setOrientation(LinearLayoutManager.HORIZONTAL);
            history_listview.setLayoutManager(linearLayoutManager);
            mHistoryAdapter = new BaseRecyclerViewAdapter<PlayHistoryDO>(mHistoryData, getHistoryItemListener(), R.layout.item_collection_h) {
                @Override
                public ArrayList<Integer> bindDataToView(BaseRecyclerViewAdapter.VH viewHolder, int position, PlayHistoryDO model) {
                    SimpleDraweeView img = (SimpleDraweeView) viewHolder.get(R.id.item_img);
                    TextView title = (TextView) viewHolder.get(R.id.item_title);
                    if (!TextUtils.isEmpty(model.pic))
                        img.setImageURI(Uri.parse(model.pic));

                    title.setText(model.name);

                    ArrayList<Integer> mIds = new ArrayList<Integer>();
                    mIds.add(R.id.item_img);
                    return mIds;
                }
            };
            history_listview.setAdapter(mHistoryAdapter);
        } else {
            mHistoryAdapter.notifyDataSetChanged();
        }
    }

    /**
     * Builds the player bundle the same way as the collection listener, from the history entry's
     * cid, parent_folder_code, type, folder_code and episode.
     */
    private BaseRecyclerViewAdapter.OnItemClick<PlayHistoryDO> getHistoryItemListener() {
        return new BaseRecyclerViewAdapter.OnItemClick<PlayHistoryDO>() {

            @Override
            public void onItemClick(View v, int position, PlayHistoryDO item) {
                switch (v.getId()) {
                    case R.id.item_img:
                        Bundle bd = new Bundle();
                        Content content = new Content();
                        if (!item.cid.equals(item.parent_folder_code)) {
                            content.setCode(item.parent_folder_code);
                        } else {
                            content.setCode(item.cid);
                        }
                        content.setType(item.type);
                        content.setFolder_code(item.folder_code);
                        bd.putSerializable("content", content);
                        bd.putString("position", String.valueOf(item.episode));
                        PanelManage.getInstance().PushView(PanelInfo.IID_ACTIVITY_IJK_PLAY, bd);
                        break;
                }
            }
        };
    }

    /**
     * Same as requestCollectionData except for the "historyList" action and COMMAND_FETCH_HISTORY,
     * which sends the result to the history branch of handleMessage.
     */
    private void requestHistoryData() {
        Verification verification = Tools.getVerification();
        String verificationJson = new Gson().toJson(verification);
        String value = RequestAndParserXml.collectionListValue(1, 10
                , verification.getTimestamp());
        String request = RequestAndParserXml.postString(
                "historyList", verificationJson, value);
        DataTaskUtils imageTask = new DataTaskUtils(handler, request,
                RequestCode.COMMAND_FETCH_HISTORY);
        AsyncTaskUtil.startTaskWithString(imageTask);
    }

    /**
     * Login and logout rebuild the whole view state and start every load that the new state
     * allows.
     */
    private void onEventMainThread(LoginSuccessEvent event) {
        reFView();
    }

    private void onEventMainThread(LogoutSuccessEvent event) {
        reFView();
    }

    /**
     * Only marks collections as stale; the reload waits for onHiddenChanged. While logged out the
     * event is ignored, since reFView reloads everything on login.
     */
    private void onEventMainThread(CollectionEvent event) {
        if (!Constants.needLogin) {
            isChangeCollect = true;
        }
    }

    private void onEventMainThread(PlayHistoryEvent event) {
        if (!Constants.needLogin) {
            isChangeHistory = true;
        }
    }

    /**
     * Flags 2 and 3 both mark the download strip stale; any other flag value is ignored.
     */
    private void onEventMainThread(DownLoadEvent event) {
        if (event.flag == 2) {
            isChangeDownloaded = true;
        } else if (event.flag == 3) {
            isChangeDownloaded = true;
        }
    }
}
