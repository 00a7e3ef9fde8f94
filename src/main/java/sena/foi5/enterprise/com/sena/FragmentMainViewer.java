/*
 * Shows one web page or PDF, chosen by the mode stored in Sena50xUtilData, under a title bar.
 * onCreateView sets url and pageName for the mode and makes one of three views visible: the
 * WebView, the PDFView or the message text. For PDFs, loadPDF first looks for a file named after
 * the URL in the app's external "PDFs" folder. If none is found it starts a DownloadClass, and the
 * completion is sent to the UI thread to run finishedDownload, which calls loadPDF again, or
 * failedDownload. The WebView path sets settings and clients that move the activity's progress bar
 * and switch to the error text on failure. updateFragment applies day or dark resources each time
 * the fragment resumes.
 */
package sena.foi5.enterprise.com.sena;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.support.v4.app.Fragment;
import android.support.v4.content.res.ResourcesCompat;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.DownloadListener;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.github.barteksc.pdfviewer.PDFView;
import com.github.barteksc.pdfviewer.listener.OnErrorListener;
import com.github.barteksc.pdfviewer.listener.OnLoadCompleteListener;
import com.github.barteksc.pdfviewer.util.FitPolicy;

import java.io.File;

import sena.foi5.enterprise.com.sena.comm.DownloadClass;
import sena.foi5.enterprise.com.sena.data.Sena50xUtilData;
import sena.foi5.enterprise.com.sena.ui.InterfaceForActivity;
import sena.foi5.enterprise.com.sena.ui.InterfaceForFragment;

/**
 * updateFragment comes from InterfaceForFragment and is also called from onResume here.
 */
public class FragmentMainViewer extends Fragment implements InterfaceForFragment {

    /**
     * Instance cache shared by newInstance and getFragment; after the first newInstance every call
     * returns the same object, so url and pageName carry over between views.
     */
    private static FragmentMainViewer fragment = null;
    public static FragmentMainViewer newInstance() {
        if(fragment == null) fragment = new FragmentMainViewer();
        return fragment;
    }
    public static FragmentMainViewer getFragment() {
        return fragment;
    }
    /**
     * True until newInstance has run once; nothing in this class sets fragment back to null.
     */
    public static boolean isNull() {return fragment == null;}

    /**
     * Set in onCreateView and set to null in onDestroyView, so these are null whenever no view
     * exists.
     */
    LinearLayout linearLayout, llTitle;
    TextView tvTitle, tvViewerMessage;
    WebView wvViewer;
    PDFView pvViewer;

    /**
     * Reads the WebView's own history; wvViewer is null after onDestroyView, so this needs a live
     * view.
     */
    public boolean canGoBack(){
        return wvViewer.canGoBack();
    }

    public void goBack(){
        wvViewer.goBack();
    }

    /**
     * pageName is the title text and is uppercased into the progress and failure messages; url is
     * what either viewer loads; both are set in onCreateView.
     */
    String pageName, url;

    /**
     * Match found in the PDFs folder for the current url; loadPDF resets it and loadPDFInView
     * reads it.
     */
    File currentFile;
    /**
     * Runs after a successful download; any exception thrown while loading falls back to the
     * failure display.
     */
    Runnable finishedDownload = new Runnable() {
        @Override
        public void run()
        {
            try {
                loadPDF();
            }
            catch (Exception e){
                failedDownload.run();
            }
        }
    };
    /**
     * Hides the progress bar, fills the message with the uppercased pageName and shows only the
     * message; the catch ends it quietly when the activity or views are gone.
     */
    Runnable failedDownload = new Runnable() {
        @Override
        public void run()
        {
            try {
                ((InterfaceForActivity) getActivity()).hideProgressBar();
                tvViewerMessage.setText(String.format(getResources().getString(R.string.message_loading_url_failed), pageName.toUpperCase()));
                wvViewer.setVisibility(View.GONE);
                pvViewer.setVisibility(View.GONE);
                tvViewerMessage.setVisibility(View.VISIBLE);
            }
            catch (Exception e){}
        }
    };

