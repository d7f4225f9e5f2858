/*
 * Runs a picture-in-picture editor screen. The picked image is decoded and shown twice: blurred as
 * the background, and sharp inside a masked frame that can be dragged, scaled and rotated, with
 * sticker and text overlays on top. onCreate wires the views, decodes the image and builds the
 * frame and effect adapters, then a posted runnable makes the canvas square and starts a tutorial
 * on first run. Tool tabs share one recycler through showPanel. TextViews whose "checked" tag
 * holds the selection state act as the target and mode selectors, and the effect, touch and save
 * paths all read them. Saving renders mainFrame to a bitmap, overlays the logo unless
 * watermarkRemoved is set, writes a JPEG and opens the preview; an ad that plays to its end sets
 * that flag.
 */
package com.norvato.MosaicPhotoNew.mosaicphotoeffects.ppe;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.DialogInterface.OnDismissListener;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.graphics.Bitmap.CompressFormat;
import android.graphics.Bitmap.Config;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.PorterDuff.Mode;
import android.graphics.drawable.ColorDrawable;
import android.media.MediaScannerConnection;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.util.DisplayMetrics;
import android.view.MotionEvent;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.View.OnTouchListener;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.view.animation.AccelerateDecelerateInterpolator;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.SeekBar;
import android.widget.SeekBar.OnSeekBarChangeListener;
import android.widget.TextView;
import android.widget.Toast;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import app.photo.editor.pip.adapter.EffectAdapter;
import app.photo.editor.pip.adapter.PipData;
import app.photo.editor.pip.adapter.PipFrameAdapter;
import app.photo.editor.pip.touch.EditorCallback;
import app.photo.editor.pip.touch.MultiTouchListener;
import app.gallery.picker.TutorialFragment;
import app.photo.editor.pip.util.FilterHelper;
import base.graphics.android.app.display.AppUtils;

import com.applovin.adview.AppLovinInterstitialAd;
import com.applovin.adview.AppLovinInterstitialAdDialog;
import com.applovin.sdk.AppLovinAd;
import com.applovin.sdk.AppLovinAdClickListener;
import com.applovin.sdk.AppLovinAdDisplayListener;
import com.applovin.sdk.AppLovinAdLoadListener;
import com.applovin.sdk.AppLovinAdSize;
import com.applovin.sdk.AppLovinAdVideoPlaybackListener;
import com.applovin.sdk.AppLovinSdk;
import com.christophesmet.android.views.maskableframelayout.MaskableFrameLayout;
import com.eftimoff.androipathview.PathView;
import com.norvato.MosaicPhotoNew.R;
import com.norvato.MosaicPhotoNew.mosaicphotoeffects.blureffects.DrawerCircleView;
import com.norvato.MosaicPhotoNew.mosaicphotoeffects.main.CustomFont;
import com.norvato.MosaicPhotoNew.mosaicphotoeffects.main.MainActivity;
import com.norvato.MosaicPhotoNew.mosaicphotoeffects.main.MosaicPrefs;
import com.norvato.MosaicPhotoNew.mosaicphotoeffects.main.Preview;
import com.norvato.MosaicPhotoNew.mosaicphotoeffects.main.ThumbnailAdapter;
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
import java.util.Calendar;

import jp.co.cyberagent.android.gpuimage.GPUImage;
import photo.editor.image.bitmap.utils.BitmapUtils;

/**
 * The activity is the click listener for the toolbar buttons and radios, the change listener for
 * the sticker alpha and hue bars, and the touch listener for every sticker and text sticker it
 * adds, so all these callbacks run through this one instance and share its fields.
 */
@SuppressLint("WrongConstant")
public class PipActivity extends Activity implements OnClickListener, EditorCallback, OnSeekBarChangeListener, StickerView.TouchEventListener, TextStickerView.TouchEventListener {
    /**
     * Static, so once showMessageDialog sets it, it stays set for later instances of this activity
     * in the same process. saveComposite reads it to skip the logo overlay.
     */
    public static boolean watermarkRemoved = false;

    /**
     * Each of these arrays backs one ThumbnailAdapter in setupTabs. Array order is display order,
     * and the tapped entry's resource id is what addSticker receives.
     */
    private final int[] monsterDrawables = new int[] {R.drawable.monster_01, R.drawable.monster_03, R.drawable.monster_05, R.drawable.monster_09, R.drawable.monster_10, R.drawable.monster_11, R.drawable.monster_13, R.drawable.monster_14, R.drawable.monster_15, R.drawable.monster_16, R.drawable.monster_17, R.drawable.monster_19, R.drawable.monster_21, R.drawable.monster_22, R.drawable.monster_23, R.drawable.monster_24, R.drawable.monster_25};
    private final int[] smileyDrawables = new int[] {R.drawable.s1, R.drawable.s2, R.drawable.s3, R.drawable.s5, R.drawable.s7, R.drawable.s8, R.drawable.s10, R.drawable.s11, R.drawable.s12, R.drawable.s13, R.drawable.s14, R.drawable.s16, R.drawable.s17, R.drawable.s19, R.drawable.s20, R.drawable.s21, R.drawable.s22, R.drawable.s23, R.drawable.s24, R.drawable.s25, R.drawable.s26, R.drawable.s27};
    private final int[] loveDrawables = new int[] {R.drawable.love1, R.drawable.love2, R.drawable.love3, R.drawable.love4, R.drawable.love5, R.drawable.love6, R.drawable.love7, R.drawable.love8, R.drawable.love9, R.drawable.love10, R.drawable.love11, R.drawable.love12, R.drawable.love13, R.drawable.love14, R.drawable.love15, R.drawable.love16, R.drawable.love17, R.drawable.love18, R.drawable.love19, R.drawable.love20, R.drawable.love21, R.drawable.love22, R.drawable.love23, R.drawable.love24, R.drawable.love25, R.drawable.love26, R.drawable.love27, R.drawable.love28, R.drawable.love29};
    private final int[] birthdayDrawables = new int[] {R.drawable.b1, R.drawable.b2, R.drawable.b3, R.drawable.b4, R.drawable.b5, R.drawable.b6, R.drawable.b7, R.drawable.b8, R.drawable.b9, R.drawable.b10, R.drawable.b11, R.drawable.b12, R.drawable.b13, R.drawable.b14, R.drawable.b15, R.drawable.b16, R.drawable.b17, R.drawable.b18,
            R.drawable.b19, R.drawable.b20, R.drawable.b21, R.drawable.b22, R.drawable.b23, R.drawable.b24, R.drawable.b25, R.drawable.b26, R.drawable.b27, R.drawable.b28, R.drawable.b29, R.drawable.b30, R.drawable.b31, R.drawable.b32, R.drawable.b33, R.drawable.b34, R.drawable.b35, R.drawable.b36, R.drawable.b37, R.drawable.b38, R.drawable.b39};
    private final int[] inviteDrawables = new int[] {R.drawable.invit1, R.drawable.invit2, R.drawable.invit3, R.drawable.invit4, R.drawable.invit5, R.drawable.invit6, R.drawable.invit7, R.drawable.invit8, R.drawable.invit9, R.drawable.invit10, R.drawable.invit11, R.drawable.invit12, R.drawable.invit13};
    private final int[] funDrawables = new int[] {R.drawable.fun1, R.drawable.fun2, R.drawable.fun3, R.drawable.fun4, R.drawable.fun5, R.drawable.fun6, R.drawable.fun7, R.drawable.fun8, R.drawable.fun9, R.drawable.fun10, R.drawable.fun11, R.drawable.fun12, R.drawable.fun13, R.drawable.fun14, R.drawable.fun15, R.drawable.fun16, R.drawable.fun17, R.drawable.fun18};
    /**
     * Bars in seekBarContainer that adjust the selected StickerView's alpha and hue through
     * onProgressChanged.
     */
    SeekBar alphaSeekBar;
    /**
     * frameSize and frameWidth are both set to mainFrame's measured width in the runnable posted
     * from setupViews, so they stay 0 until the first layout pass.
     */
    int frameSize;
    SeekBar hueSeekBar;
    /**
     * Larger of the screen width and the resized bitmap width, computed in loadSourceImage.
     */
    int imageWidth;
    RelativeLayout removeWaterLayout;
    private Animation slideUpAnimation;
    int frameWidth;
    /**
     * Loaded from the "needForTut" preference. While true, onClick does nothing, background
     * touches and frame picks are ignored, and the blur slider advances the tutorial.
     * onTutorialFinished clears and stores it.
     */
    public boolean tutorialNeeded = true;
    SharedPreferences prefs;
    private PipFrameAdapter pipFrameAdapter;
    private EffectAdapter effectAdapter;
    private RelativeLayout resourceLayout;
    private RelativeLayout stickerBottom;
    private RecyclerView resourceRecycler;
    /**
     * Last view reported by onTouchDown. The alpha and hue bars act on it only when it is a
     * StickerView.
     */
    private View selectedView;
    public Animation rightInAnimation;
    public FrameLayout mainFrame;
    public FrameLayout pipFrameLayout;
    private RelativeLayout stickerContainer;
    public CustomFont frameRadio;
    public CustomFont imageRadio;
    public CustomFont foregroundRadio;
    public CustomFont backgroundRadio;
    public CustomFont bothRadio;
    public LinearLayout pipLayout;
    public LinearLayout effectLayout;
    public LinearLayout bgLayout;
    public ImageView backgroundImage;
    public ImageView mainImage;
    public ImageView frameImage;
    public ImageView hintImage;
    public MaskableFrameLayout pipFrame;
    /**
     * sourceBitmap is the decoded input and stays unfiltered, so every effect starts from it.
     * originalBitmap is the unblurred background source that the blur slider re-blurs. It starts
     * as a copy, is replaced by each background effect, and effect 0 makes it refer to
     * sourceBitmap itself.
     */
    public Bitmap sourceBitmap;
    public Bitmap originalBitmap;
    public LinearLayout seekBarContainer;
    public SeekBar progressSeekBar;
    /**
     * Hint drawable of the last chosen frame, the third entry of its triple in
     * PipData.frameDrawables. Image mode shows it.
     */
    public int hintDrawable = R.drawable.fs1;
    /**
     * Cleared when an interstitial is shown and set when its video playback ends.
     */
    public boolean adRewarded;
    public TutorialFragment tutorialFragment;

