/*
 * Shows a vertical list of channels related to the current live content, each with the programme
 * airing now. onActivityCreated reads curContent and parent_live_code from the arguments and sends
 * one request. The reply reaches handleMessage, which refills mDatas and builds or refreshes the
 * adapter. Binding each row starts a schedule request of its own, and its success listener picks
 * the current entry by comparing times as strings, then fills in the row's time and programme
 * name. Tapping a row whose code differs from curContent passes the choice to
 * onFragmentAppPageLevel and to channellistener, together with parent_live_code.
 */
package com.nornezo.nongken.ui.fragemnt;

import android.content.Context;
import android.net.Uri;
import android.os.Bundle;
import android.os.Message;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.facebook.drawee.view.SimpleDraweeView;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.nornezo.nongken.R;
import com.nornezo.nongken.request.RequestAndParserXml;
import com.nornezo.nongken.request.RequestCode;
import com.nornezo.nongken.ui.components.BaseRecyclerViewAdapter;
import com.nornezo.nongken.utils.DataTaskUtils;
import com.nornezo.nongken.utils.TimeTools;
import com.nornezo.nongken.utils.Tools;
import com.nornezo.platform.util.AsyncTaskUtil;
import com.nornezo.sdk.models.item.Content;
import com.nornezo.sdk.models.item.ContentListBean;
import com.nornezo.sdk.models.item.ImageFile;
import com.nornezo.sdk.models.item.Schedule;

import java.util.ArrayList;
import java.util.List;

/**
 * 直播 相关频道
 *
 */
public class PlayLiveChangeFragment extends PlayDetailBaseFragment {

    /**
     * onCreateView assigns this directly with findViewById, so it is set even without the
     * injection step.
     */
    @ViewInject(R.id.listview)
    RecyclerView mRecyclerView;

    protected Context mContext;

    private BaseRecyclerViewAdapter<Content> mAdapter;
    /**
     * This one list object is handed to the adapter at creation, and handleMessage clears and
     * refills it in place so that later notifyDataSetChanged calls show the new rows.
     */
    private List<Content> mDatas = new ArrayList<>();
    /**
     * The channel being played now; rows with the same code ignore taps. It is set from the
     * arguments or by reFreshData, and the click listener reads its code.
     */
    private Content curContent = null;
    private String parent_live_code;

