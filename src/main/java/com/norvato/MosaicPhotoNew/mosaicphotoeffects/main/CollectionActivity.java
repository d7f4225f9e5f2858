/*
 * Shows the images saved in one folder under external storage as a two-column grid, and lets the
 * user open one in CollectionViewerActivity or delete them all. refreshCollection rebuilds
 * everything: getFilePaths scans the folder, the digits after each name's last '-' become a number
 * stored in each PhotoItem, and the final item order is copied into the static imagePaths list.
 * The viewer pages through imagePaths by index and shares or deletes from it, so grid position,
 * items and imagePaths must stay aligned. The static shouldAnimateOnResume flag and the viewer's
 * fileExists flag decide what onResume replays or reloads.
 */
package com.norvato.MosaicPhotoNew.mosaicphotoeffects.main;

import android.app.Dialog;
import android.content.ContentResolver;
import android.content.Intent;
import android.graphics.Typeface;
import android.graphics.drawable.ColorDrawable;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.provider.MediaStore;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import androidx.appcompat.app.AppCompatActivity;
import androidx.core.content.res.ResourcesCompat;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.daimajia.androidanimations.library.Techniques;
import com.daimajia.androidanimations.library.YoYo;
import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;
import com.norvato.MosaicPhotoNew.R;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.Collections;

public class CollectionActivity extends AppCompatActivity {

    /**
     * Shared with CollectionViewerActivity, which indexes it with the pager position;
     * refreshCollection clears it first and refills it last, from items in the order the adapter
     * shows them.
     */
    public static ArrayList<String> imagePaths = new ArrayList<>();
    /**
     * Set to false by initViews and to true by CollectionViewerActivity.initViews; onResume
     * replays the entry animations while it is true.
     */
    public static boolean shouldAnimateOnResume;
    public static int selectedPosition;
    RecyclerView recyclerView;
    PhotoAdapter adapter;
    ArrayList<String> sortedPaths;
    ArrayList<Long> sortedTimestamps, timestamps;
    RelativeLayout noImageLayout;
    ImageView deleteAllButton;
    ImageView tempIcon;
    CustomFont noImageText, creationText;
    Typeface typeface;
    String directory;
    ArrayList<PhotoItem> items;
    /**
     * getFilePaths returns this very list, so sortedPaths in refreshCollection is the same object,
     * and clearing or reversing sortedPaths changes scannedPaths too.
     */
    ArrayList<String> scannedPaths = new ArrayList<>();
    File files[];

    /**
     * Delete one image from the media store database.
     */
    public void deleteFromMediaStore(ContentResolver contentResolver, String filePath) {
        File file = new File(filePath);
        String canonicalPath;
        try {
            // The media store keys rows by the path in its DATA column, so the path with links and
            // '..' resolved is tried first; getCanonicalPath can throw IOException, and then the
            // absolute path is used instead.
            canonicalPath = file.getCanonicalPath();
        } catch (IOException e) {
            canonicalPath = file.getAbsolutePath();
        }

        Uri uri = MediaStore.Files.getContentUri("external");
        int result = contentResolver.delete(uri,
                MediaStore.Files.FileColumns.DATA + "=?", new String[]{canonicalPath});
        // Zero rows means the entry may be stored under the unresolved path; the retry is skipped
        // when both strings are equal, as it would match nothing new. For example, if /sdcard
        // links to /storage/emulated/0, a row stored as /sdcard/x-5.jpg is missed by the first
        // query and found by the second.
        if (result == 0) {
            String absolutePath = file.getAbsolutePath();
            if (!absolutePath.equals(canonicalPath)) {
                contentResolver.delete(uri,
                        MediaStore.Files.FileColumns.DATA + "=?", new String[]{absolutePath});
            }
        }
    }

    // initlize used views
    public void initViews() {
        // The resource is appended directly to the storage root path, so it needs its own leading
        // separator to name a subfolder.
        directory = this.getApplicationContext().getString(R.string.directory);
        typeface = ResourcesCompat.getFont(this.getApplicationContext(), R.font.poppinslight);
        recyclerView = findViewById(R.id.collectionRecycle);
        sortedPaths = new ArrayList<>();
        items = new ArrayList<>();
        noImageLayout = findViewById(R.id.ifnoiMage);
        deleteAllButton = findViewById(R.id.deleteallCollection);
        deleteAllButton.setVisibility(View.GONE);
        tempIcon = findViewById(R.id.tempicon);
        tempIcon.setVisibility(View.GONE);
        noImageText = findViewById(R.id.noimagetxt);
        creationText = findViewById(R.id.CreationText);

        noImageText.setTypeface(typeface);
        creationText.setTypeface(typeface);
        YoYo.with(Techniques.ZoomInLeft)
                .duration(1200)
                .playOn(creationText);
        YoYo.with(Techniques.ZoomInDown)
                .duration(1200)
                .playOn(deleteAllButton);
        // Cleared here so the onResume that follows creation does not replay the animations just
        // played; once a viewer has opened it is true, and later resumes replay them.
        shouldAnimateOnResume = false;
        MainActivity.isInitialized = false;

    }

