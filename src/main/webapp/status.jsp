<%@ page contentType="text/html; charset=UTF-8" import="com.jalmefen.sensors.ipaddress.IPAddressObserverSingleton, com.jalmefen.sensors.ipaddress.HostNameIPAddressLogEntryDTO" %>
<!DOCTYPE html>
<html>
<head><meta charset="UTF-8"><title>TMOR - Network status</title></head>
<body>
<h1>Network status</h1>
<%
	// the network watch's log system_ip_hostname.log, oldest entry first
	IPAddressObserverSingleton observer = IPAddressObserverSingleton.getInstance();
%>
<p>IP address <b><%= observer.getCurrentIpAddress() %></b>, host name <b><%= observer.getCurrentHostName() %></b></p>
<table border="1">
<tr><th>Time</th><th>IP address, host name and status</th></tr>
<%
	for (HostNameIPAddressLogEntryDTO entry : observer.readSystemIPHostNameLogFile()) {
%>
<tr><td><%= entry.getTimeStr() %></td><td><%= entry.getEntry().replace("\t", " ") %></td></tr>
<%
	}
%>
</table>
<p><a href="index.jsp">Menu</a></p>
</body>
</html>
