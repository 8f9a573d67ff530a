/*
 * Answers mesh element counts and quality, size and volume statistics for the entities picked by
 * this entity's selection, either per element type or for all types under the key all. Results
 * come from a MeshStatUtil cache that getStatUtil builds lazily and rebuilds whenever the
 * selection key changes. On a cache miss with a connected client manager, the serverGet methods
 * run the same query as a server job and the answer is stored in the cache. Without a connection
 * they evaluate locally from the cache or from the container's mesh. The public getters only
 * delegate to package-private helpers.
 */
package com.zentaria.model.internal.impl;

import com.zentaria.clientserver.util.ClientManager;
import com.zentaria.clientserver.util.ClientServerUtil;
import com.zentaria.model.internal.AbstractSelection;
import com.zentaria.model.internal.GeomSequence;
import com.zentaria.model.internal.MeshSequence;
import com.zentaria.model.internal.MeshStatistics;
import com.zentaria.model.internal.ModelPackage;
import com.zentaria.model.plugin.internal.CsPlugin;
import com.zentaria.model.selections.GeometrySelectionFilter;
import com.zentaria.model.selections.ISelectionFilter;
import com.zentaria.nativemph.mesh.Mesh;
import com.zentaria.nativemph.util.MeshStatUtil;
import com.zentaria.util.validation.ModelValidator;
import com.zentaria.util.classes.CsAbstractPlugin;
import com.zentaria.util.methods.IntArrayUtil;

import org.eclipse.emf.ecore.EClass;

