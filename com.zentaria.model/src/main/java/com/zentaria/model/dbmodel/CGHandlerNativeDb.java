/*
 * Keeps a native CG handler on this entity's node under the "cgHandler" key. A new handler is
 * stored under the next free CG_HANDLER binary id. Reads return the stored handler, or the method
 * object's raw handler when none is stored. A read with bumpVersion replaces the stored primitive
 * with a numbered new version that takes over the old provider; the counter for those numbers
 * lives only in this object.
 */
package com.zentaria.model.dbmodel;

import com.zentaria.model.data.Node;
import com.zentaria.model.data.primitive.NativePrim;
import com.zentaria.model.dbimodel.CGHandlerNative;
import com.zentaria.model.method.CGHandlerNativeMethod;
import com.zentaria.nativemph.binary.BinaryType;
import com.zentaria.nativemph.geom.CGHandler;
import com.zentaria.nativemph.init.NativeInit;

public class CGHandlerNativeDb extends ModelEntityDb implements CGHandlerNative {
    /**
     * In memory only and never persisted, so each new instance starts at zero and its first
     * bumping read produces version 1.
     */
    private int version = 0;

    @Override
    public CGHandlerNativeMethod method() {
        return (CGHandlerNativeMethod)this.resolveMethod();
    }
    
    protected CGHandlerNativeDb(final Node node) {
        super(node);
    }
    
    @Override
    public void setCgHandler(final CGHandler handler) {
        final com.zentaria.model.data.Root root = this.node.getRoot();
        // The id comes from the root's binary manager at each call, so each store uses whatever
        // CG_HANDLER id the manager reports free at that moment.
        final long nextFreeId = root.getBinaryManager().getNextFreeId(BinaryType.CG_HANDLER);
        this.node.dSetNative("cgHandler", BinaryType.CG_HANDLER, nextFreeId, handler);
    }
    
    @Override
    public CGHandler getCgHandlerNoCreate() {
        return (CGHandler)this.node.dGetNative("cgHandler");
    }
    
    @Override
    public CGHandler getCgHandler(final boolean bumpVersion) {
        // The handler is resolved before any versioning, so the caller receives the object found
        // here whether or not a bump follows.
        final CGHandler cgHandlerOrRaw = this.getCgHandlerOrRaw();
        if (bumpVersion) {
            // Replace the stored primitive with a new version that takes over the provider
            ++this.version;
            final NativePrim nativePrim = (NativePrim)this.node.dGet("cgHandler");
            final NativePrim newVersion = nativePrim.getNewVersion(this.version);
            newVersion.takeOwnership(nativePrim.getProvider());
            this.node.dSet("cgHandler", newVersion);
            newVersion.getNative();
        }
        return cgHandlerOrRaw;
    }
    
    private CGHandler getCgHandlerOrRaw() {
        // Native initialization runs first on both the bumping and non-bumping paths.
        NativeInit.ensureInitialized();
        CGHandler cgHandler = this.getCgHandlerNoCreate();
        if (cgHandler == null) {
            // The raw fallback is returned but not written to the node, so a later
            // getCgHandlerNoCreate still sees null.
            cgHandler = this.method().getCGHandlerRaw();
        }
        return cgHandler;
    }
    
    @Override
    protected String doGetDefaultName() {
        return null;
    }
    
    @Override
    protected String docMarkerText() {
        return "CGHandlerNative";
    }
}
