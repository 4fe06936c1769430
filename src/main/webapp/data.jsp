<%@ page contentType="text/html; charset=UTF-8" import="java.util.*, java.io.File, java.math.BigDecimal, com.jalmefen.sensors.businesslogic.*, com.jalmefen.sensors.config.PropertiesFileReader, com.jalmefen.sensors.config.ServerEnvironmentSingleton, com.jalmefen.sensors.internal.idgenerator.IDGenerator, com.jalmefen.util.global.dto.*, com.tortario.serverside.hibernate.facade.BricksHistoValueFacade, com.tortario.serverside.hibernate.facade.BricksValueFacade" %>
<%!
	static String h(Object o) {
		return o == null ? "" : o.toString().replace("&", "&amp;").replace("<", "&lt;").replace(">", "&gt;").replace("\"", "&quot;");
	}
%>
<%
	// Data management: download all readings as a zip, delete readings of a brick partly (a time
	// span, above or below a value), adjust single readings; the last two recalculate the daily history
	request.setCharacterEncoding("UTF-8");
	String part = request.getParameter("part") == null ? "download" : request.getParameter("part");
	String action = request.getParameter("action");
	String brick = request.getParameter("brick");
	String folder = PropertiesFileReader.getInstance().getProperty("downloaddata.foldername");
	File downloadDir = new File(ServerEnvironmentSingleton.getInstance().DOC_ROOT_PRESENTATION + folder);
	PrepareDataMngmntDeletePartly deleter = new PrepareDataMngmntDeletePartly();
	PrepareDataMngmntAdjustReadingValues adjuster = new PrepareDataMngmntAdjustReadingValues();
	String message = null;
	JSPPrepDataDeletionTimeEstimateDTO estimate = null;
	try {
		if ("download".equals(action)) {
			// runs on while the page polls the progress file
			new Thread(new Runnable() {
				public void run() {
					new PrepareDataDownload().createDownload();
				}
			}).start();
			message = "Download started";
		} else if ("deletezip".equals(action)) {
			String name = request.getParameter("name");
			if (!Arrays.asList(downloadDir.list()).contains(name)) {
				throw new RuntimeException("ERROR: NO FILE [" + name + "] IN " + downloadDir);
			}
			message = new PrepareDataDownload().deleteFile(name) ? "Deleted " + name : "Could not delete " + name;
		} else if ("estimate".equals(action)) {
			String criterion = request.getParameter("criterion");
			if ("valueAbove".equals(criterion)) {
				estimate = deleter.countBrickAboveValuesOfBrick(brick, request.getParameter("above"));
			} else if ("valueBelow".equals(criterion)) {
				estimate = deleter.countBrickBelowValuesOfBrick(brick, request.getParameter("below"));
			} else {
				estimate = deleter.countDataPointsBetweenTwoDates(brick, request.getParameter("start"), request.getParameter("end"));
			}
		} else if ("delete".equals(action)) {
			HashMap<String, String> userInput = new HashMap<String, String>();
			for (String name : Collections.list(request.getParameterNames())) {
				if (name.startsWith("toDelete")) {
					userInput.put(name, request.getParameter(name));
				}
			}
			deleter.cleanUpData(userInput);
			message = "Deleted the readings and recalculated the history of the days they were taken on";
		} else if ("adjust".equals(action)) {
			BricksValueFacade bvf = new BricksValueFacade();
			BricksValueDataObject old = bvf.findBrickValueByUniqueID(request.getParameter("valueId"));
			if (old == null || !old.getBrickstuniqueId().equals(brick)) {
				throw new RuntimeException("ERROR: BRICK [" + brick + "] HAS NO READING WITH ID [" + request.getParameter("valueId") + "]");
			}
			BricksValueUpdateObject changed = new BricksValueUpdateObject(old);
			changed.setReadingvalue(new BigDecimal(request.getParameter("value").trim()));
			bvf.updateBrickValue(changed);
			String day = adjuster.obtainReadingDaysFromBrickValue(old);
			adjuster.recalcHistoricalData(day, brick);
			message = "Reading " + old.getUniqueId() + " changed from " + old.getReadingvalue() + " to " + changed.getReadingvalue() + ", history of " + day + " recalculated";
		} else if ("recalc".equals(action)) {
			adjuster.recalcHistoricalData(request.getParameter("day"), brick);
			message = "History of " + request.getParameter("day") + " recalculated";
		}
	} catch (Exception e) {
		message = "Refused: " + e.getMessage();
	}

	// the chosen brick with its marking chart, one canvas and JS file per page of readings
	BricksDataObjectForPartialDeletingDataObject chosen = null;
	Map<String, String> charts = new LinkedHashMap<String, String>();
	List<BricksHistoValueDataObject> history = null;
	if (brick != null && !brick.isEmpty() && !"download".equals(part)) {
		try {
			String jsid = new IDGenerator().comformIDToJS(brick);
			if ("delete".equals(part)) {
				PrepareDataMngmntDeletePartlyChart chart = new PrepareDataMngmntDeletePartlyChart();
				chosen = chart.readBrick(brick);
				int pages = chart.createJsonFileBrickValueWithIDS(brick, (int) chosen.getDatacount());
				chart.createJSFilesForZoomMarkingBrickValueList(brick, pages);
				for (int i = 0; i <= pages; i++) {
					charts.put("marking_" + i + "_" + jsid, "custom_brickvalue_data_zoom_marking_" + i + "_" + jsid + ".js");
				}
			} else {
				chosen = adjuster.readBrick(brick);
				int pages = adjuster.createJsonFileBrickValueWithIDS(brick, (int) chosen.getDatacount());
				adjuster.createJSFilesForZoomMarkingBrickValueList(brick, pages);
				for (int i = 0; i <= pages; i++) {
					charts.put("marking_adjust_" + i + "_" + jsid, "custom_brickvalue_data_zoom_marking_adjust_" + i + "_" + jsid + ".js");
				}
			}
			history = new BricksHistoValueFacade().findHistoryDataByBrickUniqueId(brick);
		} catch (RuntimeException e) {
			message = (message == null ? "" : message + " - ") + "Refused: " + e.getMessage();
		}
	}
	List<BricksDataObjectForPartialDeletingDataObject> bricks = "delete".equals(part) ? deleter.readAllBricks() : adjuster.readAllBricks();
