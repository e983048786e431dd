/*
 * Audio with no-op lifecycle methods; loading any sound always throws GameException instead of
 * returning a TimeSource.
 */
package game;

public final class NoAudio implements Audio {
    @Override
    public final void pause() {
    }

    @Override
    public final void resume() {
    }

    @Override
    public final void dispose() {
    }

    @Override
    public final TimeSource loadSound(FileHandle2 fileHandle) {
        throw new GameException("Android audio is not enabled by the application config", 0);
    }
}
