/*
 * Stand-in for the product's server, which can't be had. It opens an RMI registry on localhost
 * (port: system property taskserver.port, default 1099), binds one LoginServer as "CadLogin" and
 * "EmpLogin", checks logins against a few demo users made in code (anna/anna, bob/bob; carl is
 * disabled) and hands each login a UserSession over in-memory maps of employees, departments,
 * tasks, notes, parameters, workflows with their diagrams, the work calendar, digital-library
 * documents and object types.
 * Nothing is stored on disk.
 * Start: java -cp target/classes taskserver.TaskServer
 */
package taskserver;

import com.zenbetro.organization.structure.Employee;
import com.zenbetro.security.BasePermission;
import com.zenbetro.security.login.InvalidUserNameException;
import com.zenbetro.security.login.UserIsDisabledException;
import com.zenbetro.security.rmi.LoginServer;
import com.zenbetro.workflow.baseobjects.ExtendedTask;
import com.zenbetro.workflow.baseobjects.Link;
import com.zenbetro.workflow.baseobjects.Note;
import com.zenbetro.workflow.baseobjects.State;
import com.zenbetro.workflow.templates.WFParameter;

import java.awt.Color;
import java.awt.Font;
import java.awt.Graphics2D;
import java.awt.image.BufferedImage;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.net.InetAddress;
import java.net.ServerSocket;
import java.rmi.NoSuchObjectException;
import java.rmi.RemoteException;
import java.rmi.registry.LocateRegistry;
import java.rmi.registry.Registry;
import java.rmi.server.RMIServerSocketFactory;
import java.rmi.server.UnicastRemoteObject;
import java.security.Permission;
import java.util.Calendar;
import java.util.Date;
import java.util.GregorianCalendar;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;
import java.util.Vector;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.atomic.AtomicInteger;

import javax.imageio.ImageIO;
import javax.security.auth.login.FailedLoginException;
import javax.security.auth.login.LoginException;

public class TaskServer implements LoginServer, RMIServerSocketFactory
{
	static final String HOST = "localhost";

	/** A login with its employee record. */
	static class User
	{
		String password;
		boolean enabled = true;
		boolean external;
		Employee employee;
		String department;
		BasePermission[] permissions;
		Date since = new Date();

		boolean implies(Permission p)
		{
			for (int i = 0; i < permissions.length; i++)
				if (permissions[i].implies(p))
					return true;
			return false;
		}
	}

	final Map users = new ConcurrentHashMap(); // user name -> User
	final Map departments = new ConcurrentHashMap(); // id -> name
	final Map parents = new ConcurrentHashMap(); // department id -> parent id
	final Map tasks = new ConcurrentHashMap(); // "project:task" -> ExtendedTask
	final Map notes = new ConcurrentHashMap(); // project id -> Vector of Note
	final Map projectParams = new ConcurrentHashMap(); // project id -> HashMap name -> WFParameter
	final Map wfParams = new ConcurrentHashMap(); // workflow id -> HashMap name -> WFParameter
	final Map workflows = new ConcurrentHashMap(); // workflow id -> name
	final Map diagrams = new ConcurrentHashMap(); // workflow id -> its diagram as XML text
	/** The organization diagram the designer saved, as XML text; null until then. */
	volatile String orgGeometry;
	final Map schedules = new ConcurrentHashMap(); // time schedule id -> {name, serialized form}
	final Map documents = new ConcurrentHashMap(); // digital-library document id (Long) -> Document
	final Map categories = new ConcurrentHashMap(); // place in the program -> category id (Long)
	final Vector objectTypes = new Vector(); // BaseObjectType
	static final long SYSTEM_CATEGORY = 1;
	Vector leisureDays = new Vector();
	HashMap hollydays = new HashMap();
	HashMap exceptions = new HashMap();
	/** Counts task changes, so sessions can tell that their lists are stale. */
	final AtomicInteger version = new AtomicInteger();
	/** The last project id given out; seed() makes projects 100 and 101. */
	final AtomicInteger lastProjectID = new AtomicInteger(101);

	private Registry registry;
	private final Vector sessions = new Vector();

	public static void main(String[] args) throws Exception
	{
		int port = Integer.getInteger("taskserver.port", Registry.REGISTRY_PORT).intValue();
		start(port);
		System.out.println("Task server stand-in at rmi://" + HOST + ":" + port + " (users anna/anna, bob/bob)");
	}

	public static TaskServer start(int port) throws RemoteException
	{
		// stubs carry this host name, and the sockets below listen on it alone
		if (System.getProperty("java.rmi.server.hostname") == null)
			System.setProperty("java.rmi.server.hostname", HOST);
		TaskServer server = new TaskServer();
		server.seed();
		UnicastRemoteObject.exportObject(server, 0, null, server);
		server.registry = LocateRegistry.createRegistry(port, null, server);
		server.registry.rebind("CadLogin", server);
		server.registry.rebind("EmpLogin", server);
		return server;
	}