    public void loadPDF() {
        currentFile = null;
        File file;
        String fileName, path;
        // The name comes from the URL and is compared ignoring case below, so "Guide.PDF" on disk
        // matches "guide.pdf".
        fileName = Sena50xUtilData.getFileNameFromURL(url);
        path = getActivity().getExternalFilesDir(null).toString() + "/PDFs";
        file = new File(path);
        // mkdir's result is not checked; it returns false when the folder already exists, which is
        // the usual case after the first download.
        file.mkdir();
        File[] list = file.listFiles();
        // listFiles returns null when the path is not a readable directory; that case and an empty
        // folder both fall through to the download.
        if(list != null && list.length > 0) {
            for(int i = 0; i < list.length; i++) {
                if (list[i].getName().equalsIgnoreCase(fileName)) {
                    currentFile = list[i];
                    // The first name match is shown and the method returns without any network
                    // call.
                    loadPDFInView();
                    return;
                }
            }
        }
        // Captured now because the callback can arrive after the fragment has left its activity,
        // when getActivity() returns null.
        final Activity activity = getActivity();
        DownloadClass dc = new DownloadClass(activity, new DownloadClass.DownloadComplete() {
            @Override
            public void onCompletion(final Boolean response) {
                // the callback may run on a worker thread without a Looper
                try {Looper.prepare();} catch (Exception e){}
                // Result handling touches views, so it runs on the activity's UI thread.
                activity.runOnUiThread(new Runnable() { public void run() {
                    // Left before the download ended (checked on the UI thread, where leaving
                    // happens): only the activity's progress bar is taken down.
                    if (getActivity() == null) {
                        ((InterfaceForActivity) activity).hideProgressBar();
                    } else if (response) {
                        // Calls loadPDF again, which rescans the folder for fileName.
                        finishedDownload.run();
                    } else {
                        failedDownload.run();
                    }
                } });
            }});
        // This is the same fileName the folder scan above searches for.
        dc.setFileName(fileName);
        // Starts fetching url; onCompletion above receives true on success and false on failure.
        dc.execute(url);
    }

    /**
     * Does nothing while currentFile is null; loadPDF calls it only after finding a match.
     */
    public void loadPDFInView() {
        if(currentFile != null){
            // Vertical scrolling from page 0, each page fitted to the view's width, with no scroll
            // handle and no page snapping.
            pvViewer.fromFile(currentFile)
                    .enableSwipe(true)
                    .swipeHorizontal(false)
                    .enableDoubletap(true)
                    .defaultPage(0)
                    .enableAntialiasing(false)
                    .scrollHandle(null)
                    .pageSnap(false)
                    .pageFitPolicy(FitPolicy.WIDTH)
                    .onError(new OnErrorListener() {
                        // Same display as failedDownload, but without its try/catch around the
                        // activity and view calls.
                        @Override
                        public void onError(Throwable t) {
                            ((InterfaceForActivity) getActivity()).hideProgressBar();
                            tvViewerMessage.setText(String.format(getResources().getString(R.string.message_loading_url_failed), pageName.toUpperCase()));
                            wvViewer.setVisibility(View.GONE);
                            pvViewer.setVisibility(View.GONE);
                            tvViewerMessage.setVisibility(View.VISIBLE);
                        }
                    })
                    .onLoad(new OnLoadCompleteListener() {
                        @Override
                        public void loadComplete(int nbPages) {
                            // The activity is captured now so the delayed runnable does not call
                            // getActivity() later.
                            final InterfaceForActivity activity = (InterfaceForActivity) getActivity();
                            // new Handler() binds to the current thread's Looper; the bar is
                            // hidden 1500 ms after the PDF finishes loading.
                            new Handler().postDelayed(new Runnable() {
                                public void run() {
                                    activity.hideProgressBar();
                                }
                            }, 1500);
                        }
                    })
                    .load();
        }
    }

