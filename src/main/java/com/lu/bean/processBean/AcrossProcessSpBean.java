/*
 * Fields are public and mutable. The constructor fills processName and the change kind, while
 * textSize stays null until it is assigned directly.
 */
package com.lu.bean.processBean;

import com.lu.LiveDataBusConstant;

/**
 * 当spFile文件修改了之后,需要livedeatabus去通知当前的进程，然后此bean作为livedeatabus传输的参数
 */
public class AcrossProcessSpBean {

    public AcrossProcessSpBean(String processName, LiveDataBusConstant.LiveDataBusValue.AcrossProcessSpDataChange acrossProcessSpDataChange) {
        this.processName = processName;
        this.acrossProcessSpDataChange = acrossProcessSpDataChange;
    }

    public String processName;
    /**
     * 来源于哪个sp文件
     */
    public String textSize;

    public LiveDataBusConstant.LiveDataBusValue.AcrossProcessSpDataChange acrossProcessSpDataChange;


}
