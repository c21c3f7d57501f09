/*
 * Character style that draws a text shadow with the given blur radius, x and y offset and color
 * under the spanned characters. The public fields are read on every updateDrawState call, so
 * changing them affects the next draw.
 */
package nl.lorberix.shopapp.tools;

import android.text.TextPaint;
import android.text.style.CharacterStyle;

public class ShadowSpan extends CharacterStyle {

    public float Radius;
    public float Dx;
    public float Dy;
    public int Color;

    public ShadowSpan(float radius, float dx, float dy, int color) {
        Radius = radius;
        Dx = dx;
        Dy = dy;
        Color = color;
    }

    @Override
    public void updateDrawState(TextPaint tp) {
        tp.setShadowLayer(Radius, Dx, Dy, Color);
    }

}
