/*
 * Plain mutable holder for one area, filled field by field.
 */
package com.videogo.accountmgt;

/**
 * 地区列表 (/api/area/list) 中的一项
 */
public class AreaInfo {
    public int id;
    public String name;
    public int telephoneCode;
}
