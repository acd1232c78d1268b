/*
 * Plays catalogue content or a downloaded local file in an IVideoView set to the IJK player. It
 * provides portrait and landscape control bars, swipe gestures for volume, brightness and seeking,
 * detail tabs in a ViewPager, and user-centre requests for favourites, history and downloads.
 * initData picks a PlayFrom mode from the intent and either starts a local file or requests the
 * content detail. The detail reply builds the tabs and runs setData, whose favourite, download and
 * history checks lead to doPlay, then MSG_START_PLAY and openFileStr. Network replies, timers and
 * internal steps reach handleMessage as messages on one handler, dispatched by msg.what.
 */
package com.nornezo.nongken.ui.activity;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.res.Configuration;
import android.content.res.Resources;
import android.graphics.PixelFormat;
import android.media.AudioManager;
import android.media.MediaPlayer;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.provider.Settings;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentStatePagerAdapter;
import android.support.v4.app.FragmentTransaction;
import android.support.v4.view.ViewPager;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.util.Log;
import android.util.TypedValue;
import android.view.Display;
import android.view.GestureDetector;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.SeekBar;
import android.widget.TextView;
import android.widget.Toast;

import cn.sharesdk.framework.Platform;
import cn.sharesdk.framework.PlatformActionListener;
import cn.sharesdk.framework.ShareSDK;

import com.android.buriedpoint.api.MobclickAgent;
import com.google.gson.Gson;
import com.lidroid.xutils.DbUtils;
import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.db.sqlite.Selector;
import com.lidroid.xutils.exception.DbException;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.media.IMediaPlayer;
import com.media.IVideoView;
import com.setting.WSetting;
import com.nornezo.nongken.R;
import com.nornezo.nongken.bean.CollectionJsonObj;
import com.nornezo.nongken.bean.CollectionListItem;
import com.nornezo.nongken.bean.Verification;
import com.nornezo.nongken.dlna.tool.DeviceItem;
import com.nornezo.nongken.dlna.tool.DeviceManage;
import com.nornezo.nongken.dlna.tool.TVProjectionPlayer;
import com.nornezo.nongken.dlna.tool.profile;
import com.nornezo.nongken.ui.components.tvPopupMenu;
import com.nornezo.nongken.eventbus.CollectionEvent;
import com.nornezo.nongken.eventbus.LoginSuccessEvent;
import com.nornezo.nongken.eventbus.PlayHistoryEvent;
import com.nornezo.nongken.model.Download;
import com.nornezo.nongken.model.DownloadingDO;
import com.nornezo.nongken.model.PlayHistoryDO;
import com.nornezo.nongken.model.ShareModel;
import com.nornezo.nongken.panel.PanelInfo;
import com.nornezo.nongken.panel.PanelManage;
import com.nornezo.nongken.request.RequestAndParserXml;
import com.nornezo.nongken.request.RequestCode;
import com.nornezo.nongken.sys.Constants;
import com.nornezo.nongken.sys.MyApplication;
import com.nornezo.nongken.ui.components.SharePopupWindow;
import com.nornezo.nongken.ui.components.listener.OnChannelItemListener;
import com.nornezo.nongken.ui.components.listener.OnContentItemListener;
import com.nornezo.nongken.ui.components.listener.OnSeriseItemListener;
import com.nornezo.nongken.ui.fragemnt.PlayDetailBaseFragment;
import com.nornezo.nongken.ui.fragemnt.PlayDetailConsumeFragment;
import com.nornezo.nongken.ui.fragemnt.PlayDetailFashionFragment;
import com.nornezo.nongken.ui.fragemnt.PlayDetailLiveFragtment;
import com.nornezo.nongken.ui.fragemnt.PlayDetailMoveFragment;
import com.nornezo.nongken.ui.fragemnt.PlayDetailProgrammeFragtment;
import com.nornezo.nongken.ui.fragemnt.PlayDetailSeriesFragtment;
import com.nornezo.nongken.ui.fragemnt.PlayDetailShortVideoFragment;
import com.nornezo.nongken.ui.fragemnt.PlayDetailVarietyFragment;
import com.nornezo.nongken.ui.fragemnt.PlayDownLoadFragment;
import com.nornezo.nongken.ui.fragemnt.PlayLiveChangeFragment;
import com.nornezo.nongken.ui.fragemnt.PlaySeriesAnthologyFragment;
import com.nornezo.nongken.ui.fragemnt.PlayVarietyAnthologyFragment;
import com.nornezo.nongken.utils.DataBaseHelper;
import com.nornezo.nongken.utils.DataTaskUtils;
import com.nornezo.nongken.utils.ExtraDialog;
import com.nornezo.nongken.utils.MyLog;
import com.nornezo.nongken.utils.NetWork;
import com.nornezo.nongken.utils.PlayerTools;
import com.nornezo.nongken.utils.ShowMessage;
import com.nornezo.nongken.utils.StoragePreference;
import com.nornezo.nongken.utils.StringUtils;
import com.nornezo.nongken.utils.TANetChangeObserver;
import com.nornezo.nongken.utils.TANetWorkUtil;
import com.nornezo.nongken.utils.TANetworkStateReceiver;
import com.nornezo.nongken.utils.TimeTools;
import com.nornezo.nongken.utils.Tools;
import com.nornezo.platform.util.AsyncTaskUtil;
import com.nornezo.sdk.models.item.Channel;
import com.nornezo.sdk.models.item.Content;
import com.nornezo.sdk.models.item.ContentDetail;
import com.nornezo.sdk.models.item.Folder;
import com.nornezo.sdk.models.item.ImageFile;
import com.nornezo.sdk.models.item.MediaFile;
import com.nornezo.sdk.models.item.Schedule;
import com.nornezo.sdk.models.item.SeriesItem;

import de.greenrobot.event.EventBus;

import it.sauronsoftware.SecurityUtil;

import java.io.IOException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;
import org.teleal.cling.support.contentdirectory.DIDLParser;
import org.teleal.cling.support.model.DIDLContent;
import org.teleal.cling.support.model.ProtocolInfo;
import org.teleal.cling.support.model.Res;
import org.teleal.cling.support.model.item.VideoItem;
import org.teleal.common.util.MimeType;

/**
 * Implements the player, touch, projection and programme-update callbacks itself, so the video
 * view, the gesture routing, the TV projection player and the live programme tab report straight
 * back into this activity's fields. As the handler's Callback, handleMessage is where posted
 * messages and network replies land.
 */
