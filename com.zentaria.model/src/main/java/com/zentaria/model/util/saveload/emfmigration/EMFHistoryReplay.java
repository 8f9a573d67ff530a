package com.zentaria.model.util.saveload.emfmigration;

import com.zentaria.model.dbmodel.ModelDbUtil;
import com.zentaria.model.history.MethodCall;
import com.zentaria.model.history.ModelEntityRef;
import com.zentaria.model.internal.History;
import com.zentaria.model.internal.ModelPackage;
import com.zentaria.model.internal.impl.StudyImpl;
import com.zentaria.model.internal.util.EmfView;

import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.HashSet;
import java.util.List;
import java.util.Set;
import java.util.function.Consumer;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.eclipse.emf.common.notify.Notification;
import org.eclipse.emf.common.notify.impl.AdapterImpl;
import org.eclipse.emf.ecore.EObject;
import org.eclipse.emf.ecore.util.EcoreUtil;

/**
 * Replays the history that a model of the EMF layer recorded (its calls on its entities, as
 * {@link MethodCall} text) into a model of the db layer, whose entities take the same calls under
 * the same names. An entity of the history is named by its URI fragment in the EMF model when the
 * call was recorded ("//@geom/@geoms.0/@value/@feature"); it is found in the db model as the calls
 * so far left it, from the model down: a containing feature by its accessor ("geom", "feature", or its getter,
 * "getSequence2D"),
 * an element of a list by its place in the list ("geoms.0"), an entry by its value, a property's selection as its feature
 * gives it.
 */
public class EMFHistoryReplay {

	/**
	 * A property value's selection (an extrusion's input objects): the db feature's selection of the property, which
	 * is at its place among the operation's properties, in whose order the EMF feature made its values.
	 */
	private static final Pattern PROPERTY_SELECTION = Pattern.compile("(.*)/@properties\\.(\\d+)/@value/@selection");

	/** A list's entry, as a call that makes it hands it back: the list, and the entry's place in it. */
	private static final Pattern PLACE = Pattern.compile("(.*)/@\\w+\\.(\\d+)/@value");

	/** The entities whose runs solve: a study, a solver sequence, a batch job, an optimization. */
	private static final Pattern SOLVED = Pattern.compile("//@(study|sol|batch|opt)/.*");

	/** A study, whose run makes its default plots. */
	private static final Pattern STUDY = Pattern.compile("//@study/@objects\\.\\d+/@value");

	/** The results node and its lists (of plot groups, data sets, tables, reports, ...), whose calls make results features. */
	private static final Pattern RESULTS = Pattern.compile("//@result(/@\\w+)?");

	/** The calls that solve, plot, export or evaluate: runs, and a numerical's results set or appended. */
	private static final Pattern RUN = Pattern.compile("run.*|setResult|appendResult");

	/** The reports and exports (and their lists), whose runs write their files and make nothing of the model. */
	private static final Pattern WRITES = Pattern.compile("//@result/@(report|export)(/.*)?");

	private final com.zentaria.model.dbimodel.Model target;

	/**
	 * @param target the db-layer model that takes the calls
	 */
	public EMFHistoryReplay(com.zentaria.model.dbimodel.Model target) {
		this.target = target;
	}

	/**
	 * Replays the actions in order; a call that fails is added to the errors and the next one runs.
	 * Disabled calls and calls whose arguments were not recorded are not replayed, nor the runs of reports and exports:
	 * the replay makes the model, and a report's Write or an export's run made files only (the history that the first
	 * commit makes anew from a model's nodes, createReset, holds runs of geometries, meshes and jobs, none of these).
	 */
	public void replay(List<String> actions, List<RuntimeException> errors) {
		for (String action : actions) {
			MethodCall call = new MethodCall(action);
			if (call.isDisabled() || !call.gotArgs() || WRITES.matcher(call.getThis().getUniqueId()).matches() && RUN.matcher(call.getMethod()).matches()) {
				continue;
			}
			try {
				Object entity = resolve(call.getThis().getUniqueId());
				Object[] args = new Object[call.getNArgs()];
				for (int i = 0; i < args.length; i++) {
					Object arg = call.getArg(i);
					if (arg instanceof ModelEntityRef) {
						arg = resolve(((ModelEntityRef) arg).getUniqueId());
					} else if (arg instanceof MethodCall.NullString) {
						arg = null;
					}
					args[i] = arg;
				}
				Object made = ModelDbUtil.invokeByName(entity, call.getMethod(), args);
				Matcher place = PLACE.matcher(call.getReturn() == null ? "" : call.getReturn().getUniqueId());
				if (entity instanceof com.zentaria.model.dbimodel.ModelEntityList && place.matches() && place.group(1).equals(call.getThis().getUniqueId())) {
					// a list's new entry stands at the EMF model's place of it, by which the later calls name it (a
					// geometry's new feature follows the one built last, and comes first where none is)
					String tag = ((com.zentaria.model.dbimodel.ModelEntity) made).tag();
					if (((com.zentaria.model.dbimodel.ModelEntityList<?>) entity).index(tag) != Integer.parseInt(place.group(2))) {
						ModelDbUtil.invokeByName(entity, "move", new Object[] { tag, Integer.valueOf(place.group(2)) });
					}
				}
			} catch (RuntimeException e) {
				errors.add(e);
			}
		}
	}

