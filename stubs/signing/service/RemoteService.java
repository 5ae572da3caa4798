/*
 * Stand-in for the handle on the device's signing service (outside this project), with only the member the client
 * uses: the binder it was bound with. No such service runs on this machine, so nothing binds here.
 */
package signing.service;

import android.os.IBinder;

public class RemoteService {
    public final IBinder binder;

    public RemoteService(IBinder binder) {
        this.binder = binder;
    }
}
