/*
 * Toggles the emoji list of an EmojiEditText. A click hides a visible list; otherwise it hides the
 * soft keyboard first and then shows the list, so the two are never on screen together.
 */
package com.renbedex.wifiunion.comment.ui;

import android.content.Context;
import android.view.View;
import android.view.inputmethod.InputMethodManager;

/**
 * Opens or closes the emoji panel; the keyboard goes away while the panel is open.
 */
final class EmojiBtnClickListener implements View.OnClickListener {
    /**
     * The editor that owns emojiListview; both the visibility test and the keyboard call go
     * through it.
     */
    final EmojiEditText editText;

    EmojiBtnClickListener(EmojiEditText editText) {
        this.editText = editText;
    }

    @Override
    public final void onClick(View v) {
        if (editText.emojiListview.getVisibility() == View.VISIBLE) {
            editText.emojiListview.setVisibility(View.GONE);
        } else {
            InputMethodManager imm = (InputMethodManager) editText.getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
            // Hidden before the list is shown, so the keyboard does not sit over it.
            imm.hideSoftInputFromWindow(editText.getWindowToken(), 0);
            editText.emojiListview.setVisibility(View.VISIBLE);
        }
    }
}
