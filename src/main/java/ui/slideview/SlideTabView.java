/*
 * Builds its three children in code inside a RelativeLayout: a 48dp top bar, a 54dp tab bar along
 * the bottom, and a SlideBodyView that fills the space between them. Every page change, whether
 * from a tab tap or a direct bodyView.slideToIndex, reaches the private listener set up in
 * initSlideTab. That listener highlights the matching tab before it passes the change on to
 * slideListener. The tabs exist only after setParamters has been called.
 */
package ui.slideview;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.renbedex.base.ui.TopBar;

/**
 * A top bar, a body of pages and a bar of tabs under it. A tap on a tab shows its page; the
 * listener set with setSlideListener hears every page change made by the user or by
 * bodyView.slideToIndex.
 */
public class SlideTabView extends RelativeLayout {

    public TopBar topBar;
    public SlideBodyView bodyView;
    protected LinearLayout tabBar;
    private SlidePositionListener slideListener;
    /**
     * The arrays start empty, so selectTab, addUnRead and removeUnRead do nothing before
     * setParamters.
     */
    private int[] normalImages = new int[0];
    private int[] selectedImages = new int[0];
    private ImageView[] tabImages = new ImageView[0];
    private TextView[] tabTexts = new TextView[0];
    private View[] unReadViews = new View[0];

    public SlideTabView(Context context) {
        super(context);
        initSlideTab();
    }

    public SlideTabView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initSlideTab();
    }

    private int dp(float value) {
        return (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, value,
                getResources().getDisplayMetrics());
    }

    private void initSlideTab() {
        topBar = new TopBar(getContext());
        // Generated ids let the body's BELOW and ABOVE rules refer to the two bars.
        topBar.setId(View.generateViewId());
        LayoutParams topParams = new LayoutParams(LayoutParams.MATCH_PARENT, dp(48));
        topParams.addRule(ALIGN_PARENT_TOP);
        addView(topBar, topParams);

        tabBar = new LinearLayout(getContext());
        tabBar.setId(View.generateViewId());
        tabBar.setOrientation(LinearLayout.HORIZONTAL);
        tabBar.setBackgroundColor(Color.rgb(250, 250, 250));
        LayoutParams tabParams = new LayoutParams(LayoutParams.MATCH_PARENT, dp(54));
        tabParams.addRule(ALIGN_PARENT_BOTTOM);
        addView(tabBar, tabParams);

        bodyView = new SlideBodyView(getContext());
        bodyView.setId(View.generateViewId());
        LayoutParams bodyParams = new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);
        bodyParams.addRule(BELOW, topBar.getId());
        bodyParams.addRule(ABOVE, tabBar.getId());
        // The body is added after both bars have ids, so its layout rules can name them.
        addView(bodyView, bodyParams);
        bodyView.setPositionListener(new SlidePositionListener() {
            @Override
            public void slideToPosition(float position) {
                if (slideListener != null) slideListener.slideToPosition(position);
            }

            @Override
            public void slideToIndex(int index) {
                // The tab highlight changes first, so the outside listener sees the tabs already
                // updated.
                selectTab(index);
                if (slideListener != null) slideListener.slideToIndex(index);
            }
        });
    }

    public void setSlideListener(SlidePositionListener listener) {
        slideListener = listener;
    }

    public void addBodyView(View view) {
        bodyView.addPage(view);
    }

    /**
     * Builds one tab per title, with its normal and selected image. The current page's tab is
     * shown selected; the listener is not called.
     */
    public void setParamters(int[] normal, int[] selected, String[] titles) {
        // The image arrays are kept as given and read later by selectTab.
        normalImages = normal;
        selectedImages = selected;
        // Calling this again replaces all tabs and drops every unread dot shown before.
        tabBar.removeAllViews();
        tabImages = new ImageView[titles.length];
        tabTexts = new TextView[titles.length];
        unReadViews = new View[titles.length];
        for (int i = 0; i < titles.length; i++) {
            LinearLayout tab = new LinearLayout(getContext());
            tab.setOrientation(LinearLayout.VERTICAL);
            tab.setGravity(Gravity.CENTER);
            FrameLayout iconFrame = new FrameLayout(getContext());
            tabImages[i] = new ImageView(getContext());
            // A 26dp icon inside a 30 by 28dp frame leaves room for the 8dp unread dot in the
            // frame's top right corner.
            iconFrame.addView(tabImages[i], new FrameLayout.LayoutParams(dp(26), dp(26)));
            GradientDrawable dot = new GradientDrawable();
            dot.setShape(GradientDrawable.OVAL);
            dot.setColor(Color.RED);
            unReadViews[i] = new View(getContext());
            unReadViews[i].setBackgroundDrawable(dot);
            unReadViews[i].setVisibility(View.GONE);
            FrameLayout.LayoutParams dotParams = new FrameLayout.LayoutParams(dp(8), dp(8));
            dotParams.gravity = Gravity.TOP | Gravity.RIGHT;
            iconFrame.addView(unReadViews[i], dotParams);
            tab.addView(iconFrame, new LinearLayout.LayoutParams(dp(30), dp(28)));
            tabTexts[i] = new TextView(getContext());
            tabTexts[i].setText(titles[i]);
            tabTexts[i].setTextSize(TypedValue.COMPLEX_UNIT_SP, 12);
            tabTexts[i].setGravity(Gravity.CENTER);
            tab.addView(tabTexts[i]);
            final int index = i;
            tab.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The tap goes through bodyView so that the page, the tab highlight and
                    // slideListener all change together.
                    bodyView.slideToIndex(index);
                }
            });
            // Width 0 with weight 1 gives every tab an equal share of the bar.
            tabBar.addView(tab, new LinearLayout.LayoutParams(0, LinearLayout.LayoutParams.MATCH_PARENT, 1));
        }
        // Highlights the tab of the page already shown, without calling slideListener.
        selectTab(bodyView.getCurrentIndex());
    }

    /**
     * An index that matches no tab leaves every tab unselected.
     */
    void selectTab(int index) {
        for (int i = 0; i < tabImages.length; i++) {
            boolean selected = i == index;
            // Tabs beyond the shorter image array keep their images unchanged: with four titles
            // and three image pairs only the first three icons change, while all four texts get
            // their colour.
            if (i < normalImages.length && i < selectedImages.length) {
                tabImages[i].setImageResource(selected ? selectedImages[i] : normalImages[i]);
            }
            tabTexts[i].setTextColor(selected ? Color.rgb(0x1e, 0x90, 0xe6) : Color.GRAY);
        }
    }

    /**
     * Indexes outside the current tabs are ignored, here and in removeUnRead.
     */
    public void addUnRead(int index) {
        if (index >= 0 && index < unReadViews.length) unReadViews[index].setVisibility(View.VISIBLE);
    }

    public void removeUnRead(int index) {
        if (index >= 0 && index < unReadViews.length) unReadViews[index].setVisibility(View.GONE);
    }
}
