/*
 * Adds nothing to its parent, so a header click also sends the avatar's analytics event.
 */
package com.renbedex.wifiunion.wifi.view;

/**
 * Logged-out header: opens the login screen, as the avatar does.
 */
final class LoginOutTopClickListener extends LoginOutImageClickListener {
    LoginOutTopClickListener(FunctionView view) {
        super(view);
    }
}
