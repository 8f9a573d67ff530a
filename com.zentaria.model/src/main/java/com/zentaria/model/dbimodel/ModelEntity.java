package com.zentaria.model.dbimodel;

import com.zentaria.model.data.events.IEventHandler;
import com.zentaria.model.element.IElementSyntaxContributor;
import com.zentaria.model.method.ModelEntityMethod;
import com.zentaria.model.properties.ModelEntityPropSet;
import com.zentaria.model.savepoint.interfaces.IModelEntity;
import com.zentaria.model.savepoint.interfaces.IModelNode;
import com.zentaria.model.util.IModelSearch;
import com.zentaria.model.util.LicenseRequirement;
import com.zentaria.model.util.ReInitInfo;
import com.zentaria.nativeutil.ComparisonResult;
import com.zentaria.nativeutil.properties.IEntityProperties;
import com.zentaria.nativeutil.properties.Property;
import com.zentaria.util.interfaces.IUnitConverter;
import com.zentaria.util.interfaces.IScopedEntity;
import com.zentaria.util.interfaces.IConverterProvider;

import java.util.Collection;
import java.util.List;

/**
 * Base contract for every model object: tag, label, activation state, authoring metadata, scope
 * strings and flags. Lists of entities extend it in ModelEntityList, so a list is itself an
 * entity.
 */
@PrimitiveModelEntity.TypeDoc("Base interface for model object entities")
public abstract interface ModelEntity extends IEventHandler, PrimitiveModelEntity, IElementSyntaxContributor, IModelEntity, IScopedEntity ,IConverterProvider {
	
    
	abstract public IdentifierType getIdentifierType();

	abstract public ModelEntity getDerivedFrom();
	abstract public void setDerivedFrom(ModelEntity obj);
	
	abstract public ModelEntityPropSet getPropSet();

	abstract public ModelEntity defaults();

	/**
	 * Makes the entity active (enabled) or inactive (disabled).
	 * 
	 * @param flag  - {@code true} activates the entity and {@code false} 
	 *                 makes it inactive (disabled)
	 * @return the entity
	 */
	@PrimitiveModelEntity.MethodDoc(doc = "Makes the entity active or inactive",
			                        ret = "Model entity", 
			                        type = MethodType.WRITE)
	abstract public ModelEntity active(
			@PrimitiveModelEntity.ParamDoc(name="flag",
                                           doc="<code>true</code>: make active; <code>false</code>: make inactive")
			boolean flag);

	/**
	 * Checks if the entity is active.
	 * 
	 * @return {@code true} if the entity is active
	 */
	@Override
	@PrimitiveModelEntity.MethodDoc(doc = "Returns <code>true</code> if the entity is active", ret = "<code>true</code> if active", type = MethodType.READ)
	abstract public boolean isActive();
	
	abstract public boolean isGUIActive();

	/**
	 * An identifier which uniquely describes a certain model object.
	 * The tag doesn't have to be supplied by the user. A tag is
	 * generated automatically.
	 *
	 * @return the model object's tag.
	 */
	@Override
	@PrimitiveModelEntity.MethodDoc(doc = "Returns the tag of the entity", ret = "The tag of the entity", type = MethodType.READ)
	abstract public String tag();

	/**
	 * Set the unique identifier.
	 */
	@PrimitiveModelEntity.MethodDoc(doc = "Assigns a new tag to the entity", ret = "The new re-tagged entity", type = MethodType.READ)
	abstract public ModelEntity tag(
			@PrimitiveModelEntity.ParamDoc(name="tag", doc = "The old tag of the entity")
			String tag);

		/**
		 * Copies this object.
		 * @deprecated
		 */
	@Deprecated
	public abstract ModelEntity copy();
	/**
	 * Copies this entity into the given model; the no-argument copy is deprecated.
	 */
	public abstract ModelEntity copy(Model model);

	/**
	 * Checks deep if two objects are equal. The purpose of this method
	 * is to provide a nicer name for testing instances of objects.
	 *
	 * @param o the object to be compared with
	 * @return true if the two objects are deeply equal, otherwise false
	 */
	abstract public boolean equalsValue(Object o);

