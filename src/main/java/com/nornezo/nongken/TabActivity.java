/*
 * Main tabbed screen of the app, which restores shared state from preferences into Constants,
 * builds the player and downloader, and switches between four fragments in one container. Each
 * fragment is created when its tab is first chosen and is then only hidden or shown. Two
 * background requests, one for a catalog XML reply and one for an ad id, report back through the
 * activity's Handler, so handleMessage turns their results into preference entries.
 * Push-notification extras are read both when the activity is created and when it gets a new
 * intent, and they open a detail panel through PanelManage. onDestroy releases the player and
 * downloader that initPlayer made, so initPlayer has to run during onCreate.
 */
package com.nornezo.nongken;

import android.content.Context;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.preference.PreferenceManager;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.view.KeyEvent;
import android.view.Window;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.widget.RadioGroup;

import com.google.gson.Gson;
import com.lidroid.xutils.DbUtils;
import com.lidroid.xutils.HttpUtils;
import com.lidroid.xutils.exception.DbException;
import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.RequestParams;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;
import com.lidroid.xutils.http.client.HttpRequest;
import com.umeng.analytics.MobclickAgent;
import com.umeng.update.UmengUpdateAgent;
import com.nornezo.nongken.bean.AsyncTaskUtil;
import com.nornezo.nongken.bean.LoginReturn;
import com.nornezo.nongken.bean.RequestAndParserXml;
import com.nornezo.nongken.fragment.CategoryFragmentMain;
import com.nornezo.nongken.fragment.LivePagersFragment;
import com.nornezo.nongken.fragment.MySettingFragment;
import com.nornezo.nongken.fragment.RecommnendFragment;
import com.nornezo.nongken.model.CategoryDO;
import com.nornezo.nongken.model.DownloadingDO;
import com.nornezo.nongken.panel.PanelInfo;
import com.nornezo.nongken.panel.PanelManage;
import com.nornezo.nongken.player.PlayerBehavior.AppBehaviorManager;
import com.nornezo.nongken.player.PlayerBehavior.AppBehaviorManagerImpl;
import com.nornezo.nongken.player.PlayerCommonFeatures.CDownloader;
import com.nornezo.nongken.player.PlayerCommonFeatures.CPlayer;
import com.nornezo.nongken.player.PlayerCommonFeatures.CommonFunc;
import com.nornezo.nongken.request.Request;
import com.nornezo.nongken.request.builder.SignatureBuild;
import com.nornezo.nongken.utils.BitmapHelper;
import com.nornezo.nongken.utils.Constants;
import com.nornezo.nongken.utils.DataBaseHelper;
import com.nornezo.nongken.utils.Download;
import com.nornezo.nongken.utils.MyLog;
import com.nornezo.nongken.utils.NetWork;
import com.nornezo.nongken.utils.StoragePreference;
import com.nornezo.nongken.utils.Tools;
import com.nornezo.sdk.models.item.AssetItem;
import com.nornezo.sdk.models.item.Content;
import com.nornezo.sdk.models.item.ContentListBean;

import java.io.File;
import java.io.InputStream;
import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.util.List;

import org.apache.http.entity.StringEntity;

import shared.local.data.AppConfig;

public class TabActivity extends RootFragmentActivity implements Handler.Callback{
    /**
     * Tab fragments stay null until their tab is first selected; after that they remain added to
     * the container, so their state survives switches between tabs.
     */
    private Fragment mainFragment;
    private Fragment cateFragment;
    private LivePagersFragment livePagersFragment;
    private Fragment mineFragment;
    public RadioGroup radioGroup;
    private Context context;
    private FragmentManager fragmentManager;
    private DbUtils dbUtils = null;
    /**
     * Built with this activity as its callback; both the catalog reply and the SignatureBuild
     * passed to the ad request hold this handler, so their results reach handleMessage.
     */
    private Handler handler = null;
    /**
     * Set to 0 through 3 by the tab listener, matching tab1 through tab4.
     */
    private int index = 0;

