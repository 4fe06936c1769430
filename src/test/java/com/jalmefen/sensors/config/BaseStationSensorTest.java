/*
 * Reads the base station's 1-Wire temperature sensors through BaseStationSensor from the w1 device
 * tree. It checks the listed ids, one parsed reading, and the invalid flag given for an absent
 * sensor. It requires /sys/bus/w1/devices to exist and fails early with a hint otherwise.
 */
package com.jalmefen.sensors.config;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.io.File;
import java.math.BigDecimal;
import java.util.List;

import org.junit.jupiter.api.Test;

/**
 * The base station's 1-Wire sensors: the fake DS18B20 of stubs/w1, which scripts/test.sh mounts at
 * /sys/bus/w1 (scripts/w1-namespace.sh).
 */
public class BaseStationSensorTest {

	@Test
	public void theSensorsAreListedAndRead() {
		assertTrue(new File("/sys/bus/w1/devices").isDirectory(), "no /sys/bus/w1: run inside scripts/w1-namespace.sh");
		BaseStationSensor bss = new BaseStationSensor();

		List<String> sensors = bss.readSensorList();
		// Only the first two entries, the 1-Wire ids, are sorted in place through the subList
		// view, so their listing order does not matter; the ADC entries must follow in the order
		// given.
		sensors.subList(0, 2).sort(null);
		assertEquals(List.of("28-000004475b0d", "28-00000460d5b1", "ADC0", "ADC1", "ADC2", "ADC3"), sensors);

		BaseStationDTO reading = bss.readSensorValueWithID("28-000004475b0d");
		assertTrue(reading.isReadingValueValid());
		assertEquals("28-000004475b0d", reading.getSensorID());
		// BigDecimal equals also compares scale, so the reading must come back with exactly three
		// decimals.
		assertEquals(new BigDecimal("23.125"), reading.getReadingValueBD());
	}

	@Test
	public void anUnpluggedSensorGivesAReadingThatIsNotValid() {
		// An id with no device behind it yields a reading flagged invalid and does not throw.
		assertFalse(new BaseStationSensor().readSensorValueWithID("28-0000000000ff").isReadingValueValid());
	}
}
