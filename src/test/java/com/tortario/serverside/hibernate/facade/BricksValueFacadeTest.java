/*
 * Runs BricksFacade and BricksValueFacade against the database: a brick with four values is read
 * back through the last value, last two values, values of one day, daily statistics, standard
 * deviation and value count, then deleted. A second test checks that a rejected update and an
 * unknown named query both end in a RuntimeException to the caller. Each test removes its brick in
 * a finally block.
 */
package com.tortario.serverside.hibernate.facade;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertThrows;

import com.jalmefen.util.global.dto.BricksDataObject;
import com.jalmefen.util.global.dto.BricksUpdateObject;
import com.jalmefen.util.global.dto.BricksValueDataObject;
import com.jalmefen.util.global.dto.BricksValueStatisiticDataObject;
import com.jalmefen.util.global.dto.BricksValueUpdateObject;
import com.jalmefen.util.global.dto.ValueCountOfBrickDataObject;

import java.math.BigDecimal;
import java.sql.Timestamp;
import java.util.ArrayList;
import java.util.List;

import org.junit.jupiter.api.Test;

/**
 * Against the MariaDB database tmor that scripts/setup.sh creates: values stored by a brick
 * are read back through the named queries (stored procedures) the jobs use.
 */
public class BricksValueFacadeTest {

	@Test
	public void valuesOfABrickAreReadBackThroughTheNamedQueries() {
		BricksFacade bf = new BricksFacade();
		BricksValueFacade bvf = new BricksValueFacade();
		// Sixteen characters: 7e57 plus the low 48 bits of nanoTime, zero padded to twelve hex
		// digits, so each run uses a fresh xbee id.
		String xbee = String.format("7e57%012x", System.nanoTime() & 0xffffffffffffL);
		BricksDataObject brick = bf.createBrick(new BricksUpdateObject(xbee, "A1"));
		String id = brick.getUniqueId();
		try {
			// stored out of time order; 5, 1, 3 at 10:00, 11:00, 12:00 of one day
			bvf.createBrickValue(new BricksValueUpdateObject(id, "C", new BigDecimal("1"), Timestamp.valueOf("2020-03-05 11:00:00.125")));
			bvf.createBrickValue(new BricksValueUpdateObject(id, "C", new BigDecimal("3"), Timestamp.valueOf("2020-03-05 12:00:00.5")));
			bvf.createBrickValue(new BricksValueUpdateObject(id, "C", new BigDecimal("5"), Timestamp.valueOf("2020-03-05 10:00:00")));
			bvf.createBrickValue(new BricksValueUpdateObject(id, "C", new BigDecimal("7"), Timestamp.valueOf("2020-03-04 23:59:59.999")));

			// The newest by timestamp is 3 at 12:00:00.5, even though it was stored second.
			BricksValueDataObject last = bvf.findLastBrickValueForBrick(id);
			// compareTo ignores scale, so 3 and 3.00 from the database count as equal where equals
			// would not.
			assertEquals(0, new BigDecimal("3").compareTo(last.getReadingvalue()));
			assertEquals(Timestamp.valueOf("2020-03-05 12:00:00.5"), last.getCreatedtimestamp());
			// Newest first: 3 at 12:00, then 1 at 11:00.
			assertEquals(List.of("3", "1"), values(bvf.findLastTwoBrickValueForBrick(id)));
			// The 7 from one millisecond before midnight belongs to the day before and must be
			// left out; the expected order is not time order, which would be 5, 1, 3.
			assertEquals(List.of("1", "3", "5"), values(bvf.findBrickValueByBrickUniqueIDAndDate(id, "2020-03-05")));

			List<BricksValueStatisiticDataObject> days = bvf.calculateXDailyStatistics(id, "2020-03-05 00:00:00.0", 7);
			// One row per day holding values, earlier day first; the second day averages (1 + 3 +
			// 5) / 3 = 3.
			assertEquals(2, days.size());
			assertEquals("2020-03-04", days.get(0).getDateofvalue().toString());
			assertEquals(0, new BigDecimal("3").compareTo(days.get(1).getAverage()));
			assertEquals(0, new BigDecimal("1").compareTo(days.get(1).getMin()));
			assertEquals(0, new BigDecimal("5").compareTo(days.get(1).getMax()));

			// population standard deviation of 1, 3, 5, 7
			assertEquals(Math.sqrt(5), bvf.calculateStdDevOfBrickValuesForBrick(id).getStddev(), 1e-5);
			// Starts at -1 so a brick missing from the count list fails the assertion below.
			long count = -1;
			for (ValueCountOfBrickDataObject c : bf.callGetValueCountOfBricks()) {
				if (c.getId().equals(id)) {
					count = c.getCount();
				}
			}
			assertEquals(4, count);
		} finally {
			bvf.deleteAllBrickValueByBrickUniqueID(id);
			bf.deleteBrickByUniqueID(id);
		}
		// After the finally block both lookups must find nothing rather than throw.
		assertNull(bvf.findLastBrickValueForBrick(id));
		assertNull(bf.findBrickByUniqueId(id));
	}

	@Test
	public void aFailureOfTheDatabaseReachesTheCaller() {
		BricksFacade bf = new BricksFacade();
		BricksDataObject brick = bf.createBrick(new BricksUpdateObject(String.format("7e57%012x", System.nanoTime() & 0xffffffffffffL), "A2"));
		try {
			BricksUpdateObject buo = new BricksUpdateObject(brick);
			// longer than the 255 characters of brickst.userdescription
			buo.setUserdescription("x".repeat(256));
			// The database refusal is not swallowed by the facade; it surfaces as a
			// RuntimeException.
			assertThrows(RuntimeException.class, () -> bf.updateBrick(buo));
		} finally {
			bf.deleteBrickByUniqueID(brick.getUniqueId());
		}
		// An unknown named query name fails the same way.
		assertThrows(RuntimeException.class, () -> bf.callProcedureValueCountImpl("noSuchNamedQuery", 1));
	}

	private static List<String> values(Iterable<BricksValueDataObject> found) {
		List<String> retVal = new ArrayList<String>();
		for (BricksValueDataObject v : found) {
			// stripTrailingZeros plus toPlainString turns whatever scale the database returns,
			// e.g. 3.00, into 3, so values compare as plain text.
			retVal.add(v.getReadingvalue().stripTrailingZeros().toPlainString());
		}
		return retVal;
	}
}
