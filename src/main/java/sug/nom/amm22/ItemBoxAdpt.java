/*
 * Adapter that shows each item of the given list as a card with an asset image, title, description
 * and like box. Tapping a card puts that item in goodbye.workModItem and starts exercise from
 * goodbye.applicationCtxt, so goodbye must have run onCreate first. Ticking the like box writes
 * the flag on the shared item object and redraws the list.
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

public class ItemBoxAdpt extends RecyclerView.Adapter<ItemBoxAdpt.ModHolderClss> {
    /**
     * Held by reference, so like changes are written to the caller's item objects, not to copies.
     */
    public List<Iwcqtr9List> iwcqtr9Lists;
    View inflatedView;

    public ItemBoxAdpt(List<Iwcqtr9List> iwcqtr9Lists){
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
            // The image name comes from iwcqtr9i1 and is read from the assets folder maintain/; a
            // value x.png opens maintain/x.png.
            final Drawable drawable = Drawable.createFromStream(goodbye.applicationCtxt.getAssets()
                    .open("maintain/" + iwcqtr9Lists.get(position).iwcqtr9i1), null);
            holder.imgItemMdBox.setImageDrawable(drawable);
        }
        catch (IOException ex){
            // If the asset cannot be opened the bind stops here, before the like box, listeners
            // and texts are set.
            return;
        }

        holder.likeMdBox.setChecked(iwcqtr9Lists.get(position).likeCheckMdBln);

        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Blocks a second tap from launching exercise twice; the next bind's
                // setOnClickListener makes the row clickable again.
                holder.itemView.setClickable(false);

                goodbye.workModItem = iwcqtr9Lists.get(position);
                goodbye.applicationCtxt.startActivity(new Intent(goodbye.applicationCtxt, exercise.class));
            }
        });

        holder.likeMdBox.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The like state is stored on the item object. goodbye saves it in onStop when
                // that object is in listBoxAllItem.
                iwcqtr9Lists.get(position).likeCheckMdBln = holder.likeMdBox.isChecked();
                // Redraws every row so each like box matches the flags.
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
        public ImageView imgItemMdBox;
        public CheckBox likeMdBox;

        public ModHolderClss(@NonNull View itemView) {
            super(itemView);
            ttlItemMdBox = itemView.findViewById(R.id.title_item_box);
            dscrIconMdBox = itemView.findViewById(R.id.description_icon_box);
            likeMdBox = itemView.findViewById(R.id.likebox);
            imgItemMdBox = itemView.findViewById(R.id.image_item_box);
        }
    }
}
