/*
 * Shows the images from FileUtil's list in a full-screen pager, opening at the position passed in
 * the intent, and lets the user save the current image to external storage or set it as wallpaper.
 * Download first asks for write-storage permission through EasyPermissions, and a grant leads to
 * saveImage. Both actions hide the feature bar, show the shared progress dialog and run their work
 * through an AsyncTask. When it finishes they restore the bar, dismiss the dialog and toast the
 * outcome. mImage is the file both actions use; onCreate sets it, and afterwards it changes only
 * when an interstitial shown after a page change is closed.
 */
package com.elvolio.blackpink.wallpaper.offline.ui.activity;

import android.Manifest;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.annotation.RequiresApi;
import android.support.v4.view.ViewPager;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.view.WindowManager;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.elvolio.blackpink.wallpaper.offline.R;
import com.elvolio.blackpink.wallpaper.offline.ads.AdsManager;
import com.elvolio.blackpink.wallpaper.offline.ads.InterstitialAdListener;
import com.elvolio.blackpink.wallpaper.offline.task.SetWallpaperTask;
import com.elvolio.blackpink.wallpaper.offline.ui.adapter.ImagePagerAdapter;
import com.elvolio.blackpink.wallpaper.offline.util.Constants;
import com.elvolio.blackpink.wallpaper.offline.util.FileUtil;
import com.elvolio.blackpink.wallpaper.offline.util.LogUtil;
import com.google.android.gms.ads.AdListener;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

import pub.devrel.easypermissions.EasyPermissions;

public class ImageShowActivity extends AppCompatActivity implements EasyPermissions.PermissionCallbacks {

    /**
     * Uses the runtime class's simple name, so a subclass would log under its own name.
     */
    final String TAG = getClass().getSimpleName();
    Context mContext;

    private ViewPager mPager;

    private ProgressDialog mProgressDialog;
    /**
     * Target of both download and set-wallpaper; onPageSelected replaces it only inside the
     * interstitial's onAdClosed callback.
     */
    File mImage;
    /**
     * Raw list; each read casts its element to File.
     */
    ArrayList mImages;
    LinearLayout mFeaturebar;

    /**
     * Request code handed to EasyPermissions and passed back as requestCode to the permission
     * callbacks.
     */
    final private int WRITE_EXTERNAL_STORAGE_PERM = 123;

    //bottom sheet
    LinearLayout mWallpaperBottomSheet;
    private LinearLayout mHomeScreen;
    private LinearLayout mLockScreen;
    private LinearLayout mHomeAndLock;

    //toolbar
    TextView mBtnDownload;
    TextView mBtnSetWallpaper;

    /**
     * Saves at once when the permission is already held. Otherwise the system result reaches
     * onRequestPermissionsResult, which forwards it to EasyPermissions. That in turn calls
     * onPermissionsGranted, which saves, or onPermissionsDenied, which only logs.
     */
    final void requirePermissionsToSaveImage() {
        String[] perms = {Manifest.permission.WRITE_EXTERNAL_STORAGE};
        if (EasyPermissions.hasPermissions(this, perms)) {
            LogUtil.i(TAG, "has permission");
            saveImage();
        } else {
            LogUtil.i(TAG, "request permisison");
            EasyPermissions.requestPermissions(this, getString(R.string.msgRationStorageSave), WRITE_EXTERNAL_STORAGE_PERM, perms);

        }
    }

