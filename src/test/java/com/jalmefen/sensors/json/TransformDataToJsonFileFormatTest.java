/*
 * Checks the JSON text of a histogram file: transformHistoGram turns bins and a brick into chart
 * series, and flexjson serialises them the way histogramFile does.
 */
package com.jalmefen.sensors.json;

import static org.junit.jupiter.api.Assertions.assertEquals;

import com.jalmefen.util.global.dto.BricksDataObject;
import com.jalmefen.util.global.dto.HistoGramDataObject;
import com.jalmefen.util.global.dto.JSONHistgramDataObject;

import java.util.ArrayList;
import java.util.List;

import org.junit.jupiter.api.Test;

import flexjson.JSONSerializer;

public class TransformDataToJsonFileFormatTest {

	@Test
	public void histogramFileHoldsEachBinWithItsCount() {
		BricksDataObject bdo = new BricksDataObject();
		bdo.setUserdescription("Cellar");
		bdo.setBrickportid("2");
		bdo.setBricktype("temperature");

		ArrayList<HistoGramDataObject> bins = new ArrayList<HistoGramDataObject>();
		int[] counts = { 3, 5, 2 };
		for (int i = 0; i < counts.length; i++) {
			// Bins start at 20 and step by 1.5, which gives 20.0, 21.5 and 23.0; each count is
			// raised one increment at a time.
			HistoGramDataObject bin = new HistoGramDataObject(i, 20 + 1.5 * i, null);
			for (int c = 0; c < counts[i]; c++) {
				bin.incrementCount();
			}
			bins.add(bin);
		}

		// Bin count is the number of bins, 3, and sample size is their total count, 3+5+2 = 10;
		// the colour differs between the filled case and the empty one.
		assertEquals("[{\"color\":\"#335CFF\",\"data\":[[\"20.0\",\"3\"],[\"21.5\",\"5\"],[\"23.0\",\"2\"]],"
				+ "\"label\":\"Cellar - Port (2) temperature\\nBin count: 3  Sample size: 10\"}]", histogramFile(bins, bdo));

		// a brick without values: the transform passes an empty type, which must not fail
		assertEquals("[{\"color\":\"#FF0F2F\",\"data\":[],"
				+ "\"label\":\"Cellar - Port (2) temperature\\nBin count: 0  Sample size: 0\"}]",
				histogramFile(new ArrayList<HistoGramDataObject>(), bdo));
	}

	// serialised as PrepareValuesView.writeJsonFile writes data_histogram_<id>.json
	private static String histogramFile(ArrayList<HistoGramDataObject> bins, BricksDataObject bdo) {
		List<JSONHistgramDataObject> json = TransformDataToJsonFileFormat.transformHistoGram(bins, bdo);
		// Only data, label and lines are included and class fields are excluded, and any
		// ",[null,null]" pair is cut from the text before it is compared.
		return new JSONSerializer().include("data").include("label").include("lines")
				.exclude("*.class").serialize(json).replace(",[null,null]", "");
	}

}
