/*
 * Plain data holder with public fields and no logic or checks.
 */
package com.videogo.devicemgt.storage;

/**
 * 设备的一个存储(SD卡或硬盘): 状态字符('3' 为正在格式化)、名称、格式化进度、容量、编号和类型
 */
public class Storage {

    public char status;
    public String name;
    public int formatRate;
    public int capacity;
    public String index;
    public String type;
}