    @Override
    public void updateFragment() {
        // Any exception is swallowed, including null views between onDestroyView and the next
        // onCreateView, or an activity that is not a MainActivity.
        try {
            int rect_bg, list_header_bg, text_list_header, text_viewer_message;
            Sena50xUtilData data = Sena50xUtilData.getData();
            // isDarkModeDay true selects the plain resources; false selects the dm_ variants of
            // the same four.
            if(data.isDarkModeDay()){
                rect_bg = R.drawable.background_container_rounded;
                list_header_bg= R.drawable.background_list_header_rounded;
                text_list_header = R.color.text_list_header;
                text_viewer_message = R.color.text_viewer_message;
            }
            else {
                rect_bg = R.drawable.dm_background_container_rounded;
                list_header_bg= R.drawable.dm_background_list_header_rounded;
                text_list_header = R.color.dm_text_list_header;
                text_viewer_message = R.color.dm_text_viewer_message;
            }
            linearLayout.setBackground(ResourcesCompat.getDrawable(getResources(), rect_bg, null));
            llTitle.setBackground(ResourcesCompat.getDrawable(getResources(), list_header_bg, null));
            tvTitle.setTextColor(ResourcesCompat.getColor(getResources(), text_list_header, null));
            tvViewerMessage.setTextColor(ResourcesCompat.getColor(getResources(), text_viewer_message, null));

            ((MainActivity) getActivity()).updateTitle();
        }
        catch (Exception e) {
        }
    }
    /**
     * The mode picks the url, the title and which view shows; if no branch matches, url and
     * pageName keep the values from the last view of this reused instance.
     */
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        linearLayout = (LinearLayout) inflater.inflate(R.layout.fragment_main_viewer, container, false);

        llTitle = (LinearLayout) linearLayout.findViewById(R.id.ll_viewer_title);
        tvTitle = (TextView) linearLayout.findViewById(R.id.tv_viewer_title);
        tvViewerMessage = (TextView) linearLayout.findViewById(R.id.tv_viewer_message);
        wvViewer = (WebView) linearLayout.findViewById(R.id.wv_viewer);
        pvViewer = (PDFView) linearLayout.findViewById(R.id.pv_viewer);

