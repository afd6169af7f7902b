/*
 * Rebuilds a diagram from a graph of trace tasks and links. Each task becomes a graphic object on
 * the document's base panel, and each link becomes a connector between two such objects. traceTask
 * and traceLink call each other: a task traces its links, and a link traces its target task. The
 * shared offsetX and offsetY fields move the placement point one stepY row lower per level of
 * depth and gapX to the right of the last traced target. findTask and findLink search what the
 * root node already holds, so a task or link reached twice is reused rather than rebuilt.
 */
package com.zenbetro.cad.trace;

import com.zenbetro.cad.CadController;
import com.zenbetro.cad.CadEnvironment;
import com.zenbetro.cad.CadObject;
import com.zenbetro.cad.CadTypeException;
import com.zenbetro.cad.ComponentController;
import com.zenbetro.cad.ControlGroup;
import com.zenbetro.cad.Link2;
import com.zenbetro.cad.ModelRegistry;
import com.zenbetro.cad.ObjectFactory;
import com.zenbetro.cad.SequenceStore;
import com.zenbetro.container.BaseObject;
import com.zenbetro.container.Connector;
import com.zenbetro.container.ContainerObject;
import com.zenbetro.container.ContainerPanel;
import com.zenbetro.container.GraphicsManager;
import com.zenbetro.model.data.CadDataModel;
import com.zenbetro.model.data.LinkDataModel;
import com.zenbetro.cad.operation.ComponentCreateOp;
import com.zenbetro.cad.operation.IndexedGraphOp;
import com.zenbetro.cad.operation.OperationHistory;

import java.util.Map;

import org.apache.commons.logging.Log;
import org.apache.commons.logging.LogFactory;

