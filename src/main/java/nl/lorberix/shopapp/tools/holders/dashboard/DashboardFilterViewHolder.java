/*
 * Holds a filter row's checked text and checkable layout; each @InjectView id is the one the
 * matching injector looks up and assigns to that field.
 */
package nl.lorberix.shopapp.tools.holders.dashboard;

import android.view.View;
import android.widget.CheckedTextView;

import butterknife.InjectView;

import nl.lorberix.shopapp.R;
import nl.lorberix.shopapp.tools.holders.ViewHolder;
import nl.lorberix.shopapp.widget.CheckableLinearLayout;

public class DashboardFilterViewHolder extends ViewHolder {

    @InjectView(R.id.text)
    public CheckedTextView textView;

    @InjectView(R.id.checkable)
    public CheckableLinearLayout checkable;

    public DashboardFilterViewHolder(View root) {
        super(root);
    }

}
