/*
 * Runnable that the rotation loop posts to the view's handler to show the current message. It
 * takes the title of the entry at messageId, wraps it in u tags and parses it as HTML, so it shows
 * underlined. It then plays the system_text_anime animation on the text view.
 */
package com.renbedex.wifiunion.wifi.view;

import android.text.Html;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;

import com.renbedex.wifiunion.R;
import com.renbedex.wifiunion.model.MemberMessage;

final class MessageTextUpdater implements Runnable {
    
    final SystemMessageView messageView;
    
    MessageTextUpdater(SystemMessageView systemMessageView)
    {
        super();
        messageView = systemMessageView;
    }

    @Override
    public final void run()
    {
        // Bound check: with messageId 3 and a two-item list, nothing is shown or animated.
        if(messageView.messageId < messageView.messageList.size()){
            messageView.messageText.setText(Html.fromHtml((new StringBuilder("<u>")).append(((MemberMessage)messageView.messageList.get(messageView.messageId)).title).append("</u>").toString()));
            Animation animation = AnimationUtils.loadAnimation(messageView.getContext(), R.anim.system_text_anime);
            messageView.messageText.startAnimation(animation);
        }
    }
}
