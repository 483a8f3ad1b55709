package com.videogo.constant;

public class Constant {
}
