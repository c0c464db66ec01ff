/*
 * Adapts the quote library's QuoteLog hooks to the app's logging. The d, e, i, v and w levels
 * forward tag and message to the matching AppLog call, and the log-open check mirrors AppLog's
 * debug flag. ELK events are written through ElkLogDao, either inline or, when async logging is
 * enabled, handed to the shared thread pool. QuoteModelHelper installs it through
 * QuoteLog.initLogImpl when it is constructed.
 */
package com.yx.basic.quote.http;

import com.yx.basic.common.SingleManager;
import com.yx.basic.util.AppInfo;
import com.yx.basic.utils.log.AppLog;
import com.yx.basic.utils.log.ElkLog;
import com.yx.basic.utils.log.ElkLogDao;
import com.yx.quote.QuoteLog;

/**
 * 行情模块日志工具类
 */

class QuoteLogImpl extends QuoteLog {
    @Override
    public void internal_d(String tag, String msg) {
        AppLog.debug(tag,msg);
    }

    @Override
    public void internal_e(String tag, String msg) {
        AppLog.error(tag,msg);
    }

    @Override
    public void internal_elk(String type, String name, String desc) {
        if(AppInfo.isAsyncLogEnabled()){
            SingleManager.getThreadPool().execute(()->runElkLog(type,name,desc));
        }else{
            try{
                ElkLog tLog = new ElkLog();
                tLog.setType(type);
                tLog.setName(name);
                tLog.setDesc(desc);
                // Any failure while building or inserting the record is caught as Throwable and
                // logged, so a logging problem is not thrown back to the quote code that reported
                // the event.
                ElkLogDao.insertLog(tLog);
            }catch (Throwable ex){
                AppLog.exception("QuoteLogImpl",ex);
            }
        }

    }

    private void runElkLog(String type, String name, String desc) {
        internal_elk(type,name,desc);
    }

    @Override
    public void internal_i(String tag, String msg) {
        AppLog.info(tag,msg);
    }

    @Override
    public boolean internal_isLogOpen() {
        return AppLog.isDebug();
    }

    @Override
    public void internal_v(String tag, String msg) {
        AppLog.verbose(tag,msg);
    }

    @Override
    public void internal_w(String tag, String msg) {
        AppLog.warn(tag,msg);
    }
}
