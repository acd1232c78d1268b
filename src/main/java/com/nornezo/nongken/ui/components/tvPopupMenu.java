/*
 * Builds an in-memory list of menu rows and shows it as a popup list centered over a parent view.
 * Callers add rows (plain, disabled, or captions with an optional checkbox), set a click listener,
 * then call show. The adapter, the click handler and the checkbox listeners all read the same
 * shared row list by position. A click on an enabled row reports that row and, unless its title is
 * the scan title, dismisses the window. Every dismissal then reports null, and showProgress and
 * showListview act on the window made by the last show call.
 */
package com.nornezo.nongken.ui.components;

import android.content.Context;
import android.graphics.drawable.BitmapDrawable;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.nornezo.nongken.R;

import java.util.ArrayList;
import java.util.List;

public class tvPopupMenu {

	// 本地数据
	private Context mContext;
	/**
	 * Rows in insertion order; a row's index here is its list position, which the adapter, click
	 * handler and checkbox listeners all rely on.
	 */
	private List<MenuItem> mMenuItems;

	// UI组件
	private LayoutInflater mInflater;
	/**
	 * Null until the first show; each later show replaces it with a new window.
	 */
	private PopupWindow menuwindow; // 弹出框

	// 回调事件响应
	public interface OnTVMenuItemClickListener {
		/**
		 * The boolean result is never read by this class.
		 */
		boolean onTVMenuItemClick(MenuItem item);
	}

	/**
	 * Gets the clicked row when an enabled row is clicked, and null on each dismissal.
	 */
	private OnTVMenuItemClickListener mMenuItemClickListener = null;

	// 菜单项数据
	public class MenuItem {
		/**
		 * Defaults to -1, but add always passes an id to the constructor, so every row carries the
		 * caller's id.
		 */
		public int mItemID = -1;
		String mTitle = null;
		String mDescription = null;
		boolean mbCaption = false;
		boolean mbDisable = false;
		boolean mHaveCheckBox = false;
		/**
		 * Written by TVCheckBoxChangeListener and read back when the row is redrawn, so the state
		 * outlives the row view.
		 */
		boolean mCheckedResult = false;

		MenuItem(int id, String strTitle, String strDescription,
				boolean bCaption, boolean bDisable, boolean bHaveCheckBox) {
			this.mItemID = id;
			this.mTitle = strTitle;
			this.mDescription = strDescription;
			this.mbCaption = bCaption;
			this.mbDisable = bDisable;
			this.mHaveCheckBox = bHaveCheckBox;
		}
	}

	public tvPopupMenu(Context c) {
		mContext = c;
		mInflater = LayoutInflater.from(c);
		mMenuItems = new ArrayList<MenuItem>();
	}

	public void setOnMenuItemClickListener(OnTVMenuItemClickListener l) {
		mMenuItemClickListener = l;
	}

	// 以下的函数，用于添加MenuItem到菜单
	public void add(int id, String strTitle) { // 添加MenuItem条目
		add(id, strTitle, null, false, false, false);
	}

	public void add(int id, String strTitle, boolean bDisable) { // 添加MenuItem条目
		add(id, strTitle, null, false, bDisable, false);
	}

	public void addCaption(int id, String strTitle) { // 添加Title条目
		add(id, strTitle, null, true, false, false);
	}

	public void addCaption(int id, String strTitle, boolean bHaveCheckBox) { // 添加Title条目
		add(id, strTitle, null, true, false, bHaveCheckBox);
	}

	/**
	 * Appends without checking the id, so duplicate ids give separate rows; only this form sets a
	 * description.
	 */
	public void add(int id, String strTitle, String strDescription,
			boolean bCaption, boolean bDisable, boolean bHaveCheckBox) {
		MenuItem item = new MenuItem(id, strTitle, strDescription, bCaption,
				bDisable, bHaveCheckBox);
		mMenuItems.add(item);
	}

	/** 显示菜单 */
	public boolean show(View menuParentView) {
		if (mMenuItems.isEmpty())
			return false;
		int menuItemSize = mContext.getResources().getDimensionPixelSize(
				R.dimen.menu_item_height);
		int menuWidth = mContext.getResources().getDimensionPixelSize(
				R.dimen.menu_width);
		int height = menuParentView.getHeight();
		// The height shrinks to fit the rows only when they are shorter than the parent: 4 rows of
		// 60 px under a 400 px parent give 240, while a 200 px parent keeps 200 and the list
		// scrolls.
		if (mMenuItems.size() * menuItemSize < height) {
			height = menuItemSize * mMenuItems.size();
		}
		return show(menuParentView, menuWidth, height);
	}

