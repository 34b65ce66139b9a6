/*
 * Adapts a list to a RecyclerView with one row layout. Each row view gets click and long-click
 * handlers when it is created; the handlers look up the row's current position and item when the
 * tap happens, so items and listener can change later. Binding passes the item and position to the
 * subclass's convert. A null list counts as zero rows.
 */
package com.cyneza.gep.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import java.util.List;

/**
 * A RecyclerView adapter over a list with one row layout. Subclasses fill a row in convert; row
 * clicks and long clicks go to the listener with the row's item and position.
 */
public abstract class CommonRecyAdapter<T> extends RecyclerView.Adapter<ViewRecyHolder> {
    public Context context;
    /**
     * Read at tap time and at bind time, so whoever changes it must also notify the adapter.
     */
    public List<T> list;
    public int layoutId;
    /**
     * Read only when a tap happens, so setting it after rows exist still takes effect.
     */
    public OnItemClickListener<T> onItemClickListener;

    public CommonRecyAdapter(Context context, List<T> list, int layoutId) {
        this.context = context;
        this.list = list;
        this.layoutId = layoutId;
    }

    public abstract void convert(ViewRecyHolder holder, T item, int position);

    /**
     * A null listener leaves the rows without click handling.
     */
    public void setOnItemClickListener(OnItemClickListener<T> onItemClickListener) {
        this.onItemClickListener = onItemClickListener;
    }

    @Override
    public ViewRecyHolder onCreateViewHolder(final ViewGroup parent, int viewType) {
        // Inflating with attachToRoot false uses the parent's layout params but leaves adding the
        // row to RecyclerView.
        View itemView = LayoutInflater.from(context).inflate(layoutId, parent, false);
        final ViewRecyHolder holder = new ViewRecyHolder(itemView);
        itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The position is read at tap time rather than captured, because rows are reused
                // for other items.
                int position = holder.getAdapterPosition();
                // NO_POSITION is returned while the row is being removed or relaid out, and
                // skipping it keeps list.get from getting -1.
                if (onItemClickListener != null && position != RecyclerView.NO_POSITION) {
                    onItemClickListener.onItemClick(parent, v, list.get(position), position);
                }
            }
        });
        itemView.setOnLongClickListener(new View.OnLongClickListener() {
            @Override
            public boolean onLongClick(View v) {
                int position = holder.getAdapterPosition();
                if (onItemClickListener != null && position != RecyclerView.NO_POSITION) {
                    // The listener's result tells the system whether the long press was consumed.
                    return onItemClickListener.onItemLongClick(parent, v, list.get(position), position);
                }
                return false;
            }
        });
        return holder;
    }

    @Override
    public void onBindViewHolder(ViewRecyHolder holder, int position) {
        convert(holder, list.get(position), position);
    }

    @Override
    public int getItemCount() {
        // RecyclerView only binds positions below this count, so a null list is never indexed.
        return list == null ? 0 : list.size();
    }
}
