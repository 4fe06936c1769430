<%@ page contentType="text/html; charset=UTF-8" import="java.io.File, java.math.BigDecimal, java.nio.file.Files, java.util.*, com.jalmefen.sensors.adc.ADCDataMapperSingleton, com.jalmefen.sensors.businesslogic.PrepareManageBrickView, com.jalmefen.sensors.config.PropertiesFileReader, com.jalmefen.sensors.internal.idgenerator.IDGenerator, com.jalmefen.sensors.xbee.facade.XBeeFileFacade, com.jalmefen.util.global.dto.*, com.tortario.serverside.hibernate.facade.BrickDirectRuleFacade, com.tortario.serverside.hibernate.facade.BricksFacade" %>
<%!
	static String h(Object o) {
		return o == null ? "" : o.toString().replace("&", "&amp;").replace("<", "&lt;").replace(">", "&gt;").replace("\"", "&quot;");
	}
	static boolean given(String s) {
		return s != null && !s.trim().isEmpty();
	}
	// the gateway answers the rule commands (RDRL, WRDRL) into the brickconfig folder, in a file
	// whose name holds the correlation id (matched, as the code does, without its last character)
	static String answerOf(String correl) throws InterruptedException {
		File dir = new File(PropertiesFileReader.getInstance().getProperty("filetrigger.dir.brickconfig"));
		String key = correl.substring(0, correl.length() - 1);
		for (int i = 0; i < 20; i++) {
			File[] files = dir.listFiles();
			for (int j = 0; files != null && j < files.length; j++) {
				if (files[j].getName().contains(key)) {
					try {
						return new String(Files.readAllBytes(files[j].toPath())).trim().replace("\t", " | ");
					} catch (java.io.IOException e) {
						return e.toString();
					}
				}
			}
			Thread.sleep(500);
		}
		return "no answer yet in " + dir;
	}
