package listener;

/**
 * Marks the date widget that DataLoader keeps as dateView.
 */
public interface ListenerHolder {
}
