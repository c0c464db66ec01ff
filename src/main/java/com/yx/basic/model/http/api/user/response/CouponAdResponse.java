package com.yx.basic.model.http.api.user.response;

import androidx.annotation.Keep;

import java.util.List;

/**
 * Coupon advertisement: the coupons released to the user, each with its name in the three app
 * languages and whether the user already holds it unused (user_status 1).
 */
@Keep
public class CouponAdResponse {
    private List<Coupon> list;

    public List<Coupon> getList() {
        return list;
    }

    @Keep
    public static class Coupon {
        private int user_status;
        private String kupon_name_cn;
        private String kupon_name_ct;
        private String kupon_name_en;

        public int getUser_status() {
            return user_status;
        }

        public String getKupon_name_cn() {
            return kupon_name_cn;
        }

        public String getKupon_name_ct() {
            return kupon_name_ct;
        }

        public String getKupon_name_en() {
            return kupon_name_en;
        }
    }
}
