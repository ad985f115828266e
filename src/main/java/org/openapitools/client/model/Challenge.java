/*
 * Holds one challenge as Gson maps it: a uuid, a numeric status, a sent flag, a played flag, both
 * scores, a remaining time, an expiry instant, a User and the quiz details. The nested StatusEnum
 * and its adapter carry the status as a bare JSON number limited to 1, 2 or 3. Every field is a
 * nullable boxed or object type, and the fluent setters return this so a value can be built in one
 * chain. equals, hashCode and toString all walk the same ten fields.
 */
package org.openapitools.client.model;

import com.google.gson.TypeAdapter;
import com.google.gson.annotations.JsonAdapter;
import com.google.gson.annotations.SerializedName;
import com.google.gson.stream.JsonReader;
import com.google.gson.stream.JsonWriter;
import java.io.IOException;
import java.util.Objects;
import java.util.UUID;
import org.threeten.bp.OffsetDateTime;

/**
 * Challenge
 */
public class Challenge {
  /**
   * Gets or Sets the enum
   */
  @JsonAdapter(StatusEnum.Adapter.class)
  public enum StatusEnum {
    /**
     * Constant names only repeat the wire number they wrap.
     */
    NUMBER_1(1),

    NUMBER_2(2),

    NUMBER_3(3);

    private Integer value;

    StatusEnum(Integer value) {
      this.value = value;
    }

    public Integer getValue() {
      return value;
    }

    @Override
    public String toString() {
      return String.valueOf(value);
    }

    /**
     * 3 gives NUMBER_3, while 0, 4 or null throw IllegalArgumentException with the value in the
     * message.
     */
    public static StatusEnum fromValue(Integer value) {
      for (StatusEnum b : StatusEnum.values()) {
        if (b.value.equals(value)) {
          return b;
        }
      }
      throw new IllegalArgumentException("Unexpected value '" + value + "'");
    }

    public static class Adapter extends TypeAdapter<StatusEnum> {
      @Override
      public void write(final JsonWriter jsonWriter, final StatusEnum enumeration) throws IOException {
        // Writes the number itself, so NUMBER_1 appears as 1 in the JSON.
        jsonWriter.value(enumeration.getValue());
      }

      @Override
      public StatusEnum read(final JsonReader jsonReader) throws IOException {
        // A token that cannot be read as an int fails in nextInt before fromValue is reached.
        Integer value = jsonReader.nextInt();
        return StatusEnum.fromValue(value);
      }
    }
  }

  @SerializedName("uuid")
  private UUID uuid;

  @SerializedName("status")
  private StatusEnum status;

  /**
   * A boxed Boolean, so a key missing from the JSON leaves null rather than false; check for null
   * before unboxing.
   */
  @SerializedName("isSent")
  private Boolean isSent;

  @SerializedName("played")
  private Boolean played;

  /**
   * score and opponentScore are independent Integers with no relation checked here, and either may
   * be null.
   */
  @SerializedName("score")
  private Integer score;

  @SerializedName("opponentScore")
  private Integer opponentScore;

  /**
   * No unit or range is enforced on this number here.
   */
  @SerializedName("totalTimeRemaining")
  private Integer totalTimeRemaining;

  /**
   * OffsetDateTime.equals also compares the offset, so two values naming the same instant with
   * different offsets are unequal; use isBefore or isAfter to compare instants.
   */
  @SerializedName("expiresAt")
  private OffsetDateTime expiresAt;

  /**
   * A nested User decoded in place; this class's equals relies on User's own equals.
   */
  @SerializedName("user")
  private User user;

  @SerializedName("quizDetails")
  private QuizDetails quizDetails;

  public Challenge uuid(UUID uuid) {
    this.uuid = uuid;
    return this;
  }

  public UUID getUuid() {
    return uuid;
  }

  public void setUuid(UUID uuid) {
    this.uuid = uuid;
  }

  public Challenge status(StatusEnum status) {
    this.status = status;
    return this;
  }

