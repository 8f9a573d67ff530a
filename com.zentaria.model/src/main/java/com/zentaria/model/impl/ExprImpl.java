/*
 * Exposes an expression entity to the public model by forwarding to a wrapped dbimodel Expr. Its
 * overloads load from a file, save to a file, move named items, and return the local selection.
 * Every method calls CsPermission.checkPermission with the default permission before doing its
 * work inside AccessController.doPrivileged, so file access happens with this code's privileges.
 * The move overloads return this wrapper when the delegate returns itself; other model results
 * pass through ExternalUtil.returnObject and are cast to their public types.
 */
package com.zentaria.model.impl;

import com.zentaria.model.util.ExternalUtil;
import com.zentaria.util.classes.CsPermission;

import java.security.AccessController;
import java.security.PrivilegedAction;

public class ExprImpl
  extends ExpressionEntityImpl
  implements com.zentaria.model.Expr
{
  /**
   * The same object passed to super, kept as the dbimodel Expr so the loadFile, saveFile, move and
   * selection overloads can be called on it without casting.
   */
  private com.zentaria.model.dbimodel.Expr internal;
  
  protected ExprImpl(com.zentaria.model.dbimodel.Expr internal)
  {
    super(internal);
    this.internal = internal;
  }
  
  /**
   * The simplest load: only the filename goes to the delegate, which chooses any other settings
   * itself.
   */
  public void loadFile(final String filename)
  {
    final String capturedFilename = filename;
    
    CsPermission.checkPermission(CsPermission.DEFAULT_PERMISSION);
    
    // The file is read inside doPrivileged, so the file access is checked against this code's
    // permissions rather than those of the calling code.
    AccessController.doPrivileged(new PrivilegedAction() {
      @Override
      public Object run() {
        ExprImpl.this.internal.loadFile(capturedFilename);return null;
      }
    });
  }
  
  /**
   * Adds a separator character. It is passed by value to the delegate's (String, char) overload.
   */
  public void loadFile(final String filename, final char separator)
  {
    final String capturedFilename = filename;
    final char capturedSeparator = separator;
    
    CsPermission.checkPermission(CsPermission.DEFAULT_PERMISSION);
    
    AccessController.doPrivileged(new PrivilegedAction() {
      @Override
      public Object run() {
        ExprImpl.this.internal.loadFile(capturedFilename, capturedSeparator);return null;
      }
    });
  }
  
  /**
   * This overload takes two option strings instead of a separator and forwards them in the same
   * order to the delegate.
   */
  public void loadFile(final String filename, final String firstOption, final String secondOption)
  {
    final String capturedFilename = filename;
    final String capturedFirstOption = firstOption;
    final String capturedSecondOption = secondOption;
    
    CsPermission.checkPermission(CsPermission.DEFAULT_PERMISSION);
    
    AccessController.doPrivileged(new PrivilegedAction() {
      @Override
      public Object run() {
        ExprImpl.this.internal.loadFile(capturedFilename, capturedFirstOption, capturedSecondOption);return null;
      }
    });
  }
  
  /**
   * The separator form with an added boolean flag. All three values go to the delegate's matching
   * overload.
   */
  public void loadFile(final String filename, final char separator, final boolean flag)
  {
    final String capturedFilename = filename;
    final char capturedSeparator = separator;
    final boolean capturedFlag = flag;
    
    CsPermission.checkPermission(CsPermission.DEFAULT_PERMISSION);
    
    AccessController.doPrivileged(new PrivilegedAction() {
      @Override
      public Object run() {
        ExprImpl.this.internal.loadFile(capturedFilename, capturedSeparator, capturedFlag);return null;
      }
    });
  }
  
  /**
   * The two-option form with an added boolean flag, forwarded to the delegate overload with four
   * parameters.
   */
  public void loadFile(final String filename, final String firstOption, final String secondOption, final boolean flag)
  {
    final String capturedFilename = filename;
    final String capturedFirstOption = firstOption;
    final String capturedSecondOption = secondOption;
    final boolean capturedFlag = flag;
    
    CsPermission.checkPermission(CsPermission.DEFAULT_PERMISSION);
    
    AccessController.doPrivileged(new PrivilegedAction() {
      @Override
      public Object run() {
        ExprImpl.this.internal.loadFile(capturedFilename, capturedFirstOption, capturedSecondOption, capturedFlag);return null;
      }
    });
  }
  
  /**
   * Moves the single item called name to target and returns an Expr for chaining.
   */
  public com.zentaria.model.Expr move(final String name, final String target)
  {
    final String capturedName = name;
    final String capturedTarget = target;
    
    CsPermission.checkPermission(CsPermission.DEFAULT_PERMISSION);
    
    return (com.zentaria.model.Expr)AccessController.doPrivileged(new PrivilegedAction() {
      public com.zentaria.model.Expr moveExpr() {
        com.zentaria.model.dbimodel.Expr expr = ExprImpl.this.internal.move(capturedName, capturedTarget);
        // When the delegate returns itself, this wrapper is returned, so chained calls stay on the
        // same public object. Any other result goes through returnObject and is cast.
        if (expr == ExprImpl.this.internal) {
          return ExprImpl.this;
        }
        return (com.zentaria.model.Expr)ExternalUtil.returnObject(expr, false);
      }
      
      @Override
      public Object run() {
        return moveExpr();
      }
    });
  }
  
  /**
   * Array form of move. The names array is passed to the delegate without being copied here, and
   * the same identity rule applies to the result.
   */
  public com.zentaria.model.Expr move(final String[] names, final String target)
  {
    final String[] capturedNames = names;
    final String capturedTarget = target;
    
    CsPermission.checkPermission(CsPermission.DEFAULT_PERMISSION);
    
    return (com.zentaria.model.Expr)AccessController.doPrivileged(new PrivilegedAction() {
      public com.zentaria.model.Expr moveExpr() {
        com.zentaria.model.dbimodel.Expr expr = ExprImpl.this.internal.move(capturedNames, capturedTarget);
        if (expr == ExprImpl.this.internal) {
          return ExprImpl.this;
        }
        return (com.zentaria.model.Expr)ExternalUtil.returnObject(expr, false);
      }
      
      @Override
      public Object run() {
        return moveExpr();
      }
    });
  }
  
  /**
   * The simplest save: only the filename is forwarded. Writing happens inside doPrivileged, like
   * loading does.
   */
  public void saveFile(final String filename)
  {
    final String capturedFilename = filename;
    
    CsPermission.checkPermission(CsPermission.DEFAULT_PERMISSION);
    
    AccessController.doPrivileged(new PrivilegedAction() {
      @Override
      public Object run() {
        ExprImpl.this.internal.saveFile(capturedFilename);return null;
      }
    });
  }
  
  /**
   * The separator form of saveFile, forwarded to the delegate's (String, char) overload.
   */
  public void saveFile(final String filename, final char separator)
  {
    final String capturedFilename = filename;
    final char capturedSeparator = separator;
    
    CsPermission.checkPermission(CsPermission.DEFAULT_PERMISSION);
    
    AccessController.doPrivileged(new PrivilegedAction() {
      @Override
      public Object run() {
        ExprImpl.this.internal.saveFile(capturedFilename, capturedSeparator);return null;
      }
    });
  }
  
  /**
   * The separator form with a boolean flag. All three values go to the matching delegate overload.
   */
  public void saveFile(final String filename, final char separator, final boolean flag)
  {
    final String capturedFilename = filename;
    final char capturedSeparator = separator;
    final boolean capturedFlag = flag;
    
    CsPermission.checkPermission(CsPermission.DEFAULT_PERMISSION);
    
    AccessController.doPrivileged(new PrivilegedAction() {
      @Override
      public Object run() {
        ExprImpl.this.internal.saveFile(capturedFilename, capturedSeparator, capturedFlag);return null;
      }
    });
  }
  
  /**
   * The two-option form with two boolean flags. The five arguments are forwarded in order.
   */
  public void saveFile(final String filename, final String firstOption, final String secondOption, final boolean firstFlag, final boolean secondFlag)
  {
    final String capturedFilename = filename;
    final String capturedFirstOption = firstOption;
    final String capturedSecondOption = secondOption;
    final boolean capturedFirstFlag = firstFlag;
    final boolean capturedSecondFlag = secondFlag;
    
    CsPermission.checkPermission(CsPermission.DEFAULT_PERMISSION);
    
    AccessController.doPrivileged(new PrivilegedAction() {
      @Override
      public Object run() {
        ExprImpl.this.internal.saveFile(capturedFilename, capturedFirstOption, capturedSecondOption, capturedFirstFlag, capturedSecondFlag);return null;
      }
    });
  }
  
  /**
   * The longest save overload, with a third boolean flag. All six arguments reach the delegate in
   * the same order.
   */
  public void saveFile(final String filename, final String firstOption, final String secondOption, final boolean firstFlag, final boolean secondFlag, final boolean thirdFlag)
  {
    final String capturedFilename = filename;
    final String capturedFirstOption = firstOption;
    final String capturedSecondOption = secondOption;
    final boolean capturedFirstFlag = firstFlag;
    final boolean capturedSecondFlag = secondFlag;
    final boolean capturedThirdFlag = thirdFlag;
    
    CsPermission.checkPermission(CsPermission.DEFAULT_PERMISSION);
    
    AccessController.doPrivileged(new PrivilegedAction() {
      @Override
      public Object run() {
        ExprImpl.this.internal.saveFile(capturedFilename, capturedFirstOption, capturedSecondOption, capturedFirstFlag, capturedSecondFlag, capturedThirdFlag);return null;
      }
    });
  }
  
  /**
   * Overrides the inherited selection so the result comes from this class's typed delegate and is
   * cast to XDLocalSelection.
   */
  @Override
  public com.zentaria.model.XDLocalSelection selection()
  {
    CsPermission.checkPermission(CsPermission.DEFAULT_PERMISSION);
    
    return (com.zentaria.model.XDLocalSelection)AccessController.doPrivileged(new PrivilegedAction() {
      public com.zentaria.model.XDLocalSelection getSelection() {
        // Whatever the delegate returns goes through returnObject. If that is not an
        // XDLocalSelection, the outer cast throws ClassCastException.
        return (com.zentaria.model.XDLocalSelection)ExternalUtil.returnObject(ExprImpl.this.internal.selection(), false);
      }
      
      @Override
      public Object run() {
        return getSelection();
      }
    });
  }
}
