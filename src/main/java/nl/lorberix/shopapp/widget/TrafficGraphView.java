/*
 * Draws a light grey full ring with a green arc on top that starts at twelve o'clock and sweeps
 * clockwise in proportion to the set percentage; the stroke width follows the view size on every
 * draw.
 */
package nl.lorberix.shopapp.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.View;

/**
 * A ring whose coloured arc shows the used share, from 0 to 100.
 */
public class TrafficGraphView extends View {
    private final Paint track = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint used = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final RectF bounds = new RectF();
    private float percentage;

    public TrafficGraphView(Context context, AttributeSet attrs) {
        super(context, attrs);
        track.setStyle(Paint.Style.STROKE);
        track.setColor(Color.LTGRAY);
        used.setStyle(Paint.Style.STROKE);
        used.setColor(Color.rgb(0x2e, 0x7d, 0x32));
    }

    public void setPercentage(float percentage) {
        // Clamping keeps the sweep within one circle: 130 becomes 100 and draws 360 degrees, and
        // -5 becomes 0 and draws nothing.
        this.percentage = Math.max(0, Math.min(100, percentage));
        invalidate();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        float stroke = Math.min(getWidth(), getHeight()) / 8f;
        track.setStrokeWidth(stroke);
        used.setStrokeWidth(stroke);
        // Insetting by a whole stroke keeps the thick line inside the view; a 160 px square gives
        // a stroke of 20 and an oval from 20 to 140.
        bounds.set(stroke, stroke, getWidth() - stroke, getHeight() - stroke);
        canvas.drawOval(bounds, track);
        canvas.drawArc(bounds, -90, 360 * percentage / 100, false, used);
    }
}
