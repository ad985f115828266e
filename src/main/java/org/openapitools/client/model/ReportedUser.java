/*
 * Describes a reported user: the User, a warning count, the latest warning time, a blocked flag
 * and a list of per-reporter ReportsFromUser entries. The fields have no accessors here and are
 * set by Gson from the matching JSON keys. equals, hashCode and toString cover all five fields,
 * and toString nests each report's own output with extra indentation.
 */
package org.openapitools.client.model;

import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;
import java.util.List;
import java.util.Objects;

import org.threeten.bp.OffsetDateTime;

public class ReportedUser {
  @SerializedName("dateOfLatestWarning")
  private OffsetDateTime dateOfLatestWarning;
  public static final String SERIALIZED_NAME_DATE_OF_LATEST_WARNING = "dateOfLatestWarning";

  @SerializedName("reportedUser")
  private User reportedUser;
  public static final String SERIALIZED_NAME_REPORTED_USER = "reportedUser";

  /**
   * Starts as an empty list, so a new instance prints reports as [] and equals another instance
   * whose list is also empty.
   */
  @SerializedName("reports")
  private List<ReportsFromUser> reports = new ArrayList<>();
  public static final String SERIALIZED_NAME_REPORTS = "reports";

  @SerializedName("userIsBlocked")
  private Boolean userIsBlocked;
  public static final String SERIALIZED_NAME_USER_IS_BLOCKED = "userIsBlocked";

  @SerializedName("warningCount")
  private Integer warningCount;
  public static final String SERIALIZED_NAME_WARNING_COUNT = "warningCount";


  @Override
  public boolean equals(Object o) {
    if (this == o) {
      return true;
    }
    if (o == null || getClass() != o.getClass()) {
      return false;
    }
    ReportedUser reportedUser = (ReportedUser) o;
    // The local named reportedUser is the other object, so reportedUser.reportedUser is its User
    // field; reports is compared with List.equals, so the same reports in another order make the
    // objects unequal.
    return Objects.equals(this.reportedUser, reportedUser.reportedUser) &&
        Objects.equals(this.warningCount, reportedUser.warningCount) &&
        Objects.equals(this.dateOfLatestWarning, reportedUser.dateOfLatestWarning) &&
        Objects.equals(this.userIsBlocked, reportedUser.userIsBlocked) &&
        Objects.equals(this.reports, reportedUser.reports);
  }

  @Override
  public int hashCode() {
    return Objects.hash(reportedUser, warningCount, dateOfLatestWarning, userIsBlocked, reports);
  }

  public final String toIndentedString(Object o) {
  if (o == null) {
    return "null";
  }
  // Lines after the first gain four spaces, so each nested multi-line ReportsFromUser block sits
  // one level deeper.
  return o.toString().replace("\n", "\n    ");
}

  @Override
  public String toString() {
    return "class ReportedUser {\n" +
        "    reportedUser: " + toIndentedString(reportedUser) + "\n" +
        "    warningCount: " + toIndentedString(warningCount) + "\n" +
        "    dateOfLatestWarning: " + toIndentedString(dateOfLatestWarning) + "\n" +
        "    userIsBlocked: " + toIndentedString(userIsBlocked) + "\n" +
        "    reports: " + toIndentedString(reports) + "\n" +
        "}";
  }
}
