/*
 * Contract for an opened document: page count, page lookup by number, and recycling.
 */
package com.fenvilin.lib.pdf;

public interface CodecDocument {

    int getPageCount();

    CodecPage getPage(int pageNumber);

    void recycle();
}
