/*
 * Lists order product rows built from lists held statically in Constants. If
 * Constants.checkOrder() returns true, each SubInfo gets a row; otherwise only ProductInfo entries
 * with status 2 get one. Each row is an OrderProductView added to product_layout.
 */
package com.nornezo.nongken.ui.fragemnt;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.nornezo.nongken.R;
import com.nornezo.nongken.bean.ProductInfo;
import com.nornezo.nongken.bean.SubInfo;
import com.nornezo.nongken.eventbus.OrderEvent;
import com.nornezo.nongken.sys.Constants;
import com.nornezo.nongken.ui.components.OrderProductView;

public class OrderFragment extends BaseFragment {

    @ViewInject(R.id.product_layout)
    private LinearLayout product_layout;

    public static OrderFragment newInstance() {
        return new OrderFragment();
    }


    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_order, null);
        ViewUtils.inject(this, view);

        // Runs right after injection because initData writes into product_layout.
        initData();

        return view;
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);


    }

    private void initData() {
        // Clears old rows first so calling this again rebuilds the list instead of appending
        // duplicates.
        product_layout.removeAllViews();
        if (Constants.checkOrder()) {
            addOrder();
        } else {
            addAllOrder();
        }
    }

    private void addOrder() {
        // A null list adds no rows and leaves the layout empty.
        if (Constants.subInfos != null) {
            for (SubInfo subInfo : Constants.subInfos) {
                OrderProductView productView = new OrderProductView(getActivity());
                productView.setSubInfo(subInfo);
                product_layout.addView(productView);
            }
        }
    }

    private void addAllOrder() {
        if (Constants.productInfos != null) {
            for (ProductInfo productInfo : Constants.productInfos) {
                // Only entries whose status equals 2 are shown; every other status is skipped.
                if (productInfo.status == 2) {
                    OrderProductView productView = new OrderProductView(getActivity());
                    productView.setProductInfo(productInfo);
                    product_layout.addView(productView);
                }
            }
        }
    }

    /**
     * Re-runs initData so the rows match Constants' current lists when an OrderEvent is handled
     * here.
     */
    private void onEventMainThread(OrderEvent orderEvent) {
        initData();
    }
}
