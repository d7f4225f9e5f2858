/*
 * Home screen that plays a timed title-and-butterfly intro, loads a banner and an interstitial ad,
 * asks for camera and storage permissions, and sends each of six tiles to another screen. The blur
 * and picture-in-picture tiles open a camera-or-gallery dialog. The chosen source starts an
 * activity for result, and its request code (905, 906, 907 or 908) decides in onActivityResult
 * whether CropActivity or PipActivity gets the image URI. The mosaic tile goes through
 * ImagePickerActivity with request code 4 and passes the returned URI list to MosaicActivity.
 * Camera captures go through tempFile, which is carried across a rebuilt screen by
 * onSaveInstanceState and onCreate, while the permission dialog keeps reopening as long as any of
 * the three permissions is missing.
 */
package com.norvato.MosaicPhotoNew.mosaicphotoeffects.main;

import android.Manifest;
import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.graphics.Typeface;
import android.graphics.drawable.ColorDrawable;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.preference.PreferenceManager;
import android.provider.MediaStore;
import android.provider.Settings;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.view.animation.AccelerateDecelerateInterpolator;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.RequiresApi;
import androidx.core.content.FileProvider;
import androidx.core.content.res.ResourcesCompat;

import com.applovin.sdk.AppLovinAd;
import com.applovin.sdk.AppLovinAdLoadListener;
import com.applovin.sdk.AppLovinAdSize;
import com.applovin.sdk.AppLovinSdk;
import com.daimajia.androidanimations.library.Techniques;
import com.daimajia.androidanimations.library.YoYo;
import com.eftimoff.androipathview.PathView;
import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.MobileAds;
import com.google.firebase.analytics.FirebaseAnalytics;
import com.norvato.MosaicPhotoNew.R;
import com.norvato.MosaicPhotoNew.mosaicphotoeffects.blureffects.CropActivity;
import com.norvato.MosaicPhotoNew.mosaicphotoeffects.ppe.PipActivity;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

import base.graphics.android.app.display.AppUtils;

@SuppressLint("WrongConstant")
public class MainActivity extends Activity {

    /**
     * Tappable tile containers. Each listener in setupClickListeners plays an animation on the
     * matching icon field below (mosaicImg for mosaicShape, and so on) before it acts.
     */
    RelativeLayout mosaicShape, savedShape, pipShape, blurShape, shareShape, rateShape;
    /**
     * appTitle and butterflyPath are the two views that startSplashAnimation drives on its fixed
     * timeline.
     */
    CustomFont appTitle;
    PathView butterflyPath;
    ImageView mosaicImg, savedImg, pipImg, blurImg, shareImg, rateImg;
    SharedPreferences prefs;
    Typeface appFont, messageFont;
    /**
     * Holds the preference value read before onCreate writes it, so it is false only on a launch
     * where the "isAppInstalled" key was not yet stored.
     */
    boolean appInstalled = false;
    /**
     * File the camera writes into. captureImage sets it, onActivityResult reads it for codes 905
     * and 906, and it stays null until the first capture.
     */
    private File tempFile = null;
    /**
     * Last interstitial delivered by loadInterstitialAd; stays null if no ad has arrived.
     */
    private AppLovinAd interstitialAd;
    /**
     * Static, so it is shared by every instance of this screen; bindViews resets it to false on
     * each creation.
     */
    public static boolean isInitialized;
    /**
     * False until the first permission dialog has been shown. Once it is true, later dialogs also
     * show the Settings button.
     */
    private boolean permissionRequested = false;
    private FirebaseAnalytics analytics;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // A screen rebuilt while the camera app runs gets back the file the camera writes into.
        if (savedInstanceState != null) tempFile = (File) savedInstanceState.getSerializable("tempFile");
        // The window feature has to be requested before setContentView, because the platform
        // rejects feature requests once content is set.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
        setContentView(R.layout.activity_main);

        appFont = ResourcesCompat.getFont(getApplicationContext(), R.font.poppinslight);