	/**
	 * The db model follows the EMF model (a desktop window's two models): it takes the calls that the EMF model's
	 * history holds (a model file's) and then each call as the history records it; a call that fails is handed to the
	 * errors. The runs of studies, solver sequences, batch jobs and optimizations and the runs and evaluations of results
	 * are not taken: the EMF model solves (a Compute solves once), plots and evaluates. The results are taken, and a
	 * run makes in the db model the results that the EMF model's run made without recording them (its data sets, its
	 * default plots, its job's solutions and data sets, its probes' results), under the same tags and in the same places,
	 * so that the history's later calls on results name the db model's. A history that a db
	 * model follows already goes on with it; a history made anew (compacted) is not taken again.
	 */
	public static void follow(com.zentaria.model.internal.Model emfModel, com.zentaria.model.dbimodel.Model target,
			final Consumer<RuntimeException> errors) {
		History history = emfModel.hist();
		if (history == null || EcoreUtil.getExistingAdapter(history, EMFHistoryReplay.class) != null) {
			return;
		}
		final EMFHistoryReplay replay = new EMFHistoryReplay(target);
		replay.follow(emfModel, new ArrayList<String>(history.getActions()), errors);
		history.eAdapters().add(new AdapterImpl() {
			@Override
			public void notifyChanged(Notification msg) {
				if (msg.getFeature() == ModelPackage.Literals.HISTORY__ACTIONS && msg.getEventType() == Notification.ADD) {
					replay.follow(emfModel, Collections.singletonList((String) msg.getNewValue()), errors);
				}
			}

			@Override
			public boolean isAdapterForType(Object type) {
				return type == EMFHistoryReplay.class;
			}
		});
	}

	/**
	 * The db model that followed the EMF model follows it no more (it was replaced, and is removed): its follower leaves
	 * the EMF model's history, whose later calls it would write into the removed model.
	 */
	public static void unfollow(com.zentaria.model.internal.Model emfModel) {
		History history = emfModel.hist();
		if (history != null) {
			history.eAdapters().remove(EcoreUtil.getExistingAdapter(history, EMFHistoryReplay.class));
		}
	}

	/**
	 * Puts the db model's parameters and each variables node's expressions in the order that the EMF model holds them: a
	 * settings table's Move up and Move down reorder them with no call that the history records (as the db layer's
	 * ExpressionBase.move records none), so that the calls replayed leave them in the order they were set in.
	 */
	public void order(com.zentaria.model.internal.Model emfModel, List<RuntimeException> errors) {
		List<com.zentaria.model.internal.ExpressionBase> bases = new ArrayList<com.zentaria.model.internal.ExpressionBase>();
		bases.add(emfModel.param());
		for (String tag : emfModel.variable().tags()) {
			bases.add(emfModel.variable(tag));
		}
		for (com.zentaria.model.internal.ExpressionBase base : bases) {
			try {
				com.zentaria.model.dbimodel.ExpressionBase entity = (com.zentaria.model.dbimodel.ExpressionBase) resolve(EcoreUtil.getURI(base).fragment());
				List<String> names = new ArrayList<String>(Arrays.asList(entity.varnames()));
				String[] order = base.varnames();
				for (int i = 0; i < order.length; i++) {
					int at = names.indexOf(order[i]);
					if (at > i) {
						// ExpressionBase.move takes the new places first, then the former ones
						entity.move(new int[] { i }, new int[] { at });
						names.add(i, names.remove(at));
					}
				}
			} catch (RuntimeException e) {
				errors.add(e);
			}
		}
	}

