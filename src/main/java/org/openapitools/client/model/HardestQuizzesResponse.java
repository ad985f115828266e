/*
 * Wraps a list of HardestQuiz entries plus an HTML string, which Gson fills from the keys
 * hardestQuizzesArray and htmlString. The class compares and prints them by value.
 */
package org.openapitools.client.model;

import com.google.gson.annotations.SerializedName;


import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;



/**
 * HardestQuizzesResponse
 */

public class HardestQuizzesResponse {
  public static final String SERIALIZED_NAME_HARDEST_QUIZZES_ARRAY = "hardestQuizzesArray";
  @SerializedName(SERIALIZED_NAME_HARDEST_QUIZZES_ARRAY)
  private List<HardestQuiz> hardestQuizzesArray = new ArrayList<>();

  public static final String SERIALIZED_NAME_HTML_STRING = "htmlString";
  @SerializedName(SERIALIZED_NAME_HTML_STRING)
  private String htmlString;

  @Override
  public boolean equals(Object o) {
    if (this == o) {
      return true;
    }
    if (o == null || getClass() != o.getClass()) {
      return false;
    }
    HardestQuizzesResponse hardestQuizzesResponse = (HardestQuizzesResponse) o;
    // The list check uses List.equals, which matches entries in order with HardestQuiz.equals; the
    // HTML must also match exactly.
    return (this.hardestQuizzesArray == hardestQuizzesResponse.hardestQuizzesArray
            || (this.hardestQuizzesArray != null
                && this.hardestQuizzesArray.equals(hardestQuizzesResponse.hardestQuizzesArray))) &&
        (this.htmlString == hardestQuizzesResponse.htmlString
            || (this.htmlString != null && this.htmlString.equals(hardestQuizzesResponse.htmlString)));
  }

  @Override
  public int hashCode() {
    return Arrays.hashCode(new Object[]{hardestQuizzesArray, htmlString});
  }


  @Override
  public String toString() {
    StringBuilder sb = new StringBuilder("class HardestQuizzesResponse {\n").append("    hardestQuizzesArray: ");
    // The list text comes from each element's multi-line toString. The replace indents every line
    // after the first by four spaces, so the nested quiz blocks sit under hardestQuizzesArray.
    sb.append(hardestQuizzesArray == null ? "null" : hardestQuizzesArray.toString().replace("\n", "\n    ")).append("\n").append("    htmlString: ");
    return sb.append(htmlString == null ? "null" : htmlString.toString().replace("\n", "\n    ")).append("\n").append("}").toString();
  }

}
