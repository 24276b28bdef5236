/*
 * Flashes an application image, and a bootloader image if one is given, onto the adapter's device,
 * then records them on the adapter's radio processor. activate checks its arguments, holds the
 * AdapterModel lock for the whole upload and chooses between flashing through the Proxem process
 * or through a Simplicity Commander command line. Cancellation from the feedback reaches the
 * commander run through a progress monitor.
 */
package com.rallavel.wstk.adapter;

import com.rallavel.workbench.ProgramExecutor;
import com.rallavel.workbench.adapter.AdapterModel;
import com.rallavel.workbench.capability.CapabilityId;
import com.rallavel.workbench.capability.ICapability;
import com.rallavel.workbench.capability.ICapabilityFeedback;
import com.rallavel.workbench.capability.ICapable;
import com.rallavel.workbench.commander.CommanderFlashActionListener;
import com.rallavel.workbench.commander.CommanderFlashLineHandler;
import com.rallavel.workbench.commander.SimplicityCommander;
import com.rallavel.workbench.core_rcp.Log;
import com.rallavel.workbench.emdll.proxy.ProxemProcess;
import com.rallavel.workbench.gui.adapter.BootloadCapabilityParameter;

import java.io.File;
import java.io.IOException;

import org.eclipse.core.runtime.IProgressMonitor;

//=============================================================================

public class WstkUpload
implements ICapability
{
/**
 * Fixed to false, so activate always takes the commander path and proxemUpload is not reached.
 */
private static final boolean USE_PROXEM = false;

public String id()
{
return CapabilityId.UPLOAD_APP_SOC.id();
}

public String shortName()
{
return "Upload...";
}

public boolean enabled(ICapable object)
{
WstkAdapter wa = (WstkAdapter)object;
// Upload is offered only while the adapter is ready.
return wa.isReady();
}

public boolean internalOnly()
{
return false;
}

public boolean isRedoable()
{
// Unlike reset and open/close, an upload may be repeated.
return true;
}

public void activate(ICapable object, Object parameter, ICapabilityFeedback feedback)
throws Exception
{
if (!(object instanceof WstkAdapter)) {
    Log.error("Wrong object: " +object.getClass().getName());
    return;
    }

if (!(parameter instanceof BootloadCapabilityParameter)) {
    Log.error("Wrong parameter: " +parameter.getClass().getName());
    return;
    }

WstkAdapter                 wa    = (WstkAdapter)object;
BootloadCapabilityParameter bcp   = (BootloadCapabilityParameter)parameter;
boolean                     success;

// Fails if another operation already holds the lock; the message includes that holder's reason.
if (!AdapterModel.lock(wa, "Uploading"))
    throw new Exception("Adapter was already locked: " +AdapterModel.lockReason(wa));

try {
    File   f    = new File(bcp.appImagePath());
    if (USE_PROXEM)
        success = proxemUpload(wa, f, feedback, bcp);
    else
        success = commanderUpload(wa, f, feedback, bcp);

    // The radio processor is updated only after a successful flash; a failure throws instead, and
    // the finally block releases the lock in both cases.
    if (success) {
        wa.radioProcessor().setApplication(bcp.appImage().application());
        wa.radioProcessor().setAppBinImage(bcp.appImage());
        wa.radioProcessor().setBootBinImage( bcp.bootImage());
        }
    else
       throw new Exception("Upload failed.");
    }

finally {
    AdapterModel.unlock(wa);
    }
}

//=========================================================

private boolean proxemUpload(WstkAdapter wa, File f, ICapabilityFeedback feedback,
                             BootloadCapabilityParameter bcp)
{
ProxemProcess pp = wa.proxemProcess();
// Without a running process the upload fails at once rather than starting one.
if (pp != null && pp.isRunning())
    return pp.upload(f, feedback, 30000);
else
    return false;
}

private boolean commanderUpload(final WstkAdapter wa, File f, final ICapabilityFeedback feedback,
                                BootloadCapabilityParameter bcp)
throws IOException, InterruptedException
{
// Arguments are appended to the list that commander() provides; with serial 440012345, erase set
// and both images, the command gains flash --serialno 440012345 --masserase app.s37 boot.s37.
ProcessBuilder pb = SimplicityCommander.commander();

pb.command().add("flash");
pb.command().add("--serialno");
// The serial number is taken from the adapter's info under the key "Serial number".
pb.command().add(wa.info().infoValue("Serial number"));

if (bcp.erase())
    pb.command().add("--masserase");

pb.command().add(bcp.appImagePath());

String bootImagePath = bcp.bootImagePath();
// A null boot image path leaves the bootloader out of the command.
if (bootImagePath != null)
    pb.command().add(bootImagePath);

// This listener is built around the feedback, and its error code is read once run returns.
CommanderFlashActionListener cfal = new CommanderFlashActionListener(feedback);
ProgramExecutor pe = new ProgramExecutor(pb, wa, new CommanderFlashLineHandler(), cfal);
// Only isCanceled does work, forwarding the feedback's cancel request; the other progress
// callbacks are ignored.
pe.run(new IProgressMonitor() {
    @Override public void beginTask(String name, int totalWork)
    {

    }

    @Override public void setTaskName(String name)
    {

    }

    @Override public void subTask(String name)
    {

    }

    @Override public void internalWorked(double work)
    {

    }

    @Override public boolean isCanceled()
    {
    return feedback.cancelRequest();
    }

    @Override public void setCanceled(boolean value)
    {

    }

    @Override public void worked(int work)
    {

    }

    @Override public void done()
    {

    }
    });

// Success means an error code of exactly zero; any other value makes activate throw "Upload
// failed."
if (cfal.errorCode() == 0)
    return true;
else
    return false;
}

}
//=============================================================================
