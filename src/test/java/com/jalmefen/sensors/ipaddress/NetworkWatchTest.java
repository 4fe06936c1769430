/*
 * Runs NetworkWatchJob once and checks three effects: a start line in the system IP and host-name
 * log, the same entry with a parsed time returned by readSystemIPHostNameLogFile, and exactly one
 * matching line in the tweet log. The expected texts are built beforehand from the singleton's
 * current IP address, host name and last run time.
 */
package com.jalmefen.sensors.ipaddress;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.nio.file.Files;
import java.nio.file.Paths;

import org.junit.jupiter.api.Test;

/**
 * The network watch logs the start in system_ip_hostname.log, reads it back for the status page and,
 * with systemiphostnamestatus.tweet=2 (sample settings), tweets the start once (needs the Twitter
 * stand-in on 8099, started by scripts/test.sh).
 */
public class NetworkWatchTest {

	@Test
	public void startIsLoggedReadBackAndTweetedOnce() throws Exception {
		IPAddressObserverSingleton observer = IPAddressObserverSingleton.getInstance();
		String started = "[" + observer.getCurrentIpAddress() + "]\t[" + observer.getCurrentHostName() + "]\tSYSTEM STARTED FIRST TIME";
		// The log line ends with the singleton's identity hash, which ties the entry to this JVM's
		// instance and not to a line left by an earlier run.
		String instance = "SINGLETON INSTANCE [" + System.identityHashCode(observer) + "]";
		String tweet = "TMOR [" + observer.getCurrentIpAddress() + "] [" + observer.getCurrentHostName() + "] STARTED AT ["
				+ new ChangedNetWorkPropertiesDTO(observer.getCurrentIpAddress(), observer.getCurrentHostName(), observer.getLastTimeRun()).getLastRunTimeStampNoMS() + "]";

		// execute is called with null as its job context.
		new NetworkWatchJob().execute(null);

		boolean logged = false;
		for (String line : Files.readAllLines(Paths.get("/var/lib/tmor/status/system_ip_hostname.log"))) {
			// Every line is scanned, since earlier runs leave their own start lines in the same
			// file.
			logged = logged || (line.contains(started) && line.endsWith(instance));
		}
		assertTrue(logged);
		boolean readBack = false;
		for (HostNameIPAddressLogEntryDTO entry : observer.readSystemIPHostNameLogFile()) {
			readBack = readBack || (entry.getTime() != null && entry.getEntry().startsWith(started) && entry.getEntry().endsWith(instance));
		}
		assertTrue(readBack);
		// The tweet text is matched between tabs and must occur exactly once, so a second tweet
		// for the same start fails the test.
		assertEquals(1, Files.readAllLines(Paths.get("/var/lib/tmor/tweets.log")).stream().filter(line -> line.contains("\t" + tweet + "\t")).count());
	}
}
