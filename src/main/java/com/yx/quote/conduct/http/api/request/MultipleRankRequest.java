/*
 * Turns a list of RankInfo into a body whose codelist array holds one RankRequest per entry. Each
 * entry copies market, code, paging, sort, page direction, level and options unchanged. Options is
 * a separate Parcelable filter holder with a fixed parcel layout: type, leverage and secu_code,
 * then each nullable maturity bound as a presence byte followed by the int when it is present.
 */
package com.yx.quote.conduct.http.api.request;

import android.os.Parcel;
import android.os.Parcelable;

import androidx.annotation.Keep;

import com.yx.quote.domainmodel.stream.bean.RankInfo;

import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;
import java.util.List;

@Keep
public class MultipleRankRequest {

    @SerializedName("codelist")
    private List<RankRequest> requestList = new ArrayList<>();

    public MultipleRankRequest() {
    }

    /**
     * A null list leaves codelist as an empty array rather than failing. List order is kept in the
     * output.
     */
    public MultipleRankRequest(final List<RankInfo> infoList) {

        if (infoList != null) {
            for (RankInfo info : infoList) {

                RankRequest request = new RankRequest();
                request.market = info.getMarket();
                request.code = info.getCode();
                request.from = info.getFrom();
                request.count = info.getCount();
                request.sortType = info.getSort_type();
                // The field is spelled sortDirecttion, but the annotation sends it as
                // sortdirection, so the field's spelling never reaches the wire.
                request.sortDirecttion = info.getSort_direct();
                request.pagedirection = info.getPage_direct();
                request.level = info.getQuoteLevel();
                // options travels as a plain String here, not as an Options object.
                request.options = info.getOptions();

                requestList.add(request);
            }
        }
    }

    /**
     * One ranking query. Its fields are private and have no accessors, so the outer constructor is
     * the only place they are set.
     */
    @Keep
    public static class RankRequest {

        @SerializedName("market")
        private String market;
        @SerializedName("code")
        private String code;
        @SerializedName("from")
        private int from;
        @SerializedName("count")
        private int count;
        @SerializedName("sorttype")
        private int sortType;
        @SerializedName("sortdirection")
        private int sortDirecttion;
        @SerializedName("pagedirection")
        private int pagedirection;
        @SerializedName("level")
        private int level;
        @SerializedName("options")
        private String options;
    }

    @Keep
    public static class Options implements Parcelable {
        @SerializedName("type")
        public int type;
        @SerializedName("secu_code")
        public String secu_code;//正股代号
        /**
         * The bound is a boxed Integer so an unset bound can stay null. Gson then leaves it out of
         * the JSON, and the parcel records it as a 0 byte.
         */
        @SerializedName("maturity_low")
        public Integer maturity_low;//剩余到期时间 >= maturity_low
        @SerializedName("maturity_up")
        public Integer maturity_up;//剩余到期时间 <= maturity_up
        @SerializedName("leverage")
        public float leverage; //杠杆比率

        /**
         * Reads in exactly the order writeToParcel writes: type, leverage, secu_code, then for
         * each of maturity_low and maturity_up a flag byte and an optional int. For example, with
         * maturity_low null and maturity_up 30 the tail is byte 0, byte 1, int 30. Any change to
         * one method must be mirrored in the other, or every later field is read from the wrong
         * place.
         */
        protected Options(Parcel in) {
            type = in.readInt();
            leverage = in.readFloat();
            secu_code = in.readString();
            if (in.readByte() == 0) {
                maturity_low = null;
            } else {
                maturity_low = in.readInt();
            }
            if (in.readByte() == 0) {
                maturity_up = null;
            } else {
                maturity_up = in.readInt();
            }
        }

        @Override
        public int describeContents() {
            return 0;
        }

        @Override
        public void writeToParcel(Parcel dest, int flags) {
            dest.writeInt(type);
            dest.writeFloat(leverage);
            dest.writeString(secu_code);
            // A 0 byte stands for null and means no int follows. A 1 byte means the int comes
            // next.
            if (maturity_low == null) {
                dest.writeByte((byte) 0);
            } else {
                dest.writeByte((byte) 1);
                dest.writeInt(maturity_low);
            }
            if (maturity_up == null) {
                dest.writeByte((byte) 0);
            } else {
                dest.writeByte((byte) 1);
                dest.writeInt(maturity_up);
            }
        }


        /**
         * Required by Parcelable. createFromParcel delegates to the Parcel constructor, and
         * newArray returns a typed array of nulls.
         */
        public static final Creator<Options> CREATOR = new Creator<Options>() {
            @Override
            public Options createFromParcel(Parcel in) {
                return new Options(in);
            }

            @Override
            public Options[] newArray(int size) {
                return new Options[size];
            }
        };

        /**
         * Leaves type and leverage at 0 and secu_code and both bounds null, so the fields can be
         * set one by one.
         */
        public Options() {
        }
    }
}
