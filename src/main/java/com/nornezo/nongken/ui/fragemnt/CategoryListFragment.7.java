package com.nornezo.nongken.ui.fragemnt;

import android.content.Context;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.android.buriedpoint.api.MobclickAgent;
import com.facebook.drawee.view.SimpleDraweeView;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.nornezo.nongken.R;
import com.nornezo.nongken.model.CategoryDO;
import com.nornezo.nongken.model.HomeDO;
import com.nornezo.nongken.model.HomeDOCacheList;
import com.nornezo.nongken.panel.PanelManage;
import com.nornezo.nongken.request.RequestAndParserXml;
import com.nornezo.nongken.sys.Constants;
import com.nornezo.nongken.sys.MyApplication;
import com.nornezo.nongken.ui.components.SwipeRefreshLayout;
import com.nornezo.nongken.utils.DataTaskUtils;
import com.nornezo.nongken.utils.Tools;
import com.nornezo.platform.util.AsyncTaskUtil;
import com.nornezo.sdk.models.item.Content;
import com.nornezo.sdk.models.item.ImageFile;

import java.util.ArrayList;
import java.util.Comparator;
import java.util.List;

/**
 * 分类Fragment
 */
public class CategoryListFragment extends CategoryBaseFragment implements Handler.Callback{

	@ViewInject(R.id.swipe_container)
	SwipeRefreshLayout mRefreshlayout;

	private List<HomeDO> mDatas = new ArrayList<HomeDO>();
	private ViewPager mBannerViewPager;

	private CategoryDO mCategoryDO;

	/**
	 * The memory cache is keyed by mCategoryDO.type_name, so mCategoryDO must be set first. A
	 * cached entry replaces mDatas even when it is empty. The method returns true only when at
	 * least one item was loaded.
	 */
	private boolean getMemCache() {
		List<HomeDO> obj = (List<HomeDO>)MyApplication.context.getMemCache(mCategoryDO.type_name);
		boolean haveData = false;
		if (obj != null) {
			mDatas.clear();
			mDatas.addAll(obj);
			if (!mDatas.isEmpty()) {
				haveData = true;
			}
		}
		return haveData;
	}

	/**
	 * Any failure while reading or casting the file cache counts as a miss and returns false. If
	 * it fails after the clear, mDatas is left empty.
	 */
	private boolean getDiskCache() {
		boolean haveData = false;
		try {
			HomeDOCacheList obj = (HomeDOCacheList)MyApplication.context.getFileCache(mCategoryDO.type_name);
			if (obj != null) {
				mDatas.clear();
				mDatas.addAll(obj.getHomeDOlist());
				if (!mDatas.isEmpty()) {
					haveData = true;
				}
			}
		} catch (Exception e) {
			
		}
		return haveData;
	}
	
	/**
	 * Empty lists are never stored. A later memory read that finds an entry therefore normally has
	 * data.
	 */
	private void setMemCache() {
		if (mDatas != null && !mDatas.isEmpty()) {
			MyApplication.context.setMemCache(mCategoryDO.type_name, mDatas);
		}
	}
	
	/**
	 * The list is wrapped in HomeDOCacheList before writing. getDiskCache casts back to that same
	 * type.
	 */
	private void setDiskCache() {
		if (mDatas != null && !mDatas.isEmpty()) {
			HomeDOCacheList obj = new HomeDOCacheList();
			obj.setHomeDOlist(mDatas);
			MyApplication.context.setFileCache(mCategoryDO.type_name, obj);
		}
	}
	
	private boolean getCacheData() {
		return false;
	}
	
