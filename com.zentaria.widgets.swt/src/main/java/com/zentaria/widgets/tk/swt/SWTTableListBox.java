/*
 * Backs a toolkit-neutral list box with an owner-drawn SWT Table: each row is a TableItem mapped
 * in itemData to its value, and subclasses measure, paint and clear rows from that value. The
 * style fields, which are selection mode, scroll bars and border, are read only when createControl
 * builds the table, so their setters take effect at the next creation. setItems reuses existing
 * rows, clearing each old value before storing the new one, and removes rows past the new count.
 * The measure, erase and paint listeners are attached and detached as one set, and a dispose
 * listener on each created row drops its value and calls clearItem. Two nested subclasses draw
 * multi-line text rows and icon-with-text rows.
 */
package com.zentaria.widgets.tk.swt;

import com.zentaria.systemutils.SystemUtil;
import com.zentaria.util.classes.FontSpec;
import com.zentaria.util.methods.CsColor;
import com.zentaria.widgets.CsIcon;
import com.zentaria.widgets.CsTableListBox;
import com.zentaria.widgets.tk.actionhandlers.ISelectionHandler;
import com.zentaria.widgets.tk.interfaces.ITkLayoutSizeInfo;
import com.zentaria.widgets.tk.interfaces.ITkListBox;

import java.util.HashMap;
import java.util.Map;

import org.eclipse.swt.SWT;
import org.eclipse.swt.events.DisposeEvent;
import org.eclipse.swt.events.DisposeListener;
import org.eclipse.swt.graphics.Color;
import org.eclipse.swt.graphics.Font;
import org.eclipse.swt.graphics.FontData;
import org.eclipse.swt.graphics.GC;
import org.eclipse.swt.graphics.Image;
import org.eclipse.swt.graphics.Point;
import org.eclipse.swt.graphics.RGB;
import org.eclipse.swt.graphics.Rectangle;
import org.eclipse.swt.layout.GridData;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Control;
import org.eclipse.swt.widgets.Event;
import org.eclipse.swt.widgets.Listener;
import org.eclipse.swt.widgets.Table;
import org.eclipse.swt.widgets.TableItem;
import org.eclipse.swt.widgets.Widget;

public abstract class SWTTableListBox<T> extends SWTWidget implements ITkListBox<T> {

	// 0 = single selection, 1 = multiple selection
	private int selectionMode = 0;
	private boolean horizontalScroll = false;
	private boolean verticalScroll = false; 
	/**
	 * Maps each row to its value; a reused row keeps its TableItem key and setItems only replaces
	 * the value.
	 */
	protected Map<TableItem, T> itemData = new HashMap<TableItem, T>();
	private ISelectionHandler selectionHandler;
	// controls the table border
	private boolean fullSelection = true;
	/**
	 * The system color that the current highlightColor was derived from, kept so that a change in
	 * that color is noticed.
	 */
	private Color lastSelectionColor;
	private Color highlightColor;
	/**
	 * Width floor for computeSize; -1, or any value up to 0, leaves the computed width as it is.
	 */
	private int minWidth = -1;


	@Override
	protected Control createControl(Composite parent) {
		int showScrollbars = SWT.NO_SCROLL;
		// Each scroll bar is added only when its own flag is set; with neither flag set, NO_SCROLL
		// is passed.
		if (horizontalScroll || verticalScroll) {
			showScrollbars =  (horizontalScroll ? SWT.H_SCROLL : SWT.NO_SCROLL)
					| (verticalScroll ? SWT.V_SCROLL : SWT.NO_SCROLL);
		}
		// FULL_SELECTION is always set, so a selected row is highlighted across its whole width;
		// MULTI is used only for mode 1, and any other mode gives SINGLE.
		Control result = new Table(parent,
				(selectionMode == 1 ? SWT.MULTI : SWT.SINGLE)
				| (fullSelection ? SWT.BORDER : 0) | SWT.FULL_SELECTION 
				| showScrollbars) {
			// Table normally refuses to be subclassed; overriding checkSubclass lets this
			// anonymous subclass be created.
			@Override
			protected void checkSubclass () { /* allow subclassing */ }
			
			@Override
			public Point computeSize(int wHint, int hHint, boolean changed) {
				Point size = super.computeSize(wHint, hHint, changed);
				Object layoutInfo = getLayoutInfo();
				// with an automatic width, make room for the widest item
				if (	wHint == SWT.DEFAULT
						&& layoutInfo instanceof ITkLayoutSizeInfo
						&&  ((ITkLayoutSizeInfo) layoutInfo).getWidthHint() == -1) {
					// A temporary GC measures every row with the subclass's measureItem; disposing
					// it in finally keeps an exception while measuring from leaking it.
					GC gc = new GC(this);
					try {
						int maxWidth = size.x;
						for (TableItem ti : getItems()) {
							final Point itemSize = measureItem(ti, gc);
							// Each item width gets one extra pixel: items 120 and 150 wide over a
							// base width of 100 give 151.
							maxWidth = Math.max(maxWidth, itemSize.x + 1);
						}
						size.x = maxWidth;
					} finally {
						gc.dispose();
					}
				}
				if (minWidth > 0) {
					// The floor also adds one pixel, so a minWidth of 200 makes the width at least
					// 201.
					size.x = Math.max(size.x, minWidth + 1);
				}
				return size;
			}
		};
		return result;
	}


