/*
 * Holds a break's start and end times as strings; nothing here parses them or checks that the end
 * comes after the start.
 */
package com.norlanex.nestleapp.bo;

public class CeDayBreak {
    private String breakStartTime;
    private String breakEndTime;

    public String getBreakStartTime() {
        return breakStartTime;
    }

    public void setBreakStartTime(String breakStartTime) {
        this.breakStartTime = breakStartTime;
    }

    public String getBreakEndTime() {
        return breakEndTime;
    }

    public void setBreakEndTime(String breakEndTime) {
        this.breakEndTime = breakEndTime;
    }
}
