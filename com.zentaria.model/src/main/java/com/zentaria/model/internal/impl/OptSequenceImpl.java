/*
 * Groups the parts of an optimization sequence: an objective list, a gconstr list, a bound list
 * and a constraint list. Each list getter creates its list on first access and binds it to this
 * sequence's model. The three feature lists are also bound to this sequence and to their matching
 * list type. Each new list is then stored, so later calls return the same object. The lookups by
 * tag, createReset and toElementSyntax go through these getters rather than the raw ...Gen
 * getters, which return null while a list is unset.
 */
package com.zentaria.model.internal.impl;

import com.zentaria.model.element.ElConst;
import com.zentaria.model.internal.Constr;
import com.zentaria.model.internal.ConstrList;
import com.zentaria.model.internal.ModelFactory;
import com.zentaria.model.internal.ModelPackage;
import com.zentaria.model.internal.OPTLIST_TYPE;
import com.zentaria.model.internal.OptFeature;
import com.zentaria.model.internal.OptFeatureList;
import com.zentaria.model.internal.OptSequence;
import com.zentaria.model.internal.PropFeature;
import com.zentaria.model.util.ElementWriter;

import java.util.ArrayList;
import java.util.List;

import org.eclipse.emf.ecore.EClass;

public class OptSequenceImpl extends ModelEntityImpl implements OptSequence 
{
	
	protected OptSequenceImpl()
	{
		super();
	/*empty*/
	}

	@Override
	protected EClass eStaticClass()
	{
		return ModelPackage.Literals.OPT_SEQUENCE;
	}

	/**
	 * setModel, setSequence and setOptListType all run before setObjective, so the list is fully
	 * set up by the time it is stored.
	 */
	public OptFeatureList getObjective() {
		OptFeatureList objective = this.getObjectiveGen();
		if (objective == null) {
			objective = ModelFactory.eINSTANCE.createOptFeatureList();
			objective.setModel(this.getModel());
			objective.setSequence(this);
			objective.setOptListType(OPTLIST_TYPE.OBJECTIVE);
			this.setObjective(objective);
		}
		return objective;
	}


	/**
	 * Raw read of the objective feature, which is null until getObjective has created the list.
	 */
	public OptFeatureList getObjectiveGen() {
		return (OptFeatureList) this.eGet(ModelPackage.Literals.OPT_SEQUENCE__OBJECTIVE, true);
	}

	
	public void setObjective(OptFeatureList obj) {
		this.eSet(ModelPackage.Literals.OPT_SEQUENCE__OBJECTIVE, obj);
	}
	
	
	public OptFeatureList getGconstr() {
		OptFeatureList gconstr = this.getGconstrGen();
		if (gconstr == null) {
			gconstr = ModelFactory.eINSTANCE.createOptFeatureList();
			gconstr.setModel(this.getModel());
			gconstr.setSequence(this);
			gconstr.setOptListType(OPTLIST_TYPE.GCONSTR);
			this.setGconstr(gconstr);
		}
		return gconstr;
	}

	
	public OptFeatureList getGconstrGen() {
		return (OptFeatureList) this.eGet(ModelPackage.Literals.OPT_SEQUENCE__GCONSTR, true);
	}

	
	public void setGconstr(OptFeatureList obj) {
		this.eSet(ModelPackage.Literals.OPT_SEQUENCE__GCONSTR, obj);
	}
	
	public OptFeatureList getBound() {
		OptFeatureList bound = this.getBoundGen();
		if (bound == null) {
			bound = ModelFactory.eINSTANCE.createOptFeatureList();
			bound.setModel(this.getModel());
			bound.setSequence(this);
			bound.setOptListType(OPTLIST_TYPE.BOUND);
			this.setBound(bound);
		}
		return bound;
	}

	
	public OptFeatureList getBoundGen() {
		return (OptFeatureList) this.eGet(ModelPackage.Literals.OPT_SEQUENCE__BOUND, true);
	}

	
	public void setBound(OptFeatureList obj) {
		this.eSet(ModelPackage.Literals.OPT_SEQUENCE__BOUND, obj);
	}
		
	
	/**
	 * Unlike the three feature lists, the constraint list gets only the model. After the list is
	 * stored, the value is read again through getConstrGen.
	 */
	public ConstrList getConstr() {
		if (this.getConstrGen() == null) {
			ConstrList constr = ModelFactory.eINSTANCE.createConstrList();
			constr.setModel(this.getModel());
			this.setConstr(constr);
		}
		return this.getConstrGen();
	}


