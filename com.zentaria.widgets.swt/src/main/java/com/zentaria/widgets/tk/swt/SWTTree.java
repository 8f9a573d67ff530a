/*
 * Wraps an SWT Tree and a JFace TreeViewer over CsTreeNode data, and turns viewer events into
 * calls on an ITreeHandler. createControl builds the Tree first, then initResourceManager builds
 * the viewer, its content and label providers and the drag-and-drop helper; getViewer fails until
 * that has run. addMouseListeners and removeMouseListeners attach and detach the same listeners as
 * a pair. Handler notifications are dropped while events are suppressed, and setSelection and
 * refreshNode use this so their own changes are not reported. A checkable tree also toggles check
 * boxes from the space key and from clicks near the item image.
 */
package com.zentaria.widgets.tk.swt;

import com.zentaria.systemutils.SystemUtil;
import com.zentaria.widgets.CsCheckBoxTreeNode;
import com.zentaria.widgets.CsTree;
import com.zentaria.widgets.CsTreeNode;
import com.zentaria.widgets.WidgetFactory;
import com.zentaria.widgets.events.CsDND;
import com.zentaria.widgets.events.CsMouseEvent;
import com.zentaria.widgets.tk.actionhandlers.IDragHandler;
import com.zentaria.widgets.tk.actionhandlers.IDropHandler;
import com.zentaria.widgets.tk.actionhandlers.ITreeHandler;
import com.zentaria.widgets.tk.interfaces.ITkDragDroppable;
import com.zentaria.widgets.tk.interfaces.ITkTree;
import com.zentaria.widgets.tk.swt.internal.SWTKeyUtil;
import com.zentaria.widgets.tk.swt.tree.CsTreeNodeContentProvider;
import com.zentaria.widgets.tk.swt.treeviewer.IDisposableNodeLabelProvider;

import java.util.Iterator;

import org.eclipse.jface.viewers.ColumnViewerToolTipSupport;
import org.eclipse.jface.viewers.IBaseLabelProvider;
import org.eclipse.jface.viewers.ISelectionChangedListener;
import org.eclipse.jface.viewers.IStructuredSelection;
import org.eclipse.jface.viewers.ITreeViewerListener;
import org.eclipse.jface.viewers.SelectionChangedEvent;
import org.eclipse.jface.viewers.StructuredSelection;
import org.eclipse.jface.viewers.TreeExpansionEvent;
import org.eclipse.jface.viewers.TreeViewer;
import org.eclipse.swt.SWT;
import org.eclipse.swt.events.KeyEvent;
import org.eclipse.swt.events.KeyListener;
import org.eclipse.swt.events.MouseAdapter;
import org.eclipse.swt.events.MouseEvent;
import org.eclipse.swt.graphics.Point;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Control;
import org.eclipse.swt.widgets.Event;
import org.eclipse.swt.widgets.Listener;
import org.eclipse.swt.widgets.Tree;
import org.eclipse.swt.widgets.TreeItem;

public class SWTTree extends SWTWidget implements ITkTree, ITkDragDroppable {
 protected ITreeHandler handler = null;
 private TreeViewer viewer;
 /**
  * Read only in createControl, where it chooses SWT.MULTI or SWT.SINGLE for the native Tree.
  */
 private boolean multiSelect = false;
 private final boolean checkable;
 /**
  * hScroll and vScroll become style bits when createControl builds the Tree, so setScrollBars must
  * be called before that to have any effect.
  */
 private boolean hScroll = false;
 private boolean vScroll = false;
 private boolean tooltipsEnabled = false;
 /**
  * Set by enableMacKeyFix, and only on Mac OS X; read in addMouseListeners, which installs
  * keyFilter only when it is true.
  */
 private boolean macKeyFix = false;
 private Listener keyFilter;
 private MouseAdapter doubleClickListener;
 /**
  * Counts setRedrawEnabled(false) calls not yet matched by setRedrawEnabled(true); it is kept from
  * going below zero.
  */
 private int redrawDepth;
 private ITkDragDroppable dragDropHandler;

 
 public SWTTree(boolean multiSelect, boolean checkable) {
  this.multiSelect = multiSelect;
  this.checkable = checkable;
  // Only checkable trees get a space-key listener; for the others spaceKeyListener stays null and
  // the add and remove steps skip it.
  if(checkable) {
   spaceKeyListener = new KeyListener() {
    
    public void keyReleased(KeyEvent e) {
    }
    
    @SuppressWarnings("unchecked")
    public void keyPressed(KeyEvent e) {
     
     int keyCode = SWTKeyUtil.toToolkitKey(e.keyCode, e.stateMask & SWT.MODIFIER_MASK);
     // 32 is the space key: toggle the check state of the selected nodes
     if (keyCode == 32) {
      // Each selected element is cast to CsCheckBoxTreeNode, so a checkable tree must hold only
      // such nodes; disabled or non-checkable nodes keep their state.
      for (Iterator iter = ((IStructuredSelection) getViewer().getSelection()).iterator(); iter.hasNext();) {
       CsCheckBoxTreeNode node = (CsCheckBoxTreeNode) iter.next();
       if(node.isCheckable() && node.isEnabled()) {
        node.setChecked(!node.isChecked());
       }
      }
     } else {
      return;
     }
    }
   };
  }
 }

