package com.tencent.imsdk;

import java.util.ArrayList;
import java.util.List;

/**
 * Stand-in for the Tencent IM SDK (a vendor cloud service): an image element made from a local
 * file. With no cloud to upload to, every side reads the image from that same file: the image
 * list holds one TIMImage whose url is the file's path.
 */
public class TIMImageElem extends TIMElem {
    private String path;

    public TIMImageElem() {
        type = TIMElemType.Image;
    }

    public void setPath(String path) {
        this.path = path;
    }

    public List<TIMImage> getImageList() {
        List<TIMImage> list = new ArrayList<>();
        if (path != null) {
            list.add(new TIMImage(path));
        }
        return list;
    }
}
