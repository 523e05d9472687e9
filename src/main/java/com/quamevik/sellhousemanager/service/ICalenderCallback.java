/*
 * Listener interface that receives a picked date as a long millisecond value.
 */
package com.quamevik.sellhousemanager.service;

public interface ICalenderCallback {
    public void onDatePicked(long dateInMillis);
}
