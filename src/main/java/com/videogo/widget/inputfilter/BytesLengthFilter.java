package com.videogo.widget.inputfilter;

public class BytesLengthFilter {
}
