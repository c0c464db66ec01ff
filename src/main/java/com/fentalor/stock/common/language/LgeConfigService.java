/*
 * Checks whether a newer language package exists, downloads it as a zip, unzips it and stores one
 * string table per locale through LanguageManager. An update-action start command calls
 * checkAndDownloadUpdate, and the download starts only if the server says an update exists. The
 * download's success callback then runs loadLanguagePackage, which reads the unzipped JSON and
 * merges the text and error-code sections for zh_CN, zh_HK and en_US through parseLanguageMap. It
 * saves each locale map and then records the package's updateTime. The zip and JSON directories
 * under AppConfig.filesDir link the download step to the parse step.
 */
package com.fentalor.stock.common.language;

import android.app.Service;
import android.content.Intent;
import android.os.IBinder;
import android.text.TextUtils;

import androidx.annotation.Nullable;

import com.fentalor.stock.common.language.api.LanguageLoader;
import com.fentalor.stock.utils.ZipUtils;
import com.tencent.cos.xml.exception.CosXmlClientException;
import com.tencent.cos.xml.exception.CosXmlServiceException;
import com.tencent.cos.xml.model.CosXmlResult;
import com.yx.basic.base.BaseApplication;
import com.yx.basic.common.AppConfig;
import com.yx.basic.common.SingleManager;
import com.yx.basic.common.rx.NextObserver;
import com.yx.basic.model.http.engine.base.BaseResponse;
import com.yx.basic.util.FileUtils;
import com.yx.basic.utils.cos.CosListenerUtils;
import com.yx.basic.utils.cos.CosManager;
import com.yx.basic.utils.log.AppLog;

import com.brirotix.support.language.LanguageConfig;
import com.brirotix.support.language.LanguageManager;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.nio.charset.StandardCharsets;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 描述:多语言获取远程配置信息
 */
public class LgeConfigService extends Service {

    private static final String LOG_TAG = LgeConfigService.class.getSimpleName();
    /**
     * The download saves the zip here as multi-package.zip, and loadLanguagePackage reads it back
     * from the same path.
     */
    private static final String LANGUAGE_ZIP_DIR = AppConfig.filesDir + "/language_zip";
    private static final String LANGUAGE_JSON_DIR = AppConfig.filesDir + "/language_json";

    /**
     * Bucket name passed to CosManager; onStartCommand reads it again before each check so a
     * changed value is used.
     */
    private String cosRegion = CosManager.getWebStaticBucketName();
    private LanguageLoader languageLoader;

