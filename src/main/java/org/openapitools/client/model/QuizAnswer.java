/*
 * Pairs an answer text with a UUID, filled from JSON by Gson and exposed through getters only.
 * equals, hashCode and toString handle uuid first and answer second, which is the reverse of the
 * field declaration order.
 */
package org.openapitools.client.model;

import com.google.gson.annotations.SerializedName;


import java.util.Arrays;
import java.util.Objects;
import java.util.UUID;



public class QuizAnswer {
    public static final String SERIALIZED_NAME_ANSWER = "answer";
    @SerializedName("answer")
    private String answer;
    public static final String SERIALIZED_NAME_UUID = "uuid";
    @SerializedName("uuid")
    private UUID uuid;

    public String getAnswer() {
        return this.answer;
    }

    public UUID getUuid() {
        return this.uuid;
    }

    public boolean equals(Object obj) {
        // Both fields must match. An answer with the same uuid but different text is unequal, and
        // two answers with null in both fields are equal.
        return this == obj || (obj != null && getClass() == obj.getClass() && Objects.equals(this.uuid, ((QuizAnswer) obj).uuid) && Objects.equals(this.answer, ((QuizAnswer) obj).answer));
    }

    public int hashCode() {
        return Arrays.hashCode(new Object[]{this.uuid, this.answer});
    }

    public String toString() {
        StringBuilder append = new StringBuilder("class QuizAnswer {\n").append("    uuid: ");
        UUID uuid2 = this.uuid;
        append.append(uuid2 == null ? "null" : uuid2.toString().replace("\n", "\n    ")).append("\n").append("    answer: ");
        String str = this.answer;
        return append.append(str == null ? "null" : str.toString().replace("\n", "\n    ")).append("\n").append("}").toString();
    }
}
