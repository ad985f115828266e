/*
 * Holds an achievements response that Gson fills from the keys achievements and new. Code reads it
 * through getters only, and the class gives value equality and a printable form.
 */
package org.openapitools.client.model;

import com.google.gson.annotations.SerializedName;


import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;



/**
 * GetAchievementResponse
 */

public class GetAchievementResponse {
  public static final String SERIALIZED_NAME_ACHIEVEMENTS = "achievements";
  @SerializedName(SERIALIZED_NAME_ACHIEVEMENTS)
  private List<Achievement> achievements = new ArrayList<>();

  public static final String SERIALIZED_NAME_NEW = "new";
  @SerializedName(SERIALIZED_NAME_NEW)
  private List<Achievement> _new = null;

   /**
   * @return achievements
  **/
  public List<Achievement> getAchievements() {
    return achievements;
  }

   /**
   * @return _new
  **/
  public List<Achievement> getNew() {
    return _new;
  }

  @Override
  public boolean equals(Object o) {
    if (this == o) {
      return true;
    }
    if (o == null || getClass() != o.getClass()) {
      return false;
    }
    GetAchievementResponse getAchievementResponse = (GetAchievementResponse) o;
    // The lists are compared with List.equals, so order matters and Achievement's own equals
    // decides whether two elements match.
    return (this.achievements == getAchievementResponse.achievements
            || (this.achievements != null && this.achievements.equals(getAchievementResponse.achievements))) &&
        (this._new == getAchievementResponse._new
            || (this._new != null && this._new.equals(getAchievementResponse._new)));
  }

  @Override
  public int hashCode() {
    return Arrays.hashCode(new Object[]{achievements, _new});
  }


  @Override
  public String toString() {
    StringBuilder sb = new StringBuilder("class GetAchievementResponse {\n").append("    achievements: ");
    sb.append(achievements == null ? "null" : achievements.toString().replace("\n", "\n    ")).append("\n").append("    _new: ");
    return sb.append(_new == null ? "null" : _new.toString().replace("\n", "\n    ")).append("\n").append("}").toString();
  }

}
