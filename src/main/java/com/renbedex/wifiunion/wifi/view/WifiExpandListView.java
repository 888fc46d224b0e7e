/*
 * Main screen built on SlideTabView, with four slide tabs: the WiFi list, news, discover and earn
 * beans. The first tab holds an expandable XListView with ConnectView as its header and groups for
 * free and nearby WiFi, plus a WiFi-off view and a bottom system-message strip. The other tab
 * bodies are empty RelativeLayouts that get their content the first time their tab is shown.
 * MainActivity drives the screen through setWifiList, refreshSystemMessageView and the
 * connect-state methods, and pull-to-refresh calls back into MainActivity.refreshShowList.
 * Preferences record whether the discover and earn-bean tabs were ever opened, which decides their
 * unread markers.
 */
package com.renbedex.wifiunion.wifi.view;

import android.content.Context;
import android.graphics.Color;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.webkit.WebView;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.renbedex.base.share.DrawableStateUtil;
import com.renbedex.base.util.PreferenceUtil;
import com.renbedex.wifiunion.MainActivity;
import com.renbedex.wifiunion.R;
import com.renbedex.wifiunion.action.activity.EarnBeanView;
import com.renbedex.wifiunion.discover.DiscoverLayout;
import com.renbedex.wifiunion.model.MemberMessage;
import com.renbedex.wifiunion.model.WifiInfoModel;
import com.renbedex.wifiunion.tryluck.toutiao.NewsContentView;
import com.renbedex.wifiunion.wifi.list.WifiExpandableAdapter;

import java.util.ArrayList;
import java.util.List;

import ui.slideview.SlidePositionListener;
import ui.slideview.SlideTabView;

