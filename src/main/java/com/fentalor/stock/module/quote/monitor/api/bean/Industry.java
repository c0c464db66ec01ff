package com.fentalor.stock.module.quote.monitor.api.bean;

import android.os.Parcel;
import android.os.Parcelable;
import android.text.TextUtils;

import androidx.annotation.Keep;

import java.util.Locale;
import java.util.Objects;

/**
 * An industry of a market: its code, its name in the current language and the pinyin of the
 * Chinese name (for the A-Z index). Two industries are equal when their codes are.
 */
@Keep
public class Industry implements Parcelable {
    private String code;
    private String name;
    private String pinyin;
    private int num;

    public Industry() {
    }

    protected Industry(Parcel in) {
        code = in.readString();
        name = in.readString();
        pinyin = in.readString();
        num = in.readInt();
    }

    public static final Creator<Industry> CREATOR = new Creator<Industry>() {
        @Override
        public Industry createFromParcel(Parcel in) {
            return new Industry(in);
        }

        @Override
        public Industry[] newArray(int size) {
            return new Industry[size];
        }
    };

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(code);
        dest.writeString(name);
        dest.writeString(pinyin);
        dest.writeInt(num);
    }

    @Override
    public int describeContents() {
        return 0;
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

    public String getPinyin() {
        return pinyin == null ? "" : pinyin;
    }

    public void setPinyin(String pinyin) {
        this.pinyin = pinyin;
    }

    /** The first letter of the pinyin, upper case; "#" when there is none. */
    public int getNum() {
        return num;
    }

    public String getPinyinFirst() {
        return TextUtils.isEmpty(pinyin) ? "#" : pinyin.substring(0, 1).toUpperCase(Locale.ROOT);
    }

    @Override
    public boolean equals(Object o) {
        return o instanceof Industry && Objects.equals(code, ((Industry) o).code);
    }

    @Override
    public int hashCode() {
        return Objects.hashCode(code);
    }
}
