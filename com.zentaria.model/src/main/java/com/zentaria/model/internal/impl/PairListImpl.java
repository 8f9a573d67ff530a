/*
 * Holds the model's pairs in a tag-keyed map and creates, reorders, resets and turns them into
 * element syntax. The public create and move calls first check for a client manager. If one exists
 * and this list is not writable, the work runs inside cm.modify as a transactional operation,
 * which records a MethodCall in the history when logging is on; otherwise the package-private
 * worker runs directly. Creation checks the tag and type, fills a new pair with defaults and
 * stores it, then attaches a geometry filter to both selections, removing the pair again if that
 * step fails with an FlException. After initialization the list listens for removals from the
 * geometry list and drops pairs whose source lies on the removed geometry.
 */
package com.zentaria.model.internal.impl;

import com.zentaria.clientserver.util.ClientManager;
import com.zentaria.clientserver.util.ClientServerUtil;
import com.zentaria.model.history.MethodCall;
import com.zentaria.model.internal.ElemFeature;
import com.zentaria.model.internal.ElemList;
import com.zentaria.model.internal.Element;
import com.zentaria.model.internal.Frame;
import com.zentaria.model.internal.FrameType;
import com.zentaria.model.internal.GeomSequence;
import com.zentaria.model.internal.History;
import com.zentaria.model.internal.LocalSelection;
import com.zentaria.model.internal.Model;
import com.zentaria.model.internal.ModelFactory;
import com.zentaria.model.internal.ModelPackage;
import com.zentaria.model.internal.Pair;
import com.zentaria.model.internal.PairList;
import com.zentaria.model.internal.Selection;
import com.zentaria.model.internal.events.LIST_EVENT_TYPES;
import com.zentaria.model.internal.events.ModelEntityListEvent;
import com.zentaria.model.selections.ISelectionFilter;
import com.zentaria.util.exceptions.FlException;

import java.util.ArrayList;
import java.util.List;

import org.eclipse.emf.common.util.EMap;
import org.eclipse.emf.ecore.EClass;

public class PairListImpl extends ModelEntityListImpl<Pair> implements PairList {

  protected PairListImpl() {
    super();
  }

  @Override
  protected EClass eStaticClass() {
    return ModelPackage.Literals.PAIR_LIST;
  }

  @SuppressWarnings("unchecked")
  public EMap<String, Pair> getPairs() {
    return (EMap<String, Pair>) eGet(ModelPackage.Literals.PAIR_LIST__PAIRS, true);
  }

  public Pair create(final String tag, final String type, final String geom) {
    
    ClientManager cm = ClientServerUtil.getClientManager();
    final Pair pair;
    // Inside execute, the work is done on the container handed in by the client manager, not on
    // this. The logged MethodCall still names this outer instance as the target.
    if (cm != null && !cm.isWritable(this)) {
      pair = (Pair) cm.modify(this, new ClientManager.TransactionalOperation<PairListImpl>() {
        public Object execute(PairListImpl container) {
          History hist = container.getModel().hist();
          MethodCall mtc = null;
          // The call object is built before the work, but it is only logged after
          // createPairDefault returns. If creation throws, nothing reaches the history.
          if (hist.shouldLog()) {
            mtc = new MethodCall(PairListImpl.this, "create", tag, type, geom);
          }
          
          Pair pair2 = container.createPairDefault(tag, type, geom);
          
          if (hist.shouldLog()) {
            mtc.setReturn(pair2);
            ((HistoryImpl)hist).log(mtc);
          }
          return pair2;
        }
      });
    } else {
      pair = createPairDefault(tag, type, geom);
    }

    return pair;
  }

  /**
   * The selection dimension defaults to one below the geometry's space dimension. For example, a
   * geometry with sdim 3 gives dim 2, which then goes to createPairWithDim.
   */
  Pair createPairDefault(String tag, String type, String geom) {
    GeomSequence g = getModel().geom(geom);
    int dim = g.getSdim() - 1;
    return createPairWithDim(tag, type, geom, dim);
  }

