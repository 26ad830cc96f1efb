/*
 * Lists filter thumbnails in a RecyclerView, highlights the label of the selected filter and
 * reports taps to the listener. Each row binds its item's image, name and label color. A tap moves
 * the selection, passes the item's filter on and rebinds every row, so only one label stays
 * highlighted.
 */
package com.jalvalio.sandbox.adapters;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.RecyclerView;

import com.jalvalio.sandbox.R;
import com.jalvalio.sandbox.databinding.ThumbnailListItemBinding;
import com.zomato.photofilters.imageprocessors.Filter;
import com.zomato.photofilters.utils.ThumbnailItem;

import java.util.List;

public class ThumbnailsAdapter extends RecyclerView.Adapter<ThumbnailsAdapter.ThumbnailHolder> {

    public interface ThumbnailsAdapterListener {
        void onFilterSelected(Filter filter);
    }

    static class ThumbnailHolder extends RecyclerView.ViewHolder {
        final ThumbnailListItemBinding binding;

        ThumbnailHolder(ThumbnailListItemBinding binding) {
            super(binding.getRoot());
            this.binding = binding;
        }
    }

    private final Context context;
    private final List<ThumbnailItem> items;
    private final ThumbnailsAdapterListener listener;
    /**
     * The first item starts out selected, and the selection changes only on taps, not when the
     * items change.
     */
    private int selectedIndex = 0;

    public ThumbnailsAdapter(Context context, List<ThumbnailItem> items, ThumbnailsAdapterListener listener) {
        this.context = context;
        this.items = items;
        this.listener = listener;
    }

    @NonNull
    @Override
    public ThumbnailHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        return new ThumbnailHolder(ThumbnailListItemBinding.inflate(LayoutInflater.from(context), parent, false));
    }

    @Override
    public void onBindViewHolder(@NonNull final ThumbnailHolder holder, int position) {
        final ThumbnailItem item = items.get(position);
        holder.binding.thumbnail.setImageBitmap(item.image);
        holder.binding.filterName.setText(item.filterName);
        // Recomputed on every bind, so a recycled row drops an old highlight.
        holder.binding.filterName.setTextColor(ContextCompat.getColor(context,
                position == selectedIndex ? R.color.filter_label_selected : R.color.filter_label_normal));
        holder.binding.thumbnail.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // getAdapterPosition gives the row's current place, which can differ from the
                // position captured at bind time. Rebinding all rows then moves the highlight to
                // the tapped row.
                selectedIndex = holder.getAdapterPosition();
                listener.onFilterSelected(item.filter);
                notifyDataSetChanged();
            }
        });
    }

    @Override
    public int getItemCount() {
        return items.size();
    }
}
