/*
 * Renders FeedBackBean messages as a chat list: a send layout for view type 0 and a receive layout
 * otherwise, both bound by ChatHolder. A row becomes clickable when its bean has an action or a
 * content type above zero. The click goes to open, which starts a web page, a named activity, or a
 * screen chosen by content type, launched from the fragment.
 */
package com.lu.ashionweather.adpater.feedback;

import android.content.Intent;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.lu.ashionweather.R;
import com.lu.ashionweather.associator.login.LoginUtils;
import com.lu.ashionweather.city.CorrectLocationActivity;
import com.lu.ashionweather.city.ManageCityActivity;
import com.lu.ashionweather.fragment.FeedBackFragment;
import com.lu.news.adapter.BaseVHStyle;
import com.lu.recommendapp.activity.WebActivity;
import com.lu.view.practicalRecyclerview.AbstractAdapter;
import com.lu.view.practicalRecyclerview.ItemType;

/** The feedback chat: the user's messages on the right, replies (with their link) on the left. */
public class FeedBackAdapter extends AbstractAdapter<ItemType, BaseVHStyle> {
    private final FeedBackFragment fragment;

    public FeedBackAdapter(FeedBackFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    protected BaseVHStyle onNewCreateViewHolder(ViewGroup parent, int viewType) {
        // View type 0 gets the send layout; any other value gets the receive layout.
        return new ChatHolder(parent, viewType == 0 ? R.layout.item_feedback_send : R.layout.item_feedback_receive);
    }

    @Override
    protected void onNewBindViewHolder(BaseVHStyle holder, int position) {
        holder.setData(get(position));
    }

    private void open(FeedBackBean bean) {
        // A fragment with no activity has nothing to start from, so the click is dropped.
        if (fragment.getActivity() == null) {
            return;
        }
        String action = bean.getAction();
        // The checks run in order. An action that is a web URL or an activity class name wins over
        // contentType, which is used only when the action matches neither.
        if (ReceiverItemSyle.isWeb(action)) {
            Intent intent = new Intent(fragment.getActivity(), WebActivity.class);
            // The address goes in the "URL" extra.
            intent.putExtra("URL", action);
            fragment.startActivity(intent);
        } else if (ReceiverItemSyle.isActivity(action)) {
            try {
                // The action is used as a class name; if no such class exists, the stack trace is
                // printed and nothing opens.
                fragment.startActivity(new Intent(fragment.getActivity(), Class.forName(action)));
            } catch (ClassNotFoundException e) {
                e.printStackTrace();
            }
        } else if (bean.getContentType() == 1) {
            LoginUtils.toLogin(fragment.getActivity(), fragment, "意见反馈");
        } else if (bean.getContentType() == 3) {
            CorrectLocationActivity.startActivity(fragment.getActivity(), "意见反馈");
        } else if (bean.getContentType() == 4) {
            fragment.startActivity(new Intent(fragment.getActivity(), ManageCityActivity.class));
        }
    }

    class ChatHolder extends BaseVHStyle {
        private final ImageView ivHeader;
        private final TextView tvTag;
        private final TextView tvContent;
        private final TextView tvClick;

        ChatHolder(ViewGroup parent, int layoutResId) {
            super(parent, layoutResId);
            ivHeader = (ImageView) findView(R.id.iv_feedback_header);
            tvTag = (TextView) findView(R.id.tv_feedback_tag);
            tvContent = (TextView) findView(R.id.tv_feedback_content);
            tvClick = (TextView) findView(R.id.tv_feedback_click);
        }

        @Override
        public void setData(ItemType model) {
            FeedBackBean bean = (FeedBackBean) model;
            if (bean.getType() == 0 && bean.getHeaderId() != 0) {
                ivHeader.setImageResource(bean.getHeaderId());
            }
            // Tag and link text are GONE when empty, so replies without them take no space.
            tvTag.setVisibility(TextUtils.isEmpty(bean.getContentTag()) ? View.GONE : View.VISIBLE);
            tvTag.setText(bean.getContentTag());
            tvContent.setText(bean.getContent());
            tvClick.setVisibility(TextUtils.isEmpty(bean.getClickText()) ? View.GONE : View.VISIBLE);
            tvClick.setText(bean.getClickText());
            boolean link = !TextUtils.isEmpty(bean.getAction()) || bean.getContentType() > 0;
            // Passing null clears a listener left by a recycled row, so plain messages are not
            // clickable.
            itemView.setOnClickListener(link ? v -> open(bean) : null);
        }
    }
}
