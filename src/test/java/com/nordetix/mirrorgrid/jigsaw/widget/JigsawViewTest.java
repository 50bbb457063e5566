package com.nordetix.mirrorgrid.jigsaw.widget;

import static org.junit.Assert.assertEquals;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Point;
import android.util.Xml;
import android.view.MotionEvent;
import android.view.View;

import com.nordetix.mirrorgrid.jigsaw.bean.JigsawTemplate;
import com.nordetix.mirrorgrid.jigsaw.bean.MirrorRectInnerJigsawData;
import com.nordetix.mirrorgrid.jigsaw.bean.PointsJigsawData;
import com.nordetix.mirrorgrid.mirror.util.PointJigsawTemplateUtil;
import com.nordetix.mirrorgrid.mirror.util.TemplateType;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;
import org.xmlpull.v1.XmlPullParser;

import java.io.File;
import java.io.FileOutputStream;
import java.io.StringReader;
import java.util.Collections;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class JigsawViewTest {
    private final Context context = RuntimeEnvironment.getApplication();

    /** A photo whose left half is red and right half blue. */
    private static Bitmap photo(int width, int height) {
        Bitmap photo = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
        photo.eraseColor(Color.BLUE);
        Canvas canvas = new Canvas(photo);
        canvas.clipRect(0, 0, width / 2, height);
        canvas.drawColor(Color.RED);
        return photo;
    }

    private static XmlPullParser parser(String xml) throws Exception {
        XmlPullParser parser = Xml.newPullParser();
        parser.setInput(new StringReader(xml));
        return parser;
    }

    private Bitmap drawn(JigsawTemplate template) {
        JigsawView view = new JigsawView(context);
        view.setJigsawTemplate(template);
        return drawn(view);
    }

    private static Bitmap drawn(JigsawView view) {
        view.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY));
        view.layout(0, 0, 1080, 1080);
        Bitmap result = Bitmap.createBitmap(1080, 1080, Bitmap.Config.ARGB_8888);
        view.draw(new Canvas(result));
        return result;
    }

    /** A points template of two blocks side by side, as a template's points file holds it. */
    private PointsJigsawData twoBlockPointsData() throws Exception {
        List<List<Point>> points = PointJigsawTemplateUtil.loadingTemplateXml(context, parser(
                "<template type='mg_two'><block><point x='0' y='0'/><point x='540' y='0'/><point x='540' y='1080'/>"
                + "<point x='0' y='1080'/></block><block><point x='540' y='0'/><point x='1080' y='0'/>"
                + "<point x='1080' y='1080'/><point x='540' y='1080'/></block></template>"), 1f);
        return new PointsJigsawData(1, points, new float[] {0, 0});
    }

    @Test
    public void pointsTemplateShowsTheUsersPhotoInEachBlock() throws Exception {
        File file = new File(context.getCacheDir(), "photo.png");
        try (FileOutputStream out = new FileOutputStream(file)) {
            photo(400, 400).compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        PointsJigsawData data = twoBlockPointsData();

        Bitmap result = drawn(data.createJigsawTemplate(context,
                Collections.nCopies(data.getImageCount(), file.getPath())));

        assertEquals(Color.RED, result.getPixel(60, 540));
        assertEquals(Color.BLUE, result.getPixel(480, 540));
        assertEquals(Color.RED, result.getPixel(600, 540));
    }

    @Test
    public void pointsMirrorTemplateTurnsEachBlockAsItsMoveFileSays() throws Exception {
        Bitmap result = drawn(twoBlockPointsData().createJigsawTemplate(context, photo(200, 400),
                parser("<template type='mg_two_normal_reverse'/>")));

        assertEquals(Color.RED, result.getPixel(60, 540));
        assertEquals(Color.BLUE, result.getPixel(600, 540));
        assertEquals(Color.RED, result.getPixel(1020, 540));
    }

    @Test
    public void aBrokenPointsFileFallsBackToTheBuiltInModel() throws Exception {
        assertEquals(4, PointJigsawTemplateUtil.loadingTemplateXml(context,
                parser("<template><block><point x='1'/></block></template>"), 1f).size());
    }

    @Test
    public void rectMirrorTemplateShowsThePhotoAndItsMirrorImage() {
        MirrorRectInnerJigsawData data = new MirrorRectInnerJigsawData(1,
                new int[] {0, 0, 540, 1080, 540, 0, 1080, 1080}, new float[] {0, 0});

        Bitmap result = drawn(data.createJigsawTemplate(context, photo(200, 400),
                TemplateType.TWO_RECT_NORMAL_REVERSE));

        assertEquals(Color.RED, result.getPixel(60, 540));
        assertEquals(Color.BLUE, result.getPixel(480, 540));
        assertEquals(Color.BLUE, result.getPixel(600, 540));
        assertEquals(Color.RED, result.getPixel(1020, 540));
    }

    @Test
    public void draggingTheImageInOneMirrorBlockKeepsTheOtherItsMirrorImage() {
        MirrorRectInnerJigsawData data = new MirrorRectInnerJigsawData(1,
                new int[] {0, 0, 540, 1080, 540, 0, 1080, 1080}, new float[] {0, 0});
        JigsawView view = new JigsawView(context);
        view.setJigsawTemplate(data.createJigsawTemplate(context, photo(400, 400),
                TemplateType.TWO_RECT_NORMAL_REVERSE));

        for (int[] move : new int[][] {{MotionEvent.ACTION_DOWN, 200}, {MotionEvent.ACTION_MOVE, 250},
                {MotionEvent.ACTION_MOVE, 300}, {MotionEvent.ACTION_UP, 300}}) {
            view.onTouchEvent(MotionEvent.obtain(0, 0, move[0], move[1], 540, 0));
        }
        Bitmap result = drawn(view);

        assertEquals(Color.RED, result.getPixel(340, 540));
        assertEquals(Color.BLUE, result.getPixel(390, 540));
        assertEquals(Color.RED, result.getPixel(1079 - 340, 540));
        assertEquals(Color.BLUE, result.getPixel(1079 - 390, 540));
    }
}
