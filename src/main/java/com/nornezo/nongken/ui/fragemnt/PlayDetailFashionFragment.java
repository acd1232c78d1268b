/*
 * Shows a briefing header for one content detail and, when the compul flag is set, a short
 * related-content list under it. newInstance packs the detail and flag into arguments.
 * onActivityCreated, or the public reFreshData overload, stores them and calls the private
 * reFreshData, which picks one folder code and starts an asynchronous request. The reply comes
 * back in handleMessage, which parses the XML, drops the current item, trims the list and refills
 * the shared mData list. The RecyclerView adapter is built on the first non-empty data and only
 * notified after that.
 */
package com.nornezo.nongken.ui.fragemnt;

import android.net.Uri;
import android.os.Bundle;
import android.os.Message;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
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
 * 最新推荐
 */
public class PlayDetailFashionFragment extends PlayDetailBaseFragment {
	
	@ViewInject(R.id.listview)
	RecyclerView mRecyclerView;
	//空白界面参数初始化
	@ViewInject(R.id.emptyview)
	EmptyView empty_view = null;
	@ViewInject(R.id.tv_name)
	TextView tv_name;
	@ViewInject(R.id.tv_time)
	TextView tv_time;
	@ViewInject(R.id.tv_attr)
	TextView tv_attr;
	@ViewInject(R.id.text)
	TextView text;
	
	/**
	 * Backing list handed to the adapter. It is cleared and refilled in place, so the adapter
	 * keeps seeing the same list object.
	 */
	private List<Content> mData = new ArrayList<Content>();
    private ContentDetail contentDetail;
    private BaseRecyclerViewAdapter<Content> mAdapter;

    /**
     * When false, reFreshData only fills the header and no related-content request is made.
     */
    private boolean compul = false;

    public PlayDetailFashionFragment() {
		super();
	}

	@Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Inflates without a parent. ViewUtils.inject then fills the @ViewInject fields from this
        // view, so they are null until this has run.
        View view = inflater.inflate(R.layout.layout_play_detail_fashion,null);
        ViewUtils.inject(this,view);
        
