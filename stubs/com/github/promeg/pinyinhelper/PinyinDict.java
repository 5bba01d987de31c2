package com.github.promeg.pinyinhelper;

import java.util.Map;

/**
 * Stand-in for TinyPinyin's word dictionary (see Pinyin): words whose reading differs from their
 * characters' usual one, word to pinyin words separated by spaces.
 */
public interface PinyinDict {
    /**
     * In TinyPinyin, mapping() belongs to PinyinMapDict and not to this interface.
     */
    Map<String, String[]> mapping();
}
