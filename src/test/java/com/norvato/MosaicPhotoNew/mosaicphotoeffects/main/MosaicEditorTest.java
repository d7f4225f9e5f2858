/*
 * Drives MosaicActivity end to end under Robolectric. start writes one solid-colour PNG per
 * colour, passes their paths under "imageUriArr" and lets the mosaic build before any assertion.
 * The test then reads the result through the static MosaicActivity.mosaicBitmap. AsyncTask work is
 * queued on a PausedExecutorService, so every step that starts background work must call
 * background.runAll() and only then idle the main looper, which delivers what that work posts
 * back. Helpers click views, answer the editor's request to TextActivity, and save through Done,
 * returning the JPEG handed to Preview so it can be checked for the logo.
 */
package com.norvato.MosaicPhotoNew.mosaicphotoeffects.main;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.SeekBar;

import androidx.recyclerview.widget.RecyclerView;

import com.applovin.adview.AppLovinInterstitialAd;
import com.norvato.MosaicPhotoNew.R;
import com.norvato.MosaicPhotoNew.msl.demo.view.StickerView;
import com.norvato.MosaicPhotoNew.msl.textmodule.TextActivity;
import com.norvato.MosaicPhotoNew.msl.textmodule.TextStickerView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.android.util.concurrent.PausedExecutorService;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowPausedAsyncTask;

import java.io.File;
import java.io.FileOutputStream;
import java.time.Duration;
import java.util.ArrayList;

@RunWith(RobolectricTestRunner.class)
public class MosaicEditorTest {
    /**
     * None of these is dark, which hasLogo relies on: each has one channel at 255, so its channel
     * sum is 255.
     */
    static final int[] TILE_COLOURS = {Color.RED, Color.GREEN, Color.BLUE};
    /**
     * Holds every queued AsyncTask until runAll, so the test decides exactly when background work
     * happens.
     */
    final PausedExecutorService background = new PausedExecutorService();

    @Before
    public void setUp() {
        // The static flag and the static mosaic are set before each test so assertions only ever
        // see a mosaic this test built.
        MainActivity.isInitialized = false;
        MosaicActivity.mosaicBitmap = null;
        // Routes the app's AsyncTasks to the paused executor; this must happen before start so the
        // build at setup is queued there.
        ShadowPausedAsyncTask.overrideExecutor(background);
    }

