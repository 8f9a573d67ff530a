/*
 * Keeps a save point's model as resources of the database resource loader, reached through the
 * model's node root, under paths starting with basePath; CompleteSavePoint passes the save point's
 * tag as basePath. hasEntry and openEntry let the archive base class read entries from that
 * loader. writeWith hands the stored files to a CspMphSaver, and writeHeader records the same
 * files with their checksums in the recovery XML. Both prefer a single model.zip and otherwise
 * fall back to model.xml plus one key file per ModelType.
 */
package com.zentaria.model.data;

import com.zentaria.model.database.DatabaseModelResourceLoader;
import com.zentaria.model.dbimodel.Model;
import com.zentaria.model.util.ModelType;
import com.zentaria.util.classes.CsXMLWriter;

import java.io.IOException;
import java.io.InputStream;

public class DatabaseCompleteSavePointDelegate extends ArchiveCompleteSavePointDelegate {

    public DatabaseCompleteSavePointDelegate(String basePath, Model model) {
        super(basePath, model);
    }

    @Override
    protected boolean hasEntry(String path) {
        return model.getNode().getRoot().getDatabaseModelResourceLoader().hasResource(path);
    }

    @Override
    protected InputStream openEntry(String path) throws IOException {
        return model.getNode().getRoot().getDatabaseModelResourceLoader().getInputStream(path, false);
    }

    @Override
    boolean writeWith(CompleteSavePoint.CspMphSaver mphSaver) throws IOException {
        DatabaseModelResourceLoader resourceLoader = model.getNode().getRoot().getDatabaseModelResourceLoader();
        String zipPath = basePath+"/model.zip";
        // A zip resource is handed over alone and marked as zipped, and the separate files are
        // consulted only when it is absent. For each file, tryReuse is asked first, and the stream
        // is opened and copied only if it returns false. Try-with-resources closes each stream
        // even when save throws.
        if(resourceLoader.hasResource(zipPath)) {
            if( ! mphSaver.tryReuse(basePath, "model.zip")) {
                try (InputStream input = resourceLoader.getInputStream(zipPath, true)) {
                    mphSaver.save(basePath, "model.zip", input, true);
                }
            }
        } else {
            String xmlPath = basePath+"/model.xml";
            if(resourceLoader.hasResource(xmlPath)) {
                if( ! mphSaver.tryReuse(basePath, "model.xml")) {
                    try(InputStream input = resourceLoader.getInputStream(xmlPath, true)) {
                        mphSaver.save(basePath, "model.xml", input, false);
                    }
                }

                // Key files are looked for only when model.xml exists, and any ModelType whose key
                // file is missing is skipped.
                for(ModelType mt : ModelType.values()) {
                    String path = basePath+"/"+mt.getKeyFileName();
                    if(resourceLoader.hasResource(path)) {
                        if( ! mphSaver.tryReuse(basePath, mt.getKeyFileName())) {
                            try(InputStream input = resourceLoader.getInputStream(path, true)) {
                                mphSaver.save(basePath, mt.getKeyFileName(), input, false);
                            }
                        }
                    }
                }
            }
        }
        // Returns true whenever no IOException escapes, even when no resource exists at all.
        return true;
    }

    @Override
    void writeHeader(CsXMLWriter writer, long fileId) {
        DatabaseModelResourceLoader resourceLoader = model.getNode().getRoot().getDatabaseModelResourceLoader();

        String zipPath = basePath+"/model.zip";
        if(resourceLoader.hasResource(zipPath)) {
            writer.writeElement("DatabaseSavePoint", new String[] {
                    "tag", basePath, "name", "model.zip", "checksum", resourceLoader.getCheckSumAsString(zipPath)});
        } else {
            String xmlPath = basePath+"/model.xml";
            if(resourceLoader.hasResource(xmlPath)) {
                writer.writeElement("DatabaseSavePoint", new String[] {
                        "tag", basePath, "name", "model.xml", "checksum", resourceLoader.getCheckSumAsString(xmlPath) });
            }

            // Here the key files are listed whenever model.zip is absent, whether or not model.xml
            // exists.
            for(ModelType mt : ModelType.values()) {
                String path = basePath+"/"+mt.getKeyFileName();
                if(resourceLoader.hasResource(path)) {

                    writer.writeElement("DatabaseSavePoint", new String[] {
                            "tag", basePath, "name", mt.getKeyFileName(), "checksum", resourceLoader.getCheckSumAsString(path) });
                }
            }
        }
    }
}
