import com.dassault_systemes.vplm.data.PLMxJResultSet;
import com.dassault_systemes.vplm.data.interfaces.PLMIDInterface;
import com.dassault_systemes.vplm.modeler.PLMCoreModelerSession;
import com.dassault_systemes.vplm.modeler.chg.interfaces.IChgOperations;
import com.dassault_systemes.vplm.modeler.entity.PLMxConnectionEntity;
import com.dassault_systemes.vplm.modeler.entity.PLMxEntityDef;
import com.dassault_systemes.vplm.modeler.entity.PLMxReferenceEntity;
import com.dassault_systemes.vplm.modeler.entity.PLMxSemanticRelation;
import com.dassault_systemes.vplm.modeler.service.PLMIDService;
import com.matrixone.apps.domain.DomainObject;
import com.matrixone.apps.domain.util.FrameworkProperties;
import com.matrixone.apps.domain.util.MapList;
import com.matrixone.apps.domain.util.PropertyUtil;
import com.matrixone.apps.framework.ui.ProgramCallable;
import com.matrixone.vplmintegrationitf.util.VPLMxIntegrationPublicUtilities;

import java.util.HashMap;
import java.util.Map;

import matrix.db.Context;
import matrix.db.JPO;

/**
 * The listing methods return one map per related object, with its physical id under the key "id".
 * They differ only in the relationship name they pass to getECARelatedObjects.
 */
public class emxECABase_mxJPO {

	/**
	 * Constructor of the class
	 * 
	 * @param context
	 * @param args
	 * @throws Exception

	 */
	public emxECABase_mxJPO(Context context, String[] args) throws Exception {
	}

	/** 
	 * get the list of parts the ECA references as changed (PLMChgProductInput)
	 * 
	 * @param context
	 * @param args      Input Arguments
	 * 
	 * @return MapList  Related Objects Details
	 */
	@ProgramCallable
	public MapList getECAReportedAgainst(Context context, String[] args )
			throws Exception

	{
		// A missing or empty objectId yields an empty list rather than an error.
		MapList returnMapList = new MapList();
		try {
			HashMap programMap = (HashMap) JPO.unpackArgs(args);
			String objectId = (String)programMap.get("objectId");
			if (objectId == null || objectId.isEmpty())
				return returnMapList;
			returnMapList = getECARelatedObjects(context, objectId, "PLMChgProductInput");
		}
		catch (Exception e) 
		{
			// Printed and then rethrown, so the caller still sees the failure.
			System.out.println(e);
			throw e;
		}
		return returnMapList;
	}


	/**
	 * get the list of attached documents of the eca , documents linked with a PLMChgAttachment relationship
	 * 
	 * @param context
	 * @param args      Input Arguments
	 * 
	 * @return MapList  Related Objects Details
	 */
	public MapList getECAAttachments(Context context, String[] args )
			throws Exception

	{
		MapList returnMapList = new MapList();
		try
		{
			HashMap programMap = (HashMap)JPO.unpackArgs(args);	
			String objectId = (String)programMap.get("objectId");
			if (objectId == null || objectId.isEmpty())
				return returnMapList;
			returnMapList = getECARelatedObjects(context, objectId, "PLMChgAttachment");

		}
		catch (Exception e) 
		{
			System.out.println(e);
			throw e;
		}
		return returnMapList;
	}

	/* 
	 * get the list of parts the ECA references as impacted (PLMChgTaskInput)
	 * 
	 * @param context
	 * @param args      Input Arguments
	 * 
	 * @return MapList  Related Objects Details
	 */
	public MapList getECAAffectedItems(Context context, String[] args )
			throws Exception

	{
		MapList returnMapList = new MapList();
		try
		{
			HashMap programMap = (HashMap) JPO.unpackArgs(args);
			String objectId = (String)programMap.get("objectId");
			if (objectId == null || objectId.isEmpty())
				return returnMapList;
			returnMapList = getECARelatedObjects(context, objectId, "PLMChgTaskInput");
		}
		catch (Exception e) 
		{
			System.out.println(e);
			throw e;
		}
		return returnMapList;
	}  

	
	
		
	/**
	* get the list of peer changes : impact or impacted by (PLMChgPeer)
	 * 
	 * @param context
	 * @param args      Input Arguments
	 * 
	 * @return MapList  Related Objects Details
	 */
	@ProgramCallable
	public MapList getECARelatedChanges(Context context, String[] args )
			throws Exception

	{
		MapList returnMapList = new MapList();
		try
		{
			HashMap programMap = (HashMap)JPO.unpackArgs(args);	
			String objectId = (String)programMap.get("objectId");
			if (objectId == null || objectId.isEmpty())
				return returnMapList;
			returnMapList = getECARelatedObjects(context, objectId, "PLMChgPeer");
		}
		catch (Exception e) 
		{
			System.out.println(e);
			throw e;
		}
		return returnMapList;
	}