    @Override
    public View onCreateView(final LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.layout_recyclerview, null);
        mRecyclerView = (RecyclerView) view.findViewById(R.id.listview);
        mContext = getActivity();
        return view;
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // Without arguments no request is sent and the list stays empty.
        if (getArguments() != null) {
            curContent = (Content) getArguments().getSerializable("curContent");
            parent_live_code = getArguments().getString("parent_live_code");
            requestData();
        }
    }

    /**
     * The first call installs a LinearLayoutManager and an adapter over the given list. Later
     * calls only notify, so they depend on the caller passing the same mDatas object that was
     * refilled.
     */
    private void initAdapter(List<Content> list) {
        if (mAdapter == null) {
            mRecyclerView.setHasFixedSize(false);
            LinearLayoutManager linearLayoutManager = new LinearLayoutManager(getActivity());
            mRecyclerView.setLayoutManager(linearLayoutManager);
            mAdapter = new BaseRecyclerViewAdapter<Content>(list, getItemListener(),
                    R.layout.item_live_change) {
                @Override
                public ArrayList<Integer> bindDataToView(VH viewHolder, final int position, final Content model) {
                    final RelativeLayout layout1 = (RelativeLayout) viewHolder.get(R.id.layout1);
                    SimpleDraweeView img_ico1 = (SimpleDraweeView) viewHolder.get(R.id.img_ico1);
                    final TextView tv_title1 = (TextView) viewHolder.get(R.id.tv_title1);
                    final TextView tv_time1 = (TextView) viewHolder.get(R.id.tv_time1);
                    final TextView tv_name1 = (TextView) viewHolder.get(R.id.tv_name1);

                    // An image chosen by Tools.getImageUrl from the content's image files, using
                    // these three arguments, is preferred; when it returns null, the thumbnail URL
                    // is loaded instead.
                    ImageFile imageFile = Tools.getImageUrl(model.getImage_files(), "8", "7", "3");
                    if (imageFile != null) {
                        img_ico1.setImageURI(Uri.parse(imageFile.getUrl()));
                    } else {
                        img_ico1.setImageURI(Uri.parse(model.getThumbnail()));
                    }
                    tv_title1.setText(model.getName());

                    // Today's date value from TimeTools plus one, sent as the third argument of
                    // the channel request. Integer.parseInt throws NumberFormatException if that
                    // string is not a number in int range.
                    long time = Integer.parseInt(TimeTools.getDateLong(System.currentTimeMillis())) + 1;
                    String request = RequestAndParserXml.requestChannel(model.getTags(), null, String.valueOf(time));
                    // A new task is created on every bind, so a row that scrolls back into view
                    // requests its schedule again.
                    final DataTaskUtils task = new DataTaskUtils(PlayLiveChangeFragment.this.handler, request, RequestCode.MODE_GET_LIVE);
                    // The row keeps its latest request; a reply that comes after the row was bound
                    // to another channel is dropped.
                    layout1.setTag(R.id.layout1, task);
                    task.setOnRequestSuccessListener(new DataTaskUtils.OnRequestSuccessListener() {
                        @Override
                        public void onSuccess(String result) {
                            if (layout1.getTag(R.id.layout1) != task) return;
                            ArrayList<Schedule> schedules = new ArrayList<Schedule>();
                            // parserSchedualXml fills schedules in place; an empty result takes
                            // the else branch, which blanks the row.
                            RequestAndParserXml.parserSchedualXml(result, schedules);
                            if (!schedules.isEmpty()) {
                                int size = schedules.size();
                                int curIndex = 0;
                                // Colons are removed and "00" appended so curTime can be compared
                                // as a plain string with begin_time. This holds only while both
                                // are fixed-width digit strings.
                                String curTime = TimeTools.getTimeStr(System.currentTimeMillis()).replace(":", "") + "00";
                                // find the schedule entry playing now; fall back to the last one
                                for (int i = 0; i < size; i++) {
                                    String startTime = schedules.get(i).getBegin_time();
                                    if (i == size - 1) {
                                        curIndex = size - 1;
                                        break;
                                    } else {
                                        String nextTime = schedules.get(i + 1).getBegin_time();
                                        // Both ends are inclusive, so at an exact boundary the
                                        // earlier entry wins. When curTime is before the first
                                        // entry or after all of them, the loop falls through to
                                        // the last entry.
                                        if (curTime.compareTo(startTime) >= 0 && nextTime.compareTo(curTime) >= 0) {
                                            // Example: with begin times 120000, 140000 and 160000
                                            // and curTime 143000, i=0 fails because 140000 is
                                            // before 143000, and i=1 matches, so the 140000 entry
                                            // is shown.
                                            curIndex = i;
                                            break;
                                        }
                                    }
                                }
                                Schedule schedule = schedules.get(curIndex);
                                String time = schedule.getBegin_time();
                                // The first four characters of begin_time are read as hour and
                                // minute, so "140000" is shown as 14:00. A string shorter than
                                // four characters throws StringIndexOutOfBoundsException.
                                String hour = time.substring(0, 2);
                                String min = time.substring(2, 4);
                                tv_name1.setText(schedule.getName());
                                tv_time1.setText(hour + ":" + min);
                                // This unkeyed tag is separate from the keyed tag that holds the
                                // task, so the stale-reply check still works; it keeps the channel
                                // and programme names on the row.
                                layout1.setTag(new String[]{model.getName(), schedule.getName()});
                            }else {
                                // Clearing the texts stops a recycled row from showing the
                                // programme of the channel it was bound to before.
                                tv_name1.setText("");
                                tv_time1.setText("");
                                layout1.setTag(new String[]{model.getName(), ""});
                            }
                        }
                    });


                    AsyncTaskUtil.startTaskWithString(task);

                    ArrayList<Integer> mIds = new ArrayList<Integer>();
                    mIds.add(R.id.layout1);
                    return mIds;
                }
            };
            mRecyclerView.setAdapter(mAdapter);
        } else {
            mAdapter.notifyDataSetChanged();
        }
    }

    private BaseRecyclerViewAdapter.OnItemClick<Content> getItemListener() {
        return new BaseRecyclerViewAdapter.OnItemClick<Content>() {
            @Override
            public void onItemClick(View v, int position, Content item) {

                // A tap on the channel already playing does nothing. Otherwise the page-level hook
                // gets the position, code and name, and channellistener, if set, gets the item and
                // parent_live_code.
                if (!item.getCode().equals(curContent.getCode())) {
                    PlayLiveChangeFragment.this.onFragmentAppPageLevel(position, item.getCode(), item.getName());
                    if (channellistener != null) {
                        channellistener.onChannelItemClick(item, parent_live_code);
                    }
                }
            }
        };
    }

    private void requestData() {
        // The code here must match the case in handleMessage that parses the reply.
        String request = RequestAndParserXml.requestRelativeContent("1000689", parent_live_code, "",
                "", "", "", "", "1", String.valueOf(Integer.MAX_VALUE));
        // The reply goes to handler, and the request code given here is the one handleMessage
        // switches on.
        DataTaskUtils task = new DataTaskUtils(handler, request, RequestCode.MODE_GET_LIVE_CHANNEL);
        AsyncTaskUtil.startTaskWithString(task);
    }

    @Override
    public void reFreshData(Content content, boolean compul, String parent_live_code) {
        super.reFreshData(content, compul, parent_live_code);
        this.curContent = content;
        this.parent_live_code = parent_live_code;
    }

    /**
     * onActivityCreated reads the arguments back under these same keys, so the key strings must
     * stay in step.
     */
    public static PlayLiveChangeFragment newInstance(Content content, String parent_live_code) {
        PlayLiveChangeFragment fragment = new PlayLiveChangeFragment();
        Bundle bd = new Bundle();
        bd.putSerializable("curContent", content);
        bd.putString("parent_live_code", parent_live_code);
        fragment.setArguments(bd);
        return fragment;
    }

    @Override
    public boolean handleMessage(Message msg) {
        // If the base check returns false, this method handles nothing and returns at once.
        if (!super.handleMessage()) {
            return false;
        }
        switch (msg.what) {
            case RequestCode.MODE_GET_LIVE_CHANNEL:
                if (msg.obj != null && !TextUtils.isEmpty(msg.obj.toString())) {
                    String xmlString = msg.obj.toString();
                    ContentListBean contentListBean = new ContentListBean();
                    contentListBean.toXml(xmlString);
                    List<Content> contents = contentListBean.getContentList();
                    // A reply with no contents keeps the rows already shown instead of clearing
                    // them.
                    if (contents.size() > 0) {
                        mDatas.clear();
                        mDatas.addAll(contents);
                        initAdapter(mDatas);
                    }
                }
                break;
        }
        // Returns false in every case, including after a MODE_GET_LIVE_CHANNEL reply has been
        // handled.
        return false;
    }
}
