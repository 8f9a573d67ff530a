package com.zentaria.batch.events;

import com.zentaria.batch.BatchOperationID;
import com.zentaria.core.property.PropertyUpdater;
import com.zentaria.model.analysis.StudyFeatureID;
import com.zentaria.model.internal.BatchFeature;
import com.zentaria.model.internal.PropFeature;
import com.zentaria.model.internal.StudyFeature;
import com.zentaria.model.internal.events.PropertyEvent;
import com.zentaria.nativeutil.properties.Property;
import com.zentaria.util.methods.ArrayUtil;

import org.eclipse.emf.ecore.EObject;

/**
 * Manages synchronization of properties between study nodes. When a study node
 * property is changed, this handler updates changes to the batch operation's
 * corresponding properties.
 *
 */
public class StudySynchHandler extends BatchEventHandler {

	private static BatchEventHandler instance = new StudySynchHandler();
	/**
	 * A static flag shared by all features: while one sync runs, every other sync call is ignored.
	 */
	private static boolean inUpdate = false;

	/** Used for parametric sweep operations. */
	private static final String[] studyProperties = { "pname", "plist", "plistarr", "punit", "plot", "plotgroup", "probesel", "probes" };

	/** Used for batch operations. */
	private static final String[] batchProperties = { "batchfile", "batchdir", "rundir", "specbatchdir", "comsoldir", "speccomsoldir" };

	/** Used for cluster operations. */
	private static final String[] clusterProperties = { "clustertype", "mpd", "hostfile", "mpirsh", "scheduler", "user", "nn" };

	public StudySynchHandler() {
		super(BatchEvent.STUDY_SYNCH);
	}

	public static BatchEventHandler getInstance() {
		return instance;
	}

	@Override
	public void handlePropertyEvent(PropFeature f, PropertyEvent ev) {
		syncProperties((BatchFeature)f, ev);
	}

	private static String[] getPropertyNames(BatchFeature f) {
		
		final String[] names;
		// The property set depends on the operation type; an unknown type throws.
		if (BatchOperationID.ID.PARAMETRIC.getName().equals(f.getOperation().getID())) {
			names = studyProperties;
		} else if (BatchOperationID.ID.BATCH.getName().equals(f.getOperation().getID())) {
			names = batchProperties;
		} else if (BatchOperationID.ID.CLUSTER.getName().equals(f.getOperation().getID())) {
			names = clusterProperties;
		} else {
			throw new RuntimeException("Unknown study control type.");
		}
		return names;
	}
	
