/*
 * Drives picture-in-picture editing under Robolectric on a 360x640 dp screen, from MainActivity's
 * PIP tile through PipActivity to the saved JPEG. pickThroughPipTile writes a 200x200 photo, red
 * on the left and blue on the right, answers the gallery request with its file Uri, and returns
 * the intent MainActivity starts for PipActivity; the first test builds two activities from that
 * one intent. The touch helpers turn view-local points into window coordinates and dispatch
 * through the root view, so real hit testing and listeners run. The boolean "needForTut" in
 * "MyPrefs" decides whether the tutorial fragment appears: the first test lets it run and checks
 * it is cleared, and the second test presets it to false.
 */
package com.norvato.MosaicPhotoNew.mosaicphotoeffects.ppe;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.Environment;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.SeekBar;

import androidx.recyclerview.widget.RecyclerView;

import app.gallery.picker.TutorialFragment;
import app.photo.editor.pip.adapter.EffectAdapter;

import com.norvato.MosaicPhotoNew.R;
import com.norvato.MosaicPhotoNew.mosaicphotoeffects.main.MainActivity;
import com.norvato.MosaicPhotoNew.mosaicphotoeffects.main.Preview;
import com.norvato.MosaicPhotoNew.msl.demo.view.StickerView;
import com.norvato.MosaicPhotoNew.msl.textmodule.TextActivity;
import com.norvato.MosaicPhotoNew.msl.textmodule.TextStickerView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.time.Duration;

/**
 * The picture-in-picture job: PIP tile, gallery, the first-run tutorial, frames, effects, the
 * background blur, stickers, text and save.
 */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h640dp")
public class PipEditorTest {
    /**
     * The photo's two halves, compared pixel for pixel once the photo is loaded and shown.
     */
    private static final int RED = 0xFFE00000;
    private static final int BLUE = 0xFF0000E0;

    @Test
    public void firstRunTutorialIsStoredAndNotShownAgain() throws Exception {
        Intent pipIntent = pickThroughPipTile();
        PipActivity pip = Robolectric.buildActivity(PipActivity.class, pipIntent).setup().get();
        idle();
        // The photo fills the frame, masked by ff1, over its blurred copy.
        Bitmap shown = bitmapOf(pip.mainImage);
        // x 10 lies in the red half and x 190 in the blue half.
        assertEquals(RED, shown.getPixel(10, 100));
        assertEquals(BLUE, shown.getPixel(190, 100));
        int seam = bitmapOf(pip.backgroundImage).getPixel(100, 100);
        // At the seam, x 100, the blur mixes both halves, so red and blue are each above 60.
        assertTrue(Color.red(seam) > 60 && Color.blue(seam) > 60);
        Bitmap masked = draw(pip.pipFrame);
        // The corner is cut away by the mask, while a quarter of the way across at mid height the
        // red photo shows through opaque.
        assertEquals(0, Color.alpha(masked.getPixel(2, 2)));
        assertEquals(RED, masked.getPixel(masked.getWidth() / 4, masked.getHeight() / 2));

        TutorialFragment tutorial = (TutorialFragment) pip.getFragmentManager().findFragmentById(R.id.tutorial_container);
        View steps = tutorial.getView();
        // Frame: its radio, then a drag of the frame.
        steps.findViewById(R.id.radio_frame).performClick();
        assertTrue(pip.isChecked(pip.frameRadio));
        // A drag by (40, 20) moves the frame by the same amount; after the move the tutorial
        // unchecks the radio and shows the next step.
        drag(pip.pipFrameLayout, 100, 100, 140, 120);
        assertEquals(40, pip.pipFrameLayout.getTranslationX(), 0.5);
        assertEquals(20, pip.pipFrameLayout.getTranslationY(), 0.5);
        assertFalse(pip.isChecked(pip.frameRadio));
        // Image: its radio, then a drag of the image.
        assertEquals(View.VISIBLE, steps.findViewById(R.id.radio_image).getVisibility());
        steps.findViewById(R.id.radio_image).performClick();
        assertTrue(pip.isChecked(pip.imageRadio));
        // A 30 px drag to the left gives a translation of -30.
        drag(pip.mainImage, 100, 100, 70, 100);
        assertEquals(-30, pip.mainImage.getTranslationX(), 0.5);
        assertFalse(pip.isChecked(pip.imageRadio));
        // Background: its button, then the slider released.
        assertEquals(View.VISIBLE, steps.findViewById(R.id.btn_bg).getVisibility());
        steps.findViewById(R.id.btn_bg).performClick();
        assertEquals(View.VISIBLE, pip.progressSeekBar.getVisibility());
        Bitmap blurred = bitmapOf(pip.backgroundImage);
        slide(pip.progressSeekBar, 0.2f);
        // Releasing the slider replaces the background with a newly blurred bitmap.
        assertNotSame(blurred, bitmapOf(pip.backgroundImage));
        // Effect, then next.
        assertEquals(View.VISIBLE, steps.findViewById(R.id.btn_effect).getVisibility());
        steps.findViewById(R.id.btn_effect).performClick();
        assertTrue(((RecyclerView) pip.findViewById(R.id.res_vault)).getAdapter() instanceof EffectAdapter);
        steps.findViewById(R.id.btn_nxt).performClick();
        // The fragment's removal is committed on the looper, so idle is needed before the lookup.
        idle();
        assertNull(pip.getFragmentManager().findFragmentById(R.id.tutorial_container));
        // Finishing the tutorial stores false, which the second activity below reads.
        assertFalse(pip.getSharedPreferences("MyPrefs", Context.MODE_PRIVATE).getBoolean("needForTut", true));
        assertTrue(pip.isChecked(pip.foregroundRadio));

        PipActivity again = Robolectric.buildActivity(PipActivity.class, pipIntent).setup().get();
        idle();
        // The same intent gives no tutorial this time, and the frame radio starts checked.
        assertFalse(again.tutorialNeeded);
        assertNull(again.getFragmentManager().findFragmentById(R.id.tutorial_container));
        assertTrue(again.isChecked(again.frameRadio));
    }

