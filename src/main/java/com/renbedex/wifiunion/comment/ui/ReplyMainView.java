/*
 * Screen for reading and answering the replies to one comment. It reuses the comment_main_view
 * layout with the Wi-Fi info, star title and star score hidden, shows a copy of the main comment
 * as the list header, and uses the footer for a loading circle or a message. Reaching the end of
 * the list requests the next page through CommentApi.requestReplies, with isRequestingNextPage
 * blocking overlapping requests. Tapping the header or a tagged row picks the reply target and
 * opens editing; submit validates the text, builds a CommentData and sends it through
 * CommentApi.submitReply behind a full-screen progress overlay.
 */
package com.renbedex.wifiunion.comment.ui;

import android.app.Activity;
import android.content.Context;
import android.content.pm.PackageManager;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.text.method.KeyListener;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.renbedex.RenbedexApplication;
import com.renbedex.base.share.DrawableStateUtil;
import com.renbedex.base.ui.TopBar;
import com.renbedex.base.util.PreferenceUtil;
import com.renbedex.base.util.ToastUtil;
import com.renbedex.wifiunion.R;
import com.renbedex.wifiunion.api.ServerTimeClient;
import com.renbedex.wifiunion.comm.AppConfig;
import com.renbedex.wifiunion.comment.net.CommentApi;
import com.renbedex.wifiunion.comment.helper.EmojiLoader;
import com.renbedex.wifiunion.comment.helper.LoginIdentity;
import com.renbedex.wifiunion.comment.helper.TimeFormatter;
import com.renbedex.wifiunion.comment.model.CommentData;
import com.renbedex.wifiunion.comment.model.CommentType;
import com.renbedex.wifiunion.comment.ui.adapter.CommentAdapter;
import com.renbedex.wifiunion.util.SensitiveWordChecker;

/**
 * 回复评论界面
 */
public class ReplyMainView extends LinearLayout implements View.OnClickListener, AbsListView.OnScrollListener, AdapterView.OnItemClickListener{


    private TopBar topBar;
    /**主评论*/
    private CommentData comment;
    /**被回复的评论*/
    private CommentData replyTo;
    /**评论列表listview*/
    ListView list;
    /**页底*/
    LinearLayout footerView;
    /**页头*/
    private LinearLayout headView;
    /**
     * Page number sent with each replies request, starting at 1.
     */
    int pageNo = 1;
    private static final int pageCount = 10;
    /**是否正在请求下一页数据*/
    boolean isRequestingNextPage = false;
    /**列表适配器*/
    CommentAdapter adapter;
    /**发表回复的输入框*/
    EmojiEditText commentEdit;
    /**发表回复的提交按钮*/
    Button submitComment;
    private KeyListener keyListener;

    public ReplyMainView(Context context, CommentData comment) {
        super(context);
        // The reply target starts as the main comment, so submitting without picking a row answers
        // the main comment; comment must be set before setHeadView reads it.
        this.comment = comment;
        this.replyTo = comment;
        LayoutInflater.from(context).inflate(R.layout.comment_main_view, this);

        this.topBar = (TopBar)this.findViewById(R.id.topbar);
        topBar.leftButton.setImageDrawable(DrawableStateUtil.createSelector(getContext().getResources().getDrawable(R.drawable.back),
                getContext().getResources().getDrawable(R.drawable.back_down)));
        topBar.leftButton.setOnClickListener(this);
        topBar.titleText.setText("回复");
        this.list = (ListView) this.findViewById(R.id.listview);
        this.findViewById(R.id.wifi_info_layout).setVisibility(View.GONE);
        this.footerView = new LinearLayout(context);
        //头部
        this.headView = new LinearLayout(context);

        this.setBottomViewLoading();
        this.setHeadView();
        this.adapter = new CommentAdapter();
        // Header and footer are added before setAdapter, which older Android versions require for
        // addHeaderView; with both, totalItemCount in onScroll is the reply count plus two.
        this.list.addFooterView(this.footerView);
        this.list.addHeaderView(this.headView);

        this.list.setSelector(DrawableStateUtil.createSelector(new ColorDrawable(Color.TRANSPARENT), new ColorDrawable(0xff03afed)));
        list.setAdapter(adapter);
        list.setOnScrollListener(this);
        list.setVerticalScrollBarEnabled(false);
        list.setOnTouchListener(new ReplyListTouchListener(this));
        //隐藏评论标题
        this.findViewById(R.id.star_des).setVisibility(GONE);

        commentEdit = (EmojiEditText) this.findViewById(R.id.edittext);
        commentEdit.getEditText().setOnClickListener(this);
        // The original KeyListener is saved before enableEditStatus(GONE) below replaces it with
        // null; without this copy, editing could never be turned back on.
        this.keyListener = commentEdit.getKeyListener();
        // Must be assigned before enableEditStatus, which sets this button's visibility.
        this.submitComment = commentEdit.getSubmiBtn();
        this.submitComment.setOnClickListener(this);
        //隐藏星级评论打分
        this.findViewById(R.id.comment_star_score).setVisibility(GONE);

        enableEditStatus(GONE);

        bottomTextView = new TextView(getContext());
        bottomTextView.setTextColor(0xffa9a9a9);
        bottomTextView.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 12);
        bottomTextView.setGravity(Gravity.CENTER);
        bottomTextView.setOnClickListener(new FootTextClickListener(this));

