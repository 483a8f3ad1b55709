/*
 * Mutable public state shared by one leave-message task across upload, download and playback: the
 * item, handler, player and audio engine, playback handle and port, keys, output streams, byte
 * counters and progress flags.
 */
package com.videogo.leavemessage;

import android.os.Handler;

import com.hikvision.audio.AudioEngine;

import java.io.FileOutputStream;
import java.io.OutputStream;

/**
 * 一条留言的上传、下载或播放任务的状态
 */
public class LeaveMessageExecute {
    public LeaveMessageItem leaveMessageItem = null;
    public Handler handler = null;
    public ILeaveMediaPlayer player = null;
    public AudioEngine audioEngine = null;
    /** 播放界面，SurfaceHolder 或 SurfaceTexture */
    public Object playSurface = null;
    /**
     * playHandle and port start at -1; every other field starts null, zero or false.
     */
    public int playHandle = -1;
    public int port = -1;
    public String password = null;
    public String secretKey = null;
    public FileOutputStream outputStream = null;
    public OutputStream downloadStream = null;
    public byte[] voiceData = null;
    public int receivedBytes = 0;
    public int inputCount = 0;
    /** 任务运行中，清除即结束上传、下载与播放的等待 */
    public volatile boolean isRunning = false;
    public boolean displayed = false;
    public boolean sizeNotified = false;
    public boolean uploadSuccess = false;
    public boolean downloadFinished = false;
    public boolean paused = false;
    public boolean playLocal = false;
}
