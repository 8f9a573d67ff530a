package com.zentaria.model.data;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertThrows;

import com.zentaria.model.Model;
import com.zentaria.model.data.events.IEventHandler;
import com.zentaria.model.data.events.ListEvent;
import com.zentaria.model.data.events.NODE_EVENT_TYPES;
import com.zentaria.model.data.primitive.ExpressionPrim;
import com.zentaria.model.dbimodel.PrimitiveModelEntity;
import com.zentaria.model.util.ExternalUtil;
import com.zentaria.model.util.ModelUtil;
import com.zentaria.util.classes.CsBitSet;
import com.zentaria.util.exceptions.FlException;

import java.util.ArrayList;
import java.util.List;

import org.junit.jupiter.api.Test;

/**
 * The table of the value types that the model's binary data is written with, looked up by type id and by class;
 * and the moves in the model's data as its listeners (the views) are told them: each child that a reorder moves,
 * and an undone move of a list entry.
 */
class PrimitivesTest {

	@Test
	void eachTypeIdAndEachClassNamesOneTypeAndAnUnknownIdIsRefused() {
		assertEquals(Primitives.CSBITSET, Primitives.getPrimitive(19));
		assertEquals(Primitives.CSBITSET, Primitives.getPrimitive(CsBitSet.class));
		assertEquals(Primitives.FLOATARRAY, Primitives.getPrimitive(Primitives.getPrimitive(float[].class).getTypeId()));
		assertEquals(Primitives.STRINGMATRIX, Primitives.getPrimitive(String[][].class));
		FlException e = assertThrows(FlException.class, () -> Primitives.getPrimitive(999));
		assertEquals("Unknown_type_index_X#999", e.getMessage());
	}

	@Test
	void aReorderTellsEachMovedChildWithTheIndexItLeftAndTheOneItTook() {
		ModelUtil.initStandalone(false);
		Model model = ModelUtil.create("Reorder1");
		for (String tag : new String[] { "std1", "std2", "std3" }) {
			model.study().create(tag);
		}
		Node studies = ((PrimitiveModelEntity) ExternalUtil.getInternal(model.study("std1"))).getNode().getContainer();
		List<String> moves = new ArrayList<String>();
		// a move event holds, as Node.move's does, the index moved to as its old value and the one moved from as its new
		studies.getRoot().getEventManager().addEventHandler(false, studies, "moves",
				IEventHandler.makeHandler(e -> moves.add(e.node.tag() + " " + e.getNewValue() + ">" + e.getOldValue()), null),
				NODE_EVENT_TYPES.MOVECHILD, false, false);
		studies.reorder(new int[] { 1, 2, 0 });
		assertEquals(List.of("std1 0>1", "std2 1>2", "std3 2>0"), moves);
	}

	@Test
	void anUndoneMoveOfAListEntryTellsItsWayBack() {
		ModelUtil.initStandalone(false);
		Model model = ModelUtil.create("UndoMove1");
		for (String name : new String[] { "a", "b", "c" }) {
			model.param().set(name, "1");
		}
		Node param = ((PrimitiveModelEntity) ExternalUtil.getInternal(model.param())).getNode();
		MList<?> expressions = (MList<?>) param.dGet("expressions");
		List<String> moves = new ArrayList<String>();
		param.getRoot().getEventManager().addEventHandler(false, param, "moves", IEventHandler.makeHandler(e -> {
			ListEvent<?> le = (ListEvent<?>) e.getNewValue();
			if (le.getType() == ListEvent.TYPE.MOVE) {
				moves.add(((ExpressionPrim) le.getNewObject()).getTag() + " " + le.getOldPosition() + ">" + le.getNewPosition());
			}
		}, null), NODE_EVENT_TYPES.ATTRIBUTE, true, false, "expressions");
		UndoRedo undo = param.getRoot().getUndoManager();
		undo.startTransaction();
		expressions.move(2, 0);
		undo.undo();
		assertEquals(List.of("a 0>2", "a 2>0"), moves);
	}
}
