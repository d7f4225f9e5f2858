package com.norvato.MosaicPhotoNew.mosaicphotoeffects.blureffects;

import android.annotation.SuppressLint;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.graphics.BlurMaskFilter;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.graphics.drawable.ColorDrawable;
import android.media.MediaScannerConnection;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.util.DisplayMetrics;
import android.view.MotionEvent;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.view.animation.AccelerateDecelerateInterpolator;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.SeekBar;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;

import com.applovin.adview.AppLovinInterstitialAd;
import com.applovin.adview.AppLovinInterstitialAdDialog;
import com.applovin.sdk.AppLovinAd;
import com.applovin.sdk.AppLovinAdClickListener;
import com.applovin.sdk.AppLovinAdDisplayListener;
import com.applovin.sdk.AppLovinAdLoadListener;
import com.applovin.sdk.AppLovinAdSize;
import com.applovin.sdk.AppLovinAdVideoPlaybackListener;
import com.applovin.sdk.AppLovinSdk;
import com.eftimoff.androipathview.PathView;
import com.norvato.MosaicPhotoNew.R;
import com.norvato.MosaicPhotoNew.mosaicphotoeffects.main.CustomFont;
import com.norvato.MosaicPhotoNew.mosaicphotoeffects.main.MainActivity;
import com.norvato.MosaicPhotoNew.mosaicphotoeffects.main.Preview;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.Calendar;

import jp.co.cyberagent.android.gpuimage.GPUImage;
import jp.co.cyberagent.android.gpuimage.GPUImageGlassSphereFilter;
import jp.co.cyberagent.android.gpuimage.GPUImageBoxBlurFilter;
import jp.co.cyberagent.android.gpuimage.GPUImagePixelationFilter;
import photo.editor.image.bitmap.utils.BitmapUtils;

/**
 * Activity that is its own click, seek-bar and touch listener, so onClick and onProgressChanged
 * dispatch on the id of the view that fired.
 */
@SuppressLint("WrongConstant")
public class AdjustEffectsActivityCenter extends AppCompatActivity implements View.OnClickListener, SeekBar.OnSeekBarChangeListener, View.OnTouchListener {
    /**
     * Radius passed to BitmapUtils.blur for the plain blur effect, and the starting value of
     * blurRadius.
     */
    private static final float MAX_BLUR_RADIUS = 60;
    /**
     * Static, so once an ad reward sets it the logo stays off for later instances of this activity
     * in the same process; Done reads it when building the final image.
     */
    public static boolean watermarkRemoved;
    ImageView imgFilter4;
    ImageView imgFilter5;
    LinearLayout logoLayout;
    DrawerCircleView drawerView;
    /**
     * The current effect scaled to workingBitmap's size; applyCircularBlur cuts the window out of
     * it, so it must be non-null before any masking.
     */
    Bitmap displayBitmap;
    Bitmap secondBitmap;
    Bitmap thirdBitmap;
    ImageView overlayImage;
    SeekBar transparencySeekBar;
    String savedPath;
    SharedPreferences prefs;
    float screenHeight;
    float screenWidth;
    SeekBar sizeSeekBar;
    String renderFlag;
    public boolean adWatched;
    private AppLovinAd loadedAd;
    Button backButton;
    /**
     * Unscaled crop from CropActivity; all five effects are rendered from it.
     */
    Bitmap sourceBitmap;
    /**
     * Crop fitted to the screen by fitToScreen; its size sets the overlay size and the coordinate
     * space of touchX and touchY.
     */
    Bitmap workingBitmap;
    /**
     * Effect results rendered by BlurTask; each tab shows one of them through showBitmap, and they
     * also fill the five thumbnails.
     */
    Bitmap simpleBlurBitmap;
    Bitmap lineBlurBitmap;
    Bitmap glassBlurBitmap;
    Bitmap boxBlurBitmap;
    Bitmap pixelBlurBitmap;
    RelativeLayout completeLayout;
    Button doneButton;
    SharedPreferences.Editor prefsEditor;
    RelativeLayout footerLayout;
    RelativeLayout removeAdLayout;
    ImageView mainImage;
    ImageView effectImage1;
    ImageView effectImage2;
    ImageView effectImage3;
    Boolean touched = false;
    Boolean pendingFinish = false;
    /**
     * Overwritten by computeBlurRadius and again by applyCircularBlur, which uses it as the width
     * of the window's soft edge.
     */
    float blurRadius = MAX_BLUR_RADIUS;
    /**
     * computeBlurRadius divides the shorter side of the working bitmap by this; onCreate sets it
     * to alphaOffset + 1, that is 2.
     */
    int divisor = 4;
    /**
     * Last touch point in overlay pixels; 0,0 until the first touch or the first BlurTask result,
     * which centres it.
     */
    float touchX = 0;
    float touchY = 0;
    /**
     * True until the first BlurTask result has set up the brush bar and the thumbnails.
     */
    boolean firstLoad = true;
    /**
     * While true, BlurTask renders all five effects instead of just the selected one; the first
     * run clears it.
     */
    boolean needsRender = true;
    int workingHeight = 0;
    /**
     * Added to the transparency bar's progress so the overlay alpha runs from 1 to 255 over a bar
     * whose max is 254.
     */
    int alphaOffset = 1;
    int overlayAlpha = 0;
    /**
     * Window radius in overlay pixels; replaced by half the brush bar's max when the first
     * BlurTask result arrives.
     */
    int brushRadius = 250;
    /**
     * Cleared when a BlurTask starts and set again in onPostExecute; both places that start a task
     * check it first, so renders never overlap.
     */
    boolean taskIdle = true;
    /**
     * Tab views and their labels are paired by index; highlightTab relies on index i naming the
     * same effect in both arrays.
     */
    private View[] effectViews = new View[5];
    private CustomFont[] effectLabels = new CustomFont[5];
    int workingWidth = 0;

