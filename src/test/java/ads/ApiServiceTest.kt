/*
 * Checks how ApiService.ApiCalls.errorMessage picks the text for an error body. A null, empty or
 * unparsable body gets the fallback kept in MainActivity.apiErrorMessage, and a JSON body gives
 * its nested error.message. Plain text is returned as it is.
 */
package ads

import com.mitenia.obmenia.MainActivity
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

@RunWith(RobolectricTestRunner::class)
class ApiServiceTest {
    @After
    fun reset() {
        // The fallback lives on MainActivity rather than on this test, so it is cleared after each
        // test to keep later tests from seeing it.
        MainActivity.apiErrorMessage = null
    }

    @Test
    fun errorMessageTakesServerTextElseFallback() {
        MainActivity.apiErrorMessage = "generic"
        assertEquals("generic", ApiService.ApiCalls.errorMessage(null))
        assertEquals("generic", ApiService.ApiCalls.errorMessage(""))
        assertEquals("generic", ApiService.ApiCalls.errorMessage("{not json"))
        assertEquals("Name taken", ApiService.ApiCalls.errorMessage("{\"error\":{\"message\":\"Name taken\"}}"))
        assertEquals("Bad gateway", ApiService.ApiCalls.errorMessage("Bad gateway"))
    }
}
