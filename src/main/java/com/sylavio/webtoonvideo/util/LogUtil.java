/*
 * Writes debug messages to logcat or to a text file on external storage, prefixing each message
 * with the file name and line number of the code that asked for it. The public v/d/i/w/e methods
 * pass into one of two printLog overloads, which use getFileLine to read the caller's frame from
 * the current stack trace. The static isPrintLog flag gates console output and f. It starts false,
 * so nothing is logged until it is set. writeLog itself does not check the flag.
 */
package com.sylavio.webtoonvideo.util;

import android.os.Environment;
import android.util.Log;

import java.io.BufferedWriter;
import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileWriter;
import java.io.IOException;

public class LogUtil {
    public static boolean isPrintLog;
    private static final String TAG = "choi";
    private static final int LOG_D = 0;
    private static final int LOG_I = 1;
    private static final int LOG_W = 2;
    private static final int LOG_E = 3;
    private static final int LOG_V = 4;

    /**
     * Untagged console output, always written under TAG, with messages shaped like
     * "MainActivity.java:42 > {text}".
     */
    private static void printLog(final int logType, final String msg) {
        if (!isPrintLog) {
            return;
        }

        Class<?> c = null;
        // Index 4 is meant to be the frame of the code that called the public wrapper, and if that
        // class cannot be loaded the message is dropped.
        try {
            c = Class.forName(Thread.currentThread().getStackTrace()[4].getClassName());
        } catch (ClassNotFoundException e) {
            e.printStackTrace();
        }

        if (c == null) {
            return;
        }

        // A logType outside the five constants matches no case, so nothing is logged.
        switch (logType) {
            case LOG_V:
                // Depth 5 goes through getFileLine, which adds one so that getFileName reaches the
                // same caller frame past the two extra helper frames. Any wrapper frame added
                // between the caller and printLog would need each of these depths raised by one.
                Log.v(TAG, getFileLine(5) + " > {" + msg + "}");
                break;
            case LOG_D:
                Log.d(TAG, getFileLine(5) + " > {" + msg + "}");
                break;
            case LOG_I:
                Log.i(TAG, getFileLine(5) + " > {" + msg + "}");
                break;
            case LOG_W:
                Log.w(TAG, getFileLine(5) + " > {" + msg + "}");
                break;
            case LOG_E:
                Log.e(TAG, getFileLine(5) + " > {" + msg + "}");
                break;
        }
    }

    /**
     * The tagged variant uses the same format but skips the caller-class check, and it uses TAG
     * when StringUtil.isNullString accepts the given tag.
     */
    private static void printLog(String tag, final int logType, final String msg) {
        if (!isPrintLog) {
            return;
        }
        if (StringUtil.isNullString(tag)) {
            tag = TAG;
        }
        switch (logType) {
            case LOG_V:
                Log.v(tag, getFileLine(5) + " > {" + msg + "}");
                break;
            case LOG_D:
                Log.d(tag, getFileLine(5) + " > {" + msg + "}");
                break;
            case LOG_I:
                Log.i(tag, getFileLine(5) + " > {" + msg + "}");
                break;
            case LOG_W:
                Log.w(tag, getFileLine(5) + " > {" + msg + "}");
                break;
            case LOG_E:
                Log.e(tag, getFileLine(5) + " > {" + msg + "}");
                break;
        }
    }

    /* get [File:line] */
    private static final String getFileName(int stack) {
        // Any failure, such as a stack shallower than the index, yields the placeholder FFF
        // instead of an exception, and getLineNumber does the same with LLL.
        try {
            return Thread.currentThread().getStackTrace()[stack].getFileName();
        } catch (Throwable t) {
            t.printStackTrace();
            return "FFF";
        }
    }

    private static final String getLineNumber(int stack) {
        try {
            return String.valueOf(Thread.currentThread().getStackTrace()[stack].getLineNumber());
        } catch (Throwable t) {
            t.printStackTrace();
            return "LLL";
        }
    }

    private static final String getFileLine(int stack) {
        // Adds one because this method is itself an extra frame between the caller and
        // getFileName/getLineNumber.
        return getFileName(stack + 1) + ":" + getLineNumber(stack + 1);
    }

    /**
     * Appends one line to log.txt under the external storage "Anne" folder, creating the folder
     * and the file on the first call.
     */
    public static void writeLog(String logmessage) {

        File SDCardRoot = Environment.getExternalStorageDirectory();
        String masterPath = SDCardRoot.getAbsolutePath() + "/Anne/";
        String fileName = "log.txt";

        File logFile = null;
        logFile = new File(masterPath + fileName);

        // If creating the folder or the file fails, the exists check below skips the write instead
        // of throwing.
        if (!logFile.exists()) {
            try {
                logFile.getParentFile().mkdirs();
                logFile.createNewFile();
            } catch (IOException e) {
                e.printStackTrace();
            }

        }
        if (logFile.exists()) {
            // FileWriter in append mode keeps earlier lines, and try-with-resources closes the
            // writer even when a write fails.
            try (BufferedWriter out = new BufferedWriter(new FileWriter(masterPath + fileName, true))) {
                out.write(logmessage);
                out.write("\n");
                out.flush();
            } catch (FileNotFoundException e) {
                e.printStackTrace();
            } catch (IOException e) {
                e.printStackTrace();
            }
        }
    }

    /*************************/
    /*
     * outputs log to file
     */
    /************************/
    public static final void f(final String str) {
        if (!isPrintLog) {
            return;
        }
        // Uses depth 4 instead of 5 because f calls getFileLine directly, with no printLog frame
        // in between.
        writeLog(DateUtil.getSessionTime() + "> " + getFileLine(4) + ">" + str);
    }

    /*************************/
    /*
     * outputs log to console
     */
    /************************/
    public static final void v(final String str) {
        printLog(LOG_V, str);
    }

    public static final void d(final String str) {
        printLog(LOG_D, str);
    }

    public static final void i(final String str) {
        printLog(LOG_I, str);
    }

    public static final void w(final String str) {
        printLog(LOG_W, str);
    }

    public static final void e(final String str) {
        printLog(LOG_E, str);
    }

    /**
     * Only the throwable's toString is logged, so its stack trace is not printed.
     */
    public static final void e(Throwable e) {
        printLog(LOG_E, e.toString());
    }

    /*************************/
    /*
     * outputs log to console with tag
     */
    /************************/
    public static final void v(final String tag, final String str) {
        printLog(tag, LOG_V, str);
    }

    public static final void d(final String tag, final String str) {
        printLog(tag, LOG_D, str);
    }

    public static final void i(final String tag, final String str) {
        printLog(tag, LOG_I, str);
    }

    public static final void w(final String tag, final String str) {
        printLog(tag, LOG_W, str);
    }

    public static final void e(final String tag, final String str) {
        printLog(tag, LOG_E, str);
    }

    /*************************/
    /*
     * outputs log to console with tag and Throwable
     */
    /************************/
    public static final void i(final String tag, final String str, final Throwable t) {
        // No separator is added, so str and the throwable text run together.
        printLog(tag, LOG_I, str + t.toString());
    }

    public static final void w(final String tag, final Throwable t) {
        printLog(tag, LOG_W, t.toString());
    }

    public static final void e(final String tag, final String str, final Throwable t) {
        printLog(tag, LOG_E, str + t.toString());
    }

    public static final void w(final String tag, final String str, final Throwable t) {
        printLog(tag, LOG_W, str + t.toString());
    }

    /*************************/
    /*
     * outputs Throwable to console as error
     */
    /************************/
    public static final void logE(Throwable t) {
        printLog(LOG_E, t.toString());
    }

}
