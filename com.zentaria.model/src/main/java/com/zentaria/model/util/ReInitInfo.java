package com.zentaria.model.util;

/**
 * How a model entity is reinitialized: with or without its children, as part of a paste, and
 * in recovery mode (where a property that fails to recreate is reset to a valid state).
 */
public final class ReInitInfo {
  public static final ReInitInfo allChildren = new ReInitInfo(true, false, false);
  public static final ReInitInfo noChildren = new ReInitInfo(false, false, false);
  public static final ReInitInfo allChildrenPaste = new ReInitInfo(true, true, false);

  private final boolean allChildrenFlag;
  private final boolean pasting;
  private final boolean recovery;

  private ReInitInfo(boolean allChildren, boolean pasting, boolean recovery) {
    this.allChildrenFlag = allChildren;
    this.pasting = pasting;
    this.recovery = recovery;
  }

  public static ReInitInfo create(boolean allChildren, boolean recovery) {
    return new ReInitInfo(allChildren, false, recovery);
  }

  /** The same info with the children flag replaced. */
  public ReInitInfo modifiedCopy(boolean allChildren) {
    return new ReInitInfo(allChildren, this.pasting, this.recovery);
  }

  public boolean initAllChildren() {
    return this.allChildrenFlag;
  }

  public boolean isPasting() {
    return this.pasting;
  }

  public boolean isRecovery() {
    return this.recovery;
  }
}
