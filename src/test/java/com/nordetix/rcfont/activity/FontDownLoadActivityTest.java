/*
 * Follows a font from the editor's font list into the store and back. Entry 0 of the list opens
 * the store, and the first font offered is downloaded. The store is then closed and the editor
 * brought back to the front. After that the list has one more entry, and choosing it sets the
 * text's font.
 */
package com.nordetix.rcfont.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.support.v7.widget.RecyclerView;
import android.view.ViewGroup;
import android.widget.GridView;

import com.nordetix.Await;
import com.nordetix.rcfont.EditorSteps;
import com.nordetix.rcfont.R;
import com.nordetix.rcfont.bean.FontBean;
import com.nordetix.rcfont.widget.MagicTextView;
import com.nordetix.rcfont.widget.watermark.TextWatermarkWrapperInterface;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class FontDownLoadActivityTest {

    @Test
    public void fontDownloadedInTheStoreShowsInTheEditorsFontList() throws Exception {
        final EditActivity editor = EditorSteps.openFirstTemplate("Font 2", 0);
        EditorSteps.click(editor, "Text");
        GridView fonts = (GridView) editor.findViewById(R.id.lv_switch_font);
        // Three fonts are listed before the download; clicking entry 0 starts the store.
        assertEquals(3, fonts.getAdapter().getCount());
        fonts.performItemClick(fonts.getChildAt(0), 0, 0);
        Activity store = EditorSteps.next(editor);
        final RecyclerView offered = (RecyclerView) store.findViewById(R.id.rv_store_fontlib);
        Await.until(() -> offered.getChildCount() == 2);
        offered.getChildAt(0).performClick();
        // The download counts as done once the first row's iv_undownLoad view is no longer shown.
        Await.until(() -> !offered.getChildAt(0).findViewById(R.id.iv_undownLoad).isShown());
        store.finish();

        EditorSteps.returnToEditor();
        // The list only grows from 3 to 4 after the editor returns; the grid is looked up again,
        // and the entry at index 3 must carry id 1.
        Await.until(() -> ((GridView) editor.findViewById(R.id.lv_switch_font)).getAdapter().getCount() == 4);
        fonts = (GridView) editor.findViewById(R.id.lv_switch_font);
        assertEquals(1, ((FontBean) fonts.getAdapter().getItem(3)).getId());
        fonts.performItemClick(fonts.getChildAt(3), 3, 3);
        ViewGroup layers = (ViewGroup) editor.findViewById(R.id.watermark_grand);
        // Index 2 is the text layer of this three-layer template.
        MagicTextView text = (MagicTextView) ((TextWatermarkWrapperInterface) layers.getChildAt(2)).getTextViews()[0];
        assertTrue(text.getFontPath(), text.getFontPath().endsWith("/tuffy/tuffy_regular.ttf"));
    }
}
