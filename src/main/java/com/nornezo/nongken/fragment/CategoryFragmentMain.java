/*
 * Shows a grid of top-level categories plus three header icons, and turns each tap into a
 * PanelManage.PushView call with a numeric panel code. onCreateView inflates the layout, injects
 * the annotated view fields, then wires the listeners. The grid listener builds a Bundle holding
 * the tapped CategoryDO and, for positions 0 through 13, a fixed name and CID that are also
 * reported as a folder click. onResume and onPause bracket the fragment's visible time as an
 * analytics page under TAG.
 */
package com.nornezo.nongken.fragment;

import android.content.Context;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.GridView;
import android.widget.ImageView;

import com.android.buriedpoint.api.MobclickAgent;
import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.nornezo.nongken.R;
import com.nornezo.nongken.adapter.CategoryMainAdapter;
import com.nornezo.nongken.model.CategoryDO;
import com.nornezo.nongken.panel.PanelManage;
import com.nornezo.nongken.utils.Constants;
import com.nornezo.nongken.utils.MyLog;

import java.util.List;

public class CategoryFragmentMain extends Fragment {
	
	private static final String TAG = "CategoryFragmentMain";
	
	/**
	 * Set from getActivity() in onCreateView and read later by the grid listener when it reports
	 * folder clicks.
	 */
	private Context context;
	
	/**
	 * Filled by ViewUtils.inject from the inflated layout by resource id, as are the three
	 * ImageView fields below.
	 */
	@ViewInject(R.id.grid_main)
	private GridView gridView = null;
	private CategoryMainAdapter adapter = null;
	
	private List<CategoryDO> list = null;
	
	@ViewInject(R.id.top_history)
	private ImageView  topHistory = null;
	
	@ViewInject(R.id.top_search)
	private ImageView  topSearch = null;
	
	@ViewInject(R.id.top_download)
	private ImageView  topDownload = null; 

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
	    MyLog.Loge(TAG, "onCreateView");
		View view = inflater.inflate(R.layout.category_main, null);
		// Must run before any listener is attached, because the annotated fields stay null until
		// injection.
		ViewUtils.inject(this, view);
		
		context = getActivity();
		
		topSearch.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				PanelManage.getInstance().PushView(16, null);
			}
		});
		
		topDownload.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				PanelManage.getInstance().PushView(24, null);
			}
		});
		
		// Adapter items come from the shared Constants.categoryMainList, so getItem(position) in
		// the grid listener returns that list's entry at the tapped position.
		adapter = new CategoryMainAdapter(inflater, Constants.categoryMainList);
		gridView.setAdapter(adapter);
		gridView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position,
					long id) {
				Bundle bd = new Bundle();
				// DATA is set for every tapped position, before the switch adds anything else.
				bd.putSerializable("DATA", (CategoryDO)adapter.getItem(position));
				
				// The name and CID come from the grid position, not from the clicked CategoryDO.
				// For example, tapping position 3 puts 电影 and 1000578 into the bundle and reports
				// the same pair. A position above 13 hits default, so the bundle holds only DATA
				// and no folder click is reported.
				switch (position) {
				case 0:
					bd.putString("name", "北大荒");
					bd.putString("CID", "1000523");
					MobclickAgent.onFolderClick(context,"1000523", "北大荒");
					break;
				case 1:
					bd.putString("name", "直播");
					bd.putString("CID", "1000558");
					MobclickAgent.onFolderClick(context,"1000558", "直播");
					break;
				case 2:
					bd.putString("name", "电视剧");
					bd.putString("CID", "1000580");
					MobclickAgent.onFolderClick(context,"1000580", "电视剧");
					break;
				case 3:
					bd.putString("name", "电影");
					bd.putString("CID", "1000578");
					MobclickAgent.onFolderClick(context,"1000578", "电影");
					break;
				case 4:
					bd.putString("name", "综艺");
					bd.putString("CID", "1000552");
					MobclickAgent.onFolderClick(context,"1000552", "综艺");
					break;
				case 5:
					bd.putString("name", "纪录片");
					bd.putString("CID", "1000592");
					MobclickAgent.onFolderClick(context,"1000592", "纪录片");
					break;
				case 6:
					bd.putString("name", "微电影");
					bd.putString("CID", "1000582");
					MobclickAgent.onFolderClick(context,"1000582", "微电影");
					break;
				case 7:
					bd.putString("name", "动漫");
					bd.putString("CID", "1000583");
					MobclickAgent.onFolderClick(context,"1000583", "动漫");
					break;
				case 8:
					bd.putString("name", "体育");
					bd.putString("CID", "1000595");
					MobclickAgent.onFolderClick(context,"1000595", "体育");
					break;
				case 9:
					bd.putString("name", "娱乐");
					bd.putString("CID", "1000547");
					MobclickAgent.onFolderClick(context,"1000547", "娱乐");
					break;
				case 10:
					bd.putString("name", "恶搞");
					bd.putString("CID", "1000600");
					MobclickAgent.onFolderClick(context,"1000600", "恶搞");
					break;
				case 11:
					bd.putString("name", "美女");
					bd.putString("CID", "1000601");
					MobclickAgent.onFolderClick(context,"1000601", "美女");
					break;
				case 12:
					bd.putString("name", "音乐");
					bd.putString("CID", "1000555");
					MobclickAgent.onFolderClick(context,"1000555", "音乐");
					break;
				case 13:
					bd.putString("name", "相关推荐");
					bd.putString("CID", "1000525");
					MobclickAgent.onFolderClick(context,"1000525", "相关推荐");
					break;	

				default:
					break;
				}
				// Runs for every position, including those that fall to default.
				PanelManage.getInstance().PushView(29, bd);
				
			}
		});
		
		topHistory.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				PanelManage.getInstance().PushView(23, null);
				
			}
		});
		
		return view;
	}
	
	@Override
	public void onPause() {
		super.onPause();
		// Pairs with onPageStart in onResume and uses the same TAG, so each visible period is
		// recorded as one page.
		com.umeng.analytics.MobclickAgent.onPageEnd(TAG);
	};

	@Override
	public void onResume() {
		super.onResume();
		com.umeng.analytics.MobclickAgent.onPageStart(TAG);
	};

}
