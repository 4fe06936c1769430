<%@ page contentType="text/html; charset=UTF-8" import="java.util.*, com.jalmefen.sensors.businesslogic.PrepareFilesForFTPUpload, com.jalmefen.sensors.config.ServerEnvironmentSingleton, com.jalmefen.util.global.dto.*, com.tortario.serverside.hibernate.facade.BricksFacade, com.tortario.serverside.hibernate.facade.FTPServerFacade" %>
<%!
	static String h(Object o) {
		return o == null ? "" : o.toString().replace("&", "&amp;").replace("<", "&lt;").replace(">", "&gt;").replace("\"", "&quot;");
	}
	static int num(String s) {
		return s == null || s.trim().isEmpty() ? 0 : Integer.parseInt(s.trim());
	}
%>
<%
	// SFTP servers (ftpservert), the links of bricks to them (nmbricksftpservert, each with the cron
	// schedule it is published on), publishing now, and the clean-up of the upload folder
	request.setCharacterEncoding("UTF-8");
	FTPServerFacade ftps = new FTPServerFacade();
	List<BricksDataObject> bricks = new BricksFacade().findAllBricks();
	String action = request.getParameter("action");
	String message = null;
	try {
		if ("saveserver".equals(action)) {
			FTPServerUpdateObject server = new FTPServerUpdateObject();
			server.setUniqueId(request.getParameter("uniqueId"));
			server.setServerurl(request.getParameter("serverurl"));
			server.setServerip(request.getParameter("serverip"));
			server.setPort(num(request.getParameter("port")));
			server.setUser(request.getParameter("user"));
			server.setPassword(request.getParameter("password"));
			server.setPathtowriteto(request.getParameter("pathtowriteto"));
			server.setStatus(num(request.getParameter("status")));
			server.setUserdescription(request.getParameter("userdescription"));
			if (server.getUniqueId() == null || server.getUniqueId().isEmpty()) {
				message = "Server created: " + ftps.createFTPServer(server).getUniqueId();
			} else {
				FTPServerDataObject old = ftps.findFTPServerByUniqueId(server.getUniqueId());
				if (server.getPassword() == null || server.getPassword().isEmpty()) {
					// an empty password field keeps the stored password
					server.setPassword(old.getPasswordNotEncrypted());
				}
				server.setCreatedtimestamp(old.getCreatedtimestamp());
				message = "Server changed: " + ftps.updateFTPServer(server).getUniqueId();
			}
		} else if ("deleteserver".equals(action)) {
			// its links go first, as a link to a missing server stops the publishing
			String serverId = request.getParameter("uniqueId");
			for (BricksDataObject brick : bricks) {
				for (NmBricksFTPServerDataObject link : ftps.findNmBricksFTPServerByBricksAndFTPServerUniqueId(brick.getUniqueId(), serverId)) {
					ftps.deleteNMBricksFTPServerByUniqueID(link.getUniqueId());
				}
			}
			ftps.deleteFTPServerByUniqueID(serverId);
			message = "Server deleted: " + serverId;
		} else if ("savelink".equals(action)) {
			NmBricksFTPServerUpdateObject link = new NmBricksFTPServerUpdateObject();
			link.setUniqueId(request.getParameter("uniqueId"));
			link.setBricksuniqueId(request.getParameter("bricksuniqueId"));
			link.setFtpserveruniqueId(request.getParameter("ftpserveruniqueId"));
			link.setCronschedule(request.getParameter("cronschedule"));
			link.setColorcode(request.getParameter("colorcode"));
			link.setTypeoffileset(num(request.getParameter("typeoffileset")));
			if (link.getUniqueId() == null || link.getUniqueId().isEmpty()) {
				message = "Link created: " + ftps.createNMBrickFTPServer(link).getUniqueId();
			} else {
				message = "Link changed: " + ftps.updateNMBrickFTPServer(link).getUniqueId();
			}
		} else if ("deletelink".equals(action)) {
			ftps.deleteNMBricksFTPServerByUniqueID(request.getParameter("uniqueId"));
			message = "Link deleted: " + request.getParameter("uniqueId");
		} else if ("publish".equals(action)) {
			new PrepareFilesForFTPUpload().createFilesAndBulishToFTPServer();
			message = "Published the files of every linked brick (see the log of ftpTransferLogger for each transfer)";
		} else if ("cleanup".equals(action)) {
			String folder = ServerEnvironmentSingleton.getInstance().FTP_UPLOAD_FOLDER;
			int count = new PrepareFilesForFTPUpload().deleteFilesOlderThanFromDir(request.getParameter("olderthan"), folder);
			message = "Deleted " + count + " files older than " + request.getParameter("olderthan") + " from " + folder;
		}
	} catch (RuntimeException e) {
		message = "Refused: " + e.getMessage();
	}
	List<FTPServerDataObject> servers = ftps.findAllFTPServers();
	String defaultCron = new NmBricksFTPServerUpdateObject().getCronschedule();
