/*
 * Callbacks a UI component uses to drive its hosting activity. They open message and yes/no
 * dialogs by tag, fire handler triggers with a UI tag and an optional previous-fragment trigger,
 * show or hide a progress bar with a background or style, refresh the fragment and switch mode by
 * request code.
 */
package sena.foi5.enterprise.com.sena.ui;

public interface InterfaceForActivity {
    public void openDialog (String tag);
    public void openDialog (String tagTitle, String tagContent, String tagButton);
    public void openYesNoDialog (String tagTitle, int dataCode);
    public void triggerHandler (int handlerTrigger, String uiTag);
    public void triggerHandler (int handlerTrigger, String uiTag, int prevFragTrigger);
    public int showProgressBar (int handlerTrigger, int bgDrwableId);
    public int showProgressBar (int handlerTrigger, String uiTag);
    public int showProgressBar (int handlerTrigger, String uiTag, int bgDrwableId);
    public int showProgressBar (int handlerTrigger, int bgDrawableId, int style);
    public int hideProgressBar();
    public void updateFragment();
    public void switchMode(int requestCode);
}
