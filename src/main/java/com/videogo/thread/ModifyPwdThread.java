package com.videogo.thread;

public class ModifyPwdThread {
}
