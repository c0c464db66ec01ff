/*
 * Cache paths: webappDir is rootDir followed by the platform separator and webapp.
 */
package com.yx.basic.common.webcache;

import com.yx.basic.common.AppConfig;

import java.io.File;

public interface CacheConstants {

    String rootDir = AppConfig.filesDir;
    String webappDir = rootDir + File.separator + "webapp";

}
