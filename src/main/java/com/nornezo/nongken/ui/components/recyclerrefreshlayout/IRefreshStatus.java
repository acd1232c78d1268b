/*
 * Five callbacks for a refresh indicator's states; pullProgress receives the current scroll
 * distance and the refresh distance.
 */
package com.nornezo.nongken.ui.components.recyclerrefreshlayout;

public interface IRefreshStatus {
    void reset();

    void pullToRefresh();

    void pullProgress(float scrollDistance, float refreshDistance);

    void releaseToRefresh();

    void refreshing();
}
