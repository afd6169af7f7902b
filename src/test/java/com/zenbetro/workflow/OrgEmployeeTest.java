/*
 * Checks OrgEmployee and OrgRole: ids come from consecutive values, and user names start with
 * "user" and are handed out again once released. A new employee has no password, equality follows
 * the id, and a role is linked to its employee and department as their child.
 */
package com.zenbetro.workflow;

import static org.junit.Assert.*;

import java.util.Arrays;
import java.util.Vector;

import org.junit.Test;

public class OrgEmployeeTest {

	@Test
	public void idsAndUserNamesComeFromTheOrganizationSequences() {
		OrgEmployee a = new OrgEmployee();
		OrgEmployee b = new OrgEmployee();
		assertEquals(a.getOrgID().longValue() + 1, b.getOrgID().longValue());

		// An empty vector lists no extra taken names. Releasing a's resources frees its name, so c
		// later receives it, while b, told a's name is taken, gets a different one and keeps it on
		// a second call.
		a.generateUniqueUserName(new Vector());
		String first = a.getUserName();
		assertTrue(first.startsWith("user"));
		a.releaseObjectRes();
		b.generateUniqueUserName(new Vector(Arrays.asList(new String[] { first })));
		String second = b.getUserName();
		assertFalse(second.equals(first));
		b.generateUniqueUserName(new Vector());
		assertEquals(second, b.getUserName());
		OrgEmployee c = new OrgEmployee();
		c.generateUniqueUserName(new Vector());
		assertEquals(first, c.getUserName());
	}

	@Test
	public void aNewEmployeeHasNoBuiltInPassword() {
		assertNull(new OrgEmployee().getPassword());
	}

	@Test
	public void equalWhenLoadedWithTheSameLargeId() {
		OrgEmployee a = new OrgEmployee();
		a.setOrgID(new Long(1000));
		OrgEmployee b = new OrgEmployee(a);
		b.setOrgID(new Long(1000));
		assertEquals(a, b);
		b.setOrgID(new Long(1001));
		assertFalse(a.equals(b));
	}

	@Test
	public void roleIsChildOfItsDepartmentAndEmployee() {
		OrgEmployee dept = new OrgEmployee();
		OrgEmployee empl = new OrgEmployee();
		OrgRole role = new OrgRole("Clerk");
		assertFalse(role.isChildOf(empl));
		assertEquals(0, role.getParentIDs().length);
		// The role counts as a child of both, yet getParentIDs lists only the department's id.
		role.setEmplID(new Long(empl.getOrgID().longValue()));
		role.setDeptOrgID(new Long(dept.getOrgID().longValue()));
		assertTrue(role.isChildOf(empl));
		assertTrue(role.isChildOf(dept));
		assertArrayEquals(new Long[] { dept.getOrgID() }, role.getParentIDs());
		assertFalse(role.isChildOf(new OrgEmployee()));
		assertEquals("", role.toString());
	}
}
