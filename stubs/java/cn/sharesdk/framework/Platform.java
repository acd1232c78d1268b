// Stand-in for ShareSDK (social sharing), written from this app's callers; not the vendor's code.
package cn.sharesdk.framework;

import android.os.Handler;
import android.os.Looper;

/**
 * Stand-in for a ShareSDK platform (a social network), written from this app's callers; not the
 * vendor's code. Sharing goes nowhere: share() tells the listener, on the main looper, through
 * onError that nothing was shared. It never calls onComplete.
 */
public class Platform {
    /** The action code passed to the listener for a share. */
    public static final int ACTION_SHARE = 1;

    private final String mName;
    private PlatformActionListener mListener;

    Platform(String name) {
        mName = name;
    }

    public String getName() {
        return mName;
    }

    public void setPlatformActionListener(PlatformActionListener listener) {
        mListener = listener;
    }

    public void share(ShareParams params) {
        final PlatformActionListener listener = mListener;
        if (listener == null) {
            return;
        }
        // The error is posted to the main looper; ShareSDK itself runs these listener callbacks on
        // a worker thread, so a listener that works here may still need to switch threads with the
        // real SDK.
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                listener.onError(Platform.this, ACTION_SHARE,
                        new UnsupportedOperationException("no sharing service: " + mName + " is a stand-in"));
            }
        });
    }

    /** What to share: title, text, image URL and link. */
    public static class ShareParams {
        private String mTitle;
        private String mText;
        private String mImageUrl;
        private String mUrl;

        public void setTitle(String title) {
            mTitle = title;
        }

        public void setText(String text) {
            mText = text;
        }

        public void setImageUrl(String imageUrl) {
            mImageUrl = imageUrl;
        }

        public void setUrl(String url) {
            mUrl = url;
        }
    }
}
