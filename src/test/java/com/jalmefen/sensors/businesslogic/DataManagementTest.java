/*
 * Runs the data page logic against the real database and doc root on a brick made for each test.
 * createBrick makes a TEMPERATURE brick before each test. removeBrick deletes its history rows,
 * then its readings, then the brick. store writes readings one minute apart on a fixed day, so
 * each test can check one day's history row through history. The tests cover the zip download of
 * all readings, deleting readings at and above a value with the day recalculated afterwards, and
 * the statistics and chart of one recalculated day.
 */
package com.jalmefen.sensors.businesslogic;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertThrows;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.jalmefen.exceptions.BadDataInputRuntimeException;
import com.jalmefen.sensors.config.ServerEnvironmentSingleton;
import com.jalmefen.util.global.dto.BricksHistoValueDataObject;
import com.jalmefen.util.global.dto.BricksUpdateObject;
import com.jalmefen.util.global.dto.BricksValueDataObject;
import com.jalmefen.util.global.dto.BricksValueUpdateObject;
import com.tortario.serverside.hibernate.facade.BricksFacade;
import com.tortario.serverside.hibernate.facade.BricksHistoValueFacade;
import com.tortario.serverside.hibernate.facade.BricksValueFacade;

import flexjson.JSONDeserializer;

import java.io.File;
import java.io.IOException;
import java.math.BigDecimal;
import java.nio.charset.StandardCharsets;
import java.sql.Timestamp;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.TreeSet;
import java.util.zip.ZipFile;

import org.apache.commons.io.FileUtils;
import org.apache.commons.io.IOUtils;
import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;

/**
 * The data page: the download of all readings, deleting readings above a value and the
 * recalculation of a day's history, on a brick of this test only. Needs the database and the
 * doc root of scripts/setup.sh.
 */
public class DataManagementTest {

	private final BricksFacade bf = new BricksFacade();
	private final BricksValueFacade bvf = new BricksValueFacade();
	private final BricksHistoValueFacade bhvf = new BricksHistoValueFacade();
	/**
	 * Id of the brick made in createBrick; every helper and assertion works on it.
	 */
	private String brick;

	@BeforeEach
	public void createBrick() {
		// The id is "da7a" followed by the low 48 bits of nanoTime as 12 hex digits, so each test
		// uses a brick id that has not been used before; the port is F1.
		BricksUpdateObject buo = new BricksUpdateObject(String.format("da7a%012x", System.nanoTime() & 0xffffffffffffL), "F1");
		buo.setBricktype("TEMPERATURE");
		brick = bf.createBrick(buo).getUniqueId();
	}

	@AfterEach
	public void removeBrick() {
		for (BricksHistoValueDataObject day : bhvf.findHistoryDataByBrickUniqueId(brick)) {
			bhvf.deleteHistoryDataRecordByUniqueID(day.getUniqueId());
		}
		bvf.deleteAllBrickValueByBrickUniqueID(brick);
		bf.deleteBrickByUniqueID(brick);
	}

	/** the readings a minute apart from 08:00 of the day */
	private List<BricksValueDataObject> store(String day, String... readings) {
		List<BricksValueDataObject> stored = new ArrayList<BricksValueDataObject>();
		for (int i = 0; i < readings.length; i++) {
			// The readings start at 08:00 and move one minute per index plus 7 ms; for example
			// index 2 on 2020-03-14 gives 08:02:00.007.
			Timestamp ts = new Timestamp(Timestamp.valueOf(day + " 08:00:00").getTime() + i * 60000L + 7);
			stored.add(bvf.createBrickValue(new BricksValueUpdateObject(brick, "TEMPERATURE", new BigDecimal(readings[i]), ts)));
		}
		return stored;
	}

	private BricksHistoValueDataObject history(String day) {
		List<BricksHistoValueDataObject> days = bhvf.findHistoryDataByBrickUniqueIdAndDate(brick, day);
		// The test fails unless the day has exactly one history row.
		assertEquals(1, days.size());
		return days.get(0);
	}

	private static void assertValue(String expected, BigDecimal actual) {
		// compareTo ignores scale, so "30" matches a stored 30.000.
		assertEquals(0, new BigDecimal(expected).compareTo(actual), expected + " <> " + actual);
	}

	@Test
	public void downloadZipHoldsEveryStoredValue() throws IOException {
		List<BricksValueDataObject> stored = store("2020-03-13", "1.5", "2.5", "3.5");
		PrepareDataDownload download = new PrepareDataDownload();

		download.createDownload();

		String docroot = ServerEnvironmentSingleton.getInstance().DOC_ROOT_PRESENTATION;
		Map<String, Object> progress = new JSONDeserializer<Map<String, Object>>().deserialize(
				FileUtils.readFileToString(new File(docroot, JSONFileUpdate.DOWNLOAD_PROGRESS_FILE), StandardCharsets.UTF_8));
		// The progress file names the entry inside the zip; the zip on disk carries that name plus
		// ".zip".
		String name = progress.get("filename") + ".zip";
		// current equals total once the download has run to the end.
		assertEquals(progress.get("total"), progress.get("current"));
		// Only the zip is left in download/, not the unpacked file.
		assertFalse(new File(docroot, "download/" + progress.get("filename")).exists());
		String text;
		try (ZipFile zip = new ZipFile(new File(docroot, "download/" + name))) {
			text = IOUtils.toString(zip.getInputStream(zip.getEntry((String) progress.get("filename"))), StandardCharsets.UTF_8);
		}
		for (BricksValueDataObject v : stored) {
			// Each reading shows up as a row that starts after "\n\r" with its id and the brick
			// id, tab separated.
			assertTrue(text.contains("\n\r" + v.getUniqueId() + "\t" + brick + "\t"), v.getUniqueId());
		}
		assertTrue(download.deleteFile(name));
		assertFalse(new File(docroot, "download/" + name).exists());
	}

