/*
 * Binds album pictures into a grid and keeps the picked ones in one list, which each tap edits and
 * then hands to the select listener. The listener gets the same list object that getSelectedFiles
 * returns, so anyone holding it sees later taps too. setData swaps the pictures and empties the
 * picks, and every change redraws all rows so the ticks match the list.
 */
package com.fentalor.stock.module.quote.search.adpter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.fentalor.stock.R;
import com.fentalor.stock.utils.dialog.DialogHelper;
import com.yx.basic.common.album.data.AlbumFile;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

/**
 * Grid of an album folder's pictures. In choice mode a tap picks just that picture; otherwise taps
 * toggle pictures, up to maxSize. Every change of the selection goes to the select listener.
 */
public class AlbumAdapter extends RecyclerView.Adapter<AlbumAdapter.ImageHolder> {

    public interface OnSelectListener {
        void onSelect(ArrayList<AlbumFile> imageFiles);
    }

    private final Context context;
    private final boolean choiceMode;
    private final int maxSize;
    private List<AlbumFile> files;
    /**
     * Keeps the order of the taps; membership tests use AlbumFile's equals.
     */
    private final ArrayList<AlbumFile> selectedFiles = new ArrayList<>();
    private OnSelectListener onSelectListener;

    public AlbumAdapter(List<AlbumFile> files, Context context, boolean choiceMode, int maxSize, OnSelectListener listener) {
        this.files = files == null ? new ArrayList<>() : files;
        this.context = context;
        this.choiceMode = choiceMode;
        this.maxSize = maxSize;
        this.onSelectListener = listener;
    }

    public void setOnSelectListener(OnSelectListener listener) {
        this.onSelectListener = listener;
    }

    public void setData(List<AlbumFile> files) {
        this.files = files == null ? new ArrayList<>() : files;
        // Drops picks from the old list so none point at pictures that are no longer shown; the
        // listener isn't told about this clearing.
        selectedFiles.clear();
        notifyDataSetChanged();
    }

    public ArrayList<AlbumFile> getSelectedFiles() {
        return selectedFiles;
    }

    @NonNull
    @Override
    public ImageHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        return new ImageHolder(LayoutInflater.from(context).inflate(R.layout.item_album_image, parent, false));
    }

    @Override
    public void onBindViewHolder(@NonNull ImageHolder holder, int position) {
        AlbumFile file = files.get(position);
        Glide.with(context).load(new File(file.getPath())).centerCrop().into(holder.imageView);
        // In choice mode the tick is hidden, since a tap there replaces the pick outright.
        holder.checkView.setVisibility(choiceMode ? View.GONE : View.VISIBLE);
        holder.checkView.setSelected(selectedFiles.contains(file));
        // The lambda keeps the file bound here; rebinding the holder sets a fresh lambda.
        holder.itemView.setOnClickListener(v -> onImageClick(file));
    }

    private void onImageClick(AlbumFile file) {
        if (choiceMode) {
            selectedFiles.clear();
            selectedFiles.add(file);
        } else if (!selectedFiles.remove(file)) {
            if (selectedFiles.size() >= maxSize) {
                DialogHelper.showToast(context.getString(R.string.album_select_max, maxSize));
                return;
            }
            selectedFiles.add(file);
        }
        // Rebinds every row so all ticks match the list after the change.
        notifyDataSetChanged();
        if (onSelectListener != null) {
            onSelectListener.onSelect(selectedFiles);
        }
    }

    @Override
    public int getItemCount() {
        return files.size();
    }

    static class ImageHolder extends RecyclerView.ViewHolder {
        final ImageView imageView;
        final ImageView checkView;

        ImageHolder(View itemView) {
            super(itemView);
            imageView = itemView.findViewById(R.id.iv_image);
            checkView = itemView.findViewById(R.id.iv_check);
        }
    }
}
