/*
 * Shows a live channel's header, with the channel name and the current programme name, above a
 * list of related channels. Each row in the list shows that channel's current programme and start
 * time. When compul is set, reFreshData requests the related-channel list for parent_live_code;
 * handleMessage then replaces mDatas and builds a new adapter, and each row bind starts its own
 * schedule request. When compul is not set, the list is rotated locally: the newly selected
 * channel's row is removed and the previously current channel is put at the top. Both paths then
 * request the current channel's schedule and pick the programme whose slot contains the present
 * time for the header.
 */
package com.nornezo.nongken.ui.fragemnt;

import android.net.Uri;
import android.os.Bundle;
import android.os.Message;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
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
import com.nornezo.nongken.ui.components.SwipeRefreshLayout;
import com.nornezo.nongken.utils.DataTaskUtils;
import com.nornezo.nongken.utils.NetWork;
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
 * 直播
 */
public class PlayDetailLiveFragtment extends PlayDetailBaseFragment {
	
	@ViewInject(R.id.listview)
	RecyclerView mRecyclerView;
	//空白界面参数初始化
	@ViewInject(R.id.emptyview)
	EmptyView empty_view = null;
	@ViewInject(R.id.tv_name)
	TextView tv_name;
	@ViewInject(R.id.tv_title)
	TextView tv_title;
	@ViewInject(R.id.swipe_container)
	SwipeRefreshLayout mRefreshlayout;
	
	/**
	 * Rows of related channels, shared with the adapter built in initAdapter.
	 */
	private List<Content> mDatas = new ArrayList<Content>();
    /**
     * Channel currently playing. Its code is excluded from the list, and its tags select the
     * schedule shown in the header.
     */
    private Content content;
    /**
     * Channel that was current before the last switch. It is put back at the top of the list when
     * compul is false.
     */
    private Content oldcontent;
    private BaseRecyclerViewAdapter<Content> mAdapter;

    private String parent_live_code;//父类节目code
    private String mChannel;//频道名称
    private String mSchedule;//节目名称

    /**
     * True means the related list is fetched from the server. False means the existing list is
     * rotated locally on a channel switch.
     */
    private boolean compul = false;

    public PlayDetailLiveFragtment() {
		super();
	}

