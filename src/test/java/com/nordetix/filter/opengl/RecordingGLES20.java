/*
 * Records GL calls into static collections that persist across tests until a test clears them.
 */
package com.nordetix.filter.opengl;

import android.opengl.GLES20;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowGLES20;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/** Robolectric's GLES20 shadow that also keeps the shader sources and the float uniforms set, by name. */
@Implements(GLES20.class)
public class RecordingGLES20 extends ShadowGLES20 {

    static final List<String> sources = new ArrayList<>();
    static final Map<String, float[]> uniforms = new HashMap<>();
    /**
     * Each uniform lookup appends its name and returns its index as the location, so looking up
     * one name twice yields two locations; the glUniform calls map a location back to its name
     * through this list.
     */
    private static final List<String> names = new ArrayList<>();

    @Implementation
    protected static void glShaderSource(int shader, String source) {
        // Sources are kept in call order.
        sources.add(source);
    }

    @Implementation
    protected static int glGetUniformLocation(int program, String name) {
        names.add(name);
        return names.size() - 1;
    }

    @Implementation
    protected static void glUniform1f(int location, float x) {
        // A later value for the same name replaces the earlier one.
        uniforms.put(names.get(location), new float[]{x});
    }

    @Implementation
    protected static void glUniform3f(int location, float x, float y, float z) {
        uniforms.put(names.get(location), new float[]{x, y, z});
    }
}
