/*
 * Builds a numbered task timeline from a JSON task list. Each entry becomes a TimeViewInfo holding
 * a left step-label view, a middle connector view and a right description view. Each part is
 * inflated here and then passed through the TimeLineView that init finds, so init must run before
 * any create method; both constructors do this. Either setTaskList overload parses the JSON,
 * builds the entries in display order and hands the finished list to the timeline. Right-side text
 * is split by a regex on the reward amount so the amount can be shown in its own colour.
 */
package com.renbedex.wifiunion.view;

import android.content.Context;
import android.text.Html;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.renbedex.wifiunion.R;

import java.util.ArrayList;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class DianLeAppDetailLeftView extends LinearLayout {

	private TimeLineView timeLineView;

	public DianLeAppDetailLeftView(Context context) {
		super(context);
		init(context);
	}
	
	public DianLeAppDetailLeftView(Context context, AttributeSet attrs) {
		super(context, attrs);
		init(context);
	}
	
	// Matches the reward amount at the end of a task description
	private String identifierStr = "[1-9]+[0-9]*盟豆";

	private View createLeftView(String text) {
		
		// Inflated without a parent, so the layout root's own layout params are dropped and
		// TimeLineView receives the bare view.
		View view = LayoutInflater.from(getContext()).inflate(R.layout.dianle_app_detail_left_part, null);
		
		TextView timeTextView = (TextView) view.findViewById(R.id.task_1_time);
		timeTextView.setText(text);
		
		return timeLineView.createLeftView(getContext(), view);
	}

	/**
	 * The arrow is hidden when hasArrow is false. The bottom connector is hidden on the last entry
	 * so the line stops at the final step.
	 */
	private View createMiddleView(boolean hasArrow, boolean isFirst,
			boolean isLast) {
		View result = LayoutInflater.from(getContext()).inflate(R.layout.dianle_app_detail_middle_part, null);
		
		if (!hasArrow) {
			View mArrow = result.findViewById(R.id.task_1_arrow);
			mArrow.setVisibility(View.INVISIBLE);
		}
		
		if (isLast) {
			View mConnectionBottom = result.findViewById(R.id.task_1_connect_bottom);
			mConnectionBottom.setVisibility(View.INVISIBLE);
		}
		
		return timeLineView.createMiddleView(getContext(), result);
	}

	private View createRightView(String text) {
		View result = LayoutInflater.from(getContext()).inflate(R.layout.dianle_app_detail_right_part, null);
		TextView rightTextView = (TextView) result.findViewById(R.id.task_1_task_description);
		
		// A null result means no reward amount was found, and the text is shown unchanged. For
		// example, an amount of 0 ("...0盟豆") fails the pattern because its first digit must be
		// 1-9.
		String[] strs = getStringArray(text);
		if (strs == null) {
			rightTextView.setText(text);
		} else {
			// Example: "下载:应用100盟豆" splits into "下载:应用" and "100盟豆". It renders as grey "下载:应用可得"
			// followed by orange "100盟豆".
			rightTextView.setText(Html.fromHtml(
					"<font color=#848484>" + strs[0] + "可得</font> <font color=#fe6600>" + strs[1] + "</font>"));
		}
		
		return timeLineView.createRightView(getContext(), result);
	}

	private TimeViewInfo createTimeInfo(boolean isFirst,
			boolean isLast, String leftText, String rightText) {
		TimeViewInfo result = new TimeViewInfo();
		
		result.leftView = createLeftView(leftText);
		// The arrow appears only when the left label is non-null and non-empty. Both setTaskList
		// overloads always pass a number string, so they always get the arrow.
		result.middleView = createMiddleView(leftText != null && !leftText.equals(""), isFirst, isLast);
		result.rightView = createRightView(rightText);
		
		return result;
	}
	
	// Splits the text into the description and the reward part, or returns null if no reward is found
	private String[] getStringArray(String str) {
		Pattern pattern = Pattern.compile(identifierStr);
		Matcher m = pattern.matcher(str);
		// Only the first match is taken as the reward. The pattern needs no start anchor, so the
		// amount can sit anywhere in the text.
		if (m.find()) {
			String[] result = new String[2];
			result[1] = m.group();
			// The matched text (digits plus 盟豆) is used as a regex, and every occurrence of it is
			// removed, not only the first. For example, "a100盟豆b100盟豆" leaves "ab".
			result[0] = str.replaceAll(result[1], "");
			return result;
		}
		return null;
	}

	private void init(Context context) {
		
		LayoutInflater inflater = LayoutInflater.from(context);
		View parent = inflater.inflate(R.layout.time_line_view, this, true);
		timeLineView = (TimeLineView) parent.findViewById(R.id.custom_time_line_view);
		timeLineView.setWeight(2, 2, 25);
		// The rules position each part's content: the left part is centred horizontally and
		// top-aligned, the middle part is centred, and the right part is aligned to the left and
		// top.
		timeLineView.addLeftRule(RelativeLayout.CENTER_HORIZONTAL);
		timeLineView.addLeftRule(RelativeLayout.ALIGN_PARENT_TOP);
		timeLineView.addMiddleRule(RelativeLayout.CENTER_IN_PARENT);
		timeLineView.addRightRule(RelativeLayout.ALIGN_PARENT_LEFT);
		timeLineView.addRightRule(RelativeLayout.ALIGN_PARENT_TOP);
		
	}
	
	/**
	 * Invalid JSON is only logged and leaves tasks null. The loop then adds nothing, and the
	 * timeline shows just the install-reward entry. Each task's text is task_desc:name plus
	 * step_rmb plus 盟豆.
	 */
	public void setTaskList(String reward, String tasksString) {
		ArrayList<TimeViewInfo> infos = new ArrayList<TimeViewInfo>();
		
		JSONArray tasks = null;
		try {
			tasks = new JSONArray(tasksString);
		} catch (JSONException e) {
			e.printStackTrace();
		}
		
		for (int i = 0; tasks != null && i < tasks.length(); i++) {
			JSONObject temp = null;
			try {
				temp = (JSONObject) tasks.get(i);
			
				// Labels start at 2 because "1" is reserved for the install entry inserted after
				// the loop. Example: with three tasks the labels are 2, 3 and 4, and only i == 2
				// is marked last. A single task (i == 0) is never marked last.
				if ((i > 0) && (i == tasks.length() - 1)) {
					infos.add(createTimeInfo(false, true, 
							"" + (i + 2), temp.get("task_desc").toString() + ":" + temp.get("name").toString()
							+ temp.get("step_rmb").toString() + "盟豆".toString()));
				} else {
					infos.add(createTimeInfo(false, false, 
							"" + (i + 2), temp.get("task_desc").toString() + ":" + temp.get("name").toString()
							+ temp.get("step_rmb").toString() + "盟豆".toString()));
				}
			} catch (JSONException e) {
				e.printStackTrace();
			}
		}
		
		// Inserted at index 0 after the loop so it always comes first. It is built with isLast
		// false, even when no tasks were added.
		infos.add(0, createTimeInfo(true, false, 
				"1", "安装注册奖励:首次安装应用并完成注册可获得" + reward + "盟豆".toString()));
		timeLineView.setTimeInfos(infos);
	}
	
	/**
	 * Missing "desc" or "point" values fall back to "" and 0. The point value is appended
	 * directly, with no 盟豆 suffix. The first task gets label "1" and later tasks get i + 2, so
	 * labels run 1, 3, 4 and so on.
	 */
	public void setTaskList(String tasksString) {
		ArrayList<TimeViewInfo> infos = new ArrayList<TimeViewInfo>();
		
		try {
			JSONArray tasks = new JSONArray(tasksString);
			if (tasks.length() > 0) {
				for (int i = 0; i < tasks.length(); i++) {
					JSONObject temp = tasks.getJSONObject(i);
					String task_desc = temp.optString("desc");
					int step_rmb = temp.optInt("point");
					if (i == 0) {
						infos.add(0, createTimeInfo(true, false, 
								"1", task_desc+step_rmb));
					} else if ((i > 0) && (i == tasks.length() - 1)) {
						infos.add(createTimeInfo(false, true, 
								"" + (i + 2), task_desc+step_rmb));
					} else {
						infos.add(createTimeInfo(false, false, 
								"" + (i + 2), task_desc+step_rmb));
					}
				}
			}
			
		} catch (Exception e1) {
			e1.printStackTrace();
		}
		
		timeLineView.setTimeInfos(infos);
	}
	
}
