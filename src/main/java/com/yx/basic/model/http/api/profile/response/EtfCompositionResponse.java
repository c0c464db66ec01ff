package com.yx.basic.model.http.api.profile.response;

import androidx.annotation.Keep;

import d.a.a.v.c_2;

import java.util.List;

/**
 * @description ETF组成查询
 */
@Keep
public class EtfCompositionResponse {

  /**
   * Shares UsEtfProfileResponse.ElementInfoBean, so changes to that type reach this response too.
   * May be null.
   */
  @c_2("list")
  private List<UsEtfProfileResponse.ElementInfoBean> mInfoBeans;

  public List<UsEtfProfileResponse.ElementInfoBean> getInfoBeans() {
    return mInfoBeans;
  }

  public void setInfoBeans(List<UsEtfProfileResponse.ElementInfoBean> infoBeans) {
    mInfoBeans = infoBeans;
  }
}
