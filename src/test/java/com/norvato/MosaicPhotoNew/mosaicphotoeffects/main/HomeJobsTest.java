/*
 * Exercises the home screen's tiles and the screens they open: the permission dialogs, the camera
 * route across a rebuilt activity, share and rate, the multi-image picker for mosaics, the
 * saved-images collection and viewer, and Preview. Before each test, setUp registers a
 * HostMediaStore, which tests fill with addImage and read through rows, and builds a new
 * MainActivity. idle advances the paused main looper so delayed clicks and dialogs run. click
 * presses a view in a dialog and idles once, and inner unwraps a chooser to the intent it carries.
 */
package com.norvato.MosaicPhotoNew.mosaicphotoeffects.main;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.Dialog;
import android.content.ComponentName;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.PackageManager;
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;
import android.os.Looper;
import android.provider.Settings;
import android.view.View;
import android.webkit.MimeTypeMap;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import androidx.core.content.FileProvider;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import com.norvato.MosaicPhotoNew.R;
import com.norvato.MosaicPhotoNew.mosaicphotoeffects.blureffects.CropActivity;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowPausedAsyncTask;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.lang.reflect.Field;
import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Map;

@RunWith(RobolectricTestRunner.class)
public class HomeJobsTest {
    HostMediaStore media;
    MainActivity main;

    @Before
    public void setUp() {
        media = HostMediaStore.register();
        // setup runs the lifecycle through resume, so any dialog shown at start already exists
        // when a test begins.
        main = Robolectric.buildActivity(MainActivity.class).setup().get();
    }

    /**
     * FileProvider keeps each authority's roots for the life of the class loader, while the host
     * gives each test its own storage root: the roots of one test's use are dropped after it.
     */
    @After
    public void forgetFileProviderRoots() throws Exception {
        // The field is private and static, so it is read by reflection with get(null).
        Field cache = FileProvider.class.getDeclaredField("sCache");
        cache.setAccessible(true);
        ((Map<?, ?>) cache.get(null)).clear();
    }

