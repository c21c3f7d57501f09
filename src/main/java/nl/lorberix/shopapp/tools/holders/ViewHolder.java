package nl.lorberix.shopapp.tools.holders;

import android.view.View;

import butterknife.ButterKnife;

/**
 * Base of the holders whose fields carry @InjectView: they are injected from the given root.
 */
public class ViewHolder {
    public final View root;

    public ViewHolder(View root) {
        this.root = root;
        ButterKnife.inject(this, root);
    }
}
