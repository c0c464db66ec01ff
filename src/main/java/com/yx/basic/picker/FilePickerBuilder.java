/*
 * Holds file-picker options in fields that start at the defaults shown and packs them into an
 * explicit Intent that launches FilePickerActivity. The three enums describe choice mode, sort
 * order and file type, and the dialogs map list rows onto them. createIntent writes every option
 * under its own string key, so the activity must read the same keys. Enum values travel as
 * Serializable extras, which Java enums support.
 */
package com.yx.basic.picker;

import android.content.Context;
import android.content.Intent;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.yx.basic.filepicker.ui.activity.FilePickerActivity;

public class FilePickerBuilder {

    /**
     * Defines folder choice mode (files|dirs|both)
     */
    public enum ChoiceType {
        ALL, FILES, DIRECTORIES
    }

    /**
     * Defines sorting list (by name | size | date)
     */
    public enum SortingType {
        NAME_ASC, NAME_DESC, SIZE_ASC, SIZE_DESC, DATE_ASC, DATE_DESC
    }

    /**
     * Types of files (videos | docs | images | all)
     */
    public enum FileType {
        ALL, DOCS, IMAGES, VIDEOS
    }

    private boolean canChooseOnlyOneItem = true;
    @Nullable
    private String[] extensions;
    private boolean newFolderButtonDisabled = true;
    /**
     * Starts false, like sortButtonEnabled below; each is sent as its own extra, so the reader
     * must interpret both.
     */
    private boolean sortButtonDisabled;
    private boolean sortButtonEnabled;
    private boolean quitButtonEnabled = true;
    @NonNull
    private ChoiceType choiceType = ChoiceType.FILES;
    @NonNull
    private SortingType sortingType = SortingType.NAME_ASC;
    @Nullable
    private String startDirectory;
    private boolean useFirstItemAsUpEnabled = true;
    private boolean hideHiddenFiles = true;

    // --------------------------------------------------
    //                        METHODS
    // --------------------------------------------------

    /**
     * Builds the intent that starts FilePickerActivity.
     */
    @NonNull
    public Intent createIntent(@NonNull Context context) {
        // Explicit component Intent, so the picker activity is started directly.
        Intent intent = new Intent(context, FilePickerActivity.class);

        intent.putExtra("CAN_CHOOSE_ONLY_ONE_ITEM", canChooseOnlyOneItem);
        // With no extensions set, a null String[] is stored, and the reader gets null rather than
        // an empty array.
        intent.putExtra("SHOW_ONLY_EXTENSIONS", extensions);
        intent.putExtra("IS_NEW_FOLDER_BUTTON_DISABLED", newFolderButtonDisabled);
        intent.putExtra("IS_SORT_BUTTON_DISABLED", sortButtonDisabled);
        intent.putExtra("IS_SORT_BUTTON_ENABLED", sortButtonEnabled);
        intent.putExtra("IS_QUIT_BUTTON_ENABLED", quitButtonEnabled);
        // Enums go through putExtra(String, Serializable) and must be read back with
        // getSerializableExtra and a cast.
        intent.putExtra("CHOICE_TYPE", choiceType);
        intent.putExtra("SORTING_TYPE", sortingType);
        intent.putExtra("START_DIRECTORY", startDirectory);
        intent.putExtra("USE_FIRST_ITEM_AS_UP_ENABLED", useFirstItemAsUpEnabled);
        intent.putExtra("HIDE_HIDDEN_FILES", hideHiddenFiles);

        return intent;
    }

}
