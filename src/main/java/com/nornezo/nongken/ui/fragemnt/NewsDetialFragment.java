/*
 * Loads the details of one news item for a category and folder and shows them. The request starts
 * in onActivityCreated via getBundle. The reply arrives in handleMessage, where the first image,
 * if any, is shown above the body. If the description has no "<image:" tags, it is shown as plain
 * text in news_body. Otherwise each tag is replaced with an HTML img element pointing to the
 * matching image URL. The resulting HTML opens in the web panel, and this view is popped.
 */
package com.nornezo.nongken.ui.fragemnt;

import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.facebook.drawee.view.SimpleDraweeView;
import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.nornezo.nongken.R;
import com.nornezo.nongken.panel.PanelInfo;
import com.nornezo.nongken.panel.PanelManage;
import com.nornezo.nongken.request.RequestAndParserXml;
import com.nornezo.nongken.sys.MyApplication;
import com.nornezo.nongken.utils.DataTaskUtils;
import com.nornezo.nongken.utils.UrlImageGetter;
import com.nornezo.platform.util.AsyncTaskUtil;
import com.nornezo.sdk.models.item.ContentDetail;
import com.nornezo.sdk.models.item.ImageFile;

import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class NewsDetialFragment extends BaseFragment implements Handler.Callback {

    @ViewInject(R.id.news_body)
    TextView news_body = null;
    @ViewInject(R.id.news_img)
    SimpleDraweeView news_img = null;

    UrlImageGetter imgGetter = null;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View v = inflater.inflate(R.layout.fragment_news_detial, null);
        ViewUtils.inject(this, v);
        handler = new Handler(this);
        // The image getter is bound to news_body and created here, after injection, so the view is
        // not null.
        imgGetter = new UrlImageGetter(news_body, MyApplication.context);
        return v;
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        getBundle();
    }


    public static NewsDetialFragment newInstance(String categoryCode, String folderCode) {
        NewsDetialFragment newsDetialFragment = new NewsDetialFragment();
        Bundle bd = new Bundle();
        bd.putString("categoryCode", categoryCode);
        bd.putString("folderCode", folderCode);
        newsDetialFragment.setArguments(bd);
        return newsDetialFragment;

    }

    @Override
    public boolean handleMessage(Message msg) {
        if (super.handleMessage()) {
            // Any failure while parsing or showing the reply is swallowed, leaving the screen as
            // it was.
            try {
                if (msg.obj != null && !TextUtils.isEmpty(msg.obj.toString())) {
                    String reponse = msg.obj.toString();
                    ContentDetail contentDetail = new ContentDetail();
                    contentDetail.toXml(reponse);

                    if (contentDetail.getImageFiles() != null && contentDetail.getImageFiles().size() > 0) {
                        // The size key is appended as an extra query parameter, so the stored
                        // image URL is expected to carry a query string already.
                        String uri = contentDetail.getImageFiles().get(0).getUrl() + "&screenKey=600*400";
                        news_img.setVisibility(View.VISIBLE);
                        news_img.setImageURI(Uri.parse(uri));
                    }

                    if (!contentDetail.getDescription().contains("<image:")) {
                        news_body.setText(contentDetail.getDescription());

                    } else {
                        // 含图片标签时交给图文页面展示
                        String html = getDescription(contentDetail);
                        if (!TextUtils.isEmpty(html)) {
                            Bundle bundle = new Bundle();
                            bundle.putString("data", html);
                            bundle.putString("title", contentDetail.getName());
                            // Pushes the web panel with the built HTML and title, then pops the
                            // current view so going back skips this screen.
                            PanelManage.getInstance().PushView(PanelInfo.IID_ACTIVITY_WEB, bundle);
                            PanelManage.getInstance().PopView(null);
                        }
                    }

                }
            } catch (Exception e) {

            }
        }
        return false;
    }

    private String getDescription(ContentDetail contentDetail) {
        String description = "";
        // A null or empty description returns "", and the caller then opens no web panel.
        if (!TextUtils.isEmpty(contentDetail.getDescription()) && !contentDetail.getDescription().equals("")) {
            description = contentDetail.getDescription();
            if (description.contains("<image:")) {
                List<ImageFile> imageFiles = contentDetail.getImageFiles();
                // Matches "<image:" followed by at least one character other than '>' up to the
                // next '>', such as "<image:a.jpg>".
                Pattern p = Pattern.compile("<image:[^>][^>]*>");
                Matcher m = p.matcher(description);
                while (m.find()) {
                    String tag = m.group();
                    String realPath = getRealPath(tag, imageFiles);
                    // String.replace swaps every copy of the tag, while the matcher keeps scanning
                    // the unmodified original text.
                    description = description.replace(tag, realPath);
                }
            }
        }
        return description;
    }

    /**
     * For "<image:a.jpg>" the name becomes "a.jpg", and the first image whose URL contains it
     * gives an img element at full width; a tag with no match, or with no image list, is returned
     * unchanged.
     */
    private String getRealPath(String tag, List<ImageFile> imageFiles) {
        String name = tag, path = tag;
        if (TextUtils.isEmpty(tag) || imageFiles == null || imageFiles.isEmpty())
            return path;
        try {
            name = tag.replace("<image:", "").replace(">", "");
            for (ImageFile imageFile : imageFiles) {
                if (imageFile.getUrl().contains(name)) {
                    path = "<img height=\"auto\"; width=\"100%\" src='" + imageFile.getUrl() + "'/>";
                    break;
                }
            }
        } catch (Exception ex) {
        }
        return path;
    }

    /**
     * Public, but it needs the handler from onCreateView, since requestData hands that handler to
     * the task.
     */
    public void getBundle() {
        Bundle bd = getArguments();
        if (bd != null) {
            categoryCode = bd.getString("categoryCode");
            folderCode = bd.getString("folderCode");
            requestData();
        }
    }

    private String categoryCode;
    private String folderCode;

    private void requestData() {
        // The request code 0 is not checked, because handleMessage treats every message as this
        // detail reply.
        String url = RequestAndParserXml.requestNewsDetail(categoryCode, "0", folderCode);
        DataTaskUtils task = new DataTaskUtils(handler, url, 0);
        AsyncTaskUtil.startTaskWithString(task);
    }

}
