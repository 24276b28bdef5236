/*
 * Wraps the device process for one serial number as a connection. connect takes the process from
 * the shared ProxemModel and registers this object with it, so bytes arriving in received go first
 * to the character listeners and then, as a separate copy, to each connection listener with a
 * timestamp. Connection listeners also hear connect and close as state changes. Every use of the
 * connection-listener list happens while holding its own lock, so callbacks run inside that lock;
 * the character list relies on copy-on-write instead.
 */
package com.rallavel.wstk.adapter;

import com.rallavel.workbench.capture.connection.IConnection;
import com.rallavel.workbench.capture.connection.IConnectionListener;
import com.rallavel.workbench.capture.connection.IFramer;
import com.rallavel.workbench.core_rcp.Log;
import com.rallavel.workbench.emdll.proxy.ProxemModel;
import com.rallavel.workbench.emdll.proxy.ProxemProcess;
import com.rallavel.workbench.util.ICharacterListener;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

//=============================================================================

public class WstkConnection
implements IConnection, ICharacterListener
{
/**
 * Copied on each change, so it is iterated and modified without locking, unlike conListeners.
 */
private final List<ICharacterListener> charListeners        = new CopyOnWriteArrayList<>();
/**
 * Guarded by synchronizing on the list itself in every method that reads or changes it.
 */
private final List<IConnectionListener> conListeners        = new ArrayList<>();
private final int                       serialNumber;
/**
 * Null before the first connect and after close; a stopped process stays here until the next
 * connect replaces it.
 */
private       ProxemProcess            process;

//=========================================================

public WstkConnection(int serialNumber)
{
this.serialNumber = serialNumber;
}

//=========================================================

public void addCharacterListener(ICharacterListener listener)
{
// A listener already present is not added again, so it is called once per chunk even if registered
// twice.
if (!charListeners.contains(listener))
    charListeners.add(listener);
}

@Override public void addListener(IConnectionListener listener)
{
synchronized (conListeners) {
    if (!conListeners.contains(listener))
        conListeners.add(listener);
    }
}

//=========================================================

@Override public void received(byte[] ch, int offset, int len)
{
for (ICharacterListener l : charListeners) {
    l.received(ch, offset, len);
    }

synchronized (conListeners) {
    for (IConnectionListener l : conListeners) {
        // Each listener gets its own copy, so keeping or changing it cannot affect other listeners
        // or the caller's buffer; with offset 4 and len 3 the copy holds ch[4] to ch[6].
        byte[] msg = new byte[len];
        System.arraycopy(ch, offset, msg, 0, len);
        l.messageReceived(msg, System.currentTimeMillis());
        }
    }
}

//=========================================================

public void setFramer(IFramer framer)
{

}

public void setFramer(IFramer incomingFramer, IFramer outgoingFramer)
{

}

public IFramer incomingFramer()
{
return null;
}

public IFramer outgoingFramer()
{
return null;
}

public void setOutgoingFramingEnabled(boolean on)
{

}

//=========================================================

public void removeCharacterListener(ICharacterListener listener)
{
charListeners.remove(listener);
}

@Override public void removeListener(IConnectionListener listener)
{
synchronized (conListeners) {
    conListeners.remove(listener);
    }
}

//=========================================================

public ProxemProcess proxemProcess()
{
return process;
}

//=========================================================

@Override public boolean connect()
{
try {
    // A running process is kept as is, and the call returns true without notifying listeners
    // again.
    if (process == null || !process.isRunning()) {
        process = ProxemModel.instance().process(serialNumber);
        // Registering this object is what routes the process's output into received.
        process.addListener(this);

        synchronized (conListeners) {
            for (IConnectionListener l : conListeners)
                l.connectionState(true);
            }
        }

    return true;
    }
catch (Exception e) {
    Log.error("Could not connect:" +e);
    return false;
    }
}

@Override public void close()
{
// Closing when there is no process does nothing and sends no notification.
if (process != null) {
    process.shutdown();
    process = null;

    synchronized (conListeners) {
        for (IConnectionListener l : conListeners)
            l.connectionState(false);
        }
    }
}

//=========================================================

public void send(byte[] message)
{
// new String(byte[]) decodes with the platform default charset.
send(new String(message));
}

public void send(String message)
{
// Without a process the message is dropped silently.
if (process != null)
    process.send(message);
}

public boolean isConnected()
{
// A process that stopped on its own reports false here even though it has not been cleared.
if (process != null && process.isRunning())
    return true;
else
    return false;
}

}
//=============================================================================
