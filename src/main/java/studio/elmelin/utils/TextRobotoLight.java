package studio.elmelin.utils;

import android.content.Context;
import android.graphics.Typeface;
import android.util.AttributeSet;
import android.widget.TextView;

/**
 * TextView that always draws its text in the Roboto Light face from the app assets. Every
 * constructor applies it after super().
 */
public class TextRobotoLight extends TextView {
	
	public TextRobotoLight(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		 // Runs after super so the asset font replaces any typeface set by the XML style or theme.
		 applyTypeface(context);
	}
	
	/**
	 * Simple constructor to use when creating a view from code.
	 * 
	 * @param context The Context the view is running in, through which it can
	 *            access the current theme, resources, etc.
	 */
	public TextRobotoLight(Context context) {
		super(context);
		applyTypeface(context);
	}

	/**
	 * Constructor that is called when inflating a view from XML.
	 *
	 * @param context The Context the view is running in, through which it can
	 *            access the current theme, resources, etc.
	 * @param attrs The attributes of the XML tag that is inflating the view.
	 */
	public TextRobotoLight(Context context, AttributeSet attrs) {
		super(context, attrs);
		applyTypeface(context);
	}
	
	/** Applies the Roboto Light font from the assets */
	private void applyTypeface(Context context) {
		String fontPath = "fonts/Roboto-Light.ttf";
		// If the asset is missing, createFromAsset throws and the view cannot be constructed.
		Typeface mTypeface = Typeface.createFromAsset(context.getAssets(), fontPath);
		this.setTypeface(mTypeface);
		
	}
}