    static void idle(long millis) {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(millis));
    }

    static void click(Dialog dialog, int id) {
        dialog.findViewById(id).performClick();
        // idle(0) runs only what is already due, such as work the click posted with no delay.
        idle(0);
    }

    static Intent inner(Intent chooser) {
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        // The chooser carries the real intent in EXTRA_INTENT; checking the action first makes a
        // missing chooser fail here rather than with a null later.
        return chooser.getParcelableExtra(Intent.EXTRA_INTENT);
    }

    @Test
    public void startAsksPermissionsThenOffersSettingsAndBackShowsExit() {
        Dialog first = ShadowDialog.getLatestDialog();
        // The settings button stays hidden until a refusal has been seen.
        assertEquals(View.GONE, first.findViewById(R.id.settings).getVisibility());
        click(first, R.id.ok);
        assertEquals(100, shadowOf(main).getLastRequestedPermission().requestCode);

        // An interrupted request gives empty arrays: the dialog comes back.
        main.onRequestPermissionsResult(100, new String[0], new int[0]);
        assertNotSame(first, ShadowDialog.getLatestDialog());

        // The user refuses: the dialog comes back and now also leads to the app's settings.
        String[] asked = shadowOf(main).getLastRequestedPermission().requestedPermissions;
        // -1 is PackageManager.PERMISSION_DENIED, one for each permission asked.
        main.onRequestPermissionsResult(100, asked, new int[]{-1, -1, -1});
        Dialog second = ShadowDialog.getLatestDialog();
        assertNotSame(first, second);
        assertEquals(View.VISIBLE, second.findViewById(R.id.settings).getVisibility());
        click(second, R.id.settings);
        ShadowActivity.IntentForResult settings = shadowOf(main).getNextStartedActivityForResult();
        assertEquals(Settings.ACTION_APPLICATION_DETAILS_SETTINGS, settings.intent.getAction());
        assertEquals(101, settings.requestCode);

        // Granted in the settings screen: no dialog follows.
        shadowOf(main.getApplication()).grantPermissions(Manifest.permission.CAMERA,
                Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE);
        // The settings screen answers RESULT_CANCELED, so the outcome rests on the permissions now
        // granted, not on the result code.
        shadowOf(main).receiveResult(settings.intent, Activity.RESULT_CANCELED, null);
        assertSame(second, ShadowDialog.getLatestDialog());

        main.onBackPressed();
        Dialog exit = ShadowDialog.getLatestDialog();
        assertNotSame(second, exit);
        // Back alone does not finish the activity; it finishes after the press on dialog_cancel.
        assertFalse(main.isFinishing());
        click(exit, R.id.dialog_cancel);
        assertTrue(main.isFinishing());
    }

    @Test
    public void cameraPhotoReachesCropEvenWhenHomeIsRebuiltMeanwhile() {
        shadowOf(main.getApplication()).grantPermissions(Manifest.permission.CAMERA,
                Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE);
        // A separate activity is built through a controller so that it can be recreated; main from
        // setUp is not used here.
        ActivityController<MainActivity> controller = Robolectric.buildActivity(MainActivity.class).setup();
        controller.get().findViewById(R.id.blurShape).performClick();
        idle(700);
        click(ShadowDialog.getLatestDialog(), R.id.cameraLinear);
        ShadowActivity.IntentForResult camera = shadowOf(controller.get()).getNextStartedActivityForResult();
        assertEquals(905, camera.requestCode);

        // recreate destroys the activity and builds a new instance. The result goes to the new
        // one, and the crop still opening shows the camera target is found without the old
        // instance.
        MainActivity rebuilt = controller.recreate().get();
        // The camera returns no data intent, so the photo has to be found at the location handed
        // to the camera.
        shadowOf(rebuilt).receiveResult(camera.intent, Activity.RESULT_OK, null);
        Intent crop = shadowOf(rebuilt).getNextStartedActivity();
        assertEquals(CropActivity.class.getName(), crop.getComponent().getClassName());
        assertEquals(".temp.jpg", crop.getData().getLastPathSegment());
    }

    @Test
    public void shareTileSendsIconAndStoreLinkAndRateFallsBackToWeb() {
        main.findViewById(R.id.shareShape).performClick();
        idle(600);
        // The share is started for result through a chooser, and inner takes out the intent inside
        // it.
        Intent send = inner(shadowOf(main).getNextStartedActivityForResult().intent);
        Uri stream = send.getParcelableExtra(Intent.EXTRA_STREAM);
        // The stream is a media Uri and exactly one row was inserted, pointing at a non-empty
        // file, so the icon was written out before the share.
        assertEquals("media", stream.getAuthority());
        assertEquals(1, media.rows.size());
        assertTrue(new File(media.rows.get(0).getAsString("_data")).length() > 0);
        assertTrue(send.getStringExtra(Intent.EXTRA_TEXT).endsWith("details?id=com.norvato.MosaicPhotoNew"));

        // Only a browser answers: the web address is opened instead of the market one.
        shadowOf(main.getApplication()).checkActivities(true);
        // At first only an https handler is registered, so the market Uri cannot resolve.
        answer("test.browser", "https");
        main.findViewById(R.id.rateShape).performClick();
        idle(600);
        ShadowActivity.IntentForResult web = shadowOf(main).getNextStartedActivityForResult();
        assertEquals(103, web.requestCode);
        assertEquals("https://play.google.com/store/apps/details?id=com.norvato.MosaicPhotoNew",
                web.intent.getDataString());

        // Once a market handler is registered, the market Uri is the one opened.
        answer("test.store", "market");
        main.findViewById(R.id.rateShape).performClick();
        idle(600);
        assertEquals("market://details?id=com.norvato.MosaicPhotoNew",
                shadowOf(main).getNextStartedActivity().getDataString());
    }

    static void answer(String pkg, String scheme) {
        PackageManager pm = RuntimeEnvironment.getApplication().getPackageManager();
        // Registers a fake activity with a VIEW filter on the given scheme, so intents with that
        // scheme resolve to it.
        ComponentName app = new ComponentName(pkg, pkg + ".View");
        IntentFilter filter = new IntentFilter(Intent.ACTION_VIEW);
        filter.addCategory(Intent.CATEGORY_DEFAULT);
        filter.addDataScheme(scheme);
        shadowOf(pm).addActivityIfNotPresent(app);
        shadowOf(pm).addIntentFilterForActivity(app, filter);
    }

    @Test
    public void mosaicTilePicksUpToTenImagesAndOpensMosaic() throws Exception {
        // Extension mappings are added so that file names map to image types.
        shadowOf(MimeTypeMap.getSingleton()).addExtensionMimeTypeMapping("png", "image/png");
        shadowOf(MimeTypeMap.getSingleton()).addExtensionMimeTypeMapping("jpg", "image/jpeg");
        for (int i = 0; i < 11; i++)
            media.addImage("/DCIM/Camera", "IMG_" + i + ".png", "Camera");
        // The background part of each AsyncTask runs inline; idle(0) then delivers what it posts
        // to the main thread.
        ShadowPausedAsyncTask.overrideExecutor(Runnable::run);

        main.findViewById(R.id.Mosaicshape).performClick();
        idle(600);
        ShadowActivity.IntentForResult open = shadowOf(main).getNextStartedActivityForResult();
        assertEquals(4, open.requestCode);
        // The tile asks for at most 10 images through the "max" extra.
        assertEquals(10, open.intent.getIntExtra("max", 0));
        ImagePickerActivity picker = Robolectric.buildActivity(ImagePickerActivity.class, open.intent).setup().get();
        idle(0);

        ListView folders = picker.findViewById(R.id.folder_grid);
        GridView grid = picker.findViewById(R.id.gallery_grid);
        TextView count = picker.findViewById(R.id.txt_count);
        assertEquals(1, folders.getAdapter().getCount());
        // All eleven images share one folder, so there is a single row, and clicking it opens that
        // folder's grid.
        folders.performItemClick(null, 0, 0);
        assertEquals(View.VISIBLE, grid.getVisibility());
        assertEquals(11, grid.getAdapter().getCount());

        picker.findViewById(R.id.layout_done).performClick();
        // Done with nothing selected is refused with a toast and sets no result.
        assertEquals("Please select at least 1 image(s)", ShadowToast.getTextOfLatestToast());
        assertFalse(picker.isFinishing());
        assertNull(shadowOf(picker).getResultIntent());

        grid.performItemClick(null, 0, 0);
        grid.performItemClick(null, 1, 1);
        // Two clicks select positions 0 and 1; a click on a selected cell unselects it again.
        assertEquals("2/10", count.getText().toString());
        // getView is called anew to read a cell's current selection mark.
        View cell = grid.getAdapter().getView(1, null, grid);
        assertEquals(View.VISIBLE, cell.findViewById(R.id.picker_selected).getVisibility());
        grid.performItemClick(null, 1, 1);
        assertEquals("1/10", count.getText().toString());
        cell = grid.getAdapter().getView(1, null, grid);
        assertEquals(View.GONE, cell.findViewById(R.id.picker_selected).getVisibility());

        // Position 0 is still selected, so positions 1 to 9 bring the count to ten and the click
        // at position 10 is refused.
        for (int i = 1; i <= 10; i++)
            grid.performItemClick(null, i, i);
        assertEquals("10/10", count.getText().toString());
        assertEquals("10 images at most can be selected", ShadowToast.getTextOfLatestToast());

        // Back from the grid returns to the folder list instead of closing the picker.
        picker.onBackPressed();
        assertEquals(View.VISIBLE, folders.getVisibility());
        assertEquals(View.GONE, grid.getVisibility());
        assertFalse(picker.isFinishing());

        picker.findViewById(R.id.layout_done).performClick();
        assertTrue(picker.isFinishing());
        Intent result = shadowOf(picker).getResultIntent();
        ArrayList<Uri> picked = result.getParcelableArrayListExtra("imageUriArr");
        assertEquals(10, picked.size());
        // The result keeps selection order: images 0 to 9, which are also the grid's first ten
        // items.
        for (int i = 0; i < 10; i++)
            assertEquals(grid.getAdapter().getItem(i), picked.get(i));

        // MainActivity passes the picked list unchanged to MosaicActivity.
        shadowOf(main).receiveResult(open.intent, Activity.RESULT_OK, result);
        Intent mosaic = shadowOf(main).getNextStartedActivity();
        assertEquals(MosaicActivity.class.getName(), mosaic.getComponent().getClassName());
        assertEquals(picked, mosaic.getParcelableArrayListExtra("imageUriArr"));
    }

    @Test
    public void savedTileListsNewestFirstAndDeletesOneThenAll() throws Exception {
        File[] saves = new File[3];
        for (int i = 0; i < 3; i++)
            saves[i] = media.addImage("/MosaicPhoto", "Image-" + (1000 + i * 1000) + ".jpg", "MosaicPhoto");
        // A marker file with no timestamp in its name is not listed.
        File marker = new File(saves[0].getParentFile(), ".nomedia");
        assertTrue(marker.createNewFile());

        main.findViewById(R.id.SavedShape).performClick();
        idle(600);
        ActivityController<CollectionActivity> controller = Robolectric.buildActivity(CollectionActivity.class,
                shadowOf(main).getNextStartedActivity()).setup();
        CollectionActivity collection = controller.get();
        assertEquals(Arrays.asList(saves[2].getPath(), saves[1].getPath(), saves[0].getPath()),
                CollectionActivity.imagePaths);

        RecyclerView grid = collection.findViewById(R.id.collectionRecycle);
        // Position 1 is the middle save, saves[1].
        grid.findViewHolderForAdapterPosition(1).itemView.performClick();
        idle(400);
        Intent view = shadowOf(collection).getNextStartedActivity();
        assertEquals(saves[1].getPath(), view.getStringExtra("pathofimage"));
        // The collection is paused and stopped so that restart later runs its return path, as when
        // coming back from the viewer.
        controller.pause().stop();

        CollectionViewerActivity viewer = Robolectric.buildActivity(CollectionViewerActivity.class, view).setup().get();
        // The viewer opens on the page of the tapped image.
        assertEquals(1, ((ViewPager) viewer.findViewById(R.id.viewpager)).getCurrentItem());
        viewer.findViewById(R.id.deletethis).performClick();
        idle(500);
        // The delete button only asks; the file goes only after dialog_ok.
        assertTrue(saves[1].exists());
        click(ShadowDialog.getLatestDialog(), R.id.dialog_ok);
        assertFalse(saves[1].exists());
        assertTrue(viewer.isFinishing());

        // Restarting reloads the list without the deleted save.
        controller.restart().resume();
        assertEquals(Arrays.asList(saves[2].getPath(), saves[0].getPath()), CollectionActivity.imagePaths);
        assertEquals(2, grid.getAdapter().getItemCount());

        // A save the media store has no row of yet goes too.
        File unscanned = new File(saves[0].getParentFile(), "Image-4000.jpg");
        // An empty file with a matching name that was never added through the media store.
        assertTrue(unscanned.createNewFile());
        collection.findViewById(R.id.deleteallCollection).performClick();
        click(ShadowDialog.getLatestDialog(), R.id.dialog_ok);
        assertFalse(saves[0].exists() || saves[2].exists() || unscanned.exists());
        // With nothing left, the empty-state view shows and the delete-all button is hidden.
        assertEquals(View.VISIBLE, collection.findViewById(R.id.ifnoiMage).getVisibility());
        assertEquals(View.GONE, collection.findViewById(R.id.deleteallCollection).getVisibility());
    }

    @Test
    public void previewShowsSaveSharesItAndDeletesAfterAsking() throws Exception {
        File save = media.addImage("/MosaicPhoto", "Image-5000.jpg", "MosaicPhoto");
        Preview preview = Robolectric.buildActivity(Preview.class,
                new Intent(main, Preview.class).putExtra("ImagePath", save.getPath())).setup().get();
        BitmapDrawable shown = (BitmapDrawable) ((ImageView) preview.findViewById(R.id.previewImage)).getDrawable();
        assertEquals(6, shown.getBitmap().getWidth());

        preview.findViewById(R.id.morefab).performClick();
        idle(500);
        Uri stream = inner(shadowOf(preview).getNextStartedActivity()).getParcelableExtra(Intent.EXTRA_STREAM);
        assertEquals("content", stream.getScheme());
        // Preview shares through the app's own content authority, unlike the media Uri that the
        // home screen's share uses.
        assertEquals("com.norvato.MosaicPhotoNew", stream.getAuthority());

        preview.findViewById(R.id.deletethis).performClick();
        idle(500);
        assertTrue(save.exists());
        // As in the viewer, deletion waits for confirmation before the file is touched.
        assertFalse(preview.isFinishing());
        click(ShadowDialog.getLatestDialog(), R.id.dialog_ok);
        assertFalse(save.exists());
        assertTrue(preview.isFinishing());
    }
}
