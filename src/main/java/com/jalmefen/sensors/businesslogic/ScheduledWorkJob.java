package com.jalmefen.sensors.businesslogic;

import com.jalmefen.sensors.config.CONTSTANTINTERFACE;
import com.jalmefen.sensors.config.BaseStationDTO;
import com.jalmefen.sensors.config.BaseStationSensor;
import com.jalmefen.sensors.ruleengine.RulesEngine;
import com.jalmefen.sensors.util.TimeStampProducer;
import com.jalmefen.sensors.xbee.facade.XBeeFileFacade;
import com.jalmefen.util.global.dto.BricksDataObject;
import com.jalmefen.util.global.dto.BricksDataPublishedOnFTPServer;
import com.jalmefen.util.global.dto.BricksValueDataObject;
import com.jalmefen.util.global.dto.BricksValueUpdateObject;
import com.jalmefen.util.global.dto.FTPServerBrickListDataObject;
import com.tortario.serverside.hibernate.facade.BricksFacade;
import com.tortario.serverside.hibernate.facade.BricksValueFacade;
import com.tortario.serverside.hibernate.facade.FTPServerFacade;

import java.sql.Timestamp;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

import org.apache.log4j.Logger;
import org.quartz.CronScheduleBuilder;
import org.quartz.DisallowConcurrentExecution;
import org.quartz.Job;
import org.quartz.JobBuilder;
import org.quartz.JobExecutionContext;
import org.quartz.JobKey;
import org.quartz.Scheduler;
import org.quartz.SchedulerException;
import org.quartz.SimpleScheduleBuilder;
import org.quartz.TriggerBuilder;
import org.quartz.impl.matchers.GroupMatcher;

/**
 * The scheduled work of the server as Quartz jobs. The group of a job tells its kind, its name the
 * cron schedule it runs on:
 * PULL sends the requests of the active pull bricks with that cron schedule (brickst.cronschedule),
 * PUBLISH publishes the bricks linked to SFTP servers with that cron schedule
 * (nmbricksftpservert.cronschedule), HISTORY produces the history of yesterday every night, and
 * SCHEDULES rebuilds the PULL and PUBLISH jobs every minute from the data, one per distinct cron
 * schedule, so that changed bricks and links are followed.
 */
@DisallowConcurrentExecution
public class ScheduledWorkJob implements Job {

	private static Logger logger = Logger.getLogger(ScheduledWorkJob.class);

	public static final String PULL = "PULL";
	public static final String PUBLISH = "PUBLISH";
	public static final String HISTORY = "HISTORY";
	public static final String SCHEDULES = "SCHEDULES";

	/** every night at 00:15 */
	public static final String HISTORY_CRON = "0 15 0 * * ?";

	/**
	 * Adds the nightly history job and the job that keeps the pull and publish jobs in line with
	 * the data (run at once and then every minute).
	 */
	public static void schedule(Scheduler scheduler) throws SchedulerException {
		// The history job's key is its cron string in group HISTORY; calling schedule again on a
		// scheduler that still holds these jobs fails with ObjectAlreadyExistsException.
		scheduleCron(scheduler, HISTORY, HISTORY_CRON);
		// Starting now builds the PULL and PUBLISH jobs at startup instead of a minute later; its
		// group SCHEDULES reaches the last branch of execute.
		scheduler.scheduleJob(JobBuilder.newJob(ScheduledWorkJob.class).withIdentity(SCHEDULES, SCHEDULES).build(),
				TriggerBuilder.newTrigger().withIdentity(SCHEDULES, SCHEDULES).startNow()
				.withSchedule(SimpleScheduleBuilder.repeatMinutelyForever()).build());
	}

	/**
	 * DisallowConcurrentExecution works per job key, so one cron's job never overlaps itself while
	 * jobs of different crons or groups may run in parallel.
	 */
	public void execute(JobExecutionContext context) {
		JobKey key = context.getJobDetail().getKey();
		logger.info("---> ScheduledWorkJob.execute("+key+")");
		try {
			if (PULL.equals(key.getGroup())) {
				pullBricks(key.getName());
			} else if (PUBLISH.equals(key.getGroup())) {
				new PrepareFilesForFTPUpload().createFilesAndBulishToFTPServer(key.getName());
			} else if (HISTORY.equals(key.getGroup())) {
				new DataHistoryProducer().produceHistory();
			} else {
				updateSchedules(context.getScheduler());
			}
		} catch (Exception e) {
			logger.error("ERROR: SCHEDULED WORK ["+key+"] FAILED", e);
		}
		logger.info("<--- ScheduledWorkJob.execute("+key+")");
	}

	/**
	 * One PULL job per distinct cron schedule of the bricks, one PUBLISH job per
	 * distinct cron schedule of the brick to SFTP server links; jobs whose schedule is gone are
	 * removed.
	 */
	public static void updateSchedules(Scheduler scheduler) throws SchedulerException {
		Set<String> crons = new HashSet<String>(new BricksFacade().findDistinctCronScheduleAsStringArrayList());
		// Bricks without a schedule add null to the set; removing it keeps null from becoming a
		// job name.
		crons.remove(null);
		keepOnlyTheseCrons(scheduler, PULL, crons);

		crons = new HashSet<String>();
		for (FTPServerBrickListDataObject server : new FTPServerFacade().findAllFTPServersWihtTheirBricks()) {
			for (BricksDataPublishedOnFTPServer brick : server.getPublishedBricksList()) {
				if (brick.getFtpcronschedule() != null) {
					crons.add(brick.getFtpcronschedule());
				}
			}
		}
		keepOnlyTheseCrons(scheduler, PUBLISH, crons);
	}

