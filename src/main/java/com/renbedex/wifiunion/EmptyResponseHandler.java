/*
 * ResponseListener that ignores every result; it is for calls whose reply needs no handling, and
 * it keeps the activity reference.
 */
package com.renbedex.wifiunion;

import com.renbedex.wifiunion.async.listener.ResponseListener;

final class EmptyResponseHandler implements ResponseListener {
    final MainActivity activity;

    EmptyResponseHandler(MainActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onResponse(Object result) {
    }
}