public class IJKPlayActivity extends RootFragmentActivity implements View.OnClickListener, Handler.Callback,
        View.OnTouchListener, TVProjectionPlayer.TVProjectionPlayerCallBack, PlayDetailProgrammeFragtment.IProgramUpdate,
        IMediaPlayer.OnInfoListener, IMediaPlayer.OnCompletionListener, IMediaPlayer.OnErrorListener, IMediaPlayer.OnPreparedListener {
    private static final String TAG = "IJKPlayActivity";

    /**
     * Player lifecycle as tracked by this activity rather than read back from the player.
     * openFileStr sets PREPARING, onPrepared and buffering end set STARTED, the pause paths set
     * PAUSED, stopPlayback sets STOPPED and completion sets PLAYCOMPLETED. doPlayOrPauseBtn,
     * onPause, onRestart and gesture seeking branch on the current value.
     */
    enum AMMF_STATE {
        IDLE,
        INITIALIZED,
        PREPARING,
        PREPARED,
        STARTED,
        PAUSED,
        STOPPED,
        PLAYCOMPLETED
    };

    /**
     * Request codes for the content-detail and folder replies. They share the handler with the
     * RequestCode user-centre codes and Constants.MSG_ADD_DOWNLOAD, so handleMessage tells them
     * apart only by msg.what.
     */
    private static final int MSG_GET_CONTENT_DETAIL = 0;
    private static final int MSG_GET_FOLDER = 1;

    /**
     * Menu item id of the rescan entry in the projection device menu. Device entries use their
     * list index as id, so connection_menuitemClick treats this id as the scan command and any
     * other id as a device position.
     */
    private static final int MENUID_SCANTVDEVICE = 1000;

    /**
     * Internal message codes posted to the handler, several of them as delayed timers.
     */
    private static final int MSG_START_PLAY = 1000;
    /**
     * Hides the control bars. It is re-armed with a 4000 ms delay after clicks, after finger-up
     * touches and each time the controls are shown.
     */
    private static final int MSG_DELAYED_HIDE_BAR = 1001;
    /**
     * Progress poll: each run refreshes the time labels and bars and re-posts itself 500 ms later.
     * It loops until removed, until the mode is Live or until the view is missing.
     */
    private static final int MSG_GET_POSITION = 1002;
    /**
     * Releases the forced orientation back to SCREEN_ORIENTATION_UNSPECIFIED. It is posted 2000 ms
     * after a forced rotation when system auto-rotate is on.
     */
    private static final int MSG_DELAYED_ORIENTATION = 1003;
    private static final int MSG_DELAYED_HIDE_POP = 1004;
    /**
     * Sent from the player completion callback, so doNext runs from the message queue after the
     * completion UI reset has finished.
     */
    private static final int MSG_PLAYCOMPLETE = 1005;
    private static final int MSG_GET_BUFFERINGPERCENT = 1006;
    /**
     * Shows the linking text on the loading overlay and schedules MSG_SHOW_PLAY_LOADING 2000 ms
     * later. Both messages are removed when buffering starts or when info code 10002 arrives.
     */
    private static final int MSG_SHOW_PLAY_LINKING = 1007;
    private static final int MSG_SHOW_PLAY_LOADING = 1008;
    /**
     * Hides the gesture indicator (llLogo) 2000 ms after a volume, brightness or seek swipe shows
     * it.
     */
    private static final int MSG_DELAYED_HIDE_SEEK = 1009;
    /**
     * Clock tick for the landscape title bar. It writes the current time to tvTimeL and re-posts
     * itself every 1000 ms once doFullScreen starts it.
     */
    private static final int MSG_DELAYED_SHOW_TIME = 1010;

    /**
     * Volume percentage (0 to 100) used when no player volume has been saved; initVolume converts
     * it to a stream index.
     */
    private static final int DEFAULT_VOLUME = 40;
    private static final int DEFAULT_BRIGHTNESS = 40;

    /**
     * Preference keys. The player volume and brightness keys carry the user's settings between
     * sessions. The system brightness key holds the window brightness captured at start, so
     * saveBrightness can put it back.
     */
    private static final String PREF_SYSTEM_VOLUME_NAME = "SYSTEM_VOLUME";
    private static final String PREF_PLAYER_VOLUME_NAME = "PLAYER_VOLUME";
    private static final String PREF_SYSTEM_BRIGHTNESS_NAME = "SYSTEM_BRIGHTNESS";
    private static final String PREF_PLAYER_BRIGHTNESS_NAME = "PLAYER_BRIGHTNESS";

    /**
     * Playback mode. Its int value travels in the intent extra "from" and selects the button set,
     * detail tabs, history handling and whether seeking is allowed.
     */
    public enum PlayFrom {
        Load(1), Live(2), Fashion(3), ShortVideo(4), Series(5), Variety(6), Move(7);
        private int value = 0;

        PlayFrom(int value) {
            this.value = value;
        }

        /**
         * Maps the int from the intent back to a constant. Any value outside 1 to 7 falls back to
         * Move, so valueOf(9) yields Move. It overloads the enum's built-in valueOf(String) by
         * parameter type.
         */
        public static PlayFrom valueOf(int value) {
            switch (value) {
                case 1:
                    return Load;
                case 2:
                    return Live;
                case 3:
                    return Fashion;
                case 4:
                    return ShortVideo;
                case 5:
                    return Series;
                case 6:
                    return Variety;
                case 7:
                    return Move;
                default:
                    return Move;
            }
        }

        public int value() {
            return this.value;
        }
    }

    // UI
    @ViewInject(R.id.rlMiddle)
    private RelativeLayout rlMiddle = null;
    /**
     * Player view injected from the layout. Its getView() is the touch target routed to the
     * gesture detector in onTouch, and seeks, pauses and position reads go through it.
     */
    @ViewInject(R.id.svVideo)
    private IVideoView m_VideoView = null;

    @ViewInject(R.id.rlLogo)
    private RelativeLayout rlLogo = null;

    /**
     * The P and L suffixes mark the portrait and landscape copies of a control. showOrHidePlayUI
     * shows one set per orientation, and the code writes both copies so a rotation shows current
     * values.
     */
    @ViewInject(R.id.rlBottomP)
    private RelativeLayout rlBottomP = null;
    @ViewInject(R.id.rlBottomL)
    private LinearLayout rlBottomL = null;

    @ViewInject(R.id.tvCurrentTimeP)
    private TextView tvCurrentTimeP = null;
    @ViewInject(R.id.tvCurrentTimeL)
    private TextView tvCurrentTimeL = null;


    @ViewInject(R.id.tvDurationP)
    private TextView tvDurationP = null;
    @ViewInject(R.id.tvDurationL)
    private TextView tvDurationL = null;

    /**
     * Two seek bars kept in step. doUpdateUI writes the same percent to both, and the seek
     * listener copies the dragged bar's progress to the other.
     */
    @ViewInject(R.id.seekBarP)
    private SeekBar seekBarP = null;
    @ViewInject(R.id.seekBarL)
    private SeekBar seekBarL = null;


    @ViewInject(R.id.btnFullP)
    private ImageView btnFullP = null;
    @ViewInject(R.id.tvSp)
    private TextView tvSp = null;

    /**
     * Loading overlay shown while linking, loading or buffering; onInfo hides it when buffering
     * ends.
     */
    @ViewInject(R.id.rlLoding)
    private RelativeLayout rlLoding = null;
    @ViewInject(R.id.pbLoading)
    private ProgressBar pbLoading = null;


    @ViewInject(R.id.tvPlayMsg)
    private TextView tvPlayMsg = null;


    @ViewInject(R.id.img_lock_big)
    private ImageView img_lock_big = null;
    @ViewInject(R.id.img_play_big)
    private ImageView img_play_big = null;
    @ViewInject(R.id.img_next_big)
    private ImageView img_next_big = null;

    /**
     * Gesture indicator: imgvLogo shows the volume, brightness, forward or rewind icon and
     * tvPlaySeekProgress shows the value. It hides itself through MSG_DELAYED_HIDE_SEEK.
     */
    @ViewInject(R.id.llLogo)
    private LinearLayout llLogo = null;
    @ViewInject(R.id.imgvLogo)
    private ImageView imgvLogo = null;

    @ViewInject(R.id.tvPlaySeekProgress)
    private TextView tvPlaySeekProgress = null;

    @ViewInject(R.id.flow_view)
    private LinearLayout flow_view = null;

    @ViewInject(R.id.flow_message)
    private TextView flow_message = null;

    @ViewInject(R.id.flow_negativeButton)
    private TextView flow_negativeButton = null;

    @ViewInject(R.id.rlTopP)
    private RelativeLayout rlTopP = null;
    @ViewInject(R.id.rlTopL)
    private RelativeLayout rlTopL = null;

    @ViewInject(R.id.btnBackP)
    private ImageView btnBackP = null;
    @ViewInject(R.id.btnBackL)
    private ImageView btnBackL = null;

    @ViewInject(R.id.tvTitleL)
    private TextView tvTitleL = null;

    @ViewInject(R.id.tvTimeL)
    private TextView tvTimeL = null;
    @ViewInject(R.id.btnPhotoL)
    private ImageView btnPhotoL = null;


    @ViewInject(R.id.btnFavP)
    private ImageView btnFavP = null;

    @ViewInject(R.id.btnFavL)
    private ImageView btnFavL = null;

    @ViewInject(R.id.btnDownP)
    private ImageView btnDownP = null;
    @ViewInject(R.id.btnDownL)
    private ImageView btnDownL = null;

    @ViewInject(R.id.btnLandP)
    private ImageView btnLandP = null;

    @ViewInject(R.id.btnLandL)
    private ImageView btnLandL = null;
    /**
     * Pager for the detail tabs built in initDetailFragment. Its pages come from mFragments and
     * its tab strip lives in indicator_layout.
     */
    @ViewInject(R.id.detail_vp)
    private ViewPager detail_vp = null;

    /**
     * Side panel hosting the episode, download and channel-change fragments. initView sizes it,
     * and MSG_DELAYED_HIDE_POP hides it whenever the controls are shown or hidden or fullscreen is
     * toggled.
     */
    @ViewInject(R.id.anthology_h_framelayout)
    private FrameLayout framelayout = null;

    @ViewInject(R.id.indicator_layout)
    private LinearLayout indicator_layout = null;

    /**
     * Share buttons, set invisible in initView.
     */
    @ViewInject(R.id.btnShareT)
    private ImageView btnShareT = null;
    @ViewInject(R.id.btnShareP)
    private ImageView btnShareP = null;

    private Context context;
    private boolean m_isLogin = false;// 判断是否登陆
    /**
     * True while the landscape controls are locked. Back presses are swallowed, the top bar and
     * big play button stay hidden, and the landscape bottom bar shows with its seek bar disabled
     * next to the lock button.
     */
    private boolean isLockScreen = false;// 判断是否锁频幕


    /**
     * Local database handle used to look up download rows by content code in checkDownloaded and
     * getLoadPath.
     */
    private DbUtils dbUtils = null;

    // player infos
    private int m_systemRotationStatus = 0;
    /**
     * Orientation as last reported to onConfigurationChanged, or as re-read by doLockTheScreen.
     * Layout, control sets, surface size and gesture geometry branch on it.
     */
    private int m_iCurOrientation = Configuration.ORIENTATION_PORTRAIT;
    /**
     * Volume as a percentage of the music stream maximum. A stored value of -1 makes initVolume
     * read the current stream level instead.
     */
    private int mVolume = -1;
    /**
     * Brightness baseline for the current swipe; -1 means no swipe is in progress. onTouchEvent
     * resets it on finger up, so the next swipe re-reads the window brightness.
     */
    private float mBrightness = -1f;
    /**
     * Music stream index captured at the start of a volume swipe. -1 means it has not been
     * captured yet; it is reset on finger up.
     */
    private int mGestureVolume = -1;
    private GestureDetector mGestureDetector;
    /**
     * Whether the current connection is wifi. It is set by getNetStatus and the network observer,
     * and gates mobile-data playback and downloads.
     */
    private boolean isWifi = false;
    private String netState = "";
    /**
     * Debounce flag for network changes. It is false while a 3000 ms recheck is pending, so a
     * burst of connect events schedules one recheck.
     */
    private boolean doChange = true;
    /**
     * Network type last acted on. The delayed recheck calls switchNetStatus only when the current
     * type differs from it.
     */
    private TANetWorkUtil.netType lastNetType;
    private boolean m_isResume = false;
    /**
     * Set once playerStart has started the view; onResume resumes the view only after that.
     */
    private boolean m_isPlayerRun = false;
    private boolean m_isAppStop = false;
    /**
     * Set by playerStop and onDestroy and cleared in onPrepared. doUpdateUI returns early while it
     * is set.
     */
    private boolean m_isPlayerStop = false;
    private boolean m_isPlayerCreated = false;
    /**
     * Duration from onPrepared in milliseconds. onBufferingUpdate uses it to turn a buffer
     * percentage into secondary progress.
     */
    private long m_lDuration = 0;


    private boolean isLocal = false;
    /**
     * True until the detail reply arrives. onClick ignores buttons while it is set, unless the
     * mode is Load.
     */
    private boolean isLoading = true;
    /**
     * Whether the current item already has a download row. It chooses between the "see downloads"
     * toast and starting a new download.
     */
    private boolean isDownloaded = false;
    /**
     * Target position in milliseconds computed during a horizontal swipe. onTouchEvent applies it
     * on finger up when mSeektime is above zero.
     */
    private long seekvalue = 0;
    private boolean m_bVideoSizeChanged = false;
    private int m_nVideoWidth = 0;
    private int m_nVideoHeight = 0;
    /**
     * Last polled duration, position and origin in milliseconds. The seek listener treats a zero
     * span as no media loaded.
     */
    private long m_nMaxTime = 0;
    private long m_nCurrentTime = 0;
    private long m_nMinTime = 0;
    /**
     * Count of horizontal-swipe steps since the last finger up; a value above zero means a gesture
     * seek is pending.
     */
    private int mSeektime = 0;
    /**
     * False while buffering, which blocks gesture seeking in onScroll.
     */
    private boolean isGestureSeek = true;
    private AMMF_STATE m_PlayerState = AMMF_STATE.IDLE;
    private tvPopupMenu mRemoteMenu = null;
    private DeviceManage mDeviceMgr = null;
    private int mTotalVolume;
    private AudioManager mAudioManager;


    /**
     * Current mode, Move by default. initData may overwrite it from the extra, the content type or
     * the offline fallback.
     */
    private PlayFrom mFrom = PlayFrom.Move;

    /**
     * Share popup, built on first use by showShare and reused after that.
     */
    private SharePopupWindow share;
    /**
     * Catalogue item from the intent extras. Its code and folder code drive the detail request,
     * and its type drives the mode.
     */
    private Content content;
    /**
     * Folder code parsed from the detail, and its name from the folder reply. Both are sent with
     * user-centre records and handed to the download screen.
     */
    private String folder_code, folder_name;


    /**
     * Parsed detail of the current item, null until the first detail reply. The buttons, history
     * and download code read it.
     */
    private ContentDetail contentDetail;
    private PlayDownLoadFragment mDownLoadFragment;
    private PlayLiveChangeFragment mPlayLiveChangeFragment;
    /**
     * Current episode index as a string. It is matched by exact text against SeriesItem.getIndex()
     * and parsed as an integer where fragments need a number; it starts at "1".
     */
    private String mSeriesPlayIndex = "1";
    /**
     * Play URL. doPlay stores the raw media URL, and openFileStr replaces it with the resolved URL
     * from Tools.getRealPlayUrl for network content; for Load it is the local path.
     */
    private String mRealPlayUrl;
    /**
     * Detail fragments and their tab titles as parallel lists: position i of one matches position
     * i of the other and tab view id i.
     */
    private List<PlayDetailBaseFragment> mFragments = new ArrayList<PlayDetailBaseFragment>();
    private List<String> mFragmentsTitle = new ArrayList<String>();

    /**
     * Ticket id from MobclickAgent, sent with play events and folded into the resolved play URL.
     */
    private String mTicket;
    /**
     * Server id of the play-history record for the current item, used by the modify-history
     * request.
     */
    private String mHistory_id = "";
    private boolean isHistory = false;
    /**
     * True while the server should be asked for history before playing. The series history reply
     * or the resume dialog clears it, so later setData calls play directly; doContentChagne sets
     * it again.
     */
    private boolean isJudgeHistory = true;
    private boolean isCollection = false;
    /**
     * Resume position in milliseconds. onPrepared seeks to it when above zero and then zeroes it,
     * so it applies to one start.
     */
    private long mPlayPosition = 0;
    private PlaySeriesAnthologyFragment mSeriesAnthologyFragment;
    private PlayVarietyAnthologyFragment mVarietyAnthologyFragment;
    /**
     * Parent code of the live channel list, passed to the live detail and channel-change
     * fragments.
     */
    private String parent_live_code = "";

    /**
     * Set when the user chooses to watch on mobile data. After that, MSG_START_PLAY skips the
     * not-wifi dialog for this activity.
     */
    private boolean isNoWifiPlay = false;


    /**
     * Shared listener for both seek bars; live streams ignore seeking.
     */
    private SeekBar.OnSeekBarChangeListener m_listenerSeekBar = new SeekBar.OnSeekBarChangeListener() {
        public void onStopTrackingTouch(SeekBar seekBar) {
            if (mFrom!=PlayFrom.Live){
                // Copies the dragged bar's position to the other bar first, so portrait and
                // landscape agree.
                if (seekBar == seekBarL) {
                    seekBarP.setProgress(seekBar.getProgress());
                } else if (seekBar == seekBarP) {
                    seekBarL.setProgress(seekBar.getProgress());
                }

                // A zero span means no duration has been polled yet, so the bars snap back to 0
                // instead of seeking.
                if (m_nMaxTime - m_nMinTime == 0) {
                    seekBarP.setProgress(0);
                    seekBarL.setProgress(0);
                }
                else {
                    // Seeks by fraction of the bar: progress 25 of max 100 with a 600000 ms
                    // duration seeks to 150000 ms.
                    float nCurrent = seekBar.getProgress();
                    float nMax = seekBar.getMax();
                    float seekPoint = (nCurrent / nMax);

                    m_VideoView.seekTo((int) (m_VideoView.getDuration() * seekPoint));
                }
            }
        }

        public void onStartTrackingTouch(SeekBar seekBar) {
        }

        @Override
        public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
            // Seeks from code-set progress only when seekBarP carries the autoTest tag. The tag is
            // cleared first, so one tag triggers one seek. Other programmatic changes, such as
            // those from doUpdateUI, only move the bar.
            if (mFrom != PlayFrom.Live && seekBarP != null && seekBarP.getTag() != null
                    && seekBarP.getTag() == "autoTest") {
                seekBarP.setTag(null);
                float nCurrent = progress;
                float nMax = seekBar.getMax();
                float seekPoint = (nCurrent / nMax);
                m_VideoView.seekTo((int) (m_VideoView.getDuration() * seekPoint));
            }
        }
    };

    /**
     * Setup order matters. The window feature comes before setContentView and injection after it.
     * The handler must exist before anything posts messages, and the views and player before
     * initData can start playback. Volume, brightness and surface size come last.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Window features must be requested before setContentView, which is why this call precedes
        // it.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
        setContentView(R.layout.activity_ijkplayer);
        // Keeps the screen on for the life of the window while video plays.
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON, WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);

        // Fills the @ViewInject fields from the layout. It must follow setContentView, and every
        // view field is null before it.
        ViewUtils.inject(this);

        context = this;
        // The handler field comes from the base class. With this activity as its Callback, posted
        // messages and network replies go to handleMessage.
        handler = new Handler(this);

        dbUtils = DataBaseHelper.getInstance(this);
        mTicket = MobclickAgent.getTicketId(context);


        // Portrait is forced again and then released after 2000 ms when system auto-rotate is on.
        // The screen starts upright but can follow the sensor later.
        setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
        delayCleanScreenOrientation();

        // Reads the network type before initData, so the first MSG_START_PLAY sees the right wifi
        // flag, then registers for later changes.
        getNetStatus();
        setNetChangeObserve();

        initView();
        initPlayer();
        ShareSDK.initSDK(this);
        // May post MSG_START_PLAY or start the asynchronous detail request. Either is handled
        // after onCreate returns, since both go through the message queue.
        initData(getIntent());
        initVolume();
        initBrightness();
        setSurfaceSize();
        // Created last; onTouch and onTouchEvent hand events to it.
        mGestureDetector = new GestureDetector(this, new PlayerGestureListener());
    }

    /**
     * A new intent to the running activity reloads content through initData, which clears the old
     * tabs and panel fragments for network content.
     */
    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        initData(intent);
    }

    /**
     * Resumes playback that onPause paused when the activity comes back from being stopped.
     */
    @Override
    protected void onRestart() {
        super.onRestart();
        if (m_PlayerState == AMMF_STATE.PAUSED) {
            m_PlayerState = AMMF_STATE.STARTED;
            m_VideoView.start();
        }
    }

    /**
     * Each time the activity starts, registers the projection device observer with the shared
     * DeviceManage, using a new handler on the main thread's looper.
     */
    @Override
    protected void onStart() {
        super.onStart();
        mDeviceMgr = profile.getInstance().getDeviceManage();
        mDeviceMgr.init(new Handler(), getApplicationContext());
        mDeviceMgr.registerObserver(mScanTVStatusChangeObserver);

    }

    /**
     * Once playback has started at least once, asks the video view to resume; before that there is
     * nothing to resume.
     */
    @Override
    protected void onResume() {
        super.onResume();

        if (m_isPlayerRun) {
            m_isResume = true;
        }
        if (m_isPlayerRun) {
            m_VideoView.resume();
            m_isResume = false;
        }
        MobclickAgent.onResume(context);
    }

    /**
     * Pauses a running stream when the activity is paused, saves progress through the
     * modify-history request and shows the controls so the paused state is visible on return.
     * Exceptions are only logged, so super.onPause still runs.
     */
    @Override
    protected void onPause() {
        if (m_PlayerState == AMMF_STATE.STARTED && m_VideoView != null) {
            try {
                if (m_PlayerState == AMMF_STATE.STARTED) {
                    m_PlayerState = AMMF_STATE.PAUSED;
                    output("mMediaPlayer.pause()");
                    m_VideoView.pause();
                    addOrUpdateHistory(false);
                    showOrHidePlayUI(true);
                }
            } catch (Exception ex) {
                output("onPlayerStopBackground ex msg" + ex.getMessage());
            }
        }

        if (m_isPlayerRun) {
            m_isResume = true;
        }


        MobclickAgent.onPause(context);

        super.onPause();
    }

    @Override
    protected void onStop() {
        super.onStop();
    }

    /**
     * Marks playback stopped, shuts down the view, stores the volume and restores the start-up
     * brightness. It then drops every pending message so no delayed timer touches views after
     * destruction.
     */
    @Override
    protected void onDestroy() {
        m_isPlayerStop = true;
        if (m_VideoView != null) {
            m_VideoView.stopPlayback();
            m_VideoView.suspend();
        }
        saveVolume();
        saveBrightness();
        if (handler != null)
            handler.removeCallbacksAndMessages(null);
        super.onDestroy();
    }

    /**
     * Only touches on the player surface feed the gesture detector. Returning false for other
     * views leaves their own handling intact.
     */
    @Override
    public boolean onTouch(View v, MotionEvent event) {
        if (v == m_VideoView.getView())
            return mGestureDetector.onTouchEvent(event);
        return false;
    }

    /**
     * Builds the share popup once from the item's thumbnail, description and name, so content and
     * contentDetail must be loaded first. Later calls only switch the landscape flag and show the
     * popup at the bottom of the player area.
     */
    private void showShare(boolean isLandscape) {
        if(share ==null){
            ShareSDK.initSDK(this);
            share = new SharePopupWindow(this);
            share.setPlatformActionListener(new MyPlatformActionListener());
            ShareModel model = new ShareModel();
            model.setImageUrl(content.getThumbnail());
            model.setText(contentDetail.getDescription());
            model.setTitle(contentDetail.getName());
            model.setUrl("http://share.example/qh/index.html");
            share.initShareParams(model);
        }
        share.setIsLandscape(isLandscape);
        share.showShareWindow();
        share.showAtLocation(findViewById(R.id.rlMiddle), Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL, 0, 0);
    }

    /**
     * Receives share results. Each callback posts to the UI thread before showing the toast and
     * dismissing the popup.
     */
    private class MyPlatformActionListener implements PlatformActionListener {

        @Override
        public void onComplete(Platform platform, int i, HashMap<String, Object> hashMap) {

            runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    ShowMessage.TostMsg("分享成功");
                    if(share!=null){
                        share.dismiss();
                    }
                }
            });
        }

        @Override
        public void onError(Platform platform, int i, Throwable throwable) {

            runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    ShowMessage.TostMsg("分享失败");
                    if(share!=null){
                        share.dismiss();
                    }
                }
            });
        }

        @Override
        public void onCancel(Platform platform, int i) {

            runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    ShowMessage.TostMsg("分享取消");
                    if(share!=null){
                        share.dismiss();
                    }
                }
            });
        }
    }

    /**
     * Handles D-pad and remote key releases. Up hides the controls, down stops playback, centre
     * toggles play and pause, and left or right step the landscape bar by its key increment.
     * Returning true marks these keys handled, including back, which onKeyDown acts on.
     */
    public boolean onKeyUp(int keyCode, KeyEvent event) {
        switch (keyCode) {
            case KeyEvent.KEYCODE_BACK:
                output("KEYCODE_BACK in");

                break;
            case KeyEvent.KEYCODE_DPAD_UP:
                showOrHidePlayUI(false);
                break;
            case KeyEvent.KEYCODE_DPAD_DOWN:
                stopPlayback();
                break;
            case KeyEvent.KEYCODE_DPAD_LEFT:
            case KeyEvent.KEYCODE_DPAD_RIGHT:
                if (keyCode == KeyEvent.KEYCODE_DPAD_LEFT) {
                    seekBarL.setProgress(seekBarL.getProgress() - seekBarL.getKeyProgressIncrement());

                } else {
                    // right
                    seekBarL.setProgress(seekBarL.getProgress() + seekBarL.getKeyProgressIncrement());
                }
                break;
            case KeyEvent.KEYCODE_DPAD_CENTER:
                doPlayOrPauseBtn();
                break;
            default:
                return super.onKeyUp(keyCode, event);
        }
        return true;
    }

    /**
     * Back leaves the screen from portrait or local playback after stopping, saving history for
     * network content. In landscape it rotates to portrait instead, and while the screen is locked
     * it is swallowed. Left and right step the landscape bar and are ignored when its max is zero.
     */
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        switch (keyCode) {
            case KeyEvent.KEYCODE_BACK:
                if (!isLockScreen) {
                    if (mFrom==PlayFrom.Load){
                        handler.removeMessages(MSG_GET_POSITION);
                        stopPlayback();
                        PanelManage.getInstance().PopView(null);
                        return super.onKeyDown(keyCode, event);
                    }else {
                        // In portrait, network content records history before leaving; local files
                        // have no server record.
                        if (m_iCurOrientation==Configuration.ORIENTATION_PORTRAIT){
                            handler.removeMessages(MSG_GET_POSITION);
                            addOrUpdateHistory(false);
                            stopPlayback();
                            setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
                            PanelManage.getInstance().PopView(null);
                            return super.onKeyDown(keyCode, event);
                        }else{
                            // Landscape back rotates to portrait and falls through to return true,
                            // so the activity stays open.
                            setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
                            delayCleanScreenOrientation();
                        }

                    }

                }
                break;
            case KeyEvent.KEYCODE_DPAD_LEFT:
            case KeyEvent.KEYCODE_DPAD_RIGHT:
                if (seekBarL.getMax() == 0)
                    return true;
                if (keyCode == KeyEvent.KEYCODE_DPAD_LEFT) {
                    seekBarL.setProgress(seekBarL.getProgress() - seekBarL.getKeyProgressIncrement());
                    break;
                } else {
                    // right
                    seekBarL.setProgress(seekBarL.getProgress() + seekBarL.getKeyProgressIncrement());
                    break;
                }
            default:
                return super.onKeyDown(keyCode, event);
        }
        return true;
    }

    /**
     * Acts only on a real orientation change. It re-opens a showing share popup in the new layout,
     * toggles fullscreen, shows the matching control set and resizes the player area.
     */
    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        if (newConfig.orientation != m_iCurOrientation) {
            m_iCurOrientation = newConfig.orientation;
            if (m_iCurOrientation == Configuration.ORIENTATION_PORTRAIT) {
                if (share != null && share.isShowing()) {
                    share.dismiss();
                    showShare(false);
                }
                setFullScreen(false);
                showOrHidePlayUI(true);
                setSurfaceSize();
            } else {
                if (share != null && share.isShowing()) {
                    share.dismiss();
                    showShare(true);
                }

                setFullScreen(true);
                showOrHidePlayUI(true);

                // In landscape the player area fills the parent; setSurfaceSize restores the 16:9
                // portrait size on the way back.
                RelativeLayout.LayoutParams lp = new RelativeLayout.LayoutParams(
                        ViewGroup.LayoutParams.MATCH_PARENT,
                        ViewGroup.LayoutParams.MATCH_PARENT);
                rlMiddle.setLayoutParams(lp);
                handler.sendEmptyMessageDelayed(MSG_DELAYED_HIDE_BAR, 4000);
            }
        }
    }

    /**
     * Finger up ends a gesture. The controls are shown, the volume and brightness baselines reset
     * so the next swipe reads fresh values, and a pending swipe seek is applied once.
     */
    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (event.getAction() == MotionEvent.ACTION_UP) {
            showOrHidePlayUI(true);
            mGestureVolume = -1;
            mBrightness = -1f;
            // mSeektime counts horizontal swipe steps. Zero means the swipe was vertical or too
            // short, so no seek is made.
            if (mSeektime > 0) {
                m_VideoView.seekTo((int)seekvalue);
            }
            mSeektime = 0;
            handler.removeMessages(MSG_DELAYED_HIDE_BAR);
            handler.sendEmptyMessageDelayed(MSG_DELAYED_HIDE_BAR, 4000);
        }
        return mGestureDetector.onTouchEvent(event);
    }

    /**
     * Marks completion and queues MSG_PLAYCOMPLETE, so doNext runs after the reset below. It then
     * resets the progress display and the rotation.
     */
    @Override
    public void onCompletion(IMediaPlayer iMediaPlayer) {
        m_PlayerState = AMMF_STATE.PLAYCOMPLETED;
        handler.sendEmptyMessage(MSG_PLAYCOMPLETE);
        onCompletion();
    }

    /**
     * Returns false, reporting the error as not handled here.
     */
    @Override
    public boolean onError(IMediaPlayer mp, int what, int extra) {
        return false;
    }

    /**
     * Buffering start shows the overlay and blocks seeking. Buffering end and code 10002 restore
     * seeking and mark the player STARTED. Other codes are only logged, and true is returned for
     * every code.
     */
    @Override
    public boolean onInfo(IMediaPlayer mp, int what, int extra) {
        switch (what) {
            case MediaPlayer.MEDIA_INFO_BUFFERING_START:
                Log.d(TAG, "MEDIA_INFO_BUFFERING_START:");
                handler.removeMessages(MSG_SHOW_PLAY_LINKING);
                handler.removeMessages(MSG_SHOW_PLAY_LOADING);

                // The seek bars and gesture seeking are disabled during buffering, so no seek is
                // issued before data resumes.
                rlLoding.setVisibility(View.VISIBLE);
                seekBarL.setEnabled(false);
                seekBarP.setEnabled(false);
                isGestureSeek = false;

                break;
            case MediaPlayer.MEDIA_INFO_BUFFERING_END:
                Log.d(TAG, "MEDIA_INFO_BUFFERING_END:");

                rlLoding.setVisibility(View.GONE);
                seekBarL.setEnabled(true);
                seekBarP.setEnabled(true);
                isGestureSeek = true;
                // Clears the pending buffering message once data flows again.
                handler.removeMessages(MSG_GET_BUFFERINGPERCENT);

                m_PlayerState = AMMF_STATE.STARTED;

                break;
            // Raw code 703 is logged with the value in extra; no action is taken.
            case 703:
                Log.d(TAG, "MEDIA_INFO_NETWORK_BANDWIDTH: " + extra);
                break;
            case MediaPlayer.MEDIA_INFO_BAD_INTERLEAVING:
                Log.d(TAG, "MEDIA_INFO_BAD_INTERLEAVING:");
                break;
            case MediaPlayer.MEDIA_INFO_NOT_SEEKABLE:
                Log.d(TAG, "MEDIA_INFO_NOT_SEEKABLE:");
                break;
            case MediaPlayer.MEDIA_INFO_METADATA_UPDATE:
                Log.d(TAG, "MEDIA_INFO_METADATA_UPDATE:");
                break;
            case MediaPlayer.MEDIA_INFO_UNSUPPORTED_SUBTITLE:
                Log.d(TAG, "MEDIA_INFO_UNSUPPORTED_SUBTITLE:");
                break;
            case MediaPlayer.MEDIA_INFO_SUBTITLE_TIMED_OUT:
                Log.d(TAG, "MEDIA_INFO_SUBTITLE_TIMED_OUT:");
                break;
            case MediaPlayer.MEDIA_INFO_VIDEO_RENDERING_START:
                Log.d(TAG, "MEDIA_INFO_VIDEO_RENDERING_START:");
                break;
            // Code 10002 is handled like buffering end and also cancels the linking and loading
            // messages. A stream that starts without a buffering event still clears the overlay.
            case 10002:
                Log.d(TAG, "MEDIA_INFO_AUDIO_RENDERING_START:");
                handler.removeMessages(MSG_SHOW_PLAY_LINKING);
                handler.removeMessages(MSG_SHOW_PLAY_LOADING);

                rlLoding.setVisibility(View.GONE);
                seekBarL.setEnabled(true);
                seekBarP.setEnabled(true);
                isGestureSeek = true;
                handler.removeMessages(MSG_GET_BUFFERINGPERCENT);

                m_PlayerState = AMMF_STATE.STARTED;
                break;
            case MediaPlayer.MEDIA_INFO_VIDEO_TRACK_LAGGING:
                Log.d(TAG, "MEDIA_INFO_VIDEO_TRACK_LAGGING:");
                break;
            case 10001:
                Log.d(TAG, "MEDIA_INFO_VIDEO_ROTATION_CHANGED: " + extra);
                break;
            default:
                break;
        }
        return true;
    }

    /**
     * Clears the stop flag before onPrepared, so the progress poll it starts can update the UI.
     * The extra MSG_GET_POSITION here collapses into one loop, because the poll removes pending
     * copies before re-posting.
     */
    @Override
    public void onPrepared(IMediaPlayer iMediaPlayer) {
        m_isPlayerStop = false;
        onPrepared();
        handler.sendEmptyMessage(MSG_GET_POSITION);
    }

    /**
     * Declines panel key handling; keys fall through to onKeyDown and onKeyUp.
     */
    @Override
    protected boolean onPanelKeyDown(int keyCode, KeyEvent event) {
        return false;
    }

    /**
     * Identifies this screen to PanelManage.
     */
    @Override
    public int getPanelID() {
        return PanelInfo.IID_ACTIVITY_IJK_PLAY;
    }

    /**
     * Passes a new programme's name to the first live detail tab, if there is one.
     */
    @Override
    public void updateProgram(Schedule schedule) {
        if (mFragments != null) {
            for (PlayDetailBaseFragment fragment : mFragments) {
                if (fragment instanceof PlayDetailLiveFragtment) {
                    ((PlayDetailLiveFragtment) fragment).reFreshSchedule(schedule.getName());
                    break;
                }
            }
        }
    }


    /**
     * Buttons work only after the detail reply has arrived, except in Load mode, where there is no
     * detail. Each click re-arms the 4000 ms hide timer. For share, favourite, download and
     * projection, the login dialog is shown instead when Constants.needLogin is set.
     */
    @Override
    public void onClick(View v) {
        if ((contentDetail != null && !isLoading) || mFrom == PlayFrom.Load) {
            // The clicked view's resource name is passed to onFragmentAppPageLevel.
            String name = getResources().getResourceName(v.getId());
            onFragmentAppPageLevel(name);
            handler.removeMessages(MSG_DELAYED_HIDE_BAR);
            handler.sendEmptyMessageDelayed(MSG_DELAYED_HIDE_BAR, 4000);
            switch (v.getId()) {
                case R.id.btnBackL:
                    doBackBtn(false);
                    break;
                case R.id.btnBackP:
                    doBackBtn(true);
                    break;
                case R.id.btnFullP:
                    doFullScreen();
                    break;
                case R.id.img_lock_big:
                    doLockTheScreen();
                    break;
                case R.id.img_play_big:
                    doPlayOrPauseBtn();
                    break;
                case R.id.img_next_big:
                    doNext();
                    break;
                case R.id.btnShareT:
                    if (Constants.needLogin){
                        showLoginDialog();
                    }else {
                        showShare(false);
                    }
                    break;
                case R.id.btnFavP:
                case R.id.btnFavL:
                    if (Constants.needLogin){
                        showLoginDialog();
                    }else {
                        doAddOrDeleFav();
                    }
                    break;
                case R.id.btnDownP:
                    if (Constants.needLogin){
                        showLoginDialog();
                    }else {
                        // On wifi with Constants.checkOrder() false, the download starts directly;
                        // otherwise the mobile-data confirmation is shown first.
                        if (isWifi && !Constants.checkOrder()){
                            doDownloaded(false);
                        }else {
                            showDownLoadDialog(false);
                        }
                    }
                    break;
                case R.id.btnLandP:
                case R.id.btnLandL:
                    if (Constants.needLogin){
                        showLoginDialog();
                    }else {
                        doDLNA();
                    }
                    break;
                case R.id.btnShareP:
                    if (Constants.needLogin){
                        showLoginDialog();
                    }else {
                        showShare(true);
                    }
                    break;
                // The same top-bar text opens channel change for live streams and the episode list
                // otherwise.
                case R.id.tvSp:
                    if (mFrom == PlayFrom.Live) {
                        doLiveChange();
                    } else {
                        doSp();
                    }
                    break;
                case R.id.btnPhotoL:
                    doPhone();
                    break;
                case R.id.btnDownL:
                    if (Constants.needLogin){
                        showLoginDialog();
                    }else {
                        if (isWifi && !Constants.checkOrder()){
                            doDownloaded(true);
                        }else {
                            showDownLoadDialog(true);
                        }
                    }
                    break;
            }
        }

    }


    /**
     * Runs only when the base class's handleMessage() returns true. It dispatches on msg.what
     * across timers, internal steps, XML replies and user-centre JSON replies, and returns false
     * in every case.
     */
    @Override
    public boolean handleMessage(Message msg) {
        if (super.handleMessage()) {
            switch (msg.what) {
                // Content detail reply: parses the XML, requests the folder name, then either asks
                // for login or continues to setData. The tabs are built or refreshed in both
                // cases. An empty reply leaves the screen waiting.
                case MSG_GET_CONTENT_DETAIL:
                    hideLoadDialog();
                    isLoading = false;
                    if (msg.obj != null && !TextUtils.isEmpty(msg.obj.toString())) {
                        String result = msg.obj.toString();
                        contentDetail = new ContentDetail();
                        contentDetail.toXml(result);
                        // The folder code is read from the detail, and its name is fetched
                        // asynchronously for later records.
                        folder_code = Tools.getFolderCode(contentDetail);
                        if (!TextUtils.isEmpty(folder_code)) {
                            requestFolder(folder_code);
                        }

                        if (Constants.needLogin){
                            showLoginDialog();
                        }else {
                            setData();
                        }

                        initDetailFragment();

                    }
                    break;


                // Folder name for user-centre records and the download panel; an empty reply keeps
                // the previous name.
                case MSG_GET_FOLDER:
                    if (msg.obj != null && !TextUtils.isEmpty(msg.obj.toString())) {
                        String result = msg.obj.toString();
                        Folder folder = new Folder();
                        folder.toXml(result);
                        folder_name = folder.getName();

                    }
                    break;

                // Network content on mobile data stops here with a dialog until the user agrees
                // once; local files skip the check. Errors from openFileStr are printed and
                // dropped.
                case MSG_START_PLAY: {
                    try {
                        if (!isNoWifiPlay&&!isWifi && mFrom != PlayFrom.Load) {
                            showNotWifiDialog();
                            break;
                        }

                        openFileStr(mRealPlayUrl);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
                break;

                case MSG_DELAYED_HIDE_BAR:
                    showOrHidePlayUI(false);
                    break;
                // The pending copy is removed before re-posting, so the 500 ms loop keeps one
                // timer even when several callers post it. Live streams have no position to show,
                // so the loop stops.
                case MSG_GET_POSITION: {
                    handler.removeMessages(MSG_GET_POSITION);
                    if (m_VideoView != null && mFrom != PlayFrom.Live) {
                        doUpdateUI();
                        handler.sendEmptyMessageDelayed(MSG_GET_POSITION, 500);
                    }
                }
                break;
                case MSG_DELAYED_ORIENTATION:
                    setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_UNSPECIFIED);
                    break;

                case MSG_DELAYED_HIDE_POP:
                    framelayout.setVisibility(View.GONE);
                    break;

                // Playback completion moves to the next episode when there is one.
                case MSG_PLAYCOMPLETE: {
                    doNext();
                }
                break;
                case MSG_GET_BUFFERINGPERCENT: {
                    handler.removeMessages(MSG_GET_BUFFERINGPERCENT);
                }
                break;

                // First stage of the start-up message. The second stage replaces the text after
                // 2000 ms, unless buffering starts or code 10002 arrives first.
                case MSG_SHOW_PLAY_LINKING: {
                    rlLoding.setVisibility(View.VISIBLE);
                    rlLogo.setVisibility(View.GONE);
                    tvPlayMsg.setText(R.string.player_url_link_msg);
                    img_play_big.setVisibility(View.GONE);
                    handler.sendEmptyMessageDelayed(MSG_SHOW_PLAY_LOADING, 2000);
                }
                break;
                case MSG_SHOW_PLAY_LOADING: {
                    rlLoding.setVisibility(View.VISIBLE);
                    tvPlayMsg.setText(R.string.player_url_loading_msg);
                    img_play_big.setVisibility(View.GONE);
                }
                break;
                case MSG_DELAYED_HIDE_SEEK: {
                    llLogo.setVisibility(View.GONE);
                }
                break;
                case MSG_DELAYED_SHOW_TIME: {
                    tvTimeL.setText(TimeTools.GetCurData());
                    handler.removeMessages(MSG_DELAYED_SHOW_TIME);
                    handler.sendEmptyMessageDelayed(MSG_DELAYED_SHOW_TIME, 1000);
                }
                break;
                // A reply code of "1000" with a result other than the text "null" counts as
                // success. The returned id goes into both favourite button tags, where the delete
                // request later reads it.
                case RequestCode.COMMAND_ADD_COLLECTION: { // 添加收藏
                    if (msg.obj != null && !TextUtils.isEmpty(msg.obj.toString())) {
                        try {
                            JSONObject resultObj = new JSONObject(msg.obj.toString());
                            String code = resultObj.getString("code");
                            if ("1000".equals(code)) {
                                String result = resultObj.getString("result");
                                if (!"null".equals(result)) {
                                    isCollection = true;
                                    btnFavP.setTag(result);
                                    btnFavL.setTag(result);
                                    btnFavP.setImageResource(R.drawable.player_topp_btn_fav_p);
                                    btnFavL.setImageResource(R.drawable.player_topp_btn_fav_p);
                                    Toast.makeText(context, "收藏成功", Toast.LENGTH_SHORT).show();
                                } else {
                                    Toast.makeText(context, "收藏失败", Toast.LENGTH_SHORT).show();
                                }
                            } else {
                                Toast.makeText(context, "收藏失败", Toast.LENGTH_SHORT).show();
                            }
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }

                    }
                }
                break;
                // Keeps the new history id, so later modify requests update this record instead of
                // adding another.
                case RequestCode.COMMAND_ADD_HISTORY: { // 添加播放记录
                    if (msg.obj != null && !TextUtils.isEmpty(msg.obj.toString())) {
                        try {
                            JSONObject resultObj = new JSONObject(msg.obj.toString());
                            String code = resultObj.getString("code");
                            String result = resultObj.getString("result");
                            if ("1000".equals(code)) {
                                if (!"null".equals(result)) {
                                    mHistory_id = result;
                                }
                            }
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }

                    }
                }
                break;
                // On success the favourite tags are cleared, so a later delete has no id to send
                // until a new add or check sets one.
                case RequestCode.COMMAND_DELETE_COLLECTION: { // 取消收藏
                    if (msg.obj != null && !TextUtils.isEmpty(msg.obj.toString())) {
                        try {
                            JSONObject resultObj = new JSONObject(msg.obj.toString());
                            String code = resultObj.getString("code");
                            if ("1000".equals(code)) {
                                isCollection = false;
                                btnFavP.setTag(null);
                                btnFavL.setTag(null);
                                btnFavP.setImageResource(R.drawable.player_topp_btn_fav_n);
                                btnFavL.setImageResource(R.drawable.player_topp_btn_fav_n);
                                Toast.makeText(context, "取消收藏成功", Toast.LENGTH_SHORT).show();
                            } else {
                                Toast.makeText(context, "取消收藏失败", Toast.LENGTH_SHORT).show();
                            }
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }

                    }
                }
                break;
                // Download record lookup. If the server already has a record, its id is stored on
                // btnDownP and a modify request is sent. An empty, non-success or unparseable
                // reply falls back to adding a new record.
                case RequestCode.COMMAND_IDENTIFICATION_DOWNLOAD: { // 查询下载记录
                    if (msg.obj != null && !TextUtils.isEmpty(msg.obj.toString())) {
                        try {
                            JSONObject resultObj = new JSONObject(msg.obj.toString());
                            String code = resultObj.getString("code");
                            if ("1000".equals(code)) {
                                String result = resultObj.getString("result");
                                if (!"null".equals(result)) {
                                    CollectionJsonObj obj = new Gson().fromJson(result, CollectionJsonObj.class);
                                    if (obj!=null){
                                        btnDownP.setTag(obj.getDownLoad_id());
                                        uploadCollectionOrHistoryWithType(RequestCode.COMMAND_MODIFY_DOWNLOAD);
                                    } else {
                                        uploadCollectionOrHistoryWithType(RequestCode.COMMAND_ADD_DOWNLOAD);
                                    }

                                } else {
                                    uploadCollectionOrHistoryWithType(RequestCode.COMMAND_ADD_DOWNLOAD);
                                }
                            } else {
                                uploadCollectionOrHistoryWithType(RequestCode.COMMAND_ADD_DOWNLOAD);
                            }
                        } catch (JSONException e) {
                            e.printStackTrace();
                            uploadCollectionOrHistoryWithType(RequestCode.COMMAND_ADD_DOWNLOAD);
                        }

                    }
                }
                break;

                // Modify-history replies are parsed but change nothing here.
                case RequestCode.COMMAND_MODIFY_HISTORY: { // 修改播放记录
                    if (msg.obj != null && !TextUtils.isEmpty(msg.obj.toString())) {
                        String result = msg.obj.toString();
                        try {
                            JSONObject resultObj = new JSONObject(result);
                            String code = resultObj.getString("code");
                            if ("1000".equals(code)) {

                            }
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                    }
                }
                break;
                // Series history list: among records whose parent_folder_code equals this
                // content's code, the highest episode wins. With episodes 3 and 7 recorded,
                // episode 7 is chosen and the dialog offers to resume at its current_time. No
                // match or a JSON error plays from the start.
                case RequestCode.COMMAND_FETCH_HISTORY: { // 播放记录列表
                    isHistory = false;
                    // Cleared before parsing, so later setData calls skip the history check
                    // whatever the reply holds.
                    isJudgeHistory = false;
                    if (msg.obj != null && !TextUtils.isEmpty(msg.obj.toString())) {
                        String result = msg.obj.toString();
                        try {
                            JSONObject resultObj = new JSONObject(result);
                            String code = resultObj.getString("code");
                            if ("1000".equals(code)) {
                                String listJson = resultObj.getString("result");
                                List<PlayHistoryDO> historys = Tools.changeList(new Gson().fromJson(listJson, CollectionListItem.class).getList());
                                PlayHistoryDO furthest = null;
                                for (PlayHistoryDO history : historys) {
                                    if (contentDetail.getCode().equals(history.parent_folder_code)) {
                                        if (furthest==null){
                                            furthest = history;
                                        }
                                        // Strict greater-than keeps the first record among equal
                                        // episodes.
                                        if (history.episode>furthest.episode){
                                            furthest = history;
                                        }
                                    }
                                }
                                if (furthest!=null){
                                    mHistory_id = furthest.history_id;
                                    isHistory = true;
                                    mPlayPosition = furthest.current_time;
                                    mSeriesPlayIndex = String.valueOf(furthest.episode);
                                    showHistoryDialog();
                                }
                            }
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }

                    }
                    // Without a usable record, playback starts at 0. With one, the dialog decides
                    // and calls doPlay itself.
                    if (!isHistory) {
                        mPlayPosition = 0;
                        doPlay();
                    }
                }
                break;
                // Favourite state defaults to not collected. A failure, empty reply or "null"
                // result shows the empty icon and clears the tags; success stores the collection
                // id.
                case RequestCode.COMMAND_CHECK_COLLECTION: { // 查询收藏状态
                    isCollection = false;
                    if (msg.obj != null && !TextUtils.isEmpty(msg.obj.toString())) {
                        try {
                            JSONObject resultObj = new JSONObject(msg.obj.toString());
                            String code = resultObj.getString("code");
                            if ("1000".equals(code)) {
                                String result = resultObj.getString("result");
                                if (!"null".equals(result)) {
                                    isCollection = true;
                                    btnFavP.setImageResource(R.drawable.player_topp_btn_fav_p);
                                    btnFavL.setImageResource(R.drawable.player_topp_btn_fav_p);
                                    CollectionJsonObj obj = new Gson().fromJson(result, CollectionJsonObj.class);
                                    if (obj != null) {
                                        btnFavP.setTag(obj.getCollection_id());
                                        btnFavL.setTag(obj.getCollection_id());
                                    }

                                } else {
                                    btnFavP.setTag(null);
                                    btnFavL.setTag(null);
                                    btnFavP.setImageResource(R.drawable.player_topp_btn_fav_n);
                                    btnFavL.setImageResource(R.drawable.player_topp_btn_fav_n);
                                }
                            } else {
                                btnFavP.setTag(null);
                                btnFavL.setTag(null);
                                btnFavP.setImageResource(R.drawable.player_topp_btn_fav_n);
                                btnFavL.setImageResource(R.drawable.player_topp_btn_fav_n);
                            }
                        } catch (JSONException e) {
                            btnFavP.setTag(null);
                            btnFavL.setTag(null);
                            btnFavP.setImageResource(R.drawable.player_topp_btn_fav_n);
                            btnFavL.setImageResource(R.drawable.player_topp_btn_fav_n);
                            e.printStackTrace();
                        }

                    } else {
                        btnFavP.setTag(null);
                        btnFavL.setTag(null);
                        btnFavP.setImageResource(R.drawable.player_topp_btn_fav_n);
                        btnFavL.setImageResource(R.drawable.player_topp_btn_fav_n);
                    }
                }
                break;
                // Single-item history check: a success reply carries the saved progress, which
                // becomes the resume position offered by the dialog. Otherwise playback starts at
                // 0.
                case RequestCode.COMMAND_CHECK_HISTORY: { // 查询播放记录
                    isHistory = false;
                    if (msg.obj != null && !TextUtils.isEmpty(msg.obj.toString())) {
                        String result = msg.obj.toString();
                        try {
                            JSONObject resultObj = new JSONObject(result);
                            String code = resultObj.getString("code");
                            String history = resultObj.getString("result");
                            if ("1000".equals(code) && !"null".equals(history)) {
                                CollectionJsonObj obj = new Gson().fromJson(history, CollectionJsonObj.class);
                                mHistory_id = obj.getHistory_id();
                                isHistory = true;
                                mPlayPosition = obj.getContent_progress();
                                showHistoryDialog();
                            }
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                    }

                    if (!isHistory) {
                        mPlayPosition = 0;
                        doPlay();
                    }
                }
                break;
                // Parsed download URLs for one item. Non-string entries are dropped; a non-empty
                // list is queued through addDownload, and an empty one reports that the video
                // cannot be downloaded.
                case Constants.MSG_ADD_DOWNLOAD: { // 下载地址解析结果
                    if (msg.obj != null) {
                        Map<String, Object> map = (Map<String, Object>) msg.obj;
                        if (map.containsKey("originalUrl")&&map.containsKey("contentCode")) {
                            String contentCode = String.valueOf(map.get("contentCode"));
                            List<?> tempStrings = (List<?>)map.get("originalUrl");
                            List<String> m3u8List = new ArrayList<String>();
                            for (Object o : tempStrings) {
                                if (o instanceof String) {
                                    m3u8List.add((String) o);
                                }
                            }
                            if (m3u8List.size()>0){
                                addDownload(m3u8List,contentCode);
                            }else {
                                ShowMessage.TostMsg("该视频无法下载");
                            }

                        }
                    }
                }
                break;
            }
        }
        // Returning false lets the Handler's own handleMessage run as well, per the
        // Handler.Callback contract.
        return false;
    }

    /**
     * Logs through MyLog under this class's tag; null text is skipped.
     */
    protected void output(String strLog) {
        if (strLog != null) {
            MyLog.Logi(TAG, strLog);
        }
    }


    /**
     * 初始化
     */
    private void initView() {
        // Resets the time labels to zero and hides the loading overlay. It wires the clickable
        // controls to onClick and both seek bars to the shared listener.
        tvCurrentTimeL.setText(TimeTools.stringForTime(0));
        tvCurrentTimeP.setText(TimeTools.stringForTime(0));

        tvDurationL.setText(TimeTools.stringForTime(0));
        tvDurationP.setText(TimeTools.stringForTime(0));

        rlLoding.setVisibility(View.GONE);

        img_lock_big.setOnClickListener(this);
        img_play_big.setOnClickListener(this);
        img_next_big.setOnClickListener(this);

        btnBackP.setOnClickListener(this);
        btnBackL.setOnClickListener(this);
        btnFullP.setOnClickListener(this);


        btnFavP.setOnClickListener(this);
        btnDownP.setOnClickListener(this);

        btnFavL.setOnClickListener(this);
        btnDownL.setOnClickListener(this);

        btnLandP.setOnClickListener(this);
        btnLandL.setOnClickListener(this);

        btnPhotoL.setOnClickListener(this);

        tvSp.setOnClickListener(this);

        btnShareT.setOnClickListener(this);
        btnShareP.setOnClickListener(this);

        // Both share buttons start invisible.
        btnShareT.setVisibility(View.INVISIBLE);// 分享按钮不显示
        btnShareP.setVisibility(View.INVISIBLE);

        flow_negativeButton.setOnClickListener(this);

        seekBarP.setOnSeekBarChangeListener(m_listenerSeekBar);
        seekBarP.setProgress(0);
        seekBarP.setSecondaryProgress(0);

        seekBarL.setOnSeekBarChangeListener(m_listenerSeekBar);
        seekBarL.setProgress(0);
        seekBarL.setSecondaryProgress(0);



        // The side panel is sized once from the display at creation: its width is half the display
        // height and its height is the display width. A 1080 by 1920 portrait display gives a 960
        // by 1080 panel.
        RelativeLayout.LayoutParams linearParams = (RelativeLayout.LayoutParams) framelayout
                .getLayoutParams();
        linearParams.width = getWindow().getWindowManager().getDefaultDisplay()
                .getHeight() / 2;
        linearParams.height = getWindow().getWindowManager()
                .getDefaultDisplay().getWidth();
        framelayout.setLayoutParams(linearParams);

    }

    /**
     * Reads the intent extras and prepares the screen. Load mode plays the given local path in
     * landscape at once. Otherwise the content's type chooses the mode, and topic items go to the
     * topic screen while this one finishes. With no network, a completed download of the item is
     * played locally; with a network, the content detail is requested.
     */
    private void initData(Intent intent) {
        Bundle bundle = intent.getExtras();
        if (bundle != null) {
            // The extra sets the mode, but for network content the type checks below replace it.
            if (bundle.containsKey("from")) {
                mFrom = PlayFrom.valueOf(bundle.getInt("from"));
            }
            if (mFrom == PlayFrom.Load) {
                if(getRequestedOrientation()!=ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE){
                    setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);
                }
                isLocal = true;
                mRealPlayUrl = bundle.getString("loadPath");
                setView();
                handler.sendEmptyMessage(MSG_START_PLAY);
            } else {
                if (bundle.containsKey("content")) {
                    content = (Content) bundle.getSerializable("content");
                }
                if (content == null) {
                    return;
                } else {
                    // Topic items open their own screen, and this activity closes.
                    if(content.getType().equals("专题")){
                        Bundle bd = new Bundle();
                        bd.putSerializable("content", content);
                        PanelManage.getInstance().PushView(PanelInfo.IID_ACTIVITY_TOPIC, bd);
                        finish();
                    }else{
                        // Clears tabs and panel fragments from an earlier item, so a reused
                        // activity does not mix two items.
                        detail_vp.removeAllViewsInLayout();
                        mFragments.clear();
                        detail_vp.setAdapter(null);
                        mSeriesAnthologyFragment = null;
                        mVarietyAnthologyFragment = null;
                        mDownLoadFragment = null;
                        mPlayLiveChangeFragment = null;


                        // Types are matched by their text or by a numeric code string; anything
                        // unmatched plays as Move.
                        if (content.getType().equals("风尚购物")) {
                            mFrom = PlayFrom.Fashion;
                        } else if (content.getType().equals("直播") || content.getType().equals("5")) {
                            mFrom = PlayFrom.Live;
                            if (bundle.containsKey("parent_live_code")) {
                                parent_live_code = bundle.getString("parent_live_code");
                            } else {
                                parent_live_code = "1000691";
                            }
                        } else if (content.getType().equals("电视剧") || content.getType().equals("2")) {
                            mFrom = PlayFrom.Series;
                            // Series and variety start at the given episode; an empty value means
                            // episode "1".
                            if (bundle.containsKey("position")) {
                                mSeriesPlayIndex = bundle.getString("position");
                                if (TextUtils.isEmpty(mSeriesPlayIndex)) {
                                    mSeriesPlayIndex = "1";
                                }
                            }
                        } else if (content.getType().equals("电视专栏档") || content.getType().equals("专题") || content.getType().equals("4") || content.getType().equals("15")) {
                            mFrom = PlayFrom.Variety;
                            if (bundle.containsKey("position")) {
                                mSeriesPlayIndex = bundle.getString("position");
                                if (TextUtils.isEmpty(mSeriesPlayIndex)) {
                                    mSeriesPlayIndex = "1";
                                }
                            }
                        } else if (content.getType().equals("新闻/资讯") || content.getType().equals("6")) {
                            mFrom = PlayFrom.ShortVideo;
                        } else {
                            mFrom = PlayFrom.Move;
                        }
                        // Offline: plays a finished download of this item if one exists. When none
                        // does, nothing is started and no request is made.
                        if (!NetWork.isNetworkAvailable(MyApplication.context)) {
                            mRealPlayUrl = getLoadPath(content.getCode());
                            if (!TextUtils.isEmpty(mRealPlayUrl)) {
                                mFrom = PlayFrom.Load;
                                if(getRequestedOrientation()!=ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE){
                                    setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);
                                }
                                isLocal = true;
                                setView();
                                handler.sendEmptyMessage(MSG_START_PLAY);
                            }
                        } else {
                            // The request runs asynchronously, while setView applies the mode's
                            // buttons straight away.
                            requestDetailData(content.getCode(), content.getFolder_code());
                            setView();
                        }
                    }

                }

            }


        }
    }

    /**
     * Shows the buttons that apply to the current mode. Local files hide the favourite, download,
     * projection and phone buttons. Live hides favourite and download and relabels the top text as
     * channel change. Fashion alone shows the phone button.
     */
    private void setView() {
        if (mFrom == PlayFrom.Load) {
            btnFavP.setVisibility(View.GONE);
            btnFavL.setVisibility(View.GONE);
            btnDownP.setVisibility(View.GONE);
            btnDownL.setVisibility(View.GONE);
            btnLandP.setVisibility(View.GONE);
            btnLandL.setVisibility(View.GONE);
            btnPhotoL.setVisibility(View.GONE);
            tvSp.setVisibility(View.INVISIBLE);
        } else if (mFrom == PlayFrom.Fashion) {
            btnFavP.setVisibility(View.VISIBLE);
            btnFavL.setVisibility(View.VISIBLE);
            btnDownP.setVisibility(View.VISIBLE);
            btnDownL.setVisibility(View.VISIBLE);
            btnLandP.setVisibility(View.VISIBLE);
            btnLandL.setVisibility(View.VISIBLE);
            btnPhotoL.setVisibility(View.VISIBLE);
            tvSp.setVisibility(View.INVISIBLE);

        } else if (mFrom == PlayFrom.Series) {
            btnFavP.setVisibility(View.VISIBLE);
            btnFavL.setVisibility(View.VISIBLE);
            btnDownP.setVisibility(View.VISIBLE);
            btnDownL.setVisibility(View.VISIBLE);
            btnLandP.setVisibility(View.VISIBLE);
            btnLandL.setVisibility(View.VISIBLE);
            btnPhotoL.setVisibility(View.GONE);
            tvSp.setVisibility(View.VISIBLE);

        } else if (mFrom == PlayFrom.Live) {
            btnFavP.setVisibility(View.GONE);
            btnFavL.setVisibility(View.GONE);
            btnDownP.setVisibility(View.GONE);
            btnDownL.setVisibility(View.GONE);
            btnLandP.setVisibility(View.VISIBLE);
            btnLandL.setVisibility(View.VISIBLE);
            btnPhotoL.setVisibility(View.GONE);
            tvSp.setVisibility(View.VISIBLE);
            tvSp.setText("换台");
            // Live streams cannot be seeked, so both bars are disabled.
            seekBarP.setEnabled(false);
            seekBarL.setEnabled(false);
        } else if (mFrom == PlayFrom.Variety) {
            btnFavP.setVisibility(View.VISIBLE);
            btnFavL.setVisibility(View.VISIBLE);
            btnDownP.setVisibility(View.VISIBLE);
            btnDownL.setVisibility(View.VISIBLE);
            btnLandP.setVisibility(View.VISIBLE);
            btnLandL.setVisibility(View.VISIBLE);
            btnPhotoL.setVisibility(View.GONE);
            tvSp.setVisibility(View.VISIBLE);

        } else if (mFrom == PlayFrom.ShortVideo) {
            btnFavP.setVisibility(View.VISIBLE);
            btnFavL.setVisibility(View.VISIBLE);
            btnDownP.setVisibility(View.VISIBLE);
            btnDownL.setVisibility(View.VISIBLE);
            btnLandP.setVisibility(View.VISIBLE);
            btnLandL.setVisibility(View.VISIBLE);
            btnPhotoL.setVisibility(View.GONE);
            tvSp.setVisibility(View.INVISIBLE);
        } else {
            btnFavP.setVisibility(View.VISIBLE);
            btnFavL.setVisibility(View.VISIBLE);
            btnDownP.setVisibility(View.VISIBLE);
            btnDownL.setVisibility(View.VISIBLE);
            btnLandP.setVisibility(View.VISIBLE);
            btnLandL.setVisibility(View.VISIBLE);
            btnPhotoL.setVisibility(View.GONE);
            tvSp.setVisibility(View.INVISIBLE);
        }
    }


    /**
     * Live plays at once. Other modes set the title and check the favourite state and local
     * download. They then either ask the server for history, whose reply calls doPlay, or play
     * directly when the history step is already done.
     */
    private void setData() {
        if (mFrom == PlayFrom.Live) {
            doPlay();
        } else {
            tvTitleL.setText(contentDetail.getName());

            checkCollection();
            checkDownloaded();
            if (isJudgeHistory) {
                checkHistory();
            } else {
                doPlay();
            }

        }

    }

    /**
     * 显示或不显示播放界面的控制层
     */
    private void showOrHidePlayUI(boolean isShow) {
        // Hides the side panel through the handler, then shows one of three control layouts:
        // portrait, landscape locked or landscape unlocked. It re-arms the 4000 ms auto-hide.
        // Hiding clears the four bars, the three big buttons and the top text.
        handler.sendEmptyMessage(MSG_DELAYED_HIDE_POP);
        if (isShow) {
            // Portrait shows the portrait bars, the big play button and, for series and variety,
            // the next button; there is no lock button.
            if (m_iCurOrientation==Configuration.ORIENTATION_PORTRAIT){
                rlBottomP.setVisibility(View.VISIBLE);
                rlBottomL.setVisibility(View.GONE);
                rlTopP.setVisibility(View.VISIBLE);
                rlTopL.setVisibility(View.GONE);

                img_play_big.setVisibility(View.VISIBLE);

                img_lock_big.setVisibility(View.GONE);
                if ((mFrom == PlayFrom.Variety) || (mFrom == PlayFrom.Series)) {
                    img_next_big.setVisibility(View.VISIBLE);
                } else {
                    img_next_big.setVisibility(View.GONE);
                }
            }else if (isLockScreen){
                // Locked landscape keeps only the lock button and the landscape bottom bar, with
                // its seek bar disabled.
                rlBottomP.setVisibility(View.GONE);
                rlBottomL.setVisibility(View.VISIBLE);
                rlTopP.setVisibility(View.GONE);
                rlTopL.setVisibility(View.GONE);

                img_lock_big.setVisibility(View.VISIBLE);
                img_play_big.setVisibility(View.GONE);
                seekBarL.setEnabled(false);
                tvSp.setVisibility(View.INVISIBLE);
                img_next_big.setVisibility(View.GONE);
            }else {
                // Unlocked landscape shows the top bar, lock and play, and for episodic modes the
                // next button and episode text; live keeps the channel-change text.
                rlBottomP.setVisibility(View.GONE);
                rlBottomL.setVisibility(View.VISIBLE);
                rlTopP.setVisibility(View.GONE);
                rlTopL.setVisibility(View.VISIBLE);
                seekBarL.setEnabled(true);

                img_play_big.setVisibility(View.VISIBLE);

                img_lock_big.setVisibility(View.VISIBLE);

                if ((mFrom == PlayFrom.Variety) || (mFrom == PlayFrom.Series)) {
                    img_next_big.setVisibility(View.VISIBLE);
                    tvSp.setVisibility(View.VISIBLE);
                } else {
                    img_next_big.setVisibility(View.GONE);
                    if (mFrom == PlayFrom.Live){
                        tvSp.setVisibility(View.VISIBLE);
                    }else {
                        tvSp.setVisibility(View.GONE);
                    }
                }
            }
            handler.removeMessages(MSG_DELAYED_HIDE_BAR);
            handler.sendEmptyMessageDelayed(MSG_DELAYED_HIDE_BAR, 4000);
        } else {
            rlBottomP.setVisibility(View.GONE);
            rlBottomL.setVisibility(View.GONE);
            rlTopP.setVisibility(View.GONE);
            rlTopL.setVisibility(View.GONE);

            img_lock_big.setVisibility(View.GONE);
            img_play_big.setVisibility(View.GONE);

            img_next_big.setVisibility(View.GONE);
            tvSp.setVisibility(View.INVISIBLE);
        }
    }

    /**
     * 刷新播放进度和时间
     */
    private void doUpdateUI() {
        // Refreshes position, duration, seek bars and time labels from the player, and is skipped
        // while stopped. Progress is a percent of the duration: 90000 ms into a 360000 ms video
        // gives 25.
        output("doUpdateUI");
        if (m_isPlayerStop) {
            return;
        }
        m_nCurrentTime = m_VideoView.getCurrentPosition();
        m_nMaxTime = m_VideoView.getDuration();
        m_nMinTime = 0;
        long nDuration = m_nMaxTime - m_nMinTime;
        long nPos = m_nCurrentTime - m_nMinTime;
        // A zero duration, as before preparation, leaves the bars where they are.
        if (nDuration > 0) {
            int progress = (int) (100 * nPos / nDuration);
            seekBarP.setProgress(progress);
            seekBarL.setProgress(progress);
        }
        if (m_nMinTime < 0 || m_nCurrentTime < 0) {
            m_nMinTime = -m_nMinTime;
            m_nCurrentTime = -m_nCurrentTime;
        }
        tvCurrentTimeL.setText(TimeTools.stringForTime(m_nCurrentTime));
        tvCurrentTimeP.setText(TimeTools.stringForTime(m_nCurrentTime));
        tvDurationL.setText(TimeTools.stringForTime(m_nMaxTime));
        tvDurationP.setText(TimeTools.stringForTime(m_nMaxTime));
    }


    /************************* 播放器 *****************************/

    /**
     * 取得播放地址并开始播放
     */
    private void doPlay() {
        // Resolves the URL for the current mode, records a new history entry, then queues
        // MSG_START_PLAY, which applies the wifi check. Live uses the first channel's URL and
        // returns early when there is none. Series and variety use the current episode's media and
        // leave the URL unchanged when the episode is not found.
        if (mFrom == PlayFrom.Live) {
            List<Channel> channels = contentDetail.getChannels();
            if (channels == null || channels.isEmpty()) {
                return;
            }
            mRealPlayUrl = channels.get(0).getPlay_url();
            addOrUpdateHistory(true);
        } else if (mFrom == PlayFrom.Series || mFrom == PlayFrom.Variety) {
            SeriesItem seriesItem = getSeriesItem(mSeriesPlayIndex);
            if (seriesItem != null) {
                mRealPlayUrl = getPlayUrl(seriesItem.getMediaFiles());
                addOrUpdateHistory(true);
            }
        } else {
            mRealPlayUrl = getPlayUrl(contentDetail.getMediaFiles());
            addOrUpdateHistory(true);
        }
        handler.sendEmptyMessage(MSG_START_PLAY);
    }

    /**
     * 打开播放地址
     */
    private void openFileStr(String playUrl) throws IllegalArgumentException, IllegalStateException, IOException {
        // For network content, reports the play to MobclickAgent and replaces mRealPlayUrl with
        // the resolved URL. It then shows the linking overlay, restarts the view on the new URL
        // and marks it PREPARING until onPrepared.
        if (mFrom != PlayFrom.Load) {
            String name = contentDetail.getName();
            SeriesItem series = null;
            if (mFrom == PlayFrom.Series || mFrom == PlayFrom.Variety) {
                series = getSeriesItem(mSeriesPlayIndex);
                // Episodic names carry the episode, for example the name followed by "_3".
                name = name + "_" + mSeriesPlayIndex;
            }
            // Uses the episode-level code and name for series and variety, and the content-level
            // ones otherwise.
            String itemCode = series == null ? contentDetail.getCode() : series.getCode();
            String itemName = series == null ? contentDetail.getName() : series.getItem_name();
            MobclickAgent.onFolderContentClick(this, folder_code, contentDetail.getCode(), contentDetail.getName(),
                    itemCode, itemName, contentDetail.getType(), name, "");
            MobclickAgent.onContentPlay(this, null, null, null, null, null, folder_code, contentDetail.getCode(),
                    contentDetail.getName(), itemCode, itemName, contentDetail.getType(), mTicket,
                    "", content.getCategory(), content.getSubCategory());
            String seriesCode = series != null ? series.getCode() : "";
            mRealPlayUrl = Tools.getRealPlayUrl(playUrl, folder_code, mTicket, contentDetail.getCode(), seriesCode);
        }
        // Stops here if the activity is closing, before any view or player work.
        if (isFinishing()) {
            return;
        }
        handler.removeMessages(MSG_SHOW_PLAY_LINKING);
        handler.removeMessages(MSG_SHOW_PLAY_LOADING);
        handler.sendEmptyMessage(MSG_SHOW_PLAY_LINKING);
        // Validity is checked on the raw URL passed in, while the view loads mRealPlayUrl. That is
        // the resolved form for network content or the local path for Load.
        if (PlayerTools.isInputTextValid(playUrl) && !isFinishing()) {
            // Clears a previous session's cached times and sizes before the new path is set.
            if (m_isPlayerCreated) {
                playerStop();
            }
            m_VideoView.setVideoPath(mRealPlayUrl, null);
            if (!m_isPlayerCreated) {
                m_isPlayerCreated = true;
            }
            playerStart();
            m_PlayerState = AMMF_STATE.PREPARING;
            tvCurrentTimeL.setText(TimeTools.stringForTime(0));
            tvCurrentTimeP.setText(TimeTools.stringForTime(0));
            tvDurationL.setText(TimeTools.stringForTime(0));
            tvDurationP.setText(TimeTools.stringForTime(0));
            m_lDuration = 0;
        }
    }

    /**
     * 初始化播放器
     */
    private void initPlayer() {
        // Configures the view for the IJK player with stretched scaling and sends its touches to
        // onTouch. It registers this activity for info, completion, error and prepared events. The
        // user agent stored through WSetting is built from the province channel and the app
        // version.
        m_VideoView.setPreferPlayer(IVideoView.PreferPlayer.IJKPlayer);
        m_VideoView.setScaleType(IVideoView.ScaleType.fitXY);
        m_VideoView.getView().setOnTouchListener(this);
        m_VideoView.setOnInfoListener(this);
        m_VideoView.setOnCompletionListener(this);
        m_VideoView.setOnErrorListener(this);
        m_VideoView.setOnPreparedListener(this);

        getWindow().setFormat(PixelFormat.UNKNOWN);

        String useAgent="wasu_play_"+ Constants.PROVINCE_CHANNEL+"_"+Constants.versionName;
        WSetting.putSetting("useAgent",useAgent);
    }

    /**
     * stopVideo
     */
    private void playerStop() {
        // Marks playback stopped, which halts UI poll updates, and clears the cached times; it
        // does not call into the video view.
        output("stopVideo");
        m_isPlayerStop = true;
        playerReset();
    }


    /**
     * playerStart
     */
    private void playerStart() {
        // Starts the view unless m_isAppStop is set, re-running initPlayer when the view is
        // missing. It records that playback has run, for onResume.
        output("playerStart");
        if (m_isAppStop) {
            return;
        }
        if (m_VideoView == null) {
            initPlayer();
        }
        m_VideoView.start();

        m_isPlayerRun = true;
    }

    /**
     * playerReset
     */
    private void playerReset() {
        // Zeroes the cached video size and times.
        m_nVideoWidth = 0;
        m_nVideoHeight = 0;
        m_nMaxTime = 0;
        m_nCurrentTime = 0;
        m_nMinTime = 0;

    }

    /**
     * Resets the display at the end of a video and stops the position poll. It releases the
     * backlight hold and returns to portrait with the delayed orientation release.
     */
    private void onCompletion() {
        output("onCompletion called");

        m_PlayerState = AMMF_STATE.PLAYCOMPLETED;
        tvCurrentTimeL.setText(TimeTools.stringForTime(0));
        tvCurrentTimeP.setText(TimeTools.stringForTime(0));
        seekBarL.setProgress(0);
        seekBarL.setSecondaryProgress(0);
        seekBarP.setProgress(0);
        seekBarP.setSecondaryProgress(0);
        handler.removeMessages(MSG_GET_POSITION);
        handler.removeMessages(MSG_GET_BUFFERINGPERCENT);
        m_bVideoSizeChanged = false;
        PlayerTools.controlBackLight(this, false);

        setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
        delayCleanScreenOrientation();
    }


    /**
     * PlayProgressListener
     */
    public void onBufferingUpdate(int percent) {
        // Shows the buffering overlay and blocks seeking if the overlay is not already visible. It
        // clamps the percent to 0 to 100 and sets the secondary progress to that share of
        // m_lDuration: 40 percent of a 600000 ms video gives 240000.
        output("onBufferingUpdate percent: " + percent);
        if (!rlLoding.isShown()) {
            rlLoding.setVisibility(View.VISIBLE);
            seekBarL.setEnabled(false);
            seekBarP.setEnabled(false);
            isGestureSeek=false;
        }
        String strText;
        if (percent > 100) {
            percent = 100;
        }
        if (percent < 0) {
            percent = 0;
        }
        strText = String.format("缓冲中... %d%%", percent);
        tvPlayMsg.setText(strText);
        int DLDPercent = (int) (percent * m_lDuration / 100);
        output("onBufferingUpdate" + DLDPercent);
        seekBarL.setSecondaryProgress(DLDPercent);
        seekBarP.setSecondaryProgress(DLDPercent);
    }

    /**
     * onPrepared
     */
    public void onPrepared() {
        // Shows zero position and the full duration and starts the 500 ms poll. It marks STARTED
        // with the pause icon, shows the controls, then seeks once to a pending resume position.
        output("onPrepared called");
        m_PlayerState = AMMF_STATE.PREPARED;
        tvCurrentTimeL.setText(TimeTools.stringForTime(0));
        tvCurrentTimeP.setText(TimeTools.stringForTime(0));
        long nDuration =  m_VideoView.getDuration();
        rlLogo.setVisibility(View.GONE);
        m_lDuration = nDuration;

        seekBarL.setProgress(0);
        seekBarL.setSecondaryProgress(0);
        seekBarP.setProgress(0);
        seekBarP.setSecondaryProgress(0);

        tvDurationL.setText(TimeTools.stringForTime(nDuration));
        tvDurationP.setText(TimeTools.stringForTime(nDuration));

        handler.sendEmptyMessage(MSG_GET_POSITION);

        m_PlayerState = AMMF_STATE.STARTED;

        img_play_big.setImageResource(R.drawable.player_pause_btn_normal);

        showOrHidePlayUI(true);


        // The resume position is used once and zeroed, so a later prepare starts from 0.
        if (mPlayPosition > 0) {
            m_VideoView.seekTo((int) mPlayPosition);
            mPlayPosition = 0;
        }

    }


    /**
     * stopPlayback
     */
    @SuppressLint("DefaultLocale")
    protected void stopPlayback() {
        // Zeroes labels and bars. The player state moves to STOPPED and polling stops only when
        // playback was past IDLE.
        tvCurrentTimeL.setText(TimeTools.stringForTime(0));
        tvCurrentTimeP.setText(TimeTools.stringForTime(0));

        tvDurationL.setText(TimeTools.stringForTime(0));
        tvDurationP.setText(TimeTools.stringForTime(0));

        seekBarL.setProgress(0);
        seekBarL.setSecondaryProgress(0);
        seekBarP.setProgress(0);
        seekBarP.setSecondaryProgress(0);

        // From IDLE nothing was loaded, so only the display is reset.
        if (m_PlayerState != AMMF_STATE.IDLE) {
            m_PlayerState = AMMF_STATE.STOPPED;
            playerStop();
            output("onClick,but_stop:end");
            PlayerTools.controlBackLight(this, false);
            handler.removeMessages(MSG_GET_POSITION);
            handler.removeMessages(MSG_GET_BUFFERINGPERCENT);
        }
    }

    /**
     * Portrait height is 9/16 of the screen width, so a 1080 px width gives 607 px; landscape uses
     * the full screen height.
     */
    private void setSurfaceSize() {
        RelativeLayout.LayoutParams lp = (RelativeLayout.LayoutParams) rlMiddle.getLayoutParams();

        int nScreenWidth = getWindow().getWindowManager().getDefaultDisplay()
                .getWidth();
        int nScreenHeight = getWindow().getWindowManager().getDefaultDisplay()
                .getHeight();

        lp.height = nScreenWidth * 9 / 16;
        if (m_iCurOrientation == Configuration.ORIENTATION_LANDSCAPE) {
            lp.height = nScreenHeight;
        }
        lp.width = nScreenWidth;
        rlMiddle.setLayoutParams(lp);
        MyLog.e("video width = "+lp.width + " height="+lp.height);
    }

    /**
     * Portrait back saves history, stops and leaves. Landscape back leaves only for local files
     * and otherwise rotates to portrait.
     */
    private void doBackBtn(boolean isPortrait) {
        if(isPortrait){
            handler.removeMessages(MSG_GET_POSITION);
            addOrUpdateHistory(false);
            stopPlayback();
            PanelManage.getInstance().PopView(null);
        }else {
            if (mFrom == PlayFrom.Load) {
                handler.removeMessages(MSG_GET_POSITION);
                stopPlayback();
                PanelManage.getInstance().PopView(null);
            } else {
                setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
                delayCleanScreenOrientation();
            }
        }

    }

    private void doPlayOrPauseBtn() {
        // Network content needs login when Constants.needLogin is set. IDLE and PLAYCOMPLETED
        // queue a start after 200 ms, STARTED pauses and PAUSED resumes. STOPPED only returns to
        // IDLE, so the next press starts playback; PREPARING and PREPARED do nothing.
        if (Constants.needLogin && (mFrom != PlayFrom.Load)) {
            showLoginDialog();
            return;
        }
        output("player state = " + m_PlayerState);
        switch (m_PlayerState) {
            case IDLE:
                output("onClick,but_open:begin");
                handler.sendEmptyMessageDelayed(MSG_START_PLAY, 200);
                output("onClick,but_open:End");
                break;

            case STARTED:
                if (m_VideoView != null) {
                    output("onClick,but_pause:begin");
                    m_PlayerState = AMMF_STATE.PAUSED;
                    img_play_big.setImageResource(R.drawable.player_play_btn_normal);

                    m_VideoView.pause();
                    output("onClick,but_pause:end");
                }
                handler.removeMessages(MSG_DELAYED_HIDE_BAR);
                showOrHidePlayUI(true);

                break;

            case STOPPED:
                output("onClick,but_play:begin");
                if (m_VideoView != null) {
                    m_lDuration = 0;
                    m_PlayerState = AMMF_STATE.IDLE;
                    output("onClick,but_play:end");
                }
                break;

            case PAUSED:
                output("onClick,PAUSED:begin");
                if (m_VideoView != null) {
                    m_PlayerState = AMMF_STATE.STARTED;
                    m_VideoView.start();

                    img_play_big.setImageResource(R.drawable.player_pause_btn_normal);
                    output("onClick,PAUSED:end");
                }

                handler.removeMessages(MSG_DELAYED_HIDE_BAR);
                showOrHidePlayUI(true);

                break;
            case PLAYCOMPLETED:
                m_isAppStop = false;
                handler.sendEmptyMessageDelayed(MSG_START_PLAY, 200);
                break;
            default:
                // wrong status
                break;

        }
    }

    private void doLockTheScreen() {
        // Toggles the lock and re-reads the orientation from resources so the right layout is
        // chosen. It then shows the controls, cancelling any pending auto-hide.
        isLockScreen = !isLockScreen;
        m_iCurOrientation = getResources().getConfiguration().orientation;
        handler.removeMessages(MSG_DELAYED_HIDE_BAR);
        showOrHidePlayUI(true);
        if (isLockScreen) {
            img_lock_big.setImageResource(R.drawable.player_lock_btn_normal);
        } else {
            img_lock_big.setImageResource(R.drawable.player_unlock_btn_normal);
        }
    }

    private void doFullScreen() {
        // Forces landscape, releases it after 2000 ms if auto-rotate is on, and starts the
        // landscape clock.
        setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);
        delayCleanScreenOrientation();

        handler.removeMessages(MSG_DELAYED_SHOW_TIME);
        handler.sendEmptyMessageDelayed(MSG_DELAYED_SHOW_TIME, 1000);
    }

    /**
     * 延迟该方法以达到重力感应按钮无效的情形
     */
    private void delayCleanScreenOrientation() {
        // Reads the system auto-rotate setting. Only when it is on (value 1) is the forced
        // orientation released to the sensor after 2000 ms. With auto-rotate off the forced
        // orientation stays, and repeated calls restart the timer.
        m_systemRotationStatus = Settings.System.getInt(getContentResolver(),
                Settings.System.ACCELEROMETER_ROTATION, 0);
        if (m_systemRotationStatus == 1) {
            handler.removeMessages(MSG_DELAYED_ORIENTATION);
            handler.sendEmptyMessageDelayed(MSG_DELAYED_ORIENTATION, 2000);
        }
    }

    /**
     * Looks up the platform's navigation_bar_height dimension by name and returns it in pixels.
     */
    private int getNavigationBarHeight() {
        Resources resources = getResources();
        int resourceId = resources.getIdentifier("navigation_bar_height",
                "dimen", "android");
        int height = resources.getDimensionPixelSize(resourceId);
        Log.v("NaviBar", "Navi height:" + height);
        return height;
    }

    /**
     * Toggles FLAG_FULLSCREEN and FLAG_LAYOUT_NO_LIMITS together, and hides the side panel.
     */
    private void setFullScreen(boolean enable) {
        handler.sendEmptyMessage(MSG_DELAYED_HIDE_POP);
        if (enable) {
            getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
                    WindowManager.LayoutParams.FLAG_FULLSCREEN);
            android.view.WindowManager.LayoutParams lp = getWindow()
                    .getAttributes();
            lp.flags |= WindowManager.LayoutParams.FLAG_FULLSCREEN;
            getWindow().setAttributes(lp);
            getWindow().addFlags(
                    WindowManager.LayoutParams.FLAG_LAYOUT_NO_LIMITS);
        } else {
            WindowManager.LayoutParams attr = getWindow().getAttributes();
            attr.flags &= (~WindowManager.LayoutParams.FLAG_FULLSCREEN);
            getWindow().setAttributes(attr);
            getWindow().clearFlags(
                    WindowManager.LayoutParams.FLAG_LAYOUT_NO_LIMITS);
        }
    }

    /**
     * play the next video
     */
    private void doNext() {
        // Advances to the next episode for the episodic types, matched by their text; other types
        // do nothing. On the last episode a toast is shown. Otherwise the episode list and the
        // first detail tab are refreshed, and doSeriesChagne switches playback.
        if (contentDetail == null
                || contentDetail.getSeriesItems() == null
                || contentDetail.getSeriesItems().size() == 0) {
            return;
        }


        if ((contentDetail.getType().equals("电视剧")
                || contentDetail.getType().equals("电视专栏档")
                || contentDetail.getType().equals("专题"))) {
            int i = 0;

            for (i = 0; i < contentDetail.getSeriesItems().size(); i++) {
                // Finds the current episode by its index text; when none matches, the loop ends
                // without switching.
                if (mSeriesPlayIndex.equals(contentDetail.getSeriesItems().get(i).getIndex())) {
                    // On the last episode, shows a toast and stays on the current one.
                    if (i == contentDetail.getSeriesItems().size() - 1) {
                        ShowMessage.TostMsg("已经是最后一集了");
                        return;
                    }

                    String next = contentDetail.getSeriesItems().get(i + 1)
                            .getIndex();

                    // The episode panel and first tab are refreshed before switching, so they show
                    // the new episode.
                    if (mSeriesAnthologyFragment != null) {
                        mSeriesAnthologyFragment.reFreshData(contentDetail, next, false);
                    }
                    if (mFragments.size() > 0) {
                        mFragments.get(0).reFreshData(contentDetail, false, Integer.valueOf(next));
                    }
                    doSeriesChagne(next);
                    break;
                }
            }
            return;
        }

    }


    /************************* 顶部 *****************************/

    /**
     * 拨打电话
     */
    private void doPhone() {
        // Confirms before calling: ACTION_CALL dials directly and needs the CALL_PHONE permission.
        ExtraDialog extraDialog = new ExtraDialog.Builder(context, R.layout.extra_dialog_two_btn).setMessage("是否拨打电话：4000000000")
                .setPositiveButton("确定", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        Intent intent = new Intent(Intent.ACTION_CALL, Uri.parse("tel:4000000000"));
                        startActivity(intent);
                        dialog.dismiss();
                    }
                }).setNegativeButton("取消", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        dialog.dismiss();
                    }
                }).create();
        extraDialog.setCancelable(false);
        extraDialog.setCanceledOnTouchOutside(false);
        extraDialog.show();
    }

    /**
     * 添加或删除收藏
     */

    private void doAddOrDeleFav() {
        // Sends a delete when the item is marked collected, otherwise an add; the reply updates
        // isCollection.
        if (isCollection) {
            uploadCollectionOrHistoryWithType(RequestCode.COMMAND_DELETE_COLLECTION);
        } else {
            uploadCollectionOrHistoryWithType(RequestCode.COMMAND_ADD_COLLECTION);
        }
    }

    /**
     * Looks up a download row by item code, the episode code for series and variety. Any row
     * counts as downloaded, whatever its progress. A database error leaves the flag and icons
     * unchanged.
     */
    private void checkDownloaded() {
        try {
            String code;
            if (mFrom == PlayFrom.Series || mFrom == PlayFrom.Variety) {
                code = getSeriesItemCode(mSeriesPlayIndex);
            } else {
                code = contentDetail.getCode();
            }
            DownloadingDO c = dbUtils.findFirst(Selector.from(DownloadingDO.class).where("cid", "=", code));
            if (c != null) {
                isDownloaded = true;
                btnDownP.setImageResource(R.drawable.player_topp_btn_down_p);
                btnDownL.setImageResource(R.drawable.player_topp_btn_down_p);
            } else {
                isDownloaded = false;
                btnDownP.setImageResource(R.drawable.player_topp_btn_down_n);
                btnDownL.setImageResource(R.drawable.player_topp_btn_down_n);
            }
        } catch (DbException e) {
            e.printStackTrace();
        }
    }

    /**
     * Returns the local playlist path of a completed download of the given code, which is the
     * stored local URL plus ".m3u8". It returns an empty string when none is found or the query
     * fails.
     */
    private String getLoadPath(String code) {
        try {
            // Only rows whose process field equals the completed-status text are considered.
            List<DownloadingDO> downloaded = dbUtils.findAll(Selector.from(DownloadingDO.class).where("process","==","下载已完成"));
            if (downloaded!=null){
                for (DownloadingDO d:downloaded){
                    if (d.cid.equals(code)){
                        return d.getLocalUrl()+".m3u8";
                    }
                }
            }
        } catch (DbException e) {
            e.printStackTrace();
        }
        return "";
    }


    /**
     * 添加下载
     */
    private void doDownloaded(boolean isLandscape) {
        // Starts a download of the current item. On mobile data the offline-download setting must
        // be on, and a play URL must exist. Multi-episode items open the episode download screen
        // in landscape or the panel in portrait; single items start a download unless one already
        // exists.
        if (!isWifi && !Constants.isSwitchOn_lixian) {
            ShowMessage.TostMsg("请在设置界面设置“允许2G/3G/4G网络下进行离线下载”");
            return;
        }
        if (TextUtils.isEmpty(mRealPlayUrl)) {
            return;
        }
        if (isLandscape) {
            if (mFrom == PlayFrom.Series || mFrom == PlayFrom.Variety) {
                if (contentDetail.getSeriesItems() == null
                        || contentDetail.getSeriesItems().size() == 0) {
                    return;
                }

                // Landscape multi-episode downloads go to the download manager screen, whose
                // "from" extra is 1 for series and 3 for variety.
                if (contentDetail.getSeriesItems().size() > 1) {
                    Bundle bd = new Bundle();
                    bd.putSerializable("contentDetail", contentDetail);
                    bd.putString("mSeriesPlayIndex", mSeriesPlayIndex);
                    bd.putString("folder_code",folder_code);
                    bd.putString("folder_name",folder_name);
                    if (mFrom == PlayFrom.Series) {
                        bd.putInt("from", 1);
                    } else {
                        bd.putInt("from", 3);
                    }
                    PanelManage.getInstance().PushViewForResult(PanelInfo.IID_ACTIVITY_LOADMANAGE, bd);
                } else {
                    if (isDownloaded) {
                        ShowMessage.TostMsg("请在“我的,离线下载”中查看下载");
                    } else {
                        String code = getSeriesItemCode(mSeriesPlayIndex);
                        List<String> TsUrls = new ArrayList<>();
                        // Starts parsing the playlist for this episode's code; handleMessage's
                        // Constants.MSG_ADD_DOWNLOAD case reads the resulting URL list. A
                        // download-record lookup is sent alongside.
                        Download.parseStringFromUrl(mRealPlayUrl, TsUrls, handler, code);
                        uploadCollectionOrHistoryWithType(RequestCode.COMMAND_IDENTIFICATION_DOWNLOAD);
                    }
                }

            } else {
                if (isDownloaded) {
                    ShowMessage.TostMsg("在“我的,离线下载”中查看下载");
                } else {
                    List<String> TsUrls = new ArrayList<String>();
                    Download.parseStringFromUrl(mRealPlayUrl, TsUrls, handler, contentDetail.getCode());
                    uploadCollectionOrHistoryWithType(RequestCode.COMMAND_IDENTIFICATION_DOWNLOAD);
                }
            }
        } else {
            if (mFrom == PlayFrom.Series || mFrom == PlayFrom.Variety) {
                if (contentDetail.getSeriesItems() == null
                        || contentDetail.getSeriesItems().size() == 0) {
                    return;
                }
                // Portrait multi-episode downloads open the side-panel fragment. It is created
                // once, with type 0 for series or 2 for variety, and refreshed on later opens.
                if (contentDetail.getSeriesItems().size() > 1) {
                    framelayout.setVisibility(View.VISIBLE);
                    hideFragment();
                    FragmentTransaction transaction = getSupportFragmentManager()
                            .beginTransaction();
                    if (mDownLoadFragment == null) {
                        if (mFrom == PlayFrom.Series) {
                            mDownLoadFragment = PlayDownLoadFragment.newInstance(contentDetail, mSeriesPlayIndex, 0,folder_code,folder_name);
                        } else {
                            mDownLoadFragment = PlayDownLoadFragment.newInstance(contentDetail, mSeriesPlayIndex, 2,folder_code,folder_name);
                        }
                        transaction.add(R.id.anthology_h_framelayout,
                                mDownLoadFragment);
                    }else {
                        if (mFrom == PlayFrom.Series) {
                            mDownLoadFragment.reFreshData(contentDetail.getSeriesItems(), mSeriesPlayIndex, 0,folder_code,folder_name);
                        } else {
                            mDownLoadFragment.reFreshData(contentDetail.getSeriesItems(), mSeriesPlayIndex, 2,folder_code,folder_name);
                        }
                    }

                    transaction.show(mDownLoadFragment);
                    transaction.commit();
                } else {
                    if (isDownloaded) {
                        ShowMessage.TostMsg("请在“我的,离线下载”中查看下载");
                    } else {
                        String code = getSeriesItemCode(mSeriesPlayIndex);
                        List<String> TsUrls = new ArrayList<String>();
                        Download.parseStringFromUrl(mRealPlayUrl, TsUrls, handler, code);
                        uploadCollectionOrHistoryWithType(RequestCode.COMMAND_IDENTIFICATION_DOWNLOAD);
                    }
                }
            } else {
                if (isDownloaded) {
                    ShowMessage.TostMsg("在“我的,离线下载”中查看下载");
                } else {
                    List<String> TsUrls = new ArrayList<String>();
                    Download.parseStringFromUrl(mRealPlayUrl, TsUrls, handler, contentDetail.getCode());
                    uploadCollectionOrHistoryWithType(RequestCode.COMMAND_IDENTIFICATION_DOWNLOAD);
                }
            }
        }
    }

    /**
     * Skips items already queued under the same id in Constants.downloads, so a repeated parse
     * result adds no duplicate.
     */
    private void addDownload(List<String> tsUrls, String contentCode){
        boolean isAdd = true;
        for(Download dl :Constants.downloads){
            if (dl.getId().equals(contentCode)){
                isAdd = false;
                break;
            }
        }
        if (isAdd){
            Download_Add(getPlayUrl(contentDetail.getMediaFiles()),contentCode, tsUrls);
        }
    }

    /**
     * Builds the download entry with the content-level media URL, the chosen image and the name,
     * and appends it to Constants.downloads. The status argument is 0 when
     * Constants.getCurDownload() is null and 2 otherwise.
     */
    private void Download_Add(String playUrl, String contentCode ,List<String> tsUrls) {
        String pic = "";
        if (contentDetail.getImageFiles() != null) {
            ImageFile imageFile = Tools.getImageUrl(contentDetail.getImageFiles(), "3", "2", "1");
            if (imageFile != null) {
                pic = imageFile.getUrl();
            }
        }
        Download dld;
        if (Constants.getCurDownload() == null){
            dld = new Download(Constants.baseUrl+contentCode, playUrl, tsUrls, "",contentCode, 0, "", contentDetail.getName(), pic, "");
            Constants.downloads.add(dld);

        }else {
            dld = new Download(Constants.baseUrl+contentCode, playUrl, tsUrls, "",contentCode, 2, "", contentDetail.getName(), pic, "");
            Constants.downloads.add(dld);
        }
        // The download icon and flag change at once, before the download itself runs.
        isDownloaded = true;
        btnDownP.setImageResource(R.drawable.player_topp_btn_down_p);
        btnDownL.setImageResource(R.drawable.player_topp_btn_down_p);
        ShowMessage.TostMsg("在“我的,离线下载”中查看下载");
    }

    /**
     * Returns the URL of the media file that Tools.findMediaFile picks, or an empty string when
     * there is none.
     */
    private String getPlayUrl(List<MediaFile> mediaFiles) {
        MediaFile mediaFile = Tools.findMediaFile(mediaFiles);
        if (mediaFile != null && !TextUtils.isEmpty(mediaFile.getUrl())) {
            return mediaFile.getUrl();
        } else {
            return "";
        }
    }

    /**
     * Linear search by exact index text, so "01" does not match "1". Returns null when nothing
     * matches or the list is empty.
     */
    private SeriesItem getSeriesItem(String index) {
        List<SeriesItem> seriesItems = contentDetail.getSeriesItems();
        if ((seriesItems != null) && !seriesItems.isEmpty()) {
            for (SeriesItem item : seriesItems) {
                if (item.getIndex().equals(index)) {
                    return item;
                }
            }
        }

        return null;
    }

    private String getSeriesItemCode(String index) {
        SeriesItem seriesItem = getSeriesItem(index);
        if (seriesItem != null) {
            return seriesItem.getCode();
        } else {
            return "";
        }
    }

    /**
     * 获取直播列表，并拉起换台
     */
    private void doLiveChange() {
        // Opens the channel-change fragment in the side panel. It is created once with its channel
        // listener and refreshed on later opens.
        framelayout.setVisibility(View.VISIBLE);
        hideFragment();
        FragmentTransaction transaction = getSupportFragmentManager()
                .beginTransaction();

        if (mPlayLiveChangeFragment == null) {
            mPlayLiveChangeFragment = PlayLiveChangeFragment.newInstance(content, parent_live_code);
            transaction.add(R.id.anthology_h_framelayout,
                    mPlayLiveChangeFragment);
            mPlayLiveChangeFragment
                    .setOnChannelItemListener(new OnChannelItemListener() {
                        @Override
                        public void onChannelItemClick(Content content,
                                                       String parent_live_code) {
                            doChannelChagne(content, parent_live_code);
                        }
                    });
        } else {
            mPlayLiveChangeFragment.reFreshData(content, false, parent_live_code);
        }
        transaction.show(mPlayLiveChangeFragment);
        transaction.commit();
    }

    /**
     * 顶部选集
     */
    private void doSp() {
        // Opens the episode list in the side panel. The series or variety fragment is created once
        // with a listener that refreshes the first tab and switches episode; later opens refresh
        // it to the current index.
        framelayout.setVisibility(View.VISIBLE);
        hideFragment();
        FragmentTransaction transaction = getSupportFragmentManager()
                .beginTransaction();
        if (mFrom == PlayFrom.Series) {
            if (mSeriesAnthologyFragment == null) {
                mSeriesAnthologyFragment = PlaySeriesAnthologyFragment
                        .newInstance(contentDetail, mSeriesPlayIndex, false);
                transaction.add(R.id.anthology_h_framelayout,
                        mSeriesAnthologyFragment);
                mSeriesAnthologyFragment
                        .setOnSeriseItemListener(new OnSeriseItemListener() {

                            @Override
                            public void onSeriesItemClick(String index) {
                                if (mFragments.size() > 0) {
                                    mFragments.get(0).reFreshData(contentDetail, false, Integer.valueOf(index));
                                }
                                doSeriesChagne(index);
                            }
                        });
            } else {
                mSeriesAnthologyFragment.reFreshData(contentDetail, mSeriesPlayIndex, false);
            }
            transaction.show(mSeriesAnthologyFragment);
        } else {
            if (mVarietyAnthologyFragment == null) {
                mVarietyAnthologyFragment = PlayVarietyAnthologyFragment
                        .newInstance(contentDetail, mSeriesPlayIndex, false);
                transaction.add(R.id.anthology_h_framelayout,
                        mVarietyAnthologyFragment);
                mVarietyAnthologyFragment
                        .setOnSeriseItemListener(new OnSeriseItemListener() {

                            @Override
                            public void onSeriesItemClick(String index) {
                                if (mFragments.size() > 0) {
                                    mFragments.get(0).reFreshData(contentDetail, false, Integer.valueOf(index));
                                }
                                doSeriesChagne(index);
                            }
                        });
            } else {
                mVarietyAnthologyFragment.reFreshData(contentDetail, mSeriesPlayIndex, false);
            }
            transaction.show(mVarietyAnthologyFragment);
        }
        transaction.commit();
    }


    /**
     * 隐藏fragment
     */
    private void hideFragment() {
        // Hides every panel fragment in its own committed transaction before the caller shows one.
        FragmentTransaction transaction = getSupportFragmentManager()
                .beginTransaction();
        if (mSeriesAnthologyFragment != null) {
            transaction.hide(mSeriesAnthologyFragment);
        }
        if (mVarietyAnthologyFragment != null) {
            transaction.hide(mVarietyAnthologyFragment);
        }
        if (mDownLoadFragment != null) {
            transaction.hide(mDownLoadFragment);
        }

        if (mPlayLiveChangeFragment != null) {
            transaction.hide(mPlayLiveChangeFragment);
        }
        transaction.commit();
    }

    /**
     * DLNA
     */

    tvPopupMenu.OnTVMenuItemClickListener connection_menuitemClick = new tvPopupMenu.OnTVMenuItemClickListener() {
        // The scan entry starts a UPnP search with a spinner. A device entry stops local playback
        // and projects the URL. It then opens DlnaPlay with the current extras plus the device id,
        // URL and title, and finishes this activity.
        public boolean onTVMenuItemClick(tvPopupMenu.MenuItem item) {
            if (item != null) {
                if (item.mItemID == MENUID_SCANTVDEVICE) {
                    mRemoteMenu.showProgress(true);
                    mDeviceMgr.startUpnpService();
                } else {
                    stopPlayback();
                    PlayerTools.controlBackLight(IJKPlayActivity.this, false);

                    playDlna(item.mItemID);
                    Intent intent = new Intent(IJKPlayActivity.this, DlnaPlay.class);
                    // The original intent extras are reused, so DlnaPlay receives the same content
                    // plus these keys.
                    Bundle bundle = getIntent().getExtras();
                    bundle.putInt("DeviceID", item.mItemID);
                    bundle.putString("playUrl", mRealPlayUrl);

                    if (mFrom == PlayFrom.Live) {
                        bundle.putString("title", content.getName());
                        intent.putExtras(bundle);
                        startActivity(intent);
                        finish();
                    } else if (mFrom == PlayFrom.Series || mFrom == PlayFrom.Variety) {
                        SeriesItem series = getSeriesItem(mSeriesPlayIndex);
                        if (series != null) {
                            bundle.putString("title", series.getItem_name());
                            intent.putExtras(bundle);
                            startActivity(intent);
                        }
                        // Finishes even when the current episode is not found and no player screen
                        // was started.
                        finish();
                    } else {
                        bundle.putString("title", contentDetail.getName());
                        intent.putExtras(bundle);
                        startActivity(intent);
                        finish();
                    }


                }
            }
            return false;
        }
    };

    /**
     * Handles projection device events. Search finished hides the spinner; device changes rebuild
     * the menu from the shared device list, marking the remote-control device.
     */
    DeviceManage.statusChangeObserver mScanTVStatusChangeObserver = new DeviceManage.statusChangeObserver() {

        @Override
        public void notify(int status, Object data) {
            switch (status) {
                case DeviceManage.STATUS_SEARCH_FINISHED: {
                    if (mRemoteMenu != null) {
                        mRemoteMenu.showProgress(false);
                    }
                    break;
                }
                case DeviceManage.STATUS_PROJECTION_DEVICE_CHANGED:
                case DeviceManage.STATUS_DEVICE_ADDED:
                case DeviceManage.STATUS_DEVICE_REMOVED: {
                    if (mRemoteMenu != null) {
                        mRemoteMenu.clearMenuItem();
                        mRemoteMenu.addCaption(-1, getString(R.string.menu_select_connection));
                        for (int i = 0; i < profile.getInstance().getDeviceManage().getCount(); i++) {
                            DeviceItem device = profile.getInstance().getDeviceManage().getItem(i);
                            String strDeviceName = device.toString();

                            if (profile.getInstance().getDeviceManage().getRemoteControlDevice() == device) {
                                mRemoteMenu.add(i, strDeviceName, getString(R.string.menu_remote), false, true, false);
                            } else {
                                mRemoteMenu.add(i, strDeviceName);
                            }
                        }
                        mRemoteMenu.add(MENUID_SCANTVDEVICE, getString(R.string.tvhelpmain_scan_title));
                        mRemoteMenu.showListview();
                    }
                    break;
                }
            }
        }
    };

    /**
     * With wifi off, notifies the observer with status 0 and no data. With wifi on, replaces any
     * open menu with a new one listing known devices plus the scan entry.
     */
    private void doDLNA() {


        if (!profile.getInstance().getWifiMgr(context).isEnableWifiNetwork()) {
            mScanTVStatusChangeObserver.notify(0, null);
        } else {
            closeCurrentMenu();
            mRemoteMenu = new tvPopupMenu(context);
            mRemoteMenu.addCaption(-1, context.getString(R.string.menu_select_connection));
            for (int i = 0; i < profile.getInstance().getDeviceManage().getCount(); i++) {
                DeviceItem device = profile.getInstance().getDeviceManage().getItem(i);
                String strDeviceName = device.toString();

                if (profile.getInstance().getDeviceManage().getRemoteControlDevice() == device) {
                    mRemoteMenu.add(i, strDeviceName, context.getString(R.string.menu_remote), false, true, false);
                } else {
                    mRemoteMenu.add(i, strDeviceName);
                }
            }
            mRemoteMenu.add(MENUID_SCANTVDEVICE, context.getString(R.string.tvhelpmain_scan_title));

            mRemoteMenu.setOnMenuItemClickListener(connection_menuitemClick);
            mRemoteMenu.show(getWindow().findViewById(android.R.id.content));

        }
    }

    /**
     * Closes the device menu if it is showing.
     */
    private void closeCurrentMenu() {
        if ((mRemoteMenu != null) && mRemoteMenu.isShowing()) {
            mRemoteMenu.closeMenu();
        }
    }

    /**
     * Selects the device at the given menu position as the projection target. It sends a DIDL
     * video item whose title and id are the content name and whose single resource is
     * mRealPlayUrl.
     */
    public void playDlna(int TVPos) {
        DeviceItem tvItem = profile.getInstance().getDeviceManage().getItem(TVPos);
        profile.getInstance().getDeviceManage().setProjectionDevice(tvItem);
        TVProjectionPlayer.getInstance().setCallBack(this);

        VideoItem item = new VideoItem();
        item.setTitle(content.getName());
        item.setId(content.getName());
        item.setParentID("1");

        Res res = new Res();
        res.setValue(mRealPlayUrl);
        ProtocolInfo protocolInfo = new ProtocolInfo(new MimeType());
        res.setProtocolInfo(protocolInfo);
        item.addResource(res);

        setTVVideoURI(item);
    }

    /**
     * Generates DIDL metadata for the item and hands the URI to the projection player in TV mode.
     * If metadata generation fails, false is returned; if the player refuses the URI, TV mode and
     * the callback are cleared.
     */
    public boolean setTVVideoURI(VideoItem videoItem) {
        boolean bret = false;

        String tvURI = videoItem.getFirstResource().getValue();
        MyLog.i("tvUri = " + tvURI);
        DIDLContent didl = new DIDLContent();
        didl.addItem(videoItem);

        // Create the DIDL metadata
        String metaData = "";
        try {
            metaData = new DIDLParser().generate(didl);
        } catch (Exception e) {
            Log.e(profile.TAG, "video get DIDLContent failed:" + e.toString());
            e.printStackTrace();
            return bret;
        }

        // set stream as videocast
        TVProjectionPlayer.getInstance().setTVMode(true);
        if (TVProjectionPlayer.getInstance().setMultimediaURI(tvURI, metaData, 0) == true) {
            bret = true;
            // set callback
            TVProjectionPlayer.getInstance().setCallBack(this);
        } else {
            TVProjectionPlayer.getInstance().setTVMode(false);
            TVProjectionPlayer.getInstance().setCallBack(null);
        }

        return bret;
    }


    /**
     * actionResult
     */
    @Override
    public void actionResult(int ActionType, boolean bSuccess, String errMsg, Object data) {
        // After the URI is accepted, the projection player is told to play; failures are logged.
        int nTipID = 0;
        String strTipMsg = null;
        switch (ActionType) {
            case TVProjectionPlayer.SET_MULTIMEDIAURI_ACTION: {
                if (bSuccess == false) {
                    Log.e(profile.TAG, "SET_MULTIMEDIAURI_ACTION failed :" + errMsg);
                } else {
                    Log.d(profile.TAG, "SET_MULTIMEDIAURI_ACTION success");
                    TVProjectionPlayer.getInstance().play();
                }
                break;
            }
            case TVProjectionPlayer.PLAY_ACTION: {
                if (bSuccess == false) {
                    Log.e(profile.TAG, "PLAY_ACTION failed :" + errMsg);

                } else {
                    Log.d(profile.TAG, "PLAY_ACTION success ");
                }
                break;
            }
            default:
                break;
        }

        if (nTipID != 0) {
            profile.getInstance().showStatusInfo(strTipMsg, this);
        }
    }

    /**
     * Pager adapter over the detail fragments. POSITION_NONE makes the pager rebuild pages after a
     * data change, and titles come from the outer mFragmentsTitle list.
     */
    class VPAdapter extends FragmentStatePagerAdapter {

        private List<PlayDetailBaseFragment> mFragments;
        private FragmentManager mFragmentManager;


        public VPAdapter(FragmentManager fm,
                         List<PlayDetailBaseFragment> fragments) {
            super(fm);
            this.mFragmentManager = fm;
            this.mFragments = fragments;
            notifyDataSetChanged();
        }

        @Override
        public CharSequence getPageTitle(int position) {
            return mFragmentsTitle.get(position);
        }

        @Override
        public Fragment getItem(int position) {
            return mFragments.get(position);
        }

        @Override
        public int getItemPosition(Object object) {
            return POSITION_NONE;
        }

        @Override
        public int getCount() {
            return mFragments == null ? 0 : mFragments.size();
        }

    }


    /**
     * Refreshes existing tabs for a new detail. If there are none, it builds the tab set for the
     * current mode, attaches the adapter and adds the tab strip.
     */
    private void initDetailFragment() {
        if (mFragments.size() > 0) {
            reFreshData(contentDetail, mSeriesPlayIndex, true);
        } else {
            mFragmentsTitle.clear();
            if (mFrom == PlayFrom.Fashion) {
                initFashionDetailFragment();
            } else if (mFrom == PlayFrom.Series) {
                initSeriesDetailFragment();
            } else if (mFrom == PlayFrom.Live) {
                initLiveDetailFragment();
            } else if (mFrom == PlayFrom.Variety) {
                initVarietyDetailFragment();
            } else if (mFrom == PlayFrom.ShortVideo) {
                initShortVideoDetailFragment();
            } else {
                initMoveDetailFragment();
            }

            VPAdapter adapter = new VPAdapter(getSupportFragmentManager(),
                    mFragments);
            detail_vp.setAdapter(adapter);
            // An offscreen limit equal to the page count keeps every tab alive.
            detail_vp.setOffscreenPageLimit(mFragments.size());
            detail_vp
                    .setOnPageChangeListener(new ViewPager.OnPageChangeListener() {

                        @Override
                        public void onPageScrollStateChanged(int state) {

                        }

                        @Override
                        public void onPageScrolled(int position, float positionOffset,
                                                   int positionOffsetPixels) {

                        }

                        @Override
                        public void onPageSelected(int position) {
                            setViewpagerClick(position);

                        }
                    });

            initTitleFragment();
        }
    }

    /**
     * Fashion tabs: a description tab with a content-change listener, plus a tariff tab when
     * Constants.checkOrderProvinces() is true.
     */
    private void initFashionDetailFragment() {
        mFragmentsTitle.add("简介");
        PlayDetailBaseFragment fragment1 = PlayDetailFashionFragment.newInstance(contentDetail, true);
        fragment1.content_code = Tools.getFolderCode(contentDetail);
        mFragments.add(fragment1);
        if (Constants.checkOrderProvinces()){
            mFragmentsTitle.add("资费");
            PlayDetailBaseFragment fragment2 = PlayDetailConsumeFragment.newInstance();
            mFragments.add(fragment2);
        }

        fragment1
                .setOnContentItemListener(new OnContentItemListener() {

                    @Override
                    public void onContentItemClick(Content content) {
                        doContentChagne(content);
                    }
                });
    }

    /**
     * Series tabs: an episode-aware description whose episode and content clicks switch playback,
     * plus the optional tariff tab.
     */
    private void initSeriesDetailFragment() {
        mFragmentsTitle.add("简介");
        PlayDetailBaseFragment fragment1 = PlayDetailSeriesFragtment
                .newInstance(contentDetail, mSeriesPlayIndex, true);
        fragment1.content_code = Tools.getFolderCode(contentDetail);
        mFragments.add(fragment1);
        if (Constants.checkOrderProvinces()){
            mFragmentsTitle.add("资费");
            PlayDetailBaseFragment fragment2 = PlayDetailConsumeFragment.newInstance();
            mFragments.add(fragment2);
        }

        fragment1
                .setOnSeriseItemListener(new OnSeriseItemListener() {

                    @Override
                    public void onSeriesItemClick(String index) {
                        doSeriesChagne(index);
                    }
                });

        fragment1
                .setOnContentItemListener(new OnContentItemListener() {

                    @Override
                    public void onContentItemClick(Content content) {
                        doContentChagne(content);
                    }
                });
    }

    /**
     * Live tabs: now playing and the programme list, plus the optional tariff tab. Titles are
     * added before fragments, but both lists end in the same order.
     */
    private void initLiveDetailFragment() {
        mFragmentsTitle.add("正在直播");
        mFragmentsTitle.add("节目单");
        PlayDetailBaseFragment fragment1 = PlayDetailLiveFragtment
                .newInstance(content, true, parent_live_code);
        fragment1.content_code = Tools.getFolderCode(contentDetail);
        PlayDetailBaseFragment fragment2 = PlayDetailProgrammeFragtment
                .newInstance(content, true);
        mFragments.add(fragment1);
        mFragments.add(fragment2);
        if (Constants.checkOrderProvinces()) {
            mFragmentsTitle.add("资费");
            PlayDetailBaseFragment fragment3 = PlayDetailConsumeFragment.newInstance();
            mFragments.add(fragment3);
        }

        if (fragment1 != null)
            fragment1
                    .setOnChannelItemListener(new OnChannelItemListener() {
                        @Override
                        public void onChannelItemClick(Content content,
                                                       String parent_live_code) {
                            doChannelChagne(content, parent_live_code);
                        }
                    });

    }


    /**
     * Variety tabs, wired like the series tabs.
     */
    private void initVarietyDetailFragment() {
        mFragmentsTitle.add("简介");
        PlayDetailBaseFragment fragment1 = PlayDetailVarietyFragment
                .newInstance(contentDetail, mSeriesPlayIndex, true);
        fragment1.content_code = Tools.getFolderCode(contentDetail);
        mFragments.add(fragment1);
        if (Constants.checkOrderProvinces()){
            mFragmentsTitle.add("资费");
            PlayDetailBaseFragment fragment3 = PlayDetailConsumeFragment.newInstance();
            mFragments.add(fragment3);
        }

        fragment1
                .setOnSeriseItemListener(new OnSeriseItemListener() {

                    @Override
                    public void onSeriesItemClick(String index) {
                        doSeriesChagne(index);
                    }
                });

        fragment1
                .setOnContentItemListener(new OnContentItemListener() {

                    @Override
                    public void onContentItemClick(Content content) {
                        doContentChagne(content);
                    }
                });
    }

    /**
     * Short-video tabs: a description tab with a content-change listener, plus the optional tariff
     * tab.
     */
    private void initShortVideoDetailFragment() {
        mFragmentsTitle.add("简介");
        PlayDetailBaseFragment fragment1 = PlayDetailShortVideoFragment
                .newInstance(contentDetail, true);
        fragment1.content_code = Tools.getFolderCode(contentDetail);
        mFragments.add(fragment1);
        if (Constants.checkOrderProvinces()) {
            mFragmentsTitle.add("资费");
            PlayDetailBaseFragment fragment3 = PlayDetailConsumeFragment.newInstance();
            mFragments.add(fragment3);
        }
        fragment1
                .setOnContentItemListener(new OnContentItemListener() {

                    @Override
                    public void onContentItemClick(Content content) {
                        doContentChagne(content);
                    }
                });

    }

    /**
     * Movie tabs, the default for any mode not matched above.
     */
    private void initMoveDetailFragment() {
        mFragmentsTitle.add("简介");
        PlayDetailBaseFragment fragment1 = PlayDetailMoveFragment
                .newInstance(contentDetail, true);
        fragment1.content_code = Tools.getFolderCode(contentDetail);
        mFragments.add(fragment1);
        if (Constants.checkOrderProvinces()) {
            mFragmentsTitle.add("资费");
            PlayDetailBaseFragment fragment3 = PlayDetailConsumeFragment.newInstance();
            mFragments.add(fragment3);
        }
        fragment1
                .setOnContentItemListener(new OnContentItemListener() {

                    @Override
                    public void onContentItemClick(Content content) {
                        doContentChagne(content);
                    }
                });
    }

    /**
     * Rebuilds the tab strip with one TextView per title, using the index as view id, then selects
     * the last tab.
     */
    private void initTitleFragment() {
        indicator_layout.removeAllViews();
        for (int i = 0; i < mFragmentsTitle.size(); i++) {
            TextView rb = new TextView(this);
            rb.setId(i);
            rb.setText(mFragmentsTitle.get(i));
            rb.setGravity(Gravity.CENTER);
            rb.setTextSize(TypedValue.COMPLEX_UNIT_PX, getResources()
                    .getDimensionPixelSize(R.dimen.VDP_15));
            rb.setTextColor(getResources().getColorStateList(
                    R.color.detail_textcolor_selector));
            rb.setBackgroundResource(R.drawable.detail_textbg_selector);
            rb.setSelected(i == 0);
            LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(
                    getResources().getDimensionPixelOffset(R.dimen.VDP_80),
                    LinearLayout.LayoutParams.MATCH_PARENT);
            rb.setLayoutParams(params);
            indicator_layout.addView(rb);
            rb.setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View v) {
                    setViewpagerClick(v.getId());
                }
            });
        }
        setViewpagerClick(mFragmentsTitle.size() - 1);
    }

    /**
     * Selects the tab whose view id equals pos and moves the pager to that child position.
     */
    private void setViewpagerClick(int pos) {
        for (int i = 0; i < indicator_layout.getChildCount(); i++) {
            TextView rb = (TextView) indicator_layout.getChildAt(i);
            if (rb.getId() == pos) {
                detail_vp.setCurrentItem(i);
                rb.setSelected(true);
            } else
                rb.setSelected(false);
        }

    }

    /**
     * Refreshes each tab by type. Series and variety tabs need position to be a decimal integer
     * string, since Integer.valueOf is applied to it.
     */
    private void reFreshData(ContentDetail contentDetail, String position, boolean compul) {
        for (PlayDetailBaseFragment fragment : mFragments) {
            if (fragment instanceof PlayDetailLiveFragtment) {
                fragment.reFreshData(content, false, parent_live_code);
            } else if (fragment instanceof PlayDetailProgrammeFragtment) {
                fragment.reFreshData(content, compul, parent_live_code);
            } else if (fragment instanceof PlayDetailSeriesFragtment) {
                fragment.reFreshData(contentDetail, compul, Integer.valueOf(position));
            } else if (fragment instanceof PlayDetailVarietyFragment) {
                fragment.reFreshData(contentDetail, compul, Integer.valueOf(position));
            } else {
                fragment.reFreshData(contentDetail, compul);
            }

        }
    }

    /**
     * Switches episode. An index above the last episode's number shows a toast, so "13" is refused
     * when the last is "12". Otherwise the resume position is reset and setData reloads the new
     * episode.
     */
    private void doSeriesChagne(String index) {
        if ((contentDetail.getSeriesItems() == null)
                || contentDetail.getSeriesItems().isEmpty()) {
            return;
        } else {
            int count = contentDetail.getSeriesItems().size();
            String last = contentDetail.getSeriesItems().get(count - 1).getIndex();
            if (Integer.valueOf(index) > Integer.valueOf(last)) {
                ShowMessage.TostMsg("已经是最后一集了");
            } else {
                // History is saved before mSeriesPlayIndex changes, so the record belongs to the
                // outgoing episode.
                addOrUpdateHistory(false);
                mSeriesPlayIndex = index;
                mPlayPosition = 0;
                if (Constants.needLogin){
                    showLoginDialog();
                }else {
                    setData();
                }
            }

        }
    }

    /**
     * Opens another item as a new play screen at episode one, saving this item's history first.
     */
    private void doContentChagne(Content c) {
        isJudgeHistory = true;
        addOrUpdateHistory(false);
        mSeriesPlayIndex = "1";
        mPlayPosition = 0;
        Bundle bd = new Bundle();
        bd.putString("position", "1");
        bd.putSerializable("content", c);
        PanelManage.getInstance().PushView(PanelInfo.IID_ACTIVITY_IJK_PLAY, bd);
    }

    /**
     * Loads a new live channel by requesting its detail; the reply rebuilds the tabs and starts
     * playback.
     */
    private void doChannelChagne(Content c, String parent_live_code) {
        this.parent_live_code = parent_live_code;
        content = c;
        requestDetailData(content.getCode(), content.getFolder_code());
    }

    /*********************************************
     * 音量
     ***********************************************/

    private void initVolume() {
        // Restores the saved volume percent onto the music stream: with a max of 15, 40 percent
        // sets index 6. A stored -1 reads the current level instead and mutes when the ringer is
        // silent or vibrate.
        mAudioManager = (AudioManager) getBaseContext().getSystemService(
                Context.AUDIO_SERVICE);
        mTotalVolume = mAudioManager.getStreamMaxVolume(AudioManager.STREAM_MUSIC);

        String volumeStr = StoragePreference.ShareInstance().get(
                PREF_PLAYER_VOLUME_NAME);
        if (volumeStr != null && volumeStr.length() > 0) {
            mVolume = Integer.parseInt(volumeStr);
        } else {
            mVolume = DEFAULT_VOLUME;
        }
        if (mVolume == -1) {
            mVolume = mAudioManager.getStreamVolume(AudioManager.STREAM_MUSIC)
                    * 100 / mTotalVolume;
            if (mAudioManager.getRingerMode() == AudioManager.RINGER_MODE_SILENT
                    || mAudioManager.getRingerMode() == AudioManager.RINGER_MODE_VIBRATE) {
                mVolume = 0;
                mAudioManager.setStreamVolume(AudioManager.STREAM_MUSIC, 0, 0);
            }
        } else {
            mAudioManager.setStreamVolume(AudioManager.STREAM_MUSIC, mVolume
                    * mTotalVolume / 100, 0);
        }
    }

    private void onVolumeSlide(float percent) {
        // The stream level at the start of a swipe is the baseline. The indicator appears and is
        // hidden 2000 ms later.
        if (mGestureVolume == -1) {
            mGestureVolume = mAudioManager
                    .getStreamVolume(AudioManager.STREAM_MUSIC);
            if (mGestureVolume < 0)
                mGestureVolume = 0;
            imgvLogo.setImageResource(R.drawable.video_volumn_bg);
            llLogo.setVisibility(View.VISIBLE);
            handler.sendEmptyMessageDelayed(MSG_DELAYED_HIDE_SEEK, 2000);
        }

        // The swipe fraction is converted to stream steps and added to the volume read at the
        // start of the gesture, then clamped to the range 0 to max. For example, max 15, baseline
        // 6 and a swipe of 0.2 give 6 + 3 = 9, which shows as 60%.
        int index = (int) (mTotalVolume * percent) + mGestureVolume;
        if (index > mTotalVolume)
            index = mTotalVolume;
        else if (index < 0)
            index = 0;
        // FLAG_PLAY_SOUND plays the system feedback tone on each change.
        mAudioManager.setStreamVolume(AudioManager.STREAM_MUSIC, index, AudioManager.FLAG_PLAY_SOUND);
        int volume_progress = index * 100 / mTotalVolume;
        tvPlaySeekProgress.setText(volume_progress + "%");
        setVolume(volume_progress);
    }

    /**
     * Clamps to 0 to 100 and applies the level when it differs from mVolume. It then re-reads the
     * stream, so mVolume matches what the device set.
     */
    private void setVolume(int aVolume) {
        if (aVolume <= 0)
            aVolume = 0;
        if (aVolume > 100)
            aVolume = 100;

        if (mVolume != aVolume) {
            AudioManager manager= (AudioManager) getBaseContext().getSystemService(
                    Context.AUDIO_SERVICE);
            manager.setStreamVolume(AudioManager.STREAM_MUSIC, mTotalVolume * aVolume / 100, AudioManager.FLAG_PLAY_SOUND);
            mVolume = manager.getStreamVolume(AudioManager.STREAM_MUSIC)
                    * 100 / mTotalVolume;

        }
    }

    /**
     * Stores the current stream level as a percent for the next session.
     */
    private void saveVolume() {
        mVolume = mAudioManager.getStreamVolume(AudioManager.STREAM_MUSIC)
                * 100 / mTotalVolume;
        StoragePreference.ShareInstance().put(PREF_PLAYER_VOLUME_NAME,
                "" + mVolume);
    }

    /*********************************************
     * 亮度
     ***********************************************/

    private void initBrightness() {

        // Stores the window brightness found at start under the system key, then applies a saved
        // player brightness above zero. A zero or missing value leaves the window alone.
        WindowManager.LayoutParams lpa = getWindow().getAttributes();
        StoragePreference.ShareInstance().put(PREF_SYSTEM_BRIGHTNESS_NAME,
                lpa.screenBrightness);
        String brightStr = StoragePreference.ShareInstance().get(
                PREF_PLAYER_BRIGHTNESS_NAME);
        float bright = 0;
        if (brightStr != null && brightStr.length() > 0) {
            bright = Float.parseFloat(brightStr);
        }
        if (bright > 0) {
            setBrightness(bright);
        }
    }

    private void onBrightnessSlide(float percent) {
        // Takes the baseline from the window at swipe start; 0 or the negative follow-system value
        // becomes 0.5. With a baseline of 0.5 and a swipe of 0.2, the window goes to 0.7 and shows
        // 70%.
        if (mBrightness < 0) {
            mBrightness = getWindow().getAttributes().screenBrightness;
            if (mBrightness <= 0.0f) {
                mBrightness = 0.5f;
            }
            if (mBrightness < 0.01f) {
                mBrightness = 0.01f;
            }
            imgvLogo.setImageResource(R.drawable.player_brightness_bg);
            llLogo.setVisibility(View.VISIBLE);

            // 延迟2s自动关闭亮度界面
            handler.sendEmptyMessageDelayed(MSG_DELAYED_HIDE_SEEK, 2000);
        }
        tvPlaySeekProgress.setText((int) (setBrightness(mBrightness + percent) * 100) + "%");
    }

    /**
     * Clamps to 0.01 to 1.0, applies the value to the window and returns it.
     */
    private float setBrightness(float brightness) {
        android.view.WindowManager.LayoutParams lpa = getWindow().getAttributes();
        if (brightness > 1.0f) {
            brightness = 1.0f;
        } else if (brightness < 0.01f) {
            brightness = 0.01f;
        }
        lpa.screenBrightness = brightness;
        getWindow().setAttributes(lpa);
        return brightness;
    }

    /**
     * Saves the player brightness, then puts back the brightness stored at start when it is
     * positive.
     */
    private void saveBrightness() {
        float brightness = getWindow().getAttributes().screenBrightness;
        StoragePreference.ShareInstance().put(PREF_PLAYER_BRIGHTNESS_NAME,
                "" + brightness);

        getWindow().getAttributes();
        String brightStr = StoragePreference.ShareInstance().get(
                PREF_SYSTEM_BRIGHTNESS_NAME);
        float bright = 0;
        if (brightStr != null && brightStr.length() > 0) {
            bright = Float.parseFloat(brightStr);
        }
        if (bright > 0) {
            setBrightness(bright);
        }
    }

    /**
     * Turns taps into control toggles and scrolls into volume, brightness and seek gestures.
     */
    private class PlayerGestureListener extends
            GestureDetector.SimpleOnGestureListener {

        public boolean onSingleTapUp(MotionEvent e) {
            showOrHidePlayUI(true);
            return super.onSingleTapUp(e);
        }

        /**
         * e1 is the press and e2 the current point. Vertical swipes in the right fifth change
         * volume and in the left fifth change brightness, by the swipe's share of the player
         * height. Horizontal swipes seek while playing.
         */
        public boolean onScroll(MotionEvent e1, MotionEvent e2, float distanceX, float distanceY) {
            float mOldX = e1.getRawX(), mOldY = e1.getRawY();
            int y = (int) e2.getRawY();
            int x = (int) e2.getRawX();

            Display disp = getWindowManager().getDefaultDisplay();
            DisplayMetrics dm = getResources().getDisplayMetrics();
            int windowWidth = dm.widthPixels;
            int windowHeight = dm.heightPixels;


            // In portrait the player height is estimated from the width, at 16:9 when no video
            // size is known, so a 1080 width gives 607.
            if (m_iCurOrientation == Configuration.ORIENTATION_PORTRAIT) {
                if (m_nVideoWidth > 0 && m_nVideoHeight > 0) {
                    windowHeight = windowWidth * m_nVideoWidth / m_nVideoHeight;
                } else {
                    windowHeight = windowWidth * 9 / 16;
                }
            }
            // Positive when moving up, so upward swipes raise volume and brightness: 216 px over a
            // 1080 px height gives 0.2.
            float travelY = mOldY - y;
            output("windowWidth" + windowWidth + "windowHeight" + windowHeight + "disp.getHeight()" + disp.getHeight() + "mOldY - y" + travelY + "mOldY" + mOldY + "y" + y);

            // 右边滑动
            if (mOldX > windowWidth * 4.0 / 5 && Math.abs(mOldY - y) > 30)
                onVolumeSlide((mOldY - y) / windowHeight);
                // 左边滑动
            else if (mOldX < windowWidth / 5.0 && Math.abs(mOldY - y) > 30)
                onBrightnessSlide((mOldY - y) / windowHeight);
            // Gesture seek needs a started, non-buffering, non-live stream and a horizontal move
            // above 50 px that exceeds the vertical move.
            if (m_PlayerState == AMMF_STATE.STARTED && isGestureSeek == true) {

                if (mFrom == PlayFrom.Live) {
                    return super.onScroll(e1, e2, distanceX, distanceY);
                }

                if (Math.abs(x - mOldX) > Math.abs(y - mOldY)
                        && Math.abs(x - mOldX) > 50) {

                    m_nCurrentTime = m_VideoView.getCurrentPosition();
                    m_nMaxTime = m_VideoView.getDuration();
                    m_nMinTime = 0;
                    long nDuration = m_nMaxTime - m_nMinTime;
                    long nPos = m_nCurrentTime - m_nMinTime;
                    if (nDuration > 0) {
                        int progress = (int) (100 * nPos / nDuration);
                        seekBarP.setProgress(progress);
                        seekBarL.setProgress(progress);
                    }


                    // The offset is the swipe's share of the screen width applied to the duration:
                    // 480 px of 1920 px on a 3600000 ms video is 900000 ms. The target is clamped
                    // to 0 and the duration and applied on finger up.
                    long seekOffset = (int) ((x - mOldX) / windowWidth * nDuration);
                    seekvalue = nPos + seekOffset;
                    seekvalue = seekvalue > nDuration ? nDuration : seekvalue;
                    seekvalue = seekvalue < 0 ? 0 : seekvalue;

                    if (seekOffset > 0) {
                        imgvLogo.setImageResource(R.drawable.player_gesture_forward);
                    } else {
                        imgvLogo.setImageResource(R.drawable.player_gesture_rewind);
                    }
                    llLogo.setVisibility(View.VISIBLE);
                    handler.sendEmptyMessageDelayed(MSG_DELAYED_HIDE_SEEK, 2000);
                    String playDuration = tvDurationL.getText().toString();
                    String playCurrent = TimeTools.stringForTime(seekvalue);
                    tvPlaySeekProgress.setText(playCurrent + "/" + playDuration);


                    if (nDuration > 0) {
                        int progress = (int) (100 * nPos / nDuration);
                        seekBarP.setProgress(progress);
                        seekBarL.setProgress(progress);
                    }
                    tvCurrentTimeL.setText(playCurrent);
                    // Marks a pending seek for onTouchEvent.
                    mSeektime++;
                }
            }

            return super.onScroll(e1, e2, distanceX, distanceY);
        }
    }

    /**
     * 登录状态改变
     *
     * @param event
     */
    private void onEventMainThread(LoginSuccessEvent event) {

    }

    /**
     * Builds a user-centre record for the current item, episode-level for series and variety, and
     * sends the request for the given command. The reply returns to handleMessage under the same
     * code. Requests are sent only when the detail is loaded and has an image list.
     */
    private void uploadCollectionOrHistoryWithType(int type) {
        if (contentDetail == null) {
            return;
        }
        SeriesItem series = null;
        if (mFrom == PlayFrom.Series || mFrom == PlayFrom.Variety) {
            series = getSeriesItem(mSeriesPlayIndex);
        }
        Verification verification = Tools.getVerification();
        String verificationJson = new Gson().toJson(verification);

        CollectionJsonObj collectionJsonObj = new CollectionJsonObj();
        collectionJsonObj.setContent_id(series == null ? contentDetail.getCode() : series.getCode());
        collectionJsonObj.setContent_name(series == null ? contentDetail.getName() : series.getItem_name());
        collectionJsonObj.setParent_content_id(contentDetail.getCode());
        collectionJsonObj.setParent_content_name(contentDetail.getName());
        collectionJsonObj.setColumn_id(folder_code);
        collectionJsonObj.setColumn_name(folder_name);
        // The query is cut after the '?', keeping the mark, so "a/b.m3u8?t=1" is stored as
        // "a/b.m3u8?".
        String url = mRealPlayUrl;
        if (url != null && url.contains("?")) {
            url = url.substring(0, url.indexOf("?") + 1);
        }
        collectionJsonObj.setContent_url(url);
        if (contentDetail.getImageFiles() != null) {
            ImageFile imageFiles = Tools.getImageUrl(contentDetail.getImageFiles(), "3", "2", "1");
            if (imageFiles != null) {
                collectionJsonObj.setIcon(imageFiles.getUrl());
            }
            if (!TextUtils.isEmpty(mSeriesPlayIndex)) {
                collectionJsonObj.setContent_sequence(String.valueOf(mSeriesPlayIndex));
            }
            collectionJsonObj.setContent_type(content.getType());

            String value = "";
            switch (type) {
                // Add, add-history and modify-history carry the player's current duration and
                // position; add-download carries the duration only.
                case RequestCode.COMMAND_ADD_COLLECTION: // 添加收藏
                    collectionJsonObj.setContent_length(m_VideoView.getDuration());
                    collectionJsonObj.setContent_progress(m_VideoView.getCurrentPosition());
                    value = RequestAndParserXml.addCollectionValue(collectionJsonObj, verification.getTimestamp());
                    requestUseerCentre("addCollection", verificationJson, value, type);
                    EventBus.getDefault().post(new CollectionEvent(true));
                    break;
                case RequestCode.COMMAND_DELETE_COLLECTION: // 取消收藏
                    if (btnFavL.getTag() != null) {
                        // Delete sends the collection id stored on the favourite tag, encrypted
                        // with the request timestamp; with no tag nothing is sent.
                        value = SecurityUtil.encrypt(verification.getTimestamp(), "{ids:[" + btnFavL.getTag() + "]}");
                        requestUseerCentre("deleteCollection", verificationJson, value, type);
                        EventBus.getDefault().post(new CollectionEvent(false));
                    }
                    break;
                case RequestCode.COMMAND_CHECK_COLLECTION: // 查询收藏状态
                    String[] coll_Collection = new String[]{series == null ? contentDetail.getCode() : series.getCode(), contentDetail.getCode()};
                    value = RequestAndParserXml.identificationCollection(coll_Collection, verification.getTimestamp());
                    requestUseerCentre("identificationCollection", verificationJson, value, type);
                    break;
                case RequestCode.COMMAND_FETCH_HISTORY: // 播放记录列表
                    // Fetches the first 100 history records as one page.
                    value = RequestAndParserXml.collectionListValue(1, 100, verification.getTimestamp());
                    requestUseerCentre("historyList", verificationJson, value, type);
                    break;
                case RequestCode.COMMAND_ADD_HISTORY: // 添加播放记录
                    collectionJsonObj.setContent_length(m_VideoView.getDuration());
                    collectionJsonObj.setContent_progress(m_VideoView.getCurrentPosition());
                    value = RequestAndParserXml.addHistoryValue(collectionJsonObj, verification.getTimestamp());
                    requestUseerCentre("addHistory", verificationJson, value, type);
                    break;
                case RequestCode.COMMAND_CHECK_HISTORY: // 查询播放记录
                    String[] coll_History = new String[]{series == null ? contentDetail.getCode() : series.getCode(), contentDetail.getCode()};
                    value = RequestAndParserXml.identificationHistory(coll_History, verification.getTimestamp());
                    requestUseerCentre("identificationHistory", verificationJson, value, type);
                    break;
                case RequestCode.COMMAND_MODIFY_HISTORY: // 修改播放记录
                    collectionJsonObj.setHistory_id(mHistory_id);
                    collectionJsonObj.setContent_length(m_VideoView.getDuration());
                    collectionJsonObj.setContent_progress(m_VideoView.getCurrentPosition());
                    value = RequestAndParserXml.modifyHistory(collectionJsonObj, verification.getTimestamp());
                    requestUseerCentre("modifyHistory", verificationJson, value, type);
                    EventBus.getDefault().post(new PlayHistoryEvent(true));
                    break;

                case RequestCode.COMMAND_ADD_DOWNLOAD: // 添加下载记录
                    collectionJsonObj.setContent_length(m_VideoView.getDuration());
                    value = RequestAndParserXml.addDownLoadValue(collectionJsonObj, verification.getTimestamp());
                    requestUseerCentre("addDownload", verificationJson, value, type);
                    break;
                case RequestCode.COMMAND_MODIFY_DOWNLOAD: // 修改下载记录
                    // Modify-download sends the id stored by the download lookup and clears it, so
                    // it is sent once.
                    if (btnDownP.getTag() != null) {
                        value = SecurityUtil.encrypt(verification.getTimestamp(), "{ids:[" + btnDownP.getTag() + "]}");
                        requestUseerCentre("modifyDownload", verificationJson, value, type);
                        btnDownP.setTag(null);
                    }
                    break;
                case RequestCode.COMMAND_IDENTIFICATION_DOWNLOAD: // 查询下载记录
                    String[] coll_Download = new String[]{series == null ? contentDetail.getCode() : series.getCode(), contentDetail.getCode()};
                    value = RequestAndParserXml.identificationCollection(coll_Download, verification.getTimestamp());
                    requestUseerCentre("identificationDownload", verificationJson, value, type);
                    break;
                default:
                    break;
            }
        }
    }

    /**
     * The live type plays without history. Episodic types fetch the history list to find the
     * furthest episode; others check one record.
     */
    private void checkHistory() {
        if (contentDetail != null) {
            if (contentDetail.getType().equals("直播")) {
                doPlay();
            } else if ((contentDetail.getType().equals("电视剧")
                    || contentDetail.getType().equals("电视专栏档")
                    || contentDetail.getType().equals("专题"))) {
                uploadCollectionOrHistoryWithType(RequestCode.COMMAND_FETCH_HISTORY);
            } else {
                uploadCollectionOrHistoryWithType(RequestCode.COMMAND_CHECK_HISTORY);
            }
        }
    }

    /**
     * Adds a record when play starts and modifies it when leaving or switching; nothing happens
     * before the detail is loaded.
     */
    private void addOrUpdateHistory(boolean isAdd) {
        if (contentDetail != null) {
            if (isAdd) {
                uploadCollectionOrHistoryWithType(RequestCode.COMMAND_ADD_HISTORY);
            } else {
                uploadCollectionOrHistoryWithType(RequestCode.COMMAND_MODIFY_HISTORY);
            }

        }
    }

    /**
     * Live items have no favourite state to check.
     */
    private void checkCollection() {
        if (contentDetail != null) {
            if (!contentDetail.getType().equals("直播")) {
                uploadCollectionOrHistoryWithType(RequestCode.COMMAND_CHECK_COLLECTION);
            }
        }
    }

    /**
     * Asks whether to resume. Confirming refreshes the tabs to the history episode and plays at
     * mPlayPosition; declining plays from 0. It cannot be dismissed without a choice.
     */
    private void showHistoryDialog() {
        isJudgeHistory = false;
        ExtraDialog extraDialog = new ExtraDialog.Builder(context, R.layout.extra_dialog_two_btn).setMessage(R.string.play_message)
                .setPositiveButton(R.string.player_btn_ok, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        reFreshData(contentDetail, mSeriesPlayIndex, false);
                        doPlay();
                        dialog.dismiss();
                    }
                }).setNegativeButton(R.string.player_btn_cancel, new DialogInterface.OnClickListener() {

                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        isHistory = false;
                        mPlayPosition = 0;
                        doPlay();
                        dialog.dismiss();
                    }
                }).create();
        extraDialog.setCancelable(false);
        extraDialog.setCanceledOnTouchOutside(false);
        extraDialog.show();
    }

    /**
     * Confirming opens the login screen and closes this one; cancel only dismisses.
     */
    private void showLoginDialog() {
        ExtraDialog extraDialog = new ExtraDialog.Builder(context, R.layout.extra_dialog_two_btn).setMessage(R.string.login_message)
                .setPositiveButton(R.string.login_ok, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        PanelManage.getInstance().PushView(PanelInfo.IID_ACTIVITY_LOGIN, null);

                        dialog.dismiss();
                        finish();
                    }
                }).setNegativeButton(R.string.login_cancel, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        dialog.dismiss();
                    }
                }).create();
        extraDialog.setCancelable(false);
        extraDialog.setCanceledOnTouchOutside(false);
        extraDialog.show();
    }

    /**
     * Both buttons only dismiss.
     */
    private void showOrderDialog() {
        ExtraDialog extraDialog = new ExtraDialog.Builder(context,R.layout.extra_dialog_two_btn).setMessage(R.string.order_play_message)
                .setPositiveButton(R.string.dialog_ok, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        dialog.dismiss();
                    }
                }).setNegativeButton(R.string.dialog_cancel, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        dialog.dismiss();
                    }
                }).create();
        extraDialog.setCancelable(false);
        extraDialog.setCanceledOnTouchOutside(false);
        extraDialog.show();
    }

    /**
     * The positive button only dismisses. The other button records consent for mobile data and
     * retries MSG_START_PLAY.
     */
    private void showNotWifiDialog() {
        ExtraDialog extraDialog = new ExtraDialog.Builder(context,R.layout.extra_dialog_two_btn).setMessage(R.string.not_wifi_message)
                .setPositiveButton(R.string.dialog_cancel, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        dialog.dismiss();
                    }
                }).setNegativeButton(R.string.look_on, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        isNoWifiPlay = true;
                        handler.sendEmptyMessage(MSG_START_PLAY);
                        dialog.dismiss();
                    }
                }).create();
        extraDialog.setCancelable(false);
        extraDialog.setCanceledOnTouchOutside(false);
        extraDialog.show();
    }

    /**
     * Confirms a download on mobile data before calling doDownloaded with the same orientation
     * flag.
     */
    private void showDownLoadDialog(final boolean isLandscape){
        ExtraDialog extraDialog = new ExtraDialog.Builder(context,R.layout.extra_dialog_two_btn).setMessage("正在使用3G/4G流量，确认下载吗")
                .setPositiveButton("取消", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        dialog.dismiss();
                    }
                }).setNegativeButton("继续下载", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        doDownloaded(isLandscape);
                        dialog.dismiss();
                    }
                }).create();
        extraDialog.setCancelable(false);
        extraDialog.setCanceledOnTouchOutside(false);
        extraDialog.show();
    }

    /**
     * Reads the active network. Only a wifi connection changes TANetworkStateReceiver.netType and
     * isWifi here, and no active network leaves both unchanged.
     */
    private void getNetStatus(){
        // 网络判断及监听
        ConnectivityManager connectMgr = (ConnectivityManager) getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo info = connectMgr.getActiveNetworkInfo();
        if(info != null){
            MyLog.i("info.getTypeName()" + info.getTypeName() + "  " + info.getType()
                    + "info.getSubtype()" + info.getSubtypeName() + "   "
                    + info.getSubtype());
            if(info.getType() == ConnectivityManager.TYPE_WIFI){
                TANetworkStateReceiver.netType = TANetWorkUtil.netType.wifi;
                isWifi = true;
            }
            lastNetType = TANetworkStateReceiver.netType;
        }
    }

    /**
     * Registers a connection observer that rechecks the network type 3000 ms after a connect event
     * and switches state only if the type changed. Disconnects clear netState and show a toast.
     */
    private void setNetChangeObserve(){
        TANetworkStateReceiver.registerObserver(new TANetChangeObserver() {
            @Override
            public void onConnect(TANetWorkUtil.netType status) {
                super.onConnect(status);
                MyLog.i("wasudetailplayer onConnect" + status);
                if(doChange){
                    doChange = false;
                    // 检查3秒后，判断是否换了wifi或者网络为3NET或wap
                    handler.postDelayed(new Runnable(){
                        public void run(){
                            // Compared after the delay, so a change that ends on the type it began
                            // with causes no switch.
                            if(TANetworkStateReceiver.netType != lastNetType){
                                switchNetStatus(TANetworkStateReceiver.netType);
                            }
                            doChange = true;
                        }
                    }, 3000);
                }
            }

            // Records the new type and sets isWifi. Types other than wifi, CMNET and CMWAP leave
            // netState as it was, and a toast appears unless netState is wifi.
            private void switchNetStatus(TANetWorkUtil.netType status){
                lastNetType = status;
                if(status == TANetWorkUtil.netType.wifi){
                    netState = "Wifi";
                    isWifi = true;
                }else if(status == TANetWorkUtil.netType.CMNET){
                    netState = "net";
                    isWifi = false;
                }else if(status == TANetWorkUtil.netType.CMWAP){
                    netState = "wap";
                    isWifi = false;
                }
                if(!netState.equals("Wifi")){
                    Toast.makeText(context,"网络正在切换至2G/3G/4G网络",Toast.LENGTH_SHORT).show();
                }
            }

            @Override
            public void onDisConnect() {
                super.onDisConnect();
                netState = "";
                Toast.makeText(context,"连接网络失败",Toast.LENGTH_SHORT).show();
                MyLog.i("mainactivity onDisConnect");
            }
        });
    }

    /**
     * 数据请求
     */

    private void requestUseerCentre(String cmd, String verification, String value, int type) {
        // Builds the user-centre request and runs it asynchronously; DataTaskUtils receives the
        // handler and type for the reply.
        String request = RequestAndParserXml.postUserString(cmd, verification, value);
        DataTaskUtils task = new DataTaskUtils(handler, request, type);
        AsyncTaskUtil.startTaskWithString(task);
    }

    /**
     * Requests the content detail, marking the screen as loading until MSG_GET_CONTENT_DETAIL. A
     * folder code longer than 8 characters is split at commas and the first part sent, so
     * "folderA01,folderB02" sends "folderA01".
     */
    private void requestDetailData(String code, String folderCode) {
        isLoading = true;
        showLoadDialog();
        String name;
        if (!TextUtils.isEmpty(folderCode)) {
            if (folderCode.length() > 8) {
                name = StringUtils.splitStringBySymbol(folderCode, ",")[0];
            } else {
                name = folderCode;
            }
        } else {
            name = "";
        }
        String request = RequestAndParserXml.requestContent(code,
                "-1", name, "-1");
        DataTaskUtils task = new DataTaskUtils(handler,request, MSG_GET_CONTENT_DETAIL);
        AsyncTaskUtil.startTaskWithString(task);
    }
    /**
     * Requests folder data; the reply sets folder_name.
     */
    private void requestFolder(String code){
        String request = RequestAndParserXml.requestFolder(code);
        DataTaskUtils task = new DataTaskUtils(handler,request, MSG_GET_FOLDER);
        AsyncTaskUtil.startTaskWithString(task);
    }

}
