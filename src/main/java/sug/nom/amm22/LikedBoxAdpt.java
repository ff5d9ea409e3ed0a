/*
 * Adapter for the liked list, using the same card layout and image lookup as ItemBoxAdpt. A card
 * tap hands the item to exercise through goodbye.workModItem. Unticking the like box clears the
 * item's flag and removes it from this adapter's list, so the card disappears at once.
 * LikedBoxFragment passes a fresh filtered list, so goodbye.listBoxAllItem keeps the item.
 */
package sug.nom.amm22;

import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import java.io.IOException;
import java.util.List;

public class LikedBoxAdpt extends RecyclerView.Adapter<LikedBoxAdpt.ModHolderClss> {
    /**
     * Changed in place by the like listener, which removes entries from it.
     */
    public List<Iwcqtr9List> iwcqtr9Lists;
    View inflatedView;

    public LikedBoxAdpt(List<Iwcqtr9List> iwcqtr9Lists){
        this.iwcqtr9Lists = iwcqtr9Lists;
    }

    @NonNull
    @Override
    public ModHolderClss onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        LayoutInflater layoutInflater = LayoutInflater.from(parent.getContext());
        inflatedView = layoutInflater.inflate(R.layout.icon_box_md_rec, parent, false);
        return new ModHolderClss(inflatedView);
    }

    @Override
    public void onBindViewHolder(@NonNull final ModHolderClss holder, final int position) {
        try {
            final Drawable drawable = Drawable.createFromStream(goodbye.applicationCtxt.getAssets()
                    .open("maintain/" + iwcqtr9Lists.get(position).iwcqtr9i1), null);
            holder.imgItemBox.setImageDrawable(drawable);

        }catch (IOException ex) {
            // A missing asset ends the bind early, so texts, like state and listeners stay as an
            // earlier bind of this holder left them.
            return;
        }

        holder.likeBox.setChecked(iwcqtr9Lists.get(position).likeCheckMdBln);

        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Guards against double launches; setOnClickListener on the next bind makes the
                // row clickable again.
                holder.itemView.setClickable(false);
                /**
                 * setup the modItem (class) [workModItem]
                 * start the intent to exercise
                 * */
                goodbye.workModItem = iwcqtr9Lists.get(position);
                goodbye.applicationCtxt.startActivity(new Intent(goodbye.applicationCtxt, exercise.class));
            }
        });

        holder.likeBox.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                iwcqtr9Lists.get(position).likeCheckMdBln = holder.likeBox.isChecked();
                // The position captured at bind time is removed. For a list [A, B, C], unticking B
                // at position 1 leaves [A, C], and the full refresh rebinds C to position 1 with
                // new listeners.
                iwcqtr9Lists.remove(position);
                notifyDataSetChanged();
            }
        });

        holder.ttlItemMdBox.setText(iwcqtr9Lists.get(position).iwcqtr9t3);
        holder.dscrIconMdBox.setText(iwcqtr9Lists.get(position).iwcqtr9d4);

    }

    @Override
    public int getItemCount() {
        return this.iwcqtr9Lists.size();
    }

    class ModHolderClss extends RecyclerView.ViewHolder{
        public TextView ttlItemMdBox;
        public TextView dscrIconMdBox;
        public ImageView imgItemBox;
        public CheckBox likeBox;
        public ModHolderClss(@NonNull View itemView) {
            super(itemView);
            ttlItemMdBox = itemView.findViewById(R.id.title_item_box);
            dscrIconMdBox = itemView.findViewById(R.id.description_icon_box);
            likeBox = itemView.findViewById(R.id.likebox);
            imgItemBox = itemView.findViewById(R.id.image_item_box);
        }
    }
}
