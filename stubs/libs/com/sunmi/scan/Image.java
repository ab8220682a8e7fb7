/*
 * Stand-in for the Sunmi scan SDK's Image (com.sunmi.scan, a vendor jar no registry serves): a
 * camera frame to decode; only the "Y800" format (one grey byte a pixel, row by row) is read, and
 * only the crop rectangle (whole frame until setCrop) is searched.
 */
package com.sunmi.scan;

public class Image {
    final int width, height;
    int cropX, cropY, cropWidth, cropHeight;
    byte[] data;

    public Image(int width, int height, String format) {
        this.width = width;
        this.height = height;
        cropWidth = width;
        cropHeight = height;
    }

    public void setCrop(int x, int y, int width, int height) {
        cropX = x;
        cropY = y;
        cropWidth = width;
        cropHeight = height;
    }

    public void setData(byte[] data) {
        this.data = data;
    }
}
