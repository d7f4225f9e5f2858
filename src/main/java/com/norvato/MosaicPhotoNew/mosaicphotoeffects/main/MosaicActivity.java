/*
 * Builds a square photo mosaic from the picked images, lets the user blend it with a photo, adds
 * stickers and text, and saves the result as a JPEG. onCreate decodes the first picked image as
 * the photo and starts MosaicLoader. MosaicLoader turns each picked image that decodes into a
 * 100×100 tile on a background thread, then fills a screenWidth square with randomly chosen tiles.
 * The static mosaicBitmap it stores becomes the second input of every GPU blend in applyBlend.
 * Stickers and text are views stacked in overlayLayer; text is edited in TextActivity under
 * request code 9082, and a new photo arrives under 764 (gallery) or 872 (camera). Saving snapshots
 * mainLayout and draws the logo as a watermark, unless a finished rewarded ad has set the static
 * skipWatermark flag, which the next save resets.
 */
package com.norvato.MosaicPhotoNew.mosaicphotoeffects.main;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Typeface;
import android.graphics.drawable.ColorDrawable;
import android.media.MediaScannerConnection;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.provider.MediaStore;
import android.util.DisplayMetrics;
import android.view.MotionEvent;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.view.animation.AccelerateDecelerateInterpolator;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.SeekBar;
import android.widget.TextView;
import android.widget.Toast;

import androidx.core.content.FileProvider;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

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
import com.norvato.MosaicPhotoNew.mosaicphotoeffects.blureffects.DrawerCircleView;
import com.norvato.MosaicPhotoNew.mosaicphotoeffects.ppe.ImageUtils;
import com.norvato.MosaicPhotoNew.msl.demo.view.ComponentInfo;
import com.norvato.MosaicPhotoNew.msl.demo.view.StickerView;
import com.norvato.MosaicPhotoNew.msl.demo.view.TabHost;
import com.norvato.MosaicPhotoNew.msl.textmodule.TextActivity;
import com.norvato.MosaicPhotoNew.msl.textmodule.TextInfo;
import com.norvato.MosaicPhotoNew.msl.textmodule.TextStickerView;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;
import java.util.Random;

import base.graphics.android.app.display.AppUtils;
import jp.co.cyberagent.android.gpuimage.GPUImage;
import jp.co.cyberagent.android.gpuimage.GPUImageAddBlendFilter;
import jp.co.cyberagent.android.gpuimage.GPUImageColorBurnBlendFilter;
import jp.co.cyberagent.android.gpuimage.GPUImageColorDodgeBlendFilter;
import jp.co.cyberagent.android.gpuimage.GPUImageDarkenBlendFilter;
import jp.co.cyberagent.android.gpuimage.GPUImageDifferenceBlendFilter;
import jp.co.cyberagent.android.gpuimage.GPUImageDivideBlendFilter;
import jp.co.cyberagent.android.gpuimage.GPUImageExclusionBlendFilter;
import jp.co.cyberagent.android.gpuimage.GPUImageHardLightBlendFilter;
import jp.co.cyberagent.android.gpuimage.GPUImageLightenBlendFilter;
import jp.co.cyberagent.android.gpuimage.GPUImageLinearBurnBlendFilter;
import jp.co.cyberagent.android.gpuimage.GPUImageLuminosityBlendFilter;
import jp.co.cyberagent.android.gpuimage.GPUImageMultiplyBlendFilter;
import jp.co.cyberagent.android.gpuimage.GPUImageOverlayBlendFilter;
import jp.co.cyberagent.android.gpuimage.GPUImageScreenBlendFilter;
import jp.co.cyberagent.android.gpuimage.GPUImageSoftLightBlendFilter;
import jp.co.cyberagent.android.gpuimage.GPUImageSubtractBlendFilter;
import jp.co.cyberagent.android.gpuimage.GPUImageTwoInputFilter;

/**
 * Serves as click, seek-bar and sticker touch listener at once: menu items and seek bars route to
 * onClick, onProgressChanged and onStopTrackingTouch. Each StickerView or TextStickerView added to
 * overlayLayer reports back through onTouchDown, onTextEdit and onHideSeekBar.
 */
