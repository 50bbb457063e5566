/*
 * Places the user's photo into a mirror template and saves the result. onCreate makes the canvas a
 * screen-wide square and loads the photo capped at SPAWIDTH. loadTemplate then reads the template
 * config and builds the JigsawTemplate for the JigsawView. Any failure there shows a toast and
 * closes the screen. loadTemplate parses the config twice: first as BaseBean to pick the layout
 * type, then as the concrete bean, and xml() opens the template's XML files from the folder. mSize
 * is shared state: both layout types and the scale in save() are derived from it. save() redraws
 * the whole canvas view at SPAWIDTH, writes the JPEG and tells the gallery.
 */
package com.example.rcplatform.library_mirror;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Point;
import android.os.Bundle;
import android.util.Xml;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.Toast;

import com.example.rcplatform.library_mirror.bean.JsonBean.BaseBean;
import com.example.rcplatform.library_mirror.bean.JsonBean.MirrorBeanA;
import com.example.rcplatform.library_mirror.bean.JsonBean.MirrorBeanB;
import com.example.rcplatform.library_mirror.utils.Data;
import com.nordetix.layoutlib.ConstantLayoutLib;
import com.nordetix.layoutlib.LAYOUT;
import com.nordetix.layoutlib.utils.ConfigUtil;
import com.nordetix.layoutlib.utils.DensityUtil;
import com.nordetix.layoutlib.utils.EventUtil;
import com.nordetix.layoutlib.utils.FileUtil;
import com.nordetix.layoutlib.utils.GsonUtil;
import com.nordetix.layoutlib.utils.ScaleBitmap;
import com.nordetix.mirrorgrid.jigsaw.bean.JigsawTemplate;
import com.nordetix.mirrorgrid.jigsaw.bean.MirrorRectInnerJigsawData;
import com.nordetix.mirrorgrid.jigsaw.bean.PointsJigsawData;
import com.nordetix.mirrorgrid.jigsaw.widget.JigsawView;
import com.nordetix.mirrorgrid.mirror.util.PointJigsawTemplateUtil;
import com.nordetix.moreapp.util.RCImageUtils;

import org.xmlpull.v1.XmlPullParser;

import java.io.File;
import java.io.IOException;
import java.io.StringReader;
import java.util.List;

/**
 * The Mirror editor: the user's photo (extra Intent.EXTRA_STREAM, a file path) in the mirror template
 * unzipped at "config_folder_path", on a square canvas as wide as the screen; Save writes it as a JPEG,
 * ConstantLayoutLib.SPAWIDTH wide, into "save_path". A template's com_nordetix_drawdata is a MirrorBeanA
 * (configType 1: blocks outlined by the points of blockPointFile, on a 1080 x 1080 canvas, over backgroundFile) or
 * a MirrorBeanB (configType 2: the blockType-th rectangle layout of Data.getRect); the template element of
 * blockMoveFile names how each block turns the photo, and foreGroundFile lies over them all.
 */