  /*
   *  Same as "create", but one has to provide the source dimension of the
   *  selection.
   */
  public Pair create(final String tag, final String type, final String geom, final int dim) {

    // Takes the same route as the three-argument create but uses the caller's dimension. The
    // logged call carries dim as well, so it records the four-argument form.
    ClientManager cm = ClientServerUtil.getClientManager();
    final Pair pair;
    if (cm != null && !cm.isWritable(this)) {
      pair = (Pair) cm.modify(this, new ClientManager.TransactionalOperation<PairListImpl>() {
        public Object execute(PairListImpl container) {
          History hist = container.getModel().hist();
          MethodCall mtc = null;
          if (hist.shouldLog()) {
            mtc = new MethodCall(PairListImpl.this, "create", tag, type, geom, dim);
          }
          
          Pair pair2 = container.createPairWithDim(tag, type, geom, dim);
          
          if (hist.shouldLog()) {
            mtc.setReturn(pair2);
            ((HistoryImpl)hist).log(mtc);
          }
          return pair2;
        }
      });
    } else {
      pair = createPairWithDim(tag, type, geom, dim);
    }

    return pair;
  }

  @SuppressWarnings("unchecked")
  Pair createPairWithDim(String tag, String type, String geom, int dim) {
    // The tag check runs before the type check, so a duplicate tag fails first. The type match is
    // case-sensitive and accepts only "Identity" or "Contact". A null type fails with a
    // NullPointerException from equals.
    checkTagIsFree(tag);

    if (type.equals("Identity") || type.equals("Contact")) {
      // OK
    } else {
      FlException e = new FlException("Pair_type_must_be_Identity_or_Contact");
      throw e;
    }

    PairImpl pair = (PairImpl)ModelFactory.eINSTANCE.createPair();
    synchronized (pair) {
      pair.tag(tag);
      pair.setType(type);
      pair.pairName(tag);
      // Both frames start as spatial. The search method starts as "fast", with automatic distance
      // and a search distance stored as the string "1e-2".
      pair.setSrcFrame(FrameType.spatial.toString());
      pair.setDstFrame(FrameType.spatial.toString());
      
      pair.setSearchMethod("fast");
      
      pair.setManualDist(false);
      pair.setSearchDist("1e-2");
      
      updateAllTags(tag);
    
      // The map key is makeInternalTag(tag), not the raw tag. The pair is in the list before
      // initialize and the selection setup run.
      getList().put(makeInternalTag(tag), pair);
      
      pair.initialize();
      
      // One filter instance, built from the geometry and dim, is given to both the source and the
      // destination selection before each is initialized. Only an FlException triggers the
      // removeByTag cleanup before it is rethrown.
      try {
        // Selection filter        
        ISelectionFilter selectionFilter = PairImpl.createGeomFilter(getModel().geom(geom), dim);
        
        LocalSelection source = pair.source();
        source.setSelectionFilter(selectionFilter);
        ((SelectionImpl)source).initialize();
        
        LocalSelection destination = pair.destination();
        destination.setSelectionFilter(selectionFilter);
        ((SelectionImpl)destination).initialize();
      } catch (FlException e) {
        // Manually clean up and throw the exception again.
        removeByTag(pair.tag());
        throw e;
      }
    }

    return pair;
  }

  @Override
  public void doInitialize() {
    getModifiedBy();
  }
  
  @Override
  public void reInitializeThis(boolean allueEvents) {
    if (allueEvents) {
      getModifiedBy();
    }
  }
  
  /**
   * Registers this list as the handler for REMOVE events on the model's geometry list, under the
   * tag "CleanUp" that handleEvent checks. doInitialize always registers, while reInitializeThis
   * registers only when its flag is true.
   */
  private void getModifiedBy() {
    // Handle remove events on the geometry list.
    Model m = getModel();
    m.getModelEventManager().addListEventHandler(m.geom(), LIST_EVENT_TYPES.REMOVE, this, "CleanUp", false);
  }
  
  @Override
  public void handleEvent(ModelEntityListEvent e) {
    if ("CleanUp".equals(e.getTag())) {
      // A geometry is removed. Remove the pairs whose source lies on it.
      String geomTag = e.getObject().getTag();
      
      // Tags are collected first and removed in a second loop, so the list is not changed while it
      // is being iterated. Only the source geometry is compared, so a pair whose destination alone
      // is on the removed geometry stays.
      List<String> removeTags = new ArrayList<String>();
      
      for (Pair pair : this) {
        if (pair.source().geom().equals(geomTag)) {
          removeTags.add(pair.tag());
        }
      }
      
      for (String removeTag : removeTags) {
        remove(removeTag);
      }
      
    }
  }

  @Override
  public EMap<String, Pair> getList() {
    return getPairs();
  }

