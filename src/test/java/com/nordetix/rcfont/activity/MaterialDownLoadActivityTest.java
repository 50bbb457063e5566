/*
 * Makes the same round trip for stickers. Entry 0 of the sticker list opens the store, the first
 * sticker offered is downloaded, and after the editor returns the list has four entries. Choosing
 * the new entry at index 3 must replace the sticker layer at index 1. This is checked by the
 * colour of the centre pixel of its bitmap. Native graphics mode is on so the bitmap holds decoded
 * pixels.
 */
package com.nordetix.rcfont.activity;

import static org.junit.Assert.assertEquals;

import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.support.v7.widget.RecyclerView;
import android.view.ViewGroup;
import android.widget.GridView;
import android.widget.ImageView;

import com.nordetix.Await;
import com.nordetix.rcfont.EditorSteps;
import com.nordetix.rcfont.R;
import com.nordetix.rcfont.widget.watermark.WatermarkWrapperInterface;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;

@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class MaterialDownLoadActivityTest {

    @Test
    public void stickerDownloadedInTheStoreReplacesTheTemplatesSticker() throws Exception {
        final EditActivity editor = EditorSteps.openFirstTemplate("Font 2", 0);
        EditorSteps.click(editor, "Sticker");
        final GridView stickers = (GridView) editor.findViewById(R.id.lv_switch_material);
        // The sticker list fills asynchronously, so the test waits for its three entries before
        // clicking entry 0.
        Await.until(() -> stickers.getAdapter().getCount() == 3);
        stickers.performItemClick(stickers.getChildAt(0), 0, 0);
        Activity store = EditorSteps.next(editor);
        final RecyclerView offered = (RecyclerView) store.findViewById(R.id.rv_store_fontlib);
        Await.until(() -> offered.getChildCount() == 2);
        offered.getChildAt(0).performClick();
        Await.until(() -> !offered.getChildAt(0).findViewById(R.id.iv_undownLoad).isShown());
        store.finish();

        EditorSteps.returnToEditor();
        // Only after the editor is back does the list reach four entries; it is then looked up
        // again.
        Await.until(() -> ((GridView) editor.findViewById(R.id.lv_switch_material)).getAdapter().getCount() == 4);
        GridView shown = (GridView) editor.findViewById(R.id.lv_switch_material);
        shown.performItemClick(shown.getChildAt(3), 3, 3);
        ViewGroup layers = (ViewGroup) editor.findViewById(R.id.watermark_grand);
        ImageView sticker = (ImageView) ((WatermarkWrapperInterface) layers.getChildAt(1)).getWatermarkView();
        Bitmap picture = ((BitmapDrawable) sticker.getDrawable()).getBitmap();
        // An exact match, with no tolerance, on the centre pixel, for example (50, 50) in a 100 x
        // 100 bitmap.
        assertEquals(0xFF29B6F6, picture.getPixel(picture.getWidth() / 2, picture.getHeight() / 2));
    }
}
