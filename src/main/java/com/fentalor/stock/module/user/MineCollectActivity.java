/*
 * Shows the user's starred news as a paged list, lets them select and remove items in bulk, and
 * keeps the list in step with star changes posted on the app's event bus. loadStarNews fetches
 * pages of 30, using the current list size as the offset, and appends them to newsList;
 * refreshView then redraws the adapter, which holds that same list. In edit mode, taps toggle
 * selection, and deleteSelected removes the selected items at once, sends their ids, and restores
 * a snapshot if the request fails. The fields loading and loadDisposable let onResume restart a
 * page load that stopped before it got an answer.
 */
package com.fentalor.stock.module.user;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.fentalor.stock.R;
import com.fentalor.stock.bean.event.StarChangeEvent;
import com.fentalor.stock.constants.network.ResponseCallback;
import com.fentalor.stock.module.information.api.InformationLoader;
import com.fentalor.stock.module.information.api.bean.StarNews;
import com.fentalor.stock.module.information.api.response.StarListResponse;
import com.fentalor.stock.module.web.InfoDetailActivity;
import com.fentalor.stock.utils.ImageLoader;
import com.fentalor.stock.utils.dialog.DialogHelper;
import com.fentalor.stock.views.recycler.SlimAdapter;
import com.fentalor.stock.views.recycler.SlimInjector;
import com.fentalor.stock.views.recycler.holder.SlimViewHolder;
import com.fentalor.stock.views.state.StateLayout;
import com.trello.rxlifecycle4.android.ActivityEvent;
import com.yx.basic.base.BaseActivity;
import com.yx.basic.base.BaseApplication;
import com.yx.basic.common.SingleManager;
import com.yx.basic.util.DateUtils;
import com.yx.basic.util.UIUtil;
import com.yx.basic.model.http.engine.base.BaseResponse;

import io.reactivex.rxjava3.disposables.Disposable;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.Locale;

/**
 * @Description: 我的收藏
 */
public class MineCollectActivity extends BaseActivity {

