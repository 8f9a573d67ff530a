/*
 * Copies a model's save-point data out of the archive held by the root's BinaryManager, addressing
 * every entry by the model ID plus a path under basePath. writeWith prefers a single
 * basePath/model.zip entry. Only when that entry is absent does it copy basePath/model.xml and
 * then each ModelType key file that exists. Each copy goes through the caller's CspMphSaver, and
 * writeHeader emits the matching SavePoint element.
 */
package com.zentaria.model.data;

import com.zentaria.model.dbimodel.Model;
import com.zentaria.model.util.ModelType;
import com.zentaria.nativemph.binary.BinaryManager;
import com.zentaria.util.classes.CsXMLWriter;
import com.zentaria.util.exceptions.FailedMphAccessException;
import com.zentaria.util.exceptions.ZipReadIOException;

import java.io.IOException;
import java.io.InputStream;

public class ZipCompleteSavePointDelegate extends ArchiveCompleteSavePointDelegate {

    ZipCompleteSavePointDelegate(String tag, Model model) {
        super(tag, model);
    }

    @Override
    protected boolean hasEntry(String name) {
        BinaryManager binMan = (BinaryManager) model.getNode().getRoot().getBinaryManager();
        return binMan.hasZipEntry(model.getModelID(), name);
    }

    @Override
    protected InputStream openEntry(String name) throws IOException {
        BinaryManager binMan = (BinaryManager) model.getNode().getRoot().getBinaryManager();
        return binMan.getInputStream(model.getModelID(), name);
    }

    @Override
    boolean writeWith(CompleteSavePoint.CspMphSaver saver) throws IOException {
        int mid = model.getModelID();
        BinaryManager binMan = (BinaryManager) model.getNode().getRoot().getBinaryManager();
        try {
            String entry = new StringBuilder( String.valueOf(this.basePath) ).append( "/model.zip" ).toString();
            // The zip form wins: when basePath/model.zip exists, the xml and key-file entries are
            // not copied at all. The final save flag is true only for this zip entry.
            if (binMan.hasZipEntry(mid, entry)) {
                try (InputStream is = binMan.getInputStream(mid, entry)) {
                    saver.save(this.basePath, "model.zip", is, true);
                }
                catch(ZipReadIOException ex) {
                    // A ZipReadIOException from the first read leads to one more attempt, which
                    // reopens the same entry with the extra true argument and saves it again. Any
                    // IOException from this retry is not caught here and reaches the outer
                    // handler.
                    try (InputStream is = binMan.getInputStream(mid, entry, true)) {
                        saver.save(this.basePath, "model.zip", is, true);
                    }
                }
            }
            else {
                entry = new StringBuilder( String.valueOf(this.basePath) ).append( "/model.xml" ).toString();
                if (binMan.hasZipEntry(mid, entry)) {
                    try (InputStream is = binMan.getInputStream(mid, entry)) {
                        saver.save(this.basePath, "model.xml", is, false);
                    }
                    catch(ZipReadIOException ex) {
                        try (InputStream is = binMan.getInputStream(mid, entry, true)) {
                            saver.save(this.basePath, "model.xml", is, false);
                        }
                    }
                    // Key files are copied in ModelType declaration order, and any whose entry is
                    // missing is skipped. If model.xml itself is absent, none of them are looked
                    // at.
                    for (final ModelType mt : ModelType.values()) {
                        entry = new StringBuilder( String.valueOf( this.basePath ) ).append( "/" ).append( mt.getKeyFileName() ).toString();
                        if (binMan.hasZipEntry(mid, entry)) {
                            try (InputStream is = binMan.getInputStream(mid, entry)) {
                                saver.save(this.basePath, mt.getKeyFileName(), is, false);
                            }
                            catch(ZipReadIOException ex) {
                                try (InputStream is = binMan.getInputStream(mid, entry, true)) {
                                    saver.save(this.basePath, mt.getKeyFileName(), is, false);
                                }
                            }
                        }
                    }
                }
            }
        }
        catch (IOException e) {
            // Any IOException from the lookup, reading or saving is rethrown as
            // FailedMphAccessException naming the model's zip file path.
            throw new FailedMphAccessException( binMan.getZipFilePath(Integer.valueOf(mid), false), e );
        }
        // Also reached when neither model.zip nor model.xml exists, in which case nothing was
        // saved.
        return true;
    }

    @Override
    void writeHeader(CsXMLWriter xml, long timestamp) {
        // fileid is the timestamp in lowercase hex without padding, e.g. 255 becomes "ff" and 4096
        // becomes "1000".
        xml.writeElement("SavePoint", new String[] { "tag", this.basePath, "fileid", Long.toHexString(timestamp) });
    }
}
