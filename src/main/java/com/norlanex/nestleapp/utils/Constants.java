package com.norlanex.nestleapp.utils;

/**
 * App-wide values. FORM_STATUS, IS_PURCHASED and IS_AGREED are written by the form code at run
 * time; the claim types are the benefitTypeId values the server knows.
 */
public class Constants {
    public static final int TYPE_TRAVEL_CLAIM = 1;
    public static final int TYPE_OPD_CLAIM = 2;

    // Status written to a non-MAIN interception when it ends: "INTERESTED" or "NOTINTERESTED".
    public static String FORM_STATUS;
    public static int IS_PURCHASED = 0;
    public static boolean IS_AGREED = false;
}