    /**
     * Created in initPlayer and released in onDestroy without a null check, so both must exist for
     * the whole life of the activity.
     */
    private CPlayer m_cPlayer = null;
    private CDownloader m_cDownloader = null;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Android requires window features to be requested before setContentView adds content, so
        // this order must stay.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.tab);
        context = this;
        setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
        dbUtils = DataBaseHelper.getInstance(this);
        handler = new Handler(this);
        fragmentManager = getSupportFragmentManager();

        //下载列表
        Constants.downloads.clear();
        //搜索列表
        Constants.searchHistoryWords.clear();
        // History is stored as one string joined by "~~"; for example "a~~~~b" splits into "a", ""
        // and "b", and the empty piece is skipped.
        String names = StoragePreference.ShareInstance().get("s_history");
        if(names!=null && !names.equals("")){
            String[] name  = names.split("~~");
            for (String s : name) {
                if(s!=null && !s.equals("")) Constants.searchHistoryWords.add(s);
            }
        }

        // Any non-empty stored value turns the switch on without looking at its content;
        // resumeDownload reads this flag to allow downloads when Wi-Fi is off.
        String switchType = StoragePreference.ShareInstance().get("isSwitchOn");
        if(switchType!=null && !switchType.equals("")){
            Constants.isSwitchOn = true;
        }else{
            Constants.isSwitchOn = false;
        }

        //WebView的ua
        WebView view = new WebView(this);
        WebSettings settings = view.getSettings();
        Constants.ua = settings.getUserAgentString();

        initPlayer();

