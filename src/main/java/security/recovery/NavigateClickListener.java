package security.recovery;

import android.view.View;

import app.data.AppUtils;

import security.pin.PinEntryFragment;

public class NavigateClickListener implements View.OnClickListener {
	public final PinEntryFragment owner;

	public NavigateClickListener(PinEntryFragment owner) {
		this.owner = owner;
	}

	@Override
	public void onClick(View v) {
		AppUtils.goBack(owner.launcher);
	}
}
