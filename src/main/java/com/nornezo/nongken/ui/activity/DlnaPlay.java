/*
 * Acts as the remote control for a stream already sent to a TV. Buttons and seek bars call the
 * TVProjectionPlayer singleton, and results come back asynchronously through actionResult, which
 * this screen registers for in initView. Control actions that succeed trigger a fresh transport
 * and position read, while mPoll repeats those reads once a second from onStart until the base
 * class clears the handler. Leaving, by the back icon or the back key, goes through backToPlayer,
 * which ends the cast before reopening the player.
 */
package com.nornezo.nongken.ui.activity;

import android.content.pm.ActivityInfo;
import android.os.Bundle;
import android.os.Handler;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.SeekBar;
import android.widget.TextView;

import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.nornezo.nongken.R;
import com.nornezo.nongken.dlna.tool.DeviceItem;
import com.nornezo.nongken.dlna.tool.TVProjectionPlayer;
import com.nornezo.nongken.dlna.tool.profile;
import com.nornezo.nongken.panel.PanelInfo;
import com.nornezo.nongken.panel.PanelManage;

/**
 * 投屏遥控页面: opened by IJKPlayActivity (explicit Intent) once the stream is sent to the TV, with
 * the player's extras plus DeviceID, playUrl and title. Play, pause, stop, seek and volume go to
 * the TV through TVProjectionPlayer; position and state are read from the TV every second. Back
 * stops the TV and opens the player again with the same extras.
 */
