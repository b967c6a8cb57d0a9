/*
 * Each engine the system requests owns its own UnityPlayer, created in onCreate. The wallpaper's
 * surface is handed to the player as display 0. Visibility changes resume or pause the player, and
 * onDestroy quits it. The other callbacks assume onCreate ran first, because unityPlayer is null
 * until then.
 */
package com.melvevel.ulwp;

import android.service.wallpaper.WallpaperService;
import android.view.SurfaceHolder;

import com.unity3d.player.UnityPlayer;

/**
 * Live wallpaper whose engine runs the Unity player on the wallpaper surface.
 */
public class ULWPWallpaperService extends WallpaperService {

    @Override
    public Engine onCreateEngine() {
        return new UnityEngine();
    }

    protected class UnityEngine extends Engine {
        protected UnityPlayer unityPlayer;

        @Override
        public void onCreate(SurfaceHolder surfaceHolder) {
            super.onCreate(surfaceHolder);
            unityPlayer = new UnityPlayer(ULWPWallpaperService.this);
        }

        @Override
        public void onSurfaceChanged(SurfaceHolder holder, int format, int width, int height) {
            super.onSurfaceChanged(holder, format, width, height);
            // Handing over the holder's surface on every size or format change keeps the player
            // drawing to the current surface.
            unityPlayer.displayChanged(0, holder.getSurface());
        }

        @Override
        public void onSurfaceDestroyed(SurfaceHolder holder) {
            // The player is detached before super runs, so it lets go of the surface before the
            // engine finishes its own destruction handling.
            unityPlayer.displayChanged(0, null);
            super.onSurfaceDestroyed(holder);
        }

        @Override
        public void onVisibilityChanged(boolean visible) {
            super.onVisibilityChanged(visible);
            if (visible) {
                unityPlayer.resume();
            } else {
                unityPlayer.pause();
            }
        }

        @Override
        public void onDestroy() {
            // Quits the player before the engine itself is torn down, mirroring the creation order
            // in onCreate.
            unityPlayer.quit();
            super.onDestroy();
        }
    }
}
