package com.fentalor.stock.data.news.read;

import android.text.TextUtils;

import com.yx.basic.common.MmkvStore;

/**
 * Which news items the user has opened, kept by news id on the device, so lists can grey their
 * titles across runs.
 */
public class NewsReadManager {
    /** A news item as the read state knows it: by its id. */
    public interface Item {
        String getNewsId();
    }

    public static class ReadState {
        private final boolean read;

        ReadState(boolean read) {
            this.read = read;
        }

        public boolean isRead() {
            return read;
        }
    }

    private static volatile NewsReadManager instance;
    private final MmkvStore store = new MmkvStore("news_read_state");

    public static NewsReadManager getInstance() {
        if (instance == null) {
            synchronized (NewsReadManager.class) {
                if (instance == null) {
                    instance = new NewsReadManager();
                }
            }
        }
        return instance;
    }

    public ReadState getReadState(Item item) {
        return new ReadState(item != null && !TextUtils.isEmpty(item.getNewsId())
                && store.getBooleanOrDefault(item.getNewsId(), false));
    }

    public void markRead(Item item) {
        if (item != null && !TextUtils.isEmpty(item.getNewsId())) {
            store.putBoolean(item.getNewsId(), true);
        }
    }
}
