import com.dassault_systemes.vplm.commit.CommitReport;
import com.dassault_systemes.vplm.modeler.PLMCoreModelerSession;
import com.dassault_systemes.vplm.modeler.chg.interfaces.IChgOperations;
import com.dassault_systemes.vplm.modeler.entity.PLMxReferenceEntity;
import com.matrixone.apps.domain.DomainObject;
import com.matrixone.apps.domain.util.FrameworkProperties;
import com.matrixone.apps.domain.util.i18nNow;
import com.matrixone.vplmintegrationitf.util.VPLMxIntegrationPublicUtilities;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Hashtable;
import java.util.Iterator;

import matrix.db.Context;
import matrix.db.JPO;

public class emxVPMTaskBase_mxJPO {

	/**
	 * Read once at class load. Setting CHG_JPO_TRACES to any value turns traces on.
	 */
	private static boolean areChgJPOTracesOn					= null != System.getenv("CHG_JPO_TRACES");

	/**
	 * Macro to display traces
	 * 
	 * Sample call:     TRACE("createVPMAction: Created ID: " + aID);
	 */
	public static void TRACE(String aMessage) 					{
		if (areChgJPOTracesOn) {
			// Stack index 0 is getStackTrace and index 1 is TRACE itself, so index 2 is the caller
			// being reported.
			String   FullClassName        = Thread.currentThread().getStackTrace()[2].getClassName();
			String   ClassName            = FullClassName.substring(FullClassName.lastIndexOf(".") + 1);							
			String   methodName           = Thread.currentThread().getStackTrace()[2].getMethodName();
			int      lineNumber           = Thread.currentThread().getStackTrace()[2].getLineNumber();

			// Prints, for example, "emxVPMTaskBase_mxJPO.java.574: ----> createVPMAction()".
			System.out.println(ClassName + ".java." + lineNumber + ": " + aMessage);
		}
	}


	/**
	 * Shared by all methods of this instance; each method reassigns it before use.
	 */
	private PLMCoreModelerSession   session			=	null;

	/**
	 * Constructor
	 * 
	 * @param context
	 * @param args
	 * @throws Exception
	 */
	public emxVPMTaskBase_mxJPO (Context context, String[] args) 
			throws Exception {

	}

	/** 
	 *  Create a Change Action in VPM and returns the ID of the new change action in MX (m1)
	 * 
	 * @param context
	 * @param args
	 * 
	 * @return The m1 Id of the created Vpm Change Action: objectId
	 * 
	 * @exception Exception
	 */
	public Hashtable createVPMAction(Context context,String[] args)throws Exception
	{
		TRACE("----> createVPMAction()");

		Hashtable hashTable = new Hashtable();
		boolean transactionStarted = false;
		try
		{

			context.setApplication("VPLM");

			// A transaction is started only when none is active. The later commit or abort still
			// acts on whichever transaction is active.
			if (!context.isTransactionActive()) {
				context.start(true);
				transactionStarted = true;
			}

			// get the VPM session
			session =PLMCoreModelerSession.getPLMCoreModelerSessionFromContext(context);


			// A failure to open the session is only printed, and creation continues.
			try {
				session.openSession();
			} catch (Exception e) {
				System.out.println(e.getMessage());
			}

			Hashtable programMap = (Hashtable) JPO.unpackArgs(args);

			// prepare the attributes map for the task in VPM:
			Iterator it = programMap.keySet().iterator();
			Hashtable attributes = new Hashtable<String, String>();
			while(it.hasNext())
			{
				String key = (String)it.next();
				String value = (String) programMap.get(key);
				// Null or empty values never reach the VPM attributes.
				if(value == null ||value.length() < 1) continue;
				// Only keys with the PLMEntity or PLMChgBase prefixes become attributes.
				if(key.startsWith("PLMEntity") || key.startsWith("PLMChgBase"))
				{
					// The attribute name is the part after the last dot: "PLMChgBase.V_priority"
					// becomes "V_priority". A key without a dot is kept whole, because -1 + 1 = 0.
					attributes.put(key.substring(key.lastIndexOf(".")+1),value);
				}
			}  


			// The "type" entry names the template the action is created from.
			String templateName = (String)programMap.get("type");
			IChgOperations chgActionModeler = (IChgOperations) session.getModeler("com.dassault_systemes.vplm.modeler.chg.implementation.PLMxChgAction");	
			PLMxReferenceEntity aref=null;
			if(chgActionModeler != null)
			{
				try {

					aref = chgActionModeler.createAction(templateName, attributes);

				}
				catch (Exception e){
					e.printStackTrace();
					throw e;
				}
				String PLMid = aref.getPLMIdentifier();

				CommitReport commitReport = session.commitSession(true); 

				// On a failed commit, the VPM session is closed and the transaction aborted before
				// throwing. The exception text is a resource key chosen by searching the report
				// for "Name" and "not unique".
				if(CommitReport.FAILED.equals(commitReport.getGlobalStatus())){
					session.closeSession(true);
					context.abort();

					//
					// Processing the error exception. 
					// If it is a Name not unique exception, throw Name Not Unique.
					// Otherwise just throw generic exception			
					if(commitReport.toString().indexOf("Name") != -1 && commitReport.toString().indexOf("not unique") != -1)
						throw new Exception("emxVPMCentral.Change.CreateECA.Exception.NameNotUnique");
					else
						throw new Exception("emxVPMCentral.Change.CreateECA.Exception.CommitFailed");					
				}

				else if (CommitReport.SUCCEEDED.equals(commitReport.getGlobalStatus())) {


					ArrayList chgids = new ArrayList();
					chgids.add(PLMid);
					String[] ids = chgActionModeler.chgPLMID2M1ID(chgids);
					String m1Id = "";
					// When no m1 id comes back, OBJECTID is an empty string and the transaction is
					// still committed.
					if (ids != null && ids.length > 0)
						m1Id = ids[0];
					else 
						System.out.println("ERROR: m1is null!");

					hashTable.put("OBJECTID", m1Id);
					context.commit();         
				} 
				// A commit that neither failed nor succeeded persisted nothing either.
				else
					throw new Exception("emxVPMCentral.Change.CreateECA.Exception.CommitFailed");
			}
			else
				throw new Exception("emxVPMCentral.Change.CreateECA.Exception.CommitFailed");
		}
		catch (Exception e) 
		{
			e.printStackTrace();
			// A transaction started here is aborted and the VPM session closed, unless a failed
			// commit did both already.
			if (transactionStarted && context.isTransactionActive()) {
				if (session != null)
					session.closeSession(true);
				context.abort();
			}
			TRACE("<---- createVPMAction() with Exception");
			throw e;
		}
		TRACE("<---- createVPMAction()");
		return hashTable;
	}

