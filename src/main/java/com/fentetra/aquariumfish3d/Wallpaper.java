/*
 * Names the wallpaper service that App hands to ULWP; it inherits all behavior.
 */
package com.fentetra.aquariumfish3d;

import com.melvevel.ulwp.ULWPWallpaperService;

public class Wallpaper extends ULWPWallpaperService {
}
