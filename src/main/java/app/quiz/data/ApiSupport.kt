/*
 * Declares an empty class that implements ApiService and adds no members.
 */
package app.quiz.data

import ads.ApiService

class ApiSupport : ApiService {
}
