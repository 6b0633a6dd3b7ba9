package app.settings;

/**
 * Plain holder with public fields; unset fields stay null, 0 or false.
 */
public class SettingItem {
  public String label;
  public String key;
  public int value;
  public boolean enabled;
  public boolean visible;
}
