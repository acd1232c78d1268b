package com.nornezo.nongken.ui.components;

import android.content.Context;
import android.net.Uri;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.HorizontalScrollView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.facebook.drawee.view.SimpleDraweeView;
import com.nornezo.nongken.R;
import com.nornezo.nongken.panel.PanelInfo;
import com.nornezo.nongken.panel.PanelManage;
import com.nornezo.nongken.request.RequestAndParserXml;
import com.nornezo.nongken.sys.Constants;
import com.nornezo.nongken.utils.DataTaskUtils;
import com.nornezo.nongken.utils.Tools;
import com.nornezo.platform.util.AsyncTaskUtil;
import com.nornezo.sdk.models.item.Content;
import com.nornezo.sdk.models.item.ContentListBean;
import com.nornezo.sdk.models.item.ImageFile;
import com.nornezo.sdk.models.item.Topic;

import java.util.List;

/**
 * One topic of a topic page as a sideways-scrolling row of pictures. The topic's contents are
 * requested from the catalogue as the content list of the folder with the topic's code; a tap
 * opens the player. With showTitle the topic's name heads the row (the multi-topic page).
 * parentContentCode is the code of the topic page's content.
 */
public class TopicHorizontalView extends LinearLayout {
    private final LinearLayout row;

    public TopicHorizontalView(Context context, String parentContentCode, Topic topic, boolean showTitle) {
        super(context);
        setOrientation(VERTICAL);
        LayoutInflater.from(context).inflate(R.layout.component_topic_view, this);
        TextView title = (TextView) findViewById(R.id.component_topic_title);
        title.setText(topic.getTopicName());
        title.setVisibility(showTitle ? VISIBLE : GONE);
        HorizontalScrollView scroll = new HorizontalScrollView(context);
        scroll.setHorizontalScrollBarEnabled(false);
        row = new LinearLayout(context);
        scroll.addView(row);
        ((ViewGroup) findViewById(R.id.component_topic_body)).addView(scroll);
        loadContents(topic, new DataTaskUtils.OnRequestSuccessListener() {
            @Override
            public void onSuccess(String result) {
                row.removeAllViews();
                for (Content content : parseContents(result)) {
                    row.addView(bindItem(LayoutInflater.from(getContext()).inflate(R.layout.component_topic_item, row, false), content));
                }
            }
        });
    }

    /** Requests all contents of the topic; the listener gets the reply text. */
    static void loadContents(Topic topic, DataTaskUtils.OnRequestSuccessListener listener) {
        String request = RequestAndParserXml.requestRelativeContent(Constants.platform_code, topic.getTopicCode(),
                "", "", "", "", "", "1", String.valueOf(Integer.MAX_VALUE));
        DataTaskUtils task = new DataTaskUtils(null, request, 0);
        task.setOnRequestSuccessListener(listener);
        AsyncTaskUtil.startTaskWithString(task);
    }

    static List<Content> parseContents(String result) {
        ContentListBean bean = new ContentListBean();
        bean.toXml(result);
        return bean.getContentList();
    }

    /** Fills an item view (component_topic_item or component_topic_row); a tap opens the player. */
    static View bindItem(View item, final Content content) {
        ((TextView) item.findViewById(R.id.component_topic_name)).setText(content.getName());
        TextView desc = (TextView) item.findViewById(R.id.component_topic_desc);
        if (desc != null) {
            desc.setText(content.getViewpoints());
        }
        ImageFile image = Tools.getImageUrl(content.getImage_files(), "2", "3", "1");
        String url = image != null ? image.getUrl() : content.getThumbnail();
        if (url != null && url.length() > 0) {
            ((SimpleDraweeView) item.findViewById(R.id.component_topic_img)).setImageURI(Uri.parse(url));
        }
        item.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Bundle bd = new Bundle();
                bd.putSerializable("content", content);
                PanelManage.getInstance().PushView(PanelInfo.IID_ACTIVITY_IJK_PLAY, bd);
            }
        });
        return item;
    }
}
