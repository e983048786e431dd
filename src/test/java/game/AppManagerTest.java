/*
 * Runs the app's update check against StubUpdateServer. update serves a given APK, where null
 * makes the download fail, points AndroidLauncher at the server through a system property and
 * launches. settle waits for AppManager's worker, then drains Android's main looper and game
 * frames. The tests check the download dialog, the intents that lead to the installer, and the
 * error dialog's retry and close keys; stop removes the server and the property after each test.
 */
package game;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.view.KeyEvent;
import com.nro.android.AndroidLauncher;
import com.nro.android.FakeGLES20;
import com.nro.android.Start;
import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import server.StubUpdateServer;

@RunWith(RobolectricTestRunner.class)
@org.robolectric.annotation.Config(shadows = FakeGLES20.class)
public class AppManagerTest {
    StubUpdateServer server;
    AndroidLauncher launcher;

    /** Starts the program as the host does, against a stand-in that offers 1.0.1 (installed: 1.0.0). */
    void update(byte[] apk) throws Exception {
        server = new StubUpdateServer("1.0.1", false, apk, 0).start();
        System.setProperty(AndroidLauncher.UPDATE_HOST_PROPERTY, server.address());
        start();
    }

    void start() throws Exception {
        // AppManager's statics outlive a test, so the flag is cleared to make launch run its
        // startup check again.
        AppManager.initialized = false; // a new process
        launcher = Start.launch();
        settle();
    }

    /** Lets the update's worker end, then the game thread and Android's main thread run what it posted. */
    void settle() throws Exception {
        // Waits at most 10 seconds, so a hung worker shows up as failed assertions instead of a
        // test that never ends.
        AppManager.worker.join(10000);
        // The main looper is idled on both sides of the two frames, so what the worker posted
        // there runs, and so does anything the frames post back to it.
        shadowOf(Looper.getMainLooper()).idle();
        Start.frames(2);
        shadowOf(Looper.getMainLooper()).idle();
    }

    void press(int code) throws Exception {
        launcher.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, code));
        launcher.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_UP, code));
        // Waits until the key has closed the dialog, then settle waits for any worker the key
        // started.
        Play.until(() -> Config.currentDialog == null);
        settle();
    }

    @After
    public void stop() {
        // Tests that call start without update leave server null.
        if (server != null) server.stop();
        // Clearing the property leaves the next test's start with no host, which the first test
        // relies on.
        System.clearProperty(AndroidLauncher.UPDATE_HOST_PROPERTY);
    }

    @Test
    public void withNoUpdateHostTheCheckFailsAndTheLoginScreenIsUsed() throws Exception {
        start();
        assertNull(Config.currentDialog);
        assertSame(Config.loginScreen, Config.currentScreen);
    }

    @Test
    public void downloadShowsItsProgressAndTheApkWaitsForUnknownSourcesThenGoesToTheInstaller() throws Exception {
        // 200 KiB of zeros, so the dialog ends at 100 percent and "200/200 KB" counts kilobytes of
        // 1024 bytes.
        update(new byte[200 * 1024]);
        assertEquals(100, AppManager.dialog.progress);
        assertEquals("200/200 KB", AppManager.dialog.progressText);
        // Installs from unknown sources are not yet allowed, so the first activity started is that
        // settings screen.
        assertEquals("android.settings.MANAGE_UNKNOWN_APP_SOURCES", shadowOf(launcher).getNextStartedActivity().getAction());
        shadowOf(launcher.getPackageManager()).setCanRequestPackageInstalls(true);
        // With the permission granted, the resume makes the launcher start the installer for the
        // downloaded APK.
        Start.controller.resume(); // back from the settings screen
        Intent install = shadowOf(launcher).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, install.getAction());
        assertEquals("application/vnd.android.package-archive", install.getType());
        assertEquals("com.nro.files", install.getData().getAuthority());
    }

    @Test
    public void failedDownloadShowsTheUpdateErrorDialogWhoseRetryKeyDownloadsAgain() throws Exception {
        // With no APK to serve, the download fails and the error dialog opens.
        update(null);
        AppManager.MessageDialog dialog = (AppManager.MessageDialog) Config.currentDialog;
        assertTrue(dialog.error);
        press(KeyEvent.KEYCODE_ENTER); // retry
        assertTrue(((AppManager.MessageDialog) Config.currentDialog).error);
        // The retry fails again and opens a new error dialog, not the same instance.
        assertNotSame(dialog, Config.currentDialog);
        press(KeyEvent.KEYCODE_F1); // close
        assertNull(Config.currentDialog);
    }
}
