/*
 * Checks that BitmapDecoder decodes a file Uri asynchronously and reports back through a Handler
 * on the main looper. A 400 by 300 JPEG is written to the cache and decoded with a 100 by 100
 * request. The test then checks the message's what and the returned bitmap's size.
 */
package com.nordetix.moreapp.util;

import static org.junit.Assert.assertEquals;

import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;

import com.nordetix.Await;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;

import java.io.File;
import java.io.FileOutputStream;

@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class BitmapDecoderTest {

    @Test
    public void decodesAPictureFromAFileUriOffTheMainThread() throws Exception {
        File dir = RuntimeEnvironment.getApplication().getCacheDir();
        File picture = new File(dir, "picture.jpg");
        try (FileOutputStream out = new FileOutputStream(picture)) {
            Bitmap.createBitmap(400, 300, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.JPEG, 90, out);
        }
        final Message[] received = new Message[1];
        Handler handler = new Handler(Looper.getMainLooper()) {
            @Override
            public void handleMessage(Message msg) {
                // Message.obtain(msg) copies the message, because the looper recycles the original
                // after handleMessage returns and its fields would be cleared before the test
                // reads them.
                received[0] = Message.obtain(msg);
            }
        };
        new BitmapDecoder(RuntimeEnvironment.getApplication(), handler, 1, 2)
                .decoderBitmapFromUriAsync(Uri.fromFile(picture), new File(dir, "copy.jpg").getPath(), 100, 100);
        Await.until(() -> received[0] != null);

        assertEquals(1, received[0].what);
        Bitmap decoded = (Bitmap) received[0].obj;
        // The 400 by 300 source comes back at 200 by 150, halved on both sides so the aspect ratio
        // is kept for the 100 by 100 request.
        assertEquals(200, decoded.getWidth());
        assertEquals(150, decoded.getHeight());
    }
}
