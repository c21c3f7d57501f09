package nl.lorberix.shopapp.activity;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.TextView;

import butterknife.ButterKnife;

import nl.lorberix.shopapp.R;
import nl.lorberix.shopapp.tools.OnPopupListener;

/**
 * A Base Popup Activity that should need to be extended as popup.
 * The following methods should be implemented :
 * - Title : {@link #getPopupTitle()}
 * - OK Button Text : {@link #getOkString()}
 * - Cancel Button Text : {@link #getCancelString()}
 */
abstract public class PopupActivity extends RawPopupActivity implements OnPopupListener {

    /**
     * Assigned only when the buttons are shown; it stays null when shouldHideButtons() returns
     * true.
     */
    protected Button ok;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // Set before super.onCreate so the opening uses the same animation pair that finish()
        // uses.
        overridePendingTransition(R.anim.scale_in, R.anim.alpha_out);
        super.onCreate(savedInstanceState);

    }

    /**
     * Sets the popup layout as content view, puts the given layout inside it and sets all the buttons accordingly
     *
     * @param layoutResID
     *            the resource identifier of the layout to inflate
     */
    @Override
    @SuppressWarnings("ConstantConditions")
    public void setContentView(int layoutResID) {
        // The requested layout never becomes the content view itself; it is placed inside the
        // popup frame below.
        super.setContentView(R.layout.activity_popup);

        ViewGroup container = findViewById(R.id.content_container);

        View layout = getLayoutInflater().inflate(layoutResID, container /* to obtain LayoutParams when attachToRoot */, false);
        // Added explicitly because the inflate call above does not attach it.
        container.addView(layout);

        ((TextView)findViewById(R.id.title)).setText(getPopupTitle());

        if(!shouldHideButtons()){

            Button cancel = findViewById(R.id.button_cancel);
            // A null or empty cancel text falls back to the default label; the OK text has no such
            // fallback.
            if(TextUtils.isEmpty(getCancelString())){
                cancel.setText(getString(R.string.cancel));
            }else{
                cancel.setText(getCancelString());
            }
            cancel.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // Cancel closes the popup without calling onPopupConfirm, so no result is set
                    // here.
                    finish();
                }
            });
            ok = findViewById(R.id.button_ok);
            ok.setText(getOkString());
            ok.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The popup stays open unless the subclass finishes it.
                    onPopupConfirm();
                }
            });

        }else{
            // Hides the whole button bar.
            findViewById(R.id.buttons).setVisibility(View.GONE);
        }
        // Injection runs only after the frame and the inner layout are both in place, so fields
        // from either can be bound.
        ButterKnife.inject(this);
    }

    @Override
    protected boolean shouldInject() {
        // Returns false because injection is done at the end of setContentView instead.
        return false;
    }

    protected boolean shouldHideButtons(){
        return false;
    }

    @Override
    public void finish() {
        super.finish();
        overridePendingTransition(R.anim.scale_in, R.anim.alpha_out);
    }

    abstract protected String getCancelString();

    abstract protected String getOkString();

    abstract protected String getPopupTitle();



}
