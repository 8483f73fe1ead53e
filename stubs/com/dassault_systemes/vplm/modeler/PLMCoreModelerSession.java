package com.dassault_systemes.vplm.modeler;

import com.dassault_systemes.vplm.commit.CommitReport;
import com.dassault_systemes.vplm.data.PLMxJResultSet;
import com.dassault_systemes.vplm.modeler.chg.implementation.PLMxChgAction;
import com.dassault_systemes.vplm.modeler.entity.PLMxReferenceEntity;

import java.util.AbstractMap.SimpleEntry;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import matrix.db.Context;

/**
 * Stand-in of the host API: a modeler session on a context. The changes of its modelers wait here
 * until commitSession applies them all, or none; closeSession drops those not committed.
 */
public class PLMCoreModelerSession {

	/** Each pending change, with the name of the object it makes, or null. */
	private final List<Map.Entry<String, Runnable>> pending = new ArrayList<>();

	public static PLMCoreModelerSession getPLMCoreModelerSessionFromContext(Context context) {
		return new PLMCoreModelerSession();
	}

	public void openSession() {
		// An in-memory session has nothing to open.
	}

	public void closeSession(boolean b) {
		pending.clear();
	}

	/** A new change modeler on this session for its class name, null for any other. */
	public Object getModeler(String className) {
		return PLMxChgAction.class.getName().equals(className) ? new PLMxChgAction(this) : null;
	}

	/** The session answers the property queries itself. */
	public PLMCoreModelerSession getVPLMAccess() {
		return this;
	}

	/** One row, the object with that PLM id, or no row. */
	public PLMxJResultSet getProperties(String plmId) {
		PLMxReferenceEntity object = PLMxReferenceEntity.byPhysicalId(plmId);
		return new PLMxJResultSet(object == null ? List.of() : List.of(object));
	}

	/** For the modelers: a change applied at the next commit; newName names the object it makes, or is null. */
	public void pend(String newName, Runnable change) {
		pending.add(new SimpleEntry<>(newName, change));
	}

	/** Applies the pending changes; none when a new object's name is taken already. */
	public CommitReport commitSession(boolean b) {
		for (Map.Entry<String, Runnable> change : pending)
			if (change.getKey() != null && PLMxReferenceEntity.isNameTaken(change.getKey()))
				return new CommitReport(CommitReport.FAILED, "Name " + change.getKey() + " is not unique");
		pending.forEach(change -> change.getValue().run());
		pending.clear();
		return new CommitReport(CommitReport.SUCCEEDED, "Commit succeeded");
	}
}
