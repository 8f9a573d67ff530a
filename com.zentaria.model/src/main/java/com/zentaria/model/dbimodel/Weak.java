package com.zentaria.model.dbimodel;

import java.util.List;

/**
 * Weak form equations.
 */
@PrimitiveModelEntity.TypeDoc( value = "Weak form equations." )
public interface Weak extends MatchTagContainer, SelectionEntity, StudyContainer {

  /**
   * Internal method to get the integration rules include_rules:lilst type:mgroup.
   * 
   * @return list of integration rules O
   *           
   *           @ZENTARIA.ReturnsNotNull
   * 
   * 
   */
  public List<? extends com.zentaria.model.dbimodel.IntRule> getIntrules();

    /**
     * Internal method to get the extra dimension integration rules include_xdrules:lilst type:mgroup.
     * 
     * @return list of extra dimension integration rules O
     *           
     *           @ZENTARIA.ReturnsNotNull
     * 
     * 
     */
  public List<? extends com.zentaria.model.dbimodel.IntRule> getXdIntrules();

  /**
   * Internal method to get the weak expressions weakvars:list type:String.
   * 
   * @return list of weak expressions O
   *           
   *           @ZENTARIA.ReturnsNotNull
   * 
   * 
   */
  public List<java.lang.String> getEquations();

    /**
     * Assigns integration rules to the weak form equations
     *
     * @param irList    vector of integration rules
     * @return          this object
     */
    @PrimitiveModelEntity.MethodDoc( type = MethodType.WRITE, ret = "Weak form equations",
    doc = "Assigns the integration rules to the weak form equations")
    public abstract com.zentaria.model.dbimodel.Weak intRule( 
            @PrimitiveModelEntity.ParamDoc(name = "irlist", doc = "List of integration rule tags") final java.lang.String[] irList );

  /**
   * Assigns an integration rule to a given position
   *
   * @param linIndex  linear index of form to set
   * @param irName    name of integration rule
   * @return          this object
   *
   */
    @PrimitiveModelEntity.MethodDoc( type = MethodType.WRITE, ret = "Weak form equations",
    doc = "Assigns an integration rule to a position in the weak form equations")
    public abstract com.zentaria.model.dbimodel.Weak intRule( 
            @PrimitiveModelEntity.ParamDoc(name = "pos", doc = "Position") final int linIndex, 
            @PrimitiveModelEntity.ParamDoc(name = "irule", doc = "Integration rule tag") final java.lang.String irName );

  /**
   * Returns a vector of the integration rules of the weak form equation index intoMap tag:irlist type:String size:-1 plural:1.
   * 
   * @return a vector of the integration rules of the weak form equation
   * 
   */
    @PrimitiveModelEntity.MethodDoc( type = MethodType.READ, ret = "List of integration rules",
    doc = "Returns list of integration rules")
  public abstract java.lang.String[] intRule();

  /**
   * Assigns an integration rule to the weak form equations.
   *
   * @param irName name of integration rule
   * @return at this object
   */
    @PrimitiveModelEntity.MethodDoc( type = MethodType.WRITE, ret = "Weak form equations",
    doc = "Assigns an integration rule to the weak form equations")
    public abstract com.zentaria.model.dbimodel.Weak intRule( 
            @PrimitiveModelEntity.ParamDoc(name = "irule", doc = "Integration rule tag") final java.lang.String irName );

  /**
   * (Internal) set the absorbing BC flag OAbsorbingBCDD prop:useAbsorBCDD type:boolean default:false protect:st set:setAbsorbingBCDD check:getAbsorbingBCDD.
   * 
   * set method (O)
   * 
   * <p><em>NOTE:</em> Internal use only.</p>
   * 
   * @param flag the absorbing BC flag
   * 
   */
  public abstract void setAbsorbingBCDD( final boolean flag );

  /**
   * (Internal) get the absorbing BC flag OAbsorbingBCDD prop:useAbsorBCDD type:boolean default:false protect:st set:setAbsorbingBCDD check:getAbsorbingBCDD.
   * 
   * get method (O)
   * 
   * <p><em>NOTE:</em> Internal use only.</p>
   * 
   * @return absorbing BC flag O
   * 
   */
  public abstract boolean getAbsorbingBCDD();

