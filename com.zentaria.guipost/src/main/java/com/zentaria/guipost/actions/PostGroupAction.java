package com.zentaria.guipost.actions;

import com.zentaria.gui.DesktopWindow;
import com.zentaria.guimph.actions.MphAction;
import com.zentaria.model.internal.ResultFeature;
import com.zentaria.util.classes.UndoType;
import com.zentaria.widgets.CsIcon;
import com.zentaria.widgets.actions.CsAction;
import com.zentaria.widgets.actions.CsActionInfo;
import com.zentaria.widgets.actions.CsActionManager;

import java.util.Locale;

/**
 * Input Mode Actions.
 */
public class PostGroupAction extends MphAction {
	/**
	 * Each constant is a toggle for a graphics input mode; inputMode is the value written to the
	 * plot group's "inputmode" property.
	 */
	public enum Type {
		EVALUATE("Evaluate", "numerical_results.png", 0, "evaluate"),
		LINE_FIRST_POINT("Select_first_point_for_cut_line",
				"post_define_start_point.png", 0, "linefirst"),
		LINE_SECOND_POINT("Select_second_point_for_cut_line",
				"post_define_end_point.png", 0, "linesecond"),
		LINE_DIR("Select_cut_line_direction", 
				"post_cutline_direction.png", 0, "linedir"),
		LINE_NORMAL("Select_cut_line_surface_normal",
				 "post_cut_line_surface_normal.png", 0, "linenormal"),
		PLANE_FIRST_POINT("Select_first_point_for_cut_plane_normal",
				"post_first_point_for_cut_plane_normal.png", 0, "planefirst"),
		PLANE_SECOND_POINT("Select_second_point_for_cut_plane_normal",
				"post_second_point_for_cut_plane_normal.png", 0, "planesecond"),
		PLANE_DIR("Select_cut_plane_normal", 
				"post_cut_plane_normal.png", 0, "planedir"),
		PLANE_NORMAL("Select_cut_plane_normal_from_surface",
				"post_cut_plane_normal_from_surface.png", 0, "planenormal");
		private final String text;
		private final String icon;
		private final int keyAccelerator;
		public final String inputMode;

		Type(String text, String icon, int keyAccelerator, String inputMode) {
			this.text = text;
			this.icon = icon;
			this.keyAccelerator = keyAccelerator;
			this.inputMode=inputMode;
		}

		/**
		 * Used to get lower case name of enum
		 * 
		 * @return lower case name of enum
		 */
		public String getLowerCaseName() {
			return toString().toLowerCase(Locale.ENGLISH);
		}
	}

	private Type actionType;

	public PostGroupAction(Type type) {
		super(type.getLowerCaseName(), 
				CsAction.ActionType.TOGGLE, 
				type.text,
				type.icon == null ? null : new CsIcon(type.icon), 
				type.keyAccelerator, 
				type.text);
		this.actionType = type;
		setInterruptActivity(false);
	}
	
	/**
	 * 3D offers all cut line and cut plane modes, 2D only evaluation and two cut line points, and
	 * other dimensions none.
	 */
	public static Type [] typesForDimension(int dim) {
		if (dim==3) {
			return new Type[] { Type.EVALUATE, Type.LINE_FIRST_POINT,
					Type.LINE_SECOND_POINT, Type.LINE_DIR, Type.LINE_NORMAL,
					Type.PLANE_FIRST_POINT, Type.PLANE_SECOND_POINT,
					Type.PLANE_DIR, Type.PLANE_NORMAL };
		} else if (dim==2) {
			return new Type[]{Type.EVALUATE, Type.LINE_FIRST_POINT, Type.LINE_SECOND_POINT};
		} else
			return new Type[]{};
	}

	@Override
	public void initialize(DesktopWindow d) {
		// start with the toggle buttons unselected
		setSelected(false);
	}

	// nesting depth of doAction, shared by all input mode actions
	private static int nestingDepth=0;
	
	@Override
	public void doAction() {
		// Toggling other actions below calls their doAction again; the static counter lets only
		// the outermost call act and makes nested ones return at once. The finally block undoes
		// the increment.
		if (++nestingDepth > 1) {
			nestingDepth--;
			return;
		};
		
		try {
			// find plotgroupFeature (so we can execute all evaluates)
			ResultFeature pgFeature = (ResultFeature) getSelectedObject();
			while (!pgFeature.isPlotGroup()) pgFeature = (ResultFeature) pgFeature.getContainer().getContainer();
			CsActionManager am = getDesktop().getActionManager();
			
			// replot when an input mode other than 'evaluate' is selected
			if (isSelected() && !actionType.inputMode.equals(Type.EVALUATE.inputMode)) {
				am.getAction(new CsActionInfo("post_execute")).triggerAction();
			}
			
			//OK so first store lastUsedInputMode (because way below we change inputMode attribute to selected)
			String lastUsedInputMode = pgFeature.getString("lastinputmode");
			String prevInputMode = pgFeature.getString("inputmode");
			pgFeature.set("lastinputmode", prevInputMode);

			//now we set the inputMode to this one
			pgFeature.set("inputmode", actionType.inputMode);
			// Turning one mode on switches off the toggle of the mode that was active before;
			// turning one off falls back to a different mode, so one mode always stays selected.
			if (isSelected()) {
				// unselect others
				for (Type t : Type.values()) {
					if (prevInputMode.equals(t.inputMode)) {
						CsAction action = am.getAction(new CsActionInfo(t.getLowerCaseName())); 
						action.setSelected(false);
						action.triggerAction();
					}
				}
			} else {
				// select last used (or 'evaluate')
				if (actionType.inputMode.equals(Type.EVALUATE.inputMode)) {
					// deselect evaluate, and select last used
					for (Type t : Type.values()) {
						// Deselecting evaluate brings back the last non-evaluate mode; when there
						// was none, "inputmode" stays "evaluate" with no toggle selected.
						if (t != Type.EVALUATE && lastUsedInputMode.equals(t.inputMode)) {
							CsAction action = am.getAction(new CsActionInfo(t.getLowerCaseName()));
							action.setSelected(true);
							action.triggerAction();
							//restore the last used input mode
							pgFeature.set("inputmode",  t.inputMode);
						}
					}
				} else {
					// Deselecting a picking mode reselects evaluate and records the mode just left
					// as the last used one.
					CsAction action = am.getAction(new CsActionInfo(Type.EVALUATE.getLowerCaseName()));
					action.setSelected(true);
					action.triggerAction();
					//we set last used to current one
					pgFeature.set("lastinputmode", prevInputMode);
					pgFeature.set("inputmode", Type.EVALUATE.inputMode);
				}
			}
			
			
		} finally {
			nestingDepth--;
		}
	}

	@Override
	public boolean isInterruptActivity() {
		return false;
	}

	@Override
	protected UndoType getUndoType() {
		return UndoType.NOT_UNDOABLE;
	}
}
