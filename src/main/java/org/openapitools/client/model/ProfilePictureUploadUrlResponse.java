/*
 * Holds the URL returned for a profile picture upload, bound by Gson to the "profilePictureUrl"
 * key. It can only be read from Java, and equality and hashing depend on that URL alone.
 */
package org.openapitools.client.model;

import com.google.gson.annotations.SerializedName;


import java.util.Arrays;
import java.util.Objects;


public class ProfilePictureUploadUrlResponse {
    public static final String SERIALIZED_NAME_PROFILE_PICTURE_URL = "profilePictureUrl";
    @SerializedName("profilePictureUrl")
    private String profilePictureUrl;

    public String getProfilePictureUrl() {
        return this.profilePictureUrl;
    }

    public boolean equals(Object obj) {
        return this == obj || (obj != null && getClass() == obj.getClass() && Objects.equals(this.profilePictureUrl, ((ProfilePictureUploadUrlResponse) obj).profilePictureUrl));
    }

    public int hashCode() {
        // Wrapping the single field in an array gives 31 plus the URL's hash, or 31 when the URL
        // is null. This matches equals, which compares only this field.
        return Arrays.hashCode(new Object[]{this.profilePictureUrl});
    }

    public String toString() {
        StringBuilder append = new StringBuilder("class ProfilePictureUploadUrlResponse {\n").append("    profilePictureUrl: ");
        String str = this.profilePictureUrl;
        return append.append(str == null ? "null" : str.toString().replace("\n", "\n    ")).append("\n").append("}").toString();
    }
}