    private void saveImage() {

        mFeaturebar.setVisibility(View.GONE);
        showLoading(getString(R.string.msgDownloading));
        // The handler is bound to the calling thread's looper, here the UI thread, so the task
        // starts 500 ms after the dialog is shown.
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                new AsyncTask<Void, Void, Boolean>() {
                    @Override
                    protected Boolean doInBackground(Void... voids) {
                        try {
                            // On an exception onPostExecute still hides the dialog, and its toast
                            // says that the save failed.
                            String imagePath = FileUtil.getInstance(mContext).saveImageToExternal(mImage);
                            mContext.sendBroadcast(new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE, Uri.parse("file://" + imagePath)));
                        } catch (Exception e) {
                            LogUtil.e(TAG, e.getMessage());
                            return false;
                        }
                        return true;
                    }

                    @Override
                    protected void onPostExecute(Boolean saved) {
                        super.onPostExecute(saved);
                        hideLoading();
                        Toast.makeText(mContext, getResources().getString(saved ? R.string.downloaded : R.string.downloadFailed), Toast.LENGTH_LONG).show();
                        mFeaturebar.setVisibility(View.VISIBLE);
                        // The interstitial is requested whether the save succeeded or failed; its
                        // close callback does nothing.
                        AdsManager.getInstance(getApplicationContext()).showInterstitialAd(AdsManager.intersAds, new InterstitialAdListener() {
                            @Override
                            public void onAdClosed() {
                            }
                        });
                    }
                }.execute();
            }
        }, 500);

    }

    /**
     * SetWallpaperTask runs the work and reports through the listener. Both listener paths restore
     * the feature bar and dismiss the dialog.
     */
    private void setWallpaper(final SetWallpaperTask.WallpaperType wtype) {

        // The feature bar stays hidden until the task calls back with success or failure.
        mFeaturebar.setVisibility(View.GONE);
        showLoading(getString(R.string.msgSettingWP));

        new SetWallpaperTask(wtype, mContext, mImage, new SetWallpaperTask.SetWallpaperListener() {
            @Override
            public void OnSetWallpaperSuccess() {
                // Only the success path sets the two toolbar buttons clickable and requests an
                // interstitial; the failure path leaves both untouched.
                mBtnSetWallpaper.setClickable(true);
                mBtnDownload.setClickable(true);
                Toast.makeText(mContext, getResources().getString(R.string.setWallpaperSuccess), Toast.LENGTH_LONG).show();
                mFeaturebar.setVisibility(View.VISIBLE);
                hideLoading();
                AdsManager.getInstance(getApplicationContext()).showInterstitialAd(AdsManager.intersAds, new InterstitialAdListener() {
                    @Override
                    public void onAdClosed() {
                    }
                });
            }

            @Override
            public void OnSetWallpaperFailed() {
                Toast.makeText(mContext, getResources().getString(R.string.setWallpaperFailed), Toast.LENGTH_LONG).show();
                mFeaturebar.setVisibility(View.VISIBLE);
                hideLoading();
            }
        }).execute();

    }

    /**
     * Each option hides the sheet before calling setWallpaper, so the sheet does not remain open
     * behind the progress dialog.
     */
    private void setupBottomSheet() {

        //home wallpaper
        mHomeScreen.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                mWallpaperBottomSheet.setVisibility(View.GONE);
                setWallpaper(SetWallpaperTask.WallpaperType.HOME);
            }
        });

        //lock screen wallpaper
        mLockScreen.setOnClickListener(new View.OnClickListener() {
            // The sheet is made visible only on API N and above, so lock-screen choices are never
            // reachable below it.
            @RequiresApi(api = Build.VERSION_CODES.N)
            @Override
            public void onClick(View view) {
                mWallpaperBottomSheet.setVisibility(View.GONE);
                setWallpaper(SetWallpaperTask.WallpaperType.LOCK);
            }
        });

        //home & lock screen wallpaper
        mHomeAndLock.setOnClickListener(new View.OnClickListener() {
            @RequiresApi(api = Build.VERSION_CODES.N)
            @Override
            public void onClick(View view) {
                mWallpaperBottomSheet.setVisibility(View.GONE);
                setWallpaper(SetWallpaperTask.WallpaperType.HOME_AND_LOCK);
            }
        });
    }

    /**
     * Returns quietly while the dialog is still null. Being non-cancelable, the dialog stays up
     * until hideLoading is called by a task callback or onDestroy.
     */
    private void showLoading(@NonNull String message) {
        if (mProgressDialog == null) return;
        LogUtil.i(TAG, "showLoading");
        mProgressDialog.setMessage(message);
        mProgressDialog.setProgressStyle(ProgressDialog.STYLE_SPINNER);
        mProgressDialog.setCancelable(false);
        mProgressDialog.show();

    }

    protected final void hideLoading() {
        if (mProgressDialog != null) mProgressDialog.dismiss();
    }

    @Override
    protected void onDestroy() {
        // A save or set-wallpaper task may still be running; its dialog must not outlive the window.
        hideLoading();
        super.onDestroy();
    }


    @Override
    public void onBackPressed() {
        // Back first closes an open wallpaper sheet; only a press with the sheet hidden leaves the
        // activity.
        if (mWallpaperBottomSheet.getVisibility() == View.VISIBLE) {
            mWallpaperBottomSheet.setVisibility(View.GONE);
            return;
        }
        super.onBackPressed();
    }

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Set before setContentView so the layout is inflated into a window that already has the
        // status bar hidden.
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
        setContentView(R.layout.activity_show_image);
        mContext = this;


        mPager = findViewById(R.id.pager);

        mBtnDownload = findViewById(R.id.btnDownload);
        mBtnSetWallpaper = findViewById(R.id.btnSetWallpaper);

        mWallpaperBottomSheet = findViewById(R.id.bottomsheet);
        mHomeScreen = findViewById(R.id.homescreen);
        mLockScreen = findViewById(R.id.lockscreen);
        mHomeAndLock = findViewById(R.id.homeandlockscreen);
        mFeaturebar = findViewById(R.id.featurebar);

        // Created before any click handler is wired, so showLoading never hits the null guard from
        // a user action.
        mProgressDialog = new ProgressDialog(this);

        setupBottomSheet();

        mBtnDownload.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                requirePermissionsToSaveImage();
            }
        });

        mBtnSetWallpaper.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Below API N only the home screen is offered, and it is set straight away without
                // opening the sheet.
                if (Build.VERSION.SDK_INT < Build.VERSION_CODES.N) {
                    setWallpaper(SetWallpaperTask.WallpaperType.HOME);
                    return;
                }

                mWallpaperBottomSheet.setVisibility(View.VISIBLE);
            }
        });
        AdsManager.getInstance(this).showBannerAd(findViewById(R.id.publisherAdView1), new AdListener());

        // Falls back to 0 when the extra is absent; the value must be a valid index into
        // getAllImages or the get below throws.
        final int imagePosition = getIntent().getIntExtra(Constants.EXTRA_INTENT_IMAGE_POSITION, 0);

        mImages = FileUtil.getInstance(mContext).getAllImages();
        mImage = (File) mImages.get(imagePosition);

        mPager.setAdapter(new ImagePagerAdapter(this, mImages));
        // The page listener is attached after this jump, so opening at the initial position shows
        // no interstitial and leaves mImage as set above.
        mPager.setCurrentItem(imagePosition);
        mPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageSelected(final int position) {
                // Every page selection requests an interstitial. For example, swiping to page 3
                // leaves mImage on the previous file until the ad's onAdClosed sets it to item 3.
                AdsManager.getInstance(getApplicationContext()).showInterstitialAd(AdsManager.intersAds, new InterstitialAdListener() {
                    @Override
                    public void onAdClosed() {
                        mImage = (File) mImages.get(position);

                    }
                });
            }

            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
            }

            @Override
            public void onPageScrollStateChanged(int state) {
            }
        });
    }




    @Override
    public void onPermissionsDenied(int requestCode, @NonNull List<String> perms) {
        // A denial only logs; no save happens and the user sees no message.
        LogUtil.i(TAG, "permision denied");
    }

    @Override
    public void onPermissionsGranted(int requestCode, @NonNull List<String> perms) {
        LogUtil.i(TAG, "permision granted");
        // The request code is not checked, so any grant reported here starts a save.
        saveImage();
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // Without this forwarding EasyPermissions would never call the granted or denied callbacks
        // above.
        EasyPermissions.onRequestPermissionsResult(requestCode, permissions, grantResults, this);
    }
}
