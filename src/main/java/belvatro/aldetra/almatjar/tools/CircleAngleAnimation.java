package belvatro.aldetra.almatjar.tools;

import android.view.animation.Animation;
import android.view.animation.Transformation;

/**
 * Turns a Circle's arc from the angle it holds to a full circle.
 */
public class CircleAngleAnimation extends Animation {
    private final Circle circle;
    private final float oldAngle;

    public CircleAngleAnimation(Circle circle) {
        this.circle = circle;
        this.oldAngle = circle.getAngle();
    }

    @Override
    protected void applyTransformation(float interpolatedTime, Transformation transformation) {
        circle.setAngle(oldAngle + ((360 - oldAngle) * interpolatedTime));
        circle.invalidate();
    }
}
