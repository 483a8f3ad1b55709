/*
 * Declares a public class with only a no-argument constructor and no members.
 */
package com.videogo.player;

public class PlayerConstants {
  public PlayerConstants() {
  }
}
