package com.unity3d.player;

import android.content.Context;
import android.view.Surface;

import java.util.ArrayList;
import java.util.List;

/**
 * Stand-in for the Unity engine's player. Unity is a host program and is not rebuilt here: this
 * class renders nothing; it only keeps what the project's calls hand it, so the wallpaper and the
 * event bridge can run and be checked without the engine.
 */
public class UnityPlayer {

    /** Every UnitySendMessage call as {gameObject, method, message}, oldest first. */
    public static final List<String[]> sentMessages = new ArrayList<>();

    private Surface surface;
    private boolean running;
    private boolean quit;

    public UnityPlayer(Context context) {
    }

    /**
     * Only records the call, whereas the real method invokes the named method on the named
     * GameObject in the running scene.
     */
    public static void UnitySendMessage(String gameObject, String methodName, String message) {
        sentMessages.add(new String[]{gameObject, methodName, message});
    }

    public boolean displayChanged(int index, Surface surface) {
        this.surface = surface;
        return true;
    }

    public void resume() {
        running = true;
    }

    public void pause() {
        running = false;
    }

    public void quit() {
        running = false;
        quit = true;
    }

    public Surface getSurface() {
        return surface;
    }

    public boolean isRunning() {
        return running;
    }

    public boolean isQuit() {
        return quit;
    }
}
