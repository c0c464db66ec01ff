/* Stand-in for the maker's native library fentalor_safety (JNI side of com.zaldavex.safety.Safety); built with gcc, links libcrypto. */
/*
 * aesEncrypt/aesDecrypt: AES-128/ECB/PKCS#7, key = the given key bytes zero-padded or cut to 16
 *   bytes (deterministic, so an encrypted key always finds its stored value).
 * httpSign: upper-case hex HMAC-SHA256 of
 *   "firstCode&secondCode&longValue&part1&part2&part3&part4&part5&part6&part7&firstLong&secondLong"
 *   keyed with "standin-sign-<mode>" (mode 1 = release, 0 = debug).
 * rsaEncrypt: RSA/PKCS#1 v1.5 with the public key below (same for both modes); the stand-in server
 *   holds its private half (standin.TradeEndpoints.plain).
 * checkSignature: there is no key to check the app's signature against, so it is never verified.
 */
#include <jni.h>
#include <stdio.h>
#include <stdlib.h>
#include <string.h>
#include <openssl/evp.h>
#include <openssl/hmac.h>
#include <openssl/pem.h>
#include <openssl/rsa.h>

static const char RSA_PUBLIC_KEY[] =
    "-----BEGIN PUBLIC KEY-----\n"
    "MIIBIjANBgkqhkiG9w0BAQEFAAOCAQ8AMIIBCgKCAQEAxOTKmHWJA9DESLZTDRY5\n"
    "b6CxYyrsTzFtkBxsNkePslpXqtR5uvfdVYldhvZvVktOE1sI8HtWvgLhrmx3Jx30\n"
    "rISruEzklHpLsy4u8x/s64LSdQUsS0vcwhVK3RvUbu6ehVmKAykQbOnmHvVxHv/o\n"
    "psuKWpfVWpdbceVNZXDw2qUxjIQeoXcQNllzvr+SEByXqlKQ5vtCT4yHKENLWOlY\n"
    "xYzRkU8xdIq5MNwcVWPoZ2aQM5wdGt1oXaTg4dBgGyyr8Opyu/goQ0nadvnG3zt7\n"
    "/2tetY1Ay7JTOPtVvnabws0hr6pEtBVd4m42rAigkkD693MVcEDNa2Z1ld2Ywmpb\n"
    "yQIDAQAB\n"
    "-----END PUBLIC KEY-----\n";

static jbyteArray to_java(JNIEnv *env, const unsigned char *buf, int len) {
    jbyteArray out = (*env)->NewByteArray(env, len);
    if (out != NULL) (*env)->SetByteArrayRegion(env, out, 0, len, (const jbyte *) buf);
    return out;
}

static jbyteArray aes(JNIEnv *env, jbyteArray key, jbyteArray data, int enc) {
    unsigned char k[16] = {0};
    jsize klen = (*env)->GetArrayLength(env, key), dlen = (*env)->GetArrayLength(env, data);
    (*env)->GetByteArrayRegion(env, key, 0, klen < 16 ? klen : 16, (jbyte *) k);
    unsigned char *in = malloc(dlen + 1), *out = malloc(dlen + 32);
    (*env)->GetByteArrayRegion(env, data, 0, dlen, (jbyte *) in);
    EVP_CIPHER_CTX *ctx = EVP_CIPHER_CTX_new();
    int n = 0, m = 0, ok = EVP_CipherInit_ex(ctx, EVP_aes_128_ecb(), NULL, k, NULL, enc)
            && EVP_CipherUpdate(ctx, out, &n, in, dlen) && EVP_CipherFinal_ex(ctx, out + n, &m);
    EVP_CIPHER_CTX_free(ctx);
    jbyteArray result = ok ? to_java(env, out, n + m) : NULL;
    free(in);
    free(out);
    return result;
}

JNIEXPORT jbyteArray JNICALL Java_com_zaldavex_safety_Safety_aesEncrypt(
        JNIEnv *env, jclass cls, jobject context, jbyteArray key, jbyteArray data) {
    return aes(env, key, data, 1);
}

