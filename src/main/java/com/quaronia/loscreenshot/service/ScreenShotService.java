package com.quaronia.loscreenshot.service;

/**
 * The screenshot capture's state: whether one is being captured and whether the capture runs. A
 * failed capture clears both.
 */
public final class ScreenShotService {
    /**
     * Both start false in every new process and are not saved anywhere.
     */
    public static boolean capturing;
    public static boolean running;
}