	@Override
	protected void configureLayout() {
		super.configureLayout();
		final Table tw = getTable();
		tw.setLinesVisible(false);
		tw.setHeaderVisible(false);
		// Layout data set by the caller is kept; only a missing one is replaced by a cell that
		// fills and grabs space both ways.
		if (tw.getLayoutData() == null) {
			tw.setLayoutData(new GridData(SWT.FILL, SWT.FILL, true, true));						
		}
	}
	
	
	public void setFullSelection(boolean fullSelection) {
		this.fullSelection = fullSelection;
	}
	
	public void setMinWidth(int minWidth) {
		this.minWidth = minWidth;
	}
	
	
	/**
	 * Valid once the control has been created, because createControl always builds a Table.
	 */
	protected Table getTable() {
		return (Table) getControl();
	}

	

	@Override
	protected void addMouseListeners() {
		// The same listener instances must be passed here and in removeMouseListeners, which is
		// why they are held in fields.
		super.addMouseListeners();		
		Table table = getTable();
		WidgetProxy.getWidgetProxy().addTableListeners(
				table, measureListener, eraseListener, paintListener);
		table.addListener(SWT.Selection, defaultSelectionListener);
	}


	@Override
	protected void removeMouseListeners() {
		super.removeMouseListeners();
		Table table = getTable();
		WidgetProxy.getWidgetProxy().removeTableListeners(
				table, measureListener, eraseListener, paintListener);
		table.removeListener(SWT.Selection, defaultSelectionListener);
	}

	
	private Listener defaultSelectionListener = new Listener() {
		
		@Override
		public void handleEvent(Event event) {
			onDefaultSelection(event);
		}
	};
	
	private void onDefaultSelection(Event event) {
		switch (event.type) {
		case SWT.Selection:
			// Every selection change in the table is forwarded to the handler given to
			// setSelectionHandler.
			selectionHandler.onSelectionChanged();
			break;
		}
	}
	
	
	private Listener measureListener = new Listener() {
		@Override
		public void handleEvent(Event event) {
			onMeasureItem(event);
		}
	};

	/**
	 * Copies the subclass's measured size into the event, which is how the table sizes the row;
	 * being final, it sends every subclass through measureItem.
	 */
	protected final void onMeasureItem(final Event event) {
		final Point size = measureItem(event.item,event.gc);
		event.width = size.x;
		event.height = size.y;
		return;
	}
	
	/**
	 * item is one of the table's rows and serves as the key into itemData; the returned point is
	 * width by height.
	 */
	protected abstract Point measureItem(Widget item, GC gc);


	private Listener paintListener = new Listener() {

		@Override
		public void handleEvent(Event event) {
			paintItem(event);
		}
	};


	/**
	 * Draws one row, with event.item as the row and event.x and event.y as its origin.
	 */
	protected abstract void paintItem(Event event);


	private Listener eraseListener = new Listener() {

		@Override
		public void handleEvent(Event event) {
			onEraseItem(event);
		}
	};


	protected void onEraseItem(Event event) {
		Table table = getTable();
		// The custom highlight applies only on Mac OS X, only to a selected row, and only while
		// this table has keyboard focus; in every other case the native selection drawing is left
		// alone.
		if (!SystemUtil.isMacOSX || (event.detail & SWT.SELECTED) == 0 
				|| table.getDisplay().getFocusControl() != table) {
			return;
		}
		updateHighlightColor();
		event.gc.setBackground(highlightColor);
		event.gc.fillRectangle(0, event.y, event.width, event.height);
		// Clearing SELECTED in event.detail stops SWT from drawing its own selection background
		// over the fill just made.
		event.detail &= ~SWT.SELECTED;
	}


