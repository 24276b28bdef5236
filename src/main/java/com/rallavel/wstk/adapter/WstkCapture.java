/*
 * Capability that starts or stops capture on an adapter, the direction fixed by the constructor
 * flag. enabled offers start only for a ready adapter that has no data source in CaptureModel and
 * no lock whose reason mentions capture. It offers stop when there is such a lock or a data
 * source. On start, activate registers the stream with CaptureModel, starts the adapter's capture
 * thread and the data source, then locks the adapter with reason "capture"; stop undoes these
 * steps.
 */
package com.rallavel.wstk.adapter;

import com.rallavel.workbench.adapter.AdapterModel;
import com.rallavel.workbench.adapter.IAdapter;
import com.rallavel.workbench.capability.CapabilityId;
import com.rallavel.workbench.capability.ICapability;
import com.rallavel.workbench.capability.ICapabilityFeedback;
import com.rallavel.workbench.capability.ICapable;
import com.rallavel.workbench.capture.CaptureModel;
import com.rallavel.workbench.capture.CaptureProfile;
import com.rallavel.workbench.core.IDataSource;
import com.rallavel.workbench.core.IStream;
import com.rallavel.workbench.core.LiveDataSource;
import com.rallavel.workbench.core.StreamUtil;

import java.io.IOException;

public class WstkCapture implements ICapability {

	private final CapabilityId id;
	
	public WstkCapture(boolean isStart) {
		if (isStart)
			id = CapabilityId.CAPTURE_START;
		else
			id = CapabilityId.CAPTURE_STOP;
	}
	
	@Override
	public String id() {
		return id.id();
	}
	
	@Override
	public String shortName() {
		return id.description();
	}
	
	@Override
	public boolean enabled(ICapable object) {
		// The object must be an IAdapter, or this cast throws.
		IAdapter a = (IAdapter) object;
		boolean locked = AdapterModel.isLocked(a);
		IDataSource d = CaptureModel.instance().getDataSource(a);
		if (this.id != CapabilityId.CAPTURE_STOP) {			
			// The lock reason is matched by substring, so any reason containing "capture" counts.
			if (locked && AdapterModel.lockReason(a).contains("capture"))
				return false;
			if (d == null && a.isReady())
				return true;
			return false;
		}
		// must be stop capture
		if (locked && AdapterModel.lockReason(a).contains("capture"))
			return true;
		if (d != null)
			return true;
		return false;
	}
	
	@Override
	public boolean internalOnly() {
		return false;
	}
	
	@Override
	public boolean isRedoable() {
		return false;
	}
	
	@Override
	public void activate(ICapable object, Object parameter, ICapabilityFeedback feedback) throws Exception {
		if (this.id == CapabilityId.CAPTURE_START) {
			IAdapter a = (IAdapter) object;
			// Any lock blocks a start, not only a capture lock.
			if (AdapterModel.isLocked(a))
				throw new Exception("Adapter is locked. Reason:" + AdapterModel.lockReason(a));
			CaptureProfile cp = CaptureProfile.make();
			
			if (!(object instanceof WstkAdapter))
				throw new IOException("Failed to start capture.");
			
			WstkAdapter wa = (WstkAdapter) object;
			// The parameter must be an IStream whose data source is a LiveDataSource; otherwise
			// the cast throws before anything is registered.
			IStream s = (IStream) parameter;
			LiveDataSource d = (LiveDataSource) s.dataSource();
			
			StreamUtil.updateCaptureProfile(s, cp);
			CaptureModel.instance().registerCapture(wa, s, cp);			
			wa.startCapture(d);
					
			try {
				
				d.start();
				AdapterModel.lock(wa, "capture");
				
			} catch (Exception e) {
				// On failure the registration is undone and the capture thread started above stopped.
				CaptureModel.instance().unregisterCapture(wa);
				wa.stopCapture();
				throw e;
			}
		} else {
			// Stop acts only on a WstkAdapter; other adapters are ignored silently.
			if (object instanceof WstkAdapter) {
				WstkAdapter wa = (WstkAdapter) object;
				// The data source is fetched from CaptureModel here, so the capture must be
				// unregistered last, after the thread is signalled, the source stopped and the
				// lock released.
				wa.stopCapture();
				CaptureModel.instance().getDataSource(wa).stop();
				AdapterModel.unlock(wa);
				CaptureModel.instance().unregisterCapture(wa);
			}
		}
		
	}

}