	/**
	 * Folder codes listed here open panel 12 inside the yx category, with that folder preselected
	 * through curFolderCode. Any other code opens panel 2 with the code as categoryCode.
	 */
	private void dYXMore(String content_code, String parent_folder_code) {
		if (parent_folder_code.equals("1000763")){
			CategoryDO categoryDO = Constants.getCategory("", "", "yx");
			Bundle bd = new Bundle();
			bd.putString("categoryCode", categoryDO.cid);
			bd.putString("categoryName", categoryDO.name);
			bd.putBoolean("isSecond", true);
			bd.putString("curFolderCode", "1000763");
			PanelManage.getInstance().PushView(12, bd);
		}else if (parent_folder_code.equals("1000764")){
			CategoryDO categoryDO = Constants.getCategory("", "", "yx");
			Bundle bd = new Bundle();
			bd.putString("categoryCode", categoryDO.cid);
			bd.putString("categoryName", categoryDO.name);
			bd.putBoolean("isSecond", true);
			bd.putString("curFolderCode", "1000764");
			PanelManage.getInstance().PushView(12, bd);
		}else if (parent_folder_code.equals("1000761")){
			CategoryDO categoryDO = Constants.getCategory("", "", "yx");
			Bundle bd = new Bundle();
			bd.putString("categoryCode", categoryDO.cid);
			bd.putString("categoryName", categoryDO.name);
			bd.putBoolean("isSecond", true);
			bd.putString("curFolderCode", "1000761");
			PanelManage.getInstance().PushView(12, bd);
		}else if (parent_folder_code.equals("1000762")){
			CategoryDO categoryDO = Constants.getCategory("", "", "yx");
			Bundle bd = new Bundle();
			bd.putString("categoryCode", categoryDO.cid);
			bd.putString("categoryName", categoryDO.name);
			bd.putBoolean("isSecond", true);
			bd.putString("curFolderCode", "1000762");
			PanelManage.getInstance().PushView(12, bd);
		}else {
			Bundle bd = new Bundle();
			// Stored with putSerializable, so the receiving panel must read categoryCode as a
			// Serializable, not through a string-typed lookup.
			bd.putSerializable("categoryCode",parent_folder_code);
			PanelManage.getInstance().PushView(2, bd);
		}
	}

	/**
	 * Same routing as dYXMore for the ty category. The one exception is the branch that opens its
	 * folder as a top-level category instead.
	 */
	private void dTYMore(String content_code, String parent_folder_code) {
		if (parent_folder_code.equals("1000742")) {
			CategoryDO categoryDO = Constants.getCategory("", "", "ty");
			Bundle bd = new Bundle();
			bd.putString("categoryCode", categoryDO.cid);
			bd.putString("categoryName", categoryDO.name);
			bd.putBoolean("isSecond", true);
			bd.putString("curFolderCode", "1000742");
			PanelManage.getInstance().PushView(12, bd);
		} else if (parent_folder_code.equals("1000743")) {
			CategoryDO categoryDO = Constants.getCategory("", "", "ty");
			Bundle bd = new Bundle();
			bd.putString("categoryCode", categoryDO.cid);
			bd.putString("categoryName", categoryDO.name);
			bd.putBoolean("isSecond", true);
			bd.putString("curFolderCode", "1000743");
			PanelManage.getInstance().PushView(12, bd);
		} else if (parent_folder_code.equals("1000744")) {
			CategoryDO categoryDO = Constants.getCategory("", "", "ty");
			Bundle bd = new Bundle();
			bd.putString("categoryCode", categoryDO.cid);
			bd.putString("categoryName", categoryDO.name);
			bd.putBoolean("isSecond", true);
			bd.putString("curFolderCode", "1000744");
			PanelManage.getInstance().PushView(12, bd);
		}else if (parent_folder_code.equals("1000745")) {//独家策划
			Bundle bd = new Bundle();
			bd.putString("categoryCode", "1000745");//独家策划
			bd.putString("categoryName", "独家策划");
			bd.putBoolean("isSecond", false);
			MobclickAgent.onFolderClick(getActivity(), "1000741", "1000745", "独家策划");
			PanelManage.getInstance().PushView(12, bd);
		}else {
			Bundle bd = new Bundle();
			bd.putSerializable("categoryCode",parent_folder_code);
			PanelManage.getInstance().PushView(2, bd);
		}
	}

