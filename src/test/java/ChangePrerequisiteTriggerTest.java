/*
 * Checks the three trigger methods against host rules registered as refusals, and after each group
 * checks that the user is back to Tester. Refusals are keyed by physical ids, which the stub
 * numbers from one counter. Rules from one test therefore cannot match objects of another, even
 * though the rule set is static.
 */
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertThrows;

import com.dassault_systemes.vplm.modeler.chg.prerequisites.ChangePrerequisiteChecks;
import com.matrixone.apps.domain.DomainObject;

import matrix.db.Context;

import org.junit.jupiter.api.Test;

class ChangePrerequisiteTriggerTest {

	private final Context context = new Context("Tester", "en");
	/**
	 * JUnit makes a new instance for each test method, so each test gets its own context and
	 * trigger.
	 */
	private final ChangePrerequisiteTrigger_mxJPO trigger = new ChangePrerequisiteTrigger_mxJPO(context, new String[0]);

	@Test
	void createCheckAsksTheHostOnlyBetweenTwoActions() throws Exception {
		// Makes ChangeAction a kind of PLMActionBase, so that the subtype counts as an action for
		// isKindOf.
		DomainObject.setParentType("ChangeAction", "PLMActionBase");
		String action = DomainObject.create("PLMActionBase", "Create 1", "Draft");
		String subtype = DomainObject.create("ChangeAction", "Create 2", "Draft");
		String part = DomainObject.create("VPMReference", "Create part", "IN_WORK");
		ChangePrerequisiteChecks.refuse("create", pid(action), pid(subtype));
		// The part refusal is registered too, to show that the check does not reach the host when
		// one end is not an action.
		ChangePrerequisiteChecks.refuse("create", pid(action), pid(part));

		// The arguments are from id, relationship and to id. The reversed pair, subtype to action,
		// has no refusal, so the answer is 0.
		assertEquals(0, trigger.RelationPrerequisiteCreateCheck(context, new String[] { subtype, "Prerequisite", action }));
		assertEquals(1, trigger.RelationPrerequisiteCreateCheck(context, new String[] { action, "Prerequisite", subtype }));
		// The answer is 0 although this pair is refused, because the part is a VPMReference and
		// the host is not asked.
		assertEquals(0, trigger.RelationPrerequisiteCreateCheck(context, new String[] { action, "Prerequisite", part }));
		assertEquals("Tester", context.getUser());
	}

	@Test
	void deleteCheckAnswersWithTheHostsRule() throws Exception {
		String action1 = DomainObject.create("PLMActionBase", "Delete 1", "Draft");
		String action2 = DomainObject.create("PLMActionBase", "Delete 2", "Draft");
		ChangePrerequisiteChecks.refuse("delete", pid(action1), pid(action2));

		assertEquals(0, trigger.RelationPrerequisiteDeleteCheck(context, new String[] { action2, "Prerequisite", action1 }));
		assertEquals(1, trigger.RelationPrerequisiteDeleteCheck(context, new String[] { action1, "Prerequisite", action2 }));
		assertEquals("Tester", context.getUser());
	}

	@Test
	void publicationStatusCheckAnswersForTheNewStatusAndRestoresTheUserOnFailure() throws Exception {
		String applicability = DomainObject.create("VPMCfgApplicability", "Status", "IN_WORK");
		ChangePrerequisiteChecks.refuse("status", pid(applicability), "Rejected");

		// The host is asked about the new value, at index 3: Officialized is not refused, even
		// though the old value is Rejected.
		assertEquals(0, trigger.TypeVPMCfgApplicabilityV_PublicationStatusModifyCheck(context, new String[] { applicability, "V_PublicationStatus", "Rejected", "Officialized" }));
		assertEquals(1, trigger.TypeVPMCfgApplicabilityV_PublicationStatusModifyCheck(context, new String[] { applicability, "V_PublicationStatus", "Officialized", "Rejected" }));
		// An unknown m1 id makes the read of the object throw. The next assertion checks that the
		// user was switched back on that path too.
		assertThrows(Exception.class, () -> trigger.TypeVPMCfgApplicabilityV_PublicationStatusModifyCheck(context, new String[] { "unknown", "V_PublicationStatus", "", "Rejected" }));
		assertEquals("Tester", context.getUser());
	}

	/**
	 * Gives the physical id of an m1 id, the key that the host rules use.
	 */
	private String pid(String id) {
		return new DomainObject(id).getInfo(context, "physicalid");
	}
}
