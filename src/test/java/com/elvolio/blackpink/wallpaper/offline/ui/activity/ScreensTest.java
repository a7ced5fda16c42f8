/*
 * Robolectric tests that go through the app as a user does. Each test starts with AppStart.launch,
 * so the launcher copies the bundled pictures and hands over to MainActivity before anything is
 * tapped. Helpers open a picture from the grid, click drawer entries and answer the storage
 * permission prompt. The tests then check the intents, toasts, dialogs, files and wallpaper
 * bitmaps that result. The grid's first cell is a header, so picture index i sits at adapter
 * position i + 1.
 */
package com.elvolio.blackpink.wallpaper.offline.ui.activity;

import static com.elvolio.blackpink.wallpaper.offline.AppStart.idleUntil;
import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.Application;
import android.app.Dialog;
import android.app.WallpaperManager;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Environment;
import android.support.v4.view.ViewPager;
import android.support.v4.widget.DrawerLayout;
import android.support.v7.widget.RecyclerView;
import android.view.Gravity;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.elvolio.blackpink.wallpaper.offline.AppStart;
import com.elvolio.blackpink.wallpaper.offline.R;
import com.elvolio.blackpink.wallpaper.offline.util.Constants;
import com.elvolio.blackpink.wallpaper.offline.util.FileUtil;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.InputStream;
import java.nio.file.Files;
import java.util.List;

/** What the user does on the splash, grid, picture and drawer screens, each from the app's start. */
@RunWith(RobolectricTestRunner.class)
public class ScreensTest {
    private final Application app = RuntimeEnvironment.getApplication();

    private MainActivity main() throws Exception {
        return (MainActivity) AppStart.launch();
    }

    private RecyclerView.ViewHolder cell(MainActivity main, int adapterPosition) throws Exception {
        RecyclerView grid = main.findViewById(R.id.lv);
        // The holder stays null until the grid has laid out that position, so it is awaited rather
        // than read at once.
        idleUntil(() -> grid.findViewHolderForAdapterPosition(adapterPosition) != null);
        return grid.findViewHolderForAdapterPosition(adapterPosition);
    }

    private ImageShowActivity open(int index) throws Exception {
        MainActivity main = main();
        // Adding 1 skips the header cell; for example, picture 2 is tapped at adapter position 3.
        cell(main, index + 1).itemView.performClick();
        // Under Robolectric the click only records the intent, so ImageShowActivity is then built
        // from that intent by hand.
        Intent intent = shadowOf(main).getNextStartedActivity();
        return Robolectric.buildActivity(ImageShowActivity.class, intent).setup().get();
    }

    private Intent clickMenu(int id) throws Exception {
        MainActivity main = main();
        main.findViewById(id).performClick();
        // The intent the clicked entry started, or null if it started none.
        return shadowOf(main).getNextStartedActivity();
    }

