/*
 * Passes both arrays to NullChecks, then copies the half-open source range from rangeStart to
 * rangeEnd with System.arraycopy.
 */
package game;

public class ArrayCopyUtils extends GameUtils {
    public static void copyInts(int[] toCopyInParallelArray, int[] destination, int newLength, int rangeStart, int rangeEnd) {
        NullChecks.checkParameterNotNull(toCopyInParallelArray, "<this>");
        NullChecks.checkParameterNotNull(destination, "destination");
        // The third argument is the destination start index, so copyInts(a, b, 2, 1, 4) copies
        // a[1], a[2] and a[3] into b[2], b[3] and b[4].
        System.arraycopy(toCopyInParallelArray, rangeStart, destination, newLength, rangeEnd - rangeStart);
    }

    public static void copyObjects(Object[] to_copy, Object[] destination, int range_length, int range_start, int range_end) {
        NullChecks.checkParameterNotNull(to_copy, "<this>");
        NullChecks.checkParameterNotNull(destination, "destination");
        System.arraycopy(to_copy, range_start, destination, range_length, range_end - range_start);
    }
}
