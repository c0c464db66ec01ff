/*
 * Shows a full-width drop-down popup listing album folders, with the first folder highlighted at
 * start and a tap on any row reported to a FolderSelectListener. The constructor builds the
 * content first and then configures the window, and the inner FolderAdapter keeps the current
 * selection and rebinds every row on each change. A translucent view placed behind the list
 * catches taps outside the rows and closes the popup.
 */
package com.fentalor.stock.module.quote.search.view;

import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.fentalor.stock.R;
import com.fentalor.stock.utils.ResourceUtils;
import com.yx.basic.common.album.data.AlbumFolder;
import com.yx.basic.util.CollectionUtils;

import java.util.ArrayList;

public class AlbumFolderPop extends PopupWindow {
    private RecyclerView listView;
    private FolderAdapter adapter;
    /**
     * Replaced by the constructor argument; the adapter reads this same list reference.
     */
    private ArrayList<AlbumFolder> folders = new ArrayList<>();
    private RelativeLayout contentView;
    private Context context;

    private FolderSelectListener listener;
    public AlbumFolderPop(Context context, ArrayList<AlbumFolder> folders, FolderSelectListener listener) {
        super(context);
        this.context = context;
        this.folders = folders;
        this.listener = listener;
         // initContent needs context, folders and listener already assigned, since it builds the
         // adapter from them.
         initContent();
        initWindow();
    }

    private void initWindow() {
        setWidth(ViewGroup.LayoutParams.MATCH_PARENT);
        setHeight(ViewGroup.LayoutParams.WRAP_CONTENT);
        setOutsideTouchable(true);
        // Focusable together with outside-touchable lets a tap outside the window or the back key
        // dismiss it.
        setFocusable(true);
        setBackgroundDrawable(new ColorDrawable(ContextCompat.getColor(context, R.color.half_transparent_dark)));
    }

    private void initContent() {
        contentView = (RelativeLayout) LayoutInflater.from(context).inflate(R.layout.pop_album_folder_picker, null);

        // Full-size backdrop inserted at child index 0, so it sits under the list and any tap that
        // lands outside the rows reaches onBackgroundClick instead.
        View root = new View(context);
        root.setBackgroundResource(R.color.half_transparent_dark);

        root.setOnClickListener(this::onBackgroundClick);

        RelativeLayout.MarginLayoutParams layoutParams = new RelativeLayout.MarginLayoutParams(
                ViewGroup.MarginLayoutParams.MATCH_PARENT,
                ViewGroup.MarginLayoutParams.MATCH_PARENT);
        contentView.addView(root, 0, layoutParams);

        listView =  contentView.findViewById(R.id.layout_list);
        listView.setLayoutManager(new LinearLayoutManager(context));
        adapter =  new FolderAdapter(folders, context, listener);
        listView.setAdapter(adapter);
        setContentView(contentView);
    }

    private void onBackgroundClick(View view) {
        dismiss();
    }

    @Override
    public void showAsDropDown(View anchor) {
        super.showAsDropDown(anchor);
    }

    public interface FolderSelectListener {
        void onFolderSelected(AlbumFolder folder);
    }

    public static class FolderAdapter extends RecyclerView.Adapter<FolderAdapter.FolderHolder> {

        private ArrayList<AlbumFolder> folders;
        /**
         * Row drawn in the highlight color; null only when the list given at construction was
         * empty, in which case no row is highlighted until the first tap.
         */
        private AlbumFolder selectedFolder;
        private LayoutInflater inflater;
        private Context context;

        private FolderSelectListener listener;

        public FolderAdapter(ArrayList<AlbumFolder> folders, Context context, FolderSelectListener listener) {

            this.folders = new ArrayList<>();
            this.folders = folders;
            if (CollectionUtils.isNotEmpty(folders)) {
                selectedFolder = this.folders.get(0);
            }
            this.context = context;
            this.listener = listener;
            inflater = LayoutInflater.from(context);
        }

        @NonNull
        @Override
        public FolderHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
            return new FolderHolder(inflater.inflate(R.layout.item_album_folder, parent, false));
        }

        @Override
        public void onBindViewHolder(@NonNull FolderHolder holder, int position) {
            holder.nameView.setText(folders.get(position).getName());
            // Compares each row with selectedFolder through CollectionUtils.isEqual to choose
            // between the highlight and default text colors.
            int color = CollectionUtils.isEqual(folders.get(position), selectedFolder) ?
                    R.color.colorSure : R.color.textColorDefault_light;
            holder.nameView.setTextColor(ResourceUtils.getColorFrom(context, color));
            holder.countView.setText(folders.get(position).getAlbumFiles().size()+"");
            // Hides the divider only under the last row, e.g. with three folders positions 0 and 1
            // show it and position 2 does not.
            holder.dividerView.setVisibility(position == folders.size() - 1 ? View.GONE : View.VISIBLE);
            // The captured position stays current because every selection calls
            // notifyDataSetChanged, which rebinds all rows.
            holder.itemView.setOnClickListener(view -> selectItem(position, view));
        }

        private void selectItem(int position, View v) {
            selectedFolder = folders.get(position);
            // Rebinding every row clears the old highlight and applies the new one; selectItem
            // does not dismiss the popup itself.
            notifyDataSetChanged();
            if (listener != null) {
                listener.onFolderSelected(selectedFolder);
            }
        }

        @Override
        public int getItemCount() {
            // A null list counts as zero rows.
            return folders == null ? 0 : folders.size();
        }

        public static class FolderHolder extends RecyclerView.ViewHolder {
            public TextView nameView, countView;
            public View dividerView;

            public FolderHolder(@NonNull View itemView) {
                super(itemView);
                nameView =  itemView.findViewById(R.id.tv_name);
                countView = itemView.findViewById(R.id.tv_count);
                dividerView = itemView.findViewById(R.id.divider);
            }
        }
    }
}