	/**
	 * Same routing for the xw category. The last listed folder opens on its own, the way the ty
	 * special case does.
	 */
	private void dXWMore(String content_code, String parent_folder_code) {
		if (parent_folder_code.equals("1000727")) {
			CategoryDO categoryDO = Constants.getCategory("", "", "xw");
			Bundle bd = new Bundle();
			bd.putString("categoryCode", categoryDO.cid);
			bd.putString("categoryName", categoryDO.name);
			bd.putBoolean("isSecond", true);
			bd.putString("curFolderCode", "1000727");
			PanelManage.getInstance().PushView(12, bd);
		}else if (parent_folder_code.equals("1000726")) {
			CategoryDO categoryDO = Constants.getCategory("", "", "xw");
			Bundle bd = new Bundle();
			bd.putString("categoryCode", categoryDO.cid);
			bd.putString("categoryName", categoryDO.name);
			bd.putBoolean("isSecond", true);
			bd.putString("curFolderCode", "1000726");
			PanelManage.getInstance().PushView(12, bd);
		}else if (parent_folder_code.equals("1000728")) {
			CategoryDO categoryDO = Constants.getCategory("", "", "xw");
			Bundle bd = new Bundle();
			bd.putString("categoryCode", categoryDO.cid);
			bd.putString("categoryName", categoryDO.name);
			bd.putBoolean("isSecond", true);
			bd.putString("curFolderCode", "1000728");
			PanelManage.getInstance().PushView(12, bd);
		}else if (parent_folder_code.equals("1000730")) {
			CategoryDO categoryDO = Constants.getCategory("", "", "xw");
			Bundle bd = new Bundle();
			bd.putString("categoryCode", categoryDO.cid);
			bd.putString("categoryName", categoryDO.name);
			bd.putBoolean("isSecond", true);
			bd.putString("curFolderCode", "1000730");
			PanelManage.getInstance().PushView(12, bd);
		}
		else if (parent_folder_code.equals("1000729")) {
			CategoryDO categoryDO = Constants.getCategory("", "", "xw");
			Bundle bd = new Bundle();
			bd.putString("categoryCode", categoryDO.cid);
			bd.putString("categoryName", categoryDO.name);
			bd.putBoolean("isSecond", true);
			bd.putString("curFolderCode", "1000729");
			PanelManage.getInstance().PushView(12, bd);
		}
		else if (parent_folder_code.equals("1000731")) {
			CategoryDO categoryDO = Constants.getCategory("", "", "xw");
			Bundle bd = new Bundle();
			bd.putString("categoryCode", categoryDO.cid);
			bd.putString("categoryName", categoryDO.name);
			bd.putBoolean("isSecond", true);
			bd.putString("curFolderCode", "1000731");
			PanelManage.getInstance().PushView(12, bd);
		}
		else if (parent_folder_code.equals("1000732")) {
			CategoryDO categoryDO = Constants.getCategory("", "", "xw");
			Bundle bd = new Bundle();
			bd.putString("categoryCode", categoryDO.cid);
			bd.putString("categoryName", categoryDO.name);
			bd.putBoolean("isSecond", true);
			bd.putString("curFolderCode", "1000732");
			PanelManage.getInstance().PushView(12, bd);
		}
		else if (parent_folder_code.equals("1000733")) {//视点
			Bundle bd = new Bundle();
			bd.putString("categoryCode", "1000733");//视点
			bd.putString("categoryName", "视点");
			bd.putBoolean("isSecond", false);
			MobclickAgent.onFolderClick(getActivity(), "1000725", "1000733", "视点");
			PanelManage.getInstance().PushView(12, bd);
		}
		else {
			Bundle bd = new Bundle();
			bd.putSerializable("categoryCode",parent_folder_code);
			PanelManage.getInstance().PushView(2, bd);
		}
	}

	/**
	 * Same routing for the dm category. Each branch sets curFolderCode to the value written in it,
	 * not always to the matched code.
	 */
	private void dDMMore(String content_code, String parent_folder_code) {
		if (parent_folder_code.equals("1000753")) {
			CategoryDO categoryDO = Constants.getCategory("", "", "dm");
			Bundle bd = new Bundle();
			bd.putString("categoryCode", categoryDO.cid);
			bd.putString("categoryName", categoryDO.name);
			bd.putBoolean("isSecond", true);
			bd.putString("curFolderCode", "1000753");
			PanelManage.getInstance().PushView(12, bd);
		} else if (parent_folder_code.equals("1000758")) {
			CategoryDO categoryDO = Constants.getCategory("", "", "dm");
			Bundle bd = new Bundle();
			bd.putString("categoryCode", categoryDO.cid);
			bd.putString("categoryName", categoryDO.name);
			bd.putBoolean("isSecond", true);
			bd.putString("curFolderCode", "1000750");
			PanelManage.getInstance().PushView(12, bd);
		} else if (parent_folder_code.equals("1000752")) {
			CategoryDO categoryDO = Constants.getCategory("", "", "dm");
			Bundle bd = new Bundle();
			bd.putString("categoryCode", categoryDO.cid);
			bd.putString("categoryName", categoryDO.name);
			bd.putBoolean("isSecond", true);
			bd.putString("curFolderCode", "1000752");
			PanelManage.getInstance().PushView(12, bd);
		} else if (parent_folder_code.equals("1000750")) {
			CategoryDO categoryDO = Constants.getCategory("", "", "dm");
			Bundle bd = new Bundle();
			bd.putString("categoryCode", categoryDO.cid);
			bd.putString("categoryName", categoryDO.name);
			bd.putBoolean("isSecond", true);
			bd.putString("curFolderCode", "1000750");
			PanelManage.getInstance().PushView(12, bd);
		} else if (parent_folder_code.equals("1000750")) {
			CategoryDO categoryDO = Constants.getCategory("", "", "dm");
			Bundle bd = new Bundle();
			bd.putString("categoryCode", categoryDO.cid);
			bd.putString("categoryName", categoryDO.name);
			bd.putBoolean("isSecond", true);
			bd.putString("curFolderCode", "1000750");
			PanelManage.getInstance().PushView(12, bd);
		} else if (parent_folder_code.equals("1000750")) {
			CategoryDO categoryDO = Constants.getCategory("", "", "dm");
			Bundle bd = new Bundle();
			bd.putString("categoryCode", categoryDO.cid);
			bd.putString("categoryName", categoryDO.name);
			bd.putBoolean("isSecond", true);
			bd.putString("curFolderCode", "1000750");
			PanelManage.getInstance().PushView(12, bd);
		} else if (parent_folder_code.equals("1000751")) {
			CategoryDO categoryDO = Constants.getCategory("", "", "dm");
			Bundle bd = new Bundle();
			bd.putString("categoryCode", categoryDO.cid);
			bd.putString("categoryName", categoryDO.name);
			bd.putBoolean("isSecond", true);
			bd.putString("curFolderCode", "1000751");
			PanelManage.getInstance().PushView(12, bd);
		} else {
			Bundle bd = new Bundle();
			bd.putSerializable("categoryCode",parent_folder_code);
			PanelManage.getInstance().PushView(2, bd);
		}
	}

