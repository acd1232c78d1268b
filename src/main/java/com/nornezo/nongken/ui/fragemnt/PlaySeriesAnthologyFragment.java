/*
 * Shows a five-column grid of episode numbers for a ContentDetail, marking the current episode as
 * selected and showing a tick on episodes whose stored download counts as finished. onCreateView
 * loads the download records from the database once. onActivityCreated, or either public
 * reFreshData, sets contentDetail, curSeries, isVertical and fromSeries and rebuilds mDataSeries.
 * In vertical mode only a window of ten episodes after fromSeries is listed; otherwise all
 * episodes are. A tap updates curSeries, redraws the selection and passes the index to
 * seriselistener, and a download event with flag 2 adds a record and redraws that episode's cell.
 */
package com.nornezo.nongken.ui.fragemnt;

import android.content.Context;
import android.os.Bundle;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.lidroid.xutils.DbUtils;
import com.lidroid.xutils.exception.DbException;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.nornezo.nongken.R;
import com.nornezo.nongken.eventbus.DownLoadEvent;
import com.nornezo.nongken.model.Download;
import com.nornezo.nongken.model.DownloadingDO;
import com.nornezo.nongken.sys.Constants;
import com.nornezo.nongken.ui.components.BaseRecyclerViewAdapter;
import com.nornezo.nongken.ui.components.listener.OnSeriseItemListener;
import com.nornezo.nongken.utils.DataBaseHelper;
import com.nornezo.sdk.models.item.ContentDetail;
import com.nornezo.sdk.models.item.SeriesItem;

import java.util.ArrayList;
import java.util.List;

/**
 * 剧集分集选择
 *
 */
public class PlaySeriesAnthologyFragment extends BaseFragment {
    /**
     * onCreateView assigns this directly with findViewById.
     */
    @ViewInject(R.id.listview)
    RecyclerView mRecyclerView;

    protected Context mContext;

    private BaseRecyclerViewAdapter<SeriesItem> mSeriesAdapter;
    private ContentDetail contentDetail;
    /**
     * Index text of the selected episode, compared with SeriesItem.getIndex as a string. It
     * becomes null when the arguments have no curSeries key, and then no cell is selected.
     */
    private String curSeries = "1";
    /**
     * Offset of the vertical window: episodes with index fromSeries+1 through fromSeries+10 are
     * listed.
     */
    private int fromSeries = 0;
    /**
     * Chooses the window filter in reFreshData, the grid's auto-measure setting and the text
     * colour selector of each cell.
     */
    private boolean isVertical = false;
    private OnSeriseItemListener seriselistener;
    public void setOnSeriseItemListener(OnSeriseItemListener Listener)
    {
        seriselistener = Listener;
    }
    private List<SeriesItem> mDataSeries = new ArrayList<>();
    private List<SeriesItem> mDataCopySeries = new ArrayList<>();
    private DbUtils dbUtils = null;
    /**
     * Download records from the database, extended in memory by download events; getDonLoadFlag
     * matches episode codes against their cid.
     */
    private List<DownloadingDO> mDownloadList = new ArrayList<>();
    @Override
    public View onCreateView(final LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.layout_recyclerview, null);
        mRecyclerView = (RecyclerView) view.findViewById(R.id.listview);
        mContext = getActivity();
        dbUtils = DataBaseHelper.getInstance(mContext);
       try {
            // A null result is swapped for an empty list, and a DbException leaves the initial
            // empty list, so getDonLoadFlag can always loop over it.
            mDownloadList = dbUtils.findAll(DownloadingDO.class);
            if (mDownloadList == null) {
                mDownloadList = new ArrayList<DownloadingDO>();
            }
        } catch (DbException e) {
            e.printStackTrace();
        }

