/*
 * Checks createFilesAndBulishToFTPUpload's publishing run against a real SFTP account and a real
 * database: each test creates a brick with twelve values, links it to an FTP server row pointing
 * at a fresh folder under the tmorftp home, runs createFilesAndBulishToFTPServer and inspects both
 * that remote folder and the local upload folder. The cron string is shared by the link rows and
 * the runs, and the servers list gathers every server row made by link so that removeAll can
 * delete links, servers, values, brick, generated upload files and the remote folder after each
 * test. The last test works on its own temporary folder and only exercises
 * deleteFilesOlderThanFromDir's age parsing.
 */
package com.jalmefen.sensors.businesslogic;

import com.jalmefen.sensors.config.CONTSTANTINTERFACE;
import static org.junit.jupiter.api.Assertions.assertArrayEquals;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertThrows;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.jalmefen.sensors.config.ServerEnvironmentSingleton;
import com.jalmefen.sensors.internal.idgenerator.IDGenerator;
import com.jalmefen.util.global.dto.BricksDataObject;
import com.jalmefen.util.global.dto.BricksUpdateObject;
import com.jalmefen.util.global.dto.BricksValueUpdateObject;
import com.jalmefen.util.global.dto.FTPServerDataObject;
import com.jalmefen.util.global.dto.FTPServerUpdateObject;
import com.jalmefen.util.global.dto.NmBricksFTPServerDataObject;
import com.jalmefen.util.global.dto.NmBricksFTPServerUpdateObject;
import com.tortario.serverside.hibernate.facade.BricksFacade;
import com.tortario.serverside.hibernate.facade.BricksValueFacade;
import com.tortario.serverside.hibernate.facade.FTPServerFacade;

import java.io.File;
import java.math.BigDecimal;
import java.nio.file.Files;
import java.nio.file.attribute.UserPrincipalLookupService;
import java.sql.Timestamp;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.apache.commons.io.FileUtils;
import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;

/**
 * Publishing a brick's files over SFTP to the local sshd of scripts/test.sh (user tmorftp, set up
 * by scripts/setup.sh), and the clean-up of the upload folder.
 */
public class PrepareFilesForFTPUploadTest {

	/**
	 * Taken once per test instance and reused for the cron seconds and minutes, the remote folder
	 * name and the brick's xbee id, so parallel or repeated runs do not collide.
	 */
	private final long n = System.nanoTime();
	// a schedule of this test only (it never fires)
	private final String cron = (n % 60) + " " + (n / 60 % 60) + " 3 1 1 ? 2099";
	/**
	 * Each test gets its own folder under the tmorftp home, e.g. i9test123456789 for n =
	 * 123456789.
	 */
	private final File remote = new File("/home/tmorftp/i9test" + n);
	private final File upload = new File(ServerEnvironmentSingleton.getInstance().FTP_UPLOAD_FOLDER);
	private final FTPServerFacade ftps = new FTPServerFacade();
	/**
	 * Unique ids of the FTP server rows created through link; removeAll walks this list, so a
	 * server created in a test is removed even when an assertion fails.
	 */
	private final List<String> servers = new ArrayList<String>();
	private BricksDataObject brick;
	private String jsid;

	@BeforeEach
	public void createBrickWithValues() throws Exception {
		// For non-negative n the sum lies between 0x1000000000000000 and 0x1fffffffffffffff, so
		// the id is always sixteen hex digits and starts with 1.
		BricksUpdateObject buo = new BricksUpdateObject(Long.toHexString(0x1000000000000000L + n % 0x0fffffffffffffffL), "28000000000000AB");
		buo.setBricktype("TEMPERATURE");
		buo.setPushpull("pull");
		buo.setStatus(CONTSTANTINTERFACE.BRICK_STATUS_ACTIVE);
		brick = new BricksFacade().createBrick(buo);
		jsid = new IDGenerator().comformIDToJS(brick.getUniqueId());
		// Twelve values one minute apart, starting an hour ago; 18 + (i * 7) % 5 cycles through
		// 18, 20, 22, 19, 21, so i = 3 gives 21 % 5 = 1 and the value 19.
		long start = System.currentTimeMillis() - 3600000;
		for (int i = 0; i < 12; i++) {
			new BricksValueFacade().createBrickValue(new BricksValueUpdateObject(brick.getUniqueId(), "C",
					new BigDecimal(18 + (i * 7) % 5), new Timestamp(start + i * 60000L)));
		}
		// mkdir runs as the test's user, so ownership is handed to tmorftp afterwards to let the
		// SFTP login write into the folder; the failure test relies on flipping this owner.
		remote.mkdir();
		Files.setOwner(remote.toPath(), remote.toPath().getFileSystem().getUserPrincipalLookupService().lookupPrincipalByName("tmorftp"));
	}

