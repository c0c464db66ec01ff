/*
 * Holds the event tips of a stock under noteList. Each tip pairs its text with the eventId that an
 * EventCLoseRequest takes to close it. The list stays null when the key is absent.
 */
package com.yx.basic.model.http.api.event.response;

import androidx.annotation.Keep;

import java.util.ArrayList;

/**
 * Event tips shown over a stock's quote.
 */
@Keep
public class EventTipResponse {
    private ArrayList<ListBean> noteList;

    public ArrayList<ListBean> getNoteList() {
        return noteList;
    }

    /**
     * One event tip.
     */
    @Keep
    public static class ListBean {
        private String eventId;
        private String eventContent;

        public String getEventId() {
            return eventId;
        }

        public String getEventContent() {
            return eventContent;
        }
    }
}
