/*
 * Runs the navigation drawer's actions. It offers a share chooser carrying the app's Play Store
 * web link and opens the store page through a market: link. It shows an about dialog with the
 * installed version and opens the privacy policy page. One shared instance keeps the context of
 * whichever caller last used getInstance; share, rate and privatePolicy start their intents from
 * that context, while about builds its dialog on the activity passed to it.
 */
package com.elvolio.blackpink.wallpaper.offline.util;

import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.support.v4.app.FragmentActivity;
import android.support.v7.app.AlertDialog;

import com.elvolio.blackpink.wallpaper.offline.R;

/**
 * The drawer's entries: share the app, rate it, about, and the privacy policy.
 */
public class NavMenuUtil {
    private static NavMenuUtil instance;
    private final String TAG = getClass().getSimpleName();
    private Context mContext;

    /**
     * As FileUtil, the latest caller's context is kept; it starts the intents.
     */
    public static NavMenuUtil getInstance(Context context) {
        if (instance == null) {
            instance = new NavMenuUtil();
        }
        instance.mContext = context;
        return instance;
    }

    public void share() {
        Intent intent = new Intent(Intent.ACTION_SEND);
        intent.setType("text/plain");
        // The web link is the format argument of share_message; for a package p the text gets
        // play.google.com/store/apps/details?id=p.
        intent.putExtra(Intent.EXTRA_TEXT, mContext.getString(R.string.share_message,
                "https://play.google.com/store/apps/details?id=" + mContext.getPackageName()));
        mContext.startActivity(Intent.createChooser(intent, mContext.getString(R.string.share)));
    }

    public void rate() {
        // Unlike share, this uses the market: scheme, so the store app rather than a browser page
        // is asked to handle it.
        mContext.startActivity(new Intent(Intent.ACTION_VIEW,
                Uri.parse("market://details?id=" + mContext.getPackageName())));
    }

    public void about(FragmentActivity activity) {
        String version = "";
        try {
            // The versionName of this package; if the lookup throws, the dialog still shows, with
            // an empty version.
            version = activity.getPackageManager().getPackageInfo(activity.getPackageName(), 0).versionName;
        } catch (PackageManager.NameNotFoundException e) {
            LogUtil.e(TAG, "about " + e.getMessage());
        }
        // Built on the given activity rather than mContext, because a dialog needs an activity's
        // window to attach to.
        new AlertDialog.Builder(activity)
                .setTitle(R.string.app_name)
                .setMessage(activity.getString(R.string.about_version, version))
                .setPositiveButton(android.R.string.ok, null)
                .show();
    }

    public void privatePolicy() {
        mContext.startActivity(new Intent(Intent.ACTION_VIEW,
                Uri.parse(mContext.getString(R.string.privacy_policy_url))));
    }
}
