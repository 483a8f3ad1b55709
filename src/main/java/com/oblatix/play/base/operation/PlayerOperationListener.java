package com.oblatix.play.base.operation;

/** What a player page's controls report to the page; each page adds its own taps. */
public interface PlayerOperationListener {
}