public class WifiExpandListView extends SlideTabView implements XListView.IXListViewListener,
    SlidePositionListener {

  /**
   * Preference keys set to "true" the first time their tab is opened. While a key's value is
   * empty, init marks that tab as unread.
   */
  private static final String FIRST_TAB_MENGDOU = "mainpage_first_mengdou";
  private static final String FIRST_TAB_DISCOVER = "mainpage_first_discover";
  public static final String FIRST_TAB_WIFI_MAP = "first_wifi_map";
  public static final String FIRST_TAB_GAME = "first_game";
  public static final String FIRST_TAB_COMMENT = "first_comment";
  public XListView expandWifiListView;
  public SystemMessageView systemMessageView;
  public ConnectView connectView;
  public LinearLayout chinaNetWebView;
  public WifiEnableView wifiEnableView;
  Context mContext;
  RelativeLayout newsLayout;
  RelativeLayout mainDark;
  public boolean isOnPause = false;
  private WifiExpandableAdapter mAdapter;
  private LinearLayout darkDialog;
  private TextView darkDialogText;
  private Button darkDialogButton;
  private WebView giftImageView;
  private RelativeLayout discoverLayout;
  private RelativeLayout earnBeanLayout;

  public WifiExpandListView(Context context) {
    super(context);
    init();
  }

  public WifiExpandListView(Context context, AttributeSet attrs) {
    super(context, attrs);
    init();
  }

  /**
   * Group titles in adapter order: index 0 is free WiFi and index 1 is nearby WiFi, matching the
   * two child lists passed to the adapter.
   */
  private List<String> getGroupData() {
    List<String> groupList = new ArrayList<String>();
    groupList.add(getContext().getResources().getString(R.string.freewifis));
    groupList.add(getContext().getResources().getString(R.string.nearbywifis));
    return groupList;
  }

  private void init() {
    RelativeLayout.LayoutParams params =
        new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT,
            RelativeLayout.LayoutParams.MATCH_PARENT);
    params.addRule(RelativeLayout.BELOW, topBar.getId());
    setSlideListener(this);

    // The order of the addBodyView calls fixes the tab indices: 0 is the WiFi list, 1 news, 2
    // discover and 3 earn beans. slideToIndex and addUnRead rely on these indices.
    View view = LayoutInflater.from(getContext()).inflate(R.layout.wifi_expand_list, null);
    addBodyView(view);
    newsLayout = new RelativeLayout(getContext());
    addBodyView(newsLayout);
    discoverLayout = new RelativeLayout(getContext());
    addBodyView(discoverLayout);
    earnBeanLayout = new RelativeLayout(getContext());
    addBodyView(earnBeanLayout);
    if (newsLayout != null) {
      newsLayout.setBackgroundColor(Color.WHITE);
      // Normal icons, selected icons and titles are given per tab, in the same order as the body
      // views added above.
      setParamters(new int[] {R.drawable.wifi_normal, R.drawable.news_normal,
          R.drawable.found_normal, R.drawable.mengdou_normal}, new int[] {
          R.drawable.wifi_choose, R.drawable.news_choose, R.drawable.found_choose,
          R.drawable.mengdou_choose}, new String[] {"连接WiFi", "热点资讯", "发现", "赚盟豆"});
    } else {
      setParamters(new int[] {R.drawable.wifi_normal, R.drawable.found_normal,
          R.drawable.mengdou_normal}, new int[] {R.drawable.wifi_choose,
          R.drawable.found_choose, R.drawable.mengdou_choose}, new String[] {"连接WiFi", "发现",
          "赚盟豆"});
    }
    discoverLayout.setBackgroundResource(R.drawable.discover_bg);
    earnBeanLayout.setBackgroundColor(Color.WHITE);
    RelativeLayout.LayoutParams discoverLayoutParams =
        new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT,
            RelativeLayout.LayoutParams.WRAP_CONTENT);
    // -1 is RelativeLayout.TRUE, so the discover content is centered horizontally.
    discoverLayoutParams.addRule(RelativeLayout.CENTER_HORIZONTAL, -1);
    discoverLayout.addView(new DiscoverLayout(getContext()), discoverLayoutParams);

    topBar.titleText.setText(getContext().getText(R.string.app_name));

    topBar.leftButton.setImageResource(R.drawable.main_left_button);
    topBar.leftButton.setOnClickListener(new LeftButtonClickListener(this));
    // The refresh button starts hidden, and slideToIndex shows it only for the news tab.
    topBar.rightButton.setVisibility(View.GONE);
    topBar.rightButton.setImageDrawable(
        DrawableStateUtil.createSelector(getContext().getResources().getDrawable(
            R.drawable.icon_refresh), getContext().getResources().getDrawable(
            R.drawable.icon_refresh_click)));
    topBar.rightButton.setOnClickListener(new RefreshClickListener(this));
    mainDark = (RelativeLayout) findViewById(R.id.share_dark);
    mainDark.setOnClickListener(new MainDarkClickListener(this));
    darkDialog = (LinearLayout) findViewById(R.id.share_dark_dialog);
    darkDialogText = (TextView) findViewById(R.id.share_dark_dialog_text);
    darkDialogButton = (Button) findViewById(R.id.share_dark_dialog_button);
    giftImageView = (WebView) findViewById(R.id.share_dark_dialog_image);

    expandWifiListView = (XListView) view.findViewById(R.id.wifi_expandview_list);
    expandWifiListView.setOnGroupClickListener(new GroupClickListener(this));
    expandWifiListView.setOnItemLongClickListener(new ItemLongClickListener(this));

    expandWifiListView.setXListViewListener(this);
    connectView = new ConnectView(getContext());
    expandWifiListView.addHeaderView(connectView);
    // The connect header starts with its views hidden until setWifiList or a show method gives it
    // a state.
    connectView.hideViews();
    chinaNetWebView = (LinearLayout) view.findViewById(R.id.wifi_connect_chinanet);
    wifiEnableView = (WifiEnableView) view.findViewById(R.id.wifi_expandview_wifienableview);
    systemMessageView = (SystemMessageView) view.findViewById(R.id.wifi_expandview_bottom);

    // Tabs not yet visited show an unread marker
    if (TextUtils.isEmpty(PreferenceUtil.getPreference(FIRST_TAB_DISCOVER))) {
      // Index 2 is the discover tab and index 3 the earn-bean tab.
      addUnRead(2);
    }
    if (TextUtils.isEmpty(PreferenceUtil.getPreference(FIRST_TAB_MENGDOU))) {
      addUnRead(3);
    }

  }

  /**
   * Shows the bundled gift_success.gif, centered at 60x60, in the dialog's WebView by loading
   * inline HTML, then reveals the dialog button.
   */
  private void showGiftSuccess() {
    String fileName = "file:///android_asset/gift_success.gif";
    String giftUrl =
        "<HTML><body bgcolor='#ffffff'><div align=center><IMG height=\"60\" width=\"60\" src='"
            + fileName + "'/></div></body></html>";

    giftImageView.loadDataWithBaseURL(null, giftUrl, "text/html", "UTF-8", null);
    darkDialogButton.setVisibility(View.VISIBLE);
    darkDialogButton.setOnClickListener(new GiftDialogClickListener(this));
  }

  public void addAuthWebView(WebView webView) {
    chinaNetWebView.addView(webView);
  }

  public void changeConnectState(String ssid, String authUrl) {
    connectView.changeConnectState(ssid, authUrl);
  }

  public void clearList() {
    // Both null checks let this run before setWifiList has created an adapter.
    if (mAdapter != null) {
      mAdapter.clearData();
      mAdapter.notifyDataSetChanged();
    }
    if (connectView != null) {
      connectView.hideViews();
    }
  }

  public void doSlidingToIndex(int index) {
    bodyView.slideToIndex(index);
  }

  public boolean getAuthButtonVisiable() {
    return connectView.getAuthButtonVisiable();
  }

  public View getBodyView() {
    return bodyView;
  }

  public void hideSystemMessageView() {
    systemMessageView.setVisibility(View.GONE);
    systemMessageView.stopRefreshMessages();
  }

  public boolean isRefreshing() {
    // Returns false when there is no list view.
    return expandWifiListView != null ? expandWifiListView.isRefreshing() : false;
  }

  @Override
  public void onRefresh() {
    MainActivity activity = (MainActivity) getContext();
    activity.refreshShowList();
  }

  /**
   * The message list is replaced and rotation restarted only when the view had no messages or the
   * first message id differs. For example, an old first id of 12 and a new one of 15 cause a
   * reset, while matching first ids keep the current list. refreshMessages is called in every
   * case. When the view already holds messages, the new list must not be empty, because its first
   * element is read.
   */
  public void refreshSystemMessageView(List<MemberMessage> messages) {
    systemMessageView.setVisibility(View.VISIBLE);
    if (systemMessageView.getMessages().size() == 0) {
      systemMessageView.stopRefreshMessages();
      systemMessageView.setMessages(messages);
    } else {
      if (messages.get(0).getId() != ((MemberMessage) systemMessageView.getMessages().get(0)).getId()) {
        systemMessageView.stopRefreshMessages();
        systemMessageView.setMessages(messages);
      }
    }
    systemMessageView.refreshMessages();
  }

  public void reloadEarnBeanView() {
    // Only an EarnBeanView already added by slideToIndex is reloaded, so nothing happens before
    // that tab has been opened.
    if (earnBeanLayout != null && earnBeanLayout.getChildCount() == 1) {
      ((EarnBeanView) earnBeanLayout.getChildAt(0)).reloadView();
    }
  }

  public void scrollToTop() {
    expandWifiListView.setSelection(1);
  }

  public void setConnectView(WifiInfoModel currentWifi) {
    connectView.refreshCurrentWifiModel(currentWifi);
  }

  public void setPullRefreshEnable(boolean isPull) {
    if (expandWifiListView != null) {
      expandWifiListView.setPullRefreshEnable(isPull);
    }
  }

  /**
   * When there is a current network, the connect header is refreshed unless its status is "已断开",
   * and both groups are shown expanded. When there is none, a null or empty models counts as no
   * WiFi found, as does one where each group holds a single entry with null ssid and routeMac.
   * That case gets an adapter with no groups. Otherwise MainActivity shows its not-connected view
   * and both groups are shown.
   */
  public void setWifiList(WifiInfoModel currentWifi, List<List<WifiInfoModel>> models) {
    expandWifiListView.setDividerHeight(0);
    if (currentWifi != null) {
      if (!currentWifi.wifiStatus.equals("已断开")) {
        setConnectView(currentWifi);
      }
      // An adapter that already has groups is updated in place. Otherwise a new one is created and
      // attached, including after the group-less no-WiFi adapter.
      if (mAdapter != null && mAdapter.getGroupCount() != 0) {
        mAdapter.setGroups(getGroupData());
        mAdapter.setChildren(models);
        mAdapter.notifyDataSetChanged();
      } else {
        mAdapter = new WifiExpandableAdapter(getContext(), getGroupData(), models);
        expandWifiListView.setAdapter(mAdapter);
      }

      // Both groups are always expanded, so getGroupData must keep returning two titles.
      expandWifiListView.expandGroup(0);
      expandWifiListView.expandGroup(1);
    } else {
      try {
        // Both groups holding only an empty placeholder entry means no wifi was found
        if (models == null
            || models.size() == 0
            || (models.get(0).size() == 1 && models.get(0).get(0).ssid == null
                && models.get(0).get(0).routeMac == null && models.get(1).size() == 1
                && models.get(1).get(0).ssid == null && models.get(1).get(0).routeMac == null)) {
          connectView.showNoWifiView();
          expandWifiListView.setDividerHeight(0);
          mAdapter =
              new WifiExpandableAdapter(getContext(), new ArrayList<String>(),
                  models);
          expandWifiListView.setAdapter(mAdapter);
        } else {
          MainActivity._instance.showNoConnectView();
          if (mAdapter != null && mAdapter.getGroupCount() != 0) {
            mAdapter.setGroups(getGroupData());
            mAdapter.setChildren(models);
            mAdapter.notifyDataSetChanged();
          } else {
            mAdapter = new WifiExpandableAdapter(getContext(), getGroupData(), models);
            expandWifiListView.setAdapter(mAdapter);
          }
          expandWifiListView.expandGroup(0);
          expandWifiListView.expandGroup(1);
        }
      } catch (IndexOutOfBoundsException e) {
          // For example, models holding a single group with one entry whose ssid and routeMac are
          // null reaches models.get(1) and lands here. The input is cleared, which also empties
          // the caller's list, and shown as no WiFi found.
          if(models!=null){
        	  models.clear();
          }
          
          connectView.showNoWifiView();
          expandWifiListView.setDividerHeight(0);
          mAdapter =
                  new WifiExpandableAdapter(getContext(), new ArrayList<String>(),
                      models);
                  expandWifiListView.setAdapter(mAdapter);
        e.printStackTrace();
      }
    }
  }

  public void showAuthButton(boolean isShow) {
    connectView.showAuthButton(isShow);
  }

  public void showNoConnectView() {
    connectView.showNoConnectView();
  }

  /**
   * Shows the dim overlay and the dialog with its thank-you text, and makes the overlay clickable
   * and focused so its MainDarkClickListener receives taps.
   */
  public void showShareSuccess() {
    if (!mainDark.isShown()) {
      mainDark.setVisibility(View.VISIBLE);
    }
    if (!darkDialog.isShown()) {
      darkDialog.setVisibility(View.VISIBLE);
    }
    if (!darkDialogText.isShown()) {
      darkDialogText.setVisibility(View.VISIBLE);
    }
    darkDialogText.setText("感谢您的分享");
    mainDark.setClickable(true);
    mainDark.requestFocus();

    showGiftSuccess();
  }

  @Override
  public void slideToIndex(int position) {
    // The refresh button is hidden first and only case 1 shows it again, so it appears only on the
    // news tab.
    topBar.rightButton.setVisibility(View.GONE);
    // Without the news tab, every index after the first is shifted by one
    switch (newsLayout == null && position > 0 ? position + 1 : position) {
      case 0:
        topBar.titleText.setText(getContext().getText(R.string.app_name));
        // Only the WiFi tab lets the side menu toggle; every other tab turns toggling off.
        MainActivity._instance.mMenu.setCanToggle(true);
        break;
      case 1:
        topBar.rightButton.setVisibility(View.VISIBLE);
        if (newsLayout != null) {
          // News and earn-bean content views are created on the first visit only; the child-count
          // check keeps later visits from adding a second copy.
          if (newsLayout.getChildCount() == 0) {
            newsLayout.addView(new NewsContentView(getContext()));
          }
        }
        MainActivity._instance.mMenu.setCanToggle(false);
        topBar.titleText.setText("热点资讯");
        topBar.rightButton.setVisibility(View.VISIBLE);
        break;
      case 2:
        MainActivity._instance.mMenu.setCanToggle(false);
        topBar.titleText.setText("发现");
        removeUnRead(2);
        // Storing the flag keeps the unread marker off on later launches, since init adds it only
        // while the value is empty.
        PreferenceUtil.putPreference(FIRST_TAB_DISCOVER, "true");
        break;
      case 3:
        if (earnBeanLayout.getChildCount() == 0) {
          earnBeanLayout.addView(new EarnBeanView(getContext()));
        }
        MainActivity._instance.mMenu.setCanToggle(false);
        topBar.titleText.setText("赚盟豆");
        removeUnRead(3);
        PreferenceUtil.putPreference(FIRST_TAB_MENGDOU, "true");
        break;

      default:
        break;
    }
  }

  @Override
  public void slideToPosition(float rate) {}

  public void stopRefresh() {
    if (expandWifiListView != null) {
      expandWifiListView.stopRefresh();
    }
  }
}
