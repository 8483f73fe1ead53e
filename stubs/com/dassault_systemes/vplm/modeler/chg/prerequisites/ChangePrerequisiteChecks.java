package com.dassault_systemes.vplm.modeler.chg.prerequisites;

import java.util.HashSet;
import java.util.List;
import java.util.Set;

import matrix.db.Context;

/**
 * Stand-in of the host API: the host's rules on prerequisites, held as data. A check answers 1
 * (refused) when its request is in the set of refused requests, else 0.
 */
public class ChangePrerequisiteChecks {

	private static final Set<List<String>> REFUSED = new HashSet<>();

	/** Setup: refuses a request, "create" or "delete" with two physical ids, or "status" with a physical id and the new status. */
	public static void refuse(String... request) {
		REFUSED.add(List.of(request));
	}

	public static int isPrerequesiteCreationAllowedBetween(Context context, String physicalId1, String physicalId2) {
		return answer("create", physicalId1, physicalId2);
	}

	public static int isPrerequesiteDeletionAllowedBetween(Context context, String physicalId1, String physicalId2) {
		return answer("delete", physicalId1, physicalId2);
	}

	public static int canOfficializeRejectBeDone(Context context, String physicalId, String newStatus) {
		return answer("status", physicalId, newStatus);
	}

	private static int answer(String... request) {
		return REFUSED.contains(List.of(request)) ? 1 : 0;
	}
}
