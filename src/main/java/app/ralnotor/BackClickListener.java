/*
 * Click handler that sends the given fragment's launcher back one screen through AppUtils.goBack
 * when clicked.
 */
package app.ralnotor;

import android.view.View;

import app.data.AppUtils;

public class BackClickListener implements View.OnClickListener {

    public final RalnoTorFragment fragment;

    public BackClickListener(RalnoTorFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onClick(View v) {
        AppUtils.goBack(fragment.launcher);
    }
}
