/*
 * Wraps a ResultFeature so callers can ask about its plot group and child features, and can build
 * or fetch render data for it. run locates the plot group and evaluates render data through
 * getGroupRenderPostData. That data is one row for the group itself plus one row per active child,
 * and plot hands it to the group's IPostOperation. The running and firstError fields link run and
 * computeGroupRenderData on the same object: while running, evaluation failures are kept rather
 * than thrown, plotting goes ahead, and the first failure is rethrown afterwards. Many accessors
 * switch the "progressactive" property off while they fetch data and restore it in a finally
 * block.
 */
package com.zentaria.model.method;

import com.zentaria.model.dbimodel.CopyPasteInfo;
import com.zentaria.model.dbimodel.FEATURE_STATUS;
import com.zentaria.model.dbimodel.PrimitiveModelEntity;
import com.zentaria.model.dbimodel.PropFeature;
import com.zentaria.model.dbimodel.ResultFeature;
import com.zentaria.model.dbimodel.ResultFeatureList;
import com.zentaria.model.dbimodel.TableFeature;
import com.zentaria.model.dbimodel.ViewFeature;
import com.zentaria.model.dbimodel.ViewFeatureList;
import com.zentaria.model.operations.IPostOperation;
import com.zentaria.model.operations.operationID.DatasetOperationID;
import com.zentaria.model.operations.operationID.PostOperationID;
import com.zentaria.model.util.LocalPropertiesUtil;
import com.zentaria.model.util.ModelEntityUtil;
import com.zentaria.model.util.ModelPostUtil;
import com.zentaria.nativemph.post.PostData;
import com.zentaria.nativeutil.data.RenderPostData;
import com.zentaria.nativeutil.data.RenderPostDataInfo;
import com.zentaria.nativeutil.properties.Property;
import com.zentaria.nativeutil.properties.PropertySet;
import com.zentaria.nativeutil.runnable.ProgressHandler;
import com.zentaria.systemutils.SystemUtil;
import com.zentaria.util.classes.FlStringList;
import com.zentaria.util.exceptions.FlException;
import com.zentaria.util.methods.ArrayUtil;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collection;
import java.util.List;
import java.util.Optional;

/**
 * Method object bound to one ResultFeature entity, reached through getMe; most members forward to
 * that entity, to its plot group or to the IPostOperation behind them.
 */
public class ResultFeatureMethod extends ResultBaseFeatureMethod {

    /**
     * True only inside run, and only when the plot group is not marked "isforreport"; while true,
     * computeGroupRenderData records failures in firstError instead of throwing, so partial
     * results still get plotted.
     */
    private boolean running = false;
    /**
     * First FlException caught by the latest computeGroupRenderData call on this object; reset to
     * null when that call starts and rethrown by run after plotting.
     */
    private FlException firstError = null;

    public ResultFeatureMethod(PrimitiveModelEntity entity) {
        super(entity);
    }

    @Override
    public ResultFeature getMe() {
        return (ResultFeature) getEntity();
    }

    public void initLocalPropset(PropertySet localPropSet, String[] propNames) {
        LocalPropertiesUtil.initLocalPropset(getMe(), localPropSet, propNames);
    }

    public void storeLocalProperties(PropertySet localPropSet, String[] propNames) {
        LocalPropertiesUtil.storeLocalProperties(getMe(), localPropSet, propNames, false);
    }

    public boolean isPlotGroup() {
        // A feature counts as a plot group when its operation is any of the five group types
        // listed here.
        return PostOperationID.isOfType(getMe(), PostOperationID.POLARGROUP, PostOperationID.PLOTGROUP1D, PostOperationID.PLOTGROUP2D, PostOperationID.PLOTGROUP3D, PostOperationID.SMITHGROUP);
    }

    public boolean hasHeightAttr() {
        // Checks each direct active child, then asks that child's own hasHeightAttr, so a height
        // feature at any depth below counts; every active child is cast to ResultFeature.
        for (PropFeature feature : getMe().getFeature().getActiveList()) {
            if (PostOperationID.isHeight(feature) || ((ResultFeature) feature).hasHeightAttr()) {
                return true;
            }
        }
        return false;
    }

