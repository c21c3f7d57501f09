/*
 * Base for popup activities that show no buttons: buttons hidden, both labels null, and confirming
 * does nothing.
 */
package nl.lorberix.shopapp.activity;

public abstract class NoConfirmPopupActivity extends PopupActivity {

    @Override
    protected boolean shouldHideButtons() {
        return true;
    }

    @Override
    protected String getOkString() {
        return null;
    }

    @Override
    protected String getCancelString() {
        return null;
    }

    @Override
    public void onPopupConfirm() {

    }

}
