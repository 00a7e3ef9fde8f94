/*
 * Extends the activity callbacks with tagged logging and back navigation.
 */
package sena.foi5.enterprise.com.sena.ui;

public interface InterfaceForMySpinActivity extends InterfaceForActivity
{
    public void log(String tag);
    public void doBack();
}