%>
<!DOCTYPE html>
<html>
<head><meta charset="UTF-8"><title>TMOR - Publishing</title></head>
<body>
<h1>Publishing over SFTP</h1>
<% if (message != null) { %><p id="message"><b><%= h(message) %></b></p><% } %>

<h2>SFTP servers</h2>
<table border="1">
<tr><th>Id</th><th>URL</th><th>IP address</th><th>Port</th><th>User</th><th>Password (empty: unchanged)</th><th>Remote folder</th><th>Status</th><th>Description</th><th></th></tr>
<% for (FTPServerDataObject s : servers) { %>
<tr><form method="post">
	<td><%= h(s.getUniqueId()) %><input type="hidden" name="uniqueId" value="<%= h(s.getUniqueId()) %>"></td>
	<td><input name="serverurl" value="<%= h(s.getServerurl()) %>"></td>
	<td><input name="serverip" value="<%= h(s.getServerip()) %>" size="15"></td>
	<td><input name="port" value="<%= s.getPort() %>" size="5"></td>
	<td><input name="user" value="<%= h(s.getUser()) %>" size="10"></td>
	<td><input name="password" type="password" size="10"></td>
	<td><input name="pathtowriteto" value="<%= h(s.getPathtowriteto()) %>"></td>
	<td><input name="status" value="<%= s.getStatus() %>" size="2"></td>
	<td><input name="userdescription" value="<%= h(s.getUserdescription()) %>"></td>
	<td><button name="action" value="saveserver">Change</button> <button name="action" value="deleteserver">Delete</button></td>
</form></tr>
<% } %>
<tr><form method="post">
	<td>new</td>
	<td><input name="serverurl"></td>
	<td><input name="serverip" value="127.0.0.1" size="15"></td>
	<td><input name="port" value="22" size="5"></td>
	<td><input name="user" size="10"></td>
	<td><input name="password" type="password" size="10"></td>
	<td><input name="pathtowriteto"></td>
	<td><input name="status" value="1" size="2"></td>
	<td><input name="userdescription"></td>
	<td><button name="action" value="saveserver">Create</button></td>
</form></tr>
</table>

<h2>Bricks published on the servers</h2>
<table border="1">
<tr><th>Link id</th><th>Brick</th><th>Server</th><th>Cron schedule (Quartz)</th><th>Colour</th><th>File set</th><th></th></tr>
<% for (BricksDataObject b : bricks) {
	for (NmBricksFTPServerDataObject l : ftps.findNmBricksFTPServerByBricksUniqueId(b.getUniqueId())) { %>
<tr><form method="post">
	<td><%= h(l.getUniqueId()) %><input type="hidden" name="uniqueId" value="<%= h(l.getUniqueId()) %>">
		<input type="hidden" name="bricksuniqueId" value="<%= h(l.getBricksuniqueId()) %>">
		<input type="hidden" name="ftpserveruniqueId" value="<%= h(l.getFtpserveruniqueId()) %>"></td>
	<td><%= h(b.getBrickuniqueid()) %> <%= h(b.getUserdescription()) %></td>
	<td><%= h(l.getFtpserveruniqueId()) %></td>
	<td><input name="cronschedule" value="<%= h(l.getCronschedule()) %>"></td>
	<td><input name="colorcode" value="<%= h(l.getColorcode()) %>" size="7"></td>
	<td><input name="typeoffileset" value="<%= l.getTypeoffileset() %>" size="5"></td>
	<td><button name="action" value="savelink">Change</button> <button name="action" value="deletelink">Delete</button></td>
</form></tr>
<% } } %>
<tr><form method="post">
	<td>new<input type="hidden" name="uniqueId" value=""></td>
	<td><select name="bricksuniqueId"><% for (BricksDataObject b : bricks) { %><option value="<%= h(b.getUniqueId()) %>"><%= h(b.getBrickuniqueid()) %> <%= h(b.getUserdescription()) %></option><% } %></select></td>
	<td><select name="ftpserveruniqueId"><% for (FTPServerDataObject s : servers) { %><option value="<%= h(s.getUniqueId()) %>"><%= h(s.getServerip()) %> <%= h(s.getServerurl()) %> <%= h(s.getPathtowriteto()) %></option><% } %></select></td>
	<td><input name="cronschedule" value="<%= h(defaultCron) %>"></td>
	<td><input name="colorcode" size="7"></td>
	<td><input name="typeoffileset" value="<%= new NmBricksFTPServerUpdateObject().getTypeoffileset() %>" size="5"></td>
	<td><button name="action" value="savelink">Create</button></td>
</form></tr>
</table>
<p>Each link is published on its cron schedule (a new or changed schedule is taken up within a minute).</p>

<form method="post"><button name="action" value="publish">Publish now</button> the files of every linked brick</form>

<h2>Upload folder</h2>
<form method="post">Delete the files in <%= h(ServerEnvironmentSingleton.getInstance().FTP_UPLOAD_FOLDER) %> older than
	<input name="olderthan" value="7d" size="5"> (e.g. 12h, 7d, 3w)
	<button name="action" value="cleanup">Delete</button></form>
<p><a href="index.jsp">Menu</a></p>
</body>
</html>
