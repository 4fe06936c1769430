/*
 * Exercises two scheduled paths of the sensor service on a live database with its configured file
 * folders. The first test gives a pull brick a one-shot cron and lets ScheduledWorkJob build the
 * Quartz triggers. It waits for the command file the job writes to tobrick and runs the gateway
 * script once to answer it. It feeds the answer through FileMonitorSingleton, checks the stored
 * reading, and confirms that the trigger goes when the brick goes. The second test stores twelve
 * readings for yesterday and checks the daily statistics that DataHistoryProducer writes. The
 * shared brick field lets removeBrick clean up after either test.
 */
package com.jalmefen.sensors.businesslogic;

import com.jalmefen.sensors.config.CONTSTANTINTERFACE;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.jalmefen.sensors.config.PropertiesFileReader;
import com.jalmefen.sensors.filetrigger.FileMonitorSingleton;
import com.jalmefen.util.global.dto.BricksDataObject;
import com.jalmefen.util.global.dto.BricksHistoValueDataObject;
import com.jalmefen.util.global.dto.BricksUpdateObject;
import com.jalmefen.util.global.dto.BricksValueDataObject;
import com.jalmefen.util.global.dto.BricksValueUpdateObject;
import com.tortario.serverside.hibernate.facade.BricksFacade;
import com.tortario.serverside.hibernate.facade.BricksHistoValueFacade;
import com.tortario.serverside.hibernate.facade.BricksValueFacade;

import java.io.File;
import java.math.BigDecimal;
import java.nio.file.Files;
import java.sql.Timestamp;
import java.time.LocalDate;
import java.time.LocalDateTime;
import java.util.ArrayList;
import java.util.List;
import java.util.Properties;

import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.Test;
import org.quartz.JobKey;
import org.quartz.Scheduler;
import org.quartz.TriggerKey;
import org.quartz.impl.StdSchedulerFactory;
import org.quartz.impl.matchers.GroupMatcher;

/**
 * The scheduled pull and the nightly history on the database of scripts/setup.sh; the pull is
 * answered by the gateway stand-in (stubs/xbee_gateway.py).
 */
public class ScheduledWorkJobTest {

	private final BricksFacade bf = new BricksFacade();
	private final BricksValueFacade bvf = new BricksValueFacade();
	/**
	 * Set by each test to the brick it created; removeBrick reads it, and null means there is
	 * nothing to remove.
	 */
	private BricksDataObject brick;

	@AfterEach
	public void removeBrick() {
		// Readings go first, then history rows, then the brick itself; the history rows are found
		// by brick and deleted one by one by their own id.
		if (brick != null) {
			bvf.deleteAllBrickValueByBrickUniqueID(brick.getUniqueId());
			BricksHistoValueFacade bhf = new BricksHistoValueFacade();
			for (BricksHistoValueDataObject h : bhf.findHistoryDataByBrickUniqueId(brick.getUniqueId())) {
				bhf.deleteHistoryDataRecordByUniqueID(h.getUniqueId());
			}
			bf.deleteBrickByUniqueID(brick.getUniqueId());
		}
	}

	/**
	 * Builds an active pull brick with a 1-Wire port id and the given cron text; the same cron
	 * text later serves as the trigger's name in the PULL group.
	 */
	private BricksDataObject createPullBrick(String address, String port, String cron) {
		BricksUpdateObject buo = new BricksUpdateObject(address, port);
		buo.setBricktype("TEMPERATURE");
		buo.setBrickportid("OW");
		buo.setPushpull("pull");
		buo.setCronschedule(cron);
		buo.setStatus(CONTSTANTINTERFACE.BRICK_STATUS_ACTIVE);
		buo.setUserdescription("ScheduledWorkJobTest");
		return bf.createBrick(buo);
	}

