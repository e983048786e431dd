/*
 * Stores a listener, an int code and a Serializable payload, and when run passes the code and
 * payload to listener.b.a.
 */
package game;

import java.io.Serializable;

public final class CallbackTask2 implements Runnable {
    public final androidx.profileinstaller.b listener;
    public final int what;
    public final Serializable payload;

    public CallbackTask2(androidx.profileinstaller.b listener, int what, Serializable payload) {
        this.listener = listener;
        this.what = what;
        this.payload = payload;
    }

    public final void run() {
        this.listener.b.a(this.what, this.payload);
    }
}
