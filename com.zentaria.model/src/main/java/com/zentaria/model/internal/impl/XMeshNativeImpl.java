/*
 * Holds a native extended mesh built from a model and answers queries about its mesh cases,
 * degrees of freedom, nodes, elements and fields. Every public query first logs a warning when the
 * cs.validate property is set and the model fails validation. It then either forwards the call to
 * a connected server through the client manager or answers locally. A local answer fills a
 * ParamStruct with an output name, a mesh case index and optional geometry number, mesh type and
 * field components, and passes it to the Xmesh query. meshextend must have stored a built Xmesh
 * before any local query runs, and clearXmesh or disposal drops it again.
 */
package com.zentaria.model.internal.impl;

import com.zentaria.clientserver.util.ClientManager;
import com.zentaria.clientserver.util.ClientServerUtil;
import com.zentaria.model.analysis.IAnalysisOperation;
import com.zentaria.model.analysis.SpecialAnalysisID;
import com.zentaria.model.applapi.IVariableData;
import com.zentaria.model.history.MethodCall;
import com.zentaria.model.internal.Field;
import com.zentaria.model.internal.Frame;
import com.zentaria.model.internal.GeomSequence;
import com.zentaria.model.internal.History;
import com.zentaria.model.internal.MeshSequence;
import com.zentaria.model.internal.ModelNode;
import com.zentaria.model.internal.ModelPackage;
import com.zentaria.model.internal.MultigridLevel;
import com.zentaria.model.internal.Ode;
import com.zentaria.model.internal.PropFeature;
import com.zentaria.model.internal.Shape;
import com.zentaria.model.internal.StudyFeature;
import com.zentaria.model.internal.XMeshNative;
import com.zentaria.model.plugin.internal.CsPlugin;
import com.zentaria.model.util.DeformedConfigUtil;
import com.zentaria.model.util.ModelInternalUtil;
import com.zentaria.nativemph.cache.NativeCache;
import com.zentaria.nativemph.geom.Geom;
import com.zentaria.nativemph.mesh.Mesh;
import com.zentaria.nativemph.xmesh.Xmesh;
import com.zentaria.nativemph.xmesh.XmeshBuilder;
import com.zentaria.nativeutil.ParamStruct;
import com.zentaria.util.classes.CsAbstractPlugin;
import com.zentaria.util.classes.FlStringList;
import com.zentaria.util.exceptions.FlException;
import com.zentaria.util.methods.ArrayMethods;
import com.zentaria.util.methods.RangeMethods;
import com.zentaria.util.validation.ModelValidator;

import java.io.IOException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.LinkedHashSet;
import java.util.Map;
import java.util.Set;

import org.eclipse.emf.common.util.EList;
import org.eclipse.emf.ecore.EClass;

/**
 * All persistent state (the native mesh, the dof version and the solved-for geometry tags) is kept
 * in EMF features read with eGet and written with eSet. The class declares no instance fields of
 * its own; the two inner classes only carry data while meshextend runs.
 */
public class XMeshNativeImpl extends ModelEntityImpl implements XMeshNative {
    @Override
    protected EClass eStaticClass() {
        return ModelPackage.Literals.XMESH_NATIVE;
    }

    /**
     * Returns null until meshextend stores a built mesh, and again after clearXmesh or
     * disposeThis(false). The local query helpers call this without a null check, so they need a
     * built mesh to be present.
     */
    public Xmesh getXmesh() {
        return (Xmesh)this.eGet(ModelPackage.Literals.XMESH_NATIVE__XMESH, true);
    }

    public void setXmesh(final Xmesh newXmesh) {
        this.eSet(ModelPackage.Literals.XMESH_NATIVE__XMESH, (Object)newXmesh);
    }

    /**
     * The stored value feeds back into meshextend. A non-negative value is passed to the builder
     * as the dofversion option, and after a successful build it is replaced by the version the
     * built mesh reports.
     */
    public int getDofVersion() {
        return (int)this.eGet(ModelPackage.Literals.XMESH_NATIVE__DOF_VERSION, true);
    }

    public void setDofVersion(final int newDofVersion) {
        this.eSet(ModelPackage.Literals.XMESH_NATIVE__DOF_VERSION, (Object)newDofVersion);
    }

    /**
     * The list is computed lazily. A null stored value (never set, or reset by
     * postLoadMigrateRecursive) triggers updateClientInfo, which refills it on the server or
     * locally, and the stored value is then read again. Once a non-null array is stored, even an
     * empty one, later calls return it without recomputing.
     */
    public String[] getGeomsSolvedFor() {
        if (this.getGeomsSolvedForGen() == null) {
            this.updateClientInfo();
        }
        return this.getGeomsSolvedForGen();
    }

    /**
     * Returns the stored array as is, possibly null, without the recomputation that
     * getGeomsSolvedFor performs.
     */
    public String[] getGeomsSolvedForGen() {
        return (String[])this.eGet(ModelPackage.Literals.XMESH_NATIVE__GEOMS_SOLVED_FOR, true);
    }

    /**
     * Passing null marks the list as unknown, so the next getGeomsSolvedFor recomputes it from the
     * current Xmesh.
     */
    public void setGeomsSolvedFor(final String[] newGeomsSolvedFor) {
        this.eSet(ModelPackage.Literals.XMESH_NATIVE__GEOMS_SOLVED_FOR, (Object)newGeomsSolvedFor);
    }

    /**
     * Protected, so only subclasses or classes in this package can create instances.
     */
    protected XMeshNativeImpl() {
    }

    /**
     * The server job array lists EMF data type descriptors first, return type then one per
     * parameter, followed by the parameter values in the same order. Here getInt describes the
     * result, getString and getStringDblArray describe mcaseTag and components, and the two values
     * follow. A change to the signature must keep descriptors and values aligned.
     */
    public int xmeshInfoNDofs(final String mcaseTag, final String[][] components) {
        // Validation runs only when the cs.validate system property is set, and a failure only
        // logs a warning; the query still proceeds.
        if (System.getProperty("cs.validate") != null && !ModelValidator.isValid(this.getModel())) {
            CsPlugin.log(CsAbstractPlugin.LogLevel.WARNING, "Failed validation in XMeshNative.xmeshInfoNDofs()");
        }
        int result;
        final ClientManager clientManager = ClientServerUtil.getClientManager();
        // A null manager or a disconnected one means the Xmesh in this process answers the call.
        if (clientManager != null && clientManager.isConnected()) {
            result = (int)clientManager.runServerJob(this, "xmeshInfoNDofs", new Object[] { ModelPackage.eINSTANCE.getInt(), ModelPackage.eINSTANCE.getString(), ModelPackage.eINSTANCE.getStringDblArray(), mcaseTag, components });
        }
        else {
            result = this.nDofsLocal(mcaseTag, components);
        }
        return result;
    }

    /**
     * components may be null, in which case queryMeshInfo sends no field component keys and the
     * count covers whatever the native query uses by default.
     */
    private int nDofsLocal(final String mcaseTag, final String[][] components) {
        final ParamStruct queryMeshInfo = this.queryMeshInfo(mcaseTag, components, "ndofs");
        return queryMeshInfo.getInt("ndofs");
    }

    /**
     * Same forwarding pattern as xmeshInfoNDofs, with an int array result descriptor.
     */
    public int[] xmeshInfoFieldNDofs(final String mcaseTag, final String[][] fieldComps) {
        if (System.getProperty("cs.validate") != null && !ModelValidator.isValid(this.getModel())) {
            CsPlugin.log(CsAbstractPlugin.LogLevel.WARNING, "Failed validation in XMeshNative.xmeshInfoFieldNDofs()");
        }
        int[] result;
        final ClientManager clientManager = ClientServerUtil.getClientManager();
        if (clientManager != null && clientManager.isConnected()) {
            result = (int[])clientManager.runServerJob(this, "xmeshInfoFieldNDofs", new Object[] { ModelPackage.eINSTANCE.getIntArray(), ModelPackage.eINSTANCE.getString(), ModelPackage.eINSTANCE.getStringDblArray(), mcaseTag, fieldComps });
        }
        else {
            result = this.fieldNDofsLocal(mcaseTag, fieldComps);
        }
        return result;
    }

