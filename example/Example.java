/*
 * Drives the three programs in turn against the in-memory host and prints each result.
 * emxVPMTaskBase makes two actions, has a taken name refused, sets and resets applicability and
 * reads priorities. Those actions are then connected to parts, a document and each other, so that
 * emxECA's four tables and its checks have data to read. Last, refusals are registered with the
 * host rules before the trigger checks run, so that the refused calls answer 1. Later sections use
 * ids made in earlier ones, so the order of the sections matters.
 */
import com.dassault_systemes.vplm.modeler.chg.implementation.PLMxChgAction;
import com.dassault_systemes.vplm.modeler.chg.prerequisites.ChangePrerequisiteChecks;
import com.matrixone.apps.domain.DomainObject;

import java.util.HashMap;
import java.util.Hashtable;
import java.util.Map;

import matrix.db.Context;
import matrix.db.JPO;

/**
 * The start. It plays the PLM server's part and no more: it makes a context, puts a few objects into
 * the stand-in of the host API (stubs/), builds each program with (context, args), calls its methods
 * the way the server does, with packed args (triggers with plain strings), and prints what comes back.
 */
public class Example {

	public static void main(String[] args) throws Exception {
		// One context is shared by all sections, so the user printed at the end shows whether the
		// triggers switched the user back.
		Context context = new Context("Creator", "en");
		String[] none = new String[0];

		// emxVPMTaskBase: two actions, one more with a name already taken, applicability, priority
		emxVPMTaskBase_mxJPO task = new emxVPMTaskBase_mxJPO(context, none);
		// The returned id is an m1 id: DomainObject and PLMxChgAction.connect look it up by m1 id
		// further down.
		String action = createAction(task, context, "CA-0001", "High");
		String peer = createAction(task, context, "CA-0002", "Low");
		print("createVPMAction CA-0001 (High)", action);
		print("createVPMAction CA-0002 (Low)", peer);
		// A second CA-0001 fails because the stub session refuses a commit whose new name is
		// already stored. Its message is printed instead of a result.
		try {
			createAction(task, context, "CA-0001", "Medium");
		} catch (Exception e) {
			print("createVPMAction CA-0001 again", e.getMessage());
		}
		String expression = "<Expression><Effectivity from=\"2027-01-01\"/></Expression>";
		task.updateApplicability(context, JPO.packArgs(map("objectId", action, "xmlApplicabilityExpression", expression)));
		// The stub modeler applies an applicability change only when its session commits, so a
		// value seen here means the update was committed.
		print("applicability after updateApplicability", new DomainObject(action).getInfo(context, "applicability"));
		// Reset writes the empty string, so nothing is printed after the arrow.
		task.resetApplicability(context, JPO.packArgs(map("objectId", action)));
		print("applicability after resetApplicability", new DomainObject(action).getInfo(context, "applicability"));
		// getECAPriority expects the object id nested under paramMap, not at the top level of the
		// packed map.
		for (String id : new String[] { action, peer })
			print("getECAPriority " + id, task.getECAPriority(context, JPO.packArgs(map("paramMap", map("objectId", id)))));

		// emxECA: the connection check, the four tables, the propagation check
		String part1 = DomainObject.create("VPMReference", "Bracket", "IN_WORK");
		String part2 = DomainObject.create("VPMReference", "Bolt", "IN_WORK");
		String document = DomainObject.create("Document", "Drawing", "IN_WORK");
		// Connections are kept in call order: two product inputs in one connection, then one
		// attachment, one task input and one peer, which the four table calls read back.
		PLMxChgAction.connect(action, "PLMChgProductInput", part1, part2);
		PLMxChgAction.connect(action, "PLMChgAttachment", document);
		PLMxChgAction.connect(action, "PLMChgTaskInput", part2);
		PLMxChgAction.connect(action, "PLMChgPeer", peer);
		emxECA_mxJPO eca = new emxECA_mxJPO(context, none);
		print("mxMain (connected)", eca.mxMain(context, none));
		// A separate context is disconnected so that the shared one stays connected for the calls
		// that follow.
		Context disconnected = new Context("Creator", "en");
		disconnected.disconnect();
		try {
			eca.mxMain(disconnected, none);
		} catch (Exception e) {
			print("mxMain (not connected)", e.getMessage());
		}
		// Packed once and reused for the four tables, since each reads only objectId.
		String[] packedAction = JPO.packArgs(map("objectId", action));
		print("getECAReportedAgainst", eca.getECAReportedAgainst(context, packedAction));
		print("getECAAttachments", eca.getECAAttachments(context, packedAction));
		print("getECAAffectedItems", eca.getECAAffectedItems(context, packedAction));
		print("getECARelatedChanges", eca.getECARelatedChanges(context, packedAction));
		// Made directly in state Shared through the setup call, which stores without the commit's
		// name check.
		String shared = DomainObject.create("PLMActionBase", "CA-0000", "Shared");
		print("isPropagationAllowed (Shared)", eca.isPropagationAllowed(context, JPO.packArgs(map("changeobjectId", shared))));
		// The action from createVPMAction is in Draft, unlike the Shared one above.
		print("isPropagationAllowed (Draft)", eca.isPropagationAllowed(context, JPO.packArgs(map("changeobjectId", action))));

		// ChangePrerequisiteTrigger: the host refuses one request of each kind
		ChangePrerequisiteChecks.refuse("create", physicalId(context, shared), physicalId(context, action));
		ChangePrerequisiteChecks.refuse("delete", physicalId(context, action), physicalId(context, peer));
		String applicability = DomainObject.create("VPMCfgApplicability", "Applicability-1", "IN_WORK");
		ChangePrerequisiteChecks.refuse("status", physicalId(context, applicability), "Rejected");
		ChangePrerequisiteTrigger_mxJPO trigger = new ChangePrerequisiteTrigger_mxJPO(context, none);
		// Trigger arguments are plain strings: the from object's m1 id, the relationship name and
		// the to object's m1 id.
		print("RelationPrerequisiteCreateCheck action, peer", trigger.RelationPrerequisiteCreateCheck(context, new String[] { action, "Prerequisite", peer }));
		print("RelationPrerequisiteCreateCheck shared, action (refused)", trigger.RelationPrerequisiteCreateCheck(context, new String[] { shared, "Prerequisite", action }));
		// part1 is a VPMReference, and the check consults the host only between two actions, as
		// ChangePrerequisiteTriggerTest shows.
		print("RelationPrerequisiteCreateCheck action, part (not an action)", trigger.RelationPrerequisiteCreateCheck(context, new String[] { action, "Prerequisite", part1 }));
		print("RelationPrerequisiteDeleteCheck peer, action", trigger.RelationPrerequisiteDeleteCheck(context, new String[] { peer, "Prerequisite", action }));
		print("RelationPrerequisiteDeleteCheck action, peer (refused)", trigger.RelationPrerequisiteDeleteCheck(context, new String[] { action, "Prerequisite", peer }));
		// Modify-check arguments are object id, attribute, old value and new value. The host is
		// asked about the new value, at index 3.
		String[] statusArgs = { applicability, "V_PublicationStatus", "Draft", "Officialized" };
		print("TypeVPMCfgApplicabilityV_PublicationStatusModifyCheck Officialized", trigger.TypeVPMCfgApplicabilityV_PublicationStatusModifyCheck(context, statusArgs));
		// Only the new value changes, to the status refused above.
		statusArgs[3] = "Rejected";
		print("TypeVPMCfgApplicabilityV_PublicationStatusModifyCheck Rejected (refused)", trigger.TypeVPMCfgApplicabilityV_PublicationStatusModifyCheck(context, statusArgs));
		// Expected to be Creator still, because each trigger switches the user back after asking
		// the host.
		print("user after the triggers", context.getUser());
	}

