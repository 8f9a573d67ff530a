/*
 * Generates the Java source of a BuilderContributor subclass whose findCreator(String className)
 * method instantiates creator classes by name. The constructor opens the file and the method, and
 * writeNewCreator adds one if or else-if branch per name. close ends the method with else return
 * null, or with a reflection lookup when no branch was written, then closes the file and renames
 * it.
 */
package com.zentaria.model.simple;

import com.zentaria.util.classes.FileManagerUtil;
import com.zentaria.util.interfaces.FileOpFlags;

import java.io.File;
import java.io.IOException;

public class BuilderContributorWriter {
    private int creatorCount = 0;
    private String creatorPackage;
    protected InternalJavaBackend backend;
    protected File outputFile;

    public BuilderContributorWriter(String rootDir, String className) throws IOException {
        this.backend = new InternalJavaBackend(className);
        // Each dotted segment of the class name becomes a nested child path, with .java appended
        // to the last segment.
        String[] parts = className.split("\\.");
        parts[parts.length - 1] = parts[parts.length - 1] + ".java";
        String parentDir = rootDir;
        String[] pathParts = parts;
        int count = parts.length;

        for(int i = 0; i < count; ++i) {
            String part = pathParts[i];
            parentDir = FileManagerUtil.getChildPath(parentDir, part, FileOpFlags.DEFAULT);
        }

        // className must contain ".util."; otherwise lastIndexOf returns -1 and substring throws.
        // For example, "a.b.util.Foo" gives the creator package "a.b.mphphb".
        int ix = className.lastIndexOf(".util.");
        this.creatorPackage = className.substring(0, ix) + ".mphphb";
        this.outputFile = FileManagerUtil.getFile(parentDir, FileOpFlags.DEFAULT);
        this.backend.init(this.outputFile, parentDir);
        this.backend.addImport("com.zentaria.model.simple");
        this.backend.addImport("com.zentaria.design.util");
        this.backend.addExtendedClass("BuilderContributor");
        this.backend.writeHeader(null);
        this.backend.writeCommand("");
        // Lines written from here on are buffered inside findCreator until endMethod.
        this.backend.startMethod("public", "SimpleDesignCreator", "findCreator", true, new String[]{"String className"});
    }

    public void writeReflectionCreation() throws IOException {
        // The char[] argument is written verbatim, so the generated line passes the parameter
        // className, while the package string is written as a value.
        String call = this.backend.getMethodCall(null, "findCreator", this.creatorPackage, "className".toCharArray());
        this.backend.writeCommand("return " + call + ";");
    }

    public void writeNewCreator(String name) throws IOException {
        // Only the first branch is a plain if. Example: "Foo" then "x.Bar" give if
        // ("Foo".equals(className)) return new <creator package>.Foo(); else if
        // ("x.Bar".equals(className)) return new x.Bar();
        if (this.creatorCount++ == 0) {
            this.backend.writeCommand("if (\"" + name + "\".equals(className))");
        } else {
            this.backend.writeCommand("else if (\"" + name + "\".equals(className))");
        }

        // Names without a dot are resolved relative to the creator package.
        if (!name.contains(".")) {
            name = this.creatorPackage + "." + name;
        }

        this.backend.writeCommand("  return new " + name + "();");
    }

    public void close() throws IOException {
        // A closed backend makes later calls do nothing, so close can be called more than once.
        if (!this.backend.isClosed()) {
            if (this.creatorCount > 0) {
                this.backend.writeCommand("else");
                this.backend.writeCommand("  return null;");
            } else {
                // With no branches, findCreator returns the reflection lookup.
                this.writeReflectionCreation();
            }

            this.backend.endMethod();
            this.backend.close();
            String outputPath = FileManagerUtil.getChildPath(this.backend.getParentFilePath(), this.backend.getFileName(), FileOpFlags.DEFAULT);
            FileManagerUtil.renameFile(this.outputFile, outputPath, FileOpFlags.DEFAULT);
        }

    }

    public String getClassName() {
        return this.backend.getClassName();
    }
}
