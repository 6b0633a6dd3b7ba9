package app.data;

/**
 * The page that DataLoader reports to when its icons are bound.
 */
public interface ViewHost {
}
