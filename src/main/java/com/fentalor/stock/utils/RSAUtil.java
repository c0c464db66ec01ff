/*
 * Turns a text into the Base64 RSA cipher text the backend expects, using one embedded public key
 * that is parsed anew on each call.
 */
package com.fentalor.stock.utils;

import android.util.Base64;

import com.yx.basic.utils.log.AppLog;

import java.nio.charset.StandardCharsets;
import java.security.KeyFactory;
import java.security.PublicKey;
import java.security.spec.X509EncodedKeySpec;

import javax.crypto.Cipher;

/**
 * Encrypts passwords with the backend's RSA public key before they are sent.
 */
public class RSAUtil {
    private static final String PUBLIC_KEY = "MIGfMA0GCSqGSIb3DQEBAQUAA4GNADCBiQKBgQCyK7cPVs515Lm7ntXp0J35gvMFYD4y0FcD57MJBrQn7ehFIh4tB61Fgrr8dZy6"
            + "nVMR7dFKg21TRkAdd4VbqPIzW84lAzwmliv3bfDfo/zP03i8GnNo6Fjq5v8VhRp7eu3ElpgL/Upkmu6mE0Qw77OU34UNFw/PQQUaVWbeA1iqPwIDAQAB";

    /** Base64 of the RSA/ECB/PKCS1 cipher text of text, or "" when encryption fails. */
    public static String encrypt(String text) {
        try {
            // The constant is Base64 of an X.509 SubjectPublicKeyInfo, so it is decoded and then
            // parsed into a PublicKey here.
            PublicKey key = KeyFactory.getInstance("RSA")
                    .generatePublic(new X509EncodedKeySpec(Base64.decode(PUBLIC_KEY, Base64.NO_WRAP)));
            Cipher cipher = Cipher.getInstance("RSA/ECB/PKCS1Padding");
            cipher.init(Cipher.ENCRYPT_MODE, key);
            // PKCS1 padding is random, so the same text gives different output each time; a text
            // longer than the key's byte size minus 11 makes doFinal throw, and the result is then
            // the empty string.
            return Base64.encodeToString(cipher.doFinal(text.getBytes(StandardCharsets.UTF_8)), Base64.NO_WRAP);
        } catch (Exception e) {
            AppLog.exception("RSAUtil", e);
            return "";
        }
    }
}
