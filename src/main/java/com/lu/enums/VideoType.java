/*
 * Two feed sources, TOU_TIAO and BAI_DU, with no data or behaviour attached.
 */
package com.lu.enums;

/** Source of the short-video feed. */
public enum VideoType {
    TOU_TIAO, BAI_DU
}
