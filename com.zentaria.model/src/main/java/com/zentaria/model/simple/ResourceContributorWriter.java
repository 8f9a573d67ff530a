/*
 * Generates Java source for a class implementing IResourceContributor whose fully qualified name
 * is given, writing it through an InternalJavaBackend. The constructor derives the .java path,
 * then writes imports, the header, getPluginName and findResources. writeResourceContribution
 * appends getErrorResource and getResource and then closes. Closing finishes the backend and moves
 * the output file, so the constructor's output always comes first.
 */
package com.zentaria.model.simple;

import com.zentaria.util.classes.FileManagerUtil;
import com.zentaria.util.interfaces.FileOpFlags;

import java.io.File;
import java.io.IOException;

public class ResourceContributorWriter {

    protected InternalJavaBackend backend;
    protected File                outputFile;

    public ResourceContributorWriter(String toplevelDirectory, String jarAppClassname) throws IOException {
        /* init backends */
        backend = new InternalJavaBackend(jarAppClassname);

        // For a name like a.b.util.Foo the parts become a, b, util and Foo.java, giving
        // toplevel/a/b/util/Foo.java after the loop below.
        String[] classNameParsed = jarAppClassname.split("\\.");
        String classFileName = classNameParsed[classNameParsed.length - 1];
        classNameParsed[classNameParsed.length - 1] = classFileName + ".java";

        /* build the source file path from the class name parts */
        String currentParentDirectory = toplevelDirectory;

        for (String parsedName : classNameParsed) {
            currentParentDirectory = FileManagerUtil.joinPath(currentParentDirectory, parsedName, FileOpFlags.DEFAULT);
        }

        // The name must contain .util.; otherwise lastIndexOf returns -1 and substring throws. For
        // a.b.util.Foo the plugin name becomes a.b.
        String application_name_without_version = jarAppClassname.substring(0, jarAppClassname.lastIndexOf(".util."));
        outputFile = FileManagerUtil.toFile(currentParentDirectory, FileOpFlags.DEFAULT);
        backend.init(outputFile, currentParentDirectory);

        /* add imports */
        backend.addImport("java.net");
        backend.addImport("java.util");
        backend.addImport("com.zentaria.util.interfaces");

        /* add implemented interface */
        backend.addImplementedInterface("IResourceContributor");

        /* write header */
        backend.writeHeader(null);
        backend.writeCommand("");

        /* write essential methods */
        backend.startMethod("public", "String", "getPluginName", true);
        backend.writeCommand("  return \"" + application_name_without_version + "\";");
        backend.endMethod();

        backend.startMethod("public", "Enumeration<URL>", "findResources", true, "String path", "String pattern");
        backend.writeCommand("  return null;");
        backend.endMethod();
    }


    /**
     * Its methods land after those the constructor wrote, and it closes the writer, so this is the
     * last write.
     */
    public void writeResourceContribution(boolean isDefinedResourceToLoad) throws IOException {

        backend.startMethod("public", "String", "getErrorResource", true);
        backend.writeCommand("return null;");
        backend.endMethod();

        backend.startMethod("public", "String", "getResource", true);
        if (isDefinedResourceToLoad) {
            backend.writeCommand("return \"resources.BuilderResource\";");
        } else {
            backend.writeCommand("return null;");
        }
        backend.endMethod();

        close();
    }

    public String getClassName() {
        return backend.getClassName();
    }

    public void close() throws IOException {
        // The guard means a second close, such as one after writeResourceContribution, neither
        // closes the backend again nor moves the file twice.
        if (!backend.isClosed()) {
            backend.close();
            
            // The move target is the backend's parent path joined with its file name.
            String toplevelParentDirectory = FileManagerUtil.joinPath(backend.getParentFilePath(),
                                                                      backend.getFileName(), FileOpFlags.DEFAULT);
            FileManagerUtil.moveFile(outputFile, toplevelParentDirectory, FileOpFlags.DEFAULT);
        }
    }

}