    public RecyclerView stickerRecycler;
    public ThumbnailAdapter monsterAdapter;
    public ThumbnailAdapter smileyAdapter;
    public ThumbnailAdapter loveAdapter;
    public ThumbnailAdapter funAdapter;
    public ThumbnailAdapter birthdayAdapter;
    public ThumbnailAdapter inviteAdapter;

    public TabHost tabHost;
    /**
     * One flag per panel index 0 to 3. showPanel uses it to replay the slide-up animation only
     * when the panel changes.
     */
    private boolean[] tabChecked = {false, false, false, false};
    /**
     * Set by onTextEdit so the next text editor result updates the last text sticker instead of
     * adding a new one.
     */
    private boolean textEditPending = false;
    /**
     * Panel tab views filled in onCreate. Their order matches panel indexes 0 to 3 in showPanel.
     */
    public View[] tabViews = new View[4];

    /**
     * Holds the watermark. saveComposite renders it to a bitmap, and showMessageDialog hides it
     * once the watermark is removed.
     */
    LinearLayout logoLayout;

    /**
     * The order of steps matters. tutorialNeeded is read before setupViews, which uses it to
     * decide on preselecting frame mode. setupViews (through setupSeekBar) creates
     * progressSeekBar, which loadSourceImage sets. loadSourceImage builds pipFrameAdapter, and
     * slideUpAnimation is loaded before showPanel(0) installs that adapter and plays that
     * animation.
     */
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // FEATURE_NO_TITLE must be requested before setContentView.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        // Fullscreen hides the status bar, so the activity has the whole display.
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
        setContentView(R.layout.activity_pip);
        // Constructed for its side effects only; the instance is not stored.
        new MosaicPrefs(this);
        // Loads an interstitial ahead of time so one can be ready if the user later asks for the
        // reward.
        loadInterstitialAd();
        prefs = getSharedPreferences("MyPrefs", Context.MODE_PRIVATE);
        tutorialNeeded = prefs.getBoolean("needForTut", true);

        // Only this class sets this flag, and only to false. If it reads true when the activity
        // resumes, onResume closes the activity.
        MainActivity.isInitialized = false;

        setupViews();

        loadSourceImage();

        tabViews[0] = findViewById(R.id.lay_pip);
        tabViews[1] = findViewById(R.id.lay_effect);
        tabViews[2] = findViewById(R.id.lay_bg);
        tabViews[3] = findViewById(R.id.lay_smiley);

        slideUpAnimation = AnimationUtils.loadAnimation(getApplicationContext(), R.anim.slide_up);
        rightInAnimation = AnimationUtils.loadAnimation(getApplicationContext(), R.anim.right_in);

        showPanel(0);