	/**
	 * 显示菜单(menuParentView中间) Return true：显示成功；Return false：显示失败,显示菜单失败
	 */
	public boolean show(View menuParentView, int width, int height) {
		// An empty menu creates no window and leaves any earlier window reference untouched.
		if (mMenuItems.isEmpty())
			return false;

		AdapterMenuList adapter = new AdapterMenuList(mContext);
		View menView = mInflater.inflate(R.layout.dlna_popuptvmenu, null);
		ListView menulistView = (ListView) menView
				.findViewById(R.id.listview_menu);

		menulistView.setAdapter(adapter);
		menulistView.setOnItemClickListener(mAdapterClickListener);

		// Each call builds a new adapter and window; an earlier window still on screen is not
		// closed here.
		menuwindow = new PopupWindow(menView, width, height);

		menuwindow.setBackgroundDrawable(new BitmapDrawable());
		// Focusable so the popup's list receives key input.
		menuwindow.setFocusable(true);
		menuwindow.setTouchable(true);
		menuwindow.setOutsideTouchable(false);
		menuwindow.setOnDismissListener(new PopupWindow.OnDismissListener() {
			public void onDismiss() {
				// Runs on every dismissal, including the one after a row click, so the listener
				// sees the item first and then null.
				if (mMenuItemClickListener != null) // 关闭时回调一次null
					mMenuItemClickListener.onTVMenuItemClick(null);
				Log.d("mike", "OnDismissListener");
			}
		});

		menuwindow.showAtLocation(menuParentView, Gravity.CENTER, 0, 0); // 中心显示
		return true;
	}

	public boolean isShowing() {
		// Before any show there is no window, so the menu counts as hidden.
		if (menuwindow == null)
			return false;
		return menuwindow.isShowing();
	}

	/** 关闭菜单 */
	public void closeMenu() {
		// Dismissing runs the dismiss listener, so the click listener also gets null here.
		if (menuwindow != null)
			menuwindow.dismiss();
	}

	/** 显示或隐藏扫描条目的进度条 */
	public void showProgress(boolean visible) {
		// Expects show to have run first, since it reads the list inside the current window.
		ListView listView = (ListView) menuwindow.getContentView()
				.findViewById(R.id.listview_menu);
		// Only the rows currently attached to the list are visited. The scan row is found by
		// comparing its shown title with the scan title string.
		for (int i = 0; i < listView.getChildCount(); i++) {
			View view = listView.getChildAt(i);
			TextView textView = (TextView) view
					.findViewById(R.id.textView_menuitem_title);
			if (textView != null
					&& textView.getText().equals(
							mContext.getString(R.string.tvhelpmain_scan_title))) {
				ProgressBar progressBar = (ProgressBar) view
						.findViewById(R.id.progressBar_menuitem);
				if (progressBar != null) {
					if (visible)
						progressBar.setVisibility(View.VISIBLE);
					else
						progressBar.setVisibility(View.GONE);
				}
			}
		}
	}

	/** 清除内部的菜单项 */
	public void clearMenuItem() {
		// The open list is not notified of this change. showListview rebuilds the rows from the
		// list, and show returns false while the list is empty.
		mMenuItems.clear();
	}

	public void showListview() {
		ListView listView = (ListView) menuwindow.getContentView()
				.findViewById(R.id.listview_menu);
		// A fresh adapter makes the list rebuild its rows from mMenuItems inside the same open
		// window; any scan progress bar is then hidden.
		AdapterMenuList adapter = new AdapterMenuList(mContext);
		listView.setAdapter(adapter);
		listView.setOnItemClickListener(mAdapterClickListener);
		showProgress(false);
	}

	// -------------------------------------//

	class TVCheckBoxChangeListener implements
			CheckBox.OnCheckedChangeListener {
		/**
		 * Captured in getView so the listener writes to the row it was bound for.
		 */
		int mMenuItemPos = 0;

		TVCheckBoxChangeListener(int pos) {
			mMenuItemPos = pos;
		}

		public void onCheckedChanged(CompoundButton buttonView,
				boolean isChecked) {
			// Keeps the checked state on the MenuItem, so a recycled checkbox can be restored and
			// callers can read the result.
			MenuItem menuitem = mMenuItems.get(mMenuItemPos);
			if (menuitem != null)
				menuitem.mCheckedResult = isChecked;
		}
	}

	// -------------------------------------//

	public class AdapterMenuList extends BaseAdapter {

		private LayoutInflater mInflater_;
		private Context mContext;

		public AdapterMenuList(Context c) {
			mInflater_ = LayoutInflater.from(c);
			mContext = c;
		}

		@Override
		public int getCount() {
			// Reads the shared list live, so the count follows adds and clears once the list is
			// rebound.
			return mMenuItems.size();
		}

		@Override
		public Object getItem(int position) {
			return mMenuItems.get(position);
		}

		@Override
		public long getItemId(int position) {
			// Row id is simply the position.
			return position;
		}