    private RecyclerView recyclerView;
    private TextView editView;
    private StateLayout stateLayout;
    private Button deleteButton;
    private SlimAdapter adapter;
    /**
     * The adapter is given this exact list instance, and the list is only ever changed in place,
     * so the adapter sees each change once it is notified.
     */
    private List<StarNews> newsList = new ArrayList<>();
    private boolean editMode;
    /**
     * removedIndex and removedNews form a one-slot undo for the last un-star event, and -1 means
     * no item is pending.
     */
    private int removedIndex;
    private StarNews removedNews;
    private InformationLoader loader = new InformationLoader();
    /**
     * A load counts as cut off when loading is still true but this subscription is already
     * disposed.
     */
    private Disposable loadDisposable;
    private boolean loading;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_mine_collect);
        setupViews();
        loadStarNews();
    }

    private void setupViews() {
        editView = findViewById(R.id.edit_tv);
        deleteButton = findViewById(R.id.delete_btn);

        stateLayout = findViewById(R.id.state_layout);
        // A reload resumes at offset newsList.size(), so items already on screen are kept rather
        // than fetched again.
        stateLayout.setOnReloadListener(this::loadStarNews);

        initRecyclerView();
        initScrollListener();
        editView.setOnClickListener(this::onEditClick);
        deleteButton.setOnClickListener(this::onDeleteClick);


        SingleManager.getRxBus().toAutoLifecycleObservable(this, StarChangeEvent.class)
                .subscribe(new ResponseCallback<StarChangeEvent>() {
                    @Override
                    public void onNext(StarChangeEvent starChangeEvent) {
                        super.onNext(starChangeEvent);
                        // The loop finds the first item whose id matches. If none matches,
                        // removedIndex stays -1 and removedNews keeps its earlier value.
                        if (!starChangeEvent.isStarred() || deleteButton == null) {
                            //取消了收藏
                            removedIndex = -1;
                            for (int i = 0; i < newsList.size(); i++) {
                                if (newsList.get(i).getNewsId().equals(starChangeEvent.getNewsId())){
                                    removedIndex = i;
                                    break;
                                }
                            }
                            if (removedIndex != -1) {
                                // The adapter is not notified here, so the removal shows on the
                                // next refreshView, such as the one in onResume.
                                removedNews = newsList.remove(removedIndex);
                            }
                        } else {
                            //撤回取消的收藏
                            if (removedNews != null && removedIndex != -1
                                    && removedNews.getNewsId().equals(starChangeEvent.getNewsId())) {
                                // The item goes back at its old index, or at the end if the list
                                // has shrunk, and only when it is the pending un-star.
                                newsList.add(Math.min(removedIndex, newsList.size()), removedNews);
                                // Clearing both fields stops a repeated star event for the same id
                                // from inserting the item twice.
                                removedNews = null;
                                removedIndex = -1;
                            }
                        }
                    }
                });


    }

    private void initRecyclerView() {
        recyclerView = findViewById(R.id.recycler_view);
        recyclerView.setLayoutManager(new LinearLayoutManager(this));

        adapter = SlimAdapter.create()
                .register(R.layout.star_news_item,
                        new SlimInjector<StarNews>() {
                            @Override
                            public void onInject(StarNews data, SlimViewHolder<? extends SlimViewHolder> holder) {
                                // The selection state is read from newsList at the holder's
                                // position, while the text and image come from the data argument.
                                int position = holder.getItemPosition();
                                StarNews starNews = newsList.get(position);
                                if (starNews.isSelected()) {
                                    holder.<ImageView>findView(R.id.select_status_iv)
                                            .setImageResource(R.drawable.ic_selected);
                                    holder.findView(R.id.border_layout).setBackgroundResource(R.drawable.star_news_item_selected_bg);
                                } else {
                                    holder.<ImageView>findView(R.id.select_status_iv).setImageResource(R.drawable.ic_un_select);
                                    holder.findView(R.id.border_layout).setBackgroundResource(R.drawable.star_news_item_bg);
                                }

                                // Each bound item sets the delete button's visibility, and the
                                // value it sets is the same as updateDeleteButton's whenever the
                                // list is not empty.
                                if (editMode) {
                                    holder.visible(R.id.select_status_iv);
                                    deleteButton.setVisibility(View.VISIBLE);
                                } else {
                                    holder.gone(R.id.select_status_iv);
                                    deleteButton.setVisibility(View.GONE);
                                }

                                holder.text(R.id.title_tv, data.getTitle());
                                holder.text(R.id.source_tv, data.getSource());
                                holder.text(R.id.time_tv, DateUtils.formatTime(data.getPublishTime()));

                                // Only the first image URL is used. When it is blank the poster
                                // view stays visible, but nothing is loaded into it.
                                List<String> imageUrl = data.getImageUrl();
                                if (imageUrl != null && !imageUrl.isEmpty()) {
                                    holder.visible(R.id.poster_iv);
                                    String posterUrl = imageUrl.get(0);
                                    if (!TextUtils.isEmpty(posterUrl)) {
                                        ImageLoader.loadRoundedIfAlive(BaseApplication.getInstance(), posterUrl,
                                                UIUtil.dpToPx(2.0F), holder.<ImageView>findView(R.id.poster_iv));
                                    }
                                } else {
                                    holder.gone(R.id.poster_iv);
                                }

                                holder.clicked(R.id.item_view, v -> {
                                    if (editMode) {
                                        // the position is read again when clicked
                                        StarNews clickedNews = newsList.get(holder.getItemPosition());
                                        clickedNews.setSelected(!clickedNews.isSelected());
                                        refreshView();
                                    } else {
                                        // Only skip types 1 and 2 open a detail page, and the type
                                        // goes on to it unchanged; any other value makes the tap
                                        // do nothing.
                                        int skipType = data.getSkipType();
                                        if (skipType == 1) {
                                            InfoDetailActivity.start(MineCollectActivity.this, "", 1, data.getNewsId());
                                        } else if (skipType == 2) {
                                            InfoDetailActivity.start(MineCollectActivity.this, "", 2, data.getNewsId());
                                        }
                                    }
                                });

                            }
                        }).attachTo(recyclerView);
        adapter.updateData(newsList);
    }

    private void onDeleteClick(View v) {
        // The count is taken when the button is tapped and shown in the confirm text, and nothing
        // is deleted until the user confirms.
        int selectedCount = getSelectedCount();
        DialogHelper.showConfirmDialog(this,
                String.format(getString(R.string.confirm_delete_count), selectedCount),
                () -> deleteSelected());
    }

    private void deleteSelected() {
        // The snapshot holds the same item objects in their old order, so on a failure the
        // restored items still carry their selection flags.
        final List<StarNews> before = new ArrayList<>(newsList);
        Iterator<StarNews> iterator = newsList.iterator();
        StringBuilder newsIds = new StringBuilder();
        while (iterator.hasNext()) {
            StarNews news = iterator.next();
            if (news.isSelected()) {
                // For example, if ids a and b are selected this builds "a|b|", and the next step
                // drops the trailing separator to send "a|b".
                newsIds.append(news.getNewsId()).append("|");
                iterator.remove();
            }
        }
        // With nothing selected the string stays empty; updateDeleteButton disables the button in
        // that case.
        if (newsIds.length() > 0)
            newsIds.deleteCharAt(newsIds.lastIndexOf("|"));
        // The subscription ends at onStop, so if the activity stops before the answer arrives,
        // neither callback runs and the pruned list stays as it is.
        loader.starInformation(newsIds.toString(), false)
                .compose(bindUntilEvent(ActivityEvent.STOP))
                .subscribe(new ResponseCallback<BaseResponse<Object>>() {
                    @Override
                    public void onError(Throwable e) {
                        DialogHelper.showToastResId(R.string.delete_fail);
                        newsList.clear();
                        newsList.addAll(before);
                        refreshView();
                    }

                    @Override
                    public void onNext(BaseResponse<Object> response) {
                        if (response.isSuccess()) {
                            DialogHelper.showToastResId(R.string.delete_success);
                            refreshView();
                            // Once fewer than one page of items is left, another page is fetched
                            // at offset newsList.size() to fill the list back up.
                            if (newsList.size() < 30){
                                loadStarNews();
                            }
                        } else {
                            DialogHelper.showToast(response.getMsg());
                            newsList.clear();
                            newsList.addAll(before);
                            refreshView();
                        }
                    }
                });

    }


    private void onEditClick(View v) {
        // Leaving edit mode clears every selection, so old selections do not come back on the next
        // edit.
        editMode = !editMode;
        if (!editMode) {
            //取消编辑
            for (StarNews starNews : newsList) {
                starNews.setSelected(false);
            }
            editView.setText(R.string.edit);
        } else {
            editView.setText(R.string.cancel);
        }
        refreshView();
    }

    @Override
    protected void onResume() {
        super.onResume();
        refreshView();
        // The ActivityEvent.STOP binding disposes a running load without calling onNext or
        // onError, which leaves loading true; this check finds that case and loads again.
        if (loading && loadDisposable != null && loadDisposable.isDisposed()) {
            loadStarNews();
        }
    }

    private void refreshView() {
        // An empty list also forces edit mode off. Switching to the content view is left to a
        // successful load.
        if (newsList.isEmpty()) {
            stateLayout.showEmptyView();
            editView.setVisibility(View.GONE);
            editMode = false;
        }
        updateDeleteButton();
        adapter.notifyDataSetChanged();
    }

    private void updateDeleteButton() {
        if (editMode && !newsList.isEmpty()) {
            deleteButton.setVisibility(View.VISIBLE);
        } else {
            deleteButton.setVisibility(View.GONE);
        }
        int selectedCount = getSelectedCount();
        if (selectedCount <= 0) {
            deleteButton.setText(getString(R.string.delete));
        } else {
            // For example, three selected items give the delete label followed by "(3)".
            // Locale.CHINA fixes how the number is formatted.
            deleteButton.setText(String.format(Locale.CHINA, "%s(%d)", getString(R.string.delete), selectedCount));
        }
        deleteButton.setEnabled(selectedCount > 0);
    }

    private int getSelectedCount() {
        int selectedCount = 0;
        for (StarNews news : newsList) {
            if (news.isSelected()) {
                selectedCount++;
            }
        }
        return selectedCount;
    }

    private void loadStarNews() {
        // A load still in flight is cancelled first, so two requests with the same offset cannot
        // both append the same page.
        if (loadDisposable != null && !loadDisposable.isDisposed()) {
            loadDisposable.dispose();
        }
        loading = true;
        // The offset is the number of items already held. With 30 loaded, for example, the request
        // asks for 30 more starting at 30.
        loader.getStarNewsList(30, newsList.size()).compose(bindUntilEvent(ActivityEvent.STOP))
                .subscribe(new ResponseCallback<BaseResponse<StarListResponse>>() {
                    @Override
                    public void onError(Throwable e) {
                        // loading is reset before the error is handled, so onResume does not treat
                        // this failed load as one to restart.
                        loading = false;
                        super.onError(e);
                        stateLayout.showErrorView();
                    }

                    @Override
                    public void onNext(BaseResponse<StarListResponse> starListResponse) {
                        loading = false;
                        if (starListResponse.isSuccess()) {
                            // New items are appended after the old ones and are never merged, so
                            // the list stays correct only while each offset matches the server's
                            // order.
                            newsList.addAll(starListResponse.getData().getStarNewsList());
                            if (newsList.isEmpty()) {
                                stateLayout.showEmptyView();
                                editView.setVisibility(View.GONE);
                            }else{
                                stateLayout.showCustomView();
                                editView.setVisibility(View.VISIBLE);
                            }
                            refreshView();
                        }else{
                            DialogHelper.showToast(starListResponse.getMsg());
                            stateLayout.showErrorView();
                        }
                    }

                    @Override
                    public void onSubscribe(Disposable disposable) {
                        super.onSubscribe(disposable);
                        // The disposable is kept so that loadStarNews can cancel this request and
                        // onResume can see whether it was cut off.
                        loadDisposable = disposable;
                    }
                });
    }


    private void initScrollListener() {
        recyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
            // This holds the direction of the most recent scroll step, so a bounce or an upward
            // fling that ends at the bottom does not trigger a load.
            boolean scrollingDown = false;

            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                super.onScrolled(recyclerView, dx, dy);
                scrollingDown = dy > 0;
            }

            @Override
            public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
                super.onScrollStateChanged(recyclerView, newState);
                LinearLayoutManager lm = (LinearLayoutManager) recyclerView.getLayoutManager();

                if (newState == RecyclerView.SCROLL_STATE_IDLE) {
                    // When scrolling comes to rest with the last item fully visible after moving
                    // down, the next page is requested. There is no end-of-data check, so each
                    // such scroll sends a request.
                    if (lm.findLastCompletelyVisibleItemPosition() == lm.getItemCount() - 1) {
                        if (scrollingDown) {
                            loadStarNews();
                        }
                    }
                }
            }
        });


    }

}
