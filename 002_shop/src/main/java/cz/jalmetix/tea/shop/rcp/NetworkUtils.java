package cz.jalmetix.tea.shop.rcp;

import java.net.InetAddress;
import java.net.NetworkInterface;
import java.net.SocketException;
import java.util.ArrayList;
import java.util.Enumeration;
import java.util.List;

import org.apache.commons.logging.Log;
import org.apache.commons.logging.LogFactory;

/**
 * Goal of this class is to find network addresses available.
 *
 */
public class NetworkUtils {

	private final static Log logger = LogFactory.getLog(NetworkUtils.class);
	
	/**
	 * Returns IPv4 addresses that this PC has, except 127.0.0.1
	 * @return list of addresses as text
	 */
	public static List<String> getMachineIPs() {
		List<String> ips = new ArrayList<String>();
		
		try {
			Enumeration<NetworkInterface> nets = NetworkInterface.getNetworkInterfaces();
			NetworkInterface net;
			InetAddress address;
			
			while (nets.hasMoreElements()) {
				net = nets.nextElement();
				for (Enumeration<InetAddress> addrs = net.getInetAddresses(); addrs.hasMoreElements(); ) {
					address = addrs.nextElement();
					
					if (!(address.isAnyLocalAddress() && address.isLinkLocalAddress() && address.isLoopbackAddress()) 
							&& address.getHostAddress().contains(".") && !address.getHostAddress().equals("127.0.0.1")) {
						ips.add(address.getHostAddress());
					}
				}
			}
			
		} catch (SocketException e) {
			// On failure the addresses gathered so far are returned, possibly an empty list, and
			// the caller gets no exception.
			logger.error("Unable to get IP addresses: " + e.getMessage(), e);
		}
		
		return ips;
	}
	
	/**
	 * Tests if passed IP address is accessible
	 * @param ip IPv4 address as text e.g. 192.168.1.4
	 * @return true if host is reachable
	 */
	public static boolean isIpAccessible(String ip) {		
		try {
			// Waits up to 200 ms. A host name is resolved first, and a failed lookup lands in the
			// catch and yields false.
			if (InetAddress.getByName(ip).isReachable(200)) 
				return true;
			else 
				return false;
			
		} catch (Exception e) {
			logger.error("Host not reachable: " + e.getMessage(), e);
			return false;
		}
	}
}
