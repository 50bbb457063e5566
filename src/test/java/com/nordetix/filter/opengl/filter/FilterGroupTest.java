/*
 * Uses Probe filters that record the order they draw in, the texture each one draws from and the
 * intensity each is given, to check how FilterGroup chains its filters and routes intensity by
 * index.
 */
package com.nordetix.filter.opengl.filter;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.nio.FloatBuffer;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class FilterGroupTest {

    /** A filter that notes when it is drawn, from which texture, and the strength it is given. */
    private static class Probe extends FreedomFilter {
        /**
         * One list is shared by the probes of a test so their draws land in it in order.
         */
        final List<Probe> drawn;
        /**
         * Stays -1 until the probe draws.
         */
        int input = -1;
        /**
         * Starts at 1 so a probe that receives no intensity reads as 1.
         */
        float intensity = 1f;

        Probe(List<Probe> drawn) {
            super(AbsOpenGLImageFilter.NO_FILTER_VERTEX_SHADER, AbsOpenGLImageFilter.NO_FILTER_FRAGMENT_SHADER);
            this.drawn = drawn;
        }

        @Override
        public void setSpecIntensity(float specIntensity) {
            intensity = specIntensity;
        }

        @Override
        public void onDraw(int texture, FloatBuffer cubeBuffer, FloatBuffer textureBuffer) {
            drawn.add(this);
            input = texture;
            // Still draws through the superclass, so the chain receives real output.
            super.onDraw(texture, cubeBuffer, textureBuffer);
        }
    }

    @Test
    public void eachFilterDrawsTheOutputOfTheOneBeforeInOrder() {
        List<Probe> drawn = new ArrayList<>();
        Probe first = new Probe(drawn), second = new Probe(drawn), third = new Probe(drawn);
        FilterGroup group = new FilterGroup(Arrays.<RenderFilterInf>asList(first, second, third));
        group.init();
        group.onViewChange(16, 16);

        group.onDraw(1000);

        assertEquals(Arrays.asList(first, second, third), drawn);
        // Only the first filter reads texture 1000; each later one is expected to read a different
        // texture, the output of the filter before it.
        assertEquals(1000, first.input);
        assertNotEquals(1000, second.input);
        assertNotEquals(second.input, third.input);
    }

    @Test
    public void aGroupLaterInAChainHandsItsFiltersThePictureAsTheirSource() {
        Probe first = new Probe(new ArrayList<Probe>()), inner = new Probe(new ArrayList<Probe>());
        FilterGroup group = new FilterGroup(Arrays.<RenderFilterInf>asList(first,
                new FilterGroup(Arrays.<RenderFilterInf>asList(inner))));
        group.init();
        group.onViewChange(16, 16);

        group.onDraw(1000);

        // The filter inside the nested group is expected to get 1000, the outer group's input
        // picture, as its source texture, even though it draws after the first filter.
        assertEquals(1000, inner.getSourceTexture());
    }

    @Test
    public void intensityGoesToTheFilterAtItsIndexOnly() {
        Probe brightness = new Probe(new ArrayList<Probe>()), lookup = new Probe(new ArrayList<Probe>());
        FilterGroup group = new FilterGroup(Arrays.<RenderFilterInf>asList(brightness, lookup));

        // Index 1 reaches only the second probe; the first keeps its default of 1.
        group.setSpecIntensity(1, 0.3f);

        assertEquals(1f, brightness.intensity, 0f);
        assertEquals(0.3f, lookup.intensity, 0f);
    }
}
