package com.videogo.thread;

public class TerminalOpenThread {
}
