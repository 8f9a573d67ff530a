/*
 * Represents a selection that may be a product: a base selection paired with an ordered list of
 * factor selections in an extra dimension named by extraDimension. The in-place intersection,
 * difference and union go through SelectionModelUtil helpers, which are handed the base-class
 * operation as a callback. applySetOperation combines two products that have the same number of
 * factors. Intersection builds every combination of per-dimension pieces, difference splits off
 * the base part and then one factor at a time, and union picks the split that yields fewer pieces.
 * The factor list is created lazily and deep-copied by copySelection.
 */
package com.zentaria.model.applapi;

import com.zentaria.model.dbimodel.AssocUpdate;
import com.zentaria.model.dbimodel.IXDSelection;
import com.zentaria.model.dbimodel.Selection;
import com.zentaria.model.savepoint.interfaces.IGeomSequence;
import com.zentaria.model.savepoint.interfaces.IModel;
import com.zentaria.model.util.SelectionModelUtil;
import com.zentaria.util.classes.IndexCombinations;
import com.zentaria.util.methods.ArrayUtil;
import com.zentaria.util.methods.FlLocale;

import java.util.ArrayList;
import java.util.BitSet;
import java.util.List;
import java.util.Optional;
import java.util.Stack;

public class XDSimpleSelection extends SimpleSelection implements IXDSelection {

    /**
     * Factor selections of the product, in order; it stays null until getXdSelection creates it,
     * so null and an empty list both mean there are no factors.
     */
    private List<Selection> xdSelection = null;
    /**
     * Name of the extra dimension; the empty string marks a plain selection, and isEmpty,
     * hashCode, equals and toString ignore the factors when it is empty.
     */
    private java.lang.String extraDimension = "";

    /**
     * Fixed at true, so each in-place operation below takes the SelectionModelUtil path.
     */
    private static final boolean USE_XD_CHECKS = true;
    /**
     * Upper limit on the number of pieces addProductSelections may emit; with bounds [3,2,4] the
     * product is 24, which exceeds it, and the operation throws.
     */
    private static final int MAX_PRODUCT_SIZE = 20;

    /**
     * Bit indexes into the two BitSets of the union case. The first three record which base or
     * factor pieces are non-empty, the CHANGED pair marks factors that the union alters, and the
     * BASE pair means one operand's whole product is emitted as a single piece.
     */
    private static final int BIT_INTERSECTION = 0;
    private static final int BIT_FIRST_DIFFERENCE = 1;
    private static final int BIT_SECOND_DIFFERENCE = 2;
    private static final int BIT_FIRST_CHANGED = 3;
    private static final int BIT_SECOND_CHANGED = 4;
    private static final int BIT_FIRST_BASE = 5;
    private static final int BIT_SECOND_BASE = 6;

    /**
     * Copies the extra dimension name and, when it is non-empty, wraps each factor of sel in a new
     * SimpleSelection; a sel that is not an IXDSelection leaves this a plain selection.
     */
    public XDSimpleSelection(Selection sel, boolean originalFormat) {
        super(sel, originalFormat, true);
        if (sel instanceof IXDSelection) {
            IXDSelection sel2 = (IXDSelection) sel;
            extraDimension = sel2.extraDim();
            if (!"".equals(extraDimension)) {
                // Called for its side effect of creating the list before the loop adds to it.
                getXdSelection();
                for (Selection sel1 : sel2.getXdSelection()) {
                    xdSelection.add(new SimpleSelection(sel1));
                }
            }
        }
    }

    public XDSimpleSelection(Selection sel) {
        this(sel, true);
    }

    public XDSimpleSelection(IGeomSequence geomSequence, int sdim) {
        super(geomSequence, sdim);
    }

    public XDSimpleSelection(IModel m, java.lang.String p, int sdim) {
        super(m, p ,sdim);
    }

    public XDSimpleSelection() {
        super();
    }

    protected XDSimpleSelection(IModel owningModel, IGeomSequence geomSequence, java.lang.String handleTag,
                                int selDim, int type, int objectFlags) {
        super(owningModel, geomSequence, handleTag, selDim, type, objectFlags);
    }

    @Override
    public java.lang.String extraDim() {
        return extraDimension;
    }

    /**
     * Returns the geom() of each factor in list order, or an empty array when no list exists.
     */
    @Override
    public java.lang.String[] extraDimSel() {
        if (xdSelection == null)
            return new java.lang.String[0];
        java.lang.String[] extradimSelTags = new java.lang.String[xdSelection.size()];
        int i = 0;
        for (Selection sel : xdSelection) {
            extradimSelTags[i] = sel.geom();
            i++;
        }
        return extradimSelTags;
    }

