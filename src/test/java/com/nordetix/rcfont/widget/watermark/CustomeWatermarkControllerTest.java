package com.nordetix.rcfont.widget.watermark;

import static org.junit.Assert.assertEquals;

import android.app.Activity;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.nordetix.rcfont.widget.TouchParentLayout;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class CustomeWatermarkControllerTest {

    @Test
    public void layerAddedBeforeTheLayersAreLaidOutKeepsItsPosition() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        CustomeWatermarkController mgr = CustomeWatermarkController.getInstance();
        mgr.init(new TouchParentLayout(activity, null));
        WatermarkWrapperInterface sticker = WatermarkWrapperGenerator.wrapView(activity, new ImageView(activity),
                WatermarkWrapperGenerator.Category.STICKER, 12, false, 623, 400, true);
        mgr.addWatermark(sticker);
        RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) sticker.getWrapperView().getLayoutParams();
        assertEquals(623, params.leftMargin);
        assertEquals(400, params.topMargin);
    }
}
