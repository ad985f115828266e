/*
 * Models a quiz category as JSON data mapped by Gson: its identity, name, image, score, cost, lock
 * flag and nested subcategories. Most fields are read through getters. The score can be replaced
 * with setScore, while clearCost and clearLocked reset their fields to null. equals, hashCode and
 * toString all walk the seven fields in one fixed order, from uuid through cost. The order in
 * hashCode determines the hash value, and the order in toString determines the printed layout.
 */
package org.openapitools.client.model;

import com.google.gson.annotations.SerializedName;

import java.util.Arrays;
import java.util.List;
import java.util.Objects;
import java.util.UUID;


public class QuizCategory {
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
    public static final String SERIALIZED_NAME_SCORE = "score";
    @SerializedName("score")
    private Integer score;
    public static final String SERIALIZED_NAME_SUBCATEGORIES = "subcategories";
    @SerializedName("subcategories")
    private List<QuizSubcategory> subcategories = null;
    public static final String SERIALIZED_NAME_UUID = "uuid";
    @SerializedName("uuid")
    private UUID uuid;

    public Integer getCost() {
        return this.cost;
    }

    public String getImageUrl() {
        return this.imageUrl;
    }

    public Boolean getLocked() {
        return this.locked;
    }

    public String getName() {
        return this.name;
    }

    public Integer getScore() {
        return this.score;
    }

    public boolean equals(Object obj) {
        // Subcategory lists compare element by element in order through List.equals. The same
        // subcategories in a different order therefore make two categories unequal.
        return this == obj || (obj != null && getClass() == obj.getClass() && Objects.equals(this.uuid, ((QuizCategory) obj).uuid) && Objects.equals(this.name, ((QuizCategory) obj).name) && Objects.equals(this.imageUrl, ((QuizCategory) obj).imageUrl) && Objects.equals(this.score, ((QuizCategory) obj).score) && Objects.equals(this.subcategories, ((QuizCategory) obj).subcategories) && Objects.equals(this.locked, ((QuizCategory) obj).locked) && Objects.equals(this.cost, ((QuizCategory) obj).cost));
    }

    public List<QuizSubcategory> getSubcategories() {
        return this.subcategories;
    }

    public UUID getUuid() {
        return this.uuid;
    }

    public void clearCost(Integer num) {
        this.cost = null;
    }

    public int hashCode() {
        return Arrays.hashCode(new Object[]{this.uuid, this.name, this.imageUrl, this.score, this.subcategories, this.locked, this.cost});
    }

    public void clearLocked(Boolean bool) {
        this.locked = null;
    }

    public void setScore(Integer num) {
        this.score = num;
    }

    /**
     * Renders null as the text "null" and shifts every line after the first four spaces to the
     * right. For example, "[a,\nb]" becomes "[a,\n    b]", so nested output lines up under its
     * label.
     */
    public final String toIndentedString(Object obj) {
        return obj == null ? "null" : obj.toString().replace("\n", "\n    ");
    }

    public String toString() {
        return new StringBuilder("class QuizCategory {\n").append("    uuid: ").append(toIndentedString(this.uuid)).append("\n").append("    name: ").append(toIndentedString(this.name)).append("\n").append("    imageUrl: ").append(toIndentedString(this.imageUrl)).append("\n").append("    score: ").append(toIndentedString(this.score)).append("\n").append("    subcategories: ").append(toIndentedString(this.subcategories)).append("\n").append("    locked: ").append(toIndentedString(this.locked)).append("\n").append("    cost: ").append(toIndentedString(this.cost)).append("\n").append("}").toString();
    }
}