    public ResultFeature getHeightFeature() {
        // Depth-first search in the same order as hasHeightAttr; the first child whose subtree
        // holds a height feature wins, and later siblings are not examined.
        for (PropFeature feature : getMe().getFeature().getActiveList()) {
            if (PostOperationID.isHeight(feature)) {
                return (ResultFeature) feature;
            }
            if (((ResultFeature) feature).hasHeightAttr()) {
                return ((ResultFeature) feature).getHeightFeature();
            }
        }
        return null;
    }

    public boolean hasLegend() {
        for (String prop : new String[]{"colorlegend", "legend"}) {
            // Requires the property to exist and to be typed Boolean before getBoolean reads it,
            // so a legend property of another type is ignored rather than read as a boolean.
            if (getMe().hasProperty(prop) && "Boolean".equals(getMe().getValueType(prop)) && getMe().getBoolean(prop)) {
                return true;
            }
        }
        // Falls back to the children recursively, so a legend enabled anywhere below this feature
        // makes the result true.
        for (PropFeature feature : getMe().getFeature().getActiveList()) {
            if (((ResultFeature) feature).hasLegend()) {
                return true;
            }
        }
        return false;
    }

    public boolean hasColorAttr() {
        // Looks only at direct active children, unlike the recursive height and legend checks.
        for (PropFeature feature : getMe().getFeature().getActiveList()) {
            if (PostOperationID.COLOR.isOfType(feature)) {
                return true;
            }
        }
        return false;
    }

    public ResultFeature getExportAttr() {
        // Returns the first active EXPORT child in list order, or null when there is none.
        for (PropFeature feature : getMe().getFeature().getActiveList()) {
            if (PostOperationID.EXPORT.isOfType(feature)) {
                return (ResultFeature) feature;
            }
        }
        return null;
    }

    public ViewFeature axis() {
        // Returns the entity itself, viewed as a ViewFeature, and only for 1D plot groups; any
        // other feature gets an exception.
        if (isPlotGroup() && getMe().getSDim() == 1) {
            return getMe();
        }
        throw new FlException("Axis_settings_only_available_for_1D_plot_groups");
    }

    public double[][][] getGroupBoundingBox() {
        ResultFeature plotGroup = getMe().getPlotGroup();
        // Progress reporting on the plot group is switched off during the fetch and restored in
        // finally, even when the fetch throws.
        boolean oldProgressActive = plotGroup.getBoolean("progressactive");
        plotGroup.setWithoutLogging("progressactive", false);
        try {
            RenderPostData[][] renderPostData = getMe().getGroupRenderPostData();
            double[][][] result = new double[renderPostData.length][][];
            for (int group = 0; group < renderPostData.length; ++group) {
                // A null row becomes an empty array, and a null segment stays null; for example,
                // rows of lengths 2 and null give result[0] two entries and result[1] none.
                result[group] = new double[(renderPostData[group] == null) ? 0 : renderPostData[group].length][];
                for (int segment = 0; segment < result[group].length; ++segment) {
                    if (renderPostData[group][segment] != null) {
                        float[] bb = renderPostData[group][segment].getBoundingBox();
                        result[group][segment] = new double[bb.length];
                        // Widens each float bounding-box value to double, keeping the length that
                        // getBoundingBox returned.
                        for (int i = 0; i < bb.length; ++i) {
                            result[group][segment][i] = (double) bb[i];
                        }
                    }
                }
            }
            return result;
        } finally {
            plotGroup.setWithoutLogging("progressactive", oldProgressActive);
        }
    }

    public final int getSDim() {
        // A clipboard copy reads "sDim" from its paste reference; a missing reference or a null
        // string both yield -1, while a non-numeric string makes Integer.valueOf throw.
        if (getMe().isClipboardCopy()) {
            CopyPasteInfo info = getMe().getPasteInfo();
            return Optional.ofNullable(info.getReferencedObject(info.getCopiedPath(getMe())))
                    .map(o -> o.getString("sDim"))
                    .map(s -> Integer.valueOf(s))
                    .orElse(-1);
        }
        // Otherwise the dimension comes from the plot group's operation, so every feature in a
        // group reports the group's dimension.
        IPostOperation operation = (IPostOperation) getMe().getPlotGroup().getOperation();
        return operation.getSDim();
    }

