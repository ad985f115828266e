// Stand-in for the settings value holder bundled, renamed, in Google Mobile Ads (not served).
package app.config;

public class ConfigValue {
    public Integer value;
}
