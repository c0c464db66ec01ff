/*
 * Holds one error record as a plain bean that travels from the local table to the upload. The
 * static insert fills type, code, name, description and URL, then hands the object to ElkLogDao,
 * which writes the row and stores the new row id back into the object. The remaining fields keep
 * their defaults (0 or null) unless they are set before a direct ElkLogDao.insertLog call.
 */
package com.yx.basic.utils.log;

import androidx.annotation.Keep;

/**
 * One ELK record: an API, DNS, upgrade or H5 error stored by ElkLogDao until LogUploader sends it.
 */
@Keep
public class ElkLog {
    /**
     * Local SQLite row id, set by ElkLogDao on insert and on read. It is transient, so it is not
     * part of the record's serialized content. deleteLogs uses it to remove the row once the
     * record has been sent.
     */
    private transient long id;
    private String type;
    private String code;
    private String name;
    private String desc;
    private String url;
    private int lang_type;
    private int net_type;
    private String platform_version;
    private String uuid;

    /**
     * Builds a record from its main fields and stores it.
     */
    public static long insert(String type, String code, String name, String desc, String url) {
        ElkLog log = new ElkLog();
        log.setType(type);
        log.setCode(code);
        log.setName(name);
        log.setDesc(desc);
        log.setUrl(url);
        // The DAO also writes this id into log, so the returned value and log.getId() agree.
        return ElkLogDao.insertLog(log);
    }

    public long getId() {
        return id;
    }

    public void setId(long id) {
        this.id = id;
    }

    public String getType() {
        return type;
    }

    public void setType(String type) {
        this.type = type;
    }

    public String getCode() {
        return code;
    }

    public void setCode(String code) {
        this.code = code;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getDesc() {
        return desc;
    }

    public void setDesc(String desc) {
        this.desc = desc;
    }

    public String getUrl() {
        return url;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    public int getLang_type() {
        return lang_type;
    }

    public void setLang_type(int lang_type) {
        this.lang_type = lang_type;
    }

    public int getNet_type() {
        return net_type;
    }

    public void setNet_type(int net_type) {
        this.net_type = net_type;
    }

    public String getPlatform_version() {
        return platform_version;
    }

    public void setPlatform_version(String platform_version) {
        this.platform_version = platform_version;
    }

    public String getUuid() {
        return uuid;
    }

    public void setUuid(String uuid) {
        this.uuid = uuid;
    }
}
