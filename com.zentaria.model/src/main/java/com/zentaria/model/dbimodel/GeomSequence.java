/*
 * Declares the contract of a geometry sequence: an ordered list of geometry features that is built
 * up to a chosen feature, together with the units, repair tolerances, frames, selections,
 * associativity maps and render data that go with that build. Methods carrying MethodDoc form the
 * documented scripting surface and are tagged READ, WRITE or ACCESS. Next to them sit unannotated
 * methods, many in get/set pairs. Fluent WRITE methods return the sequence so calls can be
 * chained. The build methods run, runPre and runCurrent move the current feature, and current(),
 * getCurrent() and objectNames() reflect that feature.
 */
package com.zentaria.model.dbimodel;

import com.zentaria.model.dbimodel.PrimitiveModelEntity.MethodDoc;
import com.zentaria.model.dbimodel.PrimitiveModelEntity.MethodType;
import com.zentaria.model.dbimodel.PrimitiveModelEntity.ParamDoc;
import com.zentaria.model.dbimodel.PrimitiveModelEntity.TypeDoc;
import com.zentaria.model.method.GeomSequenceMethod;
import com.zentaria.model.operations.IGeomOperation;
import com.zentaria.model.operations.MissingGeometryBuildData;
import com.zentaria.model.savepoint.interfaces.IGeomContainer;
import com.zentaria.model.savepoint.interfaces.IGeomSequence;
import com.zentaria.model.selections.GuestSelectionManager;
import com.zentaria.model.util.DrawTopo;
import com.zentaria.model.util.LinearGeomFeatureList;
import com.zentaria.nativemph.geom.CGHandler;
import com.zentaria.nativemph.geom.Geom;
import com.zentaria.nativeutil.data.DrawEditManagerUpdateData;
import com.zentaria.nativeutil.data.DrawEditGeometry;
import com.zentaria.nativeutil.data.RenderDraw;
import com.zentaria.nativeutil.data.RenderLevel;
import com.zentaria.nativeutil.data.RenderUpdate;
import com.zentaria.util.classes.GeomAdj;
import com.zentaria.util.classes.StringPair;
import com.zentaria.util.exceptions.FlException;
import com.zentaria.util.interfaces.IUnitConverter;

import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;

