/*
 * Stand-in for the PDF renderer (pdfviewer): told when a document cannot be loaded.
 */
package com.github.barteksc.pdfviewer.listener;

public interface OnErrorListener {
    void onError(Throwable t);
}
