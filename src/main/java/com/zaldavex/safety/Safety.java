/*
 * Java front end to the fentalor_safety native library: each method turns strings into bytes, maps
 * a debug flag to an int mode where needed, calls a native method, and Base64-encodes byte
 * results. The library loads once when the class initializes, so every call depends on that load
 * succeeding. decrypt and encrypt catch any Throwable and return null, while encryptRsa passes
 * exceptions to its caller.
 */
package com.zaldavex.safety;

import android.content.Context;
import android.util.Base64;

public class Safety {

	static {
        // Runs on first use of the class; if loading fails, the class cannot initialize and none
        // of its methods can run.
        System.loadLibrary("fentalor_safety");
	}
    
    /**
     * 数据解密
     */
    public static String decrypt(Context context, String key,
           String data)
    {
        try
        {
          // The key is encoded as UTF-8, and the data is Base64-decoded with flag 10, which is
          // Base64.URL_SAFE (8) plus Base64.NO_WRAP (2).
          byte[] decrypted = aesDecrypt(context,
          				key.getBytes("UTF-8"), 
          				Base64.decode(data, 10));
          return new String(decrypted, "UTF-8");
        } catch (Throwable e) {
          e.printStackTrace();
        }
        // Reached after any failure, such as a null key or data, malformed Base64, or an error
        // from the native call.
        return null;
    }
    
   /** 
    * 数据加密
    */
    public static String encrypt(Context context, String key,
           String data)
    {
       try
       {
         // Uses the same flag 10 as decrypt, so the output is URL-safe with no line breaks and
         // decrypt can read it.
         return Base64.encodeToString(aesEncrypt(context, 
        		 				key.getBytes("UTF-8"), 
        		 				data.getBytes("UTF-8")), 10);
       } catch (Throwable e) {
         e.printStackTrace();
       }
       return null;
    }
    
    public static boolean verifySignature(Context context, boolean isDebug){
        // A release build (isDebug false) passes mode 1, and a debug build passes mode 0.
        return checkSignature(context, !isDebug?1:0);
    }

    public static String signRequest(Context context, boolean isDebug,
                                     int firstCode, int secondCode, long longValue,
                                     String part1, String part2,
                                     String part3, String part4,
                                     String part5, String part6,
                                     String part7, long firstLong, long secondLong){
        // Each string part becomes bytes through toBytes, so a null part3, for example, is sent as
        // an empty array.
        return httpSign(context, !isDebug?1:0, firstCode, secondCode, longValue,
                toBytes(part1), toBytes(part2), toBytes(part3),
                toBytes(part4), toBytes(part5), toBytes(part6),
                toBytes(part7), firstLong, secondLong);
    }

    public static String encryptRsa(Context context, boolean isDebug,
                                    String data) throws Exception {
         // There is no catch here, so a null data or a failure in the native call reaches the
         // caller as an exception.
         return Base64.encodeToString(rsaEncrypt(context, !isDebug?1:0, data.getBytes("UTF-8")), 10);
    }

    private static byte[] toBytes(String text) {
        if (text == null)
            return new byte[0];
        // Uses the platform default charset, unlike the explicit UTF-8 used in the methods above.
        return text.getBytes();
    }

    /**
     * The native methods are package-private and static; JNI binds them by name to functions in
     * the library loaded above.
     */
    static native byte[] aesDecrypt(Context context, byte[] key, byte[] data);
    static native byte[] aesEncrypt(Context context, byte[] key, byte[] data);
    static native boolean checkSignature(Context context, int mode);
    static native String httpSign(Context context, int mode, int firstCode, int secondCode,
                                  long longValue, byte[] part1, byte[] part2, byte[] part3,
                                  byte[] part4, byte[] part5, byte[] part6,
                                  byte[] part7, long firstLong, long secondLong);
    static native byte[] rsaEncrypt(Context context, int mode, byte[] data);
}
