import com.matrixone.apps.domain.util.i18nNow;

import matrix.db.Context;

/**
 * Adds only the connection check; all ECA listing and propagation methods come from the base
 * class.
 */
public class emxECA_mxJPO extends emxECABase_mxJPO {

    /**
	 * Constructor of the class
	 * @param context
	 * @param args
	 * @throws Exception
	 */
    public emxECA_mxJPO(Context context, String[] args) throws Exception {
        super(context, args);
    }


    /**
     * Main entry point, rejects clients that are not connected
     * @param context
     * @param args
     * @return int
     * @throws Exception
     */
    public int mxMain(Context context, String[] args) throws Exception {
    	// Throws a localized UnsupportedClient error for a context that is not connected;
    	// otherwise returns 0.
    	if (!context.isConnected()) {
    		String sMessage = new i18nNow().GetString("emxComponentsStringResource", context.getSession()
    				.getLanguage(), "emxComponents.Error.UnsupportedClient");
    		throw new Exception(sMessage);
    	}
    	return 0;
    }


}
