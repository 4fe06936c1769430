<%@ page contentType="text/html; charset=UTF-8" import="java.util.*, com.jalmefen.sensors.businesslogic.PrepareChartView, com.jalmefen.sensors.businesslogic.PrepareValuesView, com.jalmefen.sensors.internal.idgenerator.IDGenerator, com.jalmefen.util.global.dto.*, com.tortario.serverside.hibernate.facade.BricksHistoValueFacade" %>
<%!
	static String h(Object o) {
		return o == null ? "" : o.toString().replace("&", "&amp;").replace("<", "&lt;").replace(">", "&gt;").replace("\"", "&quot;");
	}
%>
<%
	// Charts of a min/max/avg brick: its time series, the zoomable series and its daily history
	// (min, max, average, median, percentiles, std dev of brickshistovaluet)
	request.setCharacterEncoding("UTF-8");
	PrepareChartView pcv = new PrepareChartView();
	List<BricksDataObject> bricks = pcv.getMinMaxAvgBricksAsObjectsWithStatusActiveInactive();
	List<BricksDataObject> withHistory = pcv.getMinMaxAvgDataBricksWithHistoricalDataAsObject();
	String brick = request.getParameter("brick");
	BricksDataObject chosen = null;
	for (BricksDataObject b : bricks) {
		if (b.getUniqueId().equals(brick)) {
			chosen = b;
		}
	}
	// canvas id and JS file of each chart written so far
	Map<String, String> charts = new LinkedHashMap<String, String>();
	List<BricksHistoValueDataObject> history = null;
	String message = null;
	if (chosen != null) {
		try {
			String uid = chosen.getUniqueId();
			String jsid = new IDGenerator().comformIDToJS(uid);
			// the data files the time series and the zoomable series read
			PrepareValuesView pvv = new PrepareValuesView();
			pvv.createJsonFileBrickValue(uid);
			pcv.createJSFilesForBricksTimeSeries(uid);
			charts.put("timechart_" + uid, "custom_timechart_" + uid + ".js");
			pvv.createJsonFileBrickValueWithIDS(uid);
			pcv.createJSFilesForZoomBrickValueList(uid);
			charts.put("brickvalue_zoom_" + jsid, "custom_brickvalue_data_zoom_" + jsid + ".js");
			history = new BricksHistoValueFacade().findHistoryDataByBrickUniqueId(uid);
			pcv.createJSFilesForBrickHistoricalData(chosen);
			charts.put("historical_" + uid + "Histo", "custom_historical_data_zoom_template_" + uid + ".js");
			charts.put("historical_stddev_" + uid + "Histo", "custom_historical_data_zoom_template_stddev_" + uid + ".js");
		} catch (RuntimeException e) {
			message = "Refused: " + e.getMessage();
		}
	} else if (brick != null) {
		message = "Refused: no min/max/avg brick with id [" + brick + "]";
	}
%>
<!DOCTYPE html>
<html>
<head><meta charset="UTF-8"><title>TMOR - Charts</title></head>
<body>
<h1>Charts</h1>
<form method="get">
	<select name="brick">
	<% for (BricksDataObject b : bricks) { %>
		<option value="<%= h(b.getUniqueId()) %>" <%= b == chosen ? "selected" : "" %>><%= h(b.getBrickuniqueid()) %> (<%= h(b.getBricktype()) %>, <%= h(b.getUserdescription()) %>)</option>
	<% } %>
	</select>
	<button>Show</button>
</form>
<p>Bricks with a daily history:
<% for (BricksDataObject b : withHistory) { %><a href="charts.jsp?brick=<%= h(b.getUniqueId()) %>"><%= h(b.getBrickuniqueid()) %></a> <% } %></p>
<% if (message != null) { %><p id="message"><b><%= h(message) %></b></p><% } %>

<% for (Map.Entry<String, String> c : charts.entrySet()) { %>
<p><canvas id="<%= h(c.getKey()) %>" width="900" height="250"></canvas></p>
<% } %>
<script src="js/tmorchart.js"></script>
<% for (String file : charts.values()) { %>
<script src="js/<%= h(file) %>"></script>
<% } %>

<% if (history != null) { %>
<h2>Daily history of <%= h(chosen.getBrickuniqueid()) %></h2>
<table border="1" id="history">
<tr><th>Day</th><th>Readings</th><th>Min</th><th>20 %</th><th>40 %</th><th>Median</th><th>60 %</th><th>80 %</th><th>Max</th><th>Average</th><th>Std dev</th></tr>
<% for (BricksHistoValueDataObject d : history) { %>
<tr><td><%= h(d.getReadingday()) %></td><td><%= d.getReadingcount() %></td><td><%= h(d.getMin()) %></td><td><%= h(d.getPctl20()) %></td><td><%= h(d.getPctl40()) %></td><td><%= h(d.getMedian()) %></td><td><%= h(d.getPctl60()) %></td><td><%= h(d.getPctl80()) %></td><td><%= h(d.getMax()) %></td><td><%= h(d.getAverage()) %></td><td><%= h(d.getStddev()) %></td></tr>
<% } %>
</table>
<% } %>
<p><a href="index.jsp">Menu</a></p>
</body>
</html>
