/*
 * Exercises the jigsaw template code: the XML point loader, and JigsawView's touch handling in a
 * two-block mirror template. photo makes a bitmap whose halves are different colours, so pixel
 * colours show where the image sits. drawn renders the view at a fixed 1080 square. The touch
 * tests compare a pixel in the left block with the pixel at the mirrored column 1079 - x in the
 * right block. Native graphics mode gives real pixel values.
 */
package com.nordetix.mirrorgrid.jigsaw.widget;

import static org.junit.Assert.assertEquals;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.util.Xml;
import android.view.MotionEvent;
import android.view.View;

import com.nordetix.mirrorgrid.jigsaw.bean.MirrorRectInnerJigsawData;
import com.nordetix.mirrorgrid.mirror.util.PointJigsawTemplateUtil;
import com.nordetix.mirrorgrid.mirror.util.TemplateType;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;
import org.xmlpull.v1.XmlPullParser;

import java.io.StringReader;

@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class JigsawViewTest {
    private final Context context = RuntimeEnvironment.getApplication();

    /** A photo whose left half is red and right half blue. */
    private static Bitmap photo(int width, int height) {
        Bitmap photo = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
        photo.eraseColor(Color.BLUE);
        Canvas canvas = new Canvas(photo);
        // Clipping before drawColor fills only the left part: for width 400, columns 0 to 199 turn
        // red and 200 to 399 stay blue.
        canvas.clipRect(0, 0, width / 2, height);
        canvas.drawColor(Color.RED);
        return photo;
    }

    private static XmlPullParser parser(String xml) throws Exception {
        XmlPullParser parser = Xml.newPullParser();
        parser.setInput(new StringReader(xml));
        return parser;
    }

    private static Bitmap drawn(JigsawView view) {
        // An exact 1080 square measure and layout puts the view's pixels on the same grid as the
        // template coordinates the tests use.
        view.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY));
        view.layout(0, 0, 1080, 1080);
        Bitmap result = Bitmap.createBitmap(1080, 1080, Bitmap.Config.ARGB_8888);
        view.draw(new Canvas(result));
        return result;
    }

    @Test
    public void aBrokenPointsFileFallsBackToTheBuiltInModel() throws Exception {
        // The XML's only point has an x but no y; the test still expects the loader to return a
        // result of size 4.
        assertEquals(4, PointJigsawTemplateUtil.loadingTemplateXml(context,
                parser("<template><block><point x='1'/></block></template>"), 1f).size());
    }

    @Test
    public void draggingTheImageInOneMirrorBlockKeepsTheOtherItsMirrorImage() {
        // The pixel checks treat x 0 to 539 as one block and x 540 to 1079 as its mirror, matching
        // the split at 540 in this array.
        MirrorRectInnerJigsawData data = new MirrorRectInnerJigsawData(1,
                new int[] {0, 0, 540, 1080, 540, 0, 1080, 1080}, new float[] {0, 0});
        JigsawView view = new JigsawView(context);
        view.setJigsawTemplate(data.createJigsawTemplate(context, photo(400, 400),
                TemplateType.TWO_RECT_NORMAL_REVERSE));

        // Each pair is an action and an x, and y stays 540: down at 200, then moves to 250 and
        // 300, a 100 pixel drag to the right.
        for (int[] move : new int[][] {{MotionEvent.ACTION_DOWN, 200}, {MotionEvent.ACTION_MOVE, 250},
                {MotionEvent.ACTION_MOVE, 300}, {MotionEvent.ACTION_UP, 300}}) {
            view.onTouchEvent(MotionEvent.obtain(0, 0, move[0], move[1], 540, 0));
        }
        Bitmap result = drawn(view);

        // The red and blue border is expected between columns 340 and 390 in the left block. In
        // the right block the same columns count from the right edge, 1079 - 340 = 739 red and
        // 1079 - 390 = 689 blue, so the colours there are reversed.
        assertEquals(Color.RED, result.getPixel(340, 540));
        assertEquals(Color.BLUE, result.getPixel(390, 540));
        assertEquals(Color.RED, result.getPixel(1079 - 340, 540));
        assertEquals(Color.BLUE, result.getPixel(1079 - 390, 540));
    }

    /**
     * Builds a two-pointer event with ids 0 and 1. The arguments after the coordinates are
     * metaState 0, buttonState 0, x and y precision 1, and then device id, edge flags, source and
     * flags, all 0.
     */
    private static MotionEvent twoFingers(int action, float x0, float y0, float x1, float y1) {
        MotionEvent.PointerProperties[] ids = {new MotionEvent.PointerProperties(), new MotionEvent.PointerProperties()};
        ids[1].id = 1;
        MotionEvent.PointerCoords[] at = {new MotionEvent.PointerCoords(), new MotionEvent.PointerCoords()};
        at[0].x = x0;
        at[0].y = y0;
        at[1].x = x1;
        at[1].y = y1;
        return MotionEvent.obtain(0, 0, action, 2, ids, at, 0, 0, 1, 1, 0, 0, 0, 0);
    }

    @Test
    public void turningTwoFingersTurnsTheImageWithThemAndItsMirrorImageTheOtherWay() {
        MirrorRectInnerJigsawData data = new MirrorRectInnerJigsawData(1,
                new int[] {0, 0, 540, 1080, 540, 0, 1080, 1080}, new float[] {0, 0});
        JigsawView view = new JigsawView(context);
        view.setJigsawTemplate(data.createJigsawTemplate(context, photo(400, 400),
                TemplateType.TWO_RECT_NORMAL_REVERSE));

        // a quarter turn anticlockwise: the fingers go from left and right of the block's middle to below and above it
        view.onTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 170, 540, 0));
        // A pointer index of 1 shifted into the action marks the second finger landing: fingers at
        // 170 and 370 on y 540, 200 apart around x 270.
        view.onTouchEvent(twoFingers(MotionEvent.ACTION_POINTER_DOWN | 1 << MotionEvent.ACTION_POINTER_INDEX_SHIFT,
                170, 540, 370, 540));
        // Both fingers are now on x 270, at y 640 and 440: the midpoint stays at 270,540 and the
        // spacing stays 200, but the line between them is now upright.
        view.onTouchEvent(twoFingers(MotionEvent.ACTION_MOVE, 270, 640, 270, 440));
        Bitmap result = drawn(view);

        // The left block should now show blue above its middle and red below; the right block is
        // checked at 1079 - 200 = 879 with the same colours.
        assertEquals(Color.BLUE, result.getPixel(200, 300));
        assertEquals(Color.RED, result.getPixel(200, 780));
        assertEquals(Color.BLUE, result.getPixel(1079 - 200, 300));
        assertEquals(Color.RED, result.getPixel(1079 - 200, 780));
    }
}
