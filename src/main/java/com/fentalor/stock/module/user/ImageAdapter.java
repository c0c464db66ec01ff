/*
 * Shows up to five square cells for the caller's list of image paths, plus a trailing add cell
 * while there is room. A picture cell loads its image, opens a preview at its position when
 * tapped, and removes its entry when delete is tapped. The add cell forwards taps to the
 * registered OnAddClickListener, if one is set.
 */
package com.fentalor.stock.module.user;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.fentalor.stock.R;
import com.fentalor.stock.utils.ImageLoader;
import com.fentalor.stock.utils.ResourceUtils;
import com.fentalor.stock.views.SquareImgView;
import com.yx.basic.base.BaseApplication;

import java.util.ArrayList;

public class ImageAdapter extends RecyclerView.Adapter<ImageAdapter.ImageViewHolder> {

  private OnAddClickListener listener;
  private ArrayList<String> pictures;
  private Context context;

  public ImageAdapter(Context context, ArrayList<String> pictures) {
    this.context = context;
    // The list reference is stored as given, so removals made here also change the caller's list.
    this.pictures = pictures;
  }

  private void openPreview(int position, View v) {
    PhotoViewActivity
        .start(BaseApplication.getCurrentActivity(), pictures, position);
  }

  private void removePicture(int position, View v) {
    pictures.remove(position);
    // A full refresh rebinds every cell, so the positions captured by the click lambdas match the
    // shortened list.
    notifyDataSetChanged();
  }

  private void onAddClick(View v) {
    if (listener != null) {
      listener.onClick();
    }
  }

  @NonNull
  @Override
  public ImageViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
    View view = LayoutInflater.from(parent.getContext())
        .inflate(R.layout.delete_image, parent, false);
    return new ImageViewHolder(view);
  }

  public void setAddClickListener(OnAddClickListener l) {
    listener = l;
  }

  @Override
  public int getItemCount() {
    // This adds one slot for the add cell and caps the total at five. For example, 2 pictures give
    // 3 items with the add cell last, 4 give 5, and 5 give 5 with no add cell.
    return Math.min(pictures.size() + 1, 5);
  }

  @Override
  public void onBindViewHolder(@NonNull ImageViewHolder holder, int position) {
    if (position < pictures.size()) {
      holder.deleteView.setVisibility(View.VISIBLE);
      ImageLoader.loadSimple(
          BaseApplication.getInstance(), pictures.get(position), holder.picView);
      holder.picView.setOnClickListener(v -> openPreview(position, v));
      holder.deleteView.setOnClickListener(v -> removePicture(position, v));
    } else {
      holder.picView.setImageDrawable(
          ResourceUtils.getDrawableFrom(context, R.drawable.icon_add_pic));
      holder.deleteView.setVisibility(View.INVISIBLE);
      holder.picView.setOnClickListener(v -> onAddClick(v));
    }
  }

  public interface OnAddClickListener {

    void onClick();
  }

  class ImageViewHolder extends RecyclerView.ViewHolder {

    SquareImgView picView;
    ImageView deleteView;

    ImageViewHolder(View view) {
      super(view);
      picView = view.findViewById(R.id.pic_iv);
      deleteView = view.findViewById(R.id.delete_iv);
    }
  }
}
