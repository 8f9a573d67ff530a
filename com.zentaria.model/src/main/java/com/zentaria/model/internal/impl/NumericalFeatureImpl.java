/*
 * Implements a numerical result feature of an EMF model whose results come either from a server
 * job or from a local numerical operation. Most public methods share one shape: if the
 * "cs.validate" system property is set they validate the model and only log a warning on failure;
 * then a connected client manager runs the call as a server job, or else a private helper asks the
 * feature's operation, cast to INumericalOperation. Run, the mesh and data getters, setResult and
 * appendResult wrap their work in a client manager transaction with optional history logging when
 * the feature is not writable. Setting or reading "coord" goes to stored interpolation coordinates
 * while the operation has input coordinates.
 */
package com.zentaria.model.internal.impl;

import com.zentaria.clientserver.util.ClientManager;
import com.zentaria.clientserver.util.ClientManager.TransactionalOperation;
import com.zentaria.clientserver.util.ClientServerUtil;
import com.zentaria.model.history.MethodCall;
import com.zentaria.model.internal.AbstractSelection;
import com.zentaria.model.internal.FEATURE_STATUS;
import com.zentaria.model.internal.History;
import com.zentaria.model.internal.ModelFactory;
import com.zentaria.model.internal.ModelPackage;
import com.zentaria.model.internal.NumericalFeature;
import com.zentaria.model.internal.NumericalFeatureList;
import com.zentaria.model.internal.PropFeature;
import com.zentaria.model.internal.PropFeatureList;
import com.zentaria.model.internal.TableFeature;
import com.zentaria.model.operations.INumericalOperation;
import com.zentaria.model.operations.IOperation;
import com.zentaria.model.operations.OperationManager;
import com.zentaria.model.operations.OperationType;
import com.zentaria.model.plugin.internal.CsPlugin;
import com.zentaria.model.selections.ISelectionFilter;
import com.zentaria.util.validation.ModelValidator;
import com.zentaria.util.api.IApiMigrator.ModelFeature;
import com.zentaria.util.classes.CsAbstractPlugin.LogLevel;

import org.eclipse.emf.ecore.EClass;

/**
 * Every local path goes through getOperation() cast to INumericalOperation, so the operation
 * attached to this feature must implement that interface; createOperation below builds one of type
 * NUMERICAL.
 */
public class NumericalFeatureImpl extends ResultBaseFeatureImpl implements NumericalFeature
{
	/**
	 * Protected, so instances come from subclasses or from code in this package rather than from
	 * arbitrary callers.
	 */
	protected NumericalFeatureImpl()
	{
	}
	
	/**
	 * Create an operation of the type compatible with the feature
	 */
	@Override
	protected IOperation createOperation() {
		// The operation is built from the NUMERICAL type and this feature's operation ID, attached
		// with setOperation, and only then initialized with this feature, so the feature already
		// holds it when initialize runs.
		IOperation operation = OperationManager.create(OperationType.NUMERICAL, this.getOperationID());
		setOperation(operation);
		((INumericalOperation)operation).initialize(this);
		return operation;
	}	
	
	/**
	 * Returns a new NumericalFeatureList from the model factory as the list type for this feature.
	 */
	protected PropFeatureList createFeatureList() {
		return ModelFactory.eINSTANCE.createNumericalFeatureList();
	}
	
	/**
	 * Copies the probe tag to the destination on a hard reset.
	 */
	@Override
	public void createReset(PropFeature dest, boolean isHard) {
		// The base class resets first; the cast to NumericalFeature happens on both soft and hard
		// resets, so dest must always be a NumericalFeature or a ClassCastException follows.
		super.createReset(dest, isHard);
		NumericalFeature destF = (NumericalFeature)dest;
		
		// Only a hard reset copies "probetag", and only when this feature has that property; a
		// soft reset, or a source without the tag, leaves dest's probetag as the base reset left
		// it.
		if (isHard) {
			if (this.hasProperty("probetag")) {
				destF.set("probetag", this.getString("probetag"));
			}
		}
	}
	
	@Override
	protected EClass eStaticClass() {
		return ModelPackage.Literals.NUMERICAL_FEATURE;
	}
	
	public double[][] getInterpolationCoordinates() {
		// Reads the interpolation-coordinates attribute with proxy resolution on; the value can be
		// null, since the doSet overloads below may store null.
		return (double[][])this.eGet(ModelPackage.Literals.NUMERICAL_FEATURE__INTERPOLATION_COORDINATES, true);
	}
	
	/**
	 * Public setter: marks the feature EDITED before storing, so any change through here,
	 * including setting null, flags the feature as edited.
	 */
	public void setInterpolationCoordinates(double[][] value)
	{
		setStatus(FEATURE_STATUS.EDITED);
		setInterpolationCoordinatesGen(value);
	}
	
	/**
	 * Stores the value without touching the status; use this where the EDITED flag must stay as it
	 * is.
	 */
	public void setInterpolationCoordinatesGen(double[][] value)
	{
		eSet(ModelPackage.Literals.NUMERICAL_FEATURE__INTERPOLATION_COORDINATES, value);
	}
	
	@Override
	public double[][] doGetDoubleMatrix(String property) {
		double [][] vals = null;
		// Only "coord" is redirected, and only while the operation reports input coordinates;
		// other properties, or "coord" without input coordinates, go to the base class. The
		// operation must be an INumericalOperation or the cast fails.
		if (((INumericalOperation)getOperation()).hasInputCoordinates() && "coord".equals(property)) {
			vals = getInterpolationCoordinates();
		}
		else {
			vals = super.doGetDoubleMatrix(property);
		}
		return vals;
	}
	
