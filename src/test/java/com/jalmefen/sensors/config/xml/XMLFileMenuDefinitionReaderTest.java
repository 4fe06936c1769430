/*
 * Parses menu definitions with XMLFileMenuDefinitionReader, validating them against flexmenu.xsd.
 * The tests check that the shipped menu yields its eight pages in position order, that the schema
 * can also be passed as a URL string, and that a menu violating the schema is rejected with a
 * RuntimeException.
 */
package com.jalmefen.sensors.config.xml;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertThrows;

import com.jalmefen.util.global.dto.MenuEntryDataObject;

import java.io.File;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.List;

import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

public class XMLFileMenuDefinitionReaderTest {

	/**
	 * A relative path, so the tests must run from the project root.
	 */
	private static final File XSD = new File("src/main/webapp/flexmenu.xsd");

	@Test
	public void shippedMenuListsEveryPage() {
		ArrayList<MenuEntryDataObject> menu = new XMLFileMenuDefinitionReader(XSD).parse(new File("src/main/webapp/xml/flexmenu.xml"));

		List<String> shown = new ArrayList<String>();
		for (MenuEntryDataObject entry : menu) {
			// Each entry is flattened to position, display name and link so the whole menu is
			// compared in one assertion, order included.
			shown.add(entry.getMenuposition() + " " + entry.getMenudisplayname() + " -> " + entry.getHreflinkto());
		}
		assertEquals(List.of("1 Dashboard -> dashboard.jsp", "2 Values -> values.jsp", "3 Charts -> charts.jsp",
				"4 Bricks -> bricks.jsp", "5 Scan -> scan.jsp", "6 Data management -> data.jsp",
				"7 Publishing -> publishing.jsp", "8 Network status -> status.jsp"), shown);
	}

	@Test
	public void theSchemaCanBeGivenByItsURL() {
		// the menu file it looks for is the one in the doc root (scripts/setup.sh copies it there)
		assertEquals(8, new XMLFileMenuDefinitionReader(XSD.toURI().toString()).parse(new File("src/main/webapp/xml/flexmenu.xml")).size());
	}

	@Test
	public void menuThatBreaksTheSchemaIsRefused(@TempDir File dir) throws Exception {
		// hreflinkto is required by the schema
		File bad = new File(dir, "flexmenu.xml");
		Files.writeString(bad.toPath(), "<menu><menuEntry id=\"1\" menuposition=\"1\" menudisplayname=\"Dashboard\"/></menu>");

		// The entry lacks hreflinkto, so validation fails and parse throws instead of returning a
		// shorter list.
		assertThrows(RuntimeException.class, () -> new XMLFileMenuDefinitionReader(XSD).parse(bad));
	}
}
