package widget;

/**
 * Marks the clock widget that DataLoader keeps as iconPack.
 */
public interface ItemWidget {
}
