/*
 * Opens the picture preview screen on a small PNG written to app storage and waits until the image
 * is drawn and its attacher exists. It then taps at the view's bottom-left corner and checks that
 * the activity is finishing. The test relies on that point lying outside the picture.
 */
package com.solvito.tiku.picture;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.widget.ImageView;

import com.solvito.TestServer;
import com.solvito.jiazhao.R;

import java.awt.image.BufferedImage;
import java.io.File;
import java.time.Duration;

import javax.imageio.ImageIO;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.util.ReflectionHelpers;

@RunWith(RobolectricTestRunner.class)
public class PreviewPictureActivityTest {

    @Test
    public void showsPictureAndTapOutsideItCloses() throws Exception {
        File png = new File(RuntimeEnvironment.getApplication().getFilesDir(), "p.png");
        ImageIO.write(new BufferedImage(40, 20, BufferedImage.TYPE_INT_RGB), "png", png);
        PreviewPictureActivity activity = Robolectric.buildActivity(PreviewPictureActivity.class,
                new Intent().putExtra("previewURL", "file://" + png.getPath())).setup().get();
        ImageView photo = activity.findViewById(R.id.iv_photo);
        // The image arrives asynchronously, and the private mAttacher is read by reflection
        // because the tap is only checked once it exists. The test waits until both conditions
        // hold.
        TestServer.until(() -> photo.getDrawable() != null && ReflectionHelpers.getField(activity, "mAttacher") != null);
        long t = SystemClock.uptimeMillis();
        // A down and an up at the same point and time form a tap. x = 1 and y = height - 1 is the
        // bottom-left corner of the view.
        photo.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 1, photo.getHeight() - 1, 0));
        photo.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_UP, 1, photo.getHeight() - 1, 0));
        // A second of looper time lets any delayed tap handling run before isFinishing is checked.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        assertTrue(activity.isFinishing());
    }
}
