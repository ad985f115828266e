/*
 * Result of restoring purchases: a login token and the list of users it restores, read through
 * getters after Gson fills them. equals and hashCode combine both fields, and list order counts.
 */
package org.openapitools.client.model;

import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;
import java.util.List;
import java.util.Objects;

public class RestorePurchaseResponse {
  @SerializedName("loginToken")
  private LoginToken loginToken;
  public static final String SERIALIZED_NAME_LOGIN_TOKEN = "loginToken";

  @SerializedName("users")
  private List<User> users = new ArrayList<>();
  public static final String SERIALIZED_NAME_USERS = "users";

  public LoginToken getLoginToken() {
    return loginToken;
  }

  /**
   * Returns the stored list itself, so a caller who adds or removes users changes this response
   * and its hash code.
   */
  public List<User> getUsers() {
    return users;
  }


  @Override
  public boolean equals(Object o) {
    if (this == o) {
      return true;
    }
    if (o == null || getClass() != o.getClass()) {
      return false;
    }
    RestorePurchaseResponse restorePurchaseResponse = (RestorePurchaseResponse) o;
    return Objects.equals(this.users, restorePurchaseResponse.users) &&
        Objects.equals(this.loginToken, restorePurchaseResponse.loginToken);
  }

  @Override
  public int hashCode() {
    return Objects.hash(users, loginToken);
  }

  @Override
  public String toString() {
    return "class RestorePurchaseResponse {\n" +
        "    users: " + (users == null ? "null" : users.toString().replace("\n", "\n    ")) + "\n" +
        "    loginToken: " + (loginToken == null ? "null" : loginToken.toString().replace("\n", "\n    ")) + "\n" +
        "}";
  }
}
