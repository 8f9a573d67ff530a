/*
 * Presents a wrapped dbimodel Pair through the public Pair interface. Getters that return strings
 * or booleans pass the wrapped value straight back, while getters that return model objects pass
 * it through ExternalUtil.returnObject with true and cast it. Setters forward the argument, then
 * compare the returned object by identity with the wrapped one. If it is the same object, this
 * wrapper is returned so chained calls keep working on it; any other object is passed through
 * returnObject instead.
 */
package com.zentaria.model.implinternal;

import com.zentaria.model.LocalSelection;
import com.zentaria.model.ModelEntityImage;
import com.zentaria.model.Pair;
import com.zentaria.model.util.ExternalUtil;
import com.zentaria.model.impl.UnavailableApiMembers;

public class PairImplInternal extends ModelEntityImplInternal implements Pair, UnavailableApiMembers.PairUnavailable {
    /**
     * The one wrapped object that every method reads or changes; it is assigned only in the
     * constructor and is also handed to the superclass.
     */
    private com.zentaria.model.dbimodel.Pair internal;

    protected PairImplInternal(com.zentaria.model.dbimodel.Pair ref) {
        super(ref);
        internal = ref;
    }

    public LocalSelection destination() {
        return (LocalSelection) ExternalUtil.returnObject(internal.destination(), true);
    }

    public String dstFrame() {
        return internal.dstFrame();
    }

    public Pair dstFrame(String frame) {
        com.zentaria.model.dbimodel.Pair x = internal.dstFrame(frame);
        // The check uses identity, not equals. If the wrapped dstFrame returns itself, the caller
        // gets this same wrapper back; if it returns a different dbimodel Pair, that object goes
        // to returnObject and is cast to Pair.
        return (x == internal) ? this : (Pair) ExternalUtil.returnObject(x, true);
    }

    public String gapName(boolean needValue) {
        return internal.gapName(needValue);
    }

    public boolean hasAutoSelection() {
        return internal.hasAutoSelection();
    }

    public String inContactName() {
        return internal.inContactName();
    }

    public String initGapName(boolean needValue) {
        return internal.initGapName(needValue);
    }

    public boolean manualDist() {
        return internal.manualDist();
    }

    public Pair manualDist(boolean on) {
        com.zentaria.model.dbimodel.Pair x = internal.manualDist(on);
        return (x == internal) ? this : (Pair) ExternalUtil.returnObject(x, true);
    }

    public boolean manualSelection() {
        return internal.manualSelection();
    }

    public Pair manualSelection(boolean on) {
        com.zentaria.model.dbimodel.Pair x = internal.manualSelection(on);
        return (x == internal) ? this : (Pair) ExternalUtil.returnObject(x, true);
    }

    public String mapping() {
        return internal.mapping();
    }

    public Pair mapping(String mapping) {
        com.zentaria.model.dbimodel.Pair x = internal.mapping(mapping);
        return (x == internal) ? this : (Pair) ExternalUtil.returnObject(x, true);
    }

    public String mphOpName(boolean cache) {
        return internal.mphOpName(cache);
    }

    public String opName(boolean varName) {
        return internal.opName(varName);
    }

    public String pairName() {
        return internal.pairName();
    }

    public Pair pairName(String namedPair) {
        com.zentaria.model.dbimodel.Pair x = internal.pairName(namedPair);
        return (x == internal) ? this : (Pair) ExternalUtil.returnObject(x, true);
    }

    public String searchDist() {
        return internal.searchDist();
    }

    public Pair searchDist(String dist) {
        com.zentaria.model.dbimodel.Pair x = internal.searchDist(dist);
        return (x == internal) ? this : (Pair) ExternalUtil.returnObject(x, true);
    }

    public String searchMethod() {
        return internal.searchMethod();
    }

    public Pair searchMethod(String method) {
        com.zentaria.model.dbimodel.Pair x = internal.searchMethod(method);
        return (x == internal) ? this : (Pair) ExternalUtil.returnObject(x, true);
    }

    public String searchTol() {
        return internal.searchTol();
    }

    public Pair searchTol(String tol) {
        com.zentaria.model.dbimodel.Pair x = internal.searchTol(tol);
        return (x == internal) ? this : (Pair) ExternalUtil.returnObject(x, true);
    }

    public LocalSelection source() {
        return (LocalSelection) ExternalUtil.returnObject(internal.source(), true);
    }

    public String srcFrame() {
        return internal.srcFrame();
    }

    public Pair srcFrame(String frame) {
        com.zentaria.model.dbimodel.Pair x = internal.srcFrame(frame);
        return (x == internal) ? this : (Pair) ExternalUtil.returnObject(x, true);
    }

    /**
     * swap follows the same rule as the setters, so whether the caller gets this wrapper or
     * another one depends only on what the wrapped swap returns.
     */
    public Pair swap() {
        com.zentaria.model.dbimodel.Pair x = internal.swap();
        return (x == internal) ? this : (Pair) ExternalUtil.returnObject(x, true);
    }

    public String type() {
        return internal.type();
    }

    public Pair type(String pairType) {
        com.zentaria.model.dbimodel.Pair x = internal.type(pairType);
        return (x == internal) ? this : (Pair) ExternalUtil.returnObject(x, true);
    }

    /**
     * image is wrapped with returnObject, like source and destination, rather than being compared
     * with the wrapped Pair.
     */
    public ModelEntityImage image() {
        return (ModelEntityImage) ExternalUtil.returnObject(internal.image(), true);
    }

    /**
     * Unlike the other setters, this one drops the wrapped call's return value and always returns
     * this wrapper, whatever object the wrapped call would have returned.
     */
    public Pair hasAutoSelection(boolean hasAutoSelection) {
        internal.hasAutoSelection(hasAutoSelection);
        return this;
    }
}
