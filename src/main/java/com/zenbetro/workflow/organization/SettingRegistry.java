package com.zenbetro.workflow.organization;

import java.util.HashMap;

/**
 * The kinds of per-employee settings: the workflows (id to name) the employees can be included
 * in or excluded from. Whoever lists, renames or deletes workflows keeps this map current.
 */
public class SettingRegistry {

    private static HashMap settingTypes = new HashMap();

    public static HashMap getSettingTypes() {
        return settingTypes;
    }
}
