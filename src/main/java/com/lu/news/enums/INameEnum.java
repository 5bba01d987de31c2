/*
 * Lets code read any enum's stored value and label without knowing its concrete type.
 */
package com.lu.news.enums;

import java.io.Serializable;

/** An enum constant with an id value and a display label. */
public interface INameEnum {
    Serializable getValue();

    String getLabel();
}
