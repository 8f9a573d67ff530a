/*
 * Declares the list of variable collections, creating each one on a geometry sequence given by
 * tag. The list also serves as an IDefinitionsList of Expr and as an IListMove list that can be
 * reordered.
 */
package com.zentaria.model.dbimodel;

import com.zentaria.model.dbimodel.PrimitiveModelEntity.MethodType;
import com.zentaria.model.dbimodel.PrimitiveModelEntity.ParamDoc;
import com.zentaria.model.definitions.IDefinitionsList;

@PrimitiveModelEntity.TypeDoc("List of variable collections")
public interface ExprList<T extends Expr> extends GenericModelEntityList<T>, IListMove, IDefinitionsList<Expr> {
   @PrimitiveModelEntity.MethodDoc(
      doc = "Creates a variable collection on the given geometry",
      ret = "Created variable collection",
      type = MethodType.WRITE
   )
   Expr create(@ParamDoc(name  = "tag", doc = "Variable collection tag") String tag,
               @ParamDoc(name  = "geom", doc = "Geometry sequence tag") String geom);

   /**
    * Takes a list of any Expr subtype together with a reset flag, matching the createReset methods
    * on events.
    */
   void createReset(ExprList<? extends Expr> list, boolean reset);


}
