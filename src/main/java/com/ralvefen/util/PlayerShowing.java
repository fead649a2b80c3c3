package com.ralvefen.util;

/**
 * Callback telling whether the audio player is shown.
 */

public interface PlayerShowing {
    /**
     * value is the new state itself, not a toggle.
     */
    void isPlayerShowEnabled(boolean value);
}
