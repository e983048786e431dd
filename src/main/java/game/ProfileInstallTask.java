/*
 * Writes the app's runtime profile through ProfileInstaller. Mode 0 moves the work off the calling
 * thread by rerunning the task in mode 1.
 */
package game;

import android.content.Context;

import androidx.profileinstaller.ProfileInstaller;

import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.ThreadPoolExecutor;
import java.util.concurrent.TimeUnit;

public final class ProfileInstallTask implements Runnable {
    public final Context context;
    public final int mode;

    public ProfileInstallTask(Context context, int mode) {
        this.mode = mode;
        this.context = context;
    }

    @Override
    public final void run() {
        switch (this.mode) {
            // The pool has no core threads and a zero keep-alive, so its single worker ends once
            // the task finishes.
            case 0:
                // Re-run this task in mode 1 on a background thread
                new ThreadPoolExecutor(0, 1, 0, TimeUnit.MILLISECONDS, new LinkedBlockingQueue()).execute(
                        new ProfileInstallTask(this.context, 1));
                return;
            default:
                // Any mode other than 0 writes the profile on the current thread, discarding
                // diagnostics through the empty callback.
                ProfileInstaller.writeProfile(this.context);
                return;
        }
    }
}
