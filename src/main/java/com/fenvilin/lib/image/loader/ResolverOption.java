/*
 * Holds one resolve request: the source URL, its suffix, target folders, width, decode config and
 * listener. It derives every file path and task key from an MD5 of the URL. PDFResolver reads
 * these values to choose its branch, name the downloaded, rendered and temp files, and tag views.
 */
package com.fenvilin.lib.image.loader;

import android.graphics.Bitmap;

import com.fenvilin.lib.util.MD5Util;

public class ResolverOption {

    public static final String FILE_PNG = "png";
    public static final String FILE_PDF = "pdf";

    /**
     * Upper bound that setWidth applies to the render width.
     */
    private static final int MAX_WIDTH = 1280;

    private String url;
    private String suffix;
    private String mPngFolder;
    private String mPDFFolder;
    private String mTempFolder;
    private int width;
    private Bitmap.Config decodeConfig;
    private ImageLoader.OnLoadListener onLoadListener;

    public String getName(){
        // Recomputed on each call from url; the same URL always gives the same name, which serves
        // as file name, task key and view tag.
        return MD5Util.MD5(url);
    }

    public String getPngPath(){
        // Example: folder "/a" and name h give "/a/h.png"; a null folder becomes "null" through
        // String.valueOf.
        return new StringBuilder(String.valueOf(mPngFolder)).append("/").append(getName()).append(".").append(FILE_PNG).toString();
    }

    public String getPDFPath(){
        return new StringBuilder(String.valueOf(mPDFFolder)).append("/").append(getName()).append(".").append(FILE_PDF).toString();
    }

    public String getTempPath(){
        // Unlike the PNG and PDF paths, the temp path has no extension.
        return new StringBuilder(String.valueOf(mTempFolder)).append("/").append(getName()).toString();
    }

    public boolean isPDF(){
       return FILE_PDF.equals(suffix);
    }

    public boolean isPNG(){
        return FILE_PNG.equals(suffix);
    }

    public int getWidth() {
        return width;
    }

    public void setWidth(int width) {
        // Only an upper bound is applied: 2000 becomes 1280, while zero or negative widths pass
        // through unchanged.
        if(width > MAX_WIDTH)
            width = MAX_WIDTH;
        this.width = width;
    }

    public Bitmap.Config getDecodeConfig() {
        return decodeConfig;
    }

    public void setDecodeConfig(Bitmap.Config decodeConfig) {
        this.decodeConfig = decodeConfig;
    }

    public String getUrl() {
        return url;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    /**
     * Reads and writes the PNG folder used by getPngPath.
     */
    public String getmImageFolder() {
        return mPngFolder;
    }

    public void setmImageFolder(String mImageFolder) {
        this.mPngFolder = mImageFolder;
    }

    public String getmTempFolder() {
        return mTempFolder;
    }

    public void setmTempFolder(String mTempFolder) {
        this.mTempFolder = mTempFolder;
    }

    public String getSuffix() {
        return suffix;
    }

    public void setSuffix(String suffix) {
        this.suffix = suffix;
    }

    public String getmPDFFolder() {
        return mPDFFolder;
    }

    public void setmPDFFolder(String mPDFFolder) {
        this.mPDFFolder = mPDFFolder;
    }

    public ImageLoader.OnLoadListener getOnLoadListener() {
        return onLoadListener;
    }

    public void setOnLoadListener(ImageLoader.OnLoadListener onLoadListener) {
        this.onLoadListener = onLoadListener;
    }
}
