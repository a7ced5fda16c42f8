/*
 * Robolectric tests for work that happens away from the screens: a push delivered to
 * MyFirebaseMessagingService, the AdsManager interstitial's pacing and load retry, and
 * SetWallpaperTask applying an image to one chosen screen. Before each test the static AdsManager
 * instance is cleared through reflection and then rebuilt with getInstance, so no state from an
 * earlier test carries over. The ad and messaging classes here are the stub versions: an
 * interstitial loads at once and reports itself closed the moment it is shown, and a push is just
 * the extras of a started intent.
 */
package com.elvolio.blackpink.wallpaper.offline;

import static com.elvolio.blackpink.wallpaper.offline.AppStart.idleUntil;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.app.Notification;
import android.app.NotificationManager;
import android.app.WallpaperManager;
import android.content.Intent;
import android.content.pm.ResolveInfo;

import com.elvolio.blackpink.wallpaper.offline.ads.AdsManager;
import com.elvolio.blackpink.wallpaper.offline.ads.InterstitialAdListener;
import com.elvolio.blackpink.wallpaper.offline.ads.InterstitialModel;
import com.elvolio.blackpink.wallpaper.offline.firebase.MyFirebaseMessagingService;
import com.elvolio.blackpink.wallpaper.offline.task.SetWallpaperTask;
import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.doubleclick.PublisherInterstitialAd;
import com.google.firebase.messaging.RemoteMessage;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowSystemClock;

import java.io.File;
import java.lang.reflect.Field;
import java.nio.file.Files;
import java.time.Duration;

/** Push notifications, interstitial pacing and retry, and the wallpaper task's choice of screens. */
@RunWith(RobolectricTestRunner.class)
// Instrumented, AdsManager reads Robolectric's clock, which the pacing test moves on.
@Config(instrumentedPackages = "com.elvolio.blackpink.wallpaper.offline.ads")
public class BackgroundTest {
    private final Application app = RuntimeEnvironment.getApplication();
    private AdsManager ads;
    /**
     * Counts calls of countClosed. The pacing test expects four from its four showInterstitialAd
     * calls, two shown and two skipped, so the listener is called either way.
     */
    private int closed;
    private final InterstitialAdListener countClosed = () -> closed++;

    @Before
    public void newAdsManager() throws Exception {
        // Clears the private static singleton so that getInstance builds a new AdsManager;
        // otherwise whatever an earlier test left in it would carry over into this one.
        Field instance = AdsManager.class.getDeclaredField("instance");
        instance.setAccessible(true);
        instance.set(null, null);
        ads = AdsManager.getInstance(app);
    }

    @Test
    public void pushWithNotificationPartIsPostedDataOnlyIsNot() {
        // Resolving the messaging action first checks that the manifest routes pushes to
        // MyFirebaseMessagingService; the service is then driven directly.
        Intent intent = new Intent("com.google.firebase.MESSAGING_EVENT").setPackage(app.getPackageName());
        ResolveInfo service = app.getPackageManager().resolveService(intent, 0);
        assertEquals(MyFirebaseMessagingService.class.getName(), service.serviceInfo.name);
        NotificationManager manager = app.getSystemService(NotificationManager.class);

        // A data-only push carries just a data extra, so the stub RemoteMessage has no
        // notification part and nothing may be posted.
        intent.putExtra("wallpaper", "new");
        Robolectric.buildService(MyFirebaseMessagingService.class, intent).create().startCommand(0, 1);
        assertEquals(0, shadowOf(manager).size());

        // Adding the body key to the same intent turns it into a notification push, which must be
        // posted once.
        intent.putExtra(RemoteMessage.NOTIFICATION_BODY, "New wallpapers");
        Robolectric.buildService(MyFirebaseMessagingService.class, intent).create().startCommand(0, 2);
        Notification notification = shadowOf(manager).getAllNotifications().get(0);
        // The posted notification must use this channel id, carry the pushed body as its text and
        // use the camera icon.
        assertEquals("firebase_noti_id", notification.getChannelId());
        assertEquals("New wallpapers", notification.extras.getCharSequence(Notification.EXTRA_TEXT).toString());
        assertEquals(R.drawable.ic_camera, notification.getSmallIcon().getResId());
    }