%>
<%
	// bricks (brickst) created, changed and deleted; commands to a radio (ping, output port, direct
	// rules), written as command files for the XBee gateway; the ADC mappers of a brick
	request.setCharacterEncoding("UTF-8");
	BricksFacade bf = new BricksFacade();
	XBeeFileFacade xbee = new XBeeFileFacade();
	String action = request.getParameter("action");
	String address = request.getParameter("address");
	String message = null;
	BricksDataObject mapperBrick = null;
	List<ADCMapperDataObject> mappers = null;
	try {
		if ("save".equals(action)) {
			String uniqueId = request.getParameter("uniqueId");
			// a new brick takes port, mode and type from the form of its id (BricksUpdateObject)
			BricksUpdateObject buo = given(uniqueId) ? new BricksUpdateObject(bf.findBrickByUniqueId(uniqueId))
					: new BricksUpdateObject(request.getParameter("brickuniqueid"));
			if (given(request.getParameter("brickuniqueid"))) buo.setBrickuniqueid(request.getParameter("brickuniqueid").trim());
			if (given(request.getParameter("brickportid"))) buo.setBrickportid(request.getParameter("brickportid").trim());
			if (given(request.getParameter("pushpull"))) buo.setPushpull(request.getParameter("pushpull").trim());
			if (given(request.getParameter("bricktype"))) buo.setBricktype(request.getParameter("bricktype").trim());
			if (given(request.getParameter("cronschedule"))) buo.setCronschedule(request.getParameter("cronschedule").trim());
			if (given(request.getParameter("actionrule"))) buo.setActionrule(request.getParameter("actionrule"));
			if (given(request.getParameter("userdescription"))) buo.setUserdescription(request.getParameter("userdescription"));
			if (given(request.getParameter("status"))) buo.setStatus(Integer.parseInt(request.getParameter("status").trim()));
			BricksDataObject saved = given(uniqueId) ? bf.updateBrick(buo) : bf.createBrick(buo);
			message = (given(uniqueId) ? "Brick changed: " : "Brick created: ") + (saved == null ? "not stored (see the log)" : saved.getBrickuniqueid());
		} else if ("delete".equals(action)) {
			bf.deleteBrickByUniqueID(request.getParameter("uniqueId"));
			message = "Brick deleted: " + request.getParameter("uniqueId");
		} else if ("ping".equals(action)) {
			xbee.sendPING(address, null);
			message = "PING sent to " + address;
		} else if ("switch".equals(action)) {
			xbee.sendSetOutPutPort(address, request.getParameter("port"), request.getParameter("value"));
			message = "Port " + request.getParameter("port") + " of " + address + " set to " + request.getParameter("value")
					+ "; the output pins are read back (RDOP) and stored for the active B bricks, see the dashboard";
		} else if ("readrule".equals(action)) {
			String correl = new IDGenerator().createCorrelationID();
			xbee.readDRULE(address, correl, Integer.parseInt(request.getParameter("ruleId").trim()));
			message = "Rule " + request.getParameter("ruleId") + " read from " + address + ": " + answerOf(correl);
		} else if ("writerule".equals(action)) {
			BrickDirectRuleDataObject rule = new BrickDirectRuleDataObject();
			rule.setRuleId(request.getParameter("ruleId"));
			rule.setEvent(request.getParameter("event"));
			rule.setCompvaluea(Integer.parseInt(request.getParameter("compvaluea").trim()));
			rule.setCompvalueow(new BigDecimal(request.getParameter("compvalueow").trim()));
			rule.setOperation(Integer.parseInt(request.getParameter("operation").trim()));
			rule.setAction(request.getParameter("ruleaction"));
			rule.setActionvalue(Integer.parseInt(request.getParameter("actionvalue").trim()));
			rule.setStatus(Integer.parseInt(request.getParameter("rulestatus").trim()));
			String correl = new IDGenerator().createCorrelationID();
			xbee.writeDRULE(address, correl, rule);
			message = "Rule " + rule.getRuleId() + " written to " + address + ": " + answerOf(correl);
		} else if ("mappers".equals(action)) {
			// the mappers of an ADC brick, each with its XY points written as JSON and chart JS
			mapperBrick = bf.findBrickByUniqueId(request.getParameter("uniqueId"));
			mappers = ADCDataMapperSingleton.getInstance().getMappersForBrick(mapperBrick);
			PrepareManageBrickView view = new PrepareManageBrickView();
			for (ADCMapperDataObject m : mappers) {
				view.createJsonFileADCMapperXY(m);
				view.createJSFilesForZoomADCMapperXYList(m.getUniqueId());
			}
		}
	} catch (RuntimeException e) {
		message = "Refused: " + e.getMessage();
	}
	List<BricksDataObject> bricks = bf.findAllBricks();
	// the radios: the addresses of the bricks that are ports of a radio
	Set<String> radios = new TreeSet<String>();
	for (BricksDataObject b : bricks) {
		String id = b.getBrickuniqueid();
		if (id != null && id.length() > 16 && id.charAt(16) == '_' && !id.startsWith("BASESTATION")) {
			radios.add(id.substring(0, 16));
		}
	}
	BrickDirectRuleFacade rules = new BrickDirectRuleFacade();
%>
<!DOCTYPE html>
<html>
<head><meta charset="UTF-8"><title>TMOR - Bricks</title></head>
<body>
<h1>Bricks</h1>
<% if (message != null) { %><p id="message"><b><%= h(message) %></b></p><% } %>

<% if (mappers != null) { %>
<h2>ADC mappers of <%= h(mapperBrick.getBrickuniqueid()) %></h2>
<% if (mappers.isEmpty()) { %><p>No mapper is linked to this brick.</p><% } %>
<% for (ADCMapperDataObject m : mappers) { String jsId = new IDGenerator().comformIDToJSAllow_(m.getUniqueId()); %>
<h3><%= h(m.getSensorname()) %> - <%= h(m.getDescription()) %></h3>
<p>Connected to <%= h(m.getConnectedto()) %>, <%= h(m.getReadingtype()) %> from <%= h(m.getMin_y()) %> to <%= h(m.getMax_y()) %>,
<%= m.getDatapoints().size() %> points, <a href="adc_mapper_xy_<%= h(m.getUniqueId()) %>.json">XY points (JSON)</a></p>
<pre id="adc_mapper_xy_zoom_<%= h(jsId) %>"></pre>
<script src="js/custom_adc_mapper_xy_zoom_<%= h(jsId) %>.js"></script>
<% } %>
<% } %>