public class TraceCreator implements TraceBuilder
{
     /** The logging aware Log */
     protected Log log = LogFactory.getLog(getClass());
     /**
      * The document being filled; its type name is the key for every environment lookup made by
      * the constructor and createTask.
      */
     protected GraphicsManager document;
     private String key;
     private CadController session;
     private ModelRegistry objectStore;
     private ObjectFactory objectFactory;
     private SequenceStore settings;
     //default offsets
     private int gapX=200;
     private int stepY=150;
     /**
      * Placement point for the next created task; these persist across calls and across the
      * recursion, and nothing here resets them to zero.
      */
     private int offsetX = 0;
     private int offsetY = 0;
//-----------------------------------------------------------------------
     public TraceCreator(GraphicsManager doc,int gx,int sy)
     {
        document = doc;
        gapX=gx;
        stepY=sy;
        CadEnvironment env = CadEnvironment.getInstance();
        // The same key selects this document type's controller, model registry, object factory and
        // settings.
        key = doc.getTypeName();
        session = CadEnvironment.getInstance().getController(key);
        objectStore = CadEnvironment.getInstance().getModelRegistry(key);
        objectFactory = CadEnvironment.getInstance().getObjectFactory(key);
        settings = env.getSettings(key);
               
     }
//-----------------------------------------------------------------------
     public BaseObject traceTask(TraceTask tt)
     {
      if(tt == null) return null;

      log.trace(" --> Task "+" ID = "+tt.getId()+"  Name = "+tt.getName());
      BaseObject sgObj1;
      ContainerPanel mainPanel = document.getBasePanel();
 
     try
     {
         // A task whose id already matches a root child is returned as is, which is what stops the
         // recursion when links form a cycle.
         sgObj1 = findTask(tt.getId());
         if(sgObj1 == null)
         {
           // The recorded-command path is tried first; a null result drops to building the object
           // directly from the registered model.
           sgObj1 = createTask(tt.getLabel());
           if(sgObj1 == null)
           {
            CadObject cadObj = objectStore.findModel(tt.getLabel());
            if(cadObj != null) 
            {
              sgObj1 = (BaseObject )objectFactory.createObject(cadObj);
              sgObj1.setManager(document);
              sgObj1.setContainer(mainPanel.getContainerObject());
              document.firePropertyChange("SGObject",null,sgObj1); 
              // The fallback object is placed at the current offsets, the same point createTask
              // would use.
              sgObj1.setPosition(offsetX,offsetY);
              mainPanel.addObject(sgObj1);
              ComponentController objController = new ComponentController(cadObj);
              objController.addObject(sgObj1);
              // restoreObject finds the parent by the parent id, so it is set first.
              cadObj.setParentId(session.getRootNode().getId());
              session.restoreObject(objController);
              log.trace("--------------------");
              log.trace("objID = "+objController.getId()+"  Name = "+objController.getModel().getName());
              log.trace("compM = "+session.hashCode()+
                        "    mainC = "+session.getRootNode().getModel().getName()+
                        "   mainID = "+session.getRootNode().getId()+
                        "    mainC#"+session.getRootNode().hashCode());
              log.trace("stateX = "+offsetX+"  stateY = "+offsetY);
              log.trace("--------------------"); 
              sgObj1.getParams().firePropertyChange("Name","",cadObj.getName());
            } 
           }

           if(sgObj1 != null)
           {
            CadObject cObj = sgObj1.getObject(); 
            // Attributes are fetched with the model's own sequence id, before the next lines
            // overwrite that id with the task id.
            CadDataModel tModel = (CadDataModel )tt.getAttributes(cObj.getSequenceId());
            sgObj1.setObjectId(tModel.getName()); 
            cObj.readState(tModel); 
            cObj.setParentId(session.getRootNode().getId());
            // Giving the model the task id before its links are traced lets findTask find it if a
            // link leads back here, and lets traceLink record it as a link end.
            cObj.setSequenceId(tt.getId());
           }
           // Link targets are created one row lower and the step is undone afterwards, e.g. with
           // stepY 150 and offsetY 0 the targets land at y 150 and the caller's next sibling again
           // at y 0.
           offsetY += stepY;
          //trace links of the task
           Map params = tt.getParams();
           if(params != null)
           {
            // Links are traced in the key-set order of the parameter map; a null sgObj1 still
            // reaches traceLink, which then returns false.
            Object arr[] = params.keySet().toArray();
            for(int i=0; i< arr.length; i++)
             traceLink(sgObj1,(TraceLink )params.get(arr[i]));
           }
           offsetY -= stepY;
         }
         else log.trace("trace again --> "+sgObj1.getTypeName());
         return sgObj1;
     }
     catch(CadTypeException e)
     {
       log.error("Error tracing tasks ",e);
     }
     catch(SecurityException ex)
     {
      log.error("Security problem tracing tasks ",ex);
     }
     catch(Exception ex)
     {
      log.error("Error tracing tasks ",ex);
     }
     // Reached only after an exception was logged; callers treat null as "no object".
     return null;
   }
//-----------------------------------------------------------------------
// traces link
   public boolean traceLink(BaseObject sgObj1,TraceLink tlink)
    {
       if(tlink == null) return false;
       log.trace(" --> Link "+" ID = "+tlink.getId()+"  Name = "+tlink.getName());
       ContainerPanel mainPanel = document.getBasePanel();
       //get target object for link
       TraceTask ttask2 = tlink.findTarget(tlink.getTargetId());
       if(ttask2 == null)
       {
        log.error("Link "+" ID = "+tlink.getId()+"   to objID = "+tlink.getTargetId()+"  -->  no target object found");
        return false;
       }
      //check validity of objects
       if(sgObj1 == null)
       {
        log.error("Can't find  sgObj1 = "+sgObj1+"Link "+" ID = "+tlink.getId());
        return false;
       }
       // Tracing the target may create it (one row lower) or return the existing object when it
       // was traced before.
       BaseObject sgObj2 = traceTask(ttask2);
       if(sgObj2 == null)
       {
        log.error("Can't find  sgObj2 = "+sgObj2+"Link "+" ID = "+tlink.getId());
        return false;
       }
       // The next task is placed right of this target, e.g. a target at x 300 with gapX 200 moves
       // offsetX to 500.
       offsetX = sgObj2.getX()+gapX;
     //Check if this link already exists
       Connector link = findLink(tlink.getSourceId(),tlink.getTargetId());
       if(link != null) return true;
    //create link 
       Link2 cLink=null;
       try
        {
         cLink = (Link2 )objectStore.findModel(tlink.getLabel());
         if(cLink != null)
         {
          
          LinkDataModel lModel = (LinkDataModel )tlink.getAttributes(cLink.getSequenceId());
          // Both end ids are the task ids that traceTask stored as sequence ids, which is what
          // findLink later compares.
          lModel.setConnectObjId1(sgObj1.getObject().getSequenceId());
          lModel.setConnectObjId2(sgObj2.getObject().getSequenceId());
          //Запоминаем параметры 
          cLink.readState(lModel);
          cLink.setParentId(session.getRootNode().getId());   
         //чистим связи
          cLink.getFirstConnector().getPartnerConnector().clearConnections();
          cLink.getSecondConnector().getPartnerConnector().clearConnections(); 
          link = (Connector )objectFactory.createObject(cLink);
         //соединяем
          boolean chk1 = link.connectFirst(sgObj1,sgObj1.getConnectPoint());
          boolean chk2 = link.connectSecond(sgObj2,sgObj2.getConnectPoint());
          //восстанавливаем параметры
          cLink.validateState(lModel);
          link.setManager(document);
          link.setContainer(mainPanel.getContainerObject());
          document.firePropertyChange("SGObject",null,link);

          log.trace("Link = "+link.getTypeName()+"   conn1 = "+chk1+"   conn2 = "+chk2);
          link.initialize();

          mainPanel.addObject(link);

          ComponentController objController = new ComponentController(cLink);
          objController.addObject(link);

          session.restoreObject(objController);

          link.finish();
         }
       }
      catch(CadTypeException e)
      {
        log.error("Error tracing links in WFTraceCreator",e);
      }
      catch(Exception ex)
      {
       log.error("Error tracing links in WFTraceCreator",ex);
      }
      // True also when no link model matches the label or creation throws; false comes only from
      // the three early checks.
      return true;
    }
//-----------------------------------------------------------------------
// searches for task by ID
    public BaseObject findTask(int id)
    {
      // Scans only the root node's direct children and matches the model's sequence id, which
      // traceTask set to the task id, against id. Returns the first graphic object of the match.
      ControlGroup mf = session.getRootNode();
      for(int i=0; i < mf.getChildCount(); i++)
      {
        ComponentController main = mf.getChild(i);
            if(main.getModel().getSequenceId() == id)
            return (BaseObject)main.getObject(0);
      }    
      return null;
    }
//-----------------------------------------------------------------------
// searches for link by tasks ID
    public Connector findLink(int id1, int id2)
    {
      // Only Link2 children are checked; the sequence ids (task ids) of both ends' owners are
      // compared with the ids in either order.
      ControlGroup mf = session.getRootNode();
      for(int i=0; i < mf.getChildCount(); i++)
      {
        ComponentController main = mf.getChild(i);
        CadObject o = main.getModel();
        if(o instanceof Link2)
        {
          Link2 link = (Link2 )o;
          CadObject obj1 = 
           link.getFirstConnector().getPartnerConnector().getOwner();
          CadObject obj2 = 
           link.getSecondConnector().getPartnerConnector().getOwner();

          int check1=0;
          int check2=0;
          check1 = (int)obj1.getSequenceId();
          check2 = (int)obj2.getSequenceId();
        
          if((check1 == id1 && check2 == id2)  ||
             (check2 == id1 && check1 == id2))
          return (Connector )main.getObject(0);
        }
       }    
     return null;
    }
//-----------------------------------------------------------------------
  private BaseObject createTask(String pName) //Begin Create SG objects
  {
   // The local session hides the field of the same name but is looked up with the same key.
   CadEnvironment env = CadEnvironment.getInstance();
   ContainerObject folder = document.getActivePanel().getContainerObject();
   CadController session = env.getController(key);
   OperationHistory history = env.getHistory(key);

   BaseObject returnObject=null;
   ComponentCreateOp opObject;
   IndexedGraphOp opGraph;

  try
  {
   //создаем и добавляем в комманды и контейнер новый объект
   opObject = session.createCommand(pName,folder.getModel().getSequenceId());
   // A null command yields null, which makes traceTask fall back to building from the model
   // registry.
   if(opObject == null) return null;
   opGraph  = new IndexedGraphOp(document);
   // A failed prepare or setParameters is turned into an exception so the catch block logs it and
   // cancels the history.
   if(!opGraph.prepare(new Object[]{opObject.getObject(),folder}))
   throw new Exception("Failed at prepare operation.");

   BaseObject theNewObject = opGraph.getObject();
   boolean inlinedObject = theNewObject.isInline();
    if(!opGraph.setParameters(new Object[]{ opObject.getObject(),new Integer(offsetX),
             new Integer(offsetY)}))
     throw new Exception("Failed at begin operation.");

   // The inline flag is passed as 1 or 0 in the third slot alongside the placement offsets.
   boolean canBeInserted = opGraph.apply(new int[]{ offsetX, offsetY, inlinedObject ? 1 : 0});

   // Both operations are added before the insertability check, so a failure there cancels them
   // together instead of leaving one recorded.
   history.begin(); 
   history.add(opObject);
   history.add(opGraph);
   if(!canBeInserted)
    throw new Exception("Failed at finish operation.");


    session.notifyObjectChanged(opGraph.getView(),opObject.getObject());
    history.commit();

   returnObject = theNewObject;
  }
  catch(Exception ex)
  {
   log.error("SG = "+pName+"  creation failure!",ex); 
   // Cancel runs for every caught exception, including those thrown before history.begin.
   history.cancel();
   returnObject = null;
  }
  return returnObject;
 } //End CreateSG
}