	@Override
	public PropFeature doSet(String property, double val) {
		// A single "coord" value is widened through the double[] overload: 2.5 becomes {2.5} and
		// then {{2.5}}, ending in setInterpolationCoordinates.
		if (((INumericalOperation)getOperation()).hasInputCoordinates() && "coord".equals(property)) {
			doSet(property, new double[] {val});
		}
		else {
			super.doSet(property, val);
		}
		return this;
	}
	
	@Override
	public PropFeature doSet(String property, double[] val) {
		if (((INumericalOperation)getOperation()).hasInputCoordinates() && "coord".equals(property)) {
			// A null row stays null instead of becoming {null}, so null is stored and the feature
			// is still marked EDITED; a non-null row is wrapped as the only row, {1.0, 2.0}
			// becoming {{1.0, 2.0}}.
			double[][] val2d = null;
			
			if (val != null)
				val2d = new double[][] {val};
			setInterpolationCoordinates(val2d);
		}
		else {
			super.doSet(property, val);
		}
		return this;		
	}
	
	@Override
	public PropFeature doSet(String property, double[][] val) {
		// A full matrix is stored as given, with the EDITED status set by
		// setInterpolationCoordinates.
		if (((INumericalOperation)getOperation()).hasInputCoordinates() && "coord".equals(property)) {
			setInterpolationCoordinates(val);
		}
		else {
			super.doSet(property, val);
		}
		return this;		
	}
	
	
	public void run()
	{
		// The client manager may be null; each branch below checks that before using it.
		final ClientManager clientManager = ClientServerUtil.getClientManager();
		
		// Validation is opt-in through the "cs.validate" system property and only logs a warning;
		// execution continues whether or not the model is valid.
		if (System.getProperty("cs.validate") != null) {
			if (!ModelValidator.isValid(this.getModel())) {
				CsPlugin.log(LogLevel.WARNING, "Failed validation in NumericalFeature.run()");
			}
		}
		
		// A feature that is not writable is changed only inside clientManager.modify, which hands
		// a feature to execute; a null manager or a writable feature goes straight to the else
		// branch.
		if (clientManager != null && !clientManager.isWritable(this)) {
			clientManager.modify(this, new TransactionalOperation<NumericalFeatureImpl>() {
				public Object execute(NumericalFeatureImpl feature) {
					
					// The MethodCall is created before the work and logged after it, so history
					// records the call only once the work has finished without throwing.
					final History hist = feature.getModel().hist();

					MethodCall call = null;
					
					if (hist.shouldLog()) {
						// The recorded call and the server job refer to the outer instance,
						// NumericalFeatureImpl.this, while local execution uses the feature passed
						// to execute.
						call = new MethodCall(NumericalFeatureImpl.this, "run");
					}
					
					// Inside the transaction the manager is already known to be non-null, so only
					// the connection is checked; offline, the operation runs locally.
					if (clientManager.isConnected()) {
						clientManager.runServerJob(NumericalFeatureImpl.this, "run", new Object[] {});
					}
					else {
						// getModifiedBy runs the operation's execute for the transaction's
						// feature.
						feature.getModifiedBy();
					}
					
					if (hist.shouldLog()) {
						((HistoryImpl)hist).log(call);
					}
					return null;
				}
			} );
		}
		else {
			// Writable case: a connected manager runs "run" on the server with no arguments, and a
			// null or disconnected manager runs the operation locally.
			if (clientManager != null && clientManager.isConnected()) {
				clientManager.runServerJob(this, "run", new Object[]{});
			} 
			else {
				getModifiedBy();
			}
		}
	}
	
	public double[][] getReal() {
		if (System.getProperty("cs.validate") != null) {
			if (!ModelValidator.isValid(this.getModel())) {
				CsPlugin.log(LogLevel.WARNING, "Failed validation in NumericalFeature.getReal()");
			}
		}
		
		double[][] result = null;
		final ClientManager clientManager = ClientServerUtil.getClientManager();
		
		// Server jobs take an array of type descriptors followed by argument values: the first
		// descriptor matches the type the reply is cast to, then one per argument, then the values
		// in the same order. With no arguments only the double-matrix descriptor is sent.
		if(clientManager != null && clientManager.isConnected()) {
			Object resultObj = clientManager.runServerJob(
					this, "getReal", new Object[] {ModelPackage.eINSTANCE.getDoubleDblArray()});
			// A null reply leaves result null instead of going through the cast.
			if (resultObj != null) {
				result = (double[][]) resultObj;
			}
		} 
		else  {
			// Offline, computeRealDefault asks the operation for getReal(false, 1).
			result = this.computeRealDefault();
		}
		
		return result;
	}
	
