/*
 * Writes each animated value of the score animator into the score dialog's text view, so the shown
 * number counts up frame by frame.
 */
package studio.elmelin.karaokesingkaraokerecord;

import android.animation.ValueAnimator;

final class ScoreAnimatorListener implements ValueAnimator.AnimatorUpdateListener {
    private ScoreDialog scoreDialog;

    ScoreAnimatorListener(ScoreDialog scoreDialog) {
        this.scoreDialog = scoreDialog;
    }

    @Override
    public void onAnimationUpdate(ValueAnimator valueAnimator) {
        scoreDialog.scoreView.setText(String.valueOf(valueAnimator.getAnimatedValue()));
    }
}
