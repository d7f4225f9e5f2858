/*
 * Full-screen pager over the images in CollectionActivity.imagePaths, opened at the position
 * passed by CollectionActivity, with buttons that share or delete the image on the page being
 * shown. Each of the five share buttons and the delete button plays a rubber-band animation, waits
 * 500 ms, then reads viewPager.getCurrentItem() and uses it as an index into that static list, so
 * the list has to stay unchanged while this screen is open. Sharing wraps the file in a
 * FileProvider content URI and sends it with ACTION_SEND; deleting asks for confirmation, removes
 * the file's media-store row, records in fileExists whether the file was present, and finishes.
 * CollectionActivity reads fileExists in onResume to decide whether to reload its grid.
 */
package com.norvato.MosaicPhotoNew.mosaicphotoeffects.main;

import android.app.Activity;
import android.app.Dialog;
import android.content.ContentResolver;
import android.content.Intent;
import android.graphics.Typeface;
import android.graphics.drawable.ColorDrawable;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Parcelable;
import android.provider.MediaStore;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.core.content.FileProvider;
import androidx.core.content.res.ResourcesCompat;
import androidx.viewpager.widget.PagerAdapter;
import androidx.viewpager.widget.ViewPager;

import com.bumptech.glide.Glide;
import com.daimajia.androidanimations.library.Techniques;
import com.daimajia.androidanimations.library.YoYo;
import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;
import com.google.android.material.floatingactionbutton.FloatingActionButton;
import com.norvato.MosaicPhotoNew.R;

import image.touch.gesture.ImageTouchListener;

import java.io.File;
import java.io.IOException;

public class CollectionViewerActivity extends AppCompatActivity {

    ImageView selectedImage;
    /**
     * Overwritten by instantiateItem with the last page built, which is often a neighbour of the
     * visible page because ViewPager also builds the pages on each side; the buttons use
     * getCurrentItem instead.
     */
    int currentPosition;
    LinearLayout shareLayout;
    ImageView deleteThisButton;
    ImagePagerAdapter pagerAdapter;
    ViewPager viewPager;
    Typeface typeface;
    /**
     * Reset to false in initViews and set in deleteFileAndClose to whether the file was on disk;
     * CollectionActivity.onResume reloads its grid while it is true.
     */
    public static boolean fileExists;
    CustomFont deleteText, shareText, previewText;
    FloatingActionButton instaFab, whatsappFab, moreFab, facebookFab, twitterFab;

    /**
     * Delete one image from the media store and close the viewer.
     */
    public void deleteFileAndClose(ContentResolver contentResolver, String filePath) {
        File file = new File(filePath);
        fileExists = file.exists();
        String canonicalPath;
        try {
            // Same lookup as CollectionActivity.deleteFromMediaStore: the DATA column is matched
            // against the canonical path first, and against the absolute path only when that
            // removed no row and the two paths differ.
            canonicalPath = file.getCanonicalPath();
        } catch (IOException e) {
            canonicalPath = file.getAbsolutePath();
        }

        Uri uri = MediaStore.Files.getContentUri("external");
        int result = contentResolver.delete(uri,
                MediaStore.Files.FileColumns.DATA + "=?", new String[]{canonicalPath});
        if (result == 0) {
            String absolutePath = file.getAbsolutePath();
            if (!absolutePath.equals(canonicalPath)) {
                contentResolver.delete(uri,
                        MediaStore.Files.FileColumns.DATA + "=?", new String[]{absolutePath});
            }
        }
        // Finishing returns to CollectionActivity, whose onResume rebuilds the grid when
        // fileExists is true.
        finish();

    }

