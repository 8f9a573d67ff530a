/*
 * Holds one optimization feature whose four string settings (constr, lbound, ubound, field) are
 * written through applyString and read back through readString. The same feature also turns a
 * least-squares setup into element syntax. Each public setter sends the write through the client
 * manager as a transaction when a manager exists and the entity is not writable, and logs a
 * MethodCall in the model history when logging is on. Otherwise the setter applies the write
 * directly. toElementSyntax reads the geometry, domain, column and parameter arrays stored on the
 * entity, checks their counts and feeds them into an ElOptLsq, whose written form is the single
 * returned string. The operation hooks create an OPT operation keyed by this feature's operation
 * ID.
 */
package com.zentaria.model.internal.impl;

import com.zentaria.clientserver.util.ClientManager;
import com.zentaria.clientserver.util.ClientServerUtil;
import com.zentaria.model.applapi.IVariableData;
import com.zentaria.model.element.ElOptLsq;
import com.zentaria.model.history.MethodCall;
import com.zentaria.model.internal.GeomSequence;
import com.zentaria.model.internal.History;
import com.zentaria.model.internal.Model;
import com.zentaria.model.internal.ModelEntity;
import com.zentaria.model.internal.ModelFactory;
import com.zentaria.model.internal.ModelPackage;
import com.zentaria.model.internal.OptFeature;
import com.zentaria.model.internal.PropFeatureList;
import com.zentaria.model.operations.IOperation;
import com.zentaria.model.operations.IOptOperation;
import com.zentaria.model.operations.OperationManager;
import com.zentaria.model.operations.OperationType;
import com.zentaria.model.util.DomainInfo;
import com.zentaria.model.util.ElementWriter;
import com.zentaria.model.util.ModelInternalUtil;
import com.zentaria.nativeutil.ExpressionConverter;
import com.zentaria.util.messages.MessageLog;
import com.zentaria.util.exceptions.FlException;

import java.util.ArrayList;
import java.util.List;
import java.util.Vector;

import org.eclipse.emf.ecore.EClass;

public class OptFeatureImpl extends PropFeatureImpl implements OptFeature
{

	protected OptFeatureImpl()
	{
		super();
	/*empty*/
	}

	@Override
	protected EClass eStaticClass()
	{
		return ModelPackage.Literals.OPT_FEATURE;
	}


	public void constr( String value )
	{
		// if a client manager is present and this entity is not writable, the call runs as a transaction, else the internal method is called directly
		final String text = value;
		final ClientManager manager = ClientServerUtil.getClientManager();
		if ((manager != null) && !manager.isWritable(this)) {
			// The transaction writes to the target object the manager passes in. The MethodCall is
			// built before the write and logged only after the write returns, so a write that
			// throws is never recorded in the history.
			manager.modify(this, new ClientManager.TransactionalOperation<OptFeatureImpl>() {
				public Object execute(OptFeatureImpl target) {
					History history = target.getModel().hist();
					MethodCall mc = null;
					if (history.shouldLog()) {
						mc = new MethodCall(OptFeatureImpl.this, "constr", text);
					}
					target.hasPropertyDefined(text);
					if (history.shouldLog()) {
						((HistoryImpl) history).log(mc);
					}
					return null;
				}
			});
		}
		else {
			hasPropertyDefined(value);
		}
	}
   
    /**
     * Stores value under the "constr" key; constr(String) calls this on both its transactional and
     * its direct path.
     */
    private void hasPropertyDefined(String value) {
	   this.applyString("constr", value ); 
	}


    public void lbound( String value )
	{
    	// if a client manager is present and this entity is not writable, the call runs as a transaction, else the internal method is called directly
    	final String text = value;
		final ClientManager manager = ClientServerUtil.getClientManager();
		if ((manager != null) && !manager.isWritable(this)) {
			manager.modify(this, new ClientManager.TransactionalOperation<OptFeatureImpl>() {
				public Object execute(OptFeatureImpl target) {
					History history = target.getModel().hist();
					MethodCall mc = null;
					if (history.shouldLog()) {
						mc = new MethodCall(OptFeatureImpl.this, "lbound", text);
					}
					target.getReferenceList(text);
					if (history.shouldLog()) {
						((HistoryImpl) history).log(mc);
					}
					return null;
				}
			});
		}
		else {
			getReferenceList(value);
		}
	}

    /**
     * Stores value under the "lbound" key for lbound(String), on either path.
     */
    private void getReferenceList(String value) {
		this.applyString("lbound", value);
	}


