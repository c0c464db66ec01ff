/*
 * Lists the modules of a page. Each module has a name, an icon, a jump method code with its
 * address, and a red point time stamp. Only getters are exposed, so the values come from parsing
 * the answer alone.
 */
package com.yx.basic.model.http.api.user.response;

import androidx.annotation.Keep;

import java.util.List;

/**
 * Modules of a page and where each one leads.
 */
@Keep
public class SelectModuleResponse {
    /**
     * Null if the answer carries no modules.
     */
    private List<AppModuleVOS> appModuleVOS;

    public List<AppModuleVOS> getAppModuleVOS() {
        return appModuleVOS;
    }

    /**
     * One module entry.
     */
    @Keep
    public static class AppModuleVOS {
        private String moduleName;
        private String icon;
        private int jumpMethod;
        private String jumpAddress;
        /**
         * Spelled with a lower-case s, unlike redPointTimeStamp in the navigation Label, and
         * matched by that exact name.
         */
        private long redPointTimestamp;

        public String getModuleName() {
            return moduleName;
        }

        public String getIcon() {
            return icon;
        }

        public int getJumpMethod() {
            return jumpMethod;
        }

        public String getJumpAddress() {
            return jumpAddress;
        }

        public long getRedPointTimestamp() {
            return redPointTimestamp;
        }
    }
}
