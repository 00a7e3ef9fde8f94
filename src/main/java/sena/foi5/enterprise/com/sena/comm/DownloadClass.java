/*
 * Downloads the URL given as the first execute argument on a background thread and writes it to
 * the "PDFs" folder inside the app's external files directory, under the name set with
 * setFileName. It publishes percent progress while copying. The task result is null on success or
 * cancellation, or error text on a non-200 reply or an exception. The DownloadComplete callback
 * fires from the finally block on every path, with true only when the whole stream was copied.
 */
package sena.foi5.enterprise.com.sena.comm;

import android.content.Context;
import android.os.AsyncTask;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;

public class DownloadClass extends AsyncTask<String, Integer, String> {
    private Context context;
    private DownloadComplete complete;
    private String fileName;

    /**
     * Receives true only if the copy loop ran to the end; errors, non-200 replies and cancellation
     * all give false.
     */
    public interface DownloadComplete {
        void onCompletion(Boolean success);
    }

    public void setFileName(String aFile) {
        fileName = aFile;
    }

    public String getFileName() {
        return fileName;
    }

    public DownloadClass(Context aContext, DownloadComplete aComplete) {
        context = aContext;
        complete = aComplete;
    }

    @Override
    protected String doInBackground(String... sUrl) {
        InputStream input = null;
        OutputStream output = null;
        HttpURLConnection connection = null;
        boolean success = false;
        try {
            // Only the first argument is read; any further URLs are ignored.
            URL url = new URL(sUrl[0]);
            connection = (HttpURLConnection) url.openConnection();
            connection.connect();

            // expect HTTP 200 OK, so we don't mistakenly save error report
            // instead of the file
            if (connection.getResponseCode() != HttpURLConnection.HTTP_OK) {
                // The return still runs the finally block, so the callback is told false here.
                return "Server returned HTTP " + connection.getResponseCode()
                        + " " + connection.getResponseMessage();
            }

            // this will be useful to display download percentage
            // might be -1: server did not report the length
            int fileLength = connection.getContentLength();

            // download the file
            input = connection.getInputStream();

            File file = context.getExternalFilesDir(null);
            File subDir = new File(file, "/PDFs");
            // The mkdir result is ignored, so an already existing folder is simply reused.
            subDir.mkdir();

            // If setFileName was never called, string concatenation makes the path end in "/null".
            output = new FileOutputStream(subDir.toString() + "/" + getFileName());

            byte data[] = new byte[4096];
            long total = 0;
            int count;
            while ((count = input.read(data)) != -1) {
                // allow canceling
                if (isCancelled()) {
                    input.close();
                    // The finally block still closes the output and reports false, and the partly
                    // written file stays on disk.
                    return null;
                }
                total += count;
                // publishing the progress....
                if (fileLength > 0) // only if total length is known
                    publishProgress((int) (total * 100 / fileLength));
                output.write(data, 0, count);
            }
            success = true;
        } catch (Exception e) {
            return e.toString();
        } finally {
            try {
                if (output != null)
                    output.close();
                if (input != null)
                    input.close();
            } catch (IOException ignored) {
            }

            if (connection != null)
                connection.disconnect();
            // This runs on the background thread, not the UI thread.
            complete.onCompletion(success);
        }
        return null;
    }
}
