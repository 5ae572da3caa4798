/*
 * A reporter that takes named events with object-valued parameters and has a special-channel
 * switch.
 */
package app.log.services;

import java.util.HashMap;

public interface ChannelReporter {
    void setSpecialChannel(boolean special);

    void reportEvent(String event, HashMap<String, Object> params);
}
