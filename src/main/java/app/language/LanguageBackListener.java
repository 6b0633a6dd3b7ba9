/*
 * Click listener that returns the given LanguageFragment's launcher to its main page through
 * AppUtils.showMainPage.
 */
package app.language;

import android.view.View;

import app.data.AppUtils;

/**
 * Back arrow listener inside LanguageFragment.
 */
public class LanguageBackListener implements View.OnClickListener {

    public final LanguageFragment fragment;

    public LanguageBackListener(LanguageFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onClick(View view) {
        AppUtils.showMainPage(fragment.launcher);
    }
}
