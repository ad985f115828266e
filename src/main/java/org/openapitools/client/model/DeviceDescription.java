/*
 * Describes a device for Gson, sent as JSON with keys deviceToken, platform and timezone. The
 * platform is a nested enum whose Adapter writes and reads its wire string, and fromValue maps
 * strings back and rejects unknown ones. Setters return the same object for chaining. equals and
 * hashCode compare all three fields, and toString lays them out through toIndentedString.
 */
package org.openapitools.client.model;

import com.google.gson.annotations.JsonAdapter;
import com.google.gson.annotations.SerializedName;

import com.google.gson.TypeAdapter;
import com.google.gson.stream.JsonWriter;

import java.util.Arrays;



/**
 * DeviceDescription
 */

public class DeviceDescription {
  public static final String SERIALIZED_NAME_DEVICE_TOKEN = "deviceToken";
  @SerializedName(SERIALIZED_NAME_DEVICE_TOKEN)
  private String deviceToken;

  /**
   * Gets or Sets platform
   */
  @JsonAdapter(PlatformEnum.Adapter.class)
  public enum PlatformEnum {
    APNS("APNS"),
    
    APNS_SANDBOX("APNS_SANDBOX"),
    
    GCM("GCM");

    /**
     * The exact string used on the wire; for these three constants it matches the constant name.
     */
    private String value;

    PlatformEnum(String value) {
      this.value = value;
    }

    public String getValue() {
      return value;
    }

    @Override
    public String toString() {
      return String.valueOf(value);
    }

    /**
     * Linear, case-sensitive search over the constants' wire strings. "gcm" or null matches none
     * and throws IllegalArgumentException, with the value quoted in the message.
     */
    public static PlatformEnum fromValue(String value) {
      for (PlatformEnum b : PlatformEnum.values()) {
        if (b.value.equals(value)) {
          return b;
        }
      }
      throw new IllegalArgumentException("Unexpected value '" + value + "'");
    }


    public static class Adapter extends TypeAdapter<PlatformEnum> {
      @Override
      public void write(final JsonWriter jsonWriter, final PlatformEnum enumeration) throws java.io.IOException {
        jsonWriter.value(enumeration.getValue());
      }

      @Override
      public PlatformEnum read(final com.google.gson.stream.JsonReader jsonReader) throws java.io.IOException {
        // Reads the token as a string and delegates to fromValue, so an unknown platform in JSON
        // makes parsing fail with IllegalArgumentException.
        String value = jsonReader.nextString();
        return PlatformEnum.fromValue(value);
      }
    }
  }

  public static final String SERIALIZED_NAME_PLATFORM = "platform";
  @SerializedName(SERIALIZED_NAME_PLATFORM)
  private PlatformEnum platform;

  public static final String SERIALIZED_NAME_TIMEZONE = "timezone";
  @SerializedName(SERIALIZED_NAME_TIMEZONE)
  private String timezone;

  public DeviceDescription setDeviceToken(String deviceToken) {
    this.deviceToken = deviceToken;
    return this;
  }

   /**
   * Get deviceToken
   * @return deviceToken
  **/
  public String getDeviceToken() {
    return deviceToken;
  }

  public DeviceDescription setPlatform(PlatformEnum platform) {
    this.platform = platform;
    return this;
  }

  public DeviceDescription setTimezone(String timezone) {
    this.timezone = timezone;
    return this;
  }

  /**
   * Indents every line after the first by four spaces; null becomes "null".
   */
  public final String toIndentedString(Object o) {
    if (o == null) {
      return "null";
    }
    return o.toString().replace("\n", "\n    ");
  }

  @Override
  public boolean equals(Object o) {
    if (this == o) {
      return true;
    }
    if (o == null || getClass() != o.getClass()) {
      return false;
    }
    DeviceDescription deviceDescription = (DeviceDescription) o;
    // Each field matches when both are null or equal. Enum constants are singletons, so the
    // platform check amounts to identity.
    return (this.deviceToken == deviceDescription.deviceToken
            || (this.deviceToken != null && this.deviceToken.equals(deviceDescription.deviceToken))) &&
        (this.platform == deviceDescription.platform
            || (this.platform != null && this.platform.equals(deviceDescription.platform))) &&
        (this.timezone == deviceDescription.timezone
            || (this.timezone != null && this.timezone.equals(deviceDescription.timezone)));
  }

  @Override
  public int hashCode() {
    return Arrays.hashCode(new Object[]{deviceToken, platform, timezone});
  }


  @Override
  public String toString() {
    // Each field goes through toIndentedString. With timezone "UTC" and the rest null, the lines
    // inside the braces read deviceToken: null, platform: null and timezone: UTC.
    return new StringBuilder("class DeviceDescription {\n").append("    deviceToken: ").append(toIndentedString(deviceToken)).append("\n")
        .append("    platform: ").append(toIndentedString(platform)).append("\n").append("    timezone: ")
        .append(toIndentedString(timezone)).append("\n").append("}").toString();
  }

}
