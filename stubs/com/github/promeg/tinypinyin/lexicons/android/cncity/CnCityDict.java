package com.github.promeg.tinypinyin.lexicons.android.cncity;

import android.content.Context;

import com.github.promeg.pinyinhelper.PinyinDict;

import java.util.HashMap;
import java.util.Map;

/**
 * Stand-in for TinyPinyin's Chinese city lexicon (see com.github.promeg.pinyinhelper.Pinyin): the
 * city names whose characters' usual reading is not the name's.
 */
public class CnCityDict implements PinyinDict {
    private static CnCityDict instance;
    private final Map<String, String[]> mapping = new HashMap<>();

    /**
     * Only these eighteen words are known here, unlike the library's CnCityDict, which has a far
     * longer list of place names.
     */
    private CnCityDict() {
        put("重庆", "CHONG QING");
        put("长沙", "CHANG SHA");
        put("长春", "CHANG CHUN");
        put("长治", "CHANG ZHI");
        put("厦门", "XIA MEN");
        put("蚌埠", "BENG BU");
        put("六安", "LU AN");
        put("丽水", "LI SHUI");
        put("丽江", "LI JIANG");
        put("乐山", "LE SHAN");
        put("大厦", "DA SHA");
        put("东莞", "DONG GUAN");
        put("莘县", "SHEN XIAN");
        put("番禺", "PAN YU");
        put("台州", "TAI ZHOU");
        put("荥阳", "XING YANG");
        put("铅山", "YAN SHAN");
        put("单县", "SHAN XIAN");
    }

    private void put(String word, String pinyin) {
        mapping.put(word, pinyin.split(" "));
    }

    public static synchronized CnCityDict getInstance(Context context) {
        if (instance == null) instance = new CnCityDict();
        return instance;
    }

    @Override
    public Map<String, String[]> mapping() {
        return mapping;
    }
}
