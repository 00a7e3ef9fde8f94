/*
 * Stand-in for the PDF renderer (pdfviewer): a plain view that takes a file, checks it is a PDF
 * (starts with %PDF), counts its pages by a plain text scan for "/Type /Page" objects and shows the
 * count, reporting load complete with it, or the error through OnErrorListener. Nothing is drawn.
 */
package com.github.barteksc.pdfviewer;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.TextView;

import com.github.barteksc.pdfviewer.listener.OnErrorListener;
import com.github.barteksc.pdfviewer.listener.OnLoadCompleteListener;
import com.github.barteksc.pdfviewer.util.FitPolicy;

import java.io.File;
import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * Unlike the pdfviewer library's PDFView, which renders the pages and decodes the file in the
 * background, this stub draws no page: load() reads the file on the calling thread, counts "/Type
 * /Page" matches, shows "name: N pages", and ignores every display option.
 */
public class PDFView extends TextView {
    private static final Pattern PAGE = Pattern.compile("/Type\\s*/Page(?![A-Za-z])");

    public PDFView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public Configurator fromFile(File file) {
        return new Configurator(file);
    }

    public class Configurator {
        private final File file;
        private OnErrorListener onErrorListener;
        private OnLoadCompleteListener onLoadCompleteListener;

        private Configurator(File file) {
            this.file = file;
        }

        public Configurator enableSwipe(boolean enable) { return this; }
        public Configurator swipeHorizontal(boolean horizontal) { return this; }
        public Configurator enableDoubletap(boolean enable) { return this; }
        public Configurator defaultPage(int page) { return this; }
        public Configurator enableAntialiasing(boolean enable) { return this; }
        public Configurator scrollHandle(Object scrollHandle) { return this; }
        public Configurator pageSnap(boolean snap) { return this; }
        public Configurator pageFitPolicy(FitPolicy policy) { return this; }

        public Configurator onError(OnErrorListener listener) {
            onErrorListener = listener;
            return this;
        }

        public Configurator onLoad(OnLoadCompleteListener listener) {
            onLoadCompleteListener = listener;
            return this;
        }

        public void load() {
            int pages = 0;
            try {
                String text = new String(Files.readAllBytes(file.toPath()), StandardCharsets.ISO_8859_1);
                if (!text.startsWith("%PDF")) {
                    throw new IOException("not a PDF file: " + file.getName());
                }
                Matcher matcher = PAGE.matcher(text);
                while (matcher.find()) {
                    pages++;
                }
            } catch (Exception e) {
                if (onErrorListener != null) {
                    onErrorListener.onError(e);
                }
                return;
            }
            setText(file.getName() + ": " + pages + " pages");
            if (onLoadCompleteListener != null) {
                onLoadCompleteListener.loadComplete(pages);
            }
        }
    }
}
