/*
 * Extends the fragment refresh callback with up, down, previous and next moves and an OK action.
 */
package sena.foi5.enterprise.com.sena.ui;

public interface InterfaceForMySpinFragment extends InterfaceForFragment {
    public void moveUp();
    public void moveDown();
    public void movePrevious();
    public void moveNext();
    public void doOk();
}
