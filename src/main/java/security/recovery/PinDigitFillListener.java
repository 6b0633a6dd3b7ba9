package security.recovery;

import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;

import com.lw.bpearl.launcher.R;

import security.pin.PinEntryFragment;

public class PinDigitFillListener implements View.OnClickListener {
	public final PinEntryFragment owner;

	public PinDigitFillListener(PinEntryFragment owner) {
		this.owner = owner;
	}

	@Override
	public void onClick(View v) {
		Animation imageClick = AnimationUtils.loadAnimation(owner.context, R.anim.image_click);
		v.startAnimation(imageClick);
		PinEntryFragment.onKeyPressed(owner);
		if (!TextFieldUtils.matches(owner.digitView4, "_")) {
			owner.digitView4.setText("_");
		} else if (!TextFieldUtils.matches(owner.digitView3, "_")) {
			owner.digitView3.setText("_");
		} else if (!TextFieldUtils.matches(owner.digitView2, "_")) {
			owner.digitView2.setText("_");
		} else if (!TextFieldUtils.matches(owner.digitView1, "_")) {
			owner.digitView1.setText("_");
		}
	}
}
