/*
 * Tracks whether the device has working internet and passes each result to weakly held
 * ConnectionListener objects. One instance registers a NetworkReceiver when the first listener is
 * added. A reported connection is confirmed by an InternetCheckTask before notifyListeners stores
 * the state and calls the listeners. When the list becomes empty, the receiver is unregistered.
 */
package app.net.connectivity;

import android.content.Context;
import android.content.IntentFilter;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

public final class ConnectivityMonitor implements NetworkReceiver.ConnectivityListener  {
    /**
     * getInstance(Context) uses double-checked locking, which relies on this field being volatile
     * so no thread sees a partly built instance.
     */
    public static volatile ConnectivityMonitor instance = null;
    public static final Object lock = new Object();
    public boolean receiverRegistered;

    public final WeakReference<Context> contextRef;
    public NetworkReceiver receiver;
    /**
     * Listeners are held weakly, so the caller must keep its own strong reference or the listener
     * is dropped at the next notification.
     */
    public final List<WeakReference<ConnectionListener>> listeners = new ArrayList<>();
    /**
     * The last reported state, false until the first notification; each listener added after the
     * first receives it at once.
     */
    public boolean connected;

    /**
     * Keeps the check callback alive because InternetCheckTask holds it only weakly; once
     * stopMonitoring clears it, the result of a running check may never arrive.
     */
    public ResultCallback<Boolean> pendingCallback;


    // Creates the single instance on the first call; later calls return it.
    public static ConnectivityMonitor getInstance(Context context) {
        if (instance == null) {
            synchronized (lock) {
                if (instance == null) {
                    instance = new ConnectivityMonitor(context);
                }
            }
        }
        return instance;
    }

    public static ConnectivityMonitor getInstance() {
        if (instance == null) {
            throw new IllegalStateException("call init(Context) in your application class before calling getInstance()");
        }
        return instance;
    }

    public ConnectivityMonitor(Context context) {
        // Only the application context is kept, and only weakly, so the singleton does not pin an
        // Activity.
        Context appContext = context.getApplicationContext();
        contextRef = new WeakReference<>(appContext);
    }

    @Override
    public void onConnectivityChanged(boolean connected) {
        if(connected) {
            // a reported connection is verified with a real request before listeners are notified

            pendingCallback = new ResultCallback<Boolean>() {
                @Override
                public void onResult(Boolean connectionOk) {
                    pendingCallback = null;
                    notifyListeners(connectionOk);
                }
            };
            InternetCheckTask checkTask = new InternetCheckTask(pendingCallback);
            checkTask.execute(new Void[0]);
        } else {
            notifyListeners(false);
        }
    }

    /**
     * The first listener starts monitoring and gets no immediate state; each later listener is
     * called at once with the last known state. If the application context has been collected,
     * nothing is registered.
     */
    public final void addListener(ConnectionListener listener) {
        listeners.add(new WeakReference<>(listener));

        if(listeners.size() == 1) {
            Context appContext = contextRef.get();
            if(appContext != null) {
                // start monitoring
                startMonitoring(appContext);
            }
        } else {
            // already monitoring: report the last known state to the new listener
            listener.onConnectionChanged(connected);
        }

    }

    /**
     * Stores the state, then calls each live listener and removes entries whose listener was
     * collected. For example, with two listeners of which one was collected, one callback runs and
     * one entry remains; with none left, monitoring stops.
     */
    public final void notifyListeners(boolean connected) {
        this.connected = connected;
        if(this.listeners == null) return;
        // A copy is iterated, so a listener may add or remove listeners from its callback.
        Iterator<WeakReference<ConnectionListener>> iterator = new ArrayList<>(listeners).iterator();
        while (iterator.hasNext()) {
            WeakReference<ConnectionListener> refCurrent = iterator.next();
            if(refCurrent == null) {
                listeners.remove(refCurrent);
                continue;
            }
            ConnectionListener current = refCurrent.get();
            if(current == null) {
                listeners.remove(refCurrent);
                continue;
            }
            current.onConnectionChanged(connected);
        }
        if(listeners.size() == 0) {
            stopMonitoring();
        }
    }

    /**
     * Removes the first entry holding this same object and purges cleared references met before
     * it. Monitoring stops once the list is empty.
     */
    public final void removeListener(ConnectionListener listener) {
        if(this.listeners == null) return;
        Iterator<WeakReference<ConnectionListener>> iterator = listeners.iterator();
        while (iterator.hasNext()) {
            WeakReference<ConnectionListener> refCurrent = iterator.next();
            if(refCurrent == null) {
                iterator.remove();
                continue;
            }
            ConnectionListener current = refCurrent.get();
            if(current == null) {
                refCurrent.clear();
                iterator.remove();
                continue;
            }
            if(current == listener) {
                refCurrent.clear();
                iterator.remove();
                break;
            }
        }
        if(listeners.size() == 0) {
            stopMonitoring();
        }
    }


    private void startMonitoring(Context context) {
        if(receiverRegistered) return;
        NetworkReceiver receiver = new NetworkReceiver();
        this.receiver = receiver;
        // The receiver holds only a weak reference back to this monitor, and it is set before
        // registration.
        receiver.listenerRef = new WeakReference<>(this);

        context.registerReceiver(receiver, new IntentFilter("android.net.conn.CONNECTIVITY_CHANGE"));
        receiverRegistered = true;
    }

    public final void stopMonitoring() {
        Context context = contextRef.get();
        if(context != null) {
            if(receiver != null && receiverRegistered) {
                try {
                    context.unregisterReceiver(receiver);
                } catch (IllegalArgumentException e) {
                    // receiver was not registered; ignore
                }
                WeakReference<NetworkReceiver.ConnectivityListener> receiverListenerRef = receiver.listenerRef;
                if(receiverListenerRef != null) {
                    receiverListenerRef.clear();
                }

            }
        }
        // These resets run even when the context was collected, so a later first listener can
        // register a fresh receiver.
        receiver = null;
        receiverRegistered = false;
        pendingCallback = null;
    }

    public static final ConnectivityMonitor NULL_INSTANCE = null;
}