public class MirrorActivity extends Activity {
    /**
     * Divisor that maps template point coordinates onto the on-screen canvas of mSize pixels.
     */
    private static final float TEMPLATE_CANVAS_SIZE = 1080f;
    private View mCanvas;
    private JigsawView mJigsawView;
    private int mSize;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_mirror);
        // The screen width serves as both sides of the square canvas.
        mSize = DensityUtil.getWindowWidth(this);
        mCanvas = findViewById(R.id.fl_mirror_canvas);
        mCanvas.setLayoutParams(new LinearLayout.LayoutParams(mSize, mSize));
        mJigsawView = findViewById(R.id.jv_mirror);
        try {
            // The photo is scaled so it is at most SPAWIDTH wide, the same width save() writes.
            Bitmap photo = ScaleBitmap.getMaxWidthBitmap(getIntent().getStringExtra(Intent.EXTRA_STREAM),
                    ConstantLayoutLib.SPAWIDTH);
            // A null bitmap is turned into an exception so it takes the same toast-and-finish path
            // as every other load failure.
            if (photo == null) {
                throw new IOException("not a picture");
            }
            mJigsawView.setJigsawTemplate(loadTemplate(getIntent().getStringExtra("config_folder_path"), photo));
        } catch (Exception e) {
            e.printStackTrace();
            Toast.makeText(this, R.string.mirror_load_failed, Toast.LENGTH_SHORT).show();
            finish();
            return;
        }
        findViewById(R.id.bt_mirror_save).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                save();
            }
        });
    }

    private JigsawTemplate loadTemplate(String folder, Bitmap photo) throws Exception {
        // ConfigUtil is given only the folder's name, while xml() reads from the full folder path,
        // so both must point at the same template.
        String dirName = new File(folder).getName();
        String config = ConfigUtil.getDrawData(this, dirName, true, false);
        // The shared fields (configType, foreGroundFile) are read before the subtype is chosen,
        // and the same JSON is parsed again below as that subtype.
        BaseBean base = GsonUtil.jsonToBean(config, BaseBean.class);
        showImage(R.id.iv_mirror_foreground, dirName, base.getForeGroundFile());
        if (base.getConfigType() == MirrorBeanA.TYPE_CODE) {
            MirrorBeanA bean = GsonUtil.jsonToBean(config, MirrorBeanA.class);
            showImage(R.id.iv_mirror_background, dirName, bean.getBackgroundFile());
            // The points are loaded at scale 1, and the loop below rescales them to the screen.
            List<List<Point>> blocks = PointJigsawTemplateUtil.loadingTemplateXml(this,
                    xml(folder, bean.getBlockPointFile()), 1f);
            for (List<Point> block : blocks) {
                for (Point point : block) {
                    // Example: with mSize 720, the point (540, 1080) becomes (360, 720). Each
                    // coordinate is rounded to whole pixels.
                    point.set(Math.round(point.x * mSize / TEMPLATE_CANVAS_SIZE),
                            Math.round(point.y * mSize / TEMPLATE_CANVAS_SIZE));
                }
            }
            // One zeroed float is passed for each block.
            PointsJigsawData data = new PointsJigsawData(MirrorBeanA.TYPE_CODE, blocks, new float[blocks.size()]);
            data.setNeedRound(bean.isNeedRound());
            return data.createJigsawTemplate(this, photo, xml(folder, bean.getBlockMoveFile()));
        }
        // Any configType other than MirrorBeanA's code is read as a MirrorBeanB.
        MirrorBeanB bean = GsonUtil.jsonToBean(config, MirrorBeanB.class);
        // blockType indexes the table of rectangle layouts for an mSize square. An index out of
        // range throws and reaches onCreate's catch.
        int[] rects = Data.getRect(mSize, mSize)[bean.getBlockType()];
        // Each rectangle takes four ints, so there is one float per rectangle. For example, 8 ints
        // give 2 floats.
        return new MirrorRectInnerJigsawData(MirrorBeanB.TYPE_CODE, rects, new float[rects.length / 4])
                .createJigsawTemplate(this, photo, xml(folder, bean.getBlockMoveFile()));
    }

    private static XmlPullParser xml(String folder, String fileName) throws Exception {
        XmlPullParser parser = Xml.newPullParser();
        // The whole file is read into a string before parsing.
        parser.setInput(new StringReader(FileUtil.readSdcardFile(new File(folder, fileName).getPath())));
        return parser;
    }

    private void showImage(int viewId, String dirName, String fileName) {
        ((ImageView) findViewById(viewId)).setImageBitmap(ConfigUtil.loadBitmap(this, dirName, fileName, true));
    }

    private void save() {
        // The screen-sized canvas is drawn scaled up to SPAWIDTH. For example, with a width of
        // 1080 and a 720-pixel screen, the scale is 1.5.
        float scale = (float) ConstantLayoutLib.SPAWIDTH / mSize;
        Bitmap result = Bitmap.createBitmap(ConstantLayoutLib.SPAWIDTH, ConstantLayoutLib.SPAWIDTH,
                Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(result);
        canvas.scale(scale, scale);
        // SAVE state is set only for this one draw and NORMAL is restored straight after, so the
        // on-screen view looks unchanged.
        mJigsawView.setJigsawState(JigsawView.JigsawState.SAVE);
        // Draws mCanvas, the whole frame including the background and foreground image views, not
        // only the jigsaw view.
        mCanvas.draw(canvas);
        mJigsawView.setJigsawState(JigsawView.JigsawState.NORMAL);
        File folder = new File(getIntent().getStringExtra("save_path"));
        // The result of mkdirs is not checked. If the folder cannot be made, the write below
        // throws IOException and takes the failure path.
        folder.mkdirs();
        // The timestamp keeps each save from overwriting the previous one.
        File file = new File(folder, "Mirror_" + System.currentTimeMillis() + ".jpg");
        try {
            FileUtil.saveBitmap(result, file.getPath());
        } catch (IOException e) {
            e.printStackTrace();
            Toast.makeText(this, R.string.mirror_save_failed, Toast.LENGTH_SHORT).show();
            // On failure the screen stays open, so the user can try again.
            return;
        }
        // These steps run only after the file is written; the screen then closes.
        RCImageUtils.notifyAlbumInsertToContentProvider(this, file);
        LAYOUT.refleshPhoto(this);
        EventUtil.LayoutInside.Save(this);
        Toast.makeText(this, R.string.mirror_saved, Toast.LENGTH_SHORT).show();
        finish();
    }
}
