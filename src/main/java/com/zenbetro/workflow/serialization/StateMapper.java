/*
 * Converts a workflow state's settings to and from the map form of a CAD data model. These are the
 * outgoing transition groups, priority, term, department and employee ids, description, ok flag,
 * sub-workflow, state type and a set of named results. Transition groups and results are written
 * as inner maps under numbered keys, and every key name comes from keyNamesForVersion for the
 * model's version. fromMap converts each part in its own step, so one malformed value is logged
 * while the other values still load.
 */
package com.zenbetro.workflow.serialization;

import com.zenbetro.model.data.CadDataModel;
import com.zenbetro.workflow.StateResult;

import java.util.Comparator;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;
import java.util.Set;
import java.util.TreeSet;

public class StateMapper extends CadDataModel {
    private static final String OUT_GROUPS_KEY = "outGrs";
    private static final String OUT_GROUP_KEY = "outGr";
    private static final String GROUP_NAME_KEY = "grName";
    private static final String GROUP_KEY_KEY = "grKey";
    private static final String PRIORITY_KEY = "prior";
    private static final String TERM_KEY = "term";
    private static final String DEP_ID_KEY = "depID";
    private static final String EMPL_ID_KEY = "emplID";
    private static final String DESCR_KEY = "descr";
    private static final String OK_STATE_KEY = "okSt";
    private static final String SUB_WF_KEY = "subWF";
    private static final String STATE_TYPE_KEY = "stateType";
    private static final String STATE_RESULTS_KEY = "stateResults";
    private static final String RESULT_KEY = "result";
    private static final String RESULT_NAME_KEY = "resultName";
    private static final String RESULT_ID_KEY = "resultID";

    /**
     * Maps a transition group name to its group key.
     */
    private Map outTransitionGroups;
    private int priority;
    private String term = "";
    private Long depId;
    private Long emplId;
    private String descr = "";
    private boolean okState;
    private String subWorkflow = "";
    private String stateType = "";
    /**
     * Holds StateResult objects; fromMap fills it as a TreeSet ordered by result name.
     */
    private Set stateResults;

    /**
     * Both collections start null, so toMap leaves them out of the map until a setter or fromMap
     * provides them.
     */
    public StateMapper() {
        outTransitionGroups = null;
        stateResults = null;
    }

    @SuppressWarnings("unchecked")
	@Override
    public Map toMap() {
        Map map = super.toMap();
        Map keyNames = keyNamesForVersion(getVersion());

        // Each group becomes an inner map holding its name and key, stored under the group key
        // name plus "_" and its position in keySet order. With the default names, a single entry
        // "A" mapped to 3 is written as "outGr_0" = {"grName" = "A", "grKey" = 3}.
        if (outTransitionGroups != null) {
            Map outGrs = new HashMap();
            Object names[] = outTransitionGroups.keySet().toArray();
            Map outEntry;

            for (int i = 0; i < names.length; i++) {
                outEntry = new HashMap();
                outEntry.put(keyNames.get(GROUP_NAME_KEY), names[i]);
                outEntry.put(keyNames.get(GROUP_KEY_KEY),
                             outTransitionGroups.get(names[i]));
                outGrs.put(keyNames.get(OUT_GROUP_KEY) + "_" + i, outEntry);
            }

            map.put(keyNames.get(OUT_GROUPS_KEY), outGrs);
        }

        // Priority and the ok flag are boxed, and the remaining values go in as stored, so a null
        // string or id set through a setter is written as null.
        map.put(keyNames.get(PRIORITY_KEY), new Integer(getPriority()));
        map.put(keyNames.get(TERM_KEY), getTerm());
        map.put(keyNames.get(DEP_ID_KEY), getDepId());
        map.put(keyNames.get(EMPL_ID_KEY), getEmplId());
        map.put(keyNames.get(DESCR_KEY), getDescr());

        map.put(keyNames.get(OK_STATE_KEY), new Boolean(isOkState()));
        map.put(keyNames.get(SUB_WF_KEY), getSubWorkflow());
        map.put(keyNames.get(STATE_TYPE_KEY), getStateType());

        if ( stateResults != null ) {
            Map stateResultsM = new HashMap();

            int counter = 0;
            for ( Iterator iter = stateResults.iterator(); iter.hasNext(); counter++ ) {
                StateResult stateResult = (StateResult) iter.next();

                String stateResultName = stateResult.getName();
                // The result's database id is written as text; fromMap parses it back with
                // Long.parseLong.
                String stateResultDbId = stateResult.getDbId() + "";

                Map outEntry = new HashMap();
                outEntry.put(keyNames.get(RESULT_NAME_KEY), stateResultName);
                outEntry.put(keyNames.get(RESULT_ID_KEY), stateResultDbId);

                // A running counter numbers the results, so a set of two yields "result_0" and
                // "result_1" under the default names.
                stateResultsM.put(keyNames.get(RESULT_KEY) + "_" + counter, outEntry);
            }
            map.put(keyNames.get(STATE_RESULTS_KEY), stateResultsM);
        }
        return map;
    }

