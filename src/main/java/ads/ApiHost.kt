/*
 * Holds the API and flag endpoints, read from system properties on first use and writable
 * afterwards.
 */
package ads

/**
 * Where the API client and the feature flags go: the system properties "obmenia.api.url" and
 * "obmenia.flags.url" (a server on this machine for runs and tests). Without the first, every
 * place that sets the client's base path keeps its own host.
 */
object ApiHost {
    var baseUrl: String? = System.getProperty("obmenia.api.url")

    /**
     * Fallback when the property is unset.
     */
    var flagsUrl: String = System.getProperty("obmenia.flags.url") ?: "https://flags.example/features.json"
}
