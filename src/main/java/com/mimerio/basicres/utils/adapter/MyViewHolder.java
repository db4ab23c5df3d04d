/*
 * Holds one adapter row's three views, looked up by id once when the row is inflated so binding
 * needs no further searches: the name text and two image views.
 */
package com.mimerio.basicres.utils.adapter;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.mimerio.basicres.R;

class MyViewHolder extends RecyclerView.ViewHolder {
    TextView textView;
    ImageView video_s, imageView;

    public MyViewHolder(View itemView) {
        super(itemView);
        this.textView = (TextView) itemView.findViewById(R.id.voice_name);
        this.video_s = (ImageView) itemView.findViewById(R.id.voice_start);
        this.imageView = (ImageView) itemView.findViewById(R.id.delect_voice);
    }
}
