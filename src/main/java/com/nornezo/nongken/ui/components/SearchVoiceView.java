/*
 * Shows a full-screen voice search overlay through the WindowManager. It turns held-down speech
 * into a search keyword. All state is static, so only one overlay and one recognizer session exist
 * at a time. Pressing the record image starts SpeechRecognizer listening and releasing it stops
 * listening. recognizerListener collects partial results into searchText. On the last result, the
 * text is split on the period mark and rejoined. It is then sent to the supplied Handler or, with
 * no handler, passed to SearchActivity. After that the overlay is removed.
 */
package com.nornezo.nongken.ui.components;

import android.content.Context;
import android.content.Intent;
import android.graphics.PixelFormat;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.WindowManager;
import android.widget.ImageView;

import com.iflytek.cloud.RecognizerListener;
import com.iflytek.cloud.RecognizerResult;
import com.iflytek.cloud.SpeechError;
import com.iflytek.cloud.SpeechRecognizer;
import com.nornezo.nongken.R;
import com.nornezo.nongken.iflytekutils.JsonParser;
import com.nornezo.nongken.sys.Constants;
import com.nornezo.nongken.ui.activity.SearchActivity;
import com.nornezo.nongken.utils.MyLog;
import com.nornezo.nongken.utils.ShowMessage;
import com.nornezo.nongken.utils.StringUtils;

/**
 * 自定义语音识别控件popwin
 */

public class SearchVoiceView {
    private static final String TAG = "SearchVoiceView";
    /**
     * Recreated on each showPopupWindow call that is not rejected; the touch handler always uses
     * the most recent instance.
     */
    private static SpeechRecognizer mIat;  // 语音听写对象
    private static View mView = null;
    private static WindowManager mWindowManager = null;
    private static Context mContext = null;
    private static Handler mHandler;
    /**
     * Set by showPopupWindow and cleared only by hidePopupWindow, so a second show before a hide
     * adds nothing.
     */
    public static Boolean isShown = false;

    private static int ret =0;

    /**
     * Holds the partial results of one utterance. It is shared across sessions, so it is emptied
     * when the next speech begins.
     */
    private static StringBuffer searchText = new StringBuffer();

    private static RecognizerListener recognizerListener = new RecognizerListener() {

        @Override
        public void onVolumeChanged(int i, byte[] bytes) {

        }

        @Override
        public void onBeginOfSpeech() {
            // 此回调表示：sdk内部录音机已经准备好了，用户可以开始语音输入
            ShowMessage.TostMsg("开始说话");
            if(searchText.length()>0){
                searchText.delete(0,searchText.length());
            }
        }

        @Override
        public void onEndOfSpeech() {
            // 此回调表示：检测到了语音的尾端点，已经进入识别过程，不再接受语音输入
            ShowMessage.TostMsg("结束说话");
        }

        @Override
        public void onResult(RecognizerResult recognizerResult, boolean isLast) {
            String text = JsonParser.parseIatResult(recognizerResult.getResultString());
            // A fragment consisting only of the period mark is dropped; all other fragments are
            // appended in arrival order.
            if(!text.equals("。")) {
                searchText.append(text);
            }
            if(isLast){
                // The pieces returned by splitStringBySymbol are concatenated with no separator.
                String[] strings = StringUtils.splitStringBySymbol(searchText.toString(),"。");
                StringBuffer sb = new StringBuffer();
                for (int i=0;i<strings.length;i++){
                    sb.append(strings[i]);
                }
                // An empty result sends nothing and leaves the overlay open.
                if(sb.length()>0) {
                    // With a handler, the text is sent as a message whose obj is the StringBuffer
                    // itself, not a String. Without one, SearchActivity is started with the text
                    // as the mKeyWord extra.
                    if(mHandler!=null){

                        Message message = new Message();
                        message.what = Constants.TRANSFER_KEYWORD_FROM_RECORDING_VIEW;
                        message.obj =sb;
                        mHandler.sendMessage(message);
                    }else {
                        Intent intent = new Intent(mContext, SearchActivity.class);
                        intent.putExtra("mKeyWord", sb.toString());
                        // mContext is the application context, and starting an activity from a
                        // non-activity context requires FLAG_ACTIVITY_NEW_TASK.
                        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                        mContext.startActivity(intent);
                    }
                    SearchVoiceView.hidePopupWindow();
                }

            }

        }

        @Override
        public void onError(SpeechError speechError) {
            // 此回调表示：会话发生错误
            ShowMessage.TostMsg(speechError.getPlainDescription(true));
        }

        @Override
        public void onEvent(int i, int i1, int i2, Bundle bundle) {
        }
    };

