/*
 * Declares the change-modeler operations that PLMxChgAction implements over a session.
 */
package com.dassault_systemes.vplm.modeler.chg.interfaces;

import com.dassault_systemes.vplm.modeler.entity.PLMxConnectionEntity;
import com.dassault_systemes.vplm.modeler.entity.PLMxReferenceEntity;

import java.util.ArrayList;
import java.util.Hashtable;

import matrix.db.Context;

/**
 * Stand-in of the host API: the operations of the change modeler.
 */
public interface IChgOperations {

	String chgM1ID2PLMID(String m1Id);

	String[] chgPLMID2M1ID(ArrayList plmIds);

	PLMxReferenceEntity createAction(String template, Hashtable attributes);

	PLMxConnectionEntity[] getActionConnections(PLMxReferenceEntity action, String[] relNames);

	void updateApplicability(Context context, String m1Id, String xmlExpression);

	void resetApplicability(Context context, String m1Id);
}
