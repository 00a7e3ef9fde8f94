/*
 * Single callback through which a host asks a fragment to refresh.
 */
package sena.foi5.enterprise.com.sena.ui;

public interface InterfaceForFragment {
    public void updateFragment();
}
