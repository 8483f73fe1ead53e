package com.matrixone.vplmintegrationitf.util;

import com.dassault_systemes.vplm.modeler.PLMCoreModelerSession;

import matrix.db.Context;

/**
 * Stand-in of the host API: the way from a context to its modeler session.
 */
public class VPLMxIntegrationPublicUtilities {

	public static PLMCoreModelerSession getVPMSessionFromContext(Context context) {
		return PLMCoreModelerSession.getPLMCoreModelerSessionFromContext(context);
	}
}
