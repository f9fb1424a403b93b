package com.gj.basemodule.model;

import java.util.List;

/**
 * 分类的兴趣标签
 */
public class TagNew {
    public List<Tag> sport;
    public List<Tag> music;
    public List<Tag> food;
    public List<Tag> movie;
    public List<Tag> travel;
}
