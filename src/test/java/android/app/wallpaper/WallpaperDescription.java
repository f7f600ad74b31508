// Test harness shim, not app code: Robolectric 4.18.1's ShadowWallpaperManager names this SDK 36
// class in its methods, and SDK 35's android-all lacks it, so WallpaperManager can't load without it.
package android.app.wallpaper;

/**
 * Has no members; only its name needs to resolve when the shadow loads.
 */
public final class WallpaperDescription {
}