    /**
     * Switches the overlay to another precomputed effect: scales it to the fitted size without
     * filtering, re-cuts the window at the last touch point and shows drawerView there. The bitmap
     * must already have been rendered by BlurTask, since createScaledBitmap reads it.
     */
    private void showBitmap(Bitmap bitmap) {
        displayBitmap = bitmap;
        displayBitmap = Bitmap.createScaledBitmap(bitmap, workingBitmap.getWidth(), workingBitmap.getHeight(), false);
        overlayImage.setImageBitmap(displayBitmap);
        applyCircularBlur(brushRadius, touchX, touchY);
        drawerView.setVisibility(View.VISIBLE);
        drawerView.reveal(brushRadius, touchX, touchY, true);
    }

    /**
     * Scales the bitmap to fit the screen while keeping its aspect ratio, and stores the result in
     * workingBitmap as well as returning it. Landscape and square images take the full screen
     * width. Portrait images take the full screen height, unless that makes them wider than the
     * screen, in which case they fall back to the width. On a 1080x1920 screen a 2000x1000 image
     * becomes 1080x540, and a 1000x3000 image becomes 640x1920.
     */
    private Bitmap fitToScreen(Bitmap bitmap) {
        float imgWidth = (float) bitmap.getWidth();
        float imgHeight = (float) bitmap.getHeight();

        float widthToHeight = imgWidth / imgHeight;
        float heightToWidth = imgHeight / imgWidth;

        float targetWidth;
        float targetHeight;

        if (imgWidth > imgHeight) {
            targetWidth = screenWidth;
            targetHeight = targetWidth * heightToWidth;

        } else if (imgHeight > imgWidth) {
            float widthCandidate = screenHeight * widthToHeight;
            targetHeight = screenHeight;
            if (widthCandidate > screenWidth) {
                targetWidth = screenWidth;
                targetHeight = targetWidth * heightToWidth;
            } else {
                targetWidth = widthCandidate;
            }

        } else {
            targetWidth = screenWidth;
            targetHeight = targetWidth * heightToWidth;

        }

        // The casts truncate the target sizes to whole pixels.
        Bitmap finalBitmap = Bitmap.createBitmap((int) targetWidth, (int) targetHeight, Bitmap.Config.ARGB_8888);
        float scaleX = targetWidth / bitmap.getWidth();
        float scaleY = targetHeight / bitmap.getHeight();
        Matrix transformationMatrix = new Matrix();
        transformationMatrix.setScale(scaleX, scaleY, 0, 0);
        Canvas drawCanvas = new Canvas(finalBitmap);
        drawCanvas.setMatrix(transformationMatrix);
        // FILTER_BITMAP_FLAG smooths the image while the matrix scales the source onto the new
        // canvas.
        drawCanvas.drawBitmap(bitmap, 0, 0, new Paint(Paint.FILTER_BITMAP_FLAG));
        workingBitmap = finalBitmap;
        return workingBitmap;
    }

    /**
     * Sets blurRadius to the shorter side of workingBitmap divided by divisor, using integer
     * division before the result is widened to float. With the divisor of 2 set in onCreate, a
     * 1000x600 bitmap gives 300. With no working bitmap it falls back to the last stored height.
     * It also records the working size in workingWidth and workingHeight.
     */
    private float computeBlurRadius() {
        if (workingBitmap != null) {
            workingWidth = workingBitmap.getWidth();
            workingHeight = workingBitmap.getHeight();

            if (workingWidth > workingHeight) {
                blurRadius = workingHeight / divisor;
            } else if (workingHeight > workingWidth) {
                blurRadius = workingWidth / divisor;
            } else if (workingHeight == workingWidth) {
                blurRadius = workingWidth / divisor;
            }
        } else {
            blurRadius = workingHeight / divisor;

        }

        return blurRadius;


    }

    /**
     * Shows the interstitial loaded earlier by loadInterstitialAd. adWatched is reset first so an
     * earlier reward does not carry over. The reward is tied only to the video playback-end
     * callback, which calls showMessage with View.VISIBLE; that call is what drops the watermark.
     */
    public void showInterstitialAd() {
        adWatched = false;
        AppLovinInterstitialAdDialog interstitialAd = AppLovinInterstitialAd.create(AppLovinSdk.getInstance(this), this);

        interstitialAd.setAdDisplayListener(new AppLovinAdDisplayListener() {
            @Override
            public void adDisplayed(AppLovinAd appLovinAd) {
            }

            @Override
            public void adHidden(AppLovinAd appLovinAd) {
            }
        });

        interstitialAd.setAdClickListener(new AppLovinAdClickListener() {
            @Override
            public void adClicked(AppLovinAd appLovinAd) {
            }
        });

        interstitialAd.setAdVideoPlaybackListener(new AppLovinAdVideoPlaybackListener() {
            @Override
            public void videoPlaybackBegan(AppLovinAd appLovinAd) {
            }

            @Override
            public void videoPlaybackEnded(AppLovinAd appLovinAd, double v, boolean b) {
                adWatched = true;
                if (adWatched) {
                    showMessage("Water Marker Remove Successfully", View.VISIBLE);
                }
            }
        });

        // loadedAd holds whatever the last successful load delivered, and stays null if no ad has
        // arrived yet.
        interstitialAd.showAndRender(loadedAd);
    }

