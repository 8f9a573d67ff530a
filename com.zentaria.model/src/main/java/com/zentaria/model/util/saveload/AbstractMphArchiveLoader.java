/*
 * Recognizes the entry names of a model archive and reads its fileids.xml entry into a map from
 * savepoint tag to numeric file ID. The name checks are plain string tests that keep no state.
 * loadExternalData2 opens the entry through the inherited openStream and returns an empty map when
 * no stream comes back.
 */
package com.zentaria.model.util.saveload;

import com.zentaria.model.util.ModelManager;
import com.zentaria.model.util.SaveLoadFile;
import com.zentaria.util.interfaces.AttributeMap;
import com.zentaria.util.interfaces.XmlElement2;
import com.zentaria.util.methods.XmlDocumentIo;

import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.Reader;
import java.math.BigInteger;
import java.nio.charset.StandardCharsets;
import java.util.HashMap;
import java.util.Map;

public abstract class AbstractMphArchiveLoader extends AbstractMphLoader {

    protected AbstractMphArchiveLoader(String hostName, SaveLoadFile file, ModelManager manager, boolean autoSavepoint, boolean autoId, IModelMiscLoader miscLoader, IModelMiscEmf2Db miscEmf2Db) {
        super(hostName, file, manager, autoSavepoint, autoId, miscLoader, miscEmf2Db);
    }

    /**
     * True only when the name starts with savepoint and the text after the first slash is exactly
     * savepoint.xml: savepoint3/savepoint.xml matches, but savepoint3/sub/savepoint.xml does not.
     */
    protected final boolean isSavepointEntry(String name) {
        if (name.startsWith("savepoint")) {
            int index = name.indexOf('/');
            if (index > 0 && name.length() > index + 1 && "savepoint.xml".equals(name.substring(index + 1, name.length()))) {
                return true;
            }
        }
        return false;
    }

    protected final boolean isModelEntry(String name) {
        if (!name.endsWith("/model.xml") && !name.endsWith("/model.zip")) {
            return false;
        } else {
            return true;
        }
    }

    /**
     * Both suffixes that isModelEntry accepts are ten characters long, so this cuts off either
     * one: a/b/model.zip becomes a/b. Call it only on names that isModelEntry accepted; on other
     * names the cut lands in the wrong place, or it throws for names shorter than ten characters.
     */
    protected final String stripModelSuffix(String name) {
        return name.substring(0, name.length() - "/model.xml".length());
    }

    protected final Map<String, Long> loadExternalData2() throws IOException {
        Map<String, Long> filesMap = new HashMap<String, Long>();
        InputStream str = this.openStream("fileids.xml", false);
        if (str != null) {
            XmlElement2 rootElem = new XmlElement2("xml-root", null);
            try (Reader rd = new InputStreamReader(str, StandardCharsets.UTF_8)) {
                XmlDocumentIo.read(rd, rootElem);
            }
            AttributeMap[] itemsArr = rootElem.getChildren("FileIDs");
            if (itemsArr.length > 0) {
                AttributeMap[] map = itemsArr[0].getChildren("SavePoint");
                for (AttributeMap am : map) {
                    String tag = am.getAttribute("tag");
                    String fileIDStr = am.getAttribute("fileid");
                    if (tag != null && fileIDStr != null) {
                        try {
                            // IDs are read as hex, and longValue keeps the low 64 bits, so
                            // ffffffffffffffff (what Long.toHexString writes for -1) comes back as
                            // -1. A repeated tag overwrites the earlier one.
                            BigInteger fileID = new BigInteger(fileIDStr, 16);
                            filesMap.put(tag, Long.valueOf(fileID.longValue()));
                        } catch (NumberFormatException e) {
                            // malformed file ids are skipped
                        }
                    }
                }
            }
        }
        return filesMap;
    }
}