		/**
		 * The caption color wins over the disabled color, so a row flagged as both caption and
		 * disabled gets the caption color.
		 */
		void setTextViewColor(MenuItem menuitem, TextView textview) {
			if (menuitem.mbCaption) {
				textview.setTextColor(mContext.getResources().getColor(
						R.color.menuitem_caption_title));
			} else {
				if (menuitem.mbDisable) {
					textview.setTextColor(mContext.getResources().getColor(
							R.color.menuitem_disable_title));
				} else {
					textview.setTextColor(mContext.getResources().getColor(
							R.color.menuitem_title));
				}
			}
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {

			if (convertView == null)
				convertView = mInflater_.inflate(
						R.layout.dlna_popuptvmenu_item, null);

			MenuItem menuitem = mMenuItems.get(position);

			ImageView dlna_scan_close = (ImageView) convertView
					.findViewById(R.id.dlna_scan_close);
			// Captions and disabled rows get a close icon that dismisses the popup, which also
			// fires the null callback. The caption background wins when both flags are set.
			if (menuitem.mbCaption || menuitem.mbDisable) {
				dlna_scan_close.setVisibility(View.VISIBLE);
				dlna_scan_close.setOnClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						menuwindow.dismiss();
					}
				});
				if (menuitem.mbCaption)
					convertView.setBackgroundColor(mContext.getResources()
							.getColor(R.color.menuitem_caption_bg));
				else
					convertView.setBackgroundColor(mContext.getResources()
							.getColor(R.color.menuitem_bg));
			} else {
				// Reset explicitly because a recycled row may have shown the icon and a colored
				// background.
				dlna_scan_close.setVisibility(View.GONE);
				convertView.setBackgroundColor(mContext.getResources()
						.getColor(R.color.transparent));
			}

			// 显示Title
			TextView textview_title = (TextView) convertView
					.findViewById(R.id.textView_menuitem_title);
			// A null title is shown as empty text; the click handler compares it null-safely.
			if (menuitem.mTitle != null)
				textview_title.setText(menuitem.mTitle);
			else
				textview_title.setText("");
			setTextViewColor(menuitem, textview_title);

			// 显示Description
			TextView textview_description = (TextView) convertView
					.findViewById(R.id.textView_menuitem_description);
			// Only a null description hides the field; an empty string still shows it.
			if (menuitem.mDescription == null) {
				textview_description.setVisibility(View.GONE);
			} else {
				textview_description.setVisibility(View.VISIBLE);
				textview_description.setText(menuitem.mDescription);
				setTextViewColor(menuitem, textview_description);
			}

			// 显示CheckBox
			CheckBox checkbox = (CheckBox) convertView
					.findViewById(R.id.checkBox_menu);
			if (menuitem.mHaveCheckBox) {
				checkbox.setVisibility(View.VISIBLE);
				// A recycled row shows this item's own state; the old row's listener is dropped first.
				checkbox.setOnCheckedChangeListener(null);
				checkbox.setChecked(menuitem.mCheckedResult);
				TVCheckBoxChangeListener checkboxChangeListenser = new TVCheckBoxChangeListener(
						position);
				checkbox.setOnCheckedChangeListener(checkboxChangeListenser);
			} else {
				checkbox.setVisibility(View.GONE);
			}

			// 显示条目间的分隔条
			View separator = convertView.findViewById(R.id.view_separator);
			// The row directly under a caption gets the caption separator color: for rows
			// [caption, A, B], A uses the caption separator and B the normal one.
			if ((position > 0)
					&& (!menuitem.mbCaption)
					&& (mMenuItems.get(position - 1).mbCaption)) {
				separator.setBackgroundColor(mContext.getResources().getColor(
						R.color.menuitem_caption_separator));
			} else {
				separator.setBackgroundColor(mContext.getResources().getColor(
						R.color.menuitem_separator));
			}
			return convertView;
		}
	}

	// -------------------------------------//

	private AdapterView.OnItemClickListener mAdapterClickListener = new AdapterView.OnItemClickListener() {
		@Override
		public void onItemClick(AdapterView<?> parent, View v, int position,
				long id) {
			MenuItem menuitem = mMenuItems.get(position);
			// Captions and disabled rows ignore clicks: there is no callback and no dismissal.
			if (menuitem.mbDisable || menuitem.mbCaption) {
				return;
			}
			if (mMenuItemClickListener != null) {
				// Passes the stored row object itself, so its mItemID and mCheckedResult can be
				// read.
				mMenuItemClickListener
						.onTVMenuItemClick(mMenuItems.get(position));
			}
			Log.d("mike", "onItemClick");
			// 扫描条目点击后不主动关闭
			if (!mContext.getString(R.string.tvhelpmain_scan_title).equals(menuitem.mTitle)) {
				// Other rows close the menu here, which then sends the listener null through the
				// dismiss handler. The scan row keeps the menu open, matching showProgress, which
				// targets that row.
				menuwindow.dismiss();
			}
		}
	};

}
