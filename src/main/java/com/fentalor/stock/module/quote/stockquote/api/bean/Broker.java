/*
 * Read-only holder for an HK exchange participant. Fields keep the server's snake_case names, and
 * there are no setters, so only code that writes the fields directly can fill them. Strings that
 * are never set read as null, and id reads as 0.
 */
package com.fentalor.stock.module.quote.stockquote.api.bean;

/**
 * An HK exchange participant with its broker codes (comma separated) and names.
 */
public class Broker {
    private long id;
    /**
     * Kept as one string; splitting it into separate codes is left to callers.
     */
    private String broker_code;
    private String participant_id;
    private String traditional_full_name;
    private String english_full_name;
    private String traditional_abb_name;
    private String simplified_abb_name;
    private String english_abb_name;
    private String participant_id_settle;
    private String participant_name_settle;

    public long getId() {
        return id;
    }

    public String getBroker_code() {
        return broker_code;
    }

    public String getParticipant_id() {
        return participant_id;
    }

    public String getTraditional_full_name() {
        return traditional_full_name;
    }

    public String getEnglish_full_name() {
        return english_full_name;
    }

    public String getTraditional_abb_name() {
        return traditional_abb_name;
    }

    public String getSimplified_abb_name() {
        return simplified_abb_name;
    }

    public String getEnglish_abb_name() {
        return english_abb_name;
    }

    public String getParticipant_id_settle() {
        return participant_id_settle;
    }

    public String getParticipant_name_settle() {
        return participant_name_settle;
    }
}