    /**
     * 显示Popupwindow
     */
    public static void showPopupWindow(final Context context,Handler handler) {
        // The handler is replaced even when the overlay is already showing, so results go to the
        // latest caller.
        mHandler = handler;
        if(isShown){
            MyLog.Logi(TAG,"return cause already shown");
            return;
        }
        isShown = true;
        MyLog.Logi(TAG,"showPopupWindow");
        mContext = context.getApplicationContext();
        mIat = SpeechRecognizer.createRecognizer(mContext, null); //初始化语音识别控件

        mWindowManager = (WindowManager) mContext.getSystemService(Context.WINDOW_SERVICE);
        // The layout is inflated with the caller's context, while the window manager comes from
        // the application context.
        mView = setUpView(context);

        WindowManager.LayoutParams params = new WindowManager.LayoutParams();
        // A system alert window needs the Android overlay permission, and addView fails without
        // it.
        params.type = WindowManager.LayoutParams.TYPE_SYSTEM_ALERT;
        params.flags = WindowManager.LayoutParams.FLAG_ALT_FOCUSABLE_IM;
        params.format = PixelFormat.TRANSLUCENT;
        // Matching the parent in both directions makes the overlay cover the whole screen.
        params.width = WindowManager.LayoutParams.MATCH_PARENT;
        params.height = WindowManager.LayoutParams.MATCH_PARENT;
        params.gravity = Gravity.CENTER;
        mWindowManager.addView(mView, params);
        MyLog.Logi(TAG,"add view");
    }

    /**
     * 隐藏Popupwindow
     */
    public static void hidePopupWindow() {
        MyLog.Logi(TAG,"hide " + isShown + ", " + mView);
        // mView stays referenced after removal, so isShown alone prevents a second removeView.
        if (isShown && null != mView) {
            MyLog.Logi(TAG,"hidePopupWindow");

            mWindowManager.removeView(mView);
            isShown = false;
        }
    }

    /**
     * 创建View
     */
    private static View setUpView(Context context) {
        MyLog.Logi(TAG,"setUp view");
        View view = LayoutInflater.from(context).inflate(R.layout.search_voice_view, null);
        ImageView image = (ImageView) view.findViewById(R.id.search_recording);
        image.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                // Press starts listening and release stops it, so recording lasts while the finger
                // is down. Returning true for each action lets the later move and up events reach
                // this listener.
                if (event.getAction() == MotionEvent.ACTION_MOVE) {
                    MyLog.Logd(TAG, "ACTION_MOVE ");

                } else if (event.getAction() == MotionEvent.ACTION_UP) {
                    MyLog.Logd(TAG, "ACTION_up ");
                    ((ImageView) v).setImageResource(R.drawable.search_recording_normal);
                    mIat.stopListening();
                    //界面提示
                    ShowMessage.TostMsg("停止听写");
                } else if (event.getAction() == MotionEvent.ACTION_DOWN) {
                    MyLog.Logd(TAG, "ACTION_down ");
                    ((ImageView) v).setImageResource(R.drawable.search_recording_pressed);
                    setParam();
                    // A nonzero return is reported with its error code; the image keeps its
                    // pressed look until the finger lifts.
                    ret = mIat.startListening(recognizerListener);
                    if(ret != 0){
                        //界面提示
                        ShowMessage.TostMsg("听写失败,错误码："+ret);
                    }
                }
                return true;
            }
        });
        ImageView cancel = (ImageView) view.findViewById(R.id.search_voice_cancel);
        cancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                MyLog.Logi(TAG,"ok on click");
                hidePopupWindow();
            }
        });
        return view;
    }

    /**
     * Reapplied before each session: dictation domain, Chinese language and Mandarin accent.
     */
    private static void setParam() {
        mIat.setParameter("domain", "iat");
        mIat.setParameter("language", "zh_cn");
        mIat.setParameter("accent", "mandarin");
        mIat.setParameter("appid", "YOUR_APP_ID");
    }
}
