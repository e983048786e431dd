/*
 * Runs one of several deferred jobs, chosen by kind, casting target and payload to the types that
 * branch expects. Kind 0 installs an APK, or first sends the user to the unknown-sources setting.
 * Kind 1 opens the update-error dialog through Config.currentDialog. Kind 2 posts a
 * ProfileInstallTask to the main looper after a randomized delay. Kinds 3 and 4, and every other
 * value, call static entry points on StandardWebSocketBridge. Whoever creates the task must match
 * kind with the right target and payload types, or the cast throws ClassCastException.
 */
package game;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.os.Handler;
import android.os.Looper;
import android.widget.Toast;

import com.badlogic.gdx.Gdx;
import com.nro.android.AndroidLauncher;

import java.io.BufferedOutputStream;
import java.io.File;
import java.io.InputStream;
import java.util.Random;

import lib.network.StandardWebSocketBridge;

public final class TaskRunnable implements Runnable {
    /**
     * Values 0 to 4 pick their own branch; any other value runs the reader-loop default.
     */
    public final int kind;
    public final Object target;
    public final Object payload;

    public TaskRunnable(Object target, Object payload, int kind) {
        this.kind = kind;
        this.target = target;
        this.payload = payload;
    }

    public final void run() {
        switch (this.kind) {
            case 0:
                AndroidLauncher launcher = (AndroidLauncher) this.target;
                File apkFile = (File) this.payload;
                try {
                    // Android 8+ needs the "install unknown apps" permission for this app first.
                    if (Build.VERSION.SDK_INT >= 26 && !launcher.getPackageManager().canRequestPackageInstalls()) {
                        // This branch stops at the settings screen without installing, so the file
                        // is kept on the launcher.
                        launcher.pendingApk = apkFile;
                        Toast.makeText(
                                launcher,
                                "Bật cho phép cài đặt từ nguồn này để hoàn tất cập nhật",
                                Toast.LENGTH_LONG)
                                .show();
                        launcher.startActivity(
                                new Intent(
                                        "android.settings.MANAGE_UNKNOWN_APP_SOURCES",
                                        Uri.parse("package:" + launcher.getPackageName())));
                    } else {
                        launcher.installApk(apkFile);
                    }
                } catch (Throwable t) {
                    Toast.makeText(
                            launcher,
                            (CharSequence)
                                    ("Không thể mở trình cài đặt APK: "
                                            + String.valueOf(t.getMessage())),
                            Toast.LENGTH_LONG)
                            .show();
                    AppManager.onInstallFailed();
                }
                return;
            case 1:
                ActionHandler btnRetry =
                        new ActionHandler(
                                "Th" + "ử l" + "ại", new AppManager(15), 1, null);
                AppManager.UpdateInfo panelInfo = (AppManager.UpdateInfo) this.target;
                // A mandatory update gets no close button, so the dialog offers only retry.
                ActionHandler btnClose =
                        panelInfo.mandatory
                                ? null
                                : new ActionHandler(
                                LocalizedText.closeText,
                                new AppManager(16),
                                1,
                                null);
                // Assigning Config.currentDialog is what brings the dialog up;
                // ButtonController.hitTest then routes touches to its buttons. Its keys reach the
                // game once the device's text box that the screen under it opened is closed: on
                // Android's main thread, after that box's opening.
                new Handler(Looper.getMainLooper()).post(() -> Gdx.input.closeTextInputField(false));
                Config.currentDialog =
                        new AppManager.MessageDialog(
                                "LỖ" + "I CẬP NH" + "ẬT",
                                true,
                                "Phiên b" + "ản v".concat(panelInfo.version),
                                (String) this.payload,
                                false,
                                0,
                                "",
                                false,
                                btnRetry,
                                btnClose);
                return;
            case 2:
                int jitter;
                // Both paths produce a Handler on the main looper; from API 28 an asynchronous one,
                // as ProfileInstallerInitializer makes it.
                Handler handler = Build.VERSION.SDK_INT >= 28
                                ? Handler.createAsync(Looper.getMainLooper())
                                : new Handler(Looper.getMainLooper());
                // Math.max(1000, 1) is 1000, so the jitter is 0 to 999 and the delay 5000 to 5999
                // ms.
                jitter = (new Random()).nextInt(Math.max(1000, 1));
                handler.postDelayed(new ProfileInstallTask((Context) this.payload, 0), 5000 + jitter);
                return;
            case 3:
                StandardWebSocketBridge.invokeWriterLoop((StandardWebSocketBridge) this.target, (BufferedOutputStream) this.payload);
                return;
            case 4:
                StandardWebSocketBridge.invokeConnect((StandardWebSocketBridge) this.target, (String) this.payload);
                return;
            default:
                // Kind 5 and any unknown kind treat the payload as an InputStream for the reader
                // loop.
                StandardWebSocketBridge.invokeReaderLoop((StandardWebSocketBridge) this.target, (InputStream) this.payload);
                return;
        }
    }
}