	public double[][] getReal(boolean isUnitSystemIgnored) {
		if (System.getProperty("cs.validate") != null) {
			if (!ModelValidator.isValid(this.getModel())) {
				CsPlugin.log(LogLevel.WARNING, "Failed validation in NumericalFeature.getReal()");
			}
		}
		
		double[][] result = null;
		final ClientManager clientManager = ClientServerUtil.getClientManager();
		
		if(clientManager != null && clientManager.isConnected()) {
			// Two descriptors, double matrix and boolean, come before the single boolean value.
			Object resultObj = clientManager.runServerJob(
					this, "getReal", new Object[] {ModelPackage.eINSTANCE.getDoubleDblArray(), 
							ModelPackage.eINSTANCE.getBoolean(), isUnitSystemIgnored});
			if (resultObj != null) {
				result = (double[][]) resultObj;
			} 
		} 
		else  {
			// Offline, computeRealFlag(flag) becomes operation.getReal(flag, 1).
			result = this.computeRealFlag(isUnitSystemIgnored);
		}
		
		return result;
	}
	
	public double[][] getReal(int ndata) {
		if (System.getProperty("cs.validate") != null) {
			if (!ModelValidator.isValid(this.getModel())) {
				CsPlugin.log(LogLevel.WARNING, "Failed validation in NumericalFeature.getReal()");
			}
		}
		
		double[][] result = null;
		final ClientManager clientManager = ClientServerUtil.getClientManager();
		
		if(clientManager != null && clientManager.isConnected()) {
			// The int descriptor follows the reply descriptor, then the ndata value.
			Object resultObj = clientManager.runServerJob(
					this, "getReal", new Object[] {ModelPackage.eINSTANCE.getDoubleDblArray(), 
							ModelPackage.eINSTANCE.getInt(), ndata}); 
			if (resultObj != null) {
				result = (double[][]) resultObj;
			} 
		}
		else  {
			// Offline, newApi passes false for the flag, so getReal(3) ends as
			// operation.getReal(false, 3).
			result = this.newApi(ndata);
		}
		
		return result;
	}
	
	public double[][] getReal(boolean isUnitSystemIgnored, int ndata)
	{
		if (System.getProperty("cs.validate") != null) {
			if (!ModelValidator.isValid(this.getModel())) {
				CsPlugin.log(LogLevel.WARNING, "Failed validation in NumericalFeature.getReal()");
			}
		}
		
		double[][] result = null;
		final ClientManager clientManager = ClientServerUtil.getClientManager();
		
		if(clientManager != null && clientManager.isConnected()) {
			// Descriptors come in argument order, boolean then int, and the values follow in that
			// same order; reordering one half without the other would pair them wrongly.
			Object resultObj = clientManager.runServerJob(
					this, "getReal", new Object[] {ModelPackage.eINSTANCE.getDoubleDblArray(), 
							ModelPackage.eINSTANCE.getBoolean(), ModelPackage.eINSTANCE.getInt(),
							isUnitSystemIgnored, ndata});
			if (resultObj != null) {
				result = (double[][]) resultObj;
			}
		}
		else {
			result = this.computeRealFlagAt(isUnitSystemIgnored, ndata);
		}
		
		return result;
	}
	
	/**
	 * The local real-part helpers all funnel into computeRealFlagAt, filling in false for the flag
	 * and 1 for ndata where the public overload did not supply them.
	 */
	protected double[][] computeRealDefault()
	{
		return this.computeRealFlagAt(false, 1);
	}
	
	protected double[][] newApi(int ndata)
	{
		return this.computeRealFlagAt(false, ndata);
	}
	
	protected double[][] computeRealFlag(boolean isUnitSystemIgnored)
	{
		return this.computeRealFlagAt(isUnitSystemIgnored, 1);
	}
	
	/**
	 * rununits receives the isUnitSystemIgnored value from the public overloads and is passed
	 * unchanged to the operation.
	 */
	protected double[][] computeRealFlagAt(boolean rununits, int ndata)
	{
		return ((INumericalOperation)this.getOperation()).getReal(rununits, ndata);
	}
	
	public double[][] getImag()
	{
		if (System.getProperty("cs.validate") != null) {
			if (!ModelValidator.isValid(this.getModel())) {
				CsPlugin.log(LogLevel.WARNING, "Failed validation in NumericalFeature.getImag()");
			}
		}
		
		double[][] result = null;
		final ClientManager clientManager = ClientServerUtil.getClientManager();
		
		if (clientManager != null && clientManager.isConnected()) {
			Object resultObj = clientManager.runServerJob(
					this, "getImag", new Object[] {ModelPackage.eINSTANCE.getDoubleDblArray()});
			if (resultObj != null) {
				result = (double[][]) resultObj;
			}
		} else {
			// Unlike getReal(), the offline default here passes true for the first flag:
			// collectChoiceDependents calls computeImagFlagsAt(true, false, 1).
			result = this.collectChoiceDependents();
		}
		
		return result;
	}
	
	public double[][] getImag(int ndata)
	{
		if (System.getProperty("cs.validate") != null) {
			if (!ModelValidator.isValid(this.getModel())) {
				CsPlugin.log(LogLevel.WARNING, "Failed validation in NumericalFeature.getImag()");
			}
		}
		
		double[][] result = null;
		final ClientManager clientManager = ClientServerUtil.getClientManager();
		
		if (clientManager != null && clientManager.isConnected()) {
			Object resultObj = clientManager.runServerJob(
					this, "getImag", new Object[] {ModelPackage.eINSTANCE.getDoubleDblArray(), 
							ModelPackage.eINSTANCE.getInt(), ndata});
			if (resultObj != null) {
				result = (double[][]) resultObj;
			}
		} 
		else {
			// computeImagAt fills in true and false, so getImag(4) offline becomes
			// operation.getImag(true, false, 4).
			result = this.computeImagAt(ndata);
		}
		
		return result;
	}
	
