/*
 * Lists the two image file extensions, PNG and JPEG, each holding its suffix string with the
 * leading dot.
 */
package com.lorronex.croppy.util.file;

public enum FileExtension {
    PNG(".png"),
    JPEG(".jpeg");

    private final String fileExtensionName;

    FileExtension(String fileExtensionName) {
        this.fileExtensionName = fileExtensionName;
    }

    public final String getFileExtensionName() {
        return this.fileExtensionName;
    }
}
