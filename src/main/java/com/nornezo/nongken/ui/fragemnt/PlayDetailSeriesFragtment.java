/*
 * Shows the detail tab for content with episodes: a collapsible briefing (name, viewpoints,
 * director, actors, region, description), an episode picker, and a short list of related items.
 * Data arrives through the arguments set by newInstance or through the public reFreshData, and
 * both lead into the private reFreshData. That method fills the briefing, works out the group of
 * ten episodes that holds the current one, builds the row of group toggles, and creates or
 * refreshes the child PlaySeriesAnthologyFragment. When compul is true it also starts a background
 * request for related content. The reply comes back in handleMessage, which filters it into mData
 * for a two-column grid. Episode and item clicks are passed on to the inherited seriselistener and
 * contentlistener.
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
import android.widget.TextView;
import android.widget.ToggleButton;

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
 * 简介，选集，相关
 */
public class PlayDetailSeriesFragtment extends PlayDetailBaseFragment {

	@ViewInject(R.id.emptyview)
	EmptyView empty_view = null;
	@ViewInject(R.id.layout)
	LinearLayout layout;
	@ViewInject(R.id.info_content_layout)
	LinearLayout info_content_layout;
	@ViewInject(R.id.listview)
	RecyclerView mRecyclerView;
	@ViewInject(R.id.img_arrow)
	ImageView img_arrow;
	@ViewInject(R.id.text)
	TextView text;// 相关课程
	@ViewInject(R.id.tv_name)
	TextView tv_name;// 标题
	@ViewInject(R.id.tv_attr)
	TextView tv_attr;
	@ViewInject(R.id.tv_direction)
	TextView tv_direction;// 导演
	@ViewInject(R.id.tv_stars)
	TextView tv_stars;// 主演
	@ViewInject(R.id.tv_ares)
	TextView tv_ares;// 地区
	@ViewInject(R.id.tv_desc)
	TextView tv_desc;// 简介
	/**
	 * When true, reFreshData also requests related content for the first folder code.
	 */
	private boolean compul;
	private ContentDetail contentDetail;
	// 选集
	private PlaySeriesAnthologyFragment fragment;
	/**
	 * Episode number as a numeric string, parsed with Integer.valueOf in reFreshData, so it must
	 * hold digits.
	 */
	private String curSeries = "1";// 当前选集
	/**
	 * Offset of the first episode in the visible group of ten, always a multiple of 10: 0 shows
	 * 1-10, 10 shows 11-20.
	 */
	private int fromSeries = 0;// 当前显示开始的选集
	private BaseRecyclerViewAdapter<Content> mAdapter;
	/**
	 * Backing list handed to the adapter; it is cleared and refilled in place, so
	 * notifyDataSetChanged sees the new items without a new adapter.
	 */
	private List<Content> mData = new ArrayList<Content>();

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		View view = inflater.inflate(R.layout.layout_play_detail_series, null);
		ViewUtils.inject(this, view);

		// The arrow toggles the briefing: a visible panel slides up and hides, a hidden one slides
		// down and shows.
		img_arrow.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				if (info_content_layout.getVisibility() == View.VISIBLE) {
					// 隐藏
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

		if (getArguments() != null) {
			// Reads the keys written by newInstance; the private reFreshData needs a non-null
			// contentDetail because it dereferences it.
			contentDetail = (ContentDetail) getArguments().getSerializable("contentDetail");
			compul = getArguments().getBoolean("compul");
			curSeries = getArguments().getString("position");
			reFreshData();
		}
	}

	// 简介
	private void setBriefingData() {
		if (contentDetail != null) {
			if (tv_name != null) {
				tv_name.setText(contentDetail.getName());
			}
			if (tv_attr != null) {
				tv_attr.setText(contentDetail.getViewpoints());
			}
			if (tv_direction != null) {
				tv_direction.setText("导演：" + contentDetail.getDirector());
			}
			if (tv_stars != null) {
				tv_stars.setText("主演：" + contentDetail.getActors());
			}
			if (tv_ares != null) {
				tv_ares.setText("地区：" + contentDetail.getOriginal_country());
			}
			if (tv_desc != null) {
				tv_desc.setText("简介：" + contentDetail.getDescription());
			}
		}
	}

