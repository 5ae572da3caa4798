package com.vivo.advv.vaf.virtualview.event;

import java.util.ArrayList;
import java.util.List;

/**
 * Stand-in for the template renderer's event manager: processors register for an event type (0 is a click); an
 * event is handed to them in turn until one handles it.
 */
public class EventManager {
    private final List<List<IEventProcessor>> processors = new ArrayList<>();

    public void register(int type, IEventProcessor processor) {
        while (processors.size() <= type) {
            processors.add(new ArrayList<IEventProcessor>());
        }
        processors.get(type).add(processor);
    }

    public boolean emitEvent(int type, EventData data) {
        if (type < processors.size()) {
            for (IEventProcessor processor : processors.get(type)) {
                if (processor.process(data)) {
                    return true;
                }
            }
        }
        return false;
    }
}