    /**
     * (Internal) set the shifted Laplace flag OShiftedLaplaceMain prop:useShiftLapMain type:boolean default:false protect:st
     * set:setShiftedLaplaceMain check:noCheck.
     *
     * set method (O)
     *
     * <p><em>NOTE:</em> Internal use only.</p>
     *
     * @param flag the shifted Laplace flag
     *
     */
    public abstract void setShiftedLaplaceMain( final boolean flag );

    /**
     * (Internal) set the Multigrid shifted Laplace flag OShiftedLaplaceMG prop:useShiftLapMG
     * type:boolean default:false protect:st set:setShiftedLaplaceMG check:noCheck.
     *
     * set method (O)
     *
     * <p><em>NOTE:</em> Internal use only.</p>
     *
     * @param flag the shifted Laplace flag
     *
     */
    public abstract void setShiftedLaplaceMG( final boolean flag );

    /**
     * (Internal) get the shifted Laplace flag OShiftedLaplaceMain prop:useShiftLapMain type:boolean
     * default:false protect:st set:setShiftedLaplaceMain check:noCheck.
     *
     * get method (O)
     *
     * <p><em>NOTE:</em> Internal use only.</p>
     *
     * @return shifted Laplace flag O
     *
     */
    public abstract boolean getShiftedLaplaceMain();

    /**
     * (Internal) get the Multigrid shifted Laplace flag OShiftedLaplaceMG prop:useShiftLapMG
     * type:boolean default:false protect:st set:setShiftedLaplaceMG check:noCheck.
     *
     * get method (O)
     *
     * <p><em>NOTE:</em> Internal use only.</p>
     *
     * @return Multigrid shifted Laplace flag O
     *
     */
    public abstract boolean getShiftedLaplaceMG();

    /**
     * Assigns integration rules to the weak form feature extra dimensions.
     *
     * @param irList vector of integration rules
     * @return at this object
     *
     */
    @PrimitiveModelEntity.MethodDoc( type = MethodType.WRITE, ret = "Weak form equations",
    doc = "Assigns the extra dimension integration rules to the weak form feature")
    public abstract com.zentaria.model.dbimodel.Weak xdIntRule( 
            @PrimitiveModelEntity.ParamDoc(name = "irlist", doc = "List of integration rule tags") final java.lang.String[] irList );

  /**
   * Assigns an integration rule to a given extra dimension position in the weak form feature.
   *
   * @param linIndex  linear index of form to set
   * @param irName name of integration rule
   * @return this object
   *
   */
    @PrimitiveModelEntity.MethodDoc( type = MethodType.WRITE, ret = "Weak form equations",
    doc = "Assigns an extra dimension integration rule to a position in the weak form feature")
    public abstract com.zentaria.model.dbimodel.Weak xdIntRule( 
            @PrimitiveModelEntity.ParamDoc(name = "pos", doc = "Position") final int linIndex, 
            @PrimitiveModelEntity.ParamDoc(name = "irule", doc = "Integration rule tag") final java.lang.String irName );

  /**
   * Returns a vector of the extra dimension integration rules of the weak form equation index intoMap tag:irlist type:String size:-1 plural:1.
   * 
   * @return a vector of the extra dimension integration rules of the weak form equation
   * 
   */
    @PrimitiveModelEntity.MethodDoc( type = MethodType.READ, ret = "List of extra dimension integration rules",
    doc = "Returns list of extra dimension integration rules")
  public abstract java.lang.String[] xdIntRule();

    /**
     * Assigns an extra dimension integration rule to the weak form feature.
     *
     * @param irName name of integration rule
     * @return at this object
     *
     */
    @PrimitiveModelEntity.MethodDoc( type = MethodType.WRITE, ret = "Weak form equations",
    doc = "Assigns an extra dimension integration rule to the weak form feature")
    public abstract com.zentaria.model.dbimodel.Weak xdIntRule( 
            @PrimitiveModelEntity.ParamDoc(name = "irule", doc = "Integration rule tag") final java.lang.String irName );

  /**
   * Returns a vector of the weak expression of the weak form equation index tag:weakvars type:String size:-1 plural:1.
   * 
   * @return a vector of the weak expression of the weak form equation
   * 
   */
    @PrimitiveModelEntity.MethodDoc( type = MethodType.READ, ret = "List of weak expressions",
    doc = "Returns weak expressions")
  public abstract java.lang.String[] weak();