	public void stop() throws NoSuchObjectException
	{
		endSessions(null, false);
		UnicastRemoteObject.unexportObject(registry, true);
		UnicastRemoteObject.unexportObject(this, true);
	}

	public ServerSocket createServerSocket(int port) throws IOException
	{
		return new ServerSocket(port, 50, InetAddress.getByName(HOST));
	}

	public Object login(String userName, char[] userPassword, long sessionLifetime) throws LoginException, RemoteException
	{
		User user = (User) users.get(userName);
		if (user == null)
			throw new InvalidUserNameException(userName);
		if (!user.enabled)
			throw new UserIsDisabledException(userName);
		if (!user.password.equals(new String(userPassword)))
			throw new FailedLoginException(userName);
		endSessions(null, true);
		UserSession session = new UserSession(this, userName, user);
		session.reget(sessionLifetime);
		UnicastRemoteObject.exportObject(session, 0, null, this);
		sessions.add(session);
		return session;
	}

	public void logout(String userName)
	{
		if (userName != null)
			endSessions(userName, false);
	}

	/** Ends the sessions whose lease ran out, or those of the user with this name (all for null). */
	private void endSessions(String userName, boolean expiredOnly)
	{
		synchronized (sessions)
		{
			for (Iterator it = sessions.iterator(); it.hasNext();)
			{
				UserSession session = (UserSession) it.next();
				if (expiredOnly ? session.isExpired() : userName == null || userName.equals(session.userName))
				{
					try
					{
						UnicastRemoteObject.unexportObject(session, true);
					} catch (NoSuchObjectException e)
					{
					}
					it.remove();
				}
			}
		}
	}

	/** A file in the digital library. */
	static class Document
	{
		long category;
		String name;
		byte[] content;
	}

	// ---- data helpers for the sessions

	/** The category of a place in the program, made on first use. */
	long category(String place)
	{
		synchronized (categories)
		{
			Long id = (Long) categories.get(place);
			if (id == null)
				categories.put(place, id = Long.valueOf(SYSTEM_CATEGORY + 1 + categories.size()));
			return id.longValue();
		}
	}

	void addDocument(long category, String name, byte[] content)
	{
		Document doc = new Document();
		doc.category = category;
		doc.name = name;
		doc.content = content;
		documents.put(Long.valueOf(documents.size() + 1), doc);
	}

	/** The id after the highest key of the map (1 for an empty one). */
	static int nextID(Map map)
	{
		int key = 0;
		for (Iterator it = map.keySet().iterator(); it.hasNext();)
			key = Math.max(key, ((Integer) it.next()).intValue());
		return key + 1;
	}

	ExtendedTask task(int projectID, int taskID)
	{
		ExtendedTask task = (ExtendedTask) tasks.get(projectID + ":" + taskID);
		if (task == null)
			throw new IllegalArgumentException("No task " + projectID + ":" + taskID);
		return task;
	}

	/** Neither done nor held, and started: no links lead into it, or one of them has fired. */
	boolean isOpen(ExtendedTask task)
	{
		if (task.getRealFinalDate() != null || task.isTaskHeld())
			return false;
		boolean linked = false;
		for (Iterator it = tasks.values().iterator(); it.hasNext();)
		{
			ExtendedTask from = (ExtendedTask) it.next();
			if (from.getProjectID() != task.getProjectID())
				continue;
			for (Iterator links = links(from).iterator(); links.hasNext();)
			{
				Link link = (Link) links.next();
				if (link.getToID() == task.getID())
				{
					if (link.isActivated())
						return true;
					linked = true;
				}
			}
		}
		return !linked;
	}

	/** All outgoing links of a task. */
	static Vector links(ExtendedTask task)
	{
		Vector res = new Vector();
		HashMap[] maps = {task.getAndLinks(), task.getOrLinks(), task.getXorLinks()};
		for (int i = 0; i < maps.length; i++)
			for (Iterator it = maps[i].values().iterator(); it.hasNext();)
				res.addAll((Vector) it.next());
		return res;
	}

	User userByEmployeeID(String employeeID)
	{
		for (Iterator it = users.values().iterator(); it.hasNext();)
		{
			User user = (User) it.next();
			if (user.employee.getOrganizationID().equals(employeeID))
				return user;
		}
		return null;
	}

	boolean isBelow(String department, String ancestor)
	{
		for (String d = department; d != null; d = (String) parents.get(d))
			if (d.equals(ancestor))
				return true;
		return false;
	}

	// ---- demo data

