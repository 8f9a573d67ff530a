/*
 * Declares the shape-function entity, which is tied to a frame, a selection and a slit selection,
 * and holds a list of shape features. It exposes properties such as value type, element set
 * condition, up and down flux names, domain flux and boundary flux smoothing. Documented WRITE
 * setters return a Shape, described as the shape function, so settings can be chained. READ
 * methods return plain values, and ACCESS methods return child entities or selections. The frame
 * appears both as a tag, through frame(), and as Frame objects, through getFrame and
 * getDomainFluxFrame.
 */
package com.zentaria.model.dbimodel;

import com.zentaria.model.method.ShapeMethod;

/**
 * A shape function is an entity which defines alternative shape functions for an element type.
 *
 */
@PrimitiveModelEntity.TypeDoc("Shape function")
public interface Shape extends MultiphysicsContributor, SelectionEntity, StudyContainer
{

    /**
     * Plain flag whose setter is setCreateTimeVars; unlike the annotated properties it carries no
     * MethodDoc.
     */
    public boolean isCreateTimeVars();

    /**
     * Narrows the inherited method() return type to ShapeMethod.
     */
    @Override
    public abstract ShapeMethod method();

    public void setCreateTimeVars(boolean createTimeVars);

    /**
     * Returns the whole child list; feature(String) further down fetches one child by its tag.
     */
    @PrimitiveModelEntity.MethodDoc(doc= "Return all shape features of the shape function", ret = "List of shape features", type = PrimitiveModelEntity.MethodType.ACCESS)
    public abstract ShapeFeatureList<? extends ShapeFeature> feature();

    /**
     * Getter that returns the frame as a tag string; getFrame() further down returns a Frame
     * object instead.
     */
    @PrimitiveModelEntity.MethodDoc(doc= "Return the frame associated with the shape function", ret = "Frame tag", type = PrimitiveModelEntity.MethodType.READ)
    public abstract String frame();

    /**
     * Setter overload of frame(); it takes a frame tag rather than a Frame object and returns a
     * Shape.
     */
    @PrimitiveModelEntity.MethodDoc(doc= "Sets the frame of the shape feature", ret = "Shape function", type = PrimitiveModelEntity.MethodType.WRITE)
    public abstract Shape frame(@PrimitiveModelEntity.ParamDoc(name = "frameTag", doc = "Frame tag") String frameTag);
    
    /**
     * Holds one StudyFeature through this getter and setErrestOrAdapStudyFeature; neither has a
     * MethodDoc.
     */
    public StudyFeature getErrestOrAdapStudyFeature();
    
    public void setErrestOrAdapStudyFeature(StudyFeature adaptiveRefinementStudyFeature);

    /**
     * The value type is a free string here; this interface fixes no set of allowed values.
     */
    @PrimitiveModelEntity.MethodDoc(doc= "Returns the value type of the shape function", ret = "Value type", type = PrimitiveModelEntity.MethodType.READ)
    public abstract String valuetype();

    @PrimitiveModelEntity.MethodDoc(doc= "Sets the value type of the shape function", ret = "Shape function", type = PrimitiveModelEntity.MethodType.WRITE)
    public abstract Shape valuetype(@PrimitiveModelEntity.ParamDoc(name = "type", doc = "Value type") String type);

    @PrimitiveModelEntity.MethodDoc(doc= "Returns a shape feature with given tag", ret = "Shape feature", type = PrimitiveModelEntity.MethodType.ACCESS)
    public abstract ShapeFeature feature(@PrimitiveModelEntity.ParamDoc(name = "tag", doc = "Shape feature tag") String tag);
    
    /**
     * Returns an array of field variable tags; fieldvariable() is its deprecated lowercase alias.
     */
    @PrimitiveModelEntity.MethodDoc(doc = "Returns the field variables associate with the shape function", ret = "Field variable tags", type = PrimitiveModelEntity.MethodType.READ)
    public abstract String[] fieldVariable();

    @PrimitiveModelEntity.MethodDoc(doc = "Returns the element set condition associated with the shape function", ret = "Element set tag", type = PrimitiveModelEntity.MethodType.READ)
    public abstract String elementSet();

    /**
     * Takes the condition as an expression string, and elementSet() reads the same string back.
     */
    @PrimitiveModelEntity.MethodDoc(doc = "Sets the mesh element set condition to the given string", ret = "Element set condition", type = PrimitiveModelEntity.MethodType.WRITE)
    public abstract Shape elementSet(@PrimitiveModelEntity.ParamDoc(name = "expr", doc = "Element set condition") String expr);

    
    /**
     * Slits use a LocalSelection, while selection() returns the narrower XDLocalSelection.
     */
    @PrimitiveModelEntity.MethodDoc(doc= "Return slit selection", ret = "Selection", type = PrimitiveModelEntity.MethodType.ACCESS)
    public abstract LocalSelection slits();

    /**
     * Takes a source Shape and a keepCgs flag, the same pattern as createReset on ShapeFeature,
     * ShapeFeatureList and ShapeList.
     */
    public void createReset(Shape otherShape, boolean keepCgs);
    
    /**
     * Getter and setter pair without MethodDoc; the setter returns a Shape like the annotated
     * setters.
     */
    public abstract String timeDerivativeMultiplier();
    public abstract Shape timeDerivativeMultiplier(String m);
    

