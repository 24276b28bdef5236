/*
 * Backs both the connect and the disconnect capability, chosen once by the constructor flag.
 * enabled makes the two mutually exclusive by the adapter's readiness, and activate opens or
 * closes the adapter's STDINOUT connection.
 */
package com.rallavel.wstk.adapter;

import com.rallavel.workbench.adapter.ConnectionId;
import com.rallavel.workbench.adapter.IAdapter;
import com.rallavel.workbench.capability.CapabilityId;
import com.rallavel.workbench.capability.ICapability;
import com.rallavel.workbench.capability.ICapabilityFeedback;
import com.rallavel.workbench.capability.ICapable;

//=============================================================================

public class WstkOpenClose
implements ICapability
{
private final CapabilityId cId;

//=========================================================

public WstkOpenClose(boolean isOpen)
{
if (isOpen)
    cId = CapabilityId.CONNECT;
else
    cId = CapabilityId.DISCONNECT;
}

//=========================================================

public String id()
{
return cId.id();
}

public String shortName()
{
return cId.description();
}

public boolean enabled(ICapable object)
{
// Cast without a type check, so an object that is not an IAdapter throws ClassCastException here.
IAdapter adapter = (IAdapter)object;
// Connect is offered only while the adapter is not ready, disconnect only while it is ready.
if (cId == CapabilityId.CONNECT)
    return !adapter.isReady();
else
    return adapter.isReady();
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
// Any object that is not a WstkAdapter is ignored without logging.
if (object instanceof WstkAdapter) {
    WstkAdapter wa = (WstkAdapter)object;

    if (cId == CapabilityId.CONNECT)
        wa.getConnection(ConnectionId.STDINOUT).connect();
    else
        wa.getConnection(ConnectionId.STDINOUT).close();
    }
}

}
//=============================================================================