    /**
     * This helper always sends field components: it uses the given groups, or the full set from
     * the mesh when none are given. queryMeshInfo instead omits the components when they are null.
     */
    private int[] fieldNDofsLocal(final String mcaseTag, String[][] fieldComps) {
        final ParamStruct input = new ParamStruct();
        final ParamStruct output = new ParamStruct();
        input.setStrings("out", new String[] { "fieldndofs" });
        // Throws FlException Illegal_mesh_case_selection when the tag is not among the mesh's
        // cases, before any native call is made.
        final int attribute = this.findAttribute(mcaseTag);
        input.setInt("mcase", attribute);
        // Without an explicit selection, all field components are used
        if (fieldComps == null) {
            fieldComps = this.getXmesh().getFieldComps();
        }
        // Produces the flattened fieldcomp list and the fieldcompgrpsz group sizes that the native
        // query reads.
        this.addFieldComps(fieldComps, input);
        this.getXmesh().query(input, output);
        return output.getInts("fieldndofs");
    }

    /**
     * This overload has a single parameter, so only one string descriptor follows the result
     * descriptor.
     */
    public String[] xmeshInfoMeshTypes(final String mcaseTag) {
        if (System.getProperty("cs.validate") != null && !ModelValidator.isValid(this.getModel())) {
            CsPlugin.log(CsAbstractPlugin.LogLevel.WARNING, "Failed validation in XMeshNative.xmeshInfoMeshTypes()");
        }
        String[] result;
        final ClientManager clientManager = ClientServerUtil.getClientManager();
        if (clientManager != null && clientManager.isConnected()) {
            result = (String[])clientManager.runServerJob(this, "xmeshInfoMeshTypes", new Object[] { ModelPackage.eINSTANCE.getStringArray(), ModelPackage.eINSTANCE.getString(), mcaseTag });
        }
        else {
            result = this.applyVersion(mcaseTag);
        }
        return result;
    }

    /**
     * Asks for the mesh types of the whole mesh case, with no geometry number and no field
     * components.
     */
    private String[] applyVersion(final String mcaseTag) {
        return this.queryMeshInfo(mcaseTag, null, "types").getStrings("types");
    }

    /**
     * This overload also sends the geometry tag, which is why two string descriptors follow the
     * result descriptor.
     */
    public String[] xmeshInfoMeshTypes(final String mcaseTag, final String geomTag) {
        if (System.getProperty("cs.validate") != null && !ModelValidator.isValid(this.getModel())) {
            CsPlugin.log(CsAbstractPlugin.LogLevel.WARNING, "Failed validation in XMeshNative.xmeshInfoMeshTypes()");
        }
        String[] result;
        final ClientManager clientManager = ClientServerUtil.getClientManager();
        if (clientManager != null && clientManager.isConnected()) {
            result = (String[])clientManager.runServerJob(this, "xmeshInfoMeshTypes", new Object[] { ModelPackage.eINSTANCE.getStringArray(), ModelPackage.eINSTANCE.getString(), ModelPackage.eINSTANCE.getString(), mcaseTag, geomTag });
        }
        else {
            result = this.meshTypesForGeom(mcaseTag, geomTag);
        }
        return result;
    }

    /**
     * Restricts the types query to one geometry by adding its geometry number to the
     * mesh-case-only request.
     */
    private String[] meshTypesForGeom(final String mcaseTag, final String geomTag) {
        final ParamStruct input = new ParamStruct();
        final ParamStruct output = new ParamStruct();
        input.setStrings("out", new String[] { "types" });
        final int attribute = this.findAttribute(mcaseTag);
        input.setInt("mcase", attribute);
        // Throws FlException Unknown_geometry when the tag is not one of the mesh's geometry tags.
        final int stripNumberSuffix = this.stripNumberSuffix(geomTag);
        input.setInt("geomnum", stripNumberSuffix);
        this.getXmesh().query(input, output);
        return output.getStrings("types");
    }

    /**
     * The dofs-related queries below share this forwarding shape and read different arrays of the
     * same dofs sub-struct.
     */
    public int[] xmeshInfoDofsGeomNums(final String mcaseTag, final String[][] fieldComps) {
        if (System.getProperty("cs.validate") != null && !ModelValidator.isValid(this.getModel())) {
            CsPlugin.log(CsAbstractPlugin.LogLevel.WARNING, "Failed validation in XMeshNative.xmeshInfoDofsGeomNums()");
        }
        int[] result;
        final ClientManager clientManager = ClientServerUtil.getClientManager();
        if (clientManager != null && clientManager.isConnected()) {
            result = (int[])clientManager.runServerJob(this, "xmeshInfoDofsGeomNums", new Object[] { ModelPackage.eINSTANCE.getIntArray(), ModelPackage.eINSTANCE.getString(), ModelPackage.eINSTANCE.getStringDblArray(), mcaseTag, fieldComps });
        }
        else {
            result = this.dofsGeomNumsLocal(mcaseTag, fieldComps);
        }
        return result;
    }

    /**
     * Each dofs helper issues its own native query, so fetching geom numbers, nodes, coordinates
     * and names means four separate queries with the same input.
     */
    private int[] dofsGeomNumsLocal(final String mcaseTag, final String[][] fieldComps) {
        final ParamStruct dofs = this.queryMeshInfo(mcaseTag, fieldComps, "dofs").getStruct("dofs");
        return dofs.getInts("geomnums");
    }

    public int[] xmeshInfoDofsNodes(final String mcaseTag, final String[][] fieldComps) {
        if (System.getProperty("cs.validate") != null && !ModelValidator.isValid(this.getModel())) {
            CsPlugin.log(CsAbstractPlugin.LogLevel.WARNING, "Failed validation in XMeshNative.xmeshInfoDofsNodes()");
        }
        int[] result;
        final ClientManager clientManager = ClientServerUtil.getClientManager();
        if (clientManager != null && clientManager.isConnected()) {
            result = (int[])clientManager.runServerJob(this, "xmeshInfoDofsNodes", new Object[] { ModelPackage.eINSTANCE.getIntArray(), ModelPackage.eINSTANCE.getString(), ModelPackage.eINSTANCE.getStringDblArray(), mcaseTag, fieldComps });
        }
        else {
            result = this.dofsNodesLocal(mcaseTag, fieldComps);
        }
        return result;
    }

    /**
     * Reads the nodes entry of the dofs sub-struct, not the nodes struct that queryNodes returns.
     */
    private int[] dofsNodesLocal(final String mcaseTag, final String[][] fieldComps) {
        return this.queryMeshInfo(mcaseTag, fieldComps, "dofs").getStruct("dofs").getInts("nodes");
    }

    public double[][] xmeshInfoDofsCoords(final String mcaseTag, final String[][] fieldComps) {
        if (System.getProperty("cs.validate") != null && !ModelValidator.isValid(this.getModel())) {
            CsPlugin.log(CsAbstractPlugin.LogLevel.WARNING, "Failed validation in XMeshNative.xmeshInfoDofsCoords()");
        }
        double[][] result;
        final ClientManager clientManager = ClientServerUtil.getClientManager();
        if (clientManager != null && clientManager.isConnected()) {
            result = (double[][])clientManager.runServerJob(this, "xmeshInfoDofsCoords", new Object[] { ModelPackage.eINSTANCE.getDoubleDblArray(), ModelPackage.eINSTANCE.getString(), ModelPackage.eINSTANCE.getStringDblArray(), mcaseTag, fieldComps });
        }
        else {
            result = this.dofsCoordsLocal(mcaseTag, fieldComps);
        }
        return result;
    }

    /**
     * Coordinates come back as a matrix read with getDoubleMatrix, in the layout that the native
     * query produces.
     */
    private double[][] dofsCoordsLocal(final String mcaseTag, final String[][] fieldComps) {
        return this.queryMeshInfo(mcaseTag, fieldComps, "dofs").getStruct("dofs").getDoubleMatrix("coords");
    }

