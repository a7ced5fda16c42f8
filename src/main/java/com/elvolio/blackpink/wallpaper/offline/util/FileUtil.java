package com.elvolio.blackpink.wallpaper.offline.util;

import android.content.Context;
import android.os.Environment;

import com.elvolio.blackpink.wallpaper.offline.R;
import com.elvolio.blackpink.wallpaper.offline.loader.PreloadDataTask;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.ArrayList;
import java.util.Arrays;

/**
 * The wallpapers that PreloadDataTask copied into the app's files dir, and saving one of them to
 * the public Pictures folder.
 */
public class FileUtil {
    private static FileUtil instance;
    private final String TAG = getClass().getSimpleName();
    private Context mContext;

    /**
     * Unlike AdsManager, the latest caller's context is kept, so a finished activity is not used.
     */
    public static FileUtil getInstance(Context context) {
        if (instance == null) {
            instance = new FileUtil();
        }
        instance.mContext = context;
        return instance;
    }

    /**
     * The copied wallpapers sorted by name, so that the grid and the pager give an index the same
     * file.
     */
    public ArrayList<File> getAllImages() {
        ArrayList<File> images = new ArrayList<>();
        String[] names;
        try {
            names = mContext.getAssets().list("wallpapers");
        } catch (IOException e) {
            LogUtil.e(TAG, "Failed to get asset file list." + e);
            return images;
        }
        Arrays.sort(names);
        for (String name : names) {
            File file = new File(mContext.getFilesDir(), name);
            if (file.exists()) {
                images.add(file);
            }
        }
        return images;
    }

    /**
     * Copies the image into Pictures/&lt;app name&gt;/ and returns the copy's absolute path.
     */
    public String saveImageToExternal(File image) throws IOException {
        File dir = new File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES),
                mContext.getString(R.string.app_name));
        if (!dir.isDirectory() && !dir.mkdirs()) {
            throw new IOException("Cannot create " + dir);
        }
        File outFile = new File(dir, image.getName());
        try (InputStream in = new FileInputStream(image); OutputStream out = new FileOutputStream(outFile)) {
            PreloadDataTask.copyFile(in, out);
        }
        return outFile.getAbsolutePath();
    }
}
