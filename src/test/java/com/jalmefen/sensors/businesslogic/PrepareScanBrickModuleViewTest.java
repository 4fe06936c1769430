/*
 * Tests scanning and configuring the radio CELLAR against a gateway script started as a python3
 * process for the whole class. startGatewayAndSchema serves the schema on loopback port 8080 when
 * the port is free, records the files already in the tobrick directory, then starts the gateway.
 * stopGatewayAndSchema stops both and deletes the configuration request files that appeared during
 * the run. One test checks the brick list read from the configuration; the other checks the
 * differences a module scan writes into the doc root.
 */
package com.jalmefen.sensors.businesslogic;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.jalmefen.sensors.config.BrickConfiguratorXML;
import com.jalmefen.sensors.config.PropertiesFileReader;
import com.jalmefen.sensors.config.ServerEnvironmentSingleton;
import com.jalmefen.util.global.dto.BricksDataObject;
import com.jalmefen.util.global.dto.BricksUpdateObject;
import com.sun.net.httpserver.HttpServer;
import com.tortario.serverside.hibernate.facade.BricksFacade;

import flexjson.JSONDeserializer;

import java.io.File;
import java.net.BindException;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Map;

import org.junit.jupiter.api.AfterAll;
import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;

/**
 * Scanning and configuring the radio CELLAR of the gateway stand-in (stubs/xbee_gateway.py, run
 * here in the background): ports A0, B0, B1, F1, F2 and the 1-Wire sensor 28F97009060000D5. The
 * port list comes from the doc root's xml/brick_configuration.xml (copied there by
 * scripts/setup.sh), checked against its schema, which the code fetches from
 * http://localhost:8080/TMOR/: served here unless Tomcat is up.
 */
public class PrepareScanBrickModuleViewTest {

	/**
	 * Radio id used as the prefix of every brick id, as in CELLAR + "_A0".
	 */
	private static final String CELLAR = "0013a20040a09940";

	private static HttpServer xsdServer;
	private static Process gateway;
	private static List<String> tobrickBefore;

	@BeforeAll
	public static void startGatewayAndSchema() throws Exception {
		try {
			// When 8080 is taken, BindException leaves xsdServer null and the schema is fetched
			// from whatever already listens there.
			xsdServer = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), 8080), 0);
			xsdServer.createContext("/TMOR/xml/brick_configuration.xsd", exchange -> {
				// The schema is read from a path relative to the working directory on every
				// request, so the tests must run from the project root.
				byte[] body = Files.readAllBytes(Paths.get("src/main/webapp/xml/brick_configuration.xsd"));
				exchange.sendResponseHeaders(200, body.length);
				exchange.getResponseBody().write(body);
				exchange.close();
			});
			xsdServer.start();
		} catch (BindException e) {
			xsdServer = null;
		}
		// The snapshot is taken before the gateway starts, so cleanup removes only files created
		// during this class.
		tobrickBefore = Arrays.asList(tobrick().list());
		gateway = new ProcessBuilder("python3", "stubs/xbee_gateway.py").inheritIO().start();
	}

	@AfterAll
	public static void stopGatewayAndSchema() {
		gateway.destroy();
		if (xsdServer != null) {
			xsdServer.stop(0);
		}
		// the code leaves its configuration requests in tobrick
		for (File f : tobrick().listFiles()) {
			// Only configuration request files that were not there before are deleted.
			if (f.getName().startsWith("BRICK_CONFIG_ASSEMBLER__") && !tobrickBefore.contains(f.getName())) {
				f.delete();
			}
		}
	}

	private static File tobrick() {
		return new File(PropertiesFileReader.getInstance().getProperty("filetrigger.dir.tobrick"));
	}

	@Test
	public void aRadioIsConfiguredWithThePortsTheXmlAllowsAndTheSensorItAnswers() throws Exception {
		List<String> bricks = new ArrayList<String>();
		for (BricksUpdateObject b : new BrickConfiguratorXML().requestBrickSensorsAndPorts(CELLAR)) {
			// Each brick is flattened into "id port pushpull type status" so the whole list is
			// checked in one comparison.
			bricks.add(b.getBrickuniqueid() + " " + b.getBrickportid() + " " + b.getPushpull() + " " + b.getBricktype() + " " + b.getStatus());
		}
		// Eight bricks are expected in this order: A0 and A1 push, B0 and B1 out, the 1-Wire
		// sensor on OW as pull TEMPERATURE, and ADC1 to ADC3 on F1 to F3 as pull AD, all with
		// status 0.
		assertEquals(List.of(CELLAR + "_A0 A0 push 01 0", CELLAR + "_A1 A1 push 01 0", CELLAR + "_B0 B0 out 01 0",
				CELLAR + "_B1 B1 out 01 0", CELLAR + "_28F97009060000D5 OW pull TEMPERATURE 0", CELLAR + "_ADC1 F1 pull AD 0",
				CELLAR + "_ADC2 F2 pull AD 0", CELLAR + "_ADC3 F3 pull AD 0"), bricks);
	}

	@Test
	public void aModuleScanReportsAPortMissingFromTheDatabase() throws Exception {
		BricksFacade bf = new BricksFacade();
		// stored: the radio's ADC1, and an A1 it does not have
		List<BricksDataObject> stored = List.of(bf.createBrick(new BricksUpdateObject(CELLAR + "_ADC1")),
				bf.createBrick(new BricksUpdateObject(CELLAR + "_A1")));
		try {
			// The scan writes its result to xx1_brickmodule_scan_result.json in the doc root.
			new PrepareScanBrickModuleView().scanAndAnalyzeXBEE(CELLAR);

			String json = new String(Files.readAllBytes(Paths.get(ServerEnvironmentSingleton.getInstance().DOC_ROOT_PRESENTATION,
					"xx1_brickmodule_scan_result.json")));
			List<String> differences = new ArrayList<String>();
			// Each difference gives brickuniqueid, bricktype and source. Per the assertions,
			// MODULE marks a port found only on the radio and DB a brick found only in the
			// database.
			for (Map<String, Object> d : new JSONDeserializer<List<Map<String, Object>>>().deserialize(json)) {
				differences.add(d.get("brickuniqueid") + " " + d.get("bricktype") + " " + d.get("source"));
			}
			// the radio's B0 is a brick of no test
			assertTrue(differences.contains(CELLAR + "_B0 01 MODULE"), differences.toString());
			assertTrue(differences.contains(CELLAR + "_A1 01 DB"), differences.toString());
			// ADC1 is on both sides and must not be listed; the trailing space keeps ids such as
			// _ADC10 from matching.
			assertFalse(differences.toString().contains(CELLAR + "_ADC1 "), differences.toString());
		} finally {
			// Both bricks are deleted even when an assertion fails.
			for (BricksDataObject b : stored) {
				bf.deleteBrickByUniqueID(b.getUniqueId());
			}
		}
	}
}
