/*
 * Gives FragmentActivity screens the same panel, analytics, EventBus and loading-dialog behaviour
 * that RootActivity gives plain activities, in the same call order. Creating a screen binds it to
 * PanelManage, logs a page event and registers for sticky events; destroying it unregisters and
 * removes the panel. Keys go first to the subclass's onPanelKeyDown, and back otherwise goes to
 * PanelManage.PopView. NewsDetailActivity and OrderActivity build on this and add their fragments
 * in initView.
 */
package com.nornezo.nongken.ui.activity;

import android.app.Activity;
import android.app.Dialog;
import android.content.DialogInterface;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.app.FragmentActivity;
import android.view.KeyEvent;

import com.android.buriedpoint.api.MobclickAgent;
import com.android.buriedpoint.api.no.NoUtil;
import com.nornezo.nongken.eventbus.DefaultEvent;
import com.nornezo.nongken.panel.Panel;
import com.nornezo.nongken.panel.PanelManage;
import com.nornezo.nongken.utils.DialogUtils;
import com.nornezo.nongken.utils.StatisticsTools;

import de.greenrobot.event.EventBus;

/**
 * Activity基类
 */
public abstract class RootFragmentActivity extends FragmentActivity implements Panel
{

    /**
     * Simple class name of the concrete screen, e.g. OrderActivity. It is compared with
     * ActivityMain and sent as the page name.
     */
    public String getTAG() {
        return this.getClass().getSimpleName();
    }

    /**
     * NewsDetailActivity and OrderActivity never assign it, so for them handleMessage() returns
     * false and onStop has nothing to clear.
     */
    protected Handler handler = null;

    /**
     * Sends a page-level analytics event with a position, an exposure id and a click id under this
     * screen's tag.
     */
    public void onFragmentAppPageLevel(int default_no, String exposure_no, String click_no){
        String no= "";
        if("ActivityMain".equals(getTAG())){
            no=NoUtil.getDetailNo(true)  ;
        }else{
            no=NoUtil.getDetailNo(false)  ;
        }
        MobclickAgent.onAppPageLevel(getActivity(), no, getTAG(), 1,
                default_no, exposure_no, click_no, "");
    }

    public void onFragmentAppPageLevel(String click_no){
        String no= "";
        if("ActivityMain".equals(getTAG())){
            no=NoUtil.getDetailNo(true)  ;
        }else{
            no=NoUtil.getDetailNo(false)  ;
        }
        // Position -1 with an empty exposure id marks a click-only event.
        MobclickAgent.onAppPageLevel(getActivity(), no, getTAG(), 1,
                -1, "", click_no, "");
    }

    /**
     * Here page_name takes the page-name slot that the public overloads fill with getTAG().
     */
    private void onFragmentAppPageLevel(String page_name, String click_no){
        String no= "";
        if("ActivityMain".equals(getTAG())){
            no=NoUtil.getDetailNo(true)  ;
        }else{
            no=NoUtil.getDetailNo(false)  ;
        }
        MobclickAgent.onAppPageLevel(getActivity(), no, page_name, 1,
                -1, "", click_no, "");
    }
    /*********************************************************/
    protected Dialog loadDialog;

    @Override
    protected void onCreate(Bundle savedInstanceState)
    {
        PanelManage.getInstance().bindPanel(this);
        // Logged before super.onCreate; the tag from getPreTAG() names the page and this screen's
        // tag is the click id.
        onFragmentAppPageLevel(PanelManage.getInstance().getPreTAG(), getTAG());
        super.onCreate(savedInstanceState);

        StatisticsTools.sendPgy(this);
        // Must stay balanced with the unregister in onDestroy, or the bus keeps a reference to the
        // finished activity.
        EventBus.getDefault().registerSticky(this);
    }

