/*
 * Groups image items under one folder name, with a count and selection flag.
 */
package com.welsaro.user.vo.selectphoto;

import java.util.List;

/**
 * 图片分组
 */
public class ImageBucket  {
    public String folderName;
    public int count = 0;
    public boolean selected=false;
    public List<ImageItem> images ;
}
