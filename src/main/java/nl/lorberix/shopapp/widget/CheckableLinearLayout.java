/*
 * Lets a whole row act as one Checkable: checking or toggling the layout stores the state and
 * pushes it to each direct child that is itself Checkable.
 */
package nl.lorberix.shopapp.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.Checkable;
import android.widget.LinearLayout;

/**
 * A row that is checked as a whole: its checked state goes to every Checkable child.
 */
public class CheckableLinearLayout extends LinearLayout implements Checkable {
    private boolean checked;

    public CheckableLinearLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    public void setChecked(boolean checked) {
        this.checked = checked;
        for (int i = 0; i < getChildCount(); i++) {
            View child = getChildAt(i);
            // Only direct children are visited, so a Checkable nested deeper is left untouched;
            // isChecked answers from the stored flag, not from any child.
            if (child instanceof Checkable) {
                ((Checkable) child).setChecked(checked);
            }
        }
    }

    @Override
    public boolean isChecked() {
        return checked;
    }

    @Override
    public void toggle() {
        setChecked(!checked);
    }
}