	/**
	 * Fills the form the way the create page sends it, packs it and returns the OBJECTID entry of
	 * the answer.
	 */
	private static String createAction(emxVPMTaskBase_mxJPO task, Context context, String name, String priority) throws Exception {
		Hashtable<String, String> form = new Hashtable<>();
		form.put("type", "PLMActionBase");
		form.put("PLMEntity.V_Name", name);
		form.put("PLMChgBase.V_priority", priority);
		return (String) task.createVPMAction(context, JPO.packArgs(form)).get("OBJECTID");
	}

	/**
	 * Converts an m1 id to the physical id that refuse keys its rules by. An unknown id throws in
	 * the stub.
	 */
	private static String physicalId(Context context, String id) throws Exception {
		return new DomainObject(id).getInfo(context, "physicalid");
	}

	/**
	 * Builds a map from alternating String keys and values, e.g. map("objectId", id) gives
	 * {objectId=id}. An odd count throws ArrayIndexOutOfBoundsException, and a non-String key
	 * throws ClassCastException.
	 */
	private static HashMap<String, Object> map(Object... keysAndValues) {
		HashMap<String, Object> map = new HashMap<>();
		for (int i = 0; i < keysAndValues.length; i += 2)
			map.put((String) keysAndValues[i], keysAndValues[i + 1]);
		return map;
	}

	private static void print(String call, Object result) {
		System.out.println(call + " -> " + result);
	}
}