  public StatusEnum getStatus() {
    return status;
  }

  public void setStatus(StatusEnum status) {
    this.status = status;
  }

  public Challenge isSent(Boolean isSent) {
    this.isSent = isSent;
    return this;
  }

  public Boolean getIsSent() {
    return isSent;
  }

  public void setIsSent(Boolean isSent) {
    this.isSent = isSent;
  }

  public Challenge played(Boolean played) {
    this.played = played;
    return this;
  }

  public Boolean getPlayed() {
    return played;
  }

  public void setPlayed(Boolean played) {
    this.played = played;
  }

  public Challenge score(Integer score) {
    this.score = score;
    return this;
  }

  public Integer getScore() {
    return score;
  }

  public void setScore(Integer score) {
    this.score = score;
  }

  public Challenge opponentScore(Integer opponentScore) {
    this.opponentScore = opponentScore;
    return this;
  }

  public Integer getOpponentScore() {
    return opponentScore;
  }

  public void setOpponentScore(Integer opponentScore) {
    this.opponentScore = opponentScore;
  }

  public Challenge totalTimeRemaining(Integer totalTimeRemaining) {
    this.totalTimeRemaining = totalTimeRemaining;
    return this;
  }

  public Integer getTotalTimeRemaining() {
    return totalTimeRemaining;
  }

  public void setTotalTimeRemaining(Integer totalTimeRemaining) {
    this.totalTimeRemaining = totalTimeRemaining;
  }

  public Challenge expiresAt(OffsetDateTime expiresAt) {
    this.expiresAt = expiresAt;
    return this;
  }

  public OffsetDateTime getExpiresAt() {
    return expiresAt;
  }

  public void setExpiresAt(OffsetDateTime expiresAt) {
    this.expiresAt = expiresAt;
  }

  public Challenge user(User user) {
    this.user = user;
    return this;
  }

  public User getUser() {
    return user;
  }

  public void setUser(User user) {
    this.user = user;
  }

  public Challenge quizDetails(QuizDetails quizDetails) {
    this.quizDetails = quizDetails;
    return this;
  }

  public QuizDetails getQuizDetails() {
    return quizDetails;
  }

  public void setQuizDetails(QuizDetails quizDetails) {
    this.quizDetails = quizDetails;
  }

  @Override
  public boolean equals(Object o) {
    if (this == o) {
      return true;
    }
    if (o == null || getClass() != o.getClass()) {
      return false;
    }
    Challenge other = (Challenge) o;
    // A deep comparison through the nested User and QuizDetails; an expiresAt holding the same
    // instant at another offset still makes two challenges unequal.
    return Objects.equals(this.uuid, other.uuid) &&
        Objects.equals(this.status, other.status) &&
        Objects.equals(this.isSent, other.isSent) &&
        Objects.equals(this.played, other.played) &&
        Objects.equals(this.score, other.score) &&
        Objects.equals(this.opponentScore, other.opponentScore) &&
        Objects.equals(this.totalTimeRemaining, other.totalTimeRemaining) &&
        Objects.equals(this.expiresAt, other.expiresAt) &&
        Objects.equals(this.user, other.user) &&
        Objects.equals(this.quizDetails, other.quizDetails);
  }

  @Override
  public int hashCode() {
    // Hashes the same ten fields equals compares, so changing any field changes the hash; a
    // Challenge must not change while it is a key in a HashMap.
    return Objects.hash(uuid, status, isSent, played, score, opponentScore, totalTimeRemaining, expiresAt, user, quizDetails);
  }

  @Override
  public String toString() {
    // Nested objects print through their own toString.
    return "class Challenge {" + " uuid: " + uuid + " status: " + status + " isSent: " + isSent + " played: " + played + " score: " + score + " opponentScore: " + opponentScore + " totalTimeRemaining: " + totalTimeRemaining + " expiresAt: " + expiresAt + " user: " + user + " quizDetails: " + quizDetails + "}";
  }
}
