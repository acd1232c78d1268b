package com.nornezo.nongken.ui.components.recyclerrefreshlayout;

/**
 * Interface for Drag distance converter
 */
public interface IDragDistanceConverter {
    /**
     * convert scroll distance to flow distance
     *
     * @param scrollDistance  the distance from DragStart
     * @param refreshDistance the distance for trigger onRefresh
     * @return ScrollDistance to FollowDistance value
     */
    float convert(float scrollDistance, float refreshDistance);
}
