/*
 * Listener to register on an Android view; it ignores the visibility value it is given and
 * requests immersive mode again on every change.
 */
package game;

import android.view.View;

import com.badlogic.gdx.backends.android.AndroidApplication;

// Re-applies immersive mode whenever the system UI visibility changes.
public final class ImmersiveModeListener implements View.OnSystemUiVisibilityChangeListener {
    public final AndroidApplication application;

    public ImmersiveModeListener(AndroidApplication application) {
        this.application = application;
    }

    @Override
    public final void onSystemUiVisibilityChange(int visibility) {
        // Posting to the application's handler runs useImmersiveMode on that handler's thread
        // after this callback has returned, rather than inline.
        this.application.getHandler().post(new Runnable() {

            @Override
            public final void run() {
                application.useImmersiveMode(true);
            }
        });
    }
}
