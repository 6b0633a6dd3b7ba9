package security.recovery;

import android.view.View;

import app.data.AppUtils;

public class BackClickListener implements View.OnClickListener {
	public final SecurityQuestionFragment owner;

	public BackClickListener(SecurityQuestionFragment owner) {
		this.owner = owner;
	}

	@Override
	public void onClick(View v) {
		AppUtils.goBack(owner.launcher);
	}
}