JNIEXPORT jbyteArray JNICALL Java_com_zaldavex_safety_Safety_aesDecrypt(
        JNIEnv *env, jclass cls, jobject context, jbyteArray key, jbyteArray data) {
    return aes(env, key, data, 0);
}

JNIEXPORT jboolean JNICALL Java_com_zaldavex_safety_Safety_checkSignature(
        JNIEnv *env, jclass cls, jobject context, jint mode) {
    return JNI_FALSE;
}

static size_t append(char *buf, size_t pos, JNIEnv *env, jbyteArray part) {
    jsize len = (*env)->GetArrayLength(env, part);
    (*env)->GetByteArrayRegion(env, part, 0, len, (jbyte *) buf + pos);
    buf[pos + len] = '&';
    return pos + len + 1;
}

JNIEXPORT jstring JNICALL Java_com_zaldavex_safety_Safety_httpSign(
        JNIEnv *env, jclass cls, jobject context, jint mode, jint firstCode, jint secondCode,
        jlong longValue, jbyteArray p1, jbyteArray p2, jbyteArray p3, jbyteArray p4,
        jbyteArray p5, jbyteArray p6, jbyteArray p7, jlong firstLong, jlong secondLong) {
    jbyteArray parts[] = {p1, p2, p3, p4, p5, p6, p7};
    size_t size = 128;
    for (int i = 0; i < 7; i++) size += (*env)->GetArrayLength(env, parts[i]) + 1;
    char *buf = malloc(size), key[32], hex[2 * EVP_MAX_MD_SIZE + 1];
    size_t pos = snprintf(buf, size, "%d&%d&%lld&", firstCode, secondCode, (long long) longValue);
    for (int i = 0; i < 7; i++) pos = append(buf, pos, env, parts[i]);
    pos += snprintf(buf + pos, size - pos, "%lld&%lld", (long long) firstLong, (long long) secondLong);
    snprintf(key, sizeof key, "standin-sign-%d", mode);
    unsigned char mac[EVP_MAX_MD_SIZE];
    unsigned int maclen = 0;
    HMAC(EVP_sha256(), key, (int) strlen(key), (unsigned char *) buf, pos, mac, &maclen);
    for (unsigned int i = 0; i < maclen; i++) sprintf(hex + 2 * i, "%02X", mac[i]);
    hex[2 * maclen] = 0;
    free(buf);
    return (*env)->NewStringUTF(env, hex);
}

JNIEXPORT jbyteArray JNICALL Java_com_zaldavex_safety_Safety_rsaEncrypt(
        JNIEnv *env, jclass cls, jobject context, jint mode, jbyteArray data) {
    BIO *bio = BIO_new_mem_buf(RSA_PUBLIC_KEY, -1);
    EVP_PKEY *pkey = PEM_read_bio_PUBKEY(bio, NULL, NULL, NULL);
    BIO_free(bio);
    EVP_PKEY_CTX *ctx = EVP_PKEY_CTX_new(pkey, NULL);
    jsize dlen = (*env)->GetArrayLength(env, data);
    unsigned char *in = malloc(dlen + 1), out[512];
    size_t outlen = sizeof out;
    (*env)->GetByteArrayRegion(env, data, 0, dlen, (jbyte *) in);
    int ok = EVP_PKEY_encrypt_init(ctx) > 0
            && EVP_PKEY_CTX_set_rsa_padding(ctx, RSA_PKCS1_PADDING) > 0
            && EVP_PKEY_encrypt(ctx, out, &outlen, in, dlen) > 0;
    EVP_PKEY_CTX_free(ctx);
    EVP_PKEY_free(pkey);
    free(in);
    if (!ok) {
        (*env)->ThrowNew(env, (*env)->FindClass(env, "java/lang/IllegalArgumentException"),
                "RSA encryption failed (data too long for the key?)");
        return NULL;
    }
    return to_java(env, out, (int) outlen);
}