    @SuppressWarnings("null")
	@Override
    public void fromMap(Map map) {
        super.fromMap(map);
        Map keyNames = keyNamesForVersion(getVersion());

        try {
            Map outGrs = (Map) map.get(keyNames.get(OUT_GROUPS_KEY));

            if (outGrs != null) {
                outTransitionGroups = new HashMap();

                // Only the inner maps are used; the numbered outer keys are ignored, so the
                // numbering written by toMap does not matter here.
                Object names[] = outGrs.keySet().toArray();
                Map inStates;

                for (int i = 0; i < names.length; i++) {
                    inStates = (Map) outGrs.get(names[i]);
                    // A group name seen twice keeps the key read last.
                    outTransitionGroups.put(inStates.get(keyNames.get(GROUP_NAME_KEY)),
                                            inStates.get(keyNames.get(GROUP_KEY_KEY)));
                }
            }
        } catch (Exception e) {
            log.error("Failed to load outTransitionGroups", e);
        }

        // Raw values are fetched up front and converted later, each behind its own null check.
        // Apart from the ok flag, a missing key leaves the current field value.
        Object priority = map.get(keyNames.get(PRIORITY_KEY));
        Object term = map.get(keyNames.get(TERM_KEY));
        Object depID = map.get(keyNames.get(DEP_ID_KEY));
        Object emplID = map.get(keyNames.get(EMPL_ID_KEY));
        Object descr = map.get(keyNames.get(DESCR_KEY));
        Object okState = map.get(keyNames.get(OK_STATE_KEY));
        Object subWorkFlow = map.get(keyNames.get(SUB_WF_KEY));
        Object stateType = map.get(keyNames.get(STATE_TYPE_KEY));
        log.trace("Load    wfState = " + getName() + "   depID = " + depID +
                  "   empID = " + emplID + "   term = " + term + "   descr = " +
                  descr);
        log.trace("sMap = " + map );
        
        try {
            Object ob = map.get(keyNames.get(STATE_RESULTS_KEY));
            // Results are rebuilt only when the stored value is a map; otherwise stateResults
            // keeps whatever it held.
            if ( ob != null && ob instanceof Map ) {
                Map stateResultMap = (Map) ob;
              
                // Orders results by name. Because a TreeSet treats a comparison of zero as
                // equality, two results with the same name keep only the one added first.
                Comparator c = new Comparator() {
                    
                    @Override
                    public int compare(Object o1, Object o2) {
                        String s1 = ((StateResult) o1).getName();
                        String s2 = ((StateResult) o2).getName();
                        
                        return s1.compareTo(s2);
                    }
                };
                
                stateResults = new TreeSet(c);
                
                Object names[] = stateResultMap.keySet().toArray();
                Map resultData;

                for (int i = 0; i < names.length; i++) {
                    resultData = (Map) stateResultMap.get(names[i]);
                
                    // A missing name or id throws and is logged by the catch below. This ends the
                    // loop with only the results read so far in the set.
                    String name = resultData.get(keyNames.get(RESULT_NAME_KEY)).toString();
                    String dbId = resultData.get(keyNames.get(RESULT_ID_KEY)).toString();
                    
                    StateResult tmp = new StateResult(name);
                    tmp.setDbId(Long.parseLong(dbId));
                    
                    stateResults.add( tmp );
                }
            }
        } catch (Exception e) {
            log.error("Failed to load stateResultMap    " + getName(), e);
        }

        try {
            // A non-numeric priority is logged and leaves the previous priority, which is 0 for a
            // new object.
            if (priority != null) {
                setPriority(Integer.parseInt(priority.toString()));
            }
        } catch (NumberFormatException e) {
            log.error("Failed to load stateParams", e);
        }

        // term, descr may be null
        if (term != null) {
            setTerm(term.toString());
        }

        try {
            if (depID != null) {
                setDepId(Long.valueOf(Long.parseLong(depID.toString())));
            }
        } catch (NumberFormatException e) {
            log.error("Failed to load stateParams", e);
        }

        try {
            // Parsed to a long and boxed to Long for the setter; as with the department id, a bad
            // value is logged and the field is kept.
            if (emplID != null) {
                setEmplId(Long.parseLong(emplID.toString()));
            }
        } catch (NumberFormatException e) {
            log.error("Failed to load stateParams", e);
        }

        if (descr != null) {
            setDescr(descr.toString());
        }

        try {
            // Any text other than "true", in any letter case, gives false. A missing key gives
            // true, so a state with no stored flag counts as ok.
            if (okState != null) {
                setOkState(Boolean.valueOf(okState.toString()));
            } else {
                setOkState(true);
            }
        } catch (NumberFormatException e) {
            log.error("Failed to load stateParams", e);
        }

        if (subWorkFlow != null) {
            setSubWorkflow(subWorkFlow.toString());
        }

        if (stateType != null) {
            setStateType(stateType.toString());
        }
    }

