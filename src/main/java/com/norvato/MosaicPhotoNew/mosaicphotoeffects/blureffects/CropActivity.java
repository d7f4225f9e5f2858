/*
 * Loads an image named by the starting intent's data URI, scaled to the screen area minus a 50 dp
 * strip, and shows it in a crop view. onCreate measures the screen before loading, because both
 * the load and the enlargement read screenWidth and screenHeight. It also builds the views before
 * the bitmap is placed in them. When the done button is pressed, the cropped region replaces the
 * static sharedBitmap and AdjustEffectsActivityCenter is started. A load that returns null or
 * throws shows a message and closes the activity.
 */
package com.norvato.MosaicPhotoNew.mosaicphotoeffects.blureffects;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.util.DisplayMetrics;
import android.view.View;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.RelativeLayout;
import android.widget.Toast;

import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;
import com.norvato.MosaicPhotoNew.R;
import com.norvato.MosaicPhotoNew.mosaicphotoeffects.crop.CropImageView;
import com.norvato.MosaicPhotoNew.mosaicphotoeffects.main.MainActivity;
import com.norvato.MosaicPhotoNew.mosaicphotoeffects.ppe.ImageUtils;

public class CropActivity extends Activity implements View.OnClickListener {
    Button backButton;
    CropImageView cropImageView;
    RelativeLayout.LayoutParams cropLayoutParams;
    Button doneButton;
    float screenHeight;
    float screenWidth;
    /**
     * Holds the loaded image while cropping and then the cropped result; being static and
     * package-visible, it stays reachable after this activity finishes.
     */
    static Bitmap sharedBitmap;

    @Override
    @SuppressLint({"WrongConstant"})
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
        setContentView(R.layout.activity_crop);
        MainActivity.isInitialized = false;
        measureScreen();
        loadAd();
        initViews();
        try {
            // The measured width and height are passed as the bounds for scaling, so measureScreen
            // must already have run.
            sharedBitmap = ImageUtils.loadScaledBitmap(this, getIntent().getData(), this.screenWidth, this.screenHeight);
            if (sharedBitmap != null) {
                // Images smaller than the available area are resized to fill it
                if (sharedBitmap.getWidth() < this.screenWidth && sharedBitmap.getHeight() < this.screenHeight) {
                    // Both sides must be smaller: on a 1080x1820 area a 400x300 image is enlarged,
                    // while a 1200x300 one is kept as loaded.
                    sharedBitmap = ImageUtils.resizeBitmap(sharedBitmap, (int) this.screenWidth, (int) this.screenHeight);
                }
                this.cropImageView.setImageBitmap(sharedBitmap);
                // The match-parent, centered parameters built in initViews are applied here, so
                // initViews must run before this point.
                this.cropImageView.setLayoutParams(this.cropLayoutParams);
                // Returning here skips the failure message and finish below.
                return;
            }
            Toast.makeText(getApplicationContext(), CropActivity.this.getResources().getString(R.string.picUpImg), Toast.LENGTH_LONG).show();
            finish();
        } catch (Exception e) {
            // An exception is told and closes the screen the same way.
            e.printStackTrace();
            Toast.makeText(getApplicationContext(), CropActivity.this.getResources().getString(R.string.picUpImg), Toast.LENGTH_LONG).show();
            finish();
        }
    }

    private void initViews() {
        RelativeLayout relativeLayout = findViewById(R.id.rel_crop);
        // These parameters are only stored here; onCreate applies them once an image has been
        // loaded.
        this.cropLayoutParams = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.MATCH_PARENT);
        this.cropLayoutParams.addRule(RelativeLayout.CENTER_IN_PARENT);
        this.cropImageView = findViewById(R.id.cropimage);
        this.doneButton = findViewById(R.id.done_crop);
        // The crop view is registered as well, but onClick takes no action for its id.
        this.cropImageView.setOnClickListener(this);
        this.doneButton.setOnClickListener(this);
        this.backButton = findViewById(R.id.back);
        this.backButton.setOnClickListener(this);
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
        // Replaces the default closing transition with the slide animation.
        overridePendingTransition(R.anim.slide_in_up, R.anim.slide_out_up);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent intent) {
        super.onActivityResult(requestCode, resultCode, intent);
    }

    private void saveCroppedImage() {
        try {
            // The cropped image is copied into a new bitmap; if this throws, sharedBitmap keeps
            // its earlier value and the screen stays open.
            sharedBitmap = Bitmap.createBitmap(this.cropImageView.getCroppedImage());
            startActivity(new Intent(this, AdjustEffectsActivityCenter.class));
            finish();
        } catch (Error | Exception e) {
            e.printStackTrace();
        }
    }

    public void loadAd() {
        AdView adView = findViewById(R.id.adView);
        adView.loadAd(new AdRequest.Builder().build());
        // Each callback only forwards to the AdListener base class, so ad events change nothing on
        // this screen.
        adView.setAdListener(new AdListener() {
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

    public void measureScreen() {
        DisplayMetrics displayMetrics = new DisplayMetrics();
        getWindowManager().getDefaultDisplay().getMetrics(displayMetrics);
        this.screenWidth = displayMetrics.widthPixels;
        // The height leaves out 50 dp, converted with the system density: at density 2.0 a 1920 px
        // tall display gives 1920 - 100 = 1820 px.
        this.screenHeight = displayMetrics.heightPixels - DrawerCircleView.dpToPx(this, 50);
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        // Back closes the screen without cropping, and done starts the save; any other id, the
        // crop image included, is ignored.
        if (id != R.id.back) {
            if (id != R.id.cropimage && id == R.id.done_crop) {
                saveCroppedImage();
            }
        } else {
            finish();
        }
    }
}
