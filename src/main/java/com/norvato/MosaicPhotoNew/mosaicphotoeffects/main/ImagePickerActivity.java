/*
 * Runs a photo picker screen that hosts a GalleryFragment and keeps a horizontal strip of the
 * chosen photos above it. The list selectedUris is shared state: addPhoto, removePhoto and
 * isSelected are public entry points that change or query it, then refresh the strip, the empty
 * label and the count. When the user confirms, the list is returned to the caller as the activity
 * result. Back presses first move back inside the gallery and only then leave the screen.
 */
package com.norvato.MosaicPhotoNew.mosaicphotoeffects.main;

import android.annotation.SuppressLint;
import android.app.FragmentTransaction;
import android.content.Intent;
import android.graphics.Typeface;
import android.net.Uri;
import android.os.Bundle;
import android.view.MenuItem;
import android.view.View;
import android.view.WindowManager;
import android.widget.ImageButton;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.core.content.res.ResourcesCompat;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import app.gallery.adapter.SelectedPhotosAdapter;
import app.gallery.adapter.SpacingItemDecoration;
import app.gallery.picker.GalleryFragment;

import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;
import com.norvato.MosaicPhotoNew.R;
import com.norvato.MosaicPhotoNew.mosaicphotoeffects.blureffects.DrawerCircleView;

import java.util.ArrayList;

@SuppressLint("WrongConstant")
public class ImagePickerActivity extends AppCompatActivity {

    /**
     * Holds the chosen photos in order of selection; the same list is handed to the strip's
     * adapter.
     */
    ArrayList<Uri> selectedUris;
    private RecyclerView selectedPhotosList;
    private CustomFont emptyPhotosText;
    private SelectedPhotosAdapter selectedPhotosAdapter;
    private CustomFont countText;
    GalleryFragment galleryFragment;

    /**
     * Upper limit of photos; replaced in onCreate by the caller's "max" extra.
     */
    private int maxCount = 1;
    Typeface typeface;

