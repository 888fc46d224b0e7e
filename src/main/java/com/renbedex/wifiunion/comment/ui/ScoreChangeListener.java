/*
 * Shows the description for a star score and clamps the score into the array first. A score below
 * 0 counts as 0, and a score of 6 or more counts as 5.
 */
package com.renbedex.wifiunion.comment.ui;

/**
 * Names the star score being given.
 */
final class ScoreChangeListener implements StarLevelView.IScoreChangeListener {
    /**
     * Index 0 is the prompt shown when no star is given. Indexes 1 to 5 rate one to five stars,
     * from worst to best.
     */
    static final String[] DESCRIPTIONS = { "请对wifi进行评级", "很差", "一般", "还不错", "很好", "棒极了" };
    final CommentMainView view;

    ScoreChangeListener(CommentMainView view) {
        this.view = view;
    }

    @Override
    public final void onScoreChanged(int score) {
        if (score < 0)
            score = 0;
        if (score >= DESCRIPTIONS.length)
            score = DESCRIPTIONS.length - 1;
        view.starScoreDes.setText(DESCRIPTIONS[score]);
    }
}