	/**
	 * Replays the actions but the runs and the results' evaluations, unrecorded, handing each call that fails to the
	 * errors; a run that solves makes the results that the EMF model's run made (its data sets, its probes', its job's),
	 * a study's run its default plots among them.
	 */
	private void follow(com.zentaria.model.internal.Model emfModel, List<String> actions, Consumer<RuntimeException> errors) {
		List<RuntimeException> failed = new ArrayList<RuntimeException>();
		// the calls are the EMF model's history's, not the db model's (whose history tells what was done to it: Record
		// method hears each once, from the EMF model's)
		com.zentaria.model.dbimodel.History history = target.hist();
		history.disable();
		try {
			for (int i = 0; i < actions.size(); i++) {
				MethodCall call = new MethodCall(actions.get(i));
				String entity = call.isDisabled() || !call.gotArgs() ? "" : call.getThis().getUniqueId();
				if (!(SOLVED.matcher(entity).matches() || entity.startsWith("//@result")) || !RUN.matcher(call.getMethod()).matches()) {
					replay(Collections.singletonList(actions.get(i)), failed);
				} else if (SOLVED.matcher(entity).matches()) {
					Set<String> named = namedLater(emfModel, actions.subList(i + 1, actions.size()));
					com.zentaria.model.dbimodel.Study study = null;
					try {
						study = STUDY.matcher(entity).matches() ? (com.zentaria.model.dbimodel.Study) resolve(entity) : null;
						results(emfModel, study == null ? null : study.tag(), named, true, failed);
						if (study != null) {
							StudyImpl.createDefaultPlots(EmfView.view(study, com.zentaria.model.internal.Study.class), study.mainTag());
						}
					} catch (RuntimeException e) {
						failed.add(e);
					}
					results(emfModel, study == null ? null : study.tag(), named, false, failed);
				}
			}
		} finally {
			history.enable();
		}
		failed.forEach(errors);
	}

	/**
	 * Makes the results of a run that the EMF model's run made without recording them (its job's solutions, its data
	 * sets, its probes' data sets, tables and plot groups, its default plots) in the db model, under their tags and in
	 * their places: the solver sequences of the study run and the features of each of the EMF model's results lists
	 * (tables first, which the others name) that the db lists lack, with their settings and features, each list up to
	 * the first that the db model does not take yet (see {@link #takes}; before the study's default plots are made, a plot
	 * group that is no probe's). The data sets that the db model makes for the solver sequences made here take the
	 * settings of the EMF model's of their tags, or are removed; the study's jobs and the probes take the settings that
	 * the run set, and a probe's results the settings and features that its runs add (its plot group a table graph of
	 * each of its tables).
	 */
	private void results(com.zentaria.model.internal.Model emfModel, String study, Set<String> named, boolean probePlots,
			List<RuntimeException> failed) {
		List<String> fresh = new ArrayList<String>();
		try {
			List<String> before = Arrays.asList(target.result().dataset().tags());
			for (String tag : emfModel.sol().tags()) {
				if (!target.sol().hasTag(tag) && (study == null || study.equals(emfModel.sol(tag).study()))) {
					target.sol().create(tag);
				}
			}
			fresh.addAll(Arrays.asList(target.result().dataset().tags()));
			fresh.removeAll(before);
		} catch (RuntimeException e) {
			failed.add(e);
		}
		List<EObject> lists = new ArrayList<EObject>(emfModel.result().eContents());
		lists.remove(emfModel.result().table());
		lists.add(0, emfModel.result().table());
		for (EObject list : lists) {
			if (!(list instanceof com.zentaria.model.internal.PropFeatureList)) {
				continue;
			}
			try {
				com.zentaria.model.dbimodel.PropFeatureList<?> dbList = (com.zentaria.model.dbimodel.PropFeatureList<?>) resolve(EcoreUtil.getURI(list).fragment());
				// in the list's order (its tags'), as EMFLoadUtil copies a list
				for (String tag : ((com.zentaria.model.internal.PropFeatureList) list).tags()) {
					com.zentaria.model.internal.PropFeature feature = ((com.zentaria.model.internal.PropFeatureList) list).getFeatures().get(tag);
					boolean made = dbList.hasTag(tag) && !fresh.contains(tag);
					boolean ofProbe = !"none".equals(value(feature, "probetag"));
					if (!made && (!takes(emfModel, feature, named) || probePlots && list == emfModel.result().getFeature() && !ofProbe)) {
						break;
					}
					if (!made || ofProbe) {
						fresh.remove(tag);
						EMFLoadUtil.copyFeature(feature, dbList, failed, f -> takes(emfModel, f, Collections.<String>emptySet()));
					}
				}
			} catch (RuntimeException e) {
				failed.add(e);
			}
		}
		for (String tag : fresh) {
			try {
				target.result().dataset().remove(tag);
			} catch (RuntimeException e) {
				failed.add(e);
			}
		}
		// the study's jobs that its run dropped (their sweep switched off or removed), as the db layer's build of the study
		// drops them
		for (String tag : target.batch().tags()) {
			if (study != null && study.equals(target.batch(tag).study()) && !emfModel.batch().getFeature().hasTag(tag)) {
				target.batch().remove(tag);
			}
		}
		// the settings that the run set: its jobs' (their solutions, a parametric sequence and its stored solutions), the
		// probes' (a probe's table)
		for (String tag : emfModel.batch().getFeature().tags()) {
			com.zentaria.model.internal.BatchFeature job = (com.zentaria.model.internal.BatchFeature) emfModel.batch().getFeature().getFeatures().get(tag);
			if (target.batch().getFeature().hasTag(tag) && (study == null || study.equals(job.study()))) {
				EMFLoadUtil.copyFeature(job, target.batch().getFeature(), failed, f -> true);
			}
		}
		for (String tag : emfModel.probe().tags()) {
			if (target.probe().hasTag(tag)) {
				EMFLoadUtil.copyFeature(emfModel.probe().getFeatures().get(tag), target.probe(), failed, f -> true);
			}
		}
	}

