/*
 * Push-to-talk voice input dialog: pressing the microphone image starts the SpeechRecognizer, and
 * releasing it stops listening. Partial results collect in searchText. On the last one, the text
 * with every "。" removed goes to the static handler as a message; when no handler is set, it opens
 * SearchActivity with that text as the keyword instead, and the dialog then closes. Instances come
 * from getSpeechDialogInstance, which keeps one shared fragment and replaces the handler on each
 * call.
 */
package com.nornezo.nongken.ui.fragemnt;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.app.DialogFragment;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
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

public class SpeechDialogFragment  extends  DialogFragment {

    private final static String TAG = "SpeechDialogFragment";
    /**
     * Static and shared by all callers. onDestroy clears it, so until getSpeechDialogInstance sets
     * it again, a final result opens SearchActivity instead.
     */
    private static Handler mHandler = null;
    private static SpeechDialogFragment mSpeechDialogFragment = null;
    private SpeechRecognizer mIat;
    private int ret = 0;
    private StringBuffer searchText = new StringBuffer();
    private Context mContext = null;

    /**
     * Each call replaces the handler even when the existing instance is returned, so the most
     * recent caller receives the keyword.
     */
    public static SpeechDialogFragment getSpeechDialogInstance(Handler handler) {
        mHandler = handler;
        if (mSpeechDialogFragment == null)
            mSpeechDialogFragment  =  new SpeechDialogFragment();
        return mSpeechDialogFragment;
    }


    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);

        mContext = getContext();

        // A new recognizer is created on every attach, using the attaching activity as context.
        mIat = SpeechRecognizer.createRecognizer(mContext, null);

        // Set here because the style must be in place before the dialog is created.
        setStyle(DialogFragment.STYLE_NORMAL, android.R.style.Theme_DeviceDefault_DialogWhenLarge_NoActionBar);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.search_voice_view, null);
        ImageView recordingImage = (ImageView) view.findViewById(R.id.search_recording);
        getDialog().getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        // Returning true for every event keeps the touch stream, so the ACTION_UP that stops
        // listening still reaches this listener.
        recordingImage.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                if (event.getAction() == MotionEvent.ACTION_MOVE){
                    MyLog.Logd(TAG,"ACTION_MOVE ");
                }else if (event.getAction() == MotionEvent.ACTION_UP){
                    MyLog.Logd(TAG,"ACTION_up ");
                    ((ImageView) v).setImageResource(R.drawable.search_recording_normal);
                    mIat.stopListening();
                    ShowMessage.TostMsg("停止听写");
                }else if (event.getAction() == MotionEvent.ACTION_DOWN){
                    MyLog.Logd(TAG,"ACTION_down ");
                    ((ImageView) v).setImageResource(R.drawable.search_recording_pressed);
                    setParam();
                    // setParam runs before each start; a non-zero return code means listening did
                    // not start, and the code is shown to the user.
                    ret = mIat.startListening(recognizerListener);
                    if (ret != 0) {
                        ShowMessage.TostMsg("听写失败,错误码：" + ret);
                    }
                }
                return true;
            }
        });

        ImageView cancel = (ImageView) view.findViewById(R.id.search_voice_cancel);
        cancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                MyLog.Logi(TAG, "ok on click");
                dismiss();
            }
        });
        return view;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        if (mHandler != null){
            mHandler.removeCallbacksAndMessages(null);
            mHandler = null;
        }
    }

    private RecognizerListener recognizerListener = new RecognizerListener() {

        @Override
        public void onBeginOfSpeech() {
            ShowMessage.TostMsg("开始说话");
            // Clears text left from an earlier utterance, so the new result doesn't append to it.
            if (searchText.length() > 0)
                searchText.delete(0,searchText.length());
        }

        @Override
        public void onError(SpeechError speechError) {
            ShowMessage.TostMsg(speechError.getPlainDescription(true));
        }

        @Override
        public void onEndOfSpeech() {
            ShowMessage.TostMsg("结束说话");
        }

        @Override
        public void onResult(RecognizerResult recognizerResult, boolean isLast) {
            String text = JsonParser.parseIatResult(recognizerResult.getResultString());
            // A result made only of "。" is not stored; any other text, which may still contain
            // "。", is appended.
            if (!text.equals("。")){
                searchText.append(text);
            }
            // The pieces are joined without the mark; for example, pieces "ab" and "cd" give
            // "abcd".
            String[] result = StringUtils.splitStringBySymbol(searchText.toString(),"。");
            StringBuffer last = new StringBuffer();
            for(int i =0;i<result.length;i++){
                last.append(result[i]);
            }

            // Nothing is sent before the last result, and an empty text sends nothing and leaves
            // the dialog open.
            if (isLast && last.length() > 0) {
                if (mHandler != null) {
                    Message msg = new Message();
                    msg.what = Constants.TRANSFER_KEYWORD_FROM_RECORDING_VIEW;
                    // obj is the StringBuffer itself, not a String, so a receiver needs toString
                    // to read it.
                    msg.obj = last;
                    mHandler.sendMessage(msg);
                } else {
                    Intent intent = new Intent(mContext, SearchActivity.class);
                    intent.putExtra("mKeyWord", last.toString());
                    intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                    mContext.startActivity(intent);
                }
                // Dismissed after either delivery path.
                dismiss();
            }
        }

        @Override
         public void onVolumeChanged(int i, byte[] bytes) {

        }

        @Override
        public void onEvent(int i, int i1, int i2, Bundle bundle) {

        }
    };
    /**
     * The values are set on the recognizer at each press, so they hold for every listening
     * session.
     */
    private void setParam(){
        // 设置听写领域
        mIat.setParameter("domain", "iat");
        // 设置语言
        mIat.setParameter("language", "zh_cn");
        // 设置语言区域
        mIat.setParameter("accent", "mandarin");
        mIat.setParameter("appid", "YOUR_IFLYTEK_APPID");
    }
}
