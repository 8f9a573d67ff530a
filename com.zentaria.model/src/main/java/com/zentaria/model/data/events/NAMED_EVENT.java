/*
 * Named events that nodes can raise, each optionally paired with an inverse event. Constructors
 * wire inverses while constants are created in declaration order. A plain constant points at NONE
 * and a SYMMETRIC one at itself, while a constant that names an earlier partner sets both sides of
 * the pair. Flags also mark which events change order and which keep their handlers on the parent,
 * and numberOfArguments tells how many arguments an event carries.
 */
package com.zentaria.model.data.events;

import com.zentaria.util.methods.ArrayUtil;

public enum NAMED_EVENT {
    NONE,

    RETAG,

    RENAME,

    PREACTIVE,
    /**
     * ACTIVE names PREACTIVE as its inverse, so after construction ACTIVE.getInverse() is
     * PREACTIVE and PREACTIVE.getInverse() is ACTIVE.
     */
    ACTIVE(PREACTIVE),

    MULTIPHYSICS,

    SOLUTION_TOUCHED(Flags.SYMMETRIC),

    SOLUTION_TOUCHED_RESPONSE,

    UNIT_TOUCHED(Flags.SYMMETRIC),

    TOUCHED(Flags.SYMMETRIC),

    DEFEATURING_FOUND(Flags.SYMMETRIC),

    REMOVEALLCHILDRENEVENT,
    ADDALLCHILDRENEVENT(REMOVEALLCHILDRENEVENT),

	REMOVEPARAMETEREVENT,
	ADDPARAMETEREVENT(REMOVEPARAMETEREVENT),

    MODEL_COMPONENT_CHANGED(Flags.SYMMETRIC,Flags.CHANGEORDER),

    MESHNATIIVE_TOUCHED(Flags.SYMMETRIC),

    MESHNATIIVECURRENT_TOUCHED(Flags.SYMMETRIC),

    //The displayed node group has changed
	NODEGROUP_CHANGED(Flags.SYMMETRIC),

	LABEL_TOUCHED,

	//Occurs after a child is added and it has been initialized
	ADDCHILD_INITIALIZED(Flags.ADDEDTOPARENT),
	
	ADD_IGNORE(ADDCHILD_INITIALIZED,Flags.ADDEDTOPARENT),

	PROPERTY_SIDE_EFFECTS,
	
	MULTIPHYSICS_EVENT_TRIGGERED,

	REMOVEDYNAMICPROPERTYEVENT,
	ADDDYNAMICPROPERTYEVENT(REMOVEDYNAMICPROPERTYEVENT),
	
	REFRESH_GEOM_UNIT_CONVERTER,
	PRE_REFRESH_GEOM_UNIT_CONVERTER(REFRESH_GEOM_UNIT_CONVERTER),
	
	CGHANDLER_UPDATE_FROM_SNAPSHOT,
	PRE_CGHANDLER_UPDATE_FROM_SNAPSHOT(CGHANDLER_UPDATE_FROM_SNAPSHOT),
	
	UPDATE_SKETCH_BLOCKED_STATUS,
	
	//When a variable is renamed
	EXPR_RENAME{
		public int numberOfArguments(){
			return 1;
		}
	},
	EXPR_CHANGED(Flags.SYMMETRIC){
		public int numberOfArguments(){
			return 1;
		}
	},
	EXPR_REMOVED{
		public int numberOfArguments(){
			return 1;
		}
	},
	EXPR_MOVED{
		public int numberOfArguments(){
			return 1;
		}
	},
	

	MATERIAL_LIST_TOUCHED,
	LAYERED_SHELL_TOUCHED,
	
	PARAMVALUE_REMOVED,
	
	MODIFIED_PROBLEM,
	
	GEOMETRY_REMOVED,
	
	PROPERTY_VALID_STATE(Flags.SYMMETRIC){
		public int numberOfArguments(){
			return 1;
		}	
	},
	
	REDRAW_REQUESTED,

	VARIABLE_DATABASE_INITIALIZED_AFTER_LOAD,

	DIRTYCOLORSORMATERIALS(Flags.SYMMETRIC),

	DIRTYSYMBOLS(Flags.SYMMETRIC),

	GEOMETRIC_NONLINEARITY_TOUCHED,
			
	ORTHONORMALITY_TOUCHED,
	
	RECONSTRTUCTION_CAPABILITY_CHANGED,
	
	RECONSTRTUCTOR_RESET,

	ADDWARNING,
	
	TABLE_REMOVED;

	private NAMED_EVENT(Flags...flags){
		if(!ArrayUtil.contains(flags, Flags.SYMMETRIC)){
			inverse = defaultInverse();
		}
		else{
			inverse=this;
		}
		this.changeOrder=ArrayUtil.contains(flags, Flags.CHANGEORDER);
		this.parentHoldsEventHandlers=ArrayUtil.contains(flags,Flags.ADDEDTOPARENT);
	}
	private NAMED_EVENT(NAMED_EVENT inverse,Flags...flags){
		if(ArrayUtil.contains(flags,Flags.SYMMETRIC)){
			throw new IllegalArgumentException("Flags.SYMMETRIC not applicable when specifying the inverse.");
		}
		if(ArrayUtil.contains(flags, Flags.CHANGEORDER)){
			throw new IllegalArgumentException("Flags.CHANGEORDER not applicable when specifying the inverse.");
		}
		this.inverse = inverse;
		// The partner must not already be paired elsewhere: its inverse may only be unset, itself,
		// or NONE, otherwise the declaration is rejected. The partner's inverse is then
		// overwritten with this constant.
		if((inverse.inverse!=null) && (inverse.inverse!=inverse) && (inverse.inverse != defaultInverse()) ){
			throw new RuntimeException("Inconsistent named event declaration");
		}
		inverse.inverse=this;
		// changeOrder is never set on this path and stays false.
		this.parentHoldsEventHandlers=ArrayUtil.contains(flags,Flags.ADDEDTOPARENT);
	}

	private static enum Flags{SYMMETRIC,CHANGEORDER,ADDEDTOPARENT};
	
	private boolean changeOrder;
	private NAMED_EVENT inverse;
	private boolean parentHoldsEventHandlers;

	private NAMED_EVENT defaultInverse() {
		// While NONE is being constructed the NONE field is still null, so NONE receives itself.
		// Every later constant receives NONE.
		return NONE != null ? NONE : this;
	}
	
	public boolean changeOrder(){
		return this.changeOrder;
	}

	public boolean invertable(){
		// For NONE this is false because NONE is its own inverse. Symmetric constants return true
		// because their inverse is themselves.
		if(inverse!=NONE){
			return true;
		}
		return false;
	}
	public NAMED_EVENT getInverse(){
		return inverse;
	}

	public boolean parentHoldsEventHandlers(){
		return parentHoldsEventHandlers;
	}
	
	/**
	 * Number of arguments carried by the event.
	 * @return
	 */
	public int numberOfArguments(){
		// Only EXPR_RENAME, EXPR_CHANGED, EXPR_REMOVED, EXPR_MOVED and PROPERTY_VALID_STATE
		// override this, and each returns 1.
		return 0;
	}
}