	private static void keepOnlyTheseCrons(Scheduler scheduler, String group, Set<String> crons) throws SchedulerException {
		for (JobKey key : scheduler.getJobKeys(GroupMatcher.jobGroupEquals(group))) {
			// remove both tests and consumes the match, so afterwards the set holds only schedules
			// without a job: data {A, B} and jobs {B, C} delete C, keep B and add A.
			if (!crons.remove(key.getName())) {
				logger.info("NO MORE "+group+" WORK WITH CRON SCHEDULE ["+key.getName()+"] - JOB REMOVED");
				scheduler.deleteJob(key);
			}
		}
		for (String cron : crons) {
			// A schedule that fails here gets no job, so it is tried again and logged on every
			// minutely run.
			try {
				scheduleCron(scheduler, group, cron);
				logger.info(group+" WORK WITH CRON SCHEDULE ["+cron+"] - JOB ADDED");
			} catch (RuntimeException | SchedulerException e) {
				logger.error("ERROR: CRON SCHEDULE ["+cron+"] OF "+group+" WORK CAN NOT BE SCHEDULED (NOT A QUARTZ CRON EXPRESSION OR NEVER FIRING) - "+e.getMessage());
			}
		}
	}

	private static void scheduleCron(Scheduler scheduler, String group, String cron) throws SchedulerException {
		// Job and trigger share the key (cron, group), so the same cron string under PULL and
		// PUBLISH gives two separate jobs.
		scheduler.scheduleJob(JobBuilder.newJob(ScheduledWorkJob.class).withIdentity(cron, group).build(),
				TriggerBuilder.newTrigger().withIdentity(cron, group).withSchedule(CronScheduleBuilder.cronSchedule(cron)).build());
	}

	/**
	 * Sends the request of each active pull brick with this cron schedule, by the form of its id:
	 * BASESTATION_ADC<n> the base station ADC (once for all of them), BASESTATION_<1-Wire id> the
	 * base station's 1-Wire sensor (read here and stored), <radio>_ADC<n> a radio ADC port,
	 * <radio>_<1-Wire id> a radio's 1-Wire sensor. The answers of the radios are stored when they
	 * arrive in the frombrick folder.
	 */
	private static void pullBricks(String cron) {
		XBeeFileFacade xf = new XBeeFileFacade();
		List<BricksDataObject> bricks = new BricksFacade().findAllBricks();
		// One coordinator ADC request serves every BASESTATION_ADC brick of this run.
		boolean isCoordiADCSent = false;
		for (BricksDataObject bdo : bricks) {
			// The mode must be exactly lowercase "pull" and the cron string must match exactly,
			// unlike the case-insensitive matching in PrepareView.
			if (bdo.getStatus() != CONTSTANTINTERFACE.BRICK_STATUS_ACTIVE || !"pull".equals(bdo.getPushpull()) || !cron.equals(bdo.getCronschedule())) {
				continue;
			}
			String buid = bdo.getBrickuniqueid();
			try {
				// BASESTATION_ADC must be tested before BASESTATION_, and both before _ADC, or
				// base station ids would take the wrong branch.
				if (buid.startsWith("BASESTATION_ADC")) {
					if (!isCoordiADCSent) {
						xf.sendReadCoordiADC(null);
						isCoordiADCSent = true;
					}
				} else if (buid.startsWith("BASESTATION_")) {
					storeBaseStationValue(bdo, bricks);
				} else if (buid.contains("_ADC")) {
					xf.sendRADC(buid);
				} else {
					xf.sendReadOW(buid);
				}
			} catch (RuntimeException e) {
				logger.error("ERROR: PULL OF BRICK ["+buid+"] FAILED", e);
			}
		}
	}

	private static void storeBaseStationValue(BricksDataObject bdo, List<BricksDataObject> bricks) {
		// The 1-Wire id is what follows the prefix, e.g. "BASESTATION_28AB" reads sensor "28AB".
		BaseStationDTO reading = new BaseStationSensor().readSensorValueWithID(bdo.getBrickuniqueid().substring("BASESTATION_".length()));
		if (!reading.isReadingValueValid() || reading.getReadingValueBD() == null) {
			logger.warn("WARN: NO VALID READING OF BASE STATION SENSOR ["+bdo.getBrickuniqueid()+"] - NOTHING STORED");
			return;
		}
		// the time stamp in UTC, like those of the answers of the radios
		BricksValueUpdateObject bvuo = new BricksValueUpdateObject(bdo.getUniqueId(), "C", reading.getReadingValueBD(),
				Timestamp.valueOf(TimeStampProducer.createTimestampWithTimeZoneUTC()));
		BricksValueDataObject persisted = new BricksValueFacade().createBrickValue(bvuo);
		logger.info("PERSISTED BricksValueDataObject ["+persisted+"]");
		// Rules run on the stored value, with the full brick list rather than only the pulled
		// bricks.
		new RulesEngine(bricks).processRule(persisted);
	}
}