    public Map getOutTransitionGroups() {
        return outTransitionGroups;
    }

    public int getPriority() {
        return priority;
    }

    public String getTerm() {
        return term;
    }

    public Long getDepId() {
        return depId;
    }

    public Long getEmplId() {
        return emplId;
    }

    public String getDescr() {
        return descr;
    }

    public boolean isOkState() {
        return okState;
    }

    public String getSubWorkflow() {
        return subWorkflow;
    }

    public String getStateType() {
        return stateType;
    }

    public void setOutTransitionGroups(Map outTransitionGroups) {
        this.outTransitionGroups = outTransitionGroups;
    }

    public void setPriority(int priority) {
        this.priority = priority;
    }

    public void setTerm(String term) {
        this.term = term;
    }

    public void setDepId(Long depId) {
        this.depId = depId;
    }

    public void setEmplId(Long emplId) {
        this.emplId = emplId;
    }

    public void setDescr(String descr) {
        this.descr = descr;
    }

    public void setOkState(boolean okState) {
        this.okState = okState;
    }

    public void setSubWorkflow(String subWorkflow) {
        this.subWorkflow = subWorkflow;
    }

    public void setStateType(String stateType) {
        this.stateType = stateType;
    }

    public Set getStateResults() {
        return stateResults;
    }

    public void setStateResults(Set stateResults) {
        this.stateResults = stateResults;
    }

    public static Map keyNamesForVersion(String version) {
        // Builds a fresh map holding only this class's key names, without entries from the base
        // class. Version "2.0Pro" gets abbreviated names such as "pr" for priority, and others use
        // the constant names. The version must not be null.
        Map m = new HashMap();

        if (version.equals("2.0Pro")) {
            m.put(OUT_GROUPS_KEY, "oGs");
            m.put(OUT_GROUP_KEY, "oG");
            m.put(GROUP_NAME_KEY, "gN");
            m.put(GROUP_KEY_KEY, "gK");
            m.put(PRIORITY_KEY, "pr");
            m.put(TERM_KEY, "t");
            m.put(DEP_ID_KEY, "dID");
            m.put(EMPL_ID_KEY, "eID");
            m.put(DESCR_KEY, "des");
            m.put(OK_STATE_KEY, "okS");
            m.put(SUB_WF_KEY, "sWF");
            m.put(STATE_TYPE_KEY, "sTy");
            m.put(STATE_RESULTS_KEY, "sRes");
            m.put(RESULT_KEY, "sRe");
            m.put(RESULT_NAME_KEY, "sRn");
            m.put(RESULT_ID_KEY, "sRid");
        } else {
            m.put(OUT_GROUPS_KEY, OUT_GROUPS_KEY);
            m.put(OUT_GROUP_KEY, OUT_GROUP_KEY);
            m.put(GROUP_NAME_KEY, GROUP_NAME_KEY);
            m.put(GROUP_KEY_KEY, GROUP_KEY_KEY);
            m.put(PRIORITY_KEY, PRIORITY_KEY);
            m.put(TERM_KEY, TERM_KEY);
            m.put(DEP_ID_KEY, DEP_ID_KEY);
            m.put(EMPL_ID_KEY, EMPL_ID_KEY);
            m.put(DESCR_KEY, DESCR_KEY);
            m.put(OK_STATE_KEY, OK_STATE_KEY);
            m.put(SUB_WF_KEY, SUB_WF_KEY);
            m.put(STATE_TYPE_KEY, STATE_TYPE_KEY);
            m.put(STATE_RESULTS_KEY, STATE_RESULTS_KEY );
            m.put(RESULT_KEY, RESULT_KEY );
            m.put(RESULT_NAME_KEY, RESULT_NAME_KEY );
            m.put(RESULT_ID_KEY, RESULT_ID_KEY );
        }

        return m;
    }
}