    public String[] xmeshInfoDofsDofNames(final String mcaseTag, final String[][] fieldComps) {
        if (System.getProperty("cs.validate") != null && !ModelValidator.isValid(this.getModel())) {
            CsPlugin.log(CsAbstractPlugin.LogLevel.WARNING, "Failed validation in XMeshNative.xmeshInfoDofsDofNames()");
        }
        String[] result;
        final ClientManager clientManager = ClientServerUtil.getClientManager();
        if (clientManager != null && clientManager.isConnected()) {
            result = (String[])clientManager.runServerJob(this, "xmeshInfoDofsDofNames", new Object[] { ModelPackage.eINSTANCE.getStringArray(), ModelPackage.eINSTANCE.getString(), ModelPackage.eINSTANCE.getStringDblArray(), mcaseTag, fieldComps });
        }
        else {
            result = this.dofNamesLocal(mcaseTag, fieldComps);
        }
        return result;
    }

    /**
     * The names array pairs with the nameinds array read by dofNameIndsLocal, since both come from
     * the same dofs sub-struct.
     */
    private String[] dofNamesLocal(final String mcaseTag, final String[][] fieldComps) {
        return this.queryMeshInfo(mcaseTag, fieldComps, "dofs").getStruct("dofs").getStrings("names");
    }

    public int[] xmeshInfoDofsNameInds(final String mcaseTag, final String[][] fieldComps) {
        if (System.getProperty("cs.validate") != null && !ModelValidator.isValid(this.getModel())) {
            CsPlugin.log(CsAbstractPlugin.LogLevel.WARNING, "Failed validation in XMeshNative.xmeshInfoDofsNameInds()");
        }
        int[] result;
        final ClientManager clientManager = ClientServerUtil.getClientManager();
        if (clientManager != null && clientManager.isConnected()) {
            result = (int[])clientManager.runServerJob(this, "xmeshInfoDofsNameInds", new Object[] { ModelPackage.eINSTANCE.getIntArray(), ModelPackage.eINSTANCE.getString(), ModelPackage.eINSTANCE.getStringDblArray(), mcaseTag, fieldComps });
        }
        else {
            result = this.dofNameIndsLocal(mcaseTag, fieldComps);
        }
        return result;
    }

    private int[] dofNameIndsLocal(final String mcaseTag, final String[][] fieldComps) {
        return this.queryMeshInfo(mcaseTag, fieldComps, "dofs").getStruct("dofs").getInts("nameinds");
    }

    /**
     * Node queries take a mesh case tag, a geometry tag and optional field groups, so three
     * parameter descriptors precede the three values.
     */
    public double[][] xmeshInfoNodesCoords(final String mcaseTag, final String geomTag, final String[][] fieldComps) {
        if (System.getProperty("cs.validate") != null && !ModelValidator.isValid(this.getModel())) {
            CsPlugin.log(CsAbstractPlugin.LogLevel.WARNING, "Failed validation in XMeshNative.xmeshInfoNodesCoords()");
        }
        double[][] result;
        final ClientManager clientManager = ClientServerUtil.getClientManager();
        if (clientManager != null && clientManager.isConnected()) {
            result = (double[][])clientManager.runServerJob(this, "xmeshInfoNodesCoords", new Object[] { ModelPackage.eINSTANCE.getDoubleDblArray(), ModelPackage.eINSTANCE.getString(), ModelPackage.eINSTANCE.getString(), ModelPackage.eINSTANCE.getStringDblArray(), mcaseTag, geomTag, fieldComps });
        }
        else {
            result = this.nodesCoordsLocal(mcaseTag, geomTag, fieldComps);
        }
        return result;
    }

    /**
     * queryNodes resolves both tags first, so an unknown mesh case or geometry fails with
     * FlException before the native query runs.
     */
    private double[][] nodesCoordsLocal(final String mcaseTag, final String geomTag, final String[][] fieldComps) {
        return this.queryNodes(mcaseTag, geomTag, fieldComps).getDoubleMatrix("coords");
    }

    public String[] xmeshInfoNodesDofNames(final String mcaseTag, final String geomTag, final String[][] fieldComps) {
        if (System.getProperty("cs.validate") != null && !ModelValidator.isValid(this.getModel())) {
            CsPlugin.log(CsAbstractPlugin.LogLevel.WARNING, "Failed validation in XMeshNative.xmeshInfoNodesDofNames()");
        }
        String[] result;
        final ClientManager clientManager = ClientServerUtil.getClientManager();
        if (clientManager != null && clientManager.isConnected()) {
            result = (String[])clientManager.runServerJob(this, "xmeshInfoNodesDofNames", new Object[] { ModelPackage.eINSTANCE.getStringArray(), ModelPackage.eINSTANCE.getString(), ModelPackage.eINSTANCE.getString(), ModelPackage.eINSTANCE.getStringDblArray(), mcaseTag, geomTag, fieldComps });
        }
        else {
            result = this.nodesDofNamesLocal(mcaseTag, geomTag, fieldComps);
        }
        return result;
    }

    /**
     * Reads names from the nodes sub-struct returned by queryNodes.
     */
    private String[] nodesDofNamesLocal(final String mcaseTag, final String geomTag, final String[][] fieldComps) {
        return this.queryNodes(mcaseTag, geomTag, fieldComps).getStrings("names");
    }

    public int[][] xmeshInfoNodesDofs(final String mcaseTag, final String geomTag, final String[][] fieldComps) {
        if (System.getProperty("cs.validate") != null && !ModelValidator.isValid(this.getModel())) {
            CsPlugin.log(CsAbstractPlugin.LogLevel.WARNING, "Failed validation in XMeshNative.xmeshInfoNodesDofs()");
        }
        int[][] result;
        final ClientManager clientManager = ClientServerUtil.getClientManager();
        if (clientManager != null && clientManager.isConnected()) {
            result = (int[][])clientManager.runServerJob(this, "xmeshInfoNodesDofs", new Object[] { ModelPackage.eINSTANCE.getIntDblArray(), ModelPackage.eINSTANCE.getString(), ModelPackage.eINSTANCE.getString(), ModelPackage.eINSTANCE.getStringDblArray(), mcaseTag, geomTag, fieldComps });
        }
        else {
            result = this.nodesDofsLocal(mcaseTag, geomTag, fieldComps);
        }
        return result;
    }

    /**
     * Reads the dofs matrix of the nodes sub-struct; an equal key exists on the elements struct,
     * read by elemsDofsLocal.
     */
    private int[][] nodesDofsLocal(final String mcaseTag, final String geomTag, final String[][] fieldComps) {
        return this.queryNodes(mcaseTag, geomTag, fieldComps).getIntMatrix("dofs");
    }

    /**
     * Element queries add a mesh type, so four parameter descriptors precede the four values.
     */
    public double[][] xmeshInfoElemsLocalCoords(final String mcaseTag, final String geomTag, final String meshType, final String[][] fieldComps) {
        if (System.getProperty("cs.validate") != null && !ModelValidator.isValid(this.getModel())) {
            CsPlugin.log(CsAbstractPlugin.LogLevel.WARNING, "Failed validation in XMeshNative.xmeshInfoElemsLocalCoords()");
        }
        double[][] result;
        final ClientManager clientManager = ClientServerUtil.getClientManager();
        if (clientManager != null && clientManager.isConnected()) {
            result = (double[][])clientManager.runServerJob(this, "xmeshInfoElemsLocalCoords", new Object[] { ModelPackage.eINSTANCE.getDoubleDblArray(), ModelPackage.eINSTANCE.getString(), ModelPackage.eINSTANCE.getString(), ModelPackage.eINSTANCE.getString(), ModelPackage.eINSTANCE.getStringDblArray(), mcaseTag, geomTag, meshType, fieldComps });
        }
        else {
            result = this.elemsLocalCoordsLocal(mcaseTag, geomTag, meshType, fieldComps);
        }
        return result;
    }

    /**
     * Reads the lnodes matrix of the elements sub-struct built for one mesh case, geometry and
     * mesh type.
     */
    private double[][] elemsLocalCoordsLocal(final String mcaseTag, final String geomTag, final String meshType, final String[][] fieldComps) {
        return this.queryElements(mcaseTag, geomTag, meshType, fieldComps).getDoubleMatrix("lnodes");
    }

