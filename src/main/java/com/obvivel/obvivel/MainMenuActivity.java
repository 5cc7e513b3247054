/*
 * Arms the notification alarm on every creation and adds MenuFragment only on the first one. The
 * fragment's callback sets the activity title.
 */
package com.obvivel.obvivel;

import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;

import com.obvivel.notification.broadcast_receivers.NotificationEventReceiver;
import com.obvivel.obvivel.fragment.MenuFragment;

/**
 * Hosts the menu grid and arms the background poll.
 */
public class MainMenuActivity extends AppCompatActivity implements MenuFragment.OnFragmentInteractionListener {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main_menu);
        // Each call replaces the existing alarm, because it uses an equal PendingIntent, so
        // recreation never stacks alarms.
        NotificationEventReceiver.setupAlarm(this);
        // After recreation the fragment manager restores the fragment it already had; adding one
        // again would stack a second MenuFragment.
        if (savedInstanceState == null) {
            getSupportFragmentManager().beginTransaction().add(R.id.menuContainer, new MenuFragment()).commit();
        }
    }

    /**
     * The title becomes whatever string the fragment passes.
     */
    @Override
    public void onFragmentInteraction(String proPic) {
        setTitle(proPic);
    }
}
