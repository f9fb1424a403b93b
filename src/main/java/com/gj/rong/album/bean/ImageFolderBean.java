package com.gj.rong.album.bean;

/**
 * 相册中的一个图片目录（ImageFolderAdapter 的一行：名称、图片数、封面缩略图），
 * 或目录中的一张图片（ImageGridApter 的一格：缩略图与所在位置）
 */
public class ImageFolderBean {
    /** 目录名 */
    public String fileName;
    /** 目录中的图片数 */
    public int pisNum;
    /** 缩略图（目录封面或图片本身）的文件路径 */
    public String thumbnailsPath;
    /** 在列表中的位置 */
    public int position;
}
