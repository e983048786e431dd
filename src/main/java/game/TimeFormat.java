/*
 * Combines an entry type, which stores pre-wrapped texts with tag and code arrays, with static
 * helpers. The helpers format dates, durations, grouped numbers and short amounts, read
 * length-prefixed byte arrays and replace substrings. They share no state; each builds its result from its arguments
 * alone.
 */
package game;

import java.io.DataInputStream;
import java.util.Calendar;
import java.util.Date;
import java.util.TimeZone;

/**
 * Entry with wrapped texts, plus date, duration and number formatting
 * and byte array reading helpers.
 */
public final class TimeFormat
{
    public short type;
    public int level;
    /** First text, wrapped to lines. */
    public String[] names;
    /** Second text, wrapped to lines. */
    public String[] labels;
    public String[] lines;
    public short[] codes;
    public short extra;
    public String[] tags;

    public TimeFormat(short type, byte level, String nameText, String labelText, String[] lines, short[] codes, short extra, String[] tags)
    {
        this.type = type;
        this.level = level;
        // Both texts are wrapped to a width 20 less than MenuScreen.panelMaxWidth, each with its
        // own font.
        this.names = Font.normalFont.splitLines(nameText, MenuScreen.panelMaxWidth - 20);
        this.labels = Font.normalFont.splitLines(labelText, MenuScreen.panelMaxWidth - 20);
        this.lines = lines;
        this.codes = codes;
        this.extra = extra;
        this.tags = tags;
    }

    /** Formats a time in seconds as "day/month/year hour h" in GMT+7. */
    public static String formatDate(int totalSeconds)
    {
        Calendar cal = Calendar.getInstance();
        cal.setTimeZone(TimeZone.getTimeZone("GMT+7"));
        // Multiplying by 1000L widens to long before the product, so large second counts do not
        // overflow int.
        cal.setTime(new Date(totalSeconds * 1000L));
        int hours = cal.get(Calendar.HOUR_OF_DAY);
        cal.get(Calendar.MINUTE);
        int days = cal.get(Calendar.DAY_OF_MONTH);
        // Calendar months start at 0, hence the +1.
        int months = cal.get(Calendar.MONTH) + 1;
        int year = cal.get(Calendar.YEAR);
        return days + "/" + months + "/" + year + " " + hours + "h";
    }

    /** Writes a number with its digits grouped in threes, separated by dots. */
    public static String formatNumber(long value)
    {
        long thousands = value / 1000L;
        long passes = thousands + 1L;
        String result = "";

        // Each pass peels off the lowest three digits, and the bound thousands + 1 is at least the
        // number of groups. Example: 1234567 gives .567, then .234.567, and the leftover 1 ends it
        // as 1.234.567; an input of 0 returns 0.
        for (int i = 0; i < passes; i++)
        {
            if (value < 1000L)
            {
                result = "" + value + result;
                return result;
            }
            long remainder = value % 1000L;
            // Padding keeps three digits in every inner group, so 1005 gives 1.005 rather than
            // 1.5.
            if (remainder == 0L)
            {
                result = Strings.concat(".000", result);
            }
            else if (remainder < 10L)
            {
                result = ".00" + remainder + result;
            }
            else if (remainder < 100L)
            {
                result = ".0" + remainder + result;
            }
            else
            {
                result = "." + remainder + result;
            }
            // Advance to the next group
            value /= 1000L;
        }
        return result;
    }

    /**
     * Writes a large amount short, with one decimal in the language's units: 1500000 gives
     * "1,5" + LocalizedText.milText (1,5Tr), 2000000000 gives "2" + billionText, and anything below
     * a million stays whole, e.g. 45000 gives 45000. Used for potential costs and power requirements.
     */
    public static String formatShort(long amount)
    {
        if (amount >= 1000000000L)
        {
            long tenth = amount % 1000000000L / 100000000L;
            return (amount / 1000000000L) + (tenth > 0 ? "," + tenth : "") + LocalizedText.billionText;
        }
        if (amount >= 1000000L)
        {
            long tenth = amount % 1000000L / 100000L;
            return (amount / 1000000L) + (tenth > 0 ? "," + tenth : "") + LocalizedText.milText;
        }
        return String.valueOf(amount);
    }

