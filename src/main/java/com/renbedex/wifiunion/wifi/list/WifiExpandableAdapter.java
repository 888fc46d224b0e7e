/*
 * Feeds an expandable Wi-Fi list with group titles from groups and rows from children, where
 * children.get(i) holds the rows of group i. Only groups 0 and 1 return row models, and each of
 * the two uses its own set of signal icons. A model whose ssid and routeMac are both null is drawn
 * as a placeholder hint. Headers and getFirstGroupSize leave out a lone entry with an empty ssid.
 * Tapping a row connects to its network and long-pressing goes to WifiLongClickListener, while
 * showMenuDialog builds the per-network menu on a dialog that is reused across calls.
 */
package com.renbedex.wifiunion.wifi.list;

import android.app.Dialog;
import android.content.Context;
import android.graphics.drawable.Drawable;
import android.text.Html;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.ScaleAnimation;
import android.widget.BaseExpandableListAdapter;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.nostra13.universalimageloader.core.ImageLoader;
import com.renbedex.base.ui.DialogListView;
import com.renbedex.base.util.PreferenceUtil;
import com.renbedex.wifiunion.R;
import com.renbedex.wifiunion.comm.AppConfig;
import com.renbedex.wifiunion.model.WifiInfoModel;
import com.renbedex.wifiunion.startup.AppInitializer;

import java.util.List;

/**
 * wifi列表adapter
 */
