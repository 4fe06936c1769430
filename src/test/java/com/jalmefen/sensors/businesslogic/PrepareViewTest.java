/*
 * Checks against a live database that the dashboard's value list keeps only the newest reading of
 * each brick and drops a brick's readings once the brick is deleted. The test creates an active
 * brick with two timed readings and reads the list through PrepareValuesView in two ways. It then
 * deletes the brick and reads the list again. The finally block removes the values and the brick,
 * so a failed assertion leaves no rows behind.
 */
package com.jalmefen.sensors.businesslogic;

import com.jalmefen.sensors.config.CONTSTANTINTERFACE;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertNull;

import com.jalmefen.util.global.dto.BricksDataObject;
import com.jalmefen.util.global.dto.BricksUpdateObject;
import com.jalmefen.util.global.dto.BricksValueUpdateObject;
import com.jalmefen.util.global.dto.SensorValueDataObject;
import com.tortario.serverside.hibernate.facade.BricksFacade;
import com.tortario.serverside.hibernate.facade.BricksValueFacade;

import java.math.BigDecimal;
import java.sql.Timestamp;
import java.util.ArrayList;
import java.util.List;

import org.junit.jupiter.api.Test;

/**
 * The dashboard lists (dashboard.jsp) on the database of scripts/setup.sh.
 */
public class PrepareViewTest {

	@Test
	public void theLatestValueOfEachBrickIsListedAndTheValuesOfADeletedBrickAreDropped() {
		BricksFacade bf = new BricksFacade();
		BricksValueFacade bvf = new BricksValueFacade();
		// The radio address is a fixed prefix plus the low 48 bits of nanoTime as twelve
		// zero-padded hex digits, so repeated runs create distinct bricks instead of colliding
		// with rows of earlier runs.
		String xbee = String.format("7e58%012x", System.nanoTime() & 0xffffffffffffL);
		BricksUpdateObject buo = new BricksUpdateObject(xbee, "A0");
		buo.setStatus(CONTSTANTINTERFACE.BRICK_STATUS_ACTIVE);
		String id = bf.createBrick(buo).getUniqueId();
		try {
			bvf.createBrickValue(new BricksValueUpdateObject(id, "I", new BigDecimal("0"), Timestamp.valueOf("2021-06-01 10:00:00")));
			bvf.createBrickValue(new BricksValueUpdateObject(id, "I", new BigDecimal("1"), Timestamp.valueOf("2021-06-01 11:00:00")));
			PrepareValuesView view = new PrepareValuesView();

			// Readings 0 and 1 were stored an hour apart; only the later one, 1, may appear for
			// this brick, and exactly once, in both the full list and the list filtered by status.
			assertEquals(List.of("1"), latestOf(view.getLatestValuesForEachBrick(), id));
			assertEquals(List.of("1"), latestOf(view.getLatestValuesForBrickWithStatus("Active"), id));

			// the brick goes, its values stay until the dashboard is shown
			bf.deleteBrickByUniqueID(id);
			assertEquals(List.of(), latestOf(view.getLatestValuesForEachBrick(), id));
			assertNull(bvf.findLastBrickValueForBrick(id));
		} finally {
			// Values are removed before the brick; the brick delete repeats the one in the test
			// body, so a failure before that line still removes the brick.
			bvf.deleteAllBrickValueByBrickUniqueID(id);
			bf.deleteBrickByUniqueID(id);
		}
	}

	private static List<String> latestOf(List<SensorValueDataObject> list, String id) {
		List<String> retVal = new ArrayList<String>();
		for (SensorValueDataObject v : list) {
			if (v.getId().equals(id)) {
				// stripTrailingZeros plus toPlainString turns a stored 1.00 into "1", so the
				// comparison does not depend on the scale the value comes back with.
				retVal.add(v.getVal().stripTrailingZeros().toPlainString());
			}
		}
		return retVal;
	}
}