        return view;
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        if (getArguments() != null) {
            isVertical = getArguments().getBoolean("orientation");
            curSeries = getArguments().getString("curSeries");
            contentDetail = (ContentDetail) getArguments().getSerializable("contentDetail");
            // Only the four-argument newInstance stores this key; otherwise fromSeries stays 0.
            if (getArguments().containsKey("fromSeries")) {
                fromSeries = getArguments().getInt("fromSeries");
            }
            reFreshData();
        }
    }

    /**
     * The first call creates the grid and an adapter over mDataSeries. Later calls only notify,
     * which works because reFreshData refills mDataSeries in place.
     */
    private void setSeriesData() {

        if (mSeriesAdapter == null) {
            mRecyclerView.setHasFixedSize(false);
            GridLayoutManager layoutManager = new GridLayoutManager(getActivity(), 5);
            if (isVertical) {
                layoutManager.setAutoMeasureEnabled(true);
            } else {
                layoutManager.setAutoMeasureEnabled(false);
            }


            mRecyclerView.setLayoutManager(layoutManager);
            mSeriesAdapter = new BaseRecyclerViewAdapter<SeriesItem>(mDataSeries, getSerieItemListener(),
                    R.layout.layout_series_view) {
                @Override
                public ArrayList<Integer> bindDataToView(VH viewHolder, int position, SeriesItem model) {
                    TextView text = (TextView) viewHolder.get(R.id.text);
                    ImageView img=(ImageView)viewHolder.get(R.id.img);
                    // The tick is hidden first so that a recycled cell keeps it only when this
                    // episode's flag is the finished one.
                    img.setVisibility(View.GONE);
                    text.setText(model.getIndex());
                    String series_code = model.getCode();
                    // The flag is the empty string, the finished string or the in-progress string;
                    // only the finished string shows the tick, in either orientation.
                    String state=getDonLoadFlag(series_code);
                    if (isVertical) {
                        text.setTextColor(getResources().getColorStateList(R.color.selector_white_gray));
                        if (state.equals("下载已完成"))
                        {

                            img.setImageResource(R.drawable.ico_ok_p);
                            img.setVisibility(View.VISIBLE);
                        }
                    } else {
                        text.setTextColor(getResources().getColorStateList(R.color.selector_red_gray));
                        if (state.equals("下载已完成"))
                        {

                            img.setImageResource(R.drawable.ico_ok_p);
                            img.setVisibility(View.VISIBLE);
                        }
                    }
                    // curSeries may be null, and equals then returns false, so no cell is marked.
                    if (model.getIndex().equals(curSeries)) {
                        text.setSelected(true);
                    } else {
                        text.setSelected(false);
                    }
                    ArrayList<Integer> mIds = new ArrayList<Integer>();
                    mIds.add(R.id.text);
                    return mIds;
                }
            };
            mRecyclerView.setAdapter(mSeriesAdapter);
        } else {
            mSeriesAdapter.notifyDataSetChanged();
        }

    }

    private BaseRecyclerViewAdapter.OnItemClick<SeriesItem> getSerieItemListener() {
        return new BaseRecyclerViewAdapter.OnItemClick<SeriesItem>() {
            @Override
            public void onItemClick(View v, int position, SeriesItem item) {
                // curSeries changes before the whole grid is notified, so the old cell is
                // deselected and the new one selected in one redraw.
                curSeries = item.getIndex();
                mSeriesAdapter.notifyDataSetChanged();
                if (seriselistener!=null)
                {
                    seriselistener.onSeriesItemClick(curSeries);
                }
            }
        };
    }

    /**
     * Returns an empty string when no database record has this cid. It returns the finished string
     * when a record exists and no entry in Constants.downloads has this id, and the in-progress
     * string when both match. Example: a code found in mDownloadList and also in
     * Constants.downloads gives the in-progress string, so bindDataToView shows no tick.
     */
    private String getDonLoadFlag(String code)
    {
        String flag="";
        if (mDownloadList!=null)
        {
            for (DownloadingDO downloadingDO:mDownloadList)
            {
                if (code.equals(downloadingDO.getCid()))
                {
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
     * The three-argument form resets fromSeries to 0, so the vertical window starts at episode 1.
     */
    public void reFreshData(ContentDetail contentDetail, String curSeries, boolean isVertical) {
        reFreshData(contentDetail, curSeries, isVertical, 0);
    }

    public void reFreshData(ContentDetail contentDetail, String curSeries, boolean isVertical, int fromSeries) {
        this.contentDetail = contentDetail;
        this.curSeries = curSeries;
        this.isVertical = isVertical;
        this.fromSeries = fromSeries;
        reFreshData();
    }

    /**
     * contentDetail must be non-null. If there are no episodes, or the vertical window is empty,
     * the adapter is not built; one built before is told that its list was emptied.
     */
    private void reFreshData() {
        mDataSeries.clear();
        mDataCopySeries.clear();
        // The adapter is told right after clearing, so it does not keep positions for removed
        // items when nothing is added back.
        if (mSeriesAdapter != null) mSeriesAdapter.notifyDataSetChanged();
        if (contentDetail.getSeriesItems() != null && contentDetail.getSeriesItems().size() != 0) {
            mDataCopySeries.addAll(contentDetail.getSeriesItems());
            if (isVertical) {
                for (SeriesItem obj : contentDetail.getSeriesItems()) {
                    // Integer.valueOf throws NumberFormatException for an index that is not
                    // numeric. Example: with fromSeries 10, indexes 11 to 20 are kept and index 21
                    // is left out.
                    int index = Integer.valueOf(obj.getIndex());
                    if (index >= fromSeries + 1 && index < fromSeries + 11) {
                        mDataSeries.add(obj);
                    }
                }
            } else {
                mDataSeries.addAll(contentDetail.getSeriesItems());
            }
            if (mDataSeries.size() > 0) {
                setSeriesData();
            }
        }
    }

    /**
     * The keys must match the ones onActivityCreated reads; fromSeries is left out, so it stays 0.
     */
    public static PlaySeriesAnthologyFragment newInstance(ContentDetail contentDetail, String curSeries, boolean isVertical) {
        PlaySeriesAnthologyFragment fragment = new PlaySeriesAnthologyFragment();
        Bundle bd = new Bundle();
        bd.putSerializable("contentDetail", contentDetail);
        bd.putString("curSeries", curSeries);
        bd.putBoolean("orientation", isVertical);
        fragment.setArguments(bd);
        return fragment;
    }

    public static PlaySeriesAnthologyFragment newInstance(ContentDetail contentDetail, String curSeries, boolean isVertical, int fromSeries) {
        PlaySeriesAnthologyFragment fragment = new PlaySeriesAnthologyFragment();
        Bundle bd = new Bundle();
        bd.putSerializable("contentDetail", contentDetail);
        bd.putString("curSeries", curSeries);
        bd.putBoolean("orientation", isVertical);
        bd.putInt("fromSeries", fromSeries);
        fragment.setArguments(bd);
        return fragment;
    }
    /**
     * Flag 2 adds an in-memory record with the download's id, so getDonLoadFlag finds it on the
     * next bind, and redraws the first listed cell with that code. Other flags, and events that
     * arrive before the adapter exists, are ignored.
     */
    private void onEventMainThread(DownLoadEvent event) {
        if (event.flag == 2) {
            if (mSeriesAdapter == null) {
                return;
            }
            DownloadingDO downloadingDO = new DownloadingDO();
            downloadingDO.cid = event.download.getId();
            mDownloadList.add(downloadingDO);

            for (int i = 0; i < mDataSeries.size(); i++) {
                if (mDataSeries.get(i).getCode().equals(event.download.getId())) {
                    mSeriesAdapter.notifyItemChanged(i);
                    break;
                }
            }
        }

    }
}
