/*
 * Request body naming a question by its UUID held as a String; the setter returns this, so it can
 * be chained.
 */
package org.openapitools.client.model;

import com.google.gson.annotations.SerializedName;

import java.util.Objects;

public class ReportRequestBody {
  @SerializedName("questionUuid")
  private String questionUuid;
  public static final String SERIALIZED_NAME_QUESTION_UUID = "questionUuid";

  /**
   * Any string, null included, is stored as given and sent under the questionUuid key.
   */
  public ReportRequestBody setQuestionUuid(String questionUuid) {
    this.questionUuid = questionUuid;
    return this;
  }


  @Override
  public boolean equals(Object o) {
    if (this == o) {
      return true;
    }
    if (o == null || getClass() != o.getClass()) {
      return false;
    }
    ReportRequestBody reportRequestBody = (ReportRequestBody) o;
    // Equality and the hash code rest on this one field alone.
    return Objects.equals(this.questionUuid, reportRequestBody.questionUuid);
  }

  @Override
  public int hashCode() {
    return Objects.hash(questionUuid);
  }

  @Override
  public String toString() {
    return "class ReportRequestBody {\n" +
        "    questionUuid: " + (questionUuid == null ? "null" : questionUuid.toString().replace("\n", "\n    ")) + "\n" +
        "}";
  }
}
