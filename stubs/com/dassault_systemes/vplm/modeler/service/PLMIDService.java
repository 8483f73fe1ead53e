package com.dassault_systemes.vplm.modeler.service;

import com.dassault_systemes.vplm.data.interfaces.PLMIDInterface;

/**
 * Stand-in of the host API: reads a PLM id. In the stand-in a PLM id is the physical id.
 */
public class PLMIDService {

	public static PLMIDInterface convertToPLMID(String plmId) {
		return () -> plmId;
	}
}
