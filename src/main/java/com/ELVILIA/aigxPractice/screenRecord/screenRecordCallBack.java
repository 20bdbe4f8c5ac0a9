/*
 * Declares one method that takes a status or result as a single string.
 */
package com.ELVILIA.aigxPractice.screenRecord;

public interface screenRecordCallBack {
    void RecordScreenCallback(String data);
}
