/*
 * Defines the enum whose values name which shared setting changed when one process tells another
 * over the event bus.
 */
package com.lu;

/**
 * Values posted on the LiveEventBus channels shared by the app's processes.
 */
public class LiveDataBusConstant {

    public static class LiveDataBusValue {

        /**
         * Which shared setting another process changed (sent on "KEY_APP_SP_DATA").
         */
        public enum AcrossProcessSpDataChange {
            day, night, product, followTime, textSize
        }
    }
}
