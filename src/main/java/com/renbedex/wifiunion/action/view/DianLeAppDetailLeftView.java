/*
 * Builds a vertical task timeline inside a TimeLineView from JSON task lists. Each row is a
 * TimeViewInfo with three inflated parts: a number label on the left, a node in the middle and the
 * task text on the right. The right text is split by a regex that finds the first amount ending in
 * 盟豆. That amount is drawn in its own font color after the rest of the text plus 可得. init must run
 * before any row is built, which both constructors ensure, and each setTaskList call replaces all
 * rows.
 */
package com.renbedex.wifiunion.action.view;

import android.content.Context;
import android.text.Html;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.renbedex.base.ui.TimeLineView;
import com.renbedex.base.ui.TimeViewInfo;
import com.renbedex.wifiunion.R;

import java.util.ArrayList;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class DianLeAppDetailLeftView extends LinearLayout {

    /**
     * Matches a number without a leading zero followed by 盟豆, such as 20盟豆 or 100盟豆. A bare 0盟豆
     * does not match.
     */
    private String identifierStr = "[1-9]+[0-9]*盟豆";
    private TimeLineView timeLineView;

    public DianLeAppDetailLeftView(Context context) {
        super(context);
        init(context);
    }
    
    public DianLeAppDetailLeftView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    /**
     * Inflates time_line_left, puts str in its date TextView and lets timeLineView wrap it, so
     * timeLineView must already be set.
     */
    private View createLeftView(String str) {
        View v1 = LayoutInflater.from(getContext()).inflate(R.layout.time_line_left, null);
        TextView t1 = (TextView) v1.findViewById(R.id.date);
        t1.setText(str);
        return timeLineView.createLeftView(getContext(), v1);
    }

    /**
     * The node is hidden when the row has no label text. The bottom part is hidden on the row
     * marked as end.
     */
    private View createMiddleView(boolean hasContent, boolean start, boolean end) {
        View v2 = LayoutInflater.from(getContext()).inflate(R.layout.time_line_middle, null);
        if (!hasContent) {
            v2.findViewById(R.id.node).setVisibility(View.INVISIBLE);
        }
        if (end) {
            v2.findViewById(R.id.bottom).setVisibility(View.INVISIBLE);
        }
        return timeLineView.createMiddleView(getContext(), v2);
    }

    /**
     * When an amount is found, the text is rendered as HTML: the rest of the string plus 可得 in one
     * font color, then the amount in another. Otherwise str is shown as is. For example, 登录20盟豆
     * becomes 登录可得 followed by 20盟豆.
     */
    private View createRightView(String str) {
        View v3 = LayoutInflater.from(getContext()).inflate(R.layout.time_line_right, null);
        TextView t3 = (TextView) v3.findViewById(R.id.time_line_right_title);
        String[] sarray = getStringArray(str);
        if (sarray == null) {
            t3.setText(str);
        } else {
            t3.setText(Html.fromHtml("<font color=#848484>"+sarray[0]+"可得</font>"
                    + " <font color=#fe6600>"+sarray[1]+"</font>"));
        }
        return timeLineView.createRightView(getContext(), v3);
    }

    /**
     * A node is shown only when date is non-null and non-empty.
     */
    private TimeViewInfo createTimeInfo(boolean startPosition, boolean endPosition, String date, String info) {
        TimeViewInfo timeViewInfo = new TimeViewInfo();
        timeViewInfo.leftView = createLeftView(date);
        timeViewInfo.middleView = createMiddleView(date == null || date.equals("") ? false : true, startPosition,
                endPosition);
        timeViewInfo.rightView = createRightView(info);
        return timeViewInfo;
    }
    
    /**
     * Returns null when no amount is found, otherwise {text with every copy of the amount removed,
     * amount}. For example, 第二天:\t\t登录20盟豆 gives 第二天:\t\t登录 and 20盟豆. The amount is used as a
     * regex in replaceAll, which acts literally here because it holds only digits and 盟豆.
     */
    private String[] getStringArray(String str){
        Matcher match = Pattern.compile(identifierStr).matcher(str);
        String[] strs=null;
        if(match.find()){
            strs = new String[2];
            strs[1] = match.group();
            strs[0] = str.replaceAll(strs[1], "");
        }
        return strs;
    }

    /**
     * Column weights and alignment rules are applied once, before any rows exist.
     */
    private void init(Context context) {
        LayoutInflater li = LayoutInflater.from(context);
        View rootView = li.inflate(R.layout.dianle_app_detail_leftview, this, true);
        timeLineView = (TimeLineView) rootView.findViewById(R.id.timeLineView);
        timeLineView.setWeight(0,2,27);
        timeLineView.addLeftRule(RelativeLayout.CENTER_HORIZONTAL);
        timeLineView.addLeftRule(RelativeLayout.ALIGN_PARENT_TOP);
        timeLineView.addMiddleRule(RelativeLayout.CENTER_IN_PARENT);
        timeLineView.addRightRule(RelativeLayout.ALIGN_PARENT_LEFT);
        timeLineView.addRightRule(RelativeLayout.ALIGN_PARENT_TOP);
        
    }

    /**
     * Rows come from objects with desc and point. optString and optInt give an empty string and 0
     * for missing keys. The text is desc followed by point, so 注册 and 100 give 注册100, which has no
     * 盟豆 and is shown unsplit.
     */
    public void setTaskList(String taskList) {
        ArrayList<TimeViewInfo> timeInfos = new ArrayList<TimeViewInfo>();
        try {
            JSONArray jArray = new JSONArray(taskList);
            if (jArray.length() > 0) {
                for (int i = 0; i < jArray.length(); i++) {
                    JSONObject object = jArray.getJSONObject(i);
                    String desc = object.optString("desc");
                    int point = object.optInt("point");
                    
                    // Labels are 1 for the first element and i+2 after it, so three tasks are
                    // labeled 1, 3 and 4. The first row is the start, and the last row is the end
                    // only if it is not also the first, so a single task is never marked as end.
                    if(i == 0){
                        timeInfos.add(0, createTimeInfo(true, false, ""+(1), desc + point));
                    } else if(i>0 && i == jArray.length()-1){
                        timeInfos.add(createTimeInfo(false, true, ""+(i+2), desc + point));
                    } else{
                        timeInfos.add(createTimeInfo(false, false, ""+(i+2), desc + point));
                    }
                }
            }
        } catch (Exception e) {
            // Any failure, from parsing or from a non-object element, is only printed. Rows added
            // before it are kept.
            e.printStackTrace();
        }
        // This runs even after a failure, so a bad string leaves the timeline empty or partly
        // filled.
        timeLineView.setTimeInfos(timeInfos);
    }

    /**
     * Adds a fixed registration row labeled 1 with awardScore, then one row per task labeled i+2.
     * Each task text ends in step_rmb plus 盟豆, so the amount is split out. For example, awardScore
     * 50 and one task {task_desc 第二天, name 登录, step_rmb 20} give row 1 for registration with 50盟豆
     * and row 2 with 第二天:\t\t登录20盟豆.
     */
    public void setTaskList(String awardScore, String taskList) {
        ArrayList<TimeViewInfo> timeInfos = new ArrayList<TimeViewInfo>();
        JSONArray jArray=null;
        try {
            jArray = new JSONArray(taskList);
        } catch (JSONException e1) {
            // A parse failure leaves jArray null, so the loop adds nothing and only the
            // registration row is shown.
            e1.printStackTrace();
        }
        for (int i = 0; jArray != null && i < jArray.length(); i++) {
            JSONObject object;
            try {
                object = (JSONObject) jArray.get(i);
                // The end flag goes on the last element only when there are at least two elements.
                if ( i >0 && i == jArray.length()-1) {
                    timeInfos.add(createTimeInfo(false, true, ""+(i+2),
                            object.get("task_desc").toString()+":\t\t" + object.get("name").toString()
                            + object.get("step_rmb").toString() + "盟豆".toString()));
                } else {
                    timeInfos.add(createTimeInfo(false, false, ""+(i+2),
                            object.get("task_desc").toString()+":\t\t" + object.get("name").toString()
                            + object.get("step_rmb").toString() + "盟豆".toString()));
                }
            } catch (JSONException e) {
                // get throws when task_desc, name or step_rmb is missing. That row is skipped and
                // the loop goes on.
                e.printStackTrace();
            }
        }
        // Inserted at index 0 after the loop, so the registration row comes first and is the start
        // row whatever the task count.
        timeInfos.add(0, createTimeInfo(true, false, "1", "安装注册奖励:\t\t首次安装应用并完成注册可获得"
                + awardScore + "盟豆".toString()));
        timeLineView.setTimeInfos(timeInfos);
    }

}
