/*
 * Abstract owner of a list of GLTexture objects. dispose calls disposeResource once per listed
 * resource, issues GL delete calls through Gdx.gl20, and then releases itself from the Array
 * registered for the current android application.
 * Because it makes GL calls, dispose must run where a GL context is current.
 */
package game;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.graphics.GL20;
import com.badlogic.gdx.graphics.GLTexture;
import com.badlogic.gdx.utils.Array;
import com.badlogic.gdx.utils.Disposable;
import com.badlogic.gdx.utils.IntArray;

import java.util.HashMap;

public abstract class GlResourceSet<T extends GLTexture> implements Disposable {
    /**
     * Raw map from application to Array, consulted in dispose.
     */
    public static final HashMap registry = new HashMap();
    public final Array<T> resources = new Array<>();

    public GlResourceSet() {
        new IntArray();
    }

    @Override
    public final void dispose() {
        GL20 gl = Gdx.gl20;
        Array.ArrayIterator<T> it = this.resources.iterator();
        while (it.hasNext()) {
            T resource = it.next();
            // Runs once per element; the element itself is not passed.
            disposeResource();
        }
        gl.glDeleteRenderbuffer(0);
        gl.glDeleteRenderbuffer(0);
        gl.glDeleteRenderbuffer(0);
        gl.glDeleteFramebuffer(0);

        // Release happens only when the current application has a registered list.
        if (registry.get(Gdx.app) != null) {
            ((Array) registry.get(Gdx.app)).removeValue(this, true);
        }
    }

    public abstract void disposeResource();
}
