/*
 * Builds a news card for one NewsItem by inflating a layout and showing the item's image and
 * title. Tapping either of them increments LuckDataLoader's shared click counter, records an
 * analytics event and opens NewsDetailActivity on the item's URL. The more area gets its own
 * NewsListClickListener instead.
 */
package com.renbedex.wifiunion.tryluck.toutiao;

import android.app.Activity;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.nostra13.universalimageloader.core.ImageLoader;
import com.umeng.analytics.MobclickAgent;
import com.renbedex.wifiunion.R;
import com.renbedex.wifiunion.tryluck.loader.LuckDataLoader;

public class ToutiaoNewsView extends RelativeLayout implements
        View.OnClickListener {

    private ImageView img;
    private TextView title;
    private RelativeLayout moreLayout;

    private NewsItem newsModel;

    public ToutiaoNewsView(Context context, NewsItem newsModel) {
        super(context);
        this.newsModel = newsModel;

        LayoutInflater inflater = LayoutInflater.from(context);
        inflater.inflate(R.layout.try_luck_news_layout, this);

        img = (ImageView) findViewById(R.id.img);
        // The shared image-loader singleton loads the item's imageUrl into the view
        // asynchronously.
        ImageLoader.getInstance().displayImage(newsModel.imageUrl, img);

        title = (TextView) findViewById(R.id.title);
        title.setText(newsModel.title);

        moreLayout = (RelativeLayout) findViewById(R.id.more_layout);

        img.setOnClickListener(this);

        title.setOnClickListener(this);

        moreLayout.setOnClickListener(new NewsListClickListener(this));
    }

    @Override
    public void onClick(View v) {
        LuckDataLoader.clickCount++;
        MobclickAgent.onEvent(getContext(), "TryYourLuck_newsdetail");
        // The view's context is cast to Activity, so the card must be created with an Activity
        // context.
        NewsDetailActivity.toNewsDetailActivity(newsModel.url, (Activity) getContext());
    }

}
