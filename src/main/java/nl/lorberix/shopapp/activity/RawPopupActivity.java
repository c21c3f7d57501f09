package nl.lorberix.shopapp.activity;

/**
 * An activity that is used as just content.
 */
public class RawPopupActivity extends BaseActivity {
    @Override
    protected boolean shouldTintStatus() {
        return false;
    }

    @Override
    protected boolean shouldHideActionBar() {
        return true;
    }
}