	private DisposeListener disposeListener = new DisposeListener() {
		@Override
		public void widgetDisposed(DisposeEvent event) {
			// The entry is removed before clearItem runs, so a disposed row never stays as a key,
			// and the removed value is handed to clearItem.
			final T data = itemData.remove(event.widget);
			clearItem((TableItem) event.widget, data);
		}
	};


	/**
	 * Releases whatever a subclass holds for a row; called for a reused row before its new value
	 * is stored, and when a row is disposed.
	 */
	protected abstract void clearItem(TableItem item, T t);


	private void updateHighlightColor() {
		Color currentColor = getTable().getDisplay().getSystemColor(SWT.COLOR_TITLE_BACKGROUND);
		// The highlight is rebuilt only on first use or when the system title color differs from
		// the one it came from, and the previous color is released first.
		if (highlightColor == null || !currentColor.equals(lastSelectionColor)) {
			lastSelectionColor = currentColor;
			RGB systemSelectionColor = currentColor.getRGB();
			if (highlightColor != null) {
				resourceManager.release(highlightColor);
			}
			// Each channel moves halfway toward 255 using integer division, which gives a lighter
			// tint: a red of 100 becomes 100 + 155/2 = 177.
			highlightColor = resourceManager.getColor(new CsColor(systemSelectionColor.red + 
					(255-systemSelectionColor.red)/2, 
					systemSelectionColor.green + (255-systemSelectionColor.green)/2, 
					systemSelectionColor.blue + (255-systemSelectionColor.blue)/2));
		}
	}
	
	
	
	@Override
	public void setSelectionHandler(ISelectionHandler selectionHandler) {
		this.selectionHandler = selectionHandler;
	}


	@Override
	public void setScrollBars(boolean horizontal, boolean vertical) {
		this.horizontalScroll = horizontal;
		this.verticalScroll = vertical;
	}


	@Override
	public int getSelectionMode() {
		return selectionMode;
	}


	@Override
	public void setSelectionMode(int selectionMode) {
		this.selectionMode = selectionMode;
	}


	@Override
	public void setItems(T[] items) {
		final Table table = getTable();
		// The indices are read before deselectAll, which would otherwise leave nothing to keep.
		final int[] keptSelection = keepSelection ? table.getSelectionIndices() : null;
		table.deselectAll();
		// A null or empty array empties the table and returns before the selection logic, so
		// nothing is kept.
		if (items == null || items.length == 0) {
			table.removeAll();
			return;
		}
		for (int i = 0; i < items.length; i++) {
			TableItem item = null;
			// Rows beyond the current count are created and get the dispose listener; existing
			// rows are reused, with clearItem given their previous value first.
			if (i >= table.getItemCount()) {
				item = new TableItem(table, SWT.NONE);
				item.addDisposeListener(disposeListener);
			} else {
				item = table.getItem(i);
				clearItem(item,itemData.get(item));
			}
			itemData.put(item, items[i]);
		}
		//remove all items beyond the new item count
		if (items.length < table.getItemCount()) {
			// remove takes an inclusive range: with 5 rows and 3 new items, rows 3 and 4 are
			// removed.
			table.remove(items.length,table.getItemCount()-1);
		}
		// In single-selection mode the first row is selected by default; a kept selection, if
		// there is one, replaces it next.
		if (selectionMode == 0) {
			table.select(0);
		}
		if (keptSelection != null && keptSelection.length > 0) {
			table.setSelection(keptSelection);
		}
	}


	@Override
	public int[] getSelectedIndices() {
		return getTable().getSelectionIndices();
	}


	@Override
	public void setSelectedIndices(int[] indices) {
		// The rows given replace the rows shown selected, as select would add to them.
		getTable().setSelection(indices);
	}
	
	
	@Override
	public void deselectIndices(int[] indices) {
		getTable().deselect(indices);	
	}

	@Override
	public void selectIndices(int[] indices) {
		getTable().clearAll();
		getTable().select(indices);
	}

	@Override
	public void selectAll3() {
		getTable().selectAll();
	}

	@Override
	public void deselectAll3() {
		getTable().deselectAll();
	}


	@Override
	public int getItemCount2() {
		return getTable().getItemCount();
	}
	
	@Override
	public T getItem2(int index) {
		// Returns the value stored for the row at index; SWT's getItem throws for an index outside
		// the table.
		return itemData.get(getTable().getItem(index));
	}
	
		
	

	/**
	 * Rows are string arrays: the first line is bold and two points larger, the others use the
	 * GC's default font, each further line sits lineSpacing below the previous one, and all are
	 * inset by padding.
	 */
	public static class SWTMultiLineListBox extends SWTTableListBox<String[]> {

