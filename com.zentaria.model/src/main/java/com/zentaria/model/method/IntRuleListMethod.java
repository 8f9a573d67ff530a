/*
 * Manages a list of integration rules. It resets another list from this one, duplicates a rule
 * under a new tag, removes rules whose frame is removed, and builds element syntax. For syntax,
 * collectMCases first splits the case sets of all rules into disjoint pieces. Each rule then adds
 * its entries for those pieces to one shared ElGpSpec, which is written out as a single string.
 */
package com.zentaria.model.method;

import com.zentaria.model.data.events.IEventHandler;
import com.zentaria.model.data.events.NodeEvent;
import com.zentaria.model.dbimodel.Frame;
import com.zentaria.model.dbimodel.IntRule;
import com.zentaria.model.dbimodel.IntRuleList;
import com.zentaria.model.dbimodel.PrimitiveModelEntity;
import com.zentaria.model.element.ElGpSpec;
import com.zentaria.model.util.ElementWriter;
import com.zentaria.util.exceptions.FlException;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.LinkedList;
import java.util.List;

public class IntRuleListMethod<T extends IntRule> extends ModelEntityListMethod<T> {

  public IntRuleListMethod(final PrimitiveModelEntity me) {
    super(me);
  }

  @SuppressWarnings("unchecked")
  @Override
  public IntRuleList<? extends T> getMe() {
    return (IntRuleList<? extends T>)getEntity();
  }

  @SuppressWarnings("unchecked")
  public void createReset(final IntRuleList<T> other, final boolean absolute) {
    createResetCommon(other,absolute);

    for(IntRule rule : getMe()) {
      // Rules with a derivedFrom value are skipped.
      if (rule.getDerivedFrom() != null) continue;
      String tag = rule.tag();
      String frameTag = rule.getFrame().tag();
      // The target rule is reused by tag, or created with the same tag and frame tag when it is
      // missing.
      IntRule ret = other.hasTag(tag) ? (IntRule)other.get(tag) : null;
      if (ret == null) ret = other.create(tag,frameTag);
      rule.createReset(ret, absolute);
    }
  }

  public T duplicate(final String newTag, final String other) {
  	IntRule otherRule = (IntRule) findByTag(other);
    return duplicateRule(newTag, otherRule);
  }

  @SuppressWarnings("unchecked")
  private T duplicateRule(final String newTag, final IntRule other) {
    // The new rule gets the source rule's frame and is then filled by the source's
    // createDuplicate.
    IntRule duplicate = getMe().create(newTag, other.frame());
    try {
      other.createDuplicate(duplicate);
    } catch (RuntimeException e) {
      // If copying fails, the half-built rule is removed by its tag before the exception is
      // rethrown, so no partial entry stays in the list.
      remove(newTag);
      throw e;
    }

    return (T)duplicate;
  }

  @Override
  public List<String> toElementSyntax() throws FlException {
    try {
      ElGpSpec gp = new ElGpSpec();
      // Case pieces must be collected from every rule before any rule adds its info, because
      // addElInfo looks up piece indices in the finished list.
      List<int[]> mCases = collectMCases();

      for(IntRule rule : getMe()) {
        ((IntRuleMethod)rule.method()).addElInfo(gp, mCases);
      }

      ElementWriter writer = new ElementWriter();
      gp.toElemSyntax(writer);

      return Arrays.asList(writer.toString());
    }
    catch (Throwable e) {
      // Any failure, Errors included, is wrapped in an FlException with this message key.
      throw new FlException("Error_in_intrule_during_elgpspec_syntax_generation", e);
    }
  }

  private List<int[]> collectMCases() {
    List<int[]> mCases = new LinkedList<>();

    for(IntRule rule : getMe()) {
      ((IntRuleMethod)rule.method()).addElMcases(mCases);
    }

    return mCases;
  }

  @Override
  public void batchKeySeed( StringBuilder s ) {
    // deliberately left empty
  }

  public void handleFrameRemoved( Frame remFrame ) {
    // Tags are collected first and removed afterwards, so the list is not changed while it is
    // being iterated.
    List<String> removedRules = new ArrayList<>();

    for ( IntRule intRule: getMe()) {
      Frame frame = intRule.getFrame();

      if ( frame != null && frame.equals(remFrame) ) {
        removedRules.add( intRule.tag() );
      }
    }

    for ( int i = removedRules.size() - 1; i >= 0; i-- ) {
      remove( removedRules.get( i ) );
    }
  }

  /**
   * Event handler that passes each removed entity to handleFrameRemoved. Each entity is cast to
   * Frame, so a non-Frame entity throws ClassCastException.
   */
  public class HandleFrameRemove implements IEventHandler {

    @Override
    public PrimitiveModelEntity getOwner() {
      return getEntity();
    }

    @Override
    public void handleEvent( NodeEvent e ) {
      for(PrimitiveModelEntity nodeo: e.getRemovedEntities()) {
        handleFrameRemoved( (Frame)nodeo );
      }
    }
  }
}
