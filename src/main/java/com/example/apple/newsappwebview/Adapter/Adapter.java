/*
 * Binds two parallel lists, bitmaps and titles, to grid cells inflated from grid_item, and
 * forwards each cell tap to the listener with that cell's position. The item count comes from
 * titles alone, so pictures must hold at least as many entries as titles, or binding a later
 * position throws IndexOutOfBoundsException. Both lists are kept by reference, so each bind reads
 * whatever the caller's lists hold at that moment.
 */
package com.example.apple.newsappwebview.Adapter;

import android.content.Context;
import android.graphics.Bitmap;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.example.apple.newsappwebview.R;

import java.util.ArrayList;
import java.util.List;

/**
 * One grid cell per title, showing the bitmap at the same index. A tap on a cell is handed to the
 * RecyclerViewClickListener with the cell's position.
 */
public class Adapter extends RecyclerView.Adapter<Adapter.ViewHolder> {

    public interface RecyclerViewClickListener {
        void recyclerViewListClicked(View v, int position);
    }

    Context context;
    RecyclerViewClickListener itemListener;
    ArrayList<Bitmap> pictures;
    List<String> titles;

    public Adapter(Context context, RecyclerViewClickListener itemListener, ArrayList<Bitmap> pictures, List<String> titles) {
        this.context = context;
        this.itemListener = itemListener;
        this.pictures = pictures;
        this.titles = titles;
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Passing the parent with attachToRoot false gives the cell the parent's layout params
        // while leaving the attaching to RecyclerView.
        View view = LayoutInflater.from(context).inflate(R.layout.grid_item, parent, false);
        return new ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, int position) {
        holder.icon.setImageBitmap(pictures.get(position));
        holder.title.setText(titles.get(position));
    }

    @Override
    public int getItemCount() {
        // Titles decide the count, so with 4 titles and 3 pictures position 3 fails at
        // pictures.get(3).
        return titles.size();
    }

    public class ViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener {

        ImageView icon;
        TextView title;

        public ViewHolder(View itemView) {
            super(itemView);
            icon = itemView.findViewById(R.id.icon);
            title = itemView.findViewById(R.id.title);
            itemView.setOnClickListener(this);
        }

        @Override
        public void onClick(View v) {
            // getAdapterPosition gives RecyclerView.NO_POSITION (-1) when the cell is no longer
            // bound to an item, and the listener receives that -1 unchanged.
            itemListener.recyclerViewListClicked(v, getAdapterPosition());
        }
    }
}
