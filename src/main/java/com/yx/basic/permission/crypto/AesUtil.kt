/*
 * Decrypts Base64-encoded data with a raw AES key in ECB mode with PKCS5 padding. decryptString
 * turns its input into bytes, calls decryptBytes, and turns the result back into a string. Both
 * return null on empty input or on any failure.
 */
package com.yx.basic.permission.crypto

import android.util.Base64
import com.yx.basic.utils.log.AppLog
import javax.crypto.Cipher
import javax.crypto.spec.SecretKeySpec

/**
 * AES 解密
 */
object AesUtil {
    @JvmStatic
    fun decryptBytes(key: ByteArray?, data: ByteArray?): ByteArray? {
        // A null or empty key or data returns null before any cipher work.
        if (null == key || key.isEmpty() || null == data || data.isEmpty()) {
            return null
        }
        try {
            val secretKey = SecretKeySpec(key, "AES")
            val cipher = Cipher.getInstance("AES/ECB/PKCS5Padding")
            cipher.init(Cipher.DECRYPT_MODE, secretKey)
            return cipher.doFinal(Base64.decode(data, 2))
        } catch (e: Exception) {
            // A bad key length, bad Base64 or bad padding is logged here, and the method then
            // returns null.
            AppLog.exception("AESUtil", e)
        }
        return null
    }

    /**
     * AES解密。
     *
     * @param key 密钥
     * @param data 被解密的字符串（Base64）。
     *
     * @return 解密后的字符串。若解密失败，则返回 null。
     */
    @JvmStatic
    fun decryptString(key: ByteArray?, data: String?): String? {
        return decryptBytes(key, data?.toByteArray())?.let {
            // Kotlin's String(ByteArray) decodes the plaintext as UTF-8.
            String(it)
        }
    }

}
