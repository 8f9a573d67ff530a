/*
 * Stores one physics field's field name and component names as EMF features and keeps them
 * consistent across every physics in the model. The setters validate names against the application
 * field that getField looks up and caches. They reject component names already used by other
 * fields, and they treat fields that share a field name as tied, giving them identical components.
 * The public component, field and fieldname methods call the package-private with/apply helpers
 * directly when no client manager exists or the entity is writable. Otherwise they run the helper
 * through the client manager's transactional modify and log a MethodCall to history when logging
 * is on. setField stores the ID and cached field, then fills in default names.
 */
package com.zentaria.model.internal.physics.impl;

import com.zentaria.clientserver.util.ClientManager;
import com.zentaria.clientserver.util.ClientServerUtil;
import com.zentaria.model.applapi.IApplField;
import com.zentaria.model.history.MethodCall;
import com.zentaria.model.internal.History;
import com.zentaria.model.internal.impl.HistoryImpl;
import com.zentaria.model.internal.impl.ModelEntityImpl;
import com.zentaria.model.internal.physics.Physics;
import com.zentaria.model.internal.physics.PhysicsField;
import com.zentaria.model.internal.physics.PhysicsPackage;
import com.zentaria.model.util.MultiphysicsUtil;
import com.zentaria.util.exceptions.FlException;
import com.zentaria.util.methods.UtilMethods;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

import org.eclipse.emf.ecore.EClass;

public class PhysicsFieldImpl extends ModelEntityImpl implements PhysicsField {
	
	/**
	 * When non-null, applyDefaults uses these instead of names generated by the application field;
	 * setDefaultComponents fills defaultComponents.
	 */
	private String defaultFieldName = null;
	private String[] defaultComponents = null;

	protected PhysicsFieldImpl() {
		super();
	}

	@Override
	protected EClass eStaticClass() {
		return PhysicsPackage.Literals.PHYSICS_FIELD;
	}

	public String getApplfieldID() {
		return (String) eGet(PhysicsPackage.Literals.PHYSICS_FIELD__APPLFIELD_ID, true);
	}

	public void setApplfieldID(String newApplfieldID) {
		eSet(PhysicsPackage.Literals.PHYSICS_FIELD__APPLFIELD_ID, newApplfieldID);
	}

	public String[] getComponents() {
		return (String[]) eGet(PhysicsPackage.Literals.PHYSICS_FIELD__COMPONENTS, true);
	}

	public void setComponents(String[] newComponents) {
		
		// Check that the components are valid and appropriate for this field.
		String errmsg = getField().checkCompNames(newComponents, getTag(), getApplmode().getApp());
		if(errmsg != null) throw new FlException(errmsg);

		// Fields with the same field name are tied to this one, so they are synced afterwards and
		// their components are left out of the uniqueness set, since tied fields share names.
		List<PhysicsField> sameFieldnamePhysicsFields= new ArrayList<PhysicsField>();
		Set<String> compNames = new HashSet<String>(); 
		
		for(Physics phys: getModel().physics())
			for(PhysicsField field: phys.field()) {
				if(field == (PhysicsField)this) continue;     // Don't check the current field.
				if(field.getFieldname().equals(getFieldname())) 
					sameFieldnamePhysicsFields.add(field);
				else
					compNames.addAll(Arrays.asList(field.getComponents()));   // All names of other fields.
			}

		// Only collisions with untied fields are rejected; repeats within newComponents are left
		// to checkCompNames.
		for(String s: newComponents)
			if(compNames.contains(s)) throw new FlException("The_variable_names_must_be_unique");

		// For a fixed one-dimensional field, or one whose field name is not shown, the field name
		// follows the first component: components {"T2"} on a field named "T" rename it to "T2"
		// through setFieldnameGen, bypassing setFieldname's tie checks.
		if(((!getField().isVarDim() && getField().getAllowedDim().length==1 && getField().getAllowedDim()[0]==1)
			|| !getField().showFieldName())
		   && newComponents.length > 0 && !newComponents[0].equals(getFieldname()))
			setFieldnameGen(newComponents[0]);   // The first component becomes the field name.

		if(!UtilMethods.arraysEqual(newComponents,getComponents()))	
			setComponentsGen( newComponents );
		
		// Each tied field gets its own copy, so no two fields hold the same array instance.
		for(PhysicsField f: sameFieldnamePhysicsFields) {  // Keep fields sharing this field name in sync.
			if(!UtilMethods.arraysEqual(getComponents(), f.component()))
				((PhysicsFieldImpl)f).setComponentsGen(UtilMethods.copyOf(getComponents()));
		}
		
	}
	
