/*
 * Decides whether ads may start, based on the consent SDK's status. requestConsent fetches the
 * status and, when consent is already given or not required, initializes the Mobile Ads SDK and
 * reports success. Otherwise showConsentForm loads a consent form and shows it once loaded. The
 * isFormShown flag and an 8 s timeout prevent a second form and keep a late form from appearing
 * after a result was given. A form closed with a consent choice initializes ads and reports
 * success, and every other ending reports not allowed. After initialization, a notification
 * channel is deleted.
 */
package ads

import android.app.NotificationManager
import android.content.Context
import android.os.Build
import android.os.Handler
import android.os.Looper
import android.util.Log
import androidx.fragment.app.Fragment
import com.google.ads.consent.ConsentForm
import com.google.ads.consent.ConsentFormListener
import com.google.ads.consent.ConsentInfoUpdateListener
import com.google.ads.consent.ConsentInformation
import com.google.ads.consent.ConsentStatus
import com.google.ads.consent.DebugGeography
import com.google.android.gms.ads.MobileAds
import java.net.MalformedURLException
import java.net.URL

interface ConsentManager {
    var isFormShown: Boolean

    object ConsentHelper {
        fun requestConsent(
            consentManager: ConsentManager,
            fragment: Fragment,
            hasFreeAccess: Boolean,
            forceShowAds: Boolean,
            onCompletion: (userAllowed: Boolean, status: ConsentStatus?) -> Unit
        ) {
            // Without an attached activity this returns without ever calling onCompletion.
            val activity = fragment.activity ?: return
            val consentManagerInfo = ConsentInformation.getInstance(activity)
            consentManagerInfo.setDebugGeography(DebugGeography.DEBUG_GEOGRAPHY_DISABLED)
            consentManagerInfo.requestConsentInfoUpdate(arrayOf("pub-0000000000000000"), object : ConsentInfoUpdateListener {
                override fun onConsentInfoUpdated(consentStatus: ConsentStatus) {
                    val consentRequired = consentManagerInfo.isRequestLocationInEeaOrUnknown
                    // isRequestLocationInEeaOrUnknown is true inside the EEA or when location is
                    // unknown. Status PERSONALIZED without free access starts ads. Any status
                    // outside the EEA starts ads. Status PERSONALIZED with free access inside the
                    // EEA shows the form instead.
                    if (((consentStatus == ConsentStatus.PERSONALIZED || consentStatus == ConsentStatus.NON_PERSONALIZED) && !hasFreeAccess) || !consentRequired) {
                        MobileAds.initialize(activity) { deleteOfflineChannel(consentManager, activity) }
                        // With forceShowAds false, the app is muted (true).
                        val muted = !forceShowAds
                        // Setting the mute flag requires the ads SDK to be initialized first, or
                        // the SDK throws.
                        MobileAds.setAppMuted(muted)
                        // Reported without waiting for the initialization listener, which runs
                        // later.
                        onCompletion(true, consentStatus)
                    } else {
                        showConsentForm(consentManager, fragment, onCompletion)
                    }
                }

                // A failed update reports not allowed and never shows a form.
                override fun onFailedToUpdateConsentInfo(s: String?) {
                    onCompletion(false, null)
                }
            })
        }

        fun showConsentForm(
            consentManager: ConsentManager,
            fragment: Fragment,
            onResult: (status: Boolean, consentStatus: ConsentStatus?) -> Unit
        ) {
            // As in requestConsent, a missing activity means onResult is never called.
            val context = fragment.activity ?: return
            val privacyUrl: URL
            try {
                privacyUrl =
                    URL("https://files.example/Privacy+Policy.pdf")
            } catch (e: MalformedURLException) {
                e.printStackTrace()
                // A malformed address ends the request as not allowed before any form is built.
                onResult(false, null)
                return
            }

            // Set once the form is built; the listener shows it from here
            var form: ConsentForm? = null
            // Set when the delayed task has already ended the request as not allowed
            var timedOut = false
            val builder = ConsentForm.Builder(context, privacyUrl)
                .withListener(object : ConsentFormListener {
                    override fun onConsentFormLoaded() {
                        // A form loaded while the activity finishes is not shown. The delayed task
                        // then finds isFormShown false and reports not allowed.
                        if (context.isFinishing) {
                            Log.e("AdInitialisation", "Form loaded, but the app is finished")
                        } else if (!consentManager.isFormShown && !timedOut) {
                            consentManager.isFormShown = true
                            form?.show()
                        }
                    }

                    override fun onConsentFormError(reason: String?) {
                    }

                    override fun onConsentFormClosed(status: ConsentStatus, p1: Boolean?) {
                        // Any other closing status, such as UNKNOWN, is reported as not allowed
                        // without initializing ads.
                        if (status == ConsentStatus.PERSONALIZED || status == ConsentStatus.NON_PERSONALIZED) {
                            MobileAds.initialize(context) { deleteOfflineChannel(consentManager, context) }
                            onResult(true, status)
                        } else {
                            onResult(false, null)
                        }
                    }

                    override fun onConsentFormOpened() {
                    }
                })
                .withPersonalizedAdsOption()
                .withNonPersonalizedAdsOption()
            val consentForm = builder.build()
            // Assigned before load() so the load listener can find the form to show.
            form = consentForm
            consentForm.load()
            val delayTask = ConsentFormDelayTask(consentManager, fragment, onResult)
            Handler(Looper.getMainLooper()).postDelayed(
                {
                    // Both the flag and the delay task read isFormShown when the 8000 ms delay
                    // ends, so a form shown within that time cancels the negative result.
                    timedOut = !consentManager.isFormShown
                    delayTask.run()
                },
                8000
            )
        }

        fun deleteOfflineChannel(consentManager: ConsentManager, context: Context) {
            // Notification channels exist only from API 26 (O), so older devices skip the
            // deletion.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                val notificationManager =
                    context.getSystemService(Context.NOTIFICATION_SERVICE) as NotificationManager
                notificationManager.deleteNotificationChannel("offline_notification_channel")
            }
        }
    }
}

// Posted when the consent form is requested: a form that has not been shown 8 s later ends the request as not allowed.
internal class ConsentFormDelayTask(
    private val consentManager: ConsentManager,
    fragment: Fragment,
    private val onResult: (Boolean, ConsentStatus?) -> Unit
) : Runnable {
    override fun run() {
        if (!consentManager.isFormShown) onResult(false, null)
    }
}
