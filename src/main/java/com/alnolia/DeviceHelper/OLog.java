/*
 * Routes tagged log messages to Logcat and to an append-only log file. Each level method checks
 * its own compile-time PRINT flag, all of them false here, before calling android.util.Log, and
 * then always passes the message to writeLog, which writes only after setFileWrite(true). The
 * single-argument overloads use a tag fixed when the class loads. The timestamp and file path come
 * from native instance methods, so writeLog creates a short-lived instance to call them.
 */
package com.alnolia.DeviceHelper;

import android.util.Log;

import java.io.FileOutputStream;
import java.io.IOException;
import java.io.PrintWriter;

public class OLog {
    public static final int ENABLE_NONE_LOGGING = 32;
    public static final int ENABLE_ERROR_LOGGING = 1;
    public static final int ENABLE_WARNING_LOGGING = 2;
    public static final int ENABLE_DEBUG_LOGGING = 4;
    public static final int ENABLE_VERBOSE_LOGGING = 8;
    public static final int ENABLE_INFO_LOGGING = 16;
    public static final int ENABLE_LOGGING = 32;

    private static final boolean PRINT_DEBUG_LOG=false;
    private static final boolean PRINT_VERBOSE_LOG=false;
    private static final boolean PRINT_INFO_LOG=false;
    private static final boolean PRINT_ERROR_LOG=false;
    private static final boolean PRINT_WARNING_LOG=false;
    /**
     * Computed once, at class initialisation, from Helper.getApplicationName(), so later changes
     * to that value are not picked up.
     */
    private static final String DEFAULT_TAG = Helper.getApplicationName();
    /**
     * Set through setFileWrite; while it is false, writeLog returns before touching the file or
     * the native methods.
     */
    private static boolean shouldWriteLog = false;
    private static String logFileName = "";

    public static void OLOG_D(String tag,String log){
        if (PRINT_DEBUG_LOG) {
            Log.d(tag, log);
        }
        writeLog(tag, log);
    }
    public static void OLOG_D(String log){
        OLOG_D(DEFAULT_TAG,log);
    }

    public static void OLOG_I(String tag,String log){
        if (PRINT_INFO_LOG) {
            Log.i(tag, log);
        }
        writeLog(tag, log);
    }
    public static void OLOG_I(String log){
        OLOG_I(DEFAULT_TAG,log);
    }

    public static void OLOG_V(String tag,String log){
        if (PRINT_VERBOSE_LOG) {
            Log.v(tag, log);
        }
        writeLog(tag, log);
    }
    public static void OLOG_V(String log){
        OLOG_V(DEFAULT_TAG,log);
    }

    public static  void OLOG_E(String tag,String log)
    {
        if (PRINT_ERROR_LOG) {
            Log.e(tag, log);
        }
        writeLog(tag, log);
    }
    public static  void OLOG_E(String log)
    {
        OLOG_E(DEFAULT_TAG, log);
    }

    public static void OLOG_W(String tag,String log){
        if (PRINT_WARNING_LOG) {
            Log.w(tag, log);
        }
        writeLog(tag, log);
    }
    public static void OLOG_W(String log){
        OLOG_W(DEFAULT_TAG, log);
    }

    public static boolean verifyStringNotNullAndEmpty(String str) {
        return str != null && str.length() > 0;
    }

    private static void writeLog(String tag, String log) {
        if (!shouldWriteLog) {
            return;
        }
        OLog co = new OLog();
        // Each record is one tab-separated line: for tag Net and message ok it is the timestamp, a
        // tab, Net, a tab, ok and a newline.
        String data = co.getTimeStamp() + "\t" + tag + "\t" + log +  "\n";
        // The path is fetched from native code only on the first write and then cached in the
        // static field for the rest of the process.
        if (logFileName.isEmpty()) {
            logFileName = co.getLogFileName();
        }

        PrintWriter out = null;
        try {
            // The true flag opens the file in append mode, so earlier records are kept; a file
            // that cannot be opened lands in the catch block with nothing written.
            out = new PrintWriter(new FileOutputStream(logFileName, true));
            out.write(data);
        } catch (IOException ex) {
            ex.printStackTrace();
        } finally {
            if (out != null) {
                out.flush();
                out.close();
            }
        }
    }

    public native String getTimeStamp();

    public native String getLogFileName();

    public static void setFileWrite(boolean flag) {
        shouldWriteLog = flag;
    }
}