  @Override
  public List<String> toElementSyntax() {
    ElemList elemList = ModelFactory.eINSTANCE.createElemList();
    ((ElemListImpl)elemList).setModelRef(getModel());
    
    // Each active Identity or Contact pair adds two elements, first with source true and then with
    // false. Inactive pairs and other types add nothing.
    for (Pair p : this) {
      PairImpl pairImpl = (PairImpl)p;
      if (pairImpl.isActive()) {
        if (pairImpl.type().equals("Identity")) {
          addMapExtraction(elemList, pairImpl, true);
          addMapExtraction(elemList, pairImpl, false);
        } else if (pairImpl.type().equals("Contact")) {
          addContactElement(elemList, pairImpl, true);
          addContactElement(elemList, pairImpl, false);
        }
      }
    }
    
    return ((ElemListImpl)elemList).toElementSyntax();
  }

  private static void addMapExtraction(ElemList elemList, PairImpl pair, boolean source) {
    String scope = pair.xmeshScopeDot();
  
    // The element tag joins the pair tag with the boolean, so pair p1 yields "p1_true" and
    // "p1_false".
    Element elExtr = elemList.create(pair.tag() + "_" + source, "elmapextr");
    elExtr.field().create("opname", "array").pos().create("string", scope + pair.opName(source));
    elExtr.field().create("flagname", "array").pos().create("string", scope + pair.opName(source));
    elExtr.set("exttol", "0.1");
    elExtr.set("method", "fast");
    elExtr.set("usenan", "false");

    ElemFeature map = elExtr.field().create("map", "array");
    // The first map record takes the frame of the source geometry and the second that of the
    // destination geometry. srcmap and dstmap swap "1" and "2" with the direction, so the false
    // element maps in reverse.
    ElemFeature r1 = map.pos().create("record");
    r1.set("type", "unit");
    r1.set("frame", pair.getModel().geom(pair.source().geom()).getFrame(pair.getSrcFrame()).identifier());
    ElemFeature r2 = map.pos().create("record");
    r2.set("type", "unit");
    r2.set("frame", pair.getModel().geom(pair.destination().geom()).getFrame(pair.getDstFrame()).identifier());

    elExtr.field().create("srcmap", "array").pos().create("string", source ? "1" : "2");
    elExtr.field().create("dstmap", "array").pos().create("string", source ? "2" : "1");

    addDomainSelection(elExtr, pair, source);
  }

  private static void addContactElement(ElemList elemList, PairImpl pair, boolean source) {
    String scope = pair.xmeshScopeDot();
  
    Element elExtr = elemList.create(pair.tag() + "_" + source, "elcontact");
    
    elExtr.field().create("opname", "array").pos().create("string", scope + pair.opName(source));
    elExtr.field().create("mphname", "array").pos().create("string", scope + pair.mphOpName(source));
    elExtr.field().create("gapname", "array").pos().create("string", scope + pair.gapName(source));
    elExtr.field().create("visname", "array").pos().create("string", scope + pair.opName(source));
    elExtr.field().create("method", "array").pos().create("string", pair.searchMethod());
    // The search distance goes out as its evaluated number turned into a string.
    elExtr.field().create("checkdist", "array").pos().create("string", String.valueOf(pair.evalSearchDist()));

    // Source frame is always spatial for a contact pair.
    GeomSequence srcGeom = pair.getModel().geom(pair.source().geom());
    Frame srcFrame = srcGeom.getSpatialFrame();
    
    elExtr.field().create("srcframe", "array").pos().create("string", srcFrame.identifier());
    // One coordinate name is taken for each space dimension, so inPlaneCoord must return at least
    // sdim entries. srcn and dstn get the names prefixed with "n", so a coordinate x becomes nx,
    // while dstx gets the bare names.
    int sdim = srcGeom.getSdim();
    String[] coord = srcFrame.inPlaneCoord();
    ElemFeature n1y1 = elExtr.field().create("srcn", "array").pos().create("array");
    for (int i = 0; i < sdim; i++) {
      n1y1.pos().create("string", "n" + coord[i]); 
    }
  
    ElemFeature xy2 = elExtr.field().create("dstx", "array").pos().create("array");
    for (int i = 0; i < sdim; i++) {
      xy2.pos().create("string", coord[i]); 
    }
    
    ElemFeature n2 = elExtr.field().create("dstn", "array").pos().create("array");
    for (int i = 0; i < sdim; i++) {
      n2.pos().create("string", "n" + coord[i]);
    }
    
    // Domain selection
    addDomainSelection(elExtr, pair, source);
  }

