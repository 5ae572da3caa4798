package com.vivo.advv.vaf.virtualview.event;

/** Stand-in for the template renderer's event processor: handles an event of a template node. */
public interface IEventProcessor {
    boolean process(EventData data);
}