	private void seed()
	{
		departments.put("10", "Sales");
		departments.put("11", "Sales support");
		parents.put("11", "10");
		addUser(1, "anna", "Anna Berg", "10", "manager", false, new String[] {"global:*"});
		addUser(2, "bob", "Bob Stone", "10", "clerk", true, new String[] {"wf.employee.task.list", "wf.employee.task.info",
				"wf.employee.task.update", "wf.employee.task.complete", "wf.department.task.list", "wf.employee.isexternal"});
		addUser(3, "carl", "Carl Marsh", "11", "clerk", false, new String[] {"wf.employee.task.list"}).enabled = false;

		workflows.put(Integer.valueOf(1), "Order handling");
		workflows.put(Integer.valueOf(2), "Complaint");
		HashMap init = new HashMap();
		init.put("customer", new WFParameter("customer", "String", "", true));
		init.put("due", new WFParameter("due", "String", "", false));
		wfParams.put(Integer.valueOf(1), init);

		long day = 24L * 3600 * 1000, now = System.currentTimeMillis();
		ExtendedTask check = addTask(100, "Order 1001", 1, "Check order", "1", now - 2 * day, 1);
		addTask(100, "Order 1001", 2, "Ship order", null, now, 1);
		addTask(100, "Order 1001", 3, "Return goods", null, now, 0);
		addLink(check, "checked", Link.AND_LINK, 2);
		addLink(check, "rejected", Link.OR_LINK, 3);
		addTask(101, "Complaint 7", 4, "Answer customer", "2", now - day, 2);
		addTask(101, "Complaint 7", 5, "Review complaint", null, now, 1);
		addTask(101, "Complaint 7", 6, "File report", "1", now - 3 * day, 0);

		HashMap params = new HashMap();
		params.put("customer", new WFParameter("customer", "String", "ACME", true));
		params.put("discount", new WFParameter("discount", "String", "5", false));
		projectParams.put(Integer.valueOf(100), params);
		Vector projectNotes = new Vector();
		projectNotes.add(new Note(1, "Anna Berg", 1, "Check order", "Customer asked for express delivery."));
		notes.put(Integer.valueOf(100), projectNotes);

		leisureDays.add(Integer.valueOf(Calendar.SATURDAY));
		leisureDays.add(Integer.valueOf(Calendar.SUNDAY));
		hollydays.put(new GregorianCalendar(2024, Calendar.JANUARY, 1).getTime(), "New Year");

		addDocument(SYSTEM_CATEGORY, "reports-logo.png", logo());
		addDocument(category("TAW_Designer/Designer_OrgMode/-1/null/null"), "Organization handbook.txt",
				"Who does what in Sales.\n".getBytes());
	}

	/** A small PNG with the company's initial, the logo that reports print. */
	private static byte[] logo()
	{
		BufferedImage image = new BufferedImage(48, 48, BufferedImage.TYPE_INT_RGB);
		Graphics2D g = image.createGraphics();
		g.setColor(new Color(0x2060a0));
		g.fillRect(0, 0, 48, 48);
		g.setColor(Color.white);
		g.setFont(new Font("SansSerif", Font.BOLD, 36));
		g.drawString("Z", 12, 38);
		g.dispose();
		ByteArrayOutputStream out = new ByteArrayOutputStream();
		try
		{
			ImageIO.write(image, "png", out);
		} catch (IOException e)
		{
			throw new IllegalStateException(e);
		}
		return out.toByteArray();
	}

	private User addUser(int id, String login, String name, String department, String position, boolean external, String[] permissions)
	{
		User user = new User();
		user.password = login;
		user.external = external;
		user.employee = new Employee(String.valueOf(id), name);
		user.employee.setDBID(id);
		user.employee.setUserName(login);
		user.employee.setPosition(position);
		user.department = department;
		user.permissions = new BasePermission[permissions.length];
		for (int i = 0; i < permissions.length; i++)
			user.permissions[i] = new BasePermission(permissions[i]);
		users.put(login, user);
		return user;
	}

	ExtendedTask addTask(int project, String projectName, int id, String name, String employeeID, long start, int priority)
	{
		ExtendedTask task = new ExtendedTask(id, project, projectName, employeeID, "10", name, "", new Date(start), null, null, priority);
		tasks.put(project + ":" + id, task);
		return task;
	}

	private void addLink(ExtendedTask from, String name, int type, int toID)
	{
		Link link = new Link(name, type);
		State in = new State();
		in.setDBID(toID);
		State out = new State();
		out.setDBID(from.getID());
		link.setIn(in);
		link.setOut(out);
		HashMap map = type == Link.AND_LINK ? from.getAndLinks() : type == Link.OR_LINK ? from.getOrLinks() : from.getXorLinks();
		Vector named = (Vector) map.get(name);
		if (named == null)
			map.put(name, named = new Vector());
		named.add(link);
	}
}
