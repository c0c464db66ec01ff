package com.fentalor.stock.views.recycler;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.fentalor.stock.views.recycler.holder.SlimViewHolder;

import java.lang.reflect.ParameterizedType;
import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.List;

/**
 * A RecyclerView adapter without holder classes: each item class is registered with a row layout
 * and a SlimInjector that binds the item to that row. An item takes the first registration whose
 * class it is an instance of; a registration without a class takes any item.
 */
public class SlimAdapter extends RecyclerView.Adapter<SlimViewHolder> {

    private static class Entry {
        final int layoutRes;
        final Class<?> dataClass;
        final SlimInjector<Object> injector;

        Entry(int layoutRes, Class<?> dataClass, SlimInjector<Object> injector) {
            this.layoutRes = layoutRes;
            this.dataClass = dataClass;
            this.injector = injector;
        }
    }

    private final List<Entry> entries = new ArrayList<>();
    private List<?> data = new ArrayList<>();

    public static SlimAdapter create() {
        return new SlimAdapter();
    }

    @SuppressWarnings("unchecked")
    public <T> SlimAdapter register(int layoutRes, Class<T> dataClass, SlimInjector<T> injector) {
        entries.add(new Entry(layoutRes, dataClass, (SlimInjector<Object>) injector));
        return this;
    }

    /** The item class is read from the injector's type argument, when its class declares one. */
    public <T> SlimAdapter register(int layoutRes, SlimInjector<T> injector) {
        return register(layoutRes, injectedClass(injector), injector);
    }

    @SuppressWarnings("unchecked")
    private static <T> Class<T> injectedClass(SlimInjector<T> injector) {
        for (Type type : injector.getClass().getGenericInterfaces()) {
            if (type instanceof ParameterizedType
                    && ((ParameterizedType) type).getRawType() == SlimInjector.class) {
                Type arg = ((ParameterizedType) type).getActualTypeArguments()[0];
                if (arg instanceof Class) {
                    return (Class<T>) arg;
                }
                if (arg instanceof ParameterizedType) {
                    return (Class<T>) ((ParameterizedType) arg).getRawType();
                }
            }
        }
        return null;
    }

    /** register under the name some screens use. */
    public <T> SlimAdapter bind(int layoutRes, SlimInjector<T> injector) {
        return register(layoutRes, injector);
    }

    public SlimAdapter attachTo(RecyclerView recyclerView) {
        if (recyclerView.getLayoutManager() == null) {
            recyclerView.setLayoutManager(new LinearLayoutManager(recyclerView.getContext()));
        }
        recyclerView.setAdapter(this);
        return this;
    }

    public SlimAdapter updateData(List<?> data) {
        this.data = data == null ? new ArrayList<>() : data;
        notifyDataSetChanged();
        return this;
    }

    /** updateData under the name some screens use. */
    public SlimAdapter setItems(List<?> data) {
        return updateData(data);
    }

    public List<?> getData() {
        return data;
    }

    public Object getItem(int position) {
        return data.get(position);
    }

    @Override
    public int getItemCount() {
        return data.size();
    }

    @Override
    public int getItemViewType(int position) {
        Object item = data.get(position);
        // the item's own class first (a subclass may have its own layout), then its supertypes
        for (int i = 0; i < entries.size(); i++) {
            if (item != null && entries.get(i).dataClass == item.getClass()) {
                return i;
            }
        }
        for (int i = 0; i < entries.size(); i++) {
            Class<?> dataClass = entries.get(i).dataClass;
            if (dataClass == null || dataClass.isInstance(item)) {
                return i;
            }
        }
        throw new IllegalStateException("no layout registered for " + (item == null ? null : item.getClass()));
    }

    @NonNull
    @Override
    public SlimViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(entries.get(viewType).layoutRes, parent, false);
        return new SlimViewHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull SlimViewHolder holder, int position) {
        entries.get(holder.getItemViewType()).injector.onInject(data.get(position), holder);
    }
}
