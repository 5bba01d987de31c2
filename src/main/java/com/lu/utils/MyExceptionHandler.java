/*
 * Renders a throwable's printStackTrace output, including its cause chain, into a String through a
 * StringWriter.
 */
package com.lu.utils;

import java.io.PrintWriter;
import java.io.StringWriter;

/**
 * Turns a throwable into text for logs and error reports.
 */
public class MyExceptionHandler {

    /**
     * The full stack trace, causes included; "" for null.
     */
    public static String getThrowableDetail(Throwable throwable) {
        if (throwable == null) return "";
        StringWriter writer = new StringWriter();
        PrintWriter printWriter = new PrintWriter(writer);
        throwable.printStackTrace(printWriter);
        // Flushing before reading makes sure everything printed has reached the StringWriter.
        printWriter.flush();
        return writer.toString();
    }
}
