/*
 * Hosts the wallpaper grid screen. onCreate inflates the layout, sets mContext, wires the
 * navigation drawer in initView, starts the banner ad, and then fills a two-column staggered
 * RecyclerView with the list returned by FileUtil. Opening the drawer and opening an image both go
 * through an interstitial ad first, and the real action runs only inside the
 * InterstitialAdListener.onAdClosed callback. Drawer menu rows hand off to NavMenuUtil and then
 * close the drawer, while drawer open and close events hide and show the banner.
 */
package com.elvolio.blackpink.wallpaper.offline.ui.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.v4.app.FragmentActivity;
import android.support.v4.widget.DrawerLayout;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.StaggeredGridLayoutManager;
import android.view.Gravity;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.elvolio.blackpink.wallpaper.offline.R;
import com.elvolio.blackpink.wallpaper.offline.ads.AdsManager;
import com.elvolio.blackpink.wallpaper.offline.ads.InterstitialAdListener;
import com.elvolio.blackpink.wallpaper.offline.ui.adapter.ImageAdapter;
import com.elvolio.blackpink.wallpaper.offline.util.Constants;
import com.elvolio.blackpink.wallpaper.offline.util.FileUtil;
import com.elvolio.blackpink.wallpaper.offline.util.LogUtil;
import com.elvolio.blackpink.wallpaper.offline.util.NavMenuUtil;
import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.doubleclick.PublisherAdView;

import java.util.ArrayList;

public class MainActivity extends AppCompatActivity {

    final String TAG = getClass().getSimpleName();
    private RecyclerView mLv;

    DrawerLayout mDrawer;

    private LinearLayout mMenuShare;
    private LinearLayout mMenuRate;
    private LinearLayout mMenuAbout;
    private LinearLayout mMenuPolicy;
    private ImageView mNavigationBtn;
    /**
     * Set to this in onCreate before initView runs. The menu listeners read it at click time, and
     * the About row casts it to FragmentActivity, which holds because AppCompatActivity extends
     * FragmentActivity.
     */
    Context mContext;

    /**
     * Must run after setContentView, since every findViewById here resolves against activity_main;
     * a null view at that point would make the setOnClickListener calls throw.
     */
    private void initView() {
        mDrawer = findViewById(R.id.drawer_layout);
        mMenuShare = findViewById(R.id.menu_share);
        mMenuRate = findViewById(R.id.menu_rate);
        mMenuAbout = findViewById(R.id.menu_about);
        mMenuPolicy = findViewById(R.id.menu_policy);
        mNavigationBtn = findViewById(R.id.btn_navigation);

        mNavigationBtn.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {

                // The drawer is not opened here directly but only from onAdClosed, so if that
                // callback never fires the button shows no drawer.
                AdsManager.getInstance(getApplicationContext()).showInterstitialAd(AdsManager.intersAds, new InterstitialAdListener() {

                    @Override
                    public void onAdClosed() {
                        mDrawer.openDrawer(Gravity.LEFT);
                    }
                });

            }
        });

        // Hide the banner while the drawer is open so it does not cover the menu
        mDrawer.addDrawerListener(new DrawerLayout.DrawerListener() {
            @Override
            public void onDrawerSlide(@NonNull View drawerView, float slideOffset) {

            }

            @Override
            public void onDrawerOpened(@NonNull View drawerView) {
                PublisherAdView banner = findViewById(R.id.banner);
                banner.setVisibility(View.GONE);
            }

            @Override
            public void onDrawerClosed(@NonNull View drawerView) {
                PublisherAdView banner = findViewById(R.id.banner);
                banner.setVisibility(View.VISIBLE);
            }

            @Override
            public void onDrawerStateChanged(int newState) {

            }
        });


        mMenuShare.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                LogUtil.d(TAG,"share onclick");
                NavMenuUtil.getInstance(mContext).share();
                mDrawer.closeDrawer(Gravity.LEFT);
            }
        });

        mMenuRate.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                NavMenuUtil.getInstance(mContext).rate();
                mDrawer.closeDrawer(Gravity.LEFT);
            }
        });

        mMenuAbout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                NavMenuUtil.getInstance(mContext).about((FragmentActivity)mContext);
                mDrawer.closeDrawer(Gravity.LEFT);
            }
        });

        mMenuPolicy.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                NavMenuUtil.getInstance(mContext).privatePolicy();
                mDrawer.closeDrawer(Gravity.LEFT);
            }
        });
    }

    @Override
    public void onBackPressed() {
        // Back first closes an open drawer and leaves the activity only when the drawer is already
        // closed.
        DrawerLayout drawer = findViewById(R.id.drawer_layout);
        if (drawer.isDrawerOpen(Gravity.START)){
            drawer.closeDrawer(Gravity.START);
        }else{
            super.onBackPressed();
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main);
        mContext = this;

        initView();

        PublisherAdView banner = findViewById(R.id.banner);
        // init is called on the manager before the banner request; the plain AdListener means
        // banner events are not acted on here.
        AdsManager.getInstance(this).init();
        AdsManager.getInstance(this).showBannerAd(banner, new AdListener());


        mLv = findViewById(R.id.lv);
        // Two columns; the header row from ImageAdapter is set to full span, so it stretches
        // across both.
        StaggeredGridLayoutManager gridLayoutManager = new StaggeredGridLayoutManager(
                2,
                StaggeredGridLayoutManager.VERTICAL);
        mLv.setLayoutManager(gridLayoutManager);
        // With no item animator, item changes are applied without animation.
        mLv.setItemAnimator(null);

        // The raw list goes straight to the adapter, which casts each element to File, so it must
        // hold only File objects.
        ArrayList files = FileUtil.getInstance(mContext).getAllImages();
        ImageAdapter adapter = new ImageAdapter(files, new ImageAdapter.OnItemEventListener() {
            @Override
            public void OnItemClick(final int position) {

                AdsManager.getInstance(getApplicationContext()).showInterstitialAd(AdsManager.intersAds, new InterstitialAdListener() {

                    @Override
                    public void onAdClosed() {
                        Intent intent = new Intent(mContext, ImageShowActivity.class);
                        intent.putExtra(Constants.EXTRA_INTENT_IMAGE_POSITION,position);
                        startActivity(intent);
                    }
                });
            }
        });
        mLv.setAdapter(adapter);

    }
}
