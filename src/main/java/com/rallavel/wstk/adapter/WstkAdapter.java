/*
 * Adapter object for a WSTK board described by a JlinkAdapterInfo. It holds the info, host and
 * radio processors built from the info's chip names, a fixed list of its own capabilities, and one
 * STDINOUT connection opened by serial number. Capability checks and runs go through Capability
 * with this adapter as target, and capabilities() merges the adapter's own list with both
 * processors' lists. Capture is delegated to at most one running CaptureThread, which startCapture
 * creates and stopCapture ends; WstkCapture calls both.
 */
package com.rallavel.wstk.adapter;

import com.rallavel.jlink.JlinkAdapterInfo;
import com.rallavel.workbench.adapter.AdapterModel;
import com.rallavel.workbench.adapter.BasicMicroProcessor;
import com.rallavel.workbench.adapter.ConnectionId;
import com.rallavel.workbench.adapter.IAdapter;
import com.rallavel.workbench.adapter.IAdapterInfo;
import com.rallavel.workbench.adapter.IMicroProcessor;
import com.rallavel.workbench.capability.Capability;
import com.rallavel.workbench.capability.ICapability;
import com.rallavel.workbench.capability.ICapableListener;
import com.rallavel.workbench.capture.connection.IConnection;
import com.rallavel.workbench.core.IDataSource;
import com.rallavel.workbench.emdll.proxy.ProxemProcess;

import java.util.ArrayList;
import java.util.List;

/*************************************************
 * an {@link IAdapter} representing a 
 * WSTK based adapter.
 *************************************************/
public class WstkAdapter 
	implements IAdapter {

	/**
	 * Not final because update can replace it. The processors and connection keep what was built
	 * from the constructor's info.
	 */
	private JlinkAdapterInfo info;
	private final List<ICapableListener> listeners = new ArrayList<>();
	private final IMicroProcessor radio;
	private final IMicroProcessor host;
	private final List<ICapability> capabilities = new ArrayList<>();
	private CaptureThread captureThread = null;
	private final WstkConnection connection;
	
	public WstkAdapter(JlinkAdapterInfo info) {
		this.info = info;
		radio = new BasicMicroProcessor(info.radioChip());
		host = new BasicMicroProcessor(info.hostChip());
		// Capture start and stop are two WstkCapture instances told apart by the flag;
		// WstkOpenClose is likewise registered with both flag values.
		capabilities.add(new WstkOpenClose(true));
		capabilities.add(new WstkOpenClose(false));
		capabilities.add(new WstkCapture(true));
		capabilities.add(new WstkCapture(false));
		capabilities.add(new WstkReset());
		capabilities.add(new WstkUpload());
		// The connection is created once per adapter from the serial number; later update calls do
		// not rebuild it.
		connection = new WstkConnection(info.connectInfo().getSerialNumber());
	}
	
	public void addCapabilityListener(ICapableListener listener) {
		// A listener is stored at most once, so a single remove call takes it out fully.
		if (!listeners.contains(listener))
			listeners.add(listener);		
	}
	
	public void removeCapabilityListener(ICapableListener listener) {
		listeners.remove(listener);		
	}
	
	public ICapableListener[] capabilityListeners() {
		// Returns a new array, so callers get a snapshot rather than the live list.
		return listeners.toArray(new ICapableListener[0]);
	}
	
	public boolean can(String capabilityId) {
		return Capability.hasCapability(this, capabilityId);
	}
	
	public void run(String capabilityId) {
		Capability.runCapability(this, capabilityId);
	}
	
	/** {@inheritDoc} */
	@Override
	public IAdapter adapter() {
		return this;
	}
	
	/** {@inheritDoc} */
	@Override
	public IMicroProcessor hostProcessor() {
		return host;
	}
	
	/** {@inheritDoc} */
	@Override
	public IMicroProcessor radioProcessor() {
		return radio;
	}
	
	/** 
	 * {@inheritDoc}
	 * <p>
	 * This adapter will return the name stored in its {@link IAdapterInfo}. 
	 */
	@Override
	public String name() {
		return info.name();
	}
	
	public ICapability[] capabilities() {
		// gather the various capabilities
		List<ICapability> caps = new ArrayList<ICapability>();
		for (ICapability c: capabilities)
			caps.add(c);
		if (radioProcessor() != null) {
			for (ICapability c: radioProcessor().capabilities())
				caps.add(c);	
		}
		if (hostProcessor() != null) {
			for (ICapability c: hostProcessor().capabilities())
				caps.add(c);
		}
		
		// make the array
		return caps.toArray(new ICapability[0]);
	}
	
	/** {@inheritDoc} */
	@Override
	public IAdapterInfo info() {
		return info;
	}
		
	/** {@inheritDoc} */
	@Override
	public ConnectionId[] connections() {
		return new ConnectionId[] { ConnectionId.STDINOUT };
	}
	
	/** {@inheritDoc} */
	@Override
	public IConnection getConnection(ConnectionId connectionId) {
		// Only STDINOUT exists; any other id yields null.
		switch(connectionId) {
		case STDINOUT:
			return connection;
		default:
			return null;
		}
	}
	
	public ProxemProcess proxemProcess() {
		if (connection != null)
			return connection.proxemProcess();
		return null;
	}
	
	/** {@inheritDoc} */
	@Override
	public boolean isReady() {
		// Ready means a connection exists and reports itself connected.
		if (connection != null && connection.isConnected())
			return true;
		return false;
	}
	
	/** {@inheritDoc} */
	@Override
	public boolean isLockedByOtherUser() {
		return false;
	}
	
	/** {@inheritDoc} */
	@Override
	public void update(IAdapterInfo info) {
		// Info of any other type is ignored, and the current info stays.
		if (info instanceof JlinkAdapterInfo)
			this.info = (JlinkAdapterInfo) info;
	}

	public void startCapture(IDataSource d) {
		// At most one capture thread; a second start is ignored while one runs.
		if (captureThread == null || !captureThread.isAlive()) {
			// The originator id is taken per start, so each new thread gets the adapter's current
			// id.
			String originator = AdapterModel.originatorId(this);
			captureThread = new CaptureThread(this, d, originator);
			captureThread.start();
		}
	}

	public void stopCapture() {
		if (captureThread != null) {
			// shutdown only signals the thread, so it may still be closing its connection after
			// this returns. Dropping the reference lets the next start create a new thread.
			captureThread.shutdown();
			captureThread = null;
		}
	}
}