		private static final int padding = 3;
		private static final int lineSpacing = 2;
		private Font boldFont;

		@Override
		protected Point measureItem(Widget item, GC gc) {
			// A row without a value measures as an empty array, which gives 2 * padding by 2 *
			// padding.
			String[] lines = itemData.get(item);
			if (lines == null) {
				lines  = new String[0];
			}
			int width = 0;
			int height = padding;
			if (lines.length > 0) {
				initFont(gc);
				gc.setFont(boldFont);
				final Point point = gc.textExtent(lines[0]);				
				height += point.y;
				width = Math.max(width, point.x);
				// Setting the font back to null restores the GC's default, so the remaining lines
				// measure in the normal font.
				gc.setFont(null);
			}
			for (int i = 1; i < lines.length; i++) {
				height += lineSpacing;
				final Point point = gc.textExtent(lines[i]);
				height += point.y;
				width = Math.max(width, point.x);
			}
			return new Point(width + 2 *padding, height + padding);
		}
		
		
		
		@Override
		protected void paintItem(Event event) {
			String[] lines = itemData.get(event.item);
			if (lines == null) {
				lines  = new String[0];
			}
			// The line positions follow the same steps as measureItem, so the drawn text fits the
			// measured row.
			int y = padding;
			if (lines.length > 0) {
				initFont(event.gc);
				event.gc.setFont(boldFont);
				event.gc.drawText(lines[0], event.x + padding, event.y + y, true);
				y += event.gc.textExtent(lines[0]).y;
				event.gc.setFont(null);
			}
			for (int i = 1; i < lines.length; i++) {
				y += lineSpacing;
				event.gc.drawText(lines[i], event.x + padding, event.y + y,true);
				y += event.gc.textExtent(lines[i]).y;
			}
		}
		
		
		private void initFont(GC gc) {
			if (boldFont == null) {
				// The bold font is built once from the first GC's font and reused for every row.
				FontData fontData = gc.getFont().getFontData()[0];
				boldFont = resourceManager.getFont(
						new FontSpec(fontData.getName(), fontData.getHeight() + 2, SWT.BOLD));
			}
		}


		@Override
		protected void clearItem(TableItem item, String[] t) {}
		
	}


	/**
	 * Version of list box where every item consists of one icon and multiple lines
	 * of text. The first line is drawn in a larger font to distinguish it.
	 */
	public static class SWTIconTextListBox extends SWTTableListBox <CsTableListBox.IconStringArrayPair> {
		
		private static final int padding = 10;
		private static final int iconSpacing = 5;
		private static final int labelSpacing = 5;
		private static final int lineSpacing = 3;
		
		private Font font;
		/**
		 * Image shown for each row, filled in setItems; a row whose pair has no icon has no entry
		 * and is laid out as if its icon were 32 pixels square.
		 */
		private Map<TableItem, Image> iconsByItem = new HashMap<TableItem, Image>(); 
		

		@Override
		public void setItems(CsTableListBox.IconStringArrayPair[] items) {
			// super.setItems must run first: it calls clearItem on reused rows, which drops their
			// old icons, before the new icons are stored by row index.
			super.setItems(items);
			if (items == null) {
				return;
			}
			final Table table = getTable();
			for (int i = 0; i < items.length; i++) {
				if (items[i].first != null) {
					CsIcon icon = pickLargeIcon(items[i].first);
					final Image image = resourceManager.getImage(icon);
					iconsByItem.put(table.getItem(i), image);
				}
			}
		}
		
		
		private CsIcon pickLargeIcon(CsIcon icon) {
			//use 32x32 icon if available
			String name32 = icon.getName().replace(".png", "_32.png");
			CsIcon icon32 = new CsIcon(name32);
			if (icon32.exists()) {
				icon = icon32;
			}
			return icon;
		}



		@Override
		protected Point measureItem(Widget item, GC gc) {
			CsTableListBox.IconStringArrayPair pair = itemData.get(item);
			if (pair == null) {
				return new Point(0,0);
			}
			return measureIconItem(item, gc, pair);
		}
		
		
		private Point measureIconItem(Widget item, GC gc, CsTableListBox.IconStringArrayPair pair) {
			Image image = iconsByItem.get(item);
			// Padding goes on both sides of the icon: a 32 by 32 icon with text of 120 by 40 gives
			// a width of 20 + 32 + 5 + 120 = 177 and a height of max(52, 10 + 40) = 52.
			int width = 2 * padding;
			int height = 2 * padding;
			if (image != null) {
				Rectangle b = image.getBounds();
				width += b.width;
				height += b.height;	
			} else {
				width += 32;
				height += 32;
			}
			final Point textExtent = measureText(gc,pair);
			width += labelSpacing + textExtent.x;
			return new Point(width,Math.max(height, padding + textExtent.y));
		}


