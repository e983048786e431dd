/*
 * Stand-in for the device's EGL driver: EGL10's static initialiser builds EGL_NO_CONTEXT from this
 * class, and the platform's one creates a native GLImpl. This one holds the handle and no GL.
 */
package com.google.android.gles_jni;

import javax.microedition.khronos.egl.EGLContext;
import javax.microedition.khronos.opengles.GL;

public class EGLContextImpl extends EGLContext {
    long mEGLContext;

    public EGLContextImpl(long context) { mEGLContext = context; }

    @Override public GL getGL() { return null; }
}
