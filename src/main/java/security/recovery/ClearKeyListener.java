package security.recovery;

import android.view.View;
import android.view.animation.AnimationUtils;

import com.lw.bpearl.launcher.R;

import app.data.AppUtils;

import security.pin.PinEntryFragment;

public class ClearKeyListener implements View.OnClickListener {
	public final PinEntryFragment owner;

	public ClearKeyListener(PinEntryFragment owner) {
		this.owner = owner;
	}

	@Override
	public void onClick(View v) {
		AppUtils.goBack(owner.launcher);
		PinEntryFragment.onKeyPressed(owner);
		v.startAnimation(AnimationUtils.loadAnimation(owner.context, R.anim.image_click));
	}
}
