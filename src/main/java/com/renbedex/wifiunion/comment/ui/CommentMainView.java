/*
 * Comment screen for the current Wi-Fi network, showing the network's icon and name, a paged
 * comment list, and a composer with star rating and emoji input. The constructor inflates the
 * layout and wires the list, footer and composer, then requests the first page through CommentApi.
 * After that, onScroll asks for further pages through requestNextPage, and the
 * isRequestingNextPage flag keeps these to one at a time. Submitting validates the text and
 * rating, fills a CommentData and posts it behind a full-screen progress overlay. onKeyBack lets
 * the host close that overlay or the composer first.
 */
package com.renbedex.wifiunion.comment.ui;

import android.app.Activity;
import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.graphics.drawable.ColorDrawable;
import android.net.wifi.ScanResult;
import android.net.wifi.WifiManager;
import android.text.method.KeyListener;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.AbsListView;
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
import com.renbedex.wifiunion.MainActivity;
import com.renbedex.wifiunion.R;
import com.renbedex.wifiunion.WifiConnectionManager;
import com.renbedex.wifiunion.api.ServerTimeClient;
import com.renbedex.wifiunion.comm.AppConfig;
import com.renbedex.wifiunion.comment.helper.LoginIdentity;
import com.renbedex.wifiunion.comment.model.CommentData;
import com.renbedex.wifiunion.comment.model.CommentType;
import com.renbedex.wifiunion.comment.net.CommentApi;
import com.renbedex.wifiunion.comment.ui.adapter.CommentAdapter;
import com.renbedex.wifiunion.model.WifiInfoModel;
import com.renbedex.wifiunion.util.SensitiveWordChecker;

public class CommentMainView extends LinearLayout implements View.OnClickListener, AbsListView.OnScrollListener {

    ListView list;

    LinearLayout footerView;
    View progress;
    CommentAdapter adapter;
    private TopBar	topBar;
    private KeyListener	keyListener;	/* 键盘事件监听，控制界面是否可编辑 */
    private Button	submitComment;
    TextView starScoreDes, bottomTextView;
    StarLevelView starLevelView, commentStarScore;
    EmojiEditText commentEdit;

    /**
     * Page number handed to CommentApi.loadPage; this class only reads it.
     */
    int pageNo = 1;
    private static final int pageCount = 10;
    /**
     * Blocks overlapping page requests, since onScroll fires again and again while the list sits
     * at its end.
     */
    boolean isRequestingNextPage = false;

    static String SOFA = "还没有任何评论，快来抢占沙发吧～";
    static String ERROR = "网络异常,点击重新刷新";
    static String ALL = "已显示全部评论";

    /**
     * Read once, after the LinearLayout super constructor and before the constructor body runs. It
     * can be null, which is why the header, first load and submit all check it.
     */
    WifiInfoModel wifiModel = MainActivity._instance.getCurrentWifiInfo();

