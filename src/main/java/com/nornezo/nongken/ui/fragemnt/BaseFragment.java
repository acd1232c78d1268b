/*
 * Base for the app's fragments: it reports page levels and resume/pause to MobclickAgent,
 * registers for sticky EventBus events once the activity exists, and unregisters on detach. On
 * detach it also clears a handler that subclasses create themselves. Subclasses should guard posts
 * with handleMessage(). A loading dialog is built on first show and passes the back key to the
 * activity.
 */
package com.nornezo.nongken.ui.fragemnt;

import android.app.Dialog;
import android.content.DialogInterface;
import android.os.Bundle;
import android.os.Handler;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.view.KeyEvent;

import com.android.buriedpoint.api.MobclickAgent;
import com.android.buriedpoint.api.no.NoUtil;
import com.nornezo.nongken.eventbus.DefaultEvent;
import com.nornezo.nongken.utils.DialogUtils;

import de.greenrobot.event.EventBus;

public abstract class BaseFragment extends Fragment {

    /**
     * Read once in onCreate, so it must be set before the fragment is created for
     * setRetainInstance(true) to apply.
     */
    public boolean isRetainInstance = false;//是否保持实体数据不变
    public static Fragment.SavedState mFragmentState = null;
    /**
     * Left null here; a subclass creates it, and both handleMessage() and onDetach allow for null.
     */
    protected Handler handler;

    /**
     * These three values are what setUserVisibleHint reports; -1 and empty strings are sent unless
     * a subclass sets them.
     */
    public int page_ws = -1;//活动页面二级枚举值(PanelManage)
    public String content_code = "";//活动页面二级参数id
    public String content_name = "";//活动页面二级参数name

    /**
     * 记录所在fragment中点击标题切换的记录
     *
     * @return
     */
    public String getTAG() {
        // The simple class name is the page name in each report, and it is compared with
        // "ActivityMain" to choose the detail number.
        return getClass().getSimpleName();
    }

    /**
     * Same report as the three-argument overload, but with page_ws -1, an empty content code, and
     * tableName in the content name slot.
     */
    public void onFragmentAppPageLevel(String tableName) {
        String detail = "";
        if ("ActivityMain".equals(getTAG())) {
            detail = NoUtil.getDetailNo(true);
        } else {
            detail = NoUtil.getDetailNo(false);
        }
        MobclickAgent.onAppPageLevel(getActivity(), detail, getTAG(), 1, -1, "", tableName, "");
    }

    public void onFragmentAppPageLevel(int page_ws, String content_code, String content_name) {
        String detail = "";
        if ("ActivityMain".equals(getTAG())) {
            detail = NoUtil.getDetailNo(true);
        } else {
            detail = NoUtil.getDetailNo(false);
        }
        MobclickAgent.onAppPageLevel(getActivity(), detail, getTAG(), 1, page_ws, content_code, content_name, "");
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        // The hint is read after super stores it, so a report is made only when called with true.
        if (getUserVisibleHint()) {
            onFragmentAppPageLevel(page_ws, content_code, content_name);
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (isRetainInstance) {
            setRetainInstance(true);//用于不同横竖屏都显示同一实体fragment，试用与ViewPage嵌套Fragment显示
        }
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);

        // An exception thrown by registration is swallowed, and the fragment carries on.
        try {
            EventBus.getDefault().registerSticky(this);
        } catch (Exception e) {
        }
    }


    /**
     * 不能多次注册
     */
    private void onEventMainThread(DefaultEvent e) {
    }

    @Override
    public void onResume() {
        super.onResume();
        MobclickAgent.onFragmentResume(this.getActivity(), this.getClass());
    }

    @Override
    public void onPause() {
        super.onPause();
        MobclickAgent.onFragmentPause(this.getActivity(), this.getClass());
    }

    @Override
    public void onHiddenChanged(boolean isHide) {
        super.onHiddenChanged(isHide);
        // Being hidden is reported as a pause and being shown as a resume, matching onPause and
        // onResume.
        if (isHide) {
            MobclickAgent.onFragmentPause(this.getActivity(), this.getClass());
        } else {
            MobclickAgent.onFragmentResume(this.getActivity(), this.getClass());
        }
    }

    @Override
    public void onDetach() {
        try {
            // Pending messages and runnables are dropped before detaching, so none of them runs
            // afterwards; the unregister pairs with registerSticky.
            if (handler != null) {
                handler.removeCallbacksAndMessages(null);
            }
            EventBus.getDefault().unregister(this);
        } catch (Exception e) {
        }
        super.onDetach();
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
    }

    /**
     * 统一handler管理.所有创建有handler实例的类，在执行定时任务或者发消息之前，使用一下方法进行判断，否则可能会有空指针。
     * 比如：handler.sendMessage(msg);是不安全的，必须改为：
     * if( handleMessage()) {
     * handler.sendMessage(msg);
     * }
     * handler.post(mRunnable)同理判断
     *
     * @return true handler 可用, false handler为空或者fragment被回收
     */
    protected boolean handleMessage() {
        // The this check is always true. The result is false when the handler is null or the
        // fragment is not added to an activity (removed, detached or its activity destroyed).
        if (this != null && handler != null && isAdded()) {
            return true;
        }
        return false;
    }

    /**
     * initControls()初始化加载对话框，返回键交给Activity处理
     */
    private void initControls() {
        loadDialog = DialogUtils.createLoadingDialog(getActivity(), "");
        loadDialog.setCancelable(true);
        loadDialog.setOnKeyListener(new DialogInterface.OnKeyListener() {
            @Override
            public boolean onKey(DialogInterface dialog, int keyCode,
                                 KeyEvent keyEvent) {
                // Only the back key's down event is forwarded to the activity and consumed; every
                // other event returns false.
                boolean flag = false;
                if (keyEvent.getAction() == KeyEvent.ACTION_DOWN
                        && keyCode == KeyEvent.KEYCODE_BACK) {
                    getActivity().onKeyDown(keyCode, keyEvent);
                    flag = true;
                }
                return flag;
            }
        });
    }

    /**
     * Created on the first showLoadDialog call and reused after that.
     */
    protected Dialog loadDialog;

    protected void showLoadDialog() {
        // Does nothing unless added to an activity. A second call while showing does not show it
        // again.
        if (isAdded()) {
            if (loadDialog == null) {
                initControls();
                loadDialog.show();
            } else if (!loadDialog.isShowing()) {
                loadDialog.show();
            }
        }
    }

    /**
     * Checks isDetached rather than isAdded, and does nothing if the dialog was never created or
     * is not showing.
     */
    protected void hideLoadDialog() {
        if (!isDetached()) {
            if (loadDialog != null && loadDialog.isShowing()) {
                loadDialog.dismiss();
            }
        }
    }
}
