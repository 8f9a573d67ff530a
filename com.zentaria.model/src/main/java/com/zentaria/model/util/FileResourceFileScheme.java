/*
 * Resolves URIs of a named file scheme to files held as a model's file resources. A URI must have
 * an empty authority and exactly two components, the second being a file resource tag. The tag
 * picks the resource, whose path is used directly or, for an external resource, resolved through
 * the supplied file locator. Writing through the scheme is always refused.
 */
package com.zentaria.model.util;

import com.zentaria.model.dbimodel.FileResource;
import com.zentaria.model.dbimodel.Model;
import com.zentaria.util.classes.AbstractFileScheme;
import com.zentaria.util.classes.SchemeTagUtil;
import com.zentaria.util.exceptions.FlException;
import com.zentaria.util.interfaces.FileOpFlags;
import com.zentaria.util.methods.FlStringUtil;

import java.io.File;

public class FileResourceFileScheme extends AbstractFileScheme {

    private final Model model;
    private final FileOpFlags fileLocator;

    public FileResourceFileScheme(String name, Model model, FileOpFlags idf) {
        super(name);
        this.model = model;
        fileLocator = idf;
    }

    /**
     * Built from the scheme name together with the model's tag.
     */
    public String getTag() {
        return SchemeTagUtil.createTag(this.getName(), this.model.tag());
    }

    protected boolean requiresEmptyAuthority() {
        return true;
    }

    protected int getMinURIComponents() {
        return 2;
    }

    protected int getMaxURIComponents() {
        return 2;
    }

    /**
     * Unlike the safe variant, an unknown tag raises Failed_to_load_file with the URI attached.
     */
    protected File schemePathToServerPath(String schemePath) {
        File serverPath = this.schemePathToServerPathSafe(schemePath);
        if (serverPath == null) {
            FlException ex = new FlException("Failed_to_load_file");
            ex.addParameterPair("URI", schemePath);
            throw ex;
        }
        return serverPath;
    }

    /**
     * Returns null when the tag is not among the model's file tags; an embedded resource's path
     * becomes the file as it stands.
     */
    protected File schemePathToServerPathSafe(String schemePath) {
        String[] components = this.processURI(schemePath);
        String tag = components[1];
        if (!FlStringUtil.contains(this.model.file().tags(), tag)) {
            return null;
        }
        FileResource fileResource = this.model.file(tag);
        if (!fileResource.isExternal()) {
            return new File(fileResource.resource());
        }
        return this.fileLocator.resolveFile(fileResource.resource(), FileOpFlags.DEFAULT, false);
    }

    /**
     * Every path is reported read-only, and createWriteException builds the error raised for it.
     */
    protected boolean isForbidsWrite(String schemePath) {
        return true;
    }

    protected FlException createWriteException(String schemePath) {
        FlException ex = new FlException("Files_embedded_in_an_application_are_read-only");
        ex.addParameterPair("URI", schemePath);
        return ex;
    }
}