        this.list.setOnItemClickListener(this);

        // Called last, so the overlay is added after main_layout's other children and draws on top
        // of them.
        addLoadingProgressBar();
    }

    /**
     * 添加loading圈
     */
    private void addLoadingProgressBar() {
        RelativeLayout parent = (RelativeLayout) this.findViewById(R.id.main_layout);
        this.progress = LayoutInflater.from(getContext()).inflate(R.layout.loading_circle, null);
        this.progress.setOnTouchListener(new ProgressTouchListener(this));
        RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.MATCH_PARENT);
        // -1 is RelativeLayout.TRUE for the CENTER_IN_PARENT rule, and the MATCH_PARENT size makes
        // the overlay cover the whole layout.
        params.addRule(RelativeLayout.CENTER_IN_PARENT, -1);
        parent.addView(this.progress, params);
        closeProgress();
    }

    /**
     * 隐藏loading圈
     */
    private void closeProgress() {
        this.progress.setVisibility(GONE);
    }

    /**
     * 控制输入框编辑的状态
     * @param status
     */
    final void enableEditStatus(int status) {
        // The send button's visibility doubles as the editing flag that onClick and onKeyBack
        // read. GONE makes the input read-only, which in EmojiEditText also hides its emoji
        // controls, and hides the keyboard; any other value restores the saved KeyListener and
        // asks for the keyboard.
        this.submitComment.setVisibility(status);
        // 当禁止编辑时，需要关闭软键盘
        if(status == GONE) {
            commentEdit.setKeyListener(null);
            InputMethodManager imm = (InputMethodManager)getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
            imm.hideSoftInputFromWindow(commentEdit.getWindowToken(), 0);
        } else {
            commentEdit.setKeyListener(keyListener);
            InputMethodManager localInputMethodManager = (InputMethodManager)this.getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
            localInputMethodManager.showSoftInput(commentEdit.getEditText(), 0);
        }
    }

    /**
     * 开始回复一条消息
     *
     * @param comment
     *            被回复的评论
     */
    private void replyTo(CommentData comment) {
        // Only the target and hint change; comment stays the one this screen was opened with, so
        // evalutionId is the same on every submit.
        this.replyTo = comment;
        // 启用输入框与发送按钮
        enableEditStatus(VISIBLE);
        commentEdit.setHint("回复" + comment.getUserName() + ":");
    }

    /**
     * 请求下一页数据
     */
    final void requestNextPage() {
        // onScroll reports many times near the end, and the flag lets only the first of them send
        // a request; it is not cleared in this class.
        if (!isRequestingNextPage) {
            isRequestingNextPage = true;

            CommentApi.requestReplies(this.comment.id, this.pageNo, new ReplyPageCallback(this));
        }
    }
    /**
     * 底部显示正在请求进度圈
     */
    private void setBottomViewLoading() {
        // Replaces whatever the footer held, such as a showFootText message, with the loading
        // circle.
        footerView.removeAllViews();
        LayoutInflater.from(this.getContext()).inflate(R.layout.loading_circle, footerView);
    }

    TextView bottomTextView;

    /**
     * 头部拷贝了评论的内容
     */
    private void setHeadView() {

        // Uses the same row layout as the adapter; after filling it from the main comment, the
        // reply button, reply count and divider are hidden, and a tap on the header goes to
        // onClick to reply to the main comment.
        LayoutInflater.from(this.getContext()).inflate(R.layout.comment_adapter, headView);
        headView.setBackgroundColor(0xffffffff);

        ((TextView) this.headView.findViewById(R.id.nickname)).setText(this.comment.getUserName());
        ((TextView) this.headView.findViewById(R.id.time)).setText(TimeFormatter.formatRelativeTime(this.comment.time, "yyyy-MM-dd HH:mm:ss"));
        EmojiLoader.showEmojiText((TextView) this.headView.findViewById(R.id.content), this.comment.content);
        ((TextView) this.headView.findViewById(R.id.version)).setText("V" + this.comment.clientVersion);
        TextView replyNumText = (TextView) this.headView.findViewById(R.id.reply_numText);
        replyNumText.setText("" + this.comment.replayNum);
        ImageView icon = (ImageView) this.headView.findViewById(R.id.icon);
        CommentAdapter.loadIcon(this.comment, icon);
        Button button = ((Button) this.headView.findViewById(R.id.replyBtn));

        button.setBackgroundDrawable(DrawableStateUtil.createSelector(getContext().getResources().getDrawable(R.drawable.wifi_comment_click),
                getContext().getResources().getDrawable(R.drawable.wifi_comment)));
        button.setTag(this.comment);
        button.setOnClickListener(this);

        StarLevelView level = (StarLevelView) this.headView.findViewById(R.id.adapter_star_level);
        level.setLevel(comment.level);

        button.setVisibility(GONE);
        replyNumText.setVisibility(GONE);
        this.headView.findViewById(R.id.divider).setVisibility(GONE);
        headView.setOnClickListener(this);
    }

    /**
     * 底部显示文字
     */
    final void showFootText(String text) {
        // Removing all views also detaches the reused bottomTextView, so it can be added again
        // without already having a parent.
        footerView.removeAllViews();
        // 布局参数
        bottomTextView.setText(text);
        // The height is 50 scaled by AppConfig.screenDensity and rounded by the +0.5; a factor of
        // 2.0 gives 100 px.
        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(LayoutParams.MATCH_PARENT, (int) (50.0f * AppConfig.screenDensity + 0.5f));
        this.footerView.addView(bottomTextView, params);
    }

    /**
     * Footer messages for a failed load and for a list with no replies.
     */
    static String ERROR = "网络异常,点击重新刷新";
    static String SOFA = "没有任何回复";
    private void showProgress() {
        this.progress.setVisibility(View.VISIBLE);
    }
    View progress;

    @Override
    public void onClick(View view) {
        if (view == topBar.leftButton) {
            ((Activity) getContext()).finish();
        } else if (view == commentEdit.getEditText()) {
            // Opens editing only if it is closed, and hides the emoji panel on every tap.
            if (submitComment.getVisibility() == GONE) {
                enableEditStatus(View.VISIBLE);
            }
            commentEdit.getEmojiListView().setVisibility(View.GONE);
        } else if(view == headView) {
            replyTo(this.comment);
        //提交评论按钮
        } else if (view == submitComment) {
            final CommentData submitData = new CommentData();
            submitData.content = commentEdit.getText().toString();

            // Checks run in order: logged-in member, length, sensitive words, and each failure
            // shows a toast and sends nothing. An empty input is kept out by EmojiEditText, which
            // disables the send button while the input is empty.
            if (AppConfig.currentMember == null) {
                ToastUtil.show("服务器尚未验证身份信息，不能进行评论！");
                return ;
            }
            //评论的字数需要限制
            if (submitData.content.length() > 300) {
                ToastUtil.show("字数过多，回复内容请限制300字以内");
                return;
            }
            //评论内容包含敏感词过滤
            if (SensitiveWordChecker.containsSensitiveWord(submitData.content)) {
                ToastUtil.show("回复内容包含敏感字，请修改后发表！");
                return;
            }

            submitData.userId = AppConfig.currentMember.getUserid();
            try {
                // If the package lookup fails, clientVersion stays unset and the submit still goes
                // ahead.
                submitData.clientVersion = RenbedexApplication.applicationContext.getPackageManager().getPackageInfo(RenbedexApplication.applicationContext.getPackageName(),0).versionName;
            } catch (PackageManager.NameNotFoundException e) {
                e.printStackTrace();
            }
            submitData.unionInfo = AppConfig.currentMember.getUnionInfo();
            submitData.weixin = PreferenceUtil.getPreference("weixin_json_result");
            submitData.qq = PreferenceUtil.getPreference("qq_json_result");
            submitData.userName = LoginIdentity.getLoginKey();
            // Long.parseLong throws NumberFormatException if the server time string is not a plain
            // integer.
            submitData.time = Long.parseLong(ServerTimeClient.getInstance().getServerTime());
            submitData.type = CommentType.Comment;
            // parentId is set only when the target is itself a reply; answering the main comment
            // leaves it unset.
            if(replyTo.type == CommentType.Reply) {
                submitData.parentId = replyTo.id;
            }

            // 主评论
            submitData.evalutionId = comment.id;
            submitData.parentUserName = replyTo.getUserName();
            submitData.type = CommentType.Reply;

            // ReplySubmitCallback receives this view and the submitted data.
            showProgress();
            CommentApi.submitReply(submitData, new ReplySubmitCallback(this, submitData));
        }
    }

    @Override
    public void onItemClick(AdapterView<?> adapterView, View view, int i, long l) {
        // Only rows tagged with a CommentData start a reply; the untagged footer is ignored.
        if(view.getTag() != null) {
            CommentData comment = (CommentData) view.getTag();
            replyTo(comment);
        }
    }

    /**
     * Returns true when it used the back press: a visible overlay is hidden first, otherwise open
     * editing is closed; false leaves the press to the caller.
     */
    public boolean onKeyBack() {
        // 如果评论loading状态，点击后取消掉
        if (progress.getVisibility() == View.VISIBLE) {
            progress.setVisibility(View.GONE);
            return true;
        }
        // 如果有输入键盘，点击后关闭键盘
        if (commentEdit != null && submitComment.getVisibility() == View.VISIBLE) {
            enableEditStatus(View.GONE);
            return true;
        }
        return false;
    }

    @Override
    public void onScrollStateChanged(AbsListView absListView, int i) {

    }

    @Override
    public void onScroll(AbsListView absListView, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
        // Fires when the last item is on screen: with first 5, 6 visible and 11 in total, 11 >= 11
        // holds. With only the header and footer, 0 + 2 >= 2 also holds.
        if (firstVisibleItem + visibleItemCount >= totalItemCount)  {
            requestNextPage();
        }
    }
}