	public double[][] getImag(boolean isUnitSystemIgnored, boolean isTableTransposed)
	{
		if (System.getProperty("cs.validate") != null) {
			if (!ModelValidator.isValid(this.getModel())) {
				CsPlugin.log(LogLevel.WARNING, "Failed validation in NumericalFeature.getImag()");
			}
		}
		
		double[][] result = null;
		final ClientManager clientManager = ClientServerUtil.getClientManager();
		
		if (clientManager != null && clientManager.isConnected()) {
			Object resultObj = clientManager.runServerJob(
					this, "getImag", new Object[] {ModelPackage.eINSTANCE.getDoubleDblArray(), 
							ModelPackage.eINSTANCE.getBoolean(), ModelPackage.eINSTANCE.getBoolean(),
							isUnitSystemIgnored, isTableTransposed});
			if (resultObj != null) {
				result = (double[][]) resultObj;
			} 
		} else {
			// reInitializeRecursive adds ndata 1 to the two flags given, so getImag(false, true)
			// offline is operation.getImag(false, true, 1).
			result = this.reInitializeRecursive(isUnitSystemIgnored, isTableTransposed);
		}
		
		return result;
	}
	
	public double[][] getImag(boolean isUnitSystemIgnored, boolean isTableTransposed, int ndata)
	{
		if (System.getProperty("cs.validate") != null) {
			if (!ModelValidator.isValid(this.getModel())) {
				CsPlugin.log(LogLevel.WARNING, "Failed validation in NumericalFeature.getImag()");
			}
		}
		
		double[][] result = null;
		final ClientManager clientManager = ClientServerUtil.getClientManager();
		
		if (clientManager != null && clientManager.isConnected()) {
			// Seven entries: the double-matrix reply descriptor, descriptors for boolean, boolean
			// and int, then the three values in that order.
			Object resultObj = clientManager.runServerJob(
					this, "getImag", new Object[] {ModelPackage.eINSTANCE.getDoubleDblArray(), 
							ModelPackage.eINSTANCE.getBoolean(), ModelPackage.eINSTANCE.getBoolean(),
							ModelPackage.eINSTANCE.getInt(),
							isUnitSystemIgnored, isTableTransposed, ndata});
			if(resultObj != null){
				result = (double[][]) resultObj;
			}
		} 
		else {
			result = this.computeImagFlagsAt(isUnitSystemIgnored, isTableTransposed, ndata);
		}
		
		return result;
	}
	
	public void putRealImagTable(double[][] real, double[][] imag, int table, TableFeature tab, int[] coln, boolean complexFlag)
	{
		if (System.getProperty("cs.validate") != null) {
			if (!ModelValidator.isValid(this.getModel())) {
				CsPlugin.log(LogLevel.WARNING, "Failed validation in NumericalFeature.putRealImagTable()");
			}
		}
		
		final ClientManager clientManager = ClientServerUtil.getClientManager();
		
		// The first slot is null where the other calls put a reply descriptor, and any reply is
		// dropped; six descriptors then precede real, imag, table, tab, coln and complexFlag.
		if (clientManager != null && clientManager.isConnected()) {
			clientManager.runServerJob(this, "putRealImagTable", new Object[] {null, 
					ModelPackage.eINSTANCE.getDoubleDblArrayBinary(),
					ModelPackage.eINSTANCE.getDoubleDblArrayBinary(), ModelPackage.eINSTANCE.getInt(),
					ModelPackage.eINSTANCE.getTableFeature(), ModelPackage.eINSTANCE.getIntArray(), 
					ModelPackage.eINSTANCE.getBoolean(),	
					real, imag, table, tab, coln, complexFlag});
		} 
		else {
			// Offline, the arguments go unchanged to the operation's getRealImagTable.
			this.putRealImagTableLocal(real, imag, table, tab, coln, complexFlag);
		}
	}
	
	/**
	 * Local implementation of {@link #putRealImagTable(double[][], double[][], int, TableFeature, int[], boolean)}.
	 */
	private void putRealImagTableLocal(double[][] real, double[][] imag, int table, TableFeature tab, int[] coln, boolean complexFlag) {
		((INumericalOperation)this.getOperation()).getRealImagTable(real, imag, table, tab, coln, complexFlag);
	}
	
	private double[][] collectChoiceDependents() {
		return this.computeImagFlagsAt(true, false, 1);
	}
	
	private double[][] computeImagAt(int ndata)
	{
		return this.computeImagFlagsAt(true, false, ndata);
	}
	
	private double[][] reInitializeRecursive(boolean isUnitSystemIgnored, boolean isTableTransposed)
	{
		return this.computeImagFlagsAt(isUnitSystemIgnored, isTableTransposed, 1);
	}
	
	/**
	 * All imaginary-part paths end here, passing both flags and ndata to the operation's getImag.
	 */
	private double[][] computeImagFlagsAt(boolean isUnitSystemIgnored, boolean isTableTransposed, int ndata)
	{
		return ((INumericalOperation)this.getOperation()).getImag(isUnitSystemIgnored, isTableTransposed, ndata);
	}
	