	public void ubound( String value )
	{
		// if a client manager is present and this entity is not writable, the call runs as a transaction, else the internal method is called directly
		final String text = value;
		final ClientManager manager = ClientServerUtil.getClientManager();
		if ((manager != null) && !manager.isWritable(this)) {
			manager.modify(this, new ClientManager.TransactionalOperation<OptFeatureImpl>() {
				public Object execute(OptFeatureImpl target) {
					History history = target.getModel().hist();
					MethodCall mc = null;
					if (history.shouldLog()) {
						mc = new MethodCall(OptFeatureImpl.this, "ubound", text);
					}
					target.getReferenceContainer(text);
					if (history.shouldLog()) {
						((HistoryImpl) history).log(mc);
					}
					return null;
				}
			});
		}
		else {
			getReferenceContainer(value);
		}
	}

	/**
	 * Stores value under the "ubound" key for ubound(String), on either path.
	 */
	private void getReferenceContainer(String value) {
		this.applyString("ubound", value);
	}


	public void field( String value )
	{
		// if a client manager is present and this entity is not writable, the call runs as a transaction, else the internal method is called directly
		final String text = value;
		final ClientManager manager = ClientServerUtil.getClientManager();
		if ((manager != null) && !manager.isWritable(this)) {
			manager.modify(this, new ClientManager.TransactionalOperation<OptFeatureImpl>() {
				public Object execute(OptFeatureImpl target) {
					History history = target.getModel().hist();
					MethodCall mc = null;
					if (history.shouldLog()) {
						mc = new MethodCall(OptFeatureImpl.this, "field", text);
					}
					target.setFieldInternal(text);
					if (history.shouldLog()) {
						((HistoryImpl) history).log(mc);
					}
					return null;
				}
			});
		}
		else {
			setFieldInternal(value);
		}
	}

	/**
	 * Stores value under the "field" key for field(String), on either path.
	 */
	private void setFieldInternal(String value) {
		this.applyString("field", value);
	}

	
	/**
	 * Returns whatever was last stored under "constr", read through currentTag.
	 */
	public String constr() 
	{
		return this.currentTag();
	}

	private String currentTag() {
		return this.readString("constr");
	}


	public String lbound()
	{
		return this.getXmeshScopeDot();
	}

	private String getXmeshScopeDot() {
		return this.readString("lbound");
	}


	public String ubound() 
	{
		return this.collectChoiceDependents();
	}

	private String collectChoiceDependents() {
		return this.readString("ubound");
	}


	public String field()
    {
		return this.checkSelectionPresent();
	}

	private String checkSelectionPresent() {
		return this.readString("field");
	}