    public String getAutoTitle() {
        if (!isPlotGroup()) {
            throw new FlException("Operation_only_applicable_for_plot_groups");
        }
        return ((IPostOperation) getOperationInstance()).getPlotAutoTitle();
    }

    /**
     * Fetches all render data with progress reporting off, keeps the entry at selection and
     * releases every other non-null entry; the returned entry may itself be null, and each caller
     * handles that case.
     */
    private RenderPostData getRenderPostDataAt(int selection) {
        boolean oldProgressActive = false;
        // The property is touched only when it exists, unlike getRenderGroups, which reads it
        // unconditionally.
        boolean hasPropProgressActive = getMe().hasProperty("progressactive");
        if (hasPropProgressActive) {
            oldProgressActive = getMe().getBoolean("progressactive");
            getMe().setWithoutLogging("progressactive", false);
        }
        try {
            RenderPostData[] renderPostData = getMe().getRenderPostData();
            // Only the upper bound is checked; a negative selection fails at the array access
            // below instead.
            if (renderPostData == null || selection >= renderPostData.length) {
                throw new FlException("Render_index_out_of_bounds");
            }
            RenderPostData selected = renderPostData[selection];
            for (int i = 0; i < renderPostData.length; ++i) {
                if (i != selection && renderPostData[i] != null) {
                    renderPostData[i].release();
                }
            }
            return selected;
        } finally {
            if (hasPropProgressActive) {
                getMe().setWithoutLogging("progressactive", oldProgressActive);
            }
        }
    }

    public int getGroups(int selection) {
        RenderPostData renderPostData = getRenderPostDataAt(selection);
        if (renderPostData == null) {
            return 0;
        }
        // The count is read before release, because the entry is released once the count is taken.
        int groups = renderPostData.getNumGroups();
        renderPostData.release();
        return groups;
    }

    public int getRenderGroups() {
        boolean oldProgressActive = getMe().getBoolean("progressactive");
        getMe().setWithoutLogging("progressactive", false);
        try {
            // Used only for its length: every non-null entry is released at once, so the result is
            // the number of selections, nulls included.
            RenderPostData[] renderPostData = getMe().getRenderPostData();
            if (renderPostData == null) {
                return 0;
            }
            for (RenderPostData data : renderPostData) {
                if (data != null) {
                    data.release();
                }
            }
            return renderPostData.length;
        } finally {
            getMe().setWithoutLogging("progressactive", oldProgressActive);
        }
    }

    public String[] getDataTypes(int selection) {
        RenderPostData renderPostData = getRenderPostDataAt(selection);
        if (renderPostData == null) {
            return new String[0];
        }
        // Types are read before release; the names are then sorted, so the order does not depend
        // on getInfoTypes.
        RenderPostDataInfo.InfoType[] types = renderPostData.getInfoTypes();
        renderPostData.release();
        String[] result = new String[types.length];
        for (int i = 0; i < result.length; ++i) {
            result[i] = types[i].toString();
        }
        Arrays.sort(result);
        return result;
    }

    public float[] getDataMinMax(int selection, int group, String type) {
        RenderPostData renderPostData = getRenderPostDataAt(selection);
        if (renderPostData == null) {
            return new float[]{0.0F, 0.0F};
        }
        // Only the upper bound of group is checked.
        if (group >= renderPostData.getNumGroups()) {
            throw new FlException("Group_index_out_of_bounds");
        }
        // type must be the exact name of an InfoType constant, otherwise valueOf throws
        // IllegalArgumentException.
        float[] b = renderPostData.getRangeData(RenderPostDataInfo.InfoType.valueOf(type), group);
        float[] minMax = ArrayUtil.minMax(b);
        renderPostData.release();
        return minMax;
    }