        Sena50xUtilData data = Sena50xUtilData.getData();
        int mode = data.getMode();
        // Modes 19, 29, 30, 20 and 21 always use the WebView; their URLs come from the selected
        // device, string resources or Sena50xUtilData getters.
        if (mode == 19) {
            url = data.senaDevices.get(data.getDeviceIndex()).helpCenterURL;
            pvViewer.setVisibility(View.GONE);
            tvViewerMessage.setVisibility(View.GONE);
            wvViewer.setVisibility(View.VISIBLE);
            pageName = getContext().getResources().getString(R.string.help_center);
            tvTitle.setText(pageName);
        }
        else if (mode == 29) {
            url = getContext().getResources().getString(R.string.url_tu);
            pvViewer.setVisibility(View.GONE);
            tvViewerMessage.setVisibility(View.GONE);
            wvViewer.setVisibility(View.VISIBLE);
            pageName = getContext().getResources().getString(R.string.terms_of_use);
            tvTitle.setText(pageName);
        }
        else if (mode == 30) {
            url = getContext().getResources().getString(R.string.url_pp);
            pvViewer.setVisibility(View.GONE);
            tvViewerMessage.setVisibility(View.GONE);
            wvViewer.setVisibility(View.VISIBLE);
            pageName = getContext().getResources().getString(R.string.privacy_policy);
            tvTitle.setText(pageName);
        }
        else if (mode == 20) {
            url = data.getSupportURL();
            pvViewer.setVisibility(View.GONE);
            tvViewerMessage.setVisibility(View.GONE);
            wvViewer.setVisibility(View.VISIBLE);
            pageName = getContext().getResources().getString(R.string.support);
            tvTitle.setText(pageName);
        }
        else if (mode == 21) {
            url = data.getForumURL();
            pvViewer.setVisibility(View.GONE);
            tvViewerMessage.setVisibility(View.GONE);
            wvViewer.setVisibility(View.VISIBLE);
            pageName = getContext().getResources().getString(R.string.forum);
            tvTitle.setText(pageName);
        }
        else if (mode == 23) {
            url = data.senaDevices.get(0).quickStartGuideURL;
            // Any URL containing "pdf" anywhere goes to the PDFView, for example ".../qsg.pdf" or
            // a path with "pdf" in a folder name; any other URL goes to the WebView.
            if(!url.contains("pdf")) {
                pvViewer.setVisibility(View.GONE);
                tvViewerMessage.setVisibility(View.GONE);
                wvViewer.setVisibility(View.VISIBLE);
            }
            else {
                pvViewer.setVisibility(View.VISIBLE);
                tvViewerMessage.setVisibility(View.GONE);
                wvViewer.setVisibility(View.GONE);
            }
            pageName = data.senaDevices.get(0).deviceName;
            tvTitle.setText(pageName);
        }
        else if (mode == 24 || mode == Sena50xUtilData.MODE_QUICK_START_GUIDE_DEVICE_3) {
            // Mode 24 reads senaDevices index 1 and MODE_QUICK_START_GUIDE_DEVICE_3 reads index 2;
            // mode 23 above uses index 0.
            int device = mode == 24 ? 1 : 2;
            url = data.senaDevices.get(device).quickStartGuideURL;
            if(!url.contains("pdf")) {
                pvViewer.setVisibility(View.GONE);
                tvViewerMessage.setVisibility(View.GONE);
                wvViewer.setVisibility(View.VISIBLE);
            }
            else {
                pvViewer.setVisibility(View.VISIBLE);
                tvViewerMessage.setVisibility(View.GONE);
                wvViewer.setVisibility(View.GONE);
            }
            pageName = data.senaDevices.get(device).deviceName;
            tvTitle.setText(pageName);
        }
        else if (mode == 25) {
            // Uses the same "pdf" substring test as the guide modes, with a fixed title from
            // resources.
            url = data.getWaURL();
            if(!url.contains("pdf")) {
                pvViewer.setVisibility(View.GONE);
                tvViewerMessage.setVisibility(View.GONE);
                wvViewer.setVisibility(View.VISIBLE);
            }
            else {
                pvViewer.setVisibility(View.VISIBLE);
                tvViewerMessage.setVisibility(View.GONE);
                wvViewer.setVisibility(View.GONE);
            }
            pageName = getContext().getResources().getString(R.string.wifi_adapter);
            tvTitle.setText(pageName);
        }
        else if (mode == 27) {
            url = data.senaDevices.get(0).userGuideURL;
            if(!url.contains("pdf")) {
                pvViewer.setVisibility(View.GONE);
                tvViewerMessage.setVisibility(View.GONE);
                wvViewer.setVisibility(View.VISIBLE);
            }
            else {
                pvViewer.setVisibility(View.VISIBLE);
                tvViewerMessage.setVisibility(View.GONE);
                wvViewer.setVisibility(View.GONE);
            }
            pageName = data.senaDevices.get(0).deviceName;
            tvTitle.setText(pageName);
        }
        else if (mode == 28 || mode == Sena50xUtilData.MODE_USER_GUIDE_DEVICE_3) {
            // Mode 28 reads index 1 and MODE_USER_GUIDE_DEVICE_3 reads index 2, matching the
            // quick-start pair above.
            int device = mode == 28 ? 1 : 2;
            url = data.senaDevices.get(device).userGuideURL;
            if(!url.contains("pdf")) {
                pvViewer.setVisibility(View.GONE);
                tvViewerMessage.setVisibility(View.GONE);
                wvViewer.setVisibility(View.VISIBLE);
            }
            else {
                pvViewer.setVisibility(View.VISIBLE);
                tvViewerMessage.setVisibility(View.GONE);
                wvViewer.setVisibility(View.GONE);
            }
            pageName = data.senaDevices.get(device).deviceName;
            tvTitle.setText(pageName);
        }
        // The choice depends on the visibility set above; with no branch matched it depends on the
        // layout's own setting for pvViewer.
        if(pvViewer.getVisibility() == View.VISIBLE) {
            ((InterfaceForActivity) getActivity()).showProgressBar(2, String.format(getResources().getString(R.string.progress_bar_description_loading_pdfview), pageName.toUpperCase()));
            // The bar shown here is hidden by loadComplete, by the PDF onError handler or by
            // failedDownload.
            loadPDF();
        }
        else {
            // JavaScript, automatic popups, zoom, app cache and file access are all turned on
            // before the page is loaded.
            WebSettings settings = wvViewer.getSettings();
            settings.setJavaScriptEnabled(true);
            settings.setGeolocationEnabled(true);
            settings.setJavaScriptCanOpenWindowsAutomatically(true);
            settings.setLoadsImagesAutomatically(true);
            settings.setSupportZoom(true);
            settings.setBuiltInZoomControls(true);
            settings.setAppCacheEnabled(true);
            settings.setAllowFileAccess(true);
            settings.setCacheMode(WebSettings.LOAD_DEFAULT);
            // Clears the back list, so canGoBack starts false for the newly loaded page.
            wvViewer.clearHistory();

            // Downloads that the page starts are passed as an ACTION_VIEW intent to another app
            // instead of being saved here.
            wvViewer.setDownloadListener(new DownloadListener() { //to download files external browser
                public void onDownloadStart(String url, String userAgent,
                                            String contentDisposition, String mimetype,
                                            long contentLength) {
                    Intent i = new Intent(Intent.ACTION_VIEW);
                    i.setData(Uri.parse(url));
                    startActivity(i);
                }
            });

            // Progress 100 hides the bar and any other value shows it with the percentage; if the
            // activity is gone, the catch stops the page from loading.
            wvViewer.setWebChromeClient(new WebChromeClient() {
                public void onProgressChanged(WebView view, int progress) {
                    try {
                        if (progress == 100) ((InterfaceForActivity) getActivity()).hideProgressBar();
                        else((InterfaceForActivity) getActivity()).showProgressBar(2, String.format(getResources().getString(R.string.progress_bar_description_loading_webview), progress));
                    }
                    catch (Exception e) {
                        view.stopLoading();
                        if(getActivity() != null) ((InterfaceForActivity) getActivity()).hideProgressBar();
                    }
                }
            });
            // Only this four-argument onReceivedError is overridden; it stops the load and shows
            // the failure text in place of both viewers.
            wvViewer.setWebViewClient(new WebViewClient() {
                public void onReceivedError(WebView view, int errorCode, String description, String failingUrl) {
                    view.stopLoading();
                    ((InterfaceForActivity) getActivity()).hideProgressBar();
                    tvViewerMessage.setText(String.format(getResources().getString(R.string.message_loading_url_failed), pageName.toUpperCase()));
                    wvViewer.setVisibility(View.GONE);
                    pvViewer.setVisibility(View.GONE);
                    tvViewerMessage.setVisibility(View.VISIBLE);
                }
            });
            // The bar starts at 0% after loadUrl, and onProgressChanged then updates it.
            wvViewer.loadUrl(url);
            ((InterfaceForActivity) getActivity()).showProgressBar(2, String.format(getResources().getString(R.string.progress_bar_description_loading_webview), 0));
        }
        return linearLayout;
    }

    @Override
    public void onResume() {
        // Runs before super.onResume, so styling and the title are applied on every resume,
        // including the first after onCreateView.
        updateFragment();
        super.onResume();
    }

    @Override
    public void onDestroyView() {
        // The WebView is stopped and destroyed first, then every view field is cleared so the
        // reused static instance keeps no views; late callbacks then find null fields.
        if (wvViewer != null) {
            wvViewer.stopLoading();
            wvViewer.destroy();
        }
        super.onDestroyView();
        linearLayout = null;
        llTitle = null;
        tvTitle = null;
        tvViewerMessage = null;
        wvViewer = null;
        pvViewer = null;
    }
}
