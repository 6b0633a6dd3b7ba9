package app.ralnotor;

import android.view.View;

import app.data.AppUtils;

/**
 * Matches onBackPressed, so the header arrow and system back behave alike.
 */
public class BackClickListener implements View.OnClickListener {

    public final RalnoTorFragment activity;

    public BackClickListener(RalnoTorFragment activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        AppUtils.goBack(activity.launcher);
    }
}
