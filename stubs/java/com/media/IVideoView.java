// Stand-in for the video player library (the video device), written from this app's callers; not the vendor's code.
package com.media;

import android.content.Context;
import android.graphics.Color;
import android.media.MediaPlayer;
import android.os.Handler;
import android.os.Looper;
import android.os.SystemClock;
import android.util.AttributeSet;
import android.view.View;

import java.io.BufferedReader;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.util.Map;

/**
 * Stand-in for the video player library's video view (the video device), written from this app's
 * callers; not the vendor's code. It decodes and draws nothing (a black view). Given an HLS
 * playlist (http URL or local file), it reads it on a background thread and reports, on the main
 * looper: buffering start (701), then prepared with a duration that is the sum of the playlist's
 * #EXTINF segments and buffering end (702), or an error (unreadable: MEDIA_ERROR_IO; not a
 * playlist: MEDIA_ERROR_UNSUPPORTED). The position advances with the clock while playing and
 * completion fires when it reaches the duration. A playlist without #EXT-X-ENDLIST is a live
 * stream: duration 0 and no completion. start, pause and seekTo keep that state.
 */
public class IVideoView extends View {
    public enum PreferPlayer { IJKPlayer }

    public enum ScaleType { fitXY }

    /** mDuration of a live stream, which has no end. */
    private static final int LIVE = Integer.MAX_VALUE;

    private final Handler mHandler = new Handler(Looper.getMainLooper());
    private final IMediaPlayer mPlayer = new IMediaPlayer() { };
    private IMediaPlayer.OnPreparedListener mOnPrepared;
    private IMediaPlayer.OnCompletionListener mOnCompletion;
    private IMediaPlayer.OnErrorListener mOnError;
    private IMediaPlayer.OnInfoListener mOnInfo;

    private String mPath;
    private Map<String, String> mHeaders;
    private int mOpenCount;          // makes the answers of an earlier open stale
    private boolean mPrepared;
    private boolean mSuspended;
    private boolean mPlaying;        // wanted state; the clock runs only once prepared
    private int mDuration;
    private int mBasePosition;       // position at mStartedAt (or the position while not running)
    private long mStartedAt;

    private final Runnable mComplete = new Runnable() {
        @Override
        public void run() {
            mBasePosition = mDuration;
            mPlaying = false;
            if (mOnCompletion != null) {
                mOnCompletion.onCompletion(mPlayer);
            }
        }
    };

    public IVideoView(Context context) {
        this(context, null);
    }

