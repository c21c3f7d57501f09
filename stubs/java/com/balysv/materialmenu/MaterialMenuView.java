// Stand-in for the material-menu library, which no package registry serves: written from this
// app's calls only.
package com.balysv.materialmenu;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.View;

/**
 * A three-bar menu icon that turns into a back arrow. The offset runs from 0 (burger) to 1
 * (arrow) and on to 2 (burger again).
 */
public class MaterialMenuView extends View {
    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private float offset;

    public MaterialMenuView(Context context, AttributeSet attrs) {
        super(context, attrs);
        paint.setColor(Color.WHITE);
        paint.setStrokeCap(Paint.Cap.ROUND);
    }

    public void setTransformationOffset(MaterialMenuDrawable.AnimationState state, float offset) {
        this.offset = Math.max(0, Math.min(2, offset));
        invalidate();
    }

    public void setState(MaterialMenuDrawable.IconState state) {
        setTransformationOffset(MaterialMenuDrawable.AnimationState.BURGER_ARROW,
                state == MaterialMenuDrawable.IconState.ARROW ? 1 : 0);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        float size = Math.min(getWidth(), getHeight());
        float left = (getWidth() - size / 2) / 2, right = left + size / 2;
        float middle = getHeight() / 2f, gap = size / 6;
        float arrow = offset <= 1 ? offset : 2 - offset;
        paint.setStrokeWidth(size / 14);
        canvas.drawLine(left, middle, right, middle, paint);
        // The outer bars swing their left ends onto the middle bar's left tip and shorten by half.
        float startY = gap * (1 - arrow), endX = right - (right - left) / 2 * arrow;
        canvas.drawLine(left, middle - startY, endX, middle - gap, paint);
        canvas.drawLine(left, middle + startY, endX, middle + gap, paint);
    }
}
