/* Stand-in for the host workbench's user interface helpers. */
package com.rallavel.workbench.ui;

import com.rallavel.workbench.core_rcp.Log;

import org.eclipse.jface.viewers.ISelection;
import org.eclipse.jface.viewers.IStructuredSelection;
import org.eclipse.swt.program.Program;

/** Small helpers for the user interface. */
public class GUIUtilities {

	public static void openUrlInBrowser(String url) {
		if (!Program.launch(url))
			Log.warning("No program opens " + url);
	}

	/** The first element of a structured selection, else null. */
	public static Object getSelectedObject(ISelection selection) {
		if (selection instanceof IStructuredSelection)
			return ((IStructuredSelection) selection).getFirstElement();
		return null;
	}
}
