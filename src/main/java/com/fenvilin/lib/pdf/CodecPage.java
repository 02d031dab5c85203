/*
 * Contract for one page: its size, rendering a slice or the whole page into a bitmap of given
 * pixel size, recycling, and querying or waiting on decode state.
 */
package com.fenvilin.lib.pdf;

import android.graphics.Bitmap;
import android.graphics.RectF;

public interface CodecPage {

    int getWidth();

    int getHeight();

    Bitmap renderBitmap(int w, int h, RectF pageSliceBounds);

    Bitmap renderFullBitmapLowMemory(int w, int h);

    void recycle();

    boolean isDecoding();

    void waitForDecode();

}
