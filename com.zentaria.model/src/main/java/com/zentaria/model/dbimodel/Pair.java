/*
 * Declares a pair between a source and a destination selection, reached through source() and
 * destination(), with an automatic selection feature on each side. Settings are strings or
 * booleans with overloads: the no-argument form reads, and the one-argument form writes and
 * returns the Pair for chaining. Per the annotation docs, the frame settings apply only to
 * identity pairs, while searchMethod, manualDist, searchDist and searchTol apply only to contact
 * pairs. The name queries opName, mphOpName, gapName and initGapName take a src2dst flag that
 * picks the direction; inContactName takes no flag.
 */
package com.zentaria.model.dbimodel;

@PrimitiveModelEntity.TypeDoc(value="Pair")
public abstract interface Pair
  extends IPlotAndImageExport, ModelEntity, MultiphysicsContributor, SelectionContainer
{
  /**
   * Bean-style access to the source side's GeomObjectSelectionFeature, with no MethodDoc; the
   * documented source() returns a LocalSelection instead.
   */
  public abstract GeomObjectSelectionFeature getSourceAutoSelection();
  
  public abstract void setSourceAutoSelection(GeomObjectSelectionFeature selection);
  
  /**
   * Destination counterpart of the source auto-selection accessors above, with the same bean
   * style.
   */
  public abstract GeomObjectSelectionFeature getDestAutoSelection();
  
  public abstract void setDestAutoSelection(GeomObjectSelectionFeature selection);
  
  /**
   * The string chosen here, Contact or Identity, decides which of the type-specific settings below
   * the docs say take effect.
   */
  @PrimitiveModelEntity.MethodDoc(doc="Sets pair type", ret="Pair", type=PrimitiveModelEntity.MethodType.WRITE)
  public abstract Pair type(@PrimitiveModelEntity.ParamDoc(name="type", doc="Pair type:  <code><i>Contact</i></code> or <code><i>Identity</i></code>") String type);
  
  @PrimitiveModelEntity.MethodDoc(doc="Gets pair type", ret="Pair type:  <code><i>Contact</i></code> or <code><i>Identity</i></code>", type=PrimitiveModelEntity.MethodType.READ)
  public abstract String type();
  
  /**
   * Because the name becomes a suffix of variable and operator names, changing it changes the
   * names returned by opName, gapName and the other name queries.
   */
  @PrimitiveModelEntity.MethodDoc(doc="Sets pair name. The pair name is used as a suffix in variable names and operator names.", ret="Pair", type=PrimitiveModelEntity.MethodType.WRITE)
  public abstract Pair pairName(@PrimitiveModelEntity.ParamDoc(name="name", doc="Pair name") String name);
  
  @PrimitiveModelEntity.MethodDoc(doc="Gets pair name", ret="Pair name", type=PrimitiveModelEntity.MethodType.READ)
  public abstract String pairName();
  
  @PrimitiveModelEntity.MethodDoc(doc="Sets source frame. Used only for identity pairs", ret="Pair", type=PrimitiveModelEntity.MethodType.WRITE)
  public abstract Pair srcFrame(@PrimitiveModelEntity.ParamDoc(name="frame", doc="Source frame") String frame);
  
  @PrimitiveModelEntity.MethodDoc(doc="Gets source frame", ret="Source frame", type=PrimitiveModelEntity.MethodType.READ)
  public abstract String srcFrame();
  
  @PrimitiveModelEntity.MethodDoc(doc="Sets destination frame. Used only for identity pairs", ret="Pair", type=PrimitiveModelEntity.MethodType.WRITE)
  public abstract Pair dstFrame(@PrimitiveModelEntity.ParamDoc(name="frame", doc="Destination frame") String frame);
  
  @PrimitiveModelEntity.MethodDoc(doc="Gets destination frame", ret="Destination frame", type=PrimitiveModelEntity.MethodType.READ)
  public abstract String dstFrame();
  
  /**
   * Its doc limits mapping to contact pairs but, unlike the search settings, does not say it is
   * used only for them.
   */
  @PrimitiveModelEntity.MethodDoc(doc="Sets the method used for mapping in contact pairs", ret="Pair", type=PrimitiveModelEntity.MethodType.WRITE)
  public abstract Pair mapping(@PrimitiveModelEntity.ParamDoc(name="method", doc="Mapping method") String method);
  
  @PrimitiveModelEntity.MethodDoc(doc="Returns the method used for mapping in contact pairs", ret="Mapping method", type=PrimitiveModelEntity.MethodType.READ)
  public abstract String mapping();
  
  @PrimitiveModelEntity.MethodDoc(doc="Sets search method. Used only for contact pairs", ret="Pair", type=PrimitiveModelEntity.MethodType.WRITE)
  public abstract Pair searchMethod(@PrimitiveModelEntity.ParamDoc(name="method", doc="Search method: <code><i>fast</i></code> or <code><i>direct</i></code>") String method);
  
  @PrimitiveModelEntity.MethodDoc(doc="Gets search method", ret="Search method: <code><i>fast</i></code> or <code><i>direct</i></code>", type=PrimitiveModelEntity.MethodType.READ)
  public abstract String searchMethod();
  
  /**
   * Boolean switch paired with searchDist; both are documented for contact pairs only.
   */
  @PrimitiveModelEntity.MethodDoc(doc="Enables or disables manual control of search distance. Used only for contact pairs.", ret="Pair", type=PrimitiveModelEntity.MethodType.WRITE)
  public abstract Pair manualDist(@PrimitiveModelEntity.ParamDoc(name="manual", doc="<code>true</code> to enable manual control") boolean manual);
  
  @PrimitiveModelEntity.MethodDoc(doc="Returns <code>true</code> if manual control of search distance is enabled", ret="<code>true</code> for manual control", type=PrimitiveModelEntity.MethodType.READ)
  public abstract boolean manualDist();
  
  /**
   * The distance is passed as a string, so it can hold an expression rather than a plain number.
   */
  @PrimitiveModelEntity.MethodDoc(doc="Sets search distance. The default unit is the geometry's length unit. Used only for contact pairs.", ret="Pair", type=PrimitiveModelEntity.MethodType.WRITE)
  public abstract Pair searchDist(@PrimitiveModelEntity.ParamDoc(name="dist", doc="String representing search distance") String dist);
  
  @PrimitiveModelEntity.MethodDoc(doc="Gets search distance", ret="String representing search distance", type=PrimitiveModelEntity.MethodType.READ)
  public abstract String searchDist();
  
  @PrimitiveModelEntity.MethodDoc(doc="Sets search tolerance. Used only for contact pairs.", ret="Pair", type=PrimitiveModelEntity.MethodType.WRITE)
  public abstract Pair searchTol(@PrimitiveModelEntity.ParamDoc(name="tol", doc="String representing search tolerance") String tol);
  
  @PrimitiveModelEntity.MethodDoc(doc="Gets search tolerance", ret="String representing search tolerance", type=PrimitiveModelEntity.MethodType.READ)
  public abstract String searchTol();
  
  /**
   * After a swap the old destination is the source, so opName(true) then transfers in the
   * direction that opName(false) used before.
   */
  @PrimitiveModelEntity.MethodDoc(doc="Swap source and destination selections", ret="Pair", type=PrimitiveModelEntity.MethodType.WRITE)
  public abstract Pair swap();
  
  /**
   * The flag picks the direction: opName(true) transfers from source to destination, and
   * opName(false) from destination to source.
   */
  @PrimitiveModelEntity.MethodDoc(doc="Gets name of operator transferring an expression from source to destination (if src2dst) or from destination to source (if !src2dst).", ret="Operator name", type=PrimitiveModelEntity.MethodType.WRITE)
  public abstract String opName(@PrimitiveModelEntity.ParamDoc(name="src2dst", doc="<code>true</code> for source to destination") boolean src2dst);
  
  /**
   * Same direction flag as opName, but it names the multiphysics variant, which the doc restricts
   * to contact pairs.
   */
  @PrimitiveModelEntity.MethodDoc(doc="Gets name of the multiphysics operator transferring an expression from source to destination (if src2dst) or from destination to source if (!src2dst). When the test operator is applied on this operator, it does not give any contribution (reaction force) on the SME interface's degrees of freedom due to the variable point mapping. Used only for contact pairs.", ret="Operator name", type=PrimitiveModelEntity.MethodType.WRITE)
  public abstract String mphOpName(@PrimitiveModelEntity.ParamDoc(name="src2dst", doc="<code>true</code> for source to destination") boolean src2dst);
  
  /**
   * The direction is the reverse of the transfer sense: gapName(true) gives the gap as seen from
   * the destination, and gapName(false) as seen from the source.
   */
  @PrimitiveModelEntity.MethodDoc(doc="Gets name of geometric gap variable seen from the destination (if src2dst) or seen from the source (if !src2dst). Used only for contact pairs.", ret=" Name of geometric gap variable", type=PrimitiveModelEntity.MethodType.WRITE)
  public abstract String gapName(@PrimitiveModelEntity.ParamDoc(name="src2dst", doc="src2dst <code>true</code> to see from the destination") boolean src2dst);
  
  /**
   * Same direction convention as gapName, but for the initial gap variable.
   */
  @PrimitiveModelEntity.MethodDoc(doc="Gets name of initial geometric gap variable seen from the destination (if src2dst) or seen from the source (if !src2dst). Used only for contact pairs.", ret=" Name of initial geometric gap variable", type=PrimitiveModelEntity.MethodType.WRITE)
  public abstract String initGapName(@PrimitiveModelEntity.ParamDoc(name="src2dst", doc="src2dst <code>true</code> to see from the destination") boolean src2dst);
  
  /**
   * Takes no direction flag, so a single in-contact variable name serves the whole pair.
   */
  @PrimitiveModelEntity.MethodDoc(doc="Gets name of in-contact variable that evaluates to zero or one depending on if the pair is in contact. An identity pair is in contact whenever the source and destination side overlap. A contact pair uses the gap variable to decide the in contact condition.", ret=" Name of in-contact variable", type=PrimitiveModelEntity.MethodType.READ)
  public abstract String inContactName();
  
  /**
   * Undocumented write form of the auto-selection flag; it returns the Pair, like the other
   * scripting setters.
   */
  public abstract Pair hasAutoSelection(boolean hasAutoSelection);
  
  @PrimitiveModelEntity.MethodDoc(doc="True if pair was created automatically when building geometry", ret="<code>true</code> if pair was created automatically", type=PrimitiveModelEntity.MethodType.READ)
  public abstract boolean hasAutoSelection();
  
  /**
   * Meaningful for automatically created pairs, that is, when hasAutoSelection() reports true.
   */
  @PrimitiveModelEntity.MethodDoc(doc="Sets manual mode for selections in automatic pairs", ret="Pair", type=PrimitiveModelEntity.MethodType.WRITE)
  public abstract Pair manualSelection(@PrimitiveModelEntity.ParamDoc(name="manualSelection", doc="<code>true</code> if manual selections") boolean manualSelection);
  
  @PrimitiveModelEntity.MethodDoc(doc="True if automatically created pair is in manual selection mode", ret="<code>true</code> if in manual selection mode", type=PrimitiveModelEntity.MethodType.READ)
  public abstract boolean manualSelection();
  
  /**
   * Returns a LocalSelection, separate from the GeomObjectSelectionFeature exposed by
   * getSourceAutoSelection.
   */
  @PrimitiveModelEntity.MethodDoc(doc="Gets source selection", ret="Source selection", type=PrimitiveModelEntity.MethodType.ACCESS)
  public abstract LocalSelection source();
  
  @PrimitiveModelEntity.MethodDoc(doc="Gets destination selection", ret="Destination selection", type=PrimitiveModelEntity.MethodType.ACCESS)
  public abstract LocalSelection destination();
}
