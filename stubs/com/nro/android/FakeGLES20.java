/*
 * Stand-in for the device's GL driver: a Robolectric shadow of android.opengl.GLES20.
 * Unshadowed GLES20 natives are no-ops under Robolectric that return 0, null or false; libGDX
 * needs a version and extensions string, non-zero object names, and COMPILE_STATUS and
 * LINK_STATUS set, or ShaderProgram (and so SpriteBatch) fails. Nothing reaches a screen.
 */
package com.nro.android;

import android.opengl.GLES20;
import java.nio.IntBuffer;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;

@Implements(GLES20.class)
public class FakeGLES20 {
    private static int names;

    @Implementation
    protected static String glGetString(int name) {
        return name == GLES20.GL_VERSION ? "OpenGL ES 2.0 robolectric" : name == GLES20.GL_EXTENSIONS ? "" : "robolectric";
    }

    @Implementation
    protected static int glCreateShader(int type) { return ++names; }

    @Implementation
    protected static int glCreateProgram() { return ++names; }

    @Implementation
    protected static void glGenTextures(int n, int[] out, int offset) { for (int i = 0; i < n; i++) out[offset + i] = ++names; }

    @Implementation
    protected static void glGenBuffers(int n, int[] out, int offset) { for (int i = 0; i < n; i++) out[offset + i] = ++names; }

    @Implementation
    protected static void glGenFramebuffers(int n, int[] out, int offset) { for (int i = 0; i < n; i++) out[offset + i] = ++names; }

    @Implementation
    protected static int glCheckFramebufferStatus(int target) { return GLES20.GL_FRAMEBUFFER_COMPLETE; }

    @Implementation
    protected static void glGetShaderiv(int shader, int pname, IntBuffer params) {
        params.put(params.position(), pname == GLES20.GL_COMPILE_STATUS ? 1 : 0);
    }

    @Implementation
    protected static void glGetProgramiv(int program, int pname, IntBuffer params) {
        params.put(params.position(), pname == GLES20.GL_LINK_STATUS ? 1 : 0);
    }

    @Implementation
    protected static String glGetShaderInfoLog(int shader) { return ""; }

    @Implementation
    protected static String glGetProgramInfoLog(int program) { return ""; }
}
