<%@ page contentType="text/html; charset=UTF-8" import="java.io.File, com.jalmefen.sensors.config.xml.XMLFileMenuDefinitionReader, com.jalmefen.util.global.dto.MenuEntryDataObject" %>
<!DOCTYPE html>
<html>
<head><meta charset="UTF-8"><title>TMOR</title></head>
<body>
<h1>TMOR</h1>
<ul>
<%
	// the menu of xml/flexmenu.xml, validated by flexmenu.xsd at the web app's root
	File xsdFile = new File(application.getRealPath("/flexmenu.xsd"));
	File menuFile = new File(application.getRealPath("/xml/flexmenu.xml"));
	for (MenuEntryDataObject entry : new XMLFileMenuDefinitionReader(xsdFile).parse(menuFile)) {
%>
	<li><a href="<%= entry.getHreflinkto() %>" title="<%= entry.getMenudisplaynamedescription() %>"><%= entry.getMenudisplayname() %></a></li>
<%
	}
%>
</ul>
</body>
</html>
