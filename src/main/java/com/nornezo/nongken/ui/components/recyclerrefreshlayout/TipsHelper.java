/*
 * Show and hide callbacks for list tips: loading, error, empty and has-more; loading and error are
 * also told whether the list is empty.
 */
package com.nornezo.nongken.ui.components.recyclerrefreshlayout;

public interface TipsHelper {

    public void showLoading(final boolean listEmpty);

    public void hideLoading();

    public void showError(boolean listEmpty, Throwable ex);

    public void hideError();

    public void showEmpty();

    public void hideEmpty();

    public void showHasMore();

    public void hideHasMore();

}
