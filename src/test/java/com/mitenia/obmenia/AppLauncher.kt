/*
 * Launches the app as a device would, but without assertions. It starts a StubServer with the
 * sample data, points both API hosts at it, and takes the launcher activity from the manifest,
 * then saves a PNG of its first screen. launch calls startAppProcess before building the activity,
 * so the startup provider's initializers have already run when the activity is created.
 */
package com.mitenia.obmenia

import android.app.Activity
import android.content.Intent
import android.graphics.Bitmap
import android.graphics.Canvas
import android.os.Looper
import ads.ApiHost
import androidx.lifecycle.ProcessLifecycleOwner
import androidx.startup.AppInitializer
import androidx.startup.InitializationProvider
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import org.robolectric.annotation.GraphicsMode
import stubserver.StubServer
import java.io.File

/**
 * The app's start here (`mvn -q test-compile exec:exec@run-app`; not a Surefire test): does the host's part only.
 * Starts the backend stand-in with the sample data, starts the manifest's launcher activity under Robolectric and
 * writes the screen to target/screen.png.
 */
@RunWith(RobolectricTestRunner::class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w360dp-h640dp-xhdpi")
class AppLauncher {
    @Test
    fun launch() {
        val server = StubServer.start(File("stubs/server/sample-data.json").readText())
        ApiHost.baseUrl = server.url
        ApiHost.flagsUrl = server.flagsUrl
        val app = RuntimeEnvironment.getApplication()
        // setPackage limits the lookup to this app's own launcher entry, and the activity class
        // name is then read from the resolved info.
        val main = Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER).setPackage(app.packageName)
        val launcher = app.packageManager.resolveActivity(main, 0)!!.activityInfo.name
        @Suppress("UNCHECKED_CAST")
        val activityClass = try {
            // If the launcher class is absent from this build, the test fails with the class name
            // rather than a bare ClassNotFoundException.
            Class.forName(launcher) as Class<out Activity>
        } catch (e: ClassNotFoundException) {
            throw AssertionError("$launcher is not in this build yet (see excluded-sources.txt)", e)
        }
        startAppProcess()
        // visible() attaches the window so the decor view is measured and laid out, and idling the
        // main looper then runs any posted work before drawing.
        val activity = Robolectric.buildActivity(activityClass, main).setup().visible().get()
        shadowOf(Looper.getMainLooper()).idle()
        val root = activity.window.decorView
        // The bitmap takes the decor view's laid-out size; at w360dp and xhdpi's scale factor of
        // 2, that is 720 px wide.
        val bitmap = Bitmap.createBitmap(root.width, root.height, Bitmap.Config.ARGB_8888)
        root.draw(Canvas(bitmap))
        // The screenshot.dir system property, when set, replaces the default target directory.
        val out = File(System.getProperty("screenshot.dir", "target"), "screen.png")
        out.outputStream().use { bitmap.compress(Bitmap.CompressFormat.PNG, 100, it) }
        println("screenshot ${root.width}x${root.height} -> $out")
        server.stop()
    }
}

/**
 * Android's part at the start of the app's process, which Robolectric leaves out: the manifest's androidx.startup
 * provider is created before any activity and starts ProcessLifecycleOwner. Robolectric gives each test a new
 * application but keeps the singletons of the tests before (the initializer that ran once, the started activities
 * that were never stopped), so these start afresh here, as in a new process.
 */
fun startAppProcess() {
    // Clearing the private static sInstance means the next AppInitializer starts with no record of
    // initializers that have already run.
    AppInitializer::class.java.getDeclaredField("sInstance").apply { isAccessible = true }.set(null, null)
    // Zero started and resumed activities, with pause and stop already sent, is how
    // ProcessLifecycleOwner stands when no activity is on screen, so the launched activity moves
    // it to started and then resumed again.
    mapOf("startedCounter" to 0, "resumedCounter" to 0, "pauseSent" to true, "stopSent" to true).forEach { (name, value) ->
        ProcessLifecycleOwner::class.java.getDeclaredField(name).apply { isAccessible = true }.set(ProcessLifecycleOwner.get(), value)
    }
    // Creating the provider runs the manifest's initializers before any activity, and it comes
    // after the resets so it works on the cleared state.
    Robolectric.setupContentProvider(InitializationProvider::class.java)
}
