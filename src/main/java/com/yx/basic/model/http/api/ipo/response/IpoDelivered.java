/*
 * Holds one IPO entry as plain mutable fields with matching getters and setters and no logic of
 * its own. Every value starts as 0, false or null until a setter or a mapper fills it.
 */
package com.yx.basic.model.http.api.ipo.response;

import androidx.annotation.Keep;

@Keep
public class IpoDelivered {
  private int board;// 	板块
  private int status;
  private int subscribeStatus;
  private int subscribeFlag;// 申购标记
  private String boardName;
  private String applyCompnay;
  private String statusName;
  private String applyDate;
  private String subscribeId;
  /**
   * Read through isBooked rather than a get method, and false until set.
   */
  private boolean booked;

  public boolean isBooked() {
    return booked;
  }

  public void setBooked(boolean booked) {
    this.booked = booked;
  }

  public String getSubscribeId() {
    return subscribeId;
  }

  public void setSubscribeId(String subscribeId) {
    this.subscribeId = subscribeId;
  }

  public int getBoard() {
    return board;
  }

  public void setBoard(int board) {
    this.board = board;
  }

  public int getStatus() {
    return status;
  }

  public void setStatus(int status) {
    this.status = status;
  }

  public String getBoardName() {
    return boardName;
  }

  public void setBoardName(String boardName) {
    this.boardName = boardName;
  }

  public String getApplyCompnay() {
    return applyCompnay;
  }

  public void setApplyCompnay(String applyCompnay) {
    this.applyCompnay = applyCompnay;
  }

  public String getStatusName() {
    return statusName;
  }

  public void setStatusName(String statusName) {
    this.statusName = statusName;
  }

  public String getApplyDate() {
    return applyDate;
  }

  public void setApplyDate(String applyDate) {
    this.applyDate = applyDate;
  }

  public int getSubscribeStatus() {
    return subscribeStatus;
  }

  public void setSubscribeStatus(int subscribeStatus) {
    this.subscribeStatus = subscribeStatus;
  }

  public int getSubscribeFlag() {
    return subscribeFlag;
  }

  public void setSubscribeFlag(int subscribeFlag) {
    this.subscribeFlag = subscribeFlag;
  }
}
