/*
 * Runs a keyword search from three sources, all of which end in search(). The first is the text
 * box, through the search label. The second is the Intent's mKeyWord, on create or on a new
 * Intent. The third is recognised speech, delivered as a handler message by SpeechDialogFragment
 * on a tap or by the SearchVoiceView popup on a long press. search() writes the keyword back into
 * the box, creates the result fragment on first use and afterwards asks it to refresh.
 */
package com.nornezo.nongken.ui.activity;

import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.view.Window;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.nornezo.nongken.R;
import com.nornezo.nongken.panel.PanelInfo;
import com.nornezo.nongken.panel.PanelManage;
import com.nornezo.nongken.sys.Constants;
import com.nornezo.nongken.ui.components.SearchVoiceView;
import com.nornezo.nongken.ui.fragemnt.SearchResultFragment;
import com.nornezo.nongken.ui.fragemnt.SpeechDialogFragment;

/**
 * 搜索页面：输入或语音识别出关键字后，显示/刷新 SearchResultFragment。语音结果经 handler 的
 * TRANSFER_KEYWORD_FROM_RECORDING_VIEW 消息（obj 为 StringBuffer）或 Intent 的 mKeyWord 传入
 */
public class SearchActivity extends RootFragmentActivity implements Handler.Callback, View.OnClickListener {

    @ViewInject(R.id.top_img_back)
    ImageView top_img_back;
    @ViewInject(R.id.et_search)
    EditText et_search;
    @ViewInject(R.id.img_voice)
    ImageView img_voice;
    @ViewInject(R.id.tv_search)
    TextView tv_search;

    private SearchResultFragment fragment;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.activity_search);
        setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
        ViewUtils.inject(this);
        // The handler calls back into handleMessage here, and it is passed to both speech
        // components so they can post the recognised keyword.
        handler = new Handler(this);
        top_img_back.setOnClickListener(this);
        tv_search.setOnClickListener(this);
        img_voice.setOnClickListener(this);
        // 长按话筒：悬浮的按住说话窗口
        img_voice.setOnLongClickListener(new View.OnLongClickListener() {
            @Override
            public boolean onLongClick(View v) {
                SearchVoiceView.showPopupWindow(SearchActivity.this, handler);
                // Returning true consumes the long press, so the plain click, which opens the
                // speech dialog, does not fire as well.
                return true;
            }
        });
        search(getIntent().getStringExtra("mKeyWord"));
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        // This runs when the existing instance receives a new Intent, so a new keyword searches
        // again in place instead of opening another screen.
        search(intent.getStringExtra("mKeyWord"));
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.top_img_back:
                PanelManage.getInstance().PopView(null);
                break;
            case R.id.tv_search:
                search(et_search.getText().toString().trim());
                break;
            case R.id.img_voice:
                SpeechDialogFragment.getSpeechDialogInstance(handler).show(getSupportFragmentManager(), "speech");
                break;
        }
    }

    @Override
    public boolean handleMessage(Message msg) {
        // The base class check runs first; when it returns false the message is ignored.
        if (!super.handleMessage())
            return false;
        if (msg.what == Constants.TRANSFER_KEYWORD_FROM_RECORDING_VIEW && msg.obj != null) {
            search(msg.obj.toString());
        }
        return false;
    }

    /**
     * 空关键字不搜索；第一次搜索添加结果页，之后刷新结果
     */
    private void search(String keyWord) {
        if (TextUtils.isEmpty(keyWord))
            return;
        et_search.setText(keyWord);
        // Places the cursor after the last character of the keyword.
        et_search.setSelection(keyWord.length());
        if (fragment == null) {
            fragment = SearchResultFragment.newInstance(keyWord);
            getSupportFragmentManager().beginTransaction().add(R.id.search_framelayout, fragment).show(fragment).commit();
        } else {
            fragment.reFreshData(keyWord);
        }
    }

    @Override
    protected void onDestroy() {
        // The popup window lives outside the activity's view tree, so it is dismissed here before
        // the activity goes away.
        SearchVoiceView.hidePopupWindow();
        super.onDestroy();
    }

    @Override
    public int getPanelID() {
        return PanelInfo.IID_ACTIVITY_SEARCH;
    }

    @Override
    protected boolean onPanelKeyDown(int keyCode, KeyEvent event) {
        return false;
    }
}
