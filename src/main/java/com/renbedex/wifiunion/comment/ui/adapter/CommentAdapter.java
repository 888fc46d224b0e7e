/*
 * Backs a ListView with an in-memory list of CommentData; addAll, addFirst and clear change that
 * list and always notify the view afterwards. getView fills a new or recycled row from the item at
 * its position. A reply row names the user it answers and hides the reply count, the reply button
 * and the stars. Each reply button carries its item as a tag and has this adapter as its click
 * listener, so onClick starts CommentMainActivity for that comment. loadIcon is static and can be
 * used without an adapter.
 */
package com.renbedex.wifiunion.comment.ui.adapter;

import android.app.Activity;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.nostra13.universalimageloader.core.ImageLoader;
import com.renbedex.wifiunion.R;
import com.renbedex.wifiunion.comment.CommentMainActivity;
import com.renbedex.wifiunion.comment.helper.EmojiLoader;
import com.renbedex.wifiunion.comment.helper.TimeFormatter;
import com.renbedex.wifiunion.comment.model.CommentData;
import com.renbedex.wifiunion.comment.model.CommentType;
import com.renbedex.wifiunion.comment.ui.StarLevelView;

import org.json.JSONObject;

import java.util.ArrayList;
import java.util.List;

/**
 * Rows of comments or replies (layout comment_adapter). Each row view is tagged with its
 * CommentData; a comment row's reply button opens the replies to that comment.
 */
public class CommentAdapter extends BaseAdapter implements View.OnClickListener {
    /**
     * Rows in display order. The position given to getView and getItem indexes this list directly.
     */
    private final List<CommentData> data = new ArrayList<CommentData>();

    /**
     * A null list adds nothing but still notifies, so the view redraws either way.
     */
    public void addAll(List<CommentData> list) {
        if (list != null)
            data.addAll(list);
        notifyDataSetChanged();
    }

    /**
     * Inserts at index 0, so a newly posted item appears on top without a reload.
     */
    public void addFirst(CommentData item) {
        data.add(0, item);
        notifyDataSetChanged();
    }

    public void clear() {
        data.clear();
        notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        return data.size();
    }

    @Override
    public Object getItem(int position) {
        // Throws IndexOutOfBoundsException for a position outside 0 to getCount()-1, as any
        // ArrayList does.
        return data.get(position);
    }

    @Override
    public long getItemId(int position) {
        // The position serves as the id, so ids shift when addFirst inserts a row.
        return position;
    }

    /**
     * The avatar: the portrait of the member's union info, else the WeChat or QQ head image, else
     * the default icon.
     */
    public static void loadIcon(CommentData comment, ImageView icon) {
        // Each fallback applies only while url is still empty. The union info wins, then the
        // source named by the user name prefix, then the default drawable. For example, a user
        // named "qq_x" with no union icon gets figureurl_qq_2 from the qq JSON.
        String url = jsonValue(comment.unionInfo, "iconUrl");
        if (TextUtils.isEmpty(url) && comment.userName != null && comment.userName.startsWith("weixin_"))
            url = jsonValue(comment.weixin, "headimgurl");
        if (TextUtils.isEmpty(url) && comment.userName != null && comment.userName.startsWith("qq_"))
            url = jsonValue(comment.qq, "figureurl_qq_2");
        // The drawable scheme with a resource id lets ImageLoader load a bundled image through the
        // same call it uses for remote urls.
        if (TextUtils.isEmpty(url))
            url = "drawable://" + R.drawable.user_icon_default;
        ImageLoader.getInstance().displayImage(url, icon);
    }

    /**
     * Returns null for empty or malformed JSON. optString gives an empty string for a missing key,
     * which the callers' isEmpty checks treat the same as null.
     */
    private static String jsonValue(String json, String key) {
        if (TextUtils.isEmpty(json))
            return null;
        try {
            return new JSONObject(json).optString(key);
        } catch (Exception e) {
            return null;
        }
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        if (convertView == null)
            convertView = LayoutInflater.from(parent.getContext()).inflate(R.layout.comment_adapter, null);
        CommentData item = data.get(position);
        // Lets code that holds only the row view get its CommentData back.
        convertView.setTag(item);
        String name = item.getUserName();
        // A reply by A to B shows both names joined by the reply word. Without parentUserName,
        // only A is shown.
        if (item.type == CommentType.Reply && !TextUtils.isEmpty(item.parentUserName))
            name = name + " 回复 " + item.parentUserName;
        ((TextView) convertView.findViewById(R.id.nickname)).setText(name);
        ((TextView) convertView.findViewById(R.id.time)).setText(TimeFormatter.formatRelativeTime(item.time, "yyyy-MM-dd HH:mm:ss"));
        EmojiLoader.showEmojiText((TextView) convertView.findViewById(R.id.content), item.content);
        ((TextView) convertView.findViewById(R.id.version)).setText("V" + item.clientVersion);
        TextView replyNum = (TextView) convertView.findViewById(R.id.reply_numText);
        Button replyBtn = (Button) convertView.findViewById(R.id.replyBtn);
        StarLevelView level = (StarLevelView) convertView.findViewById(R.id.adapter_star_level);
        loadIcon(item, (ImageView) convertView.findViewById(R.id.icon));
        // Visibility is set in both branches because recycled rows move between comments and
        // replies.
        if (item.type == CommentType.Reply) {
            replyNum.setVisibility(View.GONE);
            replyBtn.setVisibility(View.GONE);
            level.setVisibility(View.GONE);
        } else {
            replyNum.setVisibility(View.VISIBLE);
            replyNum.setText("" + item.replayNum);
            replyBtn.setVisibility(View.VISIBLE);
            // onClick reads this tag, so it must be set on every bind, not once per view.
            replyBtn.setTag(item);
            replyBtn.setOnClickListener(this);
            level.setVisibility(View.VISIBLE);
            level.setLevel(item.level);
        }
        return convertView;
    }

    @Override
    public void onClick(View v) {
        // The casts rely on the row's context being an Activity and on the tag set in getView.
        CommentMainActivity.start((Activity) v.getContext(), (CommentData) v.getTag());
    }
}