	public int getNData() {
		if (System.getProperty("cs.validate") != null) {
			if (!ModelValidator.isValid(this.getModel())) {
				CsPlugin.log(LogLevel.WARNING, "Failed validation in NumericalFeature.getNData()");
			}
		}
		
		int result = 0;
		final ClientManager clientManager = ClientServerUtil.getClientManager();
		
		if (clientManager != null && clientManager.isConnected()) {
			// The reply is cast to Integer and unboxed into an int, so the server job must return
			// a non-null Integer or this line throws.
			result = (Integer) clientManager.runServerJob(
					this, "getNData", new Object[] {ModelPackage.eINSTANCE.getInt()});
		} else {
			result = this.computeNData();
		}
		
		return result;
	}
	
	public int getNData(int optionalParameter) {
		if (System.getProperty("cs.validate") != null) {
			if (!ModelValidator.isValid(this.getModel())) {
				CsPlugin.log(LogLevel.WARNING, "Failed validation in NumericalFeature.getNData()");
			}
		}
		
		int result = 0;
		final ClientManager clientManager = ClientServerUtil.getClientManager();
		
		if (clientManager != null && clientManager.isConnected()) {
			result = (Integer) clientManager.runServerJob(
					this, "getNData", new Object[] {ModelPackage.eINSTANCE.getInt(), 
							ModelPackage.eINSTANCE.getInt(), optionalParameter});
		}
		else {
			result = this.computeNDataAt(optionalParameter);
		}
		
		return result;
	}
	
	/**
	 * The no-argument form uses 1, so getNData() offline is operation.getNData(1).
	 */
	private int computeNData()
	{
		return this.computeNDataAt(1);
	}
	
	private int computeNDataAt(int optionalParameter)
	{
		return ((INumericalOperation)this.getOperation()).getNData(optionalParameter);
	}
	
	public boolean isComplex() {
		if (System.getProperty("cs.validate") != null) {
			if (!ModelValidator.isValid(this.getModel())) {
				CsPlugin.log(LogLevel.WARNING, "Failed validation in NumericalFeature.isComplex()");
			}
		}
		
		boolean result = false;
		final ClientManager clientManager = ClientServerUtil.getClientManager();
		
		if (clientManager !=null && clientManager.isConnected()) {
			// As in getNData, the reply is unboxed and must be a non-null Boolean.
			result = (Boolean) clientManager.runServerJob(
					this, "isComplex", new Object[] {ModelPackage.eINSTANCE.getBoolean()});
		}
		else {
			// Offline, the no-argument form calls operation.isComplex() directly rather than
			// filling in a default index.
			result = this.computeComplex();
		}
		
		return result;
	}
	
	public boolean isComplex(int optionalParamameter){
		if (System.getProperty("cs.validate") != null) {
			if (!ModelValidator.isValid(this.getModel())) {
				CsPlugin.log(LogLevel.WARNING, "Failed validation in NumericalFeature.isComplex()");
			}
		}
		
		boolean result = false;
		final ClientManager clientManager = ClientServerUtil.getClientManager();
		
		if (clientManager != null && clientManager.isConnected()) {
			result = (Boolean) clientManager.runServerJob(
					this, "isComplex", new Object[] {ModelPackage.eINSTANCE.getBoolean(), 
							ModelPackage.eINSTANCE.getInt(), optionalParamameter});
		}
		else {
			result = this.computeComplexAt(optionalParamameter);
		}
		
		return result;
	}
	
	public double[][] getCoordinates() {
		// Here the manager is fetched before validation; the transactional branch returns whatever
		// execute returns, cast to double[][].
		final ClientManager clientManager = ClientServerUtil.getClientManager();
		
		if (System.getProperty("cs.validate") != null) {
			if (!ModelValidator.isValid(this.getModel())) {
				CsPlugin.log(LogLevel.WARNING, "Failed validation in NumericalFeature.getCoordinates()");
			}
		}
		
		double[][] result = null;
		
		// When the feature is not writable, even this read runs inside modify, so the call and its
		// result can be logged to the model's history.
		if (clientManager != null && !clientManager.isWritable(this)) {
			result = (double[][])clientManager.modify(this, new TransactionalOperation<NumericalFeatureImpl>() {
				public Object execute(NumericalFeatureImpl feature) {
					
					double[][] result = null;
					
					final History hist = feature.getModel().hist();

					MethodCall call = null;
					
					if (hist.shouldLog()) {
						call = new MethodCall(NumericalFeatureImpl.this, "getCoordinates");
					}
					
					if (clientManager.isConnected()) {
						Object resultObj = clientManager.runServerJob(
								NumericalFeatureImpl.this, "getCoordinates", new Object[] {ModelPackage.eINSTANCE.getDoubleDblArray()});
						if (resultObj != null) {
							result = (double[][])resultObj;
						}	
					}
					else {
						result = feature.computeCoordinates();
					}
					
					if (hist.shouldLog()) {
						// The result is attached to the MethodCall before logging, so the history
						// entry carries the returned coordinates, null included.
						call.setReturn(result);
						((HistoryImpl)hist).log(call);
					}
					
					return result;
				}
			} );
		}
		else {
			// Writable feature or no manager: the same server-or-local choice, with no transaction
			// and no history entry.
			if (clientManager != null && clientManager.isConnected()) {
				Object resultObj = clientManager.runServerJob(
						this, "getCoordinates", new Object[] {ModelPackage.eINSTANCE.getDoubleDblArray()});
				if (resultObj != null) {
					result = (double[][])resultObj;
				}	
			}
			else {
				result = this.computeCoordinates();
			}
		}
		
		return result;
	}
	