    /**
     * Returns the first factor whose geom() equals tag, or null when none matches or no list
     * exists; tag must be non-null once the list has elements.
     */
    @Override
    public Selection extraDimSel(java.lang.String tag) {
        return Optional.ofNullable(xdSelection)
                       .flatMap(l -> l.stream().filter(s -> tag.equals(s.geom())).findFirst())
                       .orElse(null);
    }

    /**
     * Rejects null so that the comparisons against the empty string elsewhere keep working; the
     * empty string itself is allowed and makes this behave as a plain selection.
     */
    public void setExtraDim(java.lang.String extraDim) {
        if (extraDim == null) {
            throw new NullPointerException(
                "SimpleSelection: extraDim cannot be null");
        }
        this.extraDimension = extraDim;
    }

    /**
     * Creates the list on first call, so callers may add to the result directly; the returned list
     * is the live field.
     */
    @Override
    public List<Selection> getXdSelection() {
        if (xdSelection == null) {
            xdSelection = new ArrayList<>();
        }
        return xdSelection;
    }

    /**
     * Each factor is copied through its own copySelection, so the copy shares no factor objects
     * with this; the list is only filled when this has one.
     */
    @Override
    public XDSimpleSelection copySelection() {
        XDSimpleSelection sel = (XDSimpleSelection) copyStateTo(new XDSimpleSelection());
        sel.extraDimension = extraDimension;
        if (xdSelection == null) {
            return sel;
        }
        sel.getXdSelection();
        for (Selection sel1 : xdSelection) {
            sel.xdSelection.add((Selection) sel1.copySelection());
        }
        return sel;
    }

    /**
     * A product is empty if any factor is empty, because no element can pair with an empty factor.
     * With extraDimension set, a missing or empty factor list, or any empty factor, gives true
     * before the base is checked. Global and geom selections are never empty.
     */
    @Override
    public boolean isEmpty() {
        if (isGlobal() || isGeom()) {
            return false;
        }
        if (!"".equals(extraDimension)) {
            if (xdSelection == null || xdSelection.isEmpty())
                return true;
            for (Selection sel : xdSelection) {
                if (sel.isEmpty()) {
                    return true;
                }
            }
            return super.isEmpty();
        }
        else {
            return super.isEmpty();
        }
    }

    @Override
    public XDSimpleSelection getEmptyCopy() {
        // Clears the extra dimension and drops the factor list, so the empty copy is a plain
        // selection.
        XDSimpleSelection emptySel = (XDSimpleSelection) super.getEmptyCopy();
        emptySel.setExtraDim("");
        emptySel.xdSelection = null;
        return emptySel;
    }

    /**
     * Returns sel itself when it already has this type, so changes to the result also change sel;
     * otherwise it wraps sel.
     */
    public static XDSimpleSelection getOrCreateNewInstance(Selection sel) {
        return (sel instanceof XDSimpleSelection) ?
                    (XDSimpleSelection) sel : new XDSimpleSelection(sel);
    }

    @Override
    public java.lang.String toString() {
        // Appends the extra dimension name and the factors in braces after the base text; with an
        // empty extraDim the output equals the base class's.
        StringBuilder sb = new StringBuilder(super.toString());
        if (!extraDim().equals("")) {
            sb.append("; ").append(FlLocale.getString("Extra_dimension")).
                                  append(' ').append(extraDim()).
                                  append(": {");
            boolean isFirst = true;
            for (Selection sel : xdSelection) {
                if (isFirst) {
                    isFirst = false;
                } else {
                    sb.append(", ");
                }
                sb.append(sel.toString());
            }
            sb.append("}");
        }
        return sb.toString();
    }

    @Override
    public int hashCode() {
        // Combines the hashes with XOR, so the factor order does not change the result; factors
        // are only included when an extra dimension is set.
        int result = super.hashCode();
        result ^= extraDim().hashCode();
        if (!"".equals(extraDimension) && xdSelection != null) {
            for (Selection sel : xdSelection) {
                result ^= sel.hashCode();
            }
        }
        return result;
    }

