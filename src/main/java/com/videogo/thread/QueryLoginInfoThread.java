package com.videogo.thread;

public class QueryLoginInfoThread {
}