@TypeDoc("Geometry sequence")
public interface GeomSequence extends GeomContainer, GeomSequenceWrapper,
		IFeatureListCreate<GeomFeature>, IPlotAndImageExport,
		MultiphysicsContributor, IGeomContainer, IGeomSequence
{
	boolean allowsMeshImportSequence();
	
	/**
	 * The getter and setter share one name. The no-argument form reads the unit, and the
	 * one-argument form sets it and returns this sequence for chaining. getAngularUnit further
	 * down also returns a String and is a separate unannotated method.
	 */
	@Override
	@MethodDoc(doc = "Returns the angular unit", ret = "Angular unit", type = MethodType.READ)
	String angularUnit();

	@MethodDoc(doc = "Sets the angular unit", ret = "Geometry sequence", type = MethodType.WRITE)
	GeomSequence angularUnit(@ParamDoc(name = "angularUnit", doc = "Angular unit") String angularUnit);

	@MethodDoc(doc = "Get input parameters of the part.", ret = "Input parameters", type = MethodType.ACCESS)
	ModelParam inputParam();
	
	/**
	 * Kept so older scripts still run. Its MethodDoc points callers to inputParam(), which has the
	 * same return type.
	 */
	@MethodDoc(doc = "Use {@link #inputParam()} instead", ret = "Input parameters", type = MethodType.ACCESS)
	@Deprecated ModelParam argument();

	/**
	 * Returns this sequence, so the call can be chained with the other fluent setters.
	 */
	@MethodDoc(doc = "Declares geometry to be axisymmetric or non-axisymmetric", ret = "Geometry sequence", type = MethodType.WRITE)
	GeomSequence axisymmetric(@ParamDoc(name = "isaxi", doc = "True if axisymmetric. False if non-axisymmetric.") boolean isAxi);

	void createDefeatures();

	GeomObject createFreeGeomObject(String objectTag);

	double[][][] createSplineApproximation(String expr, double start, double end, 
			String[] paramNames, int nSegments, double absTol, int maxDepth,
			FunctionFeature[] tanf);

	/**
	 * Unlike the first overload, this one adds a parameter name and a range from startParam to
	 * endParam. Its result has one more array level than the three-level array of the first
	 * overload.
	 */
	double[][][][] createSplineApproximation(String expr, double start,
			double end, String paramName, double startParam, double endParam, 
			String[] paramNames, int nSegments, double absTol, int maxDepth,
			FunctionFeature[] tanf);

	/**
	 * Callers must treat the empty string as the start position, not as a missing result.
	 * getCurrentOrPreFin is a separate accessor, and its choice between the two features is not
	 * part of this contract.
	 */
	@MethodDoc(doc = "Returns the current feature's tag. If the current feature is the beginning of the sequence, the empty string \"\" is returned", ret = "Current feature tag", type = MethodType.READ)
	String current();
	
	String getCurrentOrPreFin();

	/**
	 * The tag must be one of the seven tool names listed in the doc text.
	 */
	@MethodDoc(doc = "Gets one of the defeaturing tools <code><em>Fillets</em></code>," +
			"<code><em>ShortEdges</em></code>, <code><em>SliverFaces</em></code>," +
			"<code><em>SmallFaces</em></code>, <code><em>Spikes</em></code>," +
			"<code><em>DeleteFaces</em></code>, or <code><em>DetachFaces</em></code>", ret = "Geometry defeaturing feature", type = MethodType.ACCESS)
	GeomDefeature defeaturing(@ParamDoc(name = "tag", doc = "Defeaturing tool tag") String tag);

	@MethodDoc(doc = "Deletes geometry objects", type = MethodType.WRITE)
	void delete(@ParamDoc(name = "obj", doc = "Vector of tags")	String[] objTag);
	
	/**
	 * Because one Polygon can be split into several features, the result can hold several tags. If
	 * the edits split one feature into two, both tags come back. The array can also hold fewer
	 * tags, since it lists only remaining and created features, where they exist.
	 */
	@MethodDoc(doc = "Delete edges from a curve object coming from a Polygon or CompositeCurve feature in 2D. This is done by modifying the feature or by splitting it into several features.", ret = "The tags of the remaining (if any) and created (if any) features.", type = MethodType.WRITE)
	String[] deleteEdges(@ParamDoc(name = "obj", doc = "Name of curve object.") String objTag,
			@ParamDoc(name = "edges", doc = "Edges to delete.") int[] deleteIndex);

	/**
	 * Takes the same arguments as deleteEdges but carries no MethodDoc, so it is outside the
	 * documented scripting surface.
	 */
	String[] deleteEdgesInPlace(String objTag,
			int[] deleteIndex);

	/**
	 * The WRITE form returns the sequence for chaining. The READ overload below takes no argument.
	 * setUseConstrDim further down takes the same boolean but returns nothing.
	 */
	@MethodDoc(doc = "Enable or disable the constraints and dimensions functionality.", type = MethodType.WRITE)
	GeomSequence useConstrDim(@ParamDoc(name = "enabled", doc = "True to enable constraints and dimensions") boolean enabled);

	@MethodDoc(doc = "Returns true if the constraints and dimensions functionality is enabled.", type = MethodType.READ)
	boolean useConstrDim();
	
	/**
	 * Example: with "uptotarget", a build that targets the third feature uses an enabled
	 * constraint feature in first position and ignores one in fifth position. With "all", both
	 * would be used.
	 */
	@MethodDoc(doc = "Determine what constraint and dimension features to use when building. Valid values are:\n" + 
					 "\"all\": All (enabled) constraint and dimension features are used.\n" + 
					 "\"none\": No constraint and dimension features are used.\n" + 
					 "\"uptotarget\": All (enabled) constraint and dimension features up to the feature to build are used.", type = MethodType.WRITE)
	GeomSequence constrDimBuild(@ParamDoc(name = "value", doc = "New value") String value);

	@MethodDoc(doc = "Get the constraints and dimensions to use when building. The default is \"all\".", type = MethodType.READ)
	String constrDimBuild();

	@MethodDoc(doc = "Get a description the overall status of the constraints and dimensions.", type = MethodType.READ)
	String constrDimStatus();

	@MethodDoc(doc = "Gets the geometry export tool", ret = "Geometry export tool", type = MethodType.ACCESS)
	GeomExport export();

	/**
	 * The objects written are those selected in the tool returned by export(), so that selection
	 * must be set before this call. The return value is the full path of the written file.
	 */
	@MethodDoc(doc = "Export the geometry objects selected in the geometry export tool to a mphbin or mphtxt file.", ret = "Full path of exported file.", type = MethodType.READ)
	String export(@ParamDoc(name = "filename", doc = "File to export to")
			String filename);

	/**
	 * Unlike export(filename), this writes the finalized geometry and does not depend on the
	 * export tool's selection.
	 */
	@MethodDoc(doc = "Export the finalized geometry to a mphbin or mphtxt file.", ret = "Full path of exported file.", type = MethodType.READ)
	String exportFinal(@ParamDoc(name = "filename", doc = "File to export to") String filename);

	@MethodDoc(doc = "Returns all geometry features in the geometry sequence", ret = "List of geometry features", type = MethodType.ACCESS)
	GeomFeatureList<? extends GeomFeature> feature();

	@MethodDoc(doc = "Returns a geometry feature with the given tag", ret = "Geometry feature", type = MethodType.ACCESS)
	GeomFeature feature(@ParamDoc(name = "fTag", doc = "Geometry feature tag") String fTag);

	/**
	 * Documented values are "zentaria" and "cadps".
	 */
	@MethodDoc(doc = "Returns the geometry representation: <code>zentaria</code>, meaning the ZENTARIA geometry kernel, or <code>cadps</code>, meaning the CAD Import Module kernel", ret = "Geometry representation", type = MethodType.READ)
	String geomRep();

	/**
	 * Switching the representation changes the features but does not rebuild them, so stale
	 * results remain until the next build. Features without CAD Import Module support stay on the
	 * ZENTARIA kernel even after a switch to "cadps".
	 */
	@MethodDoc(doc = "Set the geometry representation: <code>zentaria</code>, meaning the ZENTARIA geometry kernel, or <code>cadps</code>, meaning the CAD Import Module kernel. When changing the geometry representation, existing features are changed to use the selected kernel, but they are not rebuilt. Some features do not support the CAD Import Module kernel - these features always use the ZENTARIA kernel", ret = "Geometry sequence", type = MethodType.WRITE)
	GeomSequence geomRep(@ParamDoc(name = "geomrep", doc = "Geometry representation") String geomrep);

	@MethodDoc(doc = "Get the value of the geometry's auto rebuild setting", ret = "Autorebuild setting", type = MethodType.READ)
	String autoRebuild();

	/**
	 * The documented values are "on" and "off". getAutorebuild and setAutorebuild further down are
	 * unannotated methods with similar names.
	 */
	@MethodDoc(doc = "Set the geometry's autorebuild setting. <code>on</code> means that the geometry is automatically rebuilt when a non-geometry node is selected in the model builder in the ZENTARIA desktop. <code>off</code> disables the automatic rebuild logic.", ret = "Geometry sequence", type = MethodType.WRITE)
	GeomSequence autoRebuild(@ParamDoc(name = "auto", doc = "Autorebuild setting") String auto);

	boolean isAllowAutoSwitchToCad();

	void setAllowAutoSwitchToCad(boolean allow);

	/**
	 * Worked example: a factor of 0.001 turns a length of 5 geometry units into 5 × 0.001 = 0.005
	 * model length units.
	 */
	@MethodDoc(doc = "Returns the geometry's length unit expressed the model's length unit. If a length is x geometry length units, it is x*geomScaleFactor() model length units.", ret = "Geometry scale factor", type = MethodType.READ)
	double geomScaleFactor();

	GeomSequence geomSubCopy();
	/**
	 * This overload fills in an existing subsequence rather than returning a new one. It records
	 * remapped subsequences in remaps and property unit changes in unitChanges, both supplied by
	 * the caller.
	 */
	void geomSubCopy(GeomSubsequence subseq,
			Map<GeomSubsequence, GeomSubsequence> remaps,
			Map<PropValue, StringPair<String, String>> unitChanges);

	List<? extends PropFeature> getActiveFeatures();

	String getAngularUnit();

	int[][] getAssocIDsPreceding(GeomFeature fTarget, DrawTopo drawTopo);

	int[][] getAssocIDsUpTo(GeomFeature lastFeature0, DrawTopo drawTopo);

	@Override
	UnitSystem getBaseUnitSystem();

	int getBuildNumber();
	@Override
	int getBuildNumberFin();

	boolean hasCGHandler();
	CGHandler getCgHandlerNative();
	CGHandler getCgHandlerNativeNoCreate();
	CGHandler getCgHandlerNativeNewVersion();
	CGHandlerNative getCgHandlerNativeRaw();

	GeomFeature getCadSyncFeature();

	int[][] getDefaultMap(int[] map0, int[] inG0, int dim, boolean addInvMap);

	/**
	 * Returns the object form of the current feature, while current() returns its tag.
	 */
	GeomFeature getCurrent();
	boolean isCurrentBeforeFirst();

	List<? extends GeomDefeature> getDefeature();

	GeomExport getExporter();
	GeomExport getExporterGen();

	boolean isExternallySet();
	void setExternallySet(boolean isExternallySet);

	/**
	 * The unannotated getter returns the same list type as feature(). getFeatureGen has an
	 * identical signature, and getFeatureLinear further down returns a LinearGeomFeatureList
	 * instead.
	 */
	GeomFeatureList<? extends GeomFeature> getFeature();
	GeomFeatureList<? extends GeomFeature> getFeatureGen();

	GeomFeature getFeatureOfObject(String objectTag);
	GeomFeature getFinalizeFeature();

	@Override
	Frame getFrame(String frameTag);
	
	@Override
	long	  		 getGeomId();

	GeomFeature getLastFeature();

	@Override
	Frame getGeometryFrame();
	GeomInfoBase getGeomInfo();
	String getGeomrep();
	
	long		     getHashKey();
	GeomFeature getLastBuiltFeature();
	
	String getLengthUnit();

	@Override
	Frame getMaterialFrame();

	/**
	 * Both methods take a feature tag. The first names objects up to that feature, and the second
	 * names objects in the state before it.
	 */
	GeomObject[] getObjectsUpToFeature(String fTag);
	GeomObject[] getObjectsInPrecedingState(String fTag);

	String getPreceding(String fTag);

	double getRadians(double x);

	@Override
	long getRealGeomId();

	RenderUpdate getRenderUpdateInfo(String rootSel, int[] ptToFaceMap,
			boolean[] isShell2D, RenderLevel renderLevel);

	/**
	 * Two ways to get draw info at a render level: one by root selection string, the other by a
	 * GeomObjectSelection.
	 */
	RenderUpdate.DrawInfo[] getRenderDrawInfo(
			String rootSel, RenderLevel renderLevel);
	RenderUpdate.DrawInfo[] getRenderDrawInfoForSel(GeomObjectSelection objSel,
			RenderLevel renderLevel);

	float[] getRenderWorkPlane2DBox(double[][] pointsWithData, GeomFeature feature);
	
	RenderDraw getRenderDrawEditObject(String tag, RenderLevel renderLevel);
	
	/**
	 * The prepare, get and apply methods below form a trio. apply takes the same DrawEditGeometry
	 * that get received, plus the update data get produced, and returns a boolean result.
	 */
	void prepareGetDrawEditManagerUpdateData(String feat,
			boolean isMovingOnly);
	DrawEditManagerUpdateData getDrawEditManagerUpdateData(String tag,
			DrawEditGeometry addEditObject, CGHandler cgHandler);
	boolean applyDrawEditManagerUpdateData(DrawEditGeometry addEditObject,
			DrawEditManagerUpdateData updateData);
	
	/**
	 * Unannotated counterparts of repairTolType(), repairTol() and absRepairTol(). The
	 * capitalization differs (getRepairtoltype versus repairTolType), so search for both spellings
	 * when tracing callers.
	 */
	String getRepairtoltype();
	@Override
	double getRepairtol();
	double getAbsrepairtol();

	double getRotation(double x);

	@Override
	Frame getSpatialFrame();

	@Override
	IUnitConverter getUnitConverter();
	IUnitConverter getAngleUnitConverter();

	/**
	 * Both insert methods copy every feature of a named sequence. One takes it from an mph file,
	 * the other from a model given by tag. logInsertFile takes the same two strings as insertFile.
	 */
	@MethodDoc(doc = "Insert all geometry features from a geometry sequence in an mph file into this sequence", type = MethodType.WRITE)
	void insertFile(@ParamDoc(name = "filename", doc = "File name") String filename,
			@ParamDoc(name = "sequencename", doc = "Sequence tag") String sequencename);

	@MethodDoc(doc = "Insert all geometry features from a geometry sequence in a different model into this sequence", type = MethodType.WRITE)
	void insertSequence(@ParamDoc(name = "modeltag", doc = "Model tag") String modeltag,
			@ParamDoc(name = "sequencename", doc = "Sequence tag") String sequencename);

	@Override
	int getXmeshIndex();

	/**
	 * Overrides a parent declaration and is also documented as a READ method. The matching setter
	 * is the fluent axisymmetric(boolean) above.
	 */
	@Override
	@MethodDoc(doc = "Check if the geometry is axisymmetric", ret = "<code>true</code> if axisymmetric", type = MethodType.READ)
	boolean isAxisymmetric();

	boolean isCurrentStateCorrect(String selKey);
	boolean isCurrentStateCorrectIgnoreCumSelKey(String selKey);

	boolean isBuiltState(String selKey);

	@Override
	boolean isDefinedByMesh();
	
	@Override
	boolean isDeformed();

	
	/**
	 * isEmpty, hasNonEmptyOutput and isEmptySequence are separate queries. Check which one a
	 * caller needs instead of treating them as the same test.
	 */
	boolean isEmpty();

	boolean hasNonEmptyOutput();

	@Override
	@SuppressWarnings("rawtypes")
	boolean isMainGeometry(boolean ignoreExtraDim);

	boolean isParticle();

	boolean isRay();

	boolean isSubsequence();
	
	boolean isMeshPart();

	boolean isEditableInGui();

	boolean hasFinalizedGeometry();

	boolean supportsPhysics();

	boolean isHasFinalize();

	boolean isInDerivedExtraDim();

	boolean isInDrawMode();

	@Override
	boolean isWorkPlane();

	@Override
	@MethodDoc(doc = "Returns the geometry's length unit", ret = "Length unit", type = MethodType.READ)
	String lengthUnit();

	String lengthUnitOrNone();

	/**
	 * The return type is GeomSequence, so the call can be chained. Whether existing property
	 * values are rescaled by this change depends on scaleUnitValue(). setUnits further down sets
	 * the angular and length units in one call.
	 */
	@MethodDoc(doc = "Sets the geometry's length unit", ret = "Geometric entity", type = MethodType.WRITE)
	GeomSequence lengthUnit(@ParamDoc(name = "lengthUnit", doc = "Length unit") String lengthUnit);

	@Override
	double lengthUnitValue();

	void logInsertFile(String filename, String sequencename);

	String makeCADDesktopSequence(String sequenceLabel);

	boolean needsBuildFinal(boolean checkBuiltOnly);

	@MethodDoc(doc = "Returns the geometry object with the given name", ret = "Geometry object", type = MethodType.ACCESS)
	GeomObject obj(@ParamDoc(name = "name", doc = "Geometry object name") String name);

	/**
	 * The result follows the current feature. After run("b"), it lists objects produced and not
	 * consumed by features up to b.
	 */
	@MethodDoc(doc = "Returns the names of all objects that exist in the current state, that is, are produced, and have not been eaten, by features up to the current feature.", ret = "List of geometry object names", type = MethodType.READ)
	String[] objectNames();
	String[] objectNamesCAD();

	void preExecute(String fTag);

	void removeDeadReferences(int nDim);

	/**
	 * The four repair-tolerance methods below hold defaults that apply to features created
	 * afterwards. The setters return void, unlike most WRITE methods here, so they cannot be
	 * chained.
	 */
	@MethodDoc(doc = "Returns default type of repair tolerance used when creating new features", ret = "Default type of repair tolerance", type = MethodType.READ)
	String repairTolType();

	@MethodDoc(doc = "Sets default type of repair tolerance to use when creating new features", type = MethodType.WRITE)
	void repairTolType(@ParamDoc(name = "repairtoltype", doc = "Type of repair tolerance") String repairTolType);

	@MethodDoc(doc = "Returns default relative repair tolerance used when creating new features", ret = "Default relative repair tolerance", type = MethodType.READ)
	double repairTol();

	@MethodDoc(doc = "Sets default relative repair tolerance to use when creating new features", type = MethodType.WRITE)
	void repairTol(@ParamDoc(name = "repairtol", doc = "Relative repair tolerance") double repairTol);

	@MethodDoc(doc = "Returns default absolute repair tolerance used when creating new features", ret = "Default absolute repair tolerance", type = MethodType.READ)
	double absRepairTol();

	@MethodDoc(doc = "Sets default absolute repair tolerance to use when creating new features", type = MethodType.WRITE)
	void absRepairTol( @ParamDoc (name = "absrepairtol", doc = "Absolute repair tolerance") double absrepairtol);
	
	GeomObject resolveObjectName(String o, boolean remap, int nDim);

	/**
	 * Example: with features a, b, Finalize, where b is current, run() builds everything and
	 * leaves b current. If Finalize itself was current, the last feature becomes current.
	 */
	@MethodDoc(doc = "Build all features. If the current feature was before the Finalize (Form Union/Assembly) feature, the feature preceding Finalize will become current. Otherwise, the last feature will become current.", type = MethodType.WRITE)
	void run();

	/**
	 * For features a, b, c: runPre("c") builds a and b, while run("c") builds up to c itself. Both
	 * return the sequence for chaining.
	 */
	@MethodDoc(doc = "Build all features up to the feature with tag fTag", ret = "Geometry sequence", type = MethodType.WRITE)
	GeomSequence run(@ParamDoc(name = "fTag", doc = "Feature tag") String fTag);

	@MethodDoc(doc = "Build all features up to the current feature", ret = "Geometry sequence", type = MethodType.WRITE)
	GeomSequence runCurrent();
	
	/**
	 * Pairs in name with getCurrentOrPreFin. It returns nothing, so the outcome must be read back
	 * through the current-feature accessors.
	 */
	void runCurrentOrPreFinIfNeeded();

	@MethodDoc(doc = "Build all features preceding a feature", ret = "Geometry sequence", type = MethodType.WRITE)
	GeomSequence runPre(@ParamDoc(name = "fTag", doc = "Feature tag") String fTag);
	
	void runPreInsertion(GeomFeature fTarget, IGeomOperation.InsertionType insType);
	
	/**
	 * The returned value is the local copy of the part, not this sequence, so chained calls after
	 * stepInto act on that copy.
	 */
	@MethodDoc(doc = "Step into a part instance feature", ret = "Local copy of part", type = MethodType.WRITE)
	GeomSequence stepInto(@ParamDoc(name = "partInstanceTag", doc = "Part instance feature tag") String ftag);
	
	void runInternal(List<GeomFeatureList> featLists);

	void guiPostInsertion(String feats);

	/**
	 * Both factor and center need one entry per space dimension. In 2D, for example, factor {2,
	 * 0.5} with center {0, 0} doubles x and halves y.
	 */
	@MethodDoc(doc = "Apply an anisotropic scaling transform to a set of objects. If all objects can be scaled by modifying properties in the features that generated the objects, the scale operation is performed by modifying the properties. Otherwise the scale operation is performed by adding a Scale feature to the geometry sequence", type = MethodType.WRITE)
	void scale(@ParamDoc(name = "obj", doc = "Object tags of objects to scale") String[] objTags,
			   @ParamDoc(name = "factor", doc = "Scale factor. Length must be equal to the space dimension") double[] sfactor,
			   @ParamDoc(name = "center", doc = "Center of scaling. Length must be equal to the space dimension") double[] center);

	/**
	 * Only the factor shrinks to a single number here. The center still needs one entry per space
	 * dimension, so a 3D call passes, for example, 2.0 and {0, 0, 0}.
	 */
	@MethodDoc(doc = "Apply an isotropic scaling transform to a set of objects. If all objects can be scaled by modifying properties in the features that generated the objects, the scale operation is performed by modifying the properties. Otherwise the scale operation is performed by adding a Scale feature to the geometry sequence", type = MethodType.WRITE)
	void scale(@ParamDoc(name = "obj", doc = "Object tags of objects to scale") String[] objTags,
			   @ParamDoc(name = "factor", doc = "Scale factor.") double sfactor,
			   @ParamDoc(name = "center", doc = "Center of scaling. Length must be equal to the space dimension") double[] center);
	
	@MethodDoc(doc = "Check if property values are scaled when the geometry's lengthor angular unit is changed", ret = "<code>true</code> if scaled", type = MethodType.READ)
	boolean scaleUnitValue();
	
	/**
	 * With true, the length or angular unit setters rescale property values. With false, the
	 * values are left as they are.
	 */
	@MethodDoc(doc = "If scale is <code>true</code>, set the geometry to scale property values when the length or angular unit is changed. If scale is <code>false</code>, property values will not be scaled", ret = "Geometry sequence", type = MethodType.WRITE)
	GeomSequence scaleUnitValue(@ParamDoc(name = "scale", doc = "Scale") boolean scale);

	/**
	 * Forward and inverse associativity maps each keep their own finite-void count, set through
	 * separate setters. setAssocMaps does not take the count, so replacing a map and its count
	 * takes two calls.
	 */
	int[][] getAssocMaps();

	int[][] getAssocMapsNoVoids();

	void setAssocMaps(int[][] assocMaps);

	int getAssocMapsNFiniteVoids();
	void setAssocMapsNFiniteVoids(int nFiniteVoids);

	@Override
	int[][] getInverseAssocMaps();

	void setInverseAssocMaps(int[][] inversedAssocMaps);

	@Override
	int getInverseAssocMapsNFiniteVoids();
	void setInverseAssocMapsNFiniteVoids(int i);

	/**
	 * The boolean chooses whether the GUI is told about the new current feature. The feature
	 * itself is passed as an object, not as a tag.
	 */
	void setCurrent(GeomFeature feat0, boolean updateGui);
	
	void setUseConstrDim(boolean enabled);

	void setConstrDimBuild(String string);

	void setConstrDimStatus(String string);

	boolean getSketchBlockedStatus();

	void setSketchBlockedStatus(boolean sketchBlockedStatus);

	boolean getSketchBuiltStatus();
	
	void setSketchBuiltStatus(boolean sketchBuiltStatus);
	
	void updateSketchBuiltStatus();

	boolean hasDeletedConstraint();

	void setHasDeletedConstraint(boolean hasDeletedCstr);

	/**
	 * Replaces the finalized geometry from a file. Its MethodDoc warns that it must be used with
	 * caution.
	 */
	@MethodDoc(doc = "Set the finalized geometry by importing it from the specified file. Use it with caution.", type = MethodType.WRITE)
	void setGeom(@ParamDoc(name = "fileName", doc = "File name") String string);

	/**
	 * Sets the hash key, geometry, associativity and finalize flag in one call. setHashKey and
	 * setHasFinalize also exist as separate setters.
	 */
	@Override
	void setGeomAndAssoc(long hashKey, Geom clone,
			int[] geometryAssociativity0, boolean hasFinalize);

	void updateGeomInfo();
	void setGeomInfo(GeomInfoBase geomInfo);
	
	void setGeomrep(String string);
	
	@Override
	double getUnitScale();
	
	void setHasFinalize(boolean val);

	void 		setHashKey(long val);

	void setInDrawMode(boolean val);

	void setLastBuiltFeature(GeomFeature lastBuiltFeature);

	void setMaterialFrame(Frame material);
	
	@Override
	Frame getMeshFrame();
	void setMeshFrame(Frame meshFrame);
	
	void setGeometryFrame(Frame geomFrame);
	
	void setRepairtoltype(String type);
	void setRepairtol(double t);
	void setAbsrepairtol(double t);

	void setSpatialFrame(Frame spatialFrame);

	/**
	 * Each measure tool has a plain getter and a Gen variant. The documented entry points are
	 * measure() and measureFinal() below.
	 */
	GeomMeasure getMeasure();

	GeomMeasure getMeasureGen();

	GeomMeasureFinal getMeasureFinal();

	GeomMeasureFinal getMeasureFinalGen();

	void setUnits(String angularUnit, String lengthUnit);
	boolean hasAnyUnit();

	@MethodDoc(doc = "Return the measurement tool for geometry objects", ret = "Geometry measure tool", type = MethodType.ACCESS)
	GeomMeasure measure();

	@MethodDoc(doc = "Returns the measurement tool for the finalized geometry", ret = "Geometry measurement tool", type = MethodType.ACCESS)
	GeomMeasureFinal measureFinal();

	void prepareParametricSweep();

	@Override
	String[] meshes();

  /**
   * The vector needs one entry per space dimension. In 3D, {1, 0, 0} moves the objects one length
   * unit along x, and they are moved by editing their features where possible, otherwise through a
   * new Move feature.
   */
  @MethodDoc(doc = "Apply a move transform to a set of objects. If all objects can be moved by modifying properties in the features that generated the objects, the move operation is performed by modifying the properties. Otherwise the move operation is performed by adding a Move feature to the geometry sequence", type = MethodType.WRITE)
  void move(@ParamDoc(name = "obj", doc = "Object tags of objects to move") String[] objTags,
            @ParamDoc(name = "dist", doc = "The translation vector. Length must be equal to the space dimension") double[] mvector);

	@MethodDoc(doc = "Get local parameters of the part.", ret = "Local parameters", type = MethodType.ACCESS)
	ModelParam localParam();
	
  /**
   * Kept so older scripts still run, and redirects to localParam(). paramLocalOrGlobal is a
   * separate unannotated accessor.
   */
  @MethodDoc(doc = "Use {@link #localParam()} instead", ret = "Local parameters", type = MethodType.ACCESS)
  @Deprecated ModelParam param();
	
	ModelParam paramLocalOrGlobal();

	void setXmeshIndex(int xmeshIndex);

	GEOMSEQUENCE_TYPES getSequenceType();

	void setSequenceType(GEOMSEQUENCE_TYPES sequenceType);
	
	@MethodDoc(doc = "Access list of named geometry object selections", ret = "List of named selections", type = MethodType.ACCESS)
	GeomObjectSelectionFeatureList<? extends GeomObjectSelectionFeature> selection();

	/**
	 * Looks up a named selection by tag. The no-argument overload returns the whole list.
	 */
	@MethodDoc(doc = "Access named geometry object selections", ret = "Specified named geometry object selection", type = MethodType.ACCESS)
	GeomObjectSelectionFeature selection(@ParamDoc(name = "selTag", doc = "Tag of named geometry object selection to access") String tag);

	@Override
	GeomSequence getUndefGeom();

	void setUndefGeom(GeomSequence undefGeom);

	String getAutorebuild();

	void setAutorebuild(String autorebuild);

	boolean isEmptySequence();

	@Override
	GeomSequenceMethod method();

	void updateBuildNumber();
	void updateBuildNumberFin();
	
	void updateHashKey();

	/**
	 * Reports a problem through its return value instead of a throws clause, so callers must
	 * inspect the returned FlException.
	 */
	FlException updateSelectionsAfterFinGeomChange(
			int[][] insideOutputToAllInputObjectIdMaps, int nInputs, GeomAdj adj);
	
	void updateFollowingSelections(GeomFeature ft, List<GeomFeatureList> featLists);
	
	boolean canModifyGeomFeature();

	/**
	 * Kept so older scripts still run. obj(String) is the replacement, and both return GeomObject.
	 */
	@MethodDoc(doc = "Use {@link #obj(String)} instead", type = MethodType.WRITE)
	@Deprecated GeomObject object(String objectTag);

	/**
	 * Kept so older scripts still run. run() or run(String) replace it, and unlike run() it
	 * returns the sequence.
	 */
	@MethodDoc(doc = "Use {@link #run()} or {@link #run(String)}", type = MethodType.WRITE)
	@Deprecated GeomSequence runAll();

	String[] getMessages();

	void setMessages(String[] messages);

	
	@Override
	String getReferenceTag();
	String getReferenceLabel();

	void setWorkplane3d(boolean val);
	boolean getWorkplane3d();

	void setShowCoincident(boolean val);
	boolean getShowCoincident();

	void setShowIntersection(boolean val);
	boolean getShowIntersection();

	void setShowProjection(boolean val);
	boolean getShowProjection();

	/**
	 * The fluent setter returns the sequence. The no-argument overload below reads the attribute
	 * back.
	 */
	@MethodDoc(doc = "Set the part variant attribute of a part.", type = MethodType.WRITE)
	GeomSequence partVariant(@ParamDoc(name = "isPartVariant", doc = "New value of the attribute.") boolean b);

	@MethodDoc(doc = "Returns true for a part if it is a part variant.", type = MethodType.READ)
	boolean partVariant();

	@MethodDoc(doc = "Returns true for a part if it is loaded.", type = MethodType.READ)
	boolean loaded();
	
	@MethodDoc(doc = "Use {@link #loaded()} instead", type = MethodType.READ)
	@Deprecated boolean linked();

	@MethodDoc(doc = "Returns the filename for a loaded part.", type = MethodType.READ)
	String filename();

	/**
	 * Applies to a loaded part. filename() above reads the current value.
	 */
	@MethodDoc(doc = "Changes the filename for a loaded part.", type = MethodType.WRITE)
	void filename(@ParamDoc(name = "filename", doc = "The new filename.") String newFile);
	
	@MethodDoc(doc = "Returns the label of a loaded part in the mph file.", type = MethodType.READ)
	String labelInFile();

	@MethodDoc(doc = "Returns the tag of a loaded part in the mph file.", type = MethodType.READ)
	String tagInFile();

	/**
	 * Returns this part so the call can be chained, unlike filename(String), which returns void.
	 */
	@MethodDoc(doc = "Changes the tag in file for a loaded part.", ret = "This part", type = MethodType.WRITE)
	GeomSequence tagInFile(@ParamDoc(name = "tag", doc = "New tag in file") String newTagInFile);

	@MethodDoc(doc = "For a loaded part, returns the version from the mph file..", type = MethodType.READ)
	String versionInFile();

	@MethodDoc(doc = "For a loaded part, returns the modification date from the mph file.", type = MethodType.READ)
	String dateModifiedInFile();
	
	@MethodDoc(doc = "For a loaded part, returns the comments from the mph file.", type = MethodType.READ)
	String commentsInFile();

	/**
	 * Replaced by reload(); relink() is deprecated and kept only for older scripts.
	 */
	@MethodDoc(doc = "Reloads a loaded part.", type = MethodType.WRITE)
	void reload();

	@MethodDoc(doc = "Use {@link #reload()} instead", type = MethodType.WRITE)
	@Deprecated void relink();

	/**
	 * Overrides the parent's create and adds scripting documentation. The tag is supplied by the
	 * caller, while uniquetag further down derives a tag from a base string.
	 */
	@Override
	@MethodDoc(doc = "Creates a geometry feature", ret = "Created geometry feature", type = MethodType.WRITE)
	GeomFeature create(@ParamDoc(name = "tag", doc = "Tag of the created feature") String tag,
					   @ParamDoc(name = "type", doc = "Type of the created feature") String type);

	MissingGeometryBuildData getMissingGeometryBuildData();

	/**
	 * Returns the tags of features that have errors or warnings, not the messages themselves.
	 * getMessages holds a separate message array.
	 */
	@MethodDoc(doc = "Return features with errors or warnings", ret = "Array with feature tags", type = MethodType.READ)
	String[] problems();

	LinkedHashSet<String> getSubsequenceReferences();

	void setCumulativeSelectionsVisible(boolean val);
	boolean isCumulativeSelectionsVisible();

	void setCgHandlerInitialized(boolean val);
	boolean isCgHandlerInitialized();
	
	void notifyImportMeshAssocChanged(String fTag, int[][] assoc);

	void createReset(GeomSequence geomSeq);

	boolean isMeshControl(int dim, int nClosedCurves);
	
	Iterable<GeomFeature> allFeatures(boolean includeGlobal);
	
	String uniquetag(String tag0);

	LinearGeomFeatureList getFeatureLinear();

	boolean isDoingAssocUpdate();

	List<GeomObjectSelectionFeature> getVisibleSelections(int index, int running);

	List<GeomObjectSelectionFeature> getVisibleEntitySelections();

	List<GeomObjectSelectionFeature> getPlaneGeometryOutputSelections();

	String getCoordName(int index, boolean isSpatial);

	String[] getCoordNames();

	void setNeedClearCommandStack(boolean b);
	boolean isNeedClearCommandStack();

	/**
	 * Takes a numeric index, the same kind of position that getGeomFeature(int) accepts.
	 */
	boolean isBuiltUpTo(int endIndex);

	void checkBuilt();

	void setZoomExtentsOnBuild(boolean val);
	boolean isZoomExtentsOnBuild();

	GeomFeature getGeomFeature(int i);

	/**
	 * Snapshot list access comes in a plain and a Gen form. updateSketchSnapshot returns the
	 * updated entry for a base tag, and updateSnapshotSelections takes the same tag but returns
	 * nothing.
	 */
	SketchSnapshotDataList getSketchSnapshot();

	SketchSnapshotDataList getSketchSnapshotGen();

	SketchSnapshotData updateSketchSnapshot(String baseTag);

	void updateSnapshotSelections(String baseTag);

	/**
	 * Sets the manager that the guest-selection check-in and check-out methods below, and
	 * setGuestAssocIDs, work alongside.
	 */
	void setGuestSelectionManager(GuestSelectionManager selMgr);

	void createCheckInGuestSelections();

	void updateCheckOutGuestSelections();

	void setGuestAssocIDs(int[][] assocIDs);
}