    public int[][] xmeshInfoElemsNodes(final String mcaseTag, final String geomTag, final String meshType, final String[][] fieldComps) {
        if (System.getProperty("cs.validate") != null && !ModelValidator.isValid(this.getModel())) {
            CsPlugin.log(CsAbstractPlugin.LogLevel.WARNING, "Failed validation in XMeshNative.xmeshInfoElemsNodes()");
        }
        int[][] result;
        final ClientManager clientManager = ClientServerUtil.getClientManager();
        if (clientManager != null && clientManager.isConnected()) {
            result = (int[][])clientManager.runServerJob(this, "xmeshInfoElemsNodes", new Object[] { ModelPackage.eINSTANCE.getIntDblArray(), ModelPackage.eINSTANCE.getString(), ModelPackage.eINSTANCE.getString(), ModelPackage.eINSTANCE.getString(), ModelPackage.eINSTANCE.getStringDblArray(), mcaseTag, geomTag, meshType, fieldComps });
        }
        else {
            result = this.elemsNodesLocal(mcaseTag, geomTag, meshType, fieldComps);
        }
        return result;
    }

    /**
     * Element node indices come from the nodes matrix of the same elements sub-struct.
     */
    private int[][] elemsNodesLocal(final String mcaseTag, final String geomTag, final String meshType, final String[][] fieldComps) {
        return this.queryElements(mcaseTag, geomTag, meshType, fieldComps).getIntMatrix("nodes");
    }

    public String[] xmeshInfoElemsLocalDofNames(final String mcaseTag, final String geomTag, final String meshType, final String[][] fieldComps) {
        if (System.getProperty("cs.validate") != null && !ModelValidator.isValid(this.getModel())) {
            CsPlugin.log(CsAbstractPlugin.LogLevel.WARNING, "Failed validation in XMeshNative.xmeshInfoElemsLocalDofNames()");
        }
        String[] result;
        final ClientManager clientManager = ClientServerUtil.getClientManager();
        if (clientManager != null && clientManager.isConnected()) {
            result = (String[])clientManager.runServerJob(this, "xmeshInfoElemsLocalDofNames", new Object[] { ModelPackage.eINSTANCE.getStringArray(), ModelPackage.eINSTANCE.getString(), ModelPackage.eINSTANCE.getString(), ModelPackage.eINSTANCE.getString(), ModelPackage.eINSTANCE.getStringDblArray(), mcaseTag, geomTag, meshType, fieldComps });
        }
        else {
            result = this.elemsLocalDofNamesLocal(mcaseTag, geomTag, meshType, fieldComps);
        }
        return result;
    }

    /**
     * Reads ldofs_name, which pairs with the ldofs_coord matrix read by elemsLocalDofCoordsLocal.
     */
    private String[] elemsLocalDofNamesLocal(final String mcaseTag, final String geomTag, final String meshType, final String[][] fieldComps) {
        return this.queryElements(mcaseTag, geomTag, meshType, fieldComps).getStrings("ldofs_name");
    }

    public double[][] xmeshInfoElemsLocalDofCoords(final String mcaseTag, final String geomTag, final String meshType, final String[][] fieldComps) {
        if (System.getProperty("cs.validate") != null && !ModelValidator.isValid(this.getModel())) {
            CsPlugin.log(CsAbstractPlugin.LogLevel.WARNING, "Failed validation in XMeshNative.xmeshInfoElemsLocalDofCoords()");
        }
        double[][] result;
        final ClientManager clientManager = ClientServerUtil.getClientManager();
        if (clientManager != null && clientManager.isConnected()) {
            result = (double[][])clientManager.runServerJob(this, "xmeshInfoElemsLocalDofCoords", new Object[] { ModelPackage.eINSTANCE.getDoubleDblArray(), ModelPackage.eINSTANCE.getString(), ModelPackage.eINSTANCE.getString(), ModelPackage.eINSTANCE.getString(), ModelPackage.eINSTANCE.getStringDblArray(), mcaseTag, geomTag, meshType, fieldComps });
        }
        else {
            result = this.elemsLocalDofCoordsLocal(mcaseTag, geomTag, meshType, fieldComps);
        }
        return result;
    }

    /**
     * Each element helper repeats the full element query, so reading several element arrays costs
     * one native query each.
     */
    private double[][] elemsLocalDofCoordsLocal(final String mcaseTag, final String geomTag, final String meshType, final String[][] fieldComps) {
        return this.queryElements(mcaseTag, geomTag, meshType, fieldComps).getDoubleMatrix("ldofs_coord");
    }

    public int[][] xmeshInfoElemsDofs(final String mcaseTag, final String geomTag, final String meshType, final String[][] fieldComps) {
        if (System.getProperty("cs.validate") != null && !ModelValidator.isValid(this.getModel())) {
            CsPlugin.log(CsAbstractPlugin.LogLevel.WARNING, "Failed validation in XMeshNative.xmeshInfoElemsDofs()");
        }
        int[][] result;
        final ClientManager clientManager = ClientServerUtil.getClientManager();
        if (clientManager != null && clientManager.isConnected()) {
            result = (int[][])clientManager.runServerJob(this, "xmeshInfoElemsDofs", new Object[] { ModelPackage.eINSTANCE.getIntDblArray(), ModelPackage.eINSTANCE.getString(), ModelPackage.eINSTANCE.getString(), ModelPackage.eINSTANCE.getString(), ModelPackage.eINSTANCE.getStringDblArray(), mcaseTag, geomTag, meshType, fieldComps });
        }
        else {
            result = this.elemsDofsLocal(mcaseTag, geomTag, meshType, fieldComps);
        }
        return result;
    }

    private int[][] elemsDofsLocal(final String mcaseTag, final String geomTag, final String meshType, final String[][] fieldComps) {
        return this.queryElements(mcaseTag, geomTag, meshType, fieldComps).getIntMatrix("dofs");
    }

    /**
     * The no-argument queries pass only the result descriptor to the server.
     */
    public String[] xmeshInfoFieldNames() {
        if (System.getProperty("cs.validate") != null && !ModelValidator.isValid(this.getModel())) {
            CsPlugin.log(CsAbstractPlugin.LogLevel.WARNING, "Failed validation in XMeshNative.xmeshInfoFieldNames()");
        }
        String[] result;
        final ClientManager clientManager = ClientServerUtil.getClientManager();
        if (clientManager != null && clientManager.isConnected()) {
            result = (String[])clientManager.runServerJob(this, "xmeshInfoFieldNames", new Object[] { ModelPackage.eINSTANCE.getStringArray() });
        }
        else {
            result = this.getModifiedBy();
        }
        return result;
    }

    /**
     * Returns the field names stored on the Xmesh by meshextend, passed through
     * ArrayMethods.copyStrings.
     */
    private String[] getModifiedBy() {
        return ArrayMethods.copyStrings(this.getXmesh().getFieldNames());
    }

    public String[][] xmeshInfoFieldCompNames() {
        if (System.getProperty("cs.validate") != null && !ModelValidator.isValid(this.getModel())) {
            CsPlugin.log(CsAbstractPlugin.LogLevel.WARNING, "Failed validation in XMeshNative.xmeshInfoFieldCompNames()");
        }
        String[][] result;
        final ClientManager clientManager = ClientServerUtil.getClientManager();
        if (clientManager != null && clientManager.isConnected()) {
            result = (String[][])clientManager.runServerJob(this, "xmeshInfoFieldCompNames", new Object[] { ModelPackage.eINSTANCE.getStringDblArray() });
        }
        else {
            result = this.currentTag();
        }
        return result;
    }

    /**
     * Returns the field component groups stored on the Xmesh by meshextend, passed through
     * ArrayMethods.copyStringMatrix. These are the groups that fieldNDofsLocal falls back to.
     */
    private String[][] currentTag() {
        return ArrayMethods.copyStringMatrix(this.getXmesh().getFieldComps());
    }

    public String[] xmeshInfoMeshCases() {
        if (System.getProperty("cs.validate") != null && !ModelValidator.isValid(this.getModel())) {
            CsPlugin.log(CsAbstractPlugin.LogLevel.WARNING, "Failed validation in XMeshNative.xmeshInfoMeshCases()");
        }
        String[] result;
        final ClientManager clientManager = ClientServerUtil.getClientManager();
        if (clientManager != null && clientManager.isConnected()) {
            result = (String[])clientManager.runServerJob(this, "xmeshInfoMeshCases", new Object[] { ModelPackage.eINSTANCE.getStringArray() });
        }
        else {
            result = this.getHelpText();
        }
        return result;
    }