    @Test
    public void framesEffectsBlurStickerTextAndSaveWithLogo() throws Exception {
        // commit writes synchronously, so the preference is false before the activity reads it.
        RuntimeEnvironment.getApplication().getSharedPreferences("MyPrefs", Context.MODE_PRIVATE).edit().putBoolean("needForTut", false).commit();
        PipActivity pip = Robolectric.buildActivity(PipActivity.class, pickThroughPipTile()).setup().get();
        idle();
        RecyclerView list = pip.findViewById(R.id.res_vault);

        // Another frame changes frame, mask and hint, and puts the moved frame back.
        drag(pip.pipFrameLayout, 100, 100, 150, 100);
        assertEquals(50, pip.pipFrameLayout.getTranslationX(), 0.5);
        // (60, 60) is opaque under the first frame's mask.
        assertEquals(255, Color.alpha(draw(pip.pipFrame).getPixel(60, 60)));
        // Item 1 picks frame f2, whose mask is clear at (60, 60); it also puts the frame's
        // translation back to 0.
        click(list, 1);
        assertEquals(R.drawable.f2, shadowOf(pip.frameImage.getBackground()).getCreatedFromResId());
        assertEquals(0, Color.alpha(draw(pip.pipFrame).getPixel(60, 60)));
        assertEquals(0, pip.pipFrameLayout.getTranslationX(), 0);
        pip.imageRadio.performClick();
        assertEquals(R.drawable.fs2, shadowOf(pip.hintImage.getBackground()).getCreatedFromResId());
        // Two fingers moved apart and turned a quarter about their midpoint scale and rotate it.
        pinch(pip.mainImage, new float[]{130, 180, 230, 180}, new float[]{180, 80, 180, 280});
        assertEquals(2, pip.mainImage.getScaleX(), 0.01);
        assertEquals(90, pip.mainImage.getRotation(), 0.5);
        assertEquals(0, pip.mainImage.getTranslationX(), 0.5);

        // An effect goes where the radios say: foreground, background, both; none restores.
        pip.findViewById(R.id.btn_effect).performClick();
        // Lets the effect list lay out before its items are clicked.
        idle();
        assertTrue(list.getAdapter() instanceof EffectAdapter);
        Bitmap main = bitmapOf(pip.mainImage);
        Bitmap back = bitmapOf(pip.backgroundImage);
        click(list, 1);
        // Arguments are evaluated left to right, so the old bitmap is compared with the new one
        // and main then keeps the new one for the checks that follow.
        assertNotSame(main, main = bitmapOf(pip.mainImage));
        assertSame(back, bitmapOf(pip.backgroundImage));
        pip.backgroundRadio.performClick();
        // With the background radio, effect 2 changes only the background.
        click(list, 2);
        assertSame(main, bitmapOf(pip.mainImage));
        assertNotSame(back, back = bitmapOf(pip.backgroundImage));
        pip.bothRadio.performClick();
        // With both selected, effect 3 changes both bitmaps.
        click(list, 3);
        assertNotSame(main, bitmapOf(pip.mainImage));
        assertNotSame(back, bitmapOf(pip.backgroundImage));
        click(list, 0);
        // Item 0 shows sourceBitmap itself again, and originalBitmap is that same object.
        assertSame(pip.sourceBitmap, bitmapOf(pip.mainImage));
        assertSame(pip.sourceBitmap, pip.originalBitmap);

        // The background slider re-blurs: at 0 the seam is sharp again.
        pip.findViewById(R.id.btn_bg).performClick();
        // x 99 is on the red side of the seam, and the blur has brought blue into it.
        assertTrue(Color.blue(bitmapOf(pip.backgroundImage).getPixel(99, 100)) > 60);
        slide(pip.progressSeekBar, 0);
        // At 0 there is no blur, so the pixel is exact red again.
        assertEquals(RED, bitmapOf(pip.backgroundImage).getPixel(99, 100));

        // A sticker and a text are added.
        pip.findViewById(R.id.btn_smiley).performClick();
        idle();
        RecyclerView tab = pip.findViewById(R.id.sticker_recyclerview);
        // Item 0 of the sticker strip adds a StickerView as the container's first child.
        tab.findViewHolderForAdapterPosition(0).itemView.findViewById(R.id.imageView1).performClick();
        ViewGroup stickers = pip.findViewById(R.id.sticker_container);
        assertTrue(stickers.getChildAt(0) instanceof StickerView);
        pip.findViewById(R.id.btn_text).performClick();
        ShadowActivity.IntentForResult edit = shadowOf(pip).getNextStartedActivityForResult();
        assertEquals(9082, edit.requestCode);
        TextActivity text = Robolectric.buildActivity(TextActivity.class, edit.intent).setup().get();
        ((EditText) text.findViewById(R.id.text_input)).setText("Hello");
        text.findViewById(R.id.text_done).performClick();
        // RESULT_OK is given explicitly along with TextActivity's result intent, and the text view
        // is added after the sticker.
        shadowOf(pip).receiveResult(edit.intent, Activity.RESULT_OK, shadowOf(text).getResultIntent());
        assertEquals(2, stickers.getChildCount());
        assertEquals("Hello", ((TextStickerView) stickers.getChildAt(1)).getTextInfo().getText());

        // A save that can't be written says so and opens nothing.
        File directory = new File(Environment.getExternalStorageDirectory() + pip.getString(R.string.directory));
        // A plain file where the save directory belongs blocks the save; the assert also shows
        // that nothing was there before.
        assertTrue(directory.createNewFile());
        // Drops earlier started activities, such as TextActivity, so the null check below sees
        // only what the save starts.
        shadowOf(pip).clearNextStartedActivities();
        pip.findViewById(R.id.btn_save).performClick();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(2100));
        assertEquals(pip.getString(R.string.save_failed), ShadowToast.getTextOfLatestToast());
        assertNull(shadowOf(pip).getNextStartedActivity());
        // Removes the blocking file so the next save can create the directory.
        assertTrue(directory.delete());