 @Override
 protected Control createControl(Composite parent) {
  // SWT style bits are fixed when a widget is constructed, so multiSelect, hScroll and vScroll
  // must be set before this runs.
  return new Tree(parent, SWT.BORDER | (multiSelect ? SWT.MULTI : SWT.SINGLE) | (hScroll ? SWT.H_SCROLL : 0) | (vScroll ? SWT.V_SCROLL : 0));
 }
 
 @Override
 protected void initResourceManager() {
  super.initResourceManager();
  // The viewer wraps the Tree just made; hash lookup must be switched on before setRoot calls
  // setInput.
  viewer = new TreeViewer(getTree());
  viewer.setContentProvider(new CsTreeNodeContentProvider());
  if(checkable) {
   WidgetProxy.getWidgetProxy().setCheckboxTreeLabelProvider(viewer, resourceManager);
  } else {
   WidgetProxy.getWidgetProxy().setTreeLabelProvider(viewer, resourceManager);
  }
  viewer.setUseHashlookup(true);
  
  // addDragHandler and addDropHandler pass their work to this helper, so they need
  // initResourceManager to have run first.
  this.dragDropHandler = new SWTDragDroppableTree(getViewer());
 }
 
 @Override
 protected void addMouseListeners() {
  super.addMouseListeners();
  getViewer().addSelectionChangedListener(selectionListener);
  getViewer().addTreeListener(expansionListener);
  getTree().addListener(SWT.MenuDetect, menuDetectListener);
  // The listener is kept in a field so removeMouseListeners can detach this same instance.
  getTree().addMouseListener(doubleClickListener = new MouseAdapter() {

   public void mouseDoubleClick(MouseEvent e) {
    Tree t = (Tree) e.getSource();
    // A double-click on blank space finds no item and does nothing; on an item it flips that
    // element's expansion and tells the handler through notifyExpansion.
    TreeItem item = t.getItem(new Point(e.x, e.y));
    if (item != null) {
     Object element = item.getData();
     boolean expand = !item.getExpanded();
     getViewer().setExpandedState(element, expand);
     notifyExpansion(new TreeExpansionEvent(SWTTree.this.getViewer(), element), expand);
    }
   }

  });
  if(macKeyFix) {
   keyFilter = new Listener() {

    @Override
    public void handleEvent(Event e) {
     int key = WidgetFactory.getFactory().createKeyStroke(e.keyCode, e.stateMask).getKeyCode();
     // Keep the native tree from handling these two toolkit key codes
     if (key == 2176 || key == 2177) {
      e.doit =false;
     }
    }
   };
   // Added as an untyped KeyDown listener and kept in keyFilter so removeMouseListeners can take
   // it off again.
   getTree().addListener(SWT.KeyDown, keyFilter);
  }
  if(spaceKeyListener != null) {
   getTree().addKeyListener(spaceKeyListener);
  }
 }
 
 @Override
 protected void removeMouseListeners() {
  super.removeMouseListeners();
  getViewer().removeSelectionChangedListener(selectionListener);
  getViewer().removeTreeListener(expansionListener);
  getTree().removeListener(SWT.MenuDetect, menuDetectListener);
  // doubleClickListener stays null until addMouseListeners runs, and keyFilter stays null unless
  // macKeyFix was on, hence the null checks.
  if(doubleClickListener != null) {
   getTree().removeMouseListener(doubleClickListener);
  }
  if(keyFilter != null) {
   getTree().removeListener(SWT.KeyDown, keyFilter);
  }
  if(spaceKeyListener != null) {
   getTree().removeKeyListener(spaceKeyListener);
  }
 }
 
