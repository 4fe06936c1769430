/*
 * Tests the values page preparation on bricks made per test. brick creates a brick of a type with
 * readings one minute apart, and records its id and stored readings. removeBricksAndFiles deletes
 * the readings and bricks, and any file in the doc root or js/ whose name holds one of the ids.
 * The tests cover the value list and histogram files of a continuous brick, the time weight files
 * of a "01" brick, and the JSON series of an ADC brick, reading each written file back.
 */
package com.jalmefen.sensors.businesslogic;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.jalmefen.sensors.config.ServerEnvironmentSingleton;
import com.jalmefen.sensors.internal.idgenerator.IDGenerator;
import com.jalmefen.util.global.dto.BricksUpdateObject;
import com.jalmefen.util.global.dto.BricksValueDataObject;
import com.jalmefen.util.global.dto.BricksValueUpdateObject;
import com.jalmefen.util.global.dto.JSPValuesViewCompositeDataObject;
import com.tortario.serverside.hibernate.facade.BricksFacade;
import com.tortario.serverside.hibernate.facade.BricksValueFacade;

import flexjson.JSONDeserializer;

import java.io.File;
import java.io.IOException;
import java.math.BigDecimal;
import java.nio.charset.StandardCharsets;
import java.sql.Timestamp;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import org.apache.commons.io.FileUtils;
import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.Test;

/**
 * The values page through PrepareValuesView, on bricks and values of this test only. Needs
 * the database and the doc root with the js/ templates that scripts/setup.sh installs.
 */
public class PrepareValuesViewTest {

	private final BricksFacade bf = new BricksFacade();
	private final BricksValueFacade bvf = new BricksValueFacade();
	private final PrepareValuesView pvv = new PrepareValuesView();
	private final String docroot = ServerEnvironmentSingleton.getInstance().DOC_ROOT_PRESENTATION;
	/**
	 * Ids of bricks made in this test, used only for cleanup.
	 */
	private final List<String> bricks = new ArrayList<String>();
	/**
	 * Readings in creation order, oldest first, so index count-1-i is the i-th newest.
	 */
	private final List<BricksValueDataObject> stored = new ArrayList<BricksValueDataObject>();

	/** a brick of the type with the readings one minute apart, oldest first */
	private String brick(String type, String... readings) {
		// The id is "8e57" followed by 12 hex digits of nanoTime, so each brick id is new.
		BricksUpdateObject buo = new BricksUpdateObject(String.format("8e57%012x", System.nanoTime() & 0xffffffffffffL), "F1");
		buo.setBricktype(type);
		String id = bf.createBrick(buo).getUniqueId();
		bricks.add(id);
		// The readings start an hour back, so all of them lie in the past.
		long start = System.currentTimeMillis() - 3600000;
		for (int i = 0; i < readings.length; i++) {
			stored.add(bvf.createBrickValue(new BricksValueUpdateObject(id, type, new BigDecimal(readings[i]), new Timestamp(start + i * 60000L))));
		}
		return id;
	}

	@AfterEach
	public void removeBricksAndFiles() {
		for (String id : bricks) {
			bvf.deleteAllBrickValueByBrickUniqueID(id);
			bf.deleteBrickByUniqueID(id);
			// Files are matched by the raw id in both the doc root and js/.
			for (File dir : new File[] { new File(docroot), new File(docroot, "js") }) {
				for (File f : dir.listFiles()) {
					if (f.getName().contains(id)) {
						f.delete();
					}
				}
			}
		}
	}

	private static String read(File f) throws IOException {
		return FileUtils.readFileToString(f, StandardCharsets.UTF_8);
	}

	@SuppressWarnings("unchecked")
	private List<List<String>> series(String file, int n) throws IOException {
		// Each file holds a JSON array of series, and series n's "data" holds rows of strings,
		// such as [time in ms, value].
		List<Map<String, Object>> json = new JSONDeserializer<List<Map<String, Object>>>().deserialize(read(new File(docroot, file)));
		return (List<List<String>>) json.get(n).get("data");
	}

