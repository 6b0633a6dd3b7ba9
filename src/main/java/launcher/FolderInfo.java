package launcher;

import model.AppInfo;

/**
 * A folder entry of the home, an AppInfo of type "FOLDER".
 */
public class FolderInfo extends AppInfo {
}
