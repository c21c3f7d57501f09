package nl.lorberix.shopapp.tools;

/**
 * Only confirmation is reported. There is no callback for cancel or dismiss.
 */
public interface OnPopupListener {

    /**
     * Handle button on the dialog was confirmed
     */
    public void onPopupConfirm();
}
