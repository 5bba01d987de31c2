/*
 * A runtime-kept method annotation read by RetrofitProvider's converter; only the value "xml"
 * changes parsing, any other falls through to Gson.
 */
package com.lu.rxdownload.function;

import java.lang.annotation.Documented;
import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

/**
 * Marks a Retrofit call whose answer is not JSON: value "xml" makes the XML converter parse it.
 */
@Documented
@Target(ElementType.METHOD)
@Retention(RetentionPolicy.RUNTIME)
public @interface ResponseFormat {
    String value();
}
