/*
 * Reset capability that is offered while the adapter is ready and, when run, asks the adapter's
 * Proxem process to reset. Both the name shown to the user and the id are fixed.
 */
package com.rallavel.wstk.adapter;

import com.rallavel.workbench.capability.CapabilityId;
import com.rallavel.workbench.capability.ICapability;
import com.rallavel.workbench.capability.ICapabilityFeedback;
import com.rallavel.workbench.capability.ICapable;
import com.rallavel.workbench.core_rcp.Log;

//=============================================================================

public class WstkReset
implements ICapability
{
public String id()
{
return CapabilityId.RESET_SOC.id();
}

public String shortName()
{
return "Reset";
}

public boolean enabled(ICapable object)
{
// Unchecked cast, so a non-WstkAdapter throws here, whereas activate checks the type, logs and
// returns.
WstkAdapter wa = (WstkAdapter)object;
return wa.isReady();
}

public boolean internalOnly()
{
return false;
}

public boolean isRedoable()
{
return false;
}

public void activate(ICapable object, Object parameter, ICapabilityFeedback feedback)
throws Exception
{
if (!(object instanceof WstkAdapter)) {
    Log.error("Wrong object: " +object.getClass().getName());
    return;
    }

WstkAdapter   wa   = (WstkAdapter)object;

// The reset goes straight to the process returned by the adapter, not through the STDINOUT
// connection.
wa.proxemProcess().reset();
}

}
//=============================================================================