%>
<!DOCTYPE html>
<html>
<head><meta charset="UTF-8"><title>TMOR - Data management</title></head>
<body>
<h1>Data management</h1>
<p><a href="data.jsp?part=download">Download all data</a> | <a href="data.jsp?part=delete">Delete readings partly</a> | <a href="data.jsp?part=adjust">Adjust readings</a></p>
<% if (message != null) { %><p id="message"><b><%= h(message) %></b></p><% } %>

<% if ("download".equals(part)) { %>
<h2>Download all data</h2>
<form method="post"><input type="hidden" name="part" value="download"><button name="action" value="download">Create a zip of all readings</button></form>
<p id="progress"></p>
<script>
	// the progress PrepareDataDownload writes: round current of total, the text file it fills
	(function poll() {
		fetch("data_downloadprogress.json", {cache: "no-store"}).then(function (r) { return r.json(); }).then(function (p) {
			var el = document.getElementById("progress");
			el.textContent = "Round " + p.current + " of " + p.total + " of " + p.filename + " (started " + new Date(p.started).toLocaleString() + ")";
			if (p.current >= p.total) {
				el.innerHTML += ' - done: <a href="<%= h(folder) %>/' + p.filename + '.zip">' + p.filename + '.zip</a>';
			} else {
				setTimeout(poll, 1000);
			}
		}).catch(function () {});
	})();
</script>
<h3>Zip files</h3>
<table border="1" id="zips">
<% String[] names = downloadDir.list(); if (names != null) { Arrays.sort(names); for (String name : names) { %>
<tr><td><a href="<%= h(folder) %>/<%= h(name) %>"><%= h(name) %></a></td><td><%= new File(downloadDir, name).length() %> bytes</td>
<td><form method="post"><input type="hidden" name="part" value="download"><input type="hidden" name="name" value="<%= h(name) %>"><button name="action" value="deletezip">Delete</button></form></td></tr>
<% } } %>
</table>
<% } else { %>
<h2><%= "delete".equals(part) ? "Delete readings partly" : "Adjust readings" %></h2>
<form method="get"><input type="hidden" name="part" value="<%= h(part) %>">
	<select name="brick">
	<% for (BricksDataObjectForPartialDeletingDataObject b : bricks) { %>
		<option value="<%= h(b.getUniqueId()) %>" <%= b.getUniqueId().equals(brick) ? "selected" : "" %>><%= h(b.getBrickuniqueid()) %> (<%= h(b.getBricktype()) %>): <%= b.getDatacount() %> readings</option>
	<% } %>
	</select>
	<button>Show</button>
</form>
<% if (chosen != null) { %>
<p><%= h(chosen.getBrickuniqueid()) %>: <span id="count"><%= chosen.getDatacount() %></span> readings from <%= h(chosen.getCreatedtimestampFirst()) %> to <%= h(chosen.getCreatedtimestampNewest()) %>.
<%= "delete".equals(part) ? "Drag across a chart to mark a time span." : "Click a reading in a chart to pick it." %></p>
<% for (Map.Entry<String, String> c : charts.entrySet()) { %>
<p><canvas id="<%= h(c.getKey()) %>" width="900" height="200"></canvas></p>
<% } %>
<script src="js/tmorchart.js"></script>
<% for (String file : charts.values()) { %>
<script src="js/<%= h(file) %>"></script>
<% } %>

<% if ("delete".equals(part)) { %>
<form method="post"><input type="hidden" name="part" value="delete"><input type="hidden" name="brick" value="<%= h(brick) %>">
	<p><label><input type="radio" name="criterion" value="time" checked> time span from</label> <input name="start" id="markStart" size="24"> to <input name="end" id="markEnd" size="24">
	(reading ids or yyyy-MM-dd HH:mm:ss.SSS) <span id="markInfo"></span></p>
	<p><label><input type="radio" name="criterion" value="valueAbove"> values at or above</label> <input name="above" size="8"></p>
	<p><label><input type="radio" name="criterion" value="valueBelow"> values at or below</label> <input name="below" size="8"></p>
	<button name="action" value="estimate">Estimate</button>
</form>
<% if (estimate != null) { %>
<form method="post"><input type="hidden" name="part" value="delete"><input type="hidden" name="brick" value="<%= h(brick) %>">
	<p id="estimate"><%= estimate.getCount() %> readings would be deleted<%= estimate.getStartDateReadable() == null ? "" : " (from " + h(estimate.getStartDateReadable()) + " to " + h(estimate.getEndDateReadable()) + ")" %>.</p>
	<input type="hidden" name="toDeleteSelectedSensorReadableHidden" value="<%= h(brick) %>">
	<input type="hidden" name="toDeleteSelectedCriterionHidden" value="<%= h(request.getParameter("criterion")) %>">
	<input type="hidden" name="toDeleteStartDateToDeleteReadableHidden" value="<%= h(estimate.getStartDateReadable()) %>">
	<input type="hidden" name="toDeleteEndDateToDeleteReadableHidden" value="<%= h(estimate.getEndDateReadable()) %>">
	<input type="hidden" name="toDeleteAboveValueToDeleteHidden" value="<%= h(request.getParameter("above")) %>">
	<input type="hidden" name="toDeleteBelowValueToDeleteHidden" value="<%= h(request.getParameter("below")) %>">
	<input type="hidden" name="toDeleteDisplayEsimatedValuesCountHidden" value="<%= estimate.getCount() %>">
	<button name="action" value="delete">Delete them</button>
</form>
<% } %>
<% } else { %>
<form method="post"><input type="hidden" name="part" value="adjust"><input type="hidden" name="brick" value="<%= h(brick) %>">
	<p>Reading <input name="valueId" id="adjustValueId" size="24"> <span id="adjustInfo"></span> new value <input name="value" id="adjustValue" size="10">
	<button name="action" value="adjust">Change and recalculate its day</button></p>
</form>
<form method="post"><input type="hidden" name="part" value="adjust"><input type="hidden" name="brick" value="<%= h(brick) %>">
	<p>Day (yyyy-MM-dd) <input name="day" size="10"> <button name="action" value="recalc">Recalculate its history</button></p>
</form>
<% } %>

<% if (history != null) { %>
<h3>Daily history</h3>
<table border="1" id="history">
<tr><th>Day</th><th>Readings</th><th>Min</th><th>Median</th><th>Max</th><th>Average</th><th>Std dev</th></tr>
<% for (BricksHistoValueDataObject d : history) { %>
<tr><td><%= h(d.getReadingday()) %></td><td><%= d.getReadingcount() %></td><td><%= h(d.getMin()) %></td><td><%= h(d.getMedian()) %></td><td><%= h(d.getMax()) %></td><td><%= h(d.getAverage()) %></td><td><%= h(d.getStddev()) %></td></tr>
<% } %>
</table>
<% } %>
<% } %>
<% } %>
<p><a href="index.jsp">Menu</a></p>
</body>
</html>
