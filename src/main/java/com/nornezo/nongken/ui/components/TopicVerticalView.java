package com.nornezo.nongken.ui.components;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.nornezo.nongken.R;
import com.nornezo.nongken.utils.DataTaskUtils;
import com.nornezo.sdk.models.item.Content;
import com.nornezo.sdk.models.item.Topic;

import java.util.ArrayList;
import java.util.List;

/**
 * One topic of a topic page as a list of rows (picture, name, viewpoints), loaded like
 * TopicHorizontalView. With folded (the multi-topic page) the topic's name heads the list and
 * only the first rows show until "more" is tapped; initData() folds it again.
 */
public class TopicVerticalView extends LinearLayout {
    private static final int FOLDED_ROWS = 4;
    private final boolean folded;
    private final LinearLayout list;
    private final TextView more;
    private List<Content> contents = new ArrayList<Content>();

    public TopicVerticalView(Context context, String parentContentCode, Topic topic, boolean folded) {
        super(context);
        this.folded = folded;
        setOrientation(VERTICAL);
        LayoutInflater.from(context).inflate(R.layout.component_topic_view, this);
        TextView title = (TextView) findViewById(R.id.component_topic_title);
        title.setText(topic.getTopicName());
        title.setVisibility(folded ? VISIBLE : GONE);
        list = new LinearLayout(context);
        list.setOrientation(VERTICAL);
        ((ViewGroup) findViewById(R.id.component_topic_body)).addView(list);
        more = (TextView) findViewById(R.id.component_topic_more);
        more.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                showRows(contents.size());
            }
        });
        TopicHorizontalView.loadContents(topic, new DataTaskUtils.OnRequestSuccessListener() {
            @Override
            public void onSuccess(String result) {
                contents = TopicHorizontalView.parseContents(result);
                initData();
            }
        });
    }

    /** Shows the list as first loaded: folded to its first rows, or whole. */
    public void initData() {
        showRows(folded ? Math.min(FOLDED_ROWS, contents.size()) : contents.size());
    }

    private void showRows(int count) {
        list.removeAllViews();
        for (int i = 0; i < count; i++) {
            list.addView(TopicHorizontalView.bindItem(
                    LayoutInflater.from(getContext()).inflate(R.layout.component_topic_row, list, false), contents.get(i)));
        }
        more.setVisibility(count < contents.size() ? VISIBLE : GONE);
    }
}
