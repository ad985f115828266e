/*
 * Plays short sound effects through a SoundPool held by the implementing class, which must be a
 * Context. initSoundPool creates a two-stream pool, starts loading each resource in soundIds, and
 * keeps a SoundInfo per resource id. The load listener marks that SoundInfo loaded by matching the
 * pool's sample id. Playing looks the sound up by resource id. A loaded sound plays unless another
 * play happened less than 100 ms earlier. An unloaded one is retried every 100 ms on the main
 * looper, up to six more times. The interface's alternative play and init names all lead to these
 * two routines.
 */
package ads

import android.content.Context
import android.media.AudioAttributes
import android.media.AudioManager
import android.media.SoundPool
import android.os.Build
import android.os.Handler
import android.os.Looper
import android.util.Log

interface SoundPlayer : SoundPool.OnLoadCompleteListener {
    /**
     * Raw resource ids; each becomes both a map key and a pool.load argument.
     */
    val soundIds: IntArray
    val isSoundDisabled: Boolean
    /**
     * Wall-clock milliseconds of the last play, shared by all sounds for throttling.
     */
    var lastPlayTime: Long
    var soundPool: SoundPool?
    var soundInfoMap: HashMap<Int, SoundInfo>?
    fun playSound(soundId: Int, loop: Int = 0)
    fun retryPlay(shouldPlay: Boolean, soundId: Int, retries: Int = 0) =
        SoundPlayerUtils.playWithRetry(this, shouldPlay, soundId, retries)

    // The same play under the names the screens call it by.
    fun playSound(shouldPlay: Boolean, soundId: Int, retries: Int = 0) = retryPlay(shouldPlay, soundId, retries)
    fun playWithRetry(shouldPlay: Boolean, soundId: Int) = retryPlay(shouldPlay, soundId)
    fun retryPlayDefaults(shouldPlay: Boolean, soundId: Int) = retryPlay(shouldPlay, soundId)

    fun initSoundPool() = SoundPlayerUtils.initSoundPool(this)
    /**
     * Same as initSoundPool: it builds a new pool and map.
     */
    fun loadSounds() = SoundPlayerUtils.initSoundPool(this)
    fun handleLoadComplete(pool: SoundPool, soundId: Int, status: Int) =
        SoundPlayerUtils.handleLoadComplete(this, pool, soundId, status)
    /**
     * The listener supplies the pool's sample id, not the resource id used as map key.
     */
    override fun onLoadComplete(pool: SoundPool, sampleId: Int, status: Int) = handleLoadComplete(pool, sampleId, status)

    object SoundPlayerUtils {
        @JvmStatic
        @JvmOverloads
        fun retryPlayDefaults(soundPlayer: SoundPlayer, shouldPlay: Boolean, soundId: Int, retries: Int = 0) =
            soundPlayer.retryPlay(shouldPlay, soundId, retries)

        @JvmStatic
        @JvmOverloads
        fun playSoundDefaults(soundPlayer: SoundPlayer, soundId: Int, loop: Int = 0) = soundPlayer.playSound(soundId, loop)

        fun initSoundPool(soundPlayer: SoundPlayer) {
            // Throws ClassCastException unless the implementer is a Context.
            val context = (soundPlayer as Context)
            // Below API 21, the older constructor gives the same two-stream limit on the music
            // stream.
            val pool = if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                val attr = AudioAttributes.Builder().run {
                    setUsage(AudioAttributes.USAGE_GAME)
                    setContentType(AudioAttributes.CONTENT_TYPE_SONIFICATION)
                    build()
                }

                SoundPool.Builder().run {
                    setMaxStreams(2)
                    setAudioAttributes(attr)
                    build()
                }
            } else {
                SoundPool(2, AudioManager.STREAM_MUSIC, 0)
            }
            pool.setOnLoadCompleteListener(soundPlayer)
            val soundMap = hashMapOf<Int, SoundInfo>()
            soundPlayer.soundIds.forEach { sound ->
                val info = SoundInfo(0, false)
                soundMap[sound] = info
                info.soundId = pool.load(context, sound, 1)
            }
            // Pool and map are published only after every load has been issued.
            soundPlayer.soundPool = pool
            soundPlayer.soundInfoMap = soundMap
        }

        fun handleLoadComplete(
            soundPlayer: SoundPlayer,
            soundPool: SoundPool,
            soundId: Int,
            status: Int
        ) {
            // Status 0 means success. The matching entry is found by sample id in a linear scan,
            // and a failed load leaves it unloaded, so plays of it retry and then give up.
            if (status == 0) {
                val info = soundPlayer.soundInfoMap?.values?.firstOrNull { it.soundId == soundId }
                info?.loaded = true
            } else {
                Log.e("SOUNDS", "Sound no. $soundId failed to load with status $status")
            }
        }

        // Serves both as the minimum gap between plays and as the retry delay.
        private const val PLAY_THROTTLE = 100L

        fun playWithRetry(
            soundPlayer: SoundPlayer,
            shouldPlay: Boolean,
            soundId: Int,
            retries: Int
        ) {
            // Disabled sound, a false flag, or a pool not yet initialized skips the play without
            // any retry.
            if (soundPlayer.isSoundDisabled || !shouldPlay) return
            val soundMap = soundPlayer.soundInfoMap ?: return
            val pool = soundPlayer.soundPool ?: return

            val info = soundMap[soundId]
            if (info?.loaded == true) {
                val now = System.currentTimeMillis()
                // If the last play was at 1000 and now is 1050, then 1050 < 1100 and the play is
                // dropped, not retried; at 1100 it plays.
                if (now < soundPlayer.lastPlayTime + PLAY_THROTTLE) return
                soundPlayer.lastPlayTime = now
                val context = (soundPlayer as Context)
                // Plays once at full volume, priority 1 and normal rate.
                pool.play(
                    info.soundId,
                    1f,
                    1f,
                    1,
                    0,
                    1f
                )
            } else {
                Log.d("SOUNDS", "Failed sound ${info?.soundId} - loaded = ${info?.loaded}")
                // Starting from 0, attempts post with retries 1 through 6; the attempt with 6
                // exceeds 5 and stops, about 600 ms after the first try.
                if (retries > 5) return
                Handler(Looper.getMainLooper()).postDelayed(
                    RetryPlayTask(soundPlayer, shouldPlay, soundId, retries),
                    PLAY_THROTTLE
                )
            }
        }
    }

    /** Tries the play again, counting one more retry. */
    class RetryPlayTask(
        private val soundPlayer: SoundPlayer,
        private val shouldPlay: Boolean,
        private val soundId: Int,
        private val retries: Int
    ) : Runnable {
        override fun run() = SoundPlayerUtils.playWithRetry(soundPlayer, shouldPlay, soundId, retries + 1)
    }

    /**
     * soundId holds the pool's sample id (the map key is the resource id); loaded is set only by a
     * successful load completion.
     */
    class SoundInfo(
        var soundId: Int,
        var loaded: Boolean
    )
}