	/**
	 * Define the applicabilty of the eca with a given xml expression
	 * 
	 * @param context 
	 * @param args isntance id and xml applicabilityt expression
	 * 
	 * @throws Exception
	 */
	public void updateApplicability (Context context, String[] args) throws Exception {

		HashMap programMap = (HashMap) JPO.unpackArgs(args);
		String ecaId = (String)programMap.get("objectId");
		String xmlApplicabilityExpression = (String)programMap.get("xmlApplicabilityExpression");

		// get the VPM session
		session = VPLMxIntegrationPublicUtilities.getVPMSessionFromContext(context);     
		session.openSession();                
		IChgOperations actions = (IChgOperations) session.getModeler("com.dassault_systemes.vplm.modeler.chg.implementation.PLMxChgAction");
		if (actions != null)
		{
			// update Applicability on Change Object
			actions.updateApplicability(context, ecaId, xmlApplicabilityExpression);
			// Commits the VPM session so the new applicability is persisted; a commit that does not
			// succeed closes the session and throws the report.
			CommitReport commitReport = session.commitSession(true); 
			if (!CommitReport.SUCCEEDED.equals(commitReport.getGlobalStatus())) {
				session.closeSession(true);
				throw new Exception(commitReport.toString());
			}
		}                           	
	}
	
	/**
	 * Reset the applicabilty of the change with the composition context
	 * 
	 * @param context
	 * @param args
	 * 
	 * @throws Exception
	 */
	public void resetApplicability (Context context, String[] args) throws Exception {

		HashMap programMap = (HashMap) JPO.unpackArgs(args);
		String ecaId = (String)programMap.get("objectId");

		// get the VPM session
		session = VPLMxIntegrationPublicUtilities.getVPMSessionFromContext(context);     
		session.openSession();                
		IChgOperations actions = (IChgOperations) session.getModeler("com.dassault_systemes.vplm.modeler.chg.implementation.PLMxChgAction");
		if (actions != null)
		{       
			// reset Applicability on Change Object
			actions.resetApplicability(context, ecaId);
			CommitReport commitReport = session.commitSession(true); 
			if (!CommitReport.SUCCEEDED.equals(commitReport.getGlobalStatus())) {
				session.closeSession(true);
				throw new Exception(commitReport.toString());
			}
		}                           	
	}

	/**
	 * Get the eca priority translated into the session language
	 * 
	 * @param context
	 * @param eca obid
	 * 
	 * @return String
	 * 
	 * @throws Exception
	 */
	public String getECAPriority(Context context, String[] args) throws Exception{
		// Stays empty when the id is missing, the priority is empty, no property maps it, or any
		// exception occurs; exceptions are only printed.
		String translatedPriority = "";
		 
		try {

		HashMap programMap = (HashMap) JPO.unpackArgs(args);
		HashMap paramList = (HashMap) programMap.get("paramMap");
		String objectID = (String) paramList.get("objectId");
		if (objectID == null || objectID.isEmpty())
		{
			return "";
		}
		
		// get eca priority attribute value
		DomainObject eca = new DomainObject(objectID);
		String priority = eca.getAttributeValue(context, "PLMChgBase.V_priority");
		if ( priority != null && !priority.isEmpty())
		{
		    // The property key ends with the raw attribute value, and the property value is itself
		    // a key into emxVPMCentralStringResource.
		    String value = FrameworkProperties.getProperty(context, "emxVPMCentral.Change.ECA.Enum.Priority." + priority);
		    if (value != null && !value.isEmpty())
		    	translatedPriority = new i18nNow().GetString("emxVPMCentralStringResource", context.getSession().getLanguage(), value);
		}
		}
		catch (Exception e) 
		{
			System.out.println(e);
		}
		return translatedPriority;
		
	}


}
