/*
 * Feeds single answer and event lines in the gateway's tab-separated format to
 * FileMonitorSingleton, then checks what lands in the database and folders. A pull answer is
 * stored and its command file archived. A push event is stored and a JSON chart file is written.
 * An unknown command is refused, and the folder watcher moves it aside while still handling the
 * next file. Every brick created goes into CREATED, so the @AfterAll step deletes it along with
 * its values.
 */
package com.jalmefen.sensors.filetrigger;

import com.jalmefen.sensors.config.CONTSTANTINTERFACE;
import static org.junit.jupiter.api.Assertions.assertArrayEquals;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertThrows;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.jalmefen.sensors.config.PropertiesFileReader;
import com.jalmefen.sensors.config.ServerEnvironmentSingleton;
import com.jalmefen.sensors.internal.idgenerator.IDGenerator;
import com.jalmefen.sensors.util.TimeStampProducer;
import com.jalmefen.util.global.dto.BricksDataObject;
import com.jalmefen.util.global.dto.BricksUpdateObject;
import com.jalmefen.util.global.dto.BricksValueDataObject;
import com.tortario.serverside.hibernate.facade.BricksFacade;
import com.tortario.serverside.hibernate.facade.BricksValueFacade;

import java.io.File;
import java.math.BigDecimal;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.List;
import java.util.Random;

import org.junit.jupiter.api.AfterAll;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

/**
 * Answer and event files in the gateway's format go through FileMonitorSingleton against the real
 * database and folders. Answer files are kept in a temporary folder, so a running watcher of
 * frombrick does not take them; the radio addresses are random, so the gateway stand-in does not
 * answer the command files.
 */
public class FromBrickIngestionTest {

	private static final List<BricksDataObject> CREATED = new ArrayList<BricksDataObject>();

	@TempDir
	File answers;

	@Test
	public void rdowAnswerToPullIsStoredAndItsCommandFileArchived() throws Exception {
		String addr16 = newAddress();
		// The sensor id is given in upper case here and repeated the same way in the command file
		// below.
		BricksDataObject brick = createBrick(addr16, "28F97009060000D5", "TEMPERATURE", "pull");
		String correl = new IDGenerator().createCorrelationID();
		// The command file name holds the radio address, the correlation id and a fresh id, in the
		// form BATCH_PULL__<addr>__CORR_<correl>__<id>.txt.
		String command = "BATCH_PULL__" + addr39(addr16) + "__CORR_" + correl + "__" + new IDGenerator().getNewID() + ".txt";
		String tobrick = PropertiesFileReader.getInstance().getProperty("filetrigger.dir.tobrick");
		FileMonitorSingleton.getInstance().createFileAsEvent(tobrick + command,
				addr39(addr16) + "\treadOW\t28F97009060000D5\t" + correl + "\t2024-05-01 08:20:00");

		// The RDOW answer carries the address, the command, the same correlation id, the value
		// 21.5, a time and an execution time. Processing it must store the value and move the
		// matching command file from tobrick to tobrickprocessed.
		process(addr39(addr16) + "\tRDOW\t" + correl + "\t21.5\t2024-05-01 08:20:03.000\tEXECUTIONTIME=850");

		BricksValueDataObject stored = onlyValue(brick);
		assertEquals("C", stored.getReadingtype());
		assertEquals(0, new BigDecimal("21.5").compareTo(stored.getReadingvalue()));
		assertFalse(new File(tobrick + command).exists());
		File archived = new File(PropertiesFileReader.getInstance().getProperty("filetrigger.dir.tobrickprocessed"), command);
		// delete() returning true shows that the archived file was there, and it also removes it.
		assertTrue(archived.delete());
	}

	@Test
	public void eventOfActivePushBrickIsStoredAndItsPushJsonWritten() throws Exception {
		String addr16 = newAddress();
		BricksDataObject brick = createBrick(addr16, "A0", "01", "push");
		// The expected path uses the brick's brickuniqueid made fit for JS by comformIDToJS, under
		// the presentation document root.
		File json = new File(ServerEnvironmentSingleton.getInstance().DOC_ROOT_PRESENTATION
				+ "data_pushevent_" + new IDGenerator().comformIDToJS(brick.getBrickuniqueid()) + ".json");

		// An EVENT line for port A0 with value 1, stamped with the current UTC time.
		process(addr39(addr16) + "\tEVENT\t" + new IDGenerator().createCorrelationID() + "\tA0\t1\t" + TimeStampProducer.createTimestampWithTimeZoneUTC());

		BricksValueDataObject stored = onlyValue(brick);
		assertEquals("EVENT", stored.getReadingtype());
		assertEquals(0, BigDecimal.ONE.compareTo(stored.getReadingvalue()));
		// [{"data":[[millis,"value"],...]},{"data":[...]}]: the values in the window and their carry to now
		String written = Files.readString(json.toPath());
		// The value is written with six decimals, hence 1.000000.
		assertTrue(written.startsWith("[{\"data\":[[") && written.contains(",\"1.000000\"]"), written);
		assertTrue(json.delete());
	}

