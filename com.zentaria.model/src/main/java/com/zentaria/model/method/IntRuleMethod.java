/*
 * Method class for a single integration rule. Duplication copies the rule's type, NoJac flag and
 * per-feature orders to another rule, and reset does so only for a relative reset. isSameIntRule
 * compares two rules, and getDvolName builds the Dvol name from the rule's frame. For element
 * output, addElMcases is first called on every rule to split all case sets into disjoint pieces.
 * addElInfo then gives each feature the pieces it covers and adds one spec per geometry index. A
 * feature with no case sets acts as the global rule and fills the pieces no other feature claimed.
 */
package com.zentaria.model.method;

import com.zentaria.model.dbimodel.IntRule;
import com.zentaria.model.dbimodel.IntRuleFeature;
import com.zentaria.model.dbimodel.IntRuleFeatureList;
import com.zentaria.model.dbimodel.ModelEntity;
import com.zentaria.model.dbimodel.PrimitiveModelEntity;
import com.zentaria.model.element.ElGpSpec;
import com.zentaria.model.savepoint.interfaces.IModelNode;
import com.zentaria.util.exceptions.FlException;
import com.zentaria.util.methods.ArrayUtil;
import com.zentaria.util.methods.FlStringUtil;

import java.util.HashMap;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;

public class IntRuleMethod extends ModelEntityMethod {

  //----------------------------------------------------------------------------
	public IntRuleMethod( PrimitiveModelEntity me ) {
    super(me);
	}

	//----------------------------------------------------------------------------
  @Override
  public IntRule getMe() {
    return (IntRule) getEntity();
  }
  
  //----------------------------------------------------------------------------
	@Override
  public IModelNode deduceScope() {
    // The scope is taken from the rule's frame.
    return getMe().getFrame().method().deduceScope();
  }

  //----------------------------------------------------------------------------
  @SuppressWarnings("unchecked") // Downcast
  @Override
  public void createDuplicate( ModelEntity newE ) {
    super.createDuplicate( newE );

    IntRule newIntRule = (IntRule) newE;
    
    newIntRule.type( getMe().type() );
    newIntRule.setNoJac( getMe().isNoJac() );
    
    // Each feature is created on the target by tag, and only its order is copied.
    for(IntRuleFeature data: getMe().feature()) {
      IntRuleFeature newFeature = newIntRule.create( data.tag() );
      newFeature.order( data.order() );
    }
  }

  //----------------------------------------------------------------------------
	public void createReset(final IntRule other, final boolean absolute) {
    createResetCommon(other,absolute);
    
    // The other rule's features are indexed by tag, so each of this rule's features finds its
    // counterpart in one lookup.
    Map<String,IntRuleFeature> otherFeature = new HashMap<String,IntRuleFeature>();
    for(IntRuleFeature fOther: other.feature())
      otherFeature.put(fOther.tag(),fOther);

    for(IntRuleFeature f: getMe().feature()) {
      // Derived features are skipped. A missing counterpart is created by tag, even for an
      // absolute reset.
      if (f.getDerivedFrom() != null) continue;
      IntRuleFeature f2 = otherFeature.get(f.tag());
      if (f2 == null) f2 = other.create(f.tag());
      // An absolute reset leaves the counterpart's order as it is. A relative reset copies a
      // differing order.
      if (!absolute) {
        if (f.getOrder()!=f2.getOrder()) f2.order(f.getOrder());
      }
    }
    
    if(!absolute) {
      // The type is applied through its display name.
      if(getMe().getType()!=other.getType())
        other.type(getMe().getType().getDisplayName());
    }
  }

	//----------------------------------------------------------------------------
  // Delegate
  public String getDvolName()
  {
  FrameMethod frameMethod = (FrameMethod)getMe().getFrame().method();
  
  // With NoJac set, the frame's Dvol name X is wrapped as treatasconst(X).
  if(getMe().isNoJac()) {
    return "treatasconst("+frameMethod.getDvolName()+")";
  } else {
    return frameMethod.getDvolName();
  }
  }

  //----------------------------------------------------------------------------
  public boolean isSameIntRule(IntRule other) {
    IntRule my=(IntRule)getEntity();
    
    if(my==other)
      return true;
 
    // Rules differ if their type, NoJac flag or frame differ.
    if(!my.type().equals(other.type()) ||
       my.isNoJac()!=other.isNoJac() ||
       !my.frame().equals(other.frame()) )
      return false;
    
    IntRuleFeatureList myFeatures = my.feature();
    IntRuleFeatureList otherFeatures = other.feature();
    
    // Features are compared by position, so the same features in another order count as different.
    if(myFeatures.size()!=otherFeatures.size())
      return false;
    
    for(int i=0;i<myFeatures.size();i++) {
      // A feature pair matches only when both the order and the study value match.
      if ( ((IntRuleFeature)myFeatures.get(i)).order()!=((IntRuleFeature)otherFeatures.get(i)).order()
          || !FlStringUtil.equals(((IntRuleFeature)myFeatures.get(i)).getStudy().get(), 
                                  ((IntRuleFeature)otherFeatures.get(i)).getStudy().get() ) )
        return false;
    }
    
    return true;
  }
  