    private File savedCopy(File image) {
        File pictures = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES);
        // The place where FileUtil.saveImageToExternal puts a copy: Pictures/<app name>/ under the
        // same file name.
        return new File(new File(pictures, app.getString(R.string.app_name)), image.getName());
    }

    private void answerStoragePermission(ImageShowActivity show, int result) {
        show.findViewById(R.id.btnDownload).performClick();
        ShadowActivity.PermissionsRequest request = shadowOf(show).getLastRequestedPermission();
        // Download must ask for exactly WRITE_EXTERNAL_STORAGE. The answer is then delivered by
        // calling onRequestPermissionsResult directly, as the system would.
        assertArrayEquals(new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE}, request.requestedPermissions);
        if (result == PackageManager.PERMISSION_GRANTED) {
            // On a grant the shadow application also grants the permission, so later permission
            // checks agree with the reported result.
            shadowOf(app).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE);
        }
        show.onRequestPermissionsResult(request.requestCode, request.requestedPermissions, new int[]{result});
    }

    @Test
    public void startCopiesTheBundledPicturesKeepingExistingOnesAndOpensMain() throws Exception {
        File kept = new File(app.getFilesDir(), "wallpaper_1.png");
        // wallpaper_1.png is planted with the single byte 7. It must come through the start
        // unchanged, which shows that copying skips names already present, while wallpaper_2.png
        // is copied byte for byte.
        Files.write(kept.toPath(), new byte[]{7});
        Activity shown = AppStart.launch();
        assertTrue(shown instanceof MainActivity);
        assertArrayEquals(new byte[]{7}, Files.readAllBytes(kept.toPath()));
        try (InputStream asset = app.getAssets().open("wallpapers/wallpaper_2.png")) {
            assertArrayEquals(asset.readAllBytes(), Files.readAllBytes(new File(app.getFilesDir(), "wallpaper_2.png").toPath()));
        }
        // getAllImages must find a copied file for every asset name, so none was skipped.
        assertEquals(app.getAssets().list("wallpapers").length, FileUtil.getInstance(app).getAllImages().size());
    }

    @Test
    public void gridShowsHeaderThenEveryPictureAndBannerLoads() throws Exception {
        MainActivity main = main();
        RecyclerView grid = main.findViewById(R.id.lv);
        // Four bundled pictures plus the header cell.
        assertEquals(4 + 1, grid.getAdapter().getItemCount());
        ImageView image = cell(main, 1).itemView.findViewById(R.id.image);
        // The picture is loaded into the cell later, so its drawable is awaited.
        idleUntil(() -> image.getDrawable() != null);
        assertNotNull(image.getDrawable());
        // The stub banner gets a background colour only when loadAd is called, so a background
        // shows that the banner was loaded.
        assertNotNull(main.findViewById(R.id.banner).getBackground());
    }

    @Test
    public void tappedCellOpensTheSamePictureAndSwipeFollows() throws Exception {
        ImageShowActivity show = open(2);
        List<File> images = FileUtil.getInstance(show).getAllImages();
        // The tapped index 2 must arrive as the position extra and select pager page 2.
        assertEquals(2, show.getIntent().getIntExtra(Constants.EXTRA_INTENT_IMAGE_POSITION, -1));
        ViewPager pager = show.findViewById(R.id.pager);
        assertEquals(2, pager.getCurrentItem());
        assertEquals(images.get(2), show.mImage);
        // mImage follows the pager, in the order of getAllImages: moving to page 3 makes it
        // images.get(3).
        pager.setCurrentItem(3);
        assertEquals(images.get(3), show.mImage);
    }

    @Test
    public void grantedDownloadCopiesThePictureAndScansIt() throws Exception {
        ImageShowActivity show = open(1);
        answerStoragePermission(show, PackageManager.PERMISSION_GRANTED);
        // The save runs after the permission answer and ends with the downloaded toast, which is
        // awaited.
        idleUntil(() -> ShadowToast.getTextOfLatestToast() != null);
        assertEquals(app.getString(R.string.downloaded), ShadowToast.getTextOfLatestToast());
        File saved = savedCopy(show.mImage);
        assertArrayEquals(Files.readAllBytes(show.mImage.toPath()), Files.readAllBytes(saved.toPath()));
        Intent scan = shadowOf(app).getBroadcastIntents().get(0);
        assertEquals(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE, scan.getAction());
        assertEquals(Uri.parse("file://" + saved.getAbsolutePath()), scan.getData());
        assertEquals(View.VISIBLE, show.findViewById(R.id.featurebar).getVisibility());
    }

    @Test
    public void deniedDownloadSavesNothing() throws Exception {
        ImageShowActivity show = open(1);
        answerStoragePermission(show, PackageManager.PERMISSION_DENIED);
        // Since done never holds, idleUntil runs all 300 rounds, about 30 s of looper time, which
        // leaves room for any save that might have started.
        idleUntil(() -> false); // time for a save that should not start
        assertNull(ShadowToast.getTextOfLatestToast());
        assertFalse(savedCopy(show.mImage).exists());
    }

    @Test
    public void bottomSheetSetsHomeAndLockWallpaper() throws Exception {
        ImageShowActivity show = open(0);
        // The button must open the bottom sheet. Its home-and-lock choice must then set both the
        // system and the lock bitmap and show the success toast.
        show.findViewById(R.id.btnSetWallpaper).performClick();
        assertEquals(View.VISIBLE, show.findViewById(R.id.bottomsheet).getVisibility());
        show.findViewById(R.id.homeandlockscreen).performClick();
        idleUntil(() -> ShadowToast.getTextOfLatestToast() != null);
        assertEquals(app.getString(R.string.setWallpaperSuccess), ShadowToast.getTextOfLatestToast());
        WallpaperManager manager = WallpaperManager.getInstance(app);
        assertNotNull(shadowOf(manager).getBitmap(WallpaperManager.FLAG_SYSTEM));
        assertNotNull(shadowOf(manager).getBitmap(WallpaperManager.FLAG_LOCK));
    }

    @Test
    public void drawerOpensAfterTheAdHidesTheBannerAndBackClosesIt() throws Exception {
        MainActivity main = main();
        DrawerLayout drawer = main.findViewById(R.id.drawer_layout);
        View banner = main.findViewById(R.id.banner);
        // The test name places the drawer's opening after an ad. The stub interstitial reports
        // itself closed as soon as it is shown, so no user has to dismiss it.
        main.findViewById(R.id.btn_navigation).performClick();
        // The drawer slides in computeScroll, which a draw pass calls; Robolectric draws nothing.
        idleUntil(() -> {
            drawer.computeScroll();
            return drawer.isDrawerOpen(Gravity.START);
        });
        // The banner is hidden while the drawer is open and comes back once back has closed the
        // drawer.
        assertEquals(View.GONE, banner.getVisibility());
        main.onBackPressed();
        idleUntil(() -> {
            drawer.computeScroll();
            return !drawer.isDrawerOpen(Gravity.START);
        });
        assertEquals(View.VISIBLE, banner.getVisibility());
        // With the drawer open, back only closes the drawer and the activity keeps running.
        assertFalse(main.isFinishing());
    }

    @Test
    public void shareOffersTheStoreLink() throws Exception {
        Intent chooser = clickMenu(R.id.menu_share);
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        // The chooser wraps the ACTION_SEND intent in EXTRA_INTENT, and its text must contain this
        // package's store link.
        Intent send = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_SEND, send.getAction());
        assertEquals("text/plain", send.getType());
        assertTrue(send.getStringExtra(Intent.EXTRA_TEXT).contains("details?id=" + app.getPackageName()));
    }

    @Test
    public void rateOpensTheStorePage() throws Exception {
        Intent view = clickMenu(R.id.menu_rate);
        assertEquals(Intent.ACTION_VIEW, view.getAction());
        assertEquals(Uri.parse("market://details?id=" + app.getPackageName()), view.getData());
    }

    @Test
    public void aboutShowsNameAndVersion() throws Exception {
        MainActivity main = main();
        main.findViewById(R.id.menu_about).performClick();
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertTrue(dialog.isShowing());
        TextView message = dialog.findViewById(android.R.id.message);
        // The expected version 1.0 is the versionName the test build is meant to carry.
        assertEquals(app.getString(R.string.about_version, "1.0"), message.getText().toString());
    }

    @Test
    public void policyOpensThePolicyPage() throws Exception {
        Intent view = clickMenu(R.id.menu_policy);
        assertEquals(Intent.ACTION_VIEW, view.getAction());
        // Compared as a string against the same resource that privatePolicy parses into its URI.
        assertEquals(app.getString(R.string.privacy_policy_url), view.getDataString());
    }
}