	/**
	 * Get element version of information in this entity.
	 */
	@Override
	public List<String> toElementSyntax() {
		// Only features whose operation ID is "LeastSquares" produce output; any other ID yields
		// an empty list.
		if (!"LeastSquares".equals(getOperationID())) {
			return new ArrayList(0);
		}
		ArrayList<GeomSequence> gss = new ArrayList<>();
		ModelEntity derivedFromEntity = this.getDerivedFrom();
		// Geometry comes from the selection's geom when one is set, otherwise from the parent
		// model of the entity this one derives from; if neither has a geometry, gss stays empty.
		if (this.hasSelection() && this.getSelection().geom() != null) {
			gss.add(this.getModel().geom(this.getSelection().geom()));
		}
		else if (derivedFromEntity != null && derivedFromEntity.getParentModel().getGeom() != null) {
			gss.add(derivedFromEntity.getParentModel().getGeom());
		}
		SelectionEntityImpl.OUTDOMS outDoms = SelectionEntityImpl.OUTDOMS.BOTH;
		DomainInfo[] domainInfos = this.getDomainInfo(outDoms);
		ElOptLsq lsq = new ElOptLsq(gss, domainInfos);
		// replace removes every "root." occurrence, so "root.obj" becomes "obj".
		lsq.setVar(this.getString("varname").replace("root.", ""));
		String fileName = this.getString("filename");
		Model model = this.getModel().getCurrentModel();
		// The file name is resolved against the current model, and the absolute path of the
		// resulting file is what ElOptLsq stores.
		lsq.setFileName(ModelInternalUtil.getExistingFileOrThrow(fileName, model).getAbsolutePath());
		String usedFrameTag = this.getString("usedframe");
		String frameName = (gss != null && gss.size() > 0 && usedFrameTag.length() > 0) ? 
				((FrameImpl)model.geom(gss.get(0).tag()).getFrame(usedFrameTag)).identifier() : "";
		// Retrieve selection
		String[] inds = this.getStringArray("useddomains");
		// Used domains are added in the order they are stored.
		for (int i = 0; i < inds.length; i++) {
			lsq.addDomain(inds[i]);
    	}
		// Retrieve column definitions
		String[] columnTypes = this.getStringArray("columntypes");
		String[] columnExprs = this.getStringArray("columnexprs");
		String[] columnNames = this.getStringArray("columnnames");
		String[] columnUnits = this.getStringArray("columnunits");
		String[] columnexprsweights = this.getStringArray("columnexprsweights");
		String[] columnSources = this.getStringArray("columnsources");
		// Types and expressions must have equal counts. Names may be absent, but if any are given
		// their count must match too. Units, sources and weights are not checked and may be
		// shorter.
		if (columnTypes.length != columnExprs.length) {
			throw new FlException("The_number_of_columns_does_not_match_the_number_of_expressions");
		}
		if ((columnNames.length > 0) && (columnTypes.length != columnNames.length)) {
			throw new FlException("The_number_of_columns_does_not_match_the_number_of_names");
		}
		for (int i = 0; i < columnTypes.length; i++) 
		{
			// The type is added before the supported-type check below, so a column of any other
			// type still records its type but none of its other values.
			lsq.addColumnType(columnTypes[i]);
			String columnExpr = "";
			if (columnExprs.length > i) {
				// A "value" expression is expanded to complete variable names in this entity's
				// scope, has its root prefix removed, and is converted with this entity's
				// converter. Columns of every other type keep the expression text as given.
				if (columnTypes[i].equals("value")) {
					IVariableData varData = this.getModel().physics().getVarData();
					String completeExprName = varData.replaceWithCompleteNames(columnExprs[i], this.scopeDot());
					String newColExpr = varData.checkRemoveRoot(completeExprName);
					columnExpr = ExpressionConverter.convert(newColExpr, getConverter(), new boolean[0]);
				}
				else {
					columnExpr = columnExprs[i];
				}
			}
			// Missing entries fall back to defaults: a missing name, unit or source gives "", and
			// a missing weight gives "1". For example, types {"time","value"} with weights {"2"}
			// give weights "2" and "1".
			String columnName  = (columnNames.length > i) ? columnNames[i] : "";
			String columnUnit  = (columnUnits.length > i) ? columnUnits[i] : "";
			String columnSource = (columnSources.length > i) ? columnSources[i] : "";
			String columnExprWeight = (columnexprsweights.length > i) ? columnexprsweights[i] : "1";
			// Columns of an unknown type are skipped with a warning
			if (columnTypes[i].equals("value") 
				 	|| columnTypes[i].equals("time")
				 	|| columnTypes[i].equals("param")
				 	|| columnTypes[i].equals("paramindex")
				 	|| columnTypes[i].equals("coord")
				 	|| columnTypes[i].equals("coordindex")
					|| columnTypes[i].equals("node")
					|| columnTypes[i].equals("none")) {
				lsq.addColumnExpr(columnExpr);
				lsq.addColumnName(columnName);
				lsq.addColumnUnit(columnUnit);
				lsq.addColumnExprWeight(columnExprWeight);
				lsq.addColumnSource(columnSource);
			}
			else
			{
				// An unsupported column is not rejected; only a message is logged and the loop
				// goes on.
				MessageLog.log("Warning:_Only_columntypes_value,_time,_param,_coord_and_none_supported_by_the_solver");
			}
		}
		// Retrieve parameters
		String[] paramnames = this.getStringArray("paramnames");
		String[] paramexprs = this.getStringArray("paramexprs");
		// Names and values must pair one to one, so a mismatch throws before any parameter is
		// added.
		if (paramnames.length != paramexprs.length) {
			throw new FlException("The_number_of_parameters_is_different_from_the_number_of_values");
		}
		for (int k = 0; k < paramnames.length && k < paramexprs.length; k++) 
		{
			lsq.addParamName(paramnames[k]);
			lsq.addParamExpr(paramexprs[k]);
		}
    	// The whole least-squares element is written into one string, which is returned as the
    	// only list entry.
    	ElementWriter writer = new ElementWriter();
    	lsq.toElemSyntax(writer);
    	Vector<String> contrib = new Vector<>(1);
        contrib.add(writer.toString());
    	return contrib;
	}


	/**
	 * Return a new OptFeatureList instance as Model container for this Feature.
	 * @return A new OptFeatureList instance.
	 */
	protected PropFeatureList createFeatureList() 
	{
		// Each call builds a fresh OptFeatureList from the factory; nothing is cached here.
		return ModelFactory.eINSTANCE.createOptFeatureList();
	}

	
	/**
	 * Create and return the model operation for this model entity which
	 * handles various methods and operations performed on this entity.
	 * @return Model operation for this model entity.
	 */
	@Override
	protected IOperation createOperation() 
	{
		// The operation is stored with setOperation before the initialize service call, and is
		// then returned.
		IOperation operation = OperationManager.create(OperationType.OPT, getOperationID());
		setOperation(operation);
		DbLayerOnly.service("IOptOperation.initialize");
		return operation;
	}

	
    @Override
    protected void postInitialize()
    {
		DbLayerOnly.service("IOptOperation.postCreateInit");
	}

	
	@Override
	protected void setupOperation() 
	{
		DbLayerOnly.service("IOptOperation.addEventHandlers");
	}

	
	@Override
	protected String getOwnModel()
	{
		return "OptFeature";
	}

	
	@Override
	protected String doGetDefaultName() 
	{
		// No default name is supplied.
		return null;
	}
}
