package android.app.wallpaper;

/**
 * Host part for Robolectric 4.18.1 on SDK 35: its ShadowWallpaperManager names this SDK 36 class in
 * its methods, so WallpaperManager cannot load without it. Nothing creates or uses it.
 */
public final class WallpaperDescription {
}