    public float[] getData(int selection, int group, String type) {
        RenderPostData renderPostData = getRenderPostDataAt(selection);
        if (renderPostData == null) {
            return new float[0];
        }
        if (group >= renderPostData.getNumGroups()) {
            throw new FlException("Group_index_out_of_bounds");
        }
        // Unlike getDataMinMax, the selected entry is returned from without a release call here;
        // the same holds for the geometry getters below.
        return renderPostData.getData(RenderPostDataInfo.InfoType.valueOf(type), group);
    }

    public int[][] getElements(int selection, int group) {
        RenderPostData renderPostData = getRenderPostDataAt(selection);
        if (renderPostData == null) {
            return new int[0][];
        }
        if (group >= renderPostData.getNumGroups()) {
            throw new FlException("Group_index_out_of_bounds");
        }
        return renderPostData.getElements(group);
    }

    public int[][] getBoundaryElements(int selection, int group) {
        RenderPostData renderPostData = getRenderPostDataAt(selection);
        if (renderPostData == null) {
            return new int[0][];
        }
        if (group >= renderPostData.getNumGroups()) {
            throw new FlException("Group_index_out_of_bounds");
        }
        return renderPostData.getBoundaryElements(group);
    }

    public float[][] getVertices(int selection, int group) {
        RenderPostData renderPostData = getRenderPostDataAt(selection);
        if (renderPostData == null) {
            return new float[0][];
        }
        if (group >= renderPostData.getNumGroups()) {
            throw new FlException("Group_index_out_of_bounds");
        }
        return renderPostData.getVertices(group);
    }

    public float[][] getNormals(int selection, int group) {
        RenderPostData renderPostData = getRenderPostDataAt(selection);
        if (renderPostData == null) {
            return new float[0][];
        }
        if (group >= renderPostData.getNumGroups()) {
            throw new FlException("Group_index_out_of_bounds");
        }
        return renderPostData.getNormals(group);
    }

    public int[] getVertexElements(int selection, int group) {
        RenderPostData renderPostData = getRenderPostDataAt(selection);
        if (renderPostData == null) {
            return new int[0];
        }
        if (group >= renderPostData.getNumGroups()) {
            throw new FlException("Group_index_out_of_bounds");
        }
        return renderPostData.getVertexElements(group);
    }