	/**
	 * get the list of the related objects of the ECA, related objects are linked with the eca with the relationship relName
	 * 
	 * @param context
	 * @param eca id
	 * @param relName
	 * 
	 * @return Maplist contains related objects physical Ids
	 * 
	 * @throws Exception
	 */
	public MapList getECARelatedObjects(Context context, String ecaObjectId, String  relName) throws Exception
	{

		MapList returnMapList = new MapList();
		try 
		{
			// A null or empty id or relationship name returns an empty list without opening a VPM
			// session.
			if (ecaObjectId != null && !ecaObjectId.isEmpty() && relName != null && !relName.isEmpty())
			{

				PLMCoreModelerSession session = VPLMxIntegrationPublicUtilities.getVPMSessionFromContext(context);
				session.openSession();
				// If the change modeler is unavailable, the list stays empty.
				IChgOperations actions = (IChgOperations) session.getModeler("com.dassault_systemes.vplm.modeler.chg.implementation.PLMxChgAction");
				if (actions != null)
				{
					// The VPM calls need the PLM id, so the m1 object id is converted first.
					String ecaPLMid = actions.chgM1ID2PLMID(ecaObjectId);

					// get PLMX Reference Entity from its PLM id
					PLMxReferenceEntity		ecaReferenceEntity	= null;
					PLMxJResultSet rs = session.getVPLMAccess().getProperties(ecaPLMid);
					// Only the first row of the property result is read.
					if (rs.next())
						ecaReferenceEntity = (PLMxReferenceEntity) rs.extractEntityFromRow();

					PLMxConnectionEntity[] connections = actions.getActionConnections(ecaReferenceEntity, new String[] {relName});
					if (connections != null)
					{
						for (int i = 0; i < connections.length; i++)
						{
							PLMxConnectionEntity aConnection = connections[i];
							if (aConnection != null)
							{

								PLMxSemanticRelation[]	semRelations	= (PLMxSemanticRelation[]) aConnection.getRelations();
								if ((semRelations != null) && (semRelations.length > 0))
								{
									for (int r = 0 ; r < semRelations.length ; r++)
									{
										PLMxSemanticRelation aSemRel = semRelations[r];
										if (aSemRel != null)
										{               
											PLMxEntityDef[] path = aSemRel.getPath();
											// The related object is the last entry of the
											// semantic-relation path, so the path must hold at
											// least one entry.
											PLMxEntityDef related = path[path.length - 1];
											if (related != null)
											{                           	
												// get the physical Id of the related object
												PLMIDInterface pid =  PLMIDService.convertToPLMID(related.getPLMIdentifier());
												if (pid != null)
												{
													String bizPhysicalId = pid.getPid();
													Map m = new HashMap();
													// Duplicates are not removed. An object reached
													// through several connections or relations is listed
													// once per occurrence.
													m.put("id", bizPhysicalId);
													returnMapList.add(m);                            

												}
											}
										}
									}
								}
							}
						}
					}
				}
			}
		}
		catch (Exception e) 
		{
			throw e;
		}
		return returnMapList;
	}

	/**
	 *  check if we can allow the propagation of the strategy/approach on the attached parts of the change,  depending on the state of the change object
	 * 
	 * @param context
	 * @param String[]  arguments (changeobjectId)
	 * 
	 * @return "" success or error message for a non allowed propagation
	 * 
	 * @throws Exception
	 */
	public String isPropagationAllowed(Context context, String[] args)
			throws Exception {

		// Returns an empty string when propagation is allowed; otherwise it returns the reason as
		// text.
		try {
			String message="";
			String changeobjectId ="";
			HashMap programMap = (HashMap) JPO.unpackArgs(args);
			changeobjectId = (String) programMap.get("changeobjectId");
			// This property holds a symbolic name for the SHARED state. getSchemaProperty resolves
			// it to the actual state name before the comparison.
			String attrShared =FrameworkProperties.getProperty(context, "eServiceSuiteEnterpriseChange.StateMapping.type_VPLMtyp@PLMActionBase.state_SHARED");
			if (changeobjectId == null ||changeobjectId.isEmpty()){

				message="Cannot retreive the Change Object Id";
			}
			else{
				DomainObject changeObj =DomainObject.newInstance(context, changeobjectId);
				String changecurrent = changeObj.getInfo(context, "current");
				if (changecurrent != null && !changecurrent.isEmpty()) {
					// State names are compared ignoring case. Only the SHARED state blocks
					// propagation.
					if (changecurrent.equalsIgnoreCase(PropertyUtil.getSchemaProperty(attrShared))) {
						// The doubled backslash puts a backslash followed by n into the text, not
						// a line break.
						message="The Change Object is in "+changecurrent+" State.\\n Hence the Propagation is not allowed";
					}
				}
				else{
					message="Cannot retreive the Change Object Current State";
				}
			}
			return message;
		} catch (Exception exp) {
			throw exp;
		}

	}

}
