/*
 * Stores a listener, an int code and a Serializable payload, and when run passes the code and
 * payload to listener.onResultReceived.
 */
package game;

import androidx.profileinstaller.ProfileInstaller;

import java.io.Serializable;

public final class CallbackTask2 implements Runnable {
    public final ProfileInstaller.DiagnosticsCallback listener;
    public final int what;
    public final Serializable payload;

    public CallbackTask2(ProfileInstaller.DiagnosticsCallback listener, int what, Serializable payload) {
        this.listener = listener;
        this.what = what;
        this.payload = payload;
    }

    public final void run() {
        this.listener.onResultReceived(this.what, this.payload);
    }
}