    private RenderPostData[][] computeGroupRenderData() {
        ResultFeature plotGroup = getMe().getPlotGroup();
        // A progress bar is shown only when the plot group asks for it and the client API test
        // mode is off.
        boolean createProgress = plotGroup.getBoolean("progressactive") && !SystemUtil.isJavaClientApiTest();
        firstError = null;
        List<? extends PropFeature> active = plotGroup.feature().getActiveList();
        // Slot 0 holds the plot group's own data and slot i+1 the i-th active child; for example,
        // 3 active children give 4 rows, which plot later checks.
        RenderPostData[][] result = new RenderPostData[active.size() + 1][];
        // Captured once, so a changed plot group forces children that are already in error to be
        // evaluated again.
        boolean plotGroupHasStateKeyChanged = plotGroup.isStateKeyChanged();
        boolean cancelPlot = false;
        double progressCurrent = 0.0;
        double progressRemainder = 1.0;
        // A plot group in error whose state key has not changed is not evaluated again; slot 0
        // stays null and no error is recorded for it.
        if (!(plotGroup.hasError() && !plotGroupHasStateKeyChanged)) {
            FlException error = null;
            if (createProgress) {
                // The plot group's own evaluation takes the first 5% of the progress range, from 0
                // to 0.05.
                ProgressHandler.startProgress("#" + getMe().label(), progressCurrent, 0.05D, new String[0], "Plotting", "", 0.0D,
                        false, "", false, false);
            }
            try {
                result[0] = plotGroup.getRenderPostData();
                plotGroup.setWithoutLogging("hasbeenplotted", true);
            } catch (FlException e) {
                result[0] = null;
                error = e;
            } finally {
                // Cancellation is read in finally so it is noticed even when evaluation threw.
                if (createProgress) {
                    ProgressHandler progress = ProgressHandler.getCurrent();
                    cancelPlot = cancelPlot || progress.isCanceled();
                }
            }
            if (error != null) {
                // An "Evaluation_canceled" message also counts as a cancel, and a canceled feature
                // is neither marked ERROR nor has its state key saved.
                cancelPlot = cancelPlot || "Evaluation_canceled".equals(error.getMessage());
                if (!cancelPlot) {
                    plotGroup.setStatus(FEATURE_STATUS.ERROR);
                    plotGroup.saveStateKey();
                }
                if (firstError == null) {
                    firstError = error;
                }
            }
        }
        progressCurrent = 0.05D;
        progressRemainder = 1.0 - progressCurrent;
        // The remaining 0.95 is split evenly; with 4 children the delta is 0.2375, and Math.max
        // prevents division by zero when there are none.
        double delta = progressRemainder / Math.max(1, active.size());
        // Once canceled, the loop stops and the remaining slots stay null.
        for (int index = 0; index < active.size() && !cancelPlot; ++index) {
            ResultFeature feature = (ResultFeature) active.get(index);
            // A child already in error is skipped unless its own state key or the plot group's has
            // changed.
            if (feature.hasError() && !feature.isStateKeyChanged() && !plotGroupHasStateKeyChanged) {
                result[index + 1] = null;
            } else {
                FlException error = null;
                if (createProgress) {
                    ProgressHandler.startProgress("#" + getMe().label(), progressCurrent, delta, new String[0], "Plotting", "", 0.0D,
                            false, "", false, false);
                }
                try {
                    result[index + 1] = feature.getRenderPostData();
                    feature.setWithoutLogging("hasbeenplotted", true);
                } catch (FlException e) {
                    result[index + 1] = null;
                    error = e;
                } finally {
                    if (createProgress) {
                        ProgressHandler progress = ProgressHandler.getCurrent();
                        cancelPlot = cancelPlot || progress.isCanceled();
                    }
                }
                if (error != null) {
                    cancelPlot = cancelPlot || "Evaluation_canceled".equals(error.getMessage());
                    if (!cancelPlot) {
                        feature.setStatus(FEATURE_STATUS.ERROR);
                        feature.saveStateKey();
                    }
                    if (firstError == null) {
                        firstError = error;
                    }
                }
            }
            // Advances even for skipped children, so each child keeps its own share of the bar.
            progressCurrent += delta;
        }
        // Outside run the first failure is thrown here, before the state key is saved and the
        // group is marked BUILT.
        if (firstError != null && !running) {
            throw firstError;
        }
        plotGroup.saveStateKey();
        plotGroup.setStatus(FEATURE_STATUS.BUILT);
        // Clears the cached-render flag so that later callers do not reuse the earlier render
        // data.
        if (getMe().hasPropValue("renderdatacached")) {
            getMe().setWithoutLogging("renderdatacached", false);
        }
        return result;
    }

    public RenderPostData[][] getGroupRenderPostData() {
        // Automatic style updates are off for the whole computation and restored in finally,
        // whatever the outcome.
        final boolean temp = this.getModel().result().isAutoStyleUpdates();
        this.getModel().result().setAutoStyleUpdates(false);
        try {
            return computeGroupRenderData();
        } finally {
            this.getModel().result().setAutoStyleUpdates(temp);
        }
    }

    private RenderPostData[] buildRenderData() {
        // Evaluates first; state keys are saved and BUILT is set only when getRenderData returns
        // without throwing.
        RenderPostData[] renderPostData = ((IPostOperation) getOperationInstance()).getRenderData();
        getMe().saveStateKey();
        getMe().setStatus(FEATURE_STATUS.BUILT);
        for (PropFeature feature : getMe().feature().getActiveList()) {
            // Among the children, only attribute operations are marked BUILT alongside this
            // feature; other children keep their status.
            if (feature.getOperation().isAttributeOperation()) {
                feature.saveStateKey();
                ((ResultFeature) feature).setStatus(FEATURE_STATUS.BUILT);
            }
        }
        return renderPostData;
    }