public final class WifiExpandableAdapter
        extends BaseExpandableListAdapter {


    /**
     * Package visible so the click listeners in this package can start activities from it.
     */
    Context context;
    private LayoutInflater inflater = null;
    private List<String> groups = null;
    private List<List<WifiInfoModel>> children = null;
    /**
     * Drawn at half its minimum size; it is set once in the constructor and shared by every
     * placeholder row.
     */
    private Drawable mapIcon = null;
    /**
     * menuAdapter is replaced on each showMenuDialog call, while listDialogView and dialog are
     * created on first use and then reused.
     */
    public MenuItemAdapter menuAdapter;
    public DialogListView listDialogView;
    Dialog dialog;

    @Override
    public final boolean hasStableIds() {
        // Ids are plain positions (see getChildId and getGroupId), so they do not follow an item
        // when the lists change.
        return false;
    }

    @Override
    public final boolean isChildSelectable(int groupPosition, int childPosition) {
        // Rows handle taps through listeners on their root layout instead of through list
        // selection.
        return false;
    }

    private String getGroupName(int groupPostion) {
        // Returns null while groups is null or empty; otherwise an out-of-range position throws
        // from List.get.
        return this.groups != null && this.groups.size() > 0 ? this.groups.get(groupPostion) : null;
    }

    public final WifiInfoModel getChildModel(int groupPosition, int childPosition) {
        // Any group other than 0 or 1, an empty children list, or a child position past the end
        // gives null, which getChildView then skips when binding.
        if (this.children.size() > 0 && groupPosition < 2) {

            List<WifiInfoModel> child = children.get(groupPosition);
            if (child.size() > 0 && childPosition < child.size()) {


                return child.get(childPosition);
            }

        }
        return null;
    }

    /**
     * 显示WiFi操作菜单对话框
     */
    static void showMenuDialog(WifiExpandableAdapter adapter, WifiInfoModel model) {
        // netType 0 with security type 0 gets connectMenuItems, netType 0 with any other security
        // type gets mainMenuItems, and every other netType gets wifiItemMenu regardless of
        // security.
        int[] items = model.wifiSecurityType == 0
                ? model.netType == 0 ? AppConfig.connectMenuItems : AppConfig.wifiItemMenu
                : model.netType == 0 ? AppConfig.mainMenuItems : AppConfig.wifiItemMenu;
        // The dialog and list view are built once per adapter, so each call only swaps in a new
        // menu adapter, title and item listener.
        if (adapter.dialog == null) {
            adapter.dialog = new Dialog(adapter.context, R.style.MyDialog);
        }
        if (adapter.listDialogView == null) {
            adapter.listDialogView = new DialogListView(adapter.context);
        }
        adapter.menuAdapter = new MenuItemAdapter(adapter.context, items);
        adapter.listDialogView.listView.setAdapter(adapter.menuAdapter);
        adapter.listDialogView.titleText.setText(model.ssid);
        adapter.listDialogView.listView.setOnItemClickListener(new WifiItemClickListener(adapter, model));
        adapter.dialog.setContentView(adapter.listDialogView);
        adapter.dialog.show();
    }

    public WifiExpandableAdapter(Context c, List<String> g, List<List<WifiInfoModel>> ch) {
        this.context = c;
        this.inflater = (LayoutInflater) context
                .getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        this.groups = g;
        this.children = ch;

        //地图图标
        mapIcon = context.getResources().getDrawable(
                R.drawable.icon_map);
        // The bounds are half the drawable's minimum width and height; for example, a 48 by 48
        // icon is drawn as 24 by 24 beside the placeholder text.
        mapIcon.setBounds(0, 0, mapIcon.getMinimumWidth() / 2, mapIcon.getMinimumHeight() / 2);
    }

    /**
     * 清空变量占用的内存空间(释放内存)
     */
    public final void clearData() {
        // The lists are cleared in place; because the constructor and setters keep the caller's
        // lists by reference, the caller's data is emptied as well.
        if (this.groups != null) {
            this.groups.clear();
        }
        if (this.children != null) {
            this.children.clear();
        }
    }

    /**
     * 设置group数据
     *
     * @param g
     */
    public final void setGroups(List<String> g) {
        // Neither this nor setChildren calls notifyDataSetChanged, so the caller must do that
        // after swapping data.
        this.groups = g;
    }

    /**
     * 获取第一个group的子对象个数
     *
     * @return
     */
    public final int getFirstGroupSize() {
        // Counts group 0's rows, treating a lone row with an empty ssid as a placeholder: one
        // placeholder gives 0, while two rows give 2 even if one of them is a placeholder.
        int size = 0;

        if (children == null || children.size() == 0) {
            return size;
        } else {
            size = children.get(0).size();
        }

        /**非法数据判断*/
        if (size == 1 && children.get(0).get(0) != null && TextUtils.isEmpty(children.get(0).get(0).ssid)) {
            size = size - 1;
        }
        return size;
    }

    /**
     * 设置子项数据
     *
     * @param ch
     */
    public final void setChildren(List<List<WifiInfoModel>> ch) {
        this.children = ch;
    }

    public final Object getChild(int groupPosition, int childPosition) {
        return getChildModel(groupPosition, childPosition);
    }

    public final long getChildId(int groupPosition, int childPosition) {
        // Ids repeat across groups: the first row of every group has id 0.
        return childPosition;
    }

    public final View getChildView(final int groupPosition, final int childPosition,
                                   boolean isLastChild, View convertView, ViewGroup parent) {
        // A reused view keeps its previous visibility, listeners and images, so each branch below
        // has to set every view it relies on.
        ChildViewHolder holder = null;
        if (convertView == null) {
            convertView = inflater.inflate(R.layout.child_item_layout, null);
            holder = new ChildViewHolder();
            holder.rootLayout = (RelativeLayout) convertView.findViewById(R.id.child_item_layout_main);
            holder.leftImage = (ImageView) convertView.findViewById(R.id.child_item_leftimage);
            holder.ssidText = (TextView) convertView.findViewById(R.id.wifi_list_item_text);
            holder.descText = (TextView) convertView.findViewById(R.id.wifi_list_item_description);
            holder.rightImage = (ImageView) convertView.findViewById(R.id.child_item_rightimage);
            holder.rightText = (TextView) convertView.findViewById(R.id.child_item_righttext);
            holder.authImage = (ImageView) convertView.findViewById(R.id.wifi_list_item_auth_image);
            holder.noValueText = (TextView) convertView.findViewById(R.id.wifi_list_item_novalue);
            convertView.setTag(holder);
        } else {
            holder = (ChildViewHolder) convertView.getTag();
        }

        WifiInfoModel entryModel = getChildModel(groupPosition, childPosition);
        // A null model leaves the recycled view exactly as it was.
        if (entryModel != null) {

            // Both ssid and routeMac being null marks a placeholder; its listeners are removed so
            // the hidden row ignores taps.
            if (entryModel.ssid == null && entryModel.routeMac == null) {
                holder.rootLayout.setOnClickListener(null);
                holder.rootLayout.setOnLongClickListener(null);
                holder.noValueText.setVisibility(View.VISIBLE);

                // netType 0 shows a colored hint with no icon or click action; any other netType
                // shows the map icon and opens the map when tapped.
                if (entryModel.netType == 0) {
                    holder.noValueText.setText(Html.fromHtml("<font color=#9c9c9c>附近暂无热点，可尝试</font> <font color=#6bc23f>下拉刷新</font><font color=#9c9c9c>获取热点</font>"));
                    holder.noValueText.setCompoundDrawables(null, null, null, null);
                    holder.noValueText.setOnClickListener(null);
                } else {
                    holder.noValueText.setText("附近更多免费热点");
                    holder.noValueText.setCompoundDrawables(mapIcon, null, null, null);

                    holder.noValueText.setOnClickListener(new OpenMapFallbackClickListener(this));
                }

                holder.rootLayout.setVisibility(View.GONE);
                holder.ssidText.setVisibility(View.GONE);
                holder.leftImage.setVisibility(View.GONE);
                holder.descText.setVisibility(View.GONE);
                holder.rightImage.setVisibility(View.GONE);
                holder.authImage.setVisibility(View.GONE);
            } else {
                // Undoes every hide from the placeholder branch except authImage, whose visibility
                // is set further down from netType.
                holder.noValueText.setVisibility(View.GONE);
                holder.rootLayout.setVisibility(View.VISIBLE);
                holder.ssidText.setVisibility(View.VISIBLE);
                holder.leftImage.setVisibility(View.VISIBLE);
                holder.descText.setVisibility(View.VISIBLE);
                holder.rightImage.setVisibility(View.VISIBLE);

                // New listeners are made on each bind so that each one holds the model now shown,
                // not the model from an earlier use of this view.
                holder.rootLayout.setOnClickListener(new ConnectWifiClickListener(this, entryModel));
                holder.rootLayout.setOnLongClickListener(new WifiLongClickListener(this, entryModel));

                //--图标处理--leftImage--
                if (entryModel.netType == 1 || entryModel.netType == 2) {
                    ImageLoader.getInstance().displayImage("drawable://" + R.drawable.freewifi_union, holder.leftImage);
                } else if (entryModel.netType == 0) {
                    if (entryModel.wifiSecurityType == 0) {
                        ImageLoader.getInstance().displayImage("drawable://" + R.drawable.common_unlock, holder.leftImage);
                    } else {
                        ImageLoader.getInstance().displayImage("drawable://" + R.drawable.common_lock, holder.leftImage);
                    }

                    // For saved networks this second call replaces the lock or unlock icon set
                    // just above.
                    if ("已保存".equals(entryModel.description)) {
                        ImageLoader.getInstance().displayImage("drawable://" + R.drawable.freewifi_normal, holder.leftImage);
                    }
                } else if (entryModel.netType == 4) {
                    ImageLoader.getInstance().displayImage("drawable://" + R.drawable.freewifi_chinanet, holder.leftImage);
                } else if (entryModel.netType == 3) {
                    ImageLoader.getInstance().displayImage("drawable://" + R.drawable.freewifi_wififree, holder.leftImage);
                } else if (entryModel.netType == 5) {
                    ImageLoader.getInstance().displayImage("drawable://" + R.drawable.freewifi_cmcc, holder.leftImage);
                } else if (entryModel.netType == 6) {
                    ImageLoader.getInstance().displayImage("drawable://" + R.drawable.freewifi_chinanetunicom, holder.leftImage);
                } else {

                    ImageLoader.getInstance().displayImage("drawable://" + R.drawable.freewifi_normal, holder.leftImage);
                }

                //--图标处理--rightImage--
                if (groupPosition == 0) {

                    // Signal is banded in steps of 20: wifiLevel 65 gives 65 / 20 = 3 and the
                    // third icon, 0 to 39 both use the first icon, and 80 or more goes to the
                    // fourth.
                    int level = entryModel.wifiLevel / 20;
                    holder.rightText.setText(entryModel.wifiLevel + "%");

                    switch (level) {
                        case 0:
                        case 1:
                            ImageLoader.getInstance().displayImage("drawable://" + R.drawable.wifi_unlock_1, holder.rightImage);
                            break;
                        case 2:
                            ImageLoader.getInstance().displayImage("drawable://" + R.drawable.wifi_unlock_2, holder.rightImage);
                            break;
                        case 3:
                            ImageLoader.getInstance().displayImage("drawable://" + R.drawable.wifi_unlock_3, holder.rightImage);
                            break;
                        case 4:
                            ImageLoader.getInstance().displayImage("drawable://" + R.drawable.wifi_unlock_4, holder.rightImage);
                            break;
                        case 5:
                            ImageLoader.getInstance().displayImage("drawable://" + R.drawable.wifi_unlock_4, holder.rightImage);
                            break;

                        default:
                            ImageLoader.getInstance().displayImage("drawable://" + R.drawable.wifi_unlock_4, holder.rightImage);
                            break;
                    }


                } else {
                    // Same banding as group 0, using the second icon set.
                    int level = entryModel.wifiLevel / 20;
                    holder.rightText.setText(entryModel.wifiLevel + "%");

                    switch (level) {
                        case 0:
                        case 1:
                            ImageLoader.getInstance().displayImage("drawable://" + R.drawable.wifi_lock_1, holder.rightImage);
                            break;
                        case 2:
                            ImageLoader.getInstance().displayImage("drawable://" + R.drawable.wifi_lock_2, holder.rightImage);
                            break;
                        case 3:
                            ImageLoader.getInstance().displayImage("drawable://" + R.drawable.wifi_lock_3, holder.rightImage);
                            break;
                        case 4:
                            ImageLoader.getInstance().displayImage("drawable://" + R.drawable.wifi_lock_4, holder.rightImage);
                            break;
                        case 5:
                            ImageLoader.getInstance().displayImage("drawable://" + R.drawable.wifi_lock_4, holder.rightImage);
                            break;

                        default:
                            ImageLoader.getInstance().displayImage("drawable://" + R.drawable.wifi_lock_4, holder.rightImage);
                            break;


                    }
                }

                holder.ssidText.setText(entryModel.ssid);
                holder.descText.setText(entryModel.description);

                /**设置蓝v标记*/

                if (entryModel.netType > 1) {
                    // Shown for netType above 1: the plain badge when isChannelVersionOk fails;
                    // otherwise the plain badge plus a text suffix if netAuthorized is set, or
                    // else the alternate badge.
                    holder.authImage.setVisibility(View.VISIBLE);
                    if (!AppInitializer.isChannelVersionOk(AppConfig.marketName, AppConfig.appName)) {
                        ImageLoader.getInstance().displayImage("drawable://" + R.drawable.wifi_list_v, holder.authImage);
                    } else {
                        if (AppInitializer.netAuthorized) {
                            ImageLoader.getInstance().displayImage("drawable://" + R.drawable.wifi_list_v, holder.authImage);
                            // Appends to the description set just above, so it must stay after
                            // that setText; because the text was reset on this bind, the suffix is
                            // never added twice.
                            holder.descText.setText(holder.descText.getText().toString() + "--已获得免费使用权限");
                        } else {
                            ImageLoader.getInstance().displayImage("drawable://" + R.drawable.wifi_list_v_h, holder.authImage);
                        }
                    }
                } else {
                    holder.authImage.setVisibility(View.GONE);
                }

            }
        }
        return convertView;
    }

    /**
     * Once children is non-empty, it must hold an entry for every group position; a null or empty
     * children list reports 0 rows for every group.
     */
    public final int getChildrenCount(int groupPosition) {
        int i = 0;
        if (this.children != null && children.size() > 0) {
            i = children.get(groupPosition).size();
        }

        return i;
    }

    public final Object getGroup(int groupPosition) {
        return getGroupName(groupPosition);
    }

    public final int getGroupCount() {
        int i = 0;
        // Returns 0 for null or empty groups, matching getGroupName's null return.
        if (this.groups != null && this.groups.size() > 0) {
            i = groups.size();
        }
        return i;
    }

    public final long getGroupId(int groupPosition) {
        return groupPosition;
    }

    public final View getGroupView(int groupPosition, boolean isExpanded,
                                   View convertView, ViewGroup parent) {
        // Each call inflates a new header, so no state from an earlier header carries over.
        View ll = inflater.inflate(
                R.layout.group_item_layout, null);
        GroupViewHolder holder = new GroupViewHolder();
        holder.titleText = (TextView) ll.findViewById(R.id.group_item_text);
        holder.locationIcon = (ImageView) ll.findViewById(R.id.group_item_location);
        holder.locationLayout = (RelativeLayout) ll.findViewById(R.id.layoutLocation);

        int groupCount = 0;
        // With no children, the header keeps its inflated defaults: no title text and the map
        // views untouched.
        if (this.children != null && children.size() > 0) {
            groupCount = this.children.get(groupPosition).size();

            // Same placeholder rule as getFirstGroupSize, so one entry with an empty ssid makes
            // the title show a count of 0 instead of 1.
            if (groupCount == 1) {
                WifiInfoModel currentModel = this.children.get(groupPosition).get(0);
                if (currentModel != null && TextUtils.isEmpty(currentModel.ssid)) {
                    groupCount = groupCount - 1;
                }
            }

            //组名
            String groupName = getGroupName(groupPosition);
            holder.titleText.setText(groupName + "(" + groupCount + "个)");

            //地图图标
            if (groupPosition == 0) {

                // The map link appears only in group 0, and only when that group has real entries.
                if (groupCount == 0) {
                    holder.locationLayout.setVisibility(View.GONE);
                    holder.locationLayout.setOnClickListener(null);
                } else {
                    holder.locationLayout.setVisibility(View.VISIBLE);
                    holder.locationLayout.setOnClickListener(new OpenMapClickListener(this));
                }

                /**气泡动画显示*/
                String firstWifiFlagValue = PreferenceUtil.getPreference("first_wifi_map");
                if (TextUtils.isEmpty(firstWifiFlagValue)) {
                    ScaleAnimation scaleAnimation = new ScaleAnimation(1.0f, 1.3f, 1.0f, 1.3f,
                            Animation.RELATIVE_TO_SELF, 0.5f, Animation.RELATIVE_TO_SELF, 0.5f);
                    scaleAnimation.setDuration(1000);
                    scaleAnimation.setRepeatCount(4);

                    holder.locationIcon.startAnimation(scaleAnimation);
                }

            } else {
                // Other groups hide the icon and drop its listener, leaving locationLayout as
                // inflated.
                holder.locationIcon.setVisibility(View.GONE);
                holder.locationIcon.setOnClickListener(null);
            }
        }

        return ll;
    }

    /**
     * 列表项UI holder
     */
    private final class ChildViewHolder {
        RelativeLayout rootLayout;
        ImageView leftImage;
        TextView ssidText;
        TextView descText;
        ImageView authImage;
        ImageView rightImage;
        TextView rightText;
        TextView noValueText;
    }

    /**
     * 分组UI holder
     */
    private final class GroupViewHolder {
        TextView titleText;
        ImageView locationIcon;
        RelativeLayout locationLayout;
    }


}
