/*
 * Backs a list view with an array of strings, one row per entry, and shows each string in the
 * levelView text of an inflated list_level_item row.
 */
package com.sv.technology.puzzology;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

public class LevelListAdapter extends BaseAdapter {
    public Context context;
    public String[] items;

    public LevelListAdapter(Context context, String[] items) {
        this.context = context;
        this.items = items;
    }

    @Override
    public int getCount() {
        return items.length;
    }

    @Override
    public Object getItem(int position) {
        return items[position];
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View view, ViewGroup viewGroup) {
        // A recycled row is reused and a new one is inflated only when none is passed;
        // attachToRoot is false because the list attaches the row itself.
        if (view == null) {
            LayoutInflater inflater = (LayoutInflater) context
                    .getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            view = inflater.inflate(R.layout.list_level_item, viewGroup, false);
        }

        TextView txtTitle = (TextView) view.findViewById(R.id.levelView);
        txtTitle.setText(items[position]);

        return view;
    }
}