        logoLayout = (LinearLayout) findViewById(R.id.logo_ll);
        setupTabs();
    }

    /**
     * Context.getColor exists from API 23; older devices use the deprecated Resources.getColor.
     * Both return the same resolved color.
     */
    private int getColorCompat(int colorRes) {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            return getColor(colorRes);
        } else {
            return getResources().getColor(colorRes);
        }
    }

    /**
     * Builds the six sticker categories. The order of the addTab calls must match the index checks
     * in the click listener, because the tab index alone picks the adapter.
     */
    private void setupTabs() {
        tabHost = (TabHost) findViewById(R.id.tabhost);
        tabHost.addTab(getResources().getString(R.string.monster));
        tabHost.addTab(getResources().getString(R.string.fun));
        tabHost.addTab(getResources().getString(R.string.smily));
        tabHost.addTab(getResources().getString(R.string.birthday));
        tabHost.addTab(getResources().getString(R.string.love));
        tabHost.addTab(getResources().getString(R.string.invit));
        // An index outside 0 to 5 matches no branch and leaves the current adapter in place. The
        // listener is set before stickerRecycler is assigned, which works because it only runs on
        // a later tap.
        tabHost.setOnTabClickListener(new TabHost.OnTabClickListener() {
            @Override
            public void onTabClick(int index, String name) {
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
        stickerRecycler = (RecyclerView) findViewById(R.id.sticker_recyclerview);
        stickerRecycler.setHasFixedSize(true);
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(this);
        linearLayoutManager.setOrientation(LinearLayoutManager.HORIZONTAL);
        stickerRecycler.setLayoutManager(linearLayoutManager);
        monsterAdapter = new ThumbnailAdapter(this, monsterDrawables);
        funAdapter = new ThumbnailAdapter(this, funDrawables);
        smileyAdapter = new ThumbnailAdapter(this, smileyDrawables);
        birthdayAdapter = new ThumbnailAdapter(this, birthdayDrawables);
        loveAdapter = new ThumbnailAdapter(this, loveDrawables);
        inviteAdapter = new ThumbnailAdapter(this, inviteDrawables);
        // Selecting tab 0 and installing monsterAdapter makes the first screen match index 0 of
        // the listener.
        tabHost.setTabSelected(0);
        stickerRecycler.setAdapter(monsterAdapter);
        // One listener serves all six adapters. It ignores the position and passes the thumbnail's
        // drawable id straight to addSticker.
        ThumbnailAdapter.ThumbnailClickListener thumbnailClickListener = new ThumbnailAdapter.ThumbnailClickListener() {
            @Override
            public void onItemClick(int position, int resourceId) {
                addSticker(resourceId);
            }
        };
        monsterAdapter.setThumbnailClickListener(thumbnailClickListener);
        funAdapter.setThumbnailClickListener(thumbnailClickListener);
        smileyAdapter.setThumbnailClickListener(thumbnailClickListener);
        birthdayAdapter.setThumbnailClickListener(thumbnailClickListener);
        loveAdapter.setThumbnailClickListener(thumbnailClickListener);
        inviteAdapter.setThumbnailClickListener(thumbnailClickListener);
    }

    /**
     * Finds and wires the editor views. It must run before loadSourceImage, which draws into
     * backgroundImage, mainImage and pipFrame and sets progressSeekBar.
     */
    private void setupViews() {
        removeWaterLayout = (RelativeLayout) findViewById(R.id.remove_water_pip);
        removeWaterLayout.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View view) {
                // The watermark area opens the reward dialog, the only shown path that can set
                // watermarkRemoved.
                showRewardDialog();
            }
        });
        findViewById(R.id.btn_back).setOnClickListener(this);
        findViewById(R.id.btn_save).setOnClickListener(this);

        alphaSeekBar = (SeekBar) findViewById(R.id.alpha_seekBar);
        hueSeekBar = (SeekBar) findViewById(R.id.hue_seekBar);
        // Both bars report to this activity's onProgressChanged, which tells them apart by view
        // id.
        alphaSeekBar.setOnSeekBarChangeListener(this);
        hueSeekBar.setOnSeekBarChangeListener(this);

        // Creates progressSeekBar, the background blur slider, and its release handler.
        setupSeekBar();
        seekBarContainer = (LinearLayout) findViewById(R.id.seekbar_container);
        stickerBottom = (RelativeLayout) findViewById(R.id.sticker_bottom);
        backgroundImage = (ImageView) findViewById(R.id.img_bg);
        mainImage = (ImageView) findViewById(R.id.img_main);
        frameImage = (ImageView) findViewById(R.id.frame_image);
        hintImage = (ImageView) findViewById(R.id.img_hint);
        mainFrame = (FrameLayout) findViewById(R.id.main_frame);
        pipFrameLayout = (FrameLayout) findViewById(R.id.pip_frame_layout);
        stickerContainer = (RelativeLayout) findViewById(R.id.sticker_container);
        pipFrame = (MaskableFrameLayout) findViewById(R.id.pip_frame);

        // Touching the background leaves both move modes, detaches their gesture listeners, clears
        // tab highlights and hides overlay controls. It returns false so the event is not
        // consumed, and it does nothing during the tutorial.
        backgroundImage.setOnTouchListener(new OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                if (tutorialNeeded) return false;
                setChecked(frameRadio, false);
                setChecked(imageRadio, false);
                hintImage.setBackgroundResource(0);
                pipFrameLayout.setOnTouchListener(null);
                mainImage.setOnTouchListener(null);
                for (View view: tabViews)
                    view.setBackgroundColor(Color.TRANSPARENT);
                hideControls();
                seekBarContainer.setVisibility(View.GONE);
                return false;
            }
        });

        // The width is only known after layout, so this runs on the view's queue after the first
        // pass. The height is set equal to the width, so a 1080 px wide frame becomes 1080 by
        // 1080. The tutorial starts here because it needs frameWidth.
        mainFrame.post(new Runnable() {
            @Override
            public void run() {
                frameWidth = mainFrame.getWidth();
                frameSize = frameWidth;
                ViewGroup.LayoutParams layoutParams = mainFrame.getLayoutParams();
                layoutParams.height = frameSize;
                mainFrame.setLayoutParams(layoutParams);
                if (tutorialNeeded)
                    showTutorial();
            }
        });

        // Shared horizontal recycler that showPanel fills with either the frame adapter or the
        // effect adapter.
        resourceLayout = (RelativeLayout) findViewById(R.id.res_layout);
        resourceRecycler = (RecyclerView) findViewById(R.id.res_vault);
        resourceRecycler.setHasFixedSize(true);
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(this);
        linearLayoutManager.setOrientation(LinearLayoutManager.HORIZONTAL);
        resourceRecycler.setLayoutManager(linearLayoutManager);

        // These TextViews act as radios through isChecked and setChecked. Foreground, background
        // and both pick where effects apply; frame and image pick what touch gestures move.
        frameRadio = (CustomFont) findViewById(R.id.radio_frame);
        imageRadio = (CustomFont) findViewById(R.id.radio_image);
        foregroundRadio = (CustomFont) findViewById(R.id.radio_foreground);
        backgroundRadio = (CustomFont) findViewById(R.id.radio_background);
        bothRadio = (CustomFont) findViewById(R.id.radio_both);

        frameRadio.setOnClickListener(this);
        imageRadio.setOnClickListener(this);
        foregroundRadio.setOnClickListener(this);
        backgroundRadio.setOnClickListener(this);
        bothRadio.setOnClickListener(this);

        pipLayout = (LinearLayout) findViewById(R.id.radio1);
        effectLayout = (LinearLayout) findViewById(R.id.radio2);
        bgLayout = (LinearLayout) findViewById(R.id.radio3);

        // These clicks go through onClick, which ignores them while tutorialNeeded is true. On
        // later runs they preselect the foreground target and frame mode. On first run,
        // onTutorialFinished clicks foreground after clearing the flag.
        foregroundRadio.performClick();
        if (!tutorialNeeded) frameRadio.performClick();
    }

    /**
     * Decodes the image from the launching intent's data URI, sized to the screen width. It keeps
     * an unfiltered copy for the background and shows it blurred at strength 50, the value the
     * slider is set to at the end.
     */
    private void loadSourceImage() {
        DisplayMetrics displayMetrics = new DisplayMetrics();
        getWindowManager().getDefaultDisplay().getMetrics(displayMetrics);
        int screenH = displayMetrics.heightPixels;
        int screenW = displayMetrics.widthPixels;
        try {
            sourceBitmap = AppUtils.decodeBitmap(getIntent().getData(), this, screenW);
            originalBitmap = sourceBitmap.copy(sourceBitmap.getConfig(), false);
            backgroundImage.setImageBitmap(BitmapUtils.blur(originalBitmap, 1, 50));
            mainImage.setImageBitmap(sourceBitmap);
        } catch (Exception e) {
            e.printStackTrace();
            Toast.makeText(getApplicationContext(), getResources().getString(R.string.picUpImg), Toast.LENGTH_LONG).show();
            finish();
        } catch (Error error) {
            error.printStackTrace();
            Toast.makeText(getApplicationContext(), getResources().getString(R.string.picUpImg), Toast.LENGTH_LONG).show();
            finish();
        }

        // Only the width of the resized bitmap is used here. A null result shows the toast,
        // finishes the activity and returns before any adapter is built.
        Bitmap resizedBitmap = ImageUtils.getResizedBitmap(this, sourceBitmap);

        if (resizedBitmap == null) {
            Toast.makeText(getApplicationContext(), getResources().getString(R.string.picUpImg), Toast.LENGTH_LONG).show();
            finish();
            return;
        }

        int newWidth = resizedBitmap.getWidth();
        int newHeight = resizedBitmap.getHeight();
        // For example, on a 1080 px screen a 720 px bitmap gives 1080, and a 1440 px bitmap gives
        // 1440.
        imageWidth = newWidth < screenW ? screenW : newWidth;
        // Sets the starting frame: ff1 shapes the mask of pipFrame and f1 is drawn as the frame
        // image.
        pipFrame.setMask(R.drawable.ff1);
        frameImage.setBackgroundResource(R.drawable.f1);

        // Frame picks are ignored during the tutorial, so the starting frame stays until it ends.
        pipFrameAdapter = new PipFrameAdapter(this, PipData.frameIcons, PipData.frameDrawables);
        pipFrameAdapter.setOnFrameClickListener(new PipFrameAdapter.OnFrameClickListener() {
            @Override
            public void onFrameClick(int frameNumber, int frameDrawable) {
                if (!tutorialNeeded) {
                    // each frame takes three entries: frame, mask and hint drawable
                    int firstEntry = (frameNumber - 1) * 3;
                    // frameNumber counts from 1, so frame 3 reads entries 6, 7 and 8.
                    frameImage.setBackgroundResource(PipData.frameDrawables[firstEntry]);
                    pipFrame.setMask(PipData.frameDrawables[firstEntry + 1]);
                    hintDrawable = PipData.frameDrawables[firstEntry + 2];
                    // The hint is refreshed only when image mode is on, since that mode is what
                    // displays it. Otherwise the new value waits in hintDrawable until the next
                    // toggleImageMode.
                    if (isChecked(imageRadio)) hintImage.setBackgroundResource(hintDrawable);
                    // Puts pipFrameLayout back at x 0, y 0 with no scale or rotation, undoing any
                    // frame-mode gesture, so the new frame starts from its base placement.
                    pipFrameLayout.setScaleX(1.0f);
                    pipFrameLayout.setScaleY(1.0f);
                    pipFrameLayout.setRotation(0);
                    pipFrameLayout.setX(0);
                    pipFrameLayout.setY(0);
                }
            }
        });

        // Each effect is applied to sourceBitmap, never to an earlier result, so effects do not
        // stack. Picking effect 5 and then effect 7 gives effect 7 on the original image.
        effectAdapter = new EffectAdapter(this, PipData.effectIcons, PipData.effectLabels, sourceBitmap);
        effectAdapter.setOnEffectClickListener(new EffectAdapter.OnEffectClickListener() {
            @Override
            public void onEffectClick(int position, int effect) {
                // Effect 0 restores the unfiltered image. For the background, sourceBitmap is
                // again what the blur slider works on, blurred at the current slider strength.
                if (effect == 0) {
                    if (isChecked(backgroundRadio) || isChecked(bothRadio)) {
                        originalBitmap = sourceBitmap;
                        backgroundImage.setImageBitmap(BitmapUtils.blur(sourceBitmap, 1, progressSeekBar.getProgress()));
                    }
                    if (isChecked(foregroundRadio) || isChecked(bothRadio))
                        mainImage.setImageBitmap(sourceBitmap);
                    return;
                }
                // With "both" checked, the same filter is rendered twice by two GPUImage
                // instances, once for the background and once for the foreground.
                Bitmap bitmapFromGPUFilter;
                if (isChecked(backgroundRadio) || isChecked(bothRadio)) {
                    GPUImage gpuImage = new GPUImage(PipActivity.this);
                    gpuImage.setFilter(FilterHelper.getFilter(PipActivity.this, effect));
                    // deleteImage clears any image held by the fresh GPUImage, and
                    // getBitmapWithFilterApplied renders sourceBitmap through the filter into a
                    // new bitmap.
                    gpuImage.deleteImage();
                    // The filtered bitmap becomes the unblurred background source, so later slider
                    // releases re-blur the filtered image. It is then blurred at the slider's
                    // current value.
                    originalBitmap = gpuImage.getBitmapWithFilterApplied(sourceBitmap);
                    backgroundImage.setImageBitmap(BitmapUtils.blur(originalBitmap, 1, progressSeekBar.getProgress()));
                }
                if (isChecked(foregroundRadio) || isChecked(bothRadio)) {
                    GPUImage gpuImage = new GPUImage(PipActivity.this);
                    gpuImage.setFilter(FilterHelper.getFilter(PipActivity.this, effect));
                    gpuImage.deleteImage();
                    bitmapFromGPUFilter = gpuImage.getBitmapWithFilterApplied(sourceBitmap);
                    mainImage.setImageBitmap(bitmapFromGPUFilter);
                }
            }
        });
        // Matches the blur strength of 50 used for the first background. Setting progress in code
        // does not call onStopTrackingTouch, so no second blur runs.
        progressSeekBar.setProgress(50);
    }

    /**
     * Opens the text editor for a new text sticker: a 200 dp square centered in stickerContainer
     * with default styling. For example, a 1080 px container at density 3 gives X = 540 - 300 =
     * 240. Request code 9082 is shared with onTextEdit, and textEditPending tells the two apart
     * when the result returns.
     */
    private void openTextEditor() {
        Intent intent = new Intent(this, TextActivity.class);
        Bundle bundle = new Bundle();
        bundle.putInt("X", (stickerContainer.getWidth() / 2) - DrawerCircleView.dpToPx(this, 100));
        bundle.putInt("Y", (stickerContainer.getHeight() / 2) - DrawerCircleView.dpToPx(this, 100));
        bundle.putInt("wi", DrawerCircleView.dpToPx(this, 200));
        bundle.putInt("he", DrawerCircleView.dpToPx(this, 200));
        bundle.putString("text", "");
        bundle.putString("fontName", "");
        bundle.putInt("tColor", Color.WHITE);
        bundle.putInt("tAlpha", 100);
        bundle.putInt("shadowColor", Color.BLACK);
        bundle.putInt("shadowProg", 5);
        bundle.putInt("bgDrawable", 0);
        bundle.putInt("bgColor", Color.BLACK);
        bundle.putInt("bgAlpha", 125);
        bundle.putFloat("rotation", 0.0f);
        // "view" tells the editor which screen launched it. onTextEdit sends the same value.
        bundle.putString("view", "pip");
        intent.putExtras(bundle);
        startActivityForResult(intent, 9082);
    }

    /**
     * Hides sticker borders, the hint and both move modes first so none of them are drawn into the
     * image, then captures mainFrame at its on-screen size.
     */
    private void saveComposite() {
        hideControls();
        hintImage.setBackgroundResource(0);
        setChecked(frameRadio, false);
        setChecked(imageRadio, false);
        Bitmap compositeBitmap = captureLayout(mainFrame);

        // The logo is made visible only long enough to render its drawing cache and then set back
        // to GONE, so it never stays on screen. createBitmap copies the cache before the cache is
        // disabled.
        logoLayout.setVisibility(View.VISIBLE);
        logoLayout.setDrawingCacheEnabled(true);
        Bitmap logoBitmap = Bitmap.createBitmap(logoLayout.getDrawingCache());
        logoLayout.setDrawingCacheEnabled(false);
        logoLayout.setVisibility(View.GONE);

        // Both branches end in showSaveDialog, which handles a null path from a failed write.
        if (watermarkRemoved) {
            String imagePath = saveBitmapToFile(compositeBitmap);
            showSaveDialog(imagePath);
        } else {
            compositeBitmap = overlayWatermark(compositeBitmap, logoBitmap);
            String imagePath = saveBitmapToFile(compositeBitmap);
            showSaveDialog(imagePath);
        }
    }

    /**
     * Adds a 140 dp square sticker centered in stickerContainer. For example, a 1080 px container
     * at density 3 gives 420 px and a position of 540 - 210 = 330. The activity becomes its touch
     * listener, and stickerBottom is shown again after hideControls has hidden it, so the picker
     * stays open for more stickers.
     */
    public void addSticker(int resId) {
        hideControls();
        ComponentInfo sticker = new ComponentInfo();
        sticker.setPosX((float) ((stickerContainer.getWidth() / 2) - DrawerCircleView.dpToPx(this, 70)));
        sticker.setPosY((float) ((stickerContainer.getHeight() / 2) - DrawerCircleView.dpToPx(this, 70)));
        sticker.setWidth(DrawerCircleView.dpToPx(this, 140));
        sticker.setHeight(DrawerCircleView.dpToPx(this, 140));
        sticker.setRotation(0.0f);
        sticker.setResId(resId);
        sticker.setType("STICKER");
        StickerView stickerView = new StickerView(this);
        stickerView.setComponentInfo(sticker);
        stickerContainer.addView(stickerView);
        stickerView.setTouchEventListener(this);
        hideControls();
        this.stickerBottom.setVisibility(View.VISIBLE);
    }

    /**
     * Compares by view id: the matching tab gets the selected border and each other tab the
     * unselected one. An id not in tabViews leaves all four unselected.
     */
    public void highlightSelectedTab(int viewId) {
        for (int i = 0; i < this.tabViews.length; i++) {
            if (this.tabViews[i].getId() == viewId) {
                this.tabViews[i].setBackground(getResources().getDrawable(R.drawable.border_item));
            } else {
                this.tabViews[i].setBackground(getResources().getDrawable(R.drawable.border_item_unselected));
            }
        }
    }

    /**
     * Clears the shared recycler, then fills it for the panel: 0 frames, 1 effects, 2 replaces it
     * with the blur slider, 3 leaves it empty because stickers use stickerBottom. The slide-up
     * plays when the layout was hidden, or when the panel differs from the flagged one. Reopening
     * the flagged panel does not animate. A panel outside 0 to 3 throws on tabChecked.
     */
    public void showPanel(int panel) {
        resourceRecycler.setAdapter(null);
        this.resourceRecycler.setVisibility(View.VISIBLE);
        progressSeekBar.setVisibility(View.GONE);
        if (resourceLayout.getVisibility() != View.VISIBLE) {
            tabChecked[panel] = true;
            resourceLayout.setVisibility(View.VISIBLE);
            resourceLayout.startAnimation(slideUpAnimation);
        } else if (!tabChecked[panel]) {
            // Resets all flags so that only the newly shown panel counts as current.
            tabChecked = new boolean[]{false, false, false, false};
            tabChecked[panel] = true;
            resourceLayout.startAnimation(slideUpAnimation);
        }
        if (panel == 0) {
            resourceRecycler.setAdapter(pipFrameAdapter);
            highlightSelectedTab(R.id.lay_pip);
        } else if (panel == 1) {
            resourceRecycler.setAdapter(effectAdapter);
            highlightSelectedTab(R.id.lay_effect);
        } else if (panel == 2) {
            resourceRecycler.setVisibility(View.GONE);
            progressSeekBar.setVisibility(View.VISIBLE);
            highlightSelectedTab(R.id.lay_bg);
        } else if (panel == 3) {
            highlightSelectedTab(R.id.lay_smiley);
        }
    }

    /**
     * Shows the watermark reward offer. With a network, the reward button shows the interstitial;
     * without one, it shows a message with no checkmark, which leaves the watermark in place. The
     * offer dialog is dismissed either way and can also be cancelled.
     */
    public void showRewardDialog() {
        final Dialog dialog = new Dialog(this, R.style.WideDialog);
        dialog.setCancelable(true);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        dialog.setContentView(R.layout.dialog_rewardads);
        Button btn_nothanks = (Button) dialog.findViewById(R.id.btn_no);
        Button btn_getreward = (Button) dialog.findViewById(R.id.btn_reward);
        Button btn_gotopro = (Button) dialog.findViewById(R.id.btn_buy);
        PathView pathView = (PathView) dialog.findViewById(R.id.pathviewmedal);
        // Draws the medal path over 1500 ms after a 100 ms delay, easing in and out.
        PathView.AnimatorBuilder animator = pathView.getPathAnimator();
        animator.delay(100);
        animator.duration(1500);
        animator.interpolator(new AccelerateDecelerateInterpolator());
        animator.start();
        btn_getreward.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View view) {
                if (isNetworkAvailable()) {
                    showInterstitialAd();
                } else {
                    showMessageDialog("No Internet Connection", View.GONE);
                }
                dialog.dismiss();
            }
        });
        btn_gotopro.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View view) {
            }
        });
        btn_nothanks.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View view) {
                dialog.dismiss();
            }
        });
        dialog.show();
    }

    /**
     * Last ad delivered by loadNextAd, and null until one arrives. In the shown code it is loaded
     * only from onCreate, so every show uses that one ad.
     */
    private AppLovinAd interstitialAd;

    public void loadInterstitialAd() {
        AppLovinSdk.getInstance(this).getAdService().loadNextAd(AppLovinAdSize.INTERSTITIAL, new AppLovinAdLoadListener() {
            @Override
            public void adReceived(AppLovinAd ad) {
                interstitialAd = ad;
            }

            @Override
            public void failedToReceiveAd(int errorCode) {
            }
        });
    }

    /**
     * Shows the preloaded ad in a dialog. The only listener with behavior is the video playback
     * end, which calls showMessageDialog with the checkmark visible. That call sets
     * watermarkRemoved and hides the logo.
     */
    public void showInterstitialAd() {
        adRewarded = false;
        AppLovinInterstitialAdDialog interstitialAdDialog = AppLovinInterstitialAd
                .create(AppLovinSdk.getInstance(this), this);

        interstitialAdDialog.setAdDisplayListener(new AppLovinAdDisplayListener() {
            @Override
            public void adDisplayed(AppLovinAd ad) {}

            @Override
            public void adHidden(AppLovinAd ad) {}
        });

        interstitialAdDialog.setAdClickListener(new AppLovinAdClickListener() {
            @Override
            public void adClicked(AppLovinAd ad) {}
        });

        interstitialAdDialog.setAdVideoPlaybackListener(new AppLovinAdVideoPlaybackListener() {
            @Override
            public void videoPlaybackBegan(AppLovinAd ad) {}

            @Override
            public void videoPlaybackEnded(AppLovinAd ad, double percentViewed, boolean fullyWatched) {
                // Playback end counts as the reward; the percent viewed is not checked.
                adRewarded = true;
                if (adRewarded) {
                    showMessageDialog("Water Marker Remove Successfully", View.VISIBLE);
                }
            }
        });
        interstitialAdDialog.showAndRender(interstitialAd);
    }

    /**
     * Switches frame mode, in which gestures move, scale and rotate the whole pipFrameLayout.
     * Turning it on shows the full-size h1 hint, detaches both gesture listeners and unchecks
     * image mode, so only one mode is ever active. Turning it off removes the hint and the frame's
     * listener.
     */
    public void toggleFrameMode() {
        if (!isChecked(frameRadio)) {
            hideControls();
            // The frame hint covers the whole frame with no margin.
            FrameLayout.LayoutParams layoutParams = new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.MATCH_PARENT);
            layoutParams.setMargins(0, 0, 0, 0);
            hintImage.setLayoutParams(layoutParams);
            hintImage.setBackgroundResource(R.drawable.h1);
            hintImage.setTag("h1");
            pipFrameLayout.setOnTouchListener(null);
            mainImage.setOnTouchListener(null);
            pipFrameLayout.setOnTouchListener(new MultiTouchListener(this));
            setChecked(frameRadio, true);
            setChecked(imageRadio, false);
            return;
        }
        setChecked(frameRadio, false);
        hintImage.setBackgroundResource(0);
        hintImage.setTag("0");
        pipFrameLayout.setOnTouchListener(null);
    }

    /**
     * Switches image mode, in which gestures move the photo inside the fixed mask. The hint is
     * inset by 25 px on each side and uses the current frame's hintDrawable. Turning it on
     * unchecks frame mode and leaves mainImage as the only gesture target.
     */
    public void toggleImageMode() {
        if (!isChecked(imageRadio)) {
            hideControls();
            FrameLayout.LayoutParams layoutParams = new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.MATCH_PARENT);
            layoutParams.setMargins(25, 25, 25, 25);
            hintImage.setLayoutParams(layoutParams);
            hintImage.setBackgroundResource(hintDrawable);
            hintImage.setTag("sb");
            pipFrameLayout.setOnTouchListener(null);
            mainImage.setOnTouchListener(null);
            mainImage.setOnTouchListener(new MultiTouchListener(this));
            setChecked(imageRadio, true);
            setChecked(frameRadio, false);
            return;
        }
        setChecked(imageRadio, false);
        hintImage.setBackgroundResource(0);
        hintImage.setTag("0");
        mainImage.setOnTouchListener(null);
    }

    /**
     * Only OK results for request 9082 build a TextInfo. Each field falls back to a default when
     * the editor omits it. A cancelled 9082 result clears textEditPending, so the next OK result
     * adds a new sticker instead of overwriting one.
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (resultCode == RESULT_OK) {
            seekBarContainer.setVisibility(View.GONE);
            hideControls();
            if (requestCode == 9082) {
                Bundle extras = data.getExtras();
                TextInfo textInfo = new TextInfo();
                textInfo.setPosX((float) extras.getInt("X", 0));
                textInfo.setPosY((float) extras.getInt("Y", 0));
                textInfo.setWidth(extras.getInt("wi", DrawerCircleView.dpToPx(this, 200)));
                textInfo.setHeight(extras.getInt("he", DrawerCircleView.dpToPx(this, 200)));
                textInfo.setText(extras.getString("text", ""));
                textInfo.setFontName(extras.getString("fontName", ""));
                textInfo.setTextColor(extras.getInt("tColor", Color.parseColor("#4149b6")));
                textInfo.setTextAlpha(extras.getInt("tAlpha", 100));
                textInfo.setShadowColor(extras.getInt("shadowColor", Color.parseColor("#7641b6")));
                textInfo.setShadowProg(extras.getInt("shadowProg", 5));
                textInfo.setBgColor(extras.getInt("bgColor", 0));
                textInfo.setBgDrawable(extras.getString("bgDrawable", "0"));
                textInfo.setBgAlpha(extras.getInt("bgAlpha", 255));
                textInfo.setRotation(extras.getFloat("rotation", 0.0f));
                // The edited sticker is taken to be the last child of stickerContainer, the same
                // child onTextEdit read from. Otherwise a new TextStickerView is added on top of
                // all the others.
                if (textEditPending) {
                    ((TextStickerView) stickerContainer.getChildAt(stickerContainer.getChildCount() - 1)).setTextInfo(textInfo);
                    textEditPending = false;
                    return;
                }
                hideControls();
                TextStickerView textView = new TextStickerView(this);
                stickerContainer.addView(textView);
                textView.setTextInfo(textInfo);
                textView.setTouchEventListener(this);
            }
        } else if (requestCode == 9082) {
            textEditPending = false;
        }
    }

    /**
     * Only calls the default behavior, which finishes the activity.
     */
    @Override
    public void onBackPressed() {
        super.onBackPressed();
    }

    /**
     * The whole dispatch is skipped while tutorialNeeded is true. Each tool button hides the
     * overlay controls, shows its panel and makes at most one of the three option rows visible
     * with the slide-in animation.
     */
    @Override
    public void onClick(View view) {
        if (!tutorialNeeded) {
            switch (view.getId()) {
                case R.id.btn_back:
                    finish();
                    return;
                // saveComposite also calls hideControls and clears the modes, so borders and hints
                // never reach the saved image.
                case R.id.btn_save:
                    hideControls();
                    saveComposite();
                    return;
                case R.id.btn_pip:
                    hideControls();
                    showPanel(0);
                    pipLayout.setVisibility(View.VISIBLE);
                    effectLayout.setVisibility(View.GONE);
                    bgLayout.setVisibility(View.GONE);
                    pipLayout.startAnimation(rightInAnimation);
                    return;
                case R.id.btn_effect:
                    hideControls();
                    showPanel(1);
                    pipLayout.setVisibility(View.GONE);
                    effectLayout.setVisibility(View.VISIBLE);
                    bgLayout.setVisibility(View.GONE);
                    effectLayout.startAnimation(rightInAnimation);
                    return;
                // The sticker tool hides all three option rows. Because hideControls has just run,
                // the branch below leaves the sticker picker visible.
                case R.id.btn_smiley:
                    hideControls();
                    showPanel(3);
                    pipLayout.setVisibility(View.GONE);
                    effectLayout.setVisibility(View.GONE);
                    bgLayout.setVisibility(View.GONE);
                    if (this.stickerBottom.getVisibility() == View.VISIBLE) {
                        this.stickerBottom.setVisibility(View.GONE);
                        return;
                    } else {
                        this.stickerBottom.setVisibility(View.VISIBLE);
                        this.seekBarContainer.setVisibility(View.GONE);
                        return;
                    }
                case R.id.btn_bg:
                    hideControls();
                    showPanel(2);
                    pipLayout.setVisibility(View.GONE);
                    effectLayout.setVisibility(View.GONE);
                    bgLayout.setVisibility(View.VISIBLE);
                    bgLayout.startAnimation(rightInAnimation);
                    return;
                // Text has no panel. All tab highlights are cleared before the editor opens for a
                // new text sticker.
                case R.id.btn_text:
                    pipLayout.setVisibility(View.GONE);
                    effectLayout.setVisibility(View.GONE);
                    bgLayout.setVisibility(View.GONE);
                    for (View tabView : tabViews) {
                        tabView.setBackgroundColor(Color.TRANSPARENT);
                    }
                    hideControls();
                    openTextEditor();
                    return;
                // Background, both and foreground form a single choice. Tapping the checked one
                // keeps it checked and returns. The effect listener reads these tags to decide
                // which images to filter.
                case R.id.radio_background:
                    hideControls();
                    if (isChecked(backgroundRadio)) {
                        return;
                    }
                    setChecked(foregroundRadio, false);
                    setChecked(backgroundRadio, true);
                    setChecked(bothRadio, false);
                    return;
                case R.id.radio_both:
                    hideControls();
                    if (isChecked(bothRadio)) {
                        return;
                    }
                    setChecked(foregroundRadio, false);
                    setChecked(backgroundRadio, false);
                    setChecked(bothRadio, true);
                    return;
                case R.id.radio_foreground:
                    hideControls();
                    if (isChecked(foregroundRadio)) {
                        return;
                    }
                    setChecked(foregroundRadio, true);
                    setChecked(backgroundRadio, false);
                    setChecked(bothRadio, false);
                    return;
                // Frame and image are toggles rather than a single choice. A second tap turns the
                // mode off and leaves no gesture target.
                case R.id.radio_frame:
                    hideControls();
                    toggleFrameMode();
                    return;
                case R.id.radio_image:
                    hideControls();
                    toggleImageMode();
                    return;
                default:
                    return;
            }
        }
    }

    /**
     * Routes by bar id to the selected sticker. Text stickers and a null selection are skipped. It
     * also runs when onTouchDown sets the bars in code, which writes the same values back to the
     * sticker.
     */
    @Override
    public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
        switch (seekBar.getId()) {
            case R.id.alpha_seekBar:
                View view = selectedView;
                if (view instanceof StickerView) {
                    ((StickerView) view).setAlphaProg(progress);
                    return;
                }
                return;
            case R.id.hue_seekBar:
                View view2 = selectedView;
                if (view2 instanceof StickerView) {
                    ((StickerView) view2).setHueProg(progress);
                    return;
                }
                return;
            default:
                return;
        }
    }

    /**
     * Required by OnSeekBarChangeListener. The alpha and hue bars apply on every change, so the
     * start and stop of a drag need nothing.
     */
    @Override
    public void onStartTrackingTouch(SeekBar seekBar) {

    }

    @Override
    public void onStopTrackingTouch(SeekBar seekBar) {

    }

    /**
     * Closes this editor when it resumes and MainActivity.isInitialized is true.
     */
    @Override
    protected void onResume() {
        super.onResume();
        if (MainActivity.isInitialized) {
            finish();
        }
    }

    /**
     * On a newly touched view, hides the other borders and controls, records the view, and loads
     * its alpha and hue into the bars if it is a sticker. Otherwise it hides the bars. Touching
     * the same sticker again skips the reload but still shows the bars and hides the picker.
     */
    @Override
    public void onTouchDown(View view) {
        if (view != selectedView) {
            hideControls();
            selectedView = view;
            View selected = selectedView;
            if (selected instanceof StickerView) {
                alphaSeekBar.setProgress(((StickerView) selected).getAlphaProg());
                hueSeekBar.setProgress(((StickerView) selectedView).getHueProg());
            } else {
                seekBarContainer.setVisibility(View.GONE);
            }
        }
        View selected = selectedView;
        if (selected instanceof StickerView) {
            seekBarContainer.setVisibility(View.VISIBLE);
            stickerBottom.setVisibility(View.GONE);
        }
    }

    @Override
    public void onTouchUp(View view) {

    }

    /**
     * The thumb is tinted black by multiplying. Blur runs only when a drag is released, not on
     * every step. Each release blurs originalBitmap from scratch with the progress as the
     * strength, so releasing at 20 gives a blur of 20 rather than adding to the earlier blur.
     */
    public void setupSeekBar() {
        progressSeekBar = (SeekBar) findViewById(R.id.seekbar);
        progressSeekBar.getThumb().setColorFilter(Color.BLACK, Mode.MULTIPLY);
        progressSeekBar.setOnSeekBarChangeListener(new OnSeekBarChangeListener() {
            @Override
            public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
            }

            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {
            }

            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {
                backgroundImage.setImageBitmap(BitmapUtils.blur(originalBitmap, 1, progressSeekBar.getProgress()));
                // During the tutorial, the first slider release moves the tutorial on to its
                // effect instructions.
                if (tutorialNeeded) tutorialFragment.showEffectInstructions();
            }
        });
    }

    /**
     * A connection that is still being set up counts as available.
     */
    public boolean isNetworkAvailable() {
        // A null active network means there is no connection.
        NetworkInfo activeNetworkInfo = ((ConnectivityManager) getSystemService(Context.CONNECTIVITY_SERVICE)).getActiveNetworkInfo();
        return activeNetworkInfo != null && activeNetworkInfo.isConnectedOrConnecting();
    }

    /**
     * Hides the sticker picker and the alpha and hue bars, and turns off the border of every
     * sticker and text sticker. Other children of stickerContainer are left as they are.
     */
    public void hideControls() {
        stickerBottom.setVisibility(View.GONE);
        seekBarContainer.setVisibility(View.GONE);
        int childCount = stickerContainer.getChildCount();
        for (int i = 0; i < childCount; i++) {
            View child = stickerContainer.getChildAt(i);
            if (child instanceof TextStickerView) {
                ((TextStickerView) child).setBorderVisibility(false);
            }
            if (child instanceof StickerView) {
                ((StickerView) child).setBorderVisibility(false);
            }
        }
    }

    /**
     * Runs the first-use walkthrough as a fragment that calls back at each step. Its "width"
     * argument is frameWidth, so it must start after the posted measurement, which is where
     * setupViews calls it. onClick is inactive until onTutorialFinished clears tutorialNeeded.
     */
    public void showTutorial() {
        tutorialNeeded = true;
        tutorialFragment = new TutorialFragment();
        tutorialFragment.setTutorialListener(new TutorialFragment.TutorialListener() {
            @Override
            public void onFrameStep() {
                toggleFrameMode();
                // toggleFrameMode toggles, so if frame mode was already on this turns it off and
                // no listener is installed. When it is on, its plain listener is replaced by one
                // whose touch end moves on to the image step.
                if (isChecked(frameRadio)) {
                    MultiTouchListener gestureListener = new MultiTouchListener(PipActivity.this);
                    gestureListener.setTouchCallback(new MultiTouchListener.TouchCallback() {
                        @Override
                        public void onTouchStart(View view) {
                        }

                        @Override
                        public void onTouchEnd(View view) {
                            tutorialFragment.showImageStep();
                        }
                    });
                    pipFrameLayout.setOnTouchListener(gestureListener);
                }
            }

            @Override
            public void onImageStep() {
                toggleImageMode();
                // Same pattern for image mode. Lifting a finger off the photo calls resetSelection
                // on the tutorial.
                if (isChecked(imageRadio)) {
                    MultiTouchListener gestureListener = new MultiTouchListener(PipActivity.this);
                    gestureListener.setTouchCallback(new MultiTouchListener.TouchCallback() {
                        @Override
                        public void onTouchStart(View view) {
                        }

                        @Override
                        public void onTouchEnd(View view) {
                            tutorialFragment.resetSelection();
                        }
                    });
                    mainImage.setOnTouchListener(gestureListener);
                }
            }

            // Removes the fragment, then stores the cleared flag with commit, which writes
            // synchronously, so the next launch skips the tutorial. The foreground click works now
            // that onClick no longer returns early.
            @Override
            public void onTutorialFinished() {
                getFragmentManager().beginTransaction().remove(tutorialFragment).commit();
                tutorialNeeded = false;
                SharedPreferences.Editor editor = prefs.edit();
                editor.putBoolean("needForTut", tutorialNeeded);
                editor.commit();
                foregroundRadio.performClick();
            }

            // Mirrors the effect and background buttons of onClick, minus hideControls, so the
            // tutorial can open those panels while onClick is inactive.
            @Override
            public void onShowEffects() {
                showPanel(1);
                pipLayout.setVisibility(View.GONE);
                effectLayout.setVisibility(View.VISIBLE);
                bgLayout.setVisibility(View.GONE);
                effectLayout.startAnimation(rightInAnimation);
            }

            @Override
            public void onShowBackground() {
                showPanel(2);
                pipLayout.setVisibility(View.GONE);
                effectLayout.setVisibility(View.GONE);
                bgLayout.setVisibility(View.VISIBLE);
                bgLayout.startAnimation(rightInAnimation);
            }
        });
        Bundle bundle = new Bundle();
        bundle.putInt("width", frameWidth);
        tutorialFragment.setArguments(bundle);
        getFragmentManager().beginTransaction().replace(R.id.tutorial_container, tutorialFragment).commit();
    }

    /**
     * Reopens the editor for the text sticker that is the last child of stickerContainer, sending
     * its current TextInfo with request 9082. If the lookup or cast throws, the exception is
     * printed and no editor opens.
     */
    @Override
    public void onTextEdit() {
        try {
            // Set before launching, so onActivityResult updates this sticker instead of adding a
            // new one.
            textEditPending = true;
            TextInfo txtInfo = ((TextStickerView) stickerContainer.getChildAt(stickerContainer.getChildCount() - 1)).getTextInfo();
            Intent intent = new Intent(this, TextActivity.class);
            Bundle bundle = new Bundle();
            bundle.putInt("X", (int) txtInfo.getPosX());
            bundle.putInt("Y", (int) txtInfo.getPosY());
            bundle.putInt("wi", txtInfo.getWidth());
            bundle.putInt("he", txtInfo.getHeight());
            bundle.putString("text", txtInfo.getText());
            bundle.putString("fontName", txtInfo.getFontName());
            bundle.putInt("tColor", txtInfo.getTextColor());
            bundle.putInt("tAlpha", txtInfo.getTextAlpha());
            bundle.putInt("shadowColor", txtInfo.getShadowColor());
            bundle.putInt("shadowProg", txtInfo.getShadowProg());
            bundle.putString("bgDrawable", txtInfo.getBgDrawable());
            bundle.putInt("bgColor", txtInfo.getBgColor());
            bundle.putInt("bgAlpha", txtInfo.getBgAlpha());
            bundle.putFloat("rotation", txtInfo.getRotation());
            bundle.putString("view", "pip");
            intent.putExtras(bundle);
            startActivityForResult(intent, 9082);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Callback from a sticker view that hides the alpha and hue bars.
     */
    @Override
    public void onHideSeekBar() {
        seekBarContainer.setVisibility(View.GONE);
    }

    /**
     * A null path means the write failed, so only a failure toast is shown. Otherwise a dialog
     * that cannot be cancelled shows the path, closes itself after 2000 ms, and its dismiss
     * listener then opens Preview with the path under "ImagePath".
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
        TextView header_txt = (TextView) dialog.findViewById(R.id.allAppName);
        TextView msg_txt = (TextView) dialog.findViewById(R.id.textpath);
        header_txt.setText(getApplicationContext().getString(R.string.SaveImage));
        msg_txt.setText(path);
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                dialog.dismiss();
            }
        }, 2000);
        // Set before show so the timed dismiss always reaches it and the preview opens.
        dialog.setOnDismissListener(new OnDismissListener() {
            @Override
            public void onDismiss(DialogInterface dialogInterface) {
                Intent intent = new Intent(PipActivity.this, Preview.class);
                intent.putExtra("ImagePath", path);
                startActivity(intent);
            }
        });
        dialog.show();
    }

    /**
     * Only the exact tag "checked" counts as checked; "unchecked" or any other tag reads as false.
     */
    public boolean isChecked(TextView textView) {
        return "checked".equals(textView.getTag().toString());
    }

    /**
     * The tag holds the state and the background color shows it: accent when checked, the disable
     * color when not. Text stays black in both cases.
     */
    public void setChecked(TextView textView, boolean flag) {
        if (flag) {
            textView.setTag("checked");
            textView.setBackgroundColor(getColorCompat(R.color.colorAccent));
            textView.setTextColor(getResources().getColor(R.color.black));
            return;
        } else {
            textView.setTag("unchecked");
            textView.setBackgroundColor(getColorCompat(R.color.disable));
            textView.setTextColor(getResources().getColor(R.color.black));
            return;
        }
    }

    /**
     * Draws the view into a new ARGB_8888 bitmap of its current size. A view with zero width or
     * height makes createBitmap throw. The finally block releases the view's drawing cache whether
     * or not drawing succeeded.
     */
    private Bitmap captureLayout(FrameLayout frameLayout) {
        Bitmap bitmap;
        try {
            bitmap = Bitmap.createBitmap(frameLayout.getWidth(), frameLayout.getHeight(), Config.ARGB_8888);
            frameLayout.draw(new Canvas(bitmap));
            return bitmap;
        } finally {
            frameLayout.destroyDrawingCache();
        }
    }

    /**
     * Compresses to JPEG at quality 100 in memory, then writes it to the external storage
     * directory named by R.string.directory, creating that directory if needed. Two saves in the
     * same millisecond produce the same name, and the second write replaces the first. The media
     * scanner is told about the file so galleries list it.
     */
    public String saveBitmapToFile(Bitmap bitmap) {
        ByteArrayOutputStream byteArrayOutputStream = new ByteArrayOutputStream();
        bitmap.compress(CompressFormat.JPEG, 100, byteArrayOutputStream);
        File file = new File(Environment.getExternalStorageDirectory() + getString(R.string.directory));
        if (!file.exists()) file.mkdirs();
        long timeInMillis = Calendar.getInstance().getTimeInMillis();
        file = new File(file, "Image-" + timeInMillis + ".jpg");
        try {
            file.createNewFile();
            try (FileOutputStream fileOutputStream = new FileOutputStream(file)) {
                fileOutputStream.write(byteArrayOutputStream.toByteArray());
                MediaScannerConnection.scanFile(this, new String[]{file.getPath()}, new String[]{"image/jpeg"}, null);
            }
            return file.getAbsolutePath();
        } catch (IOException e) {
            e.printStackTrace();
            // No path on IOException: showSaveDialog then reports that nothing was saved.
            return null;
        }
    }

    /**
     * Returns a new bitmap with the photo drawn first and the logo in the bottom-right corner,
     * inset by 10 px.
     */
    private Bitmap overlayWatermark(Bitmap bitmap, Bitmap watermark) {
        Bitmap resultBitmap = Bitmap.createBitmap(bitmap.getWidth(), bitmap.getHeight(), bitmap.getConfig());
        float bitmapWidth = (float) bitmap.getWidth();
        float bitmapHeight = (float) bitmap.getHeight();
        float watermarkWidth = (float) watermark.getWidth();
        float watermarkHeight = (float) watermark.getHeight();
        float ratioWidth = watermarkWidth / watermarkHeight;
        float ratioHeight = watermarkHeight / watermarkWidth;

        // Only one dimension is checked. A logo wider than the photo is scaled to the photo width
        // with its height from the aspect ratio, for example 1200x300 on a 1080 px photo becomes
        // 1080x270. The height is checked only when the width already fits.
        if (watermarkWidth > bitmapWidth) {
            watermark = Bitmap.createScaledBitmap(watermark, (int) bitmapWidth, (int) (ratioHeight * bitmapWidth), false);
        } else if (watermarkHeight > bitmapHeight) {
            watermark = Bitmap.createScaledBitmap(watermark, (int) (ratioWidth * bitmapHeight), (int) bitmapHeight, false);
        }

        Canvas canvas = new Canvas(resultBitmap);
        canvas.drawBitmap(bitmap, 0, 0, null);
        // For a 400x100 logo on a 1080x1080 photo, the logo is drawn at (670, 970).
        canvas.drawBitmap(watermark, bitmap.getWidth() - watermark.getWidth() - 10, bitmap.getHeight() - watermark.getHeight() - 10, null);

        return resultBitmap;
    }

    @Override
    public void onStateChanged(int action) {
        // Only a move hides the controls here. Every other action is ignored.
        if (action == MotionEvent.ACTION_MOVE) {
            hideControls();
        }
    }

    /**
     * Reuses the save layout as a message box: the path line is hidden and the second setText
     * leaves the message as the title. A visible checkmark is the reward signal, setting
     * watermarkRemoved and hiding the logo. The dialog cannot be cancelled and closes itself after
     * 2000 ms.
     */
    public void showMessageDialog(String message, int checkmarkVisibility) {
        final Dialog dialog = new Dialog(this, R.style.WideDialog);
        dialog.setCancelable(false);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        dialog.setContentView(R.layout.dialogsave);
        CustomFont customFont = (CustomFont) dialog.findViewById(R.id.allAppName);
        CustomFont customFont2 = (CustomFont) dialog.findViewById(R.id.textpath);
        customFont.setTextSize(14.0f);
        customFont2.setVisibility(View.GONE);
        ((ImageView) dialog.findViewById(R.id.checkmarkimg)).setVisibility(checkmarkVisibility);
        if (checkmarkVisibility == View.VISIBLE) {
            watermarkRemoved = true;
            logoLayout.setVisibility(View.GONE);
        }
        customFont.setText(getApplicationContext().getString(R.string.SaveImage));
        customFont.setText(message);
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                dialog.dismiss();
            }
        }, 2000);
        dialog.show();
    }

    @Override
    public void onImageChanged(View view, Uri uri) {

    }

}
