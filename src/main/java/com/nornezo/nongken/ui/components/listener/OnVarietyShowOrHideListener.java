package com.nornezo.nongken.ui.components.listener;

/**
 * Single callback reporting whether the view became shown or hidden.
 */
public interface OnVarietyShowOrHideListener {
	
	/**
	 * 显示或隐藏状态变化
	 * @param isShow 是否显示
	 */
	public void onShowOrHideChange(boolean isShow);
}
