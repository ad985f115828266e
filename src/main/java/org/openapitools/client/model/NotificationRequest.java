/*
 * Describes a notification as a message text plus the time it should be sent, bound by Gson to the
 * annotated JSON keys. equals, hashCode and toString all read the same two fields in the same
 * order, so requests that compare equal also hash alike.
 */
package org.openapitools.client.model;

import com.google.gson.annotations.SerializedName;


import java.util.Arrays;
import java.util.Objects;



import org.threeten.bp.OffsetDateTime;

public class NotificationRequest {
    public static final String SERIALIZED_NAME_MESSAGE = "message";
    @SerializedName("message")
    private String message;
    public static final String SERIALIZED_NAME_SEND_TIME = "sendTime";
    @SerializedName("sendTime")
    private OffsetDateTime sendTime;

    public boolean equals(Object obj) {
        return this == obj || (obj != null && getClass() == obj.getClass() && Objects.equals(this.message, ((NotificationRequest) obj).message) && Objects.equals(this.sendTime, ((NotificationRequest) obj).sendTime));
    }

    public int hashCode() {
        return Arrays.hashCode(new Object[]{this.message, this.sendTime});
    }

    public String toString() {
        StringBuilder append = new StringBuilder("class NotificationRequest {\n").append("    message: ");
        String str = this.message;
        append.append(str == null ? "null" : str.toString().replace("\n", "\n    ")).append("\n").append("    sendTime: ");
        OffsetDateTime dateTime = this.sendTime;
        // OffsetDateTime prints in ISO-8601 form with no line breaks, so the indent replacement
        // leaves it unchanged. The replacement only matters for multi-line values.
        return append.append(dateTime == null ? "null" : dateTime.toString().replace("\n", "\n    ")).append("\n").append("}").toString();
    }
}
