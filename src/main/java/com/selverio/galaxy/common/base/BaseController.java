/*
 * Base for controllers that do work and report back to a UI through an Android Handler. The
 * constructor stores the context and handler and fetches the shared AppPreferences and
 * ReaderDbHelper singletons, so subclasses reach settings and storage through fields or the final
 * getters. Results travel as Message objects: the what field carries a code and obj carries an
 * optional payload.
 */
package com.selverio.galaxy.common.base;

import android.content.Context;
import android.os.Handler;
import android.os.Message;

import com.selverio.galaxy.common.ErrorCodes;
import com.selverio.galaxy.common.database.ReaderDbHelper;
import com.selverio.galaxy.common.session.AppPreferences;

public class BaseController {
    protected Context context;
    protected Handler handler;
    protected AppPreferences appPreferences;
    protected ReaderDbHelper readerDbHelper;

    public BaseController(Context context, Handler handler) {
        this.context = context;
        this.handler = handler;
        this.appPreferences = AppPreferences.getInstance(context);
        this.readerDbHelper = ReaderDbHelper.getInstance(context);
    }


    public final Context getContext() {
        return context;
    }

    public final Handler getHandler() {
        return handler;
    }

    public final AppPreferences getAppPreferences() {
        return appPreferences;
    }

    public final ReaderDbHelper getReaderDbHelper() {
        return readerDbHelper;
    }

    /**
     * Posts ErrorCodes.ERROR_CODE with the text in obj, so the receiving handler tells errors
     * apart from other results by that code.
     */
    protected void sendErrorMessage(String msg) {
        Message message = Message.obtain();
        message.what = ErrorCodes.ERROR_CODE;
        message.obj = msg;
        handler.sendMessage(message);
    }

    protected void sendMessage(int what) {
        Message message = Message.obtain();
        message.what = what;
        handler.sendMessage(message);
    }

    /**
     * Message.obtain takes a Message from Android's shared pool, and the Looper recycles it after
     * dispatch. Receivers should keep obj, not the Message itself.
     */
    protected <T> void sendMessage(int what, T t) {
        Message message = Message.obtain();
        message.what = what;
        message.obj = t;
        handler.sendMessage(message);
    }
}
