/*
 * Binds a list of Dataitem to rows inflated from the given layout, putting each item's hora and
 * prog into two TextViews. Rows passed back as convertView are reused, and a DataHolder kept in
 * the row's tag saves repeating the view lookups.
 */
package br.com.evmetia.tvaberta20;

import android.app.Activity;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.TextView;

import java.util.List;

/**
 * Shows each Dataitem of a channel's schedule as a row of hora and prog.
 */
public class ProgAdapter extends ArrayAdapter<Dataitem> {
    List<Dataitem> data = null;
    Context context;
    int layoutResourceId;

    public ProgAdapter(Context context, int layoutResourceId,
                       List<Dataitem> data) {
        super(context, layoutResourceId, data);
        this.context = context;
        this.layoutResourceId = layoutResourceId;
        this.data = data;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        View row = convertView;
        DataHolder holder = null;
        if (row == null) {
            // The context must be an Activity, because the cast throws ClassCastException for an
            // application or service context.
            LayoutInflater inflater = ((Activity) context)
                    .getLayoutInflater();
            row = inflater.inflate(layoutResourceId, parent, false);
            holder = new DataHolder();
            holder.hora = row.findViewById(R.id.horaId);
            holder.prog = row.findViewById(R.id.progId);
            row.setTag(holder);
        } else {
            // A recycled row already carries the holder that was stored in its tag when it was
            // first inflated.
            holder = (DataHolder) row.getTag();
        }

        // Reads from the same list handed to ArrayAdapter, so both always see the same items in
        // the same order.
        Dataitem item = data.get(position);
        holder.hora.setText(item.getHora());
        holder.prog.setText(item.getProg());

        return row;
    }

    static class DataHolder {
        TextView hora;
        TextView prog;
    }
}
