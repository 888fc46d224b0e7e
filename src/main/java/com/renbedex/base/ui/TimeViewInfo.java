/*
 * Plain holder with no logic; all three views should be set before it is passed to setTimeInfos.
 */
package com.renbedex.base.ui;

import android.view.View;

/**
 * One row of a TimeLineView: the views of its left, middle and right columns.
 */
public class TimeViewInfo {
	public View leftView;
	public View middleView;
	public View rightView;
}
