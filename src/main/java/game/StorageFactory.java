/*
 * Turns a FileHandle2 into a TimeSource entry; also releasable.
 */
package game;

public interface StorageFactory extends Releasable
{
    TimeSource createEntry(final FileHandle2 fileHandle2);
}
