/*
 * A lazily made, process-wide holder for the blend amount, an ImageCache and a fragment name,
 * outliving any single activity.
 */
package state;

import processing.ImageCache;

public class AdjustState {
    private static AdjustState instance;
    /** The blend amount from 0 to 100; -1 means none has been chosen. */
    public int adjust = -1;
    public ImageCache imageCache;
    public String currentFragment;

    public static AdjustState getInstance() {
        if (instance == null) {
            instance = new AdjustState();
        }
        return instance;
    }
}
