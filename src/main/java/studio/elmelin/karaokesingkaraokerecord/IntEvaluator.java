/*
 * Integer evaluator for ValueAnimator that interpolates linearly and rounds; from 0 to 87 at
 * fraction 0.5 it yields Math.round(43.5) = 44.
 */
package studio.elmelin.karaokesingkaraokerecord;

import android.animation.TypeEvaluator;

final class IntEvaluator implements TypeEvaluator {
    IntEvaluator(ScoreDialog scoreDialog) {
    }

    @Override
    public Object evaluate(float fraction, Object startValue, Object endValue) {
        int startInt = (Integer) startValue;
        int endInt = (Integer) endValue;
        return Math.round(startInt + (endInt - startInt) * fraction);
    }
}
