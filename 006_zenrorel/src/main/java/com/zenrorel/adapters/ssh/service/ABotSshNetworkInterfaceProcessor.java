package com.zenrorel.adapters.ssh.service;

import com.zenrorel.adapters.config.ABotConfigurationPropertiesExtractor;
import com.zenrorel.adapters.ssh.exception.ABotSshException;

import java.net.InetAddress;
import java.net.UnknownHostException;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import org.apache.logging.log4j.LogManager;
import org.apache.logging.log4j.Logger;
import org.pcap4j.core.PcapAddress;
import org.pcap4j.core.PcapNativeException;
import org.pcap4j.core.PcapNetworkInterface;
import org.pcap4j.core.Pcaps;

public class ABotSshNetworkInterfaceProcessor {

	/** The Constant logger. */
	private static final Logger ABOTLOGGER = LogManager.getLogger(ABotSshNetworkInterfaceProcessor.class);


	/* Property Config File Extractor for reading Property Config File */
	private ABotConfigurationPropertiesExtractor abotConfigProprtExtractor;


	/**
	 * default constructor
	 */
	public ABotSshNetworkInterfaceProcessor() {

		// The configuration extractor is a shared singleton, and the IP property is read from it
		// on each interface lookup.
		this.abotConfigProprtExtractor = ABotConfigurationPropertiesExtractor.getInstance();
	}


	/**
	 * Selects the network interface to capture on from all available devices.
	 *
	 * @param hostIpAddress
	 * @return the selected network interface
	 * @throws ABotSshException 
	 */
	public final PcapNetworkInterface chooseNetworkInterface(String hostIpAddress) throws ABotSshException, Exception {
		try {

			// An empty or null device list raises a plain Exception, which the catch clauses below
			// do not convert, so callers receive it as-is.
			List<PcapNetworkInterface> devList = Pcaps.findAllDevs();
			if(null == devList || devList.size() == 0) {
				throw new Exception("\n any network interface could not find to capture");
			}
			// The device list is fetched again here rather than reusing devList.
			return getNetworkInterface(Pcaps.findAllDevs(),hostIpAddress);

		} catch (UnsatisfiedLinkError e) {
			// An UnsatisfiedLinkError, such as when the native capture library cannot be loaded,
			// is reported with the same code as a pcap native failure.
			ABOTLOGGER.error("\n Error occured during selecting the network interface. Detail error is : "+e.getMessage());
			throw new ABotSshException("UNABLE_TO_SELECT_NETWORK_INTERFACE", "Error occured during selecting the network interface");
		} catch (PcapNativeException pne) {
			ABOTLOGGER.error("\n Error occured during selecting the network interface. Detail error is : "+pne.getMessage());
			throw new ABotSshException("UNABLE_TO_SELECT_NETWORK_INTERFACE", "Error occured during selecting the network interface");
		}
	}


	/**
	 * @param networkInterface
	 * @param hostIpAddress
	 * @return the selected network interface
	 * @throws ABotSshException 
	 */
	public PcapNetworkInterface getNetworkInterface(List<PcapNetworkInterface> networkInterface, String hostIpAddress) throws ABotSshException, UnknownHostException {

		PcapNetworkInterface selectedNetworkInterface = null;

		if(null == selectedNetworkInterface) {
			// A null property means no address is configured, which forces the local host address
			// below.
			String ipAddress = abotConfigProprtExtractor.getProperty("ABOT.SecureShell.IPAddress");

			//Get current Host address
			InetAddress localhost = InetAddress.getLocalHost();

			ABOTLOGGER.info(" IP Addr: " + localhost.getHostAddress())	;

			// Just in case this host has multiple IP addresses....
			InetAddress[] allIps = InetAddress.getAllByName(localhost.getCanonicalHostName());

			// These are the textual forms of every address that resolves from this host's
			// canonical name.
			ArrayList<Object> allCollectedIps = new ArrayList<Object>(allIps.length);
			for (InetAddress collectedIp : allIps) {
				allCollectedIps.add(collectedIp.getHostAddress());
			}

			// The configured address is kept only if the caller's hostIpAddress is one of this
			// host's addresses; otherwise the local host address is used.
			if(null == ipAddress || !allCollectedIps.contains(hostIpAddress)){
				ipAddress = localhost.getHostAddress();
			}

			Iterator<PcapNetworkInterface> ntwrkItr = networkInterface.iterator();

			while(ntwrkItr.hasNext()) {

				PcapNetworkInterface netwrokInterface = ntwrkItr.next();

				List<PcapAddress> pcapAddress= netwrokInterface.getAddresses();

				Iterator<PcapAddress> ipAddrItr = pcapAddress.iterator();

				while(ipAddrItr.hasNext()) {

					PcapAddress addr= ipAddrItr.next();
					if(addr.getAddress().toString().contains(ipAddress)) {
						selectedNetworkInterface = netwrokInterface;
						// The break leaves only the address loop, so scanning continues over the
						// other interfaces and the last matching interface is kept.
						break;
					}

				}
			}
		}

		// An interface named "any", matched case-insensitively, replaces whatever the IP scan
		// chose.
		Iterator<PcapNetworkInterface> itr = networkInterface.iterator();
		while(itr.hasNext()) {
			PcapNetworkInterface ntwrkInterface =itr.next();
			if(ntwrkInterface.getName().equalsIgnoreCase("any")) {
				selectedNetworkInterface = ntwrkInterface;
				break;
			}
		}

		// This fallback runs only when neither the IP match nor the "any" device selected an
		// interface.
		if(selectedNetworkInterface==null) {
			Iterator<PcapNetworkInterface> nifItr = networkInterface.iterator();

			while(nifItr.hasNext()) {
				PcapNetworkInterface ntwrkinterface = nifItr.next();
				List<PcapAddress>  pcapIpAddressList = ntwrkinterface.getAddresses();
				Iterator<PcapAddress> pcapItr = pcapIpAddressList.iterator();

				while(pcapItr.hasNext()) {
					PcapAddress pcap = pcapItr.next();
					if(pcap.getAddress().toString().contains("0.0.0.0")) {
						selectedNetworkInterface =ntwrkinterface;
						break;
					}
				}
			}
		}

		// Reaching here with no selection means no device matched the address, the "any" name or
		// 0.0.0.0.
		if(selectedNetworkInterface ==null) {
			ABOTLOGGER.error("\n Invalid IP address mentiond in config file");					
			throw new ABotSshException("INVALID_IP_IN_CONFIG_FILE", "Invalid IP address mentiond in config file");
		}
		return selectedNetworkInterface;
	}
}