    @Override
    public void onBackPressed() {
        // Navigate back inside the gallery before leaving the screen
        if (galleryFragment.canNavigateBack())
            galleryFragment.navigateBack();
        else
            super.onBackPressed();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // Hides the status bar before the layout is inflated.
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
        setContentView(R.layout.activity_image_picker);

        // Must run after setContentView, because loadAd looks up the ad view in the inflated
        // layout.
        loadAd();

        maxCount = getIntent().getExtras().getInt("max");
        // Created before updateCountText and setupRecyclerView, which both read its size.
        selectedUris = new ArrayList<>();
        MainActivity.isInitialized = false;

        typeface = ResourcesCompat.getFont(getApplicationContext(), R.font.poppinslight);
        emptyPhotosText = findViewById(R.id.selected_photos_empty);
        countText = findViewById(R.id.txt_count);
        // Starts the counter at "0/max", since nothing is selected yet.
        updateCountText();
        ((CustomFont)findViewById(R.id.txt)).setTypeface(typeface);

        selectedPhotosList = (RecyclerView) findViewById(R.id.rc_selected_photos);
        setupRecyclerView();

        galleryFragment = new GalleryFragment();

        FragmentTransaction fragmentTransaction = getFragmentManager().beginTransaction();
        fragmentTransaction.replace(R.id.frame_container, galleryFragment);
        fragmentTransaction.commit();

        findViewById(R.id.layout_done).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                // At least one photo is required; an empty selection shows a toast and leaves the
                // screen open.
                if (selectedUris.size() == 0) {

                    String minCountMessage = getResources().getString(R.string.min_count_msg);
                    String imagesWord = getResources().getString(R.string.images);
                    Toast.makeText(ImagePickerActivity.this, minCountMessage + " 1 "+imagesWord, Toast.LENGTH_SHORT).show();

                    return;
                }

                Bundle bundle = new Bundle();
                // The caller reads the chosen photos back under the key "imageUriArr" with
                // RESULT_OK.
                bundle.putParcelableArrayList("imageUriArr", selectedUris);
                Intent intent = new Intent();
                intent.putExtras(bundle);
                setResult(RESULT_OK, intent);
                finish();
            }
        });
        ((ImageButton)findViewById(R.id.btn_back)).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Matches onBackPressed, except that it calls finish directly once the gallery
                // cannot go back further.
                if (galleryFragment.canNavigateBack())
                    galleryFragment.navigateBack();
                else
                    finish();
            }
        });
    }

    private void setupRecyclerView() {
        // Lays the chosen photos out as one horizontal row with 5 dp spacing.
        LinearLayoutManager selectedPhotosLayoutManager = new LinearLayoutManager(this);
        selectedPhotosLayoutManager.setOrientation(LinearLayoutManager.HORIZONTAL);
        selectedPhotosList.setLayoutManager(selectedPhotosLayoutManager);
        selectedPhotosList.addItemDecoration(new SpacingItemDecoration(DrawerCircleView.dpToPx(this, 5), 0));
        selectedPhotosList.setHasFixedSize(true);
        selectedPhotosAdapter = new SelectedPhotosAdapter(this);
        selectedPhotosAdapter.setUris(selectedUris);
        selectedPhotosList.setAdapter(selectedPhotosAdapter);

        // The list is new and empty when this runs from onCreate, so the empty label stays visible
        // at first.
        if (selectedUris.size() >= 1)
            emptyPhotosText.setVisibility(View.GONE);
    }

    /**
     * For example, 2 photos chosen with a limit of 5 shows "2/5".
     */
    private void updateCountText() {
        int textCount = selectedUris.size();
        int maximum = maxCount;
        countText.setText(textCount+"/"+maximum);
    }

    public void addPhoto(Uri photoUri) {

        // When the limit is reached, the photo is rejected with a toast. With maxCount 3 and three
        // photos already chosen, the fourth call shows the toast and returns without adding
        // anything.
        if (selectedUris.size() == maxCount) {
            Toast.makeText(this, maxCount + " " + getResources().getString(R.string.max_count_msg), Toast.LENGTH_SHORT).show();
            return;
        }
        // Duplicates are not checked here, so callers use isSelected to avoid adding the same URI
        // twice.
        selectedUris.add(photoUri);
        selectedPhotosAdapter.setUris(selectedUris);
        if (selectedUris.size() >= 1)
            emptyPhotosText.setVisibility(View.GONE);

        // Scrolls to the newest item: with 4 photos, position 3.
        selectedPhotosList.smoothScrollToPosition(selectedPhotosAdapter.getItemCount() - 1);

        updateCountText();
    }

    public void removePhoto(Uri photoUri) {

        // Removes the first equal URI; a URI that is not in the list leaves it unchanged.
        selectedUris.remove(photoUri);
        selectedPhotosAdapter.setUris(selectedUris);

        if (selectedUris.size() == 0)
            emptyPhotosText.setVisibility(View.VISIBLE);
        // Refreshes the gallery grid through the adapter held statically on GalleryFragment, so
        // its items can redraw with the new selection.
        GalleryFragment.imageAdapter.notifyDataSetChanged();

        updateCountText();
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem menuItem) {
        int i = menuItem.getItemId();
        if (i == android.R.id.home) {
            // Finishes without calling setResult, so the caller receives RESULT_CANCELED and no
            // photos.
            finish();
        }
        return super.onOptionsItemSelected(menuItem);
    }

    public boolean isSelected(Uri photoUri) {
        // Compares with Uri.equals, so a URI built separately from the same string still counts as
        // selected.
        return selectedUris.contains(photoUri);
    }

    public void loadAd() {

        AdView mAdView = (AdView) findViewById(R.id.adView);
        // Sends a request with default settings to the banner declared in the layout.
        AdRequest adRequest = new AdRequest.Builder()
                .build();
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
}
