/*
 * Robolectric tests that start the app as its manifest declares and check each entry point ULWP
 * provides. They expect starting App to have run ULWP.init with info naming Wallpaper as the
 * service. They also expect a settings asset whose "bubbles" setting defaults to "true" and which
 * yields two top-level views titled "Bubbles" and "Water colour". The wallpaper test drives an
 * engine by hand through create, surface change, visibility and destroy, checking the player after
 * each step.
 */
package com.melvevel.ulwp;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.WallpaperManager;
import android.content.ComponentName;
import android.content.Intent;
import android.graphics.PixelFormat;
import android.widget.CheckBox;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.fentetra.aquariumfish3d.App;
import com.fentetra.aquariumfish3d.Wallpaper;
import com.unity3d.player.UnityPlayer;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/**
 * Starts the app from its manifest: App, the launcher, the settings screen and the wallpaper.
 */
@RunWith(RobolectricTestRunner.class)
public class AppStartTest {

    @Test
    public void appStartRegistersWallpaperAndSettings() {
        // Robolectric creates the manifest's application class before each test, so whatever App
        // does at startup has already run.
        assertTrue(RuntimeEnvironment.getApplication() instanceof App);
        assertEquals(Wallpaper.class, ULWP.getInfo().getWallpaperServiceClass());
        assertEquals("true", ULWP.getSettingsManager().listSettings().get("bubbles"));
    }

    @Test
    public void launcherOpensLiveWallpaperPreview() {
        ULWPLauncherActivity activity = Robolectric.buildActivity(ULWPLauncherActivity.class).setup().get();

        // Returns the intent the activity passed to startActivity during onCreate; no real
        // activity is launched.
        Intent intent = shadowOf(activity).getNextStartedActivity();
        assertEquals(WallpaperManager.ACTION_CHANGE_LIVE_WALLPAPER, intent.getAction());
        assertEquals(new ComponentName(activity, Wallpaper.class),
                intent.getParcelableExtra(WallpaperManager.EXTRA_LIVE_WALLPAPER_COMPONENT));
        assertTrue(activity.isFinishing());
    }

    @Test
    public void settingsScreenShowsWidgetsFromAsset() {
        ULWPSettingsActivity activity = Robolectric.buildActivity(ULWPSettingsActivity.class).setup().get();

        LinearLayout layout = activity.findViewById(R.id.lwpSettings_layout);
        // Two children confirm that each top-level widget's view lands directly in the layout.
        assertEquals(2, layout.getChildCount());
        CheckBox bubbles = (CheckBox) layout.getChildAt(0);
        assertEquals("Bubbles", bubbles.getText().toString());
        assertTrue(bubbles.isChecked());
        // The colour item's Button is read through TextView, its superclass, to get the title.
        assertEquals("Water colour", ((TextView) layout.getChildAt(1)).getText().toString());
    }

    @Test
    public void wallpaperEngineDrivesUnityPlayer() {
        Wallpaper service = Robolectric.setupService(Wallpaper.class);
        ULWPWallpaperService.UnityEngine engine = (ULWPWallpaperService.UnityEngine) service.onCreateEngine();

        // The callbacks are called by hand, in the order the system would use, since no real
        // wallpaper host drives the engine here.
        engine.onCreate(engine.getSurfaceHolder());
        engine.onSurfaceChanged(engine.getSurfaceHolder(), PixelFormat.RGBX_8888, 1080, 1920);
        UnityPlayer player = engine.unityPlayer;
        // The player must have received the holder's own Surface object as its display.
        assertSame(engine.getSurfaceHolder().getSurface(), player.getSurface());

        engine.onVisibilityChanged(true);
        // Becoming visible resumes the player; becoming hidden pauses it.
        assertTrue(player.isRunning());
        engine.onVisibilityChanged(false);
        assertFalse(player.isRunning());
        engine.onDestroy();
        // onDestroy must leave the player quit.
        assertTrue(player.isQuit());
    }
}
