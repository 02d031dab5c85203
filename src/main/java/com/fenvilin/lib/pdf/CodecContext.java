/*
 * Contract for a decoder that opens a document by path, accepts a ContentResolver and can be
 * recycled.
 */
package com.fenvilin.lib.pdf;

import android.content.ContentResolver;

public interface CodecContext {
    CodecDocument openDocument(String path);

    void setContentResolver(ContentResolver cr);

    void recycle();
}
