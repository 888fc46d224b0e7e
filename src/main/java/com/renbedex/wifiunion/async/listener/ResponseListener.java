/*
 * Callback contract: onResponse receives one result object whose type each caller defines.
 */
package com.renbedex.wifiunion.async.listener;

public interface ResponseListener
{
	void onResponse(Object result);
}
