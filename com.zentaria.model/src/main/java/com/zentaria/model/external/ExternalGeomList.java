/*
 * Implements GeomList and ExternalModelEntityList for geometry sequences with a class in which
 * each method declared here throws UnsupportedOperationException. An instance can be used where a
 * GeomList<GeomSequence> is expected, but it cannot create, load, link, move, run or look up
 * sequences. The class declares no fields and no constructor, so instances carry no state and are
 * built by the default no-argument constructor.
 */
package com.zentaria.model.external;

import com.zentaria.model.dbimodel.GeomList;
import com.zentaria.model.dbimodel.GeomSequence;
import com.zentaria.model.dbimodel.GeomSubsequence;
import com.zentaria.model.dbimodel.Model;
import com.zentaria.model.dbimodel.ModelEntity;
import com.zentaria.model.dbimodel.ModelNode;
import com.zentaria.model.definitions.IDefinitionsInfo;

import java.util.List;

public class ExternalGeomList implements GeomList<GeomSequence>, ExternalModelEntityList<GeomSequence> {
   @Override
   public List<? extends GeomSequence> getAllGeomSequences() {
      throw new UnsupportedOperationException();
   }

   @Override
   public GeomSequence create(String tag, int sdim) {
      // All three create overloads throw, whichever one overload resolution picks for the argument
      // types, and sdim is never range-checked.
      throw new UnsupportedOperationException();
   }

   @Override
   public GeomSequence create(String tag, String type, String source) {
      throw new UnsupportedOperationException();
   }

   @Override
   public GeomSequence createParticleGeometry(String tag, boolean flag) {
      throw new UnsupportedOperationException();
   }

   @Override
   public GeomSequence createDerived(String tag, int sdim, ModelNode node, ModelEntity entity) {
      throw new UnsupportedOperationException();
   }

   @Override
   public void createReset(GeomList<? extends GeomSequence> source) {
      throw new UnsupportedOperationException();
   }

   @Override
   public void run() {
      // No geometry build takes place; the exception is the only outcome of calling run.
      throw new UnsupportedOperationException();
   }

   @Override
   public GeomSequence create(String tag, String type, int sdim) {
      throw new UnsupportedOperationException();
   }

   @Override
   public void linkFromLoadedModel(Model model, String[] tags, String fileName, String[] targetTags) {
      // model, tags, fileName and targetTags are all unread, so arrays of different lengths or a
      // null file name change nothing about the result.
      throw new UnsupportedOperationException();
   }

   @Override
   public void load(String[] tags, String fileName, String[] targetTags) {
      throw new UnsupportedOperationException();
   }

   @Override
   public void link(String[] tags, String fileName, String[] targetTags) {
      throw new UnsupportedOperationException();
   }

   @Override
   public void logLink(String[] tags, String fileName, String[] targetTags) {
      throw new UnsupportedOperationException();
   }

   @Override
   public void move(String tag, int position) {
      throw new UnsupportedOperationException();
   }

   @Override
   public GeomSubsequence getMainSubsequence() {
      // Nothing is returned, not even null, so a caller cannot test the result for absence and
      // must handle the exception instead.
      throw new UnsupportedOperationException();
   }

   @Override
   public GeomSubsequence findLinkedSubsequence(String tag, String linkTag) {
      throw new UnsupportedOperationException();
   }

   @Override
   public void migrateNativeAfterLoad() {
      // Like load and link above, this throws, so none of the loading steps on this list
      // completes.
      throw new UnsupportedOperationException();
   }

   @Override
   public IDefinitionsInfo<GeomSequence> getDefinitionsInfo() {
      throw new UnsupportedOperationException();
   }
}