	@Test
	public void deletingAboveAValueRemovesExactlyThoseAndRecalculatesTheDay() {
		// Of these 14 readings, 30, 20 and 25 are counted by the threshold 20, so 20 itself
		// counts; 19.999 does not, which leaves 11 readings.
		List<BricksValueDataObject> stored = store("2020-03-14", "10", "30", "11", "12", "20", "13", "14", "15", "19.999", "16", "25", "17", "18", "19");
		PrepareDataMngmntDeletePartly deleter = new PrepareDataMngmntDeletePartly();
		// The history is built first, with a max of 30, so the lower max after deletion shows that
		// cleanUpData recalculates the day.
		new PrepareDataMngmntAdjustReadingValues().recalcHistoricalData("2020-03-14", brick);
		assertValue("30", history("2020-03-14").getMax());

		assertEquals(3, deleter.countBrickAboveValuesOfBrick(brick, "20").getCount());
		HashMap<String, String> form = new HashMap<String, String>();
		form.put("toDeleteSelectedSensorReadableHidden", brick);
		form.put("toDeleteSelectedCriterionHidden", "valueAbove");
		// "2O" is written with a letter O, and it must be rejected with
		// BadDataInputRuntimeException before any reading is deleted.
		form.put("toDeleteAboveValueToDeleteHidden", "2O");
		assertThrows(BadDataInputRuntimeException.class, () -> deleter.cleanUpData(form));
		form.put("toDeleteAboveValueToDeleteHidden", "20");
		deleter.cleanUpData(form);

		// kept holds the ids of readings below 20, and it must equal, as a set, the ids still
		// stored.
		TreeSet<String> kept = new TreeSet<String>();
		for (BricksValueDataObject v : stored) {
			if (v.getReadingvalue().compareTo(new BigDecimal("20")) < 0) {
				kept.add(v.getUniqueId());
			}
		}
		TreeSet<String> left = new TreeSet<String>();
		for (BricksValueDataObject v : bvf.findBrickValueByBrickUniqueID(brick)) {
			left.add(v.getUniqueId());
		}
		assertEquals(11, kept.size());
		assertEquals(kept, left);
		BricksHistoValueDataObject day = history("2020-03-14");
		// The recalculated day now counts 11 readings, with a max of 19.999 and an unchanged min
		// of 10.
		assertEquals(11, day.getReadingcount());
		assertValue("19.999", day.getMax());
		assertValue("10", day.getMin());
	}

	@Test
	public void recalculatingADayGivesMinMaxAverageAndMedianAndItsChart() throws IOException {
		// These 11 readings sum to 67; sorted they are 1,2,2,3,3,3,4,7,10,12,20, so the sixth
		// value, the median, is 3.
		store("2020-03-15", "3", "1", "2", "20", "2", "3", "4", "12", "7", "10", "3");
		// Readings of the next day must neither enter the history of the 15th nor produce a
		// history row of their own.
		store("2020-03-16", "100", "-50");

		new PrepareDataMngmntAdjustReadingValues().recalcHistoricalData("2020-03-15", brick);

		BricksHistoValueDataObject day = history("2020-03-15");
		assertEquals(11, day.getReadingcount());
		assertValue("1", day.getMin());
		assertValue("20", day.getMax());
		// 67 / 11, five digits rounded down
		assertValue("6.0909", day.getAverage());
		assertValue("3", day.getMedian());
		assertEquals(0, bhvf.findHistoryDataByBrickUniqueIdAndDate(brick, "2020-03-16").size());

		// the charts page inlines the day's series into its history chart
		new PrepareChartView().createJSFilesForBrickHistoricalData(bf.findBrick(brick));
		// The chart file is named with the raw brick id, and its stddev companion is deleted
		// beside it.
		File js = new File(ServerEnvironmentSingleton.getInstance().DOC_ROOT_PRESENTATION, "js/custom_historical_data_zoom_template_" + brick + ".js");
		String chart = FileUtils.readFileToString(js, StandardCharsets.UTF_8);
		// Both chart files are deleted right after reading, before the assertions, so a failing
		// assertion leaves no file behind.
		js.delete();
		new File(js.getParentFile(), "custom_historical_data_zoom_template_stddev_" + brick + ".js").delete();
		assertTrue(day.getPctl80().compareTo(day.getPctl60()) > 0);
		// Each "_" becomes the day's time in ms followed by "\",\"", so the max entry must read
		// max":[["<ms>","20.
		for (String series : new String[] { "prctl60\":[[\"_" + day.getPctl60(), "prctl80\":[[\"_" + day.getPctl80(), "max\":[[\"_20" }) {
			assertTrue(chart.contains(series.replace("_", day.getReadingday().getTime() + "\",\"")), series);
		}
	}

	@Test
	public void recalculatingADayWithoutReadingsFillsTheMissingHistoryOfTheOtherDays() {
		store("2020-03-19", "3", "1", "2", "20", "2", "3", "4", "12", "7", "10", "3");

		// The 20th has no readings and gets no row, while the 19th, which has readings but no
		// history yet, gets a row with 11 readings.
		new PrepareDataMngmntAdjustReadingValues().recalcHistoricalData("2020-03-20", brick);

		assertEquals(11, history("2020-03-19").getReadingcount());
		assertEquals(0, bhvf.findHistoryDataByBrickUniqueIdAndDate(brick, "2020-03-20").size());
	}
}
