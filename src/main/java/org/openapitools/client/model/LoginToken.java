/*
 * Wraps a single token string that Gson reads from or writes to JSON under the key "token".
 * Equality, hashing and printing all depend on that one value.
 */
package org.openapitools.client.model;

import com.google.gson.annotations.SerializedName;


import java.util.Arrays;
import java.util.Objects;


public class LoginToken {
    public static final String SERIALIZED_NAME_TOKEN = "token";
    @SerializedName("token")
    private String token;

    public String getToken() {
        return this.token;
    }

    public LoginToken setToken(String str) {
        this.token = str;
        return this;
    }

    public boolean equals(Object obj) {
        // Two tokens that are both null count as equal, because Objects.equals treats nulls as
        // matching.
        return this == obj || (obj != null && getClass() == obj.getClass() && Objects.equals(this.token, ((LoginToken) obj).token));
    }

    public int hashCode() {
        return Arrays.hashCode(new Object[]{this.token});
    }

    public String toString() {
        StringBuilder append = new StringBuilder("class LoginToken {\n").append("    token: ");
        String str = this.token;
        return append.append(str == null ? "null" : str.toString().replace("\n", "\n    ")).append("\n").append("}").toString();
    }
}