	private double[][] computeCoordinates()
	{
		return ((INumericalOperation)this.getOperation()).getCoordinates();
	}
	
	public int[][] getElements() {
		final ClientManager clientManager = ClientServerUtil.getClientManager();
		
		if (System.getProperty("cs.validate") != null) {
			if (!ModelValidator.isValid(this.getModel())) {
				CsPlugin.log(LogLevel.WARNING, "Failed validation in NumericalFeature.getElements()");
			}
		}
		
		int[][] result = null;
		
		if (clientManager != null && !clientManager.isWritable(this)) {
			result = (int[][])clientManager.modify(this, new TransactionalOperation<NumericalFeatureImpl>() {
				public Object execute(NumericalFeatureImpl feature) {
					
					int [][] result = null;
					
					final History hist = feature.getModel().hist();

					MethodCall call = null;
					
					if (hist.shouldLog()) {
						call = new MethodCall(NumericalFeatureImpl.this, "getElements");
					}
					
					if (clientManager.isConnected()) {
						// Elements use the int-matrix descriptor, matching the int[][] cast of the
						// reply.
						Object resultObj = clientManager.runServerJob(
								NumericalFeatureImpl.this, "getElements", new Object[] {ModelPackage.eINSTANCE.getIntDblArray()});
						if (resultObj != null) {
							result = (int[][])resultObj;
						}	
					}
					else {
						result = feature.computeElements();
					}
					
					if (hist.shouldLog()) {
						call.setReturn(result);
						((HistoryImpl)hist).log(call);
					}
					
					return result;
				}
			} );
		}
		else {
			if (clientManager != null && clientManager.isConnected()) {
				Object resultObj = clientManager.runServerJob(
						this, "getElements", new Object[] {ModelPackage.eINSTANCE.getIntDblArray()});
				if (resultObj != null) {
					result = (int[][])resultObj;
				}	
			}
			else {
				result = this.computeElements();
			}
		}
		
		return result;
	}
	
	private int[][] computeElements()
	{
		return ((INumericalOperation)this.getOperation()).getElements();
	}
	
	public int[] getVertexElements() {
		final ClientManager clientManager = ClientServerUtil.getClientManager();
		
		if (System.getProperty("cs.validate") != null) {
			if (!ModelValidator.isValid(this.getModel())) {
				CsPlugin.log(LogLevel.WARNING, "Failed validation in NumericalFeature.getVertexElements()");
			}
		}
		
		int[] result = null;
		
		if (clientManager != null && !clientManager.isWritable(this)) {
			result = (int[])clientManager.modify(this, new TransactionalOperation<NumericalFeatureImpl>() {
				public Object execute(NumericalFeatureImpl feature) {
					
					int [] result = null;
					
					final History hist = feature.getModel().hist();

					MethodCall call = null;
					
					if (hist.shouldLog()) {
						call = new MethodCall(NumericalFeatureImpl.this, "getVertexElements");
					}
					
					if (clientManager.isConnected()) {
						Object resultObj = clientManager.runServerJob(
								NumericalFeatureImpl.this, "getVertexElements", new Object[] {ModelPackage.eINSTANCE.getIntArray()});
						if (resultObj != null) {
							result = (int[])resultObj;
						}	
					}
					else {
						// Locally, vertex elements come from the operation's getElind.
						result = feature.computeVertexElements();
					}
					
					if (hist.shouldLog()) {
						call.setReturn(result);
						((HistoryImpl)hist).log(call);
					}
					
					return result;
				}
			} );
		}
		else {
			if (clientManager != null && clientManager.isConnected()) {
				Object resultObj = clientManager.runServerJob(
						this, "getVertexElements", new Object[] {ModelPackage.eINSTANCE.getIntArray()});
				if (resultObj != null) {
					result = (int[])resultObj;
				}	
			}
			else {
				result = this.computeVertexElements();
			}
		}
		
		return result;
	}
	
	public double[][][] getData() {
		final ClientManager clientManager = ClientServerUtil.getClientManager();
		
		if (System.getProperty("cs.validate") != null) {
			if (!ModelValidator.isValid(this.getModel())) {
				CsPlugin.log(LogLevel.WARNING, "Failed validation in NumericalFeature.getData()");
			}
		}
		
		double[][][] result = null;
		
		if (clientManager != null && !clientManager.isWritable(this)) {
			result = (double[][][])clientManager.modify(this, new TransactionalOperation<NumericalFeatureImpl>() {
				public Object execute(NumericalFeatureImpl feature) {
					
					double[][][] result = null;
					
					final History hist = feature.getModel().hist();

					MethodCall call = null;
					
					if (hist.shouldLog()) {
						call = new MethodCall(NumericalFeatureImpl.this, "getData");
					}
					
					if (clientManager.isConnected()) {
						Object resultObj = clientManager.runServerJob(
								NumericalFeatureImpl.this, "getData", new Object[] {ModelPackage.eINSTANCE.getDoubleTripleArray()});
						if (resultObj != null) {
							result = (double[][][])resultObj;
						}	
					}
					else {
						// getData and getImagData differ only in the boolean passed to
						// operation.getData: true here, false for the imaginary data.
						result = feature.computeData();
					}
					
					if (hist.shouldLog()) {
						call.setReturn(result);
						((HistoryImpl)hist).log(call);
					}
					
					return result;
				}
			} );
		}
		else {
			if (clientManager != null && clientManager.isConnected()) {
				Object resultObj = clientManager.runServerJob(
						this, "getData", new Object[] {ModelPackage.eINSTANCE.getDoubleTripleArray()});
				if (resultObj != null) {
					result = (double[][][])resultObj;
				}	
			}
			else {
				result = this.computeData();
			}
		}
		
		return result;
	}
	
