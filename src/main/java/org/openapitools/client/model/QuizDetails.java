/*
 * Models one quiz as JSON data mapped by Gson: its own uuid, name and image, the uuids of its
 * category and subcategory, whether it is completed, the previous score, the lock flag and the
 * cost. Completion and previous score are the writable fields. Each has a chaining with-method
 * that returns this and a void set-method that assigns the same field. clearCost and clearLocked
 * reset those fields to null. equals, hashCode and toString share one fixed order of the nine
 * fields, uuid first and cost last.
 */
package org.openapitools.client.model;

import com.google.gson.annotations.SerializedName;

import java.util.Arrays;
import java.util.Objects;
import java.util.UUID;


public class QuizDetails {
    public static final String SERIALIZED_NAME_CATEGORY_UUID = "categoryUuid";
    @SerializedName("categoryUuid")
    private UUID categoryUuid;
    public static final String SERIALIZED_NAME_COMPLETED = "completed";
    /**
     * Boxed Boolean, so there are three states: true, false, and null when the JSON omits the key.
     * Unboxing null throws NullPointerException.
     */
    @SerializedName("completed")
    private Boolean completed;
    public static final String SERIALIZED_NAME_COST = "cost";
    @SerializedName("cost")
    private Integer cost;
    public static final String SERIALIZED_NAME_IMAGE_URL = "imageUrl";
    @SerializedName("imageUrl")
    private String imageUrl;
    public static final String SERIALIZED_NAME_LOCKED = "locked";
    @SerializedName("locked")
    private Boolean locked;
    public static final String SERIALIZED_NAME_NAME = "name";
    @SerializedName("name")
    private String name;
    public static final String SERIALIZED_NAME_PREVIOUS_SCORE = "previousScore";
    @SerializedName("previousScore")
    private Integer previousScore;
    public static final String SERIALIZED_NAME_SUBCATEGORY_UUID = "subcategoryUuid";
    @SerializedName("subcategoryUuid")
    private UUID subcategoryUuid;
    public static final String SERIALIZED_NAME_UUID = "uuid";
    @SerializedName("uuid")
    private UUID uuid;

    /**
     * Makes the same assignment as setCompleted but returns this so it can start a chain, e.g.
     * details.withCompleted(true).withPreviousScore(80).
     */
    public QuizDetails withCompleted(Boolean bool) {
        this.completed = bool;
        return this;
    }

    public UUID getCategoryUuid() {
        return this.categoryUuid;
    }

    public Boolean getCompleted() {
        return this.completed;
    }

    public Integer getCost() {
        return this.cost;
    }

    public String getImageUrl() {
        return this.imageUrl;
    }

    public boolean equals(Object obj) {
        // Compares all nine fields, so a quiz whose completion or score has changed is no longer
        // equal to a copy taken before the change. Instances held in hash-based sets or used as
        // map keys should not be mutated.
        return this == obj || (obj != null && getClass() == obj.getClass() && Objects.equals(this.uuid, ((QuizDetails) obj).uuid) && Objects.equals(this.name, ((QuizDetails) obj).name) && Objects.equals(this.imageUrl, ((QuizDetails) obj).imageUrl) && Objects.equals(this.categoryUuid, ((QuizDetails) obj).categoryUuid) && Objects.equals(this.subcategoryUuid, ((QuizDetails) obj).subcategoryUuid) && Objects.equals(this.completed, ((QuizDetails) obj).completed) && Objects.equals(this.previousScore, ((QuizDetails) obj).previousScore) && Objects.equals(this.locked, ((QuizDetails) obj).locked) && Objects.equals(this.cost, ((QuizDetails) obj).cost));
    }

    public Boolean getLocked() {
        return this.locked;
    }

    public String getName() {
        return this.name;
    }

    public Integer getPreviousScore() {
        return this.previousScore;
    }

    public int hashCode() {
        return Arrays.hashCode(new Object[]{this.uuid, this.name, this.imageUrl, this.categoryUuid, this.subcategoryUuid, this.completed, this.previousScore, this.locked, this.cost});
    }

    public UUID getSubcategoryUuid() {
        return this.subcategoryUuid;
    }

    public UUID getUuid() {
        return this.uuid;
    }

    public QuizDetails withPreviousScore(Integer num) {
        this.previousScore = num;
        return this;
    }

    public void setCompleted(Boolean bool) {
        this.completed = bool;
    }

    public void clearCost(Integer num) {
        this.cost = null;
    }

    public void clearLocked(Boolean bool) {
        this.locked = null;
    }

    public void setPreviousScore(Integer num) {
        this.previousScore = num;
    }

    /**
     * Works the same way as the helper in QuizCategory: null becomes "null", and every embedded
     * newline gains four spaces so nested values stay indented.
     */
    public final String toIndentedString(Object obj) {
        return obj == null ? "null" : obj.toString().replace("\n", "\n    ");
    }

    public String toString() {
        return new StringBuilder("class QuizDetails {\n").append("    uuid: ").append(toIndentedString(this.uuid)).append("\n").append("    name: ").append(toIndentedString(this.name)).append("\n").append("    imageUrl: ").append(toIndentedString(this.imageUrl)).append("\n").append("    categoryUuid: ").append(toIndentedString(this.categoryUuid)).append("\n").append("    subcategoryUuid: ").append(toIndentedString(this.subcategoryUuid)).append("\n").append("    completed: ").append(toIndentedString(this.completed)).append("\n").append("    previousScore: ").append(toIndentedString(this.previousScore)).append("\n").append("    locked: ").append(toIndentedString(this.locked)).append("\n").append("    cost: ").append(toIndentedString(this.cost)).append("\n").append("}").toString();
    }
}
