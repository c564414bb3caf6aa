/*
 * Holds a list of message packets plus a log object. createPacket hands out a fresh reader with
 * its own empty list. The shared instance from getInstance has no list until setPackets is called,
 * so addPacket and clear on it depend on that call first. The single packet field and the logs
 * field are plain holders, set and read apart from the list.
 */
package com.zenrorel.adapters.ott.reader;

import com.zenrorel.adapters.ott.base.data.MessagePacket;
import com.zenrorel.adapters.ott.interf.I_MessageReader;

import java.util.ArrayList;
import java.util.List;

import org.apache.logging.log4j.LogManager;
import org.apache.logging.log4j.Logger;

public class MessageReader implements I_MessageReader {

    private static final Logger LOGGER = LogManager.getLogger(MessageReader.class);
    
    private MessagePacket packet;
    private List<Object> packets;
    private Object logs;

    private static MessageReader INSTANCE;
    
    /**
     * Make this a singleton class
     */
    public static MessageReader getInstance() {
        if (INSTANCE == null) {
            // Locks on ErrorMessageReader.class, so this getInstance and ErrorMessageReader's
            // share one lock.
            synchronized (ErrorMessageReader.class) {
                if (INSTANCE == null) {
                    INSTANCE = new MessageReader();
                }
            }
        }

        return INSTANCE;
    }

    /**
     * @return the packets
     */
    public List<Object> getPackets() {
        return packets;
    }

    /**
     * @param packets the packets to set
     */
    public void setPackets(List<Object> packets) {
        this.packets = packets;
    }
    
    @Override
    public void addPacket (MessagePacket packet) {
        // Appends to the list that packets currently holds; it leaves the single packet field
        // untouched.
        packets.add(packet);
    }
    
    
    @Override
    public void addPacket (String key, Object value) {
        MessagePacket packet = new MessagePacket (key, value);
        addPacket(packet);
    }
    
    
    @Override
    public void clear () {
       LOGGER.info("Message packets cleared");
       packets.clear();
    }
    
    @Override
    public MessageReader createPacket () {
        MessageReader msgReader = new MessageReader();
        msgReader.packets = new ArrayList<>();
        return msgReader;
    }

    /**
     * @return the packet
     */
    public MessagePacket getPacket() {
        return packet;
    }

    /**
     * @param packet the packet to set
     */
    public void setPacket(MessagePacket packet) {
        this.packet = packet;
    }

    /**
     * @return the logs
     */
    public Object getLogs() {
        return logs;
    }

    /**
     * @param logs the logs to set
     */
    public void setLogs(Object logs) {
        this.logs = logs;
    }
    
    
    @Override
    public void addLog (List<String> logs) {
        // Replaces logs with the given list, as setLogs does, rather than appending.
        this.logs = logs;
    }
}
