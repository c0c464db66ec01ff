/*
 * Holds the constituents returned by the getelement call, read from the list key into the element
 * bean nested in UsEtfProfileResponse. The list stays null when the key is absent.
 */
package com.yx.basic.model.http.api.profile.response;

import androidx.annotation.Keep;

import com.google.gson.annotations.SerializedName;

import java.util.List;

/**
 * @description ETF组成查询
 */
@Keep
public class EtfCompositionResponse {

  @SerializedName("list")
  private List<UsEtfProfileResponse.ElementInfoBean> mInfoBeans;

  public List<UsEtfProfileResponse.ElementInfoBean> getInfoBeans() {
    return mInfoBeans;
  }

  public void setInfoBeans(List<UsEtfProfileResponse.ElementInfoBean> infoBeans) {
    mInfoBeans = infoBeans;
  }
}