    /** The retry flag is cleared only where an ad is really shown, so it tells shown from skipped. */
    private boolean shown(InterstitialModel model) {
        model.setReloaded(true);
        ads.showInterstitialAd(model, countClosed);
        return !model.isReloaded();
    }

    @Test
    public void interstitialIsTriedOncePerTenSecondsAndEveryOtherLoadedAdShows() {
        ads.init();
        InterstitialModel model = AdsManager.intersAds;
        // Robolectric's clock starts near 0; a real one is far past the first 10 s.
        ShadowSystemClock.advanceBy(Duration.ofSeconds(10));
        assertTrue(shown(model));
        // The stub's show clears its loaded flag, so isLoaded being true again means a new load
        // followed the close.
        assertTrue("reloaded after close", model.getAd().isLoaded());
        ShadowSystemClock.advanceBy(Duration.ofMillis(9999));
        assertFalse(shown(model));
        ShadowSystemClock.advanceBy(Duration.ofMillis(1));
        // This try comes a full 10 s after the last show, yet it is still skipped; only the next
        // try, 10 s later, shows.
        assertFalse(shown(model));
        ShadowSystemClock.advanceBy(Duration.ofSeconds(10));
        assertTrue(shown(model));
        assertEquals(4, closed);
    }

    @Test
    public void failedLoadIsRetriedOnce() throws Exception {
        // The listener that AdsManager gave the stub ad is read from the stub's private field, so
        // that load failures can be reported by hand.
        InterstitialModel model = AdsManager.intersAds;
        Field listener = PublisherInterstitialAd.class.getDeclaredField("mListener");
        listener.setAccessible(true);
        AdListener adListener = (AdListener) listener.get(model.getAd());
        // After the first failure the ad must be loaded again; with the stub, a load fills at
        // once.
        adListener.onAdFailedToLoad(0);
        assertTrue(model.getAd().isLoaded());
        // The model's ad is swapped for a fresh, unloaded one before a second failure comes
        // through the same listener. It must stay unloaded, so the retry is made only once.
        PublisherInterstitialAd next = new PublisherInterstitialAd(app);
        model.setAd(next);
        adListener.onAdFailedToLoad(0);
        assertFalse(next.isLoaded());
    }

    @Test
    public void wallpaperTaskSetsOnlyTheChosenScreen() throws Exception {
        File image = new File(app.getFilesDir(), "wallpaper.png");
        // A bundled asset is written to a real file, since SetWallpaperTask takes a File.
        Files.write(image.toPath(), app.getAssets().open("wallpapers/wallpaper_1.png").readAllBytes());
        WallpaperManager manager = WallpaperManager.getInstance(app);
        // A one-element array lets the anonymous listener record the outcome. Null means it has
        // not been called yet, which is what idleUntil waits on.
        Boolean[] set = {null};
        SetWallpaperTask.SetWallpaperListener listener = new SetWallpaperTask.SetWallpaperListener() {
            @Override
            public void OnSetWallpaperSuccess() {
                set[0] = true;
            }

            @Override
            public void OnSetWallpaperFailed() {
                set[0] = false;
            }
        };
        // The result is awaited with idleUntil, which runs the looper and background threads until
        // the listener has filled set[0].
        new SetWallpaperTask(SetWallpaperTask.WallpaperType.HOME, app, image, listener).execute();
        idleUntil(() -> set[0] != null);
        assertTrue(set[0]);
        assertNotNull(shadowOf(manager).getBitmap(WallpaperManager.FLAG_SYSTEM));
        // HOME must set only the system bitmap, and the lock screen stays empty.
        assertNull(shadowOf(manager).getBitmap(WallpaperManager.FLAG_LOCK));
        set[0] = null;
        new SetWallpaperTask(SetWallpaperTask.WallpaperType.LOCK, app, image, listener).execute();
        idleUntil(() -> set[0] != null);
        assertTrue(set[0]);
        // After LOCK the lock bitmap must exist. The home bitmap from the first run is not checked
        // again.
        assertNotNull(shadowOf(manager).getBitmap(WallpaperManager.FLAG_LOCK));
    }
}
