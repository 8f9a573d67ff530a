/*
 * Declares a material information object with a title and a body text. Each is offered twice:
 * through plain getters and setters, and through annotated title and body methods whose setters
 * return an Information object.
 */
package com.zentaria.model.dbimodel;

@PrimitiveModelEntity.TypeDoc("Material information objects")
public abstract interface Information
  extends ModelEntity
{
	/**
	 * These unannotated accessors sit beside the annotated title() and body() methods, and the
	 * setters here return void rather than the object.
	 */
	public String getTitle();
	public void setTitle(String title);
	public String getBody();
	public void setBody(String body);
  
  @PrimitiveModelEntity.MethodDoc(doc="Returns title of information object", type=PrimitiveModelEntity.MethodType.READ, ret="Title of information object")
  public abstract String title();
  
  @PrimitiveModelEntity.MethodDoc(doc="Returns body of information object", type=PrimitiveModelEntity.MethodType.READ, ret="Body of information object")
  public abstract String body();
  
  @PrimitiveModelEntity.MethodDoc(doc="Sets title of information object", type=PrimitiveModelEntity.MethodType.WRITE, ret="Information object")
  public abstract Information title(@PrimitiveModelEntity.ParamDoc(name="title", doc="Information object title") String title);
  
  @PrimitiveModelEntity.MethodDoc(doc="Sets body text of information object", type=PrimitiveModelEntity.MethodType.WRITE, ret="Information object")
  public abstract Information body(@PrimitiveModelEntity.ParamDoc(name="text", doc="Information object body text") String text);
  
  /**
   * Takes another Information object as source, with a flag that selects reset.
   */
  public abstract void createReset(Information source, boolean reset);
}
