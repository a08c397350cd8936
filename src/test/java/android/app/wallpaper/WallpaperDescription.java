package android.app.wallpaper;

/**
 * Host shim, not the platform class: Robolectric 4.18.1's WallpaperManager shadow names this
 * Android 16 type in a method signature, and the Android 15 runtime the tests run on lacks it, so
 * WallpaperManager could not load. Nothing uses it.
 */
public final class WallpaperDescription {
}
