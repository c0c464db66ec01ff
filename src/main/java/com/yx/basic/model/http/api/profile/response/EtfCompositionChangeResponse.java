package com.yx.basic.model.http.api.profile.response;

import androidx.annotation.Keep;

import d.a.a.v.c_2;

import java.util.List;

/**
 * @description ETF组成变化
 */
@Keep
public class EtfCompositionChangeResponse {

  /**
   * Reuses UsEtfProfileResponse.ElementChangeInfoBean, so changes to that type reach this
   * response. May be null, so check before iterating.
   */
  @c_2("list")
  private List<UsEtfProfileResponse.ElementChangeInfoBean> mChangeInfoBeanList;

  public List<UsEtfProfileResponse.ElementChangeInfoBean> getChangeInfoBeanList() {
    return mChangeInfoBeanList;
  }

  public void setChangeInfoBeanList(List<UsEtfProfileResponse.ElementChangeInfoBean> changeInfoBeanList) {
    mChangeInfoBeanList = changeInfoBeanList;
  }

}
