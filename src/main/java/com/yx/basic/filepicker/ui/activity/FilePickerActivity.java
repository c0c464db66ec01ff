/*
 * Reads the picker options from intent extras once in onCreate. After that, navigation, sorting,
 * filtering, folder creation and storage changes all go through open, which lists, filters and
 * sorts a folder and hands it to the adapter. Taps come back from the adapter to onItemClick,
 * which enters a folder, finishes with one name or toggles a name. The current directory and the
 * selection are shared by the menu, the adapter and back handling, and open clears the selection
 * every time it runs.
 */
package com.yx.basic.filepicker.ui.activity;

import android.content.Intent;
import android.os.Bundle;
import android.os.Environment;
import android.view.Menu;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.appcompat.app.AppCompatActivity;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.yx.basic.R;
import com.yx.basic.databinding.FpActivityFilePickerBinding;
import com.yx.basic.databinding.FpLayoutFilesListItemBinding;
import com.yx.basic.file.util.ListUtils;
import com.yx.basic.file.util.StorageUtils;
import com.yx.basic.file.util.sort.FileComparatorFactory;
import com.yx.basic.picker.FilePickerBuilder;
import com.yx.basic.picker.dialog.FileTypeDialog;
import com.yx.basic.picker.dialog.NewFolderDialog;
import com.yx.basic.picker.dialog.SortingDialog;
import com.yx.basic.picker.dialog.StorageDialog;
import com.yx.basic.picker.result.FilePickerResult;

import java.io.File;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.HashSet;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Set;

/**
 * Lists a folder and returns the chosen entries as a FilePickerResult under the extra "RESULT":
 * the folder path ending with a separator and the chosen names in it. The extras come from
 * FilePickerBuilder.createIntent.
 */
public class FilePickerActivity extends AppCompatActivity {

    /**
     * Extension sets swapped in by onTypeSelected; the entries are lowercase and have no dot.
     */
    private static final Set<String> DOCS = new HashSet<>(Arrays.asList("pdf", "doc", "docx", "xls",
            "xlsx", "ppt", "pptx", "txt"));
    private static final Set<String> IMAGES = new HashSet<>(Arrays.asList("jpg", "jpeg", "png", "gif",
            "bmp", "webp"));
    private static final Set<String> VIDEOS = new HashSet<>(Arrays.asList("mp4", "3gp", "mkv", "avi",
            "mov"));

    private FpActivityFilePickerBinding binding;
    private final FilesAdapter adapter = new FilesAdapter();

    private boolean singleChoice;
    private boolean useFirstItemAsUp;
    private boolean hideHiddenFiles;
    private FilePickerBuilder.ChoiceType choiceType;
    private FilePickerBuilder.SortingType sortingType;
    private Set<String> extensions;
    private File directory;
    private File rootDirectory;
    /**
     * Holds names, not paths, in the current directory, and keeps insertion order so the result
     * lists them in the order they were picked.
     */
    private final Set<String> selected = new LinkedHashSet<>();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        binding = FpActivityFilePickerBinding.inflate(getLayoutInflater());
        setContentView(binding.getRoot());

        Intent intent = getIntent();
        // Missing extras fall back to single choice, an up item, hidden files hidden, files as the
        // choice type and ascending name order.
        singleChoice = intent.getBooleanExtra("CAN_CHOOSE_ONLY_ONE_ITEM", true);
        useFirstItemAsUp = intent.getBooleanExtra("USE_FIRST_ITEM_AS_UP_ENABLED", true);
        hideHiddenFiles = intent.getBooleanExtra("HIDE_HIDDEN_FILES", true);
        choiceType = (FilePickerBuilder.ChoiceType) intent.getSerializableExtra("CHOICE_TYPE");
        if (choiceType == null) {
            choiceType = FilePickerBuilder.ChoiceType.FILES;
        }
        sortingType = (FilePickerBuilder.SortingType) intent.getSerializableExtra("SORTING_TYPE");
        if (sortingType == null) {
            sortingType = FilePickerBuilder.SortingType.NAME_ASC;
        }
        String[] onlyExtensions = intent.getStringArrayExtra("SHOW_ONLY_EXTENSIONS");
        // Without this extra, extensions stays null, and open then skips the extension check.
        if (onlyExtensions != null) {
            extensions = new HashSet<>(Arrays.asList(onlyExtensions));
        }

