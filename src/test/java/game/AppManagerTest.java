package game;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import com.badlogic.gdx.Gdx;
import com.nro.android.AndroidLauncher;
import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import server.StubUpdateServer;

@RunWith(RobolectricTestRunner.class)
public class AppManagerTest {
    StubUpdateServer server;
    AndroidLauncher launcher;

    /** Runs the update against a stand-in that offers 1.0.1 (installed: 1.0.0). */
    void update(byte[] apk) throws Exception {
        Gdx.app = null;
        server = new StubUpdateServer("1.0.1", false, apk, 0).start();
        System.setProperty(AndroidLauncher.UPDATE_HOST_PROPERTY, server.address());
        launcher = Robolectric.buildActivity(AndroidLauncher.class).get();
        AppManager.checkForUpdate(launcher);
        AppManager.worker.join(10000);
        shadowOf(Looper.getMainLooper()).idle();
    }

    @After
    public void stop() {
        server.stop();
        System.clearProperty(AndroidLauncher.UPDATE_HOST_PROPERTY);
    }

    @Test
    public void manifestIsFetchedFromTheStandIn() throws Exception {
        update(null);
        assertTrue(new ManifestFetcher(launcher).fetchManifest().contains("\"version\":\"1.0.1\""));
    }

    @Test
    public void downloadProgressIsReported() throws Exception {
        update(new byte[200 * 1024]);
        assertEquals(100, AppManager.dialog.progress);
        assertEquals("200/200 KB", AppManager.dialog.progressText);
    }

    @Test
    public void apkWaitsForUnknownSourcesThenGoesToTheInstaller() throws Exception {
        update(new byte[1000]);
        assertEquals("android.settings.MANAGE_UNKNOWN_APP_SOURCES", shadowOf(launcher).getNextStartedActivity().getAction());
        assertEquals(1000, launcher.pendingApk.length());
        shadowOf(launcher.getPackageManager()).setCanRequestPackageInstalls(true);
        new TaskRunnable(launcher, launcher.pendingApk, 0).run();
        Intent install = shadowOf(launcher).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, install.getAction());
        assertEquals("application/vnd.android.package-archive", install.getType());
        assertEquals("com.nro.files", install.getData().getAuthority());
    }

    @Test
    public void failedDownloadShowsTheUpdateErrorDialogWithRetry() throws Exception {
        update(null);
        AppManager.MessageDialog dialog = (AppManager.MessageDialog) Config.currentDialog;
        assertEquals("Thử lại", dialog.buttonB.caption);
        assertNotNull(dialog.buttonA);
    }
}
