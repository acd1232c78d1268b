/*
 * Shows a content item's series as a selectable list and marks the items whose download has
 * finished. Arguments from newInstance or the public reFreshData fill two lists. mDataCopySeries
 * holds every item, and mDataSeries holds the rows the adapter draws. In vertical mode a long list
 * starts with four rows and a footer. The footer's click expands the list and adds a header, and
 * the header's click collapses it again. Row clicks update the selected index and pass it to the
 * series listener. Download events add records that mark rows as downloaded.
 */
package com.nornezo.nongken.ui.fragemnt;

import android.content.Context;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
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
import com.nornezo.nongken.ui.components.listener.OnVarietyShowOrHideListener;
import com.nornezo.nongken.utils.DataBaseHelper;
import com.nornezo.sdk.models.item.ContentDetail;
import com.nornezo.sdk.models.item.SeriesItem;

import java.util.ArrayList;
import java.util.List;

/**
 * 描述: 选分集
 */
public class PlayVarietyAnthologyFragment extends BaseFragment {
    /**
     * Index of the selected item, compared with SeriesItem.getIndex() when binding, so it uses the
     * index and not the code that downloads are matched by.
     */
    private String curSeries = "1";
    private boolean isVertical = false;
    /**
     * The adapter is given this same list instance, so clearing and refilling it in place changes
     * what is drawn once the adapter is notified.
     */
    private List<SeriesItem> mDataSeries = new ArrayList<>();
    /**
     * Always the full series list, so the header and footer can switch between the first four
     * items and all of them without going back to contentDetail.
     */
    private List<SeriesItem> mDataCopySeries = new ArrayList<>();
    private ContentDetail contentDetail;
    @ViewInject(R.id.listview)
    RecyclerView mRecyclerView;//选集列表
    private BaseRecyclerViewAdapter<SeriesItem> mSeriesAdapter;
    protected Context mContext;
    /**
     * A non-null headView means the vertical list is expanded, and a non-null footerView means it
     * is collapsed with the footer showing.
     */
    private View headView;
    private View footerView;
    private OnSeriseItemListener seriselistener;
    public void setOnSeriseItemListener(OnSeriseItemListener Listener) {
        this.seriselistener = Listener;
    }
    private DbUtils dbUtils = null;
    /**
     * Download records, matched against item codes by cid: those loaded from the database plus
     * those added by download events.
     */
    private List<DownloadingDO> mDownloadList = new ArrayList<>();

    public void setOnVarietyShowOrHideListener(OnVarietyShowOrHideListener listener) {
        this.mShowOrHidelistener = listener;
    }

    //展开或收起全部分集
    private OnVarietyShowOrHideListener mShowOrHidelistener;

    @Override
    public View onCreateView(LayoutInflater inflater,
                             ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.layout_recyclerview, null);
        mRecyclerView = (RecyclerView) view.findViewById(R.id.listview);
        mContext = getActivity();

        dbUtils = DataBaseHelper.getInstance(mContext);

