package com.jalmefen.sensors.config;

import com.jalmefen.sensors.businesslogic.ScheduledWorkJob;
import com.jalmefen.sensors.filetrigger.FromBrickFolderWatcher;
import com.jalmefen.sensors.ipaddress.IPAddressObserverSingleton;
import com.jalmefen.sensors.ipaddress.NetworkWatchJob;

import javax.servlet.ServletContextEvent;
import javax.servlet.ServletContextListener;

import org.apache.log4j.Logger;
import org.quartz.CronScheduleBuilder;
import org.quartz.JobBuilder;
import org.quartz.Scheduler;
import org.quartz.SchedulerException;
import org.quartz.TriggerBuilder;
import org.quartz.impl.StdSchedulerFactory;

/**
 * Starts the background parts when the web app is deployed and stops them when it is undeployed:
 * the watcher of the frombrick folder, the Quartz scheduler of the periodic jobs and the network
 * watch.
 */
public class ServerStartListener implements ServletContextListener
{
	private static Logger logger = Logger.getLogger(ServerStartListener.class.getName());

	private FromBrickFolderWatcher watcher = null;
	private Scheduler scheduler = null;

	public void contextInitialized(ServletContextEvent sce)
	{
		logger.info("--> ServerStartListener.contextInitialized()");
		// The watcher starts before the scheduler is built, so a SchedulerException below is
		// thrown with the watcher already started.
		watcher = new FromBrickFolderWatcher(PropertiesFileReader.getInstance().getProperty("filetrigger.dir.frombrick"));
		watcher.start();
		try
		{
			scheduler = StdSchedulerFactory.getDefaultScheduler();
			// the jobs and triggers of the periodic work are scheduled here
			// the network watch, every 5 minutes
			scheduler.scheduleJob(JobBuilder.newJob(NetworkWatchJob.class).withIdentity("networkwatch").build(),
					TriggerBuilder.newTrigger().withIdentity("networkwatch").withSchedule(CronScheduleBuilder.cronSchedule("0 0/05 * * * ?")).build());
			// pulls and publishing on the cron schedules in the data, the nightly history
			ScheduledWorkJob.schedule(scheduler);
			// Triggers registered above fire only after start(), so all jobs are in place before
			// any runs.
			scheduler.start();
		}
		catch (SchedulerException e)
		{
			logger.fatal("FATAL: THE SCHEDULER CAN NOT BE STARTED", e);
			// Rethrowing fails contextInitialized, so the IP address observer below is never
			// created on that path.
			throw new RuntimeException(e);
		}
		// Called only for its side effect of creating the observer singleton at deploy time rather
		// than on first use.
		IPAddressObserverSingleton.getInstance();
		logger.info("<-- ServerStartListener.contextInitialized()");
	}

	public void contextDestroyed(ServletContextEvent sce)
	{
		logger.info("--> ServerStartListener.contextDestroyed()");
		watcher.shutdown();
		try
		{
			// true waits for running jobs to finish before returning, so undeploy blocks until
			// then.
			scheduler.shutdown(true);
		}
		catch (SchedulerException e)
		{
			logger.error("ERROR: THE SCHEDULER CAN NOT BE STOPPED", e);
		}
		logger.info("<-- ServerStartListener.contextDestroyed()");
	}
}
