package com.videogo.widget.ratioview;

/** Which side of a ratio layout is given; the other follows the ratio. */
public enum RatioDatumMode {
    DATUM_WIDTH, DATUM_HEIGHT
}
