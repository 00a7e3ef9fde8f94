/*
 * Stand-in for the PDF renderer (pdfviewer): how pages are fitted into the view.
 */
package com.github.barteksc.pdfviewer.util;

public enum FitPolicy {
    WIDTH
}