	/** 展开收起 */
	// 显示简介
	private void showBaseInfo() {
		// Slides the panel from one full own height above its place (-1.0) down to its place (0)
		// over 200 ms, slowing at the end. The arrow icon changes only when the animation ends.
		TranslateAnimation animation = new TranslateAnimation(Animation.RELATIVE_TO_SELF, 0, Animation.RELATIVE_TO_SELF, 0,
				TranslateAnimation.RELATIVE_TO_SELF, -1.0f, TranslateAnimation.RELATIVE_TO_SELF, 0.0f);
		animation.setDuration(200);
		animation.setInterpolator(new DecelerateInterpolator());
		animation.setAnimationListener(new Animation.AnimationListener() {
			public void onAnimationStart(Animation animation) {
			}

			public void onAnimationRepeat(Animation animation) {

			}

			public void onAnimationEnd(Animation animation) {
				img_arrow.setImageResource(R.drawable.detail_base_info_close_img_normal);
			}
		});
		info_content_layout.setAnimation(animation);
		info_content_layout.setVisibility(View.VISIBLE);
	}

	// 隐藏简介
	private void hideBaseInfo() {
		// The reverse slide, from its place (0) up by its own height (-1.0). The view is set to
		// GONE at once, and the arrow icon changes when the animation ends.
		TranslateAnimation animation = new TranslateAnimation(Animation.RELATIVE_TO_SELF, 0, Animation.RELATIVE_TO_SELF, 0,
				TranslateAnimation.RELATIVE_TO_SELF, 0.0f, TranslateAnimation.RELATIVE_TO_SELF, -1.0f);
		animation.setDuration(200);
		animation.setInterpolator(new DecelerateInterpolator());
		animation.setAnimationListener(new Animation.AnimationListener() {
			public void onAnimationStart(Animation animation) {
			}

			public void onAnimationRepeat(Animation animation) {
			}

			public void onAnimationEnd(Animation animation) {
				img_arrow.setImageResource(R.drawable.detail_base_info_close_img_selected);
			}
		});
		info_content_layout.setAnimation(animation);
		info_content_layout.setVisibility(View.GONE);
	}

	// 选集列表 注：fragment
	private void setSeriesData() {
		// The first call adds the child fragment to the anthology container and attaches the click
		// listener. Later calls reuse that instance and pass the new detail, current episode and
		// group offset to it.
		if (fragment == null) {
			// 实例化
			android.support.v4.app.FragmentManager fragmentManager = getChildFragmentManager();
			// 开启一个Fragment事务
			FragmentTransaction transaction = fragmentManager.beginTransaction();

			fragment = PlaySeriesAnthologyFragment.newInstance(contentDetail, curSeries, true, fromSeries);
			transaction.add(R.id.anthology_v_framelayout, fragment);
			transaction.show(fragment);
			// 提交一个事务
			transaction.commit();

			fragment.setOnSeriseItemListener(new OnSeriseItemListener() {
				@Override
				public void onSeriesItemClick(String index) {
					// Remembers the picked episode so that later refreshes of the anthology keep
					// it highlighted, then passes the click on to the parent's listener.
					curSeries = index;
					if (seriselistener != null) {
						seriselistener.onSeriesItemClick(index);
					}
				}
			});
		} else {
			fragment.reFreshData(contentDetail, curSeries, true, fromSeries);
		}
	}