  /**
   * Sets weak expressions to linear indices.
   *
   * @param weakExpr weak expression list
   * @return this object
   */
    @PrimitiveModelEntity.MethodDoc( type = MethodType.WRITE, ret = "Weak form equations",
    doc = "Sets the weak expressions")
    public abstract com.zentaria.model.dbimodel.Weak weak( 
            @PrimitiveModelEntity.ParamDoc(name = "wlist", doc = "List of weak expressions") final java.lang.String[] weakExpr );

  /**
   * Sets a scalar weak expression.
   *
   * @param weakExpr weak expression
   * @return this object
   */
    @PrimitiveModelEntity.MethodDoc( type = MethodType.WRITE, ret = "Weak form equations",
    doc = "Set a weak expression")
    public abstract com.zentaria.model.dbimodel.Weak weak( 
            @PrimitiveModelEntity.ParamDoc(name = "wname", doc = "Weak expression.") final java.lang.String weakExpr );

  /**
   * Sets a weak expression at a given position.
   *
   * @param pos position
   * @param weakExpr weak expression
   * @return this object
   */
    @PrimitiveModelEntity.MethodDoc( type = MethodType.WRITE, ret = "Weak form equations",
    doc = "Set a weak expression at a position")
    public abstract com.zentaria.model.dbimodel.Weak weak( 
            @PrimitiveModelEntity.ParamDoc(name = "pow", doc = "Position") int pos, 
            @PrimitiveModelEntity.ParamDoc(name = "wexpr", doc = "Weak expression") final java.lang.String weakExpr );

  /**
   * Returns the conditional assembly expression.
   * 
   * @return the conditional assembly expression
   * 
   */
    @PrimitiveModelEntity.MethodDoc( type = MethodType.READ, ret = "Conditional assembly expression",
    doc = "Returns the conditional assembly expression")
  public abstract java.lang.String condition();

  /**
   * Assigns a conditional assembly expression.
   *
   * @param condition conditional assembly expression
   * @return this object
   */
    @PrimitiveModelEntity.MethodDoc( type = MethodType.WRITE, ret = "Weak form equations",
    doc = "Sets the conditional assembly expression")
    public abstract com.zentaria.model.dbimodel.Weak condition( 
            @PrimitiveModelEntity.ParamDoc(name = "condition", doc = "Conditional assembly expression") final java.lang.String condition );

  /**
   * (Internal) reset this object from another object.
   *
   * @param source source object
   * @param clean true to clean up any existing features
   */
  public abstract void createReset( Weak source, boolean clean );

  /**         
   * Weak form equation selection
   * 
   * @return selection
   * 
   * 
   */
    @Override    
    @PrimitiveModelEntity.MethodDoc( type = MethodType.READ, ret = "Selection",
    doc = "Returns the weak form equation's selection")
    public abstract XDLocalSelection selection();

  /**
   * Assigns integration rules to the weak form equations.
   *     
   * @param irList vector of integration rules
   * @return    this object
   * @deprecated Use intRule
   */
    @PrimitiveModelEntity.MethodDoc( type = MethodType.WRITE, doc = "Use {@link #intRule} instead")
    @Deprecated
    public abstract com.zentaria.model.dbimodel.Weak intrule( final java.lang.String[] irList );

  /**
   * Assigns an integration rule to the weak form equation.
   *
   * @param linIndex  linear index of form to set
   * @param irName         name of the integration rule
   * @return at this object
   * @deprecated  Use intRule
   */
    @PrimitiveModelEntity.MethodDoc( type = MethodType.WRITE, doc = "Use {@link #intRule} instead")
    @Deprecated
    public abstract com.zentaria.model.dbimodel.Weak intrule( final int linIndex, final java.lang.String irName );

  /**         
   * Returns a vector of the integration rules of the weak form equation
   * @deprecated Use intRule
   * 
   * @return a vector of the integration rules of the weak form equation
   * 
   * 
   */
    @PrimitiveModelEntity.MethodDoc( type = MethodType.READ, doc = "Use {@link #intRule} instead")
    @Deprecated
  public abstract java.lang.String[] intrule();

  /**
   * Assigns an integration rule to the weak form equations.
   *
   * @param irName name of integration rule
   * @return    at this object
   * @deprecated Use intRule
   */
    @PrimitiveModelEntity.MethodDoc( type = MethodType.WRITE, doc = "Use {@link #intRule} ")
    @Deprecated
    public abstract com.zentaria.model.dbimodel.Weak intrule( final java.lang.String irName );

}