        setupMenu(intent);
        binding.recyclerView.setLayoutManager(new LinearLayoutManager(this));
        binding.recyclerView.setAdapter(adapter);

        String start = intent.getStringExtra("START_DIRECTORY");
        // A start directory from the intent also becomes the root, so back and the up item never
        // climb above it.
        rootDirectory = start != null ? new File(start) : defaultRoot();
        open(rootDirectory);
    }

    private File defaultRoot() {
        List<String> roots = new ArrayList<>(StorageUtils.getExternalStorageRoots(this).keySet());
        // Uses the first storage root returned, or the external storage directory when none is
        // returned.
        return roots.isEmpty() ? Environment.getExternalStorageDirectory() : new File(roots.get(0));
    }

    private void setupMenu(Intent intent) {
        Menu menu = binding.toolbar.getMenu();
        // Shown for multi choice or whenever folders may be chosen. With nothing selected, it
        // returns the current directory path with an empty name list.
        if (!singleChoice || choiceType != FilePickerBuilder.ChoiceType.FILES) {
            menu.add(R.string.fp_ok).setOnMenuItemClickListener(item -> {
                finishWithResult(new ArrayList<>(selected));
                return true;
            });
        }
        // The new folder item appears only when this extra is present and false, because a missing
        // extra counts as disabled.
        if (!intent.getBooleanExtra("IS_NEW_FOLDER_BUTTON_DISABLED", true)) {
            menu.add(R.string.fp_new_folder).setOnMenuItemClickListener(item -> {
                new NewFolderDialog(this, this::createFolder).show();
                return true;
            });
        }
        if (!intent.getBooleanExtra("IS_SORT_BUTTON_DISABLED", false)) {
            menu.add(R.string.fp_sort).setOnMenuItemClickListener(item -> {
                // A new sort order takes effect by reopening the current folder, which also clears
                // the selection.
                new SortingDialog(this, type -> {
                    sortingType = type;
                    open(directory);
                }).show();
                return true;
            });
        }
        menu.add(R.string.fp_filter).setOnMenuItemClickListener(item -> {
            new FileTypeDialog(this, this::onTypeSelected).show();
            return true;
        });
        menu.add(R.string.fp_storage).setOnMenuItemClickListener(item -> {
            new StorageDialog(this, path -> {
                // The picked storage becomes the new root, so navigation above it is blocked from
                // then on.
                rootDirectory = new File(path);
                open(rootDirectory);
            }).show();
            return true;
        });
        if (intent.getBooleanExtra("IS_QUIT_BUTTON_ENABLED", true)) {
            menu.add(R.string.fp_cancel).setOnMenuItemClickListener(item -> {
                finish();
                return true;
            });
        }
    }

    private void onTypeSelected(FilePickerBuilder.FileType type) {
        switch (type) {
            case DOCS:
                extensions = DOCS;
                break;
            case IMAGES:
                extensions = IMAGES;
                break;
            case VIDEOS:
                extensions = VIDEOS;
                break;
            // Any other type sets extensions to null, which drops any filter, including one passed
            // in the intent.
            default:
                extensions = null;
                break;
        }
        open(directory);
    }

    private void createFolder(@NonNull String name) {
        // Uses the trimmed name, and refreshes only when mkdirs reports it created the folder, so
        // an existing name or a failure changes nothing.
        if (!name.trim().isEmpty() && new File(directory, name.trim()).mkdirs()) {
            open(directory);
        }
    }

    /**
     * Shows the folder's entries: folders first in the chosen order, hidden entries and files
     * without a wanted extension left out.
     */
    private void open(File dir) {
        directory = dir;
        selected.clear();
        binding.toolbar.setDirectory(dir);
        // listFiles returns null for an unreadable path or a non-folder, and that case is shown as
        // an empty folder.
        File[] children = dir.listFiles();
        List<File> files = children == null ? new ArrayList<>() : new ArrayList<>(Arrays.asList(children));
        // An entry is dropped when it is hidden and hidden files are off, when only folders may be
        // chosen and it is a file, or when the extension check fails.
        ListUtils.removeIf(files, file -> (hideHiddenFiles && file.isHidden())
                || (choiceType == FilePickerBuilder.ChoiceType.DIRECTORIES && !file.isDirectory())
                || (extensions != null && !StorageUtils.containsFileWithExtension(file, hideHiddenFiles, extensions)));
        Collections.sort(files, FileComparatorFactory.create(sortingType));
        File parent = dir.getParentFile();
        // The up item appears only below the root. For example, with root /sdcard, /sdcard/Music
        // shows .. leading to /sdcard, while /sdcard itself shows none.
        boolean showUp = useFirstItemAsUp && parent != null && !dir.equals(rootDirectory);
        adapter.setFiles(files, showUp ? parent : null);
        // The empty view depends only on the filtered list, so a folder showing just the up item
        // still counts as empty.
        binding.emptyView.setVisibility(files.isEmpty() ? View.VISIBLE : View.GONE);
    }

    private void onItemClick(File file) {
        // Folders are entered when files are being chosen or in multi choice. In single choice of
        // other types, a tapped folder is itself returned.
        if (file.isDirectory() && (choiceType == FilePickerBuilder.ChoiceType.FILES || !singleChoice)) {
            open(file);
        } else if (singleChoice) {
            finishWithResult(Collections.singletonList(file.getName()));
        } else {
            toggle(file);
        }
    }

    private void toggle(File file) {
        // Set.remove returns false when the name was absent, so this one call either unselects or
        // selects.
        if (!selected.remove(file.getName())) {
            selected.add(file.getName());
        }
        // Rebinds every row so the check boxes match the selection.
        adapter.notifyDataSetChanged();
    }

    private void finishWithResult(List<String> names) {
        String path = directory.getAbsolutePath();
        // Adds a trailing separator so callers can append each name, e.g. /sdcard/Download becomes
        // /sdcard/Download/.
        if (!path.endsWith(File.separator)) {
            path += File.separator;
        }
        Intent data = new Intent();
        data.putExtra("RESULT", new FilePickerResult(path, new ArrayList<>(names)));
        setResult(RESULT_OK, data);
        finish();
    }

    @Override
    public void onBackPressed() {
        // Back climbs one folder at a time until it reaches the root, then closes the activity.
        // directory is null-checked in case open has not run yet.
        File parent = directory == null ? null : directory.getParentFile();
        if (parent != null && !directory.equals(rootDirectory)) {
            open(parent);
        } else {
            super.onBackPressed();
        }
    }

    private class FilesAdapter extends RecyclerView.Adapter<FilesAdapter.Holder> {
        private final List<File> files = new ArrayList<>();
        private File up;

        void setFiles(List<File> list, File upDirectory) {
            files.clear();
            files.addAll(list);
            up = upDirectory;
            notifyDataSetChanged();
        }

        @NonNull
        @Override
        public Holder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
            return new Holder(FpLayoutFilesListItemBinding.inflate(getLayoutInflater(), parent, false));
        }

        @Override
        public void onBindViewHolder(@NonNull Holder holder, int position) {
            // When an up item exists, it takes row 0 and shows no size and no check box.
            if (up != null && position == 0) {
                holder.item.fileName.setText("..");
                holder.item.fileSize.setText("");
                holder.item.checkBox.setVisibility(View.GONE);
                holder.itemView.setOnClickListener(v -> open(up));
                return;
            }
            // Shifts the index past the up row; e.g. with an up row, position 3 shows files[2].
            File file = files.get(up != null ? position - 1 : position);
            holder.item.fileName.setText(file.getName());
            holder.item.fileSize.setText(file.isDirectory() ? ""
                    : StorageUtils.formatFileSize(FilePickerActivity.this, file.length()));
            holder.item.checkBox.setVisibility(singleChoice ? View.GONE : View.VISIBLE);
            // The listener is removed before setChecked, so restoring a recycled row's state does
            // not call toggle.
            holder.item.checkBox.setOnCheckedChangeListener(null);
            holder.item.checkBox.setChecked(selected.contains(file.getName()));
            holder.item.checkBox.setOnCheckedChangeListener((button, checked) -> toggle(file));
            holder.itemView.setOnClickListener(v -> onItemClick(file));
        }

        @Override
        public int getItemCount() {
            // Adds one for the up row on top of the files.
            return files.size() + (up != null ? 1 : 0);
        }

        class Holder extends RecyclerView.ViewHolder {
            final FpLayoutFilesListItemBinding item;

            Holder(FpLayoutFilesListItemBinding item) {
                super(item.getRoot());
                this.item = item;
            }
        }
    }
}