        TabActivity.this.radioGroup = (RadioGroup) this.findViewById(R.id.rg_tab);
        radioGroup.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener()
        {
            @Override
            public void onCheckedChanged(RadioGroup group, int checkedId)
            {
                // Every tab change is one transaction: hide each fragment that exists, then add
                // the chosen one if this is its first use, and show it, so only that fragment
                // stays visible.
                FragmentTransaction transaction = fragmentManager.beginTransaction();
                hideFragments(transaction);//隐藏面板
                switch (checkedId)
                {
                    case R.id.tab1:
                        index = 0;
                        if (mainFragment == null) {
                            mainFragment = new RecommnendFragment();
                            transaction.add(R.id.content, mainFragment);
                        }
                        transaction.show(mainFragment);
                        break;
                    case R.id.tab2:
                        index = 1;
                        if(cateFragment == null){
                            cateFragment = new CategoryFragmentMain();
                            transaction.add(R.id.content, cateFragment);
                        }
                        transaction.show(cateFragment);
                        break;

                    case R.id.tab3:
                        index = 2;
                        if(livePagersFragment == null){
                            livePagersFragment = LivePagersFragment.newInstance("1000558", 999);
                            transaction.add(R.id.content, livePagersFragment);
                        }
                        transaction.show(livePagersFragment);


                        break;

                    case R.id.tab4:
                        index = 3;
                        if(mineFragment == null){
                            mineFragment = new MySettingFragment();
                            transaction.add(R.id.content, mineFragment);
                        }
                        transaction.show(mineFragment);
                        break;
                }
                // The commit is applied asynchronously by the FragmentManager, not inside this
                // callback.
                transaction.commit();
            }
        });

        //默认显示首页
        FragmentTransaction transaction = fragmentManager.beginTransaction();
        if (mainFragment == null){
            mainFragment = new RecommnendFragment();
            transaction.add(R.id.content, mainFragment);
        }
        transaction.commit();

        //续传
        resumeDownload();


        //获取广告图片
        String request = RequestAndParserXml.requestFactory("RELATIVE_CONTENT_QUERY",
                "1000629", "wasu", null,
                null, "1", "2", null);

        getImageTask imageTask = new getImageTask(request);
        AsyncTaskUtil.startTaskWithString(imageTask);

        // A cached ad id is used when present; otherwise getAid asks for one, and handleMessage
        // saves any non-empty result under this key, so the request repeats only until one
        // succeeds.
        String aid = StoragePreference.ShareInstance().get("wasu_ad_aid");
        if(aid!=null && !aid.equals("")){
            Constants.aid = aid;
        }else{
            getAid();
        }

        // Covers a launch from a notification; later notifications arrive through onNewIntent.
        handlePush(getIntent());
        getUserInfo();

        //友盟更新检查
        UmengUpdateAgent.update(this);
        UmengUpdateAgent.setUpdateOnlyWifi(false);
        MobclickAgent.openActivityDurationTrack(false);

    }
    /**
     * Restores a saved login by parsing the stored JSON into LoginReturn and passing its email and
     * user id to AppConfig; nothing happens when the key is missing or empty.
     */
    public void getUserInfo() {
        String userString = StoragePreference.ShareInstance().get("UserInfo");
        if (userString != null && userString.length() > 0) {
            Gson gson = new Gson();
            LoginReturn data = gson.fromJson(userString, LoginReturn.class);
            AppConfig.setUserInfo(null, null, data.getEmail(), data.getUser_id(), data.getEmail(), 1);
        }
    }


    /*
    * 续传
    * */
    private void resumeDownload(){
        // Pending downloads resume only if the user switch is on or Wi-Fi is active.
        if(Constants.isSwitchOn || NetWork.isWifiActive(MyApplication.context)){
            //续传
            try {
                List<DownloadingDO> list = dbUtils.findAll(DownloadingDO.class);
                if(list!=null && list.size()>0){
                    for (int i = 0; i<list.size(); i++) {
                        // A record counts as unfinished when its process text differs from the
                        // completed marker; process must not be null, or this comparison throws.
                        if(!list.get(i).process.equals("下载已完成")){
                            Download dld  = new Download(list.get(i));
                            Constants.downloads.add(dld);
                        }
                    }
                }
            } catch (DbException e) {
                e.printStackTrace();
            }
        }
    }



    private void getAid(){
        String url = "";
        String param = "";
        try {
            url = URLEncoder.encode("http://www.media-portal.example", "utf-8");
            // The string to sign is the query plus a suffix key, built while url still holds the
            // encoded store address; url is then reset to the same query without the suffix.
            param = "name=wasu_tv_player&platform=2&storeurl=" + url + "&cat=60013" + "YOUR_AD_SIGN_KEY";
            url = "name=wasu_tv_player&platform=2&storeurl=" + url + "&cat=60013";
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
        }

        //对参数进行签名
        String md5 = Tools.MD5(param);
        SignatureBuild sBuild = new SignatureBuild(handler);
        Request.getInstance().reuqstAdData(null, 1, url, sBuild, md5);
    }

    /**
     * The background step only starts an xUtils send, which is itself asynchronous, so
     * doInBackground returns at once and the result arrives later through the callback.
     */
    class getImageTask extends AsyncTask<String, Void, Void> {
        private String request;
        public getImageTask(String req){request = req;}
        @Override
        protected void onPreExecute() {
            super.onPreExecute();
        }
        @Override
        protected Void doInBackground(String... params) {

            HttpUtils httpUtils = new HttpUtils();
            RequestParams requestParams = new RequestParams();
            requestParams.addHeader("Content-Type", "application/xml");
            try {
                // If the body cannot be built, the exception is logged and the POST is still sent
                // without it.
                requestParams.setBodyEntity(new StringEntity(request));
            } catch (UnsupportedEncodingException e) {
                e.printStackTrace();
            }

            httpUtils.send(HttpRequest.HttpMethod.POST, "http://203.0.113.19:8080/wasu_catalog/catalog",
                    requestParams, new RequestCallBack<Object>() {

                        @Override
                        public void onSuccess(ResponseInfo<Object> responseInfo) {
                            // Passing the reply through the handler makes handleMessage run on the
                            // main thread; a failed request sends no message, so the stored ad
                            // image stays unchanged.
                            Message msg = new Message();
                            msg.obj = responseInfo.result;
                            msg.what = 68;
                            handler.sendMessage(msg);
                        }

                        @Override
                        public void onFailure(HttpException e, String s) {
                        }
                    });
            return null;
        }
        @Override
        protected void onPostExecute(Void aVoid) {
            super.onPostExecute(aVoid);
        }
    }

    /**
     * The config files must be copied into the user path before appcfg.xml is loaded from there;
     * one AppBehaviorManager is shared by both the player and the downloader.
     */
    private void initPlayer() {

        CommonFunc.copyfile(this, "cap.xml",
                "cap.xml");
        CommonFunc.copyfile(this, "appcfg.xml",
                "appcfg.xml");

        CommonFunc.setApplicationSharedPreference(PreferenceManager
                .getDefaultSharedPreferences(this));

        AppBehaviorManager abManager = new AppBehaviorManagerImpl(this);
        String filePath = CommonFunc.getUserPath(this) + "/appcfg.xml";// appcfg
        abManager.loadCfgFile(filePath);

        // 初始化播放器
        m_cPlayer = new CPlayer(this);
        m_cPlayer.setBehavior(abManager);
        CommonFunc.setCPlayer(m_cPlayer);

        /*Download initialization*/
        File localFile = new File("/sdcard/SamplePlayer");
        File downloadFile = new File("/sdcard/SamplePlayer/Downloader");
        if (!localFile.exists()) {
            localFile.mkdir();
        }
        if (!downloadFile.exists()) {
            downloadFile.mkdir();
        }

        m_cDownloader = new CDownloader(this);
        m_cDownloader.setBehavior(abManager);
        CommonFunc.setCDownloader(m_cDownloader);
    }

    @Override
    protected boolean onPanelKeyDown(int keyCode, KeyEvent event) {
        // Returning false leaves panel key events unhandled by this screen.
        return false;
    }

    private void hideFragments(FragmentTransaction transaction)
    {
        // Fragments exist only after their tab has been opened once, so each one is checked before
        // it is hidden.
        if (mainFragment != null)
        {
            transaction.hide(mainFragment);
        }
        if (cateFragment != null)
        {
            transaction.hide(cateFragment);
        }
        if (livePagersFragment != null)
        {
            transaction.hide(livePagersFragment);
        }
        if (mineFragment != null)
        {
            transaction.hide(mineFragment);
        }
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        boolean ret = false;
        // Back is consumed here and turned into an exit request to PanelManage instead of the
        // default finish.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            ret = true;
            PanelManage.getInstance().RequestExit();
        } else {
            ret = super.onKeyDown(keyCode, event);
        }
        return ret;
    }
    @Override
    public int getPanelID() {
        return PanelInfo.ID_ACTIVITY_MAIN;
    }
    @Override
    protected void onDestroy() {
        m_cPlayer.destroyPlayer();
        m_cDownloader.destroy();
        super.onDestroy();
    }


    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        handlePush(intent);
    }
    /**
     * A push is handled only when both notify_type and notify_id are present; types 0 to 5 each
     * build a detail URL and a category, and any other type leaves categoryDO null so no panel
     * opens.
     */
    private void handlePush(Intent intent){
        if(intent!=null){
            if(intent.getExtras() != null && intent.getExtras().containsKey("notify_type") && intent.getExtras().containsKey("notify_id")){
                int type = intent.getExtras().getInt("notify_type");
                String id = intent.getExtras().getString("notify_id");
                Bundle bd = new Bundle();
                AssetItem item = new AssetItem();
                CategoryDO categoryDO= null;
                switch (type){
                    case 0://直播
                        // The live case stores its URL under "liveurl" while every other case uses
                        // "url", so the target panel reads a different key for live content.
                        String liveurl = "http://clientapi.media-portal.example/Phone/liveinfo/id/"+id;
                        bd.putString("liveurl", liveurl);
                        categoryDO = Constants.getCategory("直播", null, null);
                        item.info = liveurl;
                        break;
                    case 1: //电影
                        item.info = "http://clientapi.media-portal.example/Phone/vodinfo/id/"+id;
                        bd.putString("url", item.info);
                        categoryDO = Constants.getCategory("电影", null, null);
                        break;
                    case 2: //电视剧
                        item.info = "http://clientapi.media-portal.example/Phone/vodinfo/id/"+id;
                        bd.putString("url", item.info);
                        categoryDO = Constants.getCategory("电视剧", null, null);
                        break;
                    case 3: //动漫
                        item.info = "http://clientapi.media-portal.example/Phone/vodinfo/id/"+id;
                        bd.putString("url", item.info);
                        categoryDO = Constants.getCategory("动漫", null, null);
                        break;
                    case 4: //综艺
                        // Only this type copies the name and pic extras into the bundle; if they
                        // are missing, getString returns null.
                        bd.putString("name", intent.getExtras().getString("name"));
                        bd.putString("pic", intent.getExtras().getString("pic"));
                        item.info = "http://clientapi.media-portal.example/Phone/columninfo/id/"+id;
                        bd.putString("url", item.info);
                        categoryDO = Constants.getCategory("综艺", null, null);
                        break;
                    case 5: //资讯
                        item.info = "http://clientapi.media-portal.example/Phone/vodinfo/id/"+id;
                        bd.putString("url", item.info);
                        categoryDO = Constants.getCategory("资讯", null, null);
                        break;
                }
                // Also skips the push when Constants.getCategory finds no category for the name.
                if(categoryDO != null){
                    bd.putSerializable("DATA", categoryDO);
                    bd.putSerializable("DETAIL", item);
                    PanelManage.getInstance().PushView(25, bd);
                }
            }
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Both analytics agents are resumed and paused together, and isAppOpening is set on every
        // resume.
        com.android.buriedpoint.api.MobclickAgent.onResume(context);
        MobclickAgent.onResume(this);
        Constants.isAppOpening = true;
    }

    @Override
    protected void onPause() {
        super.onPause();
        MobclickAgent.onPause(this);
        com.android.buriedpoint.api.MobclickAgent.onPause(this);
    }
    @Override
    public boolean handleMessage(Message msg) {
        // Messages 68 and 69 carry the catalog XML reply, and 70 and 71 carry the ad id.
        switch (msg.what){
            case 68:
            case 69:

                MyLog.Loge("------", "get URL_LAUNCHER");
                if(msg.obj == null) break;
                String result = msg.obj.toString();

                final ContentListBean contentListBean = new ContentListBean();
                RequestAndParserXml.parserContentXml(result, contentListBean);
                List<Content> contents = contentListBean.getContentList();
                // 使用第二条内容的缩略图
                if(contents.size()>1){
                    final String imgUrl = contents.get(1).getThumbnail();
                    // The image download and file write run on a new thread to keep the network
                    // off the main thread.
                    new Thread(new Runnable() {
                        @Override
                        public void run() {
                            try {
                                InputStream in = BitmapHelper.getImageStream(imgUrl);
                                if(in!=null){
                                    Bitmap btm = BitmapFactory.decodeStream(in);
                                    in.close();
                                    // The URL, saved file path and stay value are written only
                                    // after a bitmap decodes successfully, so a failed fetch keeps
                                    // the previous ad entries.
                                    if(btm != null && !btm.isRecycled()){
                                        String path = BitmapHelper.convertBitmapToPic(btm);
                                        StoragePreference.ShareInstance().put("ad_img_url", imgUrl);
                                        StoragePreference.ShareInstance().put("ad_img", path);
                                        StoragePreference.ShareInstance().put("ad_stay", "5000");
                                    }
                                }
                            } catch (Exception e) {
                                e.printStackTrace();
                            }
                        }
                    }).start();
                }
                break;
            case 70:
            case 71:
                // Only arg1 10001 with a non-null string is accepted; an empty id is still
                // assigned to Constants.aid but not saved, so the next launch calls getAid again.
                if(msg.arg1==10001 && msg.obj!=null){
                    Constants.aid = (String)msg.obj;
                    if(!Constants.aid.equals("")){
                        StoragePreference.ShareInstance().put("wasu_ad_aid",  Constants.aid);
                    }
                }
                break;
        }
        // Returning false lets the Handler also run its own handleMessage, which does nothing for
        // a plain Handler.
        return false;
    }
}