	/**
	 * Keeps the model tree of a modified batch operation up-to-date with
	 * any changes made in the corresponding study feature. This function
	 * recursively triggers calls to the model tree, so it is guarded against
	 * re-entry.
	 */
	private void syncProperties (BatchFeature f, PropertyEvent ev) {
		
		if ( !inUpdate ) {
			
			// Ensure that a cyclical dependency will not be encountered.
			try {
				
				inUpdate = true;
	
				// Save the state key afterwards unless it was already changed
				boolean changed = f.isStateKeyChanged();
				try {
	
					// We need the source of the event, which will either be Control
					// or one of the studies or batch operations, referenced by the
					// Control feature. Because we do not know what triggered this
					// event, we check each containing object one-by-one until we get
					// the source object.
					Object source = ev.getObject();
					// Walks up the containers to the nearest PropFeature, which identifies which
					// node raised the event.
					while ( source != null && ! (source instanceof PropFeature) ) {
						source = ((EObject) source).eContainer();
					}
	
					String prop = ev.getPropName();
	
					// Decide if the event came from a batch operation or a study feature.
					if ( f != source ) {
	
						// This event came from a study.
						// Send all the properties and the source study to be copied.
						if ( ArrayUtil.contains(getPropertyNames(f), prop)  ) {
	
							/*
							 * Special case for probes. Check the values of the probes in the control study
							 * against the allowed values stored in the operation's property set.
							 */
							if ("probes".equals(prop) && !"user".equals(f.getString("control"))) {
								EObject controlNode = f.getReference("control");
								String[] ctrlProbeSel = ((PropFeature)controlNode).
										getStringArray("probes");
								String[] allowedVals = f.getOperation().getPropSet().
										getFromAllProperty("probes").getCheck().getAllowedValues();
								// Probes are copied only when every selected probe in the control
								// study is among the allowed values.
								if (ctrlProbeSel != null && ArrayUtil.containsAll(ctrlProbeSel, allowedVals) ) {
									f.set(prop, ctrlProbeSel);
								}

							} else if ("plotgroup".equals(prop) && !"user".equals(f.getString("control"))) {
								// Special case for plot group. Check to see if the plot group from the
								// studies node in the control node is in the list of allowed values.
								// If not, do not change the current plot group.
								EObject controlNode = f.getReference("control");
								String ctrlPgrp = ((PropFeature)controlNode).getString("plotgroup");
								String[] allowedVals = f.getOperation().getPropSet().
										getFromAllProperty("plotgroup").getCheck().getAllowedValues();
								// A plot group that is not allowed here leaves the current plot
								// group untouched.
								if (ctrlPgrp != null && ArrayUtil.contains(allowedVals, ctrlPgrp) ) {
									copyProperty(f, ev);
								}
							} else {
								// Allow all other parameters to pass through
								// without error checking.
								copyProperty(f, ev);
							}
						
						}
	
					} else {
	
						// This event came from a batch operation.
						if ( ArrayUtil.contains(getPropertyNames(f), prop) ) {
	
							// Special case for probes.
							// Isolate probes from the condition that triggers a change
							// in user control.
							// Applies only if the feature is not under user control.
							boolean setUser = true;
							// A probe event whose selection matches the control study as a set is
							// an echo of syncing, not a user edit.
							if ("probes".equals(prop) && !"user".equals(f.getString("control"))) {
								EObject controlNode = f.getReference("control");
								String[] ctrlProbeSel = ((PropFeature)controlNode).getStringArray("probes");
								String[] studProbeSel = f.getStringArray("probes");
								// If the values are the same, it is not a user change
								if (ctrlProbeSel != null && studProbeSel != null) {
									if ( ArrayUtil.containsAll(ctrlProbeSel, studProbeSel) &&
										 ArrayUtil.containsAll(studProbeSel, ctrlProbeSel) ) {
										setUser = false;
									}
								}
							}
							
							// Special case for plot group.
							// Applies only if the feature is not under user control.
							if ("plotgroup".equals(prop) && !"user".equals(f.getString("control"))) {
								EObject controlNode = f.getReference("control");
								String ctrlPgrp = ((PropFeature)controlNode).getString("plotgroup");
								String studPgrp = f.getString("plotgroup");
								// If the values are the same, it is not a user change
								if (ctrlPgrp != null && studPgrp != null) {
									// The same applies when the plot group equals the control
									// study's.
									if ( ctrlPgrp.equals(studPgrp) ) {
										setUser = false;
									}
								}
							}
							
							// Change control to "user" if not determined otherwise.
							if (setUser)
								f.set("control", "user");
						}
					}
	
				} finally {
					if (!changed)
						f.saveStateKey();
				}
			} finally {
				inUpdate = false;
			}
		}
	}

	private void copyProperty(BatchFeature f, PropertyEvent ev) {
		// Properties missing on this feature are skipped silently.
		if (f.hasProperty(ev.getPropName())) {
			setProperty(f, f.getOperation().getPropSet().getFromAllProperty(ev.getPropName()), ev.getNewValue());
		}
	}

	private static void setProperty(BatchFeature f, Property p, Object val) {
		PropertyUpdater.setValue(f, p, val);
	}

	/**
	 * Transfers values from a study feature's properties to the corresponding
	 * properties in a batch feature (we allow a mismatch in the number of
	 * properties and make no assumptions about type). Ensures that the
	 * properties of the two nodes are synchronized.
	 */
	public static void syncFromStudy(BatchFeature f, StudyFeature source) {
		// Skipped during an ongoing sync, and when no source study is given.
		if (!inUpdate && source != null) {
			
			boolean changed = f.isStateKeyChanged();
			try {
				inUpdate = true;
				
				// Generic properties
				for (String prop: getPropertyNames(f)) {
					// Only properties present on both nodes are copied, so differing property sets
					// are tolerated.
					if (f.hasProperty(prop) && source.hasProperty(prop)) {
						PropertyUpdater.copyValue(f, source, prop);
					}
				}
				
				// Special properties
				String opID = source.getOperation().getID();
				if (BatchOperationID.ID.BATCH.getName().equals(f.getOperation().getID())) {
					/*
					 * If specbatchdir exists and the source study is batch, set it to "off".
					 */
					String specbatchdir = "specbatchdir";
					// A batch source study supplies its own directories, so the explicit-directory
					// switches are turned off.
					if (f.hasProperty(specbatchdir) && StudyFeatureID.Batch.id().equals(opID)) {
						setProperty(f, f.getOperation().getPropSet().
								getFromAllProperty(specbatchdir), "off");
					}
					
					/*
					 * If speccomsoldir exists and the source study is batch, set it to "off".
					 */
					String speccomsoldir = "speccomsoldir";
					if (f.hasProperty(speccomsoldir) && StudyFeatureID.Batch.id().equals(opID)) {
						setProperty(f, f.getOperation().getPropSet().
								getFromAllProperty(speccomsoldir), "off");
					}
				}

			} finally {
				if (!changed) {
					f.saveStateKey();
				}
				inUpdate = false;
			}
		}

	}
}
