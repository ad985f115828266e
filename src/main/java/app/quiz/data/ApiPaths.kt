/*
 * Substitutes one path parameter into an endpoint template string.
 */
package app.quiz.data

import org.openapitools.client.ApiClient

/** Fills one path parameter of an endpoint template with its escaped value. */
object ApiPaths {
    /**
     * The placeholder is read as a regular expression, and every match is replaced.
     */
    fun withPathParam(value: Any, client: ApiClient, template: String, placeholder: String): String =
        template.replace(Regex(placeholder), client.escapeString(value.toString()))
}
