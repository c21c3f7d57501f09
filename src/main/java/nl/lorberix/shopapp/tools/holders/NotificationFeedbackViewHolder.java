/*
 * Looks up a row's title and count views once, so an adapter can reuse them without repeated
 * lookups.
 */
package nl.lorberix.shopapp.tools.holders;

import android.view.View;
import android.widget.TextView;

import butterknife.ButterKnife;

import nl.lorberix.shopapp.R;

public class NotificationFeedbackViewHolder {
    public final TextView title;
    public final TextView count;

    public NotificationFeedbackViewHolder(View view) {
        title = ButterKnife.findById(view, R.id.title);
        count = ButterKnife.findById(view, R.id.count);
    }
}
