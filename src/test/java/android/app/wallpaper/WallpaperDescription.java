package android.app.wallpaper;

/**
 * An Android 16 (SDK 36) class that Robolectric 4.18.1's ShadowWallpaperManager names in its method
 * signatures. SDK 35's android-all lacks it, so without this empty class WallpaperManager cannot be
 * loaded under SDK 35 (Robolectric issue 11520). Only its name is needed.
 */
public final class WallpaperDescription {
}
