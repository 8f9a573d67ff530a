/*
 * Implements a coefficient entity in an EMF-backed model that holds ordered references to fields
 * and integration rules, plus a feature list created on first access. The public setters each
 * check the client manager: if there is none, or this object is writable, they change the lists
 * directly; otherwise they run the same change inside a transactional operation that can also
 * record a MethodCall in the model history. Tag accessors turn the referenced objects into their
 * tag strings, and the setters resolve tags back into objects through the model. toElementSyntax
 * either joins each feature's own syntax or, in the wave-form case, makes three passes over the
 * Parameters features to build per-domain boundary data before writing a dg object through an
 * ElementWriter.
 */
package com.zentaria.model.internal.impl;

import com.zentaria.clientserver.util.ClientManager;
import com.zentaria.clientserver.util.ClientServerUtil;
import com.zentaria.model.applapi.IVariableData;
import com.zentaria.model.element.ElHwDg;
import com.zentaria.model.history.MethodCall;
import com.zentaria.model.internal.Coeff;
import com.zentaria.model.internal.CoeffFeature;
import com.zentaria.model.internal.CoeffFeatureList;
import com.zentaria.model.internal.Field;
import com.zentaria.model.internal.History;
import com.zentaria.model.internal.IntRule;
import com.zentaria.model.internal.Model;
import com.zentaria.model.internal.ModelFactory;
import com.zentaria.model.internal.ModelPackage;
import com.zentaria.model.internal.Shape;
import com.zentaria.model.util.DomainInfo;
import com.zentaria.model.util.ElementWriter;
import com.zentaria.nativeutil.ExpressionConverter;
import com.zentaria.util.classes.FlStringList;
import com.zentaria.util.exceptions.FlException;
import com.zentaria.util.interfaces.IUnitConverter;
import com.zentaria.util.methods.StringMethods;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.Vector;

import org.eclipse.emf.common.util.EList;
import org.eclipse.emf.ecore.EClass;

