/*
 * Handles the erase key of the PIN pad by blanking the last filled slot of the owner's four digit
 * views, after running its key-press hook and the click animation.
 */
package security.pin;

import android.view.View;
import android.view.animation.AnimationUtils;

import com.lw.bpearl.launcher.R;

import security.recovery.TextFieldUtils;

public class EraseClickListener implements View.OnClickListener {
    public final PinEntryFragment owner;
    public EraseClickListener(PinEntryFragment owner) {
        this.owner = owner;
    }


    @Override
    public void onClick(View view) {
        PinEntryFragment.onKeyPressed(owner);

        view.startAnimation(AnimationUtils.loadAnimation(owner.context, R.anim.image_click));

            // Slots are checked from digitView4 back to digitView1 and only the first one that
            // does not match "_" is reset; with slots 1 and 2 filled, digitView2 is cleared, and
            // with all four blank nothing changes.
            if (!TextFieldUtils.matches(owner.digitView4,"_")){
                owner.digitView4.setText("_");
            }else if (!TextFieldUtils.matches(owner.digitView3,"_")){
                owner.digitView3.setText("_");
            }else if (!TextFieldUtils.matches(owner.digitView2,"_")){
                owner.digitView2.setText("_");
            }else if (!TextFieldUtils.matches(owner.digitView1,"_")){
                owner.digitView1.setText("_");
            }

    }
}
