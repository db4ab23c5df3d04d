/*
 * Holds the int -1 named IMAGE_ITEM_ADD and the isNoteUpdate string key.
 */
package com.mimerio.basicres.utils.commconstants;

public class Constants_Note {

    public static final int IMAGE_ITEM_ADD = -1;
    public static String isNoteUpdate = "isNoteUpdate";
}