    @Override
    public boolean equals(Object anObject) {
        // Requires base equality and compatible extra dimensions. After that, a plain selection
        // needs nothing more, while a product compares its factor lists element by element and in
        // order.
        if (!(anObject instanceof SimpleSelection)) {
            return false;
        }
        else {
            SimpleSelection ss = (SimpleSelection) anObject;   
            if (!isEquals(ss) || !SelectionModelUtil.compatibleXd(this, ss)) {
                return false;
            }
            return "".equals(extraDimension) ||
                    getXdSelection().equals(((IXDSelection) ss).getXdSelection());
        }
    }

    @Override
    public void assocUpdate(AssocUpdate au) {
        super.assocUpdate(au);
        if (xdSelection != null) {
            for (Selection xdSel : xdSelection) {
                if (xdSel instanceof SimpleSelection) {
                    ((SimpleSelection) xdSel).assocUpdate(au);
                }
            }
        }
    }

    @Override
    public SimpleSelection intersection (Selection sel) {
        return super.intersection(sel);
    }

    /**
     * While USE_XD_CHECKS is true this always goes through doXDIntersectionOperator; the lambda
     * gives the helper the base-class in-place intersection.
     */
    @Override
    protected SimpleSelection intersectInPlace(Selection sel) {
        if (!USE_XD_CHECKS)  {
            return super.intersectInPlace(sel);
        }
        return (SimpleSelection) SelectionModelUtil.doXDIntersectionOperator(this, sel,
                s -> super .intersectInPlace(s));
    }

    @Override
    public SimpleSelection difference (Selection sel) {
        return super.difference(sel);
    }

    /**
     * Same pattern as intersectInPlace, with doXDDifferenceOperator and the base-class in-place
     * difference.
     */
    @Override
    protected SimpleSelection differenceInPlace(Selection sel) {
        if (!USE_XD_CHECKS) return super.differenceInPlace(sel);
        return (SimpleSelection) SelectionModelUtil.doXDDifferenceOperator(this, sel,
                s -> super.differenceInPlace(s));
    }

