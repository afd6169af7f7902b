package midaren;

import java.io.Serializable;

/**
 * The action of the database backup schedule: where the server backs up its working directory to,
 * and how many archives it keeps.
 */
public class dbBackupSchedule implements Serializable {

    private String backupDirectory;
    private String workingDirectory;
    private int savedBackupCount;

    public void setBackupDirectory(String dir) {
        backupDirectory = dir;
    }

    public void setWorkingDirectory(String dir) {
        workingDirectory = dir;
    }

    public void setSavedBackupCount(int count) {
        savedBackupCount = count;
    }
}
