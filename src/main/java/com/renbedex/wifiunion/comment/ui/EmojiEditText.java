/*
 * Input bar that pairs an EditText with an emoji grid, a send button and an add button, all from
 * the emoji_edittext layout. The grid adapter finds drawables named emoji_1, emoji_2 and so on
 * until a name is missing, lays them out eight to a row, and gives each cell a view id equal to
 * its emoji number. Tapping a cell turns that id back into a name for addEmoji, which inserts a
 * '#'-delimited token covered by an ImageSpan whose bitmap is cached for all instances. The send
 * button is enabled only while the input holds text.
 */
package com.renbedex.wifiunion.comment.ui;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.text.Editable;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.text.method.KeyListener;
import android.text.style.ImageSpan;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;

import com.renbedex.base.share.DrawableStateUtil;
import com.renbedex.wifiunion.R;

import java.util.ArrayList;
import java.util.HashMap;

/**
 * 表情编辑组件
 */
public class EmojiEditText extends LinearLayout implements View.OnClickListener, TextWatcher {

    /**输入框*/
    EditText mTextInput;

    private Button                 emojiBtn;

    /**系统表情布局*/
    ListView emojiListview;

    /**发送按钮*/
    private Button  sendBtn;

    private Button addBtn;

    public EmojiEditText(Context context, AttributeSet attrs) {
        super(context, attrs);
        LayoutInflater.from(context).inflate(R.layout.emoji_edittext, this);
        mTextInput = (EditText) findViewById(R.id.mTextInput);
        emojiListview = (ListView) this.findViewById(R.id.emoji_listview);
        this.emojiBtn = (Button) this.findViewById(R.id.emoji_btn);
        this.emojiBtn.setOnClickListener(new EmojiBtnClickListener(this));
        this.emojiListview.setVisibility(View.GONE);
        emojiListview.setAdapter(new EmojiPanelAdapter());
        // Both selector states are transparent, so a tapped row draws no highlight; tap feedback
        // comes from each cell's own selector set in bindEmojiCell.
        emojiListview.setSelector(DrawableStateUtil.createSelector(new ColorDrawable(Color.TRANSPARENT), new ColorDrawable(Color.TRANSPARENT)));

        sendBtn = (Button) this.findViewById(R.id.send_btn);
        sendBtn.setBackgroundDrawable(DrawableStateUtil.createSelector(getContext().getResources().getDrawable(R.drawable.comment_send),
            getContext().getResources().getDrawable(R.drawable.comment_send_click)));
        sendBtn.setVisibility(View.VISIBLE);
        // Nothing to send until some text is typed.
        sendBtn.setEnabled(false);
        addBtn = (Button)this.findViewById(R.id.add_btn);
        addBtn.setBackgroundDrawable(DrawableStateUtil.createSelector(getContext().getResources().getDrawable(R.drawable.emoji_add),
                getContext().getResources().getDrawable(R.drawable.emoji_add_click)));
        // Add-button clicks go to this class's onClick, and text changes go to onTextChanged,
        // which keeps the send button's enabled state in step with the input.
        addBtn.setOnClickListener(this);
        mTextInput.addTextChangedListener(this);
    }

    /**
     * setting keyListener
     * @param keyListener KeyListener
     * @see #getKeyListener()
     */
    public void setKeyListener(KeyListener keyListener) {
        // A null listener makes the input stop accepting typed text and hides the emoji button,
        // the add button and the panel; any other listener shows the two buttons again but leaves
        // the panel's visibility unchanged. ReplyMainView uses null to close editing and its saved
        // listener to reopen it.
        if (keyListener == null) {
            this.emojiBtn.setVisibility(View.GONE);
            this.addBtn.setVisibility(View.GONE);
            this.emojiListview.setVisibility(View.GONE);
        } else {
            this.addBtn.setVisibility(View.VISIBLE);
            this.emojiBtn.setVisibility(View.VISIBLE);
            if (TextUtils.isEmpty(this.mTextInput.getText().toString()))
                setSendBtnVisiable(false);
        }
        this.mTextInput.setKeyListener(keyListener);
    }

    private void setSendBtnVisiable(boolean isVisiable) {
    }

    public KeyListener getKeyListener() {
        return this.mTextInput.getKeyListener();
    }