    /**
     * Returns the mesh case array set by meshextend, which may hold null entries for unused mesh
     * case numbers.
     */
    private String[] getHelpText() {
        return ArrayMethods.copyStrings(this.getXmesh().getMeshCases());
    }

    public String[] xmeshInfoGeomTags() {
        if (System.getProperty("cs.validate") != null && !ModelValidator.isValid(this.getModel())) {
            CsPlugin.log(CsAbstractPlugin.LogLevel.WARNING, "Failed validation in XMeshNative.xmeshInfoGeomTags()");
        }
        String[] result;
        final ClientManager clientManager = ClientServerUtil.getClientManager();
        if (clientManager != null && clientManager.isConnected()) {
            result = (String[])clientManager.runServerJob(this, "xmeshInfoGeomTags", new Object[] { ModelPackage.eINSTANCE.getStringArray() });
        }
        else {
            result = this.getXmeshScopeDot();
        }
        return result;
    }

    /**
     * Returns the geometry tags of the Xmesh, which include aliases added for main geometries that
     * use another geometry's mesh.
     */
    private String[] getXmeshScopeDot() {
        return ArrayMethods.copyStrings(this.getXmesh().getGeomTags());
    }

    /**
     * Takes one of three paths. If a client manager exists but this object is not writable, the
     * reset runs inside a transactional modify and is recorded in the model history. Otherwise, if
     * the manager is connected, the server clears it directly. Otherwise the local reset runs.
     */
    public void clearXmesh() {
        final ClientManager clientManager = ClientServerUtil.getClientManager();
        if (System.getProperty("cs.validate") != null && !ModelValidator.isValid(this.getModel())) {
            CsPlugin.log(CsAbstractPlugin.LogLevel.WARNING, "Failed validation in XMeshNative.clearXmesh()");
        }
        if (clientManager != null && !clientManager.isWritable(this)) {
            // The transaction hands in the instance to act on, and the local reset is applied to
            // that instance.
            clientManager.modify(this, new ClientManager.TransactionalOperation<XMeshNativeImpl>() {
                @Override
                public Object execute(final XMeshNativeImpl xMeshNativeImpl) {
                    final History hist = xMeshNativeImpl.getModel().hist();
                    MethodCall additionalCall = null;
                    // The MethodCall is built before the action but logged after it. If the server
                    // job or the reset throws, no history entry is written.
                    if (hist.shouldLog()) {
                        additionalCall = new MethodCall(XMeshNativeImpl.this, "clearXmesh");
                    }
                    if (clientManager.isConnected()) {
                        clientManager.runServerJob(XMeshNativeImpl.this, "clearXmesh", new Object[0]);
                    }
                    else {
                        // Used when the manager exists but is not connected, so the local reset
                        // still happens inside the transaction.
                        xMeshNativeImpl.postLoadMigrateRecursive();
                    }
                    if (hist.shouldLog()) {
                        ((HistoryImpl)hist).log(additionalCall);
                    }
                    return null;
                }
            });
        }
        else if (clientManager != null && clientManager.isConnected()) {
            // This path records no history entry.
            clientManager.runServerJob(this, "clearXmesh", new Object[0]);
        }
        else {
            // Reached when there is no client manager at all.
            this.postLoadMigrateRecursive();
        }
    }

    /**
     * Recomputes the solved-for geometry list, on the server when connected and otherwise locally
     * through findContainingModel.
     */
    public void updateClientInfo() {
        if (System.getProperty("cs.validate") != null && !ModelValidator.isValid(this.getModel())) {
            CsPlugin.log(CsAbstractPlugin.LogLevel.WARNING, "Failed validation in XMeshNative.updateClientInfo()");
        }
        final ClientManager clientManager = ClientServerUtil.getClientManager();
        if (clientManager != null && clientManager.isConnected()) {
            clientManager.runServerJob(this, "updateClientInfo", new Object[0]);
        }
        else {
            this.findContainingModel();
        }
    }

    /**
     * Package-private so it can run inside this package. It always leaves a non-null array stored,
     * so getGeomsSolvedFor stops recomputing after one call.
     */
    void findContainingModel() {
        final Xmesh xmesh = this.getXmesh();
        // Without a mesh the list becomes empty rather than null.
        if (xmesh == null) {
            this.setGeomsSolvedFor(new String[0]);
            return;
        }
        // Keep only the first geometry tag for each xmesh geometry index
        final Set<String> tags = new LinkedHashSet<String>();
        final Set<Integer> indices = new HashSet<Integer>();
        String[] geomTags;
        // For example, tags {g1, g1alias, g2} with geometry indices 0, 0, 1 give {g1, g2}. The
        // LinkedHashSet keeps the Xmesh's tag order.
        for (int length = (geomTags = xmesh.getGeomTags()).length, i = 0; i < length; ++i) {
            final String tag = geomTags[i];
            final int geomIndex = xmesh.getGeomIndex(tag);
            // Tags whose geometry index is negative are left out entirely.
            if (geomIndex >= 0) {
                if (!indices.contains(geomIndex)) {
                    tags.add(tag);
                    indices.add(geomIndex);
                }
            }
        }
        this.setGeomsSolvedFor(tags.toArray(new String[0]));
    }

    /**
     * Clearing the Xmesh also nulls the solved-for list, so it is recomputed (to an empty array)
     * on next access. The native cache is then asked to release with argument 0.
     */
    private void postLoadMigrateRecursive() {
        this.setXmesh((Xmesh)null);
        this.setGeomsSolvedFor(null);
        NativeCache.getInstance().release(0L);
    }

    /**
     * The position of a tag in the mesh case array is its mesh case number. For example, with
     * cases {main, null, lvl} the tag lvl gives 2. Null entries never match, but a null mcaseTag
     * would throw NullPointerException at the equals call.
     */
    private int findAttribute(final String mcaseTag) {
        final String[] meshCases = this.getXmesh().getMeshCases();
        for (int i = 0; i < meshCases.length; ++i) {
            if (mcaseTag.equals(meshCases[i])) {
                return i;
            }
        }
        // The parameter pair carries the offending tag into the error message.
        final FlException ex = new FlException("Illegal_mesh_case_selection");
        ex.setParameterPairs(new String[][] { { "Mesh_case_tag", mcaseTag } });
        throw ex;
    }

    /**
     * Relies on getGeomNums and getGeomTags being parallel arrays. For example, tags {g1, g2} and
     * numbers {5, 7} map g2 to 7. The first matching tag wins.
     */
    private int stripNumberSuffix(final String geomTag) {
        final Xmesh xmesh = this.getXmesh();
        final int[] geomNums = xmesh.getGeomNums();
        final String[] geomTags = xmesh.getGeomTags();
        for (int i = 0; i < geomTags.length; ++i) {
            if (geomTag.equals(geomTags[i])) {
                return geomNums[i];
            }
        }
        final FlException ex = new FlException("Unknown_geometry");
        ex.setParameterPairs(new String[][] { { "Geometry_tag", geomTag } });
        throw ex;
    }

    /**
     * Returns the whole output struct, and callers read the entry named by outName or, for dofs,
     * its sub-struct. Field components are added only when given.
     */
    private ParamStruct queryMeshInfo(final String mcaseTag, final String[][] fieldComps, final String outName) {
        final ParamStruct input = new ParamStruct();
        final ParamStruct output = new ParamStruct();
        input.setStrings("out", new String[] { outName });
        final int attribute = this.findAttribute(mcaseTag);
        input.setInt("mcase", attribute);
        if (fieldComps != null) {
            this.addFieldComps(fieldComps, input);
        }
        this.getXmesh().query(input, output);
        return output;
    }

