<%@ page contentType="text/html; charset=UTF-8" import="java.util.*, com.jalmefen.util.global.dto.SensorValueDataObject" %>
<jsp:useBean id="valuesView" class="com.jalmefen.sensors.businesslogic.PrepareValuesView" scope="page"/>
<%!
	static String h(Object o) {
		return o == null ? "" : o.toString().replace("&", "&amp;").replace("<", "&lt;").replace(">", "&gt;").replace("\"", "&quot;");
	}
%>
<%
	// the latest value of each brick that has values (values of deleted bricks are removed on the
	// way), and of each active brick
	List<SensorValueDataObject> eachBrick = valuesView.getLatestValuesForEachBrick();
	List<SensorValueDataObject> activeBricks = valuesView.getLatestValuesForBrickWithStatus("Active");
	Map<String, List<SensorValueDataObject>> lists = new LinkedHashMap<String, List<SensorValueDataObject>>();
	lists.put("Active bricks", activeBricks);
	lists.put("All bricks with values", eachBrick);
%>
<!DOCTYPE html>
<html>
<head><meta charset="UTF-8"><title>TMOR - Dashboard</title></head>
<body>
<h1>Dashboard</h1>
<% for (Map.Entry<String, List<SensorValueDataObject>> list : lists.entrySet()) { %>
<h2><%= list.getKey() %> (<%= list.getValue().size() %>)</h2>
<table border="1">
<tr><th>Brick</th><th>Description</th><th>Port</th><th>Type</th><th>Mode</th><th>Latest value</th><th>Read at</th><th>Status</th></tr>
<% for (SensorValueDataObject v : list.getValue()) { %>
<tr><td><%= h(v.getBrickid()) %></td><td><%= h(v.getDescription()) %></td><td><%= h(v.getPort()) %></td><td><%= h(v.getType()) %></td><td><%= h(v.getMode()) %></td><td><%= h(v.getVal()) %></td><td><%= h(v.getLastreading()) %></td><td><%= h(v.getStatus()) %></td></tr>
<% } %>
</table>
<% } %>
<p><a href="index.jsp">Menu</a></p>
</body>
</html>
