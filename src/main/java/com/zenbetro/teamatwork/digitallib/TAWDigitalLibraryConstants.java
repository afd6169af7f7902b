/*
 * Holds shared digital library codes: int delete modes, string IDs for fixed top-level categories,
 * and int file copy modes.
 */
package com.zenbetro.teamatwork.digitallib;

public interface TAWDigitalLibraryConstants {

    /**
     * Delete modes are numbered 0 to 2, and DELETE_MODE_ALL is 0, so an int field that was never
     * set reads as that mode.
     */
    public static final int DELETE_MODE_ALL = 0;
    public static final int DELETE_MODE_WITHOUT_ROOT = 1;
    public static final int DELETE_MODE_WITHOUT_SUBFOLDERS = 2;

    public static final String SYSTEM_CATEGORY_ID = "System_ID";
    public static final String GARBAGE_CATEGORY_ID = "Garbage_ID";
    public static final String ADDRESS_BOOK_CATEGORY_ID = "AddressBook_ID";
    public static final String USERS_CATEGORY_ID = "Users_ID";
    public static final String WORKFLOWS_CATEGORY_ID = "Workflows_ID";
    public static final String PROJECTS_CATEGORY_ID = "Projects_ID";
    public static final String ORGANIZATION_CATEGORY_ID = "Organization_ID";
    public static final String TEMP_CATEORY_ID = "Temp_ID";
    public static final String MESSAGE_CATEGORY_ID = "Messages_ID";
    public static final String COMPANY_CATEGORY_ID = "Company_ID";
    public static final String PUBLIC_CATEGORY_ID = "Public_ID";
    public static final String TEMPLATES_CATEGORY_ID = "Templates_ID";

    /**
     * Copy modes start at 1, so the values 1 and 2 also appear among the delete modes and the two
     * sets must not be mixed.
     */
    public static final int FILE_COPY_NONE = 1;
    public static final int FILE_COPY_LINK = 2;
    public static final int FILE_COPY_DUPLICATE = 3;
}
