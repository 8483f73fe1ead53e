package com.dassault_systemes.vplm.data.interfaces;

/**
 * Stand-in of the host API: a PLM id read, which gives the physical id.
 */
public interface PLMIDInterface {

	String getPid();
}
