// Stand-in for Tencent COS's CosXmlResult (SDK not served): outcome of a transfer; accessUrl is the object's address in the storage.
package com.tencent.cos.xml.model;

public class CosXmlResult {
    public String accessUrl;
}