		/**
		 * Check if this model object can be removed (deleted) from the
		 * database.
		 * @return true if the object can be removed, otherwise false
		 */
	abstract boolean isRemovable();

	/**
	 * Check if this model object have a tag that is allowed to be changed.
	 * @return true if the object can be re-tagged, otherwise false
	 */
	abstract public boolean isRetagable();
		
	/**
	 * Check if this feature can be deactivated.
	 */
	abstract boolean isDeactivatable();
	
	abstract public ModelEntityPropSet createPropSet();

    
    /**
     * Get the label of the feature.
     * @return label
     */
    @PrimitiveModelEntity.MethodDoc(doc = "Returns the label of the entity", ret = "The label of the entity", type = MethodType.READ)
    abstract public String	label();

    /**
     * Set the label of the feature.
     * @param label The new label
     */
    @PrimitiveModelEntity.MethodDoc(doc = "Sets the label of the entity", ret = "Model entity", type = MethodType.WRITE)
    public ModelEntity label(
			@PrimitiveModelEntity.ParamDoc(name="label", doc="Label for the entity")
    		String label);

	/**
	 * Optionally lets the object return an identifying icon of the entity.
	 * @return An "asset" string (the file name of the icon (PNG format, name.png)
	 *         without path or file extension).
	 */
    @PrimitiveModelEntity.MethodDoc(doc = "Returns the icon used in the Model Builder for this entity. " +
    		"If the entity has no icon, <code>null</code> is returned. " +
    		"The return value is the name of the icon file in the folder data/images in the Examplesoft installation folder.", 
    		ret = "The icon or <code>null</code>.", type = MethodType.READ)
	abstract public String icon();
		abstract public IEntityProperties getEntityAnnotation();
	/**
	 * Get the comments of the feature.
	 * @return	comments
	 */
    @PrimitiveModelEntity.MethodDoc(doc = "Returns the comments of the entity", ret = "Comments", type = MethodType.READ)
	abstract public String comments();

		/**
		 * Set the comments of the feature.
		 * @param comments The new comments
		 */
    @PrimitiveModelEntity.MethodDoc(doc = "Sets the comments of the entity", ret = "Model entity", type = MethodType.WRITE)
		public ModelEntity comments(
				@PrimitiveModelEntity.ParamDoc(name="comment", doc="New comments")
				String comments);

		/**
		 * Get the author of the feature.
		 * @return	author
		 */
    @PrimitiveModelEntity.MethodDoc(doc = "Returns the author of the entity", ret = "Model entity author", type = MethodType.READ)
		abstract public String author();

		/**
		 * Set the author
		 * @param author The new author's name.
		 */
    @PrimitiveModelEntity.MethodDoc(doc = "Sets the author of the entity", ret = "Model entity", type = MethodType.WRITE)
		public ModelEntity author(
				@PrimitiveModelEntity.ParamDoc(name="name", doc="Name of author")
				String author);

		/**
		 * Get the date when the feature was created.
		 * @return	date as a string
		 */
    @PrimitiveModelEntity.MethodDoc(doc = "Returns the creation date of the entity", ret = "Creation date", type = MethodType.READ)
		abstract public String dateCreated();
		/**
		 * Get the date when the feature was created.
		 * @return  date as a time stamp
		 */
    @PrimitiveModelEntity.MethodDoc(doc = "Returns the creation time of the entity as the number of milliseconds "+
                                          "since January 1, 1970, 00:00:00 GMT. For a human readable format use {@link #dateCreated()}.", 
    		ret = "Creation time", type = MethodType.READ)
		abstract public long timeCreated();

		/**
		 * Get the version of the feature.
		 * @return	version string
		 */
    @PrimitiveModelEntity.MethodDoc(doc = "Returns the version of the entity", ret = "Version", type = MethodType.READ)
		abstract public String version();

    /**
		 * Set the version of the feature.
		 */
    @PrimitiveModelEntity.MethodDoc(doc = "Sets the version of the entity", ret = "Model entity", type = MethodType.READ)
		public ModelEntity version(
				@PrimitiveModelEntity.ParamDoc(name="version", doc="Version")
		    	String version);

