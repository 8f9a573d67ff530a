/*
 * Tracks which entities of a model tree changed by comparing node attribute checksums between
 * passes. StoredModel wraps a Root; storeChangeState records a checksum per node id as the
 * baseline, and setModifiedBy compares current checksums with that baseline, stamps the user and
 * time on entities whose checksum differs, then makes the new checksums the baseline.
 * storeChangeState has to run first: until then the baseline is empty and setModifiedBy stamps
 * nothing. Each StoredModel also holds one RecoveryData for its lifetime.
 */
package com.zentaria.model.util;

import com.zentaria.model.data.Node;
import com.zentaria.model.data.Root;
import com.zentaria.model.dbimodel.Model;
import com.zentaria.model.dbimodel.ModelEntity;
import com.zentaria.model.dbmodel.ModelEntityDb;
import com.zentaria.model.dbmodel.PrimitiveModelEntityDb;
import com.zentaria.model.util.saveload.RecoveryData;

import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

public interface IStoredModel {
    Model getModel();

    void storeChangeState();

    void setModifiedBy(String user, long time);

    RecoveryData getRecoveryData();

    public static class StoredModel implements IStoredModel {
        private final Root root;
        /**
         * Node id to attribute checksum from the last pass; replaced, not merged, on each pass.
         */
        private Map<Long, Long> savedChecksums = new HashMap();
        private final RecoveryData recoveryData = new RecoveryData();

        public StoredModel(Root root) {
            this.root = root;
        }

        @Override
        public Model getModel() {
            // Casts the root's object entity, so the root must carry a Model.
            return (Model)this.root.getObjectEntity();
        }

        @Override
        public void storeChangeState() {
            this.storeChecksums(false, (String)null, 0L);
        }

        @Override
        public void setModifiedBy(String user, long time) {
            this.storeChecksums(true, user, time);
        }

        @Override
        public RecoveryData getRecoveryData() {
            return this.recoveryData;
        }

        // Records node checksums; when markModified is set, entities whose checksum changed get the modifier stamped
        private void storeChecksums(boolean markModified, String user, long time) {
            Iterator iterator = this.root.allContents(true);
            Map checksums = new HashMap();

            while(iterator.hasNext()) {
                Node node = (Node)iterator.next();
                PrimitiveModelEntityDb objectEntity = node.getObjectEntity();
                // Derived entities are skipped, so they get no baseline and are never stamped.
                if (objectEntity instanceof ModelEntity && ((ModelEntity)objectEntity).getDerivedFrom() == null) {
                    ModelEntityDb entity = (ModelEntityDb)objectEntity;
                    long checksum = node.calculateNodeAttributeChecksum();
                    long id = node.getId();
                    checksums.put(id, checksum);
                    if (markModified) {
                        Long previous = this.savedChecksums.get(id);
                        // The Long is unboxed, so values are compared, not references. Example: id
                        // 7 saved as 100 and now 105 is stamped; an id with no saved checksum,
                        // such as a new node, is not.
                        if (previous != null && previous != checksum) {
                            entity.setEntityModifyTime(time);
                            entity.setEntityModifiedBy(user);
                        }
                    }
                }
            }

            // Nodes gone from the tree drop out here, so a node that comes back is not stamped on
            // its first pass.
            this.savedChecksums = checksums;
        }
    }
}
