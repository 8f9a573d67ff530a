/*
 * Keeps two parallel lists. add appends to both, so obj.get(i) owns the entity array ent.get(i).
 */
package com.zentaria.model.selections;

import com.zentaria.model.dbimodel.GeomObject;

import java.util.ArrayList;
import java.util.List;

public class GeomObjectSelectionData {
   public List<GeomObject> obj = new ArrayList<>();
   public List<int[]> ent = new ArrayList<>();

   public void add(GeomObject go, int[] ent) {
      this.obj.add(go);
      this.ent.add(ent);
   }
}
