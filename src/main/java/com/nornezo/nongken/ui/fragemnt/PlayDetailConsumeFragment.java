/*
 * Play-detail page shown after consumption; its only content is an OrderFragment embedded in
 * order_framelayout when the view is created.
 */
package com.nornezo.nongken.ui.fragemnt;

import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.lidroid.xutils.ViewUtils;
import com.nornezo.nongken.R;

/**
 * 影片详情 消费后的详情页
 */
public class PlayDetailConsumeFragment extends PlayDetailBaseFragment implements Handler.Callback {
    public static PlayDetailConsumeFragment newInstance() {
        return new PlayDetailConsumeFragment();
    }

    /**
     * Hides the base class's mContext; this copy is set in onCreateView, while the inherited one
     * is set in onActivityCreated.
     */
    protected Context mContext;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.layout_play_detail_consume, null);
        mContext = getActivity();
        // Created early for use during view setup; the base onActivityCreated later replaces it
        // with another handler bound to this fragment.
        handler = new Handler(this);
        ViewUtils.inject(this, view);
        initView();
        return view;
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
    }

    @Override
    public boolean handleMessage(Message message) {
        if (!super.handleMessage()) {

        }
        return false;
    }

    private void initView() {
        // The child fragment manager ties the OrderFragment's lifecycle to this fragment, and
        // commit runs the add asynchronously.
        FragmentManager fragmentManager = getChildFragmentManager();
        FragmentTransaction transaction = fragmentManager.beginTransaction();
        OrderFragment orderFragment = OrderFragment.newInstance();
        transaction.add(R.id.order_framelayout, orderFragment);
        transaction.show(orderFragment);
        transaction.commit();
    }

}
