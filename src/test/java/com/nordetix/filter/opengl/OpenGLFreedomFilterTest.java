/*
 * Runs filters against RecordingGLES20 so their shader sources and uniform values can be read back
 * without a GPU. The recorder keeps these in static fields, so they are cleared before each test.
 */
package com.nordetix.filter.opengl;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Context;
import android.graphics.Color;

import com.nordetix.filter.opengl.filter.RenderFilterInf;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

@RunWith(RobolectricTestRunner.class)
@Config(shadows = RecordingGLES20.class)
public class OpenGLFreedomFilterTest {

    private final Context context = RuntimeEnvironment.getApplication();

    @Before
    public void clear() {
        RecordingGLES20.sources.clear();
        RecordingGLES20.uniforms.clear();
    }

    /**
     * Initialises the filter, gives it an 8 x 8 view, then draws texture 1, in that order.
     */
    private static void draw(RenderFilterInf filter) {
        filter.init();
        filter.onViewChange(8, 8);
        filter.onDraw(1);
    }

    @Test
    public void configSetsProgressRangeAndShaderArguments() throws Exception {
        OpenGLFreedomFilter filter = new OpenGLFreedomFilter(7, false, null);
        // The JSON names the vertex and fragment shader resources, a progress range from 20 to 80
        // with a default of 50, and an extra offset uniform of 0.25.
        filter.setConfig(context, "{\"vertex\":\"com_nordetix_filter_vertex\",\"fragment\":\"com_nordetix_3d_filter_fragment\","
                + "\"progressConfig\":{\"startProgress\":20,\"endProgress\":80,\"defaultProgress\":50},"
                + "\"argumentConfig\":{\"offset\":0.25}}");
        assertEquals(50, filter.getFilterProgress());

        // Progress 100 is expected to reach the shader as an intensity of 0.8, the end of the
        // configured range.
        filter.setFilterProgress(100);
        draw(filter.getRenderFilter(context));

        // The vertex source is recorded first and the fragment source second.
        assertTrue(RecordingGLES20.sources.get(0).contains("gl_Position = uMVPMatrix * position;"));
        assertTrue(RecordingGLES20.sources.get(1).contains("uniform float offset;"));
        assertEquals(0.8f, RecordingGLES20.uniforms.get("intensity")[0], 1e-6f);
        assertEquals(0.25f, RecordingGLES20.uniforms.get("offset")[0], 1e-6f);
    }

    @Test
    public void threeDFilterReadsItsPackagedConfigAndColours() throws Exception {
        // Built with Color.GREEN, the filter is expected to send colorGB (0, 1, 0), colorRed (1,
        // 0, 0) and an offset of 0.01 from its packaged config.
        OpenGLThreeDFilter filter = new OpenGLThreeDFilter(context, null, Color.GREEN, 0);

        draw(filter.getRenderFilter(context));

        assertEquals(0.01f, RecordingGLES20.uniforms.get("offset")[0], 1e-6f);
        assertArrayEquals(new float[]{0f, 1f, 0f}, RecordingGLES20.uniforms.get("colorGB"), 0f);
        assertArrayEquals(new float[]{1f, 0f, 0f}, RecordingGLES20.uniforms.get("colorRed"), 0f);
    }
}
