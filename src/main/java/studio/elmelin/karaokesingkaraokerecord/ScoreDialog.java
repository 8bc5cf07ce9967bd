/*
 * Fills a caller-supplied Dialog with the score layout, shows the message and animates the score
 * text from 0 up to the given score over one second. The animator uses IntEvaluator to produce
 * whole numbers and ScoreAnimatorListener to write each one into scoreView, which is
 * package-visible for that reason. The window is made transparent and full screen, and the close
 * button dismisses the dialog.
 */
package studio.elmelin.karaokesingkaraokerecord;

import android.animation.ValueAnimator;
import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.LinearLayout;
import android.widget.TextView;

import studio.elmelin.utils.AppUtils;

public final class ScoreDialog {

    private LinearLayout closeButton;
    TextView scoreView;
    private TextView descView;

    public void show(Context context, Dialog dialog, int score, String message) {
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.setContentView(R.layout.dialog_score2);

        closeButton = (LinearLayout) dialog.findViewById(R.id.btnClose);

        descView = (TextView) dialog.findViewById(R.id.txtDes);

        scoreView = (TextView) dialog.findViewById(R.id.txtScore);

        AppUtils.getLanguageCode();


        ValueAnimator va = new ValueAnimator();
        // With a score of 75, the frames show whole numbers such as 0, 38 and 75 as the second
        // passes.
        va.setObjectValues(0,score);
        va.addUpdateListener(new ScoreAnimatorListener(this));

        // Set custom evaluator
        va.setEvaluator(new IntEvaluator(this));
        // Set duration
        va.setDuration(1000);
        va.start();
        descView.setText(message);

        dialog.setCancelable(true);

        Window window = dialog.getWindow();
        window.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));

        window.setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);

        closeButton.setOnClickListener(new ScoreCloseListener(this,dialog));

    }
}