	@Test
	public void theTriggerOfAPullBrickWritesItsCommandAndTheAnswerIsStored() throws Exception {
		// fires once, 5 s from now: a schedule of this test only
		bf.findAllBricks();
		LocalDateTime at = LocalDateTime.now().plusSeconds(5);
		// Quartz cron fields are second, minute, hour, day of month, month, day of week (? leaves
		// it open) and year, so a moment of 10:15:07 on the 3rd gives "7 15 10 3 <month> ?
		// <year>", a trigger that fires once and never again.
		String cron = at.getSecond() + " " + at.getMinute() + " " + at.getHour() + " " + at.getDayOfMonth() + " " + at.getMonthValue() + " ? " + at.getYear();
		// the 1-Wire sensor of the stand-in's radio CELLAR, its id in lower case: a brick of this test
		// only (the stand-in and the ingestion compare the id ignoring case)
		brick = createPullBrick("0013a20040a09940", "2889d0a920bde33d", cron);
		File tobrick = new File(PropertiesFileReader.getInstance().getProperty("filetrigger.dir.tobrick"));

		Properties props = new Properties();
		// A scheduler with a name of its own and one worker thread keeps this test's jobs apart
		// from any other scheduler in the JVM, and fired jobs run one at a time.
		props.setProperty("org.quartz.scheduler.instanceName", "ScheduledWorkJobTest");
		props.setProperty("org.quartz.threadPool.threadCount", "1");
		Scheduler scheduler = new StdSchedulerFactory(props).getScheduler();
		try {
			// updateSchedules builds triggers from all bricks in the database, so it also picks up
			// other bricks' schedules; those jobs are deleted next, so only this test's job can
			// fire.
			ScheduledWorkJob.updateSchedules(scheduler);
			assertTrue(scheduler.checkExists(new TriggerKey(cron, ScheduledWorkJob.PULL)));
			for (JobKey key : scheduler.getJobKeys(GroupMatcher.anyJobGroup())) {
				if (!key.getName().equals(cron)) {
					scheduler.deleteJob(key);
				}
			}
			scheduler.start();
			File command = null;
			// Polls every 100 ms for up to about 10 s, double the 5 s lead of the cron. Each pass
			// reads every file in tobrick until one carries a readOW command for this brick's
			// sensor id.
			for (int i = 0; i < 100 && command == null; i++) {
				Thread.sleep(100);
				for (File f : tobrick.listFiles()) {
					if (new String(Files.readAllBytes(f.toPath())).contains("\treadOW\t2889d0a920bde33d\t")) {
						command = f;
					}
				}
			}
			// Standby stops further firing while the checks and the gateway script run; shutdown
			// in the finally block ends the scheduler.
			scheduler.standby();
			assertTrue(command != null, "no readOW command file in " + tobrick);
			// The file name carries the radio address as comma-separated 0x bytes, the same form
			// that addr39 in FromBrickIngestionTest builds.
			assertTrue(command.getName().startsWith("BATCH_PULL__0x00,0x13,0xa2,0x00,0x40,0xa0,0x99,0x40__CORR_"));
			// The correlation id is the fourth tab-separated field of the command line, and the
			// answer file is named after it.
			String correl = new String(Files.readAllBytes(command.toPath())).split("\t")[3];

			// The gateway script is run a single time and must exit with 0; the answer it writes
			// lands in the frombrick folder.
			assertEquals(0, new ProcessBuilder("python3", "stubs/xbee_gateway.py", "--once").inheritIO().start().waitFor());
			File answer = new File(PropertiesFileReader.getInstance().getProperty("filetrigger.dir.frombrick"), "RDOW_" + correl + ".txt");
			// as the frombrick watcher does (unless a running one has taken it already)
			if (answer.exists()) {
				FileMonitorSingleton.getInstance().processFileAsDataPushEvent(answer.getPath(), bf.findAllBricks());
				answer.delete();
			}
			List<BricksValueDataObject> values = new ArrayList<BricksValueDataObject>(bvf.findBrickValueByBrickUniqueID(brick.getUniqueId()));
			// Exactly one reading must exist, of type C, and its value must lie between 20.5 and
			// 22.5.
			assertEquals(1, values.size());
			assertEquals("C", values.get(0).getReadingtype());
			assertTrue(values.get(0).getReadingvalue().doubleValue() >= 20.5 && values.get(0).getReadingvalue().doubleValue() <= 22.5);
			// The archived command file is deleted, so runs do not leave files in the processed
			// folder.
			new File(PropertiesFileReader.getInstance().getProperty("filetrigger.dir.tobrickprocessed"), command.getName()).delete();

			// the schedules follow the data: without the brick its trigger goes
			removeBrick();
			brick = null;
			ScheduledWorkJob.updateSchedules(scheduler);
			assertFalse(scheduler.checkExists(new TriggerKey(cron, ScheduledWorkJob.PULL)));
		} finally {
			scheduler.shutdown(true);
		}
	}

	@Test
	public void theHistoryOfYesterdayIsProducedForAPullBrick() {
		// Adds a nanoTime remainder to 0x1000000000000000, which gives a fresh hex address for
		// each run.
		String address = Long.toHexString(0x1000000000000000L + System.nanoTime() % 0x0fffffffffffffffL);
		brick = createPullBrick(address, "28000000000000AA", "0 0/05 * * * ?");
		LocalDate yesterday = LocalDate.now().minusDays(1);
		// 12 readings, 1.0 to 12.0, stored in mixed order
		for (int i = 0; i < 12; i++) {
			// (i*5)%12+1 visits each of 1 to 12 once, because 5 and 12 share no factor: i = 0, 1,
			// 2, 3 give 1, 6, 11, 4. The values are therefore stored out of order while their
			// minute stamps rise from 10:00 to 10:11.
			int value = (i * 5) % 12 + 1;
			bvf.createBrickValue(new BricksValueUpdateObject(brick.getUniqueId(), "C", new BigDecimal(value),
					Timestamp.valueOf(yesterday.atTime(10, i))));
		}

		// The result of produceHistory is read back from the history table by brick id and
		// yesterday's date.
		new DataHistoryProducer().produceHistory(brick);

		List<BricksHistoValueDataObject> history = new BricksHistoValueFacade().findHistoryDataByBrickUniqueIdAndDate(brick.getUniqueId(), yesterday.toString());
		assertEquals(1, history.size());
		BricksHistoValueDataObject day = history.get(0);
		assertEquals(12, day.getReadingcount());
		assertEquals(0, new BigDecimal("1").compareTo(day.getMin()));
		assertEquals(0, new BigDecimal("12").compareTo(day.getMax()));
		// For 1 to 12 the mean is 78/12 = 6.5, and the median is the mean of the middle pair 6 and
		// 7, also 6.5; compareTo ignores scale, so 6.50 passes too.
		assertEquals(0, new BigDecimal("6.5").compareTo(day.getAverage()));
		assertEquals(0, new BigDecimal("6.5").compareTo(day.getMedian()));
		assertEquals("C", day.getReadingtype());
	}
}