        // Runtime permission checks exist only from API 23. Showing the dialog does not block, so
        // the rest of onCreate still runs behind it.
        if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.M) {
            if (checkSelfPermission(Manifest.permission.CAMERA) != PackageManager.PERMISSION_GRANTED
                    || checkSelfPermission(Manifest.permission.READ_EXTERNAL_STORAGE) != PackageManager.PERMISSION_GRANTED
                    || checkSelfPermission(Manifest.permission.WRITE_EXTERNAL_STORAGE) != PackageManager.PERMISSION_GRANTED) {
                showPermissionDialog();
            }

        }
        prefs = PreferenceManager.getDefaultSharedPreferences(this);
        appInstalled = prefs.getBoolean("isAppInstalled", false);

        // Writes the flag on the first launch. commit() writes synchronously, so the next launch
        // reads true.
        if (!appInstalled) {
            SharedPreferences.Editor editor = prefs.edit();
            editor.putBoolean("isAppInstalled", true);
            editor.commit();
        }
        // Order matters: bindViews fills the view fields that setupClickListeners and
        // startSplashAnimation use, and it initializes the ads SDK before loadBannerAd runs.
        bindViews();
        setupClickListeners();
        startSplashAnimation();

        loadBannerAd();
        loadInterstitialAd();
    }

    /**
     * Prompts the user to pick an image when a pick returned nothing usable; OK only closes the
     * prompt.
     */
    private void showPickImageDialog() {
        final AlertDialog m_Dialog = new AlertDialog.Builder(
                this, android.R.style.Theme_DeviceDefault_Dialog)
                .setMessage(AppUtils.getStyledText(MainActivity.this, messageFont, R.string.picUpImg))
                .setPositiveButton(AppUtils.getStyledText(MainActivity.this, messageFont, R.string.ok),
                        new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                dialog.cancel();
                            }
                        }).create();
        // The animation style is set on the window before show() so that the dialog's enter and
        // exit use it.
        m_Dialog.getWindow().getAttributes().windowAnimations = R.style.DialogAnimation_;
        m_Dialog.show();
    }


    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Only OK results are routed; a cancelled camera or picker does nothing here. The settings
        // return (101) is handled below and is checked whatever the result code.
        if (resultCode == RESULT_OK) {
            // 905/906: camera capture into tempFile, 907/908: gallery pick, 4: multi-image picker
            if (data != null || requestCode == 905 || requestCode == 906 || requestCode == 4) {

                // 907 is a gallery pick for the blur route. A missing URI shows the pick prompt
                // instead of opening CropActivity.
                if (requestCode == 907) {
                    Uri selectedImage = data.getData();
                    if (selectedImage != null) {
                        Intent intent = new Intent(MainActivity.this, CropActivity.class);
                        intent.setData(selectedImage);
                        startActivity(intent);
                        overridePendingTransition(R.anim.slide_in_up, R.anim.slide_out_up);
                    } else {
                        showPickImageDialog();
                    }
                }
                // 908 is a gallery pick for the picture-in-picture route, which goes to
                // PipActivity.
                if (requestCode == 908) {
                    Uri selectedImage = data.getData();
                    if (selectedImage != null) {
                        Intent intent = new Intent(MainActivity.this, PipActivity.class);
                        intent.setData(selectedImage);
                        startActivity(intent);
                        overridePendingTransition(R.anim.slide_in_up, R.anim.slide_out_up);
                    } else {
                        showPickImageDialog();
                    }
                }
                if (requestCode == 905) {
                    // tempFile names whatever file the most recent captureImage call created, kept
                    // across a rebuilt screen by onSaveInstanceState. CropActivity receives this
                    // file URI, not the FileProvider URI that was handed to the camera.
                    Uri selectedImage = Uri.fromFile(tempFile);
                    Intent intent = new Intent(MainActivity.this, CropActivity.class);
                    intent.setData(selectedImage);
                    startActivity(intent);
                    overridePendingTransition(R.anim.slide_in_up, R.anim.slide_out_up);
                }
                if (requestCode == 906) {
                    Uri selectedImage = Uri.fromFile(tempFile);
                    Intent intent = new Intent(MainActivity.this, PipActivity.class);
                    intent.setData(selectedImage);
                    startActivity(intent);
                    overridePendingTransition(R.anim.slide_in_up, R.anim.slide_out_up);
                }
                // ImagePickerActivity returns its selection under "imageUriArr", and the list is
                // forwarded to MosaicActivity under the same key.
                if (requestCode == 4) {
                    Bundle bundle = data.getExtras();
                    ArrayList<Uri> arrayList = bundle.getParcelableArrayList("imageUriArr");
                    Intent intent = new Intent(MainActivity.this, MosaicActivity.class);
                    intent.putParcelableArrayListExtra("imageUriArr", arrayList);
                    startActivity(intent);
                    overridePendingTransition(R.anim.slide_in_up, R.anim.slide_out_up);
                }
            } else {
                showPickImageDialog();
            }
        }
        // Return from the app settings screen. If any of the three permissions is still missing,
        // the dialog (now with its Settings button) opens again.
        if (requestCode == 101 && android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.M) {
            if (checkSelfPermission(Manifest.permission.CAMERA) != PackageManager.PERMISSION_GRANTED
                    || checkSelfPermission(Manifest.permission.READ_EXTERNAL_STORAGE) != PackageManager.PERMISSION_GRANTED
                    || checkSelfPermission(Manifest.permission.WRITE_EXTERNAL_STORAGE) != PackageManager.PERMISSION_GRANTED) {
                showPermissionDialog();
            }

        }
    }


    /**
     * Plays a YoYo animation technique on the view for the given number of milliseconds and
     * returns at once.
     */
    public void animateView(Techniques techniques, View view, int duration) {
        YoYo.with(techniques).duration(duration).playOn(view);
    }

    /**
     * Loads a default ad request into the layout's adView. Each listener override only forwards to
     * the superclass, so load results change nothing on this screen.
     */
    public void loadBannerAd() {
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


    /**
     * Shown on back press in place of closing. Rate opens the store page, OK shares the app, and
     * only Cancel finishes the activity. Tapping outside or pressing back just dismisses the
     * dialog, because it is cancelable.
     */
    public void showExitDialog() {

        final Dialog about = new Dialog(this, R.style.WideDialog);
        about.setCancelable(true);
        about.requestWindowFeature(Window.FEATURE_NO_TITLE);
        // A transparent window background lets the layout's own shape show instead of the theme's
        // dialog frame.
        about.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        about.setContentView(R.layout.dialog_exit);
        Button ok, cancel, rate;
        ok = (Button) about.findViewById(R.id.dialog_ok);
        cancel = (Button) about.findViewById(R.id.dialog_cancel);
        rate = (Button) about.findViewById(R.id.dialog_rate);
        TextView allAppName = (TextView) about.findViewById(R.id.allAppName);
        TextView allDatatxt = (TextView) about.findViewById(R.id.allDatatxt);
        ok.setTypeface(appFont);
        cancel.setTypeface(appFont);
        rate.setTypeface(appFont);
        allAppName.setTypeface(appFont);
        allDatatxt.setTypeface(appFont);

        rate.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                openRateApp();
                about.dismiss();
            }
        });
        ok.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                shareApp();
                about.dismiss();
            }
        });
        cancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                about.dismiss();
                finish();
            }
        });
        about.show();
    }


    /**
     * Asks the AppLovin SDK for the next interstitial. A received ad is stored in interstitialAd,
     * and a failure is ignored, so the field keeps its earlier value.
     */
    public void loadInterstitialAd() {
        AppLovinSdk sdk = AppLovinSdk.getInstance(this);

        sdk.getAdService().loadNextAd(AppLovinAdSize.INTERSTITIAL, new AppLovinAdLoadListener() {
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
     * Opens the app's listing through the market: scheme. If no installed app handles that scheme,
     * ActivityNotFoundException falls through to the web listing, started with request code 103.
     */
    public void openRateApp() {
        Uri uri = Uri.parse("market://details?id=com.norvato.MosaicPhotoNew");
        Intent goToMarket = new Intent(Intent.ACTION_VIEW, uri);
        // NO_HISTORY keeps the store screen out of the back stack once the user leaves it, and
        // NEW_DOCUMENT with MULTIPLE_TASK opens it as a separate task.
        goToMarket.addFlags(Intent.FLAG_ACTIVITY_NO_HISTORY | Intent.FLAG_ACTIVITY_NEW_DOCUMENT | Intent.FLAG_ACTIVITY_MULTIPLE_TASK);
        try {
            startActivity(goToMarket);
        } catch (android.content.ActivityNotFoundException e) {
            startActivityForResult(new Intent(Intent.ACTION_VIEW, Uri.parse("https://play.google.com/store/apps/details?id=" + "com.norvato.MosaicPhotoNew")), 103);
        }
    }

    /**
     * Inserts the launcher icon into the shared image store to get a content URI, then offers it
     * with the store link text through a chooser (request code 102). Each call inserts another
     * copy of the image.
     */
    public void shareApp() {
        Bitmap icon = BitmapFactory.decodeResource(getResources(), R.mipmap.ic_launcher);
        ByteArrayOutputStream bytes = new ByteArrayOutputStream();
        icon.compress(Bitmap.CompressFormat.JPEG, 100, bytes);
        String path = MediaStore.Images.Media.insertImage(getContentResolver(),
                BitmapFactory.decodeResource(getResources(), R.mipmap.ic_launcher), null, null);
        Uri screenshotUri = Uri.parse(path);
        final Intent emailIntent = new Intent(android.content.Intent.ACTION_SEND);
        emailIntent.setType("image/*");
        emailIntent.putExtra(android.content.Intent.EXTRA_TEXT, "https://play.google.com/store/apps/details?id=com.norvato.MosaicPhotoNew");
        emailIntent.putExtra(Intent.EXTRA_STREAM, screenshotUri);
        startActivityForResult(Intent.createChooser(emailIntent, "Share Image using"), 102);
    }


    /**
     * All six tiles follow one pattern: a 700 ms rubber-band animation on the icon, then the
     * action after 600 ms, so the next screen starts during the animation's last 100 ms. The
     * Handlers are created on the main thread, so the delayed actions run there too.
     */
    public void setupClickListeners() {
        mosaicShape.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                animateView(Techniques.RubberBand, mosaicImg, 700);
                new Handler().postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        Intent intent = new Intent(MainActivity.this, ImagePickerActivity.class);
                        // Caps the multi-image picker at 10 images; its result comes back under
                        // request code 4.
                        intent.putExtra("max", 10);
                        startActivityForResult(intent, 4);
                        overridePendingTransition(R.anim.slide_in_up, R.anim.slide_out_up);
                    }
                }, 600);
            }
        });
        savedShape.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                animateView(Techniques.RubberBand, savedImg, 700);
                new Handler().postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        // The saved tile opens CollectionActivity directly and expects no result.
                        startActivity(new Intent(MainActivity.this, CollectionActivity.class));
                        overridePendingTransition(R.anim.slide_in_up, R.anim.slide_out_up);
                    }
                }, 600);
            }
        });
        pipShape.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                animateView(Techniques.RubberBand, pipImg, 700);
                new Handler().postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        // "2" selects the picture-in-picture route in showSourceDialog.
                        showSourceDialog("2");
                    }
                }, 600);
            }
        });
        blurShape.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                animateView(Techniques.RubberBand, blurImg, 700);
                new Handler().postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        // "1" selects the blur route, which ends in CropActivity.
                        showSourceDialog("1");
                    }
                }, 600);
            }
        });
        shareShape.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                animateView(Techniques.RubberBand, shareImg, 700);
                new Handler().postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        shareApp();
                    }
                }, 600);
            }
        });
        rateShape.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                animateView(Techniques.RubberBand, rateImg, 700);
                new Handler().postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        openRateApp();
                    }
                }, 600);
            }
        });
    }


    /**
     * Timeline from the call: the title fades in over 0–1000 ms and fades out over 1000–2000 ms.
     * The butterfly path then starts drawing after a 200 ms delay and finishes at about 4200 ms.
     * The path fades out at 5000 ms, and the title fades back in at 6000 ms and stays.
     */
    public void startSplashAnimation() {
        animateView(Techniques.FadeIn, appTitle, 1000);
         final Handler mainHandler = new Handler();
        mainHandler.postDelayed(new Runnable() {
            @Override
            public void run() {
                animateView(Techniques.FadeOut, appTitle, 1000);
                // Posted from inside the 1000 ms runnable, so this second 1000 ms delay puts the
                // path start at about 2000 ms.
                mainHandler.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        PathView.AnimatorBuilder animator = butterflyPath.getPathAnimator();
                        animator.delay(200).duration(2000).interpolator(new AccelerateDecelerateInterpolator()).start();
                    }
                }, 1000);
            }
        }, 1000);
        // Posted at once alongside the first runnable, so the 5000 ms and 6000 ms delays count
        // from the call itself, not from the nested steps.
        mainHandler.postDelayed(new Runnable() {
            @Override
            public void run() {
                animateView(Techniques.FadeOut, butterflyPath, 1000);
            }
        }, 5000);
        mainHandler.postDelayed(new Runnable() {
            @Override
            public void run() {
                animateView(Techniques.FadeIn, appTitle, 1000);
            }
        }, 6000);
    }

    /**
     * Each cast must match the view type in activity_main; a mismatch throws ClassCastException
     * before any listener is set. Besides binding views, this also starts the mobile ads SDK and
     * logs one analytics event.
     */
    public void bindViews() {
        mosaicShape = (RelativeLayout) findViewById(R.id.Mosaicshape);
        savedShape = (RelativeLayout) findViewById(R.id.SavedShape);
        pipShape = (RelativeLayout) findViewById(R.id.PipshapeView);
        blurShape = (RelativeLayout) findViewById(R.id.blurShape);
        shareShape = (RelativeLayout) findViewById(R.id.shareShape);
        rateShape = (RelativeLayout) findViewById(R.id.rateShape);
        appTitle = (CustomFont) findViewById(R.id.apptitle);
        butterflyPath = (PathView) findViewById(R.id.pathviewbutterfly);
        mosaicImg = (ImageView) findViewById(R.id.mosicimg);
        savedImg = (ImageView) findViewById(R.id.savedimg);
        pipImg = (ImageView) findViewById(R.id.pipimg);
        blurImg = (ImageView) findViewById(R.id.blurimg);
        shareImg = (ImageView) findViewById(R.id.shareimg);
        rateImg = (ImageView) findViewById(R.id.rateimg);

        isInitialized = false;
        // Initializes the ads SDK with the application id from resources; onCreate calls this
        // before loadBannerAd.
        MobileAds.initialize(MainActivity.this, getResources().getString(R.string.ad_application_id));
        analytics = FirebaseAnalytics.getInstance(this);
        Bundle bundles = new Bundle();
        bundles.putString(FirebaseAnalytics.Param.ITEM_ID, "MainActivity");
        // Logs a SELECT_CONTENT event whose item id is "MainActivity" each time the screen is
        // created.
        analytics.logEvent(FirebaseAnalytics.Event.SELECT_CONTENT, bundles);
    }


    /**
     * The dialog is not cancelable, so only its buttons close it. OK requests all three
     * permissions with code 100, and the answer arrives in onRequestPermissionsResult.
     */
    public void showPermissionDialog() {
        final Dialog about = new Dialog(this, android.R.style.Theme_DeviceDefault_Dialog_NoActionBar);
        about.setContentView(R.layout.permissionsdialog);
        about.setTitle(getResources().getString(R.string.permission));
        about.setCancelable(false);
        Button ok = (Button) about.findViewById(R.id.ok);
        ok.setOnClickListener(new View.OnClickListener() {
            @RequiresApi(api = Build.VERSION_CODES.M)
            @Override
            public void onClick(View v) {
                requestPermissions(new String[]{
                        Manifest.permission.CAMERA,
                        Manifest.permission.READ_EXTERNAL_STORAGE,
                        Manifest.permission.WRITE_EXTERNAL_STORAGE
                }, 100);
                about.dismiss();
            }
        });
        // On the first call this only sets the flag, and the Settings button is left as the layout
        // defines it. On every later call the button is shown and opens this app's details screen
        // with code 101, which onActivityResult checks on return.
        if (permissionRequested) {
            final Button settings = (Button) about.findViewById(R.id.settings);
            settings.setVisibility(View.VISIBLE);
            settings.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Intent intent = new Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS,
                            Uri.fromParts("package", getPackageName(), null));
                    // NEW_TASK starts the settings screen in its own task.
                    intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                    startActivityForResult(intent, 101);
                    about.dismiss();
                }
            });
        } else {
            permissionRequested = true;
        }
        about.show();
    }

    /**
     * Replaces the default finish on back press with the exit dialog.
     */
    @Override
    public void onBackPressed() {

        showExitDialog();
    }

    /**
     * Pairs with the restore in onCreate, and the "tempFile" key must match in both places. The
     * value is null if no capture has started yet.
     */
    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        outState.putSerializable("tempFile", tempFile);
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        switch (requestCode) {
            case 100: {
                // grantResults[0] is only the CAMERA entry, so both branches re-check all three
                // permissions before deciding. A partial grant reopens the dialog, now with its
                // Settings button because permissionRequested is set. An interrupted request
                // delivers empty arrays and takes the second branch.
                if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                    if (android.os.Build.VERSION.SDK_INT < android.os.Build.VERSION_CODES.M) {

                    } else {
                        if (checkSelfPermission(Manifest.permission.CAMERA) != PackageManager.PERMISSION_GRANTED
                                || checkSelfPermission(Manifest.permission.READ_EXTERNAL_STORAGE) != PackageManager.PERMISSION_GRANTED
                                || checkSelfPermission(Manifest.permission.WRITE_EXTERNAL_STORAGE) != PackageManager.PERMISSION_GRANTED) {
                            permissionRequested = true;
                            showPermissionDialog();
                        }
                    }
                } else {
                    if (android.os.Build.VERSION.SDK_INT < android.os.Build.VERSION_CODES.M) {

                    } else {
                        if (checkSelfPermission(Manifest.permission.CAMERA) != PackageManager.PERMISSION_GRANTED
                                || checkSelfPermission(Manifest.permission.READ_EXTERNAL_STORAGE) != PackageManager.PERMISSION_GRANTED
                                || checkSelfPermission(Manifest.permission.WRITE_EXTERNAL_STORAGE) != PackageManager.PERMISSION_GRANTED) {
                            permissionRequested = true;
                            showPermissionDialog();
                        }
                    }
                    return;
                }
            }
        }
    }



    /**
     * "1" leads to captureImage(1) → 905 or pickImage(3) → 907, both ending in CropActivity. "2"
     * leads to captureImage(2) → 906 or pickImage(4) → 908, both ending in PipActivity. Any other
     * source string only dismisses the dialog.
     */
    public void showSourceDialog(final String source) {

        final Dialog about = new Dialog(this, R.style.WideDialog);
        about.setCancelable(true);
        about.requestWindowFeature(Window.FEATURE_NO_TITLE);
        about.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        about.setContentView(R.layout.dialogselection);
        LinearLayout btnCamera, btnGallery;
        TextView camera, gallery;
        btnCamera = (LinearLayout) about.findViewById(R.id.cameraLinear);
        btnGallery = (LinearLayout) about.findViewById(R.id.galleryLinear);
        // The casts require both labels to be CustomFont views in dialogselection, otherwise
        // ClassCastException is thrown.
        camera = (CustomFont) about.findViewById(R.id.cameratxt);
        gallery = (CustomFont) about.findViewById(R.id.gallerytxt);
        PathView pathViewCamera ,  pathViewGallery  ;
        pathViewCamera = (PathView) about.findViewById(R.id.pathViewCamera);
        // Both path icons start drawing together, each after a 100 ms delay and over 1200 ms.
        PathView.AnimatorBuilder animator = pathViewCamera.getPathAnimator();
        animator.delay(100).duration(1200).interpolator(new AccelerateDecelerateInterpolator()).start();
        pathViewGallery = (PathView) about.findViewById(R.id.pathViewGallery);
        PathView.AnimatorBuilder animatorGallery = pathViewGallery.getPathAnimator();
        animatorGallery.delay(100).duration(1200).interpolator(new AccelerateDecelerateInterpolator()).start();
        camera.setTypeface(appFont);
        gallery.setTypeface(appFont);
        btnCamera.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (source.equals("1"))
                    captureImage(1);
                else if (source.equals("2"))
                    captureImage(2);
                about.dismiss();
            }
        });
        btnGallery.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (source.equals("1"))
                    pickImage(3);
                else if (source.equals("2"))
                    pickImage(4);
                about.dismiss();
            }
        });
        about.show();
    }

    /**
     * Maps 3 to request code 907 and 4 to 908, and any other value starts nothing. The 4 here is
     * not the multi-picker's request code 4.
     */
    public void pickImage(int from) {
        Intent intent = new Intent();
        intent.setType("image/*");
        intent.setAction(Intent.ACTION_PICK);
        if (from == 3)
            startActivityForResult(Intent.createChooser(intent, getResources().getString(R.string.select_picture)), 907);
        if (from == 4)
            startActivityForResult(Intent.createChooser(intent, getResources().getString(R.string.select_picture)), 908);
    }

    /**
     * Every capture reuses one fixed hidden file in the external storage root, so a new photo
     * replaces the last one. createNewFile returns false and leaves an existing file in place, and
     * an IOException is only printed before the capture goes on.
     */
    public void captureImage(int from) {
        Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
        tempFile = new File(Environment.getExternalStorageDirectory(), ".temp.jpg");
        try {
            tempFile.createNewFile();
        } catch (IOException e) {
            e.printStackTrace();
        }
        // The authority passed is the package name, so the manifest's FileProvider has to declare
        // that authority and cover this directory, or getUriForFile throws.
        Uri photoURI = FileProvider.getUriForFile(getApplicationContext(), getApplicationContext().getPackageName(), tempFile);
        // Gives every app that can handle the capture intent read and write access to the URI, in
        // addition to the grant flags on the intent itself.
        List<ResolveInfo> resInfoList = getPackageManager().queryIntentActivities(intent, PackageManager.MATCH_DEFAULT_ONLY);
        for (ResolveInfo resolveInfo : resInfoList) {
            String packageName = resolveInfo.activityInfo.packageName;
            grantUriPermission(packageName, photoURI, Intent.FLAG_GRANT_WRITE_URI_PERMISSION | Intent.FLAG_GRANT_READ_URI_PERMISSION);
        }
        intent.putExtra(MediaStore.EXTRA_OUTPUT, photoURI);
        intent.addFlags(Intent.FLAG_GRANT_WRITE_URI_PERMISSION | Intent.FLAG_GRANT_READ_URI_PERMISSION);
        // 1 maps to 905 (blur route) and 2 maps to 906 (picture-in-picture route). Any other value
        // creates the file and grants access but never starts the camera.
        if (from == 1)
            startActivityForResult(intent, 905);
        if (from == 2)
            startActivityForResult(intent, 906);
    }

}
