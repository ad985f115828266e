package ads

import android.app.NotificationManager
import android.content.Context
import android.os.Build
import android.os.Handler
import android.os.Looper
import android.os.RemoteException
import android.util.Log
import androidx.fragment.app.Fragment
import com.google.ads.consent.ConsentForm
import com.google.ads.consent.ConsentFormListener
import com.google.ads.consent.ConsentInfoUpdateListener
import com.google.ads.consent.ConsentInformation
import com.google.ads.consent.ConsentStatus
import java.net.MalformedURLException
import java.net.URL
import l5.m_2
import app.ads.tm

internal interface ConsentManager {
    var isFormShown: Boolean

    object ConsentHelper {
        fun requestConsent(
            consentManager: ConsentManager,
            fragment: Fragment,
            hasFreeAccess: Boolean,
            forceShowAds: Boolean,
            onCompletion: (userAllowed: Boolean, status: ConsentStatus?) -> Unit
        ) {
            val activity = fragment.activity ?: return
            // The consent state is read for the host activity; a fragment without an activity ends
            // the request silently with no callback.
            val consentManagerInfo = ConsentInformation.e(activity)
            consentManagerInfo.l(ConsentConfig.DEFAULT)
            consentManagerInfo.j(arrayOf("pub-0000000000000000"), object : ConsentInfoUpdateListener {
                override fun b(consentStatus: ConsentStatus) {
                    val consentRequired = consentManagerInfo.g()
                    // Ads proceed without a form when consent isn't required, or when consent is
                    // given and the user has no free access; otherwise the form is shown.
                    if (((consentStatus == ConsentStatus.PERSONALIZED || consentStatus == ConsentStatus.NON_PERSONALIZED) && !hasFreeAccess) || !consentRequired) {
                        m_2.a(activity) { deleteOfflineChannel(consentManager, activity) }
                        // Ads are muted unless forceShowAds is set.
                        val muted = !forceShowAds
                        val mobileAdsState = tm.a()
                        // The mute flag is set under the ads state lock and requires the ads SDK
                        // to be initialized first, or the check throws.
                        synchronized(mobileAdsState.b) {
                            com.google.android.gms.common.internal.a_2.j(
                                mobileAdsState.c != null,
                                "MobileAds.initialize() must be called prior to setting app muted state."
                            )
                            try {
                                mobileAdsState.c.U(muted)
                            } catch (e: RemoteException) {
                                j.a_2.u("Unable to set app mute state.", e)
                            }
                        }
                        onCompletion(true, consentStatus)
                    } else {
                        showConsentForm(consentManager, fragment, onCompletion)
                    }
                }

                override fun a(s: String?) {
                    // A failed consent lookup reports not allowed with no status.
                    onCompletion(false, null)
                }
            })
        }

        fun showConsentForm(
            consentManager: ConsentManager,
            fragment: Fragment,
            onResult: (status: Boolean, consentStatus: ConsentStatus?) -> Unit
        ) {
            val context = fragment.activity ?: return
            val privacyUrl: URL
            try {
                privacyUrl =
                    URL("https://files.example/Privacy+Policy.pdf")
            } catch (e: MalformedURLException) {
                e.printStackTrace()
                onResult(false, null)
                return
            }

            // Set once the form is built; the listener shows it from here
            var form: ConsentForm? = null
            val builder = ConsentForm.Builder(context, privacyUrl)
                .g(object : ConsentFormListener {
                    override fun c() {
                        if (context.isFinishing) {
                            Log.e("AdInitialisation", "Form loaded, but the app is finished")
                        } else if (!consentManager.isFormShown) {
                            consentManager.isFormShown = true
                            form?.h()
                        }
                    }

                    override fun b(reason: String?) {
                    }

                    override fun a(status: ConsentStatus, p1: Boolean?) {
                        // Only an explicit personalized or non-personalized choice counts as
                        // allowed; any other status reports false.
                        if (status == ConsentStatus.PERSONALIZED || status == ConsentStatus.NON_PERSONALIZED) {
                            m_2.a(context) { deleteOfflineChannel(consentManager, context) }
                            onResult(true, status)
                        } else {
                            onResult(false, null)
                        }
                    }

                    override fun d() {
                    }
                })
                .i()
                .h()
            val consentForm = builder.let { ConsentForm(builder, null) }
            form = consentForm
            consentForm.g()
            // After 8000 ms a delayed task runs regardless of whether the form has loaded.
            Handler(Looper.getMainLooper()).postDelayed(
                ConsentFormDelayTask(consentManager, fragment, onResult),
                8000
            )
        }

        fun deleteOfflineChannel(consentManager: ConsentManager, context: Context) {
            // Notification channels exist only from Android O, so older versions skip the delete.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                val notificationManager =
                    context.getSystemService(Context.NOTIFICATION_SERVICE) as NotificationManager
                notificationManager.deleteNotificationChannel("offline_notification_channel")
            }
        }
    }
}