    /**
     * Any failure (no zip, no unzipped JSON, no positive updateTime, or an exception) is logged
     * and returns early; the update time is saved last, after the locale tables.
     */
    private void loadLanguagePackage() {
        try {
            File zipFile = new File(LANGUAGE_ZIP_DIR, "multi-package.zip");
            String unzipOutDir = LANGUAGE_JSON_DIR;
            if (!zipFile.exists()) {
                AppLog.error(LOG_TAG, "语言包保存失败");
                return;
            }
            FileUtils.prepareDirectory(unzipOutDir);
            ZipUtils.unzip(zipFile, unzipOutDir);
            // The archive must contain multi-package.json at its top level, or the package is
            // rejected here.
            File jsonFile = new File(unzipOutDir, "multi-package.json");
            if (!jsonFile.exists()) {
                AppLog.error(LOG_TAG, "语言包解压失败");
                return;
            }
            try (
                    FileInputStream fis = new FileInputStream(jsonFile);
                    ByteArrayOutputStream bos = new ByteArrayOutputStream()
            ) {
                // The whole file is buffered before decoding as UTF-8, so multi-byte characters
                // split across 1 KB reads still decode correctly.
                byte[] buffer = new byte[1024];
                int length;
                while ((length = fis.read(buffer)) != -1) {
                    bos.write(buffer, 0, length);
                }
                String jsonStr = new String(bos.toByteArray(), StandardCharsets.UTF_8);
                JSONObject obj = new JSONObject(jsonStr);
                // optLong gives 0 when the key is missing or not numeric, so such a package is
                // rejected below.
                long updateTime = obj.optLong("updateTime");
                if (updateTime <= 0){
                    AppLog.verbose(LOG_TAG, "语言包解析版本号失败");
                    return;
                }
                // Each map goes from group key to (string key to text), and the text and
                // error-code sections of a locale are merged into the same map.
                Map<String, Map<String, String>> cnValues = new HashMap<>();
                Map<String, Map<String, String>> hkValues = new HashMap<>();
                Map<String, Map<String, String>> enValues = new HashMap<>();

                // Texts may sit under textMap.text, directly under textMap, or at the root when
                // textMap is absent.
                JSONObject messageMap;
                if (obj.has("textMap")) {
                    messageMap = obj.getJSONObject("textMap");
                    if (messageMap.has("text")) {
                        messageMap = messageMap.getJSONObject("text");
                    }
                } else {
                    messageMap = obj;
                }

                if (messageMap.has("zh_CN")) {
                    // optString yields the nested object as JSON text, which parseLanguageMap
                    // parses again.
                    String cnStr = messageMap.optString("zh_CN");
                    parseLanguageMap(cnStr, cnValues);
                }
                if (messageMap.has("zh_HK")) {
                    String hkStr = messageMap.optString("zh_HK");
                    parseLanguageMap(hkStr, hkValues);
                }
                if (messageMap.has("en_US")) {
                    String enStr = messageMap.optString("en_US");
                    parseLanguageMap(enStr, enValues);
                }
                // Error codes are merged after the texts, so when both define the same inner key
                // in the same group, the error-code value wins.
                if (obj.has("errorCodeMap")) {
                    JSONObject errorCodeMap = obj.getJSONObject("errorCodeMap");
                    if (errorCodeMap.has("errorCode")) {
                        errorCodeMap = errorCodeMap.getJSONObject("errorCode");
                    }
                    if (errorCodeMap.has("zh_CN")) {
                        String cnStr = errorCodeMap.optString("zh_CN");
                        parseLanguageMap(cnStr, cnValues);
                    }
                    if (errorCodeMap.has("zh_HK")) {
                        String hkStr = errorCodeMap.optString("zh_HK");
                        parseLanguageMap(hkStr, hkValues);
                    }
                    if (errorCodeMap.has("en_US")) {
                        String enStr = errorCodeMap.optString("en_US");
                        parseLanguageMap(enStr, enValues);
                    }
                }
                // Gson writes an empty map as "{}", so each locale is saved even when none of its
                // sections were present.
                String cnJson = SingleManager.getGson().toJson(cnValues);
                if (!TextUtils.isEmpty(cnJson)) {
                    LanguageManager.getInstance().saveLanguageJson(cnJson, "zh_CN");
                }
                String hkJson = SingleManager.getGson().toJson(hkValues);
                if (!TextUtils.isEmpty(hkJson)) {
                    LanguageManager.getInstance().saveLanguageJson(hkJson, "zh_HK");
                }
                String enJson = SingleManager.getGson().toJson(enValues);
                if (!TextUtils.isEmpty(enJson)) {
                    LanguageManager.getInstance().saveLanguageJson(enJson, "en_US");
                }

                // Reached only after the three locale tables were saved without an exception.
                LanguageManager.getInstance().saveUpdateTime("" + updateTime);
            }
        } catch (Exception e) {
            AppLog.exception(LOG_TAG, e);
        }
    }

