package com.zenbetro.dlib.extfunctionality;

import com.zenbetro.workflow.manager.ui.ClientInterface;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.rmi.RemoteException;
import java.util.Iterator;
import java.util.Map;

/**
 * Finding and fetching digital-library documents by name, through the server object a
 * DigiLibPanel_TAW works with (its operator).
 */
public class DLEnterprise
{
	/** Id of the document of this name in the category, -1 when it has none. */
	public static long findFile(ClientInterface operator, long categId, String name, boolean ignoreCase) throws RemoteException
	{
		Map docs = operator.getLibraryDocuments(categId);
		for (Iterator it = docs.entrySet().iterator(); it.hasNext();) {
			Map.Entry e = (Map.Entry) it.next();
			String docName = (String) e.getValue();
			if (ignoreCase ? docName.equalsIgnoreCase(name) : docName.equals(name))
				return ((Long) e.getKey()).longValue();
		}
		return -1;
	}

	/**
	 * Copies the document into the temporary folder under the file name ("" for one made of the
	 * id) and returns the file's path; opens it with the desktop's program when asked.
	 */
	public static String getFile(ClientInterface operator, long docId, String fileName, boolean open) throws RemoteException, IOException
	{
		byte[] content = operator.getLibraryDocument(docId);
		if (content == null)
			throw new IOException("No document " + docId);
		String baseName = fileName.substring(Math.max(fileName.lastIndexOf('/'), fileName.lastIndexOf('\\')) + 1);
		if (baseName.length() == 0 || baseName.equals(".") || baseName.equals(".."))
			baseName = "document-" + docId;
		File file = new File(System.getProperty("java.io.tmpdir"), baseName);
		FileOutputStream out = new FileOutputStream(file);
		try {
			out.write(content);
		} finally {
			out.close();
		}
		if (open)
			java.awt.Desktop.getDesktop().open(file);
		return file.getPath();
	}
}
