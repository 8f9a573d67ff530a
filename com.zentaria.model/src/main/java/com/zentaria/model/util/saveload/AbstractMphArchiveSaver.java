/*
 * Builds an archive's fileids.xml entry: a temporary XML file collects savepoint file IDs and a
 * BinaryResource element for each binary resource, and then becomes an archive entry.
 * createFileIdWriter must run first, because the other steps and BinaryResourceIDWriter all write
 * through the shared fileIdWriter. saveFileIDs closes the file and adds it last.
 */
package com.zentaria.model.util.saveload;

import com.zentaria.model.dbmodel.ModelDb;
import com.zentaria.model.util.IStoredModel;
import com.zentaria.model.util.SaveLoadFile;
import com.zentaria.nativemph.binary.BinaryManager;
import com.zentaria.systemutils.SystemUtil;
import com.zentaria.util.classes.CsXMLWriter;
import com.zentaria.util.file.ArchiveEntryList;
import com.zentaria.util.methods.FlFileUtil;

import java.io.File;
import java.io.IOException;
import java.io.OutputStream;
import java.util.Objects;

public abstract class AbstractMphArchiveSaver extends AbstractMphSaver {

    /**
     * Holds the XML until saveFileIDs adds it to the archive under the name fileids.xml, the entry
     * that AbstractMphArchiveLoader reads.
     */
    private File tempFile;
    private CsXMLWriter fileIdWriter;

    protected AbstractMphArchiveSaver(IStoredModel model, SaveLoadFile file, ArchiveEntryList[] modelEntAr, boolean codeFormat) {
        super(model, file, modelEntAr, codeFormat);
    }

    protected AbstractMphArchiveSaver(IStoredModel model, SaveLoadFile file, ArchiveEntryList[] modelEntAr, boolean codeFormat, IModelMiscSaver miscEmf2Db) {
        super(model, file, modelEntAr, codeFormat, miscEmf2Db);
    }

    @Override
    protected void createFileIdWriter() throws IOException {
        this.tempFile = SystemUtil.createTempFile(".xml");
        this.fileIdWriter = new CsXMLWriter(FlFileUtil.newOutputStream(this.tempFile));
        this.fileIdWriter.startDocument();
        // The FileIDs section is left open here, so every later write lands inside it until
        // saveFileIDs ends it.
        this.fileIdWriter.startSection("FileIDs", new String[0]);
    }

    @Override
    protected void saveFileIDs() throws IOException {
        // The section is ended before the document, and both are ended before the file goes to the
        // archive.
        this.fileIdWriter.endSection("FileIDs");
        this.fileIdWriter.endDocument();
        this.addArchiveEntry("", "fileids.xml", this.tempFile, true);
    }

    @Override
    protected void saveCompleteSavePointModels() throws IOException {
        super.saveCompleteSavePointModels();
        ((ModelDb) this.getModel()).addSavePointFileIDs(this.fileIdWriter);
    }

    /**
     * Wraps another ResourceSaver so that each added resource is also recorded in the enclosing
     * saver's fileIdWriter. Every other call goes straight to the wrapped saver.
     */
    protected static class BinaryResourceIDWriter implements BinaryManager.ResourceSaver {

        private final AbstractMphArchiveSaver abstractMphArchiveSaver;
        private final BinaryManager.ResourceSaver binaryResourceSaver;

        public BinaryResourceIDWriter(AbstractMphArchiveSaver abstractMphArchiveSaver, BinaryManager.ResourceSaver binaryResourceSaver) {
            this.abstractMphArchiveSaver = Objects.requireNonNull(abstractMphArchiveSaver, "abstractMphArchiveSaver");
            this.binaryResourceSaver = Objects.requireNonNull(binaryResourceSaver, "binaryResourceSaver");
        }

        @Override
        public BinaryManager.EntryData entryAdded(String name, long fileID) {
            // The ID is written as unsigned hex (255 becomes ff), which matches the base-16 parse
            // on load. It is recorded before the wrapped saver sees the entry.
            this.abstractMphArchiveSaver.fileIdWriter.writeElement("BinaryResource", new String[]{"file", name, "fileid", Long.toHexString(fileID)});
            return this.binaryResourceSaver.entryAdded(name, fileID);
        }

        @Override
        public boolean trySaveFromMetaData(BinaryManager.EntryData detachMemHandler, String fileID) {
            return this.binaryResourceSaver.trySaveFromMetaData(detachMemHandler, fileID);
        }

        @Override
        public boolean isFile() {
            return this.binaryResourceSaver.isFile();
        }

        @Override
        public OutputStream getOutputStream(String destName) throws IOException {
            return this.binaryResourceSaver.getOutputStream(destName);
        }

        @Override
        public File getTargetFile(String fileName) {
            return this.binaryResourceSaver.getTargetFile(fileName);
        }

        @Override
        public File getTargetParent() {
            return this.binaryResourceSaver.getTargetParent();
        }
    }
}