		/**
		 * Get a default name for this feature.
		 * @return Default name.
		 */
		abstract public String getDefaultName();

		/**
		 * Re-initialize after model load.
		 *
		 * @see com.zentaria.model.savepoint.interfaces.IModelEntity#reInitialize(com.zentaria.model.util.ReInitInfo)
		 */
		abstract public void reInitialize(ReInitInfo refs);

	/**
	 * Get the tag of the parent Component. If the feature was not defined in any Component
	 * the tag of the Model is returned instead.
	 *
	 * @return the parent Component tag.
	 */
    @PrimitiveModelEntity.MethodDoc(doc = "Returns the model component node tag of the entity", ret = "Model component node tag", type = MethodType.READ)
	public String	model();
	
	/**
	 * compTag is the tag of the component node; model() reads it back and falls back to the model
	 * tag when there is no component.
	 */
	@PrimitiveModelEntity.MethodDoc(doc = "Sets the model component node of the entity", ret = "Model node entity", type = MethodType.WRITE)
	public ModelEntity model(
			@PrimitiveModelEntity.ParamDoc(name="compTag", doc="Model component node tag")
			String tag);

	abstract public ModelNode getParentModel();

	abstract public Collection<?> getChildren();

	/**
	 * Get the group that this feature belongs to
	 */
	abstract public NodeGroup getNodeGroup();

	/**
	 * Get the Component tag + feature scope as a string: 'compXX.feature'
	 *
	 * @return the scope of the feature
	 */
    @Override
    @PrimitiveModelEntity.MethodDoc(doc = "Return the scope of the entity", ret = "Scope of entity", type = MethodType.READ)
	public String	scope();

	/**
	 * Get a unique tag based on a base tag.
	 * 
	 * @param base - the base tag to use
	 * @return a tag based on <em>base</em> that is unique within this model
	 *           and through all its parent Components and Sequences
	 */
	public String getUniqueName(String base);

	/**
	 * Get a unique tag based on the string {@code base}.
	 * {@code doCheck} = {@code true} means that the numbers at the end of {@code base} will be
	 * checked to see if there is already an object with the new tag.
	 */
	public String getUniqueName(String base, boolean doCheck);

	/**
	 * Get the Component tag + feature scope as a string: 'compXX.feature'
	 * @return the scope of the feature
	 */
	@Override
	abstract public String	scopeDot();

	/**
	 * Get the date when the feature was modified.
	 * @return	date as a string
	 */
    @PrimitiveModelEntity.MethodDoc(doc = "Returns the modification date of the model", ret = "Modification date", type = MethodType.READ)
	abstract public String dateModified();
	/**
	 * Get the date when the feature was modified.
	 * @return	date as a time stamp
	 */
    @PrimitiveModelEntity.MethodDoc(doc = "Returns the modification time of the entity as the number of milliseconds "+
                                          "since January 1, 1970, 00:00:00 GMT. For a human readable format use {@link #dateModified()}.", 
    		ret = "Creation time", type = MethodType.READ)
	abstract public long timeModified();

    /**
     * 
     * @return A string name of the user that modified the model.
     */
    @PrimitiveModelEntity.MethodDoc(doc = "Returns the last user to modify the model", ret = "Last author of model", type = MethodType.READ)
    abstract public String lastModifiedBy();

    /**
	 * Get the Component tag + feature scope as a string: 'compXX.feature'. 
	 * If the component
     * has its own mesh or any of its features have their own mesh the string will use 'compartN'.
	 * @return the scope of the feature
	 */
    @Override
	abstract public String	shortScopeDot();

	abstract public LicenseRequirement[] getRequiredLicenses(boolean includeChildren);
	