    public Editable getText() {
        return this.mTextInput.getText();
    }

    public void setText(CharSequence text) {
        this.mTextInput.setText(text);
    }

    public void setHint(CharSequence hint) {
        this.mTextInput.setHint(hint);
    }

    public View getEditText() {
        return this.mTextInput;
    }

    public View getEmojiListView(){
        return this.emojiListview;
    }

    public Button getSubmiBtn(){
        return this.sendBtn;
    }

    private final class EmojiPanelAdapter extends BaseAdapter implements OnClickListener {
        private ArrayList<Integer> emojiIds;

        public EmojiPanelAdapter()
        {
            emojiIds = new ArrayList<Integer>();
            // Probes emoji_1, emoji_2 and so on; getIdentifier returns 0 for the first missing
            // name, which ends the scan, so any emoji after a gap in the numbering is never
            // listed.
            int index = 1;
            while (true) {
                String sourceName = "emoji_" + index;
                int id = getContext().getResources().getIdentifier(sourceName, "drawable", getContext().getPackageName());
                if (id == 0)
                    break;

                emojiIds.add(id);
                index++;
            }
        }

        public final int getCount()
        {
            if (emojiIds == null) {
                return 0;
            }
            int count = this.emojiIds.size();
            // Rows of eight plus one: 20 emojis give 20 / 8 + 1 = 3 rows, and the third row shows
            // indices 16 to 19 and hides its last four cells.
            return (count / 8) + 1;
        }

        private void bindEmojiCell(ImageView image, ArrayList<Integer> ids, int index)
        {
            try {
                // Cells past the end of the list become INVISIBLE rather than GONE, so the row
                // keeps its eight-slot spacing and those cells take no taps.
                if (ids.size() <= index) {
                    image.setVisibility(View.INVISIBLE);
                } else {
                    image.setVisibility(View.VISIBLE);
                    image.setImageResource(ids.get(index));
                }
                // The id is index + 1 because the numbering starts at 1: index 0 gets id 1 and
                // maps back to emoji_1 in onClick. Every bind resets id, visibility and listener,
                // so a recycled cell carries nothing over.
                image.setId(index + 1);
                image.setOnClickListener(this);
                image.setBackgroundDrawable(DrawableStateUtil.createSelector(new ColorDrawable(Color.TRANSPARENT), new ColorDrawable(0x88e0e0e0)));
            }
            catch (Exception e) {
                e.printStackTrace();
            }
        }

        final class PanelViewHolder {
            ImageView imageView1;
            ImageView imageView2;
            ImageView imageView3;
            ImageView imageView4;
            ImageView imageView5;
            ImageView imageView6;
            ImageView imageView7;
            ImageView imageView8;
        }
        /**
         * No per-row item or stable id is provided; rows are built from position alone in getView.
         */
        public final Object getItem(int position) {
            return null;
        }

        public final long getItemId(int position) {
            return 0;
        }

        public final View getView(int position, View view, ViewGroup parent)
        {
            PanelViewHolder holder;
            // A row is inflated only when the list offers no recycled view; otherwise the holder
            // stored in the view's tag is reused.
            if (view == null) {
                holder = new PanelViewHolder();
                view = LayoutInflater.from(parent.getContext()).inflate(R.layout.emoji_panel_adapter, null);
                holder.imageView1 = (ImageView)view.findViewById(R.id.img1);
                holder.imageView2 = (ImageView)view.findViewById(R.id.img2);
                holder.imageView3 = (ImageView)view.findViewById(R.id.img3);
                holder.imageView4 = (ImageView)view.findViewById(R.id.img4);
                holder.imageView5 = (ImageView)view.findViewById(R.id.img5);
                holder.imageView6 = (ImageView)view.findViewById(R.id.img6);
                holder.imageView7 = (ImageView)view.findViewById(R.id.img7);
                holder.imageView8 = (ImageView)view.findViewById(R.id.img8);
                view.setTag(holder);
            } else {
                holder = (PanelViewHolder)view.getTag();
            }

            // Cell k of row p shows emoji index p * 8 + k, so row 2 covers indices 16 to 23.
            bindEmojiCell(holder.imageView1, this.emojiIds, position * 8);
            bindEmojiCell(holder.imageView2, this.emojiIds, position * 8 + 1);
            bindEmojiCell(holder.imageView3, this.emojiIds, position * 8 + 2);
            bindEmojiCell(holder.imageView4, this.emojiIds, position * 8 + 3);
            bindEmojiCell(holder.imageView5, this.emojiIds, position * 8 + 4);
            bindEmojiCell(holder.imageView6, this.emojiIds, position * 8 + 5);
            bindEmojiCell(holder.imageView7, this.emojiIds, position * 8 + 6);
            bindEmojiCell(holder.imageView8, this.emojiIds, position * 8 + 7);

            return view;
        }

