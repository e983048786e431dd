/*
 * Runs the app update: checkForUpdate reads the manifest through ManifestFetcher on a worker
 * thread and, when it names a newer version than the installed one, downloads the APK into the
 * cache folder, reporting progress through DownloadProgressTask, then hands the file to
 * TaskRunnable kind 0 on Android's UI thread to be installed. A failed download or install brings
 * up the update-error dialog (TaskRunnable kind 1), whose buttons come back here as AppManager
 * callbacks: 15 retries the download, 16 closes the dialog. While checking and downloading the
 * progress dialog (dialog) is the game's active dialog; DeferredTask dismisses it. Game-side steps
 * are posted to the GL thread with RenderLoop.runOnUiThread.
 */
package game;

import android.content.pm.PackageManager;

import com.nro.android.AndroidLauncher;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;

import nro.Graphics;

import org.json.JSONException;
import org.json.JSONObject;

public final class AppManager implements Callback {
    public enum UpdateState { IDLE, CHECKING, DOWNLOADING, INSTALLING, FAILED }

    /** Step of the update; DownloadProgressTask reports only while it is DOWNLOADING. */
    public static volatile UpdateState state = UpdateState.IDLE;
    /** The update check has ended (DeferredTask sets it and dismisses the dialog once). */
    public static boolean initialized;
    /** Progress dialog of the check and the download; null until first shown. */
    public static MessageDialog dialog;
    /** Activity the update was started from; it installs the file. */
    public static AndroidLauncher launcher;
    /** The newer version the manifest named, kept for retries. */
    public static UpdateInfo update;
    /** Thread running the check or the download. */
    public static Thread worker;

    /** 15 retry, 16 close: the update-error dialog's buttons. */
    public final int action;

    public AppManager(int action) {
        this.action = action;
    }

    /** The update-error dialog's buttons (TaskRunnable kind 1). */
    @Override
    public void accept(int actionId, Object data) {
        Config.currentDialog = null;
        if (action == 15) {
            download(update);
        } else {
            state = UpdateState.IDLE;
        }
    }

    /**
     * Starts the update check on a worker thread. The check showing nothing newer, or failing,
     * ends with DeferredTask mode 1, which refreshes the screen and dismisses the dialog.
     */
    public static void checkForUpdate(AndroidLauncher activity) {
        launcher = activity;
        state = UpdateState.CHECKING;
        showDialog("Đang kiểm tra cập nhật", true, 0, "");
        worker = new Thread(() -> {
            try {
                UpdateInfo info = UpdateInfo.parse(new ManifestFetcher(activity).fetchManifest());
                if (compareVersions(info.version, installedVersion(activity)) > 0) {
                    update = info;
                    downloadNow(info);
                    return;
                }
            } catch (IOException | JSONException e) {
                Log.warn("Update check failed: " + e);
            }
            state = UpdateState.IDLE;
            RenderLoop.runOnUiThread(new DeferredTask(1));
        }, "update");
        worker.start();
    }

    /** Downloads the update on a new worker thread. */
    public static void download(UpdateInfo info) {
        worker = new Thread(() -> downloadNow(info), "update");
        worker.start();
    }

    /**
     * Reads the APK into cache/update.apk, posting a DownloadProgressTask for each 64 KiB and at
     * the end; then dismisses the dialog and asks for the install, or on failure shows the
     * update-error dialog.
     */
    static void downloadNow(UpdateInfo info) {
        state = UpdateState.DOWNLOADING;
        File apk = new File(launcher.getCacheDir(), "update.apk");
        try {
            HttpURLConnection connection = AndroidLauncher.openUpdateConnection(info.url, true);
            try (InputStream in = connection.getInputStream(); OutputStream out = new FileOutputStream(apk)) {
                long end = connection.getContentLengthLong();
                byte[] buffer = new byte[8192];
                long offset = 0, reported = 0;
                int read;
                while ((read = in.read(buffer)) != -1) {
                    out.write(buffer, 0, read);
                    offset += read;
                    if (offset - reported >= 65536) {
                        RenderLoop.runOnUiThread(new DownloadProgressTask(info, (int) (offset - reported), reported, end));
                        reported = offset;
                    }
                }
                RenderLoop.runOnUiThread(new DownloadProgressTask(info, (int) (offset - reported), reported, end));
            } finally {
                connection.disconnect();
            }
        } catch (IOException e) {
            state = UpdateState.FAILED;
            RenderLoop.runOnUiThread(new TaskRunnable(info, "Tải bản cập nhật thất bại: " + e.getMessage(), 1));
            return;
        }
        // Set on the game thread, after the progress reports that are still queued there.
        RenderLoop.runOnUiThread(() -> state = UpdateState.INSTALLING);
        RenderLoop.runOnUiThread(new DeferredTask(0));
        launcher.runOnUiThread(new TaskRunnable(launcher, apk, 0));
    }

    /**
     * Shows that chunkLength bytes from chunkOffset arrived, of size in all (0 or less: unknown).
     */
    public static void reportProgress(UpdateInfo info, int chunkLength, long chunkOffset, long size) {
        long done = chunkOffset + chunkLength;
        showDialog("Đang tải bản cập nhật", size <= 0, size > 0 ? (int) (done * 100 / size) : 0,
                size > 0 ? (done >> 10) + "/" + (size >> 10) + " KB" : (done >> 10) + " KB");
        dialog.subtitle = "Phiên bản v" + info.version;
    }

