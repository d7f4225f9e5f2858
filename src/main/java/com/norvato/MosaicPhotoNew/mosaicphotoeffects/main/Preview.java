/*
 * Full-screen activity that shows one image, whose path arrives in the "ImagePath" intent extra,
 * and offers ways to share or delete it. onCreate calls initViews, setupButtons and loadAd in that
 * order. initViews fills the view fields, the typeface and imagePath, and the click handlers set
 * up afterwards read these fields. Each button first plays a 700 ms RubberBand animation and runs
 * its action 500 ms later. Sharing wraps the file in a FileProvider content Uri and sends an
 * ACTION_SEND intent. Deleting goes through a confirmation dialog, then removes the matching
 * MediaStore rows and closes the activity.
 */
package com.norvato.MosaicPhotoNew.mosaicphotoeffects.main;

import android.app.Dialog;
import android.content.ContentResolver;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.Typeface;
import android.graphics.drawable.ColorDrawable;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.provider.MediaStore;
import android.view.View;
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

import com.daimajia.androidanimations.library.Techniques;
import com.daimajia.androidanimations.library.YoYo;
import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;
import com.google.android.material.floatingactionbutton.FloatingActionButton;
import com.norvato.MosaicPhotoNew.R;

import java.io.File;
import java.io.IOException;

public class Preview extends AppCompatActivity {

    FloatingActionButton instaFab,whatsappFab,moreFab,facebookFab,twitterFab;
    String imagePath;
    ImageView previewImage,deleteButton;
    Typeface typeface;
    TextView previewText,deleteText,shareText;
    LinearLayout shareLayout;

