/*
 * Builds a card view for one game from a GameModel. It inflates a layout, loads the first picture
 * through the Universal Image Loader, and fills in the title and description. It wires a start
 * button that opens the game's detail screen and a more area that opens the game center. The
 * context passed in must be an Activity, because both click listeners cast it to one.
 */
package com.renbedex.wifiunion.tryluck.game;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.nostra13.universalimageloader.core.ImageLoader;
import com.renbedex.wifiunion.R;

import drawable.SelectorDrawables;

public class EgretGameView extends RelativeLayout implements android.view.View.OnClickListener {

    private GameModel gameModel;
    private ImageView img;
    private TextView title;
    private TextView desc;
    private RelativeLayout moreLayout;

    public EgretGameView(Context context, GameModel m) {
        super(context);
        gameModel = m;
        LayoutInflater.from(context).inflate(R.layout.try_luck_news_layout, this);
        img = (ImageView) findViewById(R.id.img);
        // Needs at least one entry in game_picture; an empty list throws IndexOutOfBoundsException
        // here.
        ImageLoader.getInstance().displayImage(m.game_picture.get(0), img);

        title = (TextView) findViewById(R.id.title);
        title.setText(m.name);

        desc = (TextView) findViewById(R.id.desc);
        desc.setText(m.desc);
        desc.setVisibility(View.VISIBLE);

        moreLayout = (RelativeLayout) findViewById(R.id.more_layout);

        startGame = (Button) findViewById(R.id.start_game);
        startGame.setVisibility(View.VISIBLE);
        // Pressed-state selector that shows the normal image by default and the click image while
        // the button is pressed.
        startGame.setBackgroundDrawable(SelectorDrawables.createSelector(context, R.drawable.tryluck_startgame_normal,
                R.drawable.tryluck_startgame_click));
        startGame.setOnClickListener(new GameDetailClickListener(this, m));
        img.setOnClickListener(this);
        title.setOnClickListener(this);
        desc.setOnClickListener(this);
        moreLayout.setOnClickListener(new GameListClickListener(this));
    }

    private Button startGame;

	@Override
	public void onClick(View v) {
	}

}