    /**
     * Renders the box-blur effect on the unscaled crop through GPUImage, with FilterAdjuster given
     * 200. BlurTask calls it on its background thread, and each call builds a fresh GPUImage.
     */
    public Bitmap createBoxBitmap() {
        GPUImage gpuImage = new GPUImage(this);
        GPUImageBoxBlurFilter blurFilter = new GPUImageBoxBlurFilter();
        gpuImage.setFilter(blurFilter);
        FilterAdjuster filterAdjuster = new FilterAdjuster(blurFilter);
        filterAdjuster.adjust(200);
        gpuImage.deleteImage();
        return gpuImage.getBitmapWithFilterApplied(sourceBitmap);
    }

    /**
     * Same pipeline as createBoxBitmap with the glass-sphere filter, and FilterAdjuster given 100.
     */
    public Bitmap createGlassBitmap() {
        GPUImage gpuImage = new GPUImage(this);
        GPUImageGlassSphereFilter glassFilter = new GPUImageGlassSphereFilter();
        gpuImage.setFilter(glassFilter);
        FilterAdjuster filterAdjuster = new FilterAdjuster(glassFilter);
        filterAdjuster.adjust(100);
        gpuImage.deleteImage();
        return gpuImage.getBitmapWithFilterApplied(sourceBitmap);
    }

    /**
     * Stores the display size in pixels. fitToScreen and applyCircularBlur depend on it, so
     * onCreate calls it before either runs.
     */
    public void readScreenSize() {
        DisplayMetrics metrics = new DisplayMetrics();
        getWindowManager().getDefaultDisplay().getMetrics(metrics);
        screenWidth = metrics.widthPixels;
        screenHeight = metrics.heightPixels;
    }

    /**
     * True when a network is connected or connecting; the reward button checks this before trying
     * to show an ad.
     */
    public boolean isNetworkAvailable() {
        ConnectivityManager connectivityManager = (ConnectivityManager) getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo networkInfo = connectivityManager.getActiveNetworkInfo();
        return (networkInfo != null && networkInfo.isConnectedOrConnecting());
    }

    /**
     * Ends the activity directly, as the back button in the layout does.
     */
    @Override
    public void onBackPressed() {
        finish();
    }

    /**
     * Each effect tab marks itself as the only "yes" among the five preference keys, commits the
     * change, then shows its precomputed bitmap. onTouch and BlurTask read these keys to learn
     * which effect is active.
     */
    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.back:
                finish();
                break;

            case R.id.imag_blur_simple:
                highlightTab(R.id.imag_blur_simple);
                prefsEditor.putString("simple", "yes");
                prefsEditor.putString("line", "no");
                prefsEditor.putString("glass", "no");
                prefsEditor.putString("box", "no");
                prefsEditor.putString("pixl", "no");
                prefsEditor.commit();
                showBitmap(simpleBlurBitmap);
                break;

            case R.id.imag_blur_line:
                highlightTab(R.id.imag_blur_line);
                prefsEditor.putString("simple", "no");
                prefsEditor.putString("line", "yes");
                prefsEditor.putString("glass", "no");
                prefsEditor.putString("box", "no");
                prefsEditor.putString("pixl", "no");
                prefsEditor.commit();
                showBitmap(lineBlurBitmap);
                break;

            case R.id.imag_blur_glassrine:
                highlightTab(R.id.imag_blur_glassrine);
                prefsEditor.putString("simple", "no");
                prefsEditor.putString("line", "no");
                prefsEditor.putString("glass", "yes");
                prefsEditor.putString("box", "no");
                prefsEditor.putString("pixl", "no");
                prefsEditor.commit();
                showBitmap(glassBlurBitmap);
                break;

            case R.id.imag_blur_box:
                highlightTab(R.id.imag_blur_box);
                prefsEditor.putString("simple", "no");
                prefsEditor.putString("line", "no");
                prefsEditor.putString("glass", "no");
                prefsEditor.putString("box", "yes");
                prefsEditor.putString("pixl", "no");
                prefsEditor.commit();
                showBitmap(boxBlurBitmap);
                break;

            case R.id.imag_blur_pixl:
                highlightTab(R.id.imag_blur_pixl);
                prefsEditor.putString("simple", "no");
                prefsEditor.putString("line", "no");
                prefsEditor.putString("glass", "no");
                prefsEditor.putString("box", "no");
                prefsEditor.putString("pixl", "yes");
                prefsEditor.commit();
                showBitmap(pixelBlurBitmap);
                break;
            case R.id.done:
                // Captures completeLayout at the fitted size: the photo with the masked overlay at
                // its current alpha.
                completeLayout.setDrawingCacheEnabled(true);
                Bitmap imageBitmap = Bitmap.createBitmap(completeLayout.getDrawingCache());
                completeLayout.setDrawingCacheEnabled(false);

