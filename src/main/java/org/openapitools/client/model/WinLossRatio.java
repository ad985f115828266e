/*
 * Pairs a win count with a loss count under the JSON keys win and loss. It only stores the two
 * counts and computes no ratio from them. The chainable win(...) and loss(...) return this for
 * building, and equality compares both counts.
 */
package org.openapitools.client.model;

import com.google.gson.annotations.SerializedName;
import java.util.Objects;

/**
 * WinLossRatio
 */
public class WinLossRatio {
  /**
   * The count is a boxed Integer, so it can be null when the JSON lacks the key; equals and
   * hashCode treat null as an ordinary value.
   */
  @SerializedName("win")
  private Integer win;

  @SerializedName("loss")
  private Integer loss;

  public WinLossRatio win(Integer win) {
    this.win = win;
    return this;
  }

  public Integer getWin() {
    return win;
  }

  public void setWin(Integer win) {
    this.win = win;
  }

  public WinLossRatio loss(Integer loss) {
    this.loss = loss;
    return this;
  }

  public Integer getLoss() {
    return loss;
  }

  public void setLoss(Integer loss) {
    this.loss = loss;
  }

  @Override
  public boolean equals(Object o) {
    if (this == o) {
      return true;
    }
    if (o == null || getClass() != o.getClass()) {
      return false;
    }
    WinLossRatio other = (WinLossRatio) o;
    return Objects.equals(this.win, other.win) &&
        Objects.equals(this.loss, other.loss);
  }

  @Override
  public int hashCode() {
    return Objects.hash(win, loss);
  }

  @Override
  public String toString() {
    return "class WinLossRatio {" + " win: " + win + " loss: " + loss + "}";
  }
}
