/*
 * Consumers register under a stream name and then get the pipe, the waiting count or the bytes by
 * consumer and name; writeBytes sends bytes the other way.
 */
package com.dalvivik.pma.ctrlport;

import java.io.PipedInputStream;

/**
 *  General Read/Write interface for PMA streams
 */
public interface PmaStreamIO {

    public void   addConsumer(Object obj, String name);
    public void   removeConsumer(Object obj, String name);
    public PipedInputStream getInputStream(Object consumer, String streamName);

    public int    available(Object consumer, String streamName);

    public byte [] readBytes(Object consumer, String streamName);

    public void   writeBytes(byte [] b);

}
