package com.nornezo.nongken.ui.fragemnt;

import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.View;
import android.widget.FrameLayout;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.nornezo.nongken.R;
import com.nornezo.nongken.model.HomeDO;
import com.nornezo.nongken.ui.components.SwipeRefreshLayout;
import com.nornezo.sdk.models.item.Content;
import com.nornezo.sdk.models.item.ContentListBean;

import java.util.ArrayList;
import java.util.List;

/**
 * Category page filled by one chain of recommendation requests per category. The chains start at
 * case 4, 101, 201, 301, 401, 501, 601 or 701. Each block carries a type number set by the step
 * that made it, and block order in mDatas follows the order the steps ran.
 */
public class CategoryListFragment extends CategoryBaseFragment  implements Handler.Callback {
	/**
	 * Set by xUtils ViewInject from the layout. The last step of every chain shows it when blocks
	 * were found and hides it when none were.
	 */
	@ViewInject(R.id.data_framelayout)
	FrameLayout data_framelayout;
	/**
	 * Its refreshing state is turned off only at the last step of a chain, never at the steps in
	 * between.
	 */
	@ViewInject(R.id.swipe_container)
	SwipeRefreshLayout mRefreshlayout;
	/**
	 * Rebuilt on every chain run. It is cleared only by a chain's first step, and every other step
	 * appends to it or extends a block already in it.
	 */
	private List<HomeDO> mDatas = new ArrayList<HomeDO>();;

