/*
 * Stages a player goes through, from starting play to exit.
 */
package com.videogo.player;

public enum PlayState {
 PLAY_STAGE, PLAYING_STAGE, PAUSED_STAGE, STOP_STAGE, EXIT_STAGE
}