  //----------------------------------------------------------------------------

  public void addElInfo(ElGpSpec gpspec, List<int[]> allMCases) {
    if ( !isActive() ) {
      return;
    }

    // Holds the indices of pieces in allMCases already claimed by a feature. Claiming the same
    // index twice throws.
    List<Integer> usedAllMCIndices = new LinkedList<>();
    
    IntRuleFeature globalDetectedFeature = null;
    for(IntRuleFeature feature : getMe().feature()) {
      int[] mCases = getModel().method().getMCases(
          feature.getStudy().get());

      // A feature with no case sets is the global rule and is added with code 0. A second such
      // feature throws.
      if(mCases == null || mCases.length == 0){
        if (globalDetectedFeature != null) throw new FlException(
            "Multiple_intrules_defined");
        globalDetectedFeature = feature;
        addElInfo(globalDetectedFeature, gpspec, mCases,
            0);
        continue;
      }
      
      // List.indexOf compares arrays by identity, so this finds only the same array object placed
      // in the list by addElMcases.
      int idx = allMCases.indexOf(mCases);
      if (idx>-1) {
        addElInfo(feature, gpspec, mCases,
            idx);
        if(usedAllMCIndices.contains(idx))
          throw new FlException("Multiple_intrules_defined");
        usedAllMCIndices.add(idx);
        continue;
      }
      
      // Otherwise the feature claims every piece that overlaps its cases, each under that piece's
      // own index. For example, cases {2,4} with pieces {1,3}, {2} and {4} claim {2} and {4}.
      for(int[] otherMCase: allMCases) {
        int[] sharedMCases = ArrayUtil.intersect(otherMCase,mCases);
        if (sharedMCases.length>0) {
          int idx2 = allMCases.indexOf(otherMCase);
          addElInfo(feature, gpspec, otherMCase,
              idx2);
          if(usedAllMCIndices.contains(idx2))
            throw new FlException("Multiple_intrules_defined");
          usedAllMCIndices.add(idx2);
        }
      }
    }
    
    // Pieces that no feature claimed are given to the global feature, each under its own index.
    if(usedAllMCIndices.size()<allMCases.size()) {
      // Fill in the rest with the global intrule.
      for(int[] mCases: allMCases) {
        int idx = allMCases.indexOf(mCases);
        if(usedAllMCIndices.contains(idx))
          continue;
        addElInfo(globalDetectedFeature, gpspec, mCases, idx);
      }
    }
  }

  //----------------------------------------------------------------------------
  public void addElInfo(IntRuleFeature feature, ElGpSpec gpspec, int[] mCases, int mCaseCode) {
    if ( !isActive() ) {
      return;
    }

    // One spec is added for each geometry index from 1 to the model's maximum, passed as a string.
    // A maximum of 3 gives specs "1", "2" and "3", all with this feature's order.
    int maxVar = getModel().method().getMaxGeomIndex();

    for(int i=1;i<=maxVar;i++)
      gpspec.addGpSpec(feature.getOrder(),FlStringUtil.valueOf(i),mCases,mCaseCode);
  }

  //----------------------------------------------------------------------------
  public void addElMcases( List<int[]> allMCases) {
    
    for(IntRuleFeature feature : getMe().feature()) {
      int[] mCases = getModel().method().getMCases(
          feature.getStudy().get());
      // Features with no case sets add nothing here; addElInfo treats them as global.
      if(mCases != null && mCases.length > 0) {
        // contains matches arrays by identity, so only the same array object already in the list
        // is skipped.
        if (allMCases.contains(mCases)) continue;
        
        int[] newMCases = mCases;
        // Keeps the list a partition of disjoint case sets: {1,2,3} meeting new {2,4} becomes
        // {1,3}, {2} and later {4}. The loop walks a copy, so the list can be changed during
        // iteration.
        for(int[] otherCase: new LinkedList<>(allMCases)){
          int[] sharedCases = ArrayUtil.intersect(otherCase, newMCases);
          if (sharedCases.length>0) {
            allMCases.add(sharedCases);
            int idx = allMCases.indexOf(otherCase);
            int[] difCase = ArrayUtil.difference(otherCase, sharedCases);
            if (difCase.length>0)
              allMCases.set(idx, difCase);
            else
              allMCases.remove(idx);
            // The shared part is taken out of the new set, so later pieces only see what is left.
            // Once nothing remains, the loop stops.
            newMCases = ArrayUtil.difference(newMCases,sharedCases);
          }
          if (newMCases.length==0) break;
        }
        // Whatever no existing piece covered becomes a new piece of its own.
        if (newMCases.length>0)
          allMCases.add(newMCases);
      }
    }
  }

}
