/*
 * Turns a FileHandle into a Sound entry; also releasable.
 */
package game;

import com.badlogic.gdx.audio.Sound;
import com.badlogic.gdx.files.FileHandle;
import com.badlogic.gdx.utils.Disposable;

public interface StorageFactory extends Disposable
{
    Sound createEntry(final FileHandle file);
}
