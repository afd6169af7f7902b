package com.zenbetro.workflow;

import com.zenbetro.cad.Pair_Name_ID;

/**
 * Sub WF-блок - ссылается на другой WF.
 */
public interface SubWFInterface {

    /**
     * Возвращает идентификатор (имя и ID) вызываемого WF.
     */
    
    public Pair_Name_ID getSubWFID();
    
    /**
     * Устанавливает идентификатор (имя и ID) вызываемого WF.
     */
    
    public void setSubWFID( Pair_Name_ID subWFID);
 
}
