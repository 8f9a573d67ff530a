/*
 * Stores solution parameter metadata (parameter names, units, loop levels, outer parameters,
 * switch-level data, base compute system) as named values on the backing node through dGet and
 * dSet. Most computed queries, such as levels, descriptions, index and solution-number mapping and
 * values, are delegated to the SolutionInfoMethod from method(). Setters and mutating operations
 * set the dirty flag, and isValid keeps its last result until that flag is set again. The four
 * value-adding operations and clear run inside an EventQueueHandler scope on the node. In a
 * cluster, touch also records the touch on the node so that clusterTouch can replay it and
 * clearTouched can reset it.
 */
package com.zentaria.model.dbmodel;

import com.zentaria.model.data.Node;
import com.zentaria.model.data.events.NAMED_EVENT;
import com.zentaria.model.dbimodel.SOL_ANALYSIS_TYPES;
import com.zentaria.model.dbimodel.SolutionInfo;
import com.zentaria.model.method.SolutionInfoMethod;
import com.zentaria.model.savepoint.interfaces.IModel;
import com.zentaria.model.util.ReInitInfo;
import com.zentaria.systemutils.SystemUtil;
import lombok.SneakyThrows;

import java.util.List;

public class SolutionInfoDb
extends ModelEntityDb
implements SolutionInfo
{
    /**
     * Set once in the static initializer from SystemUtil.isCluster(). It decides whether touch
     * stores isTouched and tagToRunTo, and whether clusterTouch replays them.
     */
    private static final boolean inCluster;
    /**
     * True while cachedValid may be stale. Setters, touch and the mutating operations set it, and
     * only isValid(boolean) clears it, after a fresh doIsValid.
     */
    private boolean dirty;
    /**
     * Result of the last doIsValid call, meaningful only while dirty is false.
     */
    private boolean cachedValid;
    
    private void markDirty(final boolean isDirty) {
        this.dirty = isDirty;
    }
    
    public SolutionInfoDb(final Node node) {
        super(node);
        // Starting dirty makes the first isValid call compute a result instead of returning the
        // default false of cachedValid.
        this.dirty = true;
        this.cachedValid = false;
    }
    
    @Override
    public SolutionInfoMethod method() {
        // Nearly every query below delegates to this object, and the cast requires resolveMethod
        // to return a SolutionInfoMethod for this entity.
        return (SolutionInfoMethod)this.resolveMethod();
    }
    
    @Override
    protected String docMarkerText() {
        return "SolutionInfo";
    }
    
    @Override
    protected String doGetDefaultName() {
        return "SolutionInfo";
    }
    
    @Override
    public String[] getPNames() {
        final String[] pNames = (String[])this.node.dGet("pNames");
        // An unset value gives an empty array, so callers never see null from this getter. The
        // same holds for the other String array getters, except getLooplevel.
        if (pNames != null) {
            return pNames;
        }
        return new String[0];
    }
    
    @Override
    public void setPNames(final String[] pNames) {
        this.markDirty(true);
        this.node.dSet("pNames", pNames);
    }
    
    @Override
    public String[] getPUnits() {
        final String[] pUnits = (String[])this.node.dGet("pUnits");
        if (pUnits != null) {
            return pUnits;
        }
        return new String[0];
    }
    
    @Override
    public void setPUnits(final String[] pUnits) {
        this.markDirty(true);
        this.node.dSet("pUnits", pUnits);
    }
    
    @Override
    public int[] getLooplevel() {
        final int[] looplevels = (int[])this.node.dGet("looplevel");
        // Unlike the String array getters, this returns null when nothing is stored, so callers
        // must check for null. Otherwise it returns a clone, so edits to the result do not reach
        // the array returned by dGet.
        return (looplevels != null) ? looplevels.clone() : null;
    }
    
    @Override
    public void setLooplevel(final int[] looplevel) {
        this.markDirty(true);
        this.node.dSet("looplevel", looplevel);
    }
    
    @Override
    public List<double[]> getPLists() {
        // No empty default here: whatever is stored is returned through an unchecked cast,
        // including null.
        return (List<double[]>)this.node.dGet("pLists");
    }
    
    @Override
    public int getMaxLevels() {
        // Unboxing needs maxLevels to have been set, because a null from dGet would throw
        // NullPointerException. The same applies to isNativeFilled and isStructured.
        return (int)this.node.dGet("maxLevels");
    }
    
    @Override
    public void setMaxLevels(final int maxLevels) {
        this.markDirty(true);
        this.node.dSet("maxLevels", maxLevels);
    }
    
    @Override
    public boolean isNativeFilled() {
        return (boolean)this.node.dGet("nativeFilled");
    }
    
    @Override
    public void setNativeFilled(final boolean nativeFilled) {
        this.markDirty(true);
        this.node.dSet("nativeFilled", nativeFilled);
    }
    
    @Override
    public String[] getPNamesOuter() {
        final String[] pNamesOuter = (String[])this.node.dGet("pNamesOuter");
        if (pNamesOuter != null) {
            return pNamesOuter;
        }
        return new String[0];
    }
    
    @Override
    public void setPNamesOuter(final String[] pNamesOuter) {
        this.markDirty(true);
        this.node.dSet("pNamesOuter", pNamesOuter);
    }
    
    @Override
    public String[] getPUnitsOuter() {
        final String[] pUnitsOuter = (String[])this.node.dGet("pUnitsOuter");
        if (pUnitsOuter != null) {
            return pUnitsOuter;
        }
        return new String[0];
    }
    
    @Override
    public void setPUnitsOuter(final String[] pUnitsOuter) {
        this.markDirty(true);
        this.node.dSet("pUnitsOuter", pUnitsOuter);
    }
    
    @Override
    public String[][] getPDescsOuter() {
        final String[][] pDescsOuter = (String[][])this.node.dGet("pDescsOuter");
        if (pDescsOuter != null) {
            return pDescsOuter;
        }
        // The two-dimensional default is an empty outer array, never null.
        return new String[0][0];
    }
    
    @Override
    public void setPDescsOuter(final String[][] pDescsOuter) {
        this.markDirty(true);
        this.node.dSet("pDescsOuter", pDescsOuter);
    }
    
    @Override
    public void touch(final String uptotag) {
        // The touch marks the info dirty and sends TOUCHED with the target tag through the root's
        // event manager. In a cluster, the tag is also persisted on the node, where clusterTouch
        // reads it back.
        this.markDirty(true);
        this.node.getRoot().getEventManager().sendNamedEvent(this.node, NAMED_EVENT.TOUCHED, uptotag);
        if (SolutionInfoDb.inCluster) {
            this.node.dSet("isTouched", true);
            this.node.dSet("tagToRunTo", uptotag);
        }
    }
    
    @Override
    public SolutionInfo getOldInfo() {
        // This is the child written by setOldInfo during clear(true). resolveOldSolnum treats null
        // as "no saved info" and falls back to default solution numbers.
        return (SolutionInfo)this.getChildEntity("oldInfo");
    }
    
    @Override
    public boolean isStructured() {
        return (boolean)this.node.dGet("structured");
    }
    
    @Override
    public void setStructured(final boolean structured) {
        this.markDirty(true);
        this.node.dSet("structured", structured);
    }
    
    @Override
    @SneakyThrows
    public void add(final String name, final double[] values, final String unit) {
        this.markDirty(true);
        // Try-with-resources closes the handler even when doAdd throws. @SneakyThrows rethrows any
        // checked exception from the handler without a throws clause. addToLoop, addOuter and
        // addOuterToLoop follow the same pattern.
        try (final ModelDbUtil.EventQueueHandler ignored = new ModelDbUtil.EventQueueHandler(this.node)) {
            this.invokeAdd(name, values, unit);
        }
    }
    
    private void invokeAdd(final String name, final double[] values, final String unit) {
        this.method().doAdd(name, values, unit);
    }
    
    @Override
    @SneakyThrows
    public void addToLoop(final String name, final double[] values, final String unit) {
        this.markDirty(true);
        try (final ModelDbUtil.EventQueueHandler ignored = new ModelDbUtil.EventQueueHandler(this.node)) {
            this.invokeAddToLoop(name, values, unit);
        }
    }
    
    private void invokeAddToLoop(final String name, final double[] values, final String unit) {
        this.method().doAddToLoop(name, values, unit);
    }
    
    @Override
    @SneakyThrows
    public void addOuter(final String name, final double[] values, final String unit, final String[] descs) {
        this.markDirty(true);
        // The outer variants also pass descs, which the method stores beside the outer name,
        // values and unit.
        try (final ModelDbUtil.EventQueueHandler ignored = new ModelDbUtil.EventQueueHandler(this.node)) {
            this.invokeAddOuter(name, values, unit, descs);
        }
    }
    
    private void invokeAddOuter(final String name, final double[] values, final String unit, final String[] descs) {
        this.method().doAddOuter(name, values, unit, descs);
    }
    
    @Override
    @SneakyThrows
    public void addOuterToLoop(final String name, final double[] values, final String unit, final String[] descs) {
        this.markDirty(true);
        try (final ModelDbUtil.EventQueueHandler ignored = new ModelDbUtil.EventQueueHandler(this.node)) {
            this.invokeAddOuterToLoop(name, values, unit, descs);
        }
    }
    
    private void invokeAddOuterToLoop(final String name, final double[] values, final String unit, final String[] descs) {
        this.method().doAddOuterToLoop(name, values, unit, descs);
    }
    
    @Override
    public boolean isOuterFilled() {
        return this.method().isOuterFilled();
    }
    
    @Override
    @SneakyThrows
    public void clear(final boolean removeAll) {
        // Order matters here: the info is marked dirty, the clear runs inside the event queue
        // scope, then touched state is reset after the handler has closed. If invokeClear throws,
        // clearTouched does not run.
        this.markDirty(true);
        try (final ModelDbUtil.EventQueueHandler ignored = new ModelDbUtil.EventQueueHandler(this.node)) {
            this.invokeClear(removeAll);
        }
        this.clearTouched();
    }
    
    private void invokeClear(final boolean removeAll) {
        // With removeAll, a new SolutionInfo child node is created, the method copies the current
        // state into it, and it is attached as oldInfo. All of this happens before doClear, so the
        // snapshot holds the pre-clear data that mapOldSolnum later maps against.
        if (removeAll) {
            final Node tmpNode = this.node.createNode("sometag", "SolutionInfo");
            final SolutionInfo oldInfo = (SolutionInfo)tmpNode.getObjectEntity();
            this.method().saveOldInfo(oldInfo);
            this.setOldInfo(oldInfo);
            // This records the analysis type from before the clear on oldInfo. The NONE set after
            // doClear applies to this info only; the value kept in oldInfo is unaffected.
            oldInfo.setOldAnalysisType(this.getAnalysisType());
        }
        // This runs after the snapshot, so saveOldInfo and getAnalysisType above still see the
        // state as it was before the clear.
        this.method().doClear();
        this.setOldAnalysisType(SOL_ANALYSIS_TYPES.NONE);
    }
    
    @Override
    public SOL_ANALYSIS_TYPES getOldAnalysisType() {
        // The result can be null if the type was never set. resolveOldSolnum treats a null type on
        // the old info as matching any current type.
        return (SOL_ANALYSIS_TYPES)this.node.dGet("oldAnalysisType");
    }
    
    @Override
    public void setOldAnalysisType(final SOL_ANALYSIS_TYPES type) {
        this.markDirty(true);
        this.node.dSet("oldAnalysisType", type);
    }
    
    private void setOldInfo(final SolutionInfo info) {
        this.markDirty(true);
        this.setChild("oldInfo", info);
    }
    
    @Override
    public int getLevels() {
        // The overloads without an updateNatives flag pass true, and so do getLevelNames,
        // getSplitName, getSplitUnit, getLevelDescription(level, verbose) and mapToLevel(solnum,
        // inner, strict).
        return this.method().doGetLevels(true);
    }
    
    @Override
    public int getLevels(final boolean updateNatives) {
        return this.method().doGetLevels(updateNatives);
    }
    
    @Override
    public String[] getLevelNames() {
        return this.method().doGetLevelNames(true);
    }
    
    @Override
    public String[] getLevelNames(final boolean updateNatives) {
        return this.method().doGetLevelNames(updateNatives);
    }
    
    @Override
    public String[] getSplitLevelNames() {
        // This returns the stored parameter names directly instead of asking the method, so it
        // gives an empty array when none are set.
        return this.getPNames();
    }
    
    @Override
    public String[] getSplitLevelDescriptions() {
        return this.method().getSplitLevelDescriptions();
    }
    
    @Override
    public String[] getFilledSplitLevelNames(final String name) {
        return this.method().getFilledSplitLevelNames(name);
    }
    
    @Override
    public String[] getFilledSplitLevelDescriptions(final String name) {
        return this.method().getFilledSplitLevelDescriptions(name);
    }
    
    @Override
    public String getName(final int level) {
        // Level names are computed with updateNatives true. Any level outside 0 to length-1 gives
        // null: with three names, level 3 or -1 returns null.
        final String[] levelNames = this.getLevelNames();
        if (level >= 0 && level < levelNames.length) {
            return levelNames[level];
        }
        return null;
    }
    
    @Override
    public String[] getSplitName(final int level) {
        return this.method().doGetSplitName(level, true);
    }
    
    @Override
    public String[] getSplitUnit(final int level) {
        return this.method().doGetSplitUnit(level, true);
    }
    
    @Override
    public String[] getSplitName(final int level, final boolean updateNatives) {
        return this.method().doGetSplitName(level, updateNatives);
    }
    
    @Override
    public String[] getSplitUnit(final int level, final boolean updateNatives) {
        return this.method().doGetSplitUnit(level, updateNatives);
    }
    
    @Override
    public String getLevelIndicesDescription(final int level) {
        return this.method().doGetLevelIndicesDescription(level);
    }
    
    @Override
    public String getLevelSelectionDescription(final int level) {
        return this.method().doGetLevelSelectionDescription(level);
    }
    
    @Override
    public String getLevelValuesDescription(final int level) {
        return this.method().doGetLevelValuesDescription(level);
    }
    
    @Override
    public String getLevelDescription(final int level, final boolean verbose) {
        return this.method().doGetLevelDescription(level, verbose, true);
    }
    
    @Override
    public String getLevelDescription(final int level, final boolean verbose, final boolean updateNatives) {
        return this.method().doGetLevelDescription(level, verbose, updateNatives);
    }
    
    @Override
    public String[] getSolDescriptions(final int level, final int[] indices, final boolean verbose, final boolean updateNatives) {
        return this.method().doGetSolDescriptions(level, indices, verbose, updateNatives);
    }
    
    @Override
    public int[] getIndices(final int p, final int[] m) {
        // The index, value and mapToSolnum lookups pass false as their last argument. getIndicies
        // is a deprecated alias that makes the identical call.
        return this.method().doGetIndices(p, m, false);
    }
    
    @Override
    @Deprecated
    public int[] getIndicies(final int p, final int[] m) {
        return this.method().doGetIndices(p, m, false);
    }
    
    @Override
    public int[] getSolnum(final int p, final boolean showWarnings) {
        return this.method().getSolnum(p, showWarnings);
    }
    
    @Override
    public int[] getOuterSolnum() {
        return this.method().getOuterSolnum();
    }
    
    @Override
    public SOL_ANALYSIS_TYPES getAnalysisType() {
        return this.method().getAnalysisType();
    }
    
    @Override
    public boolean canInterp() {
        return this.method().canInterp();
    }
    
    @Override
    public double[][] getVals(final int p, final int[] m) {
        return this.method().doGetVals(p, m, false);
    }
    
    @Override
    public double[][] getValsImag(final int p, final int[] m) {
        return this.method().doGetValsImag(p, m, false);
    }
    
    @Override
    public double[][] getValsTransformed(final int p, final int[] m) {
        return this.method().doGetValsTransformed(p, m);
    }
    
    @Override
    public double[][] getValsImagTransformed(final int p, final int[] m) {
        return this.method().doGetValsImagTransformed(p, m);
    }
    
    @Override
    public int[][] mapToSolnum(final int[][] indices, final boolean strict) {
        return this.method().doMapToSolnum(indices, strict, false);
    }
    
    @Override
    public int[][] mapToLevel(final int[] solnum, final int[] inner, final boolean strict) {
        return this.method().doMapToLevel(solnum, inner, strict, true);
    }
    
    @Override
    public int[][] mapToLevel(final int[] solnum, final int[] inner, final boolean strict, final boolean updateNatives) {
        return this.method().doMapToLevel(solnum, inner, strict, updateNatives);
    }
    
    @Override
    public int[] getISol(final int level, final int inner) {
        return this.method().getISol(level, inner);
    }
    
    @Override
    public int getISol(final int level, final double value) {
        return this.method().getISol(level, value);
    }
    
    @Override
    public int getMaxInner(final int[] looplevelin) {
        return this.method().getMaxInner(looplevelin);
    }
    
    @Override
    public int[][] mapOldSolnum(final int[] solnum, final int[] inner) {
        return this.resolveOldSolnum(solnum, inner, false);
    }
    
    @Override
    public int[][] mapOldSolnum(final int solnum, final int inner) {
        // The scalar form wraps each argument in a one-element array and sets legacy to true. For
        // example, mapOldSolnum(5, 2) becomes resolveOldSolnum({5}, {2}, true), while the array
        // form passes legacy false.
        return this.resolveOldSolnum(new int[] { solnum }, new int[] { inner }, true);
    }
    
    private int[][] resolveOldSolnum(final int[] solnum, final int[] inner, final boolean legacy) {
        // During cluster reinitialization, the mapping runs against this info itself. Otherwise it
        // runs against oldInfo, but only when oldInfo exists and its recorded analysis type is
        // null or equals the current one. In every other case, including a type changed since the
        // last clear(true), default solution numbers are returned.
        if (this.getModel().isClusterReinitializing()) {
            return this.method().mapOldSolnum(solnum, inner, legacy, this);
        }
        final SolutionInfo old = this.getOldInfo();
        if (old != null) {
            final SOL_ANALYSIS_TYPES oldType = old.getOldAnalysisType();
            if (oldType == null || oldType == this.getAnalysisType()) {
                return this.method().mapOldSolnum(solnum, inner, legacy, old);
            }
        }
        return this.getDefaultSolnum(legacy);
    }
    
    @Override
    public int[][] getDefaultSolnum(final boolean legacy) {
        return this.method().getDefaultSolnum(legacy);
    }
    
    @Override
    public boolean isValid() {
        try {
            // Any Throwable from validation becomes false only while the model is in create-reset.
            // Otherwise it is rethrown unchanged. The rethrow compiles without a throws clause
            // because the try body throws no checked exception.
            return this.isValid(true);
        }
        catch (Throwable t) {
            if (this.method().getModel().isCreateReset()) {
                return false;
            }
            throw t;
        }
    }
    
    @Override
    public boolean isValid(final boolean storedStudyValidation) {
        // The result is cached until a setter marks this info dirty again
        if (!this.dirty) {
            return this.cachedValid;
        }
        // The flag is cleared only after doIsValid returns, so a throwing validation leaves the
        // info dirty and the next call retries. The cache does not record storedStudyValidation,
        // so a result computed with one argument value is returned for the other until the info is
        // marked dirty.
        final boolean valid = this.method().doIsValid(storedStudyValidation);
        this.markDirty(false);
        this.cachedValid = valid;
        return valid;
    }
    
    @Override
    public boolean[] isOuterLevel() {
        return this.method().doIsOuterLevel();
    }
    
    @Override
    public String getLevelDescription(final int level) {
        return this.method().doGetLevelDescription(level);
    }
    
    @Override
    public String getSwitchLevelDescription(final int level) {
        final String[] switchLevelDescription = (String[])this.node.dGet("switchLevelDescr");
        // Only the upper bound is checked, so level must be non-negative. A level past the stored
        // array, or no stored array, gives an empty string. The switch-level Pnames and cases
        // getters behave the same way but give empty arrays.
        if (switchLevelDescription != null && level < switchLevelDescription.length) {
            return switchLevelDescription[level];
        }
        return "";
    }
    
    @Override
    public void setSwitchLevelDescriptions(final String[] descriptions) {
        this.markDirty(true);
        this.node.dSet("switchLevelDescr", descriptions);
    }
    
    @Override
    public void setSwitchLevelPnames(final String[][] pnames) {
        this.markDirty(true);
        this.node.dSet("switchLevelPnames", pnames);
    }
    
    @Override
    public String[] getSwitchLevelPnames(final int level) {
        final String[][] switchLevelPnames = (String[][])this.node.dGet("switchLevelPnames");
        if (switchLevelPnames != null && level < switchLevelPnames.length) {
            return switchLevelPnames[level];
        }
        return new String[0];
    }
    
    @Override
    public void setSwitchLevelCases(final String[][] cases) {
        this.markDirty(true);
        this.node.dSet("switchLevelCases", cases);
    }
    
    @Override
    public String[] getSwitchLevelCases(final int level) {
        final String[][] switchLevelCases = (String[][])this.node.dGet("switchLevelCases");
        if (switchLevelCases != null && level < switchLevelCases.length) {
            return switchLevelCases[level];
        }
        return new String[0];
    }
    
    @Override
    public String getSol(final int i) {
        return this.method().doGetSol(i);
    }
    
    @Override
    public void add(final SolutionInfo other) {
        this.markDirty(true);
        // Unlike the value-adding overloads, merging another info does not run inside an
        // EventQueueHandler scope.
        this.method().add(other);
    }
    
    @Override
    public String[] getSplitLevelUnits() {
        return this.method().doGetSplitLevelUnits();
    }
    
    @Override
    public String getUnit(final String name) {
        return this.method().doGetUnit(name);
    }
    
    @Override
    public void initFromOldInfo() {
        this.markDirty(true);
        this.method().initFromOldInfo();
    }
    
    @Override
    public boolean registerSolutionVars(final IModel model, final boolean update) {
        try {
            // History recording is switched off during registration, and the finally block turns
            // it back on even when doRegisterSolutionVars throws. Both calls use this entity's
            // model, not the model argument.
            this.getModel().hist().disable();
            return this.method().doRegisterSolutionVars(model, update);
        }
        finally {
            this.getModel().hist().enable();
        }
    }
    
    @Override
    public String getBaseSystemCompute() {
        final String baseSystemCompute = (String)this.node.dGet("baseSystemCompute");
        // An unset value gives a new empty string, never null.
        return (baseSystemCompute != null) ? baseSystemCompute : new String();
    }
    
    @Override
    public void setBaseSystemCompute(final String baseSystemCompute) {
        this.markDirty(true);
        this.node.dSet("baseSystemCompute", baseSystemCompute);
    }
    
    @Override
    protected void reInitializeThis(final ReInitInfo info) {
        // During cluster reinitialization, isTouched and tagToRunTo are left in place for
        // clusterTouch. Any other reinitialization resets them.
        if (!this.getModel().isClusterReinitializing()) {
            this.clearTouched();
        }
    }
    
    /**
     * These writes skip markDirty, so resetting touched state does not invalidate a cached isValid
     * result. They are written whether or not the process runs in a cluster.
     */
    private void clearTouched() {
        this.node.dSet("isTouched", false);
        this.node.dSet("tagToRunTo", null);
    }
    
    @Override
    public void clusterTouch() {
        // Replays a touch that was recorded on this cluster node
        if (SolutionInfoDb.inCluster && (boolean)this.node.dGet("isTouched")) {
            // Reading isTouched happens only after inCluster holds, because of short-circuit
            // evaluation. The replayed touch sends TOUCHED again, marks the info dirty and, since
            // inCluster is true here, writes the same isTouched and tagToRunTo back.
            this.touch((String)this.node.dGet("tagToRunTo"));
        }
    }
    
    @Override
    public int[][] getSolnums(final String[] names) {
        return this.method().getSolnums(names);
    }
    
    @Override
    public String[][] getUnits(final int[][] indices) {
        return this.method().getUnits(indices);
    }
    
    @Override
    public String[][] getPNames(final int[][] indices) {
        return this.method().getPnames(indices);
    }
    
    @Override
    public double[][] getPvals(final int[][] indices) {
        return this.method().getPvals(indices);
    }
    
    @Override
    public double[][] getPvalsImag(final int[][] indices) {
        return this.method().getPvalsImag(indices);
    }
    
    @Override
    public double[] getUniquePvals(final String name, final int[][] indices) {
        return this.method().getUniquePvals(name, indices);
    }
    
    @Override
    public double[] getUniquePvalsImag(final String name, final int[][] indices) {
        return this.method().getUniquePvalsImag(name, indices);
    }
    
    @Override
    public String getSolverSequence(final int solnum) {
        return this.method().getSolverSequence(solnum);
    }
    
    static {
        // Evaluated once per class load, so a change in cluster status after loading is not seen.
        inCluster = SystemUtil.isCluster();
    }
}