                // The logo is made visible just for its capture, so its cache holds content, then
                // hidden again if the watermark was removed.
                logoLayout.setVisibility(View.VISIBLE);
                logoLayout.setDrawingCacheEnabled(true);
                Bitmap logoBitmap = Bitmap.createBitmap(logoLayout.getDrawingCache());
                logoLayout.setDrawingCacheEnabled(false);

                logoLayout.setVisibility(watermarkRemoved ? View.GONE : View.VISIBLE);


                // Stamp the logo onto the image unless the watermark was removed
                Bitmap finalBitmap = watermarkRemoved ?
                        imageBitmap : BitmapUtils.addLogo(imageBitmap, logoBitmap);

                // Not cancelable, so the user waits until the worker thread dismisses it.
                final ProgressDialog progressDialog = new ProgressDialog(AdjustEffectsActivityCenter.this, R.style.BlurAlertDialogStyle);

                progressDialog.setMessage("Saving image..");
                progressDialog.setCancelable(false);
                progressDialog.show();

                // The file is written off the main thread, and the one-second sleep keeps the
                // progress dialog up at least that long. A null path from saveBitmap reaches
                // showSaveDialog, which then shows a failure toast.
                Thread saveThread = new Thread(new Runnable() {
                    @Override
                    public void run() {
                        try {
                            savedPath = saveBitmap(finalBitmap);
                            Thread.sleep(1000);
                        } catch (Exception ignored) {
                        }
                        progressDialog.dismiss();
                    }
                });

                saveThread.start();

