/*
 * Wraps a config value as a Provider, reading source.value again on every getValue call rather
 * than caching it.
 */
package app.ads;

public final class IntegerSupplier implements Provider<Integer> {
    public final app.config.ConfigValue source;

    public IntegerSupplier(app.config.ConfigValue source) {
        this.source = source;
    }

    @Override
    public final Integer getValue() {
        return source.value;
    }
}