	/**
	 * Raw write with no validation or tie sync; public callers should go through setComponents.
	 */
	public void setComponentsGen(String[] newComponents) {
		eSet(PhysicsPackage.Literals.PHYSICS_FIELD__COMPONENTS, newComponents);
	}

	/**
	 * refreshIfInvalid runs first so a stale cache is noticed; a null cache is then filled by
	 * looking up the stored ID in the physics' application.
	 */
	public IApplField getField() {
		// Check that the cached field is still ok.
		((PhysicsImpl)getApplmode()).refreshIfInvalid();
		if(getFieldGen() == null)
			setFieldGen(getApplmode().getApp().getApplField(getApplfieldID()));
		return getFieldGen();
	}

	public IApplField getFieldGen() {
		return (IApplField) eGet(PhysicsPackage.Literals.PHYSICS_FIELD__FIELD, true);
	}

	public void setFieldGen(IApplField newField) {
		eSet(PhysicsPackage.Literals.PHYSICS_FIELD__FIELD, newField);
	}

	/**
	 * The ID and cache must be set before applyDefaults, which calls getField and would otherwise
	 * resolve the old ID.
	 */
	public void setField(IApplField newIApplField) {
		setApplfieldID(newIApplField.getApplFieldID());
		setFieldGen(newIApplField);
		applyDefaults();
	}

	public Physics getApplmode() {
		return (Physics) eGet(PhysicsPackage.Literals.PHYSICS_FIELD__APPLMODE, true);
	}

	public void setApplmode(Physics newApplmode) {
		eSet(PhysicsPackage.Literals.PHYSICS_FIELD__APPLMODE, newApplmode);
	}

	public String getFieldname() {
		return (String) eGet(PhysicsPackage.Literals.PHYSICS_FIELD__FIELDNAME, true);
	}

	public void setFieldname(String newFieldname) {
		if(newFieldname.equals(getFieldname())) return;  // No change.		
				
		IApplField field = getField();
		
		PhysicsField tiedField = null;
		boolean tiedWithOldFieldname = false;
		
		// tiedField ends as the last other field already using the new name; tiedWithOldFieldname
		// records whether leaving the current name would leave behind fields that share these
		// components.
		for(Physics phys: getModel().physics())
			for(PhysicsField pfield: phys.field()) {
				if(pfield == (PhysicsField)this) continue;
				if(pfield.getFieldname().equals(newFieldname)) 
					tiedField = pfield;
				if(pfield.getFieldname().equals(getFieldname())) 
					tiedWithOldFieldname = true;			
			}
		
		String[] newComps = null;
		boolean setCompNames = false;
		
		// Leaving a tie: fresh component names are generated so they avoid every field and
		// component name of the model, keeping the current component count.
		if(tiedWithOldFieldname) {    // The field was tied with other, update its components.	
            HashSet<String> names = MultiphysicsUtil.getAllFieldNames(getModel(), getApplmode().tag());  // All field names in model (includes dep vars).
            names.addAll(MultiphysicsUtil.getAllCompNames(getModel(), getApplmode().tag()));         // All component names in model.
            String[] newGeneratedCompNames = field.makeDefaultCompNames(getFieldname(), names);
            newComps = field.makeNewCompNames(getFieldname(), newGeneratedCompNames, getComponents().length, names);
            setCompNames = true;
		}
		
		// Joining a tie overrides the names generated above with a copy of the tied field's
		// components, but only if dimensions and units match.
		if(tiedField != null) { // There is already a field with this name; make sure tying to it is ok.		
			// Checks for compatibility
			IApplField otherField = tiedField.getField();
			if(field.isVarDim() != otherField.isVarDim() ||
			   !Arrays.equals(field.getAllowedDim(), otherField.getAllowedDim()) ||
			   !Arrays.equals(field.getUnitString(), otherField.getUnitString()))
				throw new FlException("Only_fields_of_the_same_type_and_unit_can_be_tied_together_using_a_common_field_name");
			
			newComps = UtilMethods.copyOf(tiedField.getComponents());
			setCompNames = true;
		}   // tie field.
		
		// The name is validated after the tie checks and before any write, so a rejected name
		// leaves the field unchanged.
		String errmsgfname = field.checkFieldName(newFieldname, getTag(), getApplmode().getApp());
		if(errmsgfname != null)  throw new FlException(errmsgfname);
		
		setFieldnameGen(newFieldname);
		if(setCompNames)
			this.setComponentsGen(newComps);
		
		// For dimension one fields, always set the component to be the fieldname.
		if(!(!field.isVarDim() && field.getAllowedDim().length==1 && field.getAllowedDim()[0] == 1)) return;
		String[] names = new String[1]; names[0]=newFieldname;
		setComponentsGen(names);  // Set component names to equal the new field name.
	}

