/*
 * Describes one function entry with its label text, a normal and a clicked color, a normal and a
 * clicked image given as ints, and an isDoll flag. The only constructor sets everything except
 * isDoll, which starts false and changes only through setDoll.
 */
package com.renbedex.wifiunion.model;

public class FunctionModel {
	/**
	 * The only constructor always overwrites this default, so a null argument leaves the label
	 * null.
	 */
	private String functionText = "";
	private int normalColor;
	private int clickColor;
	private int normalImage;
	private int clickImage;
	private boolean isDoll = false;

	public FunctionModel(String functionText, int normalColor, int clickColor,
			int normalImage, int clickImage) {
		this.functionText = functionText;
		this.normalColor = normalColor;
		this.clickColor = clickColor;
		this.normalImage = normalImage;
		this.clickImage = clickImage;
	}

	public int getClickColor() {
		return clickColor;
	}

	public int getClickImage() {
		return clickImage;
	}

	public String getFunctionText() {
		return functionText;
	}

	public int getNormalColor() {
		return normalColor;
	}

	public int getNormalImage() {
		return normalImage;
	}

	/**
	 * Getter for isDoll, kept under this exact name; its setter is setDoll.
	 */
	public boolean getisDoll() {
		return isDoll;
	}

	public void setClickColor(int clickColor) {
		this.clickColor = clickColor;
	}

	public void setClickImage(int clickImage) {
		this.clickImage = clickImage;
	}

	public void setDoll(boolean isDoll) {
		this.isDoll = isDoll;
	}

	public void setFunctionText(String functionText) {
		this.functionText = functionText;
	}

	public void setNormalColor(int normalColor) {
		this.normalColor = normalColor;
	}

	public void setNormalImage(int normalImage) {
		this.normalImage = normalImage;
	}
}
