/*
 * Serializable holder for an image's name, path, width and height, with plain getters and setters.
 * Width and height default to 0, and name and path to null, until they are set.
 */
package com.lorronex.model;

import java.io.Serializable;

public final class UserDataModel implements Serializable {
    private int imgHeight;
    private String imgName;
    private String imgPath;
    private int imgWidth;

    public final int getImgHeight() {
        return this.imgHeight;
    }

    public final String getImgName() {
        return this.imgName;
    }

    public final String getImgPath() {
        return this.imgPath;
    }

    public final int getImgWidth() {
        return this.imgWidth;
    }

    public final void setImgHeight(int imgHeight) {
        this.imgHeight = imgHeight;
    }

    public final void setImgName(String imgName) {
        this.imgName = imgName;
    }

    public final void setImgPath(String imgPath) {
        this.imgPath = imgPath;
    }

    public final void setImgWidth(int imgWidth) {
        this.imgWidth = imgWidth;
    }
}