        return view;
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        
        // When the fragment was built by newInstance, the detail and flag are read back under the
        // same keys and the first load starts. Without arguments nothing is loaded until the
        // public reFreshData is called.
        if (getArguments() != null) {
        	contentDetail = (ContentDetail) getArguments().getSerializable("contentDetail");
        	compul = getArguments().getBoolean("compul");
        	reFreshData();
        }
    }
    
    private void setBriefingData(){
    	
    	// Null checks skip header views that have not been injected yet, so the header can be
    	// filled from either refresh path.
    	if (contentDetail != null) {
			if (tv_name != null) {
				tv_name.setText(contentDetail.getName());
			}
			if (tv_time != null) {
				tv_time.setText(contentDetail.getPublish_time());
			}
		}
    }
    
    /**
     * 设置空白界面
     * @param isShow
     */
    private void setEmpty(boolean isShow){
    	
    	// Picks the message from the current network state. With a connection, an empty result is
    	// shown as a request timeout. Without one, it is shown as a connection failure.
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
    
    /**
     * 刷新数据
     * @param contentDetail
     */
    @Override
    public void reFreshData(ContentDetail contentDetail,boolean compul){
    	// Runs the base class refresh first, then stores the new detail and flag so the private
    	// reFreshData works on them.
    	super.reFreshData(contentDetail, compul);
    	this.contentDetail = contentDetail;
    	this.compul = compul;
    	reFreshData();
    }
    /**
     * 重新加载相关推荐
     */
    private void reFreshData(){
    	if (compul) {
    		
    		String tags = contentDetail.getFolder_codes();
    		
    		// A long code list is cut to its first entry. For example, "10001,10002" has 11
    		// characters, so it is split on commas and becomes "10001". A value of 8 characters or
    		// fewer is used whole, commas included.
    		if (!TextUtils.isEmpty(tags) && tags.length() > 8) {
    			String[] strings = StringUtils.splitStringBySymbol(tags, ",");
				tags = strings[0];
			}
    		
    		// With no code the related-content text is hidden and no request goes out. The header
    		// is still filled by setBriefingData below.
    		if (TextUtils.isEmpty(tags)) {
    			text.setVisibility(View.GONE);
    		}else {
    			requestData(tags);
    		}
		}
    	setBriefingData();
    }
    
    
    /**
     * 相关推荐请求
     * @param code
     */
    private void requestData(String code){
    	
    	// The reply is posted to handler tagged MODE_GET_RELAIVE and is processed in
    	// handleMessage.
    	String xml = RequestAndParserXml.requestRelativeContent("1000689", code, "", "", "", "", "", "1", "5");
    	DataTaskUtils taskLoadUp = new DataTaskUtils(handler,xml,RequestCode.MODE_GET_RELAIVE);
    	AsyncTaskUtil.startTaskWithString(taskLoadUp);
    }
    
    /**
     * 初始化Adapter
     */
    private void initAdapter() {
    	
    	// Called from handleMessage only when mAdapter is null. An empty mData just hides the text
    	// view and leaves the list without an adapter.
    	if (mData.size() == 0) {
    		text.setVisibility(View.GONE);
		}else {
	    	if (mAdapter == null) {
				mRecyclerView.setHasFixedSize(false);
				
		        LinearLayoutManager linearLayoutManager= new LinearLayoutManager(getActivity());
		        mRecyclerView.setLayoutManager(linearLayoutManager);
		        // The adapter binds each Content into an item_shortvideo row and sends clicks to
		        // getItemListener.
		        mAdapter = new BaseRecyclerViewAdapter<Content>(mData, getItemListener(), R.layout.item_shortvideo) {
		            @Override
		            public ArrayList<Integer> bindDataToView(BaseRecyclerViewAdapter.VH viewHolder, int position, Content model) {
		            	SimpleDraweeView img_ico = (SimpleDraweeView) viewHolder.get(R.id.img_ico);
		            	TextView tv_name = (TextView) viewHolder.get(R.id.tv_name);
		            	TextView tv_time = (TextView) viewHolder.get(R.id.tv_time);
		            	
		            	
		            	tv_name.setText(model.getName());
		            	try {
		            		// Formats the first eight characters of create_time as 4/2/2 digits,
		            		// so "20190315..." becomes "日期：2019/03/15". A shorter or null value
		            		// throws, and the exception is caught so that the name and image still
		            		// bind.
		            		tv_time.setText("日期："+model.getCreate_time().substring(0, 4) + "/"+ model.getCreate_time().substring(4, 6)+ "/"+ model.getCreate_time().substring(6, 8));
						} catch (Exception e) {
						}
		            	
		            	// Chooses an ImageFile from the item's images using the three arguments
		            	// shown. When none is returned, the image view is not set for this bind.
		            	ImageFile imageFile = Tools.getImageUrl(model.getImage_files(), "3", "2", "1");
		            	if (imageFile != null)
		            		img_ico.setImageURI(Uri.parse(imageFile.getUrl()));
		            	
		            	// The returned list is the set of view ids passed back to the base
		            	// adapter; here it holds only the row's root layout.
		            	ArrayList<Integer> mIds = new ArrayList<Integer>();
		            	mIds.add(R.id.root_layout);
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
            	// Reports the click position and item to the base class, then forwards the item to
            	// contentlistener if one is set.
            	onFragmentAppPageLevel(position, item.getCode(), item.getName());
            	if(contentlistener != null)
            	contentlistener.onContentItemClick(item);
            }
        };
    }
    
    
    @Override
    public boolean handleMessage(Message msg) {
    	// Returns false at once when the base class check fails, without touching the list or the
    	// empty view.
    	if (!super.handleMessage())  return false;
        
    	if (msg.obj != null && !TextUtils.isEmpty(msg.obj.toString())) {
    		String xml = msg.obj.toString();
    		
			ContentListBean contentListBean = new ContentListBean();
			contentListBean.toXml(xml);
			List<Content> list = contentListBean.getContentList();
			
			if (list.size() > 0) {
				// Removes items whose code equals the current detail's code, so the content being
				// shown is not listed as its own recommendation.
				for (int i = 0; i < list.size(); i++) {
					Content item = list.get(i);
					if (item.getCode().equals(contentDetail.getCode())) {
						list.remove(i);
					}
				}
				// If more than four items remain, the one at index 4 is dropped. A list of five
				// items therefore becomes four.
				if (list.size() > 4) {
					list.remove(4);
				}
				mData.clear();
				mData.addAll(list);
				// The first successful reply builds the adapter, and later replies only notify it,
				// because mData is the adapter's own list.
				if (mAdapter == null) {
		            initAdapter();
				}else {
					mAdapter.notifyDataSetChanged();
				}
				setEmpty(false);
				
			}else {
				// A parsed but empty list and a missing or blank reply both show the empty view.
				setEmpty(true);
			}
    	}else {
			setEmpty(true);
		}
    	
    	// After handling, the result of the base class's message handling is returned.
    	return super.handleMessage(msg);
    }

    /**
     * Argument keys here must match the ones read in onActivityCreated.
     */
    public static PlayDetailFashionFragment newInstance(ContentDetail contentDetail,boolean compul) {
        PlayDetailFashionFragment fragment = new PlayDetailFashionFragment();
        Bundle args = new Bundle();
        args.putSerializable("contentDetail", contentDetail);
        args.putBoolean("compul", compul);
        
        fragment.setArguments(args);
        return fragment;
    }
	
}