	@AfterEach
	public void removeAll() throws Exception {
		for (String server : servers) {
			// Link rows are removed before the server they point to, and values before their
			// brick.
			for (NmBricksFTPServerDataObject link : ftps.findNmBricksFTPServerByBricksAndFTPServerUniqueId(brick.getUniqueId(), server)) {
				ftps.deleteNMBricksFTPServerByUniqueID(link.getUniqueId());
			}
			ftps.deleteFTPServerByUniqueID(server);
		}
		new BricksValueFacade().deleteAllBrickValueByBrickUniqueID(brick.getUniqueId());
		new BricksFacade().deleteBrickByUniqueID(brick.getUniqueId());
		// Generated files are named with either the brick's unique id or the id from
		// comformIDToJS, so both are matched to catch the json data file and the js chart files.
		for (File f : upload.listFiles()) {
			if (f.getName().contains(brick.getUniqueId()) || f.getName().contains(jsid)) {
				FileUtils.forceDelete(f);
			}
		}
		FileUtils.deleteDirectory(remote);
	}

	/**
	 * The server row logs in on port 22 as tmorftp and writes into this test's remote folder; the
	 * link carries the same cron that each test passes to the run.
	 */
	private void link(String serverip) {
		FTPServerUpdateObject server = new FTPServerUpdateObject();
		server.setServerip(serverip);
		server.setServerurl("");
		server.setPort(22);
		server.setUser("tmorftp");
		server.setPassword("tmorftp-local");
		server.setPathtowriteto(remote.getPath());
		server.setStatus(1);
		FTPServerDataObject created = ftps.createFTPServer(server);
		servers.add(created.getUniqueId());
		NmBricksFTPServerUpdateObject link = new NmBricksFTPServerUpdateObject();
		link.setBricksuniqueId(brick.getUniqueId());
		link.setFtpserveruniqueId(created.getUniqueId());
		link.setCronschedule(cron);
		ftps.createNMBrickFTPServer(link);
	}

	private List<File> uploadFoldersOfBrick() {
		List<File> folders = new ArrayList<File>();
		for (File f : upload.listFiles()) {
			// Each publishing run that sends files is expected to leave a folder named with the
			// brick id and a double underscore, which the tests count.
			if (f.isDirectory() && f.getName().startsWith(brick.getUniqueId() + "__")) {
				folders.add(f);
			}
		}
		return folders;
	}

	@Test
	public void publishingPutsTheBrickFilesOnTheServerAndUnchangedFilesAreNotSentAgain() throws Exception {
		link("127.0.0.1");

		// The first run must send all six generated files, byte for byte equal to the copies left
		// in the upload folder.
		new PrepareFilesForFTPUpload().createFilesAndBulishToFTPServer(cron);

		List<String> sent = Arrays.asList(remote.list());
		for (String name : new String[] { "data_brickvalues_" + brick.getUniqueId() + ".json", "custom_brickvalue_ftp_" + jsid + ".js",
				"custom_brickvalue_zoom_ftp_" + jsid + ".js", "custom_brickvalue_histo_" + jsid + ".js",
				"custom_brickvalue_probabilitydensity_" + jsid + ".js", "custom_historical_data_zoom_template_" + brick.getUniqueId() + ".js" }) {
			assertTrue(sent.contains(name), name + " not in " + sent);
			assertArrayEquals(Files.readAllBytes(new File(upload, name).toPath()), Files.readAllBytes(new File(remote, name).toPath()), name);
		}
		assertEquals(1, uploadFoldersOfBrick().size());
		// The single kept folder holds exactly as many entries as were sent.
		assertEquals(sent.size(), uploadFoldersOfBrick().get(0).list().length);

		for (File f : remote.listFiles()) {
			f.delete();
		}
		// The remote folder is emptied first, so any file the second run sends would show up; an
		// empty folder means unchanged files are skipped, yet a second upload folder still
		// appears.
		new PrepareFilesForFTPUpload().createFilesAndBulishToFTPServer(cron);
		assertEquals(0, remote.list().length, "sent again: " + Arrays.asList(remote.list()));
		assertEquals(2, uploadFoldersOfBrick().size());
	}

