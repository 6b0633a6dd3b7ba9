package listener;

/**
 * Marks the date widget that DataLoader keeps as themeData.
 */
public interface ListenerHolder {
}