public class CoeffImpl extends ModelEntityImpl
  implements Coeff
{
  protected CoeffImpl()
  {
  }

  @Override
  protected EClass eStaticClass()
  {
    return ModelPackage.Literals.COEFF;
  }

  public EList<Field> getFields()
  {
    // Resolves proxies (second argument true); the raw EList cast relies on the feature being
    // multi-valued.
    return (EList)eGet(ModelPackage.Literals.COEFF__FIELDS, true);
  }

  public EList<IntRule> getIntrules()
  {
    return (EList)eGet(ModelPackage.Literals.COEFF__INTRULES, true);
  }

  /**
   * Creates the list once, binds it to this coefficient's model and attaches it, so every later
   * call returns the same stored instance rather than a fresh one.
   */
  public CoeffFeatureList getFeature() {
    if (getFeatureGen() == null) {
      CoeffFeatureList newVal = ModelFactory.eINSTANCE.createCoeffFeatureList();
      newVal.setModel(getModel());
      setFeature(newVal);
    }
    return getFeatureGen();
  }

  /**
   * Returns the stored value as is, which may be null; unlike getFeature it never creates one.
   */
  public CoeffFeatureList getFeatureGen() {
    return (CoeffFeatureList)eGet(ModelPackage.Literals.COEFF__FEATURE, true);
  }

  public void setFeature(CoeffFeatureList newFeature)
  {
    eSet(ModelPackage.Literals.COEFF__FEATURE, newFeature);
  }

  /**
   * Replaces the whole field list by tags. The MethodCall records CoeffImpl.this as its target,
   * while the change itself is applied to the impl instance the client manager hands to execute.
   */
  public Coeff field(final String[] fields)
  {
    ClientManager cm = ClientServerUtil.getClientManager();

    if ((cm == null) || (cm.isWritable(this))) {
      return replaceFields(fields);
    }
    return (Coeff)cm.modify(this, new ClientManager.TransactionalOperation<CoeffImpl>()
    {
      public Object execute(CoeffImpl impl) {
        History hist = impl.getModel().hist();
        MethodCall mc = null;
        // mc is only built when logging is on, and the second check below assumes shouldLog still
        // gives the same answer.
        if (hist.shouldLog()) {
          mc = new MethodCall(CoeffImpl.this, "field", (Object)fields);
        }
        Coeff access = impl.replaceFields(fields);
        if (hist.shouldLog()) {
          mc.setReturn(access);
          ((HistoryImpl)hist).log(mc);
        }
        return access;
      }
    });
  }

  /**
   * Index is 1-based, and size+1 appends; see setFieldAt for the exact range.
   */
  public Coeff field(final int index, final String tag)
  {
    ClientManager cm = ClientServerUtil.getClientManager();

    if ((cm == null) || (cm.isWritable(this))) {
      return setFieldAt(index, tag);
    }
    return (Coeff)cm.modify(this, new ClientManager.TransactionalOperation<CoeffImpl>()
    {
      public Object execute(CoeffImpl impl) {
        History hist = impl.getModel().hist();
        MethodCall mc = null;
        if (hist.shouldLog()) {
          mc = new MethodCall(CoeffImpl.this, "field", new Object[] { Integer.valueOf(index), tag });
        }
        Coeff access = impl.setFieldAt(index, tag);
        if (hist.shouldLog()) {
          mc.setReturn(access);
          ((HistoryImpl)hist).log(mc);
        }
        return access;
      }
    });
  }

  /**
   * Returns the field tags in list order.
   */
  public String[] field()
  {
    return findContainingModel();
  }

  public CoeffFeatureList feature()
  {
    return getModifiedBy();
  }

  /**
   * Same transactional pattern as field(String[]), applied to integration rules.
   */
  public Coeff intRule(final String[] intrules)
  {
    ClientManager cm = ClientServerUtil.getClientManager();

    if ((cm == null) || (cm.isWritable(this))) {
      return replaceIntRules(intrules);
    }
    return (Coeff)cm.modify(this, new ClientManager.TransactionalOperation<CoeffImpl>()
    {
      public Object execute(CoeffImpl impl) {
        History hist = impl.getModel().hist();
        MethodCall mc = null;
        if (hist.shouldLog()) {
          mc = new MethodCall(CoeffImpl.this, "intRule", (Object)intrules);
        }
        Coeff access = impl.replaceIntRules(intrules);
        if (hist.shouldLog()) {
          mc.setReturn(access);
          ((HistoryImpl)hist).log(mc);
        }
        return access;
      }
    });
  }

  public Coeff intRule(final int index, final String tag)
  {
    ClientManager cm = ClientServerUtil.getClientManager();

    if ((cm == null) || (cm.isWritable(this))) {
      return setIntRuleAt(index, tag);
    }
    return (Coeff)cm.modify(this, new ClientManager.TransactionalOperation<CoeffImpl>()
    {
      public Object execute(CoeffImpl impl) {
        History hist = impl.getModel().hist();
        MethodCall mc = null;
        if (hist.shouldLog()) {
          mc = new MethodCall(CoeffImpl.this, "intRule", new Object[] { Integer.valueOf(index), tag });
        }
        Coeff access = impl.setIntRuleAt(index, tag);
        if (hist.shouldLog()) {
          mc.setReturn(access);
          ((HistoryImpl)hist).log(mc);
        }
        return access;
      }
    });
  }

  public String[] intRule()
  {
    return currentTag();
  }

  public CoeffFeature feature(String tag)
  {
    return applyVersion(tag);
  }

  /**
   * Copies this coefficient's state onto inRes: the common part first, then the feature lists, and
   * in full mode the field and rule tags. The tags are only written when they differ, so no
   * setter, transaction or history entry is triggered for an unchanged list.
   */
  public void createReset(Coeff inRes, boolean minimalCfg)
  {
    createResetCommon(inRes, minimalCfg);
    // The cast throws ClassCastException if inRes is not a CoeffImpl.
    getFeature().createReset(((CoeffImpl)inRes).getFeature(), minimalCfg);
    if (!minimalCfg) {
      String[] currFields = field();
      if (!Arrays.equals(currFields, inRes.field()))
        inRes.field(currFields);
      String[] currRules = intRule();
      if (!Arrays.equals(currRules, inRes.intRule()))
        inRes.intRule(currRules);
    }
  }

  /**
   * All names are resolved before the current list is touched, so a null or empty name throws
   * while the list is still intact. Existing fields that also appear in the argument keep their
   * current position; the rest are appended. Example: current [a,b,c] with argument [c,a,d]: a
   * kept (pending [c,d]), b removed, c kept (pending [d]), then d appended, giving [a,c,d].
   */
  Coeff replaceFields(String[] fields)
  {
    List newFields = new ArrayList();
    Model fromCrtModel = getModel();

    for (String fName : fields) {
      if ((fName == null) || (fName.length() == 0)) {
        throw new IllegalArgumentException("Illegal_argument");
      }

      newFields.add(fromCrtModel.field(fName));
    }
    EList curFields = getFields();

    for (int i = 0; i < curFields.size(); i++) {
      Field curField = (Field)curFields.get(i);
      // Each match removes one occurrence from the pending list so it is not appended a second
      // time.
      if (newFields.contains(curField))
        newFields.remove(curField);
      else {
        curFields.remove(i);
        // Steps back because remove(i) shifted the next element into slot i.
        i--;
      }
    }

    curFields.addAll(newFields);
    return this;
  }

  /**
   * Valid indexes run from 1 to size+1. Example with 3 fields: 2 replaces the element at list
   * position 1, 4 appends, and 0 or 5 throws. The string is validated before the index.
   */
  Coeff setFieldAt(int index, String newField)
  {
    if ((newField == null) || (newField.length() == 0)) {
      throw new IllegalArgumentException("Illegal_input_string");
    }

    EList curFields = getFields();

    if ((index > curFields.size() + 1) || (index < 1)) {
      throw new IllegalArgumentException("Index_out_of_bounds");
    }

    Field f = getModel().field(newField);

    if (index == curFields.size() + 1)
      curFields.add(f);
    else {
      curFields.set(index - 1, f);
    }
    return this;
  }

  /**
   * An empty list yields an empty array.
   */
  String[] findContainingModel()
  {
    EList<Field> theField = getFields();

    String[] res = new String[theField.size()];
    int i = 0;
    for (Field f : theField) {
      res[(i++)] = f.tag();
    }
    return res;
  }

  CoeffFeatureList getModifiedBy()
  {
    return getFeature();
  }

  /**
   * Same keep, remove and append algorithm as replaceFields, applied to the integration-rule list.
   */
  Coeff replaceIntRules(String[] intRules)
  {
    List newIntRules = new ArrayList();
    Model fromCrtModel = getModel();

    for (String intRuleName : intRules) {
      if ((intRuleName == null) || (intRuleName.length() == 0)) {
        throw new IllegalArgumentException("Illegal_argument");
      }

      newIntRules.add(fromCrtModel.intRule(intRuleName));
    }
    EList curIntRules = getIntrules();

    for (int i = 0; i < curIntRules.size(); i++) {
      IntRule curIntRule = (IntRule)curIntRules.get(i);
      if (newIntRules.contains(curIntRule))
        newIntRules.remove(curIntRule);
      else {
        curIntRules.remove(i);
        i--;
      }
    }

    curIntRules.addAll(newIntRules);
    return this;
  }

  /**
   * Same 1-based rules as setFieldAt: 1..size replaces, size+1 appends, anything else throws.
   */
  Coeff setIntRuleAt(int index, String newIntRule)
  {
    if ((newIntRule == null) || (newIntRule.length() == 0)) {
      throw new IllegalArgumentException("Illegal_input_string");
    }

    EList curIntRules = getIntrules();

    if ((index > curIntRules.size() + 1) || (index < 1)) {
      throw new IllegalArgumentException("Index_out_of_bounds");
    }

    IntRule ir = getModel().intRule(newIntRule);

    if (index == curIntRules.size() + 1)
      curIntRules.add(ir);
    else {
      curIntRules.set(index - 1, ir);
    }
    return this;
  }

  String[] currentTag()
  {
    EList<IntRule> crtIntRules = getIntrules();

    String[] res = new String[crtIntRules.size()];
    int i = 0;
    for (IntRule ir : crtIntRules) {
      res[(i++)] = ir.tag();
    }
    return res;
  }

  /**
   * Looks up a feature in the lazily created feature list by tag; the third argument is the entity
   * kind label passed to getEntityByTag.
   */
  CoeffFeature applyVersion(String name)
  {
    return (CoeffFeature)getEntityByTag(getFeature(), name, "coefficient_feature");
  }

  @Override
  protected String getOwnModel()
  {
    return "Coeff";
  }

  @Override
  protected String doGetDefaultName()
  {
    // No default name is supplied for coefficients.
    return null;
  }

  @Override
  public List<String> toElementSyntax() {
    // An inactive coefficient contributes no lines.
    if (!isActive()) {
      return new ArrayList(0);
    }
    List strings = new ArrayList();

    Model mod = getModel();
    String[] shapeFunc = field();

    // The wave form syntax is only used when every shape feature is ShHWDisc and some tau is set
    boolean isWDisc = true;
    // isWDisc starts true, so with no fields or no shape features it stays true. There is no early
    // exit; any non-ShHWDisc feature clears it.
    for (String sf : shapeFunc) {
      Field fld = mod.field(sf);
      String[] shapeTags = fld.shape();

      for (String sname : shapeTags) {
        Shape shape = mod.shape(sname);
        String[] tags = shape.feature().tags();
        for (String tag : tags) {
          String type = shape.feature().get(tag).eClass().getName();
          if (!"ShHWDisc".equals(type)) {
            isWDisc = false;
          }
        }
      }
    }

    boolean isTimeDep = false;
    // Only features whose default name is "Parameters" count. Example: tau ["NaN","1"] makes this
    // true, while ["NaN","NaN"] leaves it false.
    if (isWDisc) {
      for (CoeffFeature cf : getFeature()) {
        if ("Parameters".equals(cf.getDefaultName())) {
          String[] rw = cf.getStringArray("tau");
          for (String val : rw) {
            if (!"NaN".equals(val)) {
              isTimeDep = true;
            }
          }
        }
      }
    }
    if (!isTimeDep) {
      // Ordinary path: the features' own syntax, concatenated in feature-list order.
      for (CoeffFeature ft : getFeature()) {
        strings.addAll(((CoeffFeatureImpl)ft).toElementSyntax());
      }
      return strings;
    }

    strings.addAll(toWaveFormSyntax());
    return strings;
  }

  public List<String> toWaveFormSyntax()
  {
    Model mod = getModel();
    ElHwDg dg = DbLayerOnly.service("ElHwDg.new");
    String[] shapeFunc = field();

    // Collects the field variable names of every shape of every field in order. The g pass below
    // indexes this list by component, so its order must match the coefficient components.
    FlStringList uv = new FlStringList();
    for (String sf : shapeFunc) {
      Field fld = mod.field(sf);
      String[] shapeTags = fld.shape();

      for (String sname : shapeTags) {
        Shape sh = mod.shape(sname);
        uv.addAll(sh.fieldVariable());
      }
    }

    // First pass: records each Parameters feature's geometry short name and maps every domain of
    // dimension vdim to its adjacent entities one dimension lower.
    FlStringList aGeom = new FlStringList();
    Map dAdjMap = new HashMap();

    for (CoeffFeature cf : getFeature()) {
      if (!"Parameters".equals(cf.getDefaultName())) {
        continue;
      }
      // vdim is 0 when f is empty, otherwise the length of the first ga row; for example, rows of
      // 2 entries give 2.
      int vdim = cf.getStringArray("f").length == 0 ? 0 : cf.getDblStringArray("ga")[0].length;

      DomainInfo[] di = ((SelectionEntityImpl)cf).getDomainInfo(SelectionEntityImpl.OUTDOMS.BOTH);
      if (di.length == 0) {
        continue;
      }
      for (DomainInfo domInfo : di) {
        String shortName = StringMethods.toName(domInfo.geom);
        if (!aGeom.contains(shortName)) {
          aGeom.add(shortName);
        }
        int bndDim = domInfo.edim;
        int[] boundaries = domInfo.domains;

        // An entry with a negative dimension, an empty geometry name or no domains throws.
        if ((bndDim >= 0) && (shortName != null) && (shortName.length() != 0) && (boundaries != null) && (boundaries.length != 0))
        {
          if (bndDim == vdim)
          {
            for (int dn : boundaries) {
              // Adjacent ids are stored as strings without duplicates. Example: domain 1 touching
              // boundaries 2 and 3 gives dAdjMap {1:["2","3"]}.
              int[] adj = ((SelectionEntityImpl)cf).selection().getGeomSequence().getAdj(vdim, vdim - 1, dn);
              for (int b : adj) {
                if (!dAdjMap.containsKey(dn)) {
                  dAdjMap.put(dn, new FlStringList());
                }
                if (!((FlStringList)dAdjMap.get(dn)).contains(StringMethods.valueOf(b)))
                {
                  ((FlStringList)dAdjMap.get(dn)).add(StringMethods.valueOf(b));
                }
              } } } } else {
          throw new FlException("Internal error in element generation.");
        }
      }
    }
    // All Parameters features must share one geometry; more than one throws.
    int size = aGeom.size();if (size > 1) {
      throw new RuntimeException("Internal error in element generation.");
    }
    String sdimGeom = aGeom.get(0);

    IUnitConverter UnitC = getConverter();

    IVariableData vData = mod.physics().getVarData();

    // Second pass: for each boundary (dimension cdim-1), keeps one rw array and one g array. Both
    // maps are written together whenever a key is new, so they always share the same key set.
    Map coefByDomRW = new HashMap();
    Map coefByDomG = new HashMap();
    for (CoeffFeature cf : getFeature()) {
      if (!"Parameters".equals(cf.getDefaultName())) {
        continue;
      }
      int uvlen = cf.getStringArray("f").length;
      int cdim = uvlen == 0 ? 0 : cf.getDblStringArray("ga")[0].length;

      DomainInfo[] di = ((SelectionEntityImpl)cf).getDomainInfo(SelectionEntityImpl.OUTDOMS.BOTH);
      if (di.length == 0) {
        continue;
      }
      for (DomainInfo domInfo : di) {
        int bndDim = domInfo.edim;
        int[] boundaries = domInfo.domains;
        if (bndDim == cdim - 1)
        {
          boolean hasValues = true;
          String[] rw = cf.getStringArray("rw");
          // hasValues becomes false only when the number of "NaN" entries equals uvlen, meaning
          // every rw component is unset.
          int hasNaN = 0;
          for (String val : rw) {
            if (val.equals("NaN")) {
              hasNaN++;
            }
          }
          if (hasNaN == uvlen) {
            hasValues = false;
          }

          if (hasValues)
          {
            // Each rw entry is expanded to full names in this scope, stripped of its root, and
            // unit-converted.
            for (int n = 0; n < uvlen; n++) {
              rw[n] = vData.replaceWithCompleteNames(rw[n], shortScopeDot());
              rw[n] = vData.checkRemoveRoot(rw[n]);
              rw[n] = ExpressionConverter.convert(rw[n], UnitC, new boolean[] { false });
            }
            for (int dn : boundaries)
            {
              // When a boundary is already known, each component set in the new rw is masked to
              // "NaN" in the stored g (changed in place), so each component comes from either rw
              // or g. Example: g ["g1","g2"] with rw ["r1","NaN"] becomes ["NaN","g2"].
              if (coefByDomRW.containsKey(dn))
              {
                String[] existG = (String[])coefByDomG.get(dn);
                for (int n = 0; n < uvlen; n++) {
                  if (!rw[n].equals("NaN")) {
                    existG[n] = "NaN";
                  }
                }
                coefByDomRW.put(dn, rw);
                coefByDomG.put(dn, existG);
              }
              else {
                coefByDomRW.put(dn, rw);
                coefByDomG.put(dn, StringMethods.filled(uvlen, "NaN"));
              }
            }
          }
          else
          {
            // Each set g component gets a subtraction term per variable, with q stored flattened
            // by column at m*uvlen+n. Example with uvlen 2 and n=0: g0-(q[0][0])*u0-(q[2][0])*u1.
            String[] g = cf.getStringArray("g");
            String[][] q = cf.getParamValue("q").getValue_2();
            String[] shapeVarFull = uv.toArray();
            for (int n = 0; n < uvlen; n++) {
              if (!g[n].equals("NaN")) {
                for (int m = 0; m < uvlen; m++) {
                  g[n] = (g[n] + "-(" + q[(m * uvlen + n)][0] + ")*" + shapeVarFull[m]);
                }
              }
            }

            for (int n = 0; n < uvlen; n++) {
              g[n] = vData.replaceWithCompleteNames(g[n], shortScopeDot());
              g[n] = vData.checkRemoveRoot(g[n]);
              g[n] = ExpressionConverter.convert(g[n], UnitC, new boolean[] { false });
            }
            for (int dn : boundaries)
            {
              // Cloned per boundary so masking one boundary leaves the g shared by the others
              // unchanged.
              String[] gDn = g.clone();
              if (coefByDomG.containsKey(dn))
              {
                String[] existRW = (String[])coefByDomRW.get(dn);
                for (int n = 0; n < uvlen; n++) {
                  if (!existRW[n].equals("NaN")) {
                    gDn[n] = "NaN";
                  }
                }
                coefByDomG.put(dn, gDn);
              }
              else {
                coefByDomRW.put(dn, StringMethods.filled(uvlen, "NaN"));
                coefByDomG.put(dn, gDn);
              }
            }
          }
        } } } for (CoeffFeature cf : getFeature()) {
      if (!"Parameters".equals(cf.getDefaultName())) {
        continue;
      }
      int cdim = cf.getStringArray("f").length == 0 ? 0 : cf.getDblStringArray("ga")[0].length;

      DomainInfo[] di = ((SelectionEntityImpl)cf).getDomainInfo(SelectionEntityImpl.OUTDOMS.BOTH);
      if (di.length == 0) {
        continue;
      }
      for (DomainInfo domInfo : di) {
        int edim = domInfo.edim;
        int[] domains = domInfo.domains;
        if (cdim == edim)
        {
          String[] d = cf.getStringArray("da");
          for (int n = 0; n < d.length; n++) {
            d[n] = vData.replaceWithCompleteNames(d[n], shortScopeDot());
            d[n] = vData.checkRemoveRoot(d[n]);
            d[n] = ExpressionConverter.convert(d[n], UnitC, new boolean[] { false });
          }

          String[][] ga = cf.getDblStringArray("ga");
          for (int n = 0; n < ga.length; n++) {
            for (int m = 0; m < ga[n].length; m++) {
              ga[n][m] = vData.replaceWithCompleteNames(ga[n][m], shortScopeDot());
              ga[n][m] = vData.checkRemoveRoot(ga[n][m]);
              ga[n][m] = ExpressionConverter.convert(ga[n][m], UnitC, new boolean[] { false });
            }
          }

          String[] f = cf.getStringArray("f");
          for (int n = 0; n < f.length; n++) {
            f[n] = vData.replaceWithCompleteNames(f[n], shortScopeDot());
            f[n] = vData.checkRemoveRoot(f[n]);
            f[n] = ExpressionConverter.convert(f[n], UnitC, new boolean[] { false });
          }
          String[] tau = cf.getStringArray("tau");
          for (int n = 0; n < tau.length; n++) {
            tau[n] = vData.replaceWithCompleteNames(tau[n], shortScopeDot());
            tau[n] = vData.checkRemoveRoot(tau[n]);
            tau[n] = ExpressionConverter.convert(tau[n], UnitC, new boolean[] { false });
          }

          // Gathers the rw and g arrays of the boundaries listed as adjacent to each domain in
          // dAdjMap.
          Map rwByDom = new HashMap();
          Map gByDom = new HashMap();
          for (int n = 0; n < domains.length; n++) {
            FlStringList oDom = (FlStringList)dAdjMap.get(domains[n]);
            for (Map.Entry entry : (Set<Map.Entry>)coefByDomG.entrySet()) {
              String[] theCoef = (String[])entry.getValue();
              int theDom = ((Integer)entry.getKey()).intValue();
              if (oDom.contains(StringMethods.valueOf(theDom))) {
                gByDom.put(Integer.valueOf(theDom), theCoef);
              }
            }
            for (Map.Entry entry : (Set<Map.Entry>)coefByDomRW.entrySet()) {
              String[] theCoef = (String[])entry.getValue();
              int theDom = ((Integer)entry.getKey()).intValue();
              if (oDom.contains(StringMethods.valueOf(theDom))) {
                rwByDom.put(Integer.valueOf(theDom), theCoef);
              }
            }
          }

          // Every adjacent boundary must carry both an rw and a g entry; a mismatch throws.
          if (rwByDom.size() != gByDom.size()) {
            throw new RuntimeException("Internal error in element generation.");
          }

          DbLayerOnly.service("ElHwDg.addPDECoeffs");
          DbLayerOnly.service("ElHwDg.addBCCoeffs");
        } } }

    // The dg object is written once, and its text is returned as a single-element Vector.
    ElementWriter ew = new ElementWriter();
    dg.toElemSyntax(ew);

    Vector elem = new Vector(1);
    elem.add(ew.toString());
    return elem;
  }

  /**
   * The dimension comes from the geometry of the first field, or is 0 when there are no fields;
   * the first constructor argument comes from getHelpText.
   */
  public CoeffFeatureSpec getSpec()
  {
    CoeffFeatureSpec spec;
    EList fList = getFields();
    Model crtModel = getModel();

    if (fList.size() > 0) {
      String g = ((Field)fList.get(0)).geom();
      int sdim = crtModel.geom(g).getSdim();
      spec = new CoeffFeatureSpec(getHelpText(), sdim);
      return spec;
    }
    spec = new CoeffFeatureSpec(getHelpText(), 0);
    return spec;
  }

  /**
   * Counts all field variables across every shape of every field; for example, two fields whose
   * shapes have 1 and 3 variables give 4. A field with no shape throws FlException.
   */
  private int getHelpText()
  {
    int sum = 0;
    Model crtModel = getModel();

    for (String fName : field()) {
      Field f = crtModel.field(fName);
      String[] shCurrent = f.shape();
      if ((shCurrent == null) || (shCurrent.length == 0)) {
        throw new FlException("No_defined_shape_function_found");
      }
      for (String sName : shCurrent) {
        Shape sh = crtModel.shape(sName);
        String[] space = sh.fieldVariable();
        sum += space.length;
      }
    }
    return sum;
  }

  /**
   * The lowercase variants delegate to intRule, so they take the same transactional and logging
   * path.
   */
  public Coeff intrule(String[] intrules)
  {
    return intRule(intrules);
  }

  public Coeff intrule(int index, String tag)
  {
    return intRule(index, tag);
  }

  public String[] intrule()
  {
    return intRule();
  }
}
