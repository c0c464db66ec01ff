/*
 * Holds the constituent changes returned by the getelementchange call, parsed from the list key
 * into the change bean nested in UsEtfProfileResponse. Because that bean is shared, any edit to it
 * changes this response too.
 */
package com.yx.basic.model.http.api.profile.response;

import androidx.annotation.Keep;

import com.google.gson.annotations.SerializedName;

import java.util.List;

/**
 * @description ETF组成变化
 */
@Keep
public class EtfCompositionChangeResponse {

  @SerializedName("list")
  private List<UsEtfProfileResponse.ElementChangeInfoBean> mChangeInfoBeanList;

  public List<UsEtfProfileResponse.ElementChangeInfoBean> getChangeInfoBeanList() {
    return mChangeInfoBeanList;
  }

  public void setChangeInfoBeanList(List<UsEtfProfileResponse.ElementChangeInfoBean> changeInfoBeanList) {
    mChangeInfoBeanList = changeInfoBeanList;
  }

}
