package widget;

/**
 * Marks the clock widget that DataLoader keeps as clockView.
 */
public interface ItemWidget {
}