                // The save dialog opens only once the progress dialog is gone, that is after the
                // write attempt has finished.
                progressDialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
                    @Override
                    public void onDismiss(DialogInterface dialog) {
                        showSaveDialog(savedPath, imageBitmap);

                    }
                });

                break;
        }
    }

    /**
     * Builds the screen. If CropActivity left a bitmap, it sizes the layout to the fitted image,
     * restores the selected tab and starts the first BlurTask. With no bitmap it shows a toast and
     * finishes.
     */
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Android requires requestWindowFeature to come before setContentView.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
        setContentView(R.layout.activity_add_overlays);

        removeAdLayout = (RelativeLayout) findViewById(R.id.blur_relative_remove);
        // Starts loading an interstitial early, so one may be ready when the reward button is
        // pressed.
        loadInterstitialAd();
        removeAdLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                showRewardDialog();
            }
        });

        backButton = (Button) findViewById(R.id.back);
        backButton.setOnClickListener(this);

        drawerView = (DrawerCircleView) findViewById(R.id.drawView);
        // Stays hidden until a touch, a tab change, the brush bar or the first render shows it.
        drawerView.setVisibility(View.GONE);

        mainImage = (ImageView) findViewById(R.id.imageView);
        completeLayout = (RelativeLayout) findViewById(R.id.complete_image);
        overlayImage = (ImageView) findViewById(R.id.overlay_image);

        sizeSeekBar = (SeekBar) findViewById(R.id.seekbar);
        sizeSeekBar.getThumb().setColorFilter(Color.BLACK, PorterDuff.Mode.MULTIPLY);
        logoLayout = (LinearLayout) findViewById(R.id.logo_ll);

        footerLayout = (RelativeLayout) findViewById(R.id.footer);

        effectImage1 = (ImageView) findViewById(R.id.img1);
        effectImage2 = (ImageView) findViewById(R.id.img2);
        effectImage3 = (ImageView) findViewById(R.id.img3);
        imgFilter4 = (ImageView) findViewById(R.id.img4);
        imgFilter5 = (ImageView) findViewById(R.id.img5);

        effectViews[0] = findViewById(R.id.imag_blur_line);
        effectViews[1] = findViewById(R.id.imag_blur_simple);
        effectViews[2] = findViewById(R.id.imag_blur_glassrine);
        effectViews[3] = findViewById(R.id.imag_blur_box);
        effectViews[4] = findViewById(R.id.imag_blur_pixl);

        // Labels are listed in the same effect order as the tabs above, so index i matches in
        // highlightTab.
        effectLabels[0] = findViewById(R.id.txtx2);
        effectLabels[1] = findViewById(R.id.txtx1);
        effectLabels[2] = findViewById(R.id.txtx3);
        effectLabels[3] = findViewById(R.id.txtx4);
        effectLabels[4] = findViewById(R.id.txtx5);

        effectViews[0].setOnClickListener(this);
        effectViews[1].setOnClickListener(this);
        effectViews[2].setOnClickListener(this);
        effectViews[3].setOnClickListener(this);
        effectViews[4].setOnClickListener(this);

        readScreenSize();
        transparencySeekBar = (SeekBar) findViewById(R.id.overlay_transparency);

        transparencySeekBar.getThumb().setColorFilter(Color.BLACK, PorterDuff.Mode.MULTIPLY);
        // A max of 254 plus alphaOffset gives alpha 1 to 255; progress 170 gives 171, matching the
        // alpha set on the overlay below.
        transparencySeekBar.setMax(255 - alphaOffset);
        transparencySeekBar.setProgress(170);

        workingBitmap = CropActivity.sharedBitmap;
        if (workingBitmap != null) {
            // divisor becomes 2.
            divisor = alphaOffset + 1;
            blurRadius = computeBlurRadius();

            transparencySeekBar.setOnSeekBarChangeListener(this);

            doneButton = (Button) findViewById(R.id.done);
            doneButton.setOnClickListener(this);
            overlayImage.setAlpha(171);
            workingBitmap = fitToScreen(workingBitmap);
            // completeLayout takes exactly the fitted size and is centred, so the Done capture has
            // the fitted image's dimensions.
            RelativeLayout.LayoutParams rParams = (RelativeLayout.LayoutParams) completeLayout.getLayoutParams();
            rParams.width = workingBitmap.getWidth();
            rParams.height = workingBitmap.getHeight();
            rParams.addRule(RelativeLayout.CENTER_IN_PARENT);
            completeLayout.setLayoutParams(rParams);
            // sourceBitmap keeps the unscaled crop, while workingBitmap now holds the fitted copy.
            sourceBitmap = CropActivity.sharedBitmap;
            prefsEditor = getSharedPreferences("MY_PREFS_NAME", MODE_PRIVATE).edit();

            // Only line, simple, glass and box are read back; when none of them is "yes" the pixel
            // tab is taken. On a first run, with no stored "line" key, the line effect is selected
            // and stored.
            prefs = getSharedPreferences("MY_PREFS_NAME", Context.MODE_PRIVATE);
            String stringLine = prefs.getString("line", null);
            String stringSimple = prefs.getString("simple", null);
            String stringGlass = prefs.getString("glass", null);
            String stringBox = prefs.getString("box", null);

            if (stringLine == null) {
                highlightTab(R.id.imag_blur_line);
                prefsEditor.putString("line", "yes");
                prefsEditor.commit();
            } else if (stringLine.equals("yes")) {
                highlightTab(R.id.imag_blur_line);
            } else if (stringSimple.equals("yes")) {
                highlightTab(R.id.imag_blur_simple);
            } else if (stringGlass.equals("yes")) {
                highlightTab(R.id.imag_blur_glassrine);
            } else if (stringBox.equals("yes")) {
                highlightTab(R.id.imag_blur_box);
            } else {
                highlightTab(R.id.imag_blur_pixl);
            }
            // Passing "1" makes onPostExecute show drawerView once this first render is done.
            if (taskIdle) {
                new BlurTask().execute("1");
                taskIdle = false;
            }
            // Touch handling starts only after prefs is set, because onTouch reads it.
            overlayImage.setOnTouchListener(this);
        } else {
            Toast.makeText(getApplicationContext(), getResources().getString(R.string.picUpImg), Toast.LENGTH_LONG).show();
            finish();
        }
    }

    /**
     * The brush bar's listener is attached only in onPostExecute, so displayBitmap already exists
     * when this masks. Dragging shows drawerView at the last touch point, and onStopTrackingTouch
     * hides it again.
     */
    @Override
    public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
        switch (seekBar.getId()) {
            case R.id.overlay_transparency:
                // Progress 0 to 254 becomes alpha 1 to 255, so the overlay never becomes fully
                // transparent through this bar.
                overlayAlpha = alphaOffset + progress;
                overlayImage.setAlpha(overlayAlpha);
                break;

            case R.id.seekbar:
                brushRadius = progress;
                drawerView.setVisibility(View.VISIBLE);
                drawerView.reveal(brushRadius, touchX, touchY, false);
                applyCircularBlur(brushRadius, touchX, touchY);
                break;

            default:
                break;
        }
    }

    /**
     * Closes this screen when MainActivity.isInitialized is set, or when pendingFinish was set.
     */
    @Override
    public void onResume() {
        super.onResume();
        if (pendingFinish) {
            finish();
            pendingFinish = false;
        }
        if (MainActivity.isInitialized) {
            finish();
        }
    }

    @Override
    public void onStartTrackingTouch(SeekBar seekBar) {
    }

    /**
     * Hides drawerView when either bar is released.
     */
    @Override
    public void onStopTrackingTouch(SeekBar seekBar) {
        drawerView.setVisibility(View.GONE);
    }

    /**
     * Every touch event, moves included, moves the window to the finger. The line effect's image
     * depends on the point itself, so in that mode a new BlurTask starts when none is running. A
     * move during a render only updates the stored point, which that task's onPostExecute then
     * uses for the window. Other effects just re-cut the window. Returning true keeps the rest of
     * the gesture coming here.
     */
    @Override
    public boolean onTouch(View view, MotionEvent motionEvent) {
        touchX = motionEvent.getX();
        touchY = motionEvent.getY();


        String ifsimple = prefs.getString("simple", "No name defined");
        String ifLine = prefs.getString("line", "No name defined");
        String ifGlass = prefs.getString("glass", "No name defined");
        String ifBox = prefs.getString("box", "No name defined");

        if (ifsimple.equals("yes")) {
            applyCircularBlur(brushRadius, touchX, touchY);
        } else if (ifLine.equals("yes")) {
            if (taskIdle) {
                new BlurTask().execute("");
                taskIdle = false;
            }
        } else if (ifGlass.equals("yes")) {
            applyCircularBlur(brushRadius, touchX, touchY);
        } else if (ifBox.equals("yes")) {
            applyCircularBlur(brushRadius, touchX, touchY);
        } else {
            applyCircularBlur(brushRadius, touchX, touchY);

        }


        touched = true;
        if (touched) {

        }
        // On lift, drawerView is shown at the final point.
        if (motionEvent.getAction() == MotionEvent.ACTION_UP) {
            drawerView.setVisibility(View.VISIBLE);
            drawerView.reveal(brushRadius, touchX, touchY, true);
        }
        return true;
    }

    /**
     * Same pipeline as createBoxBitmap with the pixelation filter, and FilterAdjuster given 10.
     */
    public Bitmap createPixelBitmap() {
        GPUImage gpuImage = new GPUImage(this);
        GPUImagePixelationFilter pixelFilter = new GPUImagePixelationFilter();
        gpuImage.setFilter(pixelFilter);
        FilterAdjuster filterAdjuster = new FilterAdjuster(pixelFilter);
        filterAdjuster.adjust(10);
        gpuImage.deleteImage();
        return gpuImage.getBitmapWithFilterApplied(sourceBitmap);
    }

    /**
     * Gives the matching tab the selected border and a black label, and resets every other tab to
     * the unselected look. An id that is not among the five tabs leaves all of them unselected.
     */
    public void highlightTab(int id) {
        for (int i = 0; i < effectViews.length; i++) {
            if (effectViews[i].getId() == id) {
                effectViews[i].setBackgroundResource(R.drawable.border_item);


                effectLabels[i].setTextColor(getResources().getColor(R.color.black));
            } else {
                effectViews[i].setBackgroundResource(R.drawable.border_item_unselected);
                effectLabels[i].setTextColor(getResources().getColor(R.color.white));

            }
        }
    }

    /**
     * Keeps the received ad in loadedAd for showInterstitialAd; a failed load is ignored, leaving
     * loadedAd as it was.
     */
    public void loadInterstitialAd() {
        AppLovinSdk.getInstance(this).getAdService().loadNextAd(AppLovinAdSize.INTERSTITIAL, new AppLovinAdLoadListener() {
            @Override
            public void adReceived(AppLovinAd ad) {
                loadedAd = ad;
            }

            @Override
            public void failedToReceiveAd(int errorCode) {
            }
        });
    }

    /**
     * Cuts a soft-edged round hole out of the current effect. A filled circle of the given radius
     * is drawn into an empty bitmap, its edge blurred by a BlurMaskFilter of screenWidth / 10 (108
     * px on a 1080-wide screen). displayBitmap is then drawn over it with SRC_OUT, which keeps the
     * source only where that circle left the destination transparent. So the effect shows fully
     * outside the circle, fades across its edge, and is absent inside. The result goes to
     * overlayImage, and displayBitmap is returned unchanged.
     */
    public Bitmap applyCircularBlur(int radius, float x, float y) {

        brushRadius = radius;
        blurRadius = screenWidth / 10;
        Paint maskPaint = new Paint();
        maskPaint.setStyle(Paint.Style.FILL);
        maskPaint.setMaskFilter(new BlurMaskFilter(blurRadius, BlurMaskFilter.Blur.NORMAL));
        maskPaint.setAntiAlias(true);
        Bitmap maskedBitmap = Bitmap.createBitmap(displayBitmap.getWidth(), displayBitmap.getHeight(), Bitmap.Config.ARGB_8888);
        Canvas maskCanvas = new Canvas(maskedBitmap);
        Path circlePath = new Path();
        circlePath.addCircle(x, y, brushRadius, Path.Direction.CW);
        maskCanvas.drawPath(circlePath, maskPaint);
        maskPaint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.SRC_OUT));
        maskPaint.setMaskFilter(null);
        maskCanvas.drawBitmap(displayBitmap, 0, 0, maskPaint);
        overlayImage.setImageBitmap(maskedBitmap);
        return displayBitmap;
    }

    /**
     * Encodes the bitmap as JPEG at quality 100 in memory. It writes it under the external-storage
     * folder named by R.string.directory, creating the folder when missing, to a file called
     * Image- followed by the current time in milliseconds. It then asks the media scanner to index
     * the file. Returns the absolute path, or null when creating or writing the file throws; Done
     * runs it on a worker thread.
     */
    public String saveBitmap(Bitmap bitmap) {
        ByteArrayOutputStream byteStream = new ByteArrayOutputStream();

        bitmap.compress(Bitmap.CompressFormat.JPEG, 100, byteStream);
        File file = new File(Environment.getExternalStorageDirectory() + getString(R.string.directory));
        if (!file.exists()) {
            file.mkdirs();
        }

        file = new File(file, "Image-" + Calendar.getInstance().getTimeInMillis() + ".jpg");
        try {
            file.createNewFile();
            try (FileOutputStream fos = new FileOutputStream(file)) {
                fos.write(byteStream.toByteArray());
                MediaScannerConnection.scanFile(this, new String[]{file.getPath()}, new String[]{"image/jpeg"}, null);
            }
            return file.getAbsolutePath();
        } catch (IOException e) {
            e.printStackTrace();
            // No path when nothing was written: showSaveDialog then says so.
            return null;
        }
    }

    /**
     * Closes itself after 2000 ms. Any dismissal then opens Preview with the saved path. With no
     * path, nothing was saved: a toast says so instead.
     */
    public void showSaveDialog(String savedPath, Bitmap bitmap) {
        if (savedPath == null) {
            Toast.makeText(getApplicationContext(), getResources().getString(R.string.save_failed), Toast.LENGTH_LONG).show();
            return;
        }
        final Dialog dialog = new Dialog(this, R.style.WideDialog);
        // Not cancelable, so the 2000 ms timer below is what dismisses it and leads on to Preview.
        dialog.setCancelable(false);

        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        dialog.setContentView(R.layout.dialogsave);

        final TextView dialogtitle = (TextView) dialog.findViewById(R.id.allAppName);
        final TextView dialogpath = (TextView) dialog.findViewById(R.id.textpath);

        dialogtitle.setText(getApplicationContext().getString(R.string.SaveImage));
        dialogpath.setText(savedPath);

        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                dialog.dismiss();
            }
        }, 2000);

        dialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
            @Override
            public void onDismiss(DialogInterface dialog) {
                Intent intent = new Intent(AdjustEffectsActivityCenter.this, Preview.class);
                intent.putExtra("ImagePath", savedPath);
                startActivity(intent);
            }
        });
        dialog.show();
    }

    /**
     * Offers the reward. The reward button shows an interstitial when a network is available;
     * otherwise it shows a message without the checkmark, which leaves the watermark in place.
     * Either way the dialog closes. The medal PathView animates for 1.5 s after a 0.1 s delay.
     */
    public void showRewardDialog() {
        final Dialog dialog = new Dialog(this, R.style.WideDialog);
        dialog.setCancelable(true);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        dialog.setContentView(R.layout.dialog_rewardads);

        Button btnNo = (Button) dialog.findViewById(R.id.btn_no);
        Button btnReward = (Button) dialog.findViewById(R.id.btn_reward);
        Button btnBuy = (Button) dialog.findViewById(R.id.btn_buy);

        PathView pathView = (PathView) dialog.findViewById(R.id.pathviewmedal);

        PathView.AnimatorBuilder animator = pathView.getPathAnimator();
        animator.delay(100);
        animator.duration(1500);
        animator.interpolator(new AccelerateDecelerateInterpolator());
        animator.start();

        btnReward.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {

                if (isNetworkAvailable()) {
                    showInterstitialAd();
                } else {
                    showMessage("No Internet Connection", View.GONE);
                }

                dialog.dismiss();
            }
        });

        btnBuy.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
            }
        });

        btnNo.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
            }

        });
        dialog.show();
    }

    /**
     * Shows a message for 2000 ms in the save-dialog layout, with the path line hidden.
     */
    public void showMessage(String message, int checkmarkVisibility) {
        final Dialog dialog = new Dialog(this, R.style.WideDialog);
        // Not cancelable; only the timer below closes it.
        dialog.setCancelable(false);

        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        dialog.setContentView(R.layout.dialogsave);

        final CustomFont dialogtitle = (CustomFont) dialog.findViewById(R.id.allAppName);
        final CustomFont dialogpath = (CustomFont) dialog.findViewById(R.id.textpath);

        dialogtitle.setTextSize(14);

        dialogpath.setVisibility(View.GONE);
        ImageView img = (ImageView) dialog.findViewById(R.id.checkmarkimg);
        img.setVisibility(checkmarkVisibility);
        // This parameter sets both the checkmark visibility and whether the watermark is
        // dropped. Passing View.GONE only shows the message.
        if (checkmarkVisibility == View.VISIBLE) {
            watermarkRemoved = true;
            logoLayout.setVisibility(View.GONE);
        }

        dialogtitle.setText(getApplicationContext().getString(R.string.SaveImage));
        dialogtitle.setText(message);

        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                dialog.dismiss();
            }
        }, 2000);

        dialog.show();
    }

    /**
     * Renders effects off the main thread. doInBackground recomputes the selected effect on every
     * run, and the other four only while needsRender is set. onPostExecute scales the result to
     * the fitted size and masks it, and on the first run also sets up the brush bar and the
     * thumbnails. The string argument is only compared with "1", to decide whether drawerView is
     * shown.
     */
    private class BlurTask extends AsyncTask<String, Void, Bitmap> {
        Bitmap blurredBitmap;
        ProgressDialog progress;

        @Override
        public Bitmap doInBackground(String... render) {
            // Stored on the activity so onPostExecute can read it.
            renderFlag = render[0];
            // The touch point is in workingBitmap's pixels; the line effect works on the unscaled
            // crop, so the point is scaled to it.
            float sourceX = touchX * sourceBitmap.getWidth() / workingBitmap.getWidth();
            // With a 3000x4000 crop fitted to 1080x1440, a touch at 540,720 maps to 1500,2000.
            float sourceY = touchY * sourceBitmap.getHeight() / workingBitmap.getHeight();

            String ifsimple = prefs.getString("simple", "No name defined");
            String ifLine = prefs.getString("line", "No name defined");
            String ifGlass = prefs.getString("glass", "No name defined");
            String ifBox = prefs.getString("box", "No name defined");

            if (ifsimple.equals("yes")) {
                simpleBlurBitmap = BitmapUtils.blur(sourceBitmap, 1, (int) MAX_BLUR_RADIUS);
                blurredBitmap = simpleBlurBitmap;

                // The other four are rendered only on the first run; later runs reuse them.
                if (needsRender) {
                    lineBlurBitmap = LineBlur.create(sourceBitmap, sourceX, sourceY, 0.02f);
                    glassBlurBitmap = createGlassBitmap();
                    boxBlurBitmap = createBoxBitmap();
                    pixelBlurBitmap = createPixelBitmap();
                    needsRender = false;
                }
            } else if (ifLine.equals("yes")) {
                // Before any touch the point is 0,0, so the line effect is centred on the crop
                // instead; a touch exactly on the left or top edge is treated the same way.
                if (touchX != 0 && touchY != 0) {
                    lineBlurBitmap = LineBlur.create(sourceBitmap, sourceX, sourceY, 0.02f);
                } else {
                    lineBlurBitmap = LineBlur.create(sourceBitmap, sourceBitmap.getWidth() / 2, sourceBitmap.getHeight() / 2, 0.02f);
                }

                blurredBitmap = lineBlurBitmap;

                if (needsRender) {
                    simpleBlurBitmap = BitmapUtils.blur(sourceBitmap, 1, (int) MAX_BLUR_RADIUS);
                    glassBlurBitmap = createGlassBitmap();
                    boxBlurBitmap = createBoxBitmap();
                    pixelBlurBitmap = createPixelBitmap();
                    needsRender = false;
                }
            } else if (ifGlass.equals("yes")) {
                glassBlurBitmap = createGlassBitmap();
                blurredBitmap = glassBlurBitmap;
                if (needsRender) {
                    simpleBlurBitmap = BitmapUtils.blur(sourceBitmap, 1, (int) MAX_BLUR_RADIUS);
                    lineBlurBitmap = LineBlur.create(sourceBitmap, sourceX, sourceY, 0.02f);
                    boxBlurBitmap = createBoxBitmap();
                    pixelBlurBitmap = createPixelBitmap();
                    needsRender = false;
                }
            } else if (ifBox.equals("yes")) {
                boxBlurBitmap = createBoxBitmap();
                blurredBitmap = boxBlurBitmap;
                if (needsRender) {
                    simpleBlurBitmap = BitmapUtils.blur(sourceBitmap, 1, (int) MAX_BLUR_RADIUS);
                    lineBlurBitmap = LineBlur.create(sourceBitmap, sourceX, sourceY, 0.02f);
                    glassBlurBitmap = createGlassBitmap();
                    pixelBlurBitmap = createPixelBitmap();
                    needsRender = false;
                }
            } else {

                pixelBlurBitmap = createPixelBitmap();
                blurredBitmap = pixelBlurBitmap;
                if (needsRender) {
                    simpleBlurBitmap = BitmapUtils.blur(sourceBitmap, 1, (int) MAX_BLUR_RADIUS);
                    lineBlurBitmap = LineBlur.create(sourceBitmap, sourceX, sourceY, 0.02f);
                    glassBlurBitmap = createGlassBitmap();
                    boxBlurBitmap = createBoxBitmap();
                    needsRender = false;
                }
            }

            return blurredBitmap;
        }

        @Override
        public void onPreExecute() {
            // The wait dialog cannot be cancelled and stays up until onPostExecute dismisses it.
            progress = new ProgressDialog(AdjustEffectsActivityCenter.this, R.style.BlurAlertDialogStyle);
            progress.setMessage(getResources().getString(R.string.plzwait));
            progress.setCancelable(false);
            progress.show();
        }

        @Override
        public void onPostExecute(Bitmap result) {
            progress.dismiss();
            displayBitmap = result;

            secondBitmap = result;
            thirdBitmap = result;

            // Scaled without filtering to the fitted size, so it lines up pixel for pixel with
            // workingBitmap and the touch coordinates.
            displayBitmap = Bitmap.createScaledBitmap(result, workingBitmap.getWidth(), workingBitmap.getHeight(), false);

            overlayImage.setImageBitmap(displayBitmap);
            if (firstLoad) {
                mainImage.setImageBitmap(workingBitmap);
                // The brush bar's max is half the fitted height: a 1440-high image gives a max of
                // 720 and a starting radius of 360.
                int maxBrush = displayBitmap.getHeight() / 2;
                int halfHeight = displayBitmap.getHeight() / 2;
                if (maxBrush <= halfHeight) {
                    maxBrush = halfHeight;
                }
                sizeSeekBar.setMax(maxBrush);
                brushRadius = (int) (maxBrush / 2f);
                sizeSeekBar.setProgress(brushRadius);
                // The listener is attached only now, so the bar cannot trigger masking before
                // displayBitmap exists.
                sizeSeekBar.setOnSeekBarChangeListener(AdjustEffectsActivityCenter.this);

                // The first window is centred; later runs keep the last touch point.
                touchX = displayBitmap.getWidth() / 2;
                touchY = displayBitmap.getHeight() / 2;
                applyCircularBlur(brushRadius, touchX, touchY);
                effectImage1.setImageBitmap(simpleBlurBitmap);
                effectImage2.setImageBitmap(lineBlurBitmap);
                effectImage3.setImageBitmap(glassBlurBitmap);
                imgFilter4.setImageBitmap(boxBlurBitmap);
                imgFilter5.setImageBitmap(pixelBlurBitmap);
                footerLayout.setVisibility(View.VISIBLE);
                firstLoad = false;
            } else {
                applyCircularBlur(brushRadius, touchX, touchY);
            }

            // Only the run started from onCreate passes "1", so drawerView is shown after the
            // first render but not after renders started by touches.
            if (renderFlag.equals("1")) {
                drawerView.setVisibility(View.VISIBLE);
                drawerView.reveal(brushRadius, touchX, touchY, true);
            }

            // Lets the next touch in line mode start another render.
            taskIdle = true;

        }
    }


}
