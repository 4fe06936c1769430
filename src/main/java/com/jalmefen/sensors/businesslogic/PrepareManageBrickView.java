/*
 * Turns an ADC mapper's datapoints into chart data saved as a JSON file, and creates a per-brick
 * chart script from a template. The JSON method flattens each datapoint into one or two x/y rows
 * of a JSONMapperXYMapping, adds the y limits and the measurement unit, serializes the result with
 * flexjson and writes it through the writer from prepareFile. The script method converts the brick
 * id with IDGenerator, puts it into the zoom template and saves the result under the JS directory.
 */
package com.jalmefen.sensors.businesslogic;

import com.jalmefen.sensors.internal.idgenerator.IDGenerator;
import com.jalmefen.util.global.dto.ADCMapperDataObject;
import com.jalmefen.util.global.dto.ADCValueXYDataObject;
import com.jalmefen.util.global.dto.JSONMapperXYMapping;

import flexjson.JSONSerializer;
import flexjson.transformer.DateTransformer;

import java.io.BufferedWriter;
import java.io.IOException;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

import org.apache.log4j.Logger;

public class PrepareManageBrickView extends PrepareView
{

	private static final long serialVersionUID = -2881519107392842658L;


	private static Logger logger = Logger.getLogger(PrepareManageBrickView.class);
	
	/*
	 * This creates the file: adc_mapper_xy_{id}.json - to feed the charts
	 */	
	public int createJsonFileADCMapperXY(ADCMapperDataObject adcMapper)
	{

		logger.info("----> PrepareManageBrickView.createJsonFileADCMapperXY()");

		int retval = 0;

		// The method returns 3000 in every case, even when the write fails.
		retval = 3000;
			    
		List<JSONMapperXYMapping> jsonformWeWant = new ArrayList<JSONMapperXYMapping>();

		ArrayList<ADCValueXYDataObject> points = adcMapper.getDatapoints();


		int arrayPos = 0;
		JSONMapperXYMapping targetDataStructure = new JSONMapperXYMapping();
		for (int i = 0; i < points.size(); i++) 
		{
			// A point with low_x 10, high_x 20 and output_y 5 gives the rows [10,5] and [20,5],
			// which draw a flat step. When low and high are equal, the point gives one row.
			if (points.get(i).getLow_x() == points.get(i).getHigh_x()) 
			{
				targetDataStructure.setDataInArray(arrayPos, 0, points.get(i).getLow_x() + "");
				targetDataStructure.setDataInArray(arrayPos, 1, points.get(i).getOutput_y() + "");
				arrayPos++;
			} 
			else 
			{
				targetDataStructure.setDataInArray(arrayPos, 0, points.get(i).getLow_x() + "");
				targetDataStructure.setDataInArray(arrayPos, 1, points.get(i).getOutput_y() + "");
				targetDataStructure.setDataInArray(arrayPos + 1, 0, points.get(i).getHigh_x() + "");
				targetDataStructure.setDataInArray(arrayPos + 1, 1, points.get(i).getOutput_y() + "");
				arrayPos = arrayPos + 2;
			}
		}


		targetDataStructure.setY_max(adcMapper.getMax_y().toString());
		targetDataStructure.setY_min(adcMapper.getMin_y().toString());
		targetDataStructure.setMeasureunit(adcMapper.getReadingtype()); 

		jsonformWeWant.add(targetDataStructure);

		BufferedWriter bw = prepareFile("adc_mapper_xy_" + adcMapper.getUniqueId() + ".json");

		/** transform from map to json */
		JSONSerializer serializer = new JSONSerializer()
		.transform(new DateTransformer("MM-dd-yyyy"), Date.class);

		/** transform map to json structure */

		String val = serializer.include("data").include("yaxis").include("label").include("min_y").include("max_y").include("measureunit").exclude("*.class").serialize(jsonformWeWant);

		// Any serialized pair whose two entries are both null is removed from the text before it
		// is written.
		val = val.replace(",[null,null]", "");

		logger.debug(val);

		// An IOException is only printed and is not rethrown, and the writer stays open if write
		// throws.
		try
		{
			bw.write(val);
			bw.close();
		} catch (IOException e)
		{
			e.printStackTrace();
		}

		logger.info("<---- PrepareManageBrickView.createJsonFileADCMapperXY()");

		return retval;

	}
	


	/*
	 * This creates the file: custom_adc_mapper_xy_zoom_XXX.js - to feed the charts
	 */
	public void createJSFilesForZoomADCMapperXYList(String prebrickid) 
	{
		logger.info("---> PrepareManageBrickView.createJSFilesForZoomADCMapperXYList(" + prebrickid + ")");

		// The converted id, not prebrickid, is used for both the template replacement and the file
		// name, so the two always match.
		String brickid = new IDGenerator().comformIDToJSAllow_(prebrickid);
		logger.info("---> ID used: ["+brickid+"] instead of ["+prebrickid+"] For ZOOMABLE TIME SERIES CHART");

		String templatecontent = readJSTemplateFile(obtainJSDir()+"custom_adc_mapper_xy_zoom_template.js");
		// String.replace substitutes every occurrence of the placeholder in the template.
		String newcontent = templatecontent.replace("{IDTOREPLACE}", brickid); 

		String filepathandname = obtainJSDir()+"custom_adc_mapper_xy_zoom_"+brickid+".js";

		saveNewJSFile(filepathandname,newcontent);

		logger.info("<--- PrepareManageBrickView.createJSFilesForZoomADCMapperXYList(" + prebrickid + ")");
	}

}