    /**
     * Give a two-part url to the documentation topic for this entity, pointing to the topic 'Model Object Reference', bookmark entity type + '_doc'.
     * @return URL that can be used to find the documentation.
     */
    @PrimitiveModelEntity.MethodDoc(doc = "Returns a URL to an HTML document with help text for a child of this entity.", 
    		ret = "A documentation URL string.", type = MethodType.READ)
    abstract public String help();
    /**
     * Give a two-part url to the documentation topic for this entity, pointing to the topic 'Model Object Reference', bookmark entity type + '_doc'.
     * @return URL that can be used to find the documentation.
     */
    @PrimitiveModelEntity.MethodDoc(doc = "Returns a URL to an HTML document with help text for a child of this entity.", 
    		ret = "A documentation URL string.", type = MethodType.READ)
    abstract public String help(
    		@PrimitiveModelEntity.ParamDoc(name="name", doc="The child's type name.")
    		String name);
    
    /**
     * @return A marker for this entity type.
     */
    @PrimitiveModelEntity.MethodDoc(doc = "Returns the unique topic key for looking up help for this object using a remote documentation client.", 
    ret = "A documentation topic key.", type = MethodType.READ)
    abstract public String docMarker();
    
    /**
     * @param name Child's name, or null for the unnamed child.
     * @return A marker for the child specified with the argument.
     */
    @PrimitiveModelEntity.MethodDoc(doc = "Returns the unique topic key for looking up help for this object using a remote documentation client.", 
    ret = "A documentation topic key.", type = MethodType.READ)
    abstract public String docMarker(
    		@PrimitiveModelEntity.ParamDoc(name="name", doc="The child's type name.")
    		String name);

	/**
	 * Initializes the entity after it has been loaded.
	 */
	public abstract void postLoadInitialize(boolean a);

	@Override
	abstract public IUnitConverter getConverter();

    /**
     * Get the Component tag + feature scope as a string: 'compXX.feature'. 
     * If the component
     * has its own mesh or any of its features have their own mesh the string will use 'compartN'.
     * @return the scope of the feature
     */
	abstract public String xmeshScopeDot();

	/**
	 * Get the Component tag + feature scope as a string: 'compXX.feature'. 
	 * If the component
	 * has its own mesh or any of its features have their own mesh the string will use 'compartN'.
	 * @return the scope of the feature
	 */
	abstract public String shortXmeshScopeDot();

	abstract public void createDuplicate(ModelEntity entityToCopy);
	
	/**
	 * Adds information to the string that makes it possible to retrieve data
	 * stored in this object during batch execution. It is used to create the
	 * key for the map holding information for the current batch. If the data
	 * that is stored is modified after it was used to generate the batch key,
	 * stored data will be regenerated even though it might already be stored
	 * for the same parameter values. This method is unnecessary if only
	 * global parameters are used in expressions.
	 *
	 * @param strbuff  The StringBuilder to add the information to
	 */
	abstract public void batchKeySeed(StringBuilder strbuff);
	/**
	 * Get the latest Application view.
	 * @return the latest used view
	 */
	public View getLatestApplicationView();
	/**
	 * Set the latest Application view.
	 * 
	 * @param view
	 *            The latest used view
	 */
	public void setLatestApplicationView(View view);
	
	/**
	 * Sets the author name of all entities below the current node, including all children.
	 * @param name name of the author
	 * @return the entity itself
	 */
    @PrimitiveModelEntity.MethodDoc(doc = "Sets the author of the entity and all its children", ret = "Model entity", type = MethodType.READ)
	abstract public ModelEntity resetAuthor(@PrimitiveModelEntity.ParamDoc(name="name", doc="Author name") String name);

	// ///// Interface used by compiled apps ////////
		/**
		 * @param s name of the entity
		 */
		abstract public void setEntityName(String s);
		
		/**
		 * Returns Java source that creates this entity, using varName as the variable name.
		 */
		abstract public String getCreateJavaCode(String varName);

		/**
		 * @param fieldName the Java field name
		 * @param quote {@code true} if field argument is a string
		 * @return the generated code
		 */
		abstract public String getSetJavaCode(String fieldName, boolean quote);
		
		/**
		 * @param fieldName the Java field name
		 * @param quote {@code true} if field argument is a string
		 * @param argName an argument of the set method
		 * @return the generated code
		 */
		abstract public String getSetJavaCode(String fieldName, boolean quote, String[] argName);
		