	public double[][] getData(int node)
	{
		final ClientManager clientManager = ClientServerUtil.getClientManager();
		
		if (System.getProperty("cs.validate") != null) {
			if (!ModelValidator.isValid(this.getModel())) {
				CsPlugin.log(LogLevel.WARNING, "Failed validation in NumericalFeature.getData()");
			}
		}
		
		double[][] result = null;
		// node is copied to a final local so the anonymous transaction can capture it.
		final int node0 = node;
		
		if (clientManager != null && !clientManager.isWritable(this)) {
			result = (double[][])clientManager.modify(this, new TransactionalOperation<NumericalFeatureImpl>() {
				public Object execute(NumericalFeatureImpl feature) {
					
					double[][] result = null;
					
					final History hist = feature.getModel().hist();

					MethodCall call = null;
					
					if (hist.shouldLog()) {
						// The node index is boxed and recorded as the call's argument, so history
						// keeps which node was read.
						call = new MethodCall(NumericalFeatureImpl.this, "getData", Integer.valueOf(node0));
					}
					
					if (clientManager.isConnected()) {
						Object resultObj = clientManager.runServerJob(
								NumericalFeatureImpl.this, "getData", new Object[] {ModelPackage.eINSTANCE.getDoubleDblArray(),
										ModelPackage.eINSTANCE.getInt(), node0});
						if (resultObj != null) {
							result = (double[][])resultObj;
						}	
					}
					else {
						result = feature.computeDataAt(node0);
					}
					
					if (hist.shouldLog()) {
						call.setReturn(result);
						((HistoryImpl)hist).log(call);
					}
					
					return result;
				}
			} );
		}
		else {
			if (clientManager != null && clientManager.isConnected()) {
				// The writable branch sends node directly; it holds the same value as node0.
				Object resultObj = clientManager.runServerJob(
						this, "getData", new Object[] {ModelPackage.eINSTANCE.getDoubleDblArray(), ModelPackage.eINSTANCE.getInt(), node});
				if (resultObj != null) {
					result = (double[][])resultObj;
				}	
			}
			else  {
				// computeDataAt(node0) becomes operation.getData(true, node0).
				result = this.computeDataAt(node0);
			}
		}
		
		return result;
	}
	
	public double[][][] getImagData()
	{
		final ClientManager clientManager = ClientServerUtil.getClientManager();
		
		if (System.getProperty("cs.validate") != null) {
			if (!ModelValidator.isValid(this.getModel())) {
				CsPlugin.log(LogLevel.WARNING, "Failed validation in NumericalFeature.getImagData()");
			}
		}
		
		double[][][] result = null;
		
		if (clientManager != null && !clientManager.isWritable(this)) {
			result = (double[][][])clientManager.modify(this, new TransactionalOperation<NumericalFeatureImpl>() {
				public Object execute(NumericalFeatureImpl feature) {
					
					double[][][] result = null;
					
					final History hist = feature.getModel().hist();

					MethodCall call = null;
					
					if (hist.shouldLog()) {
						call = new MethodCall(NumericalFeatureImpl.this, "getImagData");
					}
					
					if (clientManager.isConnected()) {
						Object resultObj = clientManager.runServerJob(
								NumericalFeatureImpl.this, "getImagData", new Object[] {ModelPackage.eINSTANCE.getDoubleTripleArray()});
						if (resultObj != null) {
							result = (double[][][])resultObj;
						}	
					}
					else  {
						// computeImagData asks the operation for getData(false), the
						// three-dimensional imaginary form.
						result = feature.computeImagData();
					}
					
					if (hist.shouldLog()) {
						call.setReturn(result);
						((HistoryImpl)hist).log(call);
					}
					
					return result;
				}
			} );
		}
		else {
			if (clientManager != null && clientManager.isConnected()) {
				Object resultObj = clientManager.runServerJob(
						this, "getImagData", new Object[] {ModelPackage.eINSTANCE.getDoubleTripleArray()});
				if (resultObj != null) {
					result = (double[][][])resultObj;
				}	
			}
			else  {
				result = this.computeImagData();
			}
		}
		
		return result;
	}
	
