package com.zentaria.application.util;

import com.zentaria.model.application.util.CommandType;
import com.zentaria.model.dbimodel.Model;
import com.zentaria.model.dbimodel.ModelEntity;
import com.zentaria.model.dbimodel.PropFeature;
import com.zentaria.model.operations.operationID.AppOperationID;
import com.zentaria.model.util.ModelPath;

import java.util.ArrayDeque;
import java.util.Deque;
import java.util.HashSet;
import java.util.Set;

/**
 * Goes through the commands that a button, item or event runs, in order: the target of each (a
 * node of the model, or a property of one), its command and its argument. With followEvents, the
 * commands of an event that a command runs follow in its place.
 */
public class CommandWalker {

	private final Model model;
	private final boolean followEvents;
	private final Deque<Object[]> pending = new ArrayDeque<Object[]>();
	private final Set<PropFeature> visited = new HashSet<PropFeature>();

	public CommandWalker(Model model, PropFeature feature, boolean followEvents) {
		this(model, feature, followEvents, "");
	}

	/**
	 * The commands of the feature's list of the suffix: a toggle's lists are suffixed 0 and 1
	 * (entityReferences0, ...), another's has none.
	 */
	public CommandWalker(Model model, PropFeature feature, boolean followEvents, String suffix) {
		this.model = model;
		this.followEvents = followEvents;
		push(feature, suffix);
	}

	private void push(PropFeature feature, String suffix) {
		if (!this.visited.add(feature) || !feature.hasProperty("entityReferences" + suffix)) {
			return;
		}
		this.pending.push(new Object[] { feature });
		String[] refs = feature.getStringArray("entityReferences" + suffix);
		String[] ops = feature.getStringArray("entityOperations" + suffix);
		String[] args = feature.getStringArray("entityArguments" + suffix);
		for (int i = refs.length - 1; i >= 0; i--) {
			this.pending.push(new Object[] { refs[i], i < ops.length ? ops[i] : CommandType.RUN.getTag(), i < args.length ? args[i] : "" });
		}
	}

	private void dropEnded() {
		while (!this.pending.isEmpty() && this.pending.peek().length == 1) {
			this.visited.remove((PropFeature)this.pending.pop()[0]);
		}
	}

	public boolean hasNext() {
		dropEnded();
		return !this.pending.isEmpty();
	}

	public DialogTitles.Command nextCommand() {
		dropEnded();
		Object[] c = this.pending.pop();
		String ref = (String)c[0];
		ModelPath path = new ModelPath(ref);
		ModelEntity target = path.findEntity(this.model);
		CommandType type = CommandType.fromTag((String)c[1], false);
		DialogTitles.Command command = new DialogTitles.Command(type, target, ref, (String)c[2]);
		if (this.followEvents && type == CommandType.RUN && target instanceof PropFeature
				&& AppOperationID.ACTION_EVENT.isOfType((PropFeature)target)) {
			push((PropFeature)target, "");
		}
		return command;
	}
}
