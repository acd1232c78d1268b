/*
 * Turns a drag distance into how far the view follows. It moves linearly up to refreshDistance,
 * then eases with a tension curve, and for a positive refreshDistance it never exceeds 2 ×
 * refreshDistance.
 */
package com.nornezo.nongken.ui.components.recyclerrefreshlayout;

/**
 * Default implementation of follow the touch
 */
public class MaterialDragDistanceConverter implements IDragDistanceConverter {
    @Override
    public float convert(float scrollDistance, float refreshDistance) {
        float dragPercent = Math.min(1f, Math.abs(scrollDistance / refreshDistance));
        float extraOS = Math.abs(scrollDistance) - refreshDistance;
        float slingshotDist = refreshDistance;

        // For example, refreshDistance 100 and drag 150 give tension 0.5, then (0.125 − 0.015625)
        // × 2 = 0.21875, an extra move of 43.75, and a result of 143.
        float tensionSlingshotPercent = Math.max(0, Math.min(extraOS, slingshotDist * 2) / slingshotDist);
        float tensionPercent = (float) ((tensionSlingshotPercent / 4) - Math.pow((tensionSlingshotPercent / 4), 2)) * 2f;
        float extraMove = slingshotDist * tensionPercent * 2;
        return (int) (slingshotDist * dragPercent + extraMove);
    }
}