@SuppressLint("WrongConstant")
public class MosaicActivity extends Activity implements View.OnClickListener, SeekBar.OnSeekBarChangeListener,
        StickerView.TouchEventListener, TextStickerView.TouchEventListener {

    /**
     * Mosaic grid last built by MosaicLoader.onPostExecute; being static, it outlives this
     * instance. applyBlend uses it as the filter's second input, and Normal mode shows it in
     * baseImageView.
     */
    public static Bitmap mosaicBitmap;
    /**
     * When true, saveMosaicImage keeps the snapshot without the logo. showSaveMessage with a
     * visible checkmark sets it and showSaveDialog clears it, so one rewarded view covers one
     * save.
     */
    public static Boolean skipWatermark = false;
    /**
     * Set false when showInterstitialAd starts and true once video playback ends.
     */
    public boolean videoWatched;
    public ThumbnailAdapter smileyAdapter;
    public RecyclerView stickerRecycler;
    public TabHost tabHost;
    /**
     * Picked images from the launching intent's imageUriArr extra: the first is the photo, and all
     * of them are mosaic tile sources. onBackPressed clears it.
     */
    public ArrayList<Uri> imageUris;
    public LinearLayout seekbarContainer;
    public ThumbnailAdapter birthdayAdapter;
    public ThumbnailAdapter funAdapter;
    public ThumbnailAdapter inviteAdapter;
    public ThumbnailAdapter loveAdapter;
    public ThumbnailAdapter monsterAdapter;
    RelativeLayout mainLayout;
    ImageView mainImageView;
    ImageView baseImageView;
    ImageView blendResultView;
    LinearLayout logoLayout;
    RelativeLayout textContainer;
    RelativeLayout removeWatermarkButton;
    RelativeLayout overlayLayer;
    /**
     * Display size in pixels; screenWidth is also the side of the square mainLayout and of the
     * mosaic canvas.
     */
    float screenWidth;
    float screenHeight;
    SeekBar opacitySeekBar;
    SeekBar handleSeekBar;
    RelativeLayout sizePanel;
    SeekBar sizeSeekBar;
    RelativeLayout stickerContainer;
    /**
     * Last saved snapshot, with or without the watermark.
     */
    Bitmap resultBitmap;
    /**
     * Name from blendModeNames of the last chosen non-Normal mode. It is rendered again when the
     * handle seek bar is released, a new photo arrives or the mosaic is rebuilt.
     */
    String selectedBlend;
    private SeekBar hueSeekBar;
    private SeekBar alphaSeekBar;
    /**
     * Last sticker or text view that reported a touch; the alpha and hue seek bars act on it only
     * when it is a StickerView.
     */
    private View touchedView;
    /**
     * Ad kept by loadInterstitialAd and rendered by showInterstitialAd.
     */
    private AppLovinAd interstitialAd;
    private Animation slideUpAnim, slideDownAnim;
    /**
     * Thumbnails for the birthday tab (index 3); the other drawable arrays below feed the fun (1),
     * invite (5), love (4), monster (0) and smiley (2) tabs through ThumbnailAdapter.
     */
    private final int[] birthdayDrawables = new int[]{R.drawable.b1, R.drawable.b2,
            R.drawable.b3, R.drawable.b4, R.drawable.b5, R.drawable.b6, R.drawable.b7,
            R.drawable.b8, R.drawable.b9, R.drawable.b10, R.drawable.b11,
            R.drawable.b12, R.drawable.b13, R.drawable.b14, R.drawable.b15,
            R.drawable.b16, R.drawable.b17, R.drawable.b18, R.drawable.b19,
            R.drawable.b20, R.drawable.b21, R.drawable.b22, R.drawable.b23,
            R.drawable.b24, R.drawable.b25, R.drawable.b26, R.drawable.b27,
            R.drawable.b28, R.drawable.b29, R.drawable.b30, R.drawable.b31,
            R.drawable.b32, R.drawable.b33, R.drawable.b34, R.drawable.b35,
            R.drawable.b36, R.drawable.b37, R.drawable.b38, R.drawable.b39};
    /**
     * Photo shown in mainImageView and used as the base image of each blend; a gallery or camera
     * pick replaces it.
     */
    Bitmap sourceBitmap;
    /**
     * File the camera app writes into. onSaveInstanceState keeps it across recreation so that
     * onActivityResult can read it for request 872.
     */
    private File tempCameraFile = null;
    /**
     * Set from the handle seek bar as progress / 10, so progress 5 gives 0.5.
     */
    float blendOpacity = 0.50f;
    /**
     * 100×100 thumbnails of the decoded picked images, from which createMosaicBitmap picks tiles
     * at random. The createList run of MosaicLoader fills it once, and later rebuilds reuse it.
     */
    ArrayList<Bitmap> tileBitmaps = new ArrayList<>();
    /**
     * True while TextActivity edits an existing text sticker, so the 9082 result replaces that
     * sticker's info instead of adding a new one.
     */
    private boolean editingText = false;
    private final int[] funDrawables = new int[]{R.drawable.fun1,
            R.drawable.fun2, R.drawable.fun3, R.drawable.fun4,
            R.drawable.fun5, R.drawable.fun6, R.drawable.fun7,
            R.drawable.fun8, R.drawable.fun9, R.drawable.fun10,
            R.drawable.fun11, R.drawable.fun12, R.drawable.fun13,
            R.drawable.fun14, R.drawable.fun15, R.drawable.fun16,
            R.drawable.fun17, R.drawable.fun18};
    private final int[] inviteDrawables = new int[]{R.drawable.invit1,
            R.drawable.invit2, R.drawable.invit3, R.drawable.invit4,
            R.drawable.invit5, R.drawable.invit6, R.drawable.invit7,
            R.drawable.invit8, R.drawable.invit9, R.drawable.invit10,
            R.drawable.invit11, R.drawable.invit12, R.drawable.invit13};
    private final int[] loveDrawables = new int[]{R.drawable.love1,
            R.drawable.love2, R.drawable.love3, R.drawable.love4,
            R.drawable.love5, R.drawable.love6, R.drawable.love7,
            R.drawable.love8, R.drawable.love9, R.drawable.love10,
            R.drawable.love11, R.drawable.love12, R.drawable.love13,
            R.drawable.love14, R.drawable.love15, R.drawable.love16,
            R.drawable.love17, R.drawable.love18, R.drawable.love19,
            R.drawable.love20, R.drawable.love21, R.drawable.love22,
            R.drawable.love23, R.drawable.love24, R.drawable.love25,
            R.drawable.love26, R.drawable.love27, R.drawable.love28,
            R.drawable.love29};
    private final int[] monsterDrawables = new int[]{R.drawable.monster_01,
            R.drawable.monster_03, R.drawable.monster_05,
            R.drawable.monster_09, R.drawable.monster_10, R.drawable.monster_11,
            R.drawable.monster_13, R.drawable.monster_14, R.drawable.monster_15,
            R.drawable.monster_16, R.drawable.monster_17, R.drawable.monster_19,
            R.drawable.monster_21, R.drawable.monster_22, R.drawable.monster_23,
            R.drawable.monster_24, R.drawable.monster_25};
    RelativeLayout seekbarLayout;
    /**
     * Bottom menu buttons in the order camera/gallery, opacity, size, sticker, text;
     * highlightMenuItem and hideEditors walk this array.
     */
    private View[] menuItems=new View[5];

    /**
     * Index i is the mode of button img_blend(i+1). onClick passes these exact strings, and
     * applyBlend matches them with equals.
     */
    private final String[] blendModeNames = new String[]{"Normal", "Difference",
            "Color Burn", "Color Dodge", "Darken", "Exclusion", "Hard Light", "Lighten", "Add", "Divide",
            "Multiply", "Overlay", "Screen", "Luminosity", "Linear Burn", "Soft Light", "Subtract"};
    int imageCount = 0;

    /**
     * True once a non-Normal blend is chosen; after that, new photos and rebuilt mosaics run
     * applyBlend again.
     */
    boolean blendSelected = false;
    /**
     * Upper bound for the tile side: tileSize = maxMosaicSize - progress of the size seek bar.
     */
    int maxMosaicSize = 200;
    /**
     * Labels of the 17 blend buttons, in the same order as blendModeNames; highlightFontItem
     * colours them.
     */
    private CustomFont[] blendFontViews=new CustomFont[17];
    /**
     * Side in pixels of one mosaic tile. onCreate sets it to 200 - 100 = 100, and
     * onStopTrackingTouch keeps it at 10 or more.
     */
    int tileSize = 10;

    private final int[] smileyDrawables = new int[] {R.drawable.s1,
            R.drawable.s2, R.drawable.s3, R.drawable.s5
            , R.drawable.s7, R.drawable.s8, R.drawable.s10,
            R.drawable.s11, R.drawable.s12, R.drawable.s13,
            R.drawable.s14, R.drawable.s16, R.drawable.s17,
            R.drawable.s19, R.drawable.s20, R.drawable.s21,
            R.drawable.s22, R.drawable.s23, R.drawable.s24,
            R.drawable.s25, R.drawable.s26, R.drawable.s27};

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // A screen rebuilt while the camera app runs gets back the file the camera writes into.
        if (savedInstanceState != null) tempCameraFile = (File) savedInstanceState.getSerializable("tempCameraFile");

        // Title and fullscreen features must be requested before setContentView, because
        // requestWindowFeature throws once content has been added.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
                WindowManager.LayoutParams.FLAG_FULLSCREEN);
        setContentView(R.layout.activity_mosaic);


        // The launching intent must carry imageUriArr; without extras or without that list, the
        // next two calls throw NullPointerException.
        Bundle extras = getIntent().getExtras();
        imageUris = extras.getParcelableArrayList("imageUriArr");
        imageCount = imageUris.size();

        removeWatermarkButton = (RelativeLayout) findViewById(R.id.remove_watermark);

        // Preloads an ad so the reward dialog can show one later.
        loadInterstitialAd();
        new MosaicPrefs(this);

        removeWatermarkButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                showRewardDialog();
            }

        });
        mainImageView = (ImageView) findViewById(R.id.img_main);
        slideUpAnim = AnimationUtils.loadAnimation(this, R.anim.slide_up);
        slideDownAnim = AnimationUtils.loadAnimation(this, R.anim.slide_down);

        baseImageView = (ImageView) findViewById(R.id.imgView);

        mainLayout = (RelativeLayout) findViewById(R.id.rel_main);

        blendResultView = (ImageView) findViewById(R.id.imgBlend);
        logoLayout = (LinearLayout) findViewById(R.id.logo_ll);
        textContainer = (RelativeLayout) findViewById(R.id.text_container);

        DisplayMetrics displaymetrics = new DisplayMetrics();
        getWindowManager().getDefaultDisplay().getMetrics(displaymetrics);

        screenWidth = displaymetrics.widthPixels;
        screenHeight = displaymetrics.heightPixels;

        // mainLayout becomes a screenWidth square, the same size as the mosaic canvas, and this
        // area is what saveMosaicImage captures.
        mainLayout.getLayoutParams().width = (int) screenWidth;
        mainLayout.getLayoutParams().height = (int) screenWidth;

        // 200 - 100 gives a first mosaic of 100 px tiles. On a 1080 px wide screen that is 11
        // columns and 11 rows, with the last ones cut off at the edge.
        tileSize = maxMosaicSize - 100;

        try {
            if (imageCount > 0) {
                // The loop runs once, so only the first picked image becomes the photo.
                for (int i = 0; i < 1; i++) {
                    sourceBitmap = AppUtils.decodeBitmap(imageUris.get(i), this, (int) screenWidth);

                    if (sourceBitmap != null) {
                        // Resizes when the bitmap exceeds the screen in either direction or is
                        // smaller in both. For example, on a 1080×2160 screen a 4000×3000 photo is
                        // resized, while a 1080×800 one is kept as is.
                        if (sourceBitmap.getWidth() > screenWidth || sourceBitmap.getHeight() > screenHeight ||
                                (sourceBitmap.getWidth() < screenWidth && sourceBitmap.getHeight() < screenHeight)) {
                            sourceBitmap = ImageUtils.resizeBitmap(sourceBitmap, (int) screenWidth, (int) screenHeight);
                        }
                    }
                }
            }
        } catch (Exception | OutOfMemoryError e) {
            e.printStackTrace();
        }

        if (sourceBitmap != null) {
            mainImageView.setImageBitmap(sourceBitmap);
            // The photo stays hidden until MosaicLoader finishes and makes it visible over the
            // mosaic.
            mainImageView.setVisibility(View.GONE);
        }
        // Partial opacity (180 of 255) lets the mosaic show through the photo in Normal mode.
        mainImageView.setImageAlpha(180);

        RelativeLayout opacity = (RelativeLayout) findViewById(R.id.rel_opcty);
        opacity.setOnClickListener(this);

        RelativeLayout size = (RelativeLayout) findViewById(R.id.rel_size);
        size.setOnClickListener(this);

        RelativeLayout addImage = (RelativeLayout) findViewById(R.id.rel_camGarly);
        addImage.setOnClickListener(this);

        RelativeLayout addSticker = (RelativeLayout) findViewById(R.id.rel_Sticker);
        addSticker.setOnClickListener(this);

        RelativeLayout addText = (RelativeLayout) findViewById(R.id.rel_Text);
        addText.setOnClickListener(this);

        seekbarLayout = (RelativeLayout) findViewById(R.id.layout_seekbar);

        // Filled before setupTabs runs, because its highlightMenuItem call walks this array.
        menuItems[0] = findViewById(R.id.rel_camGarly);
        menuItems[1] = findViewById(R.id.rel_opcty);
        menuItems[2] = findViewById(R.id.rel_size);
        menuItems[3] = findViewById(R.id.rel_Sticker);
        menuItems[4] = findViewById(R.id.rel_Text);


        blendFontViews[0] = (CustomFont) findViewById(R.id.img_blend1);
        blendFontViews[1] = (CustomFont) findViewById(R.id.img_blend2);
        blendFontViews[2] = (CustomFont) findViewById(R.id.img_blend3);
        blendFontViews[3] = (CustomFont) findViewById(R.id.img_blend4);
        blendFontViews[4] = (CustomFont) findViewById(R.id.img_blend5);
        blendFontViews[5] = (CustomFont) findViewById(R.id.img_blend6);
        blendFontViews[6] = (CustomFont) findViewById(R.id.img_blend7);
        blendFontViews[7] = (CustomFont) findViewById(R.id.img_blend8);
        blendFontViews[8] = (CustomFont) findViewById(R.id.img_blend9);
        blendFontViews[9] = (CustomFont) findViewById(R.id.img_blend10);
        blendFontViews[10] = (CustomFont) findViewById(R.id.img_blend11);
        blendFontViews[11] = (CustomFont) findViewById(R.id.img_blend12);
        blendFontViews[12] = (CustomFont) findViewById(R.id.img_blend13);
        blendFontViews[13] = (CustomFont) findViewById(R.id.img_blend14);
        blendFontViews[14] = (CustomFont) findViewById(R.id.img_blend15);
        blendFontViews[15] = (CustomFont) findViewById(R.id.img_blend16);
        blendFontViews[16] = (CustomFont) findViewById(R.id.img_blend17);

        sizePanel = (RelativeLayout) findViewById(R.id.seek_mosac);
        opacitySeekBar = (SeekBar) findViewById(R.id.seekbar_Opacty);
        handleSeekBar = (SeekBar) findViewById(R.id.seekbar_handle);
        sizeSeekBar = (SeekBar) findViewById(R.id.seekbar_size);
        alphaSeekBar = (SeekBar) findViewById(R.id.alpha_seekBar);
        hueSeekBar = (SeekBar) findViewById(R.id.hue_seekBar);

        opacitySeekBar.setOnSeekBarChangeListener(this);
        handleSeekBar.setOnSeekBarChangeListener(this);
        sizeSeekBar.setOnSeekBarChangeListener(this);
        alphaSeekBar.setOnSeekBarChangeListener(this);
        hueSeekBar.setOnSeekBarChangeListener(this);

        handleSeekBar.setProgress(0);

        stickerContainer = (RelativeLayout) findViewById(R.id.sticker_container);
        seekbarContainer = (LinearLayout) findViewById(R.id.seekbar_container);
        overlayLayer = (RelativeLayout) findViewById(R.id.txt_stkr_rel);

        // This first run, with createList, decodes the tiles; later runs pass an empty string and
        // reuse them.
        MosaicLoader mosaicLoader = new MosaicLoader();
        mosaicLoader.execute("createList");

        // Creates stickerRecycler and the monster, fun and smiley adapters, which the lines below
        // need. It also opens the size panel as the starting tool.
        setupTabs();


        // Any touch on the canvas area closes the panels and the sticker borders. Returning false
        // lets the touch carry on to the child views.
        mainLayout.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                switch (event.getAction()) {
                    case MotionEvent.ACTION_DOWN:
                        clearTextBorders();
                        seekbarContainer.setVisibility(View.GONE);
                        hideEditors();

                        break;

                    case MotionEvent.ACTION_UP:
                        break;
                }
                return false;
            }
        });



        // The other three adapters were created in setupTabs. All six share one click listener,
        // which drops the tapped drawable onto the canvas as a new sticker.
        birthdayAdapter = new ThumbnailAdapter(this, birthdayDrawables);
        loveAdapter = new ThumbnailAdapter(this, loveDrawables);
        inviteAdapter = new ThumbnailAdapter(this, inviteDrawables);

        // Starts on tab 0, the monster set.
        tabHost.setTabSelected(0);
        stickerRecycler.setAdapter(monsterAdapter);

        ThumbnailAdapter.ThumbnailClickListener listener = new ThumbnailAdapter.ThumbnailClickListener() {
            @Override
            public void onItemClick(int position, int resourceId) {
                addStickerView(resourceId);
            }
        };
        monsterAdapter.setThumbnailClickListener(listener);
        funAdapter.setThumbnailClickListener(listener);
        smileyAdapter.setThumbnailClickListener(listener);
        birthdayAdapter.setThumbnailClickListener(listener);
        loveAdapter.setThumbnailClickListener(listener);
        inviteAdapter.setThumbnailClickListener(listener);

        // Same dismissal as the mainLayout listener, for touches that start on the photo.
        mainImageView.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                switch (event.getAction()) {
                    case MotionEvent.ACTION_DOWN:
                        clearTextBorders();
                        seekbarContainer.setVisibility(View.GONE);
                        hideEditors();
                        break;

                    case MotionEvent.ACTION_UP:
                        break;
                }
                return false;
            }
        });

    }

    /**
     * Dispatches by view id. Blend labels pick a mode; menu items show one tool panel at a time by
     * hiding the others.
     */
    @Override
    public void onClick(View view) {
        switch (view.getId())
        {
            // Normal mode needs no GPU pass: the photo in mainImageView is stacked over the mosaic
            // in baseImageView, and the opacity seek bar sets the photo's alpha.
            case R.id.img_blend1:
                blendSelected=false;
                seekbarLayout.setVisibility(View.VISIBLE);
                opacitySeekBar.setVisibility(View.VISIBLE);
                handleSeekBar.setVisibility(View.GONE);
                baseImageView.setImageBitmap(mosaicBitmap);
                mainImageView.setImageBitmap(sourceBitmap);
                blendResultView.setVisibility(View.GONE);
                baseImageView.setVisibility(View.VISIBLE);
                mainImageView.setVisibility(View.VISIBLE);
                highlightFontItem(R.id.img_blend1);
                break;

            case R.id.btn_done:
                // saveMosaicImage returns null when writing failed, and showSaveDialog then shows
                // a toast instead of the dialog.
                showSaveDialog(saveMosaicImage());
                break;

            case R.id.btn_back:
                onBackPressed();
                break;

            // Indexes 1 to 16 of blendModeNames map to img_blend2 through img_blend17.
            case R.id.img_blend2:
                selectBlendMode(blendModeNames[1]);
                highlightFontItem(R.id.img_blend2);
                break;

            case R.id.img_blend3:
                selectBlendMode(blendModeNames[2]);
                highlightFontItem(R.id.img_blend3);
                break;

            case R.id.img_blend4:
                selectBlendMode(blendModeNames[3]);
                highlightFontItem(R.id.img_blend4);
                break;

            case R.id.img_blend5:
                selectBlendMode(blendModeNames[4]);
                highlightFontItem(R.id.img_blend5);
                break;

            case R.id.img_blend6:
                selectBlendMode(blendModeNames[5]);
                highlightFontItem(R.id.img_blend6);
                break;

            case R.id.img_blend7:
                selectBlendMode(blendModeNames[6]);
                highlightFontItem(R.id.img_blend7);
                break;

            case R.id.img_blend8:
                selectBlendMode(blendModeNames[7]);
                highlightFontItem(R.id.img_blend8);
                break;

            case R.id.img_blend9:
                selectBlendMode(blendModeNames[8]);
                highlightFontItem(R.id.img_blend9);
                break;

            case R.id.img_blend10:
                selectBlendMode(blendModeNames[9]);
                highlightFontItem(R.id.img_blend10);
                break;

            case R.id.img_blend11:
                selectBlendMode(blendModeNames[10]);
                highlightFontItem(R.id.img_blend11);
                break;

            case R.id.img_blend12:
                selectBlendMode(blendModeNames[11]);
                highlightFontItem(R.id.img_blend12);
                break;

            case R.id.img_blend13:
                selectBlendMode(blendModeNames[12]);
                highlightFontItem(R.id.img_blend13);
                break;

            case R.id.img_blend14:
                selectBlendMode(blendModeNames[13]);
                highlightFontItem(R.id.img_blend14);
                break;

            case R.id.img_blend15:
                selectBlendMode(blendModeNames[14]);
                highlightFontItem(R.id.img_blend15);
                break;

            case R.id.img_blend16:
                selectBlendMode(blendModeNames[15]);
                highlightFontItem(R.id.img_blend16);
                break;

            case R.id.img_blend17:
                selectBlendMode(blendModeNames[16]);
                highlightFontItem(R.id.img_blend17);
                break;
            // Closes the other panels before the camera/gallery choice dialog opens.
            case R.id.rel_camGarly:
                stickerContainer.setVisibility(View.GONE);
                sizePanel.setVisibility(View.GONE);

                textContainer.setVisibility(View.GONE);
                seekbarContainer.setVisibility(View.GONE);
                highlightMenuItem(R.id.rel_camGarly);
                showImageSourceDialog();
                break;


            // Opens textContainer, the panel tied to the opacity item.
            case R.id.rel_opcty:
                stickerContainer.setVisibility(View.GONE);
                textContainer.setVisibility(View.VISIBLE);
                sizePanel.setVisibility(View.GONE);
                seekbarContainer.setVisibility(View.GONE);
                highlightMenuItem(R.id.rel_opcty);
                break;
            case R.id.rel_size:
                stickerContainer.setVisibility(View.GONE);
                textContainer.setVisibility(View.GONE);
                sizePanel.setVisibility(View.VISIBLE);
                seekbarContainer.setVisibility(View.GONE);
                highlightMenuItem(R.id.rel_size);
                break;
            case R.id.rel_Sticker:
                // Read before the panels are closed below, so a second tap hides the strip.
                boolean stickersShown = stickerContainer.getVisibility() == View.VISIBLE;
                stickerContainer.setVisibility(View.GONE);
                sizePanel.setVisibility(View.GONE);
                textContainer.setVisibility(View.GONE);
                seekbarContainer.setVisibility(View.GONE);
                highlightMenuItem(R.id.rel_Sticker);
                if (!stickersShown)
                    showStickerPanel();
                else
                    hideStickerPanel();
                break;
            // Opens TextActivity with a blank layout for a new text sticker; onActivityResult adds
            // the result.
            case R.id.rel_Text:
                stickerContainer.setVisibility(View.GONE);
                sizePanel.setVisibility(View.GONE);
                textContainer.setVisibility(View.GONE);
                hideEditors();
                openTextEditor();
                hideStickerPanel();
                break;


            default:
                break;
        }

    }

    /**
     * Applies each seek bar while dragging. The size and handle bars only store values here; the
     * costly mosaic rebuild or blend waits for onStopTrackingTouch.
     */
    @Override
    public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
        switch (seekBar.getId()) {
            case R.id.seekbar_Opacty:
                // ImageView alpha runs from 0 to 255.
                mainImageView.setImageAlpha(progress);
                break;
            case R.id.seekbar_handle:
                blendOpacity = progress / 10.0f;
                break;
            case R.id.seekbar_size:
                // Progress 150 gives 50 px tiles, and progress 0 gives 200 px tiles.
                tileSize = maxMosaicSize - progress;
                break;
            case R.id.alpha_seekBar:
                // Only StickerView takes alpha and hue; when a text sticker was touched last,
                // these bars do nothing.
                if (touchedView instanceof StickerView) {
                    ((StickerView) touchedView).setAlphaProg(progress);
                }
                break;
            case R.id.hue_seekBar:
                if (touchedView instanceof StickerView) {
                    ((StickerView) touchedView).setHueProg(progress);
                }
                break;
            default:
        }
    }

    @Override
    public void onStartTrackingTouch(SeekBar seekBar) {

    }

    /**
     * Runs the expensive work once the finger lifts, rather than on every progress step.
     */
    @Override
    public void onStopTrackingTouch(SeekBar seekBar) {
        switch (seekBar.getId()) {
            case R.id.seekbar_handle:
                // Switches the preview to the blend result before rendering again with the last
                // chosen mode.
                blendResultView.setVisibility(View.VISIBLE);
                baseImageView.setVisibility(View.GONE);
                mainImageView.setVisibility(View.GONE);
                applyBlend(selectedBlend, blendOpacity);
                break;
            case R.id.seekbar_size:

                // Clamps tiles to at least 10 px, so progress 195, which would give 5, is raised
                // to 10. A run with an empty parameter skips decoding and reshuffles the existing
                // tiles.
                if (tileSize >= 10) {

                    MosaicLoader mosaicLoader = new MosaicLoader();
                    mosaicLoader.execute("");

                } else {
                    tileSize = 10;
                    MosaicLoader mosaicLoader = new MosaicLoader();
                    mosaicLoader.execute("");
                }
                break;
            case R.id.alpha_seekBar:
                break;
            case R.id.hue_seekBar:
                break;

            default:
        }
    }

    /**
     * Called by a sticker or text view when it is touched. When the selection changes, it clears
     * all borders and loads the sticker's alpha and hue into the seek bars so they start from that
     * sticker's values; touching a text view hides the bars.
     */
    @Override
    public void onTouchDown(View touchedView) {
        if (touchedView != this.touchedView) {
            clearTextBorders();
            this.touchedView = touchedView;
            if (this.touchedView instanceof StickerView) {
                alphaSeekBar.setProgress(((StickerView) this.touchedView).getAlphaProg());
                hueSeekBar.setProgress(((StickerView) this.touchedView).getHueProg());
            } else {
                seekbarContainer.setVisibility(View.GONE);
            }
        }
        // Every touch on a sticker, whether newly selected or the same one, shows its seek bars
        // and closes the sticker strip.
        if (this.touchedView instanceof StickerView) {
            seekbarContainer.setVisibility(View.VISIBLE);
            stickerContainer.setVisibility(View.GONE);
        }
    }

    @Override
    public void onTouchUp(View touchedView) {

    }

    @Override
    public void onImageChanged(View v, Uri imageUri) {

    }

    /**
     * Reopens TextActivity for the topmost overlay child. That child must be a TextStickerView:
     * the cast throws ClassCastException if a StickerView was added last.
     */
    @Override
    public void onTextEdit() {
        // Marks the coming 9082 result as an edit of this sticker.
        editingText = true;
        TextStickerView textSticker = (TextStickerView) overlayLayer
                .getChildAt(overlayLayer.getChildCount() - 1);
        TextInfo text = textSticker.getTextInfo();

        Intent intent = new Intent(this, TextActivity.class);
        Bundle dataBundle = new Bundle();
        // Uses the same keys openTextEditor sends, filled from the sticker's current state so
        // TextActivity starts from it.
        dataBundle.putInt("X", (int) text.getPosX());
        dataBundle.putInt("Y", (int) text.getPosY());
        dataBundle.putInt("wi", text.getWidth());
        dataBundle.putInt("he", text.getHeight());
        dataBundle.putString("text", text.getText());
        dataBundle.putString("fontName", text.getFontName());
        dataBundle.putInt("tColor", text.getTextColor());
        dataBundle.putInt("tAlpha", text.getTextAlpha());
        dataBundle.putInt("shadowColor", text.getShadowColor());
        dataBundle.putInt("shadowProg", text.getShadowProg());
        dataBundle.putString("bgDrawable", text.getBgDrawable());
        dataBundle.putInt("bgColor", text.getBgColor());
        dataBundle.putInt("bgAlpha", text.getBgAlpha());
        dataBundle.putFloat("rotation", text.getRotation());
        dataBundle.putString("view", "mosaic");
        intent.putExtras(dataBundle);

        startActivityForResult(intent, 9082);
    }

    /**
     * Keeps the camera target file across recreation; onCreate reads it back.
     */
    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        outState.putSerializable("tempCameraFile", tempCameraFile);
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Whenever MainActivity.isInitialized is true, this screen closes on resume, including
        // when it returns from the camera, the gallery or TextActivity.
        if (MainActivity.isInitialized) {
            finish();
        }
    }

    /**
     * Snapshots mainLayout, with the mosaic, photo, blend result, stickers and text, to a JPEG in
     * the app's external directory and returns its absolute path. Borders are cleared first so
     * selection frames are not saved. When writing throws IOException, null is returned.
     */
    private String saveMosaicImage() {
        clearTextBorders();
        String path = "";

        // The logo is hidden while mainLayout is captured so it is left out of the base snapshot.
        // It is then captured on its own, and overlayWatermark draws it in the corner.
        mainLayout.setDrawingCacheEnabled(true);
        logoLayout.setVisibility(View.GONE);
        Bitmap bitmap = Bitmap.createBitmap(mainLayout.getDrawingCache());
        mainLayout.setDrawingCacheEnabled(false);

        logoLayout.setDrawingCacheEnabled(true);
        logoLayout.setVisibility(View.VISIBLE);
        Bitmap overlay = Bitmap.createBitmap(logoLayout.getDrawingCache());
        logoLayout.setDrawingCacheEnabled(false);
        logoLayout.setVisibility(View.VISIBLE);

        // With the ad reward active, the plain snapshot is kept.
        if(skipWatermark)
        {
            resultBitmap = bitmap;

        }else {
            resultBitmap = overlayWatermark(bitmap, overlay);

        }

        ByteArrayOutputStream byteArrayOutputStream = new ByteArrayOutputStream();
        // Encodes at quality 100 into a memory buffer, which is then written to the file in one
        // call.
        resultBitmap.compress(Bitmap.CompressFormat.JPEG, 100, byteArrayOutputStream);

        File imageFile;
        File directory;
        // The folder is the external storage root plus the directory string resource.
        directory = new File(Environment.getExternalStorageDirectory() + getString(R.string.directory));
        // Create the directory if missing
        if (!directory.exists()) {
            directory.mkdirs();
        }
        Calendar now = Calendar.getInstance();
        // Named by the current time in milliseconds, so saves at least a millisecond apart get
        // distinct names.
        imageFile = new File(directory, "Image-" + now.getTimeInMillis() + ".jpg");
        try {
            imageFile.createNewFile();
            try (FileOutputStream fileOutputStream = new FileOutputStream(imageFile)) {
                fileOutputStream.write(byteArrayOutputStream.toByteArray());
                // Asks the media scanner to index the new file so gallery apps list it.
                MediaScannerConnection.scanFile(MosaicActivity.this, new String[]{imageFile.getPath()}, new String[]{"image/jpeg"}, null);
            }
            path = imageFile.getAbsolutePath();
        } catch (IOException e) {
            e.printStackTrace();
            path = null;
        }
        return path;
    }

    /**
     * Switches the preview to the GPU result and renders the chosen mode at once, starting from
     * the value 0.5.
     */
    private void selectBlendMode(String blendMode) {
        seekbarLayout.setVisibility(View.GONE);
        blendSelected = true;
        opacitySeekBar.setVisibility(View.GONE);
        handleSeekBar.setVisibility(View.VISIBLE);
        blendResultView.setVisibility(View.VISIBLE);
        baseImageView.setVisibility(View.GONE);
        mainImageView.setVisibility(View.GONE);
        selectedBlend = blendMode;
        applyBlend(blendMode, 0.50f);
    }

    /**
     * Slides the sticker strip down and sets it GONE only when the animation ends; if the strip is
     * already hidden, nothing runs. The listener is set again on the shared slideDownAnim on every
     * call.
     */
    private void hideStickerPanel() {
        slideDownAnim.setAnimationListener(new Animation.AnimationListener() {
            @Override
            public void onAnimationStart(Animation animation) {
            }

            @Override
            public void onAnimationEnd(Animation animation) {
                stickerContainer.setVisibility(View.GONE);
            }

            @Override
            public void onAnimationRepeat(Animation animation) {
            }
        });
        if (stickerContainer.getVisibility() == View.VISIBLE) {
            stickerContainer.startAnimation(slideDownAnim);
        }
    }

    /**
     * Tab indexes 0 to 5 map to the monster, fun, smiley, birthday, love and invite adapters, in
     * the order the tabs are added.
     */
    private void setupTabs() {
        sizePanel.setVisibility(View.VISIBLE);
        highlightMenuItem(R.id.rel_size);

        tabHost = (TabHost) findViewById(R.id.tabhost);
        tabHost.addTab(getResources().getString(R.string.monster));
        tabHost.addTab(getResources().getString(R.string.fun));
        tabHost.addTab(getResources().getString(R.string.smily));
        tabHost.addTab(getResources().getString(R.string.birthday));
        tabHost.addTab(getResources().getString(R.string.love));
        tabHost.addTab(getResources().getString(R.string.invit));


        tabHost.setOnTabClickListener(new TabHost.OnTabClickListener() {
            @Override
            public void onTabClick(int index, String tabName) {
                tabHost.setTabSelected(index);
                if (index == 0) {
                    stickerRecycler.setAdapter(monsterAdapter);
                }
                if (index == 1) {
                    stickerRecycler.setAdapter(funAdapter);
                }
                if (index == 2) {
                    stickerRecycler.setAdapter(smileyAdapter);
                }
                if (index == 3) {
                    stickerRecycler.setAdapter(birthdayAdapter);
                }
                if (index == 4) {
                    stickerRecycler.setAdapter(loveAdapter);
                }
                if (index == 5) {
                    stickerRecycler.setAdapter(inviteAdapter);
                }
            }
        });

        // setHasFixedSize tells RecyclerView that its own size does not depend on the adapter
        // contents, which are swapped on every tab change.
        stickerRecycler = (RecyclerView) findViewById(R.id.sticker_recyclerview);
        stickerRecycler.setHasFixedSize(true);
        LinearLayoutManager layoutManager = new LinearLayoutManager(this);
        layoutManager.setOrientation(LinearLayoutManager.HORIZONTAL);
        stickerRecycler.setLayoutManager(layoutManager);

        monsterAdapter = new ThumbnailAdapter(this, monsterDrawables);
        funAdapter = new ThumbnailAdapter(this, funDrawables);
        smileyAdapter = new ThumbnailAdapter(this, smileyDrawables);
    }

    /**
     * Requests a 200 dp square text box centred on mainLayout, with X = width / 2 minus 100 dp.
     * For a 1080 px layout where dpToPx gives 300 px for 100 dp, X is 240 and the box is 600 px
     * wide.
     */
    private void openTextEditor() {
        Intent intent = new Intent(this, TextActivity.class);
        Bundle dataBundle = new Bundle();
        dataBundle.putInt("X", mainLayout.getWidth() / 2
                - DrawerCircleView.dpToPx(this, 100));
        dataBundle.putInt("Y", mainLayout.getHeight() / 2
                - DrawerCircleView.dpToPx(this, 100));
        dataBundle.putInt("wi", DrawerCircleView
                .dpToPx(this, 200));
        dataBundle.putInt("he", DrawerCircleView
                .dpToPx(this, 200));
        dataBundle.putString("text", "");
        dataBundle.putString("fontName", "");
        dataBundle.putInt("tColor", Color.WHITE);
        dataBundle.putInt("tAlpha", 100);
        dataBundle.putInt("shadowColor", Color.BLACK);
        dataBundle.putInt("shadowProg", 5);
        dataBundle.putInt("bgDrawable", 0);
        dataBundle.putInt("bgColor", Color.BLACK);
        dataBundle.putInt("bgAlpha", 125);
        dataBundle.putFloat("rotation", 0.0f);
        dataBundle.putString("view", "mosaic");
        intent.putExtras(dataBundle);
        startActivityForResult(intent, 9082);
    }

    /**
     * Shown when a pick returns no intent or no image URI.
     */
    private void showPictureError() {
        AlertDialog dialog = new AlertDialog.Builder(this, android.R.style.Theme_DeviceDefault_Dialog).setMessage(AppUtils.getStyledText(this, Typeface.DEFAULT, R.string.picUpImg)).setPositiveButton(AppUtils.getStyledText(this, Typeface.DEFAULT, R.string.ok), new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int which) {
                dialog.cancel();
            }
        }).create();
        dialog.getWindow().getAttributes().windowAnimations = R.style.DialogAnimation_;
        dialog.show();
    }

    /**
     * The strip is made visible before the slide-up starts so the animation is drawn.
     */
    private void showStickerPanel() {
        stickerContainer.setVisibility(View.VISIBLE);
        stickerContainer.startAnimation(slideUpAnim);
        seekbarContainer.setVisibility(View.GONE);
        clearTextBorders();
    }

    /**
     * Gives the matching menu item the border drawable and resets all the others. Only an id from
     * the five menuItems marks an item.
     */
    public void highlightMenuItem(int id) {
        for (int i = 0; i < menuItems.length; i++) {
            if (menuItems[i].getId() == id) {
                menuItems[i].setBackground(getResources().getDrawable(R.drawable.border_item));
            } else {
                menuItems[i].setBackgroundResource(R.drawable.trans);
            }
        }
    }

    /**
     * Offers watermark removal. The reward button plays an interstitial when a network is
     * available, and a finished video then turns on skipWatermark through showSaveMessage.
     */
    public void showRewardDialog() {
        final Dialog dialog = new Dialog(MosaicActivity.this, R.style.WideDialog);
        dialog.setCancelable(true);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        dialog.setContentView(R.layout.dialog_rewardads);


        Button btnNo = (Button) dialog.findViewById(R.id.btn_no);
        Button btnReward = (Button) dialog.findViewById(R.id.btn_reward);
        Button btnBuy = (Button) dialog.findViewById(R.id.btn_buy);

        PathView pathView = (PathView) dialog.findViewById(R.id.pathviewmedal);
        PathView.AnimatorBuilder pathAnimator = pathView.getPathAnimator();
        pathAnimator.delay(100);
        pathAnimator.duration(1500);
        pathAnimator.interpolator(new AccelerateDecelerateInterpolator());
        pathAnimator.start();
        btnReward.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (isNetworkConnected()) {
                    showInterstitialAd();
                } else {
                    // GONE hides the checkmark, so showSaveMessage leaves skipWatermark unchanged.
                    showSaveMessage("No Internet Connection", View.GONE);
                }
                dialog.dismiss();
            }
        });


        btnBuy.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
            }
        });


        btnNo.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                dialog.dismiss();

            }
        });

        dialog.show();

    }

    /**
     * Camera leads to request 872 and gallery to request 764; both results land in
     * onActivityResult.
     */
    public void showImageSourceDialog() {

        final Dialog dialog = new Dialog(MosaicActivity.this, R.style.WideDialog);
        dialog.setCancelable(true);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        dialog.setContentView(R.layout.dialogselection);

        LinearLayout cameraLinear = (LinearLayout) dialog.findViewById(R.id.cameraLinear);
        LinearLayout galleryLinear = (LinearLayout) dialog.findViewById(R.id.galleryLinear);
        final CustomFont cameraText = (CustomFont) dialog.findViewById(R.id.cameratxt);
        CustomFont galleryText = (CustomFont) dialog.findViewById(R.id.gallerytxt);
        PathView pathViewCamera = (PathView) dialog.findViewById(R.id.pathViewCamera);
        PathView pathViewGallery = (PathView) dialog.findViewById(R.id.pathViewGallery);

        PathView.AnimatorBuilder pathAnimatorCamera = pathViewCamera.getPathAnimator();
        pathAnimatorCamera.delay(100);
        pathAnimatorCamera.duration(1200);
        pathAnimatorCamera.interpolator(new AccelerateDecelerateInterpolator());
        pathAnimatorCamera.start();

        PathView.AnimatorBuilder pathAnimatorGallery = pathViewGallery.getPathAnimator();
        pathAnimatorGallery.delay(100);
        pathAnimatorGallery.duration(1200);
        pathAnimatorGallery.interpolator(new AccelerateDecelerateInterpolator());
        pathAnimatorGallery.start();

        cameraLinear.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                launchCamera();
                dialog.dismiss();
            }
        });


        galleryLinear.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                pickFromGallery();
                dialog.dismiss();
            }
        });

        dialog.show();
    }

    /**
     * Keeps the received ad for showInterstitialAd; a failed load leaves interstitialAd as it was.
     */
    public void loadInterstitialAd() {
        AppLovinSdk.getInstance(this).getAdService().loadNextAd(AppLovinAdSize.INTERSTITIAL, new AppLovinAdLoadListener() {
            @Override
            public void adReceived(AppLovinAd appLovinAd) {
                interstitialAd = appLovinAd;
            }

            @Override
            public void failedToReceiveAd(int errorCode) {

            }

        });
    }

    /**
     * Resets videoWatched, attaches the listeners, then renders the preloaded ad.
     */
    public void showInterstitialAd() {
        videoWatched = false;
        AppLovinInterstitialAdDialog interstitialAdDialog = AppLovinInterstitialAd.create(AppLovinSdk.getInstance(this), this);
        interstitialAdDialog.setAdDisplayListener(new AppLovinAdDisplayListener() {

            @Override
            public void adDisplayed(AppLovinAd appLovinAd) {

            }

            @Override
            public void adHidden(AppLovinAd appLovinAd) {


            }
        });

        interstitialAdDialog.setAdClickListener(new AppLovinAdClickListener() {
            @Override
            public void adClicked(AppLovinAd appLovinAd) {
            }
        });
        interstitialAdDialog.setAdVideoPlaybackListener(new AppLovinAdVideoPlaybackListener() {


            @Override
            public void videoPlaybackBegan(AppLovinAd appLovinAd) {

            }

            @Override
            public void videoPlaybackEnded(AppLovinAd appLovinAd, double percentViewed, boolean fullyWatched) {


                // Any end of playback counts, whatever percentViewed and fullyWatched report. The
                // success message with a visible checkmark is what sets skipWatermark and hides
                // the logo.
                videoWatched = true;

                if (videoWatched) {
                    showSaveMessage("Water Marker Remove Successfully", View.VISIBLE);
                }
            }
        });

        interstitialAdDialog.showAndRender(interstitialAd);
    }

    /**
     * True only when an active network exists and is connected or connecting.
     */
    public boolean isNetworkConnected() {
        boolean isConnected = false;

        ConnectivityManager connectivityManager =
                (ConnectivityManager) getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo networkInfo = connectivityManager.getActiveNetworkInfo();
        if (networkInfo != null && networkInfo.isConnectedOrConnecting())
            isConnected = true;

        return isConnected;
    }

    /**
     * Handles three request codes: 9082 from TextActivity, 764 from the gallery and 872 from the
     * camera.
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // A cancelled text edit resets editingText, so the next 9082 result adds a sticker instead
        // of overwriting one.
        if (resultCode != Activity.RESULT_OK) {
            if (requestCode == 9082) {
                editingText = false;
            }
        } else {

            // Camera results carry no data because the image goes to the EXTRA_OUTPUT file, and
            // text results are read below. For other codes, a missing intent shows the error.
            if (data == null && requestCode != 872 && requestCode != 9082) {
                showPictureError();
                return;
            }


            seekbarContainer.setVisibility(View.GONE);
            clearTextBorders();

            if (requestCode == 9082) {
                Bundle bundle = data.getExtras();
                TextInfo textObj = new TextInfo();
                // These defaults apply only to keys that TextActivity leaves out.
                textObj.setPosX((float) bundle.getInt("X", 0));
                textObj.setPosY((float) bundle.getInt("Y", 0));
                textObj.setWidth(bundle.getInt("wi", DrawerCircleView
                        .dpToPx(this, 200)));
                textObj.setHeight(bundle.getInt("he", DrawerCircleView
                        .dpToPx(this, 200)));
                textObj.setText(bundle.getString("text", ""));
                textObj.setFontName(bundle.getString("fontName", ""));
                textObj.setTextColor(bundle.getInt("tColor", Color.parseColor("#4149b6")));
                textObj.setTextAlpha(bundle.getInt("tAlpha", 100));
                textObj.setShadowColor(bundle.getInt("shadowColor", Color.parseColor("#7641b6")));
                textObj.setShadowProg(bundle.getInt("shadowProg", 5));
                textObj.setBgColor(bundle.getInt("bgColor", 0));
                textObj.setBgDrawable(bundle.getString("bgDrawable", "0"));
                textObj.setBgAlpha(bundle.getInt("bgAlpha", 255));
                textObj.setRotation(bundle.getFloat("rotation", 0.0f));
                // When editing, the result replaces the info of the topmost overlay child.
                // Otherwise a new TextStickerView is stacked on top, which makes it the child that
                // onTextEdit will pick next.
                if (editingText) {
                    TextStickerView textSticker = (TextStickerView) overlayLayer
                            .getChildAt(overlayLayer.getChildCount() - 1);
                    textSticker.setTextInfo(textObj);
                    editingText = false;
                } else {
                    clearTextBorders();
                    TextStickerView sv = new TextStickerView(this);
                    overlayLayer.addView(sv);
                    sv.setTextInfo(textObj);
                    sv.setTouchEventListener(this);
                }
            }
            // Gallery pick: the returned URI is loaded as the new photo.
            if (requestCode == 764) {
                Uri imgUri = data.getData();
                if (imgUri != null) {
                    try {

                        // The photo used for blending is made a screenWidth square, matching the
                        // mosaic canvas. mainImageView shows the loaded bitmap without that
                        // resize.
                        Bitmap bitmap = ImageUtils.loadScaledBitmap(this, imgUri, screenWidth, screenHeight);
                        sourceBitmap = ImageUtils.resizeBitmap(bitmap, (int) screenWidth, (int) screenWidth);

                        mainImageView.setImageBitmap(bitmap);

                        // An active blend is rendered again with the new photo.
                        if (blendSelected) {
                            applyBlend(selectedBlend, handleSeekBar.getProgress());
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                } else {
                    showPictureError();
                }
            }
            if (requestCode == 872) {
                try {
                    // Reads the file the camera wrote. If the screen was recreated in the
                    // meantime, tempCameraFile comes back from the saved state.
                    Bitmap bitmap = ImageUtils.loadScaledBitmap(this, Uri.fromFile(tempCameraFile), screenWidth, screenHeight);


                    sourceBitmap = ImageUtils.resizeBitmap(bitmap, (int) screenWidth, (int) screenWidth);
                    mainImageView.setImageBitmap(bitmap);
                    if (blendSelected) {
                        applyBlend(selectedBlend, handleSeekBar.getProgress());
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }
    }

    /**
     * The first back press only closes an open sticker strip; the next one clears the picked URIs
     * and the tiles, then leaves the screen.
     */
    @Override
    public void onBackPressed() {

        if (stickerContainer.getVisibility() == View.VISIBLE) {
            stickerContainer.setVisibility(View.GONE);
        } else {
            imageUris.clear();
            tileBitmaps.clear();
            super.onBackPressed();
        }
    }

    /**
     * Creates an empty .temp.jpg at the external storage root and shares it through FileProvider,
     * with the package name as the authority. It grants read and write on that URI to every
     * activity that can handle the capture intent, so the camera can write the full image there.
     */
    public void launchCamera() {
        Intent cameraIntent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);

        tempCameraFile = new File(Environment.getExternalStorageDirectory(), ".temp.jpg");
        try {
            tempCameraFile.createNewFile();
        } catch (IOException e) {
            e.printStackTrace();
        }

        Uri cameraImgUri = FileProvider.getUriForFile(getApplicationContext(), getApplicationContext().getPackageName(), tempCameraFile);
        List<ResolveInfo> resInfoList = getPackageManager().queryIntentActivities(cameraIntent, PackageManager.MATCH_DEFAULT_ONLY);
        for (ResolveInfo resolveInfo : resInfoList) {
            String packageName = resolveInfo.activityInfo.packageName;
            grantUriPermission(packageName, cameraImgUri, Intent.FLAG_GRANT_WRITE_URI_PERMISSION | Intent.FLAG_GRANT_READ_URI_PERMISSION);
        }
        cameraIntent.putExtra(MediaStore.EXTRA_OUTPUT, cameraImgUri);
        cameraIntent.addFlags(Intent.FLAG_GRANT_WRITE_URI_PERMISSION | Intent.FLAG_GRANT_READ_URI_PERMISSION);
        startActivityForResult(cameraIntent, 872);
    }

    /**
     * ACTION_PICK for any image type, shown through a chooser; the result returns as request 764.
     */
    public void pickFromGallery() {
        Intent intent = new Intent();
        intent.setType("image/*");
        intent.setAction(Intent.ACTION_PICK);
        startActivityForResult(Intent.createChooser(intent, getResources().getString(R.string.select_picture)), 764);
    }

    /**
     * Hides the selection frame of every sticker and text view in overlayLayer and leaves other
     * child types alone.
     */
    public void clearTextBorders() {
        int childCount = overlayLayer.getChildCount();
        for (int i = 0; i < childCount; i++) {
            View child = overlayLayer.getChildAt(i);
            if (child instanceof TextStickerView) {
                ((TextStickerView) child).setBorderVisibility(false);
            }
            if (child instanceof StickerView) {
                ((StickerView) child).setBorderVisibility(false);
            }
        }
    }

    /**
     * Closes the three tool panels and clears every menu highlight with a transparent colour.
     */
    public void hideEditors() {

        stickerContainer.setVisibility(View.GONE);
        sizePanel.setVisibility(View.GONE);

        textContainer.setVisibility(View.GONE);

        for (View item : menuItems) {
            item.setBackgroundColor(Color.TRANSPARENT);
        }

    }

    /**
     * Renders sourceBitmap as the base image, with mosaicBitmap as the second input of the chosen
     * GPUImage blend filter, and shows the output in blendResultView. Modes are matched by exact
     * name from blendModeNames, and every matched mode also hides the handle seek bar.
     */
    public void applyBlend(String mode, float opacity) {
        GPUImage gpuImage = new GPUImage(this);
        if (mode.equals("Difference")) {
            handleSeekBar.setVisibility(View.GONE);
            GPUImageTwoInputFilter filter = new GPUImageDifferenceBlendFilter();
            filter.setBitmap(mosaicBitmap);
            gpuImage.setFilter(filter);
            gpuImage.setImage(sourceBitmap);
        } else if (mode.equals("Color Burn")) {
            handleSeekBar.setVisibility(View.GONE);
            GPUImageTwoInputFilter filter = new GPUImageColorBurnBlendFilter();
            filter.setBitmap(mosaicBitmap);
            gpuImage.setFilter(filter);
            gpuImage.setImage(sourceBitmap);
        } else if (mode.equals("Color Dodge")) {
            handleSeekBar.setVisibility(View.GONE);
            GPUImageTwoInputFilter filter = new GPUImageColorDodgeBlendFilter();
            filter.setBitmap(mosaicBitmap);
            gpuImage.setFilter(filter);
            gpuImage.setImage(sourceBitmap);
        } else if (mode.equals("Darken")) {
            handleSeekBar.setVisibility(View.GONE);
            GPUImageTwoInputFilter filter = new GPUImageDarkenBlendFilter();
            filter.setBitmap(mosaicBitmap);
            gpuImage.setFilter(filter);
            gpuImage.setImage(sourceBitmap);
        } else if (mode.equals("Exclusion")) {
            handleSeekBar.setVisibility(View.GONE);
            GPUImageTwoInputFilter filter = new GPUImageExclusionBlendFilter();
            filter.setBitmap(mosaicBitmap);
            gpuImage.setFilter(filter);
            gpuImage.setImage(sourceBitmap);
        } else if (mode.equals("Hard Light")) {
            handleSeekBar.setVisibility(View.GONE);
            GPUImageTwoInputFilter filter = new GPUImageHardLightBlendFilter();
            filter.setBitmap(mosaicBitmap);
            gpuImage.setFilter(filter);
            gpuImage.setImage(sourceBitmap);
        } else if (mode.equals("Lighten")) {
            handleSeekBar.setVisibility(View.GONE);
            GPUImageTwoInputFilter filter = new GPUImageLightenBlendFilter();
            filter.setBitmap(mosaicBitmap);
            gpuImage.setFilter(filter);
            gpuImage.setImage(sourceBitmap);
        } else if (mode.equals("Add")) {
            handleSeekBar.setVisibility(View.GONE);
            GPUImageTwoInputFilter filter = new GPUImageAddBlendFilter();
            filter.setBitmap(mosaicBitmap);
            gpuImage.setFilter(filter);
            gpuImage.setImage(sourceBitmap);
        } else if (mode.equals("Divide")) {
            handleSeekBar.setVisibility(View.GONE);
            GPUImageTwoInputFilter filter = new GPUImageDivideBlendFilter();
            filter.setBitmap(mosaicBitmap);
            gpuImage.setFilter(filter);
            gpuImage.setImage(sourceBitmap);
        } else if (mode.equals("Multiply")) {
            handleSeekBar.setVisibility(View.GONE);
            GPUImageTwoInputFilter filter = new GPUImageMultiplyBlendFilter();
            filter.setBitmap(mosaicBitmap);
            gpuImage.setFilter(filter);
            gpuImage.setImage(sourceBitmap);
        } else if (mode.equals("Overlay")) {
            handleSeekBar.setVisibility(View.GONE);
            GPUImageTwoInputFilter filter = new GPUImageOverlayBlendFilter();
            filter.setBitmap(mosaicBitmap);
            gpuImage.setFilter(filter);
            gpuImage.setImage(sourceBitmap);
        } else if (mode.equals("Screen")) {
            handleSeekBar.setVisibility(View.GONE);
            GPUImageTwoInputFilter filter = new GPUImageScreenBlendFilter();
            filter.setBitmap(mosaicBitmap);
            gpuImage.setFilter(filter);
            gpuImage.setImage(sourceBitmap);
        } else if (mode.equals("Luminosity")) {
            handleSeekBar.setVisibility(View.GONE);
            GPUImageTwoInputFilter filter = new GPUImageLuminosityBlendFilter();
            filter.setBitmap(mosaicBitmap);
            gpuImage.setFilter(filter);
            gpuImage.setImage(sourceBitmap);
        } else if (mode.equals("Linear Burn")) {
            handleSeekBar.setVisibility(View.GONE);
            GPUImageTwoInputFilter filter = new GPUImageLinearBurnBlendFilter();
            filter.setBitmap(mosaicBitmap);
            gpuImage.setFilter(filter);
            gpuImage.setImage(sourceBitmap);
        } else if (mode.equals("Soft Light")) {
            handleSeekBar.setVisibility(View.GONE);
            GPUImageTwoInputFilter filter = new GPUImageSoftLightBlendFilter();
            filter.setBitmap(mosaicBitmap);
            gpuImage.setFilter(filter);
            gpuImage.setImage(sourceBitmap);
        } else if (mode.equals("Subtract")) {
            handleSeekBar.setVisibility(View.GONE);
            GPUImageTwoInputFilter filter = new GPUImageSubtractBlendFilter();
            filter.setBitmap(mosaicBitmap);
            gpuImage.setFilter(filter);
            gpuImage.setImage(sourceBitmap);
        }
        // Render errors, including OutOfMemoryError, are printed and leave blendResultView as it
        // was.
        try {
            gpuImage.requestRender();

            blendResultView.setImageBitmap(gpuImage.getBitmapWithFilterApplied());

        } catch (Error | Exception e) {
            e.printStackTrace();
        }

    }

    /**
     * Non-cancelable dialog that closes itself after 2000 ms. Its dismissal opens Preview with the
     * saved path. With no path, nothing was saved: a toast says so instead.
     */
    public void showSaveDialog(final String path) {
        if (path == null) {
            Toast.makeText(getApplicationContext(), getResources().getString(R.string.save_failed), Toast.LENGTH_LONG).show();
            return;
        }
        final Dialog dialog = new Dialog(this, R.style.WideDialog);
        dialog.setCancelable(false);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        dialog.setContentView(R.layout.dialogsave);

        TextView allAppName = (TextView) dialog.findViewById(R.id.allAppName);
        TextView textpath = (TextView) dialog.findViewById(R.id.textpath);

        skipWatermark = false; // the watermark is drawn again on the next save

        allAppName.setText(getApplicationContext().getString(R.string.SaveImage));

        textpath.setText(path);
       new Handler().

                postDelayed(new Runnable() {
                    @Override
                    public void run () {

                        dialog.dismiss();
                    }
                }, 2000);

        dialog.setOnDismissListener(new DialogInterface.OnDismissListener ()
        {

            @Override
            public void onDismiss(DialogInterface dialog){
                Intent i = new Intent(MosaicActivity.this,Preview.class);
                i.putExtra("ImagePath",path);
                startActivity(i);
            }
        });
       dialog.show();
    }

    /**
     * Accent colour on the chosen blend label, white on the other 16.
     */
    public void highlightFontItem(int id) {
        for (int i = 0; i < blendFontViews.length; i++) {
            if (blendFontViews[i].getId() == id) {
                blendFontViews[i].setTextColor(getResources().getColor(R.color.colorAccent));
            } else {
                blendFontViews[i].setTextColor(getResources().getColor(R.color.white));
            }
        }
    }

    /**
     * Called back by a sticker view; closes the tool panels and the sticker seek bars.
     */
    @Override
    public void onHideSeekBar() {
        hideEditors();
        seekbarContainer.setVisibility(View.GONE);
    }

    /**
     * Fills a canvasSize square with tileSize squares, each a random entry of tileBitmaps scaled
     * to tileSize. When canvasSize is not a multiple of tileSize, one more row and column are
     * added and clipped at the edge: 1080 / 50 = 21 and 21 × 50 = 1050 < 1080, so the grid is 22 ×
     * 22.
     */
    public Bitmap createMosaicBitmap(int tileSize, int canvasSize) {

        Bitmap mosaic = Bitmap.createBitmap(canvasSize, canvasSize, Bitmap.Config.ARGB_8888);

        if (mosaic == null) {
            return null;
        }
        try {
            // Rows equal columns because the canvas is square.
            int nColumns = canvasSize / tileSize;
            int nRows = canvasSize / tileSize;
            if (nColumns * tileSize < canvasSize) {
                nColumns++;
                nRows++;
            }

            Canvas canvas = new Canvas(mosaic);

            for (int row = 0; row < nRows; row++) {
                float y = tileSize * row;
                for (int column = 0; column < nColumns; column++) {
                    // pick only among the tiles that were actually decoded
                    int imageIndex = new Random().nextInt(tileBitmaps.size());
                    Bitmap scaledTile = Bitmap.createScaledBitmap(tileBitmaps.get(imageIndex), tileSize, tileSize, true);
                    canvas.drawBitmap(scaledTile, tileSize * column, y, null);
                }
            }
            return mosaic;
        } catch (OutOfMemoryError | RuntimeException e) {
            return null;
        }
    }

    /**
     * Draws watermark over a copy of image with a 10 px margin from the bottom-right corner. If
     * watermark is wider than image, it is scaled to image's width keeping its aspect ratio;
     * otherwise, if it is taller, it is scaled to image's height. For example, a 1200×300 logo on a 1080×1080 image
     * becomes 1080×270, while a 300×100 logo is left as is and drawn at (770, 970).
     */
    private Bitmap overlayWatermark(Bitmap image, Bitmap watermark) {
        Bitmap result = Bitmap.createBitmap(image.getWidth(), image.getHeight(), image.getConfig());
        float imageWidth = image.getWidth();
        float imageHeight = image.getHeight();
        float watermarkWidth = watermark.getWidth();
        float watermarkHeight = watermark.getHeight();
        float widthPerHeight = watermarkWidth / watermarkHeight;
        float heightPerWidth = watermarkHeight / watermarkWidth;

        if (watermarkWidth > imageWidth) {
            watermark = Bitmap.createScaledBitmap(watermark, (int) imageWidth, (int) (heightPerWidth * imageWidth), false);
        } else if (watermarkHeight > imageHeight) {
            watermark = Bitmap.createScaledBitmap(watermark, (int) (widthPerHeight * imageHeight), (int) imageHeight, false);
        }

        Canvas canvas = new Canvas(result);
        canvas.drawBitmap(image, 0, 0, null);
        canvas.drawBitmap(watermark, image.getWidth() - watermark.getWidth() - 10, image.getHeight() - watermark.getHeight() - 10, null);
        return result;

    }

    //method to add stickers
    public void addStickerView(int drawableId) {

        clearTextBorders();

        ComponentInfo sticker = new ComponentInfo();
        sticker.setPosX((float) (mainLayout.getWidth() / 2 - DrawerCircleView.dpToPx(this, 70)));
        sticker.setPosY((float) (mainLayout.getHeight() / 2 - DrawerCircleView.dpToPx(this, 70)));
        sticker.setWidth(DrawerCircleView.dpToPx(this, 140));
        sticker.setHeight(DrawerCircleView.dpToPx(this, 140));
        sticker.setRotation(0.0f);
        sticker.setResId(drawableId);
        sticker.setType("STICKER");
        StickerView sv = new StickerView(this);
        sv.setComponentInfo(sticker);
        overlayLayer.addView(sv);
        sv.setTouchEventListener(this);

        clearTextBorders();
    }

    /**
     * Builds the mosaic off the main thread behind a progress dialog that cannot be cancelled. Its
     * own mosaicBitmap field shadows the static one, so onPostExecute copies the result across by
     * naming MosaicActivity.mosaicBitmap.
     */
    private class MosaicLoader extends AsyncTask<String, Void, Bitmap> {

        ProgressDialog progressDialog;
        Bitmap mosaicBitmap = null;

        @Override
        public void onPreExecute() {
            progressDialog = new ProgressDialog(MosaicActivity.this, R.style.AppCompatAlertDialogStyle);
            progressDialog.setMessage(getResources().getString(R.string.please_wait));
            progressDialog.setCancelable(false);
            progressDialog.show();
        }

        public Bitmap doInBackground(String... params) {

            // With no picked images, the null field is returned and nothing on screen changes.
            if (imageUris.size() == 0) {
                return mosaicBitmap;
            }
            if (params[0].equals("createList")) {

                for (int i = 0; i < imageUris.size(); i++) {


                    // Each URI string is decoded as a file path. Images that fail to decode are
                    // skipped, so tileBitmaps can end up with fewer entries than imageUris.
                    Bitmap bitmap = BitmapFactory.decodeFile(imageUris.get(i).toString());

                    if (bitmap != null) {
                        Bitmap thumbBitmap = ImageUtils.createThumbnail(bitmap, 100, 100);
                        if (thumbBitmap != null) {
                            tileBitmaps.add(thumbBitmap);
                        }
                    }
                }
            }

            // tileSize is read when the task runs, so the clamp in onStopTrackingTouch has to
            // happen before execute.
            mosaicBitmap = createMosaicBitmap(tileSize, (int) screenWidth);
            return mosaicBitmap;
            }
        public void onPostExecute(Bitmap bitmap) {

            // On success, the photo is shown over the new mosaic and an active blend is rendered
            // again.
            if (bitmap != null) {
                mainImageView.setVisibility(View.VISIBLE);
                MosaicActivity.mosaicBitmap = bitmap;
                baseImageView.setImageBitmap(MosaicActivity.mosaicBitmap);
                if (blendSelected) {
                    applyBlend(selectedBlend, handleSeekBar.getProgress());
                }
            }
            // Dismissed in both outcomes, so the screen is never left blocked by the dialog.
            progressDialog.dismiss();
        }
    }

    /**
     * Shows a short message in the save dialog layout and closes it after 2000 ms. A visible
     * checkmark marks a reward: it sets skipWatermark and hides the logo, so the next
     * saveMosaicImage keeps the snapshot without the logo.
     */
    public void showSaveMessage(String message, int visibility) {
        final Dialog d = new Dialog(this, R.style.WideDialog);
        d.setCancelable(false);
        d.requestWindowFeature(Window.FEATURE_NO_TITLE);
        d.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        d.setContentView(R.layout.dialogsave);

        CustomFont allAppName = (CustomFont) d.findViewById(R.id.allAppName);
        CustomFont textpath = (CustomFont) d.findViewById(R.id.textpath);

        allAppName.setTextSize(14);
        textpath.setVisibility(View.GONE);

        ImageView checkmarkimg = (ImageView) d.findViewById(R.id.checkmarkimg);
        checkmarkimg.setVisibility(visibility);
        if (visibility == View.VISIBLE) {
            skipWatermark = true;
            logoLayout.setVisibility(View.GONE);
        }

        allAppName.setText(getApplicationContext().getString(R.string.SaveImage));
        allAppName.setText(message);
        new Handler().

                postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        d.dismiss();
                    }
                }, 2000);
        d.show();
    }

}
