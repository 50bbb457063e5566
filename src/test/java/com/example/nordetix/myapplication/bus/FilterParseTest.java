/*
 * Parses the sample filter folders into CameraFilter objects and checks the render chain each one
 * builds. parse turns a folder under the 101 template's data into a file URL for
 * FilterParse.buildFilter. chain asks the parsed filter for its OpenGL filter, and that filter for
 * its render filter, using the Robolectric application context. classes flattens one level of a
 * group into the list of its filters' classes, so chains can be compared by type. The single test
 * walks three folders in turn, and each is expected to yield a different CameraFilter subclass.
 */
package com.example.nordetix.myapplication.bus;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.content.Context;

import com.example.nordetix.myapplication.bean.BR3DCameraFilter;
import com.example.nordetix.myapplication.bean.CameraFilter;
import com.example.nordetix.myapplication.bean.CameraFilterGrid;
import com.example.nordetix.myapplication.bean.CameraFilterSimple;
import com.nordetix.filter.opengl.filter.BlendFilter;
import com.nordetix.filter.opengl.filter.BrightnessFilter;
import com.nordetix.filter.opengl.filter.FilterGrid;
import com.nordetix.filter.opengl.filter.FreedomFilter;
import com.nordetix.filter.opengl.filter.RenderFilterGroupInf;
import com.nordetix.filter.opengl.filter.RenderFilterInf;
import com.nordetix.filter.opengl.filter.SrcInBlendFilter;
import com.nordetix.filter.opengl.filter.ThreeDFilter;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.File;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import stubserver.StubServer;

/** The store's sample filters, one of each FilterConfig.json type, parsed into filters and built into their chains. */
@RunWith(RobolectricTestRunner.class)
public class FilterParseTest {

    /**
     * The Robolectric application, passed to both getOpenGLFilter and getRenderFilter when a chain
     * is built.
     */
    private final Context context = RuntimeEnvironment.getApplication();

    private static CameraFilter parse(String folder) {
        File served = new File(StubServer.DATA, "templates/101/101/" + folder);
        return FilterParse.buildFilter("file://" + served.getAbsolutePath());
    }

    private static List<Class<?>> classes(RenderFilterInf group) {
        List<Class<?>> classes = new ArrayList<>();
        // The cast is unchecked, so passing a filter that is not a RenderFilterGroupInf throws
        // ClassCastException. Only the group's direct children are listed, so a nested group such
        // as FilterGrid appears as one entry.
        for (RenderFilterInf filter : ((RenderFilterGroupInf) group).getFilters()) {
            classes.add(filter.getClass());
        }
        return classes;
    }

    private RenderFilterInf chain(CameraFilter filter) throws Exception {
        return filter.getOpenGLFilter(context).getRenderFilter(context);
    }

    @Test
    public void eachFilterTypeParsesIntoItsFilter() throws Exception {
        // A: the brightness, then lookup, lomo and shadow in the config's order; only the lomo can be switched off
        CameraFilter simple = parse("1_mono");
        assertTrue(simple instanceof CameraFilterSimple);
        assertEquals(Arrays.asList(BrightnessFilter.class, FreedomFilter.class, BlendFilter.class, BlendFilter.class),
                classes(chain(simple)));
        // Indexes count from zero in the chain checked above: brightness is 0 and lookup is 1, so
        // the lomo blend is 2 and the shadow blend is 3.
        assertEquals(2, simple.getLomoFilterIndex());
        assertEquals(3, simple.getShadowFilterIndex());
        assertTrue(simple.isLomoControllable());
        assertFalse(simple.isShadowControllable());

        // B: the brightness, then a grid of simple filters, each drawn into its own part, its mask last
        CameraFilter grid = parse("2_duo");
        assertTrue(grid instanceof CameraFilterGrid);
        RenderFilterInf gridChain = chain(grid);
        assertEquals(Arrays.asList(BrightnessFilter.class, FilterGrid.class), classes(gridChain));
        // Index 1 is the FilterGrid, after the brightness filter at index 0.
        RenderFilterInf gridPart = ((RenderFilterGroupInf) gridChain).getFilters().get(1);
        // The grid's getFilters returns one chain per part, and each chain is itself a group that
        // classes can flatten.
        List<RenderFilterInf> parts = ((FilterGrid) gridPart).getFilters();
        assertEquals(Arrays.asList(BrightnessFilter.class, FreedomFilter.class, SrcInBlendFilter.class),
                classes(parts.get(0)));
        assertEquals(Arrays.asList(BrightnessFilter.class, FreedomFilter.class), classes(parts.get(1)));

        // C: the brightness, then the 3D filter
        CameraFilter threeD = parse("3_green_magenta");
        assertTrue(threeD instanceof BR3DCameraFilter);
        assertEquals(Arrays.asList(BrightnessFilter.class, ThreeDFilter.class), classes(chain(threeD)));
    }
}
