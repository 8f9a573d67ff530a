/*
 * Builds a model archive by copying the files of a recovery folder into the zip rather than saving
 * a live model. The constructors check that the folder exists and holds dmodel.xml and
 * recovery.xml. doSave reads the recovery description to give each binary file an archive name and
 * id, and counts binary files to size progress steps. It then walks the folder tree, renaming
 * mapped binary files, rewriting modelinfo.xml with the model's title and copying other files
 * unchanged. Finally, the root call adds a fromRecovery marker and a fileids.xml listing save
 * point folders and binary resources with hexadecimal ids.
 */
package com.zentaria.model.util.saveload;

import com.zentaria.model.util.IStoredModel;
import com.zentaria.model.util.ModelLoadUtil;
import com.zentaria.model.util.SaveLoadFile;
import com.zentaria.nativeutil.runnable.ModelLoadTask;
import com.zentaria.util.classes.CsXMLWriter;
import com.zentaria.util.classes.FileManagerUtil;
import com.zentaria.util.exceptions.FlException;
import com.zentaria.util.interfaces.AttributeMap;
import com.zentaria.util.interfaces.XmlElement2;
import com.zentaria.util.methods.XmlDocumentIo;

import java.io.BufferedWriter;
import java.io.ByteArrayInputStream;
import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileReader;
import java.io.IOException;
import java.io.OutputStreamWriter;
import java.io.StringWriter;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Random;

public class FromRecoveryMphSaver extends ZipMphSaver {
    protected final String recoveryDir;
    /**
     * Names never copied into the archive; subclasses may extend the list.
     */
    protected ArrayList<String> preservedNames = new ArrayList<>(List.of("recoveryDescription.txt", "recoveryid.txt", "recovery.xml"));

    public FromRecoveryMphSaver(IStoredModel source, SaveLoadFile modelFileIn) throws IOException {
        super(source, modelFileIn, null, false);
        // recoveryDir must be set before the check that follows uses it.
        this.recoveryDir = source.getModel().getRecoveryDir();
        this.saveUsedLicenses();
    }

    protected FromRecoveryMphSaver(String recoveryDir, SaveLoadFile modelFileIn) throws IOException {
        // No source model is passed. In this file getModel is called only from addModelInfoEntry,
        // which the cluster subclass replaces with a plain copy.
        super(null, modelFileIn, null, false);
        this.recoveryDir = recoveryDir;
        this.saveUsedLicenses();
    }

    // checks that the recovery folder exists and holds a recovery model
    private void saveUsedLicenses() {
        if (this.recoveryDir == null) {
            // A null folder raises IllegalArgumentException; the other two failures are
            // FlExceptions that name the path.
            throw new IllegalArgumentException("Model has no recovery");
        } else if (!(new File(this.recoveryDir)).isDirectory()) {
            throw (new FlException("Recovery_folder_not_found")).addParameterPair("Folder", this.recoveryDir);
        } else {
            File modelDocument = new File(this.recoveryDir, "dmodel.xml");
            File descriptionDocument = new File(this.recoveryDir, "recovery.xml");
            if (!modelDocument.exists() || !descriptionDocument.exists()) {
                throw (new FlException("Folder_contains_no_recovery_model")).addParameterPair("Path", this.recoveryDir);
            }
        }
    }

    @Override
    protected void doSave(ModelLoadTask parentTask) throws IOException {
        ModelLoadUtil.prepareRecoveryLoading(this.recoveryDir);
        // Keys from recovery.xml map to files. The next map is keyed by absolute path and gives
        // each binary file its archive name and id.
        Map uuidToFile = ModelLoadUtil.getKeyToFileMap(ModelLoadUtil.readRecoveryXml(this.recoveryDir), this.recoveryDir);
        Map<String, ModelLoadUtil.StringLongPair> fileToUuid = ModelLoadUtil.getFileNameMap(this.recoveryDir, uuidToFile, this.saveSolverAndBatchStates());
        // 15 of 100 progress units go to this preparation; the remaining 85 are shared by the
        // binary files, e.g. 17 files give steps of 5.0.
        parentTask.addProgress(15.0D);
        // The count includes solblock files, which earn no progress step below, so the steps may
        // sum to less than 85. With no files the step is infinite but never added.
        int numberBinaryFiles = this.copyWithLockCheck(new File(this.recoveryDir));
        this.addDirectoryEntries(new File(this.recoveryDir), "", fileToUuid, parentTask, 85.0D / (double) numberBinaryFiles);
    }

    protected Object[] saveSolverAndBatchStates() {
        return new Object[0];
    }

    // counts the .mphbin files below the given folder
    private int copyWithLockCheck(File dir) {
        int n = 0;
        File[] files;
        int length = (files = dir.listFiles()).length;

        for (int i = 0; i < length; ++i) {
            File file = files[i];
            if (file.isDirectory()) {
                n += this.copyWithLockCheck(file);
            } else if (file.getName().endsWith(".mphbin")) {
                ++n;
            }
        }

        return n;
    }

