/*
 * Response model whose fields are filled from the JSON answer by field name and are then only read
 * through getters.
 */
package com.lu.ashionweather.phase.bean;

import java.util.ArrayList;

/**
 * Answer of weather/moon: status 0 on success and one Phase a day. date is yyyy-MM-dd, moonrise and
 * moonset are HH:mm:ss; a tag of 0 means the event falls on that date, 1 on the day before, any
 * other value on the day after.
 */
public class PhaseForGsonBean {

    private int status;
    /**
     * Stays null when the answer carries no result, so callers must check it before iterating.
     */
    private ArrayList<Phase> result;

    public int getStatus() {
        return status;
    }

    public ArrayList<Phase> getResult() {
        return result;
    }

    public static class Phase {
        private String date;
        private String phaseCn;
        /**
         * Used as the key, in its text form, into the phase image map when a row is drawn.
         */
        private int phaseCode;
        private String moonrise;
        private String moonset;
        /**
         * A missing tag stays 0 and therefore reads as the same day. These tags feed
         * PhaseUtils.setPhaseTimeTag.
         */
        private int moonRiseTag;
        private int moonSetTag;

        public String getDate() {
            return date;
        }

        public String getPhaseCn() {
            return phaseCn;
        }

        public int getPhaseCode() {
            return phaseCode;
        }

        public String getMoonrise() {
            return moonrise;
        }

        public String getMoonset() {
            return moonset;
        }

        public int getMoonRiseTag() {
            return moonRiseTag;
        }

        public int getMoonSetTag() {
            return moonSetTag;
        }
    }
}
