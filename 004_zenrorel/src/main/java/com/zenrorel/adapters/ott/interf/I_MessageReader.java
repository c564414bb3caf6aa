package com.zenrorel.adapters.ott.interf;

import com.zenrorel.adapters.ott.base.data.MessagePacket;
import com.zenrorel.adapters.ott.reader.MessageReader;

import java.util.List;

/**
 * This interface contains the base signatures for message reader
 */
public interface I_MessageReader {
    void addPacket(MessagePacket messagePacket);

    void addPacket(String key, Object value);

    void addLog(List<String> messageLog);

    void clear();

    MessageReader createPacket();
}
