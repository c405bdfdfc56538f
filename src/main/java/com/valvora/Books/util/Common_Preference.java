/*
 * Static helpers that save and read the user id and several per-user Boolean flags as key-value
 * preferences through AELUtil. Each setter and its matching getter share one literal key string,
 * so a key changed on only one side loses the value the other side stored. The key names do not
 * always match the method names, so search by the key string, not by the method name.
 */
package com.valvora.Books.util;

import android.content.Context;

public class Common_Preference {
    public static void setuserid(Context con, String userid) {

        // The id is stored as text under "UserId", the same key getuserid reads.
        AELUtil.setPreference(con,"UserId",userid);
    }
	
	 public static void setfirst_time_login(Context con, Boolean islogged) {

        AELUtil.setPreference(con,"first_time_login",islogged);
    }
	
	 public static void setjoin_status(Context con, Boolean islogged) {
        // The key here is "institution_join", not a name based on join_status.
        AELUtil.setPreference(con,"institution_join",islogged);
    }

    public static void setlogin_sync(Context con, Boolean sync) {
        AELUtil.setPreference(con,"login_sync",sync);
    }

    public static void setfirst_menu(Context con, Boolean firstmenu) {
        // The key "inst_first_check" is shared with getfirst_menu.
        AELUtil.setPreference(con,"inst_first_check",firstmenu);
    }

    public static void setcrash(Context con, Boolean crash) {
        AELUtil.setPreference(con,"crash",crash);
    }
	
	 public static String getuserid(Context con) {

        // The default passed here is the int 0, not a String, and String.valueOf turns whatever
        // AELUtil returns into text.
        return String.valueOf(AELUtil.getPreference(con,"UserId",0));
    }
	
	 public static boolean getfirst_time_login(Context con) {
        return  AELUtil.getPreference(con,"first_time_login",false);
    }
	
	 public static boolean getjoin_status(Context con) {
        return  AELUtil.getPreference(con,"institution_join",false);
    }

    public static boolean getlogin_sync(Context con) {
        return  AELUtil.getPreference(con,"login_sync",false);
    }

    public static boolean getfirst_menu(Context con) {
        // This getter defaults to true when nothing is stored, while every other Boolean getter in
        // this class defaults to false.
        return  AELUtil.getPreference(con,"inst_first_check",true);
    }

    public static boolean getcrash(Context con) {
        return  AELUtil.getPreference(con,"crash",false);
    }

    public static void setis_user_waiting_for_approval(Context con, Boolean status) {

        AELUtil.setPreference(con,"is_user_waiting_for_approval",status);
    }

    public static boolean getis_user_waiting_for_approval(Context con) {
        return  AELUtil.getPreference(con,"is_user_waiting_for_approval",false);
    }
}
