/*
 * Carries a stock's company events under the JSON key noteList. Each ListBean holds a date, a
 * title, the event text and a detail page address, all as strings. A missing list stays null.
 */
package com.yx.basic.model.http.api.event.response;

import androidx.annotation.Keep;

import java.util.List;

/**
 * Company events listed with a stock's announcements.
 */
@Keep
public class EventNoticeResponse {
    private List<ListBean> noteList;

    public List<ListBean> getNoteList() {
        return noteList;
    }

    /**
     * One company event; the date is yyyy-MM-dd.
     */
    @Keep
    public static class ListBean {
        /**
         * The date is kept as text. Parse it with the yyyy-MM-dd pattern before comparing or
         * sorting dates.
         */
        private String eventDate;
        private String eventTitle;
        private String eventContent;
        private String detailUrl;

        public String getEventDate() {
            return eventDate;
        }

        public String getEventTitle() {
            return eventTitle;
        }

        public String getEventContent() {
            return eventContent;
        }

        public String getDetailUrl() {
            return detailUrl;
        }
    }
}