    public RenderPostData[] getRenderPostData() {
        final boolean temp = this.getModel().result().isAutoStyleUpdates();
        this.getModel().result().setAutoStyleUpdates(false);
        try {
            return buildRenderData();
        } finally {
            this.getModel().result().setAutoStyleUpdates(temp);
        }
    }

    public ResultFeature getPlotGroup() {
        if (isPlotGroup()) {
            return getMe();
        }
        // A child's container is a ResultFeatureList whose container is the parent feature; the
        // walk climbs two levels per step until it reaches a plot group.
        ResultFeature plotGroup = (ResultFeature) ((ResultFeatureList) getMe().getContainer()).getContainer();
        while (!plotGroup.isPlotGroup()) {
            plotGroup = (ResultFeature) ((ResultFeatureList) plotGroup.getContainer()).getContainer();
        }
        return plotGroup;
    }

    public String getPlotGroupID() {
        // Clipboard copies read the ID that collectObjectsToCopy stored on their reference, and
        // return null when it is absent.
        if (getMe().isClipboardCopy()) {
            CopyPasteInfo info = getMe().getPasteInfo();
            return Optional.ofNullable(info.getReferencedObject(info.getCopiedPath(getMe())))
                    .map(o -> o.getString("plotGroupID"))
                    .orElse(null);
        }
        return getPlotGroup().getOperationID();
    }

    public void roughPreview() {
        final ResultFeature plotGroup = this.getPlotGroup();
        ((IPostOperation) plotGroup.getOperation()).roughPreview();
        // The preview changes what the group shows, so the cached-render flag is cleared here as
        // in computeGroupRenderData.
        if (plotGroup.hasPropValue("renderdatacached")) {
            plotGroup.setWithoutLogging("renderdatacached", false);
        }
    }

    public int getViewDim() {
        // A 1D plot group reports view dimension 2; any other dimension is passed through, so 3
        // stays 3.
        if (getPlotGroup().getSDim() == 1) {
            return 2;
        }
        return getPlotGroup().getSDim();
    }

    public void plot(RenderPostData[][] arrDat) {
        ResultFeature plotGroup = getPlotGroup();
        int size = plotGroup.feature().getActiveList().size();
        // Expects the layout built by computeGroupRenderData: with 2 active children, arrDat must
        // have exactly 3 rows.
        if (arrDat == null || arrDat.length != size + 1) {
            throw new FlException("Unexpected_size_of_render_data");
        }
        ((IPostOperation) plotGroup.getOperation()).plot(arrDat);
    }

    public void run() {
        running = true;
        try {
            ResultFeature plotGroup = getPlotGroup();
            // Counts as a plot unless "isforreport" exists and is true; for reports running
            // becomes false, so failures throw before plot is reached.
            boolean isPlot = !plotGroup.hasProperty("isforreport") || !plotGroup.getBoolean("isforreport");
            running = running & isPlot;
            // When computeGroupRenderData ran on this object with running set, any failure sits in
            // firstError; the partial data is plotted first and the failure is rethrown after.
            plot(plotGroup.getGroupRenderPostData());
            if (firstError != null) {
                throw firstError;
            }
        } finally {
            // Cleared in finally so a later direct call to getGroupRenderPostData throws on
            // failure again.
            running = false;
        }
    }

    public PostData[] getPostData() {
        // Progress reporting is off only while the operation builds its post data, and the old
        // value is restored even when that fails.
        boolean progressActive = getMe().getBoolean("progressactive");
        getMe().setWithoutLogging("progressactive", false);
        try {
            return ((IPostOperation) getOperationInstance()).getPostData();
        } finally {
            getMe().setWithoutLogging("progressactive", progressActive);
        }

    }

    public ViewFeature camera() {
        return null;
    }

    public ViewFeatureList<? extends PropFeature> light() {
        return null;
    }

    public ViewFeature light(String name) {
        return null;
    }

