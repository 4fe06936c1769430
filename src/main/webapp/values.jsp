<%@ page contentType="text/html; charset=UTF-8" import="java.util.*, com.jalmefen.sensors.businesslogic.PrepareValuesView, com.jalmefen.sensors.internal.idgenerator.IDGenerator, com.jalmefen.util.global.dto.*, com.tortario.serverside.hibernate.facade.BricksFacade" %>
<%!
	static String h(Object o) {
		return o == null ? "" : o.toString().replace("&", "&amp;").replace("<", "&lt;").replace(">", "&gt;").replace("\"", "&quot;");
	}
%>
<%
	// The readings of a chosen brick (JSPValues): the latest values, the JSON series and the JS
	// charts reading them, the histogram and probability density, or the time weights of a 0/1 brick
	request.setCharacterEncoding("UTF-8");
	String brick = request.getParameter("brick");
	List<BricksDataObject> bricks = new BricksFacade().findAllBricks();
	JSPValuesViewCompositeDataObject view = null;
	// canvas id and JS file of each chart written so far
	Map<String, String> charts = new LinkedHashMap<String, String>();
	String message = null;
	if (brick != null && !brick.isEmpty()) {
		try {
			PrepareValuesView pvv = new PrepareValuesView();
			view = pvv.listAllValuesForBrick(brick);
			String uid = view.getBrick().getUniqueId();
			String jsid = new IDGenerator().comformIDToJS(uid);
			pvv.createJsonFileBrickValue(uid);
			pvv.createJSFilesForBrickValueList(uid);
			charts.put("brickvalue_" + jsid, "custom_brickvalue_" + jsid + ".js");
			pvv.createJsonFileBrickValueWithIDS(uid);
			pvv.createJSFilesForZoomBrickValueList(uid);
			charts.put("brickvalue_zoom_" + jsid, "custom_brickvalue_data_zoom_" + jsid + ".js");
			if (view.getBrick().isADCType()) {
				pvv.createJsonFileBrickValueADC(uid);
				pvv.createJSFilesForZoomBrickValueADCList(uid);
				charts.put("brickvalue_adc_zoom_" + jsid, "custom_brickvalue_adc_data_zoom_" + jsid + ".js");
			}
			List<String> timeweights = pvv.prepareHistogram(uid);
			if (timeweights == null) {
				charts.put("histo_" + jsid, "custom_brickvalue_histo_" + jsid + ".js");
				charts.put("probdensity_" + jsid, "custom_brickvalue_probabilitydensity_" + jsid + ".js");
			} else {
				for (String file : timeweights) {
					// the canvas id holds the key the file name carries after the prefix
					charts.put("timeweight_" + file.substring("custom_brickvalue_timeweight_".length(), file.length() - 3), file);
				}
			}
		} catch (RuntimeException e) {
			message = "Refused: " + e.getMessage();
		}
	}
%>
<!DOCTYPE html>
<html>
<head><meta charset="UTF-8"><title>TMOR - Values</title></head>
<body>
<h1>Values</h1>
<form method="get">
	<select name="brick">
	<% for (BricksDataObject b : bricks) { %>
		<option value="<%= h(b.getUniqueId()) %>" <%= b.getUniqueId().equals(brick) ? "selected" : "" %>><%= h(b.getBrickuniqueid()) %> (<%= h(b.getBricktype()) %>, <%= h(b.getUserdescription()) %>)</option>
	<% } %>
	</select>
	<button>Show</button>
</form>
<% if (message != null) { %><p id="message"><b><%= h(message) %></b></p><% } %>

<% for (Map.Entry<String, String> c : charts.entrySet()) { %>
<p><canvas id="<%= h(c.getKey()) %>" width="900" height="250"></canvas></p>
<% } %>
<script src="js/tmorchart.js"></script>
<% for (String file : charts.values()) { %>
<script src="js/<%= h(file) %>"></script>
<% } %>

<% if (view != null) { BricksDataObject b = view.getBrick(); %>
<h2><%= h(b.getBrickuniqueid()) %></h2>
<p>Id <%= h(b.getUniqueId()) %>, type <%= h(b.getBricktype()) %>, port <%= h(b.getBrickportid()) %>, <%= h(b.getUserdescription()) %>.
Showing <span id="shown"><%= view.getValues().size() %></span> of <span id="total"><%= view.getTotalcount() %></span> readings.</p>
<% if (view.getAdcMapper() != null) { ADCMapperDataObject m = view.getAdcMapper(); %>
<p>ADC mapper <%= h(m.getSensorname()) %>: <%= h(m.getReadingtype()) %> from <%= h(m.getMin_y()) %> to <%= h(m.getMax_y()) %></p>
<% } %>
<table border="1" id="values">
<tr><th>Id</th><th>Time</th><th>Type</th><th>Value</th><th>Translated value</th></tr>
<% for (BricksValueDataObject v : view.getValues()) { %>
<tr><td><%= h(v.getUniqueId()) %></td><td><%= h(v.getCreatedtimestamp()) %></td><td><%= h(v.getReadingtype()) %></td><td><%= h(v.getReadingvalue()) %></td><td><%= h(v.getTranslatedvalue()) %></td></tr>
<% } %>
</table>
<% } %>
<p><a href="index.jsp">Menu</a></p>
</body>
</html>