	/** 刷新选集数据 */
	private void setSeriesData(int pos) {
		if (contentDetail != null) {
			// Clears the old toggles before rebuilding. With no series items the row stays empty.
			layout.removeAllViews();
			if (contentDetail.getSeriesItems() == null || contentDetail.getSeriesItems().size() == 0) {
				return;
			}
			// The episode count is the index of the last series item, not the list size, so gaps
			// in the list do not shrink the range.
			int count = Integer.valueOf(contentDetail.getSeriesItems().get(contentDetail.getSeriesItems().size() - 1).getIndex());
			int d = 0;
			// Adds one toggle per group of ten, with id d = 0, 10, 20 and so on. A count of 25
			// gives three toggles labelled 1-10, 11-20 and 21-30.
			while (count > d) {
				// 根据集数刷新数据
				ToggleButton view = (ToggleButton) LayoutInflater.from(mContext).inflate(R.layout.layout_textview, null, false);
				view.setId(d);
				// Checks the group that holds episode pos. With pos 13, the toggle with d = 10
				// passes 10 < 13 and 20 >= 13, so "11-20" is checked.
				view.setChecked(d < pos && d + 10 >= pos);
				view.setText((d + 1) + "-" + (d + 10));
				view.setTextOff((d + 1) + "-" + (d + 10));
				view.setTextOn((d + 1) + "-" + (d + 10));
				LinearLayout.LayoutParams param = new LinearLayout.LayoutParams(getResources().getDimensionPixelOffset(R.dimen.VDP_60), getResources()
						.getDimensionPixelOffset(R.dimen.VDP_35));
				param.setMargins(0, 0, getResources().getDimensionPixelOffset(R.dimen.VDP_8), 0);
				layout.addView(view, param);
				view.setOnClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						// 根据点击位置刷新数据
						for (int i = 0; i < layout.getChildCount(); i++) {
							ToggleButton tb = (ToggleButton) layout.getChildAt(i);
							// Child i has id i*10, so this matches the clicked toggle, moves
							// fromSeries to its group and unchecks all the others.
							if (i * 10 == v.getId()) {
								fromSeries = i * 10;
							}
							tb.setChecked(i * 10 == v.getId());
						}
						// Rebuilds the episode grid for the newly picked group of ten.
						setSeriesData();
					}
				});