	public void setFieldnameGen(String newFieldname) {
		eSet(PhysicsPackage.Literals.PHYSICS_FIELD__FIELDNAME, newFieldname);
	}

	/**
	 * The MethodCall records this instance, the arguments and the result, while the change itself
	 * is made on the entity the client manager passes to execute.
	 */
	public PhysicsField component(final String[] names) {
	    ClientManager cm = ClientServerUtil.getClientManager();
	    if (cm != null && !cm.isWritable(this)) {
	    	return (PhysicsField)cm.modify(this,
	    			new ClientManager.TransactionalOperation<PhysicsFieldImpl>() {

						public Object execute(PhysicsFieldImpl mode) {
							History hist = mode.getModel().hist();
							MethodCall call = null;
							if (hist.shouldLog()) {
								call = new MethodCall(PhysicsFieldImpl.this, "component", new Object[]{names});
							}
							PhysicsField result = mode.withComponents(names);
							if (hist.shouldLog()) {
								call.setReturn(result);
								((HistoryImpl) hist).log(call);
							}
							return result;
						}
	    	});
	    }
		return withComponents(names);
		
	}

	/**
	 * The index is one-based, as withComponentAt expects.
	 */
	public PhysicsField component(final int index, final String value) {
		ClientManager cm = ClientServerUtil.getClientManager();
	    if (cm != null && !cm.isWritable(this)) {
	    	final int indexArg = index;
	    	final String valueArg = value;
	    	return (PhysicsField)cm.modify(this,
	    			new ClientManager.TransactionalOperation<PhysicsFieldImpl>() {

						public Object execute(PhysicsFieldImpl mode) {
							History hist = mode.getModel().hist();
							MethodCall call = null;
							if (hist.shouldLog()) {
								call = new MethodCall(PhysicsFieldImpl.this, "component", new Object[]{indexArg, valueArg});
							}
							PhysicsField result = mode.withComponentAt(indexArg, valueArg);
							if (hist.shouldLog()) {
								call.setReturn(result);
								((HistoryImpl) hist).log(call);
							}
							return result;
						}
	    	});
	    }
		return withComponentAt(index, value);
		
	}

	public String[] component() {

		return getComponentsCopy();
	}
	
	/**
	 * Runs the full setComponents validation, so invalid or duplicate names throw FlException.
	 */
	PhysicsField withComponents(String[] names) {
		this.setComponents(names);
		return this;
	}
	