		/**
		 * @param argName argument name
		 * @return the generated code
		 */
		abstract public String getAccessJavaCode(String argName);

		/**
		 * Check if this Entity is an active feature. Use isActive instead.
		 * @return true if the model entity is active, false for inactive or not a feature.
		 * @deprecated
		 */
    @PrimitiveModelEntity.MethodDoc(doc = "Use {@link #isActive()} instead", type = MethodType.READ)
		@Deprecated
		public boolean isactive();

		/**
		 * Set the identifier of the entity. Internal method, should not be called from application.
		 */
		public void accessSetIdentifier(String identifier);

		/**
		 * Get the identifier of the entity. Internal method, should not be called from application.
		 * 
		 * @return the entities identifier
		 */
		public String accessGetIdentifier();
		
		/**
		 * @return Property associated with the identifier value, if any
		 */
		public default Property accessIdentifierProperty() { return null; }

		
		/**
		 * Get the author of the feature.
		 * @return	author
		 */
		public String getEntityAuthor();

		/**
		 * Set the author of the feature.
		 */
		public void setEntityAuthor(String e);

		public String getEntityModifiedBy();

		/**
		 * Get the comments of the feature.
		 * @return	comments
		 */
		public String getEntityComments();

		/**
		 * Set the comments of the feature.
		 */
		public void	setEntityComments(String e);

	    public String getIdentifierName();
	    
	    public String getEntityName();

	    public IModelNode getStoredParent();

	  	public void setActiveFlag(boolean b);

	  	public boolean isActiveFlag();

		public void setEntityModifyTime(long t);

		public void setEntityModifiedBy(String string);

		public void setEntityCreationTime(long t);
		
		public long getEntityModifyTime();

		public long getEntityCreationTime();

		public void setStoredParent(ModelNode parent);
		
		public abstract void addFlag(Flags flag);

		public abstract void removeFlag(Flags flag);

		public abstract boolean hasFlag(Flags flag);

	@Override
	public abstract ModelEntityMethod method();

	public boolean doingMultiphysics();
	
	public void assocUpdateThis(AssocUpdate assocUpdate);
	
	public boolean canUndoRemove();
	
	public abstract boolean isInvisibleInGui();

	public boolean allowDuplicateLabels();

	/**
	 * Problems are collected in the exceptions list passed in rather than stopping the whole
	 * synchronization.
	 */
	public boolean synchronizeUpdate(ModelEntity eLib, SYNCHRONIZEPASS pass, List<Exception> exceptions);
	/**
	 * Comparison is opt-in: the default throws UnsupportedOperationException, so callers must only
	 * use it on types that override it.
	 */
	public default boolean compareWith(ModelEntity ref, ComparisonResult result) {
		throw new UnsupportedOperationException();
	}

	public void search(IModelSearch searcher);
	
	public String suggestedVariableName();

	/**
	 * Markers set with addFlag and removeFlag and read with hasFlag.
	 */
	public static enum Flags {
		NOREMOVE, NORETAG, NODEACTIVATE, AUTODEACTIVATE, HIDDEN, AUTOGENERATED
	}

	public static enum IdentifierType {
		NAME("Name", true, false, false),
		BASE_NAME("Base_name", true, false, false),
		OPERATOR("Operator_name", true, false, false),
		VARIABLE("Variable_name", true, false, false),
		PARAMETER("Parameter_name", true, false, false),
		PAIR("Pair_name", true, false, false),
		FUNCTION("Function_name", true, false, false),
		METHOD_CALL("Tag", true, false, false),
		FORM_INSTANCE("Form", true, false, false),
		ADDIN(null, false, true, true),
		NONE(null, true, false, false),
		NOLABEL(null, false, false, true), ONLYLABEL(null, true, true, false),
		ONLYTAG("Name",  true, false, false, "New_text", null),
		/**
		 * Same options as ONLYTAG, but empty and duplicate labels are also accepted.
		 */
		ONLYTAGEMPTYLABELOK("Name", true, false, false, "New_text", null) {
			@Override
			public boolean allowEmptyLabels() { return true;}
			@Override
			public boolean allowDuplicateLabels() {return true; }
		},
		/**
		 * For these types the tag doubles as the label, so getLabel and setLabel read and write
		 * the tag instead of the label.
		 */
		TAGASLABEL("Name",  true, true, false, "New_name", null) {
			@Override
			public boolean isTagAsLabel() { return true; }
			@Override
			public boolean allowDuplicateLabels() {return true; }
		},
		TAGASLABELEMPTYLABELOK("Name", true, true, false, "New_name", null) {
			@Override
			public boolean isTagAsLabel() { return true; }
			@Override
			public boolean allowEmptyLabels() { return true;}
			@Override
			public boolean allowDuplicateLabels() {return true; }
		},
		/**
		 * Fixed label: changing it is not allowed, the tag is hidden in the node label, and
		 * duplicates are accepted.
		 */
		STATICLABEL(null, false, true, false, null, null) {
			@Override
			public boolean allowDuplicateLabels() {return true; }
		}
		;

