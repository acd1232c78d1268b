/*
 * Downloads an HLS episode one segment at a time into a local directory, tracking progress in a
 * DownloadingDO database row looked up by cid. Either constructor loads or creates that row;
 * downloadFilm then chains requests, and each success stores the finished index through setProcess
 * before starting the next. When the last index finishes, the row is marked done, the object
 * leaves Constants.downloads and a DownLoadEvent is posted. Pause, wait and resume change mPause,
 * isPause and the row's pause value, cancelling or restarting the chain, and refetch the segment
 * list from the playlist URL when it is missing. Static helpers fetch a playlist to write a local
 * .m3u8 copy for a new download and cut names out of URLs.
 */
package com.nornezo.nongken.model;

import android.content.Intent;
import android.os.Handler;
import android.os.Message;

import com.lidroid.xutils.DbUtils;
import com.lidroid.xutils.db.sqlite.Selector;
import com.lidroid.xutils.exception.DbException;
import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.HttpHandler;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;
import com.lidroid.xutils.http.client.HttpRequest;
import com.nornezo.nongken.eventbus.DownLoadEvent;
import com.nornezo.nongken.sys.Constants;
import com.nornezo.nongken.sys.MyApplication;
import com.nornezo.nongken.utils.DataBaseHelper;
import com.nornezo.nongken.utils.MyLog;
import com.nornezo.nongken.utils.StringUtils;

import de.greenrobot.event.EventBus;