    /* 获取widget、设置小部件监听器以及初始化数据 */
    public CommentMainView(Context context) {
        super(context);
        LayoutInflater.from(context).inflate(R.layout.comment_main_view, this);

        topBar = (TopBar) this.findViewById(R.id.topbar);
        topBar.leftButton.setImageDrawable(DrawableStateUtil.createSelector(getContext().getResources().getDrawable(
                R.drawable.back), getContext().getResources().getDrawable(R.drawable.back_down)));
        topBar.leftButton.setOnClickListener(this);
        topBar.titleText.setText("评论");

        list = (ListView) findViewById(R.id.listview);
        initTopView();

        footerView = new LinearLayout(context);
        setBottomViewLoading();

        /* 初始化listview */
        adapter = new CommentAdapter();
        // Added before setAdapter, which older Android ListView versions required for footer
        // views.
        list.addFooterView(footerView);
        list.setSelector(DrawableStateUtil.createSelector(new ColorDrawable(0x00000000), new ColorDrawable(0xff03afed)));
        list.setAdapter(adapter);
        list.setOnScrollListener(this);
        list.setVerticalScrollBarEnabled(false);
        list.setOnTouchListener(new CommentTouchListener(CommentMainView.this));

        starScoreDes = (TextView) findViewById(R.id.star_des);

        commentEdit = (EmojiEditText) findViewById(R.id.edittext);
        commentEdit.getEditText().setOnClickListener(this);
        // Saved before enableEditStatus(GONE) below sets the listener to null. Reversing these
        // steps would save null and leave the editor unable to take input.
        keyListener = commentEdit.getKeyListener();

        submitComment = commentEdit.getSubmiBtn();
        submitComment.setOnClickListener(this);

        commentStarScore = (StarLevelView) findViewById(R.id.comment_star_score);
        commentStarScore.setEditable(true);
        commentStarScore.setScoreChangeListener(new ScoreChangeListener(CommentMainView.this));
        // Starts collapsed, with the rating hidden and text input disabled until the editor is
        // clicked.
        enableEditStatus(View.GONE);

        bottomTextView = new TextView(getContext());
        bottomTextView.setTextColor(0xffa9a9a9);
        bottomTextView.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 12);
        bottomTextView.setGravity(Gravity.CENTER);
        bottomTextView.setOnClickListener(new BottomClickListener(CommentMainView.this));

        /* 请求数据 初始化UI; paging by scrolling starts once the first page is in */
        isRequestingNextPage = true;
        // With no wifiModel, no page is requested and the flag stays set, so scrolling never
        // reaches requestNextPage, which dereferences wifiModel.
        if (wifiModel != null)
            CommentApi.loadFirstPage(wifiModel.routeMac, new FirstPageCallback(CommentMainView.this));

