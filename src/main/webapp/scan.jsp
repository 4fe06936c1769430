<%@ page contentType="text/html; charset=UTF-8" import="java.io.File, java.nio.file.Files, java.util.*, flexjson.JSONDeserializer, com.jalmefen.sensors.businesslogic.PrepareScanBrickModuleView, com.jalmefen.sensors.config.BrickConfiguratorXML, com.jalmefen.sensors.config.ServerEnvironmentSingleton, com.jalmefen.sensors.xbee.facade.XBeeFileFacade, com.jalmefen.util.global.dto.*, com.tortario.serverside.hibernate.facade.BricksFacade" %>
<%!
	static String h(Object o) {
		return o == null ? "" : o.toString().replace("&", "&amp;").replace("<", "&lt;").replace(">", "&gt;").replace("\"", "&quot;");
	}
%>
<%
	// radios found by the gateway (ND answers, kept as the system properties ndkey1..N), a module
	// (radio or base station) compared with the database, and a new radio's ports made bricks
	request.setCharacterEncoding("UTF-8");
	String action = request.getParameter("action");
	String address = request.getParameter("address");
	String message = null;
	List<BricksUpdateObject> proposed = null;
	List<String> created = new ArrayList<String>();
	try {
		if ("discover".equals(action)) {
			new XBeeFileFacade().requestScanForBrickRadios();
			// the radios answer within a few seconds
			Thread.sleep(3000);
			message = "Discovery requested (reload for radios that answer later)";
		} else if ("scan".equals(action)) {
			// a radio answers its sensor and port lists (about 20 to 60 s)
			PrepareScanBrickModuleView view = new PrepareScanBrickModuleView();
			if ("BASESTATION".equalsIgnoreCase(address)) {
				view.scanAndAnalyzeBASESTATION();
			} else {
				view.scanAndAnalyzeXBEE(address);
			}
			message = "Scanned " + address;
		} else if ("configure".equals(action)) {
			// version, sensor and port lists of the radio, filtered by xml/brick_configuration.xml
			proposed = new BrickConfiguratorXML().requestBrickSensorsAndPorts(address);
			message = proposed == null ? "No configuration for [" + address + "] (see the log)" : "Ports of " + address + ": " + proposed.size();
		} else if ("create".equals(action)) {
			String[] taken = request.getParameterValues("take");
			for (int i = 0; taken != null && i < taken.length; i++) {
				String n = taken[i];
				BricksUpdateObject buo = new BricksUpdateObject();
				buo.setBrickuniqueid(request.getParameter("brickuniqueid" + n));
				buo.setBrickportid(request.getParameter("brickportid" + n));
				buo.setPushpull(request.getParameter("pushpull" + n));
				buo.setBricktype(request.getParameter("bricktype" + n));
				buo.setStatus(Integer.parseInt(request.getParameter("status" + n)));
				try {
					created.add("created " + new BricksFacade().createBrick(buo).getBrickuniqueid());
				} catch (RuntimeException e) {
					created.add("Refused: " + e.getMessage());
				}
			}
			message = "Bricks created from the configuration";
		}
	} catch (RuntimeException e) {
		message = "Refused: " + e.getMessage();
	}
	List<String> found = new ArrayList<String>();
	for (int i = 1; System.getProperty("ndkey" + i) != null; i++) {
		found.add(System.getProperty("ndkey" + i));
	}
	File result = new File(ServerEnvironmentSingleton.getInstance().DOC_ROOT_PRESENTATION + "xx1_brickmodule_scan_result.json");
	List<Map<String, Object>> differences = null;
	if (result.isFile()) {
		differences = new JSONDeserializer<List<Map<String, Object>>>().deserialize(new String(Files.readAllBytes(result.toPath()), "UTF-8"));
	}
	String addr = address == null ? "" : address;
%>
<!DOCTYPE html>
<html>
<head><meta charset="UTF-8"><title>TMOR - Scan</title></head>
<body>
<h1>Scan</h1>
<% if (message != null) { %><p id="message"><b><%= h(message) %></b></p><% } %>
<% for (String c : created) { %><%= h(c) %><br><% } %>

<h2>Radios found</h2>
<form method="post"><button name="action" value="discover">Discover radios</button></form>
<table border="1">
<tr><th>Key</th><th>Radio</th><th>Answered at</th><th></th></tr>
<% for (int i = 0; i < found.size(); i++) { String[] nd = found.get(i).split("\t"); %>
<tr><td>ndkey<%= i + 1 %></td><td><%= h(nd[0]) %></td><td><%= h(nd.length > 2 ? nd[2] : "") %></td>
<td><form method="post"><input type="hidden" name="address" value="<%= h(nd[0]) %>"><button name="action" value="scan">Scan</button> <button name="action" value="configure">Configure</button></form></td></tr>
<% } %>
</table>

<h2>Scan a module or configure a new radio</h2>
<form method="post">
	Radio address (16 hex) or BASESTATION: <input name="address" value="<%= h(addr) %>" size="18">
	<button name="action" value="scan">Scan against the database</button>
	<button name="action" value="configure">Configure (list its ports as bricks)</button>
</form>

<% if (proposed != null) { %>
<h2>Ports of <%= h(addr) %> as bricks</h2>
<form method="post">
<table border="1">
<tr><th>Take</th><th>Brick id</th><th>Port</th><th>Mode</th><th>Type</th><th>Status</th></tr>
<% for (int i = 0; i < proposed.size(); i++) { BricksUpdateObject b = proposed.get(i); %>
<tr><td><input type="checkbox" name="take" value="<%= i %>" checked></td>
	<td><input name="brickuniqueid<%= i %>" value="<%= h(b.getBrickuniqueid()) %>" size="34"></td>
	<td><input name="brickportid<%= i %>" value="<%= h(b.getBrickportid()) %>" size="4"></td>
	<td><input name="pushpull<%= i %>" value="<%= h(b.getPushpull()) %>" size="4"></td>
	<td><input name="bricktype<%= i %>" value="<%= h(b.getBricktype()) %>" size="11"></td>
	<td><input name="status<%= i %>" value="<%= b.getStatus() %>" size="2"></td></tr>
<% } %>
</table>
<input type="hidden" name="address" value="<%= h(addr) %>">
<button name="action" value="create">Create the checked bricks</button>
</form>
<% } %>

<h2>Last scan: differences between module and database</h2>
<% if (differences == null) { %><p>No scan yet.</p><% } else { %>
<p><a href="xx1_brickmodule_scan_result.json">xx1_brickmodule_scan_result.json</a> (MODULE: only on the module, DB: only in the database)</p>
<table border="1">
<tr><th>Brick id</th><th>Type</th><th>Found only in</th></tr>
<% for (Map<String, Object> d : differences) { %>
<tr><td><%= h(d.get("brickuniqueid")) %></td><td><%= h(d.get("bricktype")) %></td><td><%= h(d.get("source")) %></td></tr>
<% } %>
</table>
<% } %>
<p><a href="index.jsp">Menu</a></p>
</body>
</html>
