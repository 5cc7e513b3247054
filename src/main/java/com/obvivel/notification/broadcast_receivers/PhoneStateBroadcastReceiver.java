/*
 * Reacts to phone-state broadcasts and checks only the state extra. On ringing, it reads a saved
 * activity tag from private shared preferences and, if the question screen is recorded as launched
 * and ShowQuestionActivity.current is non-null, calls that activity's onBackPressed. The off-hook
 * and idle states do nothing. Any exception is printed and swallowed, so a failed broadcast never
 * propagates out of onReceive.
 */
package com.obvivel.notification.broadcast_receivers;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.telephony.TelephonyManager;

import com.obvivel.obvivel.ShowQuestionActivity;

public class PhoneStateBroadcastReceiver extends BroadcastReceiver {

    private String LOG_TXT = "PhoneBra";
    String savedactivityTag;
    ShowQuestionActivity activity ;
    SharedPreferences sharedPreferences;

    @Override
    public void onReceive(Context context, Intent intent) {

        try {
            String state = intent.getStringExtra(TelephonyManager.EXTRA_STATE);
            String mPhoneNumber = intent.getStringExtra(TelephonyManager.EXTRA_INCOMING_NUMBER);
            // state is null when the extra is absent, so equals throws here and the catch block
            // ends the call.
            if(state.equals(TelephonyManager.EXTRA_STATE_RINGING)){
                sharedPreferences =context.getSharedPreferences("", Context.MODE_PRIVATE);
                savedactivityTag=sharedPreferences.getString("activityLaunche","");
                activity = ShowQuestionActivity.current;
                // getString is given a default, so savedactivityTag is never null here; only an
                // exact "ShowQuestionActivity" value, with the question screen still alive, leads
                // to the call.
                if(savedactivityTag.equals("ShowQuestionActivity") && activity != null){
                    activity.onBackPressed();
                }

            }

            if (state.equals(TelephonyManager.EXTRA_STATE_OFFHOOK)){

            }

            if(state.equals(TelephonyManager.EXTRA_STATE_IDLE)){
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }


}
