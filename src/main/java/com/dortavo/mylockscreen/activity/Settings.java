/*
 * Shows the lock-screen settings, copies the current SettingsPrefs values into the two toggles and
 * the name label, and sends each row tap to another activity or a dialog. A photo is picked
 * through showSelectPhotoDialog, which starts a gallery chooser or a camera capture under its own
 * request code. onActivityResult turns the returned image into a URI string, passes it to
 * MyPhotoActivity and closes this screen. mImageCaptureUri is the state shared between the camera
 * launch and its result, and onSaveInstanceState keeps it across recreation. onCreate binds views
 * before init, because init writes into tvMyName.
 */
package com.dortavo.mylockscreen.activity;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Bundle;
import android.provider.MediaStore;
import android.view.View;
import android.view.Window;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.ToggleButton;

import com.dortavo.mylockscreen.R;
import com.dortavo.mylockscreen.dialog.FeedbackDialog;
import com.dortavo.mylockscreen.service.LockUnlockService;
import com.dortavo.mylockscreen.utility.Log;
import com.dortavo.mylockscreen.utility.SettingsPrefs;
import com.dortavo.mylockscreen.utility.Utility;
import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.InterstitialAd;

/**
 * Settings screen: toggles for the lock and the image effect, name editing, photo selection,
 * background gallery, the sound list, help and feedback; every change is written straight to
 * SettingsPrefs.
 */
