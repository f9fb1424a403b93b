/*
 * Plain holder for one bundle's checksum, URL, name and local path, with no logic.
 */
package com.sensetime.sensearsourcemanager;

public class MaterialBundle
{
    public String checksum;
    public String url;
    public String name;
    public String path;
}