	@Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.layout_play_detail_live,null);
        ViewUtils.inject(this,view);
        // Pull-to-refresh is disabled. The refreshing state is only switched off, in handleMessage
        // when the channel list reply arrives.
        mRefreshlayout.setColor(android.R.color.holo_blue_dark, android.R.color.holo_blue_dark, android.R.color.holo_blue_light, android.R.color.holo_blue_bright);
		mRefreshlayout.setMode(SwipeRefreshLayout.Mode.DISABLED);
		mRefreshlayout.setLoadNoFull(false);
		
		mRecyclerView.setHasFixedSize(false);
        LinearLayoutManager linearLayoutManager= new LinearLayoutManager(getActivity());
        mRecyclerView.setLayoutManager(linearLayoutManager);
        
		// Returning true consumes the touch, so the list cannot be scrolled while the refresh
		// layout reports refreshing.
		mRecyclerView.setOnTouchListener(new View.OnTouchListener() {
			@Override
			public boolean onTouch(View v, MotionEvent event) {
				//正在刷新的时候不能滑动RecyclerView
				return mRefreshlayout.isRefreshing();
			}
		});
		
        return view;
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        
        // Reads back the three values stored by newInstance under the same keys and starts the
        // first load.
        if (getArguments() != null) {
        	content = (Content) getArguments().getSerializable("content");
        	compul = getArguments().getBoolean("compul");
        	parent_live_code = getArguments().getString("parent_live_code");
        	reFreshData();
        }
    }
    
    /**
     * Writes mChannel and mSchedule to the header. They are set by the schedule reply, by a row
     * click or by reFreshSchedule.
     */
    private void setBriefingData(){
    	if (tv_title != null) {
			tv_title.setText(mChannel);
		}
    	if (tv_name != null) {
			tv_name.setText(mSchedule);
		}
    }
    
    /**
     * 刷新数据
     * @param content
     */
    @Override
    public void reFreshData(Content content,boolean compul,String parentCode){
    	// Calls the base class first, then stores the new channel, parent code and flag for the
    	// private reFreshData.
    	super.reFreshData(content, compul, parentCode);
    	this.content = content;
    	this.parent_live_code = parentCode;
    	this.compul = compul;
    	reFreshData();
    }
    
    /**
     * 重新加载列表和频道信息
     */
    private void reFreshData(){
    	// On the first call there is no previous channel, so the current one takes that role.
    	if (oldcontent == null) {
    		oldcontent = content;
		}
    	
    	// Local rotation needs both the list and an adapter. Before the related list has arrived,
    	// only the header request below runs.
    	if (compul) {
			//获取相关推荐
    		requestData();
		}else {
			//移除当前项，把上一个当前项放到第一项
			if (mDatas != null && mAdapter != null) {
				// Removes at most one row: the first row whose code matches the newly selected
				// channel.
				for (int i = 0; i < mDatas.size(); i++) {
					if (mDatas.get(i).getCode().equals(content.getCode())) {
						mDatas.remove(i);
						mAdapter.notifyItemRemoved(i);
						break;
					}
				}
				// The previous channel goes back in as the top row. For example, with rows [B, C]
				// and a switch from A to B, the result is [A, C] and A becomes oldcontent's
				// replacement source.
				mDatas.add(0, oldcontent);
				mAdapter.notifyItemRangeInserted(0, 1);
				// Stores what copy() returns for the new current channel, so the next switch
				// reinserts it at the top.
				oldcontent = content.copy();
			}
		}
    	//请求频道名称
    	requestLiveData();
    }
    /**
     * 重新加载节目名称
     * @param schedule
     */
    public void reFreshSchedule(String schedule){
    	// Lets the host set the header's programme name directly, without a schedule request.
    	mSchedule = schedule;
    	setBriefingData();
    }
    
    /**
     * 加载相关推荐
     */
    private void requestData(){
    	
    	// Page arguments "1" and Integer.MAX_VALUE are passed, so the whole related list is asked
    	// for in one request. The reply is tagged MODE_GET_LIVE_CHANNEL.
    	String xml = RequestAndParserXml.requestRelativeContent("1000689", parent_live_code, "", "", "", "", "", "1", String.valueOf(Integer.MAX_VALUE));
    	DataTaskUtils taskLoadUp = new DataTaskUtils(handler,xml,RequestCode.MODE_GET_LIVE_CHANNEL);
    	AsyncTaskUtil.startTaskWithString(taskLoadUp);
    }
    /**
     * 按照频道获取节目
     */
    private void requestLiveData(){
    	// The current date value from TimeTools is parsed as an int, and one is added before it is
    	// passed as the end argument of the channel request.
    	long endTime = Integer.parseInt(TimeTools.getDateLong(System.currentTimeMillis())) + 1;
    	String xml = RequestAndParserXml.requestChannel(content.getTags(), null, String.valueOf(endTime));
    	DataTaskUtils taskLoadMore = new DataTaskUtils(handler, xml, RequestCode.MODE_GET_LIVE);
		AsyncTaskUtil.startTaskWithString(taskLoadMore);
		// The schedule reply is handled in this listener rather than in handleMessage; it fills
		// the header fields.
		taskLoadMore.setOnRequestSuccessListener(new DataTaskUtils.OnRequestSuccessListener() {
			@Override
			public void onSuccess(String xml) {
				ArrayList<Schedule> scheduleList = new ArrayList<Schedule>();
				RequestAndParserXml.parserSchedualXml(xml, scheduleList);
				if (!scheduleList.isEmpty()) {
					
					int selectIndex = 0;
					//----
					int size = scheduleList.size();
					//判断当前播放的视频
					boolean startIsSmall = false;
					boolean endIsBig = false;
					
					//当前时间
					String currentTime = TimeTools.getTimeStr(System.currentTimeMillis()).replace(":", "")+"00";
					
					// currentTime has its colons removed and "00" appended, so a time text of
					// 14:30 becomes 143000. Slot j is chosen when begin[j] <= now <= begin[j+1],
					// compared as strings. With begins 080000, 120000 and 180000, 143000 selects
					// index 1. If no earlier slot matches, reaching the last index selects it, so
					// 060000 selects index 2.
					for (int j = 0; j < size; j++) {
						String startTempTime = scheduleList.get(j).getBegin_time();
						
						if (j == size-1) {
							selectIndex = size -1;
						}else {
							//不是最后一个，需要判断结束时间
							String endTempTime = scheduleList.get(j+1).getBegin_time();
							
							startIsSmall = currentTime.compareTo(startTempTime) >= 0;
							endIsBig = endTempTime.compareTo(currentTime) >= 0;
							
							if (startIsSmall && endIsBig) {
								//在当前视频区间内，默认播放这个
								selectIndex = j;
								break;
							}
						}
					}
					//----
					Schedule schedule = scheduleList.get(selectIndex);
					String time = schedule.getBegin_time();
					String h = time.substring(0, 2);
					String m = time.substring(2, 4);
					
					// The header takes the channel name from the current Content and the programme
					// name from the chosen schedule entry.
					mChannel = content.getName();
					mSchedule = schedule.getName();
					setBriefingData();
				}else {
					// An empty schedule still shows the channel name, with a blank programme name.
					mChannel = content.getName();
					mSchedule = "";
					setBriefingData();
				}
			}
		});
    }
    /**
     * 初始化Adapter
     * @param list
     */
    private void initAdapter(List<Content> list) {
    	
        // A new adapter is created on each call and replaces the RecyclerView's previous one.
        mAdapter = new BaseRecyclerViewAdapter<Content>(list, getItemListener(), R.layout.item_live) {
            @Override
            public ArrayList<Integer> bindDataToView(final BaseRecyclerViewAdapter.VH viewHolder, int position, final Content model) {
            	RelativeLayout layout = (RelativeLayout) viewHolder.get(R.id.layout1);
            	
            	SimpleDraweeView img_ico1 = (SimpleDraweeView) viewHolder.get(R.id.img_ico1);
            	TextView tv_title1 = (TextView) viewHolder.get(R.id.tv_title1);
            	TextView tv_time1 = (TextView) viewHolder.get(R.id.tv_time1);
            	TextView tv_name1 = (TextView) viewHolder.get(R.id.tv_name1);
            	
            	
            	// Uses an ImageFile chosen by the three arguments shown. When none is found, the
            	// item's thumbnail URL is shown instead.
            	ImageFile imageFile = Tools.getImageUrl(model.getImage_files(), "8", "7", "3");
            	if (imageFile != null) {
            		img_ico1.setImageURI(Uri.parse(imageFile.getUrl()));
				}else {
					img_ico1.setImageURI(Uri.parse(model.getThumbnail()));
				}
            	tv_title1.setText(model.getName());
            	//----------------------------------
            	long endTime = Integer.parseInt(TimeTools.getDateLong(System.currentTimeMillis())) + 1;
            	// Each bind sends its own schedule request for this row's channel tags, built the
            	// same way as in requestLiveData.
            	String xml = RequestAndParserXml.requestChannel(model.getTags(), null, String.valueOf(endTime));
            	final DataTaskUtils taskLoadMore = new DataTaskUtils(PlayDetailLiveFragtment.this.handler, xml, RequestCode.MODE_GET_LIVE);
            	// The row keeps its latest request; a reply that comes after the row was bound to
            	// another channel is dropped.
            	layout.setTag(R.id.layout1, taskLoadMore);
            	// The task is kept in the keyed tag, and the names are kept in the view's plain
            	// tag. The two tags are separate slots on the view, so the later setTag calls do
            	// not overwrite the task.
            	taskLoadMore.setOnRequestSuccessListener(new DataTaskUtils.OnRequestSuccessListener() {
					@Override
					public void onSuccess(String xml) {
						if (layout.getTag(R.id.layout1) != taskLoadMore) return;
						ArrayList<Schedule> scheduleList = new ArrayList<Schedule>();
						RequestAndParserXml.parserSchedualXml(xml, scheduleList);
						if (!scheduleList.isEmpty()) {
							
							int selectIndex = 0;
							//----
							int size = scheduleList.size();
							//判断当前播放的视频
							boolean startIsSmall = false;
							boolean endIsBig = false;
							
							//当前时间
							String currentTime = TimeTools.getTimeStr(System.currentTimeMillis()).replace(":", "")+"00";
							
							// Uses the same slot selection as requestLiveData to find this
							// channel's current programme.
							for (int j = 0; j < size; j++) {
								String startTempTime = scheduleList.get(j).getBegin_time();
								
								if (j == size-1) {
									selectIndex = size -1;
								}else {
									//不是最后一个，需要判断结束时间
									String endTempTime = scheduleList.get(j+1).getBegin_time();
									
									startIsSmall = currentTime.compareTo(startTempTime) >= 0;
									endIsBig = endTempTime.compareTo(currentTime) >= 0;
									
									if (startIsSmall && endIsBig) {
										//在当前视频区间内，默认播放这个
										selectIndex = j;
										break;
									}
								}
							}
							//----
							Schedule schedule = scheduleList.get(selectIndex);
							String time = schedule.getBegin_time();
							String h = time.substring(0, 2);
							String m = time.substring(2, 4);
							// Shows the chosen programme name and its begin time as HH:MM, taken
							// from the first four characters of the begin time.
							tv_name1.setText(schedule.getName());
							tv_time1.setText(h+":"+m);
							// Stores the channel and programme names on the row for the click
							// listener. An empty schedule stores a blank programme name.
							layout.setTag(new String[]{model.getName(),schedule.getName()});
						}else {
							tv_name1.setText("");
							tv_time1.setText("");
							layout.setTag(new String[]{model.getName(),""});
						}
					}
				});
            	// The task is started after its listener has been set.
            	AsyncTaskUtil.startTaskWithString(taskLoadMore);
            	//----------------------------------
            	ArrayList<Integer> mIds = new ArrayList<Integer>();
            	// The returned list is the set of view ids passed back to the base adapter; here
            	// it holds only the layout that carries the name tag.
            	mIds.add(R.id.layout1);
                return mIds;
            }
        };
        mRecyclerView.setAdapter(mAdapter);
    }
    
    
    private BaseRecyclerViewAdapter.OnItemClick<Content> getItemListener() {
        return new BaseRecyclerViewAdapter.OnItemClick<Content>() {
            @Override
            public void onItemClick(View v, int position, Content item) {
            	
            	// Clicking the channel that is already playing does nothing.
            	if (!item.getCode().equals(content.getCode())) {
					//是本频道直接跳过
            		if (v.getTag() != null && v.getTag() instanceof String[]) {
            			String[] s = (String[]) v.getTag();
            			mChannel = s[0];
            			mSchedule = s[1];
            			
            			setBriefingData();
            		}
					// Reports the click to the base class, then hands the channel and parent code
					// to channellistener if one is set.
					onFragmentAppPageLevel(position, item.getCode(), item.getName());
					if (channellistener != null)
						channellistener.onChannelItemClick(item,parent_live_code);
				}
            }
        };
    }
    
    /**
     * 设置空白界面
     * @param isShow
     */
    private void setEmpty(boolean isShow){
    	
    	if (isShow) {
			empty_view.setVisibility(View.VISIBLE);
			if (NetWork.isNetworkAvailable(MyApplication.context)) {
				empty_view.setImg_empty(R.drawable.empty_data);
				empty_view.setDesc_empty("网络请求超时");
			}else {
				empty_view.setImg_empty(R.drawable.empty_net);
				empty_view.setDesc_empty("网络连接失败");
			}
		}else {
			empty_view.setVisibility(View.GONE);
		}
    }
    
    @Override
    public boolean handleMessage(Message msg) {
    	if (!super.handleMessage())  return false;
        
        // Only MODE_GET_LIVE_CHANNEL is handled here. The schedule replies are read in their
        // request listeners.
        switch (msg.what) {
        case RequestCode.MODE_GET_LIVE_CHANNEL:
        	// Stops the refresh indicator whether or not the reply contains data.
        	mRefreshlayout.setRefreshing(false);
			if (msg.obj != null && !TextUtils.isEmpty(msg.obj.toString())) {
	    		String xml = msg.obj.toString();
	    		ContentListBean contentListBean = new ContentListBean();
	    		contentListBean.toXml(xml);
	    		List<Content> list = contentListBean.getContentList();
	    		
	    		// Drops only the first entry matching the current channel, so the channel being
	    		// played is not listed.
	    		for (int i = 0; i < list.size(); i++) {
					Content item = list.get(i);
					if (item.getCode().equals(content.getCode())) {
						list.remove(i);
						break;
					}
				}
	    		
	    		// A list left empty after that removal shows the empty view, and the old rows and
	    		// adapter are kept.
	    		if (list.size() > 0) {
	    			
	    			mDatas.clear();
	    			mDatas.addAll(list);
	    			
	    			// mDatas is refilled in place and wrapped in a fresh adapter. That rebinding
	    			// starts one schedule request per visible row.
	    			initAdapter(mDatas);
	    			
	    			setEmpty(false);
				}else {
					
					setEmpty(true);
				}
			}else {
				setEmpty(true);
			}
			break;

		default:
			break;
		}
        
    	// Returns false in every case, including after a handled reply.
    	return false;
    }

    /**
     * Argument keys here must match those read in onActivityCreated.
     */
    public static PlayDetailLiveFragtment newInstance(Content content,boolean compul,String parentCode) {
        PlayDetailLiveFragtment fragment = new PlayDetailLiveFragtment();
        Bundle args = new Bundle();
        args.putSerializable("content", content);
        args.putString("parent_live_code", parentCode);
        args.putBoolean("compul", compul);
        
        fragment.setArguments(args);
        return fragment;
    }
	
}
