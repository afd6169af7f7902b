/*
 * Groups shared constants for the database layer: script-context bit flags, log table and column
 * names, log context, action and result codes, sentinel employee IDs, and arrays listing the valid
 * codes. The only code that runs is interface initialization, which fills logResultTypes and reads
 * the line separator.
 */
package com.zenbetro.taw.derby;

public interface TawDBConstants {
    
    /**
     * Each script context is a distinct power of two, so contexts can be OR-ed into one mask and
     * tested with AND; for example TASK_ACTIVATE | TASK_COMPLETE is 6, and 6 & 4 is nonzero.
     */
    int SCRIPTS_CONTEXT_GENERAL = 1;
    int SCRIPTS_CONTEXT_TASK_ACTIVATE = 2;
    int SCRIPTS_CONTEXT_TASK_COMPLETE = 4;
    int SCRIPTS_CONTEXT_PROJECT_START = 8;
    int SCRIPTS_CONTEXT_PROJECT_COMPLETE = 16;
    int SCRIPTS_CONTEXT_LINK_ACTIVATE = 32;
    
    // Logs
    String LOGS_TABLE = "Logs";
    String LOGS_COLUMN_USERID = "USER_ID";
    String LOGS_COLUMN_TIME = "TIME";
    String LOGS_COLUMN_TYPE = "ACTION_TYPE";
    String LOGS_COLUMN_CONTEXT = "CONTEXT";
    String LOGS_COLUMN_PRJ_ID = "PROJECT_ID";
    String LOGS_COLUMN_TASK_ID = "TASK_ID";
    String LOGS_COLUMN_ACTION = "ACTION";
    String LOGS_COLUMN_RESULT = "RESULT";
    String LOGS_COLUMN_RESULT_TYPE = "RESULT_TYPE";
    
    int LOGS_CONTEXT_SERVER = 1;
    int LOGS_CONTEXT_PROJECT = 2;
    int LOGS_CONTEXT_TASK = 3;
    
    /**
     * Action codes are not contiguous: they run 1 to 14, then 30, then 100 to 102, so an array
     * cannot be sized by the largest code; logActionTypes lists them instead.
     */
    int LOGS_TYPE_START_PROJECT = 1;
    int LOGS_TYPE_STOP_PROJECT = 2;
    int LOGS_TYPE_COMPLETE_PROJECT = 3;
    int LOGS_TYPE_START_DIRECT_TASK = 4;
    int LOGS_TYPE_START_PROJECT_DIRECT_TASK = 5;
    int LOGS_TYPE_START_TASK = 6;
    int LOGS_TYPE_STOP_TASK = 7;
    int LOGS_TYPE_COMPLETE_TASK = 8;
    int LOGS_TYPE_HOLD_TASK = 9;
    int LOGS_TYPE_UNHOLD_TASK = 10;
    int LOGS_TYPE_UNDO_TASK = 11;
    int LOGS_TYPE_ASSIGN_TASK = 12;
    int LOGS_TYPE_UPDATE_TASK = 13;
    int LOGS_TYPE_ASSIGN_ROLE = 14;
    int LOGS_TYPE_CREATE_CCPM_HISTORY = 30;
    int LOGS_TYPE_START_SERVER = 100;
    int LOGS_TYPE_STOP_SERVER = 101;
    int LOGS_TYPE_RESTART_SERVER = 102;
    
    int LOGS_RESULT_OK = 0;
    int LOGS_RESULT_FAILED_HANDLED = 1;
    int LOGS_RESULT_FAILED_UNHANDLED = 2;
    
    String unknownResult = "Executing command...";
    String okResult = "OK.";
    
    /**
     * Sentinel employee IDs are negative and distinct from each other.
     */
    int notIntegerEmpID = -1;
    int unknownEmpID = -2;
    int systemEmpID = -3;
    
    /**
     * Lists all 18 action codes in declaration order; a new LOGS_TYPE code must also be added here
     * to appear in it.
     */
    int[]   logActionTypes = { 
                            LOGS_TYPE_START_PROJECT, 
                            LOGS_TYPE_STOP_PROJECT,
                            LOGS_TYPE_COMPLETE_PROJECT,
                            LOGS_TYPE_START_DIRECT_TASK, 
                            LOGS_TYPE_START_PROJECT_DIRECT_TASK,
                            LOGS_TYPE_START_TASK,
                            LOGS_TYPE_STOP_TASK,
                            LOGS_TYPE_COMPLETE_TASK,
                            LOGS_TYPE_HOLD_TASK,
                            LOGS_TYPE_UNHOLD_TASK,
                            LOGS_TYPE_UNDO_TASK,
                            LOGS_TYPE_ASSIGN_TASK,
                            LOGS_TYPE_UPDATE_TASK,
                            LOGS_TYPE_ASSIGN_ROLE,
                            LOGS_TYPE_CREATE_CCPM_HISTORY,
                            LOGS_TYPE_START_SERVER,
                            LOGS_TYPE_STOP_SERVER,
                            LOGS_TYPE_RESTART_SERVER
                        };
    
    int[]   logResultTypes = createLogResultTypes();
    
    int[] logContexts = { 
                            LOGS_CONTEXT_SERVER, 
                            LOGS_CONTEXT_PROJECT, 
                            LOGS_CONTEXT_TASK         
                        };

    /**
     * Sizes the array as the highest result code plus one, which is 3, and stores each code at its
     * own index, giving {0, 1, 2}; this holds only while result codes run contiguously from zero.
     */
    static int[] createLogResultTypes(){
        int[] result = new int[LOGS_RESULT_FAILED_UNHANDLED+1];
        result[LOGS_RESULT_OK] = LOGS_RESULT_OK;
        result[LOGS_RESULT_FAILED_HANDLED] = LOGS_RESULT_FAILED_HANDLED;
        result[LOGS_RESULT_FAILED_UNHANDLED] = LOGS_RESULT_FAILED_UNHANDLED;        
        return result;
    }
    
    /**
     * Read once, when the interface is initialized.
     */
    String newLine = System.getProperty("line.separator");
    
    String TAB_TEMPLATES_TABLE = "TAB_TEMPLATES";
    String TAB_RECORDS_TABLE = "TAB_RECORDS";
    String TR_TAB_ID = "TAB_ID";
    String AT_ID = "ID";
}