    /** Starts the editor as MainActivity does, with the picker's raw file paths of the photos. */
    static MosaicActivity start(PausedExecutorService background, int... colours) throws Exception {
        ArrayList<Uri> picked = new ArrayList<>();
        for (int colour : colours) {
            // A fresh 200x150 temp PNG for each colour, in the order given, so the first colour is
            // the first picked photo.
            File file = File.createTempFile("photo", ".png");
            Bitmap photo = Bitmap.createBitmap(200, 150, Bitmap.Config.ARGB_8888);
            photo.eraseColor(colour);
            try (FileOutputStream out = new FileOutputStream(file)) {
                photo.compress(Bitmap.CompressFormat.PNG, 100, out);
            }
            // Parsing a bare path gives a Uri with no scheme whose path is the file path.
            picked.add(Uri.parse(file.getPath()));
        }
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), MosaicActivity.class)
                .putParcelableArrayListExtra("imageUriArr", picked);
        // setup runs the activity through create, start and resume, which queues the mosaic build
        // on the paused executor.
        MosaicActivity activity = Robolectric.buildActivity(MosaicActivity.class, intent).setup().get();
        // runAll must come first: only after the background work runs has it posted anything for
        // idle(0) to deliver.
        background.runAll();
        idle(0);
        return activity;
    }

    static void idle(long millis) {
        // Advances the paused main looper's clock by millis and runs every message due by then; 0
        // runs only what is already due.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(millis));
    }

    static void click(Activity activity, int id) {
        activity.findViewById(id).performClick();
        idle(0);
    }

    static void touch(View view, int action, long time) {
        // Downtime 0, event time as given, at (5, 5) in the view's own coordinates because the
        // event goes straight to the view; the event times are what let two taps count as a double
        // tap.
        view.dispatchTouchEvent(MotionEvent.obtain(0, time, action, 5, 5, 0));
    }

    /** Plays TextActivity for a request the editor made: types the text, then Done. */
    static void answerTextEditor(MosaicActivity editor, String text) {
        // Takes the most recent startActivityForResult the editor made; 9082 is the code the
        // editor uses for text.
        ShadowActivity.IntentForResult request = shadowOf(editor).getNextStartedActivityForResult();
        assertEquals(9082, request.requestCode);
        // TextActivity is built from the editor's own intent, so it sees whatever extras the
        // editor sent.
        ActivityController<TextActivity> controller = Robolectric.buildActivity(TextActivity.class, request.intent).setup();
        ((EditText) controller.get().findViewById(R.id.text_input)).setText(text);
        click(controller.get(), R.id.text_done);
        // Whatever result code and intent TextActivity set on Done are fed back to the editor, and
        // idle(0) then runs what the editor posts in response.
        shadowOf(editor).receiveResult(request.intent, shadowOf(controller.get()).getResultCode(),
                shadowOf(controller.get()).getResultIntent());
        idle(0);
    }

    /** Done: the saved JPEG, checked to be Image-<millis>.jpg in the app's directory, shown by Preview. */
    static Bitmap save(MosaicActivity editor) {
        click(editor, R.id.btn_done);
        // Moves the clock 2.5 s so delayed messages posted by Done have run before the started
        // activity is read.
        idle(2500);
        Intent preview = shadowOf(editor).getNextStartedActivity();
        assertEquals(Preview.class.getName(), preview.getComponent().getClassName());
        File saved = new File(preview.getStringExtra("ImagePath"));
        assertTrue(saved.getName().matches("Image-\\d+\\.jpg"));
        // The directory string starts with one separator character that substring(1) drops, so a
        // value "/Name" must match a parent folder called Name.
        assertEquals(editor.getString(R.string.directory).substring(1), saved.getParentFile().getName());
        return BitmapFactory.decodeFile(saved.getPath());
    }

    /** The black logo sits 10 px in from the bottom-right corner; the mosaic has no black. */
    static boolean hasLogo(Bitmap image) {
        // 12 px in from the corner lands inside a logo inset 10 px; a channel sum under 90
        // averages under 30 per channel, while every mosaic colour sums to 255.
        int pixel = image.getPixel(image.getWidth() - 12, image.getHeight() - 12);
        return Color.red(pixel) + Color.green(pixel) + Color.blue(pixel) < 90;
    }

    static int centre(View view) {
        // The view must already be laid out with a nonzero size, or createBitmap throws.
        Bitmap drawn = Bitmap.createBitmap(view.getWidth(), view.getHeight(), Bitmap.Config.ARGB_8888);
        view.draw(new Canvas(drawn));
        return drawn.getPixel(view.getWidth() / 2, view.getHeight() / 2);
    }

    /**
     * True when the top-left size x size square is one colour; with 10 px tiles, size 10 passes,
     * while size 100 spans many tiles and fails unless they all happen to match.
     */
    static boolean uniform(Bitmap bitmap, int size) {
        for (int y = 0; y < size; y++) {
            for (int x = 0; x < size; x++) {
                if (bitmap.getPixel(x, y) != bitmap.getPixel(0, 0)) {
                    return false;
                }
            }
        }
        return true;
    }

    @Test
    public void mosaicFromPickedPhotosWithBlendStickerTextAndSave() throws Exception {
        MosaicActivity mosaic = start(background, TILE_COLOURS);
        Bitmap built = MosaicActivity.mosaicBitmap;
        int screenWidth = mosaic.getResources().getDisplayMetrics().widthPixels;
        // The mosaic is square, as wide and as tall as the screen's width in pixels.
        assertEquals(screenWidth, built.getWidth());
        assertEquals(screenWidth, built.getHeight());
        // The bottom-right pixel must be a tile colour, so the tiles cover the mosaic to its last
        // row and column.
        int pixel = built.getPixel(screenWidth - 1, screenWidth - 1);
        assertTrue(pixel == Color.RED || pixel == Color.GREEN || pixel == Color.BLUE);
        // At the start the first tile covers at least the top-left 100 px.
        assertTrue(uniform(built, 100));

        // Tile size: progress 190 gives 10 px tiles once the slider is released.
        SeekBar size = mosaic.findViewById(R.id.seekbar_size);
        size.setProgress(190);
        // setProgress alone does not rebuild; the registered listener's release callback does, and
        // it queues the rebuild that runAll then runs.
        shadowOf(size).getOnSeekBarChangeListener().onStopTrackingTouch(size);
        background.runAll();
        idle(0);
        // The rebuild produces a new bitmap object instead of drawing into the old one.
        assertNotSame(built, MosaicActivity.mosaicBitmap);
        assertTrue(uniform(MosaicActivity.mosaicBitmap, 10));
        assertFalse(uniform(MosaicActivity.mosaicBitmap, 100));

        // Normal: the photo over the mosaic, its alpha on the opacity slider.
        click(mosaic, R.id.rel_opcty);
        click(mosaic, R.id.img_blend1);
        ImageView base = mosaic.findViewById(R.id.imgView);
        ImageView photo = mosaic.findViewById(R.id.img_main);
        // Identity, not equality: the base view shows exactly the static mosaic bitmap.
        assertTrue(((BitmapDrawable) base.getDrawable()).getBitmap() == MosaicActivity.mosaicBitmap);
        assertEquals(View.VISIBLE, photo.getVisibility());
        // Red is the first colour passed to start, so the overlay photo is the first picked photo.
        assertEquals(Color.RED, ((BitmapDrawable) photo.getDrawable()).getBitmap().getPixel(0, 0));
        ((SeekBar) mosaic.findViewById(R.id.seekbar_Opacty)).setProgress(77);
        // The slider's progress is used as the image alpha unchanged: 77 gives 77.
        assertEquals(77, photo.getImageAlpha());

        // A blend mode shows the blend view.
        click(mosaic, R.id.img_blend12);
        ImageView blend = mosaic.findViewById(R.id.imgBlend);
        assertEquals(View.VISIBLE, blend.getVisibility());
        assertEquals(View.GONE, photo.getVisibility());
        assertNotNull(blend.getDrawable());

        // A sticker from the strip, then its sliders.
        click(mosaic, R.id.rel_Sticker);
        RecyclerView strip = mosaic.findViewById(R.id.sticker_recyclerview);
        ViewGroup tabs = (ViewGroup) ((ViewGroup) mosaic.findViewById(R.id.tabhost)).getChildAt(0);
        // The tab host's first child holds six tabs; tab 1 swaps the strip to funAdapter and tab 0
        // brings back the first set.
        assertEquals(6, tabs.getChildCount());
        tabs.getChildAt(1).performClick();
        assertSame(mosaic.funAdapter, strip.getAdapter());
        tabs.getChildAt(0).performClick();
        // Lets the strip lay out its items so getChildAt(0) has a view to click.
        idle(0);
        // The first sticker becomes the overlay's first child.
        strip.getChildAt(0).findViewById(R.id.imageView1).performClick();
        ViewGroup overlay = mosaic.findViewById(R.id.txt_stkr_rel);
        StickerView sticker = (StickerView) overlay.getChildAt(0);
        idle(0);
        // Touching the sticker selects it, which shows the sticker sliders.
        touch(sticker, MotionEvent.ACTION_DOWN, 0);
        assertEquals(View.VISIBLE, mosaic.findViewById(R.id.seekbar_container).getVisibility());
        int opaque = centre(sticker);
        assertEquals(255, Color.alpha(opaque));
        ((SeekBar) mosaic.findViewById(R.id.alpha_seekBar)).setProgress(100);
        // Alpha 100 on the slider gives a centre alpha of 100, within 2 for rounding.
        assertEquals(100, Color.alpha(centre(sticker)), 2);
        ((SeekBar) mosaic.findViewById(R.id.alpha_seekBar)).setProgress(255);
        ((SeekBar) mosaic.findViewById(R.id.hue_seekBar)).setProgress(180);
        assertTrue(centre(sticker) != opaque);

        // A text from TextActivity, then a double tap edits it in place.
        click(mosaic, R.id.rel_Text);
        answerTextEditor(mosaic, "Hello");
        // The text becomes the overlay's second child, after the sticker.
        assertEquals(2, overlay.getChildCount());
        TextStickerView text = (TextStickerView) overlay.getChildAt(1);
        assertEquals("Hello", text.getTextInfo().getText());
        long now = SystemClock.uptimeMillis();
        // Downs 150 ms apart with 50 ms presses, so the second tap begins 100 ms after the first
        // ends, a gap that counts as a double tap.
        touch(text, MotionEvent.ACTION_DOWN, now);
        touch(text, MotionEvent.ACTION_UP, now + 50);
        touch(text, MotionEvent.ACTION_DOWN, now + 150);
        touch(text, MotionEvent.ACTION_UP, now + 200);
        answerTextEditor(mosaic, "World");
        // Still two children, so the edit replaced the text in place and added no new view.
        assertEquals(2, overlay.getChildCount());
        assertEquals("World", ((TextStickerView) overlay.getChildAt(1)).getTextInfo().getText());

        click(mosaic, R.id.img_blend1);
        // With nothing done about the watermark, the saved image carries the logo.
        assertTrue(hasLogo(save(mosaic)));
    }

    @Test
    public void watermarkStaysUntilTheRewardVideoEnds() throws Exception {
        MosaicActivity mosaic = start(background, TILE_COLOURS);
        click(mosaic, R.id.remove_watermark);
        // Only the reward dialog's button is pressed and no video ends, so the logo stays on the
        // save.
        ShadowDialog.getLatestDialog().findViewById(R.id.btn_reward).performClick();
        idle(0);
        assertTrue(hasLogo(save(mosaic)));

        // Only the test itself ends a video, through the listener the screen registered.
        click(mosaic, R.id.remove_watermark);
        ShadowDialog.getLatestDialog().findViewById(R.id.btn_reward).performClick();
        // Reports playback ended at 100 percent and fully watched through the listener the screen
        // registered on the last created ad.
        AppLovinInterstitialAd.getLastCreated().getAdVideoPlaybackListener().videoPlaybackEnded(null, 100, true);
        idle(2500);
        // The first save after the reward has no logo and the next one has it again, so one reward
        // covers one save.
        assertFalse(hasLogo(save(mosaic)));
        assertTrue(hasLogo(save(mosaic)));
    }
}
