package com.dassault_systemes.vplm.modeler.chg.implementation;

import com.dassault_systemes.vplm.modeler.PLMCoreModelerSession;
import com.dassault_systemes.vplm.modeler.chg.interfaces.IChgOperations;
import com.dassault_systemes.vplm.modeler.entity.PLMxConnectionEntity;
import com.dassault_systemes.vplm.modeler.entity.PLMxReferenceEntity;
import com.dassault_systemes.vplm.modeler.entity.PLMxSemanticRelation;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.Hashtable;
import java.util.List;

import matrix.db.Context;

/**
 * Stand-in of the host API: the change modeler of a session. Its changes wait in the session until
 * it commits; the connections of the actions are kept in one static list, in the order they were
 * made.
 */
public class PLMxChgAction implements IChgOperations {

	private static final List<PLMxConnectionEntity> CONNECTIONS = new ArrayList<>();

	private final PLMCoreModelerSession session;

	public PLMxChgAction(PLMCoreModelerSession session) {
		this.session = session;
	}

	/** Setup: one connection of the action under relationship, with one semantic relation per related object. */
	public static void connect(String actionM1Id, String relationship, String... relatedM1Ids) {
		PLMxReferenceEntity action = PLMxReferenceEntity.byM1Id(actionM1Id);
		PLMxSemanticRelation[] relations = new PLMxSemanticRelation[relatedM1Ids.length];
		for (int i = 0; i < relatedM1Ids.length; i++)
			relations[i] = new PLMxSemanticRelation(action, PLMxReferenceEntity.byM1Id(relatedM1Ids[i]));
		CONNECTIONS.add(new PLMxConnectionEntity(action, relationship, relations));
	}

	public String chgM1ID2PLMID(String m1Id) {
		return PLMxReferenceEntity.byM1Id(m1Id).getPLMIdentifier();
	}

	public String[] chgPLMID2M1ID(ArrayList plmIds) {
		String[] m1Ids = new String[plmIds.size()];
		for (int i = 0; i < m1Ids.length; i++) {
			PLMxReferenceEntity object = PLMxReferenceEntity.byPhysicalId((String) plmIds.get(i));
			if (object == null)
				throw new IllegalArgumentException("No object with PLM id " + plmIds.get(i));
			m1Ids[i] = object.m1Id;
		}
		return m1Ids;
	}

	/** A new action in state Draft, made when the session commits. */
	public PLMxReferenceEntity createAction(String template, Hashtable attributes) {
		PLMxReferenceEntity action = new PLMxReferenceEntity(template, (String) attributes.get("V_Name"), "Draft", new HashMap<>(attributes));
		session.pend(action.name, action::store);
		return action;
	}

	public PLMxConnectionEntity[] getActionConnections(PLMxReferenceEntity action, String[] relNames) {
		List<String> names = Arrays.asList(relNames);
		return CONNECTIONS.stream().filter(connection -> connection.action == action && names.contains(connection.relationship))
				.toArray(PLMxConnectionEntity[]::new);
	}

	public void updateApplicability(Context context, String m1Id, String xmlExpression) {
		PLMxReferenceEntity object = PLMxReferenceEntity.byM1Id(m1Id);
		session.pend(null, () -> object.applicability = xmlExpression);
	}

	public void resetApplicability(Context context, String m1Id) {
		updateApplicability(context, m1Id, "");
	}
}
