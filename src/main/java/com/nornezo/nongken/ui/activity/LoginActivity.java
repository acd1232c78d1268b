/*
 * Signs a user in with a phone number and an SMS code. Tapping tv_code checks the number, posts a
 * sendSmsCode request on a background task and starts a 59-second countdown. Tapping btn_login
 * posts oneLogin with the phone and code, and cancels the countdown. Both tasks report back
 * through handler to handleMessage, keyed by request code. A successful login stores phone and
 * openId, posts LoginSuccessEvent and finishes; the countdown's onFinish re-enables the code label
 * and the login button, and handleMessage also calls it after a failed reply.
 */
package com.nornezo.nongken.ui.activity;

import android.content.pm.ActivityInfo;
import android.graphics.Paint;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.view.Window;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.google.gson.Gson;
import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.nornezo.nongken.R;
import com.nornezo.nongken.bean.Verification;
import com.nornezo.nongken.eventbus.LoginSuccessEvent;
import com.nornezo.nongken.panel.PanelInfo;
import com.nornezo.nongken.panel.PanelManage;
import com.nornezo.nongken.request.RequestAndParserXml;
import com.nornezo.nongken.request.RequestCode;
import com.nornezo.nongken.sys.Constants;
import com.nornezo.nongken.utils.DataTaskUtils;
import com.nornezo.nongken.utils.OrderUtil;
import com.nornezo.nongken.utils.ShowMessage;
import com.nornezo.nongken.utils.StoragePreference;
import com.nornezo.nongken.utils.Tools;
import com.nornezo.platform.util.AsyncTaskUtil;
import com.nornezo.sdk.models.item.LoginReturn;

import de.greenrobot.event.EventBus;

import org.json.JSONException;
import org.json.JSONObject;

import shared.local.data.AppConfig;

public class LoginActivity extends RootActivity implements Handler.Callback{

    @ViewInject(R.id.et_phone)
    EditText et_phone;//手机号

    @ViewInject(R.id.et_code)
    EditText et_code;//验证码

    @ViewInject(R.id.tv_agreement)
    TextView tv_agreement;//协议

    @ViewInject(R.id.tv_code)
    TextView tv_code;//获取验证码

    @ViewInject(R.id.btn_login)
    TextView btn_login;//登录

    @ViewInject(R.id.top_img_back)
    ImageView top_img_back;//头部返回按钮

    @ViewInject(R.id.tv_tite)
    TextView tv_tite;//头部标题

    @ViewInject(R.id.top_img_search)
    ImageView top_img_search;//头部搜索按钮