	/**
	 * Whether the db model takes the EMF model's results feature (or a feature of one) now: it is not among the named (by
	 * a later call of the history), and the solution, data set, table and probe (a probe, a point probe's point
	 * expression, or a probe's solution) that it names are the db model's.
	 */
	private boolean takes(com.zentaria.model.internal.Model emfModel, com.zentaria.model.internal.PropFeature feature, Set<String> named) {
		String solution = value(feature, "solution");
		String data = value(feature, "data");
		String table = value(feature, "table");
		String probe = value(feature, "probetag");
		return !named.contains(feature.tag()) && ("none".equals(solution) || target.sol().hasTag(solution))
				&& (!emfModel.result().dataset().hasTag(data) || target.result().dataset().hasTag(data))
				&& (!emfModel.result().table().hasTag(table) || target.result().table().hasTag(table))
				&& ("none".equals(probe) || target.probe().hasTag(probe) || target.sol().hasTag(probe)
						|| Arrays.stream(target.probe().tags()).anyMatch(p -> target.probe().get(p).feature().hasTag(probe)));
	}

	/** The feature's value of the property, or none where it has no such property. */
	private static String value(com.zentaria.model.internal.PropFeature feature, String property) {
		return feature.hasProperty(property) ? feature.getString(property) : "none";
	}

	/**
	 * The tags of the results features that the calls on results and their lists name (their first argument; not a call
	 * on a results feature, such as a report's node made for plot group pg1), and of those that a call elsewhere makes (a
	 * function's plot): the plot group it names and hands back, and the data set that the EMF model's plot group of that
	 * tag plots, which the call makes unnamed.
	 */
	private static Set<String> namedLater(com.zentaria.model.internal.Model emfModel, List<String> actions) {
		Set<String> named = new HashSet<String>();
		for (String action : actions) {
			MethodCall call = new MethodCall(action);
			if (call.isDisabled() || !call.gotArgs() || call.getNArgs() == 0) {
				continue;
			}
			String tag = String.valueOf(call.getArg(0));
			if (call.getThis().getUniqueId().startsWith("//@result")) {
				if (RESULTS.matcher(call.getThis().getUniqueId()).matches()) {
					named.add(tag);
				}
			} else if (call.getReturn() != null && call.getReturn().getUniqueId().startsWith("//@result") && emfModel.result().getFeature().hasTag(tag)) {
				named.add(tag);
				named.add(value(emfModel.result().get(tag), "data"));
			}
		}
		return named;
	}

	/** The db entity at the place of an entity of the EMF model, named by its URI fragment. */
	private Object resolve(String id) {
		int cut = id.lastIndexOf("/@");
		if (cut < 0) {
			return target;
		}
		Matcher property = PROPERTY_SELECTION.matcher(id);
		if (property.matches()) {
			com.zentaria.model.dbimodel.PropFeature feature = (com.zentaria.model.dbimodel.PropFeature) resolve(property.group(1));
			return feature.selection(feature.getOperation().getPropSet().getAllProperties()[Integer.parseInt(property.group(2))].getName());
		}
		Object parent = resolve(id.substring(0, cut));
		String segment = id.substring(cut + 2);
		int dot = segment.indexOf('.');
		if (segment.equals("value")) {
			// the value of a list's entry: the entry stands for it
			return parent;
		} else if (dot >= 0) {
			return ModelDbUtil.invokeByName(parent, "get", new Object[] { Integer.valueOf(segment.substring(dot + 1)) });
		}
		return ModelDbUtil.invokeByName(parent, accessor(parent, segment), new Object[0]);
	}

	/** The db entity's accessor of a reference: of its name, or its getter (a work plane's "getSequence2D"). */
	private static String accessor(Object entity, String reference) {
		for (Method method : entity.getClass().getMethods()) {
			if (method.getName().equals(reference) && method.getParameterCount() == 0) {
				return reference;
			}
		}
		return "get" + Character.toUpperCase(reference.charAt(0)) + reference.substring(1);
	}
}
