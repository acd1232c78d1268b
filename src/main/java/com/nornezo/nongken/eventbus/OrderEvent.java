/*
 * Event carrying either product or subscription info. Each constructor sets one field and leaves
 * the other null, so subscribers must check which one is present.
 */
package com.nornezo.nongken.eventbus;

import com.nornezo.nongken.bean.ProductInfo;
import com.nornezo.nongken.bean.SubInfo;

/**
 * 订购事件
 */
public class OrderEvent {

    public ProductInfo productInfo = null;
    public SubInfo subInfo = null;

    /**
     * @param productInfo
     */
    public OrderEvent(ProductInfo productInfo) {
        this.productInfo = productInfo;
    }

    /**
     * @param subInfo
     */
    public OrderEvent(SubInfo subInfo) {
        this.subInfo = subInfo;
    }
}