    /**
     * progressStep is added once per mapped binary file; archive paths use "/" separators with no
     * leading slash.
     */
    private void addDirectoryEntries(File dir, String path, Map<String, ModelLoadUtil.StringLongPair> binFileMap, ModelLoadTask parentTask, double progressStep) throws IOException {
        // Ids for save point folders are random longs, so they differ on every save.
        Random random = new Random();
        ArrayList<ModelLoadUtil.StringLongPair> fileidList1 = new ArrayList<>();
        ArrayList<ModelLoadUtil.StringLongPair> fileidList2 = new ArrayList<>();
        File[] files;
        int length = (files = dir.listFiles()).length;

        for (int i = 0; i < length; ++i) {
            File file = files[i];
            // Hidden files, .mph files and preserved names are skipped at every depth.
            if (!file.getName().startsWith(".") && !file.getName().endsWith(".mph") && !this.preservedNames.contains(file.getName())) {
                ModelLoadUtil.StringLongPair fileidEntry;
                if (file.isDirectory()) {
                    this.addDirectoryEntries(file, path + (path.length() > 0 ? "/" : "") + file.getName(), binFileMap, parentTask, progressStep);
                    // The folder is added to the id list after its contents have been written.
                    if (file.getName().startsWith("savepoint")) {
                        fileidList1.add(new ModelLoadUtil.StringLongPair(file.getName(), random.nextLong()));
                    }
                } else if (!"modelinfo.xml".equals(file.getName()) || this.modelFile.getServerFile() == null) {
                    // Non-solblock binary files are stored under the name from the map and are
                    // skipped entirely when unmapped; solblock files fall through to the plain
                    // copy.
                    if (file.getName().endsWith(".mphbin") && !file.getName().startsWith("solblock")) {
                        fileidEntry = binFileMap.get(file.getAbsolutePath());
                        if (fileidEntry != null) {
                            this.addArchiveEntry(path, fileidEntry.getString(), file, false);
                            fileidList2.add(fileidEntry);
                            parentTask.addProgress(progressStep);
                        }
                    } else {
                        this.addArchiveEntry(path, file.getName(), file, false);
                    }
                } else {
                    // Reached only for modelinfo.xml when the target has a server file; with no
                    // server file it is copied like any other file.
                    this.addModelInfoEntry(path, file);
                }
            }
        }

        // Each call has its own id lists, so only entries collected at the root level reach
        // fileids.xml: save point folders and binary files directly in the recovery folder.
        if ("".equals(path)) {
            // An empty fromRecovery entry marks the archive as built from a recovery.
            this.addArchiveEntry("", "fromRecovery", new ByteArrayInputStream("".getBytes(StandardCharsets.UTF_8)), false);
            CsXMLWriter writer = new CsXMLWriter(new BufferedWriter(new OutputStreamWriter(this.getOutputStream("", "fileids.xml"), StandardCharsets.UTF_8)));
            writer.startDocument();
            writer.startSection("FileIDs", new String[0]);
            Iterator<ModelLoadUtil.StringLongPair> iterator = fileidList1.iterator();

            String symbol;
            while (iterator.hasNext()) {
                ModelLoadUtil.StringLongPair fileidEntry = iterator.next();
                // Ids are written as unsigned hexadecimal, e.g. 255 becomes "ff" and -1 becomes
                // "ffffffffffffffff".
                symbol = Long.toHexString(fileidEntry.getLong());
                writer.writeElement("SavePoint", new String[]{"tag", fileidEntry.getString(), "fileid", symbol});
            }

            iterator = fileidList2.iterator();

            while (iterator.hasNext()) {
                ModelLoadUtil.StringLongPair fileidEntry = iterator.next();
                symbol = Long.toHexString(fileidEntry.getLong());
                writer.writeElement("BinaryResource", new String[]{"file", fileidEntry.getString(), "fileid", symbol});
            }

            writer.endSection("FileIDs");
            writer.endDocument();
        }

    }

    /**
     * Copies the first modelInfo element with its title set from the model's comments. A missing
     * file, an FlException while parsing, or no modelInfo element leaves the file copied
     * unchanged.
     */
    protected void addModelInfoEntry(String path, File file) throws IOException {
        boolean addedFile = false;
        XmlElement2 xmlRoot = new XmlElement2("xml-root", null);

        try {
            XmlDocumentIo.read(new FileReader(file), xmlRoot);
            AttributeMap[] infoNodes = xmlRoot.getChildren("modelInfo");
            if (infoNodes.length > 0) {
                String[] commentsString = FileManagerUtil.splitComments(this.getModel().comments());
                // An absent first comment part gives an empty title rather than a missing
                // attribute.
                infoNodes[0].setAttribute("title", commentsString[0] != null ? commentsString[0] : "");
                String filename = "modelinfo.xml";
                StringWriter stringWriter = new StringWriter();
                BufferedWriter bufferedWriter = new BufferedWriter(stringWriter);
                CsXMLWriter writer = new CsXMLWriter(bufferedWriter);
                writer.startDocument();
                XmlDocumentIo.write(writer, infoNodes[0], false);
                writer.endDocument();
                bufferedWriter.close();
                this.addArchiveEntry(path, filename, new ByteArrayInputStream(stringWriter.toString().getBytes(StandardCharsets.UTF_8)), false);
                addedFile = true;
            }
        } catch (FileNotFoundException e) {
            // the file is copied unchanged below
        } catch (FlException e) {
            // the file is copied unchanged below
        }

        if (!addedFile) {
            this.addArchiveEntry(path, file.getName(), file, false);
        }

    }
}