    private TimeCount mTimeCount;
    /**
     * Set only when login is tapped, from the trimmed phone field. The login reply reads it, so it
     * holds the number that was submitted, not whatever the field shows when the reply arrives.
     */
    private String mPhone;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.activity_login);
        setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
        // Built before initView because the click listeners hand handler to DataTaskUtils.
        // Creating it on the main thread means replies are delivered to handleMessage on that
        // thread.
        handler = new Handler(this);
        // Fills the @ViewInject fields from the layout, so it must follow setContentView and come
        // before initView, which uses them.
        ViewUtils.inject(this);
        initView();
    }

    private OrderUtil orderUtil = null;
    /**
     * 处理请求返回的消息
     *
     * @param msg 消息由Handler的type确定，不同的消息使用Object作参数值
     * @return 始终返回false
     */
    @Override
    public boolean handleMessage(Message msg) {
        // The base check drops the reply once the activity is finishing or destroyed, or has no
        // handler, so no view is touched after teardown.
        if (super.handleMessage()) {
            switch (msg.what) {
                case RequestCode.COMMAND_USER_SEND_SMS_CODE://获取验证码
                    if (msg.obj != null && !TextUtils.isEmpty(msg.obj.toString())) {
                        JSONObject reply;
                        try {
                            reply = new JSONObject(msg.obj.toString());
                            // getString throws JSONException when code or result is missing, which
                            // sends control to the catch below.
                            String code = reply.getString("code");
                            String message = reply.getString("result");
                            // Only "1000" takes the success branch. Any other code shows the
                            // server's result text, and the countdown keeps running.
                            if ("1000".equals(code)) {
                                //获取到短信验证码
                                btn_login.setSelected(true);
                                btn_login.setClickable(true);
                                ShowMessage.TostMsg("验证码已发送");
                            } else {
                                ShowMessage.TostMsg(message);
                            }
                        } catch (JSONException e) {
                            e.printStackTrace();
                            // An unparsable or empty reply stops the countdown, sets the label to
                            // "重新获取" and enables the login button so the user can try again.
                            mTimeCount.cancel();
                            mTimeCount.onFinish();
                        }
                    } else {
                        // A null or empty reply gets the same reset as an unparsable one.
                        mTimeCount.cancel();
                        mTimeCount.onFinish();
                    }
                    break;
                case RequestCode.COMMAND_USER_ONE_LOGIN://登录
                    if (msg.obj != null && !TextUtils.isEmpty(msg.obj.toString())) {
                        JSONObject reply;
                        try {
                            reply = new JSONObject(msg.obj.toString());
                            String code = reply.getString("code");
                            String result = reply.getString("result");
                            if ("1000".equals(code)) {
                                // On success, result is itself a JSON string holding openId; a
                                // missing openId throws into the catch.
                                JSONObject object = new JSONObject(result);
                                String openId = object.getString("openId");
                                LoginReturn loginReturn=new LoginReturn();
                                loginReturn.setPhone(mPhone);
                                loginReturn.setOpenId(openId);
                                // The phone and openId go into static Constants fields and,
                                // serialised by Gson as a LoginReturn, into preferences under
                                // UserInfo.
                                Constants.phone=mPhone;
                                Constants.openId=openId;
                                Constants.needLogin=false;
                                String loginToJson=new Gson().toJson(loginReturn);
                                StoragePreference.ShareInstance().put("UserInfo", loginToJson);
                                ShowMessage.TostMsg("登录成功");
                                //统计信息提交
                                AppConfig.setUserInfo(null,null,mPhone,mPhone,mPhone,1);
                                EventBus.getDefault().post(new LoginSuccessEvent());
                                finish();
                            } else {
                                // Any other login code gets this fixed message, not the server's
                                // text.
                                ShowMessage.TostMsg("验证码错误，请重新输入");
                            }
                        } catch (JSONException e) {
                            e.printStackTrace();
                            // A malformed login reply only runs onFinish to relabel tv_code and
                            // enable login; the timer was already cancelled when login was tapped.
                            mTimeCount.onFinish();
                        }
                    } else {
                        mTimeCount.onFinish();
                    }
                   break;
            }
        }
            return false;
    }

    /**
     * 返回当前面板ID
     *
     * @return
     */
    @Override
    public int getPanelID() {
        return PanelInfo.IID_ACTIVITY_LOGIN;
    }

    /**
     * 在Panel中按下了实体按键，如果在Panel不处理，请直接返回false，如果Panel要使用该按键，处理完成后，请返回true
     *
     * @param keyCode
     * @param event
     * @return
     */
    @Override
    protected boolean onPanelKeyDown(int keyCode, KeyEvent event) {
        return false;
    }

    private void initView(){
        // 59000 ms in steps of 1000 ms. The first tick fires at start, so the label begins near
        // 59S and drops by one roughly each second.
        mTimeCount = new TimeCount(59000, 1000);
        tv_tite.setText("登录");
        top_img_search.setVisibility(View.GONE);
        top_img_back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                PanelManage.getInstance().PopView(null);
            }
        });

        // setFlags replaces all paint flags with UNDERLINE_TEXT_FLAG alone; it does not add to the
        // existing ones.
        tv_agreement.getPaint().setFlags(Paint.UNDERLINE_TEXT_FLAG);
        tv_agreement.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                PanelManage.getInstance().PushView(PanelInfo.IID_ACTIVITY_AGREEMENT, null);
            }
        });

        tv_code.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // An empty field, or a number Tools.isMobileNO rejects, stops here with a toast;
                // nothing is sent and the timer does not start.
                if (TextUtils.isEmpty(et_phone.getText())||!Tools.isMobileNO(et_phone.getText().toString())) {
                    ShowMessage.TostMsg("请输入正确手机号码");
                } else {
                    //获取验证码
                    Verification verification = new Verification();
                    verification.setApp_key("YOUR_APP_KEY");
                    verification.setApp_secret("YOUR_APP_SECRET");
                    // setTimestamp runs before setHashcode, and getTimestamp later passes the same
                    // value into the request parameters.
                    verification.setTimestamp();
                    verification.setOpenId("");
                    verification.setSrouce(2);
                    verification.setUser_id(0);
                    verification.setHashcode();
                    String verJson = new Gson().toJson(verification);

                    // The parameters use the untrimmed phone text. postString pairs them with the
                    // Verification JSON under the sendSmsCode name.
                    String param = RequestAndParserXml.userSetValue(et_phone.getText().toString(), 2,verification.getTimestamp());
                    String postStringUrl=RequestAndParserXml.postString("sendSmsCode", verJson,param);
                    DataTaskUtils dataTask =
                            new  DataTaskUtils(handler,postStringUrl, RequestCode.COMMAND_USER_SEND_SMS_CODE);
                    AsyncTaskUtil.startTaskWithString(dataTask);
                    // The countdown starts when the task is queued, before any reply;
                    // handleMessage stops it if the send fails.
                    mTimeCount.start();
                }
                //统计信息提交
                onFragmentAppPageLevel("tv_code");
            }
        });

        btn_login.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                //统计信息提交
                onFragmentAppPageLevel("btn_login");
                if (TextUtils.isEmpty(et_phone.getText())|| TextUtils.isEmpty(et_code.getText())) {
                    ShowMessage.TostMsg("信息输入不完整");
                } else {
                    mPhone=et_phone.getText().toString().trim();
                     String pass=et_code.getText().toString().trim();
                    //登录
                    Verification verification = new Verification();
                    verification.setApp_key("YOUR_APP_KEY");
                    verification.setApp_secret("YOUR_APP_SECRET");
                    verification.setTimestamp();
                    verification.setOpenId("");
                    verification.setSrouce(2);
                    verification.setUser_id(0);
                    verification.setHashcode();
                    String verJson = new Gson().toJson(verification);

                    // Takes the trimmed phone and code plus the same timestamp; the reply comes
                    // back as COMMAND_USER_ONE_LOGIN.
                    String param = RequestAndParserXml.oneLoginValue(mPhone, pass, verification.getTimestamp());
                    String postStringUrl=RequestAndParserXml.postString("oneLogin", verJson,param);
                    DataTaskUtils dataTask =
                            new  DataTaskUtils(handler,postStringUrl, RequestCode.COMMAND_USER_ONE_LOGIN);
                    AsyncTaskUtil.startTaskWithString(dataTask);
                    // cancel does not call onFinish, so the label freezes at its last count. It
                    // resets only on an empty or malformed login reply, since a success finishes
                    // the activity.
                    mTimeCount.cancel();
                }
            }
        });
    }

    /*定义一个倒计时的内部类*/
    class TimeCount extends CountDownTimer {
        public TimeCount(long millisInFuture, long countDownInterval) {
            super(millisInFuture, countDownInterval);//参数依次为总时长,和计时的时间间隔
        }
        /**
         * Runs when the 59 s elapse, and is also called directly from handleMessage. It only
         * relabels tv_code and enables login, and does not stop a running timer itself.
         */
        @Override
        public void onFinish() {//计时完毕时触发
            tv_code.setText("重新获取");
            btn_login.setSelected(true);
            btn_login.setClickable(true);
        }
        /**
         * Integer division: 58400 ms remaining shows as 58S.
         */
        @Override
        public void onTick(long millisUntilFinished) {//计时过程显示
            tv_code.setText(millisUntilFinished / 1000 + "S");
        }
    }


    /**
     * Runs PhotoCheck and registers a result callback. That callback fetches the product list and
     * subscriptions on success, and finishes the activity either way.
     */
    private void getOrder(){
        orderUtil = new OrderUtil();
        orderUtil.PhotoCheck();
        orderUtil.PhotoCheck();
        orderUtil.setOnPhotoCheckResult(new OrderUtil.OnPhotoCheckResult() {
            @Override
            public void onGetProductListResult(boolean success) {
                if (success) {
                    orderUtil.GetProductList();
                    orderUtil.GetSubscription();
                }
                finish();
            }
        });
    }
}
