/*
 * Base for plain Activity screens that ties each one to the panel stack, two analytics agents and
 * EventBus. onCreate binds the activity to PanelManage, logs a page-level event and registers for
 * sticky events; onDestroy unregisters and removes the panel. onKeyDown asks the subclass's
 * onPanelKeyDown first, then handles back itself. Subclasses may set handler, which
 * handleMessage() checks and onStop clears. A loading dialog is built lazily and shown or hidden
 * only while the activity is alive.
 */
package com.nornezo.nongken.ui.activity;

import android.app.Activity;
import android.app.Dialog;
import android.content.DialogInterface;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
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
public abstract class RootActivity extends Activity implements Panel
{
    /**
     * Null here; a subclass that takes replies assigns it, and handleMessage() returns false while
     * it is null.
     */
    protected Handler handler = null;

    /**
     * Runtime simple class name, so each subclass reports its own name, e.g. LoginActivity.
     */
    public String getTAG() {
        return this.getClass().getSimpleName();
    }

    /*****************************打点方法****************************/
    /**
     * @param default_no      位置信息
     * @param exposure_no     曝光打点标示
     * @param click_no        点击打点标示
     */
    public void onFragmentAppPageLevel(int default_no, String exposure_no, String click_no){
        String no= "";
        // Only a subclass whose simple name is exactly ActivityMain passes true to
        // NoUtil.getDetailNo; every other screen passes false.
        if("ActivityMain".equals(getTAG())){
            no=NoUtil.getDetailNo(true)  ;
        }else{
            no=NoUtil.getDetailNo(false)  ;
        }
        MobclickAgent.onAppPageLevel(getActivity(), no, getTAG(), 1,
                default_no, exposure_no, click_no, "");
    }

    /**
     * @param click_no        点击打点标示
     */
    public void onFragmentAppPageLevel(String click_no){
        String no= "";
        if("ActivityMain".equals(getTAG())){
            no=NoUtil.getDetailNo(true)  ;
        }else{
            no=NoUtil.getDetailNo(false)  ;
        }
        // -1 and an empty string fill the position and exposure slots, so only the click id is
        // reported.
        MobclickAgent.onAppPageLevel(getActivity(), no, getTAG(), 1,
                -1, "", click_no, "");
    }

    /**
     * Unlike the public overloads, page_name fills the page-name slot instead of getTAG().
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
        // Runs after bindPanel and before super.onCreate. PanelManage's getPreTAG() becomes the
        // page name and this screen's tag the click id.
        onFragmentAppPageLevel(PanelManage.getInstance().getPreTAG(), getTAG());
        super.onCreate(savedInstanceState);
        StatisticsTools.sendPgy(this);
        // Sticky registration also delivers the latest sticky event of a subscribed type at once.
        // It is balanced by unregister in onDestroy.
        EventBus.getDefault().registerSticky(this);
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


    private void onEventMainThread(DefaultEvent e){}
    protected boolean handleMessage() {
        // isDestroyed exists only from API 17 (JELLY_BEAN_MR1); the short-circuit keeps older
        // devices from calling it. Subclasses call this first in their Handler callbacks to ignore
        // late replies.
        return (Build.VERSION.SDK_INT < Build.VERSION_CODES.JELLY_BEAN_MR1 || !isDestroyed())
                && this != null && handler != null && !isFinishing();
    }

    @Override
    protected void onStop() {
        // Any message still queued when the screen stops is discarded, not delivered later.
        if (handler != null)
            handler.removeCallbacksAndMessages(null);
        super.onStop();
    }

    @Override
    protected void onDestroy(){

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
        // Auto-repeat events are consumed, so holding back pops only one panel.
        if (event.getRepeatCount() > 0)
        {
            return true;
        }
        // The subclass sees every key first; true skips the handling below.
        if(onPanelKeyDown(keyCode, event))
        {
            return  true;
        }
        switch (keyCode) {
            case KeyEvent.KEYCODE_BACK://返回键
                // Back never reaches Activity's default finish. PanelManage.PopView decides what
                // closes, and the key is reported as handled.
                PanelManage.getInstance().PopView(null);
                break;
            default:
                back = super.onKeyDown(keyCode, event);
                break;
        }
        return back ;
    }

    @Override
    public Activity getActivity() {
        return this;
    }
    /**
     * The dialog is cancelable. Its key listener forwards back presses to onKeyDown and consumes
     * them when that returns true, which it does for back, so back while loading pops the panel.
     */
    private void initControls() {
        loadDialog = DialogUtils.createLoadingDialog(this, "");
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
        // The dialog is created on first use and not shown again while it is already visible.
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
        // Same liveness guard; a null or hidden dialog is left alone.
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
