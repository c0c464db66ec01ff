package com.fentalor.stock.module.user

import com.fentalor.stock.cache.SettingsCache

/**
 * Keeps the login step and the count of recorded step changes in settings. Both default to 0.
 */
object LoginVerificationHelper {

    @JvmField
    val store = LoginVerificationStore

    fun resetVerification() = store.resetVerification()

    object LoginVerificationStore {
        val currentStep: Int
            get() = SettingsCache.getSettings()
                .getInt("key_login_current_step", 0)

        val isVerificationAllowed: Boolean
            get() = SettingsCache.getSettings()
                .getInt("key_login_verification_times", 0) < 2

        // Records a new step at most twice, and only when the step changes
        fun tryAdvanceStep(newStep: Int): Boolean {
            val verificationTimes = SettingsCache.getSettings()
                .getInt("key_login_verification_times", 0)
            if (verificationTimes >= 2) {
                return false
            }
            // Repeating the current step is not counted against the limit of two.
            if (SettingsCache.getSettings().getInt("key_login_current_step", 0) == newStep) {
                return false
            }
            // From 0, advancing to 1 and then to 2 returns true twice. Any third change returns
            // false until resetVerification.
            SettingsCache.getSettings().putInt("key_login_current_step", newStep)
            SettingsCache.getSettings().putInt("key_login_verification_times", verificationTimes + 1)
            return true
        }

        fun resetVerification() {
            SettingsCache.getSettings().putInt("key_login_verification_times", 0)
            SettingsCache.getSettings().putInt("key_login_current_step", 0)
        }

        // A finished login step is recorded like any other step change
        fun updateLoginState(step: Int) {
            tryAdvanceStep(step)
        }

        // No success toast while a second verification may still follow
        val isQuietMode: Boolean
            get() = isVerificationAllowed

        fun reset() {
            resetVerification()
        }
    }
}
