/*
 * List screen for WeChat public accounts with a footer view and a no-attention checkbox. It keeps
 * two lists, weiChatList and weiChatNoAttentionList, plus a page counter that starts at 1.
 * showOrUpdateWeichatOffer shows a loading message and calls WechatListLoader with pageNum, 10, an
 * empty string and a WeichatDataCallback bound to this view. clearUp empties both lists and resets
 * paging for the list that matches the checkbox. init sets up views, then data, then listeners,
 * because each step uses what the step before it set.
 */
package com.renbedex.wifiunion.action.view;

import android.content.Context;
import android.os.Handler;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.CheckBox;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.renbedex.wifiunion.R;
import com.renbedex.wifiunion.action.adapter.WechatListAdapter;
import com.renbedex.wifiunion.action.model.WechatAccountInfo;
import com.renbedex.wifiunion.api.WechatListLoader;

import java.util.ArrayList;
import java.util.Comparator;
import java.util.List;

public class WeichatListView extends LinearLayout {
	
    TextView novalueTextView;
    ListView mListView = null;
    RelativeLayout layoutWxchatList = null;
    /**
     * Becomes the adapter's data in initData.
     */
    List<WechatAccountInfo> weiChatList;
    LinearLayout layoutNoAttention;
    CheckBox cbNoAttention;
    View footView=null;
    
    WechatListAdapter mAdapter;
    
    /**
     * The page requested next. clearUp resets it to 1, but only when the list matching the
     * checkbox was non-empty.
     */
    int pageNum = 1;
    int total;
    
    /**
     * Created during field initialization, before the constructor body and init run.
     */
    Handler handler = new WeichatHandler(this);
    List<WechatAccountInfo> weiChatNoAttentionList;
    
    public WeichatListView(Context context) {
        super(context);
        init();
    }
    
    public WeichatListView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }
    
    /**
     * Uses mListView, cbNoAttention and layoutNoAttention, so it must run after initHolder.
     */
    private void bindListener() {
        mListView.setOnItemClickListener(new WeichatItemClickListener(this));
        cbNoAttention.setOnCheckedChangeListener(new NoAttentionCheckListener(this));
        layoutNoAttention.setOnClickListener(new NoAttentionToggleListener(this));
    }
    
    private void init(){
        initHolder();
        initData();
        bindListener();
    }

    /**
     * The adapter is given weiChatList at start, so that list is shown first.
     * weiChatNoAttentionList is only created empty here.
     */
    private void initData() {
        weiChatList = new ArrayList<WechatAccountInfo>();
        weiChatNoAttentionList = new ArrayList<WechatAccountInfo>();
        mAdapter = new WechatListAdapter(getContext());
        mAdapter.setData(weiChatList);
        mListView.setAdapter(mAdapter);
    }
    
    private void initHolder(){
        LayoutInflater li = LayoutInflater.from(getContext());
        View rootView = li.inflate(R.layout.wxchat_listview, this, true);
        novalueTextView=(TextView)rootView.findViewById(R.id.wxchat_list_novalue);
        layoutWxchatList=(RelativeLayout)rootView.findViewById(R.id.layoutWxchatList);
        layoutNoAttention=(LinearLayout)rootView.findViewById(R.id.layoutNoAttention);
        cbNoAttention=(CheckBox)rootView.findViewById(R.id.cbNoAttention);
        mListView=(ListView)rootView.findViewById(R.id.wxchat_list_listview);
        // The footer is inflated without a parent and added before initData calls setAdapter,
        // which older Android versions require for footer views. Footer clicks go to
        // WeichatFootClickListener.
        footView=LayoutInflater.from(getContext()).inflate(R.layout.view_simple_textview, null);
        footView.setOnClickListener(new WeichatFootClickListener(this));
        mListView.addFooterView(footView);
    }
    
    /**
     * With the box checked, the no-attention list drives the reset: if it is non-empty it is
     * cleared, pageNum goes back to 1, the adapter is notified and the footer becomes clickable
     * again, and weiChatList is then just cleared. Unchecked swaps the roles of the two lists. If
     * the matching list is already empty, pageNum and the footer are left as they are.
     */
    public void clearUp() {
        if (cbNoAttention.isChecked()) {
            if(weiChatNoAttentionList!=null && weiChatNoAttentionList.size()>0){
                weiChatNoAttentionList.clear();
                pageNum = 1;
                mAdapter.notifyDataSetChanged();
                footView.setClickable(true);
            }
            if(weiChatList!=null && weiChatList.size()> 0){
                weiChatList.clear();
            }
        } else {
            if (weiChatList != null && weiChatList.size() > 0) {
                weiChatList.clear();
                pageNum = 1;
                mAdapter.notifyDataSetChanged();
                footView.setClickable(true);
            }
            if(weiChatNoAttentionList!=null && weiChatNoAttentionList.size()>0){
                weiChatNoAttentionList.clear();   
            }
        }
    }
	
    /**
     * pageNum is read here but not advanced.
     */
    public void showOrUpdateWeichatOffer() {
        novalueTextView.setVisibility(View.VISIBLE);
        novalueTextView.setText("数据加载中，请稍候...");
        layoutNoAttention.setVisibility(View.GONE);
        WechatListLoader.loadWechats(pageNum, 10, "", new WeichatDataCallback(this));
    }
    
    /**
     * As an inner class, each instance needs an enclosing WeichatListView. Elements must be
     * WechatAccountInfo, or the casts throw ClassCastException.
     */
    final class WeichatComparator implements Comparator {

        @Override
        public final int compare(Object arg0, Object arg1) {
            WechatAccountInfo m0 = (WechatAccountInfo) arg0;
            WechatAccountInfo m1 = (WechatAccountInfo) arg1;
            // Sorts ascending by forward state. For example, -1 and 1 give -2, so the account with
            // -1 comes first.
            return m0.getIsforward() - m1.getIsforward();
        }

    }
}
