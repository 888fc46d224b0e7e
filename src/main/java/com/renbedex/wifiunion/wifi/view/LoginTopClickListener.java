/*
 * Inherits the click as it stands: same activity, same request code, same analytics event.
 */
package com.renbedex.wifiunion.wifi.view;

/**
 * Logged-in header: opens the member centre, as the avatar does.
 */
final class LoginTopClickListener extends LoginImageClickListener {
    LoginTopClickListener(FunctionView view) {
        super(view);
    }
}
