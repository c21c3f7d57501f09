/*
 * Keeps the product and shop comment and online text views of one feedback item; any of the four
 * ids missing from the source makes injection throw.
 */
package nl.lorberix.shopapp.tools.holders.dashboard;

import android.view.View;
import android.widget.TextView;

import butterknife.InjectView;

import nl.lorberix.shopapp.R;
import nl.lorberix.shopapp.tools.holders.ViewHolder;

public class FeedbackViewHolder extends ViewHolder {

    @InjectView(R.id.feedback_product_comment)
    public TextView productComment;

    @InjectView(R.id.feedback_shop_comment)
    public TextView shopComment;

    @InjectView(R.id.feedback_product_online)
    public TextView productOnline;

    @InjectView(R.id.feedback_shop_online)
    public TextView shopOnline;

    public FeedbackViewHolder(View root) {
        super(root);
    }
}
