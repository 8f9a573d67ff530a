package com.zentaria.model.selections;

import com.zentaria.model.dbimodel.AbstractSelection;
import com.zentaria.model.dbimodel.GeomSequenceWrapper;
import com.zentaria.model.dbimodel.Model;
import com.zentaria.model.dbimodel.PrimitiveModelEntity;
import com.zentaria.model.dbimodel.SelectionContainer;
import com.zentaria.model.method.internal.IAbstractSelectionInternal;
import com.zentaria.util.exceptions.FlException;
import com.zentaria.util.methods.FlLocale;

import java.util.Arrays;

import org.xml.sax.helpers.AttributesImpl;

/**
 * Logic shared by the selection methods: the selection and the entity that owns it, the checks
 * made before an edit (lock, allowed type, geometry and dimension of the selection filter) and
 * the key that tells whether an edit changed the selection.
 */
public abstract class AbstractSelectionMethod {
  protected final IAbstractSelectionInternal selection;
  private final PrimitiveModelEntity parent;

  protected AbstractSelectionMethod(IAbstractSelectionInternal selection, PrimitiveModelEntity parent) {
    this.selection = selection;
    this.parent = parent;
  }

  public IAbstractSelectionInternal getSel() {
    return selection;
  }

  /** The entity that owns the selection. */
  public PrimitiveModelEntity getParent() {
    return parent;
  }

  public Model getModel4() {
    return parent == null ? selection.getModel() : parent.getModel();
  }

  /** The selection filter in effect, or null. */
  public ISelectionFilter getSelectionFilter2() {
    return selection.getSelectionFilter();
  }

  /**
   * The geometry with the given tag: the one the selection filter resolves, else the model's.
   */
  public GeomSequenceWrapper getGeomSequence(String geomTag) {
    ISelectionFilter filter = getSelectionFilter2();
    GeomSequenceWrapper geom = filter != null ? filter.resolveGeometry(geomTag) : null;
    if (geom == null && getModel4() != null) {
      geom = getModel4().geom(geomTag);
    }
    if (geom == null) {
      throw new FlException("Unknown_geometry#" + geomTag);
    }
    return geom;
  }

  /** The filter that the owning entity gives this selection, or null. */
  public ISelectionFilter deduceSelectionFilter() {
    if (parent instanceof SelectionContainer) {
      return ((SelectionContainer) parent).getSelectionFilter(selection);
    }
    return null;
  }

  /** Sets the selection up from its filter; true if it was changed. */
  public boolean initializeSelection() {
    return false;
  }

  public String getSelectionKey() {
    return appendStringRep(new StringBuilder(), false).toString();
  }

  public String getSelectionStringKey() {
    return getSelectionKey();
  }

  /** Touches the selection if its key differs from oldKey; true if so. */
  public boolean checkTouched(String oldKey) {
    if (oldKey != null && oldKey.equals(getSelectionStringKey())) {
      return false;
    }
    selection.touch();
    return true;
  }

  public void checkIsLocked() {
    if (selection.isLocked()) {
      throw new FlException("Selection_is_locked");
    }
  }

  public void checkType(ISelectionFilter.SelectionType type) {
    ISelectionFilter filter = getSelectionFilter2();
    if (filter != null && filter.getAllowedTypes() != null
        && !Arrays.asList(filter.getAllowedTypes()).contains(type)) {
      throw new FlException("Selection_type_not_allowed#" + type.getDescr());
    }
  }

  public void checkGeometry(String geomTag) {
    ISelectionFilter filter = getSelectionFilter2();
    if (filter != null && filter.getAllowedGeometries() != null && filter.getAllowedGeometries().length > 0
        && !Arrays.asList(filter.getAllowedGeometries()).contains(geomTag)) {
      throw new FlException("Geometry_not_allowed#" + geomTag);
    }
  }

  public void checkDomainLevel(int dim) {
    ISelectionFilter filter = getSelectionFilter2();
    if (filter != null && filter.getAllowedEDims() != null) {
      for (int d : filter.getAllowedEDims()) {
        if (d == dim) {
          return;
        }
      }
      throw new FlException("Dimension_not_allowed#" + dim);
    }
  }

  /** Copies the lock state of the given selection; subclasses copy the contents. */
  public void createReset(AbstractSelection sel, boolean flag) {
    selection.setLocked(sel.isLocked());
  }

  /** Clears the lock before the selection is rewritten. */
  protected void unlockSelection() {
    selection.unlock();
  }

  /** Appends a description of the selection; subclasses append their contents. */
  public StringBuilder appendStringRep(StringBuilder sb, boolean filtered) {
    return sb;
  }

  /**
   * Compares with another selection for a comparison report: when the two differ, the
   * Description of this side and the Value of both sides are set; true if they differ.
   */
  public boolean compareAttributes(AbstractSelection other, AttributesImpl thisAttrs, AttributesImpl otherAttrs) {
    String mine = appendStringRep(new StringBuilder(), false).toString();
    String theirs = other.selectionMethod().appendStringRep(new StringBuilder(), false).toString();
    if (mine.equals(theirs)) {
      return false;
    }
    thisAttrs.addAttribute("", "", "Description", "CDATA", FlLocale.getString("Selection"));
    thisAttrs.addAttribute("", "", "Value", "CDATA", mine);
    otherAttrs.addAttribute("", "", "Value", "CDATA", theirs);
    return true;
  }

  @Override
  public String toString() {
    return appendStringRep(new StringBuilder(), false).toString();
  }
}