	public double[][] getImagData(int node)
	{
		final ClientManager clientManager = ClientServerUtil.getClientManager();
		
		if (System.getProperty("cs.validate") != null) {
			if (!ModelValidator.isValid(this.getModel())) {
				CsPlugin.log(LogLevel.WARNING, "Failed validation in NumericalFeature.getImagData()");
			}
		}
		
		double[][] result = null;
		final int node0 = node;
		
		if (clientManager != null && !clientManager.isWritable(this)) {
			result = (double[][])clientManager.modify(this, new TransactionalOperation<NumericalFeatureImpl>() {
				public Object execute(NumericalFeatureImpl feature) {
					
					double[][] result = null;
					
					final History hist = feature.getModel().hist();

					MethodCall call = null;
					
					if (hist.shouldLog()) {
						// As in getData(int), the node index is recorded with the call.
						call = new MethodCall(NumericalFeatureImpl.this, "getImagData", Integer.valueOf(node0));
					}
					
					if (clientManager.isConnected()) {
						Object resultObj = clientManager.runServerJob(
								NumericalFeatureImpl.this, "getImagData", new Object[] {ModelPackage.eINSTANCE.getDoubleDblArray(),
										ModelPackage.eINSTANCE.getInt(), node0});
						if (resultObj != null) {
							result = (double[][])resultObj;
						}	
					}
					else {
						result = feature.computeImagDataAt(node0);
					}
					
					if (hist.shouldLog()) {
						call.setReturn(result);
						((HistoryImpl)hist).log(call);
					}
					
					return result;
				}
			} );
		}
		else {
			if (clientManager != null && clientManager.isConnected()) {
				Object resultObj = clientManager.runServerJob(
						this, "getImagData", new Object[] {ModelPackage.eINSTANCE.getDoubleDblArray(), ModelPackage.eINSTANCE.getInt(), node});
				if (resultObj != null) {
					result = (double[][])resultObj;
				}	
			}
			else {
				result = this.computeImagDataAt(node0);
			}
		}
		
		return result;
	}
	
	/**
	 * No validation and no server job: the operation's setResult runs locally, inside a
	 * transaction with history logging when the feature is not writable, or directly otherwise.
	 */
	public void setResult() {
		final ClientManager clientManager = ClientServerUtil.getClientManager();	
		
		if (clientManager != null && !clientManager.isWritable(this)) {
			clientManager.modify(this, new TransactionalOperation<NumericalFeatureImpl>() {
				public Object execute(NumericalFeatureImpl feature) {
					final History hist = feature.getModel().hist();

					MethodCall call = null;
					
					if (hist.shouldLog()) {
						call = new MethodCall(NumericalFeatureImpl.this, "setResult");
					}
					
			        // The operation is reached through the feature handed to execute, and that
			        // feature is what gets passed to setResult.
			        feature.setResultLocal();
			        
					if (hist.shouldLog()) {
						((HistoryImpl)hist).log(call);
					}
					
					return null;
				}
			} );
		}
		else {
			this.setResultLocal();
		}
	}
	
	public void appendResult() {
		final ClientManager clientManager = ClientServerUtil.getClientManager();	
		
		// Same structure as setResult, calling the operation's appendResult instead.
		if (clientManager != null && !clientManager.isWritable(this)) {
			clientManager.modify(this, new TransactionalOperation<NumericalFeatureImpl>() {
				public Object execute(NumericalFeatureImpl feature) {
					final History hist = feature.getModel().hist();

					MethodCall call = null;
					
					if (hist.shouldLog()) {
						call = new MethodCall(NumericalFeatureImpl.this, "appendResult");
					}
					
			        feature.appendResultLocal();
			        
					if (hist.shouldLog()) {
						((HistoryImpl)hist).log(call);
					}
					
					return null;
				}
			} );
		}
		else {
			this.appendResultLocal();
		}
	}
	
	/**
	 * Hands this feature to its own operation, which must implement INumericalOperation.
	 */
	private void setResultLocal() {
		((INumericalOperation)this.getOperation()).setResult(this);
	}
	
	private void appendResultLocal() {
		((INumericalOperation)this.getOperation()).appendResult(this);
	}
	
	private int[] computeVertexElements() {
		return ((INumericalOperation)this.getOperation()).getElind();
	}
	
	/**
	 * Asks the operation for the three-dimensional data with the boolean set to true.
	 */
	private double[][][] computeData() {
		return ((INumericalOperation)this.getOperation()).getData(true);
	}
	
	private double[][] computeDataAt(int optionalData) {
		return ((INumericalOperation)this.getOperation()).getData(true, optionalData);
	}
	
	private double[][][] computeImagData() {
		return ((INumericalOperation)this.getOperation()).getData(false);
	}
	
	private double[][] computeImagDataAt(int optionalData) {
		return ((INumericalOperation)this.getOperation()).getData(false, optionalData);
		
	}
	
	private boolean computeComplex() {
		return ((INumericalOperation)this.getOperation()).isComplex();
	}
	
	private boolean computeComplexAt(int optionalData) {
		return ((INumericalOperation)this.getOperation()).isComplex(optionalData);
	}
	
	
	/**
	 * Package-private; runs the operation's execute and is the local step behind run().
	 */
	void getModifiedBy() {
		((INumericalOperation)this.getOperation()).execute();
	}
	
	@Override
	public ISelectionFilter getSelectionFilter(AbstractSelection associatedSel)
	{
		// The filter comes from the operation, built for this feature.
		return ((INumericalOperation)this.getOperation()).getSelectionFilter(this);
	}
	
	/**
	 * Casts getFeature() to NumericalFeatureList; a feature held by another list type would throw
	 * ClassCastException here.
	 */
	NumericalFeatureList currentTag() {
		return (NumericalFeatureList)this.getFeature();
	}
	
	@Override
	protected String getOwnModel() {
        // With an operation ID of op1 this returns export_op1.
        return "export_" + this.getOperationID();
    }
	
	@Override
	protected ModelFeature getModelFeatureType()
	{
		// Reports the NUMERICAL model feature type.
		return ModelFeature.NUMERICAL;
	}
	
	@Override
	PropFeatureList getXmeshScopeDot()
	{
		// Returns the same list as currentTag(), with the same cast.
		return currentTag();
	}
	
}
