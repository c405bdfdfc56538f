/*
 * Fills the app's five-digit verification screens from incoming SMS: for each received message it
 * checks the body for one of two phrases, takes the five characters at positions 4 to 8 as the
 * code, and writes one digit into each of five static text fields. It chooses between the
 * account-creation screen (SignInAccountVerification) and the password-reset screen
 * (AccountVerificationOTP). The digits are also kept in shared static fields. Any failure while
 * parsing or filling is caught and logged, so the broadcast never throws.
 */
package com.valvora.Books;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.telephony.SmsMessage;

import com.valvora.Books.util.Log;

public class ReadSms extends BroadcastReceiver {
    static String firsthalf, otpforgotpassword, otp, Stringfirstcode, Stringsecondcode, Stringthirdcode, Stringfourthcode, Stringfifthcode;
    /**
     * Declared with length 4, but each match replaces it with the five-element array from
     * toCharArray, so the index 4 reads below stay in range.
     */
    static char chararray[] = new char[4];
    static char chararrayforgotpassword[] = new char[4];

    @Override
    public void onReceive(Context context, Intent intent) {

        Bundle bundle = intent.getExtras();
        SmsMessage[] smsMessages = null;

        if (bundle != null) {
            try {
                //---retrieve the SMS message received---
                Object[] pdus = (Object[]) bundle.get("pdus");
                // If the bundle has no "pdus" entry, pdus is null here and the resulting exception
                // is caught by the outer handler.
                smsMessages = new SmsMessage[pdus.length];
                // Each PDU is handled as its own message, so a multi-part SMS is checked part by
                // part rather than as one joined body.
                for (int i = 0; i < smsMessages.length; i++) {
                    smsMessages[i] = SmsMessage.createFromPdu((byte[]) pdus[i]);
                    smsMessages[i].getDisplayOriginatingAddress();
                    String message = smsMessages[i].getDisplayMessageBody();

                    try {
                        // Only a body containing this exact phrase is treated as an
                        // account-creation code; the phrase is matched case-sensitively.
                        if (message.contains("as OTP to verify and create your account with")) {
                            // Takes exactly five characters (indices 4 to 8). For example, a body
                            // beginning "Use 48213 as OTP" gives "48213". A body shorter than nine
                            // characters throws here, and the inner catch logs it and moves on to
                            // the next PDU.
                            otpforgotpassword = message.substring(4, 9);
                            chararray = otpforgotpassword.toCharArray();
                            Log.d("thechararrayis0", "" + String.valueOf(chararray[0]));
                            Log.d("thechararrayis1", "" + chararray[1]);
                            Stringfirstcode = String.valueOf((chararray[0]));
                            Stringsecondcode = String.valueOf((chararray[1]));
                            Stringthirdcode = String.valueOf((chararray[2]));
                            Stringfourthcode = String.valueOf((chararray[3]));
                            Stringfifthcode = String.valueOf(chararray[4]);

                            // These static fields must already hold the screen's views; otherwise
                            // the exception goes to the inner catch and the remaining fields stay
                            // unfilled.
                            SignInAccountVerification.etfirstcode.setText(Stringfirstcode);
                            SignInAccountVerification.etsecondcode.setText(Stringsecondcode);
                            SignInAccountVerification.etthirdcode.setText(Stringthirdcode);
                            SignInAccountVerification.etfourthcode.setText(Stringfourthcode);
                            SignInAccountVerification.etfifthcode.setText(Stringfifthcode);


                        } else if (message.contains("as OTP to reset password for your account with")){
                            Log.d("messageadf","adfa");
                            // Uses the same fixed five-character window as the account-creation
                            // branch, so both messages must carry the code at the same position.
                            otpforgotpassword = message.substring(4, 9);
                            chararrayforgotpassword = otpforgotpassword.toCharArray();

                            //验证码填充到验证码Activity内
                            AccountVerificationOTP.etfirstcode.setText(String.valueOf(chararrayforgotpassword[0]));
                            AccountVerificationOTP.etsecondcode.setText(String.valueOf(chararrayforgotpassword[1]));
                            AccountVerificationOTP.etthirdcode.setText(String.valueOf(chararrayforgotpassword[2]));
                            AccountVerificationOTP.etfourthcode.setText(String.valueOf(chararrayforgotpassword[3]));
                            AccountVerificationOTP.etfifthcode.setText(String.valueOf(chararrayforgotpassword[4]));
                            // Copies the same digits into the shared static strings, as the other
                            // branch does.
                            Stringfirstcode = String.valueOf(chararrayforgotpassword[0]);
                            Stringsecondcode = String.valueOf(chararrayforgotpassword[1]);
                            Stringthirdcode = String.valueOf(chararrayforgotpassword[2]);
                            Stringfourthcode = String.valueOf(chararrayforgotpassword[3]);
                            Stringfifthcode = String.valueOf(chararrayforgotpassword[4]);

                        }
                    } catch (Exception exception) {
                        Log.d("theexceptionis", "" + exception);

                    }


                }
            } catch (Exception e) {

                Log.d("theexceptionise3", "" + e);
            }
        }
    }
}