    /**
     * Dispatches on whether each operand is a product selection. A non-product this defers to the
     * base class, a product this with a non-product other throws, and two products are split into
     * pieces appended to result. resultStack is only passed on, either to the base class or to the
     * recursive difference call.
     */
    @Override
    protected void applySetOperation(List<SimpleSelection> result, 
            Stack<SimpleSelection[]> resultStack, 
            SimpleSelection other,
            Operation op) {

        final boolean thisXDNoProd = !SelectionModelUtil.isExtraDimProductSelection(this);
        final boolean otherXDNoProd = !SelectionModelUtil.isExtraDimProductSelection(other);
        
        if (thisXDNoProd) {
            super.applySetOperation(result, resultStack, other, op);
        }
        else if (otherXDNoProd) {
            throw new IllegalStateException(
                    "Product selection in operation with non-product selection. Should have been handled as a special case");
        } else {
            // The base parts of both products, taken as SimpleSelections, for the base-level
            // operations below.
            SimpleSelection ssBase = XDSimpleSelection.getBaseSelection(this);
            SimpleSelection osBase = XDSimpleSelection.getBaseSelection(other);
            
            List<Selection> sXdSel = getXdSelection();
            List<? extends Selection> oXdSel =((IXDSelection)other).getXdSelection();
            
            // Factor i of one operand is paired with factor i of the other, so the counts must
            // match.
            if (sXdSel.size() != oXdSel.size()) {
                throw new IllegalStateException(
                        "Incompatible product selections. Should have been handled as a special case");
            }
            
            switch (op) {
            case intersection: {
                // Element 0 holds the pieces of the base intersection and element i+1 holds the
                // pieces of factor i's intersection; each combination of one piece per element
                // becomes one product piece.
                List<List<SimpleSelection>> rotated = new ArrayList<>(sXdSel.size());
                rotated.add(ssBase.genericIntersection(osBase));
                for (int i = 0; i < sXdSel.size(); i++) {
                    rotated.add(((SimpleSelection) sXdSel.get(i)).genericIntersection(oXdSel.get(i)));
                }
                addProductSelections(result, rotated);
                break;
            }
            case union: {
                // With several extra factors the union is this selection plus the other minus this.
                if (sXdSel.size() > 1) {
                    result.add(copySelection());
                    // This copy was added whole, so the recursive call appends only other minus
                    // this, using the difference case with the operands swapped.
                    new XDSimpleSelection(other).applySetOperation(result, resultStack, this, Operation.difference);
                    break;
                }
                // Single-factor union with two candidate splits. The split by base (thisBits)
                // gives base intersection times factor union, plus each base difference times its
                // own factor. The split by factor (unionSizeBits) gives base union times factor
                // intersection, plus each base times its own factor difference. The split with the
                // lower bit count, and so the fewer pieces, is emitted, and ties go to the split
                // by base.
                SimpleSelection ssXosBase = ssBase.intersection(osBase);
                SimpleSelection ssMosBase = ssBase.difference(osBase);
                SimpleSelection osMssBase = osBase.difference(ssBase);
                SimpleSelection ssPosBase = ssBase.union(osBase);
                BitSet thisBits = new BitSet();
                thisBits.set(BIT_INTERSECTION, !ssXosBase.isEmpty());
                thisBits.set(BIT_FIRST_DIFFERENCE, !ssMosBase.isEmpty());
                thisBits.set(BIT_SECOND_DIFFERENCE, !osMssBase.isEmpty());

                BitSet unionSizeBits = new BitSet();

                List<Selection> ssMosXd = new ArrayList<>(sXdSel.size());
                List<Selection> osMssXd = new ArrayList<>(sXdSel.size());
                List<Selection> ssXosXd = new ArrayList<>(sXdSel.size());
                List<Selection> ssPosXd = new ArrayList<>(sXdSel.size());

                for (int i = 0; i < sXdSel.size(); i++) {
                    Selection ssXosXdCurr = sXdSel.get(i).intersection(
                            oXdSel.get(i));
                    ssXosXd.add(ssXosXdCurr);
                    unionSizeBits.set(BIT_INTERSECTION, !ssXosXdCurr.isEmpty());

                    Selection ssMosXdCurr = sXdSel.get(i).difference(
                            oXdSel.get(i));
                    ssMosXd.add(ssMosXdCurr);
                    unionSizeBits.set(BIT_FIRST_DIFFERENCE, !ssMosXdCurr.isEmpty());

                    Selection osMssXdCurr = oXdSel.get(i).difference(
                            sXdSel.get(i));
                    osMssXd.add(osMssXdCurr);
                    unionSizeBits.set(BIT_SECOND_DIFFERENCE, !osMssXdCurr.isEmpty());

                    Selection ssPosXdCurr = sXdSel.get(i).union(oXdSel.get(i));
                    ssPosXd.add(ssPosXdCurr);

                    // Each CHANGED bit is set when the factor union differs from that operand's
                    // factor, meaning that factor does not already contain the other.
                    unionSizeBits.set(BIT_FIRST_CHANGED, !ssPosXdCurr.equals(sXdSel.get(i)));
                    unionSizeBits.set(BIT_SECOND_CHANGED, !ssPosXdCurr.equals(oXdSel.get(i)));
                }

                // When the factors overlap and one base contains the other, that operand's whole
                // product replaces both the intersection piece and its own difference piece in the
                // split by factor.
                if (unionSizeBits.get(BIT_INTERSECTION)) {                    
                    if (ssPosBase.equals(ssBase)) {
                        unionSizeBits.set(BIT_FIRST_BASE);                    
                        unionSizeBits.clear(BIT_INTERSECTION); 
                        unionSizeBits.clear(BIT_FIRST_DIFFERENCE);
                        
                        ssPosBase.equals(osBase);
                        
                    } else if (ssPosBase.equals(osBase)) {
                        unionSizeBits.set(BIT_SECOND_BASE);                    
                        unionSizeBits.clear(BIT_INTERSECTION); 
                        unionSizeBits.clear(BIT_SECOND_DIFFERENCE);
                    }
                }

                // When the bases overlap and one factor contains the other, that operand's whole
                // product likewise replaces the intersection piece and its own difference piece in
                // the split by base. Example: bases {1,2} and {2,3} with factors {a} and {a,b}.
                // Other's factor contains this one, so thisBits ends as SECOND_BASE plus
                // FIRST_DIFFERENCE, giving {2,3}×{a,b} and {1}×{a}.
                if (thisBits.get(BIT_INTERSECTION)) {
                    if (!unionSizeBits.get(BIT_FIRST_CHANGED)) {
                        thisBits.set(BIT_FIRST_BASE);                    
                        thisBits.clear(BIT_INTERSECTION); 
                        thisBits.clear(BIT_FIRST_DIFFERENCE);
                         
                        unionSizeBits.get(BIT_SECOND_CHANGED);

                    } else if (!unionSizeBits.get(BIT_SECOND_CHANGED)) {
                        thisBits.set(BIT_SECOND_BASE);                   
                        thisBits.clear(BIT_INTERSECTION);
                        thisBits.clear(BIT_SECOND_DIFFERENCE);
                    }
                }

                // Bits BIT_FIRST_CHANGED and BIT_SECOND_CHANGED are only markers;
                // they are cleared before the cardinalities are compared.
                unionSizeBits.clear(BIT_FIRST_CHANGED); 
                unionSizeBits.clear(BIT_SECOND_CHANGED); 

                // In the example above, unionSizeBits ends with INTERSECTION ({a}) and
                // SECOND_DIFFERENCE ({b}), so both counts are 2, and the two pieces from thisBits
                // are emitted.
                if (unionSizeBits.cardinality() >= thisBits.cardinality()) {
                    // At most one of the whole-operand or intersection pieces is emitted, followed
                    // by the base difference pieces.
                    if (thisBits.get(BIT_FIRST_BASE)) {
                        XDSimpleSelection ssCopy = new XDSimpleSelection(ssBase);
                        ssCopy.setExtraDim(extraDim());
                        sXdSel.stream().map(Selection::copySelection).forEach(sel -> {
                            ssCopy.getXdSelection().add((SimpleSelection) sel);
                        });
                        result.add(ssCopy);
                    } else if (thisBits.get(BIT_SECOND_BASE)) {
                        XDSimpleSelection osCopy = new XDSimpleSelection(osBase);
                        osCopy.setExtraDim(extraDim());
                        oXdSel.stream().map(Selection::copySelection).forEach(sel -> {
                            osCopy.getXdSelection().add((SimpleSelection) sel);
                        });
                        result.add(osCopy);
                    } else if (thisBits.get(BIT_INTERSECTION)) {
                        XDSimpleSelection selCopy = new XDSimpleSelection(ssXosBase);
                        selCopy.setExtraDim(extraDim());
                        selCopy.getXdSelection().addAll(ssPosXd);
                        result.add(selCopy);
                    }

                    if (thisBits.get(BIT_FIRST_DIFFERENCE)) {
                        XDSimpleSelection ssmosCopy = new XDSimpleSelection(ssMosBase);
                        ssmosCopy.setExtraDim(extraDim());
                        sXdSel.stream().map(Selection::copySelection).forEach(sel -> {
                            ssmosCopy.getXdSelection().add((SimpleSelection) sel);
                        });                                         
                        result.add(ssmosCopy);
                    }
                    if (thisBits.get(BIT_SECOND_DIFFERENCE)) {
                        XDSimpleSelection osmssCopy = new XDSimpleSelection(osMssBase);
                        osmssCopy.setExtraDim(extraDim());
                        oXdSel.stream().map(Selection::copySelection).forEach(sel -> {
                            osmssCopy.getXdSelection().add((SimpleSelection) sel);
                        });                                          
                         
                        result.add(osmssCopy);
                    }
                }
                else {
                    // Split by factor, following the same pattern: whole operands, then the base
                    // union times the factor intersection, then each base times its own factor
                    // difference.
                    if (unionSizeBits.get(BIT_FIRST_BASE)) {                    
                        XDSimpleSelection pcopy = new XDSimpleSelection(ssBase);
                        pcopy.setExtraDim(extraDim());
    
                        sXdSel.stream().map(Selection::copySelection).forEach(sel -> {
                            pcopy.getXdSelection().add((SimpleSelection) sel);
                        });                
                        result.add(pcopy);
    
                        } else if (unionSizeBits.get(BIT_SECOND_BASE)) {
                            XDSimpleSelection ocopy = new XDSimpleSelection(osBase);
                            ocopy.setExtraDim(extraDim());
                            oXdSel.stream().map(Selection::copySelection).forEach(sel -> {
                                ocopy.getXdSelection().add((SimpleSelection) sel);
                            });                
                                
                            result.add(ocopy);
    
                        } else if (unionSizeBits.get(BIT_INTERSECTION)) {
                                                
                            XDSimpleSelection sumcopy = new XDSimpleSelection(ssPosBase);
                            sumcopy.setExtraDim(extraDim());
                            sumcopy.getXdSelection().addAll(ssXosXd);
                                
                            result.add(sumcopy);
                        }
                        if (unionSizeBits.get(BIT_FIRST_DIFFERENCE)) {
                            XDSimpleSelection pcopy = new XDSimpleSelection(ssBase);
                            pcopy.setExtraDim(extraDim());
                            pcopy.getXdSelection().addAll(ssMosXd);
                            result.add(pcopy);
                        }
                        if (unionSizeBits.get(BIT_SECOND_DIFFERENCE)) {                                    
                            XDSimpleSelection ocopy = new XDSimpleSelection(osBase);
                            ocopy.setExtraDim(extraDim());
                            ocopy.getXdSelection().addAll(osMssXd);
                            result.add(ocopy);
                        }             
                    }
                break;
            }
            case difference: {
                // Splits this minus other into disjoint pieces. First comes the base difference
                // times all of this's factors. Then, for each factor i with a non-empty
                // difference, there is a piece over the base intersection whose factors before i
                // are intersections, whose factor i is the difference, and whose later factors are
                // this's own.
                SimpleSelection sMos = ssBase.difference(osBase);
                List<Selection> curDiff = new ArrayList<>(sXdSel.size());
                boolean xDiffsAreEmpty = true;
                for (int i = 0; i < sXdSel.size(); i++) {
                    Selection sle = (sXdSel.get(i)).difference(oXdSel.get(i));
                    curDiff.add(sle);
                    xDiffsAreEmpty &= sle.isEmpty();
                }

                // The base difference piece keeps all of this's factors unchanged, since its base
                // elements lie outside other's base.
                if (!sMos.isEmpty()) {
                    XDSimpleSelection baseDiff = new XDSimpleSelection(sMos);
                    baseDiff.setExtraDim(extraDim());
                    sXdSel.stream().map(Selection::copySelection).forEach( sel -> {
                        baseDiff.getXdSelection().add((SimpleSelection) sel);
                    });
                    result.add(baseDiff);
                }
                // Skipped only when every factor difference is empty; each non-empty factor
                // difference adds one piece.
                if (!xDiffsAreEmpty) {
                    // Computed once and shared as the base of every factor-difference piece.
                    SimpleSelection xSie = ssBase.intersection(osBase);
                    for (int i = 0; i < sXdSel.size(); i++) {
                        if (curDiff.get(i).isEmpty()) {
                            continue;
                        }
                        XDSimpleSelection baseDiff = new XDSimpleSelection(xSie);
                        baseDiff.setExtraDim(extraDim());
                        for (int j = 0; j < sXdSel.size(); j++) {
                            // With two factors, (A×X1×X2) minus (B×Y1×Y2) gives (A−B)×X1×X2, then
                            // (A∩B)×(X1−Y1)×X2, then (A∩B)×(X1∩Y1)×(X2−Y2), skipping any piece
                            // whose factor difference is empty.
                            baseDiff.getXdSelection().add(j < i ? sXdSel.get(j).intersection(oXdSel.get(j))
                                    : j == i ? curDiff.get(j) : (Selection) sXdSel.get(j).copySelection());
                        }
                        result.add(baseDiff);
                    }
                }
                break;
            }
            default:
                break;
            }
        }
    }

