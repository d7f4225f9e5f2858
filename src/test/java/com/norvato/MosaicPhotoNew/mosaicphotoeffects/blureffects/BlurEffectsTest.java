/*
 * Runs the blur job end to end. The home screen's Blur tile and gallery route hand a file to
 * CropActivity, and a dragged frame crops it. AdjustEffectsActivityCenter then renders effects
 * that are sharp inside a circle and blurred outside, and saves. The screens pass the image
 * through the static CropActivity.sharedBitmap, so each step reads it right after the step that
 * set it. Background work is awaited with waitFor, and each rendered result is judged by diff
 * against the plain displayed photo.
 */
package com.norvato.MosaicPhotoNew.mosaicphotoeffects.blureffects;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;
import android.os.Environment;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.norvato.MosaicPhotoNew.R;
import com.norvato.MosaicPhotoNew.mosaicphotoeffects.crop.CropImageView;
import com.norvato.MosaicPhotoNew.mosaicphotoeffects.main.MainActivity;
import com.norvato.MosaicPhotoNew.mosaicphotoeffects.main.Preview;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.FileOutputStream;
import java.nio.file.Files;
import java.time.Duration;
import java.util.Random;
import java.util.function.BooleanSupplier;

/**
 * The blur job: Blur tile, gallery, crop, the five effects around a sharp circle, save.
 */
@RunWith(RobolectricTestRunner.class)
public class BlurEffectsTest {

