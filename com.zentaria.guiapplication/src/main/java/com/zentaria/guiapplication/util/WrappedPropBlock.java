/*
 * Lets a subclass reuse another PropBlock's behaviour while supplying its own isVisible. The name
 * and title are copied from the wrapped block at construction, and the remaining queries shown are
 * forwarded to it on each call. addEventHandlers is not forwarded: it throws.
 */
package com.zentaria.guiapplication.util;

import com.zentaria.model.dbimodel.PropFeature;
import com.zentaria.model.operations.IPropBlock;
import com.zentaria.model.properties.PropBlock;
import com.zentaria.model.util.EventManagerWrapper;
import com.zentaria.nativeutil.properties.PropertySet;

import java.util.List;

/**
 * Delegates almost every block query to the wrapped PropBlock. Subclasses decide visibility
 * themselves.
 */
public abstract class WrappedPropBlock extends PropBlock {
    
    /**
     * Set once in the constructor and read by every forwarding call, so answers follow the wrapped
     * block's current state, while the name and title stay as copied.
     */
    private final PropBlock wrapped;

    public WrappedPropBlock(PropBlock w) {
        super(w.getName(), w.getTitle());
        this.wrapped = w;
    }
    
    @Override
    public boolean allowSymbolColumn() {
        return wrapped.allowSymbolColumn();
    }

    @Override
    public void collectProps(PropertySet m, PropFeature pf, IPropBlock.IOperationInformation info) {
        wrapped.collectProps(m, pf, info);
    }

    @Override
    public void collectProps(PropertySet m, PropFeature pf) {
        wrapped.collectProps(m, pf);
    }

    @Override
    public String[] getPropNames(PropFeature pf) {
        return wrapped.getPropNames(pf);
    }

    @Override
    public List<String> getMaskedProps() {
        return wrapped.getMaskedProps();
    }

    @Override
    public boolean isDefaultExpanded(PropFeature pf) {
        return wrapped.isDefaultExpanded(pf);
    }

    @Override
    public boolean isExpandable() {
        return wrapped.isExpandable();
    }

    @Override
    public boolean isOneCol() {
        return wrapped.isOneCol();
    }

    @Override
    public boolean isSelection() {
        return wrapped.isSelection();
    }

    /**
     * Re-declared abstract, so every subclass must give its own visibility rule instead of
     * inheriting one.
     */
    @Override
    public abstract boolean isVisible(PropFeature pf);

    @Override
    public void postCreateInit(PropFeature pf) {
        wrapped.postCreateInit(pf);
    }
    
    @Override
    public void addEventHandlers(com.zentaria.model.util.EventManagerWrapper em, PropFeature pf) {
        // A wrapper refuses event handler registration outright; callers must not ask it to add
        // handlers, and the wrapped block's handlers are never reached through it.
        throw new UnsupportedOperationException("Entered illegal method in wrapped block");
    }    

    @Override
    public boolean useSharedSizeGroupInWPF() {
        return wrapped.useSharedSizeGroupInWPF();
    }
    
}
