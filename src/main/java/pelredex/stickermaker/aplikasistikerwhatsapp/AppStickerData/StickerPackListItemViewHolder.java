/*
 * Holds the views of one sticker_pack_list_item row. They are looked up once when the holder is
 * made, so StickerPackListAdapter can fill them on each bind without searching the layout again.
 */
package pelredex.stickermaker.aplikasistikerwhatsapp.AppStickerData;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import pelredex.stickermaker.aplikasistikerwhatsapp.R;

public class StickerPackListItemViewHolder extends RecyclerView.ViewHolder {
    public final TextView titleView;
    public final TextView publisherView;
    public final LinearLayout imageRowView;
    public final Button addButton;
    public final Button deleteButton;

    public StickerPackListItemViewHolder(View itemView) {
        super(itemView);
        titleView = itemView.findViewById(R.id.sticker_pack_title);
        publisherView = itemView.findViewById(R.id.sticker_pack_publisher);
        imageRowView = itemView.findViewById(R.id.sticker_packs_list_item_image_list_container);
        addButton = itemView.findViewById(R.id.add_button_on_list);
        deleteButton = itemView.findViewById(R.id.delete_button_on_list);
    }
}