    // Adds one product selection for every combination of the pieces in each dimension.
    private void addProductSelections(List<SimpleSelection> result, List<List<SimpleSelection>> rotated) {        
        // bounds holds the piece count per dimension, and their product is the number of
        // selections added: bounds [2,1,3] adds 6. A product over MAX_PRODUCT_SIZE throws before
        // anything is added.
        int[] bounds = rotated.stream().mapToInt(List::size).toArray();
        if (ArrayUtil.product(bounds) > MAX_PRODUCT_SIZE) {
            throw new UnsupportedOperationException(
                    "Overflow in product selection operations");
        }
        for(int[] sels: new IndexCombinations(bounds)) {
            // Index 0 chooses the base piece and index i chooses a piece of factor i-1; the chosen
            // pieces are added without copying.
            XDSimpleSelection newSel = new XDSimpleSelection(rotated.get(0).get(sels[0]));
            newSel.setExtraDim(extraDim());
            for (int i = 1; i < sels.length; i++) {
                newSel.getXdSelection().add(rotated.get(i).get(sels[i]));
            }
            result.add(newSel);
        }
    }
    
    @Override
    public SimpleSelection union(Selection sel) {
        return super.union(sel);
    }

    @Override
    protected SimpleSelection unionInPlace(Selection sel) {
        // Same pattern as intersectInPlace, with doXDUnionOperator and the base-class in-place
        // union.
        if (!USE_XD_CHECKS) return super.unionInPlace(sel);
        return (SimpleSelection) SelectionModelUtil.doXDUnionOperator(this, sel,
                s -> super.unionInPlace(s));
    }

    /**
     * Builds a new SimpleSelection from sel; applySetOperation uses it to get the base part of
     * each product operand.
     */
    public static  SimpleSelection getBaseSelection(Selection sel) {
        return new SimpleSelection(sel, true, true);
    }

}