public class MeshStatisticsImpl extends SelectionEntityImpl implements
        MeshStatistics {
    /**
     * Cache of statistics for the selection whose key is held in selectionKey. It is null until
     * first use and after clearStatUtil.
     */
    private MeshStatUtil statUtil = null;
    private String selectionKey = null;

    protected MeshStatisticsImpl() {
        super();
    }

    @Override
    protected EClass eStaticClass() {
        return ModelPackage.Literals.MESH_STATISTICS;
    }

    @Override
    protected String doGetDefaultName() {
        return null;
    }

    protected String getOwnModel() {
        return null;
    }

    public int getNumElem() {
        return postLoadMigrateRecursive();
    }

    @Override
    public void doInitialize() {
        final MeshSequenceImpl meshSeq = (MeshSequenceImpl) getContainer();
        try {
            // History is disabled while the selection is set to the whole container geometry, and
            // enabled again in finally even if that step fails.
            getModel().hist().disable();
            getSelection().geom(meshSeq.getGeom().tag()).allGeom();
        } finally {
            getModel().hist().enable();
        }
    }

    public int getNumElem(String type) {
        return applyVersion(type);
    }

    public String[] getTypes() {
        return currentTag();
    }

    public String[] getTypeDescriptions() {
        return getXmeshScopeDot();
    }

    public double getMinQuality() {
        return getShortXmeshScopeDot();
    }

    public double getMinQuality(String type) {
        return findAttribute(type);
    }

    public double getMeanQuality() {
        return getMeanQualityAll();
    }

    public double getMeanQuality(String type) {
        return stripNumberSuffix(type);
    }

    public int[] getQualityDistr(int ntriesPlusOne) {
        return getQualityDistrAll(ntriesPlusOne);
    }

    public int[] getQualityDistr(String type, int ntriesPlusOne) {
        return getQualityDistrCached(type, ntriesPlusOne);
    }

    public int getMaxDimension(String type) {
        return getMaxDimensionCached(type);
    }

    public double getMinVolume() {
        return getMinVolumeAll();
    }

    public double getMinVolume(String type) {
        return getMinVolumeFor(type);
    }

    public double getMaxVolume() {
        return getMaxVolumeAll();
    }

    public double getMaxVolume(String type) {
        return getMaxVolumeFor(type);
    }

    public double getVolume() {
        return getVolumeAll();
    }

    public double getVolume(String type) {
        return getVolumeFor(type);
    }

    public int serverGetNumElem(final String type) {
        // When the cs.validate system property is set, a failed model check only logs a warning
        // and the query still runs.
        if (System.getProperty("cs.validate") != null) {
            if (!ModelValidator.isValid(getModel())) {
                CsPlugin.log(CsAbstractPlugin.LogLevel.WARNING,
                        "Failed validation in MeshStatistics.serverGetNumElem()");
            }
        }
        int numel = 0;
        ClientManager cm = ClientServerUtil.getClientManager();
        if ((cm != null) && cm.isConnected()) {
            // The argument array lists the return type first, then the parameter types, then the
            // values. Here that is an int result, one string parameter and the type.
            numel = (Integer) cm.runServerJob(
                    this,
                    "serverGetNumElem",
                    new Object[] { ModelPackage.eINSTANCE.getInt(), ModelPackage.eINSTANCE.getString(),
                                  type });
        } else {
            // Not running as client. Do local evaluation:
            numel = getNumElemLocal(type);
        }

        return numel;
    }

    public int[] serverGetQualDistr(final String type, final int ntries) {
        if (System.getProperty("cs.validate") != null) {
            if (!ModelValidator.isValid(getModel())) {
                CsPlugin.log(CsAbstractPlugin.LogLevel.WARNING,
                        "Failed validation in MeshStatistics.serverGetQualDistr()");
            }
        }
        int[] distr = (int[]) null;
        ClientManager cm = ClientServerUtil.getClientManager();
        if ((cm != null) && cm.isConnected()) {
            // Descriptors here are an int array result and string and int parameters, followed by
            // type and ntries.
            distr = (int[]) cm.runServerJob(
                    this,
                    "serverGetQualDistr",
                    new Object[] { ModelPackage.eINSTANCE.getIntArray(),
                            ModelPackage.eINSTANCE.getString(), ModelPackage.eINSTANCE.getInt(),
                            type, ntries });
        } else {
            // Not running as client. Do local evaluation:
            distr = getQualityDistrLocal(type, ntries);
        }
        return distr;
    }

    public double[] serverGetStatistics(String type) {
        if (System.getProperty("cs.validate") != null) {
            if (!ModelValidator.isValid(getModel())) {
                CsPlugin.log(CsAbstractPlugin.LogLevel.WARNING,
                        "Failed validation in MeshStatistics.serverGetStatistics()");
            }
        }
        double[] stat = (double[]) null;
        ClientManager cm = ClientServerUtil.getClientManager();
        if ((cm != null) && cm.isConnected()) {
            // Descriptors here are a double array result and one string parameter, followed by
            // type.
            stat = (double[]) cm.runServerJob(
                    this,
                    "serverGetStatistics",
                    new Object[] { ModelPackage.eINSTANCE.getDoubleArray(),
                            ModelPackage.eINSTANCE.getString(), type });
        } else {
            // Not running as client. Do local evaluation:
            stat = getStatisticsLocal(type);
        }
        return stat;
    }

    public String[] serverGetAllTypes() {
        if (System.getProperty("cs.validate") != null) {
            if (!ModelValidator.isValid(getModel())) {
                CsPlugin.log(CsAbstractPlugin.LogLevel.WARNING,
                        "Failed validation in MeshStatistics.serverGetAllTypes()");
            }
        }
        String[] types = (String[]) null;
        ClientManager cm = ClientServerUtil.getClientManager();
        if ((cm != null) && cm.isConnected()) {
            // Only a string array result descriptor is passed, since this query takes no
            // arguments.
            types = (String[]) cm.runServerJob(this, "serverGetAllTypes",
                    new Object[] { ModelPackage.eINSTANCE.getStringArray() });
        } else {
            // Not running as client. Do local evaluation:
            types = getAllTypesLocal();
        }
        return types;
    }

    public boolean isComplete() {
        return getModifiedBy();
    }

    public boolean isEmpty() {
        return findContainingModel();
    }

    boolean findContainingModel() {
        final Double[] i = fetchStatistics("all");
        // The EMPTY entry of the all statistics counts as true when it is greater than 0.
        if (i[MeshStatUtil.Statistics.EMPTY.index()] > 0) {
            return true;
        } else {
            return false;
        }
    }

    boolean getModifiedBy() {
        final Double[] i = fetchStatistics("all");
        // The COMPLETE entry is tested the same way, as true when it is greater than 0.
        if (i[MeshStatUtil.Statistics.COMPLETE.index()] > 0) {
            return true;
        } else {
            return false;
        }
    }

    String[] currentTag() {
        return getStatUtil().getAllTypes();
    }

    String[] getXmeshScopeDot() {
        return getStatUtil().getAllTypeNames();
    }

    int applyVersion(String type) {
        Integer ret;
        // A cached count wins. Only on a miss with a connected client is the server asked, and its
        // answer is then stored for the type.
        final MeshStatUtil statUtil = getStatUtil();
        ret = statUtil.getNumElem(type);
        if (ret != null) {
            return ret;
        }
        final ClientManager cm = ClientServerUtil.getClientManager();
        if ((cm != null) && cm.isConnected()) {
            ret = serverGetNumElem(type);
            statUtil.setNumElem(type, ret);
        }
        return ret;
    }

    int postLoadMigrateRecursive() {
        return applyVersion("all");
    }

    double getShortXmeshScopeDot() {
        final Double[] i = fetchStatistics("all");
        return i[MeshStatUtil.Statistics.MIN_QUALITY.index()];
    }

    double findAttribute(String type) {
        final Double[] i = fetchStatistics(type);
        return i[MeshStatUtil.Statistics.MIN_QUALITY.index()];
    }

    double getMeanQualityAll() {
        final Double[] i = fetchStatistics("all");
        return i[MeshStatUtil.Statistics.MEAN_QUALITY.index()];
    }

    double stripNumberSuffix(String type) {
        final Double[] i = fetchStatistics(type);
        return i[MeshStatUtil.Statistics.MEAN_QUALITY.index()];
    }

    int[] getQualityDistrAll(int ntriesPlusOnes) {
        return getQualityDistrCached("all", ntriesPlusOnes);
    }

    int[] getQualityDistrCached(String type, int ntriesPlusOne) {
        final MeshStatUtil statUtil = getStatUtil();

        // The cache is keyed by type and ntriesPlusOne together, so each pair is fetched and
        // stored separately.
        final int[] oneVal = statUtil.getQualityDistr(type, ntriesPlusOne);
        if (oneVal != null) {
            return oneVal;
        }

        final ClientManager cm = ClientServerUtil.getClientManager();
        if ((cm != null) && cm.isConnected()) {
            int[] ret;
            ret = serverGetQualDistr(type, ntriesPlusOne);
            statUtil.setQualityDistr(type, ntriesPlusOne, ret);
            return ret;
        }
        // Null is returned on a cache miss when no client is connected.
        return null;
    }

    double getMinVolumeAll() {
        final Double[] i = fetchStatistics("all");
        return i[MeshStatUtil.Statistics.MIN_VOLUME.index()];
    }

    double getMinVolumeFor(String type) {
        final Double[] i = fetchStatistics(type);
        return i[MeshStatUtil.Statistics.MIN_VOLUME.index()];
    }

    double getMaxVolumeAll() {
        final Double[] i = fetchStatistics("all");
        return i[MeshStatUtil.Statistics.MAX_VOLUME.index()];
    }

    double getMaxVolumeFor(String type) {
        final Double[] i = fetchStatistics(type);
        return i[MeshStatUtil.Statistics.MAX_VOLUME.index()];
    }

    double getVolumeAll() {
        final Double[] i = fetchStatistics("all");
        return i[MeshStatUtil.Statistics.VOLUME.index()];
    }

    double getVolumeFor(String type) {
        final Double[] i = fetchStatistics(type);
        return i[MeshStatUtil.Statistics.VOLUME.index()];
    }

    int getNumElemLocal(final String type) {
        // Reached from serverGetNumElem only when no client is connected, so applyVersion will not
        // call back into the server path.
        return applyVersion(type);
    }

    private int[] getQualityDistrLocal(final String type, final int ntriesPlusOne) {
        return getQualityDistrCached(type, ntriesPlusOne);
    }

    private String[] getAllTypesLocal() {
        // Types come straight from the container's mesh and bypass the statistics cache.
        Mesh mesh = ((MeshSequenceImpl) getContainer()).getMesh();
        return mesh.getElementTypes();
    }

    private double[] getStatisticsLocal(final String type) {
        final Double[] ios = fetchStatistics(type);
        final double[] stat = new double[ios.length];
        for (int i = 0; i < stat.length; i++) {
            stat[i] = ios[i];
        }
        return stat;
    }

    @Override
    public ISelectionFilter getSelectionFilter(AbstractSelection se) {
        GeometrySelectionFilter filter;
        final GeomSequence geom = ((MeshSequence) getContainer()).getGeom();
        // The filter allows the dimensions given by IntArrayUtil.range(0, 1, sdim) of the
        // container geometry and accepts the entire geometry as a selection.
        filter = new GeometrySelectionFilter(geom, IntArrayUtil.range(0, 1,
                geom.getSdim()));
        filter.setAllowEntireGeometry(true);
        return filter;
    }

    private int getMaxDimensionCached(String type) {
        return getStatUtil().getMaxDim(type);
    }

    MeshStatUtil getStatUtil() {
        if (statUtil == null) {
            final MeshSequenceImpl meshSeq = (MeshSequenceImpl) getContainer();
            final int maxdim = meshSeq.getSDim();
            // One row per dimension from 0 through SDim. With SDim 3 the table has 4 rows of
            // selected entity numbers.
            final int[][] selections = new int[maxdim + 1][];

            for (int i = 0; i < maxdim + 1; i++) {
                selections[i] = getSelection().entities(i);
            }

            ClientManager cm = ClientServerUtil.getClientManager();
            // With a connected client the cache is built from the server's type list. Otherwise it
            // is built from the local mesh.
            if ((cm != null) && cm.isConnected()) {
                String[] types = serverGetAllTypes();
                statUtil = new MeshStatUtil(types, selections);
            } else {
                Mesh mesh = meshSeq.getMesh();
                statUtil = new MeshStatUtil(mesh, selections);
            }
            // The key is recorded after building so later calls can detect a changed selection.
            selectionKey = ((AbstractSelectionImpl) getSelection()).getSelectionKey();
        } else {
            String currentKey = ((AbstractSelectionImpl) getSelection()).getSelectionKey();
            // A missing or changed key drops the cache and recurses once. The recursive call takes
            // the first branch and rebuilds.
            if ((selectionKey == null) || !currentKey.equals(selectionKey)) {
                // Key not set or different.
                statUtil = null; // This will cause an update
                // and create a new MeshStatUtil
                return getStatUtil();
            }
        }
        return statUtil;
    }

    public void clearStatUtil() {
        // Clearing both fields makes the next getStatUtil call rebuild from the current selection.
        statUtil = null;
        selectionKey = null;
    }

    Double[] fetchStatistics(String type) {
        final MeshStatUtil statUtil = getStatUtil();
        final Double[] ios = statUtil.getStatistics(type);
        if (ios != null) {
            return ios;
        }
        final ClientManager cm = ClientServerUtil.getClientManager();
        if ((cm != null) && cm.isConnected()) {
            final double[] stat = serverGetStatistics(type);
            // The server's primitive array is boxed before caching, matching the Double[] the
            // cache returns on a hit.
            final Double[] iostat = new Double[stat.length];
            for (int i = 0; i < stat.length; i++) {
                iostat[i] = stat[i];
            }
            statUtil.setStatistics(type, iostat);
            return iostat;
        }
        // Without a connection a cache miss yields null.
        return null;
    }

}
