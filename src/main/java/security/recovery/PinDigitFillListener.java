package security.recovery;

import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;

import com.lw.bpearl.launcher.R;

public class PinDigitFillListener implements View.OnClickListener {
	public final PinEntryFragment owner;

	public PinDigitFillListener(PinEntryFragment owner) {
		this.owner = owner;
	}

	@Override
	public void onClick(View v) {
		Animation imageClick = AnimationUtils.loadAnimation(owner.context, R.anim.image_click);
		v.startAnimation(imageClick);
		PinEntryFragment.refreshPinDisplay(owner);
		if (!TextFieldUtils.isPlaceholder(owner.pinDigit1, "_")) {
			owner.pinDigit1.setText("_");
		} else if (!TextFieldUtils.isPlaceholder(owner.pinDigit2, "_")) {
			owner.pinDigit2.setText("_");
		} else if (!TextFieldUtils.isPlaceholder(owner.pinDigit3, "_")) {
			owner.pinDigit3.setText("_");
		} else if (!TextFieldUtils.isPlaceholder(owner.pinDigit4, "_")) {
			owner.pinDigit4.setText("_");
		}
	}
}
