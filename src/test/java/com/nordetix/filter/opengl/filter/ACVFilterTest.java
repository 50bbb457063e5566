/*
 * Builds a curve file in memory and checks the 256 x 4 tone-curve table that the filter derives
 * from it.
 */
package com.nordetix.filter.opengl.filter;

import static org.junit.Assert.assertEquals;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.DataOutputStream;
import java.io.IOException;

@RunWith(RobolectricTestRunner.class)
public class ACVFilterTest {

    /** An .acv file: version 4, then each curve's point count and (output, input) points. */
    private static byte[] acv(int[]... curves) throws IOException {
        ByteArrayOutputStream bytes = new ByteArrayOutputStream();
        DataOutputStream out = new DataOutputStream(bytes);
        // DataOutputStream writes big-endian 16-bit values: the version, the curve count, then
        // each curve's point count followed by its values.
        out.writeShort(4);
        out.writeShort(curves.length);
        for (int[] points : curves) {
            out.writeShort(points.length / 2);
            for (int value : points) {
                out.writeShort(value);
            }
        }
        return bytes.toByteArray();
    }

    private static int level(ACVFilter filter, int input, int channel) {
        // The table holds four bytes per input level, one for each of channels 0 to 3, masked so
        // they read as 0 to 255; input 128 on channel 1, for example, is byte 513.
        return filter.mToneCurve[input * 4 + channel] & 0xFF;
    }

    @Test
    public void channelCurvesAreFollowedByTheCompositeCurve() throws IOException {
        ACVFilter filter = new ACVFilter();
        filter.setFromCurveFileInputStream(new ByteArrayInputStream(acv(
                new int[]{0, 0, 128, 255},          // RGB: halves every level
                new int[]{255, 0, 0, 255},          // red: inverted
                new int[]{0, 0, 64, 128, 255, 255}, // green: through (128, 64)
                new int[]{0, 0, 255, 255},          // blue: as it is
                new int[]{0, 0, 255, 255})));       // a fifth curve, unused

        // Red is inverted and then halved by the composite curve: input 0 becomes 255 and then
        // 128, while input 255 becomes 0.
        assertEquals(128, level(filter, 0, 0));
        assertEquals(0, level(filter, 255, 0));
        // Green maps 128 to 64 on its own curve, and the composite halves that to 32.
        assertEquals(32, level(filter, 128, 1));
        assertEquals(128, level(filter, 255, 2));
        assertEquals(50, level(filter, 100, 2));
        // Channel 3 is expected to stay at 255 whatever the input.
        assertEquals(255, level(filter, 7, 3));
    }
}