        // Save writes Image-<millis>.jpg with the logo in its corner and opens Preview.
        pip.findViewById(R.id.btn_save).performClick();
        // 2.1 s runs the delayed messages the save posts before the started activity is read.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(2100));
        Intent preview = shadowOf(pip).getNextStartedActivity();
        assertEquals(Preview.class.getName(), preview.getComponent().getClassName());
        File saved = new File(preview.getStringExtra("ImagePath"));
        assertEquals(new File(Environment.getExternalStorageDirectory() + pip.getString(R.string.directory)), saved.getParentFile());
        assertTrue(saved.getName().matches("Image-\\d+\\.jpg"));
        Bitmap jpeg;
        try (FileInputStream in = new FileInputStream(saved)) {
            jpeg = BitmapFactory.decodeStream(in);
        }
        View frame = pip.findViewById(R.id.main_frame);
        assertEquals(frame.getWidth(), jpeg.getWidth());
        // The JPEG is square, with each side equal to the main frame's width.
        assertEquals(frame.getWidth(), jpeg.getHeight());
        // 13 px in from the corner is dark, inside the logo, while 4 px in is brighter, so the
        // dark mark stops short of the edge.
        assertTrue(brightness(jpeg.getPixel(jpeg.getWidth() - 13, jpeg.getHeight() - 13)) < 30);
        assertTrue(brightness(jpeg.getPixel(jpeg.getWidth() - 4, jpeg.getHeight() - 4)) > 50);
    }

    /** The PIP tile's gallery route on MainActivity, answered with a red and blue photo. */
    private static Intent pickThroughPipTile() throws Exception {
        Bitmap photo = Bitmap.createBitmap(200, 200, Bitmap.Config.ARGB_8888);
        new Canvas(photo).drawColor(RED);
        // Right half, x 100 to 199, blue over the red fill.
        for (int y = 0; y < 200; y++) {
            for (int x = 100; x < 200; x++) {
                photo.setPixel(x, y, BLUE);
            }
        }
        File file = new File(RuntimeEnvironment.getApplication().getCacheDir(), "photo.png");
        try (FileOutputStream out = new FileOutputStream(file)) {
            photo.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        // Granting camera and storage permissions up front lets MainActivity's permission checks
        // pass without a prompt.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.CAMERA, Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE);
        MainActivity home = Robolectric.buildActivity(MainActivity.class).setup().get();
        home.findViewById(R.id.PipshapeView).performClick();
        // Moves the clock 700 ms before the latest dialog is read.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(700));
        ShadowDialog.getLatestDialog().findViewById(R.id.galleryLinear).performClick();
        ShadowActivity.IntentForResult pick = shadowOf(home).getNextStartedActivityForResult();
        // 908 is the gallery request code; the result carries the photo's file Uri, and
        // MainActivity answers by starting PipActivity.
        assertEquals(908, pick.requestCode);
        shadowOf(home).receiveResult(pick.intent, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(file)));
        Intent pip = shadowOf(home).getNextStartedActivity();
        assertEquals(PipActivity.class.getName(), pip.getComponent().getClassName());
        return pip;
    }

    private static void idle() {
        // Runs every message already due on the main looper without moving the clock.
        shadowOf(Looper.getMainLooper()).idle();
    }

    private static void click(RecyclerView list, int position) {
        // Idle first so the list is laid out; a position that has no bound holder returns null
        // here and throws.
        idle();
        list.findViewHolderForAdapterPosition(position).itemView.performClick();
    }

    private static Bitmap bitmapOf(ImageView view) {
        Drawable drawable = view.getDrawable();
        // Throws ClassCastException if the view shows anything other than a BitmapDrawable.
        return ((BitmapDrawable) drawable).getBitmap();
    }

    private static Bitmap draw(View view) {
        // The view must be laid out with a nonzero size, or createBitmap throws.
        Bitmap bitmap = Bitmap.createBitmap(view.getWidth(), view.getHeight(), Bitmap.Config.ARGB_8888);
        view.draw(new Canvas(bitmap));
        return bitmap;
    }

    /** A finger put on the view at (fromX, fromY) of its own and moved by the window's measure. */
    private static void drag(View view, float fromX, float fromY, float toX, float toY) {
        int[] at = new int[2];
        // The view's offset in the window is added to every point, so callers give points in the
        // view's own coordinates.
        view.getLocationInWindow(at);
        View window = view.getRootView();
        window.dispatchTouchEvent(event(MotionEvent.ACTION_DOWN, at, fromX, fromY));
        // A halfway move and then the final move; for example (100, 100) to (140, 120) passes
        // through (120, 110), a total delta of (40, 20).
        window.dispatchTouchEvent(event(MotionEvent.ACTION_MOVE, at, (fromX + toX) / 2, (fromY + toY) / 2));
        window.dispatchTouchEvent(event(MotionEvent.ACTION_MOVE, at, toX, toY));
        window.dispatchTouchEvent(event(MotionEvent.ACTION_UP, at, toX, toY));
    }

    /** Two fingers put on the view at from (x0, y0, x1, y1) of its own, moved to, lifted. */
    private static void pinch(View view, float[] from, float[] to) {
        int[] at = new int[2];
        view.getLocationInWindow(at);
        View window = view.getRootView();
        // Puts pointer index 1 into the action bits, so the pointer down and up below act on the
        // second finger.
        int second = 1 << MotionEvent.ACTION_POINTER_INDEX_SHIFT;
        window.dispatchTouchEvent(event(MotionEvent.ACTION_DOWN, at, from[0], from[1]));
        // Both fingers are listed from here until the second lifts, so from and to each hold two
        // points.
        window.dispatchTouchEvent(event(MotionEvent.ACTION_POINTER_DOWN | second, at, from));
        window.dispatchTouchEvent(event(MotionEvent.ACTION_MOVE, at, to));
        window.dispatchTouchEvent(event(MotionEvent.ACTION_POINTER_UP | second, at, to));
        window.dispatchTouchEvent(event(MotionEvent.ACTION_UP, at, to[0], to[1]));
    }

    /** A touch event with a finger at each (x, y), offset by at. */
    private static MotionEvent event(int action, int[] at, float... xy) {
        // One pointer for each (x, y) pair; an odd trailing value is dropped by the integer
        // division.
        MotionEvent.PointerProperties[] fingers = new MotionEvent.PointerProperties[xy.length / 2];
        MotionEvent.PointerCoords[] coords = new MotionEvent.PointerCoords[fingers.length];
        for (int i = 0; i < fingers.length; i++) {
            fingers[i] = new MotionEvent.PointerProperties();
            // Ids 0, 1 follow the pointer index, matching the index encoded in pinch's actions.
            fingers[i].id = i;
            fingers[i].toolType = MotionEvent.TOOL_TYPE_FINGER;
            coords[i] = new MotionEvent.PointerCoords();
            coords[i].x = at[0] + xy[2 * i];
            coords[i].y = at[1] + xy[2 * i + 1];
        }
        long now = SystemClock.uptimeMillis();
        // Down time and event time are both now, with no meta or button state, precision 1 and no
        // device, edge flags, source or flags.
        return MotionEvent.obtain(now, now, action, fingers.length, fingers, coords, 0, 0, 1, 1, 0, 0, 0, 0);
    }

    /** Drags the slider's thumb to the given fraction of its track and lets go. */
    private static void slide(SeekBar seekBar, float fraction) {
        idle();
        float y = seekBar.getHeight() / 2f;
        // The target x lies on the track between the paddings, so fraction 0 lands on the left
        // padding; the drag starts mid-bar, and lifting there releases the slider.
        float x = seekBar.getPaddingLeft() + fraction * (seekBar.getWidth() - seekBar.getPaddingLeft() - seekBar.getPaddingRight());
        drag(seekBar, seekBar.getWidth() / 2f, y, x, y);
    }

    private static int brightness(int pixel) {
        // Mean of the three channels, from 0 to 255.
        return (Color.red(pixel) + Color.green(pixel) + Color.blue(pixel)) / 3;
    }
}
