package midaren;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.Serializable;
import java.text.SimpleDateFormat;
import java.util.Arrays;
import java.util.Date;
import java.util.zip.ZipEntry;
import java.util.zip.ZipOutputStream;

/**
 * The action of the database backup schedule: zips the working directory into the backup directory
 * as Settings.PREFIX + time + Settings.SUFFIX and keeps only the newest saved-backup-count archives.
 */
public class dbBackupSchedule implements Runnable, Serializable {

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

    public void run() {
        File backupDir = new File(backupDirectory);
        backupDir.mkdirs();
        String stamp = new SimpleDateFormat("yyyyMMdd_HHmmss").format(new Date());
        File zip = new File(backupDir, Settings.PREFIX + stamp + Settings.SUFFIX);
        try (ZipOutputStream out = new ZipOutputStream(new FileOutputStream(zip))) {
            File work = new File(workingDirectory);
            add(out, work, "");
        } catch (IOException e) {
            zip.delete();
            throw new IllegalStateException("Backup of " + workingDirectory + " failed", e);
        }
        // The stamp sorts by time, so the oldest archives come first.
        String[] names = backupDir.list((dir, name) -> name.startsWith(Settings.PREFIX)
                && name.endsWith(Settings.SUFFIX));
        Arrays.sort(names);
        for (int i = 0; i < names.length - savedBackupCount; i++) {
            new File(backupDir, names[i]).delete();
        }
    }

    private void add(ZipOutputStream out, File file, String path) throws IOException {
        File[] files = file.listFiles();
        if (files == null) {
            return;
        }
        for (int i = 0; i < files.length; i++) {
            String name = path + files[i].getName();
            if (files[i].isDirectory()) {
                add(out, files[i], name + "/");
                continue;
            }
            out.putNextEntry(new ZipEntry(name));
            try (InputStream in = new FileInputStream(files[i])) {
                in.transferTo(out);
            }
            out.closeEntry();
        }
    }
}
