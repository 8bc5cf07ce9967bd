package studio.elmelin.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import java.util.List;

import studio.elmelin.karaokesingkaraokerecord.R;

/**
 * One text row per item; subclasses say which name an item shows. The list is held by reference.
 */
abstract class NameAdapter<T> extends BaseAdapter {
    private final LayoutInflater inflater;
    private final List<T> items;

    NameAdapter(Context context, List<T> items) {
        this.inflater = LayoutInflater.from(context);
        this.items = items;
    }

    abstract String nameOf(T item);

    @Override
    public int getCount() {
        return items.size();
    }

    @Override
    public Object getItem(int position) {
        return items.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        if (convertView == null) {
            convertView = inflater.inflate(R.layout.item_name, parent, false);
        }
        ((TextView) convertView).setText(nameOf(items.get(position)));
        return convertView;
    }
}