    /**
     * The first parameter is the mesh case tag and the second the geometry tag, despite their
     * names. The result is the nodes sub-struct of the output.
     */
    private ParamStruct queryNodes(final String outIn, final String packageVersionIn, final String[][] fieldScopeTags) {
        final ParamStruct input = new ParamStruct();
        final ParamStruct queryNodeMPObjectFieldComps = new ParamStruct();
        input.setStrings("out", new String[] { "nodes" });
        final int attribute = this.findAttribute(outIn);
        input.setInt("mcase", attribute);
        final int stripNumberSuffix = this.stripNumberSuffix(packageVersionIn);
        input.setInt("geomnum", stripNumberSuffix);
        if (fieldScopeTags != null) {
            this.addFieldComps(fieldScopeTags, input);
        }
        this.getXmesh().query(input, queryNodeMPObjectFieldComps);
        return queryNodeMPObjectFieldComps.getStruct("nodes");
    }

    /**
     * Same as queryNodes with an added meshtype string, returning the elements sub-struct.
     */
    private ParamStruct queryElements(final String outIn, final String packageVersionIn, final String meshtype, final String[][] fieldScopeTags) {
        final ParamStruct input = new ParamStruct();
        final ParamStruct queryElementMPObjectFieldComps = new ParamStruct();
        input.setStrings("out", new String[] { "elements" });
        final int attribute = this.findAttribute(outIn);
        input.setInt("mcase", attribute);
        final int stripNumberSuffix = this.stripNumberSuffix(packageVersionIn);
        input.setInt("geomnum", stripNumberSuffix);
        input.setString("meshtype", meshtype);
        if (fieldScopeTags != null) {
            this.addFieldComps(fieldScopeTags, input);
        }
        this.getXmesh().query(input, queryElementMPObjectFieldComps);
        return queryElementMPObjectFieldComps.getStruct("elements");
    }

    // Flattens the component groups and records the size of each group
    private void addFieldComps(final String[][] fieldComps, final ParamStruct input) {
        // For example, {{u, v}, {p}} gives fieldcomp {u, v, p} and fieldcompgrpsz {2, 1}; an empty
        // outer array gives two empty arrays. A null inner group would throw NullPointerException.
        final int[] groupSizes = new int[fieldComps.length];
        int total = 0;
        for (int i = 0; i < fieldComps.length; ++i) {
            groupSizes[i] = fieldComps[i].length;
            total += groupSizes[i];
        }
        final String[] flat = new String[total];
        int pos = 0;
        for (int j = 0; j < fieldComps.length; ++j) {
            for (int k = 0; k < fieldComps[j].length; ++k, ++pos) {
                flat[pos] = fieldComps[j][k];
            }
        }
        input.setStrings("fieldcomp", flat);
        input.setInts("fieldcompgrpsz", groupSizes);
    }

    /**
     * The returned string identifies this entity type to the base class.
     */
    @Override
    protected String getOwnModel() {
        return "XMeshNative";
    }