    protected boolean handleMessage() {
        // The version test keeps devices below API 17 from calling isDestroyed, which they lack.
        return (Build.VERSION.SDK_INT < Build.VERSION_CODES.JELLY_BEAN_MR1 || !isDestroyed())
                && this != null && handler != null && !isFinishing();
    }

    @Override
    protected void onResume() {
        super.onResume();
        com.umeng.analytics.MobclickAgent.onResume(this);//统计时长
        //统计信息提交
        com.android.buriedpoint.api.MobclickAgent.onResume(this);
    }
    @Override
    protected void onPause() {
        super.onPause();
        com.umeng.analytics.MobclickAgent.onPause(this);//统计时长
        //统计信息提交
        com.android.buriedpoint.api.MobclickAgent.onPause(this);
    }

    @Override
    protected void onStop() {
        // Dropping all pending messages and callbacks means replies queued before the stop never
        // reach the subclass.
        if (handler != null)
            handler.removeCallbacksAndMessages(null);
        super.onStop();
    }

    @Override
    protected void onDestroy(){
            // Unregistered before the panel is removed and before super.onDestroy.
            EventBus.getDefault().unregister(this);
        PanelManage.getInstance().RemovePanel(this);
        super.onDestroy();
    }
    @Override
    protected void finalize() throws Throwable
    {
        super.finalize();
    }
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
       boolean back = true;
        // Every repeat of a held key is swallowed, so a long back press pops a single panel.
        if (event.getRepeatCount() > 0)
        {
            return true;
        }
        if(onPanelKeyDown(keyCode, event))
        {
            return  true;
        }
        switch (keyCode) {
            case KeyEvent.KEYCODE_BACK://返回键
                PanelManage.getInstance().PopView(null);
                break;
            default:
                // Keys other than back fall through to FragmentActivity, and its result is
                // returned.
                back = super.onKeyDown(keyCode, event);
                break;
        }
        return back;
    }

    @Override
    public Activity getActivity() {
        return this;
    }

    private void onEventMainThread(DefaultEvent e){}

    /**
     * Created lazily by showLoadDialog. Back on the dialog is forwarded to onKeyDown and consumed
     * when that returns true, so it pops the panel through PanelManage.
     */
    private void initControls() {
        loadDialog = DialogUtils.createLoadingDialog(getActivity(), "");
        loadDialog.setCancelable(true);
        loadDialog.setOnKeyListener(new DialogInterface.OnKeyListener() {
            @Override
            public boolean onKey(DialogInterface dialog,
                                 int keyCode,
                                 KeyEvent event) {
                return event.getAction() == KeyEvent.ACTION_DOWN&& keyCode == KeyEvent.KEYCODE_BACK
                        && getActivity().onKeyDown(keyCode, event);
            }
        });
    }
    protected void showLoadDialog() {
        // Skips showing a window for a finishing or destroyed activity, which the window manager
        // would reject.
        if ((Build.VERSION.SDK_INT < Build.VERSION_CODES.JELLY_BEAN_MR1 ||
                !isDestroyed()) && !isFinishing()) {
            if (loadDialog == null) {
                initControls();
                loadDialog.show();
            } else if (!loadDialog.isShowing()) {
                loadDialog.show();
            }
        }
    }

    protected void hideLoadDialog() {
        // Only an existing, visible dialog is dismissed, and only while the activity is still
        // alive.
        if ((Build.VERSION.SDK_INT < Build.VERSION_CODES.JELLY_BEAN_MR1 ||
                !isDestroyed()) && !isFinishing()) {
            if (loadDialog != null && loadDialog.isShowing()) {
                loadDialog.dismiss();
            }
        }
    }

    /**
     * 返回当前面板ID
     * @return
     */
    public abstract int getPanelID();
    /**
     * 在Panel中按下了实体按键，如果在Panel不处理，请直接返回false，如果Panel要使用该按键，处理完成后，请返回true
     * @param keyCode
     * @param event
     * @return
     */
    protected abstract boolean onPanelKeyDown(int keyCode, KeyEvent event);
}
