/*
 * Fills a caller-supplied Dialog with the exit-with-ad layout: it shows the ad's name and
 * description, loads its banner with Universal Image Loader, makes the window transparent and full
 * screen, and wires the two buttons. Exit dismisses the dialog and finishes the activity, while
 * install hands the ad info to InstallClickListener. show must run before the dialog is shown,
 * since requestWindowFeature has to come before content is set.
 */
package studio.elmelin.karaokesingkaraokerecord;

import android.app.Activity;
import android.app.Dialog;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;
import com.nostra13.universalimageloader.core.imageaware.ImageViewAware;

import studio.elmelin.model.ExitAdInfo;

public final class ExitDialog {
    private LinearLayout exitButton,installButton;
    private TextView descView,nameView;
    private ImageView bannerView;
    private ImageLoader imageLoader = ImageLoader.getInstance();

    public void show(Activity context, Dialog dialog, ExitAdInfo exitAdInfo) {
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.setContentView(R.layout.dialog_exit_with_ad);
        // The shared ImageLoader singleton must be initialized before displayImage; calls on later
        // shows keep the first configuration rather than replacing it.
        imageLoader.init(ImageLoaderConfiguration.createDefault(context));
        exitButton = (LinearLayout) dialog.findViewById(R.id.btnExit);
        installButton = (LinearLayout) dialog.findViewById(R.id.btnInstall);

        descView = (TextView) dialog.findViewById(R.id.txtDesc);
        nameView = (TextView) dialog.findViewById(R.id.txtName);
        bannerView = (ImageView) dialog.findViewById(R.id.imgBanner);

        nameView.setText(exitAdInfo.getName());
        descView.setText(exitAdInfo.getDesc());


        // The false flag stops the wrapper from measuring the view's actual size when choosing the
        // decode size.
        ImageViewAware imageAware = new ImageViewAware(bannerView, false);
        imageLoader.displayImage(exitAdInfo.getImageUrl(), imageAware);
        dialog.setCancelable(true);

        Window window = dialog.getWindow();
        window.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));

        window.setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        exitButton.setOnClickListener(new ExitClickListener(this, dialog, context));
        installButton.setOnClickListener(new InstallClickListener(this,exitAdInfo,context));

    }
}
