/*
 * Reports progress within one quiz category as a percentage, read from JSON by Gson using the
 * annotated keys. The class offers only getters. equals, hashCode and toString draw on the
 * category and the percentage together.
 */
package org.openapitools.client.model;

import com.google.gson.annotations.SerializedName;


import java.util.Arrays;
import java.util.Objects;



public class PerformanceUnit {
    public static final String SERIALIZED_NAME_CATEGORY = "category";
    @SerializedName("category")
    private QuizCategory category;
    public static final String SERIALIZED_NAME_PERCENTAGE_COMPLETE = "percentageComplete";
    @SerializedName("percentageComplete")
    private Integer percentageComplete;

    public QuizCategory getCategory() {
        return this.category;
    }

    public Integer getPercentageComplete() {
        return this.percentageComplete;
    }

    public boolean equals(Object obj) {
        return this == obj || (obj != null && getClass() == obj.getClass() && Objects.equals(this.category, ((PerformanceUnit) obj).category) && Objects.equals(this.percentageComplete, ((PerformanceUnit) obj).percentageComplete));
    }

    public int hashCode() {
        return Arrays.hashCode(new Object[]{this.category, this.percentageComplete});
    }

    public String toString() {
        StringBuilder append = new StringBuilder("class PerformanceUnit {\n").append("    category: ");
        QuizCategory quizCategory = this.category;
        // The nested category prints over several lines, so each of its newlines is followed by
        // four spaces to keep it indented under this label.
        append.append(quizCategory == null ? "null" : quizCategory.toString().replace("\n", "\n    ")).append("\n").append("    percentageComplete: ");
        Integer num = this.percentageComplete;
        return append.append(num == null ? "null" : num.toString().replace("\n", "\n    ")).append("\n").append("}").toString();
    }
}