    /**
     * 检查更新
     */
    private void checkAndDownloadUpdate() {
        // Created on first use and reused by later start commands.
        if (languageLoader == null) {
            languageLoader = new LanguageLoader();
        }
        // Sends the stored last update time; the Boolean data tells whether a newer package
        // exists.
        languageLoader.checkUpdate(LanguageConfig.getLastUpdateTime()).subscribe(new NextObserver<BaseResponse<Boolean>>() {
            @Override
            public void onNext(BaseResponse<Boolean> baseResponse) {
                super.onNext(baseResponse);
                // Downloads only when the request succeeded and the server reports an update.
                if (baseResponse.isSuccess() && baseResponse.getData()) {
                    CosManager cosManager = new CosManager(cosRegion, "get");
                    // The file is saved under LANGUAGE_ZIP_DIR as multi-package.zip, the exact
                    // path loadLanguagePackage opens.
                    cosManager.downloadFile(BaseApplication.getInstance(), "/config-manager-admin/multi-package_ZALDAVEX.zip", LANGUAGE_ZIP_DIR, "multi-package.zip", new CosManager.TransferCallback() {

                        @Override
                        public void onSuccess2(CosXmlResult result) {
                            AppLog.verbose(LOG_TAG, "语言包下载成功");
                            loadLanguagePackage();
                        }

                        @Override
                        public void onFailure(String name, CosXmlClientException exception, CosXmlServiceException exception1, String filePath) {
                            AppLog.error(LOG_TAG, "语言包下载失败");
                        }

                        @Override
                        public void onStart2() {
                            // Here this is the anonymous TransferCallback, not the service.
                            CosListenerUtils.notifyStart(this);
                        }

                        @Override
                        public void onProgress(long complete, long target) {
                            CosListenerUtils.notifyProgress(this, complete, target);
                        }
                    });
                }
            }


        });
    }

    /**
     * Merges one locale section, a JSON object of group to {key: text}, into outMap. If outMap is
     * empty, Gson parses the whole section and copies it in. Otherwise, existing groups are
     * updated key by key with later values overwriting, and new groups are added whole. Example:
     * outMap {a:{x:"1"}} plus {a:{y:"2"}, b:{z:"3"}} gives {a:{x:"1", y:"2"}, b:{z:"3"}}.
     */
    private void parseLanguageMap(String jsonStr, Map<String, Map<String, String>> outMap) {
        // 首次直接整体解析，之后按key合并到已有数据
        if (outMap.size() == 0) {
            Map map = SingleManager.getGson().fromJson(jsonStr, Map.class);
            if (map != null) {
                outMap.putAll(map);
            }
        } else {
            try {
                JSONObject cnObj = new JSONObject(jsonStr);
                Iterator<String> iterator = cnObj.keys();
                while (iterator.hasNext()) {
                    String key = iterator.next();
                    JSONObject item = cnObj.optJSONObject(key);
                    Map<String, String> languageKeyValues = outMap.get(key);
                    if (languageKeyValues != null) {
                        Iterator<String> iterator2 = item.keys();
                        while (iterator2.hasNext()) {
                            String currentKey = iterator2.next();
                            String currentValue = item.optString(currentKey);
                            languageKeyValues.put(currentKey, currentValue);
                        }
                    } else {
                        Map newSubMap = SingleManager.getGson().fromJson(item.toString(), Map.class);
                        outMap.put(key, newSubMap);
                    }
                }
            } catch (JSONException e) {
                // A JSON error stops merging the rest of this section, but groups already merged
                // stay in outMap.
                AppLog.exception(LOG_TAG, e);
            }
        }

    }

    @Override
    public void onCreate() {
        super.onCreate();
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        // Only the update action starts a check; any other intent, or a null one, does nothing.
        if (intent != null && "com.yx.lge.update".equals(intent.getAction())) {
            cosRegion = CosManager.getWebStaticBucketName();
            // 检查版本新
            checkAndDownloadUpdate();
        }
        // With the default return the system may restart the service with a null intent, which the
        // check above ignores.
        return super.onStartCommand(intent, flags, startId);
    }

    @Nullable
    @Override
    public IBinder onBind(Intent intent) {
        // Started-only service, so binding returns no binder.
        return null;
    }
}