    public IVideoView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setBackgroundColor(Color.BLACK);
    }

    public View getView() {
        return this;
    }

    /** Nothing is decoded, so the choice of decoder changes nothing. */
    public void setPreferPlayer(PreferPlayer player) {
    }

    /** Nothing is drawn, so the scaling changes nothing. */
    public void setScaleType(ScaleType scaleType) {
    }

    public void setOnPreparedListener(IMediaPlayer.OnPreparedListener l) {
        mOnPrepared = l;
    }

    public void setOnCompletionListener(IMediaPlayer.OnCompletionListener l) {
        mOnCompletion = l;
    }

    public void setOnErrorListener(IMediaPlayer.OnErrorListener l) {
        mOnError = l;
    }

    public void setOnInfoListener(IMediaPlayer.OnInfoListener l) {
        mOnInfo = l;
    }

    /** Opens a new source: position 0, paused until start(). */
    public void setVideoPath(String path, Map<String, String> headers) {
        release();
        mPath = path;
        mHeaders = headers;
        mPlaying = false;
        mBasePosition = 0;
        open();
    }

    private void release() {
        mHandler.removeCallbacks(mComplete);
        if (isRunning()) {
            mBasePosition = getCurrentPosition();
        }
        mOpenCount++;
        mPrepared = false;
        mDuration = 0;
    }

    private void open() {
        mSuspended = false;
        final int openCount = mOpenCount;
        final String path = mPath;
        final Map<String, String> headers = mHeaders;
        mHandler.post(new Runnable() {
            @Override
            public void run() {
                if (openCount == mOpenCount) {
                    info(MediaPlayer.MEDIA_INFO_BUFFERING_START, 0);
                }
            }
        });
        new Thread("IVideoView-playlist") {
            @Override
            public void run() {
                int duration;
                int extra;
                try {
                    duration = readPlaylistDuration(path, headers);
                    extra = duration < 0 ? MediaPlayer.MEDIA_ERROR_UNSUPPORTED : 0;
                } catch (IOException e) {
                    duration = -1;
                    extra = MediaPlayer.MEDIA_ERROR_IO;
                }
                final int d = duration;
                final int x = extra;
                mHandler.post(new Runnable() {
                    @Override
                    public void run() {
                        if (openCount != mOpenCount) {
                            return;
                        }
                        if (x != 0) {
                            if (mOnError != null) {
                                mOnError.onError(mPlayer, MediaPlayer.MEDIA_ERROR_UNKNOWN, x);
                            }
                            return;
                        }
                        prepared(d);
                    }
                });
            }
        }.start();
    }

    private void prepared(int duration) {
        mDuration = duration;
        mBasePosition = Math.min(mBasePosition, duration);
        mPrepared = true;
        if (mOnPrepared != null) {
            mOnPrepared.onPrepared(mPlayer);
        }
        info(MediaPlayer.MEDIA_INFO_BUFFERING_END, 0);
        if (mPlaying) {
            run();
        }
    }

    private void info(int what, int extra) {
        if (mOnInfo != null) {
            mOnInfo.onInfo(mPlayer, what, extra);
        }
    }

    private boolean isRunning() {
        return mPrepared && mPlaying;
    }

    /** Starts the clock from mBasePosition and schedules completion at the duration. */
    private void run() {
        mHandler.removeCallbacks(mComplete);
        mStartedAt = SystemClock.elapsedRealtime();
        if (mDuration != LIVE) {
            mHandler.postDelayed(mComplete, Math.max(0, mDuration - mBasePosition));
        }
    }

    public void start() {
        if (mPlaying) {
            return;
        }
        mPlaying = true;
        if (mPrepared) {
            if (mBasePosition >= mDuration) {
                mBasePosition = 0;
            }
            run();
        }
    }

    public void pause() {
        if (isRunning()) {
            mBasePosition = getCurrentPosition();
            mHandler.removeCallbacks(mComplete);
        }
        mPlaying = false;
    }

    public void seekTo(int msec) {
        mBasePosition = Math.max(0, mPrepared ? Math.min(msec, mDuration) : msec);
        if (isRunning()) {
            run();
        }
    }

    /** Position in ms; advances with the clock while playing. */
    public int getCurrentPosition() {
        if (!isRunning()) {
            return mBasePosition;
        }
        long pos = mBasePosition + SystemClock.elapsedRealtime() - mStartedAt;
        return (int) Math.min(pos, mDuration);
    }

    /** Duration in ms from the playlist; 0 while not prepared and for a live stream. */
    public int getDuration() {
        return mPrepared && mDuration != LIVE ? mDuration : 0;
    }

    /** Lets the source go but keeps it, its position and play state for resume(). */
    public void suspend() {
        release();
        mSuspended = true;
    }

    /** Opens the source again after suspend(). */
    public void resume() {
        if (mSuspended && mPath != null) {
            open();
        }
    }

    public void stopPlayback() {
        release();
        mPath = null;
        mPlaying = false;
        mBasePosition = 0;
        mSuspended = false;
    }

    /**
     * Sum of the #EXTINF durations in ms, LIVE without #EXT-X-ENDLIST, or -1 when the text is not
     * an HLS playlist.
     */
    static int readPlaylistDuration(String path, Map<String, String> headers) throws IOException {
        InputStream in;
        if (path == null) {
            throw new IOException("no path");
        } else if (path.startsWith("http://") || path.startsWith("https://")) {
            HttpURLConnection conn = (HttpURLConnection) new URL(path).openConnection();
            conn.setConnectTimeout(15000);
            conn.setReadTimeout(15000);
            if (headers != null) {
                for (Map.Entry<String, String> h : headers.entrySet()) {
                    conn.setRequestProperty(h.getKey(), h.getValue());
                }
            }
            if (conn.getResponseCode() >= 400) {
                throw new IOException("HTTP " + conn.getResponseCode());
            }
            in = conn.getInputStream();
        } else {
            in = new FileInputStream(path.startsWith("file://") ? path.substring(7) : path);
        }
        try (BufferedReader reader = new BufferedReader(new InputStreamReader(in, StandardCharsets.UTF_8))) {
            String line = reader.readLine();
            if (line == null || !line.replace("\uFEFF", "").trim().startsWith("#EXTM3U")) {
                return -1;
            }
            double seconds = 0;
            boolean ended = false;
            while ((line = reader.readLine()) != null) {
                ended |= line.startsWith("#EXT-X-ENDLIST");
                if (line.startsWith("#EXTINF:")) {
                    int end = line.indexOf(',');
                    String value = line.substring(8, end < 0 ? line.length() : end).trim();
                    try {
                        seconds += Double.parseDouble(value);
                    } catch (NumberFormatException e) {
                        return -1;
                    }
                }
            }
            return ended ? (int) Math.round(seconds * 1000) : LIVE;
        }
    }
}
