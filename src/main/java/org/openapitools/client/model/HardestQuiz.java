/*
 * Holds a quiz's name and image URL, read by Gson from the keys name and imageUrl. The class has
 * no accessors, only value equality, hashing and a text form.
 */
package org.openapitools.client.model;

import com.google.gson.annotations.SerializedName;


import java.util.Arrays;



/**
 * HardestQuiz
 */

public class HardestQuiz {
  public static final String SERIALIZED_NAME_NAME = "name";
  @SerializedName(SERIALIZED_NAME_NAME)
  private String name;

  public static final String SERIALIZED_NAME_IMAGE_URL = "imageUrl";
  @SerializedName(SERIALIZED_NAME_IMAGE_URL)
  private String imageUrl;

  @Override
  public boolean equals(Object o) {
    if (this == o) {
      return true;
    }
    if (o == null || getClass() != o.getClass()) {
      return false;
    }
    HardestQuiz hardestQuiz = (HardestQuiz) o;
    // Both name and imageUrl must match, each null-safely, so two quizzes with the same name but
    // different images are not equal.
    return (this.name == hardestQuiz.name
            || (this.name != null && this.name.equals(hardestQuiz.name))) &&
        (this.imageUrl == hardestQuiz.imageUrl
            || (this.imageUrl != null && this.imageUrl.equals(hardestQuiz.imageUrl)));
  }

  @Override
  public int hashCode() {
    return Arrays.hashCode(new Object[]{name, imageUrl});
  }


  @Override
  public String toString() {
    StringBuilder sb = new StringBuilder("class HardestQuiz {\n").append("    name: ");
    sb.append(name == null ? "null" : name.toString().replace("\n", "\n    ")).append("\n").append("    imageUrl: ");
    // Each value sits on its own indented line, for example name: Math, then imageUrl: null when
    // no URL was sent.
    return sb.append(imageUrl == null ? "null" : imageUrl.toString().replace("\n", "\n    ")).append("\n").append("}").toString();
  }

}
