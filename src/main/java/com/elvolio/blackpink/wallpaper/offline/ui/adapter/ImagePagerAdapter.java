/*
 * Supplies one page per File in mFiles to a ViewPager. instantiateItem inflates item_pager_show,
 * starts a Glide load of the file, and returns the page View itself as the page key;
 * isViewFromObject matches that key by identity, and destroyItem removes it from the container.
 * Each page shows its loading indicator until Glide reports success or failure.
 */
package com.elvolio.blackpink.wallpaper.offline.ui.adapter;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.support.annotation.Nullable;
import android.support.v4.view.PagerAdapter;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.elvolio.blackpink.wallpaper.offline.R;
import com.bumptech.glide.Glide;
import com.bumptech.glide.load.DataSource;
import com.bumptech.glide.load.engine.GlideException;
import com.bumptech.glide.request.RequestListener;
import com.bumptech.glide.request.RequestOptions;
import com.bumptech.glide.request.target.Target;
import com.wang.avi.AVLoadingIndicatorView;

import java.io.File;
import java.util.ArrayList;

public class ImagePagerAdapter extends PagerAdapter {

    private final String TAG = getClass().getSimpleName();
    private Context mContext;
    /**
     * Elements are cast to File when a page is built, so the list must hold only File objects.
     */
    private ArrayList mFiles;

    public ImagePagerAdapter(Context context, ArrayList mFiles) {
        this.mContext = context;
        this.mFiles = mFiles;
    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        // object is the View returned by instantiateItem, so the cast holds.
        container.removeView((View) object);
    }

    @Override
    public int getCount() {
        return mFiles.size();
    }

    @Override
    public Object instantiateItem(ViewGroup container, int position) {
        View view = LayoutInflater.from(mContext).inflate(R.layout.item_pager_show, container, false);

        ImageView imageView = view.findViewById(R.id.image);
        final AVLoadingIndicatorView progressBar = view.findViewById(R.id.progress_bar);

        RequestOptions options = new RequestOptions().centerCrop();
        // hide the loading indicator once the image has loaded or failed
        Glide.with(mContext).
                load(Uri.fromFile((File)mFiles.get(position))).
                apply(options).
                listener(new RequestListener<Drawable>() {
                    @Override
                    public boolean onLoadFailed(@Nullable GlideException e, Object model, Target<Drawable> target, boolean isFirstResource) {
                        progressBar.setVisibility(View.GONE);
                        // Returning false leaves the failure to Glide's normal handling of the
                        // target; the listener only hides the indicator.
                        return false;
                    }

                    @Override
                    public boolean onResourceReady(Drawable resource, Object model, Target<Drawable> target, DataSource dataSource, boolean isFirstResource) {
                        progressBar.setVisibility(View.GONE);
                        // Returning false lets Glide put the drawable into imageView; returning
                        // true would leave the image unset even though the indicator hides.
                        return false;
                    }
                }).
                into(imageView);
        // PagerAdapter requires instantiateItem to attach the page itself, so without this the
        // page would never appear.
        container.addView(view);
        return view;
    }

    @Override
    public boolean isViewFromObject(View view, Object object) {
        // Works because the key returned from instantiateItem is the page View itself.
        return view == object;
    }
}
