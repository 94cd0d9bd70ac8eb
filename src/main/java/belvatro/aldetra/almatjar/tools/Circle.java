/*
 * Draws a stroked ring segment that starts at twelve o'clock and runs clockwise over the held
 * angle, from 0 for nothing to 360 for a full ring. setAngle only stores the value.
 * CircleAngleAnimation changes it and then calls invalidate so onDraw picks it up.
 */
package belvatro.aldetra.almatjar.tools;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.View;

/**
 * A ring drawn as an arc from the top, clockwise, over the angle it holds.
 */
public class Circle extends View {
    /**
     * The arc's bounds are inset by this width on every side, so the stroke, centred on the
     * bounds, stays inside the view.
     */
    private static final int STROKE_WIDTH = 20;
    private final Paint paint;
    private final RectF rect = new RectF();
    private float angle;

    public Circle(Context context, AttributeSet attrs) {
        super(context, attrs);
        paint = new Paint();
        paint.setAntiAlias(true);
        paint.setStyle(Paint.Style.STROKE);
        paint.setStrokeWidth(STROKE_WIDTH);
        paint.setColor(Color.rgb(0, 105, 92));
        angle = 0;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        // Recomputed on every draw from the current size. A 200×200 view gets bounds from 20 to
        // 180.
        rect.set(STROKE_WIDTH, STROKE_WIDTH, getWidth() - STROKE_WIDTH, getHeight() - STROKE_WIDTH);
        // A start of -90 degrees is the top. With useCenter false, only the arc is drawn, with no
        // wedge to the centre.
        canvas.drawArc(rect, -90, angle, false, paint);
    }

    public float getAngle() {
        return angle;
    }

    public void setAngle(float angle) {
        // Does not redraw by itself. The caller must invalidate, as CircleAngleAnimation does.
        this.angle = angle;
    }
}
