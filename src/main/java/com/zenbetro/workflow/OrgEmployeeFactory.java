package com.zenbetro.workflow;

/**
 * Names of the employee factory: the security role that marks a partner (company) account, which
 * employees never hold and partners always do.
 */
public class OrgEmployeeFactory {

    public static String partnerRole = "partner";
}
