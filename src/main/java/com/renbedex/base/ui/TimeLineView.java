/*
 * Cells are built by the create…View methods from the weights and rule lists current at that
 * moment. So setWeight and the add…Rule calls must come first, and later changes do not alter
 * cells already built. setTimeInfos then lines up each TimeViewInfo's three cells in a horizontal
 * row.
 */
package com.renbedex.base.ui;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import java.util.ArrayList;

/**
 * Vertical list of rows with three columns (e.g. date, node line, text). Column widths follow the
 * weights of setWeight; each cell view sits in a RelativeLayout with the rules added per column.
 */
public class TimeLineView extends LinearLayout {
	private int leftWeight = 1, middleWeight = 1, rightWeight = 1;
	/**
	 * RelativeLayout verbs without an anchor, added to every later cell of their column; the same
	 * verb may be added twice.
	 */
	private ArrayList<Integer> leftRules = new ArrayList<Integer>();
	private ArrayList<Integer> middleRules = new ArrayList<Integer>();
	private ArrayList<Integer> rightRules = new ArrayList<Integer>();

	public TimeLineView(Context context) {
		super(context);
		setOrientation(VERTICAL);
	}

	public TimeLineView(Context context, AttributeSet attrs) {
		super(context, attrs);
		setOrientation(VERTICAL);
	}

	public void setWeight(int left, int middle, int right) {
		leftWeight = left;
		middleWeight = middle;
		rightWeight = right;
	}

	public void addLeftRule(int verb) {
		leftRules.add(verb);
	}

	public void addMiddleRule(int verb) {
		middleRules.add(verb);
	}

	public void addRightRule(int verb) {
		rightRules.add(verb);
	}

	public View createLeftView(Context context, View view) {
		return wrap(context, view, leftRules, leftWeight, ViewGroup.LayoutParams.WRAP_CONTENT);
	}

	/** The middle cell fills the row's height so its line joins the next row's. */
	public View createMiddleView(Context context, View view) {
		return wrap(context, view, middleRules, middleWeight, ViewGroup.LayoutParams.MATCH_PARENT);
	}

	public View createRightView(Context context, View view) {
		return wrap(context, view, rightRules, rightWeight, ViewGroup.LayoutParams.WRAP_CONTENT);
	}

	private View wrap(Context context, View view, ArrayList<Integer> rules, int weight, int height) {
		RelativeLayout cell = new RelativeLayout(context);
		// The cell view is only as wide as its content; the column width comes from the weight set
		// below.
		RelativeLayout.LayoutParams lp = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, height);
		for (int verb : rules) {
			lp.addRule(verb);
		}
		cell.addView(view, lp);
		// Width 0 with a weight shares the row: weights 1, 2, 1 split a 360 px row into 90, 180
		// and 90 px.
		cell.setLayoutParams(new LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.MATCH_PARENT, weight));
		// A weight of 0 hides the column instead of leaving an empty cell.
		if (weight == 0) {
			cell.setVisibility(View.GONE);
		}
		return cell;
	}

	/** Replaces all rows by the given ones, top to bottom. */
	public void setTimeInfos(ArrayList<TimeViewInfo> infos) {
		removeAllViews();
		for (TimeViewInfo info : infos) {
			LinearLayout row = new LinearLayout(getContext());
			row.setOrientation(HORIZONTAL);
			// addView throws for a view that already has a parent, so each call needs cells not
			// yet placed in a row.
			row.addView(info.leftView);
			row.addView(info.middleView);
			row.addView(info.rightView);
			addView(row, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
					ViewGroup.LayoutParams.WRAP_CONTENT));
		}
	}
}
