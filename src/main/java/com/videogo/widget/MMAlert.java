package com.videogo.widget;

public class MMAlert {
}