import java.io.BufferedReader;
import java.io.BufferedWriter;
import java.io.File;
import java.io.FileWriter;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class Download {
    private DbUtils dbUtils;

    /**
     * Absolute segment URLs in playlist order; segment i is saved as the file mLocalUrl/i.
     */
    private List<String> mTsUrls;            //  下载片列表
    private String mLocalUrl = "";
    /**
     * Playlist URL, used to rebuild mTsUrls when it is missing.
     */
    private String mPath = "";
    private String pId = "";
    private String mId = "";
    private String mName = "";
    private String mPic = "";
    private String mEpisode = "";
    /**
     * Index of the segment being fetched; onSuccess advances it after recording it.
     */
    private int mCurr = 0;
    /**
     * 0 means downloading and 2 means waiting; pauseDownloading stores 1 here and in the database
     * and sets isPause.
     */
    public int mPause;
    /**
     * The second constructor sets this for any nonzero pause value; the first sets it only for 1,
     * so a row loaded there with value 2 keeps it false.
     */
    public boolean isPause = false;
    private String mProcess = "";

    /**
     * Counts "Forbidden" retries for the whole object and is shared by all segments.
     */
    private int mTimes = 0;
    /**
     * Holds only the latest request, which stop, pause and wait cancel.
     */
    private HttpHandler handler = null;

    /**
     * Restores a download from its saved row without writing to the database.
     */
    public Download(DownloadingDO dlo) {
        dbUtils = DataBaseHelper.getInstance(MyApplication.context);
        mPath = dlo.path;
        mName = dlo.name;
        pId = dlo.pcid;
        mId = dlo.cid;
        mProcess = dlo.process;//下载进度
        mPic = dlo.pic;
        mEpisode = dlo.episode;
        mLocalUrl = dlo.localUrl;//本机url
        mCurr = dlo.curr;
        mPause = dlo.pause;
        if (mPause == 1) {
            isPause = true;
        }
        // Deletes the files for indexes curr to curr+2 (curr 4 deletes 4, 5 and 6), so partly
        // written segments are fetched again in full.
        for (int i = mCurr; i < mCurr + 3; i++) {//删除可能残留的未完成ts
            File f = new File(mLocalUrl + "/" + i);
            if (f.exists()) {
                f.delete();
            }
        }
        // mTsUrls is always null here, so the list is always refetched; its callback starts the
        // download only when mPause is 0.
        if (mTsUrls == null) {
            //重新获取ts列表
            getTsUrlsAgain(dlo.path);
        }
    }

    /**
     * Starts a new download with a known segment list and writes its row.
     */
    public Download(String local, String path, List<String> tsUrls, String pid, String id, int pause, String process, String name, String pic, String episode) {
        this.mLocalUrl = local;
        this.mTsUrls = tsUrls;
        this.mPath = path;
        mName = name;
        pId = pid;
        this.mId = id;
        mProcess = process;//下载进度
        mPic = pic;
        mEpisode = episode;

        this.mPause = pause;
        dbUtils = DataBaseHelper.getInstance(MyApplication.context);
        // The new row gets curr from mCurr, which is still 0 at this point.
        DownloadingDO dds = new DownloadingDO();
        dds.pcid = pid;
        dds.cid = id;
        dds.name = mName;
        dds.curr = mCurr;
        dds.size = tsUrls.size();
        dds.pause = pause;
        dds.process = mProcess;
        dds.localUrl = local;
        dds.path = path;
        dds.pic = mPic;
        dds.episode = mEpisode;

        try {
            //已有记录时从记录的位置继续
            DownloadingDO c = dbUtils.findFirst(Selector.from(DownloadingDO.class)
                    .where("cid", "=", id));
            // If a row for this cid exists, mCurr continues from its curr; save is still called
            // either way.
            if (c != null) {
                mCurr = c.curr;
            }
            dbUtils.save(dds);
        } catch (DbException e) {
            e.printStackTrace();
        }

        // Pause value 0 starts at once; 1 and 2 only set isPause.
        if (pause == 0) {//开始下载
            downloadFilm(local, mCurr, tsUrls.get(mCurr));
        } else {
            isPause = true;
        }
    }

    public int getmCurr() {
        return mCurr;
    }

    public String getUrl() {
        return mLocalUrl;
    }

    public String getPath() {
        return mPath;
    }

    public String getId() {
        return mId;
    }

    public String getProcess() {
        return mProcess;
    }

    /**
     * 更新下载进度条
     *
     * @param pos
     */
    public void setProcess(int pos) {
        // Stores pos as the row's curr. When pos is the last index (size 10, pos 9), it also
        // records the finished text, cancels the request and removes this from the queue.
        try {
            DownloadingDO c = dbUtils.findFirst(Selector.from(DownloadingDO.class)
                    .where("cid", "=", mId));
            c.setCurr(pos);
            if (pos == c.size - 1) {
                mProcess = "下载已完成";
                c.setProcess(mProcess);
                this.stopDownloading();

                //删除下载队列中完成下载了的剧集
                Constants.downloads.remove(this);
            }
            // Saves curr, and the finished text if set, before the completion steps below run.
            dbUtils.update(c);
            if (pos == c.size - 1) {
                //1统计
                Constants.stateDownload();

                //2系统消息通知
                if (Constants.isSwitchOn_tongzhi) {
                    // The broadcast goes out only when the notification switch is on.
                    Intent intent = new Intent("android.intent.action.down_broadcast");
                    String downloadInfo = c.getName() + "下载完成!";
                    intent.putExtra("name", downloadInfo);
                    MyApplication.context.sendBroadcast(intent);
                }
                //3下载完成 更新view
                EventBus.getDefault().post(new DownLoadEvent(2, this));
            }
        } catch (DbException e) {
            e.printStackTrace();
        }
    }

    /**
     * Cancels only the current request; mPause, isPause and the row are left unchanged.
     */
    public void stopDownloading() {
        if (this.handler != null) {
            this.handler.cancel();
        }
    }

    /**
     * Cancels first so no further segment starts, then saves pause value 1 and the current process
     * text in the row.
     */
    public void pauseDownloading() {
        if (this.handler != null) {
            this.handler.cancel();
        }
        mPause = 1;
        try {
            DownloadingDO c = dbUtils.findFirst(Selector.from(DownloadingDO.class)
                    .where("cid", "=", mId));
            c.setProcess(this.getProcess());
            c.setPause(1);
            dbUtils.update(c);
        } catch (DbException e) {
            e.printStackTrace();
        }
        isPause = true;
    }

    /**
     * Same steps as pauseDownloading, but with pause value 2.
     */
    public void waitDownloading() {
        if (this.handler != null) {
            this.handler.cancel();
        }
        mPause = 2;
        try {
            DownloadingDO c = dbUtils.findFirst(Selector.from(DownloadingDO.class)
                    .where("cid", "=", mId));
            c.setProcess(this.getProcess());
            c.setPause(2);
            dbUtils.update(c);
        } catch (DbException e) {
            e.printStackTrace();
        }
        isPause = true;
    }

    /**
     * Reads the row. If none exists, nothing changes; otherwise it sets the state to downloading
     * and restarts from the saved index.
     */
    public void resumeDownloading() {
        try {
            DownloadingDO c = dbUtils.findFirst(Selector.from(DownloadingDO.class)
                    .where("cid", "=", mId));
            if (c != null) {
                mPause = 0;
                // The saved curr is the index of the last finished segment, because setProcess
                // runs before mCurr++, so that segment is downloaded again.
                mCurr = c.curr;
                isPause = false;
                // The fetch is asynchronous, and its callback starts the download because mPause
                // is already 0.
                if (mTsUrls == null) {
                    getTsUrlsAgain(c.path);
                }

                // Deletes only curr and curr+1, one file fewer than the first constructor.
                for (int i = mCurr; i < mCurr + 2; i++) {//删除可能残留的未完成ts
                    File f = new File(mLocalUrl + "/" + i);
                    if (f.exists()) {
                        f.delete();
                    }
                }

                c.setPause(mPause);
                dbUtils.update(c);

                // When the list is still being fetched, that fetch's callback starts the download
                // instead.
                if (mTsUrls != null) {
                    downloadFilm(mLocalUrl, mCurr, mTsUrls.get(mCurr));
                }
            }
        } catch (DbException e) {
            e.printStackTrace();
        }
    }

    /**
     * Fetches the segment at path into the file url/index; each success records the index and
     * starts the next, so only one request runs at a time.
     */
    public void downloadFilm(final String url, final int index, final String path) {
        MyLog.e("downloading---curr---" + index);
        MyLog.e("downloading---path---" + path);
        handler = Constants.httpUtils.download(path, url + "/" + index, true, false, new RequestCallBack<File>() {
            @Override
            public void onSuccess(ResponseInfo<File> fileResponseInfo) {
                // mCurr equals index in the normal chain. After the last segment, mCurr++ reaches
                // the list size and the chain stops.
                setProcess(mCurr);//更新下载进度条
                MyLog.e("downloading---onSuccess---" + mCurr);
                mCurr++;
                if (mCurr < mTsUrls.size()) {
                    downloadFilm(url, mCurr, mTsUrls.get(mCurr));
                }
            }

            @Override
            public void onFailure(HttpException e, String s) {
                // Only a "Forbidden" message causes a retry of the same index; any other failure
                // ends the chain and pauses the download, so that it shows as paused and a resume
                // starts it again from the saved index.
                if ("Forbidden".equals(s)) {
                    // Because mTimes is never reset per segment, at most three "Forbidden" retries
                    // happen for the whole object.
                    if (mTimes < 3) {
                        mTimes++;
                        downloadFilm(url, index, path);
                        return;
                    }
                }
                // Pausing also cancels the handler and saves pause value 1.
                pauseDownloading();
            }

            @Override
            public void onLoading(long total, long current, boolean isUploading) {
                super.onLoading(total, current, isUploading);
            }

            @Override
            public void onStart() {
                super.onStart();
            }

            @Override
            public void onCancelled() {
                super.onCancelled();
            }
        });
    }

    /**
     * 断点续传,重构tsUrls列表
     *
     * @param m3u8Url
     */
    private void getTsUrlsAgain(final String m3u8Url) {
        // Rebuilds the list from playlist lines starting with "/hls", each prefixed with the
        // domain taken from m3u8Url. A failed request leaves mTsUrls untouched and pauses a
        // download that was to start.
        Constants.httpUtils.send(HttpRequest.HttpMethod.GET, m3u8Url,
                new RequestCallBack<String>() {
                    @Override
                    public void onFailure(HttpException error, String msg) {
                        if (mPause == 0) {
                            pauseDownloading();
                        }
                    }

                    @Override
                    public void onSuccess(ResponseInfo<String> responseInfo) {
                        // The list is replaced before the result is checked, so a null result
                        // leaves it empty and nothing starts.
                        mTsUrls = new ArrayList<>();
                        if (responseInfo.result != null) {
                            InputStream in = StringUtils.string2inputStream(responseInfo.result);//转化成输入流
                            BufferedReader reader = new BufferedReader(new InputStreamReader(in));
                            String line;
                            try {
                                String url_m3u8_domain;
                                while ((line = reader.readLine()) != null) {
                                    if (line.length() > 0 && line.startsWith("/hls")) {
                                        // For example, a line "/hls/a.ts" becomes the domain taken
                                        // from m3u8Url followed by "/hls/a.ts".
                                        url_m3u8_domain = Constants.getM3U8_DOMAIN(m3u8Url);
                                        line = url_m3u8_domain + line;
                                        mTsUrls.add(line);
                                    }
                                }
                            } catch (IOException e) {
                                e.printStackTrace();
                            }
                            // A paused or waiting object keeps the new list and starts later on
                            // resume.
                            if (mPause == 0) {//开始下载
                                downloadFilm(mLocalUrl, mCurr, mTsUrls.get(mCurr));
                            }
                        }
                    }
                });
    }

    //m3u8的url里面获取string
    public static void parseStringFromUrl(final String m3u8Url, final List<String> originalUrl, final Handler handler, final String contentCode) {
        // Fetches the playlist, writes a local copy with segment lines rewritten to relative
        // paths, fills originalUrl with the absolute segment URLs, then sends MSG_ADD_DOWNLOAD to
        // handler.
        Constants.httpUtils.send(HttpRequest.HttpMethod.GET, m3u8Url,
                new RequestCallBack<String>() {
                    @Override
                    public void onStart() {

                    }

                    @Override
                    public void onFailure(HttpException error, String msg) {
                        // The caller hears of the failure as a result with no segments.
                        Map<String, Object> map = new HashMap<>();
                        map.put("originalUrl", originalUrl);
                        map.put("contentCode", contentCode);
                        // originalUrl is passed back exactly as it was received.
                        handler.obtainMessage(Constants.MSG_ADD_DOWNLOAD, map).sendToTarget();
                    }

                    @Override
                    public void onLoading(long total, long current, boolean isUploading) {

                    }

                    @Override
                    public void onSuccess(ResponseInfo<String> responseInfo) {
                        // A null result sends no message at all.
                        if (responseInfo.result != null) {
                            String m3u8_download_dir;
                            File m3u8_download_file;
                            BufferedWriter writer;
                            // For contentCode "c1", the directory is baseUrl+"c1" and the playlist
                            // file baseUrl+"c1.m3u8" sits beside it.
                            m3u8_download_dir = Constants.baseUrl + contentCode;
                            InputStream in = StringUtils.string2inputStream(responseInfo.result);//转化成输入流
                            BufferedReader reader = new BufferedReader(new InputStreamReader(in));
                            String line;
                            String line_flip;
                            String url_m3u8_domain;
                            try {
                                File targetFile = new File(m3u8_download_dir);
                                if (!targetFile.exists()) {
                                    targetFile.mkdirs();
                                }
                                m3u8_download_file = new File(m3u8_download_dir + ".m3u8");
                                writer = new BufferedWriter(new FileWriter(m3u8_download_file));
                                while ((line = reader.readLine()) != null) {
                                    // Segment lines are written as "./contentCode/" plus the flip
                                    // name, and their absolute URLs are appended to originalUrl in
                                    // order; all other lines are copied unchanged.
                                    if (line.length() > 0 && line.startsWith("/hls")) {
                                        line_flip = StringUtils.getFlipName(line);
                                        url_m3u8_domain = Constants.getM3U8_DOMAIN(m3u8Url);
                                        line = url_m3u8_domain + line;//改变至离线资源时 对记录表进行操作,操作单位是集,需要ts流返回来的正确的列表
                                        originalUrl.add(line);
                                        writer.write("./" + contentCode + "/" + line_flip);
                                        writer.newLine();
                                        continue;
                                    }
                                    writer.write(line);
                                    writer.newLine();
                                }
                                writer.flush();
                                writer.close();
                            } catch (IOException e) {
                                e.printStackTrace();
                            }

                            //通知处理结果
                            Message msg = new Message();
                            msg.what = Constants.MSG_ADD_DOWNLOAD;
                            Map<String, Object> map = new HashMap<>();
                            map.put("originalUrl", originalUrl);
                            map.put("contentCode", contentCode);
                            msg.obj = map;
                            handler.sendMessage(msg);
                        }
                    }
                });
    }

    public static String getFlipName(String url) {
        String name = "";
        int start = url.indexOf("@");
        int end = url.indexOf(".ts");
        if (start + 1 < end) {
            name = url.substring(start + 1, end);
        }
        return name;
    }

    public static String getName_m3u8(String m3u8Url) {
        String name = "";
        int start = m3u8Url.lastIndexOf("/");
        int end = m3u8Url.indexOf(".m3u8");
        if (start + 1 < end) {
            name = m3u8Url.substring(start + 1, end);
        }
        return name;
    }

    public static String getDownloadUrl(String m3u8Url) {
        String Url = "";
        int end = m3u8Url.lastIndexOf("/");
        if (end > 0) {
            Url = m3u8Url.substring(0, end + 1);
        }
        return Url;
    }
}
