/*
 * Builds the detail panel for a variety-style item: a collapsible block of basic info, a child
 * episode-list fragment, and a two-column grid of related content. Arguments from newInstance are
 * read in onActivityCreated, which calls the private reFreshData; the public reFreshData overload
 * re-enters the same path with new content. When compul is true, reFreshData starts an
 * asynchronous related-content request whose result returns through handleMessage and fills mData,
 * the list the grid adapter reads. The child fragment reports episode clicks and show/hide changes
 * back here, and this fragment updates curSeries and toggles its own sections to match.
 */
package com.nornezo.nongken.ui.fragemnt;

import android.net.Uri;
import android.os.Bundle;
import android.os.Message;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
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
import android.widget.ScrollView;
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
import com.nornezo.nongken.ui.components.listener.OnSeriseItemListener;
import com.nornezo.nongken.ui.components.listener.OnVarietyShowOrHideListener;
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

public class PlayDetailVarietyFragment extends PlayDetailBaseFragment {

    @ViewInject(R.id.text)
    TextView text;
    @ViewInject(R.id.listview)
    RecyclerView mRecyclerView;

    @ViewInject(R.id.emptyview)
    EmptyView empty_view = null;

    @ViewInject(R.id.info_layout)
    LinearLayout info_layout;


    @ViewInject(R.id.tv_name)
    TextView tv_name;

    @ViewInject(R.id.tv_attr)
    TextView tv_attr;

    @ViewInject(R.id.tv_direction)
    TextView tv_direction;

    @ViewInject(R.id.tv_ares)
    TextView tv_ares;
    @ViewInject(R.id.tv_desc)
    TextView tv_desc;


    @ViewInject(R.id.img_arrow)
    ImageView img_arrow;

    @ViewInject(R.id.info_content_layout)
    LinearLayout info_content_layout;

    @ViewInject(R.id.scrollview)
    ScrollView scrollview;

    private BaseRecyclerViewAdapter<Content> mAdapter;
    /**
     * Episode index as a string, passed to the child list fragment; set from the position argument
     * of the public reFreshData and overwritten when the child reports an episode click.
     */
    private String curSeries = "1";
    /**
     * Shared backing list of the grid adapter, so it is cleared and refilled in place and the
     * adapter is then notified, rather than being replaced.
     */
    private List<Content> mData = new ArrayList<Content>();

    private ContentDetail contentDetail;
    private String folderCode;
    private PlayVarietyAnthologyFragment fragment;
    /**
     * When false, reFreshData neither requests related content nor clears the current list, so the
     * previous recommendations stay on screen.
     */
    private boolean compul;

    /**
     * Packs the arguments into a Bundle so they can be read back in onActivityCreated;
     * onActivityCreated in this class reads only contentDetail and compul.
     */
    public static PlayDetailVarietyFragment newInstance(ContentDetail contentDetail, String position, boolean compul) {
        PlayDetailVarietyFragment fragment = new PlayDetailVarietyFragment();
        Bundle args = new Bundle();
        args.putSerializable("contentDetail", contentDetail);
        args.putString("position", position);
        args.putBoolean("compul", compul);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // ViewUtils.inject must run before any view field is used, because every field annotated
        // with @ViewInject is null until then.
        View view = inflater.inflate(R.layout.layout_play_detail_variety, null);
        ViewUtils.inject(this, view);
        img_arrow.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The current visibility of the info block decides the direction, so each tap on
                // the arrow flips the block between open and closed.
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
        // Without arguments nothing is loaded, and the views keep their layout defaults.
        if (getArguments() != null) {
            contentDetail = (ContentDetail) getArguments().getSerializable("contentDetail");
            compul = getArguments().getBoolean("compul");
            reFreshData();
        }
    }

    /**
     * Each text view is null-checked, so a call made before injection leaves the views untouched
     * instead of failing.
     */
    private void setBriefingData() {
        if (contentDetail != null) {
            if (tv_name != null) {
                tv_name.setText(contentDetail.getName());
            }
            if (tv_attr != null) {
                tv_attr.setText(contentDetail.getViewpoints());
            }
            if (tv_direction != null) {
                tv_direction.setText("类型：" + contentDetail.getType());
            }
            if (tv_ares != null) {
                tv_ares.setText("地区：" + contentDetail.getOriginal_country());

            }
            if (tv_desc != null) {
                tv_desc.setText("简介：" + contentDetail.getDescription());
            }
        }
    }

