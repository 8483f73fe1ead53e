package com.matrixone.apps.domain.util;

import java.util.ArrayList;
import java.util.Map;

/**
 * Stand-in of the host API: a list of maps, what table programs return.
 */
public class MapList extends ArrayList<Map> {
}
