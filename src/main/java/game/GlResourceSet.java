/*
 * Abstract owner of a list of BaseResource objects. dispose calls disposeResource once per listed
 * resource, issues GLES20 delete calls through the shared id array in GameUtils.batchState, and
 * then releases itself from the ResourceList registered for the current android application.
 * Because it makes GL calls, dispose must run where a GL context is current.
 */
package game;

import android.opengl.GLES20;

import java.util.HashMap;

public abstract class GlResourceSet<T extends BaseResource> implements Disposable {
    /**
     * Raw map from application to ResourceList, consulted in dispose.
     */
    public static final HashMap registry = new HashMap();
    public final ResourceList<T> resources = new ResourceList<>();

    public GlResourceSet() {
        new GlBufferSettings();
    }

    @Override
    public final void dispose() {
        GlBuffers buffers = GameUtils.batchState;
        ResourceList.ResourceIterator<T> it = this.resources.iterator();
        while (it.hasNext()) {
            T resource = it.next();
            // Runs once per element; the element itself is not passed.
            disposeResource();
        }
        buffers.ids[0] = 0;
        GLES20.glDeleteRenderbuffers(1, buffers.ids, 0);
        buffers.ids[0] = 0;
        GLES20.glDeleteRenderbuffers(1, buffers.ids, 0);
        buffers.ids[0] = 0;
        GLES20.glDeleteRenderbuffers(1, buffers.ids, 0);
        buffers.ids[0] = 0;
        GLES20.glDeleteFramebuffers(1, buffers.ids, 0);

        // Release happens only when the current application has a registered list.
        if (registry.get(GameUtils.androidApp) != null) {
            ((ResourceList) registry.get(GameUtils.androidApp)).release(this, true);
        }
    }

    public abstract void disposeResource();
}
