/*
 * Checks emxECA's connection guard in mxMain, the four relationship tables it reads from the
 * change modeler, and its propagation check by state. Each table is compared through the id column
 * of its rows, which holds physical ids. The connections come from the stub's static list.
 */
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertThrows;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.dassault_systemes.vplm.modeler.chg.implementation.PLMxChgAction;
import com.matrixone.apps.domain.DomainObject;
import com.matrixone.apps.domain.util.MapList;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import matrix.db.Context;
import matrix.db.JPO;

import org.junit.jupiter.api.Test;

class EmxECATest {

	private final Context context = new Context("Tester", "en");

	@Test
	void mxMainAcceptsOnlyAConnectedContext() throws Exception {
		emxECA_mxJPO eca = new emxECA_mxJPO(context, new String[0]);
		assertEquals(0, eca.mxMain(context, new String[0]));
		// Disconnecting the field does not affect other tests, because JUnit builds a fresh
		// instance, and so a fresh context, for each test method.
		context.disconnect();
		Exception e = assertThrows(Exception.class, () -> eca.mxMain(context, new String[0]));
		assertEquals("This client is not supported: the context is not connected to the server.", e.getMessage());
	}

	@Test
	void eachTableListsThePhysicalIdsOfItsOwnRelationshipInOrder() throws Exception {
		String action = DomainObject.create("PLMActionBase", "Tables", "Draft");
		String part1 = DomainObject.create("VPMReference", "Part 1", "IN_WORK");
		String part2 = DomainObject.create("VPMReference", "Part 2", "IN_WORK");
		String document = DomainObject.create("Document", "Document", "IN_WORK");
		String peer = DomainObject.create("PLMActionBase", "Peer", "Draft");
		// part2 comes before part1, and a second product-input connection follows later. This
		// shows that rows follow connection order, not creation order, and that duplicates stay.
		PLMxChgAction.connect(action, "PLMChgProductInput", part2, part1);
		PLMxChgAction.connect(action, "PLMChgAttachment", document);
		PLMxChgAction.connect(action, "PLMChgProductInput", part2);
		PLMxChgAction.connect(action, "PLMChgTaskInput", part1);
		PLMxChgAction.connect(action, "PLMChgPeer", peer);
		emxECA_mxJPO eca = new emxECA_mxJPO(context, new String[0]);
		String[] args = JPO.packArgs(new HashMap<>(Map.of("objectId", action)));

		// The product inputs are part2 and part1 from the first connection, then part2 again from
		// the third.
		assertEquals(List.of(pid(part2), pid(part1), pid(part2)), ids(eca.getECAReportedAgainst(context, args)));
		assertEquals(List.of(pid(document)), ids(eca.getECAAttachments(context, args)));
		// Affected items come only from PLMChgTaskInput, so part1 appears once here although it is
		// also a product input.
		assertEquals(List.of(pid(part1)), ids(eca.getECAAffectedItems(context, args)));
		assertEquals(List.of(pid(peer)), ids(eca.getECARelatedChanges(context, args)));
		// An empty objectId, or none at all, gives an empty table rather than an exception.
		assertTrue(eca.getECAReportedAgainst(context, JPO.packArgs(new HashMap<>(Map.of("objectId", "")))).isEmpty());
		assertTrue(eca.getECAAttachments(context, JPO.packArgs(new HashMap<>())).isEmpty());
	}

	@Test
	void propagationIsRefusedOnlyInTheSharedState() throws Exception {
		emxECA_mxJPO eca = new emxECA_mxJPO(context, new String[0]);
		String shared = DomainObject.create("PLMActionBase", "Shared", "Shared");
		String draft = DomainObject.create("PLMActionBase", "Draft", "Draft");
		// The expected text holds a backslash followed by n, not a line break, because the Java
		// literal escapes the backslash.
		assertEquals("The Change Object is in Shared State.\\n Hence the Propagation is not allowed",
				eca.isPropagationAllowed(context, JPO.packArgs(new HashMap<>(Map.of("changeobjectId", shared)))));
		assertEquals("", eca.isPropagationAllowed(context, JPO.packArgs(new HashMap<>(Map.of("changeobjectId", draft)))));
		// Without changeobjectId, the method answers with an error text instead of throwing.
		assertEquals("Cannot retreive the Change Object Id", eca.isPropagationAllowed(context, JPO.packArgs(new HashMap<>())));
	}

	private String pid(String id) throws Exception {
		return new DomainObject(id).getInfo(context, "physicalid");
	}

	/**
	 * Keeps only the id column of each row, in row order.
	 */
	private static List<Object> ids(MapList table) {
		List<Object> ids = new ArrayList<>();
		for (Map row : table)
			ids.add(row.get("id"));
		return ids;
	}
}
