/*
 * Serializable record of one image: id, file path, name, thumbnail path and a selection flag.
 */
package com.welsaro.user.vo.selectphoto;

import java.io.Serializable;

/**
 * 一个图片实体
 */
public class ImageItem implements Serializable {
    public String imageId;
    public String path;
    public String name;
    public boolean selected=false;
    public String thumbnailPath;
}
