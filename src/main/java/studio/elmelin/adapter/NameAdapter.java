/*
 * Shared base for the name lists. ArrayAdapter inflates or reuses the item_name row, and getView
 * then replaces the row's text with the subclass's nameOf result instead of the item's toString.
 */
package studio.elmelin.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.TextView;

import java.util.List;

import studio.elmelin.karaokesingkaraokerecord.R;

/**
 * One text row per item; subclasses say which name an item shows. The list is held by reference.
 */
abstract class NameAdapter<T> extends ArrayAdapter<T> {
    NameAdapter(Context context, List<T> items) {
        super(context, R.layout.item_name, items);
    }

    abstract String nameOf(T item);

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // ArrayAdapter needs item_name's root to be a TextView when no text view id is given,
        // which is also what makes this cast hold.
        TextView view = (TextView) super.getView(position, convertView, parent);
        view.setText(nameOf(getItem(position)));
        return view;
    }
}
