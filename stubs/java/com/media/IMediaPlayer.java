// Stand-in for the video player library (the video device), written from this app's callers; not the vendor's code.
package com.media;

/**
 * Stand-in for the video player library's player type and its listeners, as this app implements
 * them; not the vendor's code. {@link IVideoView} hands one to each listener call.
 */
public interface IMediaPlayer {
    interface OnPreparedListener {
        void onPrepared(IMediaPlayer mp);
    }

    interface OnCompletionListener {
        void onCompletion(IMediaPlayer mp);
    }

    interface OnErrorListener {
        boolean onError(IMediaPlayer mp, int what, int extra);
    }

    interface OnInfoListener {
        boolean onInfo(IMediaPlayer mp, int what, int extra);
    }
}