    /***********************************************************************************
     * UpFlux and DownFlux allow the specification of names for upflux and downflux variables.
     */
    @PrimitiveModelEntity.MethodDoc(doc= "Returns the name of the up flux variable (an empty string if the variable name has not been set.)", ret = "Name of up flux variable", type = PrimitiveModelEntity.MethodType.READ)
    public abstract String upFlux();

    /**
     * Setter paired with upFlux(); until a name is set here, upFlux() returns an empty string, as
     * its doc states.
     */
    @PrimitiveModelEntity.MethodDoc(doc= "Sets the name of the up flux variables", ret = "Shape function", type = PrimitiveModelEntity.MethodType.WRITE)
    public abstract Shape upFlux(@PrimitiveModelEntity.ParamDoc(name = "fluxName", doc = "Name of up flux variable") String fluxName);

    @PrimitiveModelEntity.MethodDoc(doc= "Returns the name of the down flux variable (an empty string if the variable name has not been set.)", ret = "Name of down flux variable", type = PrimitiveModelEntity.MethodType.READ)
    public abstract String downFlux();

    /**
     * Counterpart of downFlux(); the empty-string rule for an unset name applies here as it does
     * for the up flux.
     */
    @PrimitiveModelEntity.MethodDoc(doc= "Sets the name of the down flux variable", ret = "Shape function", type = PrimitiveModelEntity.MethodType.WRITE)
    public abstract Shape downFlux(@PrimitiveModelEntity.ParamDoc(name = "fluxName", doc = "Name of down flux variable") String fluxName);

    /***********************************************************************************
     * DomainFlux allows the specification of the extension of the flux within the domain.
     * This property is only used for boundary fluxes.
     */
    @PrimitiveModelEntity.MethodDoc(doc= "Sets expressions for the domain flux in a given frame. This is required to make the boundary flux variables produce accurate results. Only Lagrange shape functions support boundary flux variables.", ret = "Shape function", type = PrimitiveModelEntity.MethodType.WRITE)
    public abstract Shape domainFlux(@PrimitiveModelEntity.ParamDoc(name = "domFlux", doc = "Matrix of boundary flux expressions")String[][] domFlux,
    								 @PrimitiveModelEntity.ParamDoc(name = "frameTag", doc = "Frame tag") String frameTag);

    /***********************************************************************************
     * smoothBoundaryFlux allows the specification of using smoothing in the computation of boundary fluxes.
     * This property is only used for boundary fluxes.
     * 
     * @return true if smoothing is used in the computation of boundary flux
     */
    @PrimitiveModelEntity.MethodDoc(doc= "Returns whether smoothing is applied in the computation of boundary flux", ret = "Whether smoothing is applied in the computation of boundary flux", type = PrimitiveModelEntity.MethodType.READ)
    public abstract boolean smoothBoundaryFlux();
    /**
     * Setter counterpart of smoothBoundaryFlux(); it takes a primitive boolean, so the flag always
     * has a value.
     */
    @PrimitiveModelEntity.MethodDoc(doc= "Sets whether smoothing is applied in the computation of boundary flux", ret = "Shape function", type = PrimitiveModelEntity.MethodType.WRITE)
    public abstract Shape smoothBoundaryFlux(@PrimitiveModelEntity.ParamDoc(name = "smooth", doc = "Whether smoothing should be applied")boolean smooth);
    
    /**
     * Overrides the inherited selection() to return the narrower XDLocalSelection type.
     */
    @Override
    @PrimitiveModelEntity.MethodDoc(doc= "Returns the shape function's selection", ret = "Selection", type = PrimitiveModelEntity.MethodType.ACCESS)
    public abstract XDLocalSelection selection();

    /**
     * This and the next two deprecated lowercase names each mirror a camel-case method with the
     * same parameters.
     */
    @PrimitiveModelEntity.MethodDoc(doc= "Use {@link #fieldVariable()} instead", type = PrimitiveModelEntity.MethodType.READ)
    @Deprecated
    public abstract String[] fieldvariable();

    @PrimitiveModelEntity.MethodDoc(doc= "Use {@link #elementSet()} instead", type = PrimitiveModelEntity.MethodType.READ)
    @Deprecated
    public abstract String elementset();

    @PrimitiveModelEntity.MethodDoc(doc= "Use {@link #elementSet(String)} instead", type = PrimitiveModelEntity.MethodType.READ)
    @Deprecated
    public abstract Shape elementset(String expr);
    
    /**
     * Returns a frame identifier string, separate from both the frame() tag and the getFrame()
     * object.
     */
    public abstract String getFrameIdentifier();

    /**
     * Read side of domainFlux(String[][], String): it returns the expression matrix, and
     * getDomainFluxFrame gives the frame that was passed with it.
     */
    public String[][] getDomainFlux();
    
    public Frame getDomainFluxFrame();
    
    /**
     * Frame object form of the shape's frame, alongside the tag returned by frame().
     */
    public Frame getFrame();

    /**
     * Creates a child shape feature. Here sfname is a plain shape function name or one with
     * arguments, the same pair that ShapeFeatureList.create takes.
     */
    @PrimitiveModelEntity.MethodDoc(doc= "Creates shape feature and adds it to the list of children", ret = "Created shape feature", type = PrimitiveModelEntity.MethodType.WRITE)
    public ShapeFeature create(@PrimitiveModelEntity.ParamDoc(name = "tag", doc = "Shape function feature tag") String featureTag, @PrimitiveModelEntity.ParamDoc(name = "sfname", doc = "Shape function type: shape function name or a shape function with arguments") String sfname);
}