  /**
   * Uses the source or the destination selection depending on the flag. It needs a geometry tag,
   * exactly one dimension and at least one entity at that dimension; otherwise it throws an
   * FlException naming the pair.
   */
  private static void addDomainSelection(Element el, PairImpl pair, boolean source) {
    ModelImpl model = (ModelImpl) pair.getModel();
    Selection sel = source ? pair.source() : pair.destination();
    String geomTag = sel.geom();
    if (geomTag == null) {
      FlException e = new FlException("No_geometry_specified");
      e.addParameterPair("Pair", pair.tag());
      throw e;
    }
    GeomSequence geom = model.geom(geomTag);
    int[] dim = sel.dimension();
    if (dim.length != 1) {
      FlException e = new FlException("Illegal_domain_selection");
      e.addParameterPair("Pair", pair.tag());
      throw e;
    }
    int[] d = sel.entities(dim[0]);
    if (d.length < 1) {
      FlException e = new FlException("Illegal_domain_selection");
      e.addParameterPair("Pair", pair.tag());
      throw e;
    }
    // Writes the selection as geometry tag, dimension and entity numbers under feature f1, whose
    // src field is always "1".
    ElemFeature f1 = el.geomdim().create("f1");
    f1.selection().geom(geom.tag(), dim[0]).set(d);
    f1.field().create("src", "array").pos().create("array").pos().create("string", "1");
  }

  public void createReset(PairList dst, boolean full) {
    // The shared reset runs first. Then each pair not derived from another entity is matched to
    // the pair with the same tag in dst, or created there if none exists.
    createResetCommon(dst, full);
    
    // Pairs derived from another entity are skipped.
    for (Pair pair : this) {
      if (pair.getDerivedFrom() != null) {
        continue;
      }
      Pair newPair = null;
      if (dst.hasTag(pair.tag())) {
        newPair = dst.get(pair.tag());
      }
      if (newPair == null) {
        int dim = pair.source().dimension()[0];
        int gdim = getModel().geom(pair.source().geom()).getSdim();
        // A source dimension one below the geometry's sdim uses the three-argument create, which
        // derives that same dimension. For example, sdim 3 with dim 2 takes that path, while dim 1
        // passes dim explicitly.
        boolean fullPair = (dim == (gdim - 1));
        boolean histDisabled = false;
        // For pairs with an automatic selection, history is disabled while the pair is created in
        // dst. The finally block turns it back on only if it was turned off, even when create
        // throws.
        try {
          if (pair.hasAutoSelection()) {
            dst.getModel().hist().disable();
            histDisabled = true;
          }
          if (fullPair) {
            newPair = dst.create(pair.tag(), pair.type(), pair.source().geom());
          } else {
            newPair = dst.create(pair.tag(), pair.type(), pair.source().geom(), dim);
          }
        } finally {
          if (histDisabled) {
            dst.getModel().hist().enable();
          }
        }
      }
      PairImpl pairImpl = (PairImpl)pair; 
      // Both reused and newly created target pairs are passed to the pair's own createReset.
      pairImpl.createReset(newPair, full);
    }
  }

  public void move(final String tag, final int pos) {

    ClientManager cm = ClientServerUtil.getClientManager();
    if (cm != null && !cm.isWritable(this)) {
      cm.modify(this, new ClientManager.TransactionalOperation<PairListImpl>() {
        public Object execute(PairListImpl container) {
          History hist = container.getModel().hist();
          MethodCall mtc = null;
          if (hist.shouldLog()) {
            mtc = new MethodCall(PairListImpl.this, "move", tag, pos);
          }
          
          container.moveTo(tag, pos);
          
          // move returns nothing, so the logged MethodCall gets no return value.
          if (hist.shouldLog()) {
            ((HistoryImpl)hist).log(mtc);
          }
          return null;
        }
      });
    } else {
      moveTo(tag, pos);
    }
  }

  void moveTo(String tag, int pos) {
    moveEntity(tag, pos, "pair");
  }

  @Override
  public String uniquetag(String base) {
    // Scans every pair's tag suffix number and returns one above the largest. For example,
    // suffixes 1 and 4 give base + "5", and an empty list gives base + "1"; gaps are not reused.
    int num = 0;
    for (Pair pair : getList().values()) {
      PairImpl pairImpl = (PairImpl)pair;
      num = Math.max(num, pairImpl.getTagSuffixNumber());
    }
    return base + (num+1);
  }

  @Override
  protected String getOwnModel() {
    return "PairList"; 
  }

} //PairListImpl