	/**
	 * Same routing for the zy category. The first branch pushes panel 12 without curFolderCode, so
	 * no subfolder is preselected there.
	 */
	private void doZYMore(String content_code, String parent_folder_code) {
		if (parent_folder_code.equals("1000793")) {
			CategoryDO categoryDO = Constants.getCategory("", "", "zy");
			Bundle bd = new Bundle();
			bd.putString("categoryCode", categoryDO.cid);
			bd.putString("categoryName", categoryDO.name);
			bd.putBoolean("isSecond", true);
			PanelManage.getInstance().PushView(12, bd);
		}else if (parent_folder_code.equals("1000786")) {
			CategoryDO categoryDO = Constants.getCategory("", "", "zy");
			Bundle bd = new Bundle();
			bd.putString("categoryCode", categoryDO.cid);
			bd.putString("categoryName", categoryDO.name);
			bd.putBoolean("isSecond", true);
			bd.putString("curFolderCode", "1000786");
			PanelManage.getInstance().PushView(12, bd);
		} else if (parent_folder_code.equals("1000783")) {
			CategoryDO categoryDO = Constants.getCategory("", "", "zy");
			Bundle bd = new Bundle();
			bd.putString("categoryCode", categoryDO.cid);
			bd.putString("categoryName", categoryDO.name);
			bd.putBoolean("isSecond", true);
			bd.putString("curFolderCode", "1000783");
			PanelManage.getInstance().PushView(12, bd);
		} else if (parent_folder_code.equals("1000785")) {
			CategoryDO categoryDO = Constants.getCategory("", "", "zy");
			Bundle bd = new Bundle();
			bd.putString("categoryCode", categoryDO.cid);
			bd.putString("categoryName", categoryDO.name);
			bd.putBoolean("isSecond", true);
			bd.putString("curFolderCode", "1000785");
			PanelManage.getInstance().PushView(12, bd);
		} else if (parent_folder_code.equals("1000784")) {
			CategoryDO categoryDO = Constants.getCategory("", "", "zy");
			Bundle bd = new Bundle();
			bd.putString("categoryCode", categoryDO.cid);
			bd.putString("categoryName", categoryDO.name);
			bd.putBoolean("isSecond", true);
			bd.putString("curFolderCode", "1000784");
			PanelManage.getInstance().PushView(12, bd);
		} else if (parent_folder_code.equals("1000788")) {
			CategoryDO categoryDO = Constants.getCategory("", "", "zy");
			Bundle bd = new Bundle();
			bd.putString("categoryCode", categoryDO.cid);
			bd.putString("categoryName", categoryDO.name);
			bd.putBoolean("isSecond", true);
			bd.putString("curFolderCode", "1000788");
			PanelManage.getInstance().PushView(12, bd);
		} else if (parent_folder_code.equals("1000789")) {
			Bundle bd = new Bundle();
			bd.putString("categoryCode", "1000789");
			bd.putString("categoryName", "独家策划");
			bd.putBoolean("isSecond", false);
			MobclickAgent.onFolderClick(getActivity(), "1000782", "1000789", "独家策划");
			PanelManage.getInstance().PushView(12, bd);
		}else {
			Bundle bd = new Bundle();
			bd.putSerializable("categoryCode",parent_folder_code);
			PanelManage.getInstance().PushView(2, bd);
		}
	}

