/*
 * Sends one progress report to AppManager.reportProgress, and only while AppManager.state is still
 * DOWNLOADING when the task runs.
 */
package game;

public final class DownloadProgressTask implements Runnable {
    public final AppManager.UpdateInfo info;
    public final int what;
    public final long chunkOffset;
    public final long end;
    public DownloadProgressTask(AppManager.UpdateInfo info, int what, long chunkOffset, long end) {
        this.info = info;
        this.what = what;
        this.chunkOffset = chunkOffset;
        this.end = end;
    }

    public final void run() {
        if (AppManager.state == AppManager.UpdateState.DOWNLOADING) {
            // A non-positive end is replaced by the update's totalSize. For example, end 0 with
            // totalSize 5000 reports a size of 5000.
            long size = this.end <= 0 ? this.info.totalSize : this.end;
            AppManager.reportProgress(this.info, this.what, this.chunkOffset, size);
        }

    }
}