        // Added last so the overlay sits on top of the main layout; it starts hidden.
        addLoadingProgressBar();
    }

    private void addLoadingProgressBar() {
        RelativeLayout mainLayout = (RelativeLayout) this.findViewById(R.id.main_layout);
        // Inflated without a parent because it is added below with explicit full-size params.
        progress = LayoutInflater.from(getContext()).inflate(R.layout.loading_circle, null);
        progress.setOnTouchListener(new ProgressTouchListener(CommentMainView.this));
        RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT,
                RelativeLayout.LayoutParams.MATCH_PARENT);
        params.addRule(RelativeLayout.CENTER_IN_PARENT, RelativeLayout.TRUE);
        mainLayout.addView(progress, params);
        closeProgress();
    }

    private void closeProgress() {
        progress.setVisibility(View.GONE);
    }

    /* 使评论栏可编辑与否 */
    final void enableEditStatus(int visibility) {
        commentStarScore.setVisibility(visibility);
        starScoreDes.setVisibility(visibility);

        // GONE makes the editor read-only by removing its key listener and hides the keyboard. Any
        // other value restores the saved listener and asks for the keyboard on the inner EditText.
        if (visibility == View.GONE) {
            commentEdit.setKeyListener(null);
            InputMethodManager imm = (InputMethodManager) getContext().getSystemService(
                    Context.INPUT_METHOD_SERVICE);
            imm.hideSoftInputFromWindow(commentEdit.getWindowToken(), 0);
        } else {
            commentEdit.setKeyListener(keyListener);
            InputMethodManager imm = (InputMethodManager) getContext().getSystemService(
                    Context.INPUT_METHOD_SERVICE);
            imm.showSoftInput(commentEdit.getEditText(), 0);
        }
    }

    /* 获取ssid下的mac地址 */
    private String getAllSsidWifiMac(String ssid) {
        // The result starts with the current router MAC, then adds, comma-separated, each other
        // scanned BSSID with the same SSID.
        StringBuffer sb = new StringBuffer();
        sb.append(wifiModel.routeMac);
        WifiManager wm = WifiConnectionManager.getInstance().getWifiManager();
        for (ScanResult scanResult : wm.getScanResults()) {
            if (scanResult.SSID.equals(ssid)) {
                String mac = scanResult.BSSID;
                // The current MAC is skipped so it isn't listed twice. The length check runs
                // before each append, so the result can pass 340 by one entry: at 339 characters,
                // a ',' plus a 17-character MAC gives 357.
                if (mac.equals(wifiModel.routeMac))
                    continue;
                /* 限制拼接的mac地址长度 */
                if (sb.length() < 340)
                    sb.append("," + mac);
            }
        }
        return sb.toString();
    }

    /* 初始化顶部界面 */
    private void initTopView() {
        LinearLayout wifiInfoLayout = (LinearLayout) this.findViewById(R.id.wifi_info_layout);
        LayoutInflater.from(getContext()).inflate(R.layout.comment_top_wifi_info, wifiInfoLayout);
        // Default icon when there is no wifiModel; the SSID and nickname texts then stay as
        // inflated.
        int image = R.drawable.freewifi_union;
        if (wifiModel != null) {
            image = R.drawable.freewifi_normal;
            // The netType values only pick the icon. For type 0, a lock icon is chosen from the
            // security type and whether a saved configuration exists, and it is used only when the
            // description is not '已保存'.
            if (wifiModel.netType == 1 || wifiModel.netType == 2)
                image = R.drawable.freewifi_union;
            else if (wifiModel.netType == 0) {
                int lockImage = wifiModel.wifiSecurityType == 0 ? R.drawable.common_lock : WifiConnectionManager
                        .getInstance().findConfiguration(wifiModel.ssid) != null ? R.drawable.freewifi_normal
                        : R.drawable.common_unlock;
                if (!wifiModel.description.equals("已保存"))
                    image = lockImage;
            }
            else if (wifiModel.netType == 4)
                image = R.drawable.freewifi_chinanet;
            else if (wifiModel.netType == 3)
                image = R.drawable.freewifi_wififree;
            else if (wifiModel.netType == 5)
                image = R.drawable.freewifi_cmcc;
            else if (wifiModel.netType == 6)
                image = R.drawable.freewifi_chinanetunicom;
            ((TextView) wifiInfoLayout.findViewById(R.id.wifi_ssid)).setText(wifiModel.ssid);
            ((TextView) wifiInfoLayout.findViewById(R.id.wifi_nickname)).setText(wifiModel.description);
        }
        ((ImageView) wifiInfoLayout.findViewById(R.id.icon)).setImageResource(image);
        starLevelView = (StarLevelView) this.findViewById(R.id.star_level);
    }

    /* 请求下一页 */
    final void requestNextPage() {
        // The flag is set before the call, so scroll events that arrive while the request is
        // pending are ignored.
        if (!isRequestingNextPage) {
            isRequestingNextPage = true;
            CommentApi.loadPage(pageNo, wifiModel.routeMac,
                    new NextPageCallback(this));
        }
    }

    /* 设置底部loading状态 */
    private void setBottomViewLoading() {
        footerView.removeAllViews();
        LayoutInflater.from(getContext()).inflate(R.layout.loading_circle, footerView);
    }

    /* 底部界面显示文字 */
    final void showFootText(String text) {
        // bottomTextView is reused, so the footer is emptied first; adding a view that already has
        // a parent would throw.
        footerView.removeAllViews();
        bottomTextView.setText(text);
        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(LayoutParams.MATCH_PARENT,
                (int) (50 * AppConfig.screenDensity + 0.5f));
        footerView.addView(bottomTextView, params);
    }

    /* 显示加载效果 */
    private void showProgress() {
        progress.setVisibility(View.VISIBLE);
    }

    /* 监听器中间层，进行事件具体响应事件派发 */
    @Override
    public void onClick(View v) {
        if (v == topBar.leftButton) {/* topbar的返回键被点击 */
            ((Activity) getContext()).finish();
        } else if (v == commentEdit.getEditText()) {/* 点击编辑栏 */
            // The first click on the editor opens the rating and keyboard; every click also hides
            // the emoji picker.
            if (commentStarScore.getVisibility() == View.GONE)
                enableEditStatus(View.VISIBLE);
            commentEdit.getEmojiListView().setVisibility(View.GONE);
        } else if (v == submitComment && wifiModel != null) {/* 提交按钮被点击 */
            CommentData data = new CommentData();
            data.content = commentEdit.getText().toString();

            // The checks run in order and stop at the first failure: a signed-in member, at least
            // one star, at most 300 characters, and no sensitive words.
            if (null == AppConfig.currentMember) {
                ToastUtil.show("服务器尚未验证身份信息，不能进行评论！");
            } else if (commentStarScore.getLevel() < 1.0f) {
                ToastUtil.show("请对wifi进行评级");
            } else if (data.content.length() > 300) {
                ToastUtil.show("字数过多，评论内容请限制300字以内");
            } else if (SensitiveWordChecker.containsSensitiveWord(data.content)) {
                ToastUtil.show("评论内容包含敏感字，请修改后发表！");
            } else {
                data.userId = AppConfig.currentMember.getUserid();// 评论者唯一标示
                // The float rating is truncated, so a level of 3.5 would be sent as 3.
                data.level = (int) commentStarScore.getLevel();// 星级
                PackageManager packageManager = RenbedexApplication.applicationContext.getPackageManager();
                try {
                    PackageInfo packageInfo = packageManager.getPackageInfo(RenbedexApplication.applicationContext
                            .getPackageName(), 0);
                    // On NameNotFoundException, clientVersion stays unset and the post still goes
                    // ahead.
                    data.clientVersion = packageInfo.versionName;
                } catch (PackageManager.NameNotFoundException e) {
                    e.printStackTrace();
                }
                // Sends every scanned BSSID that shares this SSID, not just the current router.
                data.wifiMac = getAllSsidWifiMac(wifiModel.ssid);
                data.unionInfo = AppConfig.currentMember.getUnionInfo();
                data.weixin = PreferenceUtil.getPreference("weixin_json_result");
                data.qq = PreferenceUtil.getPreference("qq_json_result");
                data.userName = LoginIdentity.getLoginKey();
                ServerTimeClient.getInstance();
                // The timestamp comes from the time reported by ServerTimeClient, not the device
                // clock.
                data.time = Long.parseLong(ServerTimeClient.getServerTime());
                data.type = CommentType.Comment;
                showProgress();/* 开启loading */
                // wifiLevel is sent as a string.
                CommentApi.postComment(data, wifiModel.wifiLevel + "" ,new CommentSubmitCallback(CommentMainView.this, data));
            }
        }
    }

    /* 监听用户【返回键】 */
    public boolean onKeyBack() {
        // Returns true when back was consumed: the progress overlay is hidden first, or else an
        // open composer is collapsed. It returns false so the host can handle back as usual.
        if (progress.getVisibility() == View.VISIBLE)
            progress.setVisibility(View.GONE);
        else if (commentEdit != null && commentStarScore.getVisibility() == View.VISIBLE)
            enableEditStatus(View.GONE);
        else
            return false;
        return true;
    }

    @Override
    public void onScrollStateChanged(AbsListView view, int scrollState) {
    }

    /* 监听listview，当滚动到底部时加载下页 */
    @Override
    public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
        // True whenever the last visible row, footer included, reaches the end; for example, first
        // 5, visible 6 and total 11 gives 11 >= 11. It also holds for a short list that fits on
        // screen, so requestNextPage relies on its flag to avoid repeat requests.
        boolean isLastPage = firstVisibleItem + visibleItemCount >= totalItemCount;
        if (isLastPage) {
            requestNextPage();
        }
    }

}
