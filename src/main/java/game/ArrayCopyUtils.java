/*
 * Passes both arrays to NullChecks, then copies the half-open source range from rangeStart to
 * rangeEnd with System.arraycopy.
 */
package game;

public class ArrayCopyUtils extends GameUtils {
    public static void copyInts(int[] source, int[] destination, int destinationStart, int rangeStart, int rangeEnd) {
        NullChecks.checkParameterNotNull(source, "<this>");
        NullChecks.checkParameterNotNull(destination, "destination");
        // The third argument is the destination start index, so copyInts(a, b, 2, 1, 4) copies
        // a[1], a[2] and a[3] into b[2], b[3] and b[4].
        System.arraycopy(source, rangeStart, destination, destinationStart, rangeEnd - rangeStart);
    }

    public static void copyObjects(Object[] source, Object[] destination, int destinationStart, int rangeStart, int rangeEnd) {
        NullChecks.checkParameterNotNull(source, "<this>");
        NullChecks.checkParameterNotNull(destination, "destination");
        System.arraycopy(source, rangeStart, destination, destinationStart, rangeEnd - rangeStart);
    }
}