    private void showBaseInfo() {
        // Relative to its own height, the block starts one full height above its place (-1.0) and
        // slides down to its normal position (0) over 200 ms, slowing as it arrives.
        TranslateAnimation showAnimation = new TranslateAnimation(TranslateAnimation.RELATIVE_TO_SELF,
                0, TranslateAnimation.RELATIVE_TO_SELF,
                0, TranslateAnimation.RELATIVE_TO_SELF,
                -1.0f, TranslateAnimation.RELATIVE_TO_SELF, 0);
        showAnimation.setDuration(200);
        showAnimation.setInterpolator(new DecelerateInterpolator());
        showAnimation.setAnimationListener(new Animation.AnimationListener() {
            @Override
            public void onAnimationStart(Animation animation) {

            }

            @Override
            public void onAnimationEnd(Animation animation) {
                // The arrow icon changes only once the slide has finished, not when the tap
                // happens.
                img_arrow.setImageResource(R.drawable.detail_base_info_close_img_normal);
            }

            @Override
            public void onAnimationRepeat(Animation animation) {

            }
        });
        info_content_layout.setAnimation(showAnimation);
        info_content_layout.setVisibility(View.VISIBLE);

    }

    private void hideBaseInfo() {

        // Mirror of showBaseInfo: the block moves from its own position up by one full height,
        // then the arrow switches to the selected image.
        TranslateAnimation hiddenAnimation = new TranslateAnimation(TranslateAnimation.RELATIVE_TO_SELF,
                0, TranslateAnimation.RELATIVE_TO_SELF,
                0, TranslateAnimation.RELATIVE_TO_SELF,
                0, TranslateAnimation.RELATIVE_TO_SELF, -1.0f);
        hiddenAnimation.setDuration(200);
        hiddenAnimation.setInterpolator(new DecelerateInterpolator());
        hiddenAnimation.setAnimationListener(new Animation.AnimationListener() {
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
        info_content_layout.setAnimation(hiddenAnimation);
        // The view is set to GONE at once, while the animation attached just before it still plays
        // the slide-out.
        info_content_layout.setVisibility(View.GONE);

    }


    private void setSeriesData() {
        // The child fragment is created and attached only on the first call; later calls pass it
        // the new contentDetail and curSeries instead of adding a second instance.
        if (fragment == null) {
            FragmentManager fragmentManager = getChildFragmentManager();
            FragmentTransaction transaction = fragmentManager.beginTransaction();
            fragment = PlayVarietyAnthologyFragment.newInstance(contentDetail, curSeries, true);
            transaction.add(R.id.anthology_v_framelayout, fragment);
            transaction.show(fragment);
            transaction.commit();
            fragment.setOnSeriseItemListener(new OnSeriseItemListener() {
                @Override
                public void onSeriesItemClick(String index) {
                    // The clicked index is kept so that a later refresh reopens the child on the
                    // same episode before the click is passed up to seriselistener.
                    curSeries = index;
                    if (seriselistener != null)
                        seriselistener.onSeriesItemClick(index);
                }
            });
            fragment.setOnVarietyShowOrHideListener(new OnVarietyShowOrHideListener() {
                @Override
                public void onShowOrHideChange(boolean isShow) {
                    // While the child shows its full list, the grid, its title and the info block
                    // are hidden; when the list closes, the scroll view returns to the top, and
                    // the grid and title come back only if mData holds items.
                    if (isShow) {
                        mRecyclerView.setVisibility(View.GONE);
                        text.setVisibility(View.GONE);
                        info_layout.setVisibility(View.GONE);
                    } else {
                        scrollview.smoothScrollTo(0,0);
                        if (mData.size() != 0) {
                            mRecyclerView.setVisibility(View.VISIBLE);
                            text.setVisibility(View.VISIBLE);
                        }
                        info_layout.setVisibility(View.VISIBLE);
                    }
                }
            });
        } else {
            fragment.reFreshData(contentDetail, curSeries, true);
        }
    }


    @Override
    public void reFreshData(ContentDetail contentDetail, boolean compul, int position) {
        super.reFreshData(contentDetail, compul, position);
        this.contentDetail = contentDetail;
        // The int position becomes the curSeries string, for example 3 becomes "3".
        curSeries = position + "";
        this.compul = compul;
        reFreshData();
    }

    private void reFreshData() {
        if (compul) {
            folderCode = contentDetail.getFolder_codes();
            // Only codes longer than 8 characters are split, keeping the first comma-separated
            // part: "123456789,55" becomes "123456789", while "12,34" stays as it is.
            if (!TextUtils.isEmpty(folderCode) && folderCode.length() > 8) {
                folderCode = StringUtils.splitStringBySymbol(folderCode, ",")[0];
            }
            // With no folder code there is nothing to request, so the old grid data is cleared and
            // its title hidden.
            if (TextUtils.isEmpty(folderCode)) {
                // The previous content's recommendations go with their title.
                mData.clear();
                if (mAdapter != null) mAdapter.notifyDataSetChanged();
                text.setVisibility(View.GONE);
            } else
                requestData(folderCode);
        }
        setBriefingData();
        // The child list fragment is set up only when the content has at least one series item;
        // otherwise it is neither created nor refreshed.
        if (contentDetail.getSeriesItems() != null && contentDetail.getSeriesItems().size() != 0) {
            setSeriesData();
        }
    }

    private void requestData(String categoryCode) {
        // Result delivery is asynchronous: DataTaskUtils runs the request with the mode constant
        // and posts its result to handler, which leads to handleMessage.
        String request = RequestAndParserXml.requestRelativeContent("1000689", categoryCode, "", "", "", "", "", "1", "5");
        DataTaskUtils task = new DataTaskUtils(handler, request, RequestCode.MODE_GET_RELAIVE);
        AsyncTaskUtil.startTaskWithString(task);
    }

    private void initAdapter() {
        // Empty data only hides the title; the adapter is built on the first non-empty load and
        // reused afterwards.
        if (mData.size() == 0)
            text.setVisibility(View.GONE);
        else if (mAdapter == null) {
            mRecyclerView.setHasFixedSize(false);
            // Two-column grid; auto-measure lets the RecyclerView size itself to its rows inside
            // the surrounding scroll view.
            GridLayoutManager layoutManager = new GridLayoutManager(getActivity(), 2);
            layoutManager.setAutoMeasureEnabled(true);
            mRecyclerView.setLayoutManager(layoutManager);
            mAdapter = new BaseRecyclerViewAdapter<Content>(mData, getItemListener(), R.layout.item_img_horizontal) {
                @Override
                public ArrayList<Integer> bindDataToView(VH viewHolder, int position, Content model) {
                    SimpleDraweeView img_ico = viewHolder.get(R.id.img_ico);
                    TextView tv_series = viewHolder.get(R.id.tv_series);
                    TextView tv_desc = viewHolder.get(R.id.tv_desc);
                    TextView tv_name = viewHolder.get(R.id.tv_name);
                    // For the type "电视剧" an episode count is shown: "共N集" when the updated count
                    // equals the total, otherwise "updated/total", such as "12/40".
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
                    tv_desc.setText(model.getName());
                    tv_desc.setMaxLines(1);
                    tv_name.setVisibility(View.VISIBLE);
                    tv_name.setText(model.getViewpoints());
                    // Tools.getImageUrl picks one image from the item's files by the three given
                    // keys; when it returns null the image view keeps whatever it already showed.
                    ImageFile imageFile = Tools.getImageUrl(model.getImage_files(), "3", "2", "1");
                    if (imageFile != null) {
                        img_ico.setImageURI(Uri.parse(imageFile.getUrl()));
                    }
                    // Returns a list holding only the image's view id to the adapter.
                    ArrayList<Integer> mIds = new ArrayList<>();
                    mIds.add(R.id.img_ico);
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
                // The click is first reported through onFragmentAppPageLevel with its position,
                // code and name, then forwarded to contentlistener if one is set.
                onFragmentAppPageLevel(position, item.getCode(), item.getName());
                if (contentlistener != null)
                    contentlistener.onContentItemClick(item);
            }
        };
    }

    private void setEmpty(boolean isShow) {
        if (isShow) {
            empty_view.setVisibility(View.VISIBLE);
            // Network availability selects the message: a connected device shows the timeout text
            // and image, a disconnected one the connection-failure text and image.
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
        // If the base class declines the message, this method returns false without parsing
        // anything.
        if (!super.handleMessage())
            return false;
        // A missing or empty payload counts as a failed load and shows the empty view.
        if (msg.obj != null && !TextUtils.isEmpty(msg.obj.toString())) {
            String data = msg.obj.toString();
            ContentListBean bean = new ContentListBean();
            bean.toXml(data);
            List<Content> list = bean.getContentList();
            if (list.size() > 0) {
                // Drop the current content and any item whose type is not allowed
                for (int i = 0; i < list.size(); i++) {
                    if (list.get(i).getCode().equals(contentDetail.getCode())) {
                        list.remove(i);
                        i--;
                    } else {
                        // Only items whose type is one of the four literals listed here survive;
                        // every other type is removed.
                        if (list.get(i).getType().equals("电视专栏档") || list.get(i).getType().equals("专题") || list.get(i).getType().equals("4") || list.get(i).getType().equals("15")) {
                        } else {
                            list.remove(i);
                            i--;
                        }
                    }
                }
                // Removing the element at index 4 drops a fifth item, so a five-item list becomes
                // four.
                if (list.size() > 4) {
                    list.remove(4);
                }
                // mData is refilled in place because the adapter holds the same list; if filtering
                // emptied it, initAdapter hides the grid title.
                mData.clear();
                mData.addAll(list);
                if (mAdapter == null)
                    initAdapter();
                else
                    mAdapter.notifyDataSetChanged();
                // The empty view is hidden whenever the parsed list had items before filtering,
                // even if filtering removed them all.
                setEmpty(false);

            } else {
                setEmpty(true);
            }
        } else {
            setEmpty(true);
        }
        return super.handleMessage(msg);
    }
}
