/*
 * Holds one JSON record pairing an Item with the moment it was used, and Gson reads and writes
 * each field under the key in its annotation. The setters return the instance so calls can be
 * chained. equals, hashCode and toString all work from the same two fields.
 */
package org.openapitools.client.model;

import com.google.gson.annotations.SerializedName;


import java.util.Arrays;
import java.util.Objects;



import org.threeten.bp.OffsetDateTime;

public class ItemUsage {
    public static final String SERIALIZED_NAME_NAME = "name";
    @SerializedName("name")
    private Item name;
    public static final String SERIALIZED_NAME_TIME_USED = "timeUsed";
    @SerializedName("timeUsed")
    private OffsetDateTime timeUsed;

    public Item getName() {
        return this.name;
    }

    public OffsetDateTime getTimeUsed() {
        return this.timeUsed;
    }

    public ItemUsage setName(Item item) {
        this.name = item;
        return this;
    }

    public ItemUsage setTimeUsed(OffsetDateTime dateTime) {
        this.timeUsed = dateTime;
        return this;
    }

    /**
     * Requires the exact same runtime class, so a subclass instance is never equal to an
     * ItemUsage. Objects.equals treats two null fields as matching.
     */
    public boolean equals(Object obj) {
        return this == obj || (obj != null && getClass() == obj.getClass() && Objects.equals(this.name, ((ItemUsage) obj).name) && Objects.equals(this.timeUsed, ((ItemUsage) obj).timeUsed));
    }

    public int hashCode() {
        return Arrays.hashCode(new Object[]{this.name, this.timeUsed});
    }

    public String toString() {
        StringBuilder append = new StringBuilder("class ItemUsage {\n").append("    name: ");
        Item item = this.name;
        append.append(item == null ? "null" : item.toString().replace("\n", "\n    ")).append("\n").append("    timeUsed: ");
        OffsetDateTime dateTime = this.timeUsed;
        return append.append(dateTime == null ? "null" : dateTime.toString().replace("\n", "\n    ")).append("\n").append("}").toString();
    }
}