		private Point measureText(GC gc, CsTableListBox.IconStringArrayPair pair) {
			int width = 0;
			int height = 0;
			// pair.second must not be null. Only the first line uses the larger font; the other lines
			// each add lineSpacing above them.
			if (pair.second.length > 0) {
				initFont(gc);
				gc.setFont(font);
				final Point p0 = gc.textExtent(pair.second[0]);
				width = p0.x;
				height = height + p0.y;
			}
			// The font is reset even when there are no lines, so the loop always measures in the
			// default font.
			gc.setFont(null);
			for (int i = 1; i < pair.second.length; i++) {
				final Point p = gc.textExtent(pair.second[i]);
				width = Math.max(width, p.x);
				height += lineSpacing + p.y;
			}			
			return new Point(width, height);
		}
		
		@Override
		protected void paintItem(Event event) {
			CsTableListBox.IconStringArrayPair pair = itemData.get(event.item);
			if (pair == null) {
				return;
			}
			final Point size = measureIconItem(event.item, event.gc, pair);			
			Image image = iconsByItem.get(event.item);
			// The text starts after padding, iconSpacing and the icon width, which matches the
			// measured padding, icon and labelSpacing because both spacings are 5.
			int x = padding + iconSpacing;
			if (image != null) {
				final Rectangle b = image.getBounds();
				// The icon is centered vertically in the measured row height.
				event.gc.drawImage(image, event.x + padding, event.y + size.y/2 - b.height/2);
				x += b.width;
			} else {
				x += 32;
			}
			if (pair.second.length == 0) {
				return;
			}
			final Point textSize = measureText(event.gc, pair);
			// The text block is centered vertically: in a row 52 high with 40 pixels of text it
			// starts at y 6.
			int y = (size.y - textSize.y ) / 2 ;
			initFont(event.gc);
			event.gc.setFont(font);
			event.gc.drawText(pair.second[0],event.x + x, event.y + y, true);
			event.gc.setFont(null);
			// lineSpacing is added after each drawn line, which gives the same total as
			// measureText, where it is added before each line after the first.
			y += lineSpacing + event.gc.textExtent(pair.second[0]).y;
			for (int i = 1; i < pair.second.length; i++) {
				event.gc.drawText(pair.second[i],event.x + x, event.y + y, true);
				y += lineSpacing + event.gc.textExtent(pair.second[i]).y;
			}						
		}
		
		
		
		@Override
		protected void clearItem(TableItem item, CsTableListBox.IconStringArrayPair t) {
			iconsByItem.remove(item);
			// The image is released by the URL of the same large-icon choice that setItems used to
			// acquire it; this is skipped when there is no resourceManager.
			if (resourceManager != null && t.first != null) {
				resourceManager.releaseImageByUrl(pickLargeIcon(t.first).getURL().toString());
			}
		}


		private void initFont(GC gc) {
			if (font == null) {
				FontData fontData = gc.getFont().getFontData()[0];
				// Unlike the multi-line box, this font is two points larger but not bold.
				font = resourceManager.getFont(
						new FontSpec(fontData.getName(), fontData.getHeight() + 2));
			}
		}
	}
	

	// The members below complete the toolkit-neutral list box interface on top of the members
	// above.

	/**
	 * With keep set, the selected rows stay selected when the items are set again.
	 */
	private boolean keepSelection = false;

	@Override
	public void setKeepSelection(boolean keepSelection) {
		this.keepSelection = keepSelection;
	}

	/**
	 * A negative row clears the selection.
	 */
	@Override
	public void setSelectedRow(int selectedRow) {
		if (selectedRow < 0) {
			deselectAll3();
		} else {
			setSelectedIndices(new int[] {selectedRow});
		}
	}

	@Override
	public void setScrollEnabled(boolean horizontalScroll, boolean verticalScroll) {
		setScrollBars(horizontalScroll, verticalScroll);
	}

	@Override
	public void selectAll() {
		selectAll3();
	}

	@Override
	public void clearSelection() {
		deselectAll3();
	}

	@Override
	public int getItemCount() {
		return getItemCount2();
	}

	/**
	 * The item itself describes the row.
	 */
	@Override
	public Object getDescription(int index) {
		return getItem2(index);
	}
}
