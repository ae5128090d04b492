/*
 * Binds each EffectItem's picture and name into a row and paints the row at selectedPosition with
 * the selected_effect colour. A tap either reports the item's name through EffectListener or, for
 * a Black_N_White item already selected, asks for a reset. selectedPosition and the BlackWhiteItem
 * flags are the state carried from one tap to the next.
 */
package editor;

import android.content.Context;
import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.RecyclerView;

import com.obtavo.photo.sketch.maker.pencil.sketch.photo.maker.online.free.R;

import java.util.List;

import listeners.EffectListener;

/** The effect list: a tap applies the effect; a second tap on the selected Black_N_White resets. */
public class EffectAdapter extends RecyclerView.Adapter<EffectAdapter.ViewHolder> {
    /**
     * Every element must be an EffectItem or a subclass, since bind and select cast to it.
     */
    public final List<Object> items;
    private final Context context;
    private final EffectListener effectListener;
    /** The highlighted item, -1 for none. */
    private int selectedPosition = -1;

    public EffectAdapter(Context context, List<Object> items, EffectListener effectListener) {
        this.context = context;
        this.items = items;
        this.effectListener = effectListener;
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new ViewHolder(LayoutInflater.from(context).inflate(R.layout.effect_item, parent, false));
    }

    @Override
    public void onBindViewHolder(final ViewHolder holder, int position) {
        EffectItem item = (EffectItem) items.get(position);
        holder.image.setImageResource(item.drawableId);
        holder.name.setText(item.name);
        holder.itemView.setBackgroundColor(position == selectedPosition ? ContextCompat.getColor(context, R.color.selected_effect) : Color.TRANSPARENT);
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Reads the position at click time, because the holder may have been rebound after
                // this listener was set.
                select(holder.getAdapterPosition());
            }
        });
    }

    @Override
    public int getItemCount() {
        return items.size();
    }

    private void select(int position) {
        Object item = items.get(position);
        // This branch returns before the flags or rows are touched, so the selected flag stays
        // true and no row is redrawn here.
        if (item instanceof BlackWhiteItem && ((BlackWhiteItem) item).selected) {
            selectedPosition = -1;
            effectListener.resetEffect();
            return;
        }
        selectedPosition = position;
        // Only the tapped BlackWhiteItem stays selected. Tapping Pencil after Black_N_White clears
        // the flag, so the next Black_N_White tap applies the effect instead of resetting.
        for (Object other : items) {
            if (other instanceof BlackWhiteItem) {
                ((BlackWhiteItem) other).selected = other == item;
            }
        }
        // Rebinding every row moves the highlight off the previously selected row.
        notifyDataSetChanged();
        effectListener.onEffectSelected(((EffectItem) item).name);
    }

    public static class ViewHolder extends RecyclerView.ViewHolder {
        final ImageView image;
        final TextView name;

        ViewHolder(View itemView) {
            super(itemView);
            image = itemView.findViewById(R.id.effect_image);
            name = itemView.findViewById(R.id.effect_name);
        }
    }
}