    /**
     * Builds a fresh Xmesh for the given study. The stored mesh, dof version and solved-for list
     * are replaced only at the end, after XmeshBuilder succeeds, so any thrown error leaves the
     * previous state intact. Throwable is declared because a build failure is rethrown unchanged.
     */
    public void meshextend(final ModelImpl model, final String studyTag, final boolean option) throws Throwable {
        final Xmesh xmesh = new Xmesh();
        // A null study feature means no study is selected, and then every main geometry is meshed
        // with its own geometry.
        final StudyFeature analysisFeature = ModelInternalUtil.getAnalysisFeature(model, studyTag);
        xmesh.setOption(option);
        // Maps each geometry to the geometry of the mesh that is used for it
        final LinkedHashMap<GeomSequence, Object> geomMap = new LinkedHashMap<GeomSequence, Object>();
        final Iterator iterator = model.geom().iterator();
        while (iterator.hasNext()) {
            final GeomSequence geomSequence = (GeomSequence)iterator.next();
            // Particle geometries always map to themselves and skip both the main geometry test
            // and the study mesh lookup.
            if (geomSequence.isParticle()) {
                geomMap.put(geomSequence, geomSequence);
                continue;
            }
            if (!geomSequence.isMainGeometry()) {
                continue;
            }
            // Geometries that are neither particle nor main geometries never enter the map, so
            // they get no xmesh entry.
            if (analysisFeature == null) {
                geomMap.put(geomSequence, geomSequence);
            }
            else {
                final String meshTag = analysisFeature.mesh(geomSequence.tag());
                // The study marks a geometry without a mesh as nomesh. Such a geometry keeps
                // itself, while any other mesh tag redirects it to that mesh sequence's geometry.
                if ("nomesh".equals(meshTag)) {
                    geomMap.put(geomSequence, geomSequence);
                }
                else {
                    geomMap.put(geomSequence, model.mesh(meshTag).getGeom());
                }
            }
        }
        // timeNames, levelGroups and sorders gain one entry per map entry, in map order, so their
        // positions line up. emptyMeshes is keyed by xmesh index, and mcaseTags collects multigrid
        // level study tags.
        final ArrayList<String> timeNames = new ArrayList<String>();
        final ArrayList<MeshLevelGroup> levelGroups = new ArrayList<MeshLevelGroup>();
        final ArrayList<Integer> sorders = new ArrayList<Integer>();
        final HashMap<Integer, Mesh> emptyMeshes = new HashMap<Integer, Mesh>();
        final ArrayList<String> mcaseTags = new ArrayList<String>();
        final Set<String> solvedGeoms = new LinkedHashSet<String>();
        for (final Map.Entry<GeomSequence, Object> entry : geomMap.entrySet()) {
            final GeomSequence mainGeom = entry.getKey();
            final GeomSequence meshGeom = (GeomSequence)entry.getValue();
            // A geometry meshed through another geometry must be an equivalent deformed
            // configuration of it; otherwise the build stops here.
            if (!meshGeom.tag().equals(mainGeom.tag()) && !DeformedConfigUtil.equal(mainGeom, meshGeom)) {
                throw new FlException("The_undeformed_and_the_deformed_geometry_configurations_must_be_equivalent");
            }
            final int xmeshIndex = mainGeom.getXmeshIndex();
            String[] frameNames = new String[0];
            String[][] inPlaneCoords = new String[0][0];
            boolean multipleFrames = false;
            final ArrayList<Frame> geometryFrames = new ArrayList<Frame>();
            final ArrayList<Frame> meshFrames = new ArrayList<Frame>();
            final ArrayList<Frame> materialFrames = new ArrayList<Frame>();
            final ArrayList<Frame> spatialFrames = new ArrayList<Frame>();
            final ArrayList<Frame> otherFrames = new ArrayList<Frame>();
            // A frame is kept in two cases: it belongs to the main geometry and is neither a
            // geometry frame nor a mesh frame, or it belongs to the mesh geometry and is one of
            // those two. Geometry and mesh frames therefore come from the mesh geometry, and all
            // other frames from the main geometry.
            for (final Frame frame : model.frame()) {
                if ((!frame.getGeom().tag().equals(mainGeom.tag()) || frame.isGeometryFrame() || frame.isMeshFrame()) && (!frame.getGeom().tag().equals(meshGeom.tag()) || (!frame.isGeometryFrame() && !frame.isMeshFrame()))) {
                    continue;
                }
                if (frame.isGeometryFrame()) {
                    geometryFrames.add(frame);
                }
                else if (frame.isMeshFrame()) {
                    meshFrames.add(frame);
                }
                else if (frame.isMaterialFrame()) {
                    materialFrames.add(frame);
                }
                else if (frame.isSpatialFrame()) {
                    spatialFrames.add(frame);
                }
                else {
                    otherFrames.add(frame);
                }
            }
            // At most one geometry, mesh and spatial frame is allowed per entry; material frames
            // and other frames may repeat.
            if (geometryFrames.size() > 1 || meshFrames.size() > 1 || spatialFrames.size() > 1) {
                throw new RuntimeException("Internal meshextend error.");
            }
            // For example, one mesh frame plus one material frame gives 2, which marks multiple
            // frames and later selects the TIME name.
            final int mainFrameCount = geometryFrames.size() + meshFrames.size() + materialFrames.size() + spatialFrames.size();
            if (mainFrameCount > 1) {
                multipleFrames = true;
            }
            // Frames are ordered as mesh, geometry, other, material, spatial, and inPlaneCoords is
            // filled in the same positions as frameNames.
            frameNames = new String[mainFrameCount + otherFrames.size()];
            inPlaneCoords = new String[frameNames.length][0];
            int frameIndex = 0;
            final Iterator<Frame> meshFrameIterator = meshFrames.iterator();
            while (meshFrameIterator.hasNext()) {
                final Frame meshFrame = meshFrameIterator.next();
                frameNames[frameIndex] = meshFrame.identifier();
                inPlaneCoords[frameIndex++] = meshFrame.inPlaneCoord();
            }
            final Iterator<Frame> geometryFrameIterator = geometryFrames.iterator();
            while (geometryFrameIterator.hasNext()) {
                final Frame geometryFrame = geometryFrameIterator.next();
                frameNames[frameIndex] = geometryFrame.identifier();
                inPlaneCoords[frameIndex++] = geometryFrame.inPlaneCoord();
            }
            final Iterator<Frame> otherFrameIterator = otherFrames.iterator();
            while (otherFrameIterator.hasNext()) {
                final Frame otherFrame = otherFrameIterator.next();
                frameNames[frameIndex] = otherFrame.identifier();
                inPlaneCoords[frameIndex++] = otherFrame.inPlaneCoord();
            }
            final Iterator<Frame> materialFrameIterator = materialFrames.iterator();
            while (materialFrameIterator.hasNext()) {
                final Frame materialFrame = materialFrameIterator.next();
                frameNames[frameIndex] = materialFrame.identifier();
                inPlaneCoords[frameIndex++] = materialFrame.inPlaneCoord();
            }
            final Iterator<Frame> spatialFrameIterator = spatialFrames.iterator();
            while (spatialFrameIterator.hasNext()) {
                final Frame spatialFrame = spatialFrameIterator.next();
                frameNames[frameIndex] = spatialFrame.identifier();
                inPlaneCoords[frameIndex++] = spatialFrame.inPlaneCoord();
            }
            // The index must land exactly on the array length, since every collected frame must
            // have been written once.
            if (frameIndex != frameNames.length) {
                throw new FlException("XModel_internal_error");
            }
            boolean timeDiscrete = false;
            // Studies whose analysis is a special case of the time-discrete analysis also use the
            // TIME name.
            if (analysisFeature != null && ((IAnalysisOperation)analysisFeature.getOperation()).getAnalysisID().isSpecialCaseOf(SpecialAnalysisID.TimeDiscrete.id())) {
                timeDiscrete = true;
            }
            if (multipleFrames || timeDiscrete) {
                timeNames.add("TIME");
            }
            else {
                timeNames.add("t");
            }
            // An entry with no frames at all is rejected. Its time name has already been added,
            // but the whole build aborts.
            if (frameNames.length == 0) {
                throw new FlException("XModel_internal_error");
            }
            final ArrayList<MeshRef> meshRefs = new ArrayList<MeshRef>();
            // Counts the main level plus one per multigrid level. Levels marked nomesh still
            // count, so levelCount can exceed the number of mesh references.
            int levelCount = 1;
            if (analysisFeature != null && mainGeom.isMainGeometry()) {
                final String studyMesh = analysisFeature.mesh(mainGeom.tag());
                if (!"nomesh".equals(studyMesh)) {
                    // The study's own mesh is level 0 and always uses mesh case 0.
                    meshRefs.add(new MeshRef(studyMesh, 0));
                }
                levelCount += analysisFeature.getMglevel().size();
                final Iterator<PropFeature> levelIterator = analysisFeature.getMglevel().iterator();
                while (levelIterator.hasNext()) {
                    final MultigridLevel multigridLevel = (MultigridLevel)levelIterator.next();
                    final String levelMesh = multigridLevel.mesh(mainGeom.tag());
                    if ("nomesh".equals(levelMesh)) {
                        continue;
                    }
                    // The check compares by reference, so every multigrid mesh must use the very
                    // same geometry object as the main mesh.
                    if (model.mesh(levelMesh).getGeom() != meshGeom) {
                        throw new FlException("Cannot_use_different_geometries_on_different_multigrid_levels");
                    }
                    // Only the first study tag of a multigrid level determines its mesh case
                    // number, and that tag is also remembered for the mesh case table.
                    final String levelStudy = multigridLevel.getStudy().get()[0];
                    meshRefs.add(new MeshRef(levelMesh, model.getMCase(levelStudy)));
                    mcaseTags.add(levelStudy);
                }
            }
            else {
                // Without a study, or for a particle geometry, the first mesh sequence whose
                // geometry equals the main geometry is used at mesh case 0, and no multigrid
                // levels are added.
                final Iterator meshIterator = model.mesh().iterator();
                while (meshIterator.hasNext()) {
                    final MeshSequence meshSequence = (MeshSequence)meshIterator.next();
                    if (meshSequence.getGeom().equals(mainGeom)) {
                        meshRefs.add(new MeshRef(meshSequence.tag(), 0));
                        break;
                    }
                }
            }
            Mesh firstMesh = null;
            for (int level = 0; level < meshRefs.size(); ++level) {
                final MeshSequence levelSequence = model.mesh(meshRefs.get(level).meshTag);
                // Mesh sequences are run automatically unless the model is at a save point. Only
                // the level 0 mesh is kept as the geometry's primary mesh.
                if (!model.isSavePoint()) {
                    levelSequence.runAuto();
                }
                if (level == 0) {
                    firstMesh = levelSequence.getMesh();
                }
            }
            // With no usable mesh, an empty mesh of the geometry's space dimension stands in. It
            // is remembered by xmesh index so it can later be attached for every level.
            if (firstMesh == null) {
                firstMesh = new Mesh(mainGeom.getSdim());
                emptyMeshes.put(xmeshIndex, firstMesh);
            }
            levelGroups.add(new MeshLevelGroup(meshRefs, levelCount, xmeshIndex));
            // The shape order comes from the mesh geometry's geometry frame, one per entry in the
            // same order as levelGroups.
            sorders.add(meshGeom.getGeometryFrame().sorder());
            Geom geom = meshGeom.getGeom();
            // A geometry defined by its mesh, or one with no native geometry, is replaced by an
            // empty geometry of the main geometry's dimension, and useGeom tells the Xmesh so.
            final boolean useGeom = !meshGeom.isDefinedByMesh() && geom != null;
            if (!useGeom) {
                geom = Geom.createEmpty(mainGeom.getSdim());
            }
            // The entry is registered under the mesh geometry's tag, which is also what the
            // solved-for list records.
            xmesh.addGeom(xmeshIndex, geom, meshGeom.geomScaleFactor(), firstMesh, useGeom, inPlaneCoords, frameNames, meshGeom.tag());
            solvedGeoms.add(meshGeom.tag());
            // When the main geometry uses another geometry's mesh, its own tag is added as an
            // alias to the same xmesh index.
            if (!meshGeom.tag().equals(mainGeom.tag())) {
                xmesh.addGeomAlias(xmeshIndex, mainGeom.tag());
            }
        }
        // The default time name is t, and each geometry entry gets its own name of t or TIME.
        xmesh.setTimeNames("t", timeNames.toArray(new String[0]));
        xmesh.setMeshInterior(model.hasMeshInterior());
        xmesh.prepare();
        // Each component's scope, at its first geometry, as the db layer's form sets it (XMeshNativeMethod), named as
        // this form's element syntax names it, without root. (comp1.): an expression on the component's data sees the
        // component's names (its variables) without the component's prefix
        final Set<String> scopes = new HashSet<String>();
        for (final GeomSequence mainGeom : geomMap.keySet()) {
            final ModelNode parent = mainGeom.getParentModel();
            final String scopeDot = parent == null ? null : parent.xmeshScopeDot();
            // Drops everything up to and including the first dot; a string without a dot is kept
            // whole, because indexOf returns -1.
            final String scope = scopeDot == null ? null : scopeDot.substring(scopeDot.indexOf('.') + 1);
            // The scope set lets only the first geometry with a given scope set it, and particle
            // geometries never set one.
            if (scope != null && !mainGeom.isParticle() && scopes.add(scope)) {
                xmesh.setModelScope(mainGeom.getXmeshIndex(), scope);
            }
        }
        for (final MeshLevelGroup meshLevelGroup : levelGroups) {
            // Group the mesh cases by mesh tag
            final ArrayList<String> meshTags = new ArrayList<String>();
            final ArrayList<ArrayList<Integer>> mcaseLists = new ArrayList<ArrayList<Integer>>();
            // For example, references (m1, 0), (m2, 3) and (m1, 4) give m1 with cases {0, 4} and
            // m2 with {3}, in first-seen order.
            for (final MeshRef meshRef : meshLevelGroup.meshRefs) {
                final int index = meshTags.indexOf(meshRef.meshTag);
                if (index == -1) {
                    meshTags.add(meshRef.meshTag);
                    mcaseLists.add(new ArrayList<Integer>());
                    mcaseLists.get(mcaseLists.size() - 1).add(meshRef.mcase);
                }
                else {
                    mcaseLists.get(index).add(meshRef.mcase);
                }
            }
            int groupIndex = 0;
            final Iterator<String> tagIterator = meshTags.iterator();
            while (tagIterator.hasNext()) {
                final String meshTag = tagIterator.next();
                final Mesh levelMesh = model.mesh(meshTag).getMesh();
                final ArrayList<Integer> mcases = mcaseLists.get(groupIndex++);
                final int[] mcaseArray = new int[mcases.size()];
                int pos = 0;
                final Iterator<Integer> mcaseIterator = mcases.iterator();
                while (mcaseIterator.hasNext()) {
                    mcaseArray[pos++] = mcaseIterator.next();
                }
                // Each distinct mesh is added once for its xmesh index, together with all the mesh
                // cases that use it.
                xmesh.addMesh(meshLevelGroup.xmeshIndex, levelMesh, model.mesh(meshTag).tag(), mcaseArray);
            }
            final Mesh emptyMesh = emptyMeshes.get(meshLevelGroup.xmeshIndex);
            if (emptyMesh != null) {
                xmesh.addMesh(meshLevelGroup.xmeshIndex, emptyMesh, null, RangeMethods.range(0, 1, meshLevelGroup.levelCount - 1));
            }
        }
        // The adaptionresidual mesh case joins the table when the model defines it.
        if (model.isMCase("adaptionresidual")) {
            mcaseTags.add("adaptionresidual");
        }
        int maxMCase = 0;
        final Iterator<String> mcaseTagIterator = mcaseTags.iterator();
        while (mcaseTagIterator.hasNext()) {
            maxMCase = Math.max(maxMCase, model.getMCase(mcaseTagIterator.next()));
        }
        // The array is sized by the largest mesh case number, and unused numbers stay null. For
        // example, level cases 2 and 3 give {main, null, tag2, tag3}. With no level tags it is
        // just {main}.
        final String[] meshCases = new String[maxMCase + 1];
        for (final String mcaseTag : mcaseTags) {
            meshCases[model.getMCase(mcaseTag)] = mcaseTag;
        }
        // Slot 0 is always named main, overwriting any tag whose mesh case number is 0.
        meshCases[0] = "main";
        xmesh.setMeshCases(meshCases);
        final ArrayList<String> fieldNames = new ArrayList<String>();
        final ArrayList<String[]> fieldComps = new ArrayList<String[]>();
        for (final Field field : model.field()) {
            final EList shapes = field.getShapes();
            // Fields without shapes contribute no name and no component group, which keeps
            // fieldNames and fieldComps parallel.
            if (shapes.size() == 0) {
                continue;
            }
            String prefix = "";
            // The first scope segment is dropped and the rest become a dotted prefix. For example,
            // a.b.c gives b.c., so a field u is named b.c.u.
            final String[] scopeParts = field.shortScopeDot().split("\\.");
            for (int j = 1; j < scopeParts.length; ++j) {
                prefix = String.valueOf(prefix) + scopeParts[j] + ".";
            }
            fieldNames.add(String.valueOf(prefix) + field.field());
            final FlStringList shapeVariables = new FlStringList();
            final Iterator shapeIterator = shapes.iterator();
            while (shapeIterator.hasNext()) {
                final Shape shape = (Shape)shapeIterator.next();
                shapeVariables.add(shape.fieldVariable());
            }
            fieldComps.add(shapeVariables.toArray());
        }
        // ODEs with states follow the fields in both lists, each adding one component group and
        // one name.
        for (final Ode ode : model.ode()) {
            String[] states = ode.expandedState();
            if (states.length == 0) {
                continue;
            }
            final IVariableData varData = model.physics().getVarData();
            for (int k = 0; k < states.length; ++k) {
                // Each state name has the model root removed through the physics variable data
                // before it is stored.
                states[k] = varData.checkRemoveRoot(states[k]);
            }
            fieldComps.add(states);
            String prefix = "";
            final String[] scopeParts = ode.shortScopeDot().split("\\.");
            for (int l = 1; l < scopeParts.length; ++l) {
                prefix = String.valueOf(prefix) + scopeParts[l] + ".";
            }
            fieldNames.add(String.valueOf(prefix) + ode.tag());
        }
        xmesh.setFieldNames(fieldNames.toArray(new String[0]));
        xmesh.setFieldComps(fieldComps.toArray(new String[0][0]));
        final String[] initElements = model.toInitElementSyntax().toArray(new String[0]);
        // When cs.eleminitfile is set, the init element lines are also written to that path. A
        // write failure is ignored and the build continues.
        if (System.getProperty("cs.eleminitfile") != null) {
            try {
                Xmesh.writeLines(System.getProperty("cs.eleminitfile"), initElements);
            }
            catch (IOException ex) {}
        }
        xmesh.setInitElements(initElements);
        final String[] elements = model.toElementSyntax().toArray(new String[0]);
        // The same applies to the element lines and the cs.elemfile property.
        if (System.getProperty("cs.elemfile") != null) {
            try {
                Xmesh.writeLines(System.getProperty("cs.elemfile"), elements);
            }
            catch (IOException ex2) {}
        }
        xmesh.setElements(elements);
        // Unboxes the collected shape orders into an int array in entry order; the index starts at
        // -1 because it is incremented before each write.
        final int[] sorderArray = new int[sorders.size()];
        int sorderIndex = -1;
        final Iterator<Integer> sorderIterator = sorders.iterator();
        while (sorderIterator.hasNext()) {
            final int sorder = sorderIterator.next();
            ++sorderIndex;
            sorderArray[sorderIndex] = sorder;
        }
        final ParamStruct options = new ParamStruct();
        options.setIntArray("sorder", sorderArray);
        // Passed only when non-negative, so the builder can reproduce an earlier numbering after a
        // rebuild.
        if (this.getDofVersion() >= 0) {
            options.setScalar("dofversion", this.getDofVersion());
        }
        final XmeshBuilder builder = new XmeshBuilder(xmesh, options);
        try {
            builder.build();
        }
        catch (final Throwable ex3) {
            try {
                xmesh.writeElements("elements.xml");
            }
            catch (IOException ex4) {}
            throw ex3;
        }
        // The built mesh is stored only here, together with its dof version and the mesh geometry
        // tags collected during the build.
        this.setXmesh(xmesh);
        this.setDofVersion(xmesh.getDofVersion());
        this.setGeomsSolvedFor(solvedGeoms.toArray(new String[0]));
    }

    @Override
    protected String doGetDefaultName() {
        // No default name is supplied for this entity.
        return null;
    }

    @Override
    public void disposeThis(final boolean b) {
        // Only a false flag drops the native mesh; with true the stored mesh is kept.
        if (!b) {
            this.setXmesh(null);
        }
    }

    class MeshLevelGroup
    {
        public ArrayList<MeshRef> meshRefs;
        public int xmeshIndex;
        public int levelCount;

        MeshLevelGroup(final ArrayList<MeshRef> meshRefs, final int levelCount, final int xmeshIndex) {
            this.meshRefs = meshRefs;
            this.levelCount = levelCount;
            this.xmeshIndex = xmeshIndex;
        }
    }

    /**
     * Pairs a mesh sequence tag with the mesh case number under which that mesh is attached.
     */
    class MeshRef
    {
        public String meshTag;
        public int mcase;

        MeshRef(final String meshTag, final int mcase) {
            this.meshTag = meshTag;
            this.mcase = mcase;
        }
    }
}
