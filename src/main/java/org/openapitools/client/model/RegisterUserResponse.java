/*
 * Holds the user and login token returned after registration, filled by Gson from the user and
 * loginToken keys and exposed only through getters. equals, hashCode and toString delegate to the
 * nested User and LoginToken objects, so their own implementations decide equality and printed
 * form.
 */
package org.openapitools.client.model;

import com.google.gson.annotations.SerializedName;

import java.util.Objects;

public class RegisterUserResponse {
  @SerializedName("loginToken")
  private LoginToken loginToken;
  public static final String SERIALIZED_NAME_LOGIN_TOKEN = "loginToken";

  @SerializedName("user")
  private User user;
  public static final String SERIALIZED_NAME_USER = "user";

  public LoginToken getLoginToken() {
    return loginToken;
  }

  public User getUser() {
    return user;
  }


  @Override
  public boolean equals(Object o) {
    if (this == o) {
      return true;
    }
    if (o == null || getClass() != o.getClass()) {
      return false;
    }
    RegisterUserResponse registerUserResponse = (RegisterUserResponse) o;
    return Objects.equals(this.user, registerUserResponse.user) &&
        Objects.equals(this.loginToken, registerUserResponse.loginToken);
  }

  @Override
  public int hashCode() {
    return Objects.hash(user, loginToken);
  }

  @Override
  public String toString() {
    // Each newline in nested output gains four spaces, so a multi-line User block stays indented
    // inside this one.
    return "class RegisterUserResponse {\n" +
        "    user: " + (user == null ? "null" : user.toString().replace("\n", "\n    ")) + "\n" +
        "    loginToken: " + (loginToken == null ? "null" : loginToken.toString().replace("\n", "\n    ")) + "\n" +
        "}";
  }
}
