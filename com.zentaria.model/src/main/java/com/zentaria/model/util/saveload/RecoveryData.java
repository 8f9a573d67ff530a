/*
 * Holds the sets of binary resource keys, file resource names and save point names used for
 * recovery; each starts as an empty HashSet and can be replaced through its setter.
 */
package com.zentaria.model.util.saveload;

import com.zentaria.nativemph.binary.BinaryFileHandle;
import com.zentaria.nativemph.binary.BinaryManager;
import com.zentaria.nativemph.binary.BinaryType;

import java.util.Collection;
import java.util.HashSet;

public class RecoveryData {
    private Collection<BinaryManager.ResourceKey> binaryResources = new HashSet<>();
    private Collection<String> fileResources = new HashSet<>();
    private Collection<String> savePoints = new HashSet<>();

    public Collection<BinaryManager.ResourceKey> getBinaryResources() {
        return binaryResources;
    }

    /**
     * Setters store the given collection itself, so the caller's later changes show up here.
     */
    public void setBinaryResources(Collection<BinaryManager.ResourceKey> binaryResources) {
        this.binaryResources = binaryResources;
    }

    public Collection<String> getFileResources() {
        return fileResources;
    }

    public void setFileResources(Collection<String> fileResources) {
        this.fileResources = fileResources;
    }

    public Collection<String> getSavePoints() {
        return savePoints;
    }

    public void setSavePoints(Collection<String> savePoints) {
        this.savePoints = savePoints;
    }

    /**
     * Builds the key from id and type. The resource is released through the handle and dropped
     * from the set only if that key is listed; an unlisted resource is left alone.
     */
    public void removeResource(BinaryFileHandle fh, BinaryType type, long resourceId) {
        BinaryManager.ResourceKey r = new BinaryManager.ResourceKey(resourceId, type);
        Collection<BinaryManager.ResourceKey> rl = getBinaryResources();
        if (rl.contains(r)) {
            fh.releaseResource(type, resourceId, 0);
            rl.remove(r);
        }
    }
}