    /**
     * Deletes MediaStore rows whose _data column equals the file path, trying the canonical form
     * first and then the absolute form.
     */
    public void deleteImage(ContentResolver contentResolver, String filePath) {
        File file = new File(filePath);
        String canonicalPath;
        try {
            // The canonical path resolves symbolic links and "." or ".." segments; if that lookup
            // throws, the absolute path is used, so both later queries would compare the same
            // string.
            canonicalPath = file.getCanonicalPath();
        } catch (IOException e) {
            canonicalPath = file.getAbsolutePath();
        }
        Uri contentUri = MediaStore.Files.getContentUri("external");
        // The selection matches the path string exactly, so a row stored under a different
        // spelling of the same file is not found by this query.
        int deletedRows = contentResolver.delete(contentUri, "_data=?", new String[]{canonicalPath});

        if (deletedRows == 0) {
            String absolutePath = file.getAbsolutePath();
            // The second query runs only when the first removed nothing and the absolute path is a
            // different string, which avoids repeating the same query.
            if (!absolutePath.equals(canonicalPath)) {
                contentResolver.delete(contentUri, "_data=?", new String[]{absolutePath});
            }
        }
        // The activity finishes whether or not any row was deleted.
        finish();

    }
   /**
    * Attaches handlers to every share button, the delete icon and the share layout; these handlers
    * need the fields that initViews fills.
    */
   public void setupButtons(){
       instaFab.setOnClickListener(new View.OnClickListener() {
           @Override
           public void onClick(View view) {
               // new Handler() binds to the looper of the calling thread, here the UI thread, so
               // the share runs there 500 ms later while the animation below is already playing.
               final Handler handler = new Handler();
               handler.postDelayed(new Runnable() {
                   @Override
                   public void run() {
                       try{

                       // The authority string must match a FileProvider declared in the manifest,
                       // and the file must lie under one of its configured paths, or getUriForFile
                       // throws.
                       Uri bmpUri = FileProvider.getUriForFile(Preview.this.getApplicationContext(), "com.norvato.MosaicPhotoNew", new File(imagePath));
                       Intent intent = new Intent(Intent.ACTION_SEND);
                       intent.setType("image/*");
                       intent.putExtra(Intent.EXTRA_STREAM, bmpUri);
                       intent.addFlags(Intent.FLAG_ACTIVITY_NEW_DOCUMENT);
                       // setPackage restricts the chooser to the Instagram package; any exception
                       // while building or starting the intent is caught and shown as the toast
                       // below.
                       intent.setPackage("com.instagram.android");
                       startActivity(Intent.createChooser(intent, "Share.."));
                       }
                       catch (Exception e){
                           Toast.makeText(Preview.this,"No Instagram App",Toast.LENGTH_SHORT).show();
                       }
                   }
               }, 500);

               YoYo.with(Techniques.RubberBand)
                       .duration(700)
                       .playOn(Preview.this.instaFab);

           }
       });
       whatsappFab.setOnClickListener(new View.OnClickListener() {
           @Override
           public void onClick(View view) {
               final Handler handler = new Handler();
               handler.postDelayed(new Runnable() {
                   @Override
                   public void run() {
                       try{
                       // The same share steps as above, limited to the WhatsApp package and with
                       // the same catch-and-toast handling.
                       Uri bmpUri = FileProvider.getUriForFile(Preview.this.getApplicationContext(), "com.norvato.MosaicPhotoNew", new File(imagePath));
                       Intent intent = new Intent(Intent.ACTION_SEND);
                       intent.setType("image/*");
                       intent.putExtra(Intent.EXTRA_STREAM, bmpUri);
                       intent.addFlags(Intent.FLAG_ACTIVITY_NEW_DOCUMENT);
                       intent.setPackage("com.whatsapp");
                       startActivity(Intent.createChooser(intent, "Share.."));
                       }
                       catch (Exception e){
                           Toast.makeText(Preview.this,"No Whasup app",Toast.LENGTH_SHORT).show();
                       }
                   }
               }, 500);
               YoYo.with(Techniques.RubberBand)
                       .duration(700)
                       .playOn(Preview.this.whatsappFab);
           }
       });
       facebookFab.setOnClickListener(new View.OnClickListener() {
           @Override
           public void onClick(View view) {
               final Handler handler = new Handler();
               handler.postDelayed(new Runnable() {
                   @Override
                   public void run() {
                       // This share is limited to the Facebook package and, unlike the two above,
                       // has no try block around it.
                       Uri bmpUri = FileProvider.getUriForFile(Preview.this.getApplicationContext(), "com.norvato.MosaicPhotoNew", new File(imagePath));
                       Intent intent = new Intent(Intent.ACTION_SEND);
                       intent.setType("image/*");
                       intent.putExtra(Intent.EXTRA_STREAM, bmpUri);
                       intent.addFlags(Intent.FLAG_ACTIVITY_NEW_DOCUMENT);
                       intent.setPackage("com.facebook.katana");
                       startActivity(Intent.createChooser(intent, "Share.."));
                   }
               }, 500);
               YoYo.with(Techniques.RubberBand)
                       .duration(700)
                       .playOn(Preview.this.facebookFab);

           }
       });
       twitterFab.setOnClickListener(new View.OnClickListener() {
           @Override
           public void onClick(View view) {
               final Handler handler = new Handler();
               handler.postDelayed(new Runnable() {
                   @Override
                   public void run() {

                       // This share is limited to the Twitter package, also without a try block.
                       Uri bmpUri = FileProvider.getUriForFile(Preview.this.getApplicationContext(), "com.norvato.MosaicPhotoNew", new File(imagePath));
                       Intent intent = new Intent(Intent.ACTION_SEND);
                       intent.setType("image/*");
                       intent.putExtra(Intent.EXTRA_STREAM, bmpUri);
                       intent.addFlags(Intent.FLAG_ACTIVITY_NEW_DOCUMENT);
                       intent.setPackage("com.twitter.android");
                       startActivity(Intent.createChooser(intent, "Share.."));

                   }
               }, 500);
               YoYo.with(Techniques.RubberBand)
                       .duration(700)
                       .playOn(Preview.this.twitterFab);

           }
       });

        moreFab.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                final Handler handler = new Handler();
                handler.postDelayed(new Runnable() {
                    @Override
                    public void run() {

                        // Opens the unrestricted system chooser through shareImage, with the same
                        // 500 ms delay.
                        shareImage(imagePath);

                    }
                }, 500);
                YoYo.with(Techniques.RubberBand)
                        .duration(700)
                        .playOn(Preview.this.moreFab);

            }
        });

       deleteButton.setOnClickListener(new View.OnClickListener() {
           @Override
           public void onClick(View view) {
               final Handler handler = new Handler();
               handler.postDelayed(new Runnable() {
                   @Override
                   public void run() {

                       // The delete itself waits until the user confirms in the dialog.
                       showDeleteDialog(imagePath);

                   }
               }, 500);
               YoYo.with(Techniques.RubberBand)
                       .duration(700)
                       .playOn(Preview.this.deleteButton);

           }
       });

        shareLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The posted runnable has an empty body, so tapping this layout only plays the
                // animation.
                final Handler handler = new Handler();
                handler.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                    }
                }, 500);
                YoYo.with(Techniques.RubberBand)
                        .duration(700)
                        .playOn(Preview.this.shareLayout);

            }
        });

    }
    public void shareImage(String url) {
        Intent share = new Intent(android.content.Intent.ACTION_SEND);
        Uri bmpUri = FileProvider.getUriForFile(Preview.this.getApplicationContext(), "com.norvato.MosaicPhotoNew", new File(url));
        share.setType("image/*");
        share.putExtra(Intent.EXTRA_STREAM, bmpUri);
        startActivity(Intent.createChooser(share, "Share image"));
    }

    /**
     * Binds the view fields, applies the shared typeface, starts the entry animations and reads
     * the image path; setupButtons and showDeleteDialog rely on what it sets.
     */
    public void initViews(){

        // Sets a static flag on MainActivity before any view is bound.
        MainActivity.isInitialized = true;

        shareLayout = (LinearLayout) findViewById(R.id.shareLinear);
        deleteText = (TextView) findViewById(R.id.deletetxt);
        shareText = (TextView) findViewById(R.id.sharetxt);
        previewText = (TextView) findViewById(R.id.previewtxt);
        deleteButton = (ImageView) findViewById(R.id.deletethis);


       instaFab = findViewById(R.id.instafab);
        whatsappFab = findViewById(R.id.whatsupfab);
        moreFab = findViewById(R.id.morefab);
        facebookFab = findViewById(R.id.facebookfab);
        twitterFab = findViewById(R.id.twitterfab);
        previewImage = findViewById(R.id.previewImage);

        // The typeface is kept in a field because showDeleteDialog reuses it for the dialog text.
        typeface= ResourcesCompat.getFont(getApplicationContext(),R.font.poppinslight);

        deleteText.setTypeface(typeface);
        shareText.setTypeface(typeface);
        previewText.setTypeface(typeface);

        YoYo.with(Techniques.ZoomInLeft)
                .duration(1200)
                .playOn(previewText);

        YoYo.with(Techniques.ZoomInDown)
                .duration(1200)
                .playOn(deleteButton);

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

        // The "ImagePath" extra must be present, since Uri.parse rejects a null string; the same
        // path is later given to the share and delete actions.
        imagePath = getIntent().getStringExtra("ImagePath");
        previewImage.setImageURI(Uri.parse(imagePath));

    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // Window features must be requested before setContentView, so the order of these two lines
        // matters.
        this.requestWindowFeature(Window.FEATURE_NO_TITLE);
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);
        setContentView(R.layout.activity_preview);
        super.onCreate(savedInstanceState);

       // initViews must come before setupButtons, because the handlers are set on fields that are
       // still null until initViews runs.
       initViews();
       setupButtons();
        loadAd();

    }
    /**
     * Shows a confirmation dialog for deleting the file at path; the typeface field must already
     * be set by initViews.
     */
    public void showDeleteDialog(String path) {
        final Dialog dialog = new Dialog(this,R.style.WideDialog);
        // Because the dialog cannot be cancelled, only the two buttons close it.
        dialog.setCancelable(false);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        dialog.setContentView(R.layout.dialog_delete);


        TextView textSave = (TextView) dialog.findViewById(R.id.allDatatxt);
        textSave.setText("Do you want detele this items ?");
        Button dialogOk = (Button) dialog.findViewById(R.id.dialog_ok);
        Button dialogCancel = (Button) dialog.findViewById(R.id.dialog_cancel);

        textSave.setTypeface(typeface);
        dialogCancel.setTypeface(typeface);
        dialogOk.setTypeface(typeface);

        dialogOk.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view)
            {
                // deleteImage finishes the activity, and the dialog is dismissed right after so it
                // does not outlive the activity.
                deleteImage(getContentResolver(), path);
                dialog.dismiss();
            }
        });
        dialogCancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view)
            {
                dialog.dismiss();
            }
        });
        dialog.show();
    }
    /**
     * Loads a banner ad into the adView layout slot using a default AdRequest.
     */
    public void loadAd() {
        AdView mAdView = (AdView) findViewById(R.id.adView);
        AdRequest adRequest = new AdRequest.Builder().build();
        mAdView.loadAd(adRequest);
        // Each override only calls its superclass method, so the listener adds no behavior of its
        // own.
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
            public void onAdFailedToLoad(int errorCode) {
                super.onAdFailedToLoad(errorCode);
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
        });

    }

}
