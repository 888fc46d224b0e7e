/*
 * List screen for offers fetched with DevInit.getList. showOrUpdateDianjoyOffer first shows a
 * loading message in place of the list. It then either requests data with an AdListCallback bound
 * to this view or, without a network, calls showFailed. showFailed empties the shared arrayList,
 * gives the list a fresh adapter over it and shows a network error text.
 */
package com.renbedex.wifiunion.action.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.renlavia.DevInit;
import com.renbedex.base.util.NetworkUtil;
import com.renbedex.wifiunion.R;
import com.renbedex.wifiunion.action.adapter.AppListAdapter;

import java.util.ArrayList;
import java.util.HashMap;

public class DianLeAppListView extends LinearLayout {

    TextView novalueTextView;
    ListView mListView = null;
    RelativeLayout layoutDianleList = null;
    /**
     * Backing data for AppListAdapter. showFailed clears it in place rather than replacing it.
     */
    ArrayList<HashMap<String, Object>> arrayList = new ArrayList<HashMap<String, Object>>();

    public DianLeAppListView(Context context) {
        super(context);
        init(context);
    }
    
    public DianLeAppListView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }
    
    private void init(Context context) {
        LayoutInflater li = LayoutInflater.from(context);
        View rootView = li.inflate(R.layout.dianle_app_listview, this, true);
        novalueTextView=(TextView)rootView.findViewById(R.id.dianle_app_list_novalue);
        layoutDianleList=(RelativeLayout)rootView.findViewById(R.id.layoutDianleList);
        mListView=(ListView)rootView.findViewById(R.id.dianle_app_list_listview);
       
        // Item clicks go to an AppItemClickListener that holds this view.
        mListView.setOnItemClickListener(new AppItemClickListener(this));
    }
    
    final void showFailed() {
        arrayList.clear();
        // A new adapter is set over the emptied list on each call. notifyDataSetInvalidated then
        // tells the ListView its old data is no longer valid.
        mListView.setAdapter(new AppListAdapter(getContext(), arrayList));

        ((BaseAdapter) mListView.getAdapter()).notifyDataSetInvalidated();
        
        novalueTextView.setVisibility(View.VISIBLE);
        novalueTextView.setText(getContext().getString(R.string.net_error));
        mListView.setVisibility(View.GONE);
        layoutDianleList.setVisibility(View.GONE);
    }
    
    /**
     * The loading text is set before the network check, so without a network showFailed replaces
     * it at once with the error text.
     */
    public void showOrUpdateDianjoyOffer() {
        novalueTextView.setVisibility(View.VISIBLE);
        novalueTextView.setText("数据加载中，请稍候...");
        mListView.setVisibility(View.GONE);
        layoutDianleList.setVisibility(View.GONE);
        if (NetworkUtil.isNetworkAvailable()) {
             // The arguments 1 and 20 and the callback go straight to DevInit, and results arrive
             // through AdListCallback.
             DevInit.getList(getContext(), 1, 20,
                    new AdListCallback(this));
        } else{
             showFailed();
        }
    }

}