 private ISelectionChangedListener selectionListener = new ISelectionChangedListener() {

  public void selectionChanged(SelectionChangedEvent e) {
   onSelectionChanged();
  }

 };
 /**
  * A right-click has selected its row when the menu is asked for, but GTK tells the selection only after it; the
  * selection is told first, so the menu (the popup manager's listener, added after this one) is the node's own.
  */
 private Listener menuDetectListener = new Listener() {

  public void handleEvent(Event e) {
   onSelectionChanged();
  }

 };
 private ITreeViewerListener expansionListener = new ITreeViewerListener() {

  public void treeExpanded(TreeExpansionEvent event) {
   notifyExpansion(event, true);
  }

  public void treeCollapsed(TreeExpansionEvent event) {
   notifyExpansion(event, false);
  }

 };
 private KeyListener spaceKeyListener;

 public void setHandler(ITreeHandler handler) {
  this.handler = handler;
 }

 /**
  * Has an effect only on Mac OS X, and only if called before addMouseListeners.
  */
 public void enableMacKeyFix() {
  if(SystemUtil.isMacOSX) {
   macKeyFix = true;
  }
 }
 
 @Override
 protected boolean acceptsEvent(Event event) {
  // Only events over an item are accepted; a click in the blank area below the rows returns false.
  TreeItem item = getTree().getItem(new Point(event.x, event.y));
  if (item != null) {
   return true;
  }
  return false;
 }
 
 
 @Override
 protected void preDispatchMouse(int type, CsMouseEvent cevt, Event e) {
  // A click with button 1 just right of the item image toggles the checkbox
  if(checkable && type == 34 && cevt.getButton() == 1) {
    // The handler is told instead of the node being changed here; with no handler, or while events
    // are suppressed, nothing happens.
    if(handler != null && !areEventsSuppressed()) {
     int x = e.x;
     TreeItem item = getTree().getItem(new Point(e.x, e.y));
     int imageX = item.getImageBounds(0).x;
     // The click must lie between the image's left edge and 16 pixels past it: with the image at
     // x=20, clicks at x=20 through 36 count and x=37 does not.
     if(x - imageX <= 16 && x >= imageX) {
      CsCheckBoxTreeNode node = (CsCheckBoxTreeNode)item.getData();
      if (node.isCheckable() && node.isEnabled()) {
       handler.checkBoxNodeChanged(node);
      }
     }
    }
   }
 }
 
 protected void onSelectionChanged() {
  notifySelectionChanged();
 }

 protected void notifySelectionChanged() {
  if(handler != null && !areEventsSuppressed()) {
   handler.selectionChanged();
  }
 }
 
 /**
  * The element is cast to CsTreeNode, so the viewer input must be made of CsTreeNode objects.
  */
 private void notifyExpansion(TreeExpansionEvent event, boolean expanded) {
  if(handler != null && !areEventsSuppressed()) {
   CsTreeNode node = (CsTreeNode) event.getElement();
   if(expanded) {
    handler.nodeExpanded(node);
   } else {
    handler.nodeCollapsed(node);
   }
  }
 }
 
 protected Tree getTree() {
   return (Tree) getControl();
 }

 protected TreeViewer getViewer() {
  if(viewer != null) {
   return viewer;
  } else {
   // Thrown for any call that needs the viewer before initResourceManager has built it.
   throw new IllegalStateException("SWTTree not initialized yet!");
  }
 }

 @Override
 public void setSize(int width, int height) {
  // When the caller passes -1 for height and the tree has no items, one item height is passed on
  // instead: with an item height of 18, super.setSize(width, 18) is called.
  if (height == -1 && getTree().getItemCount() == 0) {
   height = getTree().getItemHeight();
  }
  super.setSize(width, height);
 }

 public void setScrollBars(boolean hScroll, boolean vScroll) {
  this.hScroll = hScroll;
  this.vScroll = vScroll;
 }
 
 public void setRoot(CsTreeNode<?> root) {
  getViewer().setInput(root);
 }

