/*
 * Copies the bundled wallpapers asset folder into the app's private files directory on a
 * background thread, then calls the listener on the main thread once copying ends. Files already
 * present are left alone, so repeat runs copy only what is missing. A single file's failure is
 * logged without stopping the rest. copyFile is the stream loop used for each file.
 */
package com.elvolio.blackpink.wallpaper.offline.loader;

import android.content.Context;
import android.content.res.AssetManager;
import android.os.AsyncTask;

import com.elvolio.blackpink.wallpaper.offline.util.LogUtil;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

public class PreloadDataTask extends AsyncTask<Void, Void, Void> {
    private LoadDataSuccessListener mListener;
    private String TAG = getClass().getSimpleName();
    private Context mContext;

    public PreloadDataTask(Context context, LoadDataSuccessListener loadDataSuccessListener) {
        this.mListener = loadDataSuccessListener;
        this.mContext = context;
    }

    protected Void doInBackground(Void... params) {
        copyAssets();
        return null;
    }

    protected void onPostExecute(Void aVoid) {
        super.onPostExecute(aVoid);
        // Runs on the main thread after every file has been tried, even if some copies failed,
        // since failures are only logged.
        this.mListener.OnLoadSucessful();
    }

    // Copies every bundled wallpaper asset into the app's files dir, skipping ones already present
    private void copyAssets() {
        AssetManager assetManager = this.mContext.getAssets();
        String[] files = null;
        try {
            // Returns names relative to the wallpapers folder, so one name serves both as the
            // output file name and in the asset path below.
            files = assetManager.list("wallpapers");
            LogUtil.d(this.TAG, "asset size: " + files.length);
        } catch (IOException e) {
            LogUtil.e(this.TAG, "Failed to get asset file list." + e);
        }
        for (String filename : files) {
            try {
                File outFile = new File(this.mContext.getFilesDir(), filename);
                // Only existence is checked: a file already there is never compared with the asset
                // or refreshed.
                if (!outFile.exists()) {
                    InputStream in = assetManager.open("wallpapers/" + filename);
                    LogUtil.d(this.TAG, "outFile: " + outFile.getAbsolutePath());
                    OutputStream out = new FileOutputStream(outFile);
                    try {
                        copyFile(in, out);
                        out.flush();
                    } catch (IOException e) {
                        // A partial copy is removed, so the next run copies the file again.
                        outFile.delete();
                        throw e;
                    } finally {
                        in.close();
                        out.close();
                    }
                }
            } catch (IOException e) {
                LogUtil.e(this.TAG, "Failed to copy asset file: " + filename + " " + e);
            }
        }
    }

    public static void copyFile(InputStream input, OutputStream output) throws IOException {
        // Reads in 1024-byte chunks; read may return fewer bytes than the buffer holds, so only
        // that count is written, and -1 marks end of stream. The streams are left open for the
        // caller to close.
        byte[] buffer = new byte[1024];
        while (true) {
            int read = input.read(buffer);
            if (read != -1) {
                output.write(buffer, 0, read);
            } else {
                return;
            }
        }
    }

    /**
     * Implemented by the caller; called on the main thread after the copy loop finishes.
     */
    public interface LoadDataSuccessListener {
        void OnLoadSucessful();
    }

}