	// Each recommendation response fills one block of the list and requests the next block;
	// the last response of a chain shows the data and builds the adapter of that category.
	@Override
	public boolean handleMessage(Message msg) {
		// When the base check refuses the message, nothing is added and no next request is sent,
		// so the chain stops at this step. The refresh indicator and load dialog are then not
		// cleared by this method, since only a chain's last step clears them.
		if (!super.handleMessage())
			return false;

		// The what value names the chain step. Values no case handles fall to default and change
		// nothing.
		switch (msg.what) {
			// First step of the longest chain: 4 → 5 → 6 → 7 → 8 → 9 → 10 → 12 → 13 → 11 → 15 → 16
			// → 17 → 18 → 20 → 21 → 23 → 24 → 25 → 26 → 27 → 28. Types 3, 4, 5, 8, 9, 11, 12 and
			// 13 each take one item from one step and a list from the next.
			case 4:
				// Only the first step of each chain clears mDatas, and every later step only
				// appends. A refresh therefore replaces the previous load. Only one chain may run
				// at a time, or blocks from two chains end up in one list.
				if (mDatas.size() > 0) {
					mDatas.clear();
				}

				// A null message object, or one whose text is empty, adds no block for this step.
				if (msg.obj != null && !TextUtils.isEmpty(msg.obj.toString())) {
					String data = msg.obj.toString();
					ContentListBean bean = new ContentListBean();
					bean.toXml(data);
					List<Content> vodList = bean.getContentList();

					// An empty list adds no block, so the type values in mDatas can have gaps. For
					// example, they run 0, 2, 3 when the second response is empty.
					if (vodList.size() > 0) {
						HomeDO category = new HomeDO();
						category.type = 0;
						category.contentList.addAll(vodList);
						mDatas.add(category);
					}
				}

				// The next request is sent whether or not this response gave a block. A missing or
				// empty response drops one block but never stops the chain.
				requestRecommend("1000814", "2", "", 5);
				break;
			case 5:
				if (msg.obj != null && !TextUtils.isEmpty(msg.obj.toString())) {
					String data = msg.obj.toString();
					ContentListBean bean = new ContentListBean();
					bean.toXml(data);
					List<Content> vodList = bean.getContentList();

					if (vodList.size() > 0) {
						HomeDO category = new HomeDO();
						category.type = 1;
						category.contentList.addAll(vodList);
						mDatas.add(category);
					}
				}

				requestRecommend("1000815", "4", "", 6);
				break;
			case 6:
				if (msg.obj != null && !TextUtils.isEmpty(msg.obj.toString())) {
					String data = msg.obj.toString();
					ContentListBean bean = new ContentListBean();
					bean.toXml(data);
					List<Content> vodList = bean.getContentList();

					if (vodList.size() > 0) {
						HomeDO category = new HomeDO();
						category.type = 2;
						category.contentList.addAll(vodList);
						mDatas.add(category);
					}
				}
				requestRecommend("1000891", "1", "", 7);
				break;
			case 7:
				if (msg.obj != null && !TextUtils.isEmpty(msg.obj.toString())) {
					String data = msg.obj.toString();
					ContentListBean bean = new ContentListBean();
					bean.toXml(data);
					List<Content> vodList = bean.getContentList();

					if (vodList.size() > 0) {
						HomeDO category = new HomeDO();
						category.type = 3;
						// Only the first item is kept, as this block's single item; any further
						// items in the response are dropped.
						category.advContent = vodList.get(0);
						mDatas.add(category);
					}
				}
				requestRecommend("1000826", "4", "", 8);
				break;
			case 8:
				if (msg.obj != null && !TextUtils.isEmpty(msg.obj.toString())) {
					String data = msg.obj.toString();
					ContentListBean bean = new ContentListBean();
					bean.toXml(data);
					List<Content> vodList = bean.getContentList();

					if (vodList.size() > 0) {
						HomeDO category = null;
						// Finds the type 3 block made by case 7. Within this chain only cases 7
						// and 8 create type 3, so there is at most one such block.
						for (HomeDO categorys : mDatas) {
							if (categorys.type == 3) {
								category = categorys;
								break;
							}
						}
						// When case 7 gave nothing, this step creates the block itself and its
						// advContent stays unset. For example, case 7 empty and case 8 with three
						// items gives one type 3 block holding just those three items.
						if (category == null) {
							category = new HomeDO();
							category.type = 3;
							category.contentList.addAll(vodList);
							mDatas.add(category);
						} else {
							// Appends to the block made by the previous step. That block keeps the
							// place it was added at, so these items follow any already in its
							// contentList.
							category.contentList.addAll(vodList);
						}
					}
				}
				requestRecommend("1000890", "1", "", 9);
				break;
			case 9:
				if (msg.obj != null && !TextUtils.isEmpty(msg.obj.toString())) {
					String data = msg.obj.toString();
					ContentListBean bean = new ContentListBean();
					bean.toXml(data);
					List<Content> vodList = bean.getContentList();

					if (vodList.size() > 0) {
						HomeDO category = new HomeDO();
						category.type = 4;
						category.advContent = vodList.get(0);
						mDatas.add(category);
					}
				}
				requestRecommend("1000889", "4", "", 10);
				break;
			case 10:
				if (msg.obj != null && !TextUtils.isEmpty(msg.obj.toString())) {
					String data = msg.obj.toString();
					ContentListBean bean = new ContentListBean();
					bean.toXml(data);
					List<Content> vodList = bean.getContentList();

					if (vodList.size() > 0) {
						HomeDO category = null;
						for (HomeDO categorys : mDatas) {
							if (categorys.type == 4) {
								category = categorys;
								break;
							}
						}
						if (category == null) {
							category = new HomeDO();
							category.type = 4;
							category.contentList.addAll(vodList);
							mDatas.add(category);
						} else {
							category.contentList.addAll(vodList);
						}
					}
				}
				// The chain skips 11 here and runs 10 → 12 → 13 → 11 → 15. The type 6 block from
				// case 11 therefore lands after the type 5 block that cases 12 and 13 build.
				requestRecommend("1000816", "1", "", 12);
				break;
			case 11:
				if (msg.obj != null && !TextUtils.isEmpty(msg.obj.toString())) {
					String data = msg.obj.toString();
					ContentListBean bean = new ContentListBean();
					bean.toXml(data);
					List<Content> vodList = bean.getContentList();

					if (vodList.size() > 0) {
						HomeDO category = new HomeDO();
						category.type = 6;
						category.contentList.addAll(vodList);
						mDatas.add(category);
					}
				}
				requestRecommend("1000753", "10", "", 15);
				break;
			case 12:
				if (msg.obj != null && !TextUtils.isEmpty(msg.obj.toString())) {
					String data = msg.obj.toString();
					ContentListBean bean = new ContentListBean();
					bean.toXml(data);
					List<Content> vodList = bean.getContentList();

					if (vodList.size() > 0) {
						HomeDO category = new HomeDO();
						category.type = 5;
						category.advContent = vodList.get(0);
						mDatas.add(category);
					}
				}
				requestRecommend("1000817", "4", "", 13);
				break;
			case 13:
				if (msg.obj != null && !TextUtils.isEmpty(msg.obj.toString())) {
					String data = msg.obj.toString();
					ContentListBean bean = new ContentListBean();
					bean.toXml(data);
					List<Content> vodList = bean.getContentList();

					if (vodList.size() > 0) {
						HomeDO category = null;
						for (HomeDO categorys : mDatas) {
							if (categorys.type == 5) {
								category = categorys;
								break;
							}
						}
						if (category == null) {
							category = new HomeDO();
							category.type = 5;
							category.contentList.addAll(vodList);
							mDatas.add(category);
						} else {
							category.contentList.addAll(vodList);
						}
					}
				}
				// Case 11 is reached only from here, after the type 5 block is complete.
				requestRecommend("1000786", "4", "", 11);
				break;
			case 15:
				if (msg.obj != null && !TextUtils.isEmpty(msg.obj.toString())) {
					String data = msg.obj.toString();
					ContentListBean bean = new ContentListBean();
					bean.toXml(data);
					List<Content> vodList = bean.getContentList();

					if (vodList.size() > 0) {
						HomeDO category = new HomeDO();
						category.type = 7;
						category.contentList.addAll(vodList);
						mDatas.add(category);
					}
				}
				requestRecommend("1000818", "1", "", 16);
				break;
			case 16:
				if (msg.obj != null && !TextUtils.isEmpty(msg.obj.toString())) {
					String data = msg.obj.toString();
					ContentListBean bean = new ContentListBean();
					bean.toXml(data);
					List<Content> vodList = bean.getContentList();

					if (vodList.size() > 0) {
						HomeDO category = new HomeDO();
						category.type = 8;
						category.advContent = vodList.get(0);
						mDatas.add(category);
					}
				}
				requestRecommend("1000819", "4", "", 17);
				break;
			case 17:
				if (msg.obj != null && !TextUtils.isEmpty(msg.obj.toString())) {
					String data = msg.obj.toString();
					ContentListBean bean = new ContentListBean();
					bean.toXml(data);
					List<Content> vodList = bean.getContentList();

					if (vodList.size() > 0) {
						HomeDO category = null;
						for (HomeDO categorys : mDatas) {
							if (categorys.type == 8) {
								category = categorys;
								break;
							}
						}
						if (category == null) {
							category = new HomeDO();
							category.type = 8;
							category.contentList.addAll(vodList);
							mDatas.add(category);
						} else {
							category.contentList.addAll(vodList);
						}
					}
				}
				requestRecommend("1000820", "4", "", 18);
				break;
			case 18:
				if (msg.obj != null && !TextUtils.isEmpty(msg.obj.toString())) {
					String data = msg.obj.toString();
					ContentListBean bean = new ContentListBean();
					bean.toXml(data);
					List<Content> vodList = bean.getContentList();

					if (vodList.size() > 0) {
						HomeDO category = new HomeDO();
						category.type = 10;
						category.contentList.addAll(vodList);
						mDatas.add(category);
					}
				}
				// Case 18 adds type 10 before cases 20 and 21 add type 9, so in mDatas the type 10
				// block comes before the type 9 one.
				requestRecommend("1000821", "1", "", 20);
				break;
			case 20:
				if (msg.obj != null && !TextUtils.isEmpty(msg.obj.toString())) {
					String data = msg.obj.toString();
					ContentListBean bean = new ContentListBean();
					bean.toXml(data);
					List<Content> vodList = bean.getContentList();

					if (vodList.size() > 0) {
						HomeDO category = new HomeDO();
						category.type = 9;
						category.advContent = vodList.get(0);
						mDatas.add(category);
					}
				}
				requestRecommend("1000822", "4", "", 21);
				break;
			case 21:
				if (msg.obj != null && !TextUtils.isEmpty(msg.obj.toString())) {
					String data = msg.obj.toString();
					ContentListBean bean = new ContentListBean();
					bean.toXml(data);
					List<Content> vodList = bean.getContentList();

					if (vodList.size() > 0) {
						HomeDO category = null;
						for (HomeDO categorys : mDatas) {
							if (categorys.type == 9) {
								category = categorys;
								break;
							}
						}
						if (category == null) {
							category = new HomeDO();
							category.type = 9;
							category.contentList.addAll(vodList);
							mDatas.add(category);
						} else {
							category.contentList.addAll(vodList);
						}
					}
				}
				requestRecommend("1000823", "1", "", 23);
				break;
			case 23:
				if (msg.obj != null && !TextUtils.isEmpty(msg.obj.toString())) {
					String data = msg.obj.toString();
					ContentListBean bean = new ContentListBean();
					bean.toXml(data);
					List<Content> vodList = bean.getContentList();

					if (vodList.size() > 0) {
						HomeDO category = new HomeDO();
						category.type = 11;
						category.advContent = vodList.get(0);
						mDatas.add(category);
					}
				}
				requestRecommend("1000799", "4", "", 24);
				break;
			case 24:
				if (msg.obj != null && !TextUtils.isEmpty(msg.obj.toString())) {
					String data = msg.obj.toString();
					ContentListBean bean = new ContentListBean();
					bean.toXml(data);
					List<Content> vodList = bean.getContentList();

					if (vodList.size() > 0) {
						HomeDO category = null;
						for (HomeDO categorys : mDatas) {
							if (categorys.type == 11) {
								category = categorys;
								break;
							}
						}
						if (category == null) {
							category = new HomeDO();
							category.type = 11;
							category.contentList.addAll(vodList);
							mDatas.add(category);
						} else {
							category.contentList.addAll(vodList);
						}
					}
				}
				requestRecommend("1000824", "1", "", 25);
				break;
			case 25:
				if (msg.obj != null && !TextUtils.isEmpty(msg.obj.toString())) {
					String data = msg.obj.toString();
					ContentListBean bean = new ContentListBean();
					bean.toXml(data);
					List<Content> vodList = bean.getContentList();

					if (vodList.size() > 0) {
						HomeDO category = new HomeDO();
						category.type = 12;
						category.advContent = vodList.get(0);
						mDatas.add(category);
					}
				}
				requestRecommend("1000797", "4", "", 26);
				break;
			case 26:
				if (msg.obj != null && !TextUtils.isEmpty(msg.obj.toString())) {
					String data = msg.obj.toString();
					ContentListBean bean = new ContentListBean();
					bean.toXml(data);
					List<Content> vodList = bean.getContentList();

					if (vodList.size() > 0) {
						HomeDO category = null;
						for (HomeDO categorys : mDatas) {
							if (categorys.type == 12) {
								category = categorys;
								break;
							}
						}
						if (category == null) {
							category = new HomeDO();
							category.type = 12;
							category.contentList.addAll(vodList);
							mDatas.add(category);
						} else {
							category.contentList.addAll(vodList);
						}
					}
				}
				requestRecommend("1000825", "1", "", 27);
				break;
			case 27:
				if (msg.obj != null && !TextUtils.isEmpty(msg.obj.toString())) {
					String data = msg.obj.toString();
					ContentListBean bean = new ContentListBean();
					bean.toXml(data);
					List<Content> vodList = bean.getContentList();

					if (vodList.size() > 0) {
						HomeDO category = new HomeDO();
						category.type = 13;
						category.advContent = vodList.get(0);
						mDatas.add(category);
					}
				}
				requestRecommend("1000743", "4", "", 28);
				break;
			case 28:
				if (msg.obj != null && !TextUtils.isEmpty(msg.obj.toString())) {
					String data = msg.obj.toString();
					ContentListBean bean = new ContentListBean();
					bean.toXml(data);
					List<Content> vodList = bean.getContentList();

					if (vodList.size() > 0) {
						HomeDO category = null;
						for (HomeDO categorys : mDatas) {
							if (categorys.type == 13) {
								category = categorys;
								break;
							}
						}
						if (category == null) {
							category = new HomeDO();
							category.type = 13;
							category.contentList.addAll(vodList);
							mDatas.add(category);
						} else {
							category.contentList.addAll(vodList);
						}
					}
				}
				// Last step of the chain started at case 4. An empty result hides the data
				// container and skips filtering, both caches and the adapter, so the caches keep
				// whatever they held before.
				if (mDatas.size() == 0) {
					data_framelayout.setVisibility(View.GONE);
				} else {
					data_framelayout.setVisibility(View.VISIBLE);
					// Runs before both caches are written and before the adapter is built, so
					// whatever it changes in mDatas is what gets cached and shown.
					filterData();
					// 更新本地缓存--内存缓存
					setMemCache();
					// 更新本地缓存 ---磁盘缓存
					setDiskCache();

					initAdapter();
				}

				// Cleared on both outcomes; this is the only place in this chain where the
				// indicator and the dialog are cleared.
				mRefreshlayout.setRefreshing(false);
				hideLoadDialog();

				break;
			// Chain 101 → 102 → 103 → 104 → 105 → 106 → 110 adds types 0 to 5 and then 9, one
			// block per step. It ends with initSeriesAdapter.
			case 101:
				if (mDatas.size() > 0) {
					mDatas.clear();
				}

				if (msg.obj != null && !TextUtils.isEmpty(msg.obj.toString())) {
					String data = msg.obj.toString();
					ContentListBean bean = new ContentListBean();
					bean.toXml(data);
					List<Content> vodList = bean.getContentList();

					if (vodList.size() > 0) {
						HomeDO category = new HomeDO();
						category.type = 0;
						category.contentList.addAll(vodList);
						mDatas.add(category);
					}
				}

				requestRecommend("1000706", "2", "", 102);
				break;
			case 102:
				if (msg.obj != null && !TextUtils.isEmpty(msg.obj.toString())) {
					String data = msg.obj.toString();
					ContentListBean bean = new ContentListBean();
					bean.toXml(data);
					List<Content> vodList = bean.getContentList();

					if (vodList.size() > 0) {
						HomeDO category = new HomeDO();
						category.type = 1;
						category.contentList.addAll(vodList);
						mDatas.add(category);
					}
				}

				requestRecommend("1000707", "4", "", 103);
				break;
			case 103:
				if (msg.obj != null && !TextUtils.isEmpty(msg.obj.toString())) {
					String data = msg.obj.toString();
					ContentListBean bean = new ContentListBean();
					bean.toXml(data);
					List<Content> vodList = bean.getContentList();

					if (vodList.size() > 0) {
						HomeDO category = new HomeDO();
						category.type = 2;
						category.contentList.addAll(vodList);
						mDatas.add(category);
					}
				}
				requestRecommend("1000697", "4", "", 104);
				break;
			case 104:
				if (msg.obj != null && !TextUtils.isEmpty(msg.obj.toString())) {
					String data = msg.obj.toString();
					ContentListBean bean = new ContentListBean();
					bean.toXml(data);
					List<Content> vodList = bean.getContentList();

					if (vodList.size() > 0) {
						HomeDO category = new HomeDO();
						category.type = 3;
						category.contentList.addAll(vodList);
						mDatas.add(category);
					}
				}
				requestRecommend("1000698", "6", "内地", 105);
				break;
			case 105:
				if (msg.obj != null && !TextUtils.isEmpty(msg.obj.toString())) {
					String data = msg.obj.toString();
					ContentListBean bean = new ContentListBean();
					bean.toXml(data);
					List<Content> vodList = bean.getContentList();

					if (vodList.size() > 0) {
						HomeDO category = new HomeDO();
						category.type = 4;
						category.contentList.addAll(vodList);
						mDatas.add(category);
					}
				}
				requestRecommend("1000702", "6", "", 106);
				break;
			case 106:
				if (msg.obj != null && !TextUtils.isEmpty(msg.obj.toString())) {
					String data = msg.obj.toString();
					ContentListBean bean = new ContentListBean();
					bean.toXml(data);
					List<Content> vodList = bean.getContentList();

					if (vodList.size() > 0) {
						HomeDO category = new HomeDO();
						category.type = 5;
						category.contentList.addAll(vodList);
						mDatas.add(category);
					}
				}
				requestRecommend("1000708", "4", "", 110);
				break;
			case 110:
				if (msg.obj != null && !TextUtils.isEmpty(msg.obj.toString())) {
					String data = msg.obj.toString();
					ContentListBean bean = new ContentListBean();
					bean.toXml(data);
					List<Content> vodList = bean.getContentList();

					if (vodList.size() > 0) {
						HomeDO category = new HomeDO();
						category.type = 9;
						category.contentList.addAll(vodList);
						mDatas.add(category);
					}
				}
				// Last step of chain 101, under the same rule as case 28. An empty result hides
				// the container and leaves both caches untouched, and the indicator and dialog are
				// cleared either way.
				if (mDatas.size() == 0) {
					data_framelayout.setVisibility(View.GONE);
				} else {
					data_framelayout.setVisibility(View.VISIBLE);
					filterData();
					// 更新本地缓存--内存缓存
					setMemCache();
					// 更新本地缓存 ---磁盘缓存
					setDiskCache();

					initSeriesAdapter();
				}

				mRefreshlayout.setRefreshing(false);
				hideLoadDialog();
				break;
			// Chain 201 → 202 → 203 → 204 → 205 → 206 → 207 → 208 → 209 → 212 → 213 ends with
			// initMoveAdapter. Types 5, 6 and 8 each get one item from one step and the list from
			// the next.
			case 201:
				if (mDatas.size() > 0) {
					mDatas.clear();
				}

				if (msg.obj != null && !TextUtils.isEmpty(msg.obj.toString())) {
					String data = msg.obj.toString();
					ContentListBean bean = new ContentListBean();
					bean.toXml(data);
					List<Content> vodList = bean.getContentList();

					if (vodList.size() > 0) {
						HomeDO category = new HomeDO();
						category.type = 0;
						category.contentList.addAll(vodList);
						mDatas.add(category);
					}
				}

				requestRecommend("1000719", "2", "", 202);
				break;
			case 202:
				if (msg.obj != null && !TextUtils.isEmpty(msg.obj.toString())) {
					String data = msg.obj.toString();
					ContentListBean bean = new ContentListBean();
					bean.toXml(data);
					List<Content> vodList = bean.getContentList();

					if (vodList.size() > 0) {
						HomeDO category = new HomeDO();
						category.type = 1;
						category.contentList.addAll(vodList);
						mDatas.add(category);
					}
				}

				requestRecommend("1000720", "6", "", 203);

				break;
			case 203:
				if (msg.obj != null && !TextUtils.isEmpty(msg.obj.toString())) {
					String data = msg.obj.toString();
					ContentListBean bean = new ContentListBean();
					bean.toXml(data);
					List<Content> vodList = bean.getContentList();

					if (vodList.size() > 0) {
						HomeDO category = new HomeDO();
						category.type = 2;

						category.contentList.addAll(vodList);
						mDatas.add(category);
					}
				}
				requestRecommend("1000710", "4", "", 204);
				break;
			case 204:
				if (msg.obj != null && !TextUtils.isEmpty(msg.obj.toString())) {
					String data = msg.obj.toString();
					ContentListBean bean = new ContentListBean();
					bean.toXml(data);
					List<Content> vodList = bean.getContentList();

					if (vodList.size() > 0) {
						HomeDO category = new HomeDO();
						category.type = 3;

						category.contentList.addAll(vodList);
						mDatas.add(category);
					}
				}
				requestRecommend("1000711", "6", "内地", 205);
				break;
			case 205:
				if (msg.obj != null && !TextUtils.isEmpty(msg.obj.toString())) {
					String data = msg.obj.toString();
					ContentListBean bean = new ContentListBean();
					bean.toXml(data);
					List<Content> vodList = bean.getContentList();

					if (vodList.size() > 0) {
						HomeDO category = new HomeDO();
						category.type = 4;
						category.contentList.addAll(vodList);
						mDatas.add(category);
					}
				}
				requestRecommend("1000724", "1", "", 206);

				break;
			case 206:
				if (msg.obj != null && !TextUtils.isEmpty(msg.obj.toString())) {
					String data = msg.obj.toString();
					ContentListBean bean = new ContentListBean();
					bean.toXml(data);
					List<Content> vodList = bean.getContentList();

					if (vodList.size() > 0) {
						HomeDO category = new HomeDO();
						category.type = 5;
						category.advContent = vodList.get(0);
						mDatas.add(category);
					}
				}
				// Same id as the request answered by case 205, with a different third argument.
				// Its items go into the type 5 block started by case 206, not into type 4.
				requestRecommend("1000711", "6", "欧美", 207);

				break;
			case 207:
				if (msg.obj != null && !TextUtils.isEmpty(msg.obj.toString())) {
					String data = msg.obj.toString();
					ContentListBean bean = new ContentListBean();
					bean.toXml(data);
					List<Content> vodList = bean.getContentList();

					if (vodList.size() > 0) {
						HomeDO category = null;

						for (HomeDO categorys : mDatas) {
							if (categorys.type == 5) {
								category = categorys;
								break;
							}
						}
						if (category == null) {
							category = new HomeDO();
							category.type = 5;
							category.contentList.addAll(vodList);
							mDatas.add(category);
						} else {
							category.contentList.addAll(vodList);

						}
					}
				}
				requestRecommend("1000723", "1", "", 208);

				break;
			case 208:
				if (msg.obj != null && !TextUtils.isEmpty(msg.obj.toString())) {
					String data = msg.obj.toString();
					ContentListBean bean = new ContentListBean();
					bean.toXml(data);
					List<Content> vodList = bean.getContentList();

					if (vodList.size() > 0) {
						HomeDO category = new HomeDO();
						category.type = 6;
						category.advContent = vodList.get(0);
						mDatas.add(category);
					}
				}
				requestRecommend("1000715", "4", "", 209);
				break;
			case 209:
				if (msg.obj != null && !TextUtils.isEmpty(msg.obj.toString())) {
					String data = msg.obj.toString();
					ContentListBean bean = new ContentListBean();
					bean.toXml(data);
					List<Content> vodList = bean.getContentList();

					if (vodList.size() > 0) {
						HomeDO category = null;

						for (HomeDO categorys : mDatas) {
							if (categorys.type == 6) {
								category = categorys;
								break;
							}
						}
						if (category == null) {
							category = new HomeDO();
							category.type = 6;
							category.contentList.addAll(vodList);
							mDatas.add(category);
						} else {
							category.contentList.addAll(vodList);

						}
					}
				}
				requestRecommend("1000722", "1", "", 212);
				break;
			case 212:
				if (msg.obj != null && !TextUtils.isEmpty(msg.obj.toString())) {
					String data = msg.obj.toString();
					ContentListBean bean = new ContentListBean();
					bean.toXml(data);
					List<Content> vodList = bean.getContentList();

					if (vodList.size() > 0) {
						HomeDO category = new HomeDO();
						category.type = 8;
						category.advContent = vodList.get(0);
						mDatas.add(category);
					}
				}
				requestRecommend("1000716", "6", "", 213);
				break;
			case 213:
				if (msg.obj != null && !TextUtils.isEmpty(msg.obj.toString())) {
					String data = msg.obj.toString();
					ContentListBean bean = new ContentListBean();
					bean.toXml(data);
					List<Content> vodList = bean.getContentList();

					if (vodList.size() > 0) {
						HomeDO category = null;

						for (HomeDO categorys : mDatas) {
							if (categorys.type == 8) {
								category = categorys;
								break;
							}
						}
						if (category == null) {
							category = new HomeDO();
							category.type = 8;
							category.contentList.addAll(vodList);
							mDatas.add(category);
						} else {
							category.contentList.addAll(vodList);

						}
					}
				}
				// Last step of chain 201. With no blocks the caches and adapter are left alone;
				// the indicator and dialog are cleared either way.
				if (mDatas.size() == 0) {
					data_framelayout.setVisibility(View.GONE);
				} else {
					data_framelayout.setVisibility(View.VISIBLE);
					filterData();
					// 更新本地缓存--内存缓存
					setMemCache();
					// 更新本地缓存 ---磁盘缓存
					setDiskCache();

					initMoveAdapter();
				}

				mRefreshlayout.setRefreshing(false);
				hideLoadDialog();
				break;
			// Chain 301 to 309 adds types 0 to 8 in step order, one block per step, and ends with
			// initVarietyAdapter.
			case 301:
				if (mDatas.size() > 0) {
					mDatas.clear();
				}
				if (msg.obj != null && !TextUtils.isEmpty(msg.obj.toString())) {
					String data = msg.obj.toString();
					ContentListBean bean = new ContentListBean();
					bean.toXml(data);
					List<Content> vodList = bean.getContentList();

					if (vodList.size() > 0) {
						HomeDO category = new HomeDO();
						category.type = 0;
						category.contentList.addAll(vodList);
						mDatas.add(category);
					}
				}

				requestRecommend("1000792", "2", "", 302);

				break;
			case 302:
				if (msg.obj != null && !TextUtils.isEmpty(msg.obj.toString())) {
					String data = msg.obj.toString();
					ContentListBean bean = new ContentListBean();
					bean.toXml(data);
					List<Content> vodList = bean.getContentList();

					if (vodList.size() > 0) {
						HomeDO category = new HomeDO();
						category.type = 1;
						category.contentList.addAll(vodList);
						mDatas.add(category);
					}
				}

				requestRecommend("1000793", "4", "", 303);
				break;
			case 303:
				if (msg.obj != null && !TextUtils.isEmpty(msg.obj.toString())) {
					String data = msg.obj.toString();
					ContentListBean bean = new ContentListBean();
					bean.toXml(data);
					List<Content> vodList = bean.getContentList();

					if (vodList.size() > 0) {
						HomeDO category = new HomeDO();
						category.type = 2;

						category.contentList.addAll(vodList);
						mDatas.add(category);
					}

				}
				requestRecommend("1000786", "4", "", 304);
				break;
			case 304:
				if (msg.obj != null && !TextUtils.isEmpty(msg.obj.toString())) {
					String data = msg.obj.toString();
					ContentListBean bean = new ContentListBean();
					bean.toXml(data);
					List<Content> vodList = bean.getContentList();

					if (vodList.size() > 0) {
						HomeDO category = new HomeDO();
						category.type = 3;
						category.contentList.addAll(vodList);
						mDatas.add(category);
					}
				}
				requestRecommend("1000783", "6", "", 305);

				break;
			case 305:
				if (msg.obj != null && !TextUtils.isEmpty(msg.obj.toString())) {
					String data = msg.obj.toString();
					ContentListBean bean = new ContentListBean();
					bean.toXml(data);
					List<Content> vodList = bean.getContentList();

					if (vodList.size() > 0) {
						HomeDO category = new HomeDO();
						category.type = 4;
						category.contentList.addAll(vodList);
						mDatas.add(category);
					}
				}
				requestRecommend("1000785", "6", "", 306);

				break;
			case 306:
				if (msg.obj != null && !TextUtils.isEmpty(msg.obj.toString())) {
					String data = msg.obj.toString();
					ContentListBean bean = new ContentListBean();
					bean.toXml(data);
					List<Content> vodList = bean.getContentList();

					if (vodList.size() > 0) {
						HomeDO category = new HomeDO();
						category.type = 5;
						category.contentList.addAll(vodList);
						mDatas.add(category);
					}
				}
				requestRecommend("1000784", "6", "", 307);

				break;
			case 307:
				if (msg.obj != null && !TextUtils.isEmpty(msg.obj.toString())) {
					String data = msg.obj.toString();
					ContentListBean bean = new ContentListBean();
					bean.toXml(data);
					List<Content> vodList = bean.getContentList();

					if (vodList.size() > 0) {
						HomeDO category = new HomeDO();
						category.type = 6;
						category.contentList.addAll(vodList);
						mDatas.add(category);
					}
				}
				requestRecommend("1000788", "4", "", 308);
				break;
			case 308:
				if (msg.obj != null && !TextUtils.isEmpty(msg.obj.toString())) {
					String data = msg.obj.toString();
					ContentListBean bean = new ContentListBean();
					bean.toXml(data);
					List<Content> vodList = bean.getContentList();

					if (vodList.size() > 0) {
						HomeDO category = new HomeDO();
						category.type = 7;
						category.contentList.addAll(vodList);
						mDatas.add(category);
					}
				}
				requestRecommend("1000789", "4", "", 309);
				break;
			case 309:
				if (msg.obj != null && !TextUtils.isEmpty(msg.obj.toString())) {
					String data = msg.obj.toString();
					ContentListBean bean = new ContentListBean();
					bean.toXml(data);
					List<Content> vodList = bean.getContentList();

					if (vodList.size() > 0) {
						HomeDO category = new HomeDO();
						category.type = 8;
						category.contentList.addAll(vodList);
						mDatas.add(category);
					}
				}
				// Last step of chain 301. With no blocks the caches and adapter are left alone;
				// the indicator and dialog are cleared either way.
				if (mDatas.size() == 0) {
					data_framelayout.setVisibility(View.GONE);
				} else {
					data_framelayout.setVisibility(View.VISIBLE);
					filterData();
					// 更新本地缓存--内存缓存
					setMemCache();
					// 更新本地缓存 ---磁盘缓存
					setDiskCache();

					initVarietyAdapter();
				}

				mRefreshlayout.setRefreshing(false);
				hideLoadDialog();
				break;
			// Chain 401 to 410 ends with initChildrenAdapter. Type 5 takes one item from case 406
			// and the list from case 407, and every other step makes its own block.
			case 401:
				if (mDatas.size() > 0) {
					mDatas.clear();
				}

				if (msg.obj != null && !TextUtils.isEmpty(msg.obj.toString())) {
					String data = msg.obj.toString();
					ContentListBean bean = new ContentListBean();
					bean.toXml(data);
					List<Content> vodList = bean.getContentList();

					if (vodList.size() > 0) {
						HomeDO category = new HomeDO();
						category.type = 0;
						category.contentList.addAll(vodList);
						mDatas.add(category);
					}
				}

				requestRecommend("1000757", "2", "", 402);

				break;
			case 402:
				if (msg.obj != null && !TextUtils.isEmpty(msg.obj.toString())) {
					String data = msg.obj.toString();
					ContentListBean bean = new ContentListBean();
					bean.toXml(data);
					List<Content> vodList = bean.getContentList();

					if (vodList.size() > 0) {
						HomeDO category = new HomeDO();
						category.type = 1;
						category.contentList.addAll(vodList);
						mDatas.add(category);
					}
				}

				requestRecommend("1000753", "10", "", 403);

				break;
			case 403:
				if (msg.obj != null && !TextUtils.isEmpty(msg.obj.toString())) {
					String data = msg.obj.toString();
					ContentListBean bean = new ContentListBean();
					bean.toXml(data);
					List<Content> vodList = bean.getContentList();

					if (vodList.size() > 0) {
						HomeDO category = new HomeDO();
						category.type = 2;

						category.contentList.addAll(vodList);
						mDatas.add(category);
					}

				}
				requestRecommend("1000758", "4", "", 404);
				break;
			case 404:
				if (msg.obj != null && !TextUtils.isEmpty(msg.obj.toString())) {
					String data = msg.obj.toString();
					ContentListBean bean = new ContentListBean();
					bean.toXml(data);
					List<Content> vodList = bean.getContentList();

					if (vodList.size() > 0) {
						HomeDO category = new HomeDO();
						category.type = 3;
						category.contentList.addAll(vodList);
						mDatas.add(category);
					}
				}
				requestRecommend("1000752", "4", "", 405);

				break;
			case 405:
				if (msg.obj != null && !TextUtils.isEmpty(msg.obj.toString())) {
					String data = msg.obj.toString();
					ContentListBean bean = new ContentListBean();
					bean.toXml(data);
					List<Content> vodList = bean.getContentList();

					if (vodList.size() > 0) {
						HomeDO category = new HomeDO();
						category.type = 4;
						category.contentList.addAll(vodList);
						mDatas.add(category);
					}
				}
				requestRecommend("1000759", "1", "", 406);

				break;
			case 406:
				if (msg.obj != null && !TextUtils.isEmpty(msg.obj.toString())) {
					String data = msg.obj.toString();
					ContentListBean bean = new ContentListBean();
					bean.toXml(data);
					List<Content> vodList = bean.getContentList();

					if (vodList.size() > 0) {
						HomeDO category = new HomeDO();
						category.type = 5;
						category.advContent = vodList.get(0);
						mDatas.add(category);
					}
				}
				// This id is requested three times, for cases 407, 408 and 409, each with a
				// different third argument. The list from 407 joins the type 5 block from 406,
				// while 408 and 409 make types 6 and 7.
				requestRecommend("1000750", "4", "韩日", 407);

				break;
			case 407:
				if (msg.obj != null && !TextUtils.isEmpty(msg.obj.toString())) {
					String data = msg.obj.toString();
					ContentListBean bean = new ContentListBean();
					bean.toXml(data);
					List<Content> vodList = bean.getContentList();

					if (vodList.size() > 0) {
						HomeDO category = null;

						for (HomeDO categorys : mDatas) {
							if (categorys.type == 5) {
								category = categorys;
								break;
							}
						}
						if (category == null) {
							category = new HomeDO();
							category.type = 5;
							category.contentList.addAll(vodList);
							mDatas.add(category);
						} else {
							category.contentList.addAll(vodList);
						}
					}
				}
				requestRecommend("1000750", "6", "内地", 408);

				break;
			case 408:
				if (msg.obj != null && !TextUtils.isEmpty(msg.obj.toString())) {
					String data = msg.obj.toString();
					ContentListBean bean = new ContentListBean();
					bean.toXml(data);
					List<Content> vodList = bean.getContentList();

					if (vodList.size() > 0) {
						HomeDO category = new HomeDO();
						category.type = 6;
						category.contentList.addAll(vodList);
						mDatas.add(category);
					}
				}
				requestRecommend("1000750", "4", "欧美", 409);

				break;
			case 409:
				if (msg.obj != null && !TextUtils.isEmpty(msg.obj.toString())) {
					String data = msg.obj.toString();
					ContentListBean bean = new ContentListBean();
					bean.toXml(data);
					List<Content> vodList = bean.getContentList();

					if (vodList.size() > 0) {
						HomeDO category = new HomeDO();
						category.type = 7;
						category.contentList.addAll(vodList);
						mDatas.add(category);
					}
				}
				requestRecommend("1000751", "6", "", 410);

				break;
			case 410:
				if (msg.obj != null && !TextUtils.isEmpty(msg.obj.toString())) {
					String data = msg.obj.toString();
					ContentListBean bean = new ContentListBean();
					bean.toXml(data);
					List<Content> vodList = bean.getContentList();

					if (vodList.size() > 0) {
						HomeDO category = new HomeDO();
						category.type = 8;
						category.contentList.addAll(vodList);
						mDatas.add(category);
					}
				}
				// Last step of chain 401. With no blocks the caches and adapter are left alone;
				// the indicator and dialog are cleared either way.
				if (mDatas.size() == 0) {
					data_framelayout.setVisibility(View.GONE);
				} else {
					data_framelayout.setVisibility(View.VISIBLE);
					filterData();
					// 更新本地缓存--内存缓存
					setMemCache();
					// 更新本地缓存 ---磁盘缓存
					setDiskCache();

					initChildrenAdapter();
				}

				mRefreshlayout.setRefreshing(false);
				hideLoadDialog();
				break;
			// Chain 501 to 510 adds types 0 to 9 in step order, one block per step, and ends with
			// initNewAdapter.
			case 501:
				if (mDatas.size() > 0) {
					mDatas.clear();
				}
				if (msg.obj != null && !TextUtils.isEmpty(msg.obj.toString())) {
					String data = msg.obj.toString();
					ContentListBean bean = new ContentListBean();
					bean.toXml(data);
					List<Content> vodList = bean.getContentList();

					if (vodList.size() > 0) {
						HomeDO category = new HomeDO();
						category.type = 0;
						category.contentList.addAll(vodList);
						mDatas.add(category);
					}
				}

				requestRecommend("1000736", "2", "", 502);

				break;
			case 502:
				if (msg.obj != null && !TextUtils.isEmpty(msg.obj.toString())) {
					String data = msg.obj.toString();
					ContentListBean bean = new ContentListBean();
					bean.toXml(data);
					List<Content> vodList = bean.getContentList();

					if (vodList.size() > 0) {
						HomeDO category = new HomeDO();
						category.type = 1;
						category.contentList.addAll(vodList);
						mDatas.add(category);
					}
				}

				requestRecommend("1000727", "4", "", 503);

				break;
			case 503:
				if (msg.obj != null && !TextUtils.isEmpty(msg.obj.toString())) {
					String data = msg.obj.toString();
					ContentListBean bean = new ContentListBean();
					bean.toXml(data);
					List<Content> vodList = bean.getContentList();

					if (vodList.size() > 0) {
						HomeDO category = new HomeDO();
						category.type = 2;

						category.contentList.addAll(vodList);
						mDatas.add(category);
					}
				}
				requestRecommend("1000726", "4", "", 504);

				break;
			case 504:
				if (msg.obj != null && !TextUtils.isEmpty(msg.obj.toString())) {
					String data = msg.obj.toString();
					ContentListBean bean = new ContentListBean();
					bean.toXml(data);
					List<Content> vodList = bean.getContentList();

					if (vodList.size() > 0) {
						HomeDO category = new HomeDO();
						category.type = 3;
						category.contentList.addAll(vodList);
						mDatas.add(category);
					}
				}
				requestRecommend("1000728", "4", "", 505);
				break;
			case 505:
				if (msg.obj != null && !TextUtils.isEmpty(msg.obj.toString())) {
					String data = msg.obj.toString();
					ContentListBean bean = new ContentListBean();
					bean.toXml(data);
					List<Content> vodList = bean.getContentList();

					if (vodList.size() > 0) {
						HomeDO category = new HomeDO();
						category.type = 4;
						category.contentList.addAll(vodList);
						mDatas.add(category);
					}
				}
				requestRecommend("1000730", "4", "", 506);

				break;
			case 506:
				if (msg.obj != null && !TextUtils.isEmpty(msg.obj.toString())) {
					String data = msg.obj.toString();
					ContentListBean bean = new ContentListBean();
					bean.toXml(data);
					List<Content> vodList = bean.getContentList();

					if (vodList.size() > 0) {
						HomeDO category = new HomeDO();
						category.type = 5;
						category.contentList.addAll(vodList);
						mDatas.add(category);
					}
				}
				requestRecommend("1000729", "4", "", 507);

				break;
			case 507:
				if (msg.obj != null && !TextUtils.isEmpty(msg.obj.toString())) {
					String data = msg.obj.toString();
					ContentListBean bean = new ContentListBean();
					bean.toXml(data);
					List<Content> vodList = bean.getContentList();

					if (vodList.size() > 0) {
						HomeDO category = new HomeDO();
						category.type = 6;
						category.contentList.addAll(vodList);
						mDatas.add(category);
					}
				}
				requestRecommend("1000731", "4", "", 508);
				break;
			case 508:
				if (msg.obj != null && !TextUtils.isEmpty(msg.obj.toString())) {
					String data = msg.obj.toString();
					ContentListBean bean = new ContentListBean();
					bean.toXml(data);
					List<Content> vodList = bean.getContentList();

					if (vodList.size() > 0) {
						HomeDO category = new HomeDO();
						category.type = 7;
						category.contentList.addAll(vodList);
						mDatas.add(category);
					}
				}
				requestRecommend("1000732", "4", "", 509);
				break;
			case 509:
				if (msg.obj != null && !TextUtils.isEmpty(msg.obj.toString())) {
					String data = msg.obj.toString();
					ContentListBean bean = new ContentListBean();
					bean.toXml(data);
					List<Content> vodList = bean.getContentList();

					if (vodList.size() > 0) {
						HomeDO category = new HomeDO();
						category.type = 8;
						category.contentList.addAll(vodList);
						mDatas.add(category);
					}
				}
				requestRecommend("1000733", "4", "", 510);
				break;
			case 510:
				if (msg.obj != null && !TextUtils.isEmpty(msg.obj.toString())) {
					String data = msg.obj.toString();
					ContentListBean bean = new ContentListBean();
					bean.toXml(data);
					List<Content> vodList = bean.getContentList();

					if (vodList.size() > 0) {
						HomeDO category = new HomeDO();
						category.type = 9;
						category.contentList.addAll(vodList);
						mDatas.add(category);
					}
				}

				// Last step of chain 501. With no blocks the caches and adapter are left alone;
				// the indicator and dialog are cleared either way.
				if (mDatas.size() == 0) {
					data_framelayout.setVisibility(View.GONE);
				} else {
					data_framelayout.setVisibility(View.VISIBLE);
					filterData();
					// 更新本地缓存--内存缓存
					setMemCache();
					// 更新本地缓存 ---磁盘缓存
					setDiskCache();

					initNewAdapter();
				}

				mRefreshlayout.setRefreshing(false);
				hideLoadDialog();

				break;
			// Chain 601 → 602 → 603 → 605 → 604 → 606 ends with initGameAdapter. The case numbers
			// are out of order, but the types still come out 0 to 5 in sequence.
			case 601:
				if (mDatas.size() > 0) {
					mDatas.clear();
				}
				if (msg.obj != null && !TextUtils.isEmpty(msg.obj.toString())) {
					String data = msg.obj.toString();
					ContentListBean bean = new ContentListBean();
					bean.toXml(data);
					List<Content> vodList = bean.getContentList();

					if (vodList.size() > 0) {
						HomeDO category = new HomeDO();
						category.type = 0;
						category.contentList.addAll(vodList);
						mDatas.add(category);
					}
				}

				requestRecommend("1000767", "2", "", 602);

				break;
			case 602:
				if (msg.obj != null && !TextUtils.isEmpty(msg.obj.toString())) {
					String data = msg.obj.toString();
					ContentListBean bean = new ContentListBean();
					bean.toXml(data);
					List<Content> vodList = bean.getContentList();

					if (vodList.size() > 0) {
						HomeDO category = new HomeDO();
						category.type = 1;
						category.contentList.addAll(vodList);
						mDatas.add(category);
					}
				}

				requestRecommend("1000763", "4", "", 603);

				break;
			case 603:
				if (msg.obj != null && !TextUtils.isEmpty(msg.obj.toString())) {
					String data = msg.obj.toString();
					ContentListBean bean = new ContentListBean();
					bean.toXml(data);
					List<Content> vodList = bean.getContentList();

					if (vodList.size() > 0) {
						HomeDO category = new HomeDO();
						category.type = 2;
						category.contentList.addAll(vodList);
						mDatas.add(category);
					}
				}
				// Goes to 605, not 604. Case 605 adds type 3 and then hands on to 604, which adds
				// type 4.
				requestRecommend("1000761", "4", "", 605);

				break;
			case 604:
				if (msg.obj != null && !TextUtils.isEmpty(msg.obj.toString())) {
					String data = msg.obj.toString();
					ContentListBean bean = new ContentListBean();
					bean.toXml(data);
					List<Content> vodList = bean.getContentList();

					if (vodList.size() > 0) {
						HomeDO category = new HomeDO();
						category.type = 4;
						category.contentList.addAll(vodList);
						mDatas.add(category);
					}

				}
				requestRecommend("1000762", "4", "", 606);

				break;
			case 605:
				if (msg.obj != null && !TextUtils.isEmpty(msg.obj.toString())) {
					String data = msg.obj.toString();
					ContentListBean bean = new ContentListBean();
					bean.toXml(data);
					List<Content> vodList = bean.getContentList();

					if (vodList.size() > 0) {
						HomeDO category = new HomeDO();
						category.type = 3;

						category.contentList.addAll(vodList);
						mDatas.add(category);
					}
				}
				// Hands back to case 604, which adds type 4 and then goes on to 606.
				requestRecommend("1000764", "4", "", 604);
				break;
			case 606:
				if (msg.obj != null && !TextUtils.isEmpty(msg.obj.toString())) {
					String data = msg.obj.toString();
					ContentListBean bean = new ContentListBean();
					bean.toXml(data);
					List<Content> vodList = bean.getContentList();

					if (vodList.size() > 0) {
						HomeDO category = new HomeDO();
						category.type = 5;
						category.contentList.addAll(vodList);
						mDatas.add(category);
					}
				}
				// Last step of chain 601. With no blocks the caches and adapter are left alone;
				// the indicator and dialog are cleared either way.
				if (mDatas.size() == 0) {
					data_framelayout.setVisibility(View.GONE);
				} else {
					data_framelayout.setVisibility(View.VISIBLE);
					filterData();
					// 更新本地缓存--内存缓存
					setMemCache();
					// 更新本地缓存 ---磁盘缓存
					setDiskCache();

					initGameAdapter();
				}

				mRefreshlayout.setRefreshing(false);
				hideLoadDialog();
				break;
			// Chain 701 → 702 → 706 → 703 → 704 → 705 ends with initSpotrAdapter, and the types
			// come out 0 to 5 in sequence.
			case 701:
				if (mDatas.size() > 0) {
					mDatas.clear();
				}
				if (msg.obj != null && !TextUtils.isEmpty(msg.obj.toString())) {
					String data = msg.obj.toString();
					ContentListBean bean = new ContentListBean();
					bean.toXml(data);
					List<Content> vodList = bean.getContentList();

					if (vodList.size() > 0) {
						HomeDO category = new HomeDO();
						category.type = 0;
						category.contentList.addAll(vodList);
						mDatas.add(category);
					}
				}

				requestRecommend("1000748", "2", "", 702);

				break;
			case 702:
				if (msg.obj != null && !TextUtils.isEmpty(msg.obj.toString())) {
					String data = msg.obj.toString();
					ContentListBean bean = new ContentListBean();
					bean.toXml(data);
					List<Content> vodList = bean.getContentList();

					if (vodList.size() > 0) {
						HomeDO category = new HomeDO();
						category.type = 1;
						category.contentList.addAll(vodList);
						mDatas.add(category);
					}
				}

				// Goes to 706, not 703. Case 706 adds type 2 and then hands back to 703.
				requestRecommend("1000742", "4", "", 706);

				break;
			case 703:
				if (msg.obj != null && !TextUtils.isEmpty(msg.obj.toString())) {
					String data = msg.obj.toString();
					ContentListBean bean = new ContentListBean();
					bean.toXml(data);
					List<Content> vodList = bean.getContentList();

					if (vodList.size() > 0) {
						HomeDO category = new HomeDO();
						category.type = 3;

						category.contentList.addAll(vodList);
						mDatas.add(category);
					}
				}
				requestRecommend("1000744", "4", "", 704);
				break;
			case 704:
				if (msg.obj != null && !TextUtils.isEmpty(msg.obj.toString())) {
					String data = msg.obj.toString();
					ContentListBean bean = new ContentListBean();
					bean.toXml(data);
					List<Content> vodList = bean.getContentList();

					if (vodList.size() > 0) {
						HomeDO category = new HomeDO();
						category.type = 4;

						category.contentList.addAll(vodList);
						mDatas.add(category);
					}

				}
				requestRecommend("1000745", "4", "", 705);
				break;
			case 705:
				if (msg.obj != null && !TextUtils.isEmpty(msg.obj.toString())) {
					String data = msg.obj.toString();
					ContentListBean bean = new ContentListBean();
					bean.toXml(data);
					List<Content> vodList = bean.getContentList();

					if (vodList.size() > 0) {
						HomeDO category = new HomeDO();
						category.type = 5;
						category.contentList.addAll(vodList);
						mDatas.add(category);
					}
				}
				// Last step of chain 701, reached through 706, 703 and 704. With no blocks the
				// caches and adapter are left alone; the indicator and dialog are cleared either
				// way.
				if (mDatas.size() == 0) {
					data_framelayout.setVisibility(View.GONE);
				} else {
					data_framelayout.setVisibility(View.VISIBLE);
					filterData();
					// 更新本地缓存--内存缓存
					setMemCache();
					// 更新本地缓存 ---磁盘缓存
					setDiskCache();

					initSpotrAdapter();
				}

				mRefreshlayout.setRefreshing(false);
				hideLoadDialog();
				break;
			case 706:
				if (msg.obj != null && !TextUtils.isEmpty(msg.obj.toString())) {
					String data = msg.obj.toString();
					ContentListBean bean = new ContentListBean();
					bean.toXml(data);
					List<Content> vodList = bean.getContentList();

					if (vodList.size() > 0) {
						HomeDO category = new HomeDO();
						category.type = 2;

						category.contentList.addAll(vodList);
						mDatas.add(category);
					}

				}
				// Hands on to case 703, which continues with type 3.
				requestRecommend("1000743", "4", "", 703);
				break;
			default:
				break;
		}

		// Returning false lets the Handler's own handleMessage run after this callback, for every
		// what value including ones no case handles.
		return false;
	}

}