	public ConstrList getConstrGen() {
		return (ConstrList) this.eGet(ModelPackage.Literals.OPT_SEQUENCE__CONSTR, true);
	}

	
	public void setConstr(ConstrList obj) {
		this.eSet(ModelPackage.Literals.OPT_SEQUENCE__CONSTR, obj);
	}
	
	
	public OptFeatureList objective() 
	{
		return this.findContainingModel();
	}

	private OptFeatureList findContainingModel() 
	{
		return this.getObjective();
	}


	public OptFeature objective( String value ) 
	{
		return this.applyVersion(value);
	}

	OptFeature applyVersion( String value ) 
	{
		// Looks up the objective entry with this tag, passing "opt_feature" as the entity kind.
		return (OptFeature) this.getEntityByTag(getObjective(), value, "opt_feature");
	}


	public ConstrList constr() 
	{
		return this.getHelpText();
	}
	
	
	public OptFeatureList gconstr() 
	{
		return this.getModifiedBy();
	}
	
	private OptFeatureList getModifiedBy() {
		return this.getGconstr();
	}
	
	
	public OptFeature gconstr( String value ) 
	{
		return this.findAttribute(value);
	}

	OptFeature findAttribute( String value ) 
	{
		return (OptFeature) this.getEntityByTag(getGconstr(), value, "opt_feature");
	}
	
	
	public OptFeatureList bound() 
	{
		return this.currentTag();
	}

	private OptFeatureList currentTag() {
		return this.getBound();
	}
	

	public void createReset(OptSequence source, boolean clean) {
		// Common state is reset first, then each child list from its counterpart in source. The
		// getters on this side create any missing list before it is reset.
		this.createResetCommon(source, clean);
		this.getObjective().createReset(source.getObjective(), clean);
		this.getGconstr().createReset(source.getGconstr(), clean);
		this.getBound().createReset(source.bound(), clean);
		this.getConstr().createReset(source.getConstr(), clean);
	}


	public OptFeature bound( String value ) 
	{
		return this.stripNumberSuffix(value);
	}

	OptFeature stripNumberSuffix( String value ) 
	{
		return (OptFeature) this.getEntityByTag(getBound(), value, "opt_feature");
	}

	
	private ConstrList getHelpText() {
		return this.getConstr();
	}
	
	
	public Constr constr( String value ) 
	{
		return this.findConstr(value);
	}

	Constr findConstr( String value ) 
	{
		// Constraints are looked up with the kind "constraint", not "opt_feature".
		return (Constr) this.getEntityByTag(this.getConstr(), value, "constraint");
	}

	
	/**
	 * Get element version of information in this entity.
	 */
	@Override
	public List<String> toElementSyntax() {
		List<String> elements = new ArrayList<String>();
		// An inactive sequence contributes no element syntax at all.
		if (!this.isActive()) {
			return elements;
		}
		// Constraint elements come first, then the objective features' elements; the gconstr and
		// bound lists are not written here.
		elements.addAll(((ModelEntityListImpl)this.getConstr()).toElementSyntax());
		elements.addAll(((OptFeatureListImpl)this.getObjective()).toElementSyntax());
		String objective = "";
		// Joins the objective variable names with "+", skipping any name that is empty once
		// "root." is removed. For example, "root.f1", "" and "root.f2" give "f1+f2" after the
		// trailing "+" is cut off.
		for (PropFeature feature : this.getObjective()) {
			if (feature.getString("varname").replace("root.", "").length() > 0) {
				objective += feature.getString("varname").replace("root.", "") + "+";
			}
		}
		if (objective.length() > 0) {
			objective = objective.substring(0, objective.length() - 1);
		}
		ElConst consts = new ElConst();
		// The joined names become the constant all_obj_contrib, whose value is empty when no
		// objective has a name.
		consts.addConst(new String[] {"all_obj_contrib"}, new String[] {objective}, new String[0]);
		ElementWriter writer = new ElementWriter();
		consts.toElemSyntax(writer);
		elements.add(writer.toString());
		return elements;
	}
	
	
	@Override
	protected String doGetDefaultName() 
	{
		return null;
	}


	@Override
	protected String getOwnModel()
	{
		return "OptSequence";
	}
}