        @Override
        public final void onClick(View view)
        {
            // The cell id set in bindEmojiCell rebuilds the resource name, so id 5 yields emoji_5.
            String emotion = "emoji_" + view.getId();
            addEmoji(emotion);
        }
    }

    /**
     * Only names in the cached emoji list are accepted, and nothing is inserted if no span comes
     * back.
     */
    public void addEmoji(String emotion)
    {
        Editable editable = this.mTextInput.getEditableText();
        int selectionStart  = mTextInput.getSelectionStart();
        if (EmojiImageSpan.isValidEmoji(this.getContext(), emotion)) {
            ImageSpan imageSpan = EmojiImageSpan.getImageSpanByName(this.getContext(), emotion);
            if (imageSpan != null) {
                // For emoji_5 the prefix is stripped to 5 and emojiChar is put in front, so the
                // inserted text is '#', emojiChar, '5', '#': four characters.
                emotion = emotion.substring("emoji_".length(), emotion.length());
                emotion = emojiChar + emotion;
                SpannableString emojiText = new SpannableString("#" + emotion + "#");
                // The span covers the whole token, emotion.length() + 2 counting both '#';
                // exclusive-exclusive means text typed at either edge stays outside the image.
                emojiText.setSpan(imageSpan, 0, emotion.length() + 2, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                // A cursor of -1 (no selection) or one at the very end falls through to append,
                // and both put the token at the end.
                if (selectionStart >= 0 && selectionStart < editable.length()) {
                    editable.insert(selectionStart, emojiText);
                } else {
                    editable.append(emojiText);
                }
            }
        }
    }

    public static final String emojiChar = "\u2605";
    public static class EmojiImageSpan
    {
        /**
         * Static caches shared by every instance: decoded bitmaps keyed by resource id, and the
         * list of valid emoji names.
         */
        private static final HashMap<Integer, Bitmap> spanMap = new HashMap<Integer, Bitmap>();
        private static final ArrayList<String> emojiName = new ArrayList<String>();

        private static void collectEmojiDrawableName(Context context) {
            // Same gap-terminated scan as the adapter; isValidEmoji runs it only while the name
            // list is empty, so the first call fills it.
            for (int id = 1; ; id++) {
                String name = "emoji_" + id;
                if (context.getResources().getIdentifier(name, "drawable", context.getPackageName()) == 0) {
                    break;
                }
                emojiName.add(name);
            }
        }

        public static boolean isValidEmoji(Context context, String eomjiName) {
            if (emojiName.isEmpty()) {
                collectEmojiDrawableName(context);
            }
            return emojiName.contains(eomjiName);
        }

        public static ImageSpan getImageSpanByName(Context context, String name) {
            int id = context.getResources().getIdentifier(name, "drawable", context.getPackageName());
            ImageSpan imageSpan;
            // A cached bitmap is reused, but each call makes a new ImageSpan, so every inserted
            // token has its own span.
            if (EmojiImageSpan.spanMap.get(Integer.valueOf(id)) != null) {
                imageSpan = new ImageSpan(EmojiImageSpan.spanMap.get(Integer.valueOf(id)));
            } else {
                Bitmap bitmap = BitmapFactory.decodeResource(context.getResources(), id);
                imageSpan = new ImageSpan(bitmap);
                EmojiImageSpan.spanMap.put(id, bitmap);
            }
            return imageSpan;
        }
    }

    @Override
    public void onClick(View view) {
    }

    @Override
    public void afterTextChanged(Editable s) {
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {
    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {
        // Runs on each edit: deleting the last character disables the send button, and typing one
        // enables it again.
        sendBtn.setEnabled(!TextUtils.isEmpty(mTextInput.getText().toString()));
    }
}