	/**
	 * With two components, index 1 replaces the first, index 3 appends a third, and index 4 throws
	 * with the vector length attached.
	 */
	PhysicsField withComponentAt(int index, String value) {
		
		String[] allComp = this.getComponentsCopy();
		index--; // transformed to zero-based index
		int oldLength = allComp.length;
		if(index > oldLength){  // strange index
			FlException fle = new FlException("Vector_position_is_out_of_bounds.");			
			fle.addParameterPair("Vector_length", UtilMethods.intToString(oldLength));
			throw fle;
		}
		if(index == oldLength) { // want to add component at end
			String[] newComp = new String[allComp.length+1];
			System.arraycopy(allComp, 0, newComp, 0, allComp.length);
			newComp[oldLength] = value;
			allComp = newComp;
		} 
		else 
			allComp[index] = value; // exchange value at index by value
		// Goes through setComponents so validation and tie syncing apply to single-position edits
		// as well.
		this.setComponents(allComp);
		return this;
	}
	
	/**
	 * Callers get a copy, so editing it never changes the stored array; a null feature yields an
	 * empty array.
	 */
	String[] getComponentsCopy() {
		String[] allComp = this.getComponents();
		if (allComp == null) return new String[0];
		String[] allCompCopy = new String[allComp.length];
		System.arraycopy(allComp,0, allCompCopy, 0,allComp.length);
		return allCompCopy;
	}
	
	String getFieldnameOrEmpty() {
		String fieldName = getFieldname();
		if (fieldName == null) {
			return "";
		}
		return fieldName; 
	}
	
	PhysicsField withFieldname(String value) {
		
		setFieldname(value);
		return this;
		
	}

	/**
	 * The field name goes first because setting it can replace the components (tying or
	 * one-dimensional fields), so the components pushed afterwards win.
	 */
	public void createReset(PhysicsField field, boolean reset) {
		// Only differing values are pushed, and the fieldname before the components. With reset
		// true nothing happens.
		if(!reset && !(this.field().equals(field.field()))) field.field(this.field());
		if(!reset && !Arrays.equals(this.component(), field.component())) field.component(this.component());
	}

	public String field() {
		return this.getFieldnameOrEmpty();
	}

	/**
	 * Same client-manager and history pattern as component, delegating to setFieldname via
	 * withFieldname.
	 */
	public PhysicsField field(final String value) {
		ClientManager cm = ClientServerUtil.getClientManager();
	    if (cm != null && !cm.isWritable(this)) {
	    	final String valueArg = value;
	    	return (PhysicsField)cm.modify(this,
	    			new ClientManager.TransactionalOperation<PhysicsFieldImpl>() {

						public Object execute(PhysicsFieldImpl mode) {
							History hist = mode.getModel().hist();
							MethodCall call = null;
							if (hist.shouldLog()) {
								call = new MethodCall(PhysicsFieldImpl.this, "field", new Object[]{valueArg});
							}
							PhysicsField result = mode.withFieldname(valueArg);
							if (hist.shouldLog()) {
								call.setReturn(result);
								((HistoryImpl) hist).log(call);
							}
							return result;
						}
	    	});
	    }
		return withFieldname(value);
	}

	 /**
	  * Same pattern, delegating to applyFieldnames.
	  */
	 public PhysicsField fieldname(final String[] names) {
		 ClientManager cm = ClientServerUtil.getClientManager();
		    if (cm != null && !cm.isWritable(this)) {
		    	return (PhysicsField)cm.modify(this,
		    			new ClientManager.TransactionalOperation<PhysicsFieldImpl>() {

							public Object execute(PhysicsFieldImpl mode) {
								History hist = mode.getModel().hist();
								MethodCall call = null;
								if (hist.shouldLog()) {
									call = new MethodCall(PhysicsFieldImpl.this, "fieldname", new Object[]{names});
								}
								PhysicsField result = mode.applyFieldnames(names);
								if (hist.shouldLog()) {
									call.setReturn(result);
									((HistoryImpl) hist).log(call);
								}
								return result;
							}
		    	});
		    }
			return applyFieldnames(names);
	 }