public class DlnaPlay extends RootActivity implements View.OnClickListener,
        SeekBar.OnSeekBarChangeListener, TVProjectionPlayer.TVProjectionPlayerCallBack {

    @ViewInject(R.id.top_img_back)
    ImageView top_img_back;
    @ViewInject(R.id.tv_tite)
    TextView tv_tite;
    @ViewInject(R.id.dlna_title)
    TextView dlna_title;
    @ViewInject(R.id.dlna_device)
    TextView dlna_device;
    @ViewInject(R.id.dlna_state)
    TextView dlna_state;
    @ViewInject(R.id.dlna_position)
    TextView dlna_position;
    @ViewInject(R.id.dlna_btn_play)
    Button dlna_btn_play;
    @ViewInject(R.id.dlna_btn_pause)
    Button dlna_btn_pause;
    @ViewInject(R.id.dlna_btn_stop)
    Button dlna_btn_stop;
    @ViewInject(R.id.dlna_seek_position)
    SeekBar dlna_seek_position;
    @ViewInject(R.id.dlna_seek_volume)
    SeekBar dlna_seek_volume;

    /** Reads position and state from the TV every second while the screen is started. */
    private final Runnable mPoll = new Runnable() {
        @Override
        public void run() {
            // Each run schedules the next one on the shared handler, so the cycle lasts until that
            // handler is cleared; the replies arrive in actionResult, not here.
            TVProjectionPlayer.getInstance().getPositionInfo();
            TVProjectionPlayer.getInstance().getTransportInfo();
            handler.postDelayed(this, 1000);
        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.activity_dlna_play);
        setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
        ViewUtils.inject(this);
        // The handler must exist before onStart posts mPoll to it.
        handler = new Handler();
        initView();
    }

    private void initView() {
        // The extras are required, and they must carry title and a DeviceID that the device
        // manager knows.
        Bundle bundle = getIntent().getExtras();
        tv_tite.setText(R.string.dlna_play_header);
        dlna_title.setText(bundle.getString("title"));
        DeviceItem device = profile.getInstance().getDeviceManage().getItem(bundle.getInt("DeviceID"));
        dlna_device.setText(getString(R.string.dlna_device_name, device.toString()));
        top_img_back.setOnClickListener(this);
        dlna_btn_play.setOnClickListener(this);
        dlna_btn_pause.setOnClickListener(this);
        dlna_btn_stop.setOnClickListener(this);
        dlna_seek_position.setOnSeekBarChangeListener(this);
        dlna_seek_volume.setOnSeekBarChangeListener(this);
        // The callback is registered before getVolume so that the volume reply reaches
        // actionResult and sets the volume bar.
        TVProjectionPlayer.getInstance().setCallBack(this);
        TVProjectionPlayer.getInstance().getVolume();
    }

    @Override
    protected void onStart() {
        super.onStart();
        // RootActivity.onStop clears the handler, which ends the polling.
        handler.post(mPoll);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.top_img_back:
                backToPlayer();
                break;
            case R.id.dlna_btn_play:
                TVProjectionPlayer.getInstance().play();
                break;
            case R.id.dlna_btn_pause:
                TVProjectionPlayer.getInstance().pause();
                break;
            case R.id.dlna_btn_stop:
                TVProjectionPlayer.getInstance().stop();
                break;
        }
    }

    /**
     * The cast ends, the TV is free to cast to again, and the player opens again with the extras
     * it gave, as the last screen.
     */
    private void backToPlayer() {
        // The callback is detached before stopping, since this screen finishes right after.
        TVProjectionPlayer.getInstance().setCallBack(null);
        TVProjectionPlayer.getInstance().stop();
        TVProjectionPlayer.getInstance().setTVMode(false);
        profile.getInstance().getDeviceManage().setProjectionDevice(null);
        PanelManage.getInstance().PushView(PanelInfo.IID_ACTIVITY_IJK_PLAY, getIntent().getExtras());
        finish();
    }

    @Override
    public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
    }

    @Override
    public void onStartTrackingTouch(SeekBar seekBar) {
    }

    @Override
    public void onStopTrackingTouch(SeekBar seekBar) {
        if (seekBar == dlna_seek_position) {
            // Position progress uses the units of the position reply, which time() formats as
            // seconds; volume progress uses the units of the GET_VOLUME reply.
            TVProjectionPlayer.getInstance().seek(seekBar.getProgress());
        } else {
            TVProjectionPlayer.getInstance().setVolume(seekBar.getProgress());
        }
    }

    @Override
    public void actionResult(int actionType, boolean success, String errMsg, Object data) {
        // Every failure is logged. A message is shown only for action types numbered below
        // GET_VOLUME_ACTION, and the method returns without touching the views.
        if (!success) {
            Log.e(profile.TAG, "action " + actionType + " failed: " + errMsg);
            if (actionType < TVProjectionPlayer.GET_VOLUME_ACTION)
                profile.getInstance().showStatusInfo(getString(R.string.dlna_action_failed), this);
            return;
        }
        switch (actionType) {
            case TVProjectionPlayer.PLAY_ACTION:
            case TVProjectionPlayer.PAUSE_ACTION:
            case TVProjectionPlayer.STOP_ACTION:
            case TVProjectionPlayer.SEEK_ACTION:
                // A successful control action refreshes state and position at once, instead of
                // waiting up to a second for the next poll.
                TVProjectionPlayer.getInstance().getTransportInfo();
                TVProjectionPlayer.getInstance().getPositionInfo();
                break;
            case TVProjectionPlayer.GET_VOLUME_ACTION:
                dlna_seek_volume.setProgress((Integer) data);
                break;
            case TVProjectionPlayer.GET_POSITION_ACTION: {
                // data holds the current position at index 0 and the length at index 1. The max is
                // set before the progress so the progress is not clamped to the old max.
                int[] info = (int[]) data;
                dlna_seek_position.setMax(info[1]);
                dlna_seek_position.setProgress(info[0]);
                dlna_position.setText(getString(R.string.dlna_position) + " " + time(info[0]) + " / " + time(info[1]));
                break;
            }
            case TVProjectionPlayer.GET_TRANSPORT_ACTION: {
                String state = (String) data;
                // Any state other than the three named, null included, shows the no-media text.
                int text = R.string.dlna_state_no_media;
                if ("PLAYING".equals(state))
                    text = R.string.dlna_state_playing;
                else if ("PAUSED_PLAYBACK".equals(state))
                    text = R.string.dlna_state_paused;
                else if ("STOPPED".equals(state))
                    text = R.string.dlna_state_stopped;
                dlna_state.setText(text);
                break;
            }
        }
    }

    private static String time(int seconds) {
        // Minutes are not wrapped into hours: 125 gives 02:05 and 3725 gives 62:05.
        return String.format("%02d:%02d", seconds / 60, seconds % 60);
    }

    @Override
    protected boolean onPanelKeyDown(int keyCode, KeyEvent event) {
        // Back is consumed so it takes the same path as the back icon; other keys return false.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            backToPlayer();
            return true;
        }
        return false;
    }

    /** DlnaPlay is no PanelInfo screen; 40 is an id no panel uses. */
    @Override
    public int getPanelID() {
        return 40;
    }
}
