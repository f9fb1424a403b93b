/*
 * Plain holder for one stored row: id, size, file name and insertion time in milliseconds.
 */
package com.sensetime.sensearsourcemanager;

public class CacheRecord {
    public String adId;
    public int size;
    public String fileName;
    public long updateTime;
}
