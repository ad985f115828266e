/*
 * Records one reporter's reports against a user: who reported, how many times, and when the first
 * report came. Gson sets the three fields from their JSON keys. equals, hashCode and toString use
 * all three fields, and toString indents the nested User's output.
 */
package org.openapitools.client.model;

import com.google.gson.annotations.SerializedName;

import java.util.Objects;

import org.threeten.bp.OffsetDateTime;

public class ReportsFromUser {
  @SerializedName("dateOfFirstReport")
  private OffsetDateTime dateOfFirstReport;
  public static final String SERIALIZED_NAME_DATE_OF_FIRST_REPORT = "dateOfFirstReport";

  @SerializedName("reportCount")
  private Integer reportCount;
  public static final String SERIALIZED_NAME_REPORT_COUNT = "reportCount";

  @SerializedName("user")
  private User user;
  public static final String SERIALIZED_NAME_USER = "user";


  @Override
  public boolean equals(Object o) {
    if (this == o) {
      return true;
    }
    if (o == null || getClass() != o.getClass()) {
      return false;
    }
    ReportsFromUser reportsFromUser = (ReportsFromUser) o;
    // Each field is compared by its own equals, and nulls match only nulls; OffsetDateTime
    // equality also compares the offset, so the same instant in two offsets is unequal.
    return Objects.equals(this.user, reportsFromUser.user) &&
        Objects.equals(this.reportCount, reportsFromUser.reportCount) &&
        Objects.equals(this.dateOfFirstReport, reportsFromUser.dateOfFirstReport);
  }

  @Override
  public int hashCode() {
    return Objects.hash(user, reportCount, dateOfFirstReport);
  }

  public final String toIndentedString(Object o) {
  if (o == null) {
    return "null";
  }
  return o.toString().replace("\n", "\n    ");
}

  @Override
  public String toString() {
    return "class ReportsFromUser {\n" +
        "    user: " + toIndentedString(user) + "\n" +
        "    reportCount: " + toIndentedString(reportCount) + "\n" +
        "    dateOfFirstReport: " + toIndentedString(dateOfFirstReport) + "\n" +
        "}";
  }
}
