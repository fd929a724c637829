// Stand-in for the ICBC pay SDK's Constants: the bank addresses the app sets (the stand-in contacts no bank).
package com.icbc.paysdk.constants;

public class Constants {
    public static String PAY_LIST_IP;
    public static String Start_B2C_IP;
}
