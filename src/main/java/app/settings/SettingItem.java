/*
 * Mutable data holder describing one row in a settings list.
 */
package app.settings;

public class SettingItem {
  public String name;
  public String tag;
  public int icon;
  public boolean isDivider;
  public boolean isUpdated;
}
