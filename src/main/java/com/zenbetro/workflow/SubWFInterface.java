package com.zenbetro.workflow;

import com.zenbetro.cad.NameId;

/**
 * Sub WF-блок - ссылается на другой WF.
 */
public interface SubWFInterface {

    /**
     * Возвращает идентификатор (имя и ID) вызываемого WF.
     */
    
    public NameId getSubWFID();
    
    /**
     * Устанавливает идентификатор (имя и ID) вызываемого WF.
     */
    
    public void setSubWFID( NameId subWFID);
 
}
