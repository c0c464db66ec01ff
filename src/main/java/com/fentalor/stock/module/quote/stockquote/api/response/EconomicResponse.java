package com.fentalor.stock.module.quote.stockquote.api.response;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.ArrayList;

/**
 * Brokers holding a stock (participant shareholding): the buying side (largest increases) and
 * the selling side (largest decreases) over the asked period.
 */
public class EconomicResponse {
    private String latestTime;
    private int brokerCount;
    private double totalHoldRatio;
    private ArrayList<Economic> bList;
    private ArrayList<Economic> sList;

    public String getLatestTime() {
        return latestTime;
    }

    public int getBrokerCount() {
        return brokerCount;
    }

    /** Ratio of the issued shares the listed brokers hold, in hundredths of a percent. */
    public double getTotalHoldRatio() {
        return totalHoldRatio;
    }

    public ArrayList<Economic> getbList() {
        return bList;
    }

    public ArrayList<Economic> getsList() {
        return sList;
    }

    /** One broker: its code, shares held (change for the period) and ratio in hundredths of a percent. */
    public static class Economic implements Parcelable {
        private String brokerCode;
        private long holdVolume;
        private int holdRatio;

        public Economic() {
        }

        protected Economic(Parcel in) {
            brokerCode = in.readString();
            holdVolume = in.readLong();
            holdRatio = in.readInt();
        }

        public static final Creator<Economic> CREATOR = new Creator<Economic>() {
            @Override
            public Economic createFromParcel(Parcel in) {
                return new Economic(in);
            }

            @Override
            public Economic[] newArray(int size) {
                return new Economic[size];
            }
        };

        public String getBrokerCode() {
            return brokerCode;
        }

        public void setBrokerCode(String brokerCode) {
            this.brokerCode = brokerCode;
        }

        public long getHoldVolume() {
            return holdVolume;
        }

        public int getHoldRatio() {
            return holdRatio;
        }

        @Override
        public int describeContents() {
            return 0;
        }

        @Override
        public void writeToParcel(Parcel dest, int flags) {
            dest.writeString(brokerCode);
            dest.writeLong(holdVolume);
            dest.writeInt(holdRatio);
        }
    }
}
