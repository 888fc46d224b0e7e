/*
 * A centred activity sized like a dialog that lists how a follow reward in points is split across
 * days. initData reads the day count and the total score from the Intent and builds a map from
 * each day label to its share. The adapter rebuilds the same labels from list positions to look
 * those shares up. A header row inflated from the item layout sits above the list and cannot be
 * selected.
 */
package com.renbedex.wifiunion.action.activity;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.BaseAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.renbedex.wifiunion.R;
import com.renbedex.wifiunion.comm.AppConfig;

import java.util.HashMap;
import java.util.Map;

public class RewardRuleActivity extends Activity {
    private Context mContext;
    private ListView lvRewardRule;
    private RewardAdapter adapter;
    private Map<String, Long> map = new HashMap<String, Long>();

    private void bindListener() {

    }

    private void initData() {
        adapter = new RewardAdapter();
        Intent mIntent = getIntent();
        // followday must be an integer string; a missing or non-numeric extra throws here.
        int days = Integer.parseInt(mIntent.getStringExtra("followday"));
        String fee = mIntent.getStringExtra("score");

        // First day gets 30%, each middle day 10%, the last day the remainder
        for (int i = 0; i < days; i++) {
            // With score 100 and 3 days, 关注当日 gets round(30)=30, 第2日23点 gets round(10)=10 and
            // 第3日23点 gets 100-30-10*1=60, so the shares sum to the score. With one day only the
            // 30% entry exists; with zero days the map stays empty.
            if (i == 0) {
                map.put("关注当日", Math.round(Double.parseDouble(fee) * 3 / 10));
            } else if (i == days - 1) {
                // This branch parses the score with Integer.parseInt, so it must be a whole
                // number; the other branches use Double.parseDouble.
                map.put("第" + (i + 1) + "日23点",
                        Integer.parseInt(fee) - Math.round(Double.parseDouble(fee) * 3 / 10)
                                - Math.round(Double.parseDouble(fee) / 10) * (days - 2));
            } else {
                map.put("第" + (i + 1) + "日23点", Math.round(Double.parseDouble(fee) / 10));
            }
        }
        // The map is complete before the adapter is attached, so the first layout already has
        // every row.
        lvRewardRule.setAdapter(adapter);
        adapter.notifyDataSetChanged();
        initWindow();
    }

    /**
     * Must run before initData, which sets the adapter on the ListView found here.
     */
    private void initHolder() {
        View header = LayoutInflater.from(mContext).inflate(R.layout.view_reward_rule_list_item, null);

        lvRewardRule = (ListView) findViewById(R.id.lvRewardRule);
        // The header is added as not selectable, and the positions ListView passes to the adapter
        // do not count it.
        lvRewardRule.addHeaderView(header, null, false);
    }

    private void initWindow() {
        WindowManager.LayoutParams params = getWindow().getAttributes();
        params.height = WindowManager.LayoutParams.WRAP_CONTENT;
        // Width is 80% of AppConfig.screenWidth, e.g. 1000 gives 800, and height wraps the content.
        params.width = (int) (AppConfig.screenWidth * 0.8);
        getWindow().setAttributes(params);
        getWindow().setGravity(Gravity.CENTER);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // mContext is this activity, used by initHolder and getView to inflate layouts.
        mContext = RewardRuleActivity.this;
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_reward_rule);
        initHolder();
        initData();

    }

    final class ViewHolder {
        TextView timeText;
        TextView scoreText;
    }

    private final class RewardAdapter extends BaseAdapter {

        @Override
        public final int getCount() {
            // One row per map entry, that is, one per follow day.
            return map.size();
        }

        @Override
        public final Object getItem(int position) {
            return map.get(position);
        }

        @Override
        public final long getItemId(int position) {
            return position;
        }

        @Override
        public final View getView(final int position, View convertView, final ViewGroup parent) {
            // Each row view is built and styled once, then reused through the ViewHolder kept in
            // its tag.
            ViewHolder holder = null;
            if (convertView == null) {
                holder = new ViewHolder();
                convertView = LayoutInflater.from(mContext).inflate(R.layout.view_reward_rule_list_item, null);
                holder.timeText = (TextView) convertView.findViewById(R.id.tvRewardTime);
                holder.scoreText = (TextView) convertView.findViewById(R.id.tvRewardScore);
                holder.timeText.setBackgroundColor(Color.parseColor("#fff7e0"));
                holder.scoreText.setBackgroundColor(Color.parseColor("#fff7e0"));
                // The font size is 5 times the screen density plus 0.5, truncated: density 3.0
                // gives 15.5, which becomes 15. setTextSize reads the number as sp.
                int defaultFontSize = (int) (5.0f * AppConfig.screenDensity + 0.5f);
                holder.timeText.setTextSize(defaultFontSize);
                holder.scoreText.setTextSize(defaultFontSize);
                holder.timeText.setTextColor(Color.parseColor("#6c6d71"));
                holder.scoreText.setTextColor(Color.parseColor("#6c6d71"));
                convertView.setTag(holder);
            } else {
                holder = (ViewHolder) convertView.getTag();
            }
            // Rebuilds the labels initData used as keys; position 2 gives 第3日23点. The label read
            // back from the TextView then looks up that day's share, and a label with no entry
            // shows null盟豆.
            if (position == 0) {
                holder.timeText.setText("关注当日");
            } else if (position > 0 && position < map.size()) {
                holder.timeText.setText("第" + (position + 1) + "日23点");
            }
            holder.scoreText.setText(map.get(holder.timeText.getText().toString().trim()) + "盟豆");

            return convertView;
        }
    }
}