    /**
     * Remove every image of the directory from the media store database and from the disk,
     * and refresh the collection.
     */
    public ArrayList<String> deleteAllImages() {
        // Each file's media-store row is removed through deleteFromMediaStore, then the file
        // itself, which a row-less file (not yet scanned) would otherwise keep. The grid is then
        // reloaded from whatever files the folder still lists.
        scannedPaths.clear();
        // Same folder that getFilePaths scans, but no name filter applies here, so every listed
        // entry, timestamped or not, is deleted; File.delete removes a subfolder only when it is
        // empty.
        String path = Environment.getExternalStorageDirectory() + directory;
        File dir = new File(path);
        if (dir.isDirectory()) {
            files = dir.listFiles();
            // listFiles gives null when the folder can't be read.
            for (int i = 0; files != null && i < files.length; i++) {
                scannedPaths.add(files[i].getAbsolutePath());
                deleteFromMediaStore(getContentResolver(), files[i].getAbsolutePath());
                // A file that delete fails to remove stays in the folder and shows up again after
                // the refresh below.
                files[i].delete();
            }
            refreshCollection();
        }
        return scannedPaths;
    }

    /**
     * Refresh the main view RecyclerView When its necessary.
     */
    public void refreshCollection() {
        // sortedPaths still points at scannedPaths from the last scan, so this empties it before
        // getFilePaths clears, refills and returns that same list.
        sortedPaths.clear();
        items.clear();
        imagePaths.clear();
        sortedPaths = getFilePaths();
        // With no matching files the placeholder and its icon show and delete-all hides; the loops
        // below then run zero times.
        if (sortedPaths.size() == 0) {
            noImageLayout.setVisibility(View.VISIBLE);
            deleteAllButton.setVisibility(View.GONE);
            tempIcon.setVisibility(View.VISIBLE);
        } else {
            noImageLayout.setVisibility(View.GONE);
            deleteAllButton.setVisibility(View.VISIBLE);
            tempIcon.setVisibility(View.GONE);
        }
        // listFiles gives no set order, so this reverses whatever order the folder listing
        // produced; the id comparison below reorders further.
        Collections.reverse(sortedPaths);
        sortedTimestamps = new ArrayList<>();
        timestamps = new ArrayList<>();
        for (int i = 0; i < sortedPaths.size(); i++) {
            // The part after the last '-' is the name's number plus extensions, and every '.word'
            // is then stripped: for /x/photo-12345.tar.gz, imagename is 12345.tar.gz and
            // imagenameWitoutExt is 12345.
            String imagename = sortedPaths.get(i)
                    .substring(sortedPaths.get(i).lastIndexOf("-") + 1);
            String imagenameWitoutExt = imagename.replaceAll("\\.\\w+", "");
            // getFilePaths lists only names with digits between their last '-' and the extension,
            // so Long.valueOf can read each one.
            sortedTimestamps.add(Long.valueOf(imagenameWitoutExt));
            timestamps.add(Long.valueOf(imagenameWitoutExt));
        }
        // Only sortedTimestamps is reordered; timestamps keeps sortedPaths order so index i still
        // pairs with path i when the items are built.
        Collections.sort(sortedTimestamps, Collections.reverseOrder());
        for (int i = 0; i < sortedPaths.size(); i++) {
            items.add(new PhotoItem(sortedPaths.get(i),
                    String.valueOf(i), timestamps.get(i)));
        }
        // Move items with a larger id in front of smaller ones.
        for (int i = 0; i < items.size(); i++) {
            for (int j = i + 1; j < items.size(); j++) {
                if (items.get(i).getId() < items.get(j).getId()) {
                    items.add(i, items.get(j));
                    try {
                        items.remove(j + 1);
                    } catch (Exception e) {

                    }
                }
            }
        }
        // Each reorder step above adds one entry and removes one, so items still has
        // sortedPaths.size() entries and every index here is valid.
        for (int i = 0; i < sortedPaths.size(); i++) {
            imagePaths.add(items.get(i).getPath());
        }
        // The adapter shows items and the click handler reads positions from items, so one index
        // names the same file in the grid, in items and in imagePaths.
        adapter = new PhotoAdapter(this, items, new ItemClickListener() {

            @Override
            public void onItemClick(View v, int position) {
                YoYo.with(Techniques.ZoomOutRight)
                        .duration(700)
                        .playOn(creationText);
                YoYo.with(Techniques.ZoomOutUp)
                        .duration(500)
                        .playOn(deleteAllButton);

                new Handler().postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        Intent intent = new Intent(CollectionActivity.this,
                                CollectionViewerActivity.class);
                        // These extra keys must match the ones
                        // CollectionViewerActivity.showSelectedImage reads; the position travels
                        // as text and is parsed back with Integer.valueOf there.
                        intent.putExtra("pathofimage", items.get(position).getPath());
                        intent.putExtra("postionSelected", String.valueOf(position));
                        selectedPosition = position;
                        startActivity(intent);
                    }
                }, 400);
            }

