/*
 * Trigger methods that approve or refuse three kinds of change: creating or deleting a
 * prerequisite relation between two objects, and changing an object's publication status. Each one
 * reads the objects' physical ids and hands the decision to ChangePrerequisiteChecks. Each pushes
 * a context with goSuperUser before its try block and pops it with restoreUser in finally, so the
 * two stay paired on early returns and exceptions alike. The methods return 0 to pass and 1 to
 * fail, and print the elapsed milliseconds to standard output.
 */
import com.dassault_systemes.vplm.modeler.chg.prerequisites.ChangePrerequisiteChecks;
import com.matrixone.apps.domain.DomainObject;
import com.matrixone.apps.domain.util.ContextUtil;
import com.matrixone.apps.domain.util.FrameworkException;

import java.util.logging.Level;
import java.util.logging.Logger;

import matrix.db.Context;

public class ChangePrerequisiteTrigger_mxJPO {
    /**
     * Used only for FINER-level entering and exiting traces.
     */
    private static final Logger _logger = Logger.getLogger(ChangePrerequisiteTrigger_mxJPO.class.getName());
    
    

    /**
     * Constructor
     * 
     * @param context
     * @param args
     */
    public ChangePrerequisiteTrigger_mxJPO(Context context, String[] args) {
        // The instance holds no state, so context and args are not kept.
        super();
    }

    /**
     * Blocking trigger, executed during the creation of the prerequisite relation between two change actions.
     * The check only applies when both objects are change actions.
     * 
     * @param context
     * @param args
     * 
     * @return 0=pass, 1=fail
     * @throws Exception
     */
    public int RelationPrerequisiteCreateCheck(Context context, String[] args) throws Exception {
        
        long start = System.nanoTime();
        if(_logger.isLoggable(Level.FINER)) {
            _logger.entering(_logger.getName(), "RelationPrerequisiteCreateCheck", args);  
        }
        // The two object ids come from args[0] and args[2], and args[1] is not read. A shorter
        // array throws here, before any context is pushed.
        String objectId1                = args[0];
        String objectId2               = args[2];
        
        int result=1;
        
        // This runs outside the try, so if the push itself fails, finally does not pop a context
        // that was never pushed.
        goSuperUser(context);
        
        try
        {
        
            // If either end is not a kind of PLMActionBase, the relation is allowed at once.
            // Finally still runs, restoring the user and printing the time.
            if(!isAKindOfECA(context, objectId1) || !isAKindOfECA(context, objectId2))
            {
                    return 0;
            }
            
            DomainObject dom1 = new DomainObject(objectId1);
            DomainObject dom2 = new DomainObject(objectId2);

            // The checks take physical ids, not the object ids given in args.
            String physicalId1 = dom1.getInfo(context, "physicalid");
            String physicalId2 = dom2.getInfo(context, "physicalid");
            if(_logger.isLoggable(Level.FINER)) {
                _logger.exiting(_logger.getName(), "RelationPrerequisiteCreateCheck");  
            }	            

            result = ChangePrerequisiteChecks.isPrerequesiteCreationAllowedBetween(context, physicalId1, physicalId2);
        }
        finally {
            long finish = System.nanoTime();
            
            // Integer division turns nanoseconds into whole milliseconds: 2,999,999 ns prints as
            // 2ms.
            long duration = finish - start;

            System.out.println("Call took : " + (duration/1000000) + "ms");         
            restoreUser(context);
        }
        
        // This second timing line prints only on normal completion. The early return above prints
        // only the line from finally.
        long finish = System.nanoTime();
        
        long duration = finish - start;

        System.out.println("Call took : " + (duration/1000000) + "ms");     
        
        return result;
    }
    
    /**
     * Blocking trigger, executed during the deletion of the prerequisite relation between two change actions.
     * The check only applies when both objects are change actions.
     * 
     * @param context
     * @param args
     * 
     * @return 0=pass, 1=fail
     * @throws Exception
     */
    public int RelationPrerequisiteDeleteCheck(Context context, String[] args) throws Exception {
        
        long start = System.nanoTime();
        
        if(_logger.isLoggable(Level.FINER)) {
            _logger.entering(_logger.getName(), "RelationPrerequisiteDeleteCheck", args);  
        }
        
        String objectId1                = args[0];
        String objectId2               = args[2];
        
        goSuperUser(context);
        int result=1;
        try 
        {

            // As in the creation check, a relation whose ends are not both change actions passes
            // without calling the deletion check.
            if(!isAKindOfECA(context, objectId1) || !isAKindOfECA(context, objectId2))
            {
                    return 0;
            }
            
            DomainObject dom1 = new DomainObject(objectId1);
            DomainObject dom2 = new DomainObject(objectId2);

            String physicalId1 = dom1.getInfo(context, "physicalid");
            String physicalId2 = dom2.getInfo(context, "physicalid");

            result = ChangePrerequisiteChecks.isPrerequesiteDeletionAllowedBetween(context, physicalId1, physicalId2);
            if(_logger.isLoggable(Level.FINER)) {
                _logger.exiting(_logger.getName(), "RelationPrerequisiteDeleteCheck");  
            }   
        }
        finally {
            restoreUser(context);
            long finish = System.nanoTime();
            long duration = finish - start;

            System.out.println("Call took : " + (duration/1000000) + "ms");   
        }
        return result;
    }

    /**
     * Checks a change of publication status by passing the object's physical id and the new status
     * (args[3]) to canOfficializeRejectBeDone. Unlike the relation checks, it does not filter on
     * type, and args[1] and args[2] are not read.
     */
    public int TypeVPMCfgApplicabilityV_PublicationStatusModifyCheck(Context context, String[] args) throws Exception {

        String objectId = args[0];

        String newStatus= args[3];

        long start = System.nanoTime();
        
        int result=1;
        
        goSuperUser(context);

        try
        {
            DomainObject dom = new DomainObject(objectId);
            String physicalId = dom.getInfo(context, "physicalid") ;

            result = ChangePrerequisiteChecks.canOfficializeRejectBeDone(context, physicalId, newStatus);
        }
        finally
        {
            restoreUser(context);
            
            long finish = System.nanoTime();
            long duration = finish - start;
            System.out.println("Call took : " + (duration/1000000) + "ms"); 
        }
        return result;   
    }


    private boolean isAKindOfECA(Context context, String objectId) throws Exception
    {

        // isKindOf also matches subtypes of PLMActionBase, not only that exact type.
        return (new DomainObject(objectId).isKindOf(context,  "PLMActionBase"));
    }
    
	
	private void goSuperUser(Context context) throws FrameworkException
	{
		// Each push must be matched by one restoreUser; every caller pairs them through a finally
		// block.
		ContextUtil.pushContext(context, null, null, null);
	}
	private void restoreUser(Context context) throws FrameworkException{
		ContextUtil.popContext(context);
	}

}
