/*
 * Describes one report template file at a report level. It derives a short name from the path and
 * finds the file locally or on the server depending on the level. Only INSTALLATION templates use
 * the server file manager and a plain File.
 */
package com.zentaria.model.results;

import com.zentaria.model.util.ModelInternalUtil;
import com.zentaria.util.classes.FileManagerUtil;
import com.zentaria.util.classes.ImageTokenService;
import com.zentaria.util.interfaces.FileOpFlags;
import com.zentaria.util.methods.FlStringUtil;

import java.io.File;

public class ReportTemplateInfo {
    private String filePath = null;
    private String name = null;
    private String tag = null;
    private String description = null;
    private ReportLevel level;
    private File file;

    public ReportTemplateInfo(ReportLevel level, String filePath, String tag, String description) {
        this.level = level;
        this.filePath = filePath;
        // The name is the file name cut at its last "." by subStringBeforeLast. It is taken from a
        // File for INSTALLATION templates and from FileManagerUtil for all other levels.
        this.name = FlStringUtil.subStringBeforeLast(useServerFile() ? FlStringUtil.getFileName(new File(filePath), false) : FileManagerUtil.getFileName(filePath, FileOpFlags.DEFAULT), ".");
        this.tag = tag;
        this.description = description;
    }

    public ReportLevel getLevel() {
        return this.level;
    }

    public String getFilePath() {
        return this.filePath;
    }

    public String getName() {
        return this.name;
    }

    public String getTag() {
        return this.tag;
    }

    public String getPropValue() {
        // Builds "level/name/tag"; for example USER, "summary" and "a" give "user/summary/a".
        return new StringBuilder().append(String.valueOf(this.level.getID())).append('/').append(this.name).append('/').append(this.tag).toString();
    }

    public String getDescription() {
        // Builds "#" plus the description, followed by the name in parentheses.
        return new StringBuilder().append("#").append(this.description).append(" (").append(this.name).append(")").toString();
    }

    public File getFile() {
        // The file is looked up once and cached; a null lookup result is not cached, so the next
        // call tries again.
        if (this.file == null) {
            this.file = useServerFile() ? new File(this.filePath) : ModelInternalUtil.getExistingFile(this.filePath, null, false);
        }
        return this.file;
    }

    public boolean useServerFile() {
        return this.level == ReportLevel.INSTALLATION;
    }

    public FileOpFlags getFileManager() {
        return useServerFile() ? ImageTokenService.getServerFileManager() : ImageTokenService.getLocalFileManager();
    }

}