				d = d + 10;
			}
		}
	}

	@Override
	public void reFreshData(ContentDetail contentDetail, boolean compul, int position) {
		super.reFreshData(contentDetail, compul, position);
		this.contentDetail = contentDetail;
		// The position is stored as a string because curSeries is later parsed back with
		// Integer.valueOf.
		this.curSeries = String.valueOf(position);
		this.compul = compul;
		reFreshData();
	}

	private void reFreshData() {
		if (compul) {
			String folderCode = contentDetail.getFolder_codes();
			// A folder code longer than 8 characters is treated as a comma-separated list, and
			// only its first entry is used for the request.
			if (!TextUtils.isEmpty(folderCode) && folderCode.length() > 8) {
				folderCode = StringUtils.splitStringBySymbol(folderCode, ",")[0];
			}
			// 相关课程
			if (TextUtils.isEmpty(folderCode)) {
				text.setVisibility(View.GONE);
			} else {
				requestData(folderCode);
			}
		}

		setBriefingData();
		// 设置选集
		if (contentDetail.getSeriesItems() != null && contentDetail.getSeriesItems().size() != 0) {
			int index = Integer.valueOf(curSeries);
			// Rounds the current episode down to the start of its group: episode 13 gives
			// (12)/10*10 = 10, and episode 10 gives 0.
			fromSeries = (index - 1) / 10 * 10;
			// setSeriesData() runs after fromSeries is set, because the child fragment reads it.
			setSeriesData();
			int count = Integer.valueOf(contentDetail.getSeriesItems().get(contentDetail.getSeriesItems().size() - 1).getIndex());
			// A title with ten episodes or fewer has only one group, so the toggle row is hidden.
			if (count <= 10) {
				layout.setVisibility(View.GONE);
			} else {
				layout.setVisibility(View.VISIBLE);
			}
			setSeriesData(index);
		}
	}

	// 相关课程 相关内容
	private void requestData(String code) {
		String request = RequestAndParserXml.requestRelativeContent("1000689", code, "", "", "", "", "", "1", "5");

		// The reply is delivered through handler under MODE_GET_RELAIVE and handled in
		// handleMessage.
		DataTaskUtils task = new DataTaskUtils(handler, request, RequestCode.MODE_GET_RELAIVE);
		AsyncTaskUtil.startTaskWithString(task);
	}

	private void initAdapter() {
		// With no related items, the heading above the list is hidden.
		if (mData.size() == 0) {
			text.setVisibility(View.GONE);
		} else {
			if (mAdapter == null) {
				mRecyclerView.setHasFixedSize(false);
				// Two-column grid; auto-measure lets the grid size itself to its items.
				GridLayoutManager gridLayoutManager = new GridLayoutManager(getActivity(), 2);
				gridLayoutManager.setAutoMeasureEnabled(true);
				mRecyclerView.setLayoutManager(gridLayoutManager);
				mAdapter = new BaseRecyclerViewAdapter<Content>(mData, getItemListener(), R.layout.item_img_horizontal) {
					@Override
					public ArrayList<Integer> bindDataToView(VH viewHolder, int position, Content model) {
						SimpleDraweeView img_ico = (SimpleDraweeView) viewHolder.get(R.id.img_ico);
						TextView tv_series = (TextView) viewHolder.get(R.id.tv_series);
						TextView tv_desc = (TextView) viewHolder.get(R.id.tv_desc);
						TextView tv_name = (TextView) viewHolder.get(R.id.tv_name);

						// 电视剧显示集数 其他隐藏
						if ("电视剧".equals(model.getType())) {
							// If the updated count equals the total, the badge shows the total
							// episodes, as in 共30集; otherwise it shows progress, as in 12/30.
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

						// Tools.getImageUrl picks an image file using the keys 3, 2 and 1; if it
						// returns none, the image view is left as it was.
						ImageFile imageFile = Tools.getImageUrl(model.getImage_files(), "3", "2", "1");
						if (imageFile != null) {
							img_ico.setImageURI(Uri.parse(imageFile.getUrl()));
						}
						// The returned view ids are handed back to BaseRecyclerViewAdapter; here
						// only the cover image is listed.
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
	}

	private BaseRecyclerViewAdapter.OnItemClick<Content> getItemListener() {
		return new BaseRecyclerViewAdapter.OnItemClick<Content>() {
			@Override
			public void onItemClick(View v, int position, Content item) {
				// Records the page level for the clicked position and item, then passes the item
				// to the parent's listener, if one is set.
				onFragmentAppPageLevel(position, item.getCode(), item.getName());
				if (contentlistener != null) {
					contentlistener.onContentItemClick(item);
				}
			}
		};
	}

	private void setEmpty(boolean isShow) {
		if (isShow) {
			empty_view.setVisibility(View.VISIBLE);
			// The empty view states the likely cause: a data or timeout image when the network is
			// up, and a no-network image when it is down.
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
		// When the base handler's no-argument check fails, the message is dropped and false is
		// returned.
		if (!super.handleMessage()) {
			return false;
		}
		// 基本正常逻辑 有数据更新 无数据显示空图
		if (msg.obj != null && !TextUtils.isEmpty(msg.obj.toString())) {
			String result = msg.obj.toString();
			ContentListBean contentListBean = new ContentListBean();
			contentListBean.toXml(result);
			List<Content> contents = contentListBean.getContentList();
			if (contents.size() > 0) {
				// Removal shifts the next item into index i, so i-- makes the loop check that
				// index again. The current content is removed, along with any item whose type is
				// neither 电视剧 nor 2.
				for (int i = 0; i < contents.size(); i++) {
					// 去掉当前播放的内容
					if (contents.get(i).getCode().equals(contentDetail.getCode())) {
						contents.remove(i);
						i--;
						// 仅保留电视剧，课程
					} else if (!(contents.get(i).getType().equals("电视剧")) && !(contents.get(i).getType().equals("2"))) {
						contents.remove(i);
						i--;
					}
				}
				// 最多显示4个
				if (contents.size() > 4) {
					contents.remove(4);
				}
				mData.clear();
				mData.addAll(contents);
				// The first non-empty reply builds the adapter; later replies only notify it.
				if (mAdapter == null) {
					initAdapter();
				} else {
					mAdapter.notifyDataSetChanged();
				}
				setEmpty(false);
			} else {
				setEmpty(true);
			}
		} else {
			setEmpty(true);
		}
		// The base handler's result for this message becomes the return value.
		return super.handleMessage(msg);
	}

	/**
	 * The keys written here must match the ones read in onActivityCreated.
	 */
	public static PlayDetailSeriesFragtment newInstance(ContentDetail contentDetail, String position, boolean compul) {
		PlayDetailSeriesFragtment fragment = new PlayDetailSeriesFragtment();
		Bundle args = new Bundle();
		args.putSerializable("contentDetail", contentDetail);
		args.putString("position", position);
		args.putBoolean("compul", compul);
		fragment.setArguments(args);
		return fragment;
	}
}