	@Test
	public void aSwitchBrickOfType01IsPublishedToo() {
		// The brick is turned into type 01 pushed by the device before linking, and its json data
		// file must still be sent.
		BricksUpdateObject buo = new BricksUpdateObject(brick);
		buo.setBricktype("01");
		buo.setPushpull("push");
		brick = new BricksFacade().updateBrick(buo);
		link("127.0.0.1");

		new PrepareFilesForFTPUpload().createFilesAndBulishToFTPServer(cron);

		List<String> sent = Arrays.asList(remote.list());
		assertTrue(sent.contains("data_brickvalues_" + brick.getUniqueId() + ".json"), "sent: " + sent);
	}

	@Test
	public void filesWhoseTransferFailedAreSentOnTheNextRun() throws Exception {
		link("127.0.0.1");
		UserPrincipalLookupService users = remote.toPath().getFileSystem().getUserPrincipalLookupService();
		// tmorftp can not write into the folder: every transfer fails
		Files.setOwner(remote.toPath(), users.lookupPrincipalByName("root"));
		new PrepareFilesForFTPUpload().createFilesAndBulishToFTPServer(cron);
		// The failed run leaves nothing on the server.
		assertEquals(0, remote.list().length);

		Files.setOwner(remote.toPath(), users.lookupPrincipalByName("tmorftp"));
		// With write access restored the next run has to send the files that failed before.
		new PrepareFilesForFTPUpload().createFilesAndBulishToFTPServer(cron);

		List<String> sent = Arrays.asList(remote.list());
		assertTrue(sent.contains("data_brickvalues_" + brick.getUniqueId() + ".json"), "sent: " + sent);
		// Summed over every kept folder of the brick, because the failed run may have left its own
		// folder.
		int kept = 0;
		for (File folder : uploadFoldersOfBrick()) {
			kept += folder.list().length;
		}
		assertEquals(sent.size(), kept);
	}

	@Test
	public void aServerThatCanNotBeReachedIsSkipped() {
		// no valid address: the reachability check fails without going on the network
		link("");

		new PrepareFilesForFTPUpload().createFilesAndBulishToFTPServer(cron);

		// Neither a remote file nor a kept upload folder results from a skipped server.
		assertEquals(0, remote.list().length);
		assertEquals(0, uploadFoldersOfBrick().size());
	}

	@Test
	public void aBadAgeTextIsRefusedAndAGoodOneDeletesTheOlderFiles() throws Exception {
		File dir = Files.createTempDirectory("i9cleanup").toFile();
		File old = new File(dir, "old.json");
		File young = new File(dir, "young.json");
		old.createNewFile();
		young.createNewFile();
		// Three hours back, i.e. 10800000 ms, which is past the 7200000 ms of the accepted age
		// text 2h, while young keeps its current time.
		old.setLastModified(System.currentTimeMillis() - 3 * 3600000L);
		PrepareFilesForFTPUpload prep = new PrepareFilesForFTPUpload();
		try {
			// Age texts with an unknown unit, a unit spelt out or a negative number are each
			// refused with a RuntimeException and a message telling which case it was.
			assertTrue(assertThrows(RuntimeException.class, () -> prep.deleteFilesOlderThanFromDir("2x", dir.getPath())).getMessage().contains("NOT SUPPORTED"));
			assertTrue(assertThrows(RuntimeException.class, () -> prep.deleteFilesOlderThanFromDir("twoh", dir.getPath())).getMessage().contains("NOT SUPPORTED"));
			assertTrue(assertThrows(RuntimeException.class, () -> prep.deleteFilesOlderThanFromDir("-2h", dir.getPath())).getMessage().contains("CAN NOT BE NEGATIVE"));
			// None of the refused calls may have deleted anything.
			assertTrue(old.exists());

			// Only old is older than two hours, so the returned count of deleted files is 1.
			assertEquals(1, prep.deleteFilesOlderThanFromDir("2h", dir.getPath()));
			assertTrue(!old.exists() && young.exists());
		} finally {
			FileUtils.deleteDirectory(dir);
		}
	}
}