@SuppressLint("NewApi")
public class Settings extends Activity implements View.OnClickListener,
        CompoundButton.OnCheckedChangeListener {

    /**
     * Request code whose result branch expects the cropped bitmap under the "data" extra and saves
     * it to a file before launching MyPhotoActivity.
     */
    private static final int CROP_PHOTO = 4;
    /**
     * Static so the camera output location stays reachable in onActivityResult, which reads it
     * back when the camera returns under request code 224; the saved instance state keeps it if
     * the process is killed meanwhile.
     */
    private static Uri mImageCaptureUri;
    TextView tvMyName;
    final int GALLERY_INTENT_CALLED = 111;
    /**
     * Request code whose result branch takes a persistable read/write grant on the returned URI.
     */
    final int GALLERY_KITKAT_INTENT_CALLED = 112;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.settings);
        // The bundle is non-null only when the activity is recreated, so the camera URI is
        // restored before a pending result for 224 arrives.
        if (savedInstanceState != null) {
            mImageCaptureUri = savedInstanceState.getParcelable("capture_uri");
        }

        loadAd();
        bindView();
        // init runs before addListener, so setting the toggles from prefs does not fire
        // onCheckedChanged, write the values back or start the service.
        init();
        addListener();

    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        // Stored under the same "capture_uri" key that onCreate reads back.
        outState.putParcelable("capture_uri", mImageCaptureUri);
    }

    private void bindView() {
        tvMyName = (TextView) findViewById(R.id.tvMyName);

    }

    private void init() {
        ((ToggleButton) findViewById(R.id.tgLock))
                .setChecked(SettingsPrefs.isLock(getApplicationContext()));
        ((ToggleButton) findViewById(R.id.tgImageAffect))
                .setChecked(SettingsPrefs.isEffect(getApplicationContext()));
        tvMyName.setText(SettingsPrefs.getName(Settings.this));
        Utility.setHeaderFont(this, R.id.tvHeader);
    }

    private void addListener() {
        findViewById(R.id.llName).setOnClickListener(this);
        findViewById(R.id.llPhoto).setOnClickListener(this);
        findViewById(R.id.llBackground).setOnClickListener(this);
        findViewById(R.id.llSoundList).setOnClickListener(this);
        findViewById(R.id.llHelp).setOnClickListener(this);
        findViewById(R.id.llFeedback).setOnClickListener(this);

        ((ToggleButton) findViewById(R.id.tgLock)).setOnCheckedChangeListener(this);
        ((ToggleButton) findViewById(R.id.tgImageAffect)).setOnCheckedChangeListener(this);
    }

    /**
     * The banner loads with a default request, and the interstitial is shown from its onAdLoaded
     * callback, so a full-screen ad can appear whenever this screen is created; a load failure is
     * ignored.
     */
    public void loadAd() {
        AdView ad = (AdView) findViewById(R.id.adView);
        AdRequest request = new AdRequest.Builder().build();
        ad.loadAd(request);
        final InterstitialAd interstitial = new InterstitialAd(this);
        interstitial.setAdUnitId(getString(R.string.admob_inter));
        AdRequest adRequest = new AdRequest.Builder().build();
        interstitial.loadAd(adRequest);
        interstitial.setAdListener(new AdListener() {
            @Override
            public void onAdLoaded() {
                if (interstitial != null && interstitial.isLoaded()) {
                    interstitial.show();
                }

            }

            @Override
            public void onAdFailedToLoad(int error) {
            }
        });
    }

    /**
     * Builds an untitled dialog with two image buttons. Each button starts its own activity for a
     * result and then cancels the dialog, so the result reaches onActivityResult after the dialog
     * is gone.
     */
    private void showSelectPhotoDialog() {
        final Dialog alertDialog = new Dialog(this);
        alertDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        alertDialog.setContentView(R.layout.select_photo_dialog);
        ImageView imgGallery = (ImageView) alertDialog
                .findViewById(R.id.imgGallery);
        ImageView imgCamera = (ImageView) alertDialog
                .findViewById(R.id.imgCamera);

        Utility.setFont(this, alertDialog
                .findViewById(R.id.tvDialogSelectFrom));
        imgGallery.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View arg0) {
                Intent intent = new Intent();
                // A type of image/jpeg limits the chooser to JPEG content.
                intent.setType("image/jpeg");
                intent.setAction(Intent.ACTION_GET_CONTENT);
                startActivityForResult(
                        Intent.createChooser(intent, "Select Image..."),
                        GALLERY_INTENT_CALLED);
                alertDialog.cancel();
            }
        });

        imgCamera.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View arg0) {
                Intent cameraIntent = new Intent(
                        MediaStore.ACTION_IMAGE_CAPTURE);
                // The output file comes from Utility.getOutputMediaFile, and its URI is kept in
                // the static field before launch, because the camera writes there and returns no
                // URI of its own.
                mImageCaptureUri = Uri
                        .fromFile(Utility.getOutputMediaFile(Settings.this,
                                "image"));
                cameraIntent.putExtra(MediaStore.EXTRA_OUTPUT,
                        mImageCaptureUri);
                // 224 is the camera request code matched in onActivityResult.
                startActivityForResult(cameraIntent, 224);
                alertDialog.cancel();
            }
        });

        alertDialog.show();
    }

    @Override
    public void onClick(View v) {
        // Dispatches on the clicked view's id; an id with no case does nothing.
        switch (v.getId()) {
        case R.id.llSoundList:
            startActivity(new Intent(Settings.this, SoundListActivity.class));
            break;

        case R.id.llHelp:
            startActivity(new Intent(Settings.this, HelpActivity.class));
            break;

        case R.id.llFeedback:
            new FeedbackDialog(this).show();
            break;

        case R.id.llName:
            // The name editor is a custom untitled dialog prefilled with the stored name.
            final Dialog alertDialog = new Dialog(this);
            alertDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
            alertDialog.setContentView(R.layout.setname_dialog);
            final EditText input = (EditText) alertDialog
                    .findViewById(R.id.etName);
            input.setText(SettingsPrefs.getName(Settings.this));

            Utility.setFont(this, alertDialog
                    .findViewById(R.id.btnDialogSave));
            Utility.setFont(this, alertDialog
                    .findViewById(R.id.btnDialogCancel));
            Utility.setFont(this, alertDialog
                    .findViewById(R.id.tvDialogSetName));

            // Places the cursor after the prefilled text.
            input.setSelection(input.getText().length());
            alertDialog.findViewById(R.id.btnDialogSave).setOnClickListener(
                    new View.OnClickListener() {
                        @Override
                        public void onClick(View arg0) {
                            // Appending "" converts the Editable to a String; empty input is
                            // stored as an empty name.
                            String name = input.getText() + "";
                            // The pref is written first and the label then updated, so the screen
                            // matches the stored value without being reloaded.
                            SettingsPrefs.setName(getApplicationContext(), name);
                            tvMyName.setText(name);
                            alertDialog.cancel();
                        }
                    });
            alertDialog.findViewById(R.id.btnDialogCancel).setOnClickListener(
                    new View.OnClickListener() {
                        @Override
                        public void onClick(View arg0) {
                            alertDialog.cancel();
                        }
                    });
            alertDialog.show();
            break;

        case R.id.llPhoto:
            // An empty stored path means no photo has been chosen yet, so the source dialog is
            // offered; otherwise the stored photo goes straight to MyPhotoActivity.
            if (SettingsPrefs.getImagePath(getApplicationContext()).length() == 0) {
                showSelectPhotoDialog();

            } else {
                Intent intent = new Intent(getApplicationContext(),
                        MyPhotoActivity.class);
                intent.putExtra(
                        Utility.EXTRA_IMAGE,
                        SettingsPrefs
                                .getImagePath(getApplicationContext()));
                startActivity(intent);
                // Settings closes after the stored photo opens.
                finish();
            }
            break;

        case R.id.llBackground:
            startActivity(new Intent(getApplicationContext(), ImageGalleryActivity.class));
            break;

        }

    }

    @Override
    public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
        // Each toggle writes its state at once. Only switching the lock on starts
        // LockUnlockService; switching it off only stores false.
        switch (buttonView.getId()) {
        case R.id.tgLock:
            SettingsPrefs.setLock(getApplicationContext(), isChecked);
            if (isChecked) {
                startService(new Intent(getApplicationContext(), LockUnlockService.class));
            }
            break;

        case R.id.tgImageAffect:
            SettingsPrefs.setEffect(getApplicationContext(), isChecked);
            break;

        }

    }

    @Override
    protected void onActivityResult(final int requestCode, int resultCode,
            final Intent data) {

        super.onActivityResult(requestCode, resultCode, data);

        // Only RESULT_OK is handled; a cancelled pick or capture leaves the screen open.
        if (resultCode == RESULT_OK) {
            if (requestCode == GALLERY_INTENT_CALLED) {
                mImageCaptureUri = data.getData();

                if (!mImageCaptureUri.toString().startsWith("file:///")) {
                    // The picture's file path is forwarded below, not the content URI, which may
                    // not stay readable.
                    mImageCaptureUri = Uri.parse(Utility.getPath(this, mImageCaptureUri));
                }

            } else if (requestCode == GALLERY_KITKAT_INTENT_CALLED) {
                mImageCaptureUri = data.getData();
                // Keeps only the read and write grant bits from the returned intent's flags; a
                // read-only grant gives just FLAG_GRANT_READ_URI_PERMISSION.
                final int takeFlags = data.getFlags()
                        & (Intent.FLAG_GRANT_READ_URI_PERMISSION | Intent.FLAG_GRANT_WRITE_URI_PERMISSION);
                getContentResolver().takePersistableUriPermission(
                        mImageCaptureUri, takeFlags);
                Utility.getPath(this, mImageCaptureUri);
            } else if(requestCode == 224) {
                // Tells content observers that the file at the capture URI has changed once the
                // camera has written it.
                getContentResolver().notifyChange(mImageCaptureUri, null);
            } else if (requestCode == CROP_PHOTO  && data != null) {
                Log.i("MYSCREEN","CROP PHOTO");
                final Bundle extras = data.getExtras();
                // Saving the bitmap is done off the UI thread; the MyPhotoActivity launch is posted
                // back with runOnUiThread.
                new Thread(new Runnable() {
                    @Override
                    public void run() {
                        // When the result carries no extras, the thread ends without saving or
                        // launching anything.
                        if (extras != null) {
                            Log.i("MYSCREEN","CROP PHOTO extra not null");
                            Bitmap photo = extras.getParcelable("data");
                            final String filePath = Utility.saveBitmapToFile(Settings.this, photo);
                            runOnUiThread(new Runnable() {
                                @Override
                                public void run() {
                                    Log.i("MYSCREEN","CROP PHOTO SAVE IMAGE " + filePath);
                                    Intent intent = new Intent(getApplicationContext(), MyPhotoActivity.class);
                                    intent.putExtra(Utility.EXTRA_IMAGE, filePath);
                                    startActivity(intent);
                                    finish();
                                }
                            });

                        }
                    }
                }).start();
            }
            // Runs for every successful result, CROP_PHOTO included, so MyPhotoActivity is started
            // with mImageCaptureUri here as well as from the crop thread.
            Log.i("LOCKSCR","Image uri " + mImageCaptureUri);
            // The URI is passed as a string extra, and finish removes Settings from the back
            // stack.
            Intent intent = new Intent(getApplicationContext(),
                    MyPhotoActivity.class);
            intent.putExtra(Utility.EXTRA_IMAGE, mImageCaptureUri.toString());
            startActivity(intent);
            finish();



        }

    }
}
