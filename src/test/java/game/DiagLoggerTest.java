/*
 * Captures what DiagLogger prints to System.out and checks its one-line records: fields split by "
 * | ", the request id from the last newRequestId when none is given, and line breaks and pipes in
 * values replaced.
 */
package game;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import java.io.ByteArrayOutputStream;
import java.io.PrintStream;
import org.junit.Test;

public class DiagLoggerTest {
    private static String printed(Runnable r) {
        PrintStream old = System.out;
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        // Autoflush pushes every print into the buffer; the finally restores the real stream even
        // if the logger throws.
        System.setOut(new PrintStream(out, true));
        try {
            r.run();
        } finally {
            System.setOut(old);
        }
        return out.toString().trim();
    }

    @Test
    public void eventRecordIsOneSanitizedLineTaggedWithTheLastRequestId() {
        String id = DiagLogger.newRequestId("SALE");
        // The null request id takes the one from newRequestId; "SALE|X" comes out as "SALE/X",
        // "ERR\nA" as "ERR A", and " a|b\n" trimmed to "a/b".
        String line = printed(() -> DiagLogger.logEvent("SALE|X", null, "CMD_7", 400, "ERR\nA", "NONE", " a|b\n"));
        assertEquals(1, line.split("\n").length);
        assertTrue(line, line.startsWith("[CLIENT-DIAG] ts="));
        assertTrue(line, line.contains(" | reqId=" + id + " | event=SALE/X | endpoint=CMD_7 | status=400 | errCode=ERR A |"));
        assertTrue(line, line.contains("caller=game.DiagLoggerTest."));
        assertTrue(line, line.endsWith(" | detail=a/b"));
    }

    @Test
    public void exceptionRecordHas500AndTheCauseInItsDetail() {
        String line = printed(() -> DiagLogger.logException("EP", "R-1", "ERR_IO", "ctx", new java.io.IOException("timed out")));
        // logException fills in status 500 and redirect reason NONE itself.
        assertTrue(line, line.contains(" | reqId=R-1 | event=EXCEPTION | endpoint=EP | status=500 | errCode=ERR_IO | loginRedirectReason=NONE |"));
        // The detail joins the context with the exception's simple class name and its message.
        assertTrue(line, line.endsWith(" | detail=ctx / ex=IOException:timed out"));
    }
}
