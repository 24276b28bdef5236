/* Stand-in for the host workbench's listener to a widget's choice. */
package com.rallavel.workbench.ui.widget;

/** Told which object was chosen. */
public interface IObjectListener<T> {

	void selected(T object);
}
