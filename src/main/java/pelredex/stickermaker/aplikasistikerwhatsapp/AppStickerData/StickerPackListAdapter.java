/*
 * Binds StickerPack objects to list rows: title, publisher, an add button that follows the pack's
 * whitelist flag, a delete button and a capped row of previews. Clicks are not handled here; they
 * are passed, with the row's pack, to the three listeners given at construction. The adapter keeps
 * the caller's list itself, so changes to it show only after a notify call.
 */
package pelredex.stickermaker.aplikasistikerwhatsapp.AppStickerData;

import android.app.Activity;
import android.net.Uri;
import android.support.annotation.NonNull;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.ViewGroup;
import android.widget.ImageView;

import java.util.List;

import pelredex.stickermaker.aplikasistikerwhatsapp.R;

public class StickerPackListAdapter extends RecyclerView.Adapter<StickerPackListItemViewHolder> {
    private final List<StickerPack> stickerPacks;
    private final OnAddButtonClickedListener onAddButtonClickedListener;
    private final OnDeleteButtonClickedListener onDeleteButtonClickedListener;
    private final OnContainerLayoutClickedListener onContainerLayoutClickedListener;
    private final Activity activity;
    /**
     * Starts at 0, so rows show no previews until setMaxNumberOfStickersInARow is called with a
     * positive count.
     */
    private int maxNumberOfStickersInARow;

    public StickerPackListAdapter(List<StickerPack> stickerPacks, OnAddButtonClickedListener onAddButtonClickedListener,
                                  OnDeleteButtonClickedListener onDeleteButtonClickedListener,
                                  OnContainerLayoutClickedListener onContainerLayoutClickedListener, Activity activity) {
        this.stickerPacks = stickerPacks;
        this.onAddButtonClickedListener = onAddButtonClickedListener;
        this.onDeleteButtonClickedListener = onDeleteButtonClickedListener;
        this.onContainerLayoutClickedListener = onContainerLayoutClickedListener;
        this.activity = activity;
    }

    @NonNull
    @Override
    public StickerPackListItemViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        return new StickerPackListItemViewHolder(LayoutInflater.from(activity).inflate(R.layout.sticker_pack_list_item, parent, false));
    }

    @Override
    public void onBindViewHolder(@NonNull StickerPackListItemViewHolder holder, int position) {
        StickerPack stickerPack = stickerPacks.get(position);
        holder.titleView.setText(stickerPack.name);
        holder.publisherView.setText(stickerPack.publisher);
        // A pack already added shows the added label with the button disabled, so it cannot be
        // sent again from this row.
        holder.addButton.setText(stickerPack.getIsWhitelisted() ? R.string.added_to_whatsapp : R.string.add_to_whatsapp);
        holder.addButton.setEnabled(!stickerPack.getIsWhitelisted());
        // Listeners are set again on every bind, so a reused holder reports the pack it currently
        // shows.
        holder.addButton.setOnClickListener(v -> onAddButtonClickedListener.onAddButtonClicked(stickerPack));
        holder.deleteButton.setOnClickListener(v -> onDeleteButtonClickedListener.onDeleteButtonClicked(stickerPack));
        holder.itemView.setOnClickListener(v -> onContainerLayoutClickedListener.onContainerLayoutClicked(stickerPack));
        // Holders are reused across positions, so the previous pack's previews must be cleared
        // before new ones are added.
        holder.imageRowView.removeAllViews();
        int size = activity.getResources().getDimensionPixelSize(R.dimen.sticker_pack_list_item_preview_image_size);
        List<Uri> stickers = stickerPack.getActualStickers();
        // The count is the smaller of the limit and the pack size: with a limit of 5, a pack of 7
        // shows 5 previews and a pack of 2 shows 2.
        for (int i = 0; i < Math.min(maxNumberOfStickersInARow, stickers.size()); i++) {
            ImageView preview = new ImageView(activity);
            preview.setImageURI(stickers.get(i));
            holder.imageRowView.addView(preview, size, size);
        }
    }

    @Override
    public int getItemCount() {
        return stickerPacks.size();
    }

    public void setMaxNumberOfStickersInARow(int maxNumberOfStickersInARow) {
        // Every row is rebound only when the limit actually changes.
        if (this.maxNumberOfStickersInARow != maxNumberOfStickersInARow) {
            this.maxNumberOfStickersInARow = maxNumberOfStickersInARow;
            notifyDataSetChanged();
        }
    }

    public interface OnAddButtonClickedListener {
        void onAddButtonClicked(StickerPack stickerPack);
    }

    public interface OnDeleteButtonClickedListener {
        void onDeleteButtonClicked(StickerPack stickerPack);
    }

    public interface OnContainerLayoutClickedListener {
        void onContainerLayoutClicked(StickerPack stickerPack);
    }
}
