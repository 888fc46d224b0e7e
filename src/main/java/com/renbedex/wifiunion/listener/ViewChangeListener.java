/*
 * Single callback that receives the settled page as an int.
 */
package com.renbedex.wifiunion.listener;

/**
 * Told which page a paging layout has settled on.
 */
public interface ViewChangeListener {
	void OnViewChange(int view);
}