	@Test
	public void unknownCommandIsRejectedAndTheWatcherGoesOnWithTheNextFile() throws Exception {
		String addr = addr39(newAddress());
		String unknown = addr + "\tRXYZ\t" + new IDGenerator().createCorrelationID() + "\tA0\t1\t2024-05-01 08:30:00.000";
		// Processing the line directly throws for the unknown command RXYZ, and the message names
		// it.
		RuntimeException refused = assertThrows(RuntimeException.class, () -> process(unknown));
		assertTrue(refused.getMessage().contains("[RXYZ] IS NOT KNOWN"));

		File frombrick = new File(answers, "frombrick");
		frombrick.mkdir();
		File older = answer(frombrick, "RXYZ.txt", unknown, 5000);
		answer(frombrick, "PING.txt", addr + "\tPING\t" + new IDGenerator().createCorrelationID() + "\t2024-05-01 08:31:00.000\tEXECUTIONTIME=30", 3000);

		new FromBrickFolderWatcher(frombrick.getPath()).processFolder();

		assertArrayEquals(new String[] { "rejected" }, frombrick.list());
		assertEquals(unknown + "\n", Files.readString(new File(frombrick, "rejected/" + older.getName()).toPath()));
	}

	@AfterAll
	public static void removeBricksAndValues() {
		for (BricksDataObject brick : CREATED) {
			new BricksValueFacade().deleteAllBrickValueByBrickUniqueID(brick.getUniqueId());
			new BricksFacade().deleteBrickByUniqueID(brick.getUniqueId());
		}
	}

	/**
	 * Writes the line into answer.txt in the temporary folder, overwriting any earlier one, and
	 * hands its absolute path and the current brick list to the monitor.
	 */
	private void process(String line) throws Exception {
		File file = answer(answers, "answer.txt", line, 0);
		FileMonitorSingleton.getInstance().processFileAsDataPushEvent(file.getAbsolutePath(), new BricksFacade().findAllBricks());
	}

	private static File answer(File folder, String name, String line, long ageMillis) throws Exception {
		File file = new File(folder, name);
		Files.writeString(file.toPath(), line + "\n");
		// Back-dates the modification time by ageMillis; 0 leaves it at the current time.
		file.setLastModified(System.currentTimeMillis() - ageMillis);
		return file;
	}

	private static BricksDataObject createBrick(String addr16, String port, String type, String pushpull) {
		BricksUpdateObject buo = new BricksUpdateObject(addr16, port);
		buo.setBrickportid(port);
		buo.setBricktype(type);
		buo.setPushpull(pushpull);
		buo.setStatus(CONTSTANTINTERFACE.BRICK_STATUS_ACTIVE);
		buo.setUserdescription("FromBrickIngestionTest");
		BricksDataObject brick = new BricksFacade().createBrick(buo);
		// Each brick is recorded at once, so cleanup finds it even if the test fails after this
		// point.
		CREATED.add(brick);
		return brick;
	}

	private static BricksValueDataObject onlyValue(BricksDataObject brick) {
		List<BricksValueDataObject> values = new ArrayList<BricksValueDataObject>(new BricksValueFacade().findBrickValueByBrickUniqueID(brick.getUniqueId()));
		assertEquals(1, values.size());
		return values.get(0);
	}

	private static String newAddress() {
		// Four fixed hex digits plus the low 48 bits of a random long as twelve zero-padded digits
		// give a 16-digit address.
		return String.format("00f5%012x", new Random().nextLong() & 0xffffffffffffL);
	}

	private static String addr39(String addr16) {
		// Puts ",0x" before every pair of characters and drops the first comma: "0013a200" becomes
		// "0x00,0x13,0xa2,0x00".
		return addr16.replaceAll("(..)", ",0x$1").substring(1);
	}
}
