/*
 * Declares the contract for a pair entity in the model. A pair is a model entity and selection
 * container with source and destination frames and selections, an automatic geometry selection for
 * each side, and string settings for type, name, search method and search distance. Overloads such
 * as type(String) and type() come in twos: one takes a value and returns a Pair so calls can
 * chain, and the other reads the value back.
 */
package com.zentaria.model.internal;

public abstract interface Pair
  extends ModelEntity, SelectionContainer
{
  public abstract GeomObjectSelection getSrcAutoSelection();
  
  public abstract void setSrcAutoSelection(GeomObjectSelection selection);
  
  public abstract GeomObjectSelection getDstAutoSelection();
  
  public abstract void setDstAutoSelection(GeomObjectSelection selection);
  
  public abstract Pair type(String type);
  
  public abstract String type();
  
  public abstract Pair pairName(String name);
  
  public abstract String pairName();
  
  public abstract Pair srcFrame(String frame);
  
  public abstract String srcFrame();
  
  public abstract Pair dstFrame(String frame);
  
  public abstract String dstFrame();
  
  public abstract Pair searchMethod(String method);
  
  public abstract String searchMethod();
  
  /**
   * Manual distance is a boolean flag, while searchDist keeps the distance itself as a string.
   */
  public abstract Pair manualDist(boolean manual);
  
  public abstract boolean manualDist();
  
  public abstract Pair searchDist(String dist);
  
  public abstract String searchDist();
  
  public abstract Pair swap();
  
  public abstract String opName(boolean flag);
  
  public abstract String mphOpName(boolean flag);
  
  public abstract String gapName(boolean flag);
  
  public abstract Pair hasAutoSelection(boolean hasAuto);
  
  public abstract boolean hasAutoSelection();
  
  public abstract Pair manualSelection(boolean manual);
  
  public abstract boolean manualSelection();
  
  public abstract LocalSelection source();
  
  public abstract LocalSelection destination();
}
