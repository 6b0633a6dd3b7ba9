package cleanup;

import java.util.ArrayList;
import java.util.List;

/**
 * One file found by the memory boost scan, or a running total of them: the total's size is the
 * sum of its entries' sizes.
 */
public class FileEntry {

    public String name;
    public long size;
    public List<FileEntry> entries = new ArrayList<>();
}
