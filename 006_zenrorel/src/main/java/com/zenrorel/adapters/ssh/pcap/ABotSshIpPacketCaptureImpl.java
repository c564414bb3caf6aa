package com.zenrorel.adapters.ssh.pcap;

/**
 * IP packet capture of the SSH adapter; its name keys the logger and the
 * packet count property of {@link PcapDump}.
 */
public class ABotSshIpPacketCaptureImpl {
}
