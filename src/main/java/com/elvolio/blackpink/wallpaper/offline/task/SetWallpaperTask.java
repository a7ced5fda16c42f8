/*
 * Applies an image file as wallpaper on a background thread and reports the result on the main
 * thread. The caller's WallpaperType picks home, lock or both. Each branch decodes the file into a
 * bitmap through the content resolver, then sets it with WallpaperManager, using the flag-based
 * setBitmap from Android N (API 24), where home and lock can be targeted separately. An exception
 * in any branch becomes false, which onPostExecute maps to OnSetWallpaperFailed; otherwise
 * OnSetWallpaperSuccess runs.
 */
package com.elvolio.blackpink.wallpaper.offline.task;

import android.app.WallpaperManager;
import android.content.Context;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Build;
import android.provider.MediaStore;

import com.elvolio.blackpink.wallpaper.offline.util.LogUtil;

import java.io.File;

public class SetWallpaperTask extends AsyncTask<Void, Void, Boolean> {
    private final String TAG = getClass().getSimpleName();
    private SetWallpaperListener mListener;
    private Context mContext;
    private File mImage;
    private WallpaperType mType;

    public SetWallpaperTask(WallpaperType wallpaperType, Context context, File imageFile, SetWallpaperListener setWallpaperListener) {
        this.mType = wallpaperType;
        this.mContext = context;
        this.mListener = setWallpaperListener;
        this.mImage = imageFile;
    }

    /**
     * Decodes the image file and applies it to the screen or screens chosen by mType; a failure is
     * logged and returns false.
     */
    protected Boolean doInBackground(Void... params) {
        Bitmap bm;
        WallpaperManager myWallpaperManager;
        // Each case decodes the file inside its own try, so a missing or unreadable image in any
        // branch is caught and reported as failure.
        switch (this.mType) {
            case HOME:
                try {
                    // Uri.fromFile gives a file Uri that the content resolver opens directly, and
                    // the whole image is decoded at full size.
                    bm = MediaStore.Images.Media.getBitmap(this.mContext.getContentResolver(), Uri.fromFile(this.mImage));
                    myWallpaperManager = WallpaperManager.getInstance(this.mContext);
                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
                        // FLAG_SYSTEM is the home screen only, and true allows a backup.
                        myWallpaperManager.setBitmap(bm, null, true, WallpaperManager.FLAG_SYSTEM);
                        break;
                    } else {
                        // Before API 24 there is no target flag, so the one system wallpaper is
                        // set.
                        myWallpaperManager.setBitmap(bm);
                        break;
                    }
                } catch (Exception e) {
                    // Every branch logs the same text, so the log alone does not show which target
                    // failed.
                    LogUtil.e(this.TAG, "setupBottomSheet " + e.getMessage());
                    return false;
                }
            case LOCK:
                try {
                    bm = MediaStore.Images.Media.getBitmap(this.mContext.getContentResolver(), Uri.fromFile(this.mImage));
                    myWallpaperManager = WallpaperManager.getInstance(this.mContext);
                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
                        // Before API 24 (N) no lock wallpaper API exists, so nothing is set.
                        myWallpaperManager.setBitmap(bm, null, true, WallpaperManager.FLAG_LOCK);
                    }
                    break;
                } catch (Exception e) {
                    LogUtil.e(this.TAG, "setupBottomSheet " + e.getMessage());
                    return false;
                }
            case HOME_AND_LOCK:
                try {
                    bm = MediaStore.Images.Media.getBitmap(this.mContext.getContentResolver(), Uri.fromFile(this.mImage));
                    myWallpaperManager = WallpaperManager.getInstance(this.mContext);
                    // On API 24 and later the unflagged setBitmap applies to both home and lock,
                    // and the FLAG_LOCK call then sets the lock screen explicitly. Before API 24
                    // only this call runs, and as the last case it falls out of the switch to
                    // return true.
                    myWallpaperManager.setBitmap(bm);
                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
                        myWallpaperManager.setBitmap(bm, null, true, WallpaperManager.FLAG_LOCK);
                        break;
                    }
                } catch (Exception e) {
                    LogUtil.e(this.TAG, "setupBottomSheet " + e.getMessage());
                    return false;
                }
        }
        // Reached from each case that did not throw, including LOCK on versions where nothing was
        // set.
        return true;
    }

    protected void onPostExecute(Boolean isSet) {
        super.onPostExecute(isSet);
        // Runs on the main thread, so the listener may update views.
        if (isSet) {
            this.mListener.OnSetWallpaperSuccess();
        } else {
            this.mListener.OnSetWallpaperFailed();
        }
    }

    /**
     * LOCK takes effect only from API 24; HOME and HOME_AND_LOCK set the single wallpaper on older
     * versions.
     */
    public enum WallpaperType {
        HOME,
        LOCK,
        HOME_AND_LOCK
    }

    /**
     * One of the two is called for each finished run, chosen by the boolean result.
     */
    public interface SetWallpaperListener {
        void OnSetWallpaperSuccess();

        void OnSetWallpaperFailed();
    }
}
