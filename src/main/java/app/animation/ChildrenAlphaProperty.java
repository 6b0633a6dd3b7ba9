/*
 * Animatable float property that sets the same alpha on every direct child of a ViewGroup and
 * stores the value in a view tag, leaving the group's own alpha alone.
 */
package app.animation;

import android.util.Property;
import android.view.ViewGroup;

import com.lw.bpearl.launcher.R;

public class ChildrenAlphaProperty extends Property<ViewGroup, Float> {
  public static final Property<ViewGroup, Float> childrenAlpha =
      new ChildrenAlphaProperty("childrenAlpha");

  public ChildrenAlphaProperty(String name) {
    super(Float.class, name);
  }

  @Override
  public Float get(ViewGroup object) {
    Float value = (Float) object.getTag(R.id.mtrl_internal_children_alpha_tag);
    // A group never set through this property reads as fully opaque, 1.
    return value != null ? value : 1f;
  }

  @Override
  public void set(ViewGroup object, Float value) {
    float alpha = value;
    object.setTag(R.id.mtrl_internal_children_alpha_tag, alpha);
    for (int i = 0, count = object.getChildCount(); i < count; i++) {
      object.getChildAt(i).setAlpha(alpha);
    }
  }
}