	 /**
	  * On a fixed three-dimensional field a single name is the field name: {"u"} renames the
	  * field, while {"u","v","w"} sets the components.
	  */
	 private PhysicsField applyFieldnames(String[] names) {
			IApplField field = this.getField();
			if(!field.isVarDim()
			&& field.getAllowedDim().length==1
			&& field.getAllowedDim()[0] == 3
			&& names.length == 1) return withFieldname(names[0]);
		 
			return withComponents(names);
	 }
	 
	 
	/**
	 * Same pattern, delegating to applyFieldnameAt with a one-based index.
	 */
	public PhysicsField fieldname(final int index,final String value) {
		ClientManager cm = ClientServerUtil.getClientManager();
	    if (cm != null && !cm.isWritable(this)) {
	    	final int indexArg = index;
	    	final String valueArg = value;
	    	return (PhysicsField)cm.modify(this,
	    			new ClientManager.TransactionalOperation<PhysicsFieldImpl>() {

						public Object execute(PhysicsFieldImpl mode) {
							History hist = mode.getModel().hist();
							MethodCall call = null;
							if (hist.shouldLog()) {
								call = new MethodCall(PhysicsFieldImpl.this, "fieldname", new Object[]{indexArg, valueArg});
							}
							PhysicsField result = mode.applyFieldnameAt(indexArg, valueArg);
							if (hist.shouldLog()) {
								call.setReturn(result);
								((HistoryImpl) hist).log(call);
							}
							return result;
						}
	    	});
	    }
		return applyFieldnameAt(index, value);
	}

	/**
	 * Position 1 of a fixed three-dimensional field addresses the field name; every other case
	 * edits that one-based component.
	 */
	private PhysicsField applyFieldnameAt(int index, String value) {
		IApplField field = this.getField();
		if(!field.isVarDim()
		&& field.getAllowedDim().length==1
		&& field.getAllowedDim()[0] == 3
		&& index == 1) return withFieldname(value);
		return withComponentAt(index, value);
	}
	 
	public String[] fieldname() {
		return this.resolveFieldnames();
	}

	/**
	 * Mirrors the setters: a fixed three-dimensional field reports its field name, or "" when
	 * unset, as a one-element array; other fields report a copy of their components.
	 */
	private String[] resolveFieldnames() {
		IApplField field = this.getField();
		if(!field.isVarDim()
		&& field.getAllowedDim().length==1
		&& field.getAllowedDim()[0] == 3) return new String[]{this.getFieldnameOrEmpty()};
		return this.getComponentsCopy();
	}
	 
	/**
	 * {"a","","c"} is stored as {"a","c"}.
	 */
	protected void setDefaultComponents(String[] components) {  // Only non-empty names are kept as defaults.
		List<String> cmps = new ArrayList<String>();
		for(String tmp: components) if(tmp.length() > 0) cmps.add(tmp);
		defaultComponents = cmps.toArray(new String[cmps.size()]); 
	}
	
	/**
	 * All field and component names are gathered once, so generated defaults avoid clashes; the
	 * field name is set first because the default component names are derived from it.
	 */
	private void applyDefaults() {
		IApplField field = getField();
        HashSet<String> names = MultiphysicsUtil.getAllFieldNames(getModel(), getApplmode().tag());  // All field names in model (includes dep vars).
        names.addAll(MultiphysicsUtil.getAllCompNames(getModel(), getApplmode().tag()));         // All component names in model.
		
		if(defaultFieldName != null)
			setFieldname(defaultFieldName);
		else
			setFieldname(field.makeDefaultFieldName(names));
		
		// setComponents may in turn rename a one-dimensional field to its first component.
		if(defaultComponents != null) 
			setComponents(defaultComponents);
		else
			setComponents(field.makeDefaultCompNames(getFieldname(), names));
	}

	@Override
	protected String doGetDefaultName() {
		return null;
	}

	@Override
	protected String getOwnModel() {
		return "PhysicsField";
	}

} // PhysicsFieldImpl
