package com.videogo.widget;

public class Rotate3dAnimation extends android.view.animation.Animation {
}
