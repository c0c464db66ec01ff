/*
 * A greenDAO entity keyed by a Long id and carrying the same nine broker strings as BrokerDb. Here
 * broker_code is an ordinary column, so several rows may share a code. The all-field constructor
 * takes the id first and then the strings in declaration order. The empty constructor leaves every
 * field null, and each accessor reads or writes one field unchecked.
 */
package com.fentalor.stock.bean.db;

import org.greenrobot.greendao.annotation.Entity;
import org.greenrobot.greendao.annotation.Id;

/**
 * A broker as listed by the server, with its comma-separated seat codes.
 */
@Entity
public class BrokerNewDb {
    /**
     * A boxed Long lets the key be null before insertion, in which case SQLite assigns the row id.
     */
    @Id
    private Long id;
    private String broker_code;
    private String participant_id;
    private String traditional_full_name;
    private String english_full_name;
    private String traditional_abb_name;
    private String simplified_abb_name;
    private String english_abb_name;
    private String participant_id_settle;
    private String participant_name_settle;

    /**
     * Position-based like BrokerDb's constructor, with the Long id added in front, so the string
     * arguments are shifted by one place compared with that class.
     */
    public BrokerNewDb(Long id, String broker_code, String participant_id, String traditional_full_name, String english_full_name, String traditional_abb_name, String simplified_abb_name, String english_abb_name, String participant_id_settle, String participant_name_settle) {
        this.id = id;
        this.broker_code = broker_code;
        this.participant_id = participant_id;
        this.traditional_full_name = traditional_full_name;
        this.english_full_name = english_full_name;
        this.traditional_abb_name = traditional_abb_name;
        this.simplified_abb_name = simplified_abb_name;
        this.english_abb_name = english_abb_name;
        this.participant_id_settle = participant_id_settle;
        this.participant_name_settle = participant_name_settle;
    }

    /**
     * Leaves every field null, including the id.
     */
    public BrokerNewDb() {
    }

    public Long getId() {
        return this.id;
    }

    /**
     * Setting the id of an existing row makes a later save update that row instead of adding a new
     * one.
     */
    public void setId(Long id) {
        this.id = id;
    }

    public String getBroker_code() {
        return this.broker_code;
    }

    /**
     * Not unique here, unlike BrokerDb, where the same field is the primary key.
     */
    public void setBroker_code(String broker_code) {
        this.broker_code = broker_code;
    }

    public String getParticipant_id() {
        return this.participant_id;
    }

    public void setParticipant_id(String participant_id) {
        this.participant_id = participant_id;
    }

    public String getTraditional_full_name() {
        return this.traditional_full_name;
    }

    public void setTraditional_full_name(String traditional_full_name) {
        this.traditional_full_name = traditional_full_name;
    }

    public String getEnglish_full_name() {
        return this.english_full_name;
    }

    public void setEnglish_full_name(String english_full_name) {
        this.english_full_name = english_full_name;
    }

    public String getTraditional_abb_name() {
        return this.traditional_abb_name;
    }

    public void setTraditional_abb_name(String traditional_abb_name) {
        this.traditional_abb_name = traditional_abb_name;
    }

    public String getSimplified_abb_name() {
        return this.simplified_abb_name;
    }

    public void setSimplified_abb_name(String simplified_abb_name) {
        this.simplified_abb_name = simplified_abb_name;
    }

    public String getEnglish_abb_name() {
        return this.english_abb_name;
    }

    public void setEnglish_abb_name(String english_abb_name) {
        this.english_abb_name = english_abb_name;
    }

    public String getParticipant_id_settle() {
        return this.participant_id_settle;
    }

    public void setParticipant_id_settle(String participant_id_settle) {
        this.participant_id_settle = participant_id_settle;
    }

    public String getParticipant_name_settle() {
        return this.participant_name_settle;
    }

    public void setParticipant_name_settle(String participant_name_settle) {
        this.participant_name_settle = participant_name_settle;
    }
}