    /** The installer could not be opened (TaskRunnable kind 0): the error dialog offers a retry. */
    public static void onInstallFailed() {
        state = UpdateState.FAILED;
        RenderLoop.runOnUiThread(new TaskRunnable(update, "Không thể mở trình cài đặt APK", 1));
    }

    /** Hides the progress dialog. */
    public static void dismiss() {
        if (dialog != null) {
            dialog.visible = false;
            if (Config.currentDialog == dialog) {
                Config.currentDialog = null;
            }
        }
    }

    static void showDialog(String message, boolean indeterminate, int progress, String progressText) {
        if (dialog == null) {
            dialog = new MessageDialog("CẬP NHẬT", false, "", message, true, progress, progressText, indeterminate, null, null);
        }
        dialog.message = message;
        dialog.indeterminate = indeterminate;
        dialog.progress = progress;
        dialog.progressText = progressText;
        dialog.visible = true;
        Config.currentDialog = dialog;
    }

    /** versionName from the app's manifest, "0" when it has none. */
    static String installedVersion(AndroidLauncher activity) {
        try {
            String name = activity.getPackageManager().getPackageInfo(activity.getPackageName(), 0).versionName;
            return name == null ? "0" : name;
        } catch (PackageManager.NameNotFoundException e) {
            return "0";
        }
    }

    /** Compares dotted versions number by number: "1.10" is newer than "1.9". */
    static int compareVersions(String a, String b) {
        String[] x = a.split("\\."), y = b.split("\\.");
        for (int i = 0; i < Math.max(x.length, y.length); i++) {
            int d = Integer.compare(number(x, i), number(y, i));
            if (d != 0) {
                return d;
            }
        }
        return 0;
    }

    static int number(String[] parts, int i) {
        try {
            return i < parts.length ? Integer.parseInt(parts[i].trim()) : 0;
        } catch (NumberFormatException e) {
            return 0;
        }
    }

    /**
     * An update named by the manifest, a JSON object:
     * {"version": "1.0.1", "mandatory": false, "url": "https://.../nro-1.0.1.apk", "size": 123456}
     * version and url are required; mandatory defaults to false and size (bytes) to 0.
     */
    public static final class UpdateInfo {
        public final String version;
        /** The error dialog then offers no close button. */
        public final boolean mandatory;
        public final String url;
        /** APK size from the manifest, used when the download does not say its length. */
        public final long totalSize;

        public UpdateInfo(String version, boolean mandatory, String url, long totalSize) {
            this.version = version;
            this.mandatory = mandatory;
            this.url = url;
            this.totalSize = totalSize;
        }

        public static UpdateInfo parse(String manifest) throws JSONException {
            JSONObject json = new JSONObject(manifest);
            return new UpdateInfo(json.getString("version"), json.optBoolean("mandatory"), json.getString("url"),
                    json.optLong("size"));
        }
    }

    /**
     * The update's dialog: a framed box with a title (red for an error), a version line, a
     * wrapped message and, when showProgress is set, a progress bar with its text (a moving
     * block when indeterminate), above the soft-key buttons: buttonB (fire key, centre) the
     * action, buttonA (left soft key) the close button; either may be null.
     */
    public static final class MessageDialog extends KeyHandler {
        public String title;
        public boolean error;
        public String subtitle;
        public String message;
        public boolean showProgress;
        /** Percent done, 0 to 100. */
        public int progress;
        public String progressText;
        public boolean indeterminate;
        /** Shown; AppManager.dismiss clears it. */
        public boolean visible = true;

        public MessageDialog(String title, boolean error, String subtitle, String message, boolean showProgress,
                int progress, String progressText, boolean indeterminate, ActionHandler action, ActionHandler close) {
            this.title = title;
            this.error = error;
            this.subtitle = subtitle;
            this.message = message;
            this.showProgress = showProgress;
            this.progress = progress;
            this.progressText = progressText;
            this.indeterminate = indeterminate;
            this.buttonB = action;
            this.buttonA = close;
        }

        @Override
        public void render(Graphics g) {
            int padding = Config.screenWidth <= 176 ? 10 : 40;
            int width = Config.screenWidth - (padding << 1);
            String[] lines = Font.normalFont.splitLines(message, width - 20);
            int lineHeight = Font.normalFont.lineHeight;
            int height = (lines.length + 2 + (showProgress ? 2 : 0)) * lineHeight + 20;
            int y = (Config.screenHeight - ButtonController.buttonHeight - height) / 2;
            int centre = Config.screenWidth / 2;
            ButtonRenderer.drawFrame(padding, y, width, height, g);
            y += 10;
            (error ? Font.boldRedFont : Font.boldFont).drawString(g, title, centre, y, 2);
            y += lineHeight;
            Font.greyFont.drawString(g, subtitle, centre, y, 2);
            y += lineHeight;
            for (String line : lines) {
                Font.normalFont.drawString(g, line, centre, y, 2);
                y += lineHeight;
            }
            if (showProgress) {
                int barX = padding + 10, barWidth = width - 20, barHeight = lineHeight / 2;
                g.setColor(0x404040);
                g.fillRect(barX, y + 2, barWidth, barHeight);
                g.setColor(0x3fa34d);
                if (indeterminate) {
                    // A quarter-wide block sweeps along the bar once every 64 ticks.
                    g.fillRect(barX + (Config.frameCounter & 63) * (barWidth - barWidth / 4) / 63, y + 2, barWidth / 4, barHeight);
                } else {
                    g.fillRect(barX, y + 2, barWidth * Math.min(progress, 100) / 100, barHeight);
                }
                Font.normalFont.drawString(g, progressText, centre, y + lineHeight, 2);
            }
            super.render(g);
        }
    }
}
