/*
 * Stand-in for the PDF renderer (pdfviewer): told when a document has loaded, with its page count.
 */
package com.github.barteksc.pdfviewer.listener;

public interface OnLoadCompleteListener {
    void loadComplete(int nbPages);
}
