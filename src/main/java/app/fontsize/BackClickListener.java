/*
 * Click handler that passes the owning FontSettingFragment's launcher, read at click time rather
 * than construction, to AppUtils.goBack.
 */
package app.fontsize;

import android.view.View;

import app.data.AppUtils;

public class BackClickListener implements View.OnClickListener {
    public final FontSettingFragment fragment;

    public BackClickListener(final FontSettingFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onClick(final View view) {
        AppUtils.goBack(fragment.launcher);
    }
}