 public String[] getSelectedNames() {
  IStructuredSelection selection = (IStructuredSelection) getViewer().getSelection();
  String [] names = new String[selection.size()];
  Iterator iterator = selection.iterator();
  int i = 0;
  while(iterator.hasNext()) {
   CsTreeNode<?> node = (CsTreeNode) iterator.next();
   names[i++] = node.getTag();
  }
  return names;
 }
 
 public void setSelection(CsTreeNode<?>[] nodes) {
  StructuredSelection s = new StructuredSelection(nodes);
  try {
   suppressEvents();
   // The second argument is the viewer's reveal flag, so one node (or none) is selected and
   // scrolled into view, while two or more are selected without scrolling. Events stay suppressed
   // around it so the handler gets no selectionChanged, and finally resumes them even if the
   // viewer throws.
   getViewer().setSelection( s,s.size()<2);
  } finally {
   resumeEvents();
  }
 }

 public void reveal(CsTreeNode<?> node) {
  getViewer().reveal(node);
 }

 public boolean isExpanded(CsTreeNode<?> node) {
  return getViewer().getExpandedState(node);
 }
 
  public void setExpanded(CsTreeNode<?> node, boolean expanded) {
   // The viewer is called only when the state would actually change.
   if(isExpanded(node) != expanded) {
    getViewer().setExpandedState(node, expanded);
   }
  }

 public void collapseAll() {
  getViewer().collapseAll();
 }
 
 public void expandAll() {
  getViewer().expandAll();
 }

 
 public void refreshNode(CsTreeNode<?> node) {
  // Does nothing once the Tree is gone or disposed.
  if(getViewer().getTree() != null && !getViewer().getTree().isDisposed()) {
   try {
    suppressEvents();
    // The expanded elements are captured before the refresh so that expansion can be restored
    // afterwards; refresh(node, false) does not update labels.
    Object[] expanded = getViewer().getExpandedElements();
    getViewer().refresh(node, false);
    // Re-expand the nodes that were expanded before the refresh
    for(Object o: expanded) {
     if(o instanceof CsTreeNode) {
      CsTreeNode n = (CsTreeNode)o;
      // Each earlier expanded node is looked up by tag in the node's CsTree, and a tag that no
      // longer exists stays collapsed. If the tag now maps to a different object that is
      // collapsible, that object is left collapsed; otherwise the node with the tag is expanded.
      // So when tag "a" was expanded and is now held by a new collapsible node, "a" ends up
      // collapsed, while the same object is re-expanded.
      CsTree tree = node.getTree();
      if(tree!= null) {
       if(tree.hasNode(n.getTag())) {
        CsTreeNode newNode = node.getTree().getNode(n.getTag());
        if(newNode != o && newNode.isCollapsible()) {
         continue;
        }
        getViewer().setExpandedState(newNode, true);
       }
      }
     }
    }
   } finally {
    resumeEvents();
   }
  }
 }

 public void updateNode(CsTreeNode<?> node) {
  // Only the listed label properties are updated; children and tree structure are not refreshed.
  getViewer().update(node, new String[] { "description",
                                          "icon" });
 }

 public void setNoOp(boolean isNoOp) {
 }

 public void enableTooltips() {
  // The guard makes sure ColumnViewerToolTipSupport is enabled only once per tree.
  if (tooltipsEnabled)
   return;
  ColumnViewerToolTipSupport.enableFor(viewer);
  tooltipsEnabled = true;
 }
 
 public void focusTree() {
  viewer.getTree().setFocus();
 }

 @SuppressWarnings("unchecked")
 public void addDragHandler(IDragHandler handler, CsDND.Operation operation) {
  dragDropHandler.setDragHandler(handler, operation);
 }

 @SuppressWarnings("unchecked")
 public void addDropHandler(IDropHandler handler, CsDND.Operation operation) {
  dragDropHandler.setDropHandler(handler, operation);
 }

 public void setRedrawEnabled(boolean enable) {
  // Calls nest: disable, disable gives depth 2 with redraw turned off only at the first call; one
  // enable leaves depth 1 and redraw still off; a second enable reaches 0 and turns redraw back
  // on.
  if(enable) {
   redrawDepth--;
   if(redrawDepth == 0) {
    getTree().setRedraw(enable);
   } else if(redrawDepth < 0) {
    // An extra enable is clamped to zero without calling setRedraw.
    redrawDepth = 0;
   }
   
  } else {
   redrawDepth++;
   if(redrawDepth == 1) {
    getTree().setRedraw(enable);
   }
  }
 }