        // If the query throws, the field keeps its initial empty list, and a null result is
        // replaced. Either way rows just show no download marks.
        try {
            mDownloadList = dbUtils.findAll(DownloadingDO.class);
            if (mDownloadList == null) {
                mDownloadList = new ArrayList<>();
            }
        } catch (DbException e) {
            e.printStackTrace();
        }
        return view;
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // Without arguments nothing is loaded and the list stays empty until the public
        // reFreshData is called. The keys must match those written in newInstance.
        if (null != getArguments()) {
            isVertical = getArguments().getBoolean("orientation");
            curSeries = getArguments().getString("curSeries");
            contentDetail = (ContentDetail) getArguments().getSerializable(
                    "contentDetail");
            reFreshData();
        }
    }
    /**
     * Adds the collapse header once. It is reached only from the footer's "all" click. A refresh
     * while expanded may leave fewer than four items, so collapsing takes at most four.
     */
    private void setHead() {
        if (headView == null) {
            headView = LayoutInflater.from(mContext).inflate(
                    R.layout.layout_play_variety_head,
                    mRecyclerView, false);
            mSeriesAdapter.addHeader(headView);
            headView.findViewById(R.id.img_canel)
                    .setOnClickListener(new View.OnClickListener() {

                        @Override
                        public void onClick(View v) {
                            mDataSeries.clear();
                            mDataSeries.addAll(mDataCopySeries.subList(0, Math.min(4, mDataCopySeries.size())));
                            mSeriesAdapter.removeHeader(headView);
                            // Clearing the reference lets a later expand inflate a fresh header,
                            // and lets reFreshData collapse the list again on its next run.
                            headView = null;
                            setFooter();
                            mSeriesAdapter.notifyDataSetChanged();
                            if (mShowOrHidelistener != null) {
                                mShowOrHidelistener.onShowOrHideChange(false);
                            }
                        }
                    });
        }
    }

    private void setFooter() {
        if (footerView == null) {
            footerView = LayoutInflater.from(mContext).inflate(
                    R.layout.layout_play_variety_footer,
                    mRecyclerView, false);
            mSeriesAdapter.addFooter(footerView);
            footerView.findViewById(R.id.tv_all)
                    .setOnClickListener(new View.OnClickListener() {

                        @Override
                        public void onClick(View v) {
                            // Expanding refills the shown rows from the full copy, swaps the
                            // footer for the header and reports true. The header click reverses
                            // each step.
                            mDataSeries.clear();
                            mDataSeries.addAll(mDataCopySeries);
                            mSeriesAdapter.removeFooter(footerView);
                            footerView = null;
                            setHead();
                            mSeriesAdapter.notifyDataSetChanged();
                            if (mShowOrHidelistener != null) {
                                mShowOrHidelistener.onShowOrHideChange(true);
                            }
                        }
                    });
        }
    }
    private void setSeriesData(final boolean collapsed) {
        // The adapter is built on the first call only. Later calls just redraw, because the
        // adapter already draws mDataSeries.
        if (mSeriesAdapter == null) {
            mRecyclerView.setHasFixedSize(false);
            LinearLayoutManager linearLayoutManager = new LinearLayoutManager(getActivity());
            // Auto-measure lets the RecyclerView size itself from its rows in vertical mode, where
            // the list shows four rows or grows when expanded.
            if(isVertical){
                linearLayoutManager.setAutoMeasureEnabled(true);
            }
            else{
                linearLayoutManager.setAutoMeasureEnabled(false);
            }
            mRecyclerView.setLayoutManager(linearLayoutManager);
            mSeriesAdapter = new BaseRecyclerViewAdapter<SeriesItem>(
                    mDataSeries,
                    getSerieItemListener(),
                    R.layout.layout_series_view) {
                @Override
                public ArrayList<Integer> bindDataToView(VH viewHolder,
                                                         int position, SeriesItem model) {
                    TextView text = (TextView) viewHolder
                            .get(R.id.text);
                    ImageView img = (ImageView) viewHolder
                            .get(R.id.img);
                    // Views are recycled, so the check icon is hidden on every bind and shown
                    // again only for rows whose download has completed.
                    img.setVisibility(View.GONE);
                    text.setText(model.getItem_name());
                    // Only the completed flag shows the icon. An in-progress flag or an empty flag
                    // leaves it hidden in both orientations.
                    String flag = getDonLoadFlag(model.getCode());
                    if (isVertical) {
                        text.setTextColor(getResources().getColorStateList(
                                R.color.selector_white_gray));
                        if (flag.equals("下载已完成")) {
                            img.setImageResource(R.drawable.ico_ok_p);
                            img.setVisibility(View.VISIBLE);
                        }
                    } else {
                        text.setTextColor(getResources().getColorStateList(
                                R.color.selector_red_gray));
                        if (flag.equals("下载已完成")) {
                            img.setImageResource(R.drawable.ico_ok_p);
                            img.setVisibility(View.VISIBLE);
                        }
                    }
                    // A null curSeries matches no row, so nothing is marked selected.
                    if (model.getIndex().equals(curSeries))
                        text.setSelected(true);
                    else
                        text.setSelected(false);
                    // The id list handed back to the adapter names only the text view.
                    ArrayList<Integer> mIds = new ArrayList<Integer>();
                    mIds.add(R.id.text);
                    return mIds;
                }
            };
            mRecyclerView.setAdapter(mSeriesAdapter);
            // The footer is added only when the adapter is first built. On later refreshes the
            // footer or header already in place stays.
            if ((isVertical) && (collapsed)) {
                setFooter();
            }
        } else {
            mSeriesAdapter.notifyDataSetChanged();
        }
    }
    private BaseRecyclerViewAdapter.OnItemClick<SeriesItem> getSerieItemListener() {
        return new BaseRecyclerViewAdapter.OnItemClick<SeriesItem>() {
            @Override
            public void onItemClick(View v, int position, SeriesItem item) {
                // The whole list is redrawn so that the row selected before loses its selected
                // state.
                curSeries= item.getIndex();
                mSeriesAdapter.notifyDataSetChanged();
                if (seriselistener != null) {
                    seriselistener.onSeriesItemClick(curSeries);
                }
            }
        };

    }
    /**
     * The result is empty when the code has no record. It is the completed flag when the code has
     * a record, unless the code also appears in Constants.downloads, which gives the in-progress
     * flag. For example, a record with cid "A" plus a running download "A" gives the in-progress
     * flag, and the record alone gives the completed flag.
     */
    private String getDonLoadFlag(String code) {
        String flag = "";
        if (mDownloadList == null) {
            return flag;
        }
        for (DownloadingDO downloadingDO : mDownloadList) {
            if (code.equals(downloadingDO.getCid())) {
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
        return flag;
    }
    /**
     * When the adapter does not exist yet, the view must already be created, because the first
     * build configures mRecyclerView.
     */
    public void reFreshData(ContentDetail contentDetail, String curSeries, boolean isVertical) {
        this.contentDetail = contentDetail;
        this.curSeries = curSeries;
        this.isVertical = isVertical;
        reFreshData();

    }
    /**
     * contentDetail must be non-null here. An empty or null series list clears both lists, redraws
     * an existing adapter and returns.
     */
    private void reFreshData() {
        mDataSeries.clear();
        mDataCopySeries.clear();
        if ((contentDetail.getSeriesItems() == null) || (contentDetail.getSeriesItems().size() == 0)) {
            if (mSeriesAdapter != null) mSeriesAdapter.notifyDataSetChanged();
            return;
        }
        mDataCopySeries.addAll(contentDetail.getSeriesItems());
        if (isVertical) {
            // Vertical lists with more than four items start collapsed. With 6 items, 4 rows are
            // shown plus the footer; with 3 items, all 3 are shown and there is no footer. A list
            // the user expanded (the header is up) stays expanded.
            if (contentDetail.getSeriesItems().size() > 4 && headView == null) {
                mDataSeries.addAll(contentDetail.getSeriesItems()
                        .subList(0, 4));
                if (mDataSeries.size() > 0)
                    setSeriesData(true);
            } else {
                mDataSeries.addAll(contentDetail.getSeriesItems());
                if (mDataSeries.size() > 0)
                    setSeriesData(false);
            }
        } else {
            // Horizontal mode always shows every item and never adds a footer or a header.
            mDataSeries.addAll(contentDetail.getSeriesItems());
            if (mDataSeries.size() > 0)
                setSeriesData(false);
        }
    }
    /**
     * These keys are the ones onActivityCreated reads, and "orientation" carries the vertical
     * flag.
     */
    public static PlayVarietyAnthologyFragment newInstance(ContentDetail contentDetail, String curSeries,
                                                           boolean isVertical) {
        PlayVarietyAnthologyFragment fragment = new PlayVarietyAnthologyFragment();
        Bundle bd = new Bundle();
        bd.putSerializable("contentDetail", contentDetail);
        bd.putString("curSeries", curSeries);
        bd.putBoolean("orientation", isVertical);
        fragment.setArguments(bd);
        return fragment;
    }
    private void onEventMainThread(DownLoadEvent event) {
        // A flag-2 event adds a record holding only the cid, then redraws the first shown row with
        // that code. Rows hidden while the list is collapsed pick up the record when they are
        // drawn later.
        if (event.flag==2&&mSeriesAdapter!=null) {
            DownloadingDO downloadingDO=new DownloadingDO();
            downloadingDO.cid=event.download.getId();
            mDownloadList.add(downloadingDO);
            for(int i=0;i<mDataSeries.size();i++){
                if(mDataSeries.get(i).getCode().equals(event.download.getId())){
                    mSeriesAdapter.notifyItemChanged(i);
                break;
                }

            }

        }
    }
}