		/**
		 * Shorter form for types without custom captions; it fills in "New_label" for the change
		 * caption and "Label" for the create caption.
		 */
		IdentifierType(String itemName, boolean allowChangeLabel, boolean hideTagInLabel, boolean dontShowLabel) {
			this(itemName, allowChangeLabel, hideTagInLabel, dontShowLabel, "New_label", "Label");
		}

		/**
		 * itemName may be null (ADDIN, NONE, NOLABEL, ONLYLABEL, STATICLABEL), and so may
		 * createLabelLabel, so getNameLabel and getLabelLabel can return null.
		 */
		IdentifierType(String itemName, boolean allowChangeLabel, boolean hideTagInLabel, boolean dontShowLabel, 
				String changeLabelLabel, String createLabelLabel) {
			label = itemName;
			changeLabel = changeLabelLabel;
			labelLabel = createLabelLabel;
			allowLabelChange = allowChangeLabel;
			hideTag = hideTagInLabel;
			skipSection = dontShowLabel;
		}

		public String getLabelLabel() { return labelLabel; }
		public String getChangeLabelLabel() { return changeLabel; }
		public String getNameLabel() { return label; }
		public boolean allowLabelChange() { return allowLabelChange; }
		public boolean hideTagInNodeLabel() { return hideTag; }
		public boolean skipNameLabelSection() { return skipSection; }
		/**
		 * Base rule is that labels must be unique and non-empty; only the constants that override
		 * these two methods relax it.
		 */
		public boolean allowDuplicateLabels() { return false; }
		public boolean allowEmptyLabels() { return false; }
		/**
		 * The object has no label, use tag as label. 
		 */
		public boolean isTagAsLabel() { return false; }
		/**
		 * Routes label access through the tag when isTagAsLabel is true, so setting a label here
		 * on a TAGASLABEL type re-tags the entity.
		 */
		public String getLabel(ModelEntity me) { return isTagAsLabel() ? me.tag(): me.label(); }
		public void setLabel(ModelEntity me, String value) { 
			if (isTagAsLabel())
				me.tag(value);
			else
				me.label(value);
		}
		private final String label;
		private final String changeLabel;
		private final String labelLabel;
		private final boolean allowLabelChange;
		private final boolean hideTag;
		private final boolean skipSection;
	}
	
	/**
	 * Selects which part of synchronizeUpdate runs: ALL, or only STRUCTURE, or only VALUES.
	 */
	public static enum SYNCHRONIZEPASS {
		ALL,
		/* Find new and removed entities */
		STRUCTURE,
		/* Value changes for a specified entity */
		VALUES
	}
    
 
	/**
	 * Deprecated aliases for label() and label(String).
	 */
	@PrimitiveModelEntity.MethodDoc(doc = "Use {@link #label()} instead", type = MethodType.READ)
	@Deprecated
	public abstract String name();
	
	@PrimitiveModelEntity.MethodDoc(doc = "Use {@link #label(String)} instead", type = MethodType.WRITE)
	@Deprecated
	abstract public ModelEntity name(String name);

	public boolean isAutoGenerated();

	@Override
	default public boolean includeInComparison() {
		return !isAutoGenerated();
	}
	

}
