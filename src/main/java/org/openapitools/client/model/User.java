/*
 * Represents a user profile: identity, display fields, score and rank, plus a Flag, a WinLossRatio
 * and several friend-request fields. Those fields are the status, whether it was requested by me,
 * the request id, and whether a request was sent. Gson maps each of the eleven fields to its
 * annotated key, and callers fill or change them through chained fluent methods or setters.
 * equals, hashCode and toString each cover all eleven fields in declaration order.
 */
package org.openapitools.client.model;

import com.google.gson.annotations.SerializedName;
import java.util.Objects;
import java.util.UUID;

/**
 * User
 */
public class User {
  @SerializedName("uuid")
  private UUID uuid;

  @SerializedName("username")
  private String username;

  @SerializedName("pictureUrl")
  private String pictureUrl;

  /**
   * Boxed Integer like rank, so either may be null when its key is absent; unboxing either to int
   * without a check throws NullPointerException.
   */
  @SerializedName("score")
  private Integer score;

  @SerializedName("rank")
  private Integer rank;

  @SerializedName("flag")
  private Flag flag;

  @SerializedName("winLossRatio")
  private WinLossRatio winLossRatio;

  /**
   * Typed as FriendRequestStatus rather than a string, so Gson reads the friendRequestStatus key
   * using however that type maps to JSON.
   */
  @SerializedName("friendRequestStatus")
  private FriendRequestStatus friendRequestStatus;

  /**
   * This and requestSent are Boolean objects, so each can be true, false or null;
   * Boolean.TRUE.equals(x) tests them without risking an unboxing exception.
   */
  @SerializedName("requestedByMe")
  private Boolean requestedByMe;

  /**
   * Stored separately from uuid; the request id and the user uuid are distinct values here and are
   * never cross-checked.
   */
  @SerializedName("requestId")
  private UUID requestId;

  @SerializedName("requestSent")
  private Boolean requestSent;

  public User uuid(UUID uuid) {
    this.uuid = uuid;
    return this;
  }

  public UUID getUuid() {
    return uuid;
  }

  public void setUuid(UUID uuid) {
    this.uuid = uuid;
  }

  public User username(String username) {
    this.username = username;
    return this;
  }

  public String getUsername() {
    return username;
  }

  public void setUsername(String username) {
    this.username = username;
  }

  public User pictureUrl(String pictureUrl) {
    this.pictureUrl = pictureUrl;
    return this;
  }

  public String getPictureUrl() {
    return pictureUrl;
  }

  public void setPictureUrl(String pictureUrl) {
    this.pictureUrl = pictureUrl;
  }

  public User score(Integer score) {
    this.score = score;
    return this;
  }

  public Integer getScore() {
    return score;
  }

  public void setScore(Integer score) {
    this.score = score;
  }

  public User rank(Integer rank) {
    this.rank = rank;
    return this;
  }

  public Integer getRank() {
    return rank;
  }

  public void setRank(Integer rank) {
    this.rank = rank;
  }

  public User flag(Flag flag) {
    this.flag = flag;
    return this;
  }

  public Flag getFlag() {
    return flag;
  }

  public void setFlag(Flag flag) {
    this.flag = flag;
  }

  public User winLossRatio(WinLossRatio winLossRatio) {
    this.winLossRatio = winLossRatio;
    return this;
  }

  public WinLossRatio getWinLossRatio() {
    return winLossRatio;
  }

  public void setWinLossRatio(WinLossRatio winLossRatio) {
    this.winLossRatio = winLossRatio;
  }

  public User friendRequestStatus(FriendRequestStatus friendRequestStatus) {
    this.friendRequestStatus = friendRequestStatus;
    return this;
  }

  public FriendRequestStatus getFriendRequestStatus() {
    return friendRequestStatus;
  }

  public void setFriendRequestStatus(FriendRequestStatus friendRequestStatus) {
    this.friendRequestStatus = friendRequestStatus;
  }

  public User requestedByMe(Boolean requestedByMe) {
    this.requestedByMe = requestedByMe;
    return this;
  }

  public Boolean getRequestedByMe() {
    return requestedByMe;
  }

  public void setRequestedByMe(Boolean requestedByMe) {
    this.requestedByMe = requestedByMe;
  }

  public User requestId(UUID requestId) {
    this.requestId = requestId;
    return this;
  }

  public UUID getRequestId() {
    return requestId;
  }

  public void setRequestId(UUID requestId) {
    this.requestId = requestId;
  }

  public User requestSent(Boolean requestSent) {
    this.requestSent = requestSent;
    return this;
  }

  public Boolean getRequestSent() {
    return requestSent;
  }

  public void setRequestSent(Boolean requestSent) {
    this.requestSent = requestSent;
  }

  @Override
  public boolean equals(Object o) {
    if (this == o) {
      return true;
    }
    if (o == null || getClass() != o.getClass()) {
      return false;
    }
    User other = (User) o;
    // Every field takes part, so two User objects with the same uuid but a different score or rank
    // compare unequal. Code that needs identity by person must compare getUuid values instead.
    return Objects.equals(this.uuid, other.uuid) &&
        Objects.equals(this.username, other.username) &&
        Objects.equals(this.pictureUrl, other.pictureUrl) &&
        Objects.equals(this.score, other.score) &&
        Objects.equals(this.rank, other.rank) &&
        Objects.equals(this.flag, other.flag) &&
        Objects.equals(this.winLossRatio, other.winLossRatio) &&
        Objects.equals(this.friendRequestStatus, other.friendRequestStatus) &&
        Objects.equals(this.requestedByMe, other.requestedByMe) &&
        Objects.equals(this.requestId, other.requestId) &&
        Objects.equals(this.requestSent, other.requestSent);
  }

  @Override
  public int hashCode() {
    // Hashes the same eleven fields as equals, so equal users get equal hash codes. Mutating any
    // field while the user is in a HashSet or is a HashMap key changes its hash.
    return Objects.hash(uuid, username, pictureUrl, score, rank, flag, winLossRatio, friendRequestStatus, requestedByMe, requestId, requestSent);
  }

  @Override
  public String toString() {
    // Nested objects print through their own toString, and nulls print as null.
    return "class User {" + " uuid: " + uuid + " username: " + username + " pictureUrl: " + pictureUrl + " score: " + score + " rank: " + rank + " flag: " + flag + " winLossRatio: " + winLossRatio + " friendRequestStatus: " + friendRequestStatus + " requestedByMe: " + requestedByMe + " requestId: " + requestId + " requestSent: " + requestSent + "}";
  }
}
