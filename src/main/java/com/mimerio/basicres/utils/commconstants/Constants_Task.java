/*
 * Holds two task keys; isTaskTxtUpdate's value, taskisTxtUpdate, differs from its field name.
 */
package com.mimerio.basicres.utils.commconstants;

public class Constants_Task {
    public static String taskTitle = "taskTitle";
    public static String isTaskTxtUpdate = "taskisTxtUpdate";  //作业
}
