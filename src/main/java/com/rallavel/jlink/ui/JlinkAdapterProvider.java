/*
 * Supplies a JFace tree viewer with a flat list of adapters and their labels. On each input
 * change, the input object itself is ignored and the list is reloaded from AdapterModel for the
 * JlinkAdapterInfo URI scheme. getElements returns that array as the roots, no element has
 * children, and each adapter is shown with the chip image and its name. configureViewer must be
 * called before the viewer gets its input, so that inputChanged reaches this provider.
 */
package com.rallavel.jlink.ui;

import com.rallavel.jlink.JlinkAdapterInfo;
import com.rallavel.workbench.adapter.AdapterModel;
import com.rallavel.workbench.adapter.IAdapter;
import com.rallavel.workbench.gui.CoreImages;

import org.eclipse.jface.viewers.ILabelProvider;
import org.eclipse.jface.viewers.ILabelProviderListener;
import org.eclipse.jface.viewers.ITreeContentProvider;
import org.eclipse.jface.viewers.TreeViewer;
import org.eclipse.jface.viewers.Viewer;
import org.eclipse.swt.graphics.Image;

public class JlinkAdapterProvider implements ITreeContentProvider, ILabelProvider {

	/**
	 * Starts empty, so getElements returns no rows until the first inputChanged call.
	 */
	private IAdapter[] adapters = new IAdapter[0];
	
	public void configureViewer(TreeViewer treeViewer) {
		treeViewer.setContentProvider(this);
		treeViewer.setLabelProvider(this);
	}
	
	//~ Interfaces from IContentProvider
	
	@Override
	public void dispose() {
	}

	@Override
	public void inputChanged(Viewer viewer, Object oldInput, Object newInput) {
		// The viewer calls this from setInput, so setting the same input again is how callers
		// force a reload of the adapter list.
		adapters = AdapterModel.getAdapters(JlinkAdapterInfo.URI_SCHEME);
	}

	//~ ITreeContentProvider implementation
	
	@Override
	public Object[] getElements(Object inputElement) {
		return adapters;
	}

	@Override
	public Object[] getChildren(Object parentElement) {
		return null;
	}

	@Override
	public Object getParent(Object element) {
		return null;
	}

	@Override
	public boolean hasChildren(Object element) {
		return false;
	}

	//~ ILabelProvider implementation
	
	@Override
	public void addListener(ILabelProviderListener listener) {
	}

	@Override
	public Image getImage(Object element) {
		// Elements that are not adapters get neither an image nor text.
		if (element instanceof IAdapter) {
			return CoreImages.CHIP.image();
		}
		return null;
	}

	@Override
	public String getText(Object element) {
		if (element instanceof IAdapter) {
			return ((IAdapter)element).name();
		}
		return null;
	}

	@Override
	public boolean isLabelProperty(Object element, String property) {
		return false;
	}

	@Override
	public void removeListener(ILabelProviderListener listener) {
	}

}
