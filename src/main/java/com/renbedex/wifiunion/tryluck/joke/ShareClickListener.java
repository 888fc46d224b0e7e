/*
 * Routes a tap on the share row. Type 41 items share as video, type 29 items share as text, and
 * any other type does nothing.
 */
package com.renbedex.wifiunion.tryluck.joke;

import android.view.View;

final class ShareClickListener implements android.view.View.OnClickListener {
    final BaisiView view;

    ShareClickListener(BaisiView baisiview) {
        view = baisiview;
    }

@Override
public final void onClick(View v) {
    if(view.baisiModel.type == 41)
    {
        view.shareVideo();
        return;
    }
    if(view.baisiModel.type == 29)
        view.shareText();
}

}
