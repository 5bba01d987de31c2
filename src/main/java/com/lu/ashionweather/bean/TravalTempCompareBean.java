/*
 * Public-field row for the trip comparison list, filled by one constructor call and writable
 * afterward.
 */
package com.lu.ashionweather.bean;

/**
 * One row of the trip comparison: which side is worse (0 neither, 1 departure, 2 arrival), the
 * departure and the arrival values.
 */
public class TravalTempCompareBean {
    public int compareResult;
    public String departValue;
    public String arrivedValue;
    /**
     * The constructor stores type without checking it, and nothing in this class defines its
     * values.
     */
    public int type;

    public TravalTempCompareBean(int compareResult, String departValue, String arrivedValue, int type) {
        this.compareResult = compareResult;
        this.departValue = departValue;
        this.arrivedValue = arrivedValue;
        this.type = type;
    }
}
