/*
 * Writes single-line diagnostic records to standard output for events, exceptions and logout
 * redirects, and keeps the newest 256 LogEntry objects in a bounded list. Request ids come from a
 * shared atomic counter, and the last id issued tags any record that has none. Device id and OS
 * text are computed on the first record and reused afterwards. Caller locations come from the
 * current stack, skipping frames of DiagLogger and java.lang.Thread, and every text field passes
 * through sanitize so it cannot break the pipe-separated layout.
 */
package game;

import java.text.DateFormat;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.Locale;
import java.util.TimeZone;
import java.util.concurrent.atomic.AtomicLong;

public final class DiagLogger {
    /**
     * Capacity matches the 256-entry cap in record, where the oldest entry is dropped first.
     */
    public static final ArrayList<LogEntry> recentEntries = new ArrayList<>(256);
    public static final AtomicLong sequence = new AtomicLong(0);
    public static volatile String deviceId;
    public static volatile String osInfo;
    /**
     * Holds "NONE" until newRequestId runs for the first time, and is shared by all threads.
     */
    public static volatile String lastRequestId = "NONE";

    public static String newRequestId(String prefix) {
        long seq = sequence.incrementAndGet();
        // The id is both stored and returned; an empty prefix becomes "REQ", so the third call
        // with "LOGIN" gives "LOGIN-3", and a null prefix throws here.
        return lastRequestId = (prefix.isEmpty() ? "REQ" : prefix) + "-" + seq;
    }

    public static String getLastRequestId() {
        return lastRequestId;
    }

    public static void logEvent(String event, String requestId, String endpoint, int status,
            String errCode, String reason, String detail) {
        String caller = callerLocation();
        // errCode fills the printed errCode field and reason fills the loginRedirectReason field,
        // because of record's parameter order.
        record(event, requestId, endpoint, status, errCode, reason, caller, detail);
    }

    public static void logException(String endpoint, String requestId, String reason, String context, Exception cause) {
        String caller = callerLocation();
        String msg = sanitize(cause.getMessage());
        String exClass = cause.getClass().getSimpleName();
        String detail = sanitize(context) + " | ex=" + exClass + ":" + msg;
        // Status is fixed at 500, reason is printed as errCode, and detail looks like "ctx |
        // ex=IOException:timed out"; a null cause throws at the getMessage call.
        record("EXCEPTION", requestId != null ? requestId : lastRequestId, endpoint, 500, reason,
                "NONE", caller, detail);
    }

    public static void logLogoutRedirect(String endpoint, int status, String reason, String loginRedirectReason,
            String detail) {
        // Build the caller chain (up to six frames), skipping DiagLogger and Thread frames
        StackTraceElement[] stack = Thread.currentThread().getStackTrace();
        StringBuilder chain = new StringBuilder();
        int depth = 0;
        // Collects at most six frames, innermost first and joined by " <- ", unlike
        // callerLocation, which returns only one.
        for (int k = 1; k < stack.length && depth < 6; k++) {
            StackTraceElement frame = stack[k];
            String cls = frame.getClassName();
            if (cls.equals(DiagLogger.class.getName())
                    || cls.startsWith("java.lang.Thread")) {
                continue;
            }
            if (depth > 0) {
                chain.append(" <- ");
            }
            chain.append(frame.getClassName()).append('.')
                    .append(frame.getMethodName()).append('(')
                    .append(frame.getFileName()).append(':').append(frame.getLineNumber()).append(')');
            depth++;
        }
        String caller = chain.length() > 0 ? chain.toString() : "UNKNOWN";
        // The id is always the last issued request id, and reason is printed in the errCode field.
        record("LOGOUT_REDIRECT", lastRequestId, endpoint, status, reason, loginRedirectReason, caller,
                detail);
    }

    public static LogEntry record(String event, String requestId, String endpoint, int status,
            String reason, String loginRedirectReason, String caller, String detail) {
        long now = System.currentTimeMillis();
        // A new formatter on every call means no SimpleDateFormat instance is shared between
        // threads.
        DateFormat sdf = new SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss.SSS'Z'", Locale.US);
        sdf.setTimeZone(TimeZone.getTimeZone("UTC"));
        String tsString = sdf.format(new Date(now));

        // Double-checked on the volatile field so the id is built once; a hash of -1 gives
        // "DEV-FFFFFFFF", because %08X prints the int as eight unsigned hex digits.
        if (deviceId == null) {
            synchronized (DiagLogger.class) {
                if (deviceId == null) {
                    String osName = System.getProperty("os.name", "unknown");
                    String osArch = System.getProperty("os.arch", "unknown");
                    String locale = System.getProperty("user.language", "vi");
                    int cpuCount = Runtime.getRuntime().availableProcessors();
                    int hash = (osName + "|" + osArch + "|" + locale + "|" + cpuCount).hashCode();
                    deviceId = String.format(Locale.US, "DEV-%08X", hash);
                }
            }
        }
        // Not locked, so concurrent first calls may each build the string, but they produce the
        // same value.
        if (osInfo == null) {
            osInfo = sanitize(System.getProperty("os.name", "unknown")) + "/"
                    + sanitize(System.getProperty("os.version", "unknown")) + "("
                    + sanitize(System.getProperty("os.arch", "unknown")) + ")";
        }

        // A null or empty id falls back to the last issued request id.
        String req = sanitize(requestId != null && !requestId.isEmpty() ? requestId : lastRequestId);
        String evt = sanitize(event);
        String ep = sanitize(endpoint != null ? endpoint : "NONE");
        String rc = sanitize(reason);
        String llr = sanitize(loginRedirectReason);
        String cal = sanitize(caller != null ? caller : "UNKNOWN");
        String det = sanitize(detail != null ? detail : "");

        // The entry has no fields, so the list records only how many records there were and in
        // what order.
        LogEntry entry = new LogEntry();
        synchronized (recentEntries) {
            // Removing index 0 shifts every later entry, and the list never grows past 256.
            if (recentEntries.size() >= 256) {
                recentEntries.remove(0);
            }
            recentEntries.add(entry);
        }

        // Single-line structured log.
        System.out.println(
                "[CLIENT-DIAG]"
              + " ts=" + tsString
              + " | tsMs=" + now
              + " | deviceId=" + deviceId
              + " | appVer=1.0.0"
              + " | osVer=" + osInfo
              + " | reqId=" + req
              + " | event=" + evt
              + " | endpoint=" + ep
              + " | status=" + status
              + " | errCode=" + rc
              + " | loginRedirectReason=" + llr
              + " | caller=" + cal
              + " | detail=" + det
        );

        return entry;
    }

    /**
     * Index 0 is skipped, and the first frame outside DiagLogger and Thread is returned, which is
     * the code that called the public logging method.
     */
    public static String callerLocation() {
        StackTraceElement[] stack = Thread.currentThread().getStackTrace();
        for (int k = 1; k < stack.length; k++) {
            StackTraceElement e = stack[k];
            String cls = e.getClassName();
            if (cls.equals(DiagLogger.class.getName())
                    || cls.startsWith("java.lang.Thread")) {
                continue;
            }
            return e.getClassName() + "." + e.getMethodName() + "(" + e.getFileName() + ":"
                    + e.getLineNumber() + ")";
        }
        return "UNKNOWN";
    }

    public static String sanitize(String s) {
        if (s == null) {
            return "";
        }
        // For example, " a|b\n" becomes "a/b", so a value cannot add a field separator or a line
        // break.
        return s.replace('\n', ' ').replace('\r', ' ').replace('|', '/').trim();
    }

    public static final class LogEntry {
    }
}