 public void disposeLabels(CsTreeNode<?>[] nodes) {
  IBaseLabelProvider iBaseLabelProvider = getViewer().getLabelProvider();
  // Does nothing unless the label provider implements IDisposableNodeLabelProvider.
  if(iBaseLabelProvider instanceof IDisposableNodeLabelProvider) {
   ((IDisposableNodeLabelProvider)iBaseLabelProvider).disposeNodes(nodes);
  }
 }

 // The members below give the interface's other names to the members above.

 @Override
 public void setRootNode(CsTreeNode<?> rootNode) {
  setRoot(rootNode);
 }

 @Override
 public void setSelectedNodes(CsTreeNode<?>[] nodes) {
  setSelection(nodes);
 }

 @Override
 public void selectNodes(CsTreeNode<?>[] nodes) {
  setSelection(nodes);
 }

 @Override
 public void setTreeHandler(ITreeHandler treeHandler) {
  setHandler(treeHandler);
 }

 @Override
 public String[] getSelectedTags() {
  return getSelectedNames();
 }

 @Override
 public void showNode(CsTreeNode<?> node) {
  reveal(node);
 }

 @Override
 public void refresh() {
  getViewer().refresh();
 }

 @Override
 public void refreshView() {
  getViewer().refresh();
 }

 @Override
 public void setScrollEnabled(boolean dragEnabled, boolean dropEnabled) {
  setScrollBars(dragEnabled, dropEnabled);
 }

 /**
  * A tree has check boxes when it is made with them (a CsCheckBoxTree's); a CsTree, which tells every tree
  * checkable here, keeps the ones it was made with.
  */
 @Override
 public void setCheckable(boolean checkable) {
 }

 /**
  * The node must be a CsCheckBoxTreeNode, or the cast throws ClassCastException.
  */
 @Override
 public void setNodeChecked(CsTreeNode<?> node, boolean checked) {
  ((CsCheckBoxTreeNode<?>) node).setChecked(checked);
 }

 @Override
 public boolean isNodeChecked(CsTreeNode<?> node) {
  // Returns false for any node that is not a CsCheckBoxTreeNode, rather than failing.
  return node instanceof CsCheckBoxTreeNode && ((CsCheckBoxTreeNode<?>) node).isChecked();
 }

 @Override
 public void clearChecked() {
  // The walk starts at the viewer input, which is the root given to setRoot.
  setChecked((CsTreeNode<?>) getViewer().getInput(), false);
 }

 private void setChecked(CsTreeNode<?> node, boolean checked) {
  // Each node is handled before its children; only checkable CsCheckBoxTreeNodes are changed, but
  // the walk still descends through all other nodes.
  if (node instanceof CsCheckBoxTreeNode && ((CsCheckBoxTreeNode<?>) node).isCheckable()) {
   ((CsCheckBoxTreeNode<?>) node).setChecked(checked);
  }
  for (CsTreeNode<?> child : node.getChildren()) {
   setChecked(child, checked);
  }
 }

 @Override
 public void checkLeafNodes() {
  // Only the leaves reported by the root's getLeafNodes are checked; inner nodes and non-checkable
  // leaves are left as they are.
  for (CsTreeNode<?> leaf : ((CsTreeNode<?>) getViewer().getInput()).getLeafNodes()) {
   if (leaf instanceof CsCheckBoxTreeNode && ((CsCheckBoxTreeNode<?>) leaf).isCheckable()) {
    ((CsCheckBoxTreeNode<?>) leaf).setChecked(true);
   }
  }
 }

 @Override
 public void setKeepSelectionVisible(boolean enabled) {
  // Scrolls once to the current selection; false does nothing, and no lasting mode is kept.
  if (enabled) {
   getTree().showSelection();
  }
 }

 @Override
 public void refreshChildren(CsTreeNode<?> node) {
  // Unlike refreshNode, this also updates labels, and it neither restores expansion nor suppresses
  // events.
  getViewer().refresh(node);
 }

 @Override
 public void setDragHandler(IDragHandler handler, CsDND.Operation operation) {
  addDragHandler(handler, operation);
 }

 @Override
 public void setDropHandler(IDropHandler handler, CsDND.Operation operation) {
  addDropHandler(handler, operation);
 }
}