            @Override
            public void onItemLongClick(View v, int position) {

            }
        });
        recyclerView.setLayoutManager(new GridLayoutManager(getApplicationContext(), 2));
        recyclerView.setAdapter(adapter);
    }

    /**
     * Action to when user click and To Show the Delete Dialog and
     * after Collection View Refreshed.
     */
    public void setupDeleteAllButton() {
        deleteAllButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // showDeleteAllDialog returns as soon as the dialog is shown, so this refresh runs
                // before the user answers; the refresh after deleting happens inside
                // deleteAllImages.
                showDeleteAllDialog(directory);
                refreshCollection();
            }
        });
    }

    /**
     * Clears and refills the shared scannedPaths list with the directory's saved images. The list
     * is left empty when the directory does not exist.
     */
    public ArrayList<String> getFilePaths() {
        scannedPaths.clear();
        String path = Environment.getExternalStorageDirectory() + directory;
        File dir = new File(path);
        if (dir.isDirectory()) {
            files = dir.listFiles();

            // listFiles gives null when the folder can't be read.
            for (int i = 0; files != null && i < files.length; i++) {

                // Other files, such as a hidden marker, have no timestamp for refreshCollection.
                if (files[i].getName().matches(".*-\\d+(\\.\\w+)*"))
                    scannedPaths.add(files[i].getAbsolutePath());
            }
        }
        return scannedPaths;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // The title feature must be requested before setContentView, which is why this call comes
        // first.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);

        setContentView(R.layout.activity_collection);
        super.onCreate(savedInstanceState);
        // initViews must run before setupDeleteAllButton, which needs deleteAllButton, and before
        // refreshCollection, which uses the views, directory and typeface it sets.
        initViews();
        setupDeleteAllButton();
        refreshCollection();
        loadAd();

    }

    @Override
    protected void onResume() {
        super.onResume();

        // The viewer resets this flag when it opens and, on a delete, sets it to whether the file
        // existed; it stays set afterwards, so every resume until the next viewer opens reloads
        // the grid.
        if (CollectionViewerActivity.fileExists) {
            refreshCollection();
        }
        if (shouldAnimateOnResume) {
            YoYo.with(Techniques.ZoomInRight)
                    .duration(1200)
                    .playOn(creationText); YoYo.with(Techniques.ZoomInDown)
                    .duration(1200)
                    .playOn(deleteAllButton);
        }

    }

    public void loadAd() {
        AdView mAdView = (AdView) findViewById(R.id.adView);
        AdRequest adRequest = new AdRequest.Builder().build();
        mAdView.loadAd(adRequest);
        mAdView.setAdListener(new AdListener() {
            @Override
            public void onAdClicked() {
                super.onAdClicked();
            }

            @Override
            public void onAdClosed() {
                super.onAdClosed();
            }

            @Override
            public void onAdLeftApplication() {
                super.onAdLeftApplication();
            }

            @Override
            public void onAdOpened() {
                super.onAdOpened();
            }

            @Override
            public void onAdLoaded() {
                super.onAdLoaded();
            }

            @Override
            public void onAdImpression() {
                super.onAdImpression();
            }

            @Override
            public void onAdFailedToLoad(int i) {
                super.onAdFailedToLoad(i);
            }

        });
    }

    public void showDeleteAllDialog(final String path) {
        final Dialog dialog = new Dialog(this, R.style.WideDialog);
        // Not cancelable, so back presses and outside taps are ignored and only the two buttons
        // close it.
        dialog.setCancelable(false);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.getWindow().setBackgroundDrawable(new ColorDrawable(android.graphics.Color.TRANSPARENT));
        dialog.setContentView(R.layout.dialog_delete);
        final CustomFont text = dialog.findViewById(R.id.allDatatxt);
        text.setText(getApplicationContext().getString(R.string.delteall));
        Button yesButton = dialog.findViewById(R.id.dialog_ok);
        Button noButton = dialog.findViewById(R.id.dialog_cancel);
        text.setTypeface(typeface);
        noButton.setTypeface(typeface);
        yesButton.setTypeface(typeface);
        yesButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                deleteAllImages();
                dialog.dismiss();
            }
        });
        noButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                dialog.dismiss();
            }
        });
        dialog.show();
    }
}
