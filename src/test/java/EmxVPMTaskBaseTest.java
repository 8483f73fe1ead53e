/*
 * Checks createVPMAction, the setting and resetting of applicability, and the priority lookup on
 * emxVPMTaskBase. Actions are made through the create helper with a full form. The stub database
 * is static and a commit refuses any name already stored, so each name used here must be unique
 * across the whole test run.
 */
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertThrows;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.matrixone.apps.domain.DomainObject;

import java.io.ByteArrayOutputStream;
import java.io.PrintStream;
import java.util.HashMap;
import java.util.Hashtable;
import java.util.Map;

import matrix.db.Context;
import matrix.db.JPO;

import org.junit.jupiter.api.Test;

class EmxVPMTaskBaseTest {

	private final Context context = new Context("Tester", "en");

	@Test
	void createVPMActionMakesTheActionWithItsAttributesAndRefusesATakenName() throws Exception {
		emxVPMTaskBase_mxJPO task = new emxVPMTaskBase_mxJPO(context, new String[0]);
		// createVPMAction prints a trace line. Standard output is captured for the match below and
		// restored in finally, even if the call throws.
		PrintStream out = System.out;
		ByteArrayOutputStream printed = new ByteArrayOutputStream();
		System.setOut(new PrintStream(printed, true));
		String id;
		try {
			id = create(task, "Create", "High");
		} finally {
			System.setOut(out);
		}
		// Expects the output to begin with the file name, a dot, digits, a colon and the method
		// name, e.g. emxVPMTaskBase_mxJPO.java.12: ----> createVPMAction().
		assertTrue(printed.toString().matches("(?s)emxVPMTaskBase_mxJPO\\.java\\.\\d+: ----> createVPMAction\\(\\).*"), printed.toString());
		DomainObject action = new DomainObject(id);
		assertEquals("Draft", action.getInfo(context, "current"));
		// The stub reads an attribute by the part of its name after the last dot, so this reads
		// V_Name.
		assertEquals("Create", action.getAttributeValue(context, "PLMEntity.V_Name"));
		assertEquals("", action.getAttributeValue(context, "PLMChgBase.V_description"));
		// Owner is expected to read empty although the form sent Tester, so the test expects Owner
		// not to be stored as an attribute.
		assertEquals("", action.getAttributeValue(context, "Owner"));
		assertFalse(context.isTransactionActive());

		// A transaction is opened before the failing call. The assertion after the call expects
		// the failure to leave no transaction active.
		context.start(true);
		Exception e = assertThrows(Exception.class, () -> create(task, "Create", "Low"));
		assertEquals("emxVPMCentral.Change.CreateECA.Exception.NameNotUnique", e.getMessage());
		assertFalse(context.isTransactionActive());

		// An Integer priority instead of a String must end in ClassCastException, again with no
		// transaction left open.
		Hashtable<String, Object> wrongValue = new Hashtable<>(Map.of("type", "PLMActionBase", "PLMEntity.V_Name", "Wrong", "PLMChgBase.V_priority", 3));
		assertThrows(ClassCastException.class, () -> task.createVPMAction(context, JPO.packArgs(wrongValue)));
		assertFalse(context.isTransactionActive());
	}

	@Test
	void applicabilityIsSetAndReset() throws Exception {
		emxVPMTaskBase_mxJPO task = new emxVPMTaskBase_mxJPO(context, new String[0]);
		String id = create(task, "Applicability", "Low");
		task.updateApplicability(context, JPO.packArgs(new HashMap<>(Map.of("objectId", id, "xmlApplicabilityExpression", "<Expression/>"))));
		assertEquals("<Expression/>", new DomainObject(id).getInfo(context, "applicability"));
		task.resetApplicability(context, JPO.packArgs(new HashMap<>(Map.of("objectId", id))));
		assertEquals("", new DomainObject(id).getInfo(context, "applicability"));
	}

	@Test
	void priorityIsTranslatedOrEmpty() throws Exception {
		emxVPMTaskBase_mxJPO task = new emxVPMTaskBase_mxJPO(context, new String[0]);
		assertEquals("High priority", priority(task, create(task, "Priority", "High")));
		// Urgent has no translation, so the priority text is empty.
		assertEquals("", priority(task, create(task, "Unmapped priority", "Urgent")));
		// An empty objectId also gives the empty string, not an exception.
		assertEquals("", priority(task, ""));
	}

	/**
	 * Also sends description and owner, which Example's form leaves out.
	 */
	private String create(emxVPMTaskBase_mxJPO task, String name, String priority) throws Exception {
		Hashtable<String, String> form = new Hashtable<>();
		form.put("type", "PLMActionBase");
		form.put("PLMEntity.V_Name", name);
		form.put("PLMChgBase.V_priority", priority);
		form.put("PLMChgBase.V_description", "");
		form.put("Owner", "Tester");
		return (String) task.createVPMAction(context, JPO.packArgs(form)).get("OBJECTID");
	}

	private String priority(emxVPMTaskBase_mxJPO task, String id) throws Exception {
		return task.getECAPriority(context, JPO.packArgs(new HashMap<>(Map.of("paramMap", new HashMap<>(Map.of("objectId", id))))));
	}
}
