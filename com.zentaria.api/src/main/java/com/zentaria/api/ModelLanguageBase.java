package com.zentaria.api;

import com.zentaria.model.Model;

import java.util.ArrayList;
import java.util.IdentityHashMap;
import java.util.List;
import java.util.Map;
import java.util.Stack;

/**
 * Base of the method languages: the stack of method contexts, the model of the current context
 * and, per context, the stack of with() targets.
 */
public abstract class ModelLanguageBase {
  /** The model of the current method context. */
  public static Model model;

  /** @hidden The method contexts, the current one last. */
  protected static final List<MethodContext> contextStack = new ArrayList<MethodContext>();

  private static final Map<MethodContext, Stack<EntityAccessMethod>> targetStacks =
      new IdentityHashMap<MethodContext, Stack<EntityAccessMethod>>();

  /** @hidden The current method context, or null when there is none. */
  protected static final synchronized MethodContext peekContext() {
    return contextStack.isEmpty() ? null : contextStack.get(contextStack.size() - 1);
  }

  /** @hidden The with() targets of the current method context. */
  protected static final synchronized Stack<EntityAccessMethod> peekTargetStack() {
    MethodContext context = peekContext();
    Stack<EntityAccessMethod> stack = targetStacks.get(context);
    if (stack == null) {
      stack = new Stack<EntityAccessMethod>();
      targetStacks.put(context, stack);
    }
    return stack;
  }

  /** @hidden The target set by the most recent with(). */
  protected static final EntityAccessMethod peekTarget() {
    return peekTargetStack().peek();
  }

  /** Ends the most recent with(); the target before it is used again. */
  public static final void endwith() {
    peekTargetStack().pop();
  }
}
