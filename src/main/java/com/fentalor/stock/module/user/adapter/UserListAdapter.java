/*
 * Lists saved user accounts, with the first row always treated as the current account and later
 * rows as added accounts that can be selected. In multi-select mode, row clicks toggle a selection
 * kept as position numbers written as strings, and selectAll and clearSelection rewrite that
 * selection. Every click and every mode or data change calls notifyDataSetChanged. A full rebind
 * therefore redraws the check marks from selectedPositions.
 */
package com.fentalor.stock.module.user.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.fentalor.stock.R;
import com.fentalor.stock.utils.ResourceUtils;
import com.yx.basic.common.UserAccount;

import java.util.ArrayList;
import java.util.List;

/**
 * 用户列表Adapter
 */
public class UserListAdapter extends RecyclerView.Adapter<UserListAdapter.UserViewHolder> {

    private List<UserAccount> users = new ArrayList<>();

    private boolean multiSelect; // 是否是多选模式

    /**
     * Stores positions as decimal strings such as "2", not as account objects. A selection still
     * points at the same index after setUsers swaps the list, and it is cleared only by
     * clearSelection or selectAll.
     */
    private List<String> selectedPositions = new ArrayList<>();

    //列表点击Item事件
    private OnItemClickListener listener;

    private Context context;

    public UserListAdapter(Context context, boolean multiSelect) {
        this.context = context;
        this.multiSelect = multiSelect;
    }

    /**
     * 列表item点击
     *
     * @param position
     */
    private void handleItemClick(int position, View itemView) {
        // Without a listener, a click does nothing at all: the selection does not toggle and
        // nothing is redrawn.
        if (listener != null) {
            // A tap on position 3 adds "3" if it is absent and removes it if present. This toggle
            // also runs for position 0, whose check box is never shown.
            if (multiSelect) {
                //多选
                if (selectedPositions.contains(String.valueOf(position))) {
                    selectedPositions.remove(String.valueOf(position));
                } else {
                    selectedPositions.add(String.valueOf(position));
                }
            }

            listener.onItemClick(position);
            // A full rebind makes every visible check box reflect the updated selectedPositions.
            this.notifyDataSetChanged();
        }
    }

    public void setUsers(List<UserAccount> users) {
        // The list is kept by reference, not copied. selectedPositions is not cleared here, so
        // earlier indices stay selected.
        this.users = users;
        this.notifyDataSetChanged();
    }

    public void setMultiSelect(boolean multiSelect) {
        this.multiSelect = multiSelect;
        this.notifyDataSetChanged();
    }

    public void setOnItemClickListener(OnItemClickListener listener) {
        this.listener = listener;
    }

    @Override
    public int getItemCount() {
        if (users != null) {
            return users.size();
        }
        return 0;
    }


    /**
     * Returns the live list, so a caller's changes alter what onBindViewHolder draws.
     */
    public List<String> getSelectedPositions() {
        return selectedPositions;
    }

    @Override
    public void onBindViewHolder(@NonNull UserViewHolder holder, int position) {
        UserAccount account = users.get(position);
        holder.phoneView.setText(account.getMaskedPhone());

        // Row 0 is taken to be the current account. It gets its own icon and label and never shows
        // a check box, even in multi-select mode.
        if (position == 0) {
            //此为当前用户
            holder.checkBox.setVisibility(View.GONE);
            holder.userIcon.setImageDrawable(ResourceUtils.getDrawable(R.drawable.current_user_icon));
            holder.currentAccountView.setVisibility(View.VISIBLE);
        } else {
            holder.userIcon.setImageDrawable(ResourceUtils.getDrawable(R.drawable.added_account_icon));
            holder.currentAccountView.setVisibility(View.GONE);

            if (multiSelect) {
                holder.checkBox.setVisibility(View.VISIBLE);
                // The check state is drawn through setSelected rather than a checked state, so the
                // check box drawable must react to the selected state.
                holder.checkBox.setSelected(selectedPositions.contains(String.valueOf(position)));
            } else {
                holder.checkBox.setVisibility(View.GONE);
            }
        }

        // The lambda captures the position at bind time. Because every change calls
        // notifyDataSetChanged, rows are rebound before this value goes stale.
        holder.itemView.setOnClickListener(view -> handleItemClick(position, view));
    }


    @NonNull
    @Override
    public UserViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        return new UserViewHolder(LayoutInflater.from(context).inflate(R.layout.item_user_list, parent, false));
    }

    class UserViewHolder extends RecyclerView.ViewHolder {

        ImageView checkBox;

        ImageView userIcon;

        TextView phoneView;

        TextView currentAccountView;


        public UserViewHolder(@NonNull View itemView) {
            super(itemView);
            checkBox = itemView.findViewById(R.id.iv_check_box);
            userIcon = itemView.findViewById(R.id.iv_user_icon);
            phoneView = itemView.findViewById(R.id.tv_user_phone);
            currentAccountView = itemView.findViewById(R.id.tv_current_account);
        }
    }

    public interface OnItemClickListener {

        void onItemClick(int position);

    }

    /**
     * 全选
     */
    public void selectAll() {
        selectedPositions.clear();
        // Starts from an empty selection. It adds positions 1 through size-1 and skips the current
        // account at 0. For example, 4 users give "1", "2", "3", and one user gives an empty
        // selection.
        if (users != null && users.size() > 1) {
            for (int i = 1; i < users.size(); i++) {
                selectedPositions.add(String.valueOf(i));
            }
        }
        this.notifyDataSetChanged();
    }

    /**
     * 清空选择
     */
    public void clearSelection() {
        selectedPositions.clear();
        this.notifyDataSetChanged();
    }

}