	@Test
	public void valueListAndHistogramOfABrick() throws IOException {
		String id = brick("TEMPERATURE", "20.5", "21", "21", "22.25", "19.75", "21");
		// The JS form of the id is used in js file names and element ids.
		String jsid = new IDGenerator().comformIDToJS(id);

		JSPValuesViewCompositeDataObject view = pvv.listAllValuesForBrick(id);
		assertEquals(id, view.getBrick().getUniqueId());
		assertEquals(6, view.getTotalcount());
		for (int i = 0; i < 6; i++) {
			// newest first
			assertEquals(stored.get(5 - i).getUniqueId(), view.getValues().get(i).getUniqueId());
		}

		// a continuous brick gets the histogram and the density, no time weights
		assertNull(pvv.prepareHistogram(id));
		int count = 0;
		for (List<String> bin : series("data_histogram_" + id + ".json", 0)) {
			// The second field of a bin row is its count, and the counts must add up to the 6
			// readings.
			count += Integer.parseInt(bin.get(1));
		}
		assertEquals(6, count);
		String histo = read(new File(docroot, "js/custom_brickvalue_histo_" + jsid + ".js"));
		// The histogram script inlines the JSON file's text unchanged.
		assertTrue(histo.contains(read(new File(docroot, "data_histogram_" + id + ".json"))));
		assertTrue(histo.contains("\"histo_" + jsid + "\""));
		String density = read(new File(docroot, "js/custom_brickvalue_probabilitydensity_" + jsid + ".js"));
		assertTrue(density.contains(read(new File(docroot, "data_probdensity_" + id + ".json"))));
		// mean 125.5 / 6
		assertTrue(density.contains("mean 20.92,"));
		// No template placeholder may be left in either script.
		assertFalse(histo.contains("${") || density.contains("${") || density.contains("{IDTOREPLACE}"));
	}

	@Test
	public void timeWeightsOfA01Brick() throws IOException {
		String id = brick("01", "0", "1", "1", "0", "1");
		// For a "01" brick the JS id is built from the brick id with "VAL_0" appended.
		String jsid = new IDGenerator().comformIDToJS(id + "VAL_0");

		List<String> files = pvv.prepareHistogram(id);
		assertEquals(2, files.size());
		assertTrue(files.contains("custom_brickvalue_timeweight_" + jsid + ".js"));
		String js = read(new File(docroot, "js/custom_brickvalue_timeweight_" + jsid + ".js"));
		assertTrue(js.contains("\"timeweight_" + jsid + "\""));
		// The script's text names the total of 5 readings.
		assertTrue(js.contains(" of 5 readings"));
		assertFalse(js.contains("${"));
	}

	@Test
	public void jsonSeriesHoldTheStoredValuesInOrder() throws IOException {
		String id = brick("ADC", "512", "530", "498", "505");

		// createJsonFileBrickValue returns the number of rows written, 4 here.
		assertEquals(4, pvv.createJsonFileBrickValue(id));
		pvv.createJsonFileBrickValueWithIDS(id);
		pvv.createJsonFileBrickValueADC(id);
		List<List<String>> plain = series("data_brickvalues_" + id + ".json", 0);
		List<List<String>> withIds = series("data_brickvalues_with_ids_" + id + ".json", 0);
		// an ADC brick without a mapper: the raw series only, without empty rows
		List<List<String>> adc = series("data_brickvalues_ADC" + id + ".json", 0);
		for (List<List<String>> rows : List.of(plain, withIds, adc)) {
			assertEquals(4, rows.size());
			for (int i = 0; i < 4; i++) {
				BricksValueDataObject v = stored.get(3 - i);
				// Rows come newest first, so row i matches stored reading 3 - i: field 0 is its
				// time in ms, field 1 its value.
				assertEquals(String.valueOf(v.getCreatedtimestamp().getTime()), rows.get(i).get(0));
				assertEquals(0, v.getReadingvalue().compareTo(new BigDecimal(rows.get(i).get(1))));
			}
		}
		for (int i = 0; i < 4; i++) {
			// The with_ids file adds the reading's id as the third field.
			assertEquals(stored.get(3 - i).getUniqueId(), withIds.get(i).get(2));
		}
	}
}