    @Override
    public void createReset(PropFeature reset, boolean isError, boolean fullReset, boolean skipFailedProps) {
        if (isError) {
            // On error the parent prop feature is looked up before the base reset runs.
            findParentPropFeature(reset);
        }
        // A table surface copies its "dataformat" into the reset before super.createReset runs.
        if (!isError && PostOperationID.TABLESURFACE.isOfType(getMe())) {
            reset.set("dataformat", getMe().getString("dataformat"));
        }
        super.createReset(reset, isError, fullReset, skipFailedProps);
        if (!isError) {
            ((IPostOperation) reset.getOperation()).logDefaultProperties();
        }
        // The error-path string properties are applied after super.createReset: "probetag" when
        // present, "view" for height features, and "expr" only when it is string-typed.
        if (isError && hasProperty("probetag")) {
            setResetStringProp(reset, "probetag");
        }
        if (isError && PostOperationID.isHeight(getMe())) {
            setResetStringProp(reset, "view");
        }
        if (isError) {
            Property expr = getProperty("expr");
            if (expr != null && expr.getType() == Property.PropertyType.STRING) {
                setResetStringProp(reset, "expr");
            }
        }
    }

    @Override
    protected String[] getExtraResetProperties(boolean resetAll) {
        FlStringList temp = new FlStringList();
        String[] superResetProps = super.getExtraResetProperties(resetAll);
        // Starts from the base list, which may be null.
        if (superResetProps != null) {
            temp.add(superResetProps);
        }
        // Trajectory plots reset "data" only when their dataset is a particle or ray dataset.
        if (resetAll && PostOperationID.isOfType(getMe(), PostOperationID.PARTICLETRAJECTORIES, PostOperationID.RAYTRAJECTORIES)) {
            if (DatasetOperationID.isOfType(ModelPostUtil.getDataset(getMe()), DatasetOperationID.PARTICLE, DatasetOperationID.RAY)) {
                temp.add("data");
            }
        }
        if (resetAll && PostOperationID.LINEGRAPH.isOfType(getMe())) {
            temp.add("xdata");
        }
        // "meshdomain" is added only for mesh plots of dimension 2 or more.
        if (resetAll && PostOperationID.MESH.isOfType(getMe()) && getMe().getSDim() >= 2) {
            temp.add("meshdomain");
        }
        // Returns null instead of an empty array; for example, a full reset of a line graph whose
        // base list is null gives {"xdata"}.
        if (temp.size() == 0) {
            return null;
        }
        return temp.toArray();
    }

    public String getSetJavaCode(String selTag, boolean src, PropertySet localPropset, String[] ownLocalPropnames) {
        String result = super.getSetJavaCode(selTag, src);
        List<String> toAdd = new ArrayList<String>();
        for (String propName : ownLocalPropnames) {
            // A local property is skipped when the base code already holds set("name"; the closing
            // quote means "col" does not match set("color".
            if (!result.contains("set(\"" + propName + "\"")) {
                toAdd.add(propName);
            }
        }
        result += LocalPropertiesUtil.getSetJavaCode(getMe(), src, localPropset, toAdd.toArray(new String[toAdd.size()]));
        return result;
    }

    public TableFeature getTable() {
        return ((IPostOperation) getMe().getOperation()).getTable();
    }

    public String[] getAxisUnits() {
        ResultFeature plotGroup = getMe().getPlotGroup();
        // 1D plot groups report no axis units and return null.
        if (plotGroup.getSDim() == 1) {
            return null;
        }
        return ((IPostOperation) plotGroup.getOperation()).getAxisUnits();
    }

    public ViewFeature prepareView(boolean updateOptions) {
        return ((IPostOperation) getMe().getOperation()).prepareView(updateOptions);
    }

    @Override
    public void collectObjectsToCopy(Collection<PrimitiveModelEntity> objects, CopyPasteInfo info) {
        super.collectObjectsToCopy(objects, info);
        // Only non-group features record their plot group's ID, which getPlotGroupID reads back
        // once the copy is pasted.
        if (!isPlotGroup()) {
            ResultFeature group = getPlotGroup();
            info.addReference(ModelEntityUtil.getEntityPath(getMe())).set("plotGroupID", group.getOperationID());
        }
    }
}
