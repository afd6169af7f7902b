/*
 * Defines constants for typing digital library elements: bit flags that select element kinds, the
 * name and language of a type definition, attribute keys and their string values, tag strings for
 * system categories, and resource-string keys for those categories.
 */
package com.zenbetro.teamatwork.digitallib.types;

public interface TawDLTypeConstants {

	// TAW DL Type Figure mask
	public static final int FOLDERS = 0x0000001;
	/**
	 * Each kind holds its own bit (FOLDERS 1, then 2, 4, 8, 16), so kinds combine with | into one
	 * mask and are tested with &.
	 */
	public static final int RESOURCES = 0x0000002;
	public static final int EXTERNAL_LINKS = 0x0000004;
	public static final int INTERNAL_LINKS = 0x0000008;
	public static final int ISSUES = 0x0000010;
	/**
	 * ALL is 0x1F, the OR of all five kind bits: 1+2+4+8+16 = 31. A new kind bit would have to be
	 * added here and to NOT_FOLDERS.
	 */
	public static final int ALL = 0x0000001F;
	/**
	 * NOT_FOLDERS is 0x1E = 30, which is ALL with the FOLDERS bit cleared, that is ALL & ~FOLDERS.
	 */
	public static final int NOT_FOLDERS = 0x0000001E;

	// TAW Type Definitions
	public static final String TYPE_NAME = "TAWSystemType2";
	public static final String ATTRIBUTE_LANGUAGE = "UK";

	// Attribute keys
	public static final String TYPE_ATTRIBUTE = "type";
	public static final String READ_ATTRUIBUTE = "read";
	public static final String WRITE_ATTRIBUTE = "write";
	public static final String RESOURCE_STRING_ATTRIBUTE = "res_string";
	public static final String TAG_ATTRIBUTE = "tag";
	public static final String PARAMS_ATTRIBUTE = "params";

	// Attribute vauels
	public static final String SYSTEM = "system";
	/**
	 * These are values for the attribute keys above; as Strings they must be compared with equals,
	 * not ==.
	 */
	public static final String HIDDEN = "hidden";
	public static final String NORMAL = "normal";

	// TAG System caregory names
	public static final String TAG_CAT_EVENTS = "employee_events";
	/**
	 * Matching must use whole-string equality, because employee_messages is a prefix of the inbox
	 * and outbox tags.
	 */
	public static final String TAG_CAT_EMPLOYEE_MESSAGES = "employee_messages";
	public static final String TAG_CAT_EMPLOYEE_INBOX = "employee_messages_inbox";
	public static final String TAG_CAT_EMPLOYEE_OUTBOX = "employee_messages_outbox";
	public static final String TAG_CAT_EMPLOYEE_DOCUMENTS = "employee_documents";
	public static final String TAG_CAT_EMPLOYEE = "employee_category";
	public static final String TAG_CAT_DEPARTMENT = "department_category";
	public static final String TAG_CAT_PROJECT = "project_category";
	public static final String TAG_CAT_MESSAGE_DOCUMENTS = "message_documents";
	public static final String TAG_CAT_EMPLOYEE_SENT_TASKS = "sent_tasks";
	public static final String TAG_CAT_PROJECT_RESULTS = "project_results";
	/**
	 * Each tag from here to TAG_CAT_TEMP has a RESOURCE_CAT_ counterpart below and a category ID
	 * constant in TAWDigitalLibraryConstants.
	 */
	public static final String TAG_CAT_GARBAGE = "garbage";
	public static final String TAG_CAT_PROJECTS = "projects";
	public static final String TAG_CAT_WORKFLOWS = "workflows";
	public static final String TAG_CAT_ORGANIZATION = "organization";
	public static final String TAG_CAT_USERS = "users";
	public static final String TAG_CAT_ADDRESS_BOOK = "address_book";
	public static final String TAG_CAT_MESSAGES = "messages";
	public static final String TAG_CAT_COMPANY = "company";
	public static final String TAG_CAT_PUBLIC = "public";
	public static final String TAG_CAT_FOLDER_TEMPLATES = "folder_templates";
	public static final String TAG_CAT_TEMP = "temp";

	// Resource Strings
	public static final String RESOURCE_CAT_EVENTS = "taw.dl.system.employeeEventsCategory";
	/**
	 * Not every tag has a resource key: TAG_CAT_EMPLOYEE, TAG_CAT_DEPARTMENT and TAG_CAT_PROJECT
	 * have none.
	 */
	public static final String RESOURCE_CAT_EMPLOYEE_MESSAGES = "taw.dl.system.employeeMessagesCategory";
	public static final String RESOURCE_CAT_EMPLOYEE_INBOX = "taw.dl.system.employeeInboxCategory";
	public static final String RESOURCE_CAT_EMPLOYEE_OUTBOX = "taw.dl.system.employeeOutboxCategory";
	public static final String RESOURCE_CAT_EMPLOYEE_DOCUMENTS = "taw.dl.system.employeeDocumentsCategory";
	public static final String RESOURCE_CAT_EMPLOYEE_SENT_TASKS = "taw.dl.system.employeeSentTasksCategory";
	public static final String RESOURCE_CAT_PROJECT_RESULTS = "taw.dl.system.projectResultsCategory";
	public static final String RESOURCE_CAT_MESSAGE_DOCUMENTS = "taw.dl.system.messageDocumentsCategory";
	/**
	 * RESOURCE_CAT_TAW and RESOURCE_CAT_TAW_DEMO have no TAG_CAT_ counterpart.
	 */
	public static final String RESOURCE_CAT_TAW = "taw.dl.system.TAW_Category";
	public static final String RESOURCE_CAT_TAW_DEMO = "taw.dl.system.TAW_DEMO_Category";
	// Main TAW Root Categories
	public static final String RESOURCE_CAT_GARBAGE = "taw.dl.system.garbageCategory";
	/**
	 * All resource keys share the taw.dl.system. prefix and differ only in their last segment.
	 */
	public static final String RESOURCE_CAT_PROJECTS = "taw.dl.system.projectsCategory";
	public static final String RESOURCE_CAT_WORKFLOWS = "taw.dl.system.workflowsCategory";
	public static final String RESOURCE_CAT_ORGANIZATION = "taw.dl.system.organizationCategory";
	public static final String RESOURCE_CAT_USERS = "taw.dl.system.usersCategory";
	public static final String RESOURCE_CAT_ADDRESS_BOOK = "taw.dl.system.addressBookCategory";
	public static final String RESOURCE_CAT_MESSAGES = "taw.dl.system.messagesCategory";
	public static final String RESOURCE_CAT_COMPANY = "taw.dl.system.companyCategory";
	public static final String RESOURCE_CAT_PUBLIC = "taw.dl.system.publicCategory";
	public static final String RESOURCE_CAT_TEMP = "taw.dl.system.tempCategory";
	public static final String RESOURCE_CAT_FOLDER_TEMPLATES = "taw.dl.system.folderTemplatesCategory";

	// System resource ID
	public static final String RESOURCE_CAT_ROOT = "taw.dl.system.libraryRootCategory";

}
