/*
 * Downloads the update package to update.apk and, once the download succeeds, starts the system
 * installer on it. The which_update extra sets isForce, which changes the cancel label and decides
 * in leave() whether the app exits or the panel is popped. The back icon, the cancel label and the
 * back key all go through leave(), which first cancels the download handler.
 */
package com.nornezo.nongken.ui.activity;

import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.net.Uri;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.view.Window;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.HttpHandler;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.nornezo.nongken.R;
import com.nornezo.nongken.panel.PanelManage;
import com.nornezo.nongken.sys.Constants;

import java.io.File;

/**
 * 版本更新：下载 extra "updateFile" 并交给系统安装器。which_update 0 为强制更新，只能退出应用；
 * 1 为可选更新，可取消返回首页
 */
public class UpdateActivity extends RootActivity {

    @ViewInject(R.id.top_img_back)
    ImageView top_img_back;
    @ViewInject(R.id.top_img_search)
    ImageView top_img_search;
    @ViewInject(R.id.tv_tite)
    TextView tv_tite;
    @ViewInject(R.id.progressBar)
    ProgressBar progressBar;
    @ViewInject(R.id.tv_progress)
    TextView tv_progress;
    @ViewInject(R.id.tv_cancel)
    TextView tv_cancel;

    private boolean isForce;
    private HttpHandler<File> mHandler;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.activity_update);
        setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
        ViewUtils.inject(this);
        tv_tite.setText(R.string.update_title);
        top_img_search.setVisibility(View.GONE);
        // A missing which_update extra reads as 0, so it is treated as a forced update.
        isForce = getIntent().getIntExtra("which_update", 0) == 0;
        View.OnClickListener back = new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                leave();
            }
        };
        top_img_back.setOnClickListener(back);
        tv_cancel.setOnClickListener(back);
        tv_cancel.setText(isForce ? "退出应用" : "取消");
        // External app storage is preferred; getExternalFilesDir returns null when that storage is
        // unavailable, and internal files are used instead.
        File dir = getExternalFilesDir(null) != null ? getExternalFilesDir(null) : getFilesDir();
        final File apk = new File(dir, "update.apk");
        // Any earlier file is removed first, and the two false flags turn off resume and renaming,
        // so the package is always written fresh under this name.
        apk.delete();
        mHandler = Constants.httpUtils.download(getIntent().getStringExtra("updateFile"), apk.getAbsolutePath(), false, false, new RequestCallBack<File>() {
            @Override
            public void onLoading(long total, long current, boolean isUploading) {
                // The multiplication is done in long: with total 2,000,000 and current 500,000
                // this gives 25. An unknown or zero total shows 0 rather than dividing by zero.
                int percent = total > 0 ? (int) (current * 100 / total) : 0;
                progressBar.setProgress(percent);
                tv_progress.setText("正在下载 " + percent + "%");
            }

            @Override
            public void onSuccess(ResponseInfo<File> responseInfo) {
                progressBar.setProgress(100);
                tv_progress.setText("下载完成");
                Intent intent = new Intent(Intent.ACTION_VIEW);
                // A file Uri is handed to the installer, and NEW_TASK is added so the installer
                // starts in its own task.
                intent.setDataAndType(Uri.fromFile(apk), "application/vnd.android.package-archive");
                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                startActivity(intent);
            }

            @Override
            public void onFailure(HttpException e, String s) {
                // On failure the screen stays and shows the error; the user can only leave through
                // leave().
                tv_progress.setText("下载失败：" + s);
            }
        });
    }

    /**
     * 强制更新时只能退出应用，可选更新时回到首页
     */
    private void leave() {
        if (mHandler != null) {
            mHandler.cancel();
        }
        if (isForce) {
            PanelManage.getInstance().RequestExit();
        } else {
            PanelManage.getInstance().PopView(null);
        }
    }

    @Override
    protected boolean onPanelKeyDown(int keyCode, KeyEvent event) {
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            leave();
            return true;
        }
        return false;
    }

    @Override
    public int getPanelID() {
        // 不在 PanelInfo 表中，由 Intent 直接启动
        return 26;
    }
}