    /**
     * Handle Delete, Share etc button's actions.
     */
    public void setupShareButtons() {
        instaFab.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The 500 ms delay lets the rubber-band animation start before the chooser covers
                // the screen; the page index is read when the delay ends, not at the tap.
                new Handler().postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        // The pager's pages are built from CollectionActivity.imagePaths, so the
                        // current page index is also that file's index in the list.
                        int currantItem = viewPager.getCurrentItem();
                        try {

                            // The second argument is the FileProvider authority and must match the
                            // one declared for the provider, and the file must lie under its
                            // configured paths; otherwise getUriForFile throws
                            // IllegalArgumentException, which the catch here turns into the toast.
                            Uri myImage = FileProvider.getUriForFile(CollectionViewerActivity.this.getApplicationContext(),
                                    "com.norvato.MosaicPhotoNew", new File(CollectionActivity.imagePaths.get(currantItem)));
                            Intent shareIntent = new Intent(Intent.ACTION_SEND);
                            shareIntent.setType("image/*");
                            shareIntent.putExtra(android.content.Intent.EXTRA_STREAM, myImage);
                            shareIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_DOCUMENT);
                            shareIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                            // setPackage limits the share to a single app package; any exception
                            // from building the URI or starting the chooser ends in the short
                            // toast below.
                            shareIntent.setPackage("com.instagram.android");
                            startActivity(Intent.createChooser(shareIntent, "Share.."));

                        } catch (Exception e) {
                            Toast.makeText(CollectionViewerActivity.this, "No Instagram App",
                                    Toast.LENGTH_SHORT).show();
                        }
                    }
                }, 500);
                YoYo.with(Techniques.RubberBand)
                        .duration(700)
                        .playOn(instaFab);
            }
        });

        whatsappFab.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                new Handler().postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        int currantItem = viewPager.getCurrentItem();
                        try {
                            Uri myImage = FileProvider.getUriForFile(CollectionViewerActivity.this.getApplicationContext(),
                                    "com.norvato.MosaicPhotoNew", new File(CollectionActivity.imagePaths.get(currantItem)));
                            Intent shareIntent = new Intent(Intent.ACTION_SEND);
                            shareIntent.setType("image/*");
                            shareIntent.putExtra(android.content.Intent.EXTRA_STREAM, myImage);
                            shareIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_DOCUMENT);
                            shareIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                            // As above, only one package is targeted, and a failure anywhere in
                            // the block shows the toast.
                            shareIntent.setPackage("com.whatsapp");
                            startActivity(Intent.createChooser(shareIntent, "Share.."));
                        } catch (Exception e) {
                            Toast.makeText(CollectionViewerActivity.this, "No Whasup app",
                                    Toast.LENGTH_SHORT).show();
                        }
                    }
                }, 500);
                YoYo.with(Techniques.RubberBand)
                        .duration(700)
                        .playOn(whatsappFab);
            }
        });
        facebookFab.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                new Handler().postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        int currantItem = viewPager.getCurrentItem();
                        // Unlike the two handlers above, this one has no try/catch, so an
                        // exception from getUriForFile or startActivity propagates out of the
                        // delayed Runnable.
                        Uri myImage = FileProvider.getUriForFile(CollectionViewerActivity.this.getApplicationContext(),
                                "com.norvato.MosaicPhotoNew", new File(CollectionActivity.imagePaths.get(currantItem)));
                        Intent shareIntent = new Intent(Intent.ACTION_SEND);
                        shareIntent.setType("image/*");
                        shareIntent.putExtra(android.content.Intent.EXTRA_STREAM, myImage);
                        shareIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_DOCUMENT);
                        shareIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                        shareIntent.setPackage("com.facebook.katana");
                        startActivity(Intent.createChooser(shareIntent, "Share.."));
                    }
                }, 500);
                YoYo.with(Techniques.RubberBand)
                        .duration(700)
                        .playOn(facebookFab);
            }
        });
        twitterFab.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                new Handler().postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        int currantItem = viewPager.getCurrentItem();
                        // Also without a try/catch, like the handler above.
                        Uri myImage = FileProvider.getUriForFile(CollectionViewerActivity.this.getApplicationContext(),
                                "com.norvato.MosaicPhotoNew", new File(CollectionActivity.imagePaths.get(currantItem)));
                        Intent shareIntent = new Intent(Intent.ACTION_SEND);
                        shareIntent.setType("image/*");
                        shareIntent.putExtra(android.content.Intent.EXTRA_STREAM, myImage);
                        shareIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_DOCUMENT);
                        shareIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                        shareIntent.setPackage("com.twitter.android");
                        startActivity(Intent.createChooser(shareIntent, "Share.."));
                    }
                }, 500);
                YoYo.with(Techniques.RubberBand)
                        .duration(700)
                        .playOn(twitterFab);
            }
        });
        moreFab.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                new Handler().postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        int currantItem = viewPager.getCurrentItem();

                        // Delegates to shareImage, whose chooser is not restricted to one package.
                        shareImage(CollectionActivity.imagePaths.get(currantItem));
                    }
                }, 500);
                YoYo.with(Techniques.RubberBand)
                        .duration(700)
                        .playOn(moreFab);

            }
        });
        deleteThisButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                new Handler().postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        int currantItem = viewPager.getCurrentItem();
                        // The dialog gets the path of the page showing when the delay ends; the
                        // deletion runs only if the user confirms.
                        showDeleteDialog(CollectionActivity.imagePaths.get(currantItem));
                    }
                }, 500);
                YoYo.with(Techniques.RubberBand)
                        .duration(700)
                        .playOn(deleteThisButton);

            }
        });
        shareLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                new Handler().postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        int position = viewPager.getCurrentItem();
                    }
                }, 500);
                YoYo.with(Techniques.RubberBand)
                        .duration(700)
                        .playOn(shareLayout);
            }
        });
    }

    /**
     * Share the selected Image in the Viewer.
     */
    public void shareImage(String path) {
        Intent share = new Intent(Intent.ACTION_SEND);
        Uri uri = FileProvider.getUriForFile(this.getApplicationContext(),
                "com.norvato.MosaicPhotoNew", new File(path));
        share.setType("image/*");
        share.putExtra(Intent.EXTRA_STREAM, uri);

        startActivity(Intent.createChooser(share, "Share image"));
    }

    /**
     * Initialize the used views.
     */
    public void initViews() {
        // Tells CollectionActivity to replay its entry animations once this viewer closes and it
        // resumes.
        CollectionActivity.shouldAnimateOnResume = true;
        // Reset each time a viewer opens, so a value from an earlier delete does not trigger
        // another reload.
        fileExists = false;
        shareLayout = findViewById(R.id.shareLinear);
        deleteText = findViewById(R.id.deletetxt);
        shareText = findViewById(R.id.sharetxt);
        previewText = findViewById(R.id.previewtxt);
        deleteThisButton = findViewById(R.id.deletethis);
        selectedImage = findViewById(R.id.selectedImage);
        viewPager = findViewById(R.id.viewpager);
        instaFab = findViewById(R.id.instafab);
        whatsappFab = findViewById(R.id.whatsupfab);
        moreFab = findViewById(R.id.morefab);
        facebookFab = findViewById(R.id.facebookfab);
        twitterFab = findViewById(R.id.twitterfab);

        typeface = ResourcesCompat.getFont(this.getApplicationContext(), R.font.poppinslight);

        deleteText.setTypeface(typeface);
        shareText.setTypeface(typeface);
        previewText.setTypeface(typeface);

        // Entry animations for the title, the delete button and the five share buttons, all
        // lasting 1200 ms.
        YoYo.with(Techniques.ZoomInLeft)
                .duration(1200)
                .playOn(previewText);
        YoYo.with(Techniques.ZoomInDown)
                .duration(1200)
                .playOn(deleteThisButton);
        YoYo.with(Techniques.ZoomInLeft)
                .duration(1200)
                .playOn(instaFab);
        YoYo.with(Techniques.ZoomInLeft)
                .duration(1200)
                .playOn(whatsappFab);
        YoYo.with(Techniques.ZoomInLeft)
                .duration(1200)
                .playOn(moreFab);
        YoYo.with(Techniques.ZoomInLeft)
                .duration(1200)
                .playOn(facebookFab);
        YoYo.with(Techniques.ZoomInLeft)
                .duration(1200)
                .playOn(twitterFab);
    }

    /**
     * Show the selected image in the Viewer.
     */
    public void showSelectedImage() {
        // Both extras come from CollectionActivity's item click: the file path, and the grid
        // position as a string.
        String selectedPath = getIntent().getStringExtra("pathofimage");
        String position = getIntent().getStringExtra("postionSelected");
        // A bare file path parses to a Uri with no scheme, which ImageView loads as a file path.
        selectedImage.setImageURI(Uri.parse(selectedPath));
        // Integer.valueOf throws NumberFormatException if the extra is missing or not a number;
        // the sender writes String.valueOf of an int.
        int mPosition = Integer.valueOf(position);
        mPosition = mPosition < 0 && mPosition >=
                CollectionActivity.imagePaths.size() ? 0 : mPosition;
        pagerAdapter = new ImagePagerAdapter(CollectionViewerActivity.this,
                R.layout.layout_wallpaper_item);
        // ScalePageTransformer gets the id of the image view inside each page; false keeps the
        // default child drawing order.
        viewPager.setPageTransformer(false, new ScalePageTransformer(R.id.image));
        viewPager.setAdapter(pagerAdapter);
        // The adapter is set first so this index is checked against its count; ViewPager clamps it
        // into 0 to getCount() - 1, so an out-of-range position opens the first or last page.
        viewPager.setCurrentItem(mPosition);
    }

    /**
     * image PagerAdaper for show selected image to user.
     */
    public class ImagePagerAdapter extends PagerAdapter {

        /**
         * The page layout is inflated with the activity's own inflater, one copy per page.
         */
        private LayoutInflater inflater;
        private CollectionViewerActivity wallpaperFullScreenActivity;
        private int layoutResId;

        public ImagePagerAdapter(CollectionViewerActivity context, int layoutResId) {
            wallpaperFullScreenActivity = context;
            this.layoutResId = layoutResId;
            inflater = wallpaperFullScreenActivity.getLayoutInflater();
        }

        @Override
        public void destroyItem(ViewGroup container, int position, Object object) {
            // object is the page view returned by instantiateItem, so it can be removed from the
            // container directly.
            container.removeView((View) object);
        }

        @Override
        public int getCount() {

            // Read on every call, so if imagePaths changes while the pager is shown,
            // notifyDataSetChanged must be called or ViewPager throws IllegalStateException on its
            // next update.
            return CollectionActivity.imagePaths.size();
        }

        @Override
        public Object instantiateItem(ViewGroup container, final int position) {

            // The view is inflated unattached because it is added to the container just below.
            View viewLayout = inflater.inflate(layoutResId, container, false);

            Activity activity = wallpaperFullScreenActivity;
            // Glide decodes the file off the main thread and scales it to fit inside the page's
            // image view.
            Glide.with(activity).load(CollectionActivity.imagePaths.get(position)).fitCenter()
                    .into((ImageView) viewLayout.findViewById(R.id.image));

            container.addView(viewLayout, 1, 1);
            ImageView imgWallpaper = viewLayout.findViewById(R.id.image);
            imgWallpaper.setOnTouchListener(new ImageTouchListener(CollectionViewerActivity.this));
            currentPosition = position;

            return viewLayout;

        }

        @Override
        public boolean isViewFromObject(View view, Object object) {

            // instantiateItem returns the page view itself as the key object, so identity is the
            // right test.
            return view == object;
        }

        @Override
        public void restoreState(Parcelable state, ClassLoader loader) {

        }

        @Override
        public Parcelable saveState() {

            // With no saved state, pages are rebuilt from imagePaths when the pager is recreated.
            return null;
        }

    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // The title feature must be requested before setContentView, so this comes first.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);
        setContentView(R.layout.activity_collection_viewer);
        super.onCreate(savedInstanceState);
        // initViews must come first, because setupShareButtons and showSelectedImage both use the
        // views it finds.
        initViews();
        setupShareButtons();
        showSelectedImage();
        loadAd();
    }

    /**
     * To show Delete one image Dialog to user action.
     */
    public void showDeleteDialog(final String path) {
        final Dialog dialog = new Dialog(this, R.style.WideDialog);
        // Not cancelable: back presses and outside taps are ignored, so one of the two buttons
        // must close it.
        dialog.setCancelable(false);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.getWindow().setBackgroundDrawable(new ColorDrawable(android.graphics.Color.TRANSPARENT));
        dialog.setContentView(R.layout.dialog_delete);
        TextView text = dialog.findViewById(R.id.allDatatxt);
        // Same layout as the delete-all dialog, with the single-image message.
        text.setText(getApplicationContext().getString(R.string.delteone));
        Button yesButton = dialog.findViewById(R.id.dialog_ok);
        Button noButton = dialog.findViewById(R.id.dialog_cancel);
        text.setTypeface(typeface);
        noButton.setTypeface(typeface);
        yesButton.setTypeface(typeface);
        yesButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // deleteFileAndClose calls finish, which takes effect later, so the dialog can
                // still be dismissed here before the activity is torn down.
                deleteFileAndClose(getContentResolver(), path);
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

    public void loadAd() {
        AdView mAdView = (AdView) findViewById(R.id.adView);
        AdRequest adRequest = new AdRequest.Builder().build();
        mAdView.loadAd(adRequest);
        // The overrides only call through to AdListener, adding no handling of their own.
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