	/**
	 * 刷新数据
	 * @param categoryDO
	 */
	@Override
	public void reFreshData(CategoryDO categoryDO) {
		// Old items are dropped before the category changes. This stops data from the previous
		// category from mixing with the new request's results.
		mDatas.clear();
		mCategoryDO = categoryDO;
		// The refresh indicator is shown before the request starts. The request's result handling
		// is what turns it off again.
		mRefreshlayout.setRefreshing(true);
		requestData();
	}

	/**
	 * The category goes into the arguments under the key "category". It therefore survives
	 * fragment re-creation, which a field set directly would not.
	 */
	public static CategoryListFragment newInstance(CategoryDO category) {

		CategoryListFragment fragment = new CategoryListFragment();
		Bundle args = new Bundle();
		args.putSerializable("category", category);
		fragment.setArguments(args);
		return fragment;
	}

	/**
	 * The result is delivered to handler tagged with `what`, so callers issuing several requests
	 * can tell the replies apart.
	 */
	private void requestRecommend(String id, String size, String country, int what) {
		String request = RequestAndParserXml.requestRelativeContent("1000689", id, country, "", "", "", "", "1", size);
		// The task runs off the main thread, and only the handler touches the UI with the result.
		DataTaskUtils task = new DataTaskUtils(handler, request, what);
		AsyncTaskUtil.startTaskWithString(task);
	}


	/**
	 * Both fields start as empty strings, so readers never see null unless a caller assigns it.
	 */
	class ObjTag{
		public String obj1 = "";
		public String obj2 = "";
	}

	class ViewPagerAdapter extends PagerAdapter{

		List<SimpleDraweeView> imageList = new ArrayList<SimpleDraweeView>();
		List<Content> contentList = null;
		String parent_folder_code = "";
		/**
		 * The constructor's content_code becomes parent_folder_code. Every banner click passes it
		 * to doItemClick as the folder.
		 */
		ViewPagerAdapter(Context mContext,List<Content> _contentList,String content_code){
			contentList = _contentList;
			parent_folder_code = content_code;
			// One view is built per content item, and in the same order. That way, position n in
			// imageList always matches position n in contentList.
			for (final Content content : contentList) {
				SimpleDraweeView image = (SimpleDraweeView)LayoutInflater.from(mContext).inflate(R.layout.layout_simpledraweeview, null, false);
				ImageFile imageFile = Tools.getImageUrl(content.getImage_files(), "5", "4", "3");
				// When no image matches, the view is still added without a URI. Skipping it would
				// shift every later page against contentList.
				if (null != imageFile){
					image.setImageURI(Uri.parse(imageFile.getUrl()));
				}
				imageList.add(image);
				image.setOnClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						// The banner resolves the click from the pager's current page, not from
						// the captured content. This adapter must therefore back mBannerViewPager,
						// and contentList must still hold an item at that index.
						int cur = mBannerViewPager.getCurrentItem();
						Content obj = contentList.get(cur);
						onFragmentAppPageLevel(cur, obj.getCode(), obj.getName());
						doItemClick(parent_folder_code, "1", obj);
					}
				});
			}
		}

		@Override
		public int getCount() {
			// The count comes from contentList, while the pages come from imageList. The two sizes
			// agree only while contentList stays unchanged after construction.
			return contentList.size();
		}

		@Override
		public boolean isViewFromObject(View view, Object object) {
			return view == object;
		}

		@Override
		public void destroyItem(ViewGroup container, int postion, Object object) {
			// Only detaches the view. The view stays in imageList and is added back when the page
			// is instantiated again.
			container.removeView(imageList.get(postion));
		}

		@Override
		public Object instantiateItem(ViewGroup container, int postion) {
			// The prebuilt view itself is returned as the page key. isViewFromObject's identity
			// check depends on this.
			container.addView(imageList.get(postion));
			return imageList.get(postion);
		}
	}

	/**
	 * A raw Comparator that casts both arguments. Sorting a list with anything other than HomeDO
	 * throws ClassCastException.
	 */
	private class ComparatorBtType implements Comparator{

		@Override
		public int compare(Object lhs, Object rhs) {
			HomeDO l = (HomeDO)lhs;
			HomeDO r = (HomeDO)rhs;

			// Orders ascending by type. For example, a type of 2 against 5 gives -3, so 2 sorts
			// first.
			return l.type - r.type;
		}

	}
}