<h2>Bricks</h2>
<p>Status: 1 active, 0 inactive, -1 deleted. A new brick needs only its id (e.g. 0013a20040a4d791_B0,
0013a20040a4d791_ADC1, 0013a20040a09940_28F97009060000D5); port, mode and type follow from it.</p>
<table border="1">
<tr><th>Brick id</th><th>Port</th><th>Mode</th><th>Type</th><th>Cron schedule</th><th>Action rule</th><th>Description</th><th>Status</th><th></th></tr>
<% for (BricksDataObject b : bricks) { %>
<tr><form method="post">
	<td><input name="brickuniqueid" value="<%= h(b.getBrickuniqueid()) %>" size="34"><input type="hidden" name="uniqueId" value="<%= h(b.getUniqueId()) %>"></td>
	<td><input name="brickportid" value="<%= h(b.getBrickportid()) %>" size="4"></td>
	<td><input name="pushpull" value="<%= h(b.getPushpull()) %>" size="4"></td>
	<td><input name="bricktype" value="<%= h(b.getBricktype()) %>" size="11"></td>
	<td><input name="cronschedule" value="<%= h(b.getCronschedule()) %>" size="14"></td>
	<td><input name="actionrule" value="<%= h(b.getActionrule()) %>" size="10"></td>
	<td><input name="userdescription" value="<%= h(b.getUserdescription()) %>"></td>
	<td><input name="status" value="<%= b.getStatus() %>" size="2"></td>
	<td><button name="action" value="save">Change</button> <button name="action" value="delete">Delete</button>
	<% if (b.isADCType()) { %><button name="action" value="mappers">Mappers</button><% } %></td>
</form></tr>
<% } %>
<tr><form method="post">
	<td><input name="brickuniqueid" size="34"></td>
	<td><input name="brickportid" size="4"></td>
	<td><input name="pushpull" size="4"></td>
	<td><input name="bricktype" size="11"></td>
	<td><input name="cronschedule" size="14"></td>
	<td><input name="actionrule" size="10"></td>
	<td><input name="userdescription"></td>
	<td><input name="status" value="0" size="2"></td>
	<td><button name="action" value="save">Create</button></td>
</form></tr>
</table>

<h2>Radios</h2>
<p>Commands go to the radio as files for the XBee gateway. Output ports: B0 and B1 (value 0 or 1).
A direct rule: id 0-15, event, compare value (A), compare value (1-Wire), operation, action, action value, status.</p>
<table border="1">
<tr><th>Radio address</th><th></th><th>Output port</th><th>Direct rule</th><th>Rules stored for the radio</th></tr>
<%
	List<String> rows = new ArrayList<String>(radios);
	rows.add("");
	for (String radio : rows) {
%>
<tr><form method="post">
	<td><input name="address" value="<%= h(radio) %>" size="18"></td>
	<td><button name="action" value="ping">Ping</button></td>
	<td><input name="port" value="B0" size="3"> = <input name="value" value="1" size="3"> <button name="action" value="switch">Switch</button></td>
	<td><input name="ruleId" value="1" size="2"> <button name="action" value="readrule">Read</button><br>
		<input name="event" value="A0" size="3"> <input name="compvaluea" value="1" size="4"> <input name="compvalueow" value="0" size="5">
		<input name="operation" value="1" size="2"> <input name="ruleaction" value="B0" size="3"> <input name="actionvalue" value="1" size="2">
		<input name="rulestatus" value="1" size="2"> <button name="action" value="writerule">Write</button></td>
	<td><% if (!radio.isEmpty()) { for (BrickDirectRuleDataObject r : rules.findBrickDirectRulesByBrickUniqueId(radio)) { %><%= h(r) %><br><% } } %></td>
</form></tr>
<% } %>
</table>
<p><a href="index.jsp">Menu</a></p>
</body>
</html>
