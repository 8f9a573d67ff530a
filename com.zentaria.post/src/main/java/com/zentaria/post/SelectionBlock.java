/*
 * Keeps a post operation's geometry selection in line with what its selection filter allows, and
 * builds that filter. fixSelection reads the feature's local selection and the filter's allowed
 * geometries and dimensions, then clears the selection, reapplies it or moves it to another
 * sequence. reset runs the same check. The setter flags shape the filter, which
 * createSelectionFilter builds on its first call and then reuses, so they must be set before that
 * call. With attribute handling on, the block also attaches a visibility handler to the feature's
 * attribute events.
 */
package com.zentaria.post;

import com.zentaria.model.internal.GeomSequence;
import com.zentaria.model.internal.GeomSequenceWrapper;
import com.zentaria.model.internal.LocalSelection;
import com.zentaria.model.internal.PropFeature;
import com.zentaria.model.internal.Selection;
import com.zentaria.model.internal.events.ENTITY_EVENT_TYPES;
import com.zentaria.model.internal.events.ModelEventManager;
import com.zentaria.model.selections.ISelectionFilter;
import com.zentaria.nativeutil.properties.PropertySet;
import com.zentaria.post.events.PostEventHandler;
import com.zentaria.post.events.SelectionVisibilityEvent;
import com.zentaria.util.methods.ArrayUtil;

public class SelectionBlock extends PostBlock implements com.zentaria.core.selection.ISelectionBlock {

   /**
    * Dimension indices handed unchanged to the filter; the array is kept by reference, not copied.
    */
   private int[] selectionIndices;

   private boolean customFilter;
   private boolean attributeHandling = false;
   private boolean frozen;
   private boolean allowEmpty = false;
   private boolean showSelection = true;
   private boolean hideSelection = false;

   /**
    * Built by the first createSelectionFilter call and cached; null until then.
    */
   private GeomSelectionFilter filter;

   public SelectionBlock(int[] dimensionIndices, boolean customGeomFilter) {
      super("selection", "Selection");
      this.selectionIndices = dimensionIndices;
      this.customFilter = customGeomFilter;
      this.blockType = BlockType.Selection;
   }

   public void setAttributeHandling(boolean b) {
      this.attributeHandling = b;
   }

   public boolean isAttributeHandling() {
      return attributeHandling;
   }

   public void setAllowEmpty(boolean b) {
      this.allowEmpty = b;
   }

   public void setShowSelection(boolean b) {
      this.showSelection = b;
   }

   public void setHideSelection(boolean b) {
      this.hideSelection = b;
   }

   /** Whether the block's selection is hidden from the settings (set for mesh and solution datasets). */
   public boolean isHidden() {
      return hideSelection;
   }

   /** Whether the settings show the block's selection section closed: its selection is not shown. */
   public boolean isCollapsed() {
      return !showSelection;
   }

   public boolean isCustomFilter() {
      return customFilter;
   }

   public void freeze() {
      this.frozen = true;
   }

   public boolean isFrozen() {
      return frozen;
   }

   /**
    * Handles the settings of selection (also in attribute handling operations).
    * - fixes the selection
    * @param f feature
    */
   public void fixSelection(PropFeature f) {
      LocalSelection sel    = f.selection();
      ISelectionFilter filt = sel.getSelectionFilter();
      String[] allowedGeoms = filt.getAllowedGeometries();

      // Only zero or exactly one allowed geometry is acted on; with two or more, the selection is
      // left as it is. With zero, a selection that still names a geometry is cleared.
      if (allowedGeoms.length == 0 && sel.geom() != null) { // no geometry allowed
         sel.clear();
      }

      else if (allowedGeoms.length == 1) { // exactly one geometry allowed
         GeomSequenceWrapper probe    = filt.resolveEMFGeometry(allowedGeoms[0]);
         GeomSequence        allowed  = probe != null ? probe.getWrappedGeomSequence() : null;
         GeomSequence        assigned = sel.getGeomSequence();
         // True when the selection names a geometry tag other than the allowed one, or when the
         // resolved sequence differs from the assigned one.
         boolean singleSeq            = !allowedGeoms[0].equals(sel.geom())
                                        || (allowed != null && !allowed.equals(assigned));
         // True only when the sequences differ yet share a geometry id, so the current selection
         // can be carried over instead of reset.
         boolean isGeomInstance       = singleSeq && allowed != null && assigned != null && (allowed.getGeomId() == assigned.getGeomId());

         // Same geometry id as the assigned sequence: reapply the current selection
         if (isGeomInstance) {
            Selection ns = sel.getNamedSelection();

            if (ns != null) {
               sel.named(ns.tag());
            }

            else if (sel.isGeom()) {
               sel.allGeom();
            }

            else if (sel.dimension().length > 0) {
               // Keeps only the entities of the highest selected dimension: for dimensions {1,2},
               // the entities at dimension 2 are set again.
               int d   = ArrayUtil.max(sel.dimension());
               int[] g = sel.entities(d);

               sel.geom(d).set(g);
            }
         }

         else {
            // In attribute handling, the whole geometry is selected whenever the sequence changed,
            // and allowed dimensions are not checked.
            if (isAttributeHandling()) { // when handling attributes
               if (singleSeq) {
                  sel.allGeom();
               }
            } else { // not in attribute handling mode
               int[] allowedDims = filt.getAllowedEDims();

               if (allowedDims.length > 0) {
                  int dim = ArrayUtil.max(allowedDims);

                  // Re-targets when the sequence changed, when a single selected dimension is not
                  // allowed, or when the whole geometry is selected. For example, allowed {1,2}
                  // gives dim 2, and a selection at dimension 0 moves to dimension 2.
                  if (singleSeq || sel.dimension().length == 1 && !ArrayUtil.contains(allowedDims, sel.dimension()[0]) || sel.isGeom()) {
                     GeomSequence newSeq = null;

                     // The loop does not stop at a match, so among several sequences with the
                     // allowed tag the last one wins.
                     for (GeomSequence other : f.getModel().geom()) {
                        if (other.tag().equals(allowedGeoms[0])) {
                           newSeq = other;
                        }
                     }

                     // The highest allowed dimension must fit within the sequence's space
                     // dimension; otherwise the selection is cleared.
                     if ((newSeq != null) && (dim <= newSeq.getSdim())) {
                        sel.geom(dim);    
                              
                     }
                     else {
                        sel.clear();
                     }
                  }
                  
               }
            }
         }
      }
   }

   /** Brings the selection in line with what the (changed) data allows again. */
   public void reset(PropFeature f) {
      fixSelection(f);
   }

   public String[] getSupportedGeometries() {
      return new String[0];
   }

   @Override
   public void collectProps(PropertySet p, PropFeature pf) {
   }

   @Override
   protected void onRegisterEventHandlers(ModelEventManager manager, PropFeature pf) {
      // Only attribute-handling blocks listen: the handler is attached to the feature first, then
      // registered for its attribute events under its event type name.
      if (attributeHandling) {
         PostEventHandler ph = SelectionVisibilityEvent.getInstance();
         ph.onAttach(pf, manager);
         manager.addEntityEventHandler(pf, ENTITY_EVENT_TYPES.ATTRIBUTE, 30, pf, ph.getEventType().toString(), false);
      }
   }

   public ISelectionFilter createSelectionFilter(PropFeature f) {
      // The flags and the feature are read only on the first call; later calls return the cached
      // filter, even for another feature or after a setter ran.
      if (filter == null) {
         filter = new GeomSelectionFilter(f, selectionIndices, this.attributeHandling, this.allowEmpty, this.showSelection, this.hideSelection);
      }
      return filter;
   }
}
