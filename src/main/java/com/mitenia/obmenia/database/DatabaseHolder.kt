/*
 * A shared slot; @Volatile makes a write on one thread visible to others.
 */
package com.mitenia.obmenia.database

/** The app's one [AppDatabase], built by the first repository that needs it. */
object DatabaseHolder {
    @Volatile
    var instance: AppDatabase? = null
}