    @Test
    public void cropBlurAroundTheTouchAndSaveWithLogo() throws Exception {
        // Noise from a fixed seed gives every pixel a distinct neighbourhood, so any blur changes
        // it measurably and a crop shifted by even one pixel would not match.
        Bitmap photo = Bitmap.createBitmap(240, 300, Bitmap.Config.ARGB_8888);
        Random random = new Random(7);
        for (int y = 0; y < photo.getHeight(); y++) {
            for (int x = 0; x < photo.getWidth(); x++) {
                // The OR sets full alpha; nextInt(0xFFFFFF) supplies only the colour bits.
                photo.setPixel(x, y, 0xFF000000 | random.nextInt(0xFFFFFF));
            }
        }
        File file = new File(RuntimeEnvironment.getApplication().getCacheDir(), "photo.png");
        try (FileOutputStream out = new FileOutputStream(file)) {
            photo.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        Intent cropIntent = pickThroughBlurTile(file);
        // The crop intent must carry exactly the Uri that the gallery answered with.
        assertEquals(Uri.fromFile(file), cropIntent.getData());

        // Drag the frame's top-left corner in: the crop keeps the bottom-right part.
        CropActivity crop = Robolectric.buildActivity(CropActivity.class, cropIntent).setup().get();
        // Read before the drag, while sharedBitmap still holds the uncropped photo; pressing done
        // replaces it with the crop.
        Bitmap full = CropActivity.sharedBitmap;
        CropImageView cropView = crop.findViewById(R.id.cropimage);
        float[] corner = {0, 0};
        // mapPoints turns the photo's (0, 0) into view coordinates, which is where the frame's
        // top-left handle sits.
        cropView.getImageMatrix().mapPoints(corner);
        drag(cropView, corner[0], corner[1], corner[0] + 80, corner[1] + 100);
        crop.findViewById(R.id.done_crop).performClick();
        Intent adjustIntent = shadowOf(crop).getNextStartedActivity();
        assertEquals(AdjustEffectsActivityCenter.class.getName(), adjustIntent.getComponent().getClassName());
        Bitmap part = CropActivity.sharedBitmap;
        // The bottom-right corner was not moved, so the crop's offset inside the photo is just the
        // difference in size.
        int left = full.getWidth() - part.getWidth();
        int top = full.getHeight() - part.getHeight();
        // The corner must have moved more than 50 photo px on each axis, so a drag that did
        // nothing fails here.
        assertTrue(left > 50 && top > 50);
        // Matching corner pixels of the noise image shows the crop is the region at (left, top),
        // not a scaled or shifted copy.
        assertEquals(full.getPixel(left, top), part.getPixel(0, 0));
        assertEquals(full.getPixel(full.getWidth() - 1, full.getHeight() - 1), part.getPixel(part.getWidth() - 1, part.getHeight() - 1));

        // The default effect (line) renders, sharp at the centre, blurred far from it.
        AdjustEffectsActivityCenter adjust = Robolectric.buildActivity(AdjustEffectsActivityCenter.class, adjustIntent).setup().get();
        View footer = adjust.findViewById(R.id.footer);
        // Waiting for the footer lets the screen's background work finish before anything is drawn
        // or compared.
        waitFor(() -> footer.getVisibility() == View.VISIBLE);
        ImageView mainImage = adjust.findViewById(R.id.imageView);
        // shown is the plain photo as displayed, the baseline that every composite is compared
        // with.
        Bitmap shown = ((BitmapDrawable) mainImage.getDrawable()).getBitmap();
        int w = shown.getWidth();
        int h = shown.getHeight();
        // Three probe points, each well inside the bitmap so that diff's 7x7 window fits: the
        // centre, a far corner, and the spot that will be touched.
        int farX = w - 20, farY = h - 20, touchX = 50, touchY = 50;
        Bitmap line = composite(adjust);
        // Throughout, a diff under 2 means practically unchanged and a diff over 15 means clearly
        // altered.
        assertTrue(diff(line, shown, w / 2, h / 2) < 2);
        assertTrue(diff(line, shown, farX, farY) > 15);
        assertTrue(diff(line, shown, touchX, touchY) > 15);

        // A touch moves the sharp circle there.
        View overlay = adjust.findViewById(R.id.overlay_image);
        overlay.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, touchX, touchY, 0));
        overlay.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_UP, touchX, touchY, 0));
        // A dialog shows while the touch is being handled; waiting until it has closed lets the
        // new render land before comparing.
        waitFor(() -> !ShadowDialog.getLatestDialog().isShowing());
        Bitmap moved = composite(adjust);
        assertTrue(diff(moved, shown, touchX, touchY) < 2);
        assertTrue(diff(moved, shown, w / 2, h / 2) > 15);
        assertTrue(diff(moved, shown, farX, farY) > 15);
        // The line effect itself is centred on the touched point of the unscaled crop.
        Bitmap source = adjust.sourceBitmap;
        // The touch is scaled by the source size over the shown size, e.g. x 50 on a 240 px wide
        // source shown 480 wide becomes 25, the source pixel under the finger.
        assertTrue(diff(adjust.lineBlurBitmap, source, touchX * source.getWidth() / w, touchY * source.getHeight() / h) < 5);

        // The simple tab switches the effect, keeps the circle, and is remembered.
        adjust.findViewById(R.id.imag_blur_simple).performClick();
        Bitmap simple = composite(adjust);
        assertTrue(diff(simple, shown, farX, farY) > 15);
        // The far point also differs from the line composite, so the simple tab draws a different
        // effect, not the same one again.
        assertTrue(diff(simple, moved, farX, farY) > 5);
        assertTrue(diff(simple, shown, touchX, touchY) < 2);
        assertEquals(Color.BLACK, ((TextView) adjust.findViewById(R.id.txtx1)).getCurrentTextColor());
        // A second activity built from the same intent still has the simple tab selected, which
        // shows the choice outlives the screen.
        AdjustEffectsActivityCenter again = Robolectric.buildActivity(AdjustEffectsActivityCenter.class, adjustIntent).setup().get();
        waitFor(() -> again.findViewById(R.id.footer).getVisibility() == View.VISIBLE);
        assertEquals(Color.BLACK, ((TextView) again.findViewById(R.id.txtx1)).getCurrentTextColor());
        assertEquals(Color.WHITE, ((TextView) again.findViewById(R.id.txtx2)).getCurrentTextColor());

        // A save that can't be written says so and opens nothing.
        File directory = new File(Environment.getExternalStorageDirectory() + adjust.getString(R.string.directory));
        assertTrue(directory.createNewFile());
        adjust.findViewById(R.id.done).performClick();
        waitFor(() -> adjust.getString(R.string.save_failed).equals(ShadowToast.getTextOfLatestToast()));
        ShadowActivity shadow = shadowOf(adjust);
        // peekNextStartedActivity leaves the queue as it is, so the same shadow can be checked
        // again after the successful save.
        assertNull(shadow.peekNextStartedActivity());
        // The file in the directory's place is removed so the next press of done can create the
        // directory.
        assertTrue(directory.delete());

        // Done saves Image-<millis>.jpg with the logo in its corner and opens Preview.
        adjust.findViewById(R.id.done).performClick();
        waitFor(() -> shadow.peekNextStartedActivity() != null);
        Intent preview = shadow.getNextStartedActivity();
        assertEquals(Preview.class.getName(), preview.getComponent().getClassName());
        File saved = new File(preview.getStringExtra("ImagePath"));
        assertEquals(new File(Environment.getExternalStorageDirectory() + adjust.getString(R.string.directory)), saved.getParentFile());
        // The name allows any run of digits, since the number changes with each run.
        assertTrue(saved.getName().matches("Image-\\d+\\.jpg"));
        byte[] bytes = Files.readAllBytes(saved.toPath());
        Bitmap jpeg = BitmapFactory.decodeByteArray(bytes, 0, bytes.length);
        // The saved JPEG has the displayed size, not the size of the source crop.
        assertEquals(w, jpeg.getWidth());
        assertEquals(h, jpeg.getHeight());
        // The logo is checked by brightness at two points near the bottom-right corner: below 30
        // at 13 px in and above 50 at 4 px in. Thresholds are used because JPEG loss alters exact
        // colours.
        assertTrue(brightness(jpeg.getPixel(w - 13, h - 13)) < 30);
        assertTrue(brightness(jpeg.getPixel(w - 4, h - 4)) > 50);
    }

    @Test
    public void undecodableFileShowsPickImageAndClosesCrop() throws Exception {
        File file = new File(RuntimeEnvironment.getApplication().getCacheDir(), "broken.jpg");
        try (FileOutputStream out = new FileOutputStream(file)) {
            // Text bytes under a .jpg name give a file that exists but cannot be decoded.
            out.write("not an image".getBytes());
        }
        CropActivity crop = Robolectric.buildActivity(CropActivity.class, pickThroughBlurTile(file)).setup().get();
        assertEquals(crop.getString(R.string.picUpImg), ShadowToast.getTextOfLatestToast());
        assertTrue(crop.isFinishing());
        // sharedBitmap is static, so it is checked directly after the failed load.
        assertNull(CropActivity.sharedBitmap);
    }

    /** MainActivity's Blur tile, gallery route, answered with the file; the crop screen's intent. */
    private static Intent pickThroughBlurTile(File file) {
        Application app = RuntimeEnvironment.getApplication();
        // All three permissions are granted up front, so the home screen's permission dialog does
        // not stop the flow.
        shadowOf(app).grantPermissions(Manifest.permission.CAMERA, Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE);
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        main.findViewById(R.id.blurShape).performClick();
        // 700 ms lets the tile's delayed action run and the source dialog appear.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(700));
        ShadowDialog.getLatestDialog().findViewById(R.id.galleryLinear).performClick();
        ShadowActivity.IntentForResult pick = shadowOf(main).getNextStartedActivityForResult();
        assertEquals(907, pick.requestCode);
        // The shadow delivers the result to the activity as if the gallery had returned the file's
        // Uri.
        shadowOf(main).receiveResult(pick.intent, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(file)));
        Intent crop = shadowOf(main).getNextStartedActivity();
        assertNotNull(crop);
        assertEquals(CropActivity.class.getName(), crop.getComponent().getClassName());
        // Clearing the shadow's list leaves it empty for later checks on the same activity.
        shadowOf(main).clearNextStartedActivities();
        return crop;
    }

    /**
     * The gesture goes down, then a move to the midpoint, then a move to the end, then up, all
     * with one timestamp, so the view sees an intermediate step rather than a single jump.
     */
    private static void drag(View view, float fromX, float fromY, float toX, float toY) {
        long now = SystemClock.uptimeMillis();
        view.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, fromX, fromY, 0));
        view.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_MOVE, (fromX + toX) / 2, (fromY + toY) / 2, 0));
        view.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_MOVE, toX, toY, 0));
        view.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_UP, toX, toY, 0));
    }

    /** Lets background work and the main looper run (time moving on) until done holds. */
    private static void waitFor(BooleanSupplier done) throws InterruptedException {
        // At most 1000 rounds of 10 ms real sleep plus 100 ms of looper time, which is about 10 s
        // of wall clock and 100 s of simulated time.
        for (int i = 0; i < 1000 && !done.getAsBoolean(); i++) {
            Thread.sleep(10);
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
        }
        // Checking once more turns a timeout into a plain assertion failure.
        assertTrue(done.getAsBoolean());
    }

    /** What the screen shows of the image: the photo with the masked effect over it. */
    private static Bitmap composite(Activity activity) {
        View image = activity.findViewById(R.id.complete_image);
        // The bitmap is the size of the view, so view coordinates and bitmap coordinates are the
        // same for diff.
        Bitmap bitmap = Bitmap.createBitmap(image.getWidth(), image.getHeight(), Bitmap.Config.ARGB_8888);
        image.draw(new Canvas(bitmap));
        return bitmap;
    }

    /** Mean difference per channel of two bitmaps over the 7x7 pixels around (x, y). */
    private static double diff(Bitmap a, Bitmap b, int x, int y) {
        double sum = 0;
        for (int dy = -3; dy <= 3; dy++) {
            for (int dx = -3; dx <= 3; dx++) {
                int p = a.getPixel(x + dx, y + dy);
                int q = b.getPixel(x + dx, y + dy);
                sum += Math.abs(Color.red(p) - Color.red(q)) + Math.abs(Color.green(p) - Color.green(q)) + Math.abs(Color.blue(p) - Color.blue(q));
            }
        }
        // 49 pixels times 3 channels; 0 means identical and 255 is the largest possible
        // difference.
        return sum / (49 * 3);
    }

    private static int brightness(int pixel) {
        // An unweighted mean of the three channels: 0 for black, 255 for white.
        return (Color.red(pixel) + Color.green(pixel) + Color.blue(pixel)) / 3;
    }
}
