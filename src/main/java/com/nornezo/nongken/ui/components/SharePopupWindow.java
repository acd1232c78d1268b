package com.nornezo.nongken.ui.components;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.util.DisplayMetrics;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.nornezo.nongken.R;
import com.nornezo.nongken.model.ShareModel;

import cn.sharesdk.framework.Platform;
import cn.sharesdk.framework.PlatformActionListener;
import cn.sharesdk.framework.ShareSDK;

/**
 * Bottom share panel: one button per platform and a cancel button. A tap shares the ShareModel
 * given to initShareParams on that ShareSDK platform; the result goes to the listener. It wraps a
 * PopupWindow rather than extending it: callers pass findViewById(...) (generic on new SDKs) to
 * showAtLocation, which would be ambiguous against PopupWindow's IBinder overload.
 */
public class SharePopupWindow {
    private static final String[] PLATFORMS = {"Wechat", "WechatMoments", "QQ", "SinaWeibo"};
    private static final int[] LABELS = {R.string.component_share_wechat, R.string.component_share_moments,
            R.string.component_share_qq, R.string.component_share_weibo};

    private final Context context;
    private final PopupWindow popup;
    private PlatformActionListener platformActionListener;
    private Platform.ShareParams shareParams;
    private boolean isLandscape;

    public SharePopupWindow(Context context) {
        this.context = context;
        popup = new PopupWindow(context);
        popup.setFocusable(true);
        popup.setOutsideTouchable(true);
        popup.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
    }

    public void setPlatformActionListener(PlatformActionListener listener) {
        platformActionListener = listener;
    }

    public void initShareParams(ShareModel model) {
        shareParams = new Platform.ShareParams();
        shareParams.setTitle(model.getTitle());
        shareParams.setText(model.getText());
        shareParams.setImageUrl(model.getImageUrl());
        shareParams.setUrl(model.getUrl());
    }

    /** In landscape the panel is only as wide as the screen's short side. */
    public void setIsLandscape(boolean isLandscape) {
        this.isLandscape = isLandscape;
    }

    /** Builds the panel; the caller then shows it with showAtLocation. */
    public void showShareWindow() {
        View root = LayoutInflater.from(context).inflate(R.layout.component_share_popup, null);
        LinearLayout row = (LinearLayout) root.findViewById(R.id.component_share_platforms);
        for (int i = 0; i < PLATFORMS.length; i++) {
            final String name = PLATFORMS[i];
            TextView item = (TextView) LayoutInflater.from(context).inflate(R.layout.component_share_item, row, false);
            item.setText(LABELS[i]);
            item.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Platform platform = ShareSDK.getPlatform(name);
                    platform.setPlatformActionListener(platformActionListener);
                    platform.share(shareParams);
                }
            });
            row.addView(item);
        }
        root.findViewById(R.id.component_share_cancel).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });
        popup.setContentView(root);
        DisplayMetrics dm = context.getResources().getDisplayMetrics();
        popup.setWidth(isLandscape ? Math.min(dm.widthPixels, dm.heightPixels) : ViewGroup.LayoutParams.MATCH_PARENT);
        popup.setHeight(ViewGroup.LayoutParams.WRAP_CONTENT);
    }

    public void showAtLocation(View parent, int gravity, int x, int y) {
        popup.showAtLocation(parent, gravity, x, y);
    }

    public boolean isShowing() {
        return popup.isShowing();
    }

    public void dismiss() {
        popup.dismiss();
    }
}