    /** Formats seconds as days and hours, hours and minutes, or "mm:ss". */
    public static String formatDuration(int totalSeconds)
    {
        int minutes = 0, hours = 0, days = 0;
        int secs = totalSeconds;

        // Units split only when above their limit. For example, 90061 seconds gives 1501 minutes
        // and 1 second, then 25 hours and 1 minute, then 1 day and 1 hour.
        if (secs > 60)
        {
            minutes = secs / 60;
            secs %= 60;
        }
        if (minutes > 60)
        {
            hours = minutes / 60;
            minutes %= 60;
        }
        if (hours > 24)
        {
            days = hours / 24;
            hours %= 24;
        }

        String result = "";
        if (days > 0)
        {
            String dStr = Strings.concat("", days);
            result = Strings.concat(dStr, "d") + hours + "h";
        }
        else if (hours > 0)
        {
            String hStr = Strings.concat("", hours);
            result = Strings.concat(hStr, "h") + minutes + "'";
        }
        else
        {
            // Values below 10 get a leading 0, so 125 seconds gives minutes 2 and seconds 5, shown
            // as 02:05.
            String mStr = minutes > 9 ? Strings.concat("", minutes) : Strings.concat("0", minutes);
            result = Strings.concat(mStr, ":");
            if (secs > 9)
            {
                result += secs;
            }
            else
            {
                result += "0" + secs;
            }
        }
        return result;
    }

    /** Formats seconds as days and hours, hours and minutes, or whole minutes (at least 1). */
    public static String formatShortDuration(int totalSeconds)
    {
        int minutes = 0, hours = 0, days = 0;

        // Unlike formatDuration, leftover seconds are dropped. Anything below 120 seconds leaves
        // minutes at 0 or 1 and is shown as 1.
        if (totalSeconds > 60)
        {
            minutes = totalSeconds / 60;
        }
        if (minutes > 60)
        {
            hours = minutes / 60;
            minutes %= 60;
        }
        if (hours > 24)
        {
            days = hours / 24;
            hours %= 24;
        }

        String result = "";
        if (days > 0)
        {
            String dStr = Strings.concat("", days);
            result = Strings.concat(dStr, "d") + hours + "h";
        }
        else if (hours > 0)
        {
            String hStr = Strings.concat("", hours);
            result = Strings.concat(hStr, "h") + minutes + "'";
        }
        else
        {
            int displayMin = minutes == 0 ? 1 : minutes;
            String mStr = Strings.concat("", displayMin);
            result = Strings.concat(mStr, "ph");
        }
        return result;
    }

    /** Reads a byte array with an int length prefix.
     * Returns null if the length is negative or exceeds the available bytes,
     * or on exception. */
    public static byte[] readByteArray(DataInputStream dis)
    {
        try
        {
            int len = dis.readInt();
            // Checking against available() keeps a bad length from allocating more than the bytes
            // already buffered; a zero length gives an empty array.
            if (len < 0 || len > dis.available())
            {
                return null;
            }
            byte[] data = new byte[len];
            dis.read(data);
            return data;
        }
        catch (Exception e)
        {
            e.printStackTrace();
            return null;
        }
    }

    /** Reads a length-prefixed byte array from a message; null if the length
     * is at most 1, exceeds the available bytes, or reading fails. */
    public static byte[] readBytes(Message msg)
    {
        try
        {
            int len = msg.input.readInt();
            // A length of 0 or 1 returns null rather than an array.
            if (len <= 1)
            {
                return null;
            }
            DataInputStream dis = msg.input;
            if (len <= dis.available())
            {
                byte[] data = new byte[len];
                // readFully fills the whole array or throws, and the catch turns that into null.
                dis.readFully(data);
                return data;
            }
            return null;
        }
        catch (Exception e)
        {
            e.printStackTrace();
            return null;
        }
    }

    /** Replaces every occurrence of searchStr with replaceStr (non-regex). */
    public static String replaceAll(String source, String searchStr, String replaceStr)
    {
        StringBuffer sb = new StringBuffer();
        String text = source;
        int searchLen = searchStr.length();

        while (true)
        {
            // Each match is copied along with the text before it, and the search resumes after the
            // match, so replacements are never rescanned. For example, a-b-c with - replaced by +
            // gives a+b+c.
            int idx = text.indexOf(searchStr);
            if (idx == -1)
            {
                break;
            }
            sb.append(text.substring(0, idx) + replaceStr);
            text = text.substring(searchLen + idx);
        }

        sb.append(text);
        return sb.toString();
    }

    public TimeFormat()
    {
    }
}
