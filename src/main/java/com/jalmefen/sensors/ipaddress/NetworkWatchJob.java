package com.jalmefen.sensors.ipaddress;

import org.apache.log4j.Logger;
import org.quartz.Job;
import org.quartz.JobExecutionContext;

/**
 * Periodic network watch: logs a change of this station's IP address or host name and tweets it.
 * Unchanged properties are not handed to the tweet, which with systemiphostnamestatus.tweet=2
 * would announce a start each time.
 */
public class NetworkWatchJob implements Job {

	private static Logger logger = Logger.getLogger(NetworkWatchJob.class);

	public void execute(JobExecutionContext context) {
		IPAddressObserverSingleton observer = IPAddressObserverSingleton.getInstance();
		ChangedNetWorkPropertiesDTO networkProperties = observer.isNetWorkPropertiesChanged();
		logger.info("NETWORK WATCH ["+networkProperties+"]");
		// The properties are logged on every run, changed or not, but only a change is passed on
		// to the tweet.
		if (networkProperties.isHasChanged()) {
			observer.tweetNetworkSettingsChange(networkProperties);
		}
	}
}
